package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.KaWidgetBaseAdapterNew;
import com.cynovik.ai.koreassistant.application.ExtendedDataHolder;
import com.cynovik.ai.koreassistant.events.HelpDissmissEvent;
import com.cynovik.ai.koreassistant.events.ReorderEvent;
import com.cynovik.ai.koreassistant.fcm.FCMManager;
import com.cynovik.ai.koreassistant.fragments.HelpBottomSheetFragment;
import com.cynovik.ai.koreassistant.fragments.KoraMainComposeFragment;
import com.cynovik.ai.koreassistant.listeners.ChildToActivityActions;
import com.cynovik.ai.koreassistant.listeners.HelpDataLoadListener;
import com.cynovik.ai.koreassistant.managers.KoraChatAdapter;
import com.cynovik.ai.koreassistant.managers.KoraChatAdapterMediatorImpl;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.ai.koreassistant.models.PanelBaseModel;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.PushNotificationUtils;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.ai.koreassistant.views.SiriWaveView;
import com.cynovik.ai.koreassistant.views.widgetviews.CustomBottomSheetBehavior;
import com.cynovik.ai.koreassistant.websocket.KoraPresenceWrapper;
import com.cynovik.korelib.events.OnTokenExpired;
import com.cynovik.korelib.events.ShootUtteranceEvent;
import com.cynovik.korelib.managers.BotDataPersistManager;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.restresponse.ServerBotMsgResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kore.botssdk.adapter.DissMissBaseSheet;
import kore.botssdk.cache.PanelDataLRUCache;
import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.events.EntityEditEvent;
import kore.botssdk.events.SetStateOfPanel;
import kore.botssdk.events.SocketDataTransferModel;
import kore.botssdk.listener.BaseSocketConnectionManager;
import kore.botssdk.listener.ComposeFooterInterface;
import kore.botssdk.listener.InvokeGenericWebViewInterface;
import kore.botssdk.listener.SocketChatListener;
import kore.botssdk.models.BaseBotMessage;
import kore.botssdk.models.BotResponse;
import kore.botssdk.models.FormActionTemplate;
import kore.botssdk.models.PayloadInner;
import kore.botssdk.models.PayloadOuter;
import kore.botssdk.models.Widget;
import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.speech.GoogleVoiceTypingDisabledException;
import kore.botssdk.speech.SpeechListener;
import kore.botssdk.utils.Constants;
import kore.botssdk.utils.Utils;
import kore.botssdk.utils.WidgetViewMoreEnum;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen, where the user chats with the assistant: the conversation, the compose bar
 * under it, and the bot socket's state in the toolbar. It opens with the earlier conversation from
 * the bot server once the socket is up.
 */
public class KoraMainActivity extends KaAppCompatActivity implements ComposeFooterInterface, InvokeGenericWebViewInterface, ChildToActivityActions {
    private static final int REQ_MICROPHONE = 1244;
    private static final int HISTORY_PAGE_SIZE = 20;
    private static final long RECONNECT_DELAY_MS = 3000;

    private final Gson gson = new Gson();
    private final Handler handler = new Handler();
    private KoraMainComposeFragment composeFragment;
    private KoraChatAdapterMediatorImpl chatMediator;
    private RecyclerView chatList;
    private Toolbar toolbar;
    private boolean historyLoaded;
    private SiriWaveView audioWave;
    private SpeechRecognizer speechRecognizer;
    // The last text speech recognition put in the composer.
    private String recognisedText;
    private HelpBottomSheetFragment helpSheet;
    private CustomBottomSheetBehavior<LinearLayout> helpBehavior;
    private RecyclerView widgetList;
    private CustomBottomSheetBehavior<LinearLayout> panelBehavior;

