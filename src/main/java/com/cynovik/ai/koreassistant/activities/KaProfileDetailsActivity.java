/*
 * Shows the signed-in user's profile screen and handles edits to the avatar image and profile
 * colour. The header shows name, background colour and avatar, and the rows below show contact and
 * work fields fetched from the server. onCreate loads the cached user and auth records, wires the
 * views, draws the header from the cache and then requests the profile. Each edit path (colour
 * picker result, upload acknowledgement, photo removal, refresh event) ends by changing userData,
 * saving it through UserDataManager and redrawing through refreshProfileData. Choosing a new image
 * goes from the action sheet to the capture activity, then onActivityResult, a background
 * re-encode, a queued upload, a handler that receives the file id, and finally a profile re-fetch.
 */
package com.cynovik.ai.koreassistant.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.AttachmentOptionsAdapter;
import com.cynovik.ai.koreassistant.application.KaApplication;
import com.cynovik.ai.koreassistant.dialogs.ReUsableListViewActionSheet;
import com.cynovik.ai.koreassistant.events.KaProfileImageEvent;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.net.GetUserProfileRequest;
import com.cynovik.ai.koreassistant.net.KaEditProfileRequest;
import com.cynovik.ai.koreassistant.utils.BitmapUtils;
import com.cynovik.korefileuploadsdk.core.KoreWorker;
import com.cynovik.korefileuploadsdk.core.UploadBulkFile;
import com.cynovik.korelib.applicationcontrol.ACMEngine;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;
import com.cynovik.korelib.utils.KoreLogger;
import com.squareup.picasso.Picasso;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.events.ProfileColorUpdateEvent;
import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.view.viewUtils.CircleTransform;

import net.cachapa.expandablelayout.ExpandableLayout;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * userData and authData are loaded once in onCreate, and every request below uses the access token
 * and user id from them, so both must be set before kaInit or any request runs.
 */
public class KaProfileDetailsActivity extends KaAppCompatActivity {
    /**
     * Cached user record that the edit callbacks change in place before saving it;
     * refreshProfileData reads the image name, colour and display name from it.
     */
    private UserData userData;
    private AuthData authData;

    private ImageView img_profile ;

    private LinearLayout profile_bg_relative, mobile_num_linear, work_num_linear, email_linear, department_linear, manager_linear, emp_id_linear, address_linear;
    private TextView user_name_tv;
    private TextView see_more_tv;
    /**
     * Drawable built from the user data and profile colour. It serves both as the Picasso
     * placeholder and as the fallback avatar background, and is rebuilt only when it is null or a
     * reload is asked for.
     */
    private Drawable actionBarProfile;
    private ExpandableLayout moreDetailsLayout;


    /**
     * Camera and gallery results use separate request codes but go through the same branch in
     * onActivityResult; the colour picker uses the literal 673 instead.
     */
    private int REQ_IMAGE = 777;
    private int REQ_CAMERA = 778;


