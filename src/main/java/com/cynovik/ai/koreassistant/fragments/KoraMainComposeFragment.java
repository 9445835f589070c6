package com.cynovik.ai.koreassistant.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.material.snackbar.Snackbar;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.KaAppCompatActivity;
import com.cynovik.ai.koreassistant.activities.KaCaptureImageActivity;
import com.cynovik.ai.koreassistant.activities.KoraMainActivity;
import com.cynovik.ai.koreassistant.adapters.AttachmentOptionsAdapter;
import com.cynovik.ai.koreassistant.adapters.ComposebarAttachmentAdapter;
import com.cynovik.ai.koreassistant.adapters.ListedMembersAdapter;
import com.cynovik.ai.koreassistant.adapters.ListedUtteranceAdapter;
import com.cynovik.ai.koreassistant.adapters.PannelAdapter;
import com.cynovik.ai.koreassistant.dialogs.ReUsableListViewActionSheet;
import com.cynovik.ai.koreassistant.events.KaMessengerUpdate;
import com.cynovik.ai.koreassistant.events.PinUnPinEvent;
import com.cynovik.ai.koreassistant.interfaces.PanelInterface;
import com.cynovik.ai.koreassistant.listeners.ActionListener;
import com.cynovik.ai.koreassistant.listeners.AttachmentListner;
import com.cynovik.ai.koreassistant.listeners.HelpDataLoadListener;
import com.cynovik.ai.koreassistant.models.FeatureUtteranceModel;
import com.cynovik.ai.koreassistant.models.FreemiumData;
import com.cynovik.ai.koreassistant.models.FreemiumType;
import com.cynovik.ai.koreassistant.models.PanelBaseModel;
import com.cynovik.ai.koreassistant.models.PanelResponseData;
import com.cynovik.ai.koreassistant.models.SkillsListResponse;
import com.cynovik.ai.koreassistant.models.limits.Attachment;
import com.cynovik.ai.koreassistant.net.GetContactsRequest;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.overscroll.OverScrollDecoratorHelper;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.BitmapUtils;
import com.cynovik.ai.koreassistant.utils.KaMediaUtils;
import com.cynovik.ai.koreassistant.utils.KaPermissionsHelper;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.cynovik.ai.koreassistant.utils.ToastUtils;
import com.cynovik.ai.koreassistant.utils.TypeWriter;
import com.cynovik.ai.koreassistant.views.Freemium;
import com.cynovik.ai.koreassistant.views.MyAutoCompletionTextView;
import com.cynovik.korefileuploadsdk.core.KoreWorker;
import com.cynovik.korefileuploadsdk.core.UploadBulkFile;
import com.cynovik.korelib.applicationcontrol.ACMEngine;
import com.cynovik.korelib.events.OnTokenExpired;
import com.cynovik.korelib.exceptions.NoExternalStorageException;
import com.cynovik.korelib.exceptions.NoWriteAccessException;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.models.KoreContact;
import com.cynovik.korelib.network.NetworkEvents;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;
import com.cynovik.korelib.utils.KoreLogger;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.TimeZone;

import kore.botssdk.application.AppControl;
import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.listener.ComposeFooterInterface;
import kore.botssdk.listener.InvokeGenericWebViewInterface;
import kore.botssdk.listener.TTSUpdate;
import kore.botssdk.models.FormActionTemplate;
import kore.botssdk.models.KoreComponentModel;
import kore.botssdk.models.PayloadInner;
import kore.botssdk.models.QuickReplyTemplate;
import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.speech.GoogleVoiceTypingDisabledException;
import kore.botssdk.speech.SpeechUtil;
import kore.botssdk.utils.BundleConstants;
import kore.botssdk.utils.Constants;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.Utility;
import kore.botssdk.utils.Utils;
import kore.botssdk.utils.ViewProvider;
import kore.botssdk.view.FormActionView;
import kore.botssdk.view.QuickReplyView;
import kore.botssdk.view.viewUtils.DimensionUtil;
import kore.botssdk.view.viewUtils.FileUtils;
import kore.botssdk.websocket.SocketWrapper;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements View.OnClickListener for the help and continue buttons, which initViews registers
 * with this fragment. It implements PanelInterface so that the PannelAdapter built in
 * updatePannelData can report panel taps back through onPanelClicked.
 */
public class KoraMainComposeFragment extends KaBaseFragment implements View.OnClickListener, PanelInterface {

    public ImageView imgSpeech;
    /**
     * JPEG quality, on the 0 to 100 scale, used when a picked image is rewritten in
     * processImageResponse and when video thumbnails are written; 100 is the highest quality the
     * encoder offers.
     */
    private int compressQualityInt = 100;
    public ImageView imgSend;
    public MyAutoCompletionTextView composer;
    ImageView img_downhand;
    protected ReUsableListViewActionSheet listViewActionSheet;
    private TextView closeTV;
    /**
     * Name of the control the onboarding pointer should point at once the composer has finished
     * typing its text; composeTextCompletionListener acts only on the value "send".
     */
    private String handFocus;
    /**
     * Text that narratorListener types into the composer after the narrator message finishes; it
     * is stored by mentionsContainerVisibility.
     */
    private String onboardComposeText;
    private Animation animSlide;
    /**
     * True while the onboarding try-out runs. It changes the send-button behaviour, stops the text
     * watcher from scheduling suggestions and makes sending wait for the pointer to be shown. It
     * is cleared in endOnboardAction.
     */
    private boolean isForOnboard;
    public ImageView arrowImage;
    /**
     * Set for the last onboarding step; it makes both listeners show the arrow and the continue
     * button instead of typing compose text.
     */
    private boolean isOnboardTryNowEnd;
    private InvokeGenericWebViewInterface invokeGenericWebViewInterface;
    /**
     * Footer callbacks supplied by the host through setComposeFooterInterface. They are passed to
     * the quick-reply and form-action views and receive the end-of-onboarding notice.
     */
    private ComposeFooterInterface composeFooterInterface;
    private LinearLayout container;
    private LinearLayout typing_indicator_root;
    private ImageView typing_animation_image;
    private LoadingDots typingIndicator;
    private QuickReplyView quickReplyView;
    private FormActionView formActionView;
    /**
     * Pixel size of one density-independent pixel, read once in onCreateView and used to size the
     * rows of the suggestion list.
     */
    private int dp1;
    /**
     * Tallest height of the suggestion list in pixels, 192 dp plus 28 dp; with dp1 = 3 it is 660
     * pixels. Lists of three or more entries get this height.
     */
    private int maxHeight;

    public String getOnboardComposeText() {
        return onboardComposeText;
    }

    public void setOnboardComposeText(String onboardComposeText) {
        this.onboardComposeText = onboardComposeText;
    }

    /**
     * Request codes passed to startActivityForResult; onActivityResult compares them to decide how
     * the returned intent is read.
     */
    static final int REQ_CAMERA = 443;
    static final int REQ_IMAGE = 444;
    static final int REQ_VIDEO = 445;
    static final int REQ_VIDEO_CAPTURE = 446;
    static final int REQ_FILE = 448;
    static final int REQ_LAUNCHER = 785;



    /**
     * Static, so every instance of the fragment shares it. Each successful upload adds its
     * fileSizeBytes, and the running sum is passed to every new UploadBulkFile. Nothing in this
     * class resets it.
     */
    private static long totalFileSize;
    private AuthData authData;
    private UserData userData;
    private View mentionsContainernarrator;
    private View mentionContainer;
    private ListView mentionsList;
    private AttachmentOptionsAdapter adapter;
    private GetContactsRequest getContactsRequest;
    /**
     * The "@" token being completed and its character offset in the composer. showSuggestions
     * saves both, and the suggestion click handler reads them to splice the chosen contact into
     * the text.
     */
    private String token;
    private int index;
    /**
     * Attachment limits read from shared preferences for the current user; getFileLimit refreshes
     * this field, and showFreemiumDialog reads its size for the message.
     */
    private Attachment attachment;
    private TTSUpdate ttsUpdate;

    /**
     * Absolute path of the video file created for capture on API levels above 23; onActivityResult
     * turns it into the Uri that processVideoResponse reads.
     */
    private String mCurrentPhotoPath;
    /**
     * Uri the captured or chosen video is read from; getImageUri sets it on older API levels, and
     * onActivityResult overwrites it.
     */
    private Uri cameraVideoUri1;

    RecyclerView attachment_recycler;
    ImageView attachemnt;


    public String getHandFocus() {
        return handFocus;
    }

    public void setHandFocus(String handFocus) {
        this.handFocus = handFocus;
    }

    public boolean isOnboardTryNowEnd() {
        return isOnboardTryNowEnd;
    }

    public void setOnboardTryNowEnd(boolean isOnboardTryNowEnd) {
        this.isOnboardTryNowEnd = isOnboardTryNowEnd;
    }

    public boolean isForOnboard() {
        return isForOnboard;
    }

    public void setForOnboard(boolean isForOnboard) {
        this.isForOnboard = isForOnboard;
    }

