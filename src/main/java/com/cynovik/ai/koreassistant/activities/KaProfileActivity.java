/*
 * Shows the signed-in user's profile header and a menu of rows, where tapping a row starts another
 * screen and finishes this one. In onCreate, user and auth data are read from UserDataManager
 * before kaInit binds the views, because refreshProfileData reads userData to paint the header
 * colour and picture. The activity registers with KoreEventCenter and receives three events:
 * profile-image events, which refetch the profile, and stats and date-time events, which recompute
 * the do-not-disturb label. Opened with "from_overlay", it walks the onboarding steps through
 * switchOverlay and reports back with OverlayEventBack. Sign-out runs as a chain: dialog, logOut,
 * push unsubscribe, logout call, bot data clearing, and finally deleteDbAndOpenLauncher.
 */
package com.cynovik.ai.koreassistant.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.application.KaApplication;
import com.cynovik.ai.koreassistant.events.DateTimeEvent;
import com.cynovik.ai.koreassistant.events.KaProfileImageEvent;
import com.cynovik.ai.koreassistant.events.OverlayEventBack;
import com.cynovik.ai.koreassistant.listeners.OverlayClickListener;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.net.GetUserProfileRequest;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.net.OnboardingTextsRes;
import com.cynovik.ai.koreassistant.net.UnsubscribePushNotification;
import com.cynovik.ai.koreassistant.service.KoreSystem;
import com.cynovik.ai.koreassistant.tutoshowcase.TutoShowcase;
import com.cynovik.ai.koreassistant.utils.BitmapUtils;
import com.cynovik.ai.koreassistant.utils.CustomTypefaceSpan;
import com.cynovik.ai.koreassistant.utils.EmailSessionManager;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.OverLayEnum;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.ai.koreassistant.utils.ToastUtils;
import com.cynovik.ai.koreassistant.views.KaSignOutAlertDialog;
import com.cynovik.korelib.managers.BotDataPersistManager;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;
import com.cynovik.korelib.utils.KoreLogger;
import com.squareup.picasso.Picasso;

import kore.botssdk.cache.PanelDataLRUCache;
import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.Utils;
import kore.botssdk.view.viewUtils.CircleTransform;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the sign-out dialog's LogOutCallBack and as the single click listener for every menu row
 * and the header.
 */
public class KaProfileActivity extends KaAppCompatActivity implements KaSignOutAlertDialog.LogOutCallBack , View.OnClickListener {

    /**
     * Loaded in kaInit before any setTitleTheme call, because CustomTypefaceSpan is built from it.
     */
    private Typeface typeface;
    private ImageView img_profile;
    private TextView user_name_tv,tv_state;
    /**
     * Cached header drawable, rebuilt only when it is still null or after a profile change
     * (isRemoved). It serves as the Picasso placeholder or as the image background.
     */
    private Drawable actionBarProfile;
    private UserData userData;
    private AuthData authData;
    private LinearLayout profile_bg_linear;
    private LinearLayout child_profile_linear;