    /**
     * Both action sheets are created on first use and then reused on later taps.
     */
    private ReUsableListViewActionSheet profileChangeActionSheet;
    /**
     * Adapter for the attachment sheet only; once it is set, the sheet's adapter and click
     * listener are not attached again.
     */
    private AttachmentOptionsAdapter adapter;
    private ReUsableListViewActionSheet listViewActionSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_actiivty_details_layout);

        // Registers before any request starts so that profile image events are delivered to
        // onEventMainThread from the start.
        KoreEventCenter.register(this);

        // Must run before kaInit, because kaInit calls refreshProfileData, which dereferences
        // userData.
        fetchUserAndAuthInfo();
        kaInit();

        // Fills the detail rows from the server after the header has been drawn from cached data.
        getProfileInfo();
    }

    private void kaInit() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        toolbar.setNavigationOnClickListener(view -> {
            // Sets the result before going back, so the calling screen receives RESULT_OK when
            // this activity finishes.
            setResult(Activity.RESULT_OK);
            onBackPressed();
        });

        // Expandable section holding the extra detail rows; setUserDetails and onSeeMoreClick both
        // read its expanded state to pick the toggle label.
        moreDetailsLayout = findViewById(R.id.panelTitleLayout);
        img_profile = findViewById(R.id.img_profile);

        //Init views here
        profile_bg_relative = findViewById(R.id.profile_bg_relative);;
        user_name_tv = findViewById(R.id.user_name_tv);
        mobile_num_linear =  findViewById(R.id.mobile_num_linear);
        work_num_linear =  findViewById(R.id.work_num_linear);
        email_linear =  findViewById(R.id.email_linear);
        department_linear =  findViewById(R.id.department_linear);
        manager_linear =  findViewById(R.id.manager_linear);
        emp_id_linear =  findViewById(R.id.emp_id_linear);
        address_linear =  findViewById(R.id.address_linear);
        see_more_tv = findViewById(R.id.see_more_tv);

        // Stays hidden until setUserDetails finds at least one field that belongs in the
        // expandable section.
        see_more_tv.setVisibility(View.GONE);
        see_more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSeeMoreClick();
            }
        });

        // The action-email row is shown when either the meetings flag or the knowledge flag equals
        // 1.
        findViewById(R.id.action_email_layout).setVisibility(ACMEngine.appControl.getENABLE_MEETINGS() == 1
                || ACMEngine.appControl.getENABLE_KNOWLEDGE() == 1?View.VISIBLE:View.GONE);


        //Description text depends on the enabled app features
        TextView work_desc_tv = findViewById(R.id.tv_workdesc);
        // Both meetings and tasks enabled gives work_hour_descr, meetings only gives the _m text,
        // tasks only gives the _t text, and neither gives the generic hint.
        if(ACMEngine.appControl.getENABLE_MEETINGS() == 1 && ACMEngine.appControl.getENABLE_TASK() == 1)
            work_desc_tv.setText(getResources().getString(R.string.work_hour_descr));
        else if(ACMEngine.appControl.getENABLE_MEETINGS() == 1)
            work_desc_tv.setText(getResources().getString(R.string.work_hour_descr_m));
        else if(ACMEngine.appControl.getENABLE_TASK() == 1)
            work_desc_tv.setText(getResources().getString(R.string.work_hour_descr_t));
        else
            work_desc_tv.setText(getResources().getString(R.string.kora_will_use_hint));


        // First draw from the cached record; reloadImage is false, so the Picasso cache is left
        // alone and the drawable is built only because it is still null.
        refreshProfileData(false);

        findViewById(R.id.profile_relative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProfileViewClick();
            }
        });

        findViewById(R.id.meetinghours_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMeetingHoursClick();
            }
        });

        findViewById(R.id.action_email_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionEmailClick();
            }
        });
    }

    /**
     * Shows a non-cancelable progress and fills the rows only on a successful response with a
     * body. On failure it just dismisses the progress, leaving the rows as the layout declares
     * them.
     */
    private void getProfileInfo() {
        showProgress("", false);
        // Passes null as the model, whereas updateColor passes a model carrying the new colour
        // through this same request type.
        new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), null, new Callback<KaUserProfileModel>() {
            @Override
            public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {
                dismissProgress();

                if(response.isSuccessful() && response.body() != null) {
                    setUserDetails(response.body());
                }
            }

            @Override
            public void onFailure(Call<KaUserProfileModel> call, Throwable t) {
                dismissProgress();
            }
        }).loadDataFromNetwork();
    }

    /**
     * Every row and the toggle are hidden first, so a repeated call or a null model leaves no
     * stale values. Then each row whose field is non-empty is shown, and the value is written into
     * that row's profile_tv child.
     */
    private void setUserDetails(KaUserProfileModel kaUserProfileModel) {
        mobile_num_linear.setVisibility(View.GONE);
        work_num_linear.setVisibility(View.GONE);
        email_linear.setVisibility(View.GONE);
        department_linear.setVisibility(View.GONE);
        manager_linear.setVisibility(View.GONE);
        emp_id_linear.setVisibility(View.GONE);
        address_linear.setVisibility(View.GONE);
        see_more_tv.setVisibility(View.GONE);

        if(kaUserProfileModel == null)
            return;

        // Only the fields inside the expandable section count towards "see more"
        boolean detailsAvailable = false;
        // Phone and email are shown without setting detailsAvailable, so a profile holding only
        // these two values keeps the see-more toggle hidden.
        if(!TextUtils.isEmpty(kaUserProfileModel.getPhoneNo())) {
            mobile_num_linear.setVisibility(View.VISIBLE);

            TextView tv = mobile_num_linear.findViewById( R.id.profile_tv);
            tv.setText(kaUserProfileModel.getPhoneNo());
        }

        if(!TextUtils.isEmpty(kaUserProfileModel.getEmailId())) {
            email_linear.setVisibility(View.VISIBLE);

            TextView tv = email_linear.findViewById( R.id.profile_tv);
            tv.setText(kaUserProfileModel.getEmailId());
        }

        // Example: a model with only dept set to "Sales" shows just the department row, sets
        // detailsAvailable to true and reveals the toggle.
        if(!TextUtils.isEmpty(kaUserProfileModel.getEmpId())) {
            detailsAvailable = true;
            emp_id_linear.setVisibility(View.VISIBLE);

            TextView tv = emp_id_linear.findViewById( R.id.profile_tv);
            tv.setText(kaUserProfileModel.getEmpId());
        }

        if(!TextUtils.isEmpty(kaUserProfileModel.getManager())) {
            detailsAvailable = true;
            manager_linear.setVisibility(View.VISIBLE);

            TextView tv = manager_linear.findViewById( R.id.profile_tv);
            tv.setText(kaUserProfileModel.getManager());
        }

        if(!TextUtils.isEmpty(kaUserProfileModel.getDept())) {
            detailsAvailable = true;
            department_linear.setVisibility(View.VISIBLE);

            TextView tv = department_linear.findViewById( R.id.profile_tv);
            tv.setText(kaUserProfileModel.getDept());
        }

        if(!TextUtils.isEmpty(kaUserProfileModel.getAddress())) {
            detailsAvailable = true;
            address_linear.setVisibility(View.VISIBLE);

            TextView tv = address_linear.findViewById(R.id.profile_tv);
            tv.setText(kaUserProfileModel.getAddress());
        }

        // The label follows the current expansion state, so a re-fetch after the user has expanded
        // the section still shows "see less".
        if(detailsAvailable && moreDetailsLayout != null) {
            if(moreDetailsLayout.isExpanded()) {
                see_more_tv.setText(getResources().getString(R.string.see_less_lbl));
            } else {
                see_more_tv.setText(getResources().getString(R.string.see_more_lbl));
            }
            see_more_tv.setVisibility(View.VISIBLE);
        }
    }

    public void onProfileViewClick() {

        showProfileChangeActionSheet();
    }

    //Get User and Auth info
    private void fetchUserAndAuthInfo() {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    public void onSeeMoreClick() {
        // Toggles with animation; the label below is chosen from isExpanded read after the toggle.
        moreDetailsLayout.setExpanded(!moreDetailsLayout.isExpanded(), true);
        if(moreDetailsLayout.isExpanded()) {
            see_more_tv.setText(getResources().getString(R.string.see_less_lbl));
        } else {
            see_more_tv.setText(getResources().getString(R.string.see_more_lbl));
        }
    }

    /**
     * Redraws the header from userData. reloadImage true forces a rebuilt placeholder drawable and
     * clears the cached image for the avatar URL, so a newly uploaded picture is shown.
     */
    private void refreshProfileData(boolean reloadImage) {
        int profileColor;
        try {
            // Any exception falls back to the splash colour, for example a null colour or an
            // unparseable string; a value such as "#FF5722" parses normally.
            profileColor = Color.parseColor(userData.getProfColour());
            profile_bg_relative.setBackgroundColor(profileColor);
        }catch (Exception e){
            profileColor = getResources().getColor(R.color.splash_background_color);
            profile_bg_relative.setBackgroundColor(profileColor);
        }

        // Rebuilt on reload so that a changed colour or image is reflected in the fallback
        // drawable.
        if(actionBarProfile == null || reloadImage) {
            actionBarProfile = BitmapUtils.getProfileDrawableWithBorder(UserDataManager.getUserData(), getApplicationContext(), false, profileColor);
        }
        user_name_tv.setText(userData.getDisplayName());
        String profileImage = userData.getImg();
        img_profile.setBackground(null);
        // An uploaded avatar exists only when the image name equals "profile.png", ignoring case.
        // Any other value, such as "no-avatar" or empty, goes to the else branch and shows the
        // drawable.
        if(!TextUtils.isEmpty(profileImage) && profileImage.equalsIgnoreCase("profile.png")){
            // The URL is built from the server URL and the user id and always ends in profile.jpg,
            // so it does not change between uploads.
            String profileImageUrl =  SDKConfiguration.Server.SERVER_URL + "/api/1.1/getMediaStream/profilePictures/" +
                    userData.getId() +
                    "/" + "profile." + "jpg";
            if(reloadImage) {
                // Because the URL stays the same across uploads, Picasso would serve the old
                // bitmap unless this entry is removed first.
                KaApplication.invalidatePicassoCache(profileImageUrl);
            }

            // The drawable is shown while loading, the result is cropped to a circle, and noFade
            // shows it without the fade-in.
            Picasso.get().
                    load(profileImageUrl)
                    .placeholder(actionBarProfile)
                    .transform(new CircleTransform())
                    .noFade()
                    .into(img_profile);
        }else {
            // Clears both the image drawable and the bitmap so that no earlier Picasso result
            // covers the background drawable.
            img_profile.setImageDrawable(null);
            img_profile.setImageBitmap(null);
            img_profile.setBackground(actionBarProfile);
        }
    }

    /**
     * Handles profile image events from the event centre. A resource update fires a profile
     * request with no callback, so nothing on screen changes here; a refresh request re-reads the
     * icon and colour.
     */
    public void onEventMainThread(KaProfileImageEvent profileImageEvent) {
        if(profileImageEvent == null)
            return;

        if(profileImageEvent.isResourceUpdate()) { //Reload profile from server
                new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), null, null).loadDataFromNetwork();
        } else if(profileImageEvent.isRefreshProfile()) {
            updateUserProfile();
        }
    }

    /**
     * Copies the icon and colour from the server response into userData and saves it, then redraws
     * with reload. No progress is shown and failures are ignored.
     */
    private void updateUserProfile() {
        new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), null, new Callback<KaUserProfileModel>() {
            @Override
            public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {
                if(response.isSuccessful() && response.body() != null) {
                    userData.setImg(response.body().getIcon());
                    userData.setProfColour(response.body().getColor());

                    UserDataManager.updateUserData(getApplicationContext(), userData, new UserDataManager.KOTask() {
                        @Override
                        public void onTaskCompleted() {
                            // Redraws only after the save reports completion; a failed save leaves
                            // the screen as it was.
                            refreshProfileData(true);
                        }

                        @Override
                        public void onTaskCompletedWithData(Object o) {

                        }

                        @Override
                        public void onTaskFailed() {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<KaUserProfileModel> call, Throwable t) {

            }
        }).loadDataFromNetwork();
    }

    public void onActionEmailClick() {
        // When offline it shows a toast and stays on this screen instead of opening the next one.
        if (!NetworkUtility.isNetworkConnectionAvailable(getApplicationContext())) {
            showToast("No Internet Connection. " +
                    "Please check your internet connection and try again.");

            return;
        }
        startActivity(new Intent(getApplicationContext(), ActionEmailsActivity.class));
    }

    public void onMeetingHoursClick() {

        if (!NetworkUtility.isNetworkConnectionAvailable(getApplicationContext())) {
            showToast("No Internet Connection. " +
                    "Please check your internet connection and try again.");
            return;
        }
        startActivity(new Intent(getApplicationContext(), WorkHoursActivity.class));
    }

    //Profile Actionsheet
    void showProfileChangeActionSheet() {
        // Created once with no title, bottom gravity and a transparent window background;
        // requireNonNull throws if the dialog has no window.
        if (profileChangeActionSheet == null) {
            profileChangeActionSheet = new ReUsableListViewActionSheet(this);
            profileChangeActionSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(profileChangeActionSheet.getWindow()).getAttributes().gravity = Gravity.BOTTOM;
            profileChangeActionSheet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        profileChangeActionSheet.show();

        // A new adapter is built on every show because the option list depends on whether a photo
        // currently exists.
        ArrayList<String> listValues = getOptions();
        AttachmentOptionsAdapter adapter = new AttachmentOptionsAdapter(this, listValues);
        profileChangeActionSheet.setAdapter(adapter);

        // Positions follow getOptions: 0 is select or change image, 1 is colour, and 2 (remove)
        // exists only when a photo exists. The sheet is dismissed after any tap.
        profileChangeActionSheet.getOptionsListView().setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0: {
                    //Profile Image
                    showAttachmentActionSheet();
                    break;
                }
                case 1: {
                    Intent intent = new Intent(getApplicationContext(), ColorSelectionActivity.class);
                    // The current colour is passed so the picker can start from it; 673 matches
                    // the colour branch in onActivityResult.
                    intent.putExtra("selected_color", userData.getProfColour());
                    startActivityForResult(intent, 673);
                    break;
                }
                case 2: {
                    removeUserProfileImageRequest();
                    break;
                }
                default:
                    break;
            }
            profileChangeActionSheet.dismiss();
        });
    }

    private ArrayList<String> getOptions() {
        ArrayList<String> list = new ArrayList<>();
        // Example: with an image name of "no-avatar" the list holds two entries, select image and
        // change colour; with "profile.png" it holds three.
        if(!TextUtils.isEmpty(userData.getImg()) && userData.getImg().equalsIgnoreCase("profile.png")){
            list.add(getString(R.string.change_profile_image_lbl));
            list.add(getString(R.string.change_profile_color_lbl));
            list.add(getString(R.string.remove_photo_lbl));
        }else{
            list.add(getString(R.string.select_profile_image_lbl));
            list.add(getString(R.string.change_profile_color_lbl));
        }

        return list;
    }


    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down, so events are no longer delivered to it.
        KoreEventCenter.unregister(this);
        super.onDestroy();
    }

    private void showAttachmentActionSheet() {
        if (listViewActionSheet == null) {
            listViewActionSheet = new ReUsableListViewActionSheet(this);
            listViewActionSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(listViewActionSheet.getWindow()).getAttributes().gravity = Gravity.BOTTOM;
            listViewActionSheet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        listViewActionSheet.show();
        // The options come from a string array and do not change, so the adapter and listener are
        // attached only on the first call; later calls just show the sheet.
        if(adapter == null) {
            ArrayList<String> listValues = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.profile_attachments_strings)));
            adapter = new AttachmentOptionsAdapter(this, listValues);
            listViewActionSheet.setAdapter(adapter);

            listViewActionSheet.getOptionsListView().setOnItemClickListener((parent, view, position, id) -> {
                launchSelectedMode(position);
                listViewActionSheet.dismiss();
            });
        }
    }

    private void launchSelectedMode(int position) {
        // Position 0 opens the camera and position 1 the gallery; any other position launches
        // nothing and only dismisses the sheet.
        switch (position) {
            case 0: //Take New Photo
                openProfileImageWindow("camera", REQ_CAMERA);
                break;

            case 1: //Choose Photo from Gallery
                openProfileImageWindow("choose", REQ_IMAGE);
                break;
        }
        listViewActionSheet.dismiss();
    }

    private void openProfileImageWindow(String pickType, int requestCode) {
        // The extras tell the capture activity whether to use the camera or the picker, and that
        // this is an image for the profile. The result returns filePath, fileName and
        // filePathThumbnail.
        Intent intent = new Intent(this, KaCaptureImageActivity.class);
        intent.putExtra("pickType", pickType);
        intent.putExtra("fileContext", "profile");
        intent.putExtra("mediaType", "image");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Receives acknowledgements from the upload worker through the Messenger built in
     * onPostExecute. It is created during activity construction on the main thread, so its
     * messages are handled there. A bundle without a "success" key counts as success, and on
     * success the fileId is passed on. Failure is only logged.
     */
    private Handler messagesMediaUploadAcknowledgeHandler = new Handler() {
        synchronized public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            boolean isSuccess = bundle.getBoolean("success", true);
            if (isSuccess) {
                String fileId = bundle.getString("fileId");
                updateProfileImage(fileId);

            } else {
                Log.d(LOG_TAG,"reply :"+bundle.toString());
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, camera and gallery results share this path and read the three extras set
        // by the capture activity.
        if ((requestCode == REQ_CAMERA||requestCode == REQ_IMAGE) && resultCode == RESULT_OK) {
            String mediaFilePath = data.getStringExtra("filePath");
            String fileName = data.getStringExtra("fileName");
            String mediaFilePathThumbnail = data.getStringExtra("filePathThumbnail");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // On API 11 and above it runs on the thread pool executor, so several saves can
                // run at the same time instead of on the single serial executor.
                new SaveCapturedImageTask(mediaFilePath, fileName, mediaFilePathThumbnail).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new SaveCapturedImageTask(mediaFilePath, fileName, mediaFilePathThumbnail).execute();
            }
        } else if(requestCode == 673 && resultCode == RESULT_OK) {
            // Applies the colour chosen in the picker, which is sent to the server before anything
            // local changes.
            String selectedColor = data.getStringExtra("selected_color");
            updateColor(selectedColor);
        }
    }

    /**
     * Non-static inner task, so onPostExecute can reach authData, userData and the upload handler
     * of this activity; the lint warning for this is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveCapturedImageTask extends AsyncTask<String, String, String> {

        private String filePath;
        private String fileName;
        private String filePathThumbnail;
        private String orientation;

        SaveCapturedImageTask(String mediaFilePath, String fileName, String mediaFilePathThumbnail) {
            filePath = mediaFilePath;
            this.fileName = fileName;
            filePathThumbnail = mediaFilePathThumbnail;
        }

        /**
         * Decodes the picked file through BitmapUtils with bounds 800 and 600, rotates it upright
         * and overwrites the same file as JPEG at quality 100. It returns the text after the last
         * dot, for example "png" for "a/b.png". The extension is returned whenever filePath is
         * non-null, even if decoding or writing fails, and null is returned only when there is no
         * path.
         */
        @Override
        protected String doInBackground(String... params) {
            // Raises this worker thread's priority while it decodes and writes.
            Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
            String ext = null;
            OutputStream cos;

            if (null != filePath) {
                ext = filePath.substring(filePath.lastIndexOf(".") + 1);
                // The save location is the source path itself, so the re-encoded image replaces
                // the original file.
                @SuppressLint("SdCardPath") String saveLocation = filePath;

                Bitmap bmp = BitmapUtils.decodeBitmapFromFile(filePath, 800, 600, false);
                if (null != bmp) {
                    try {
                        File file = new File(saveLocation);
                        KoreLogger.debugLog(LOG_TAG, " file.exists() ---------------------------------------- "+ file.exists());

                        bmp = BitmapUtils.rotateIfNecessary(filePath, bmp);
                        cos = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, cos);
                        // Orientation is taken from the bitmap after rotateIfNecessary, the same
                        // upright bitmap that was written, and is passed on to the upload.
                        orientation = bmp.getWidth()>bmp.getHeight()?"landscape":"portrait";
                        cos.flush();
                        cos.close();
                    } catch (Exception e) {
                        // A write failure is only logged; ext is still returned, so the upload
                        // goes ahead with whatever the file holds. orientation then stays null if
                        // rotation or writing did not finish.
                        KoreLogger.errorLog(LOG_TAG, e.toString());
                    }
                }
            }
            return ext;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means there was no file path, so instead of an upload the user gets a
            // toast.
            if (null != result) {
                // The upload gets the file, a bearer token header value, the user id, the
                // "profile" context, the extension and its media type, the server URL and the
                // orientation. Its acknowledgement comes back through a Messenger that wraps
                // messagesMediaUploadAcknowledgeHandler, and its tag string is "AT_" followed by
                // the current time in milliseconds.
                UploadBulkFile uploadBulkFile = new UploadBulkFile(fileName, filePath, "bearer "+authData.getAccessToken(), userData.getId(), "profile", result, 1024 * 512, new Messenger(messagesMediaUploadAcknowledgeHandler), filePathThumbnail, "AT_" + System.currentTimeMillis(), KaProfileDetailsActivity.this, BitmapUtils.obtainMediaTypeOfExtn(result), SDKConfiguration.Server.SERVER_URL, orientation);
                // Queued on the worker singleton; completion arrives asynchronously through the
                // handler, not here.
                KoreWorker.getInstance().addTask(uploadBulkFile);
            } else {
                showToast("Unable to attach!");
            }
        }
    }


    /**
     * An empty file id stops here. Otherwise the new image name is taken from the re-fetched
     * profile rather than from iconId, then saved, and the screen is redrawn with reload.
     */
    private void updateProfileImage(String iconId) {
        if(TextUtils.isEmpty(iconId))
            return;
        new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), null, new Callback<KaUserProfileModel>() {
            @Override
            public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {
                if(response.isSuccessful() && response.body() != null) {
                    Log.d("IKIDO", "");
                    userData.setImg(response.body().getIcon());

                    UserDataManager.updateUserData(getApplicationContext(), userData, new UserDataManager.KOTask() {
                        @Override
                        public void onTaskCompleted() {
                            // Reload is true so that the cached avatar at the unchanged URL is
                            // cleared and the new picture is fetched.
                            refreshProfileData(true);
                        }

                        @Override
                        public void onTaskCompletedWithData(Object o) {

                        }

                        @Override
                        public void onTaskFailed() {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<KaUserProfileModel> call, Throwable t) {

            }
        }).loadDataFromNetwork();
    }

    /**
     * Sends a model that holds only the new colour. On a successful response, with or without a
     * body, it updates the SDK bubble colour, userData and the stored record, posts a colour event
     * for other screens, and redraws without an image reload. On failure it only dismisses the
     * progress.
     */
    private void updateColor(final String profColor) {
        KaUserProfileModel profileModel = new KaUserProfileModel();
        profileModel.setColor(profColor);
        showProgress("", false);
        new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), profileModel, new Callback<KaUserProfileModel>() {
            @Override
            public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {
                dismissProgress();
                if(response.isSuccessful()) {
                    SDKConfiguration.BubbleColors.setProfileColor(profColor);
                    // Must be set before refreshProfileData, which reads the colour back from
                    // userData.
                    userData.setProfColour(profColor);
                    UserDataManager.updateUserData(getApplicationContext(), userData, null);
                    // Lets other registered screens pick up the new colour without re-fetching.
                    KoreEventCenter.post(new ProfileColorUpdateEvent(profColor));
                    refreshProfileData(false);
                }
            }

            @Override
            public void onFailure(Call<KaUserProfileModel> call, Throwable t) {
                dismissProgress();
            }
        }).loadDataFromNetwork();
    }

    /**
     * Returns silently when offline, without a toast. Otherwise it sends an edit that sets the
     * profile image to "no-avatar", runs on the io scheduler and delivers the result on the main
     * thread.
     */
    private void removeUserProfileImageRequest() {
        if (!com.cynovik.korefileuploadsdk.utils.NetworkUtility.isNetworkConnectionAvailable(KaProfileDetailsActivity.this))
        {
            return ;
        }
        KaUserProfileModel profileModel = new KaUserProfileModel();
        // Depends on a fresh model already holding a non-null account info object.
        profileModel.getAccountInfo().setProfImage("no-avatar");
        new KaEditProfileRequest(this, userData.getId(), authData.getAccessToken(), profileModel).loadDataFromNetwork()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResponseBody> s) {
                        if (s.isSuccessful()) {
                            // Setting "no-avatar" makes refreshProfileData take the branch that
                            // shows the generated drawable instead of loading from the server.
                            userData.setImg("no-avatar");
                            UserDataManager.updateUserData(getApplicationContext(), userData, null);
                            refreshProfileData(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, and the screen keeps showing the previous
                        // avatar.
                        KoreLogger.errorLog(LOG_TAG, "setUserProfileRequest() - onRequestFailure() Excep: = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void openEmailCompose(String email) {
        // Opens a mailto chooser addressed to the given email, with an empty subject and body.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(emailIntent, "Send email"));
    }
}