    /**
     * Must run before getPanelData and before any upload, since both read userData or authData
     * directly.
     */
    private void getUserData() {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    /**
     * Hiding the attachment icon also drops queued attachments, because the send handler sends an
     * attachment whenever the adapter holds any items, whether or not the icon is shown.
     */
    public void setAttachementIconVisiblity(int visiblity) {
        attachemnt.setVisibility(visiblity);
        if (View.GONE == visiblity) {
            if (composebarAttachmentAdapter.getItemCount() > 0) {
                composebarAttachmentAdapter.clearAll();
            }
        }
    }

    ComposebarAttachmentAdapter composebarAttachmentAdapter;

    View view;

    /**
     * Inflates the layout and wires the views first, since the rest of the method and all later
     * callbacks use those fields. shouldShowHome starts from the "should_show_home" argument, true
     * by default, and is turned off when "post_data_to_bot" is true. For example, arguments with
     * both set to true leave it false, so the first panel load does not open the home panel
     * automatically.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_ka_composer_layout, container, false);
        initViews(view);
        if (getArguments() != null) {
            shouldShowHome = getArguments().getBoolean("should_show_home", true);
        }
        if (shouldShowHome && getArguments() != null) {
            shouldShowHome = !getArguments().getBoolean("post_data_to_bot", false);
        }
        setSectionSelected();
        // Registers for the onEvent and onEventMainThread callbacks below; onDestroy unregisters.
        KoreEventCenter.register(this);
        KaFontUtils.applyCustomFont(getActivity(), view);

        AppControl appControl = AppControl.getInstance(getContext());
        DimensionUtil dimensionUtil = appControl.getDimensionUtil();
        dp1 = (int)dimensionUtil.dp1;
        maxHeight = (192*dp1)+(28*dp1);

        getUserData();
        // Requests the panels with the name "home", so that once they arrive updatePannelData can
        // open the home panel automatically.
        getPanelData("home", false);
        return view;
    }

    /**
     * When connectivity returns, the panel strip is reloaded. The empty panel name matches only a
     * panel whose name is empty, so normally no panel is opened automatically.
     */
    public void onEvent(NetworkEvents.NetworkConnectivityEvent event) {
        if (event != null && event.isNetworkConnectivity()) {
            getPanelData("", false);
        }
    }


    /**
     * After a pin or unpin the panels are reloaded. An event for the home panel passes "home", so
     * the home panel is reopened; any other id passes an empty name, so nothing is opened.
     */
    public void onEvent(PinUnPinEvent event) {
        if (event != null) {
            getPanelData((!event.getPanelId().equalsIgnoreCase("home") ? "" : "home"), false);
        }
    }

    /**
     * Messenger updates are dropped until the first successful panel load has created
     * pannelAdapter.
     */
    public void onEventMainThread(KaMessengerUpdate event) {
        if (null != pannelAdapter) {
            pannelAdapter.updateMessengerItems(event);
        }
    }

    /**
     * Passing true shows both the suggestion container and the narrator container, and false hides
     * both; onPanelClicked calls it with false.
     */
    public void disableMentionContainer(boolean disable) {
        mentionContainer.setVisibility(disable ? View.VISIBLE : View.GONE);
        mentionsContainernarrator.setVisibility(disable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        KoreEventCenter.unregister(this);
        super.onDestroy();
    }

    /**
     * When hiding, it first sets the data of whichever of the two adapter types is attached to
     * null and notifies that adapter. Visibility is changed only when it differs from the current
     * value, and a null list returns at once.
     */
    public void toggleMentionListVisibility(boolean visibilty) {
        if (mentionsList == null) {
            return;
        }
        if (!visibilty) {
            if (mentionsList.getAdapter() != null && mentionsList.getAdapter() instanceof ListedMembersAdapter) {
                ((ListedMembersAdapter) mentionsList.getAdapter()).setContactsTeamsHolders(null);
                ((ListedMembersAdapter) mentionsList.getAdapter()).notifyDataSetChanged();

            } else if (mentionsList.getAdapter() != null && mentionsList.getAdapter() instanceof ListedUtteranceAdapter) {
                ((ListedUtteranceAdapter) mentionsList.getAdapter()).setUtteranceList(null);
                ((ListedUtteranceAdapter) mentionsList.getAdapter()).notifyDataSetChanged();
            }
        }
        int visibility = visibilty ? View.VISIBLE : View.GONE;
        if (mentionContainer != null && mentionContainer.getVisibility() != visibility) {
            mentionContainer.setVisibility(visibility);
        }
    }

    /**
     * Puts the compose bar into the onboarding state when disable or the onboarding flag is set.
     * It stores the compose text, the pointer target and the try-now flag for the listeners, makes
     * the composer unfocusable with a blank hint, disables the help button and starts the narrator
     * typing. The narrator container is shown only when disable is true. With tryNow the arrow and
     * continue button appear at once, and in every case the suggestion list ends up hidden.
     */
    public void mentionsContainerVisibility(boolean disable, String narratorMessage, String composeConentText, String handFocus, boolean tryNow) {
        if (disable || isForOnboard()) {
            setOnboardComposeText(composeConentText);
            setHandFocus(handFocus);
            setOnboardTryNowEnd(tryNow);
            closeTV.setVisibility(View.VISIBLE);
            composer.setFocusable(false);
            composer.setHint(" ");
            imgHelpView.setEnabled(false);
            if (disable) {
                mentionsContainernarrator.setVisibility(View.VISIBLE);
            } else {
                mentionsContainernarrator.setVisibility(View.GONE);
            }
            // An empty narrator message starts no animation, so narratorListener does not fire
            // from this call and no compose text is typed.
            if (!StringUtils.isNullOrEmpty(narratorMessage)) {
                narratorTV.setListener(narratorListener);
                narratorTV.setCharacterDelay(1);
                narratorTV.animateText(narratorMessage);
            }
        } else {
            mentionsContainernarrator.setVisibility(View.GONE);
        }
        if (tryNow) {
            handleTryOutEndAction(true);
        }

        if (isForOnboard()) {
            AppUtils.showHideVirtualKeyboard(getActivity(), composer, false);
        }
        mentionContainer.setVisibility(View.GONE);
    }

    /**
     * Showing the pointer restarts its bounce animation; hiding it only changes visibility.
     */
    private void downHandImageVisiblity(int visiblity) {
        img_downhand.setVisibility(visiblity);
        if (visiblity == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
            img_downhand.startAnimation(animation);
        }
    }

    private TypeWriter narratorTV;

    /**
     * Runs when the narrator finishes typing. On a step that is not the last, it makes the compose
     * bar visible again and then types the stored compose text, animated while onboarding is on.
     * That typing in turn fires composeTextCompletionListener.
     */
    ActionListener narratorListener = new ActionListener() {
        @Override
        public void onActionCompleted(int actionType) {
            if (!isOnboardTryNowEnd()) {
                setSectionSelected();
            }
            if (!StringUtils.isNullOrEmpty(getOnboardComposeText()) && !isOnboardTryNowEnd()) {
                setTextInComposer(getOnboardComposeText(), isForOnboard());
            }
        }
    };

    /**
     * Runs when the composer finishes its animated text. On the last step it shows the arrow and
     * continue button and hides the pointer. Otherwise a focus name of "send" shows the bouncing
     * pointer, which is also what onSendButtonClick checks before sending during onboarding; any
     * other non-empty name leaves the pointer as it is.
     */
    ActionListener composeTextCompletionListener = new ActionListener() {
        @Override
        public void onActionCompleted(int actionType) {
            String focusName = getHandFocus();
            boolean isTryNowEnd = isOnboardTryNowEnd();
            if (isTryNowEnd) {
                handleTryOutEndAction(isTryNowEnd);
            }
            if (StringUtils.isNullOrEmpty(focusName) || isTryNowEnd) {
                downHandImageVisiblity(View.GONE);
            } else if (focusName.equals("send")) {
                downHandImageVisiblity(View.VISIBLE);
            }
        }
    };


    /**
     * Passing true shows the arrow and continue button and hides the divider, the footer container
     * and the compose area. Passing false only hides the arrow and the button;
     * endOnboardAction(true) brings the hidden views back.
     */
    private void handleTryOutEndAction(boolean tryNowEnd) {
        arrowImage.setVisibility(tryNowEnd ? View.VISIBLE : View.GONE);
        continueBtn.setVisibility(tryNowEnd ? View.VISIBLE : View.GONE);
        if (tryNowEnd) {
            _view.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            mainContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Suggestions are recomputed only while the compose area is visible; otherwise the list is
     * hidden and its data cleared.
     */
    public void checkMentionVisibleConditions() {
        if (mainContainer != null && mainContainer.getVisibility() == View.VISIBLE) {
            this.showSuggestions(composer.getText().toString());
        } else {
            toggleMentionListVisibility(false);
        }
    }

    /**
     * Receives one delayed SuggestionsRunnable per text change. Earlier ones are not removed, so
     * each still runs in order.
     */
    private Handler suggestionsHandler = new Handler();

    /**
     * Finds what to suggest for the current text, and does nothing while speech input has set
     * isAudioLaunched. A contact search starts for an "@" token that ends at the cursor.
     * Otherwise, for text of two or more characters, skill triggers or help utterances are matched
     * by prefix. When the cached data is missing it is fetched and the list is filled in the
     * callback, so the synchronous part leaves isProcessed false and hides the list until the data
     * arrives.
     */
    private void showSuggestions(String enteredString) {
        if (isAudioLaunched) {
            return;
        }
        boolean isProcessed = false;
        // Spaces are returned as tokens too, so builder rebuilds the exact text before the current
        // token, and its length is that token's start offset.
        StringTokenizer stringTokenizer = new StringTokenizer(enteredString, " ", true);
        StringBuilder builder = new StringBuilder();
        while (stringTokenizer.hasMoreTokens()) {
            String token = stringTokenizer.nextToken();
            // A mention token starts with "@", has at least one more character and contains no
            // second "@".
            if (token.startsWith("@") && token.length() > 1 && KaUtility.countChar(token, '@') == 1) {
                // Worked example: for "hi @jo" with the cursor at 6, builder holds "hi " when
                // "@jo" arrives. The search starts at 0 + 3 and finds idx = 3, and 3 + 3 equals
                // the cursor position, so contacts matching "jo" are requested. A mention token
                // that does not end at the cursor is ignored.
                int idx = enteredString.indexOf(token, enteredString.indexOf(builder.toString()) + builder.length());
                if (composer.getSelectionStart() == idx + token.length()) {
                    this.token = token;
                    index = idx;
                    // Only the newest contact search is wanted, so the previous request is
                    // cancelled; the response callback checks the cancelled flag before using a
                    // result.
                    if (this.getContactsRequest != null) {
                        this.getContactsRequest.cancelRequest();
                    }
                    this.getContacts(0, token.replace("@", ""));
                    isProcessed = true;
                }
            }
            builder.append(token);
        }
        // Skill and utterance suggestions need at least two characters; a single character falls
        // through to the hiding step below.
        if (!isProcessed && !StringUtils.isNullOrEmpty(enteredString) && enteredString.length() >= 2) {
            // Text starting with "ask" is matched against skill triggers; this branch uses the
            // skill list already cached.
            if (enteredString.toLowerCase().trim().startsWith("ask") && KaUtility.getskillsListResponse() != null) {
                ArrayList<String> allSkills = getAllSkills(enteredString.toLowerCase().trim());
                if (allSkills == null || allSkills.isEmpty()) {
                    isProcessed = false;
                } else {
                    isProcessed = true;
                    createOrUpdateMentionAdapter(null, allSkills, false);
                }
            } else if (enteredString.toLowerCase().trim().startsWith("ask") && KaUtility.getskillsListResponse() == null) {
                KaUtility.getSkills(new HelpDataLoadListener() {
                    @Override
                    public void onDataLoad() {
                        ArrayList<String> allSkills = getAllSkills(enteredString.toLowerCase().trim());
                        if (allSkills != null && !allSkills.isEmpty()) {
                            createOrUpdateMentionAdapter(null, allSkills, false);
                        } else {
                            toggleMentionListVisibility(false);
                        }
                    }

                    @Override
                    public void onError() {
                        toggleMentionListVisibility(false);
                    }
                });
            } else if (!Utility.checkIsSkillKora()) {
                if (KaUtility.getskillsListResponse() != null) {
                    ArrayList<String> allSkills = getAllSkills(enteredString.toLowerCase().trim());
                    if (allSkills == null || allSkills.isEmpty()) {
                        isProcessed = false;
                    } else {
                        isProcessed = true;
                        createOrUpdateMentionAdapter(null, allSkills, false);
                    }
                } else if (KaUtility.getskillsListResponse() == null) {
                    KaUtility.getSkills(new HelpDataLoadListener() {
                        @Override
                        public void onDataLoad() {
                            ArrayList<String> allSkills = getAllSkills(enteredString.toLowerCase().trim());
                            if (allSkills != null && !allSkills.isEmpty()) {
                                createOrUpdateMentionAdapter(null, allSkills, false);
                            } else {
                                toggleMentionListVisibility(false);
                            }
                        }

                        @Override
                        public void onError() {
                            toggleMentionListVisibility(false);
                        }
                    });
                }
            } else if (Utility.checkIsSkillKora() && KaUtility.getKoraHelpData() == null) {
                KaUtility.getHelpData(new HelpDataLoadListener() {
                    @Override
                    public void onDataLoad() {
                        ArrayList<String> adapterList = getMatchedUtterances(enteredString);
                        if (adapterList != null && !adapterList.isEmpty()) {
                            createOrUpdateMentionAdapter(null, adapterList, false);
                        } else {
                            toggleMentionListVisibility(false);
                        }
                    }

                    @Override
                    public void onError() {
                        toggleMentionListVisibility(false);
                    }
                });
            } else if (Utility.checkIsSkillKora()) {
                ArrayList<String> adapterList = getMatchedUtterances(enteredString);
                if (adapterList == null || adapterList.isEmpty()) {
                    isProcessed = false;
                } else {
                    isProcessed = true;
                    createOrUpdateMentionAdapter(null, adapterList, false);
                }
            }
        }
        // Nothing matched synchronously, so any contact search in flight is cancelled and the list
        // is hidden. An asynchronous load started above can still show the list later.
        if (!isProcessed) {
            if (getContactsRequest != null) {
                getContactsRequest.cancelRequest();
            }
            toggleMentionListVisibility(false);
        }
    }

    /**
     * Returns skill completions for text the caller has already lowercased and trimmed, keeping
     * each entry's original case. When Utility.checkIsSkillKora() is true, every skill trigger
     * that starts with the text is listed. Otherwise the active skill's utterances come first,
     * then the triggers of all other skills. In that second mode the fixed entry held in rizeSkill
     * is appended when it matches and is not already present; for example "ask s" matches it.
     */
    private ArrayList<String> getAllSkills(String matchingString) {
        ArrayList<String> adapterList = new ArrayList<>();
        ArrayList<SkillsListResponse> skills = KaUtility.getskillsListResponse();
        if (Utility.checkIsSkillKora()) {
            if (skills != null) {
                for (SkillsListResponse skillsListResponse : skills) {
                    if (skillsListResponse.getUTrigger().trim().toLowerCase().startsWith(matchingString)) {
                        adapterList.add(skillsListResponse.getUTrigger().trim());
                    }
                }
            }
        } else {
            if (skills != null) {
                String activeSkill = Constants.SKILL_SELECTION;
                for (SkillsListResponse skillsListResponse : skills) {
                    if (skillsListResponse.getName().equalsIgnoreCase(activeSkill) && skillsListResponse.getUtterances() != null) {
                        for (int i = 0; i < skillsListResponse.getUtterances().size(); i++) {
                            if (skillsListResponse.getUtterances().get(i).trim().toLowerCase().startsWith(matchingString)) {
                                adapterList.add(skillsListResponse.getUtterances().get(i).trim());
                            }
                        }
                    }
                }
                for (SkillsListResponse skillsListResponse : skills) {
                    String skillName = skillsListResponse.getName();
                    String uTrigger = skillsListResponse.getUTrigger().trim().toLowerCase();
                    if (!skillName.equalsIgnoreCase(activeSkill) && uTrigger.startsWith(matchingString)) {
                        adapterList.add(skillsListResponse.getUTrigger().trim());
                    }
                }
            }
        }
        if (!Utility.checkIsSkillKora()) {
            String rizeSkill = "Ask Stellar";
            if (rizeSkill.toLowerCase().startsWith(matchingString)) {
                if (!adapterList.contains(rizeSkill)) {
                    adapterList.add(rizeSkill);
                }
            }
        }
        return adapterList;
    }

    /**
     * Collects help utterances that start with the text, ignoring case, from every resource and
     * filter the user has access to. Duplicates are dropped by exact text, so two entries that
     * differ only in case are both kept. It returns null when no help data is loaded, and callers
     * treat that like an empty result.
     */
    private ArrayList<String> getMatchedUtterances(String matchingString) {
        ArrayList<String> matchedUtterances = null;
        if (KaUtility.getKoraHelpData() == null || KaUtility.getKoraHelpData().getHelp() == null) {
            return null;
        }
        matchedUtterances = new ArrayList<>();
        for (FeatureUtteranceModel.FeatureModel item : KaUtility.getKoraHelpData().getHelp().getResources()) {
            if (hasAccessById(item.getId())) {
                if (item.getUtterances() != null && !item.getUtterances().isEmpty()) {
                    for (String text : item.getUtterances()) {
                        if (text.toLowerCase().startsWith(matchingString.toLowerCase()) && !matchedUtterances.contains(text)) {
                            matchedUtterances.add(text);
                        }
                    }
                }
                if (item.getFilters() != null) {
                    for (FeatureUtteranceModel.FilterModel fmodel : item.getFilters()) {
                        if (hasAccessById(fmodel.getId())) {
                            if (fmodel.getUtterances() != null && !fmodel.getUtterances().isEmpty()) {
                                for (String text : fmodel.getUtterances()) {
                                    if (text.toLowerCase().startsWith(matchingString.toLowerCase()) && !matchedUtterances.contains(text)) {
                                        matchedUtterances.add(text);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return matchedUtterances;
    }

    /**
     * Only meetings, tasks and knowledge depend on the application-control flags, each allowed
     * when its flag equals 1; every other id, listed or not, is allowed.
     */
    private boolean hasAccessById(String id) {
        boolean result = true;
        switch (id) {
            case "recents":
                result = true;
                break;
            case "meetings":
                result = ACMEngine.appControl.getENABLE_MEETINGS() == 1;
                break;
            case "tasks":
                result = ACMEngine.appControl.getENABLE_TASK() == 1;
                break;
            case "knowledge":
                result = ACMEngine.appControl.getENABLE_KNOWLEDGE() == 1;
                break;
            case "search":
                result = true;
                break;
        }
        return result;
    }

    /**
     * Hides the suggestion list and asks the host to hide the keyboard, then starts the permission
     * check 100 ms later.
     */
    public void startListening() {
        handler.postDelayed(hideKeyBoardRunnable, 1);
        if (getActivity() instanceof KoraMainActivity) {
            KoraMainActivity koraMainActivity = (KoraMainActivity) getActivity();
            koraMainActivity.hideKeyboard(null);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onButtonClick();
            }
        }, 100);
    }

    /**
     * Shared by the keyboard-hiding runnable, the delayed keyboard show in the composer click
     * handler and the delayed panel collapse in resize.
     */
    private Handler handler = new Handler();

    private Runnable hideKeyBoardRunnable = new Runnable() {
        @Override
        public void run() {
            toggleMentionListVisibility(false);
        }
    };

    /**
     * True from the moment the audio panel is shown until onSpeechStops; while it is set,
     * showSuggestions does nothing.
     */
    private boolean isAudioLaunched = false;

    /**
     * Runtime permission checks apply only from API 23. On older versions RECORD_AUDIO is granted
     * at install time, so the audio panel opens directly. Any exception is printed, and the click
     * does nothing further.
     */
    private void onButtonClick() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (KaPermissionsHelper.hasPermission(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO})) {
                    onRecordAudioPermissionGranted();
                } else {
                    requestMicrophonePermission();
                }
            } else {
                onRecordAudioPermissionGranted();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each mode to its position, from 0 for TEAMS to 4 for NONE. getEnumUsingIndexComposeMode
     * is its inverse, so CONTACTS gives 3 and 3 gives CONTACTS.
     */
    private int getIndexForEnumComposeMode(COMPOSE_LIST_MODES composeListModes) {
        int index = 0;
        switch (composeListModes) {
            case TEAMS:
                index = 0;
                break;
            case TAGS:
                index = 1;
                break;
            case WIDGETS:
                index = 2;
                break;
            case CONTACTS:
                index = 3;
                break;
            case NONE:
                index = 4;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * Any index outside 0 to 4 yields NONE.
     */
    private COMPOSE_LIST_MODES getEnumUsingIndexComposeMode(int index) {
        COMPOSE_LIST_MODES composeListModes = COMPOSE_LIST_MODES.NONE;
        switch (index) {
            case 0:
                composeListModes = COMPOSE_LIST_MODES.TEAMS;
                break;
            case 1:
                composeListModes = COMPOSE_LIST_MODES.TAGS;
                break;
            case 2:
                composeListModes = COMPOSE_LIST_MODES.WIDGETS;
                break;
            case 3:
                composeListModes = COMPOSE_LIST_MODES.CONTACTS;
                break;
            case 4:
                composeListModes = COMPOSE_LIST_MODES.NONE;
                break;
            default:
                break;
        }
        return composeListModes;
    }

    public enum COMPOSE_LIST_MODES {
        TEAMS, TAGS, WIDGETS, CONTACTS, NONE;
    }

    /**
     * Stopping voice input here means stopping text-to-speech through the TTSUpdate given to
     * setTtsUpdate; nothing happens when none has been set.
     */
    public void stopListening() {
        stopTTS();
    }

    private void stopTTS() {
        if (ttsUpdate != null) {
            ttsUpdate.ttsOnStop();
        }
    }

    /**
     * Called when speech input ends. Clearing the flag lets typing produce suggestions again, and
     * focus returns to the composer.
     */
    public void onSpeechStops() {
        isAudioLaunched = false;
        composer.requestFocus();
    }

    /**
     * Asks the host activity to show its audio panel, which can throw
     * GoogleVoiceTypingDisabledException when voice typing is turned off. The flag is set only
     * after that call succeeds, and text-to-speech is stopped in both outcomes.
     */
    private void onRecordAudioPermissionGranted() {
        try {
            ((KoraMainActivity) getActivity()).showAudioPanel();
            isAudioLaunched = true;
        } catch (GoogleVoiceTypingDisabledException e) {
            e.printStackTrace();
            showEnableGoogleVoiceTyping();
        }
        stopTTS();
    }

    /**
     * The positive button sends the user to the Google app's store page; the negative button only
     * closes the dialog.
     */
    public void showSpeechNotSupportedDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        SpeechUtil.redirectUserToGoogleAppOnPlayStore(getActivity());
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.speech_not_available).setCancelable(false)
                .setPositiveButton(R.string.yes, dialogClickListener)
                .setNegativeButton(R.string.no, dialogClickListener).show();
    }


    /**
     * Only informs the user; the button's listener does nothing beyond the dialog's own dismissal.
     */
    private void showEnableGoogleVoiceTyping() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.enable_google_voice_typing).setCancelable(false)
                .setPositiveButton(R.string.yes, dialogClickListener).show();
    }

    /**
     * Handles three cases, all requesting with code 1244, which onRequestPermissionsResult checks.
     * When Android asks for a rationale, a snackbar explains and the permission is requested
     * again. On the very first request the permission is requested and the first-time flag is
     * cleared. Otherwise, after an earlier denial, the compose bar is shown and the user is
     * pointed to the settings dialog.
     */
    private void requestMicrophonePermission() {
        if (KaPermissionsHelper.shouldShowRationale(this, Manifest.permission.RECORD_AUDIO)) {
            Snackbar.make(view, "To use this voice record feature, Please Grant MicroPhone Permission", Snackbar.LENGTH_LONG).show();
            KaPermissionsHelper.requestForPermission(getActivity(), Manifest.permission.RECORD_AUDIO, 1244);
        } else {
            if (KaPermissionsHelper.isFirstTimeAskingPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                KaPermissionsHelper.requestForPermission(getActivity(), Manifest.permission.RECORD_AUDIO, 1244);
                KaPermissionsHelper.firstTimeAskingPermission(getActivity(), Manifest.permission.RECORD_AUDIO, false);
            } else {
                setSectionSelected();
                ((KaAppCompatActivity) getActivity()).showPermissionsDialog("To use this feature, tap SETTINGS, go to Permissions then allow Microphone permission in the list of App Permissions");
            }
        }
    }

    /**
     * Only a granted 1244 request opens the audio panel. Every other result, including other
     * request codes and denials, restores the compose bar and shows the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1244 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onRecordAudioPermissionGranted();
        } else {
            showComposeBarOnly();
            ((KaAppCompatActivity) getActivity()).showPermissionsDialog("To use this feature, tap SETTINGS, go to Permissions then allow Microphone permission in the list of App Permissions");
        }
    }

    /**
     * Updates the send button on every edit and schedules suggestions 100 ms later whenever the
     * text actually changed.
     */
    protected class MessageTextWatchListener implements TextWatcher {
        String beforeText;
        int after;

        @Override
        public void afterTextChanged(Editable s) {
            enableOrDisableSendButton(s.toString().trim().length() > 0);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            this.after = after;
            this.beforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Schedules suggestions when the previous text was empty, when the new text is empty,
            // or when the two differ; an edit that leaves the text as it was schedules nothing.
            // During onboarding nothing is scheduled.
            if (StringUtils.isNullOrEmpty(beforeText) || (s == null || s.toString().isEmpty() || !beforeText.equals(s.toString()))) {
                if (!isForOnboard()) {
                    suggestionsHandler.postDelayed(new SuggestionsRunnable(s.toString()), 100);
                }
            }
        }
    }

    /**
     * Carries the text as it was when the change happened, so a delayed run works on that snapshot
     * rather than on the current composer contents.
     */
    public class SuggestionsRunnable implements Runnable {
        private String enteredString;

        SuggestionsRunnable(String enteredString) {
            this.enteredString = enteredString;
        }

        @Override
        public void run() {
            // The list is hidden and cleared first, so it shows again only if this run finds a
            // fresh match.
            toggleMentionListVisibility(false);
            showSuggestions(enteredString);
        }

    }

    // This method toggles the Visibility of Typing Status Indicator
    public void toggleTypingStatusVisibility(boolean showTypingStatus, String iconUrl) {
        // iconUrl is a path appended to the server URL. The image is rounded, resized to 50 by 50
        // and falls back to the default icon on error; a null or empty url uses that icon
        // directly.
        typing_indicator_root.setVisibility(showTypingStatus ? View.VISIBLE : View.GONE);
        if (showTypingStatus) {
            if (iconUrl != null && !iconUrl.isEmpty()) {
                Picasso.get().load(SDKConfiguration.Server.SERVER_URL + iconUrl).transform(KaUtility.getRoundTransformation()).resize(50, 50).error(getResources().getDrawable(R.mipmap.kora_typing_icon)).into(typing_animation_image);
            } else {
                typing_animation_image.setImageDrawable(getResources().getDrawable(R.mipmap.kora_typing_icon));
            }
            typingIndicator.startAnimation();
        } else {
            typingIndicator.stopAnimation();
        }
    }

    /**
     * Outside onboarding the send button replaces the microphone when there is text or a queued
     * attachment. For example, with empty text and one attachment, enable false first shows the
     * microphone, then the attachment check switches back to send. During onboarding the
     * microphone stays hidden and send stays visible, only enabled or disabled.
     */
    public void enableOrDisableSendButton(boolean enable) {
        if (!isForOnboard()) {
            imgSpeech.setVisibility(enable ? View.GONE : View.VISIBLE);
            imgSend.setVisibility(enable ? View.VISIBLE : View.GONE);
            if (composebarAttachmentAdapter.getItemCount() > 0 || enable) {
                imgSend.setVisibility(View.VISIBLE);
                imgSpeech.setVisibility(View.GONE);
            }
        } else {
            imgSpeech.setVisibility(View.GONE);
            imgSend.setVisibility(View.VISIBLE);
            imgSend.setEnabled(enable);
        }
    }


    /**
     * Sends only over a connected socket: a queued attachment goes together with the trimmed text,
     * otherwise the text goes alone. During onboarding nothing is sent until the pointer is
     * visible. After every tap that passes that check, connected or not, the onboarding and
     * suggestion containers are reset and the pointer is hidden.
     */
    private View.OnClickListener onSendButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (SocketWrapper.getInstance(getActivity()).isConnected()) {
                if (isForOnboard() && img_downhand.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (composebarAttachmentAdapter.getItemCount() > 0) {
                    ((KoraMainActivity) getActivity()).sendAttachment(composer.getText().toString().trim(), composebarAttachmentAdapter.getData());

                } else {
                    ((KoraMainActivity) getActivity()).onSendClick(composer.getText().toString().trim(), isForOnboard());
                }
                // Clearing the text fires MessageTextWatchListener, which updates the send and
                // microphone buttons.
                composer.setText("");
                if (!isForOnboard()) {
                    composer.setHint(getString(R.string.say_something));
                }
            } else {
                Toast.makeText(getActivity(), "Connection interrupted!", Toast.LENGTH_LONG).show();
            }
            // disable is the onboarding flag, so outside onboarding this only hides the narrator
            // and suggestion containers; during onboarding it keeps the composer locked and stores
            // empty texts.
            mentionsContainerVisibility(isForOnboard(), "", "", "", false);
            downHandImageVisiblity(View.GONE);
            mentionsContainernarrator.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener onVoiceModeActivated = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startListening();
        }
    };

    /**
     * Any item in the adapter is enough to show the send button, even with an empty composer.
     */
    public void addAttachmentToAdapter(HashMap<String, String> file) {

        composebarAttachmentAdapter.addAttachment(file);
        if (composebarAttachmentAdapter.getItemCount() > 0) {
            enableOrDisableSendButton(true);
        }
    }

    public void clearAllAttachment() {
        composebarAttachmentAdapter.clearAll();

    }

    /**
     * Looks up every view and attaches the listeners. The attachment adapter is created only once
     * per fragment instance. Its removal callback switches back to the microphone only when both
     * the attachment list and the trimmed text are empty.
     */
    private void initViews(View view) {
        attachemnt = (ImageView) view.findViewById(R.id.attachemnt);
        attachment_recycler = (RecyclerView) view.findViewById(R.id.attachment_recycler);
        attachment_recycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));


        if (composebarAttachmentAdapter == null) {
            composebarAttachmentAdapter = new ComposebarAttachmentAdapter(getActivity(), new AttachmentListner() {
                @Override
                public void onRemoveAttachment() {
                    if (composebarAttachmentAdapter.getItemCount() <= 0 && TextUtils.isEmpty(composer.getText().toString().trim())) {
                        enableOrDisableSendButton(false);
                    } else {
                        enableOrDisableSendButton(true);
                    }

                }
            });
            attachment_recycler.setAdapter(composebarAttachmentAdapter);
        }

        attachemnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One attachment at a time: the picker opens only when nothing is queued.
                if (composebarAttachmentAdapter.getItemCount() < 1)
                    showAttachmentActionSheet();
                else
                    ToastUtils.showToast(getActivity(), "You can upload only one file");
            }
        });

        pannel_container = (ExpandableLayout) view.findViewById(R.id.pannel_container);
        pannel_recycler = (RecyclerView) view.findViewById(R.id.pannel_recycler);
        progressBarPanel = view.findViewById(R.id.progressBarPanel);
        emptyPanelView = view.findViewById(R.id.emptyView);
        // Dragging or settling the panel strip expands it through resize(true); the first state
        // check only logs.
        pannel_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_AXIS_NONE) {
                    Log.d("IKIDO", "RecyclerView.SCROLL_AXIS_NONE");
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Log.d("IKIDO", "RecyclerView.SCROLL_AXIS_NONE " + newState);
                    resize(true);
                }
            }
        });
        _view = view.findViewById(R.id.view_topOfTextField);

        img_downhand = (ImageView) view.findViewById(R.id.img_downhand);
        container = view.findViewById(R.id.container);
        mentionsList = view.findViewById(R.id.mentions);
        mentionContainer = view.findViewById(R.id.mentions_container);
        mentionsContainernarrator = view.findViewById(R.id.mentions_container_narrator);
        imgHelpView = (ImageView) view.findViewById(R.id.imgHelp);
        imgHelpView.setOnClickListener(this);
        sectionYou = getResources().getDrawable(R.drawable.ic_you_new);
        youSelected = getResources().getDrawable(R.drawable.ic_you_new_selected);
        sectionKnowledge = getResources().getDrawable(R.drawable.ic_knowledge_new);
        knowledgeSelected = getResources().getDrawable(R.drawable.ic_knowledge_new_selected);
        imgHelp = getResources().getDrawable(R.drawable.ic_thunder_bolt);
        imgHelpSelected = getResources().getDrawable(R.drawable.ic_thunder_bolt_active);
        imgKeyBoard = getResources().getDrawable(R.drawable.ic_keyboard);
        imgKeyBoardActive = getResources().getDrawable(R.drawable.ic_keyboard_active);
        imgAudio = getResources().getDrawable(R.drawable.microphone);
        imgAudioSelected = getResources().getDrawable(R.drawable.microphone_selected);
        roundBackground = getResources().getDrawable(R.drawable.compose_bar_new_background);
        roundBackgroundSelected = getResources().getDrawable(R.drawable.compose_bar_new_background_selected);
        mainContainer = view.findViewById(R.id.main_container);
        composer = (MyAutoCompletionTextView) view.findViewById(R.id.edit_text);
        // From API 21 the keyboard does not open on focus alone. The click handler below opens it
        // 300 ms later, after the host's sheets are hidden and the panels are reset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            composer.setShowSoftInputOnFocus(false);
        }
        composer.addTextChangedListener(new MessageTextWatchListener());
        composer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((KoraMainActivity) getActivity()).hideBottomSheet();
                ((KoraMainActivity) getActivity()).hideAudioSheet();
                if (pannelAdapter != null) {
                    pannelAdapter.resetAll();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showHideVirtualKeyboard(getActivity(), composer, true);
                    }
                }, 300);

            }
        });
        continueBtn = (Button) view.findViewById(R.id.continueButton);
        continueBtn.setOnClickListener(this);
        arrowImage = view.findViewById(R.id.arrowImage);
        closeTV = (TextView) view.findViewById(R.id.closeTV);
        Typeface face = KaUtility.getTypeFaceObj(getContext());
        closeTV.setTypeface(face);
        closeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeBtnAction();
            }
        });
        imgSend = (ImageView) view.findViewById(R.id.imgSend);
        imgSend.setOnClickListener(onSendButtonClick);
        imgSpeech = (ImageView) view.findViewById(R.id.imgSpeech);
        imgSpeech.setOnClickListener(onVoiceModeActivated);
        typingIndicator = (LoadingDots) view.findViewById(R.id.typing_indicator);
        typing_animation_image = (ImageView) view.findViewById(R.id.typing_indicator_image);
        typing_indicator_root = (LinearLayout) view.findViewById(R.id.typing_indicator_root);
        typing_indicator_root.setVisibility(View.GONE);
        narratorTV = view.findViewById(R.id.mentionsNTV);
        Typeface tf = ResourcesCompat.getFont(getContext(), R.font.annie);
        narratorTV.setTypeface(tf);
        // Must follow the lookup of mentionsList, which it uses.
        bindAdapterListener();
        pannel_recycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(pannel_recycler, 1);
    }

    /**
     * During onboarding the close button asks for confirmation. Yes ends onboarding without
     * restoring the hidden compose views and reports showAfterOnboard(true) to
     * composeFooterInterface, which must already have been set through setComposeFooterInterface.
     * Outside onboarding the button only hides the host's bottom sheet.
     */
    private void closeBtnAction() {
        if (isForOnboard) {
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getContext());
            alertDialog.setCancelable(false);
            alertDialog.setTitle("Skip 'Try out' experience?");
            alertDialog.setMessage("This action will close the 'Try out' experience in your on-boarding journey. Do you want to continue?'");
            alertDialog.setIcon(null);

            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //End Onboarding
                    endOnboardAction(false);
                    composeFooterInterface.showAfterOnboard(true);
                    dialog.dismiss();
                }
            });
            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });


            alertDialog.show();
        } else {
            ((KoraMainActivity) getActivity()).hideBottomSheet();
        }
    }


    private ExpandableLayout pannel_container;
    private RecyclerView pannel_recycler;
    private ProgressBar progressBarPanel;
    private TextView emptyPanelView;
    private Button continueBtn;
    public ImageView imgHelpView;

    private PannelAdapter pannelAdapter;
    private Drawable sectionYou;
    private Drawable youSelected;
    private Drawable sectionKnowledge;
    private Drawable knowledgeSelected;
    private Drawable imgHelp;
    private Drawable imgHelpSelected;
    private Drawable imgKeyBoard;
    private Drawable imgKeyBoardActive;
    private Drawable imgAudio;
    private Drawable imgAudioSelected;
    private Drawable roundBackground;
    private Drawable roundBackgroundSelected;
    /**
     * Flipped by every delayed opening run in updatePannelData that passes its onboarding check,
     * and passed to the host as the first-launch flag, so it alternates true, false, true across
     * such runs.
     */
    private boolean isFirstLaunch = true;
    /**
     * Turned off by the arguments in onCreateView to skip one automatic opening; the delayed run
     * in updatePannelData sets it back to true.
     */
    private boolean shouldShowHome = true;
    private View mainContainer;
    private View _view;

    /**
     * The dialog and its option adapter are built on first use and then reused; the item listener
     * is attached only when the adapter is first created.
     */
    void showAttachmentActionSheet() {
        if (listViewActionSheet == null) {
            listViewActionSheet = new ReUsableListViewActionSheet(getActivity());
            listViewActionSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            listViewActionSheet.getWindow().getAttributes().gravity = Gravity.BOTTOM;
            listViewActionSheet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        listViewActionSheet.show();
        if (adapter == null) {
            ArrayList<String> testList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.attachments_strings)));

            adapter = new AttachmentOptionsAdapter(getActivity(), testList);
            listViewActionSheet.setAdapter(adapter);
            listViewActionSheet.getOptionsListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    launchSelectedMode(position);
                }
            });
        }
    }

    /**
     * Positions follow the order of R.array.attachments_strings: 0 takes a camera photo, 1 picks
     * an image, 2 records a video, 3 picks a video and 4 picks a file. The sheet is dismissed for
     * every position, including unknown ones.
     */
    private void launchSelectedMode(int position) {
        switch (position) {
            case 0:
                fileBrowsingActivity("camera", REQ_CAMERA, "image");
                break;
            case 1:
                fileBrowsingActivity("choose", REQ_IMAGE, "image");
                break;
            case 2:
                launchVideoRecorder();
                break;

            case 3:
                fileBrowsingActivity("choose_video", REQ_VIDEO, "video");
                break;

            case 4:
                fileBrowsingActivity("choose_file", REQ_FILE, "docs");
                break;

        }
        listViewActionSheet.dismiss();
    }

    /**
     * Needs the camera, storage and microphone permissions; if any is missing they are requested
     * with code 1234 and nothing is launched. EXTRA_VIDEO_QUALITY 1 asks for high quality. Above
     * API 23 the output goes to a new file in the public Pictures/Camera folder, shared through
     * the app's FileProvider with read and write grants; older versions use getImageUri.
     */
    private void launchVideoRecorder() {

        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        if (KaPermissionsHelper.hasPermission(getActivity(), perms)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                try {
                    File videoFile = createVideoFile();
                    // A null file means the Camera folder could not be created.
                    if (videoFile == null) {
                        showToast("Unable to attach file!");
                        return;
                    }
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", videoFile));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
            }
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            startActivityForResult(cameraIntent, REQ_VIDEO_CAPTURE);

        } else {
            KaPermissionsHelper.requestForPermission(getActivity(), 1234, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * Creates the output file in the user's video folder and returns its Uri, also stored in
     * cameraVideoUri1. It is reached only on API 23 or lower, where the Uri.fromFile branch
     * applies. Any failure is printed, and null is returned.
     */
    private Uri getImageUri() {
        KaMediaUtils.updateExternalStorageState();
        KaMediaUtils.setupAppDir(getActivity(), "video", userData.getId());
        File imageFile = null;
        cameraVideoUri1 = null;
        try {
            imageFile = KaMediaUtils.getOutputMediaFile("video", null);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                cameraVideoUri1 = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", imageFile);
            } else {
                cameraVideoUri1 = Uri.fromFile(imageFile);
            }
            KoreLogger.debugLog(LOG_TAG, "actual file image path" + imageFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cameraVideoUri1;
    }


    /**
     * Names the file "VIDEO_", then a yyyyMMdd_HHmmss time stamp, then ".mp4", inside
     * Pictures/Camera, creating the folder when needed. It returns null when the folder cannot be
     * made. The file itself is not created here; its path is kept in mCurrentPhotoPath for
     * onActivityResult.
     */
    private File createVideoFile() throws IOException {
        String timeStamp = "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Camera");
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            Log.e("Camera", "Oops! Failed create "
                    + "Camera" + " directory");
            return null;
        }
        File image = new File(storageDir.getPath() + File.separator
                + timeStamp + "." + "mp4");
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Handles only RESULT_OK results; a cancelled picker or camera returns silently. Photos and
     * gallery images go straight to the host's sendImage, while videos and files are converted
     * here and uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQ_CAMERA || requestCode == REQ_IMAGE) && resultCode == Activity.RESULT_OK) {
            String filePath = data.getStringExtra("filePath");
            final String fileName = data.getStringExtra("fileName");
            final String thumbnailPath = data.getStringExtra("filePathThumbnail");
            ((KoraMainActivity) getActivity()).sendImage(filePath, fileName, thumbnailPath);
        } else if (requestCode == REQ_VIDEO && resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen video as a "fileUri" parcelable in the extras.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Uri mUri = bundle.getParcelable("fileUri");
                cameraVideoUri1 = mUri;
                processVideoResponse(mUri, false, data);
            }
        } else if (requestCode == REQ_VIDEO_CAPTURE && resultCode == Activity.RESULT_OK) {
            try {
                // Waits 100 ms on the calling thread before the recorded file is read.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                KoreLogger.errorLog(LOG_TAG, "onActivityResult() - Excep: = " + e.getMessage(), e);
            }
            // The remembered absolute path is parsed into a Uri; getPath() on it returns that same
            // path, which processVideoResponse reads because isCaptureVideo is true.
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                cameraVideoUri1 = Uri.parse(mCurrentPhotoPath);
            }

            processVideoResponse(cameraVideoUri1, true, data);
        } else if (requestCode == REQ_FILE && resultCode == Activity.RESULT_OK) {
            // The picker reports the extension in "fileExtn": "mp4" with a Uri takes the video
            // path, "jpg" or "png" takes the image path, and anything else is uploaded as a plain
            // file.
            String mediaExt = data.getStringExtra("fileExtn");
            if (mediaExt != null && mediaExt.equals("mp4") && data.getParcelableExtra("fileUri") != null) {
                Uri videoUri = data.getParcelableExtra("fileUri");
                processVideoResponse(videoUri, false, data);
            } else if (mediaExt != null && (mediaExt.equalsIgnoreCase("jpg") || mediaExt.equalsIgnoreCase("png"))) {
                processImageResponse(data);
            } else {
                String filePath = data.getStringExtra("filePath");
                if (filePath != null) {
                    String fileName = data.getStringExtra("fileName");
                    // The extension is the text after the last dot, so "/docs/report.pdf" gives
                    // "pdf"; a path without a dot yields the whole path.
                    String extension = filePath.substring(filePath.lastIndexOf(".") + 1);
                    String mediaTypeofExtn = BitmapUtils.obtainMediaTypeOfExtn(extension);
                    processFileUpload(fileName, filePath, extension, mediaTypeofExtn, null, null);
                } else {
                    showToast("Unable to attach file!");
                }
            }

        }
    }

    /**
     * Decodes the picked image within 800 by 600 bounds, turns it upright and records landscape or
     * portrait from its final size. The upload is then queued with the image buffer size. When
     * decoding fails, the file is uploaded unchanged with a null orientation, and a null path
     * shows a toast instead.
     */
    private void processImageResponse(Intent data) {
        final String filePath = data.getStringExtra("filePath");
        if (filePath != null) {
            final String fileName = data.getStringExtra("fileName");
            final String thumbnailPath = data.getStringExtra("filePathThumbnail");
            final String extn = filePath.substring(filePath.lastIndexOf(".") + 1);
            Bitmap originalBitmap = BitmapUtils.decodeBitmapFromFile(filePath, 800, 600, false);
            String orientation = null;
            if (null != originalBitmap) {
                try {
                    File compFile = new File(filePath);
                    KoreLogger.debugLog(LOG_TAG, " file.exists() ---------------------------------------- " + compFile.exists());

                    // Writes back onto the picked file itself. The original is replaced by the
                    // decoded, upright bitmap re-encoded as JPEG at compressQualityInt.
                    Bitmap bmp = BitmapUtils.rotateIfNecessary(filePath, originalBitmap);
                    OutputStream fOut = new FileOutputStream(compFile);
                    try {
                        bmp.compress(Bitmap.CompressFormat.JPEG, compressQualityInt, fOut);
                        // An image wider than it is tall counts as landscape; a square image
                        // counts as portrait.
                        orientation = bmp.getWidth() > bmp.getHeight() ? "landscape" : "portrait";
                        fOut.flush();
                    } finally {
                        fOut.close();
                    }

                } catch (Exception e) {
                    KoreLogger.errorLog(LOG_TAG, e.toString());
                }
            }
            long fileMaxSize = getFileMaxSize();
            KoreWorker koreWorker = KoreWorker.getInstance();
            // The Messenger routes results to messagesMediaUploadAcknowledgeHandler, and "AT_"
            // plus the current time in milliseconds gives each task its id.
            koreWorker.addTask(new UploadBulkFile(fileName, filePath, "bearer " + SocketWrapper.getInstance(getActivity()).getAccessToken(), userData.getId(), "workflows", extn, KA_BUFFER_SIZE_IMAGE, new Messenger(messagesMediaUploadAcknowledgeHandler), thumbnailPath, "AT_" + System.currentTimeMillis(), getActivity(), BitmapUtils.obtainMediaTypeOfExtn(extn), SDKConfiguration.Server.KORE_BOT_SERVER_URL, orientation, fileMaxSize, totalFileSize, true));

        } else {
            showToast("Unable to attach file!");
        }

    }

    /**
     * Opens the app's capture and pick screen, where pickType chooses the action. That screen
     * returns filePath, fileName and related extras that onActivityResult reads.
     */
    public void fileBrowsingActivity(final String pickType, int requestCode, String mediaTypeImage) {
        Intent intent = new Intent(getActivity(), KaCaptureImageActivity.class);
        intent.putExtra("pickType", pickType);
        intent.putExtra("fileContext", "message");
        intent.putExtra("mediaType", mediaTypeImage);
        startActivityForResult(intent, requestCode);
    }


    /**
     * Resolves a file path for the video: a captured video uses the Uri path as it is, and a
     * picked one asks the media store. With a path, a thumbnail is made, a play icon is drawn in
     * its centre and the upload is queued. Without a path, the Uri is read as a document; when its
     * type contains "video" it is copied into the app's video folder by SaveVideoTask, which then
     * uploads the copy.
     */
    private void processVideoResponse(Uri videoUri, boolean isCaptureVideo, Intent data) {

        String filePath = isCaptureVideo ? videoUri.getPath() : KaMediaUtils.getRealPath(getActivity(), videoUri);
        if (filePath != null) {
            String fileName = null;
            if (filePath.length() > 0) {
                int fNameStartPos = filePath.lastIndexOf(File.separator) + 1;
                // The name runs from after the last separator to the first dot after it, so
                // "/movies/clip.v1.mp4" gives "clip"; the extension below, taken after the last
                // dot, is "mp4".
                fileName = filePath.substring(fNameStartPos, filePath.indexOf(".", fNameStartPos));
            }

            final String extn = filePath.substring(filePath.lastIndexOf(".") + 1);
            Bitmap videoBitmap;
            // Picked videos get their mini thumbnail from the media store by id; captured ones
            // have it created from the file itself.
            if (!isCaptureVideo) {
                int id = BitmapUtils.getVideoIdFromFilePath(getActivity(), videoUri);
                videoBitmap = MediaStore.Video.Thumbnails.getThumbnail(getActivity().getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);

            } else {
                videoBitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
            }
            Bitmap originalBitmap = null;
            if (videoBitmap == null) {
                originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.videoplaceholder_left);
            } else {
                originalBitmap = videoBitmap;
            }
            Bitmap videoIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_video_play_irc);
            originalBitmap = overlay(originalBitmap, videoIconBitmap);
            String orientation = originalBitmap.getWidth() > originalBitmap.getHeight() ? "landscape" : "portrait";

            // BitmapUtils writes the composed bitmap at compressQualityInt, and the resulting path
            // goes to the uploader as the thumbnail.
            String thumbnailImagePath = BitmapUtils.createImageThumbnailForBulk(originalBitmap, filePath, compressQualityInt);
            String mediaTypeofExtn = BitmapUtils.obtainMediaTypeOfExtn(extn);
            processFileUpload(fileName, filePath, extn, mediaTypeofExtn, thumbnailImagePath, orientation);
        } else {
            try {
                DocumentFile docFile;
                String docFileName = "";
                String docFileType = "";
                docFile = DocumentFile.fromSingleUri(getActivity(), videoUri);
                docFileName = docFile.getName();
                docFileType = docFile.getType();
                if (docFileType != null && docFileType.contains("video")) {
                    KaMediaUtils.setupAppDir(getActivity(), "video", userData.getId());
                    String filePathString = KaMediaUtils.getAppDir() + File.separator + docFileName;
                    SaveVideoTask saveTask = new SaveVideoTask(filePathString, docFileName, videoUri, getActivity());
                    saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            } catch (NoExternalStorageException e) {
                e.printStackTrace();
            } catch (NoWriteAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the current user's attachment preferences, whose size is in megabytes, and caches them
     * in attachment; it returns -1 when none are stored.
     */
    private int getFileLimit() {
        int fileLimit = -1;
        SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(getActivity());
        attachment = sharedPreferenceUtils.getAttachmentPref(userData.getId());
        if (attachment != null) {
            fileLimit = attachment.getSize();
        }
        return fileLimit;
    }

    /**
     * Converts megabytes to bytes in long arithmetic, so 25 gives 26,214,400; -1 passes through
     * unchanged.
     */
    private long getFileMaxSize() {
        long fileSize = getFileLimit();
        if (fileSize != -1) {
            fileSize = fileSize * 1024 * 1024;
        }
        return fileSize;
    }


    /**
     * Used for videos and general files. The chunk size follows the media type through
     * getBufferSize, the same size values are sent as for images, and results arrive at
     * messagesMediaUploadAcknowledgeHandler.
     */
    void processFileUpload(String fileName, String filePath, String extension, String mediaTypeofExtn, String imageThumbnailPath, String orientation) {

        long fileMaxSize = getFileMaxSize();
        KoreWorker koreWorker = KoreWorker.getInstance();
        koreWorker.addTask(new UploadBulkFile(fileName, filePath, "bearer " + SocketWrapper.getInstance(getActivity()).getAccessToken(), userData.getId(), "workflows", extension, getBufferSize(mediaTypeofExtn), new Messenger(messagesMediaUploadAcknowledgeHandler), imageThumbnailPath, "AT_" + System.currentTimeMillis(), getActivity(), mediaTypeofExtn, SDKConfiguration.Server.KORE_BOT_SERVER_URL, orientation, fileMaxSize, totalFileSize, true));
    }

    /**
     * Shows the limit from the stored attachment preferences, reading them first if getFileLimit
     * has not run yet; the same size appears in both the free-plan and the enterprise message.
     */
    private void showFreemiumDialog() {
        if (attachment == null) {
            SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils.getInstance(getActivity());
            attachment = sharedPreferenceUtils.getAttachmentPref(userData.getId());
        }
        FreemiumData freemiumData = new FreemiumData(FreemiumType.alertDialogType);
        freemiumData.message = "File uploads are limited to " + attachment.getSize() + "MB\nunder the Free plan.";
        String msgEnterprise = "File uploads are limited to " + attachment.getSize() + "MB\nunder the Enterprise Plan";
        Freemium freemium = new Freemium(getActivity(), freemiumData, null);
        freemium.showFreemiumDialog(true, msgEnterprise);
    }

    /**
     * Builds a media name from the component type and the current time, such as "video_" followed
     * by the milliseconds; any type other than image or video gets "doc_".
     */
    private String getComponentId(String componentType) {
        String componentName = null;
        if (componentType.equalsIgnoreCase("image")) {
            componentName = "image_" + System.currentTimeMillis();
        } else if (componentType.equalsIgnoreCase("video")) {
            componentName = "video_" + System.currentTimeMillis();
        } else {
            componentName = "doc_" + System.currentTimeMillis();
        }
        return componentName;
    }

    /*Handler for Media upload& Acknowledgement*/
    Handler messagesMediaUploadAcknowledgeHandler = new Handler() {
        // Handles messages from the upload tasks. An over-limit flag shows the plan dialog and
        // ends there. Otherwise "success" counts as true when absent: the file size is added to
        // totalFileSize, and a map with name, type, id, local path, extension and thumbnail URL is
        // handed to the host's mediaAttachment. On failure, the message key is shown as a toast
        // when it is present.
        @Override
        public synchronized void handleMessage(Message message) {
            Bundle bundle = message.getData();

            boolean isFileUploadMoreThanLimit = bundle.getBoolean("isFileSizeMore", false);

            if (isFileUploadMoreThanLimit) {
                //showing freemium dialog to user for uploading file more thn limit
                showFreemiumDialog();
            } else {
                boolean success = bundle.getBoolean("success", true);
                String fileId = null, filePath = null, error_msz_key, fileName, thumbnailURL, fileType, fileExtn, fileSize;

                if (success) {
                    long currentBuffer = bundle.getLong("fileSizeBytes");
                    totalFileSize = totalFileSize + currentBuffer;
                    filePath = bundle.getString("filePath");
                    fileExtn = bundle.getString("fileExtn");
                    fileId = bundle.getString("fileId");
                    fileName = bundle.getString("fileName");
                    fileType = bundle.getString("componentType");
                    thumbnailURL = bundle.getString("thumbnailURL");
                    String orientation = bundle.getString("orientation");
                    String description = null;
                    if (bundle.getString("componentDescription") != null) {
                        description = bundle.getString("componentDescription").toString();
                    }
                    HashMap<String, Object> componentData = null;
                    if (bundle.getSerializable("componentData") != null) {
                        componentData = (HashMap<String, Object>) bundle.getSerializable("componentData");
                    }
                    fileSize = bundle.getString("fileSize");

                    String mediaType = BitmapUtils.getAttachmentType(fileType);
                    KoreComponentModel koreComponentModel = new KoreComponentModel();
                    koreComponentModel.setMediaType(mediaType);
                    HashMap<String, Object> compMap = new HashMap<>(1);
                    compMap.put("fileName", fileName);
                    koreComponentModel.setComponentData(compMap);
                    koreComponentModel.setMediaFileName(getComponentId(fileType));
                    koreComponentModel.setMediaFilePath(filePath);
                    koreComponentModel.setFileSize(fileSize);
                    koreComponentModel.setMediafileId(fileId);

                    koreComponentModel.setMediaThumbnail(thumbnailURL);

                    // Video names get their extension back because processVideoResponse and
                    // SaveVideoTask cut it off. For fileName "clip" and extension "mp4" the name
                    // is "clip.mp4"; other types keep the name they were given.
                    String name = fileName + (FileUtils.VideoTypes().contains(fileExtn) ? "." + fileExtn : "");

                    HashMap<String , String> map = new HashMap<>();
                    map.put("fileName", name);
                    map.put("fileType", fileType);
                    map.put("fileId", fileId);
                    map.put("localFilePath",filePath);
                    map.put("fileExtn",fileExtn);
                    map.put("thumbnailURL",thumbnailURL);

                    ((KoraMainActivity)getActivity()).mediaAttachment(map);

                } else {
                    error_msz_key = bundle.getString("error_msz_key");
                    if (!TextUtils.isEmpty(error_msz_key)) {
                        showToast(error_msz_key);

                    }
                }
            }
        }
    };

    /**
     * Upload chunk sizes in bytes: 512 KiB for images, 1 MiB for video and documents, 20 KiB for
     * audio.
     */
    private static final int KA_BUFFER_SIZE_IMAGE = 524288;
    private static final int KA_BUFFER_SIZE_VIDEO = 1048576;
    private static final int KA_BUFFER_SIZE_AUDIO = 20480;
    private static final int KA_BUFFER_SIZE_DOC = 1048576;

    /**
     * Any media type other than image, video or audio, such as a document, gets the document size.
     */
    int getBufferSize(String mediaType) {
        int bufferSize = KA_BUFFER_SIZE_DOC;
        switch (mediaType) {
            case "image":
                bufferSize = KA_BUFFER_SIZE_IMAGE;
                break;
            case "video":
                bufferSize = KA_BUFFER_SIZE_VIDEO;
                break;
            case "audio":
                bufferSize = KA_BUFFER_SIZE_AUDIO;
                break;
        }
        return bufferSize;
    }

    /**
     * Returns a new bitmap the size of bmp1 with bmp2 drawn centred on it. For a 320 by 240
     * thumbnail and a 64 by 64 icon, the icon lands at (128, 88). Neither input is modified.
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        int width = bmp1.getWidth();
        int height = bmp1.getHeight();

        int width2 = bmp2.getWidth();
        int height2 = bmp2.getHeight();

        Bitmap bmOverlay = Bitmap.createBitmap(width, height, bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, (float) ((0.5 * width) - (0.5 * width2)), (float) ((0.5 * height) - (0.5 * height2)), null);
        return bmOverlay;
    }

    public View getMainContainer() {
        return mainContainer;
    }

    /**
     * Requests up to 100 contacts matching the filter text, starting at the given offset. A
     * response is used only if the request was not cancelled in the meantime. Errors hide the list
     * and show an error toast.
     */
    private void getContacts(int offset, String filterQuestion) {
        getContactsRequest = new GetContactsRequest(UserDataManager.getAuthData().getAccessToken(), UserDataManager.getUserData().getId(), "", 100, offset, filterQuestion, false, new retrofit2.Callback<KaRestResponse.ContactList>() {
            @Override
            public void onResponse(Call<KaRestResponse.ContactList> call, Response<KaRestResponse.ContactList> response) {
                if (response.isSuccessful() && !getContactsRequest.getContactsReq().isCanceled()) {
                    KaRestResponse.ContactList contactList = response.body();
                    createOrUpdateMentionAdapter(contactList, null, true);
                } else {
                    toggleMentionListVisibility(false);
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<KaRestResponse.ContactList> call, Throwable t) {
                showErrorToast(t);
                toggleMentionListVisibility(false);
            }
        });
        getContactsRequest.loadDataFromNetwork();
    }

    /**
     * Reuses the attached adapter when it has the needed type, and replaces it otherwise. One or
     * two entries get 64 dp each plus 30 dp, so two entries with dp1 = 3 give 2 × 192 + 90 = 474
     * pixels, scrolled to the last entry. Three or more use maxHeight and scroll to position 2,
     * and none hides the list.
     */
    private void createOrUpdateMentionAdapter(KaRestResponse.ContactList contactList, ArrayList<String> adapterList, boolean setForContacts) {
        if (setForContacts) {
            if (mentionsList.getAdapter() != null && !(mentionsList.getAdapter() instanceof ListedMembersAdapter)) {
                mentionsList.setAdapter(null);
            }
            ListedMembersAdapter mentionsAdapter;
            if (mentionsList.getAdapter() == null) {
                mentionsAdapter = new ListedMembersAdapter(getContext());
            } else {
                mentionsAdapter = (ListedMembersAdapter) mentionsList.getAdapter();
            }
            mentionsList.setAdapter(mentionsAdapter);
            mentionsAdapter.setContactsTeamsHolders(contactList);
            mentionsAdapter.notifyDataSetChanged();
            if (contactList.size() < 3 && contactList.size() > 0) {
                ViewGroup.LayoutParams params = mentionsList.getLayoutParams();
                params.height = (contactList.size()*(64*dp1))+(30*dp1);
                mentionsList.smoothScrollToPosition(contactList.size() - 1);
                toggleMentionListVisibility(true);
            } else if (contactList.size() > 0) {
                ViewGroup.LayoutParams params = mentionsList.getLayoutParams();
                params.height = maxHeight;
                mentionsList.smoothScrollToPosition(2);
                toggleMentionListVisibility(true);
            } else {
                toggleMentionListVisibility(false);
            }
        } else {
            if (mentionsList.getAdapter() != null && !(mentionsList.getAdapter() instanceof ListedUtteranceAdapter)) {
                mentionsList.setAdapter(null);
            }
            ListedUtteranceAdapter mentionsAdapter;
            if (mentionsList.getAdapter() == null) {
                mentionsAdapter = new ListedUtteranceAdapter(getContext());
            } else {
                mentionsAdapter = (ListedUtteranceAdapter) mentionsList.getAdapter();
            }
            mentionsList.setAdapter(mentionsAdapter);
            mentionsAdapter.setUtteranceList(adapterList);
            mentionsAdapter.notifyDataSetChanged();
            if (adapterList.size() < 3 && adapterList.size() > 0) {
                ViewGroup.LayoutParams params = mentionsList.getLayoutParams();
                params.height = (adapterList.size()*(64*dp1))+(30*dp1);
                mentionsList.smoothScrollToPosition(adapterList.size() - 1);
                toggleMentionListVisibility(true);
            } else if (adapterList.size() > 0) {
                ViewGroup.LayoutParams params = mentionsList.getLayoutParams();
                params.height = maxHeight;
                mentionsList.smoothScrollToPosition(2);
                toggleMentionListVisibility(true);
            } else {
                toggleMentionListVisibility(false);
            }
        }
    }

    private void bindAdapterListener() {
        mentionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (mentionsList.getAdapter() instanceof ListedMembersAdapter) {
                        ListedMembersAdapter membersAdapter = (ListedMembersAdapter) mentionsList.getAdapter();
                        KoreContact contact = membersAdapter.getItem(position);
                        String mentionName = contact.getEmailId() + " ";
                        String suffix = composer.getText().toString().substring(index);
                        if (suffix.contains(token)) {
                            suffix = suffix.replace(token, mentionName);
                        }
                        String text = composer.getText().toString().substring(0, index);
                        text = String.format("%s%s", text, suffix);
                        composer.setText(text);
                        composer.setSelection(index + mentionName.length());


                    } else if (mentionsList.getAdapter() instanceof ListedUtteranceAdapter) {
                        ListedUtteranceAdapter messagesAdapter = (ListedUtteranceAdapter) mentionsList.getAdapter();
                        String utterance = messagesAdapter.getItem(position);
                        composer.setText(utterance + " ");
                        composer.setSelection(composer.getText().length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private View getViewForObject(KoreContact object) {

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.contacts_span_item, (ViewGroup) composer.getParent(), false);
        final TextView textView = (TextView) view.findViewById(R.id.name);
        textView.setText(object.getDisplayName().startsWith("#") ? object.getDisplayName() : "@" + object.getDisplayName().replaceAll("\\s+", ""));
        return view;
    }


    public void setTtsUpdate(TTSUpdate ttsUpdate) {
        this.ttsUpdate = ttsUpdate;
    }

    /**
     * The help button opens the host's bottom sheet. Continue ends the try-out: it hides the arrow
     * and button, ends onboarding while restoring the hidden compose views, and reports
     * showAfterOnboard(false).
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgHelp) {
            ((KoraMainActivity) getActivity()).launchBottomSheetDialog();
        } else if (v.getId() == R.id.continueButton) {
            handleTryOutEndAction(false);
            endOnboardAction(true);
            composeFooterInterface.showAfterOnboard(false);

        }
    }

    /**
     * Leaves onboarding: it sends "Start over" through the host, makes the composer editable
     * again, re-enables send and help, and clears the text. The flag is cleared before
     * mentionsContainerVisibility runs, so that call takes its non-onboarding branch and only
     * hides the containers. With disabledOnboard, the views hidden by handleTryOutEndAction(true)
     * are shown again.
     */
    private void endOnboardAction(boolean disabledOnboard) {
        downHandImageVisiblity(View.GONE);
        closeTV.setVisibility(View.GONE);
        composer.setHint(getResources().getString(R.string.say_something));
        ((KoraMainActivity) getActivity()).onSendClick("Start over", true);
        composer.setFocusableInTouchMode(true);
        composer.setFocusable(true);
        setForOnboard(false);
        imgSend.setEnabled(true);
        imgHelpView.setEnabled(true);
        mentionsContainerVisibility(false, "", "", "", false);
        composer.setText("");
        if (disabledOnboard) {
            _view.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.VISIBLE);
        }
    }


    private void keyBoardAction() {
        animateLayoutVisible();
    }

    private void showComposeBarOnly() {
        animateLayoutVisible();
    }

    /**
     * Shows the compose area and the panel strip at once, then re-evaluates the suggestion list
     * for the current text.
     */
    private void animateLayoutVisible() {
        mainContainer.setVisibility(View.VISIBLE);
        pannel_container.setVisibility(View.VISIBLE);
        checkMentionVisibleConditions();
    }

    /**
     * Slides the quick replies in or out over 500 ms; the visibility itself is set immediately.
     */
    public void animateViewQuickReply(boolean showQuickReply) {
        if (quickReplyView != null) {
            if (showQuickReply && !quickReplyView.getRecyclerVisibility()) {
                quickReplyView.animate().translationY(0).alpha(1.0f).setDuration(500).setListener(null);
                quickReplyView.setVisibility(View.VISIBLE);
            } else {
                quickReplyView.animate().translationY(quickReplyView.getHeight()).setDuration(500).setListener(null);
                quickReplyView.setVisibility(View.GONE);
            }
        }
    }

    public void setComposerText(String query) {
        if (composer != null) {
            composer.setText(query);
            composer.setSelection(composer.getText().length());
        }
    }


    /**
     * Without animation, the text is set and the cursor is placed at its end. With animation, the
     * composer types the text, composeTextCompletionListener runs when it finishes, and the cursor
     * is left alone. A hidden compose area is shown in either case.
     */
    public void setTextInComposer(String message, boolean addAnimation) {
        if (!addAnimation) {
            composer.setText(message);
        } else {
            composer.setListener(composeTextCompletionListener);
            composer.setCharacterDelay(1);
            composer.animateText(message);
        }
        if (mainContainer.getVisibility() == View.GONE) {
            mainContainer.setVisibility(View.VISIBLE);
            pannel_container.setVisibility(View.VISIBLE);
            checkMentionVisibleConditions();

        }
        if (!addAnimation) {
            composer.setSelection(message.length());
        }
    }

    public void setFocusToCompose() {
        composer.requestFocus();
        composer.setSelection(composer.getText().length());
        AppUtils.showHideVirtualKeyboard(getActivity(), composer, true);
    }

    /**
     * isEXpanded stops repeated expansion while the panel is open; isTaskStarted allows only one
     * scheduled collapse at a time.
     */
    boolean isEXpanded = false;
    boolean isTaskStarted = false;

    /**
     * The first scroll expands the panel and schedules a collapse two seconds later that restores
     * the header state from headerstatevisible. Scrolling within those two seconds changes
     * nothing, and the next scroll after the collapse starts the cycle again. The composer also
     * loses focus.
     */
    private void resize(boolean size) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pannel_container.getLayoutParams();
        if (pannelAdapter != null && !isEXpanded) {
            Log.d("IKIDO", "Exedit_textpand called");
            isEXpanded = true;
            pannelAdapter.setExpanded(true, size);
            expandPanelView(true);
        }

        if (isEXpanded && !isTaskStarted) {
            isTaskStarted = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pannelAdapter != null) {
                        Log.d("IKIDO", "collapse called");
                        pannelAdapter.setExpanded(headerstatevisible, false);
                        expandPanelView(false);
                        isEXpanded = false;
                    }
                    isTaskStarted = false;
                }
            }, 2000);
            composer.clearFocus();
        }
    }

    /**
     * Expanding uses the expanded_panel_height dimension and a top margin of -45 pixels, shifting
     * the panel up. Collapsing wraps the content and sets the margin back to 0 on the same
     * parameters object.
     */
    private void expandPanelView(boolean expand) {
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) pannel_container.getLayoutParams();
        if (expand) {
            params1.height = (int) getResources().getDimension(R.dimen.expanded_panel_height);
            params1.topMargin = -45;
            pannel_container.setLayoutParams(params1);
            pannel_container.setExpanded(true, true);
        } else {
            params1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            pannel_container.setLayoutParams(params1);
            params1.topMargin = 0;
            pannel_container.setExpanded(true);
        }
    }

    public void requestFocusForView() {
        if (composer != null) {
            composer.requestFocus();
        }
    }


    /**
     * Span that shows a contact as a view chip while keeping the contact object reachable through
     * getToken.
     */
    public class TokenImageSpan extends ViewSpan {
        private KoreContact token;
        private View spanView;

        public TokenImageSpan(View d, KoreContact value) {
            super(d);
            this.token = value;
            setViewOfSpan(d);
        }

        public Object getToken() {
            return this.token;
        }

        public View getViewOfSpan() {
            return spanView;
        }

        public void setViewOfSpan(View view) {
            this.spanView = view;
        }
    }


    /**
     * Replaces a range of text with a drawn View: getSize reserves its width and enough line
     * height, and draw renders it there.
     */
    private class ViewSpan extends ReplacementSpan {
        protected View view;

        public ViewSpan(View v) {
            view = v;
        }

        private void prepView() {
            // This is needed to ensure the bounds of our View
            view.measure(0 - dToP(30), dToP(200));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        /**
         * Converts dp to pixels with rounding; at density 2.0, 30 dp gives 60.
         */
        private int dToP(int dima) {
            return (int) (dima * getActivity().getResources().getDisplayMetrics().density + 0.5f);
        }

        /**
         * The view is measured and laid out again before each draw, then drawn vertically centred
         * between top and bottom.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start,
                         int end, float x, int top, int y, int bottom, Paint paint) {
            // We need to do this here because our locations change during edits
            prepView();
            canvas.save();
            // Worked example: top 0, bottom 100 and a view 60 pixels high give transY 20, so the
            // view is translated to y = 100 - 60 - 20 = 20, leaving 20 pixels above and below.
            int transY = (bottom - top - view.getBottom()) / 2;
            canvas.translate(x, bottom - view.getBottom() - transY);
            view.draw(canvas);
            canvas.restore();
        }

        /**
         * When the view is taller than the text, the line metrics are widened by the difference,
         * half above and the rest below. A 50-pixel view over 40 pixels of text adds 5 on each
         * side; with a difference of 11, the descent gets 6. The width returned is the view's
         * right edge, which equals its measured width because it is laid out at 0.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start,
                           int end, Paint.FontMetricsInt fontMetricsInt) {
            // We need to prep here to properly establish size
            prepView();
            // If requested, extend the upper and lower bounds to suit our Views demands
            if (fontMetricsInt != null) {
                int hDist = (view.getMeasuredHeight() - (fontMetricsInt.descent - fontMetricsInt.ascent));
                if (hDist > 0) {
                    int d2 = hDist / 2;
                    fontMetricsInt.descent += hDist - d2;
                    fontMetricsInt.ascent -= d2;
                    fontMetricsInt.bottom += hDist - d2;
                    fontMetricsInt.top -= d2;
                }
            }
            return view.getRight();
        }
    }

    public ComposeFooterInterface getComposeFooterInterface() {
        return composeFooterInterface;
    }

    public void setComposeFooterInterface(ComposeFooterInterface composeFooterInterface) {
        this.composeFooterInterface = composeFooterInterface;
    }

    /**
     * Only makes the compose bar and the panel strip visible; no section state is kept here.
     */
    public void setSectionSelected() {
        animateLayoutVisible();
    }

    /**
     * Does nothing until setFormActionsIntoFooter has created the form-action view.
     */
    public void toggleVisibilityForFormActions(boolean visibility) {
        int visiblity = visibility ? View.VISIBLE : View.GONE;
        if (formActionView != null && formActionView.getVisibility() != visiblity) {
            formActionView.setVisibility(visiblity);
        }
    }

    public InvokeGenericWebViewInterface getInvokeGenericWebViewInterface() {
        return invokeGenericWebViewInterface;
    }

    public void setInvokeGenericWebViewInterface(InvokeGenericWebViewInterface invokeGenericWebViewInterface) {
        this.invokeGenericWebViewInterface = invokeGenericWebViewInterface;
    }

    /**
     * With isDestroy, the quick-reply view is emptied, hidden and forgotten, so the next
     * setQuickRepliesIntoFooter builds a new one; the footer container is hidden too.
     */
    public void toggleVisibilityForQuickReply(boolean visibility, boolean isDestroy) {
        int visiblity = visibility ? View.VISIBLE : View.GONE;
        if (quickReplyView != null && quickReplyView.getVisibility() != visiblity) {
            quickReplyView.setVisibility(visiblity);
        }
        if (isDestroy && quickReplyView != null) {
            // Reset the view
            quickReplyView.populateQuickReplyView(null);
            quickReplyView.setVisibility(View.GONE);
            quickReplyView = null;
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Quick replies exist only for the "quick_replies" template. The view is created on first use
     * and inserted at the top of the footer, and later payloads repopulate it when they carry
     * replies. It is then shown or hidden according to whether any replies came. Null-pointer and
     * argument errors are printed and ignored.
     */
    public void setQuickRepliesIntoFooter(PayloadInner inner) {
        try {
            ArrayList<QuickReplyTemplate> replies = getQuickReplies(inner);
            if (quickReplyView == null && getContext() != null) {
                quickReplyView = ViewProvider.getQuickReplyView(getContext(), replies, composeFooterInterface, invokeGenericWebViewInterface);
                if (quickReplyView != null) {
                    container.setVisibility(View.VISIBLE);
                    container.addView(quickReplyView, 0);
                }
            } else {
                if (replies != null && replies.size() > 0) {
                    container.setVisibility(View.VISIBLE);
                    quickReplyView.populateQuickReplyView(replies);
                }
            }
            toggleVisibilityForQuickReply((replies != null && replies.size() > 0), false);
        } catch (NullPointerException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<QuickReplyTemplate> getQuickReplies(PayloadInner inner) {
        return (inner != null && "quick_replies".equalsIgnoreCase(inner.getTemplate_type())) ? inner.getQuick_replies() : null;
    }

    /**
     * An open-form action with at least one entry opens its first action through the footer
     * interface and skips the view. Otherwise the form-action view is created or repopulated the
     * same way as the quick replies, and shown only when actions exist.
     */
    public void setFormActionsIntoFooter(PayloadInner inner) {
        try {
            ArrayList<FormActionTemplate> actions = getFormActions(inner);
            if (actions != null && BundleConstants.FORM_TYPE_OPEN_FORM.equalsIgnoreCase(inner.getActionType()) && actions.size() > 0) {
                composeFooterInterface.onFormActionButtonClicked(actions.get(0));
                return;
            }
            if (formActionView == null && getContext() != null) {
                formActionView = ViewProvider.getFormActionView(getContext(), actions, composeFooterInterface);
                if (formActionView != null) {
                    container.setVisibility(View.VISIBLE);
                    container.addView(formActionView, 0);
                }
            } else {
                if (actions != null && actions.size() > 0) {
                    container.setVisibility(View.VISIBLE);
                    formActionView.populateFormActionView(actions);
                }
            }
            if (formActionView != null) {
                if (actions != null && actions.size() > 0) {
                    formActionView.setVisibility(View.VISIBLE);
                } else {
                    formActionView.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<FormActionTemplate> getFormActions(PayloadInner inner) {
        return (inner != null && "form_actions".equalsIgnoreCase(inner.getTemplate_type())) ? inner.getForm_actions() : null;
    }

    public void setPlaceHolderText(String msg) {
        if (composer != null) {
            composer.setHint(msg);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Loads the panel strip with retries, sending the user id, the access token passed through
     * Utils.ah and the device time zone. Callbacks that arrive after the fragment is detached or
     * removed are ignored. On success the strip is rebuilt. On an error response or a failure,
     * panels already shown stay, and the "oops" text appears only when the strip is empty.
     */
    public void getPanelData(String pannelName, boolean isFromPresence) {
        Call<PanelResponseData> call = KaRestBuilder.getKaRestAPI().getPannelData(userData.getId(), Utils.ah(authData.accessToken), TimeZone.getDefault().getID());
        KaRestAPIHelper.enqueueWithRetry(call, new retrofit2.Callback<PanelResponseData>() {
            @Override
            public void onResponse(Call<PanelResponseData> call, Response<PanelResponseData> response) {
                if (isDetached() || !isAdded()) {
                    return;
                }
                if (response != null && response.isSuccessful()) {
                    progressBarPanel.setVisibility(View.GONE);
                    pannel_recycler.setVisibility(View.VISIBLE);
                    updatePannelData(response.body(), pannelName, isFromPresence);
                } else {
                    progressBarPanel.setVisibility(View.GONE);
                    // A token the server no longer takes (401 or 410) ends the session, as the cards do.
                    if (response != null && (response.code() == 401 || response.code() == 410))
                        KoreEventCenter.post(new OnTokenExpired());

                    if (pannelAdapter != null && pannelAdapter.getItemCount() > 0) {
                        emptyPanelView.setVisibility(View.GONE);
                    } else {
                        emptyPanelView.setText(getString(R.string.oops));
                        emptyPanelView.setTypeface(KaFontUtils.getCustomTypeface("regular", getActivity()));
                        emptyPanelView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<PanelResponseData> call, Throwable t) {
                if (isDetached() || !isAdded()) {
                    return;
                }
                progressBarPanel.setVisibility(View.GONE);
                if (pannelAdapter != null && pannelAdapter.getItemCount() > 0) {
                    emptyPanelView.setVisibility(View.GONE);
                } else {
                    emptyPanelView.setText(getString(R.string.oops));
                    emptyPanelView.setTypeface(KaFontUtils.getCustomTypeface("regular", getActivity()));
                    emptyPanelView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns the first visible panel item view, or null when there is none or the lookup fails.
     */
    public View getPannel_recyclerItem() {
        try {
            return pannel_recycler.getChildAt(0);
        } catch (Exception e) {
            return null;
        }

    }

    public RecyclerView getPannel_recycler() {
        return pannel_recycler;
    }

    /**
     * Header state last set by setHeaderVisiblity; the delayed collapse in resize restores it.
     */
    private boolean headerstatevisible;

    public void setHeaderVisiblity(boolean statevisible) {
        if (pannelAdapter != null) {
            pannelAdapter.setExpanded(statevisible, false);
        }
        headerstatevisible = statevisible;

    }

    public void didTapButton(View button) {
        final Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2,
                20);
        myAnim.setInterpolator(interpolator);
    }

    /**
     * Damped bounce curve 1 - e^(-t / amplitude) × cos(frequency × t), which starts at 0 and
     * settles toward 1. With amplitude 0.2 and frequency 20, t = 1 gives about 1 - 0.0067 × 0.41 ≈
     * 0.997.
     */
    class MyBounceInterpolator implements Interpolator {
        private double mAmplitude = 1;
        private double mFrequency = 10;

        MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        @Override
        public float getInterpolation(float time) {
            return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }

    /**
     * A response with panels replaces the adapter. When a panel with the requested name exists, an
     * automatic opening is scheduled 700 ms later. That run stops if the context is gone or the
     * user is not onboarded. Otherwise it opens the panel when shouldShowHome is set, no try-now
     * overlay is running, and either the load did not come from presence or the host's
     * getBottomSheetState() is false. A response without panels shows the empty view.
     */
    private void updatePannelData(PanelResponseData pannelData, String pannelName, boolean isFromPresence) {
        if (pannelData != null && pannelData.getPanels() != null && pannelData.getPanels().size() > 0) {
            emptyPanelView.setVisibility(View.GONE);
            pannelAdapter = new PannelAdapter(getActivity(), pannelData, this);
            pannel_recycler.setAdapter(pannelAdapter);
            PanelBaseModel model = getHomeModelData(pannelData,pannelName);
            if (model != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getContext() == null || !SharedPreferenceUtils.getInstance(getContext()).getKeyValue("is_on_boarded", false))
                            return;

                        if ((shouldShowHome && (!isFromPresence || !((KoraMainActivity) getActivity()).getBottomSheetState())) && !((KoraMainActivity) getActivity()).isTryNowOverlayGoingOn()){
                            ((KoraMainActivity) getActivity()).onPanelClicked(model, isFirstLaunch, isFromPresence);
                        }
                        // Both flags change on every run that passes the onboarding check, whether
                        // or not the panel was opened.
                        isFirstLaunch = !isFirstLaunch;
                        shouldShowHome = true;
                    }
                    }, 700);
            }
        } else {
            emptyPanelView.setTypeface(KaFontUtils.getCustomTypeface("regular", getActivity()));
            emptyPanelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the first panel whose name matches, ignoring case, marks it clicked and wraps it in a
     * model. An unmatched name returns null, so nothing is opened.
     */
    private PanelBaseModel getHomeModelData(PanelResponseData pannelData, String pannel) {
        if (pannelData != null && pannelData.getPanels() != null && pannelData.getPanels().size() > 0) {
            for (PanelResponseData.Panel panel : pannelData.getPanels()) {
                if (panel != null && panel.getName() != null && panel.getName().equalsIgnoreCase(pannel)) {
                    PanelBaseModel model = new PanelBaseModel();
                    panel.setItemClicked(true);
                    model.setData(panel);
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Hides the suggestion and narrator containers and the keyboard, then posts the host's panel
     * opening as a later message on this thread's looper.
     */
    @Override
    public void onPanelClicked(final PanelBaseModel pModel) {
        if (getActivity() != null) {
            disableMentionContainer(false);
            AppUtils.showHideVirtualKeyboard(getActivity(), composer, false);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ((KoraMainActivity) getActivity()).onPanelClicked(pModel, false, false);
                }
            });
        }
    }

    /**
     * True only when a quick-reply view exists and is not GONE; INVISIBLE counts as shown.
     */
    public boolean isShowQuickReplay() {

        if (quickReplyView == null) {
            return false;
        }

        return quickReplyView.getVisibility() != View.GONE;

    }

    /**
     * True only when the typing-indicator row exists and is not GONE.
     */
    public boolean isShowTypingIndicator() {

        if (typing_indicator_root == null) {
            return false;
        }
        return typing_indicator_root.getVisibility() != View.GONE;

    }

    /**
     * Copies a picked video from its content Uri into the app's folder on a pool thread, then
     * uploads the copy in onPostExecute. The context is held through a WeakReference so the task
     * does not keep the activity alive.
     */
    private class SaveVideoTask extends AsyncTask<String, String, String> {

        private String filePath;
        private String fileName;
        private Uri fileUri;
        private WeakReference<Context> mContext;

        SaveVideoTask(String filePath, String fileName, Uri videoUri, Context context) {
            this.filePath = filePath;
            this.fileName = fileName;
            this.fileUri = videoUri;
            this.mContext = new WeakReference<>(context);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Raises this thread's priority slightly above normal for the copy.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
            InputStream is = null;
            BufferedOutputStream bos = null;
            // Without a path or a live context nothing is copied, and the path is still returned
            // for onPostExecute to check.
            if (filePath != null && mContext.get() != null) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(filePath);
                    bos = new BufferedOutputStream(fos);
                    is = mContext.get().getContentResolver().openInputStream(fileUri);
                    byte[] buf = new byte[8192];
                    int len = 0;
                    // read returns -1 at the end of the stream; a null stream from the resolver
                    // copies nothing.
                    while (is != null && (len = is.read(buf)) >= 0) {
                        bos.write(buf, 0, len);
                    }
                    bos.flush();
                } catch (Exception ex) {
                    KoreLogger.errorLog(LOG_TAG, ex.toString());
                    return null;
                } finally {
                    if (fos != null) {
                        try {
                            // Syncing forces the written bytes to the storage device before the
                            // upload reads the file; closing bos also closes fos.
                            fos.getFD().sync();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return filePath;
        }

        @Override
        protected void onPostExecute(String filePath) {
            // The upload below reads the fragment's activity, so nothing is sent once it is detached.
            if (filePath != null && mContext.get() != null && isAdded()) {
                // The name and extension are derived from the copied path in the same way as in
                // processVideoResponse.
                if (filePath.length() > 0) {
                    int fNameStartPos = filePath.lastIndexOf(File.separator) + 1;
                    fileName = filePath.substring(fNameStartPos, filePath.indexOf(".", fNameStartPos));
                }
                final String extn = filePath.substring(filePath.lastIndexOf(".") + 1);
                Bitmap videoBitmap = null;
                int id = 0;
                try {
                    // A SecurityException leaves id at 0; a null thumbnail then falls back to the
                    // placeholder image.
                    id = BitmapUtils.getVideoIdFromFilePath(mContext.get(), fileUri);
                } catch (SecurityException e) {
                    //no-op
                }
                Bitmap videoIconBitmap = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.btn_video_play_irc);
                videoBitmap = MediaStore.Video.Thumbnails.getThumbnail(mContext.get().getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
                Bitmap originalBitmap = null;
                if (videoBitmap == null) {
                    originalBitmap = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.videoplaceholder_left);
                } else {
                    originalBitmap = videoBitmap;
                }

                originalBitmap = overlay(originalBitmap, videoIconBitmap);
                String orientation = originalBitmap.getWidth() > originalBitmap.getHeight() ? "landscape" : "portrait";
                String thumbnailImagePath = BitmapUtils.createImageThumbnailForBulk(originalBitmap, filePath, compressQualityInt);
                String mediaTypeofExtn = BitmapUtils.obtainMediaTypeOfExtn(extn);
                processFileUpload(fileName, filePath, extn, mediaTypeofExtn, thumbnailImagePath, orientation);
            }
        }
    }
}