    /**
     * When true, back presses are swallowed and the onboarding steps drive the screen.
     */
    private boolean isFromOverLay;
    /**
     * Current onboarding step, taken from the "INDEX" extra with a default of 0.
     */
    int index = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_layout);
        // RESULT_OK is set before anything can finish the activity, so every path returns OK to
        // the caller.
        setResult(Activity.RESULT_OK);

        isFromOverLay = getIntent().getBooleanExtra("from_overlay", false);
        // Registration has to happen before any event can be delivered; it is undone in onDestroy,
        // and also in deleteDbAndOpenLauncher.
        KoreEventCenter.register(this);
        // Must precede kaInit, whose refreshProfileData reads userData.
        fetchUserAndAuthInfo();
        kaInit();

        if (isFromOverLay){
            int position=getIntent().getIntExtra("INDEX",0);
            index=position;
            // Starts the overlay at the step the caller passed in.
            switchOverlay(index);
        }
    }


    // Switch between items for overlay

    public void switchOverlay(int position) {

        // Onboarding step definitions are shared through a static field on KaUtility.
        OnboardingTextsRes onboardingTextsRes = KaUtility.onboardingTextsRes;

        int nSteps = onboardingTextsRes.getNSteps();
        String id = "";
        try {
            // If the lookup throws, for example when position is past the last step or is -1, id
            // keeps its initial value and matches neither case, so control reaches default.
            id = onboardingTextsRes.getSteps().get(position).getId();
        }catch (Exception e){
        }
        // A "teams" or "skills" step is shown here over its menu row; any other step id hands
        // control back and closes. Example with nSteps 5: position 2 with id "inbox" posts
        // OverlayEventBack(false, 2), while position 5 posts OverlayEventBack(true, 5) as the end
        // of the tour.
        switch (id) {
            case "teams":
                eightOverlay(position, nSteps, id);
                break;
            case "skills":
                nineOverlay(position, nSteps,id);
                break;
            default:
                if (position != nSteps) {
                    KoreEventCenter.post(new OverlayEventBack(false,position));
                    finish();
                } else {
                    KoreEventCenter.post(new OverlayEventBack(true,position));
                    finish();
                }
        }
    }

    /**
     * Position 0, or a one-step tour, shows only the next button; every other position gets
     * BOTH_VISILE, because both later branches return it. For nSteps 4: position 0 gives
     * NEXT_VISIBLE, and positions 1 to 3 give BOTH_VISILE.
     */
    OverLayEnum getOverLayEnum(int position, int nSteps) {
        OverLayEnum oel;
        if (position == 0 || nSteps == 1) {
            oel = OverLayEnum.NEXT_VISIBLE;
        } else if (position + 1 == nSteps) {
            oel = OverLayEnum.BOTH_VISILE;
        } else {
            oel = OverLayEnum.BOTH_VISILE;
        }
        return oel;
    }

    /*
     *
     * Fetch User and Auth details
     * Obtain instances of UserData and AuthData
     * Both for current logged in user
     *
     */

    private void fetchUserAndAuthInfo(){
        userData = UserDataManager.getUserData();
        // authData may be null here; logOut checks for that and falls back to a purely local
        // sign-out.
        authData= UserDataManager.getAuthData();
    }

    private void kaInit(){

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        // The back arrow goes through onBackPressed, so it is ignored in overlay mode as well.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Must be assigned before the setViewsListener calls below, since setTitleTheme wraps text
        // in this typeface.
        typeface = KaFontUtils.getCustomTypeface("medium",this);
        img_profile = findViewById(R.id.img_profile);
        profile_bg_linear = findViewById(R.id.profile_bg_linear);
        user_name_tv = findViewById(R.id.user_name_tv);
        tv_state = findViewById(R.id.tv_state);

        // Each of these rows sends its clicks to onClick, and its label is restyled with
        // NavigationTheme.
        setViewsListener(R.id.do_not_disturb_linear,R.id.do_not_disturb_tv);
        setViewsListener(R.id.teams_linear,R.id.teams_tv);
        setViewsListener(R.id.settings_linear,R.id.settings_tv);
        setViewsListener(R.id.skills_linear,R.id.skills_tv);
        setViewsListener(R.id.feedback_linear,R.id.feedback_tv);

        LinearLayout signOutLinear = findViewById(R.id.signout_linear);
        signOutLinear.setOnClickListener(this);
        TextView signouttv = signOutLinear.findViewById(R.id.signout_tv);
        // The sign-out label uses the DrawerMenuLastItem style instead of NavigationTheme.
        setTitleTheme(signouttv,R.style.DrawerMenuLastItem);
        //set to ui
        refreshProfileData(false);
        /*
         * Adding listener to the profile header layout.
         *
         */
        child_profile_linear=findViewById(R.id.child_profile_linear);
        // A tap on the header opens the profile details screen through onClick.
        child_profile_linear.setOnClickListener(this);
    }

    private void setViewsListener(int layoutId,int txtId){
        LinearLayout linearLayout = findViewById(layoutId);
        linearLayout.setOnClickListener(this);
        // The label is looked up inside the row layout; setTitleTheme ignores a null result.
        TextView textView = linearLayout.findViewById(txtId);
        setTitleTheme(textView);
    }



    /**
     * Passes the current profile colour string as "selected_color", starts the details screen with
     * request code 674, and then closes this screen.
     */
    public void onViewProfileDetailsClick(){
        Intent intent = new Intent(KaProfileActivity.this,KaProfileDetailsActivity.class);
        intent.putExtra("selected_color",userData.getProfColour());
        startActivityForResult(intent,674);
        finish();

    }

    private void setTitleTheme(TextView textView, int font){
        if(textView == null)
            return;
        // The label's current text is wrapped over its full length with both the style's text
        // appearance and the custom typeface, and the styled copy replaces the text.
        SpannableString s = new SpannableString(textView.getText());
        s.setSpan(new TextAppearanceSpan(this, font), 0, s.length(), 0);
        s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(), 0);

        textView.setText(s);
    }

    private void setTitleTheme(TextView textView){
        setTitleTheme(textView,R.style.NavigationTheme);
    }



    /**
     * Builds a showcase from the teams overlay layout and highlights the teams row with a rounded
     * rect of radius 8. Next and prev dismiss it and re-enter switchOverlay at position ±1; skip
     * ends the tour.
     */
    public void eightOverlay(int postion,int nsteps,String id) {
        final TutoShowcase tutoShowcase = KaUtility.getShowCaseObject(R.layout.overlay_teams_new, KaProfileActivity.this, R.drawable.arrow_one_new, postion, getOverLayEnum(postion, nsteps), nsteps,id);


        KaUtility.clickListenerShowCase(tutoShowcase, new OverlayClickListener() {
            @Override
            public void next() {
                tutoShowcase.dismiss();
                // Re-entering switchOverlay picks the handler for the next step, which may post
                // back to the caller and finish.
                switchOverlay(postion+1);
            }

            @Override
            public void prev() {
                tutoShowcase.dismiss();
                switchOverlay(postion-1);
            }

            @Override
            public void skip() {
                skipClicked(postion+1);
            }
        });

        tutoShowcase.on(findViewById(R.id.teams_linear)).addRoundRect(8);
        tutoShowcase.show();
    }

    /**
     * Posts the same "done" signal as reaching the last step, carrying the position after the
     * skipped one, then closes.
     */
    public void skipClicked(int postion) {
        KoreEventCenter.post(new OverlayEventBack(true,postion));
        finish();
    }

    /**
     * Same flow as eightOverlay, but with the skills layout and arrow, highlighting the skills
     * row.
     */
    public void nineOverlay(int postion,int nsteps,String id) {
        final TutoShowcase tutoShowcase = KaUtility.getShowCaseObject(R.layout.overlay_skills, KaProfileActivity.this, R.drawable.arrow_anim_six, postion, getOverLayEnum(postion, nsteps), nsteps,id);
        KaUtility.clickListenerShowCase(tutoShowcase, new OverlayClickListener() {
            @Override
            public void next() {
                tutoShowcase.dismiss();
                switchOverlay(postion+1);
            }

            @Override
            public void prev() {
                tutoShowcase.dismiss();
                switchOverlay(postion-1);
            }

            @Override
            public void skip() {
                skipClicked(postion+1);
            }
        });
        tutoShowcase.on(findViewById(R.id.skills_linear)).addRoundRect(8);
        tutoShowcase.show();
    }




    /**
     * Every navigation branch starts its target and then finishes this activity. Sign-out only
     * opens the confirmation dialog and leaves this screen open until logOut.
     */
    @Override
    public void onClick(View view) {
        if (view == null){
            return;
        }

        switch (view.getId()) {
            case R.id.do_not_disturb_linear: {
                startActivity(new Intent(KaProfileActivity.this, DoNotDistrubActivity.class));
                finish();
                break;
            }

            case R.id.teams_linear : {
                launchTeamsActivity();
                finish();
                break;
            }

            case R.id.settings_linear : {
                startActivity(new Intent(KaProfileActivity.this, SettingsHomeActivity.class));
                finish();
                break;
            }

            case R.id.skills_linear : {
                launchSkillStore();
                finish();
                break;
            }

            case R.id.feedback_linear : {
                startActivity(new Intent(KaProfileActivity.this, FeedbackActivity.class));
                finish();
                break;
            }

            case R.id.signout_linear : {
                areYouSureLogout();
                break;
            }
            // Same as onViewProfileDetailsClick: passes the colour and uses request code 674.
            case R.id.child_profile_linear:{
                Intent intent = new Intent(KaProfileActivity.this, KaProfileDetailsActivity.class);
                intent.putExtra("selected_color",userData.getProfColour());
                startActivityForResult(intent,674);
                finish();
                break;
            }
        }
    }

    private void launchTeamsActivity(){
        startActivity(new Intent(KaProfileActivity.this,KaTeamsHomeActivity.class));
    }

    private void launchSkillStore(){
        Intent i = new Intent(KaProfileActivity.this, KaSkillsWebViewActivity.class);
        // The skills web view gets a sign-in URL built from the configured server base and flagged
        // for android, plus the menu title as its header.
        i.putExtra("url", SDKConfiguration.Server.SERVER_URL+"/skills/authentication/sign-in?deviceType=android");
        i.putExtra("header", getResources().getString(R.string.menu_skills));
        startActivityForResult(i, 122);
    }

    private void areYouSureLogout(){
        String message = getString(R.string.signout_alert_normal);
        String cancel = getResources().getString(R.string.signOut);

        KaSignOutAlertDialog alertDialog = new KaSignOutAlertDialog(KaProfileActivity.this,cancel,"",message);
        // Confirming in the dialog calls back into logOut on this activity.
        alertDialog.setCallBack(KaProfileActivity.this);
        alertDialog.show();
    }

    /**
     * With auth data, the network sign-out chain is started asynchronously; without it, local data
     * is wiped at once.
     */
    @Override
    public void logOut() {
        if(authData != null){
            final String accessToken = authData.getAccessToken();
            final String userId = userData.getId();
            unSubscribePushNotification(userId,accessToken);
        }else{
            // if Auth Data is null
            // just switch to launch activity
            deleteDbAndOpenLauncher();
        }
        // Runs immediately, before the unsubscribe and logout responses arrive; their callbacks
        // still run afterwards.
        finish();
    }

    private void unSubscribePushNotification(final String userId,final String accessToken){
        // The progress indicator is dismissed by logOutUser's callbacks, or here on failure.
        showProgress("",false);
        try {
            new UnsubscribePushNotification(userId,accessToken,null,false, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Any HTTP response, including an error status, moves on to the logout call;
                    // only a transport failure stops the chain.
                    logOutUser(userId,accessToken);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissProgress();
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.oops));
                }
            }).loadDataFromNetwork();
        }catch (Exception e){
            e.printStackTrace();
            dismissProgress();
            KaUtility.logToCrashlytics(e);
        }
    }

    private void logOutUser(final String userId,final String accessToken) {
        try{
            // enqueueWithRetry wraps the logout call, whose request body is an empty object.
            KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().logoutUser(Utils.ah(accessToken), new Object()), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    dismissProgress();
                    // Session data is cleared and the launcher opened only on a successful
                    // response. An error status leaves the user signed in, and says so.
                    if(response.isSuccessful()){
                        // The socket connection is dropped before stored bot data is cleared.
                        KoraSocketConnectionManager.killInstance();
                        BotDataPersistManager.clearBotData(KaProfileActivity.this, new BotDataPersistManager.BotDBTask() {
                            @Override
                            public void onTaskCompleted() {
                                // The launcher opens only after bot data clearing completes; if
                                // clearing reports failure, the user stays on this screen with
                                // local data intact.
                                deleteDbAndOpenLauncher();
                            }

                            @Override
                            public void onTaskCompletedWithData(Object dbModels) {
                            }

                            @Override
                            public void onTaskFailed() {
                            }
                        });
                    }else{
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.oops));
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissProgress();
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.oops));
                }
            });
        }catch (Exception e){
            KoreLogger.errorLog(LOG_TAG,"logOutUser() - Excep: "+e.getMessage(),e);
            KaUtility.logToCrashlytics(e);
        }
    }

    /**
     * Resets in turn: the skipped feedback id, the email session time, the panel cache, the event
     * registration, the shared preferences and the user data, then drops the local references.
     */
    private void deleteDbAndOpenLauncher(){
        KaUtility.skipped_feedbackId = null;
        new EmailSessionManager(KaProfileActivity.this).saveTime(0);
        PanelDataLRUCache.getInstance().clearAll();
        KoreEventCenter.unregister(KaProfileActivity.this);
        SharedPreferenceUtils.getInstance(KaProfileActivity.this).clear();
        UserDataManager.clearData();
        this.authData = null;
        this.userData = null;

        // Relaunches the app's own launcher entry, marked as a fresh start that skips the
        // permissions screen.
        Intent intenttomain = this.getBaseContext().getPackageManager().getLaunchIntentForPackage(this.getBaseContext().getPackageName());
        intenttomain.putExtra("startTime",true);
        intenttomain.putExtra("should_show_permissions",false);
        // getLaunchIntentForPackage already carries FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK needs
        // it, so the whole task stack is replaced by the launcher.
        intenttomain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intenttomain);
        finish();
    }

    private void refreshProfileData(boolean isRemoved){
        int profColor;
        try {
            // Color.parseColor throws on a malformed or null colour string. The catch turns either
            // case into the splash colour; for example, "#3F51B5" is used as is.
            profColor = Color.parseColor(userData.getProfColour());
            profile_bg_linear.setBackgroundColor(profColor);
        } catch (Exception e) {
            profColor = getResources().getColor(R.color.splash_background_color);
            profile_bg_linear.setBackgroundColor(profColor);
        }

        if(actionBarProfile == null || isRemoved){
            // The drawable is built from UserDataManager's current user data, not from the
            // userData field, with the resolved colour as its border.
            actionBarProfile = BitmapUtils.getProfileDrawableWithBorder(UserDataManager.getUserData(),KaProfileActivity.this,false,profColor);
        }
        user_name_tv.setText(userData.getDisplayName());
        String profile_pic = userData.getImg();
        // The background is cleared first, so a drawable from an earlier refresh does not linger
        // behind a loaded picture.
        img_profile.setBackground(null);
        // Only a stored image named "profile.png", in any letter case, triggers a server fetch;
        // any other value shows the generated drawable instead.
        if(!TextUtils.isEmpty(profile_pic) && profile_pic.equalsIgnoreCase("profile.png")){
            String imgUrl = SDKConfiguration.Server.SERVER_URL+"/api/1.1/getMediaStream/profilePictures/"+userData.getId()+"/profile.jpg";
            if(isRemoved){
                // After a change, the cached picture at the same URL is invalidated, so Picasso
                // fetches the new one.
                KaApplication.invalidatePicassoCache(imgUrl);
            }
            Picasso.get()
                    .load(imgUrl)
                    .placeholder(actionBarProfile)
                    .transform(new CircleTransform())
                    .noFade()
                    .into(img_profile);
        }else{
            img_profile.setImageDrawable(null);
            img_profile.setImageBitmap(null);
            img_profile.setBackground(actionBarProfile);
        }
    }

    //handle for profile icon , removed or updated
    public void onEventMainThread(KaProfileImageEvent event){

        if(event != null){
            if(event.isResourceUpdate()){
                // This request is sent without a callback, so nothing in this activity handles its
                // response.
                GetUserProfileRequest getUserProfileRequest = new GetUserProfileRequest(authData.getAccessToken(),userData.getId(),null,null);
                getUserProfileRequest.loadDataFromNetwork();
            }else if(event.isRefreshProfile()){
                // Refetches the profile, which then repaints the header.
                updateUserProfile();
            }
        }
    }

    private void updateUserProfile(){
        Callback<KaUserProfileModel> callback =   new Callback<KaUserProfileModel>() {
            @Override
            public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {
                if(response.isSuccessful() && response.body() != null) {
                    // Only the icon and colour are copied from the response into the cached user
                    // data.
                    userData.setImg(response.body().getIcon());
                    userData.setProfColour(response.body().getColor());

                    UserDataManager.updateUserData(KaProfileActivity.this, userData, new UserDataManager.KOTask() {
                        @Override
                        public void onTaskCompleted() {
                            // The repaint waits until the update is persisted, and passes true so
                            // the drawable is rebuilt and the Picasso cache invalidated.
                            // Persistence failures and network failures leave the screen
                            // unchanged.
                            refreshProfileData(true);
                        }

                        @Override
                        public void onTaskCompletedWithData(Object model) {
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
        };
        GetUserProfileRequest getp = new GetUserProfileRequest(authData.getAccessToken(),userData.getId(), null,callback);
        getp.loadDataFromNetwork();

    }

    // Handle DND Text in UI

    private void handleDndText(boolean status) {
        if (tv_state != null) {
            // The label starts hidden and empty on every call; it becomes visible only if DND is
            // on.
            tv_state.setVisibility(View.GONE);
            tv_state.setText(null);
            try {
                // A dndTill of -1 forces the label on, whatever the caller passed. If the model or
                // its preferences are null, the exception is caught and the label stays hidden.
                if (KaUtility.userProfileModel.getNPrefs().getDndTill() == -1) {
                    status=true;
                }
                if (status) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText(getString(R.string.on_lbl));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
       // Recomputed on each resume, so the label reflects the time and preferences when the screen
       // returns.
       controlVisiblityDND();
    }

    private void controlVisiblityDND(){
        try{
            if(KaUtility.userProfileModel!=null && KaUtility.userProfileModel.getNPrefs()!=null) {
                boolean status = false;
                // Server time is used unless the call reports -1, in which case the local
                // timestamp is used instead.
                long currentTimestamp =KoreSystem.getCurrentServerTimeInMillis()!=-1 ?KoreSystem.getCurrentServerTimeInMillis(): KaUtility.getCurrentTimestamp();
                // DND is on while dndTill lies ahead of now. Example: dndTill 1000 with now 900
                // shows "on"; with now 1100 it is hidden, unless dndTill is -1.
                if (KaUtility.userProfileModel.getNPrefs().getDndTill() > currentTimestamp) {
                    status = true;
                }
                if (KaUtility.userProfileModel.getNPrefs().getDndTill() == -1) {
                    status=true;
                }
                if (status) {
                    handleDndText(true);
                } else {
                    handleDndText(false);
                }
            }
        }catch (Exception e){
        }
    }
    /*
     *Handle DND SERVER TIME SYNC
     *
     */
    public void onEventMainThread(KaRestResponse.Stats stats) {

        // Same check as controlVisiblityDND, run when a stats event arrives, but here the null
        // guards stand without a try block.
        if(KaUtility.userProfileModel!=null && KaUtility.userProfileModel.getNPrefs()!=null) {
            boolean status = false;
            long currentTimestamp =KoreSystem.getCurrentServerTimeInMillis()!=-1 ?KoreSystem.getCurrentServerTimeInMillis(): KaUtility.getCurrentTimestamp();
            if (KaUtility.userProfileModel.getNPrefs().getDndTill() > currentTimestamp) {
                status = true;
            }
            if (KaUtility.userProfileModel.getNPrefs().getDndTill() == -1) {
                status=true;
            }
            if (status) {
                handleDndText(true);
            } else {
                handleDndText(false);
            }
        }

    }
    /*
     *Handle DND SERVER TIME SYNC
     *
     */
    public void onEventMainThread(DateTimeEvent event) {
        try {

            // Same computation, rerun on a date-time event so the label follows time changes while
            // the screen is open.
            long currentTimestamp =KoreSystem.getCurrentServerTimeInMillis()!=-1 ?KoreSystem.getCurrentServerTimeInMillis(): KaUtility.getCurrentTimestamp();
                if(KaUtility.userProfileModel!=null && KaUtility.userProfileModel.getNPrefs()!=null) {
                    boolean status = false;
                    if (KaUtility.userProfileModel.getNPrefs().getDndTill() > currentTimestamp) {
                        status = true;
                    }
                    if (KaUtility.userProfileModel.getNPrefs().getDndTill() == -1) {
                        status=true;
                    }
                    if (status) {
                        handleDndText(true);
                    } else {
                        handleDndText(false);
                    }
                }

        } catch (Exception e) {
        }

    }
    @Override
    protected void onDestroy() {
        // Registration may already have been removed by deleteDbAndOpenLauncher during sign-out.
        KoreEventCenter.unregister(this);
        // RESULT_OK is set in onCreate, so it covers every exit, including a finish() from a menu tap.
        setResult(Activity.RESULT_OK);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In overlay mode, back does nothing, so the tour can only be left through its next, prev
        // or skip buttons or through switchOverlay's default branch.
        if (isFromOverLay) {
            return;
        }
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