    private final SocketChatListener chatListener = new SocketChatListener() {
        @Override
        public void onMessage(BotResponse botResponse) {
            addMessage(botResponse);
        }

        @Override
        public void onMessage(SocketDataTransferModel data) {
            if (data.getEvent_type() == BaseSocketConnectionManager.EVENT_TYPE.TYPE_MESSAGE_UPDATE)
                addMessage(data.getBotRequest());
            else
                onBotPayload(data.getPayLoad());
        }

        @Override
        public void onConnectionStateChanged(BaseSocketConnectionManager.CONNECTION_STATE state, boolean isReconnection) {
            showConnectionState(state);
            if (state == BaseSocketConnectionManager.CONNECTION_STATE.CONNECTED && !historyLoaded) {
                historyLoaded = true;
                loadHistory();
                startTryOutIfAsked();
            } else if (state == BaseSocketConnectionManager.CONNECTION_STATE.CONNECTED_BUT_DISCONNECTED) {
                // A dropped socket gets a fresh token and opens again after a pause.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KoraSocketConnectionManager.getInstance().checkConnectionAndRetry(getApplicationContext());
                    }
                }, RECONNECT_DELAY_MS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kora_main);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        KoraChatAdapter chatAdapter = new KoraChatAdapter(this);
        chatAdapter.setComposeFooterInterface(this);
        chatAdapter.setInvokeGenericWebViewInterface(this);
        chatAdapter.setActivityContext(this);
        chatMediator = new KoraChatAdapterMediatorImpl(this, chatAdapter);
        chatList = findViewById(R.id.chatList);
        audioWave = findViewById(R.id.audioWave);
        // The help sheet slides up from the bottom; hidden until the help icon opens it.
        LinearLayout helpLayout = findViewById(R.id.helpSheet);
        helpBehavior = new CustomBottomSheetBehavior<>();
        helpBehavior.setHideable(true);
        helpBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        ((CoordinatorLayout.LayoutParams) helpLayout.getLayoutParams()).setBehavior(helpBehavior);
        helpSheet = new HelpBottomSheetFragment(this);
        helpSheet.setBehaviour(helpBehavior, helpLayout, findViewById(R.id.coordinator));
        helpLayout.addView(helpSheet);
        // The open panel's cards slide up the same way, hidden until a panel is tapped.
        LinearLayout panelLayout = findViewById(R.id.panelSheet);
        panelBehavior = new CustomBottomSheetBehavior<>();
        panelBehavior.setHideable(true);
        panelBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        ((CoordinatorLayout.LayoutParams) panelLayout.getLayoutParams()).setBehavior(panelBehavior);
        widgetList = findViewById(R.id.widgetList);
        widgetList.setLayoutManager(new LinearLayoutManager(this));
        KoreEventCenter.register(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);

        composeFragment = new KoraMainComposeFragment();
        // The compose bar reads these to decide whether the home panel opens by itself.
        Bundle arguments = new Bundle();
        arguments.putBoolean("should_show_home", getIntent().getBooleanExtra("should_show_home", true));
        arguments.putBoolean("post_data_to_bot", getIntent().getBooleanExtra("post_data_to_bot", false));
        composeFragment.setArguments(arguments);
        composeFragment.setComposeFooterInterface(this);
        composeFragment.setInvokeGenericWebViewInterface(this);
        composeFragment.setTtsUpdate(KoraSocketConnectionManager.getInstance());
        getSupportFragmentManager().beginTransaction().add(R.id.composeFooterContainer, composeFragment).commit();
        // The plan's limits the compose bar checks (a file's size, who to ask for an upgrade).
        callUsageAPIApi(UserDataManager.getAuthData().getAccessToken(), UserDataManager.getUserData().getId(), "attachment");

        showConnectionState(KoraSocketConnectionManager.getInstance().getConnection_state());
        // The screens that open this one have started the connections already, unless they ask
        // for it.
        if (getIntent().getBooleanExtra("init_required", false)) {
            KoraPresenceWrapper.getInstance().initializePresence(SDKConfiguration.Server.SERVER_IP, SDKConfiguration.Server.SERVER_PORT,
                    SDKConfiguration.Server.IS_PRESENCE_SSL, UserDataManager.getUserData().getId(), UserDataManager.getAuthData().getAccessToken());
        }
        if (KoraSocketConnectionManager.getInstance().getConnection_state() == BaseSocketConnectionManager.CONNECTION_STATE.CONNECTED) {
            historyLoaded = true;
            loadHistory();
            // Once the compose bar is up.
            handler.post(this::startTryOutIfAsked);
        }
        // Skipped at the onboarding's try-now screen: the onboarding is over.
        if (getIntent().getBooleanExtra("skip_clicked", false))
            showAfterOnboard(true);
        // Push needs Firebase, which the host sets up from its config; a run without it gets none.
        if (!FirebaseApp.getApps(this).isEmpty())
            registerPush();
    }

    /** Sends the push token (the stored one, else a new one from Firebase) to the server for this user. */
    private void registerPush() {
        FCMManager fcm = new FCMManager(this);
        fcm.setListener(id -> {
            if (id.isEmpty())
                return;
            KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().subscribePushNotification(Utils.ah(UserDataManager.getAuthData().getAccessToken()),
                    UserDataManager.getUserData().getId(), PushNotificationUtils.getPNSMap(id, getApplicationContext())), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        });
        fcm.registerIfRequired();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KoraSocketConnectionManager.getInstance().subscribe(chatListener);
        KoraSocketConnectionManager.getInstance().checkConnectionAndRetryOnResume(getApplicationContext(), false);
    }

    @Override
    protected void onPause() {
        KoraSocketConnectionManager.getInstance().unSubscribe();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        hideAudioSheet();
        KoreEventCenter.unregister(this);
        if (KoraSocketConnectionManager.getInstance().getChatListener() == chatListener)
            KoraSocketConnectionManager.getInstance().setChatListener(null);
        super.onDestroy();
    }

    private void showConnectionState(BaseSocketConnectionManager.CONNECTION_STATE state) {
        String status;
        if (state == BaseSocketConnectionManager.CONNECTION_STATE.CONNECTED)
            status = getString(R.string.connection_connected);
        else if (state == BaseSocketConnectionManager.CONNECTION_STATE.CONNECTING)
            status = getString(R.string.connection_connecting);
        else
            status = getString(R.string.connection_offline);
        toolbar.setSubtitle(status);
    }

    /**
     * A frame from the bot: only bot replies are shown; anything else (acknowledgements, text
     * that is not JSON) is left out.
     */
    private void onBotPayload(String payload) {
        BotResponse botResponse;
        try {
            botResponse = gson.fromJson(payload, BotResponse.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        if (botResponse == null || !"bot_response".equals(botResponse.getType())
                || botResponse.getMessage() == null || botResponse.getMessage().isEmpty())
            return;
        KoraSocketConnectionManager.getInstance().stopDelayMsgTimer();
        composeFragment.toggleTypingStatusVisibility(false, null);
        addMessage(botResponse);
        PayloadOuter payloadOuter = botResponse.getMessage().get(0).getComponent() != null ? botResponse.getMessage().get(0).getComponent().getPayload() : null;
        if (payloadOuter != null)
            KoraSocketConnectionManager.getInstance().startSpeak(payloadOuter.getText());
        showFooterOf(payloadOuter != null ? payloadOuter.getPayload() : null);
    }

    /**
     * The reply's quick replies or form actions go under the composer; a reply without them
     * takes down the ones before.
     */
    private void showFooterOf(PayloadInner inner) {
        String template = inner != null ? inner.getTemplate_type() : null;
        if ("quick_replies".equals(template))
            composeFragment.setQuickRepliesIntoFooter(inner);
        else
            composeFragment.toggleVisibilityForQuickReply(false, false);
        if ("form_actions".equals(template))
            composeFragment.setFormActionsIntoFooter(inner);
        else
            composeFragment.toggleVisibilityForFormActions(false);
        // A step of the "Try out" walkthrough: narration, then text typed in for the user to send.
        if ("try_out".equals(template)) {
            composeFragment.setForOnboard(true);
            composeFragment.mentionsContainerVisibility(true, inner.getText(), inner.getComposeText(), inner.getHandFocus(), inner.isTryNow());
        }
    }

    /**
     * Opened from the onboarding's "Try now" (onboard_try_now_post_data), the screen asks the bot
     * for its walkthrough once connected.
     */
    private void startTryOutIfAsked() {
        if (getIntent().getBooleanExtra("onboard_try_now_post_data", false)) {
            getIntent().removeExtra("onboard_try_now_post_data");
            sendMessage(getString(R.string.try_out_message), false);
        }
    }

    private void addMessage(BaseBotMessage message) {
        chatMediator.addMessageToChatAdapter(message);
        chatList.scrollToPosition(chatList.getAdapter().getItemCount() - 1);
    }

    /**
     * The conversation so far, as the bot server keeps it; it goes above what is on screen.
     */
    private void loadHistory() {
        KoraSocketConnectionManager manager = KoraSocketConnectionManager.getInstance();
        BotDataPersistManager.fetchBotHistoryFromServer("bearer " + manager.getBotAccessToken(), manager.getBotName(), manager.getStreamId(),
                HISTORY_PAGE_SIZE, 0, new BotDataPersistManager.BotDBTask() {
                    @Override
                    public void onTaskCompleted() {
                    }

                    @Override
                    public void onTaskFailed() {
                    }

                    @Override
                    public void onTaskCompletedWithData(Object object) {
                        ServerBotMsgResponse response = (ServerBotMsgResponse) object;
                        // A failed fetch comes as null: not loaded, the next connection asks for it again.
                        if (response == null)
                            historyLoaded = false;
                        if (response != null && response.getBotMessages() != null && !isFinishing())
                            chatMediator.addMessagesToChatAdapter(response.getBotMessages());
                    }
                });
    }

    /**
     * Sends the user's message; replies to a spoken message are spoken too. Until the reply comes,
     * "still working" messages show now and then.
     */
    private void sendMessage(String message, boolean spoken) {
        KoraSocketConnectionManager manager = KoraSocketConnectionManager.getInstance();
        manager.setTtsEnabled(spoken);
        manager.sendMessage(message, null, false);
        manager.startDelayMsgTimer();
        // The bot is "typing" until its reply comes; the last reply's buttons are answered.
        composeFragment.toggleTypingStatusVisibility(true, null);
        showFooterOf(null);
    }

    /**
     * A message sent as it was recognised from speech gets a spoken reply.
     */
    @Override
    public void onSendClick(String message, boolean isFromUtterance) {
        sendMessage(message, message.equals(recognisedText));
        recognisedText = null;
    }

    public void sendAttachment(String message, ArrayList<HashMap<String, String>> attachments) {
        KoraSocketConnectionManager.getInstance().sendMessageWithCustomDataAttchment(message, attachments, false);
        composeFragment.clearAllAttachment();
    }

    /**
     * A photo from the camera or the gallery goes to the bot as it is, by its local path.
     */
    public void sendImage(String filePath, String fileName, String thumbnailPath) {
        HashMap<String, String> image = new HashMap<>();
        image.put("fileName", fileName);
        image.put("fileType", "image");
        image.put("localFilePath", filePath);
        image.put("thumbnailURL", thumbnailPath);
        ArrayList<HashMap<String, String>> attachments = new ArrayList<>();
        attachments.add(image);
        KoraSocketConnectionManager.getInstance().sendMessageWithCustomDataAttchment(fileName, attachments, false);
    }

    /**
     * An uploaded file waits in the compose bar until the user sends it.
     */
    public void mediaAttachment(HashMap<String, String> attachment) {
        composeFragment.addAttachmentToAdapter(attachment);
    }

    public void copyMessageToComposer(String message, boolean addAnimation) {
        composeFragment.setTextInComposer(message, addAnimation);
    }

    public void setVisibleAttachment(boolean visible) {
        composeFragment.setAttachementIconVisiblity(visible ? View.VISIBLE : View.GONE);
    }

    public void hideKeyboard(View view) {
        AppUtils.showHideVirtualKeyboard(this, view != null ? view : getCurrentFocus(), false);
    }

    /**
     * Listens through the device's speech recognizer, with the wave as the audio panel; what the
     * user says lands in the composer, as it is being said.
     */
    public void showAudioPanel() throws GoogleVoiceTypingDisabledException {
        if (!SpeechRecognizer.isRecognitionAvailable(this))
            throw new GoogleVoiceTypingDisabledException();
        hideAudioSheet();
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        audioWave.setSpeechRecognizer(speechRecognizer);
        audioWave.setRecognitionListener(speechListener);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        speechRecognizer.startListening(intent);
        audioWave.setVisibility(View.VISIBLE);
        audioWave.startAnimation();
    }

    private final SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onStartOfSpeech() {
        }

        @Override
        public void onSpeechRmsChanged(float rmsdB) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            hideAudioSheet();
        }

        @Override
        public void onSpeechResult(String result) {
            hideAudioSheet();
            if (!result.isEmpty()) {
                recognisedText = result;
                copyMessageToComposer(result, false);
            }
        }

        @Override
        public void onSpeechPartialResults(List<String> results) {
            copyMessageToComposer(results.get(0), false);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The compose bar asks for the microphone through this activity and handles the answer.
        if (requestCode == REQ_MICROPHONE)
            composeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Stops listening and takes the audio panel down.
     */
    public void hideAudioSheet() {
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            speechRecognizer = null;
            audioWave.stopAnimation();
            audioWave.setVisibility(View.GONE);
            composeFragment.onSpeechStops();
        }
    }

    public void hideBottomSheet() {
        panelBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Opens the panel's widget cards in the bottom sheet; each card loads its own data.
     */
    public void onPanelClicked(PanelBaseModel model, boolean isFirstLaunch, boolean isFromPresence) {
        KaWidgetBaseAdapterNew adapter = new KaWidgetBaseAdapterNew(this, WidgetViewMoreEnum.COLLAPSE_VIEW, isFirstLaunch, Constants.SKILL_SELECTION);
        adapter.setWidget(model);
        widgetList.setAdapter(adapter);
        panelBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Whether the panel sheet is open.
     */
    public boolean getBottomSheetState() {
        return panelBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN;
    }

    /**
     * A card's action went to the chat: the sheet goes down so the reply shows.
     */
    public void onEventMainThread(DissMissBaseSheet event) {
        hideBottomSheet();
    }

    /**
     * The greeting's first data is in: the open sheet is shown in full.
     */
    public void onEventMainThread(SetStateOfPanel event) {
        if (getBottomSheetState())
            panelBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * The panel's widgets were reordered: the open sheet shows them in the new order. The reorder
     * screen lists only the widgets with a name; the others keep their place before them, as the
     * server keeps them.
     */
    public void onEventMainThread(ReorderEvent event) {
        if (widgetList.getAdapter() == null)
            return;
        KaWidgetBaseAdapterNew adapter = (KaWidgetBaseAdapterNew) widgetList.getAdapter();
        List<String> listed = new ArrayList<>();
        for (Widget widget : event.getPanel().getData().getWidgets())
            listed.add(widget.get_id());
        List<Widget> widgets = new ArrayList<>();
        for (Widget widget : adapter.getWidget().getData().getWidgets())
            if (!listed.contains(widget.get_id()))
                widgets.add(widget);
        widgets.addAll(event.getPanel().getData().getWidgets());
        event.getPanel().getData().setWidgets(widgets);
        adapter.setWidget(event.getPanel());
    }

    public boolean isTryNowOverlayGoingOn() {
        return composeFragment.isForOnboard();
    }

    @Override
    public void launchActivityWithBundle(String type, Bundle payload) {
        // A search's results may be too large for an intent's extras: the results screen takes
        // them from the holder.
        if ("universal_search".equals(type)) {
            ExtendedDataHolder.getInstance().putExtra("data", payload.getString("data"));
            startActivity(new Intent(this, UniversalSearchActivity.class).putExtra("position", payload.getInt("position")));
        }
    }

    /**
     * The walkthrough is over, skipped or not: the user counts as onboarded, so the home panel
     * opens by itself from now on.
     */
    @Override
    public void showAfterOnboard(boolean isSkipped) {
        SharedPreferenceUtils.getInstance(this).putKeyValue("is_on_boarded", true);
    }

    /**
     * A card's action (a list card's button or menu line) goes to the assistant as the user's
     * message.
     */
    public void onEventMainThread(EntityEditEvent event) {
        sendMessage(event.getMessage(), false);
    }

    /**
     * The server no longer takes the user's token (a card was answered 401 or 410): the session
     * ends as at sign-out, and the app starts again at sign-in.
     */
    public void onEventMainThread(OnTokenExpired event) {
        KoreEventCenter.unregister(this);
        KoraSocketConnectionManager.killInstance();
        BotDataPersistManager.clearBotData(this, new BotDataPersistManager.BotDBTask() {
            @Override
            public void onTaskCompleted() {
                PanelDataLRUCache.getInstance().clearAll();
                SharedPreferenceUtils.getInstance(KoraMainActivity.this).clear();
                UserDataManager.clearData();
                Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
                launcher.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(launcher);
                finish();
            }

            @Override
            public void onTaskFailed() {
            }

            @Override
            public void onTaskCompletedWithData(Object object) {
            }
        });
    }

    /**
     * A form action is sent to the bot by its title; the bot carries the form on in the chat.
     */
    @Override
    public void onFormActionButtonClicked(FormActionTemplate formActionTemplate) {
        sendMessage(formActionTemplate.getTitle(), false);
    }

    /**
     * Opens the "What can I ask" sheet with a tab per help resource, loading the help first if
     * it is not loaded yet; without help it opens with no tabs.
     */
    public void launchBottomSheetDialog() {
        if (KaUtility.getKoraHelpData() != null) {
            showHelpSheet();
            return;
        }
        KaUtility.getHelpData(new HelpDataLoadListener() {
            @Override
            public void onDataLoad() {
                showHelpSheet();
            }

            @Override
            public void onError() {
                showHelpSheet();
            }
        });
    }

    private void showHelpSheet() {
        if (isFinishing())
            return;
        helpSheet.setChildToActivityActions(this);
        helpBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void onEventMainThread(HelpDissmissEvent event) {
        helpBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void pasteUtteranceToComposeBar(String utterance) {
        copyMessageToComposer(utterance, false);
    }

    @Override
    public void shootUtterance(String message, String newMessageID, String oldMessageId, boolean unreadCountEnabled) {
        onSendClick(message, true);
    }

    @Override
    public void setPlaceHolderText(String text) {
        composeFragment.setPlaceHolderText(text);
    }

    @Override
    public void setQuickRepliesIntoFooter(PayloadInner quickReplies) {
        composeFragment.setQuickRepliesIntoFooter(quickReplies);
    }

    @Override
    public void setFormActionsIntoFooter(PayloadInner formActions) {
        composeFragment.setFormActionsIntoFooter(formActions);
    }

    @Override
    public void toggleTypingStatusVisibility(boolean show, String iconUrl) {
        composeFragment.toggleTypingStatusVisibility(show, iconUrl);
    }

    /*
     * Skills switching, sessions and the parent screens these serve are not part of this build
     * yet; nothing in it calls them on this screen.
     */
    @Override
    public void handleSkillsFromChild(PayloadInner innerPayload, boolean loadingNewSkill, boolean isNewMessageSkillRequest) {
    }

    @Override
    public void subscribeToParent(boolean subscribe) {
    }

    @Override
    public void sessionExpired(String message) {
    }

    @Override
    public void disableOrEnableButtons(boolean enableButtons) {
    }

    @Override
    public void doTheNeedFul() {
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == R.id.menu_profile) {
            startActivity(new Intent(this, KaProfileActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.menu_quit) {
            new com.cynovik.ai.koreassistant.dialogs.QuitKoraDialog(this).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the text for the user, as from the composer; clearScreen empties the chat first.
     */
    public void setComposerToText(boolean clearScreen, String text) {
        if (clearScreen) {
            chatMediator.clearAllMessages();
            chatList.getAdapter().notifyDataSetChanged();
        }
        sendMessage(text, false);
    }

    /**
     * Animates the chat list as it is cleared.
     */
    public void setAnim() {
        chatMediator.animateView(true);
    }

    /**
     * Another screen (the help sentences, the skill store, a notification) hands the user a
     * message: it waits in the compose bar to be sent.
     */
    public void onEventMainThread(ShootUtteranceEvent event) {
        copyMessageToComposer(event.getMessage(), false);
    }
}
