/*
 * Keeps one shared bot chat socket connection for the app: it fetches a JWT from the app REST API,
 * trades it through a JWT grant for a bot user id and token, asks for the real-time messaging URL,
 * and then connects the BotClient to that URL. Connection state moves between CONNECTING,
 * CONNECTED, CONNECTED_BUT_DISCONNECTED and DISCONNECTED, and the socket callbacks and failures
 * set it, mostly also passing the change to the single SocketChatListener. The send methods push
 * text or form data through the BotClient and echo the user's text back to the listener as a
 * BotRequest stamped with the current time. Network events and resume checks re-enter the flow by
 * a full reconnect when the state is null or DISCONNECTED, or by a token refresh when the socket
 * dropped after connecting. The same instance also holds a text-to-speech synthesizer and a
 * delay-message timer that reschedules itself.
 */
package com.cynovik.ai.koreassistant.managers;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.ai.koreassistant.websocket.KoraPresenceWrapper;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.network.NetworkEvents;
import com.cynovik.korelib.utils.KoreLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import kore.botssdk.bot.BotClient;
import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.events.SocketDataTransferModel;
import kore.botssdk.listener.BaseSocketConnectionManager;
import kore.botssdk.listener.SocketChatListener;
import kore.botssdk.models.BotData;
import kore.botssdk.models.BotInfoModel;
import kore.botssdk.models.BotRequest;
import kore.botssdk.models.BotResponse;
import kore.botssdk.models.BotResponseMessage;
import kore.botssdk.models.ComponentModel;
import kore.botssdk.models.JWTTokenResponse;
import kore.botssdk.models.PayloadOuter;
import kore.botssdk.models.UserNameModel;
import kore.botssdk.net.BotRestBuilder;
import kore.botssdk.net.RestResponse;
import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.utils.BundleConstants;
import kore.botssdk.utils.BundleUtils;
import kore.botssdk.utils.Constants;
import kore.botssdk.utils.DateUtils;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.TTSSynthesizer;
import kore.botssdk.utils.Utils;
import kore.botssdk.websocket.SocketWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends the base manager, which supplies the mContext, jwtKeyResponse and isSubscribed fields
 * used below without being declared here.
 */
public class KoraSocketConnectionManager extends BaseSocketConnectionManager {

    /**
     * Shared instance, created lazily by getInstance and set back to null by shutDownConnection.
     */
    private static KoraSocketConnectionManager koraSocketConnectionManager;
    private SocketChatListener chatListener;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    private final String LOG_TAG = KoraSocketConnectionManager.class.getSimpleName();
    /**
     * Null until the first connect attempt; the start and retry methods treat null the same as
     * DISCONNECTED.
     */
    private CONNECTION_STATE connection_state;
    private TTSSynthesizer ttsSynthesizer;
    /**
     * Reused only by isKnowledgeResolved; the send methods build their own Gson.
     */
    private Gson gson = new Gson();
    public static final String SERVICE_CONTACTS_REFRESH = "com.cynovik.koreapp.contacts.refresh";


    private String botName;
    private String streamId;
    /**
     * userId and accessToken are the app user's credentials for the JWT request, separate from
     * botUserId and botAccessToken, which come from the JWT grant.
     */
    private String userId;
    private String accessToken;

    /**
     * Created by startAndInitiateConnection or lazily by the retry methods; most send methods
     * dereference it, so one of those must have run first.
     */
    private BotClient botClient;
    private KaRestResponse.UserContext userContext;

    /**
     * Filled from the JWT grant in getRtmUrl and passed back into the connect call; onOpen then
     * replaces botAccessToken with the client's current token.
     */
    private String botUserId, botAccessToken;
    private BotInfoModel botInfoModel = null;
    /**
     * Optional data given at start; each JWT response overwrites its custom data, and the retry
     * methods seed a new BotClient from it.
     */
    private BotData botData;

    //Delay message alert constants
    private int mDelay = 1000;
    /**
     * -1 means no delay message has been shown yet; getDelay increments before use, so the first
     * run uses attempt 0.
     */
    private int mAttemptCount = -1;
    /**
     * Read by the scheduled runnable to decide whether to show a message and schedule the next
     * one.
     */
    private boolean mIsAttemptNeeded = true;


    /**
     * Private so that instances come only from getInstance; the event center registration is
     * undone in shutDownConnection.
     */
    private KoraSocketConnectionManager() {
        KoreEventCenter.register(this);
    }

    public SocketChatListener getChatListener() {
        return chatListener;
    }

    public void setChatListener(SocketChatListener chatListener) {
        this.chatListener = chatListener;
    }

    public CONNECTION_STATE getConnection_state() {
        return connection_state;
    }

    public void setConnection_state(CONNECTION_STATE connection_state) {
        this.connection_state = connection_state;
    }

    /**
     * The null check is repeated inside the class lock, so two threads that both pass the first
     * check still create only one manager.
     */
    public static KoraSocketConnectionManager getInstance() {
        if (koraSocketConnectionManager == null) {
            synchronized (KoraSocketConnectionManager.class) {
                if (koraSocketConnectionManager == null)
                    koraSocketConnectionManager = new KoraSocketConnectionManager();
            }
        }
        return koraSocketConnectionManager;
    }

    @Override
    public void onOpen(boolean isReconnected) {

        // Besides reporting CONNECTED, the token is copied from the BotClient so that
        // getBotAccessToken and later connect calls see the token the socket actually used.
        connection_state = CONNECTION_STATE.CONNECTED;
        if (chatListener != null)
            chatListener.onConnectionStateChanged(CONNECTION_STATE.CONNECTED, isReconnected);
        botAccessToken = botClient.getAccessToken();
    }

    //Retrieve last modification time stamp of contacts
    private long getLastModifiedTimeOfContacts(KaRestResponse.UserContext userContext) {
        // An org that is absent yields 0.
        if (userContext.getOrg() != null) {
            return userContext.getOrg().getContacts().getLastModTime();
        }
        return 0;
    }

    @Override
    public void onClose(int closeCode, String reason) {
        // Every close maps to CONNECTED_BUT_DISCONNECTED rather than DISCONNECTED, so the retry
        // methods take the token-refresh path, not the full connect chain; the close code and
        // reason are not used.
        connection_state = CONNECTION_STATE.CONNECTED_BUT_DISCONNECTED;
        if (chatListener != null)
            chatListener.onConnectionStateChanged(CONNECTION_STATE.CONNECTED_BUT_DISCONNECTED, false);
    }


    @Override
    public void onTextMessage(String message) {
        // Raw socket text goes to the listener as TYPE_TEXT_MESSAGE with no request object and the
        // history flag false.
        if (chatListener != null) {
            chatListener.onMessage(new SocketDataTransferModel(EVENT_TYPE.TYPE_TEXT_MESSAGE, message, null, false));
        }
    }

    @Override
    public void onRawTextMessage(byte[] data) {
    }


    /**
     * Lets callers feed text into the same listener path as socket messages, choosing the history
     * flag themselves.
     */
    public void postMessage(String msg, boolean isHistory) {
        if (chatListener != null) {
            chatListener.onMessage(new SocketDataTransferModel(EVENT_TYPE.TYPE_TEXT_MESSAGE, msg, null, isHistory));
        }
    }

    @Override
    public void onBinaryMessage(byte[] data) {
    }


    public static void killInstance() {
        if (koraSocketConnectionManager != null) {
            // The timer is stopped first, so a delay runnable still pending finds mIsAttemptNeeded
            // false and neither posts nor reschedules; shutDownConnection then clears the shared
            // reference.
            koraSocketConnectionManager.stopDelayMsgTimer();
            koraSocketConnectionManager.shutDownConnection();
            KoraPresenceWrapper.getInstance().disConnect();
        }
    }


    @Override
    public void refreshJwtToken() {
        // Rereads the app access token so the refresh uses the current login, not the one stored
        // at start.
        accessToken = UserDataManager.getAuthData().getAccessToken();

        Call<JWTTokenResponse> jwtResponse = KaRestBuilder.getKaRestAPI().getJWTToken(Utils.ah(accessToken), userId);
        // On success the new bot name, stream id and custom data are stored, the stream id is
        // saved in preferences, and the bot info and fresh JWT go to the SocketWrapper instead of
        // rerunning getRtmUrl; an unsuccessful response or a failure only sets
        // CONNECTED_BUT_DISCONNECTED, so the next retry tries the refresh again.
        KaRestAPIHelper.enqueueWithRetry(jwtResponse, new Callback<JWTTokenResponse>() {
            @Override
            public void onResponse(Call<JWTTokenResponse> call, Response<JWTTokenResponse> response) {
                if (response != null && response.isSuccessful()) {
                    // Overwrites the inherited response that initiateConnection's connect call
                    // also reads.
                    jwtKeyResponse = response.body();
                    botName = jwtKeyResponse.getBotName();
                    streamId = jwtKeyResponse.getStreamId();

                    if ((botData != null) && (jwtKeyResponse.getCustomData() != null)) {
                        botData.setCustomData(jwtKeyResponse.getCustomData());
                    }

                    SharedPreferenceUtils.getInstance(mContext).putKeyValue(BundleUtils.BOT_ID, jwtKeyResponse.getStreamId());


                    SocketWrapper.getInstance(mContext).setBotInfoModel(new BotInfoModel(botName, streamId, response.body().getCustomData()));
                    SocketWrapper.getInstance(mContext).onTokenRefresh(jwtKeyResponse.getJwt());
                } else
                    connection_state = CONNECTION_STATE.CONNECTED_BUT_DISCONNECTED;
            }

            @Override
            public void onFailure(Call<JWTTokenResponse> call, Throwable t) {
                connection_state = CONNECTION_STATE.CONNECTED_BUT_DISCONNECTED;
            }

        });

    }

    /**
     * Does nothing here; this manager connects only through the auth-token paths.
     */
    @Override
    public void startAndInitiateConnectionWithConfig(Context context, RestResponse.BotCustomData mBotCustomData) {

    }

    @Override
    public void startAndInitiateConnectionWithAuthToken(Context context, String authToken, String userId, RestResponse.BotCustomData mBotCustomData) {
        // The custom data is wrapped in BotData only when present; note that userId and authToken
        // are passed on in the callee's uid, accessToken order.
        BotData data = null;
        if (mBotCustomData != null) {
            data = new BotData();
            data.setCustomData(mBotCustomData);
        }
        startAndInitiateConnection(context, userId, authToken, null, null, data);
    }

    @Override
    public void startAndInitiateConnection(Context context, String uid, String accessToken, UserNameModel userNameModel, String botId, BotData data) {

        // Starts only when never started or DISCONNECTED; calls made while CONNECTING, CONNECTED
        // or CONNECTED_BUT_DISCONNECTED are ignored, including their new context and credentials.
        if (connection_state == null || connection_state == CONNECTION_STATE.DISCONNECTED) {
            this.mContext = context;
            userId = uid;
            this.accessToken = accessToken;
            this.botData = data;

            connection_state = CONNECTION_STATE.CONNECTING;
            if (chatListener != null)
                chatListener.onConnectionStateChanged(CONNECTION_STATE.CONNECTING, false);
            // This BotClient starts with empty custom data even when botData carries some;
            // getRtmUrl later applies the custom data from the JWT response.
            RestResponse.BotCustomData mBotCustomData = new RestResponse.BotCustomData();
            botClient = new BotClient(context, mBotCustomData);
            ttsSynthesizer = new TTSSynthesizer(context);
            initiateConnection();
        }

    }

    private void initiateConnection() {

        // Without a network the state becomes DISCONNECTED at once, and the listener is told, so a
        // later connectivity event can start again.
        if (!NetworkUtility.isNetworkConnectionAvailable(mContext)) {
            connection_state = CONNECTION_STATE.DISCONNECTED;
            if (chatListener != null)
                chatListener.onConnectionStateChanged(CONNECTION_STATE.DISCONNECTED, false);
            return;
        }


        // The blocking calls in getRtmUrl run on an IO thread, and the connect call in onNext runs
        // on the Android main thread.
        getRtmUrl().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String rtmUrl) {
                // Relies on getRtmUrl having set jwtKeyResponse, botUserId, botAccessToken and
                // botInfoModel before it emits the URL.
                botClient.connectAsAnonymousUserForKora(accessToken, jwtKeyResponse.getJwt(),
                        jwtKeyResponse.getBotName(), jwtKeyResponse.getStreamId(),
                        KoraSocketConnectionManager.this, rtmUrl, botUserId, botAccessToken, botInfoModel);
            }

            @Override
            public void onError(Throwable e) {
                // Only the field changes; the listener is not notified, so it keeps the last state
                // it was given.
                connection_state = CONNECTION_STATE.DISCONNECTED;
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Runs three blocking calls in order, each using the previous result: the JWT request, the JWT
     * grant with that JWT, and the RTM URL request authorised by the grant's token; any exception,
     * including one from a missing response body, reaches onError.
     */
    private Observable<String> getRtmUrl() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    JWTTokenResponse mjwtTokenResponse = null;
                    String rtmUrl = null;
                    Call<JWTTokenResponse> jwtResponse = KaRestBuilder.getKaRestAPI().getJWTToken(Utils.ah(KoraSocketConnectionManager.this.accessToken), KoraSocketConnectionManager.this.userId);
                    Response<JWTTokenResponse> jwtTokenResponseResponse = jwtResponse.execute();
                    mjwtTokenResponse = jwtTokenResponseResponse.body();

                    // JWT custom data, when present, replaces the BotClient's and botData's custom
                    // data before botInfoModel is built from the client below.
                    if ((mjwtTokenResponse != null) && (mjwtTokenResponse.getCustomData() != null)) {
                        botClient.setCustomData(mjwtTokenResponse.getCustomData());
                        if (botData != null) {
                            botData.setCustomData(mjwtTokenResponse.getCustomData());
                        }
                    }
                    SDKConfiguration.Server.setKoreBotServerUrl(mjwtTokenResponse.getBotsUrl());//Here setting the base url in sdk config class for sending jwt access token for jwtgrant
                    jwtKeyResponse = mjwtTokenResponse;
                    botName = jwtKeyResponse.getBotName();
                    streamId = jwtKeyResponse.getStreamId();

                    HashMap params = new HashMap<>();
                    // Kept in a field because the connect call in initiateConnection passes the
                    // same bot info.
                    botInfoModel = new BotInfoModel(mjwtTokenResponse.getBotName(), mjwtTokenResponse.getStreamId(), botClient.getCustomData());
                    params.put(Constants.KEY_ASSERTION, mjwtTokenResponse.getJwt());
                    params.put(Constants.BOT_INFO, botInfoModel);

                    // The grant request sends the JWT as the assertion together with the bot info.
                    Response<RestResponse.BotAuthorization> response = BotRestBuilder.getBotRestService().jwtGrant(params).execute();
                    HashMap<String, BotInfoModel> botInfoMap = new HashMap<>();
                    botInfoMap.put(Constants.BOT_INFO, botInfoModel);
                    // The grant's user id and token are stored for the connect call; the same
                    // token also authorises the URL request below.
                    botUserId = response.body().getUserInfo().getUserId();
                    botAccessToken = response.body().getAuthorization().getAccessToken();

                    String authKey = response.body().getAuthorization().getAccessToken();
                    Response<RestResponse.RTMUrl> bodyResponse = BotRestBuilder.getBotRestService().getRtmUrl("bearer " + authKey, botInfoMap).execute();
                    RestResponse.RTMUrl url = bodyResponse.body();

                    // Uses '&', so it expects the returned URL to already have a query; a URL
                    // ending in ?t=x becomes ?t=x&isReconnect=true.
                    rtmUrl = url.getUrl().concat("&isReconnect=true");
                    e.onNext(rtmUrl);
                    e.onComplete();

                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        });


    }

    /**
     * True only when createdAt parses and, after the default zone's raw offset (DST not included)
     * is added to it, lies at most 15 minutes (900000 ms) before now; created 10 minutes ago gives
     * 600000 and true, 20 minutes gives false, and a parse failure gives false.
     */
    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "SimpleDateFormat"})
    private boolean isReconnNeeded(String createdAt) {

        boolean delta = false;
        try {
            long createdAtLong = DateUtils.isoFormatter.parse(createdAt).getTime();
            createdAtLong = createdAtLong + TimeZone.getDefault().getRawOffset();
            long systemTime = System.currentTimeMillis();
            long diff = systemTime - createdAtLong;
            if (diff > (15 * 60 * 1000))
                delta = false;
            else
                delta = true;
        } catch (ParseException ex) {
            ex.printStackTrace();
            delta = false;
        }
        return delta;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getBotName() {
        return botName;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    /**
     * Sends straight through the client, with no speech stop, no skillId removal and no echo to
     * the listener.
     */
    public void sendInitMessage(String msg) {
        botClient.sendMessage(msg);
    }


    /**
     * Stops speech and drops any skillId first; the server gets messageToServer when given,
     * otherwise msg, but the listener's echo always shows msg.
     */
    public void sendMessage(String msg, String messageToServer, boolean isHistory) {
        stopTextToSpeech();
        removeSkillId();
        if (messageToServer != null) {
            botClient.sendMessage(messageToServer);
        } else {
            botClient.sendMessage(msg);
        }
        RestResponse.BotMessage message = new RestResponse.BotMessage(msg);
        RestResponse.BotPayLoad payLoad = new RestResponse.BotPayLoad();
        payLoad.setMessage(message);
        payLoad.setBotInfo(new BotInfoModel(botName, streamId, null));
        Gson gson = new Gson();
        // The Gson round trip turns the payload into BotRequest form and depends on the two
        // classes using matching JSON field names.
        String stringPayLoad = gson.toJson(payLoad);
        BotRequest botRequest = gson.fromJson(stringPayLoad, BotRequest.class);

        // The echo's time is the local send time, not a server value.
        botRequest.setCreatedOn(DateUtils.isoFormatter.format(new Date()));
        if (chatListener != null)
            chatListener.onMessage(new SocketDataTransferModel(EVENT_TYPE.TYPE_MESSAGE_UPDATE, null, botRequest, isHistory));


    }

    /**
     * Removes a skillId left in the client's custom data, for example one put there by
     * sendMessageWithCustomData, before a plain send.
     */
    public void removeSkillId() {
        if (botClient != null && botClient.getCustomData().containsKey("skillId")) {
            botClient.getCustomData().remove("skillId");
        }
    }

    public void sendMessageWithCustomData(String msg, HashMap<String, String> customData, boolean isHistory) {
        stopTextToSpeech();
        // Only the first map entry is copied into the client's custom data, where it stays for
        // later sends; an empty map makes next() throw NoSuchElementException.
        Iterator iterMap = customData.entrySet().iterator();
        Map.Entry<String, String> item = (Map.Entry<String, String>) iterMap.next();
        botClient.getCustomData().put(item.getKey(), item.getValue());
        botClient.sendMessage(msg);
        RestResponse.BotMessage message = new RestResponse.BotMessage(msg);
        RestResponse.BotPayLoad payLoad = new RestResponse.BotPayLoad();
        payLoad.setMessage(message);
        payLoad.setBotInfo(new BotInfoModel(botName, streamId, null));
        Gson gson = new Gson();
        String stringPayLoad = gson.toJson(payLoad);
        BotRequest botRequest = gson.fromJson(stringPayLoad, BotRequest.class);

        botRequest.setCreatedOn(DateUtils.isoFormatter.format(new Date()));
        if (chatListener != null)
            chatListener.onMessage(new SocketDataTransferModel(EVENT_TYPE.TYPE_MESSAGE_UPDATE, null, botRequest, isHistory));
    }

    public void sendMessageWithCustomDataAttchment(String msg, ArrayList<HashMap<String, String>> customData, boolean isHistory) {
        stopTextToSpeech();
        // The attachment maps go to the server, but the echo shows only msg.
        botClient.sendFormDataAttachment(msg, customData);
        RestResponse.BotMessage message = new RestResponse.BotMessage(msg);
        RestResponse.BotPayLoad payLoad = new RestResponse.BotPayLoad();
        payLoad.setMessage(message);
        payLoad.setBotInfo(new BotInfoModel(botName, streamId, null));
        Gson gson = new Gson();
        String stringPayLoad = gson.toJson(payLoad);
        BotRequest botRequest = gson.fromJson(stringPayLoad, BotRequest.class);

        botRequest.setCreatedOn(DateUtils.isoFormatter.format(new Date()));
        if (chatListener != null)
            chatListener.onMessage(new SocketDataTransferModel(EVENT_TYPE.TYPE_MESSAGE_UPDATE, null, botRequest, isHistory));
    }

    public void sendPayload(String message, String title, boolean isHistory) {
        stopTextToSpeech();
        // With a title, the message goes as form data under that title; without one, it goes as
        // plain text; either way the echo shows the message.
        if (title != null) {
            botClient.sendFormData(title, message);
        } else {
            botClient.sendMessage(message);
        }
        RestResponse.BotMessage msg = new RestResponse.BotMessage(message);
        RestResponse.BotPayLoad payLoad = new RestResponse.BotPayLoad();
        payLoad.setMessage(msg);
        payLoad.setBotInfo(new BotInfoModel(botName, streamId, null));
        Gson gson = new Gson();
        String stringPayLoad = gson.toJson(payLoad);
        BotRequest botRequest = gson.fromJson(stringPayLoad, BotRequest.class);

        botRequest.setCreatedOn(DateUtils.isoFormatter.format(new Date()));

        if (chatListener != null)
            chatListener.onMessage(new SocketDataTransferModel(EVENT_TYPE.TYPE_MESSAGE_UPDATE, null, botRequest, isHistory));

    }

    public void sendPayloadWithParams(String msg, String message, String title, boolean isHistory) {
        stopTextToSpeech();
        removeSkillId();
        // The server gets title and message as form data while the echo shows msg, so display text
        // and sent payload can differ.
        botClient.sendFormData(title, message);

        RestResponse.BotMessage messageObj = new RestResponse.BotMessage(msg);
        RestResponse.BotPayLoad payLoad = new RestResponse.BotPayLoad();
        payLoad.setMessage(messageObj);
        payLoad.setBotInfo(new BotInfoModel(botName, streamId, null));
        Gson gson = new Gson();
        String stringPayLoad = gson.toJson(payLoad);
        BotRequest botRequest = gson.fromJson(stringPayLoad, BotRequest.class);

        botRequest.setCreatedOn(DateUtils.isoFormatter.format(new Date()));

        if (chatListener != null)
            chatListener.onMessage(new SocketDataTransferModel(EVENT_TYPE.TYPE_MESSAGE_UPDATE, null, botRequest, isHistory));

    }

    @Override
    public void shutDownConnection() {
        // The static reference is cleared first, so the next getInstance builds a new manager.
        // This instance is also unregistered from KoreEventCenter.
        koraSocketConnectionManager = null;
        KoreEventCenter.unregister(this);
        // The null checks cover a manager that was created but never started.
        if (botClient != null) {
            botClient.disconnect();
        }
        if (ttsSynthesizer != null) {
            ttsSynthesizer.stopTextToSpeech();
        }
    }

    @Override
    public void subscribe() {
        // isSubscribed gates startSpeak, so speech plays only while subscribed.
        isSubscribed = true;
    }

    @Override
    public void subscribe(SocketChatListener listener) {
        isSubscribed = true;
        chatListener = listener;
    }

    @Override
    public void unSubscribe() {
        isSubscribed = false;
        // Leaving also cuts off any speech in progress.
        stopTextToSpeech();
    }

    @Override
    public void ttsUpdateListener(boolean enabled) {
        // The enabled flag is ignored; any update just stops current speech.
        stopTextToSpeech();
    }

    @Override
    public void ttsOnStop() {
        stopTextToSpeech();
    }


    private void stopTextToSpeech() {

        // Catching NullPointerException lets this run before ttsSynthesizer exists, for example
        // from unSubscribe before a start.
        try {
            ttsSynthesizer.stopTextToSpeech();
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
        }

    }

    public void setTtsEnabled(boolean ttsEnabled) {
        if (ttsSynthesizer != null) {
            ttsSynthesizer.setTtsEnabled(ttsEnabled);
        }
    }

    public boolean isTTSEnabled() {
        if (ttsSynthesizer != null) {
            return ttsSynthesizer.isTtsEnabled();
        }
        return false;
    }

    public void startSpeak(String speakText) {
        // The lazy pattern removes each tag on its own, so "<b>Hi</b> there" is spoken as "Hi
        // there"; null, empty or unsubscribed input is not spoken.
        if (speakText != null && !speakText.isEmpty() && isSubscribed)
            ttsSynthesizer.speak(speakText.replaceAll("\\<.*?>", ""), botClient.getAccessToken());
    }


    /**
     * Only regained connectivity acts, and only when there is no client or it is not connected; a
     * lost connection is left to the socket's onClose.
     */
    public void onEvent(NetworkEvents.NetworkConnectivityEvent mCurrentNetworkConnectivity) {
        if (mCurrentNetworkConnectivity == null)
            return;
        boolean isConnected = mCurrentNetworkConnectivity.isNetworkConnectivity();
        if (isConnected) {
            if (botClient == null
                    || !botClient.isConnected())
                checkConnectionAndRetry(mContext);

        }
    }

    /**
     * Makes sure a BotClient exists, seeded with botData's custom data; null or DISCONNECTED runs
     * the full connect chain, CONNECTED_BUT_DISCONNECTED refreshes the token, and CONNECTING or
     * CONNECTED does nothing. No synthesizer is created here, and mContext changes only when the
     * client is created.
     */
    public void checkConnectionAndRetry(Context mContext) {
        if (botClient == null) {
            this.mContext = mContext;

            RestResponse.BotCustomData mBotCustomData = new RestResponse.BotCustomData();
            if ((botData != null) && (botData.getCustomData() != null)) {
                mBotCustomData = botData.getCustomData();
            }
            botClient = new BotClient(mContext, mBotCustomData);
        }

        if ((connection_state == null || connection_state == CONNECTION_STATE.DISCONNECTED)) {
            initiateConnection();
        } else if (connection_state == CONNECTION_STATE.CONNECTED_BUT_DISCONNECTED) {
            refreshJwtToken();
        }
    }


    /**
     * Missing credentials are filled from UserDataManager; each path tells the listener CONNECTING
     * before it starts, and initiateConnection may still report DISCONNECTED right after if there
     * is no network.
     */
    public void checkConnectionAndRetryOnResume(Context mContext, boolean isUserIDChanged) {
        if (userId == null)
            userId = UserDataManager.getUserData().getId();
        if (accessToken == null)
            accessToken = UserDataManager.getAuthData().getAccessToken();

        if (botClient == null) {
            this.mContext = mContext;

            RestResponse.BotCustomData mBotCustomData = new RestResponse.BotCustomData();
            if ((botData != null) && (botData.getCustomData() != null)) {
                mBotCustomData = botData.getCustomData();
            }
            botClient = new BotClient(mContext, mBotCustomData);
            ttsSynthesizer = new TTSSynthesizer(mContext);

            // When a new client was just built and the user is unchanged, the full chain runs
            // whatever the current state; with a changed user and a dropped socket a token refresh
            // runs, and any other case falls through to the state checks below.
            if (!isUserIDChanged) {
                if (chatListener != null)
                    chatListener.onConnectionStateChanged(CONNECTION_STATE.CONNECTING, false);
                initiateConnection();
                return;
            } else if (connection_state == CONNECTION_STATE.CONNECTED_BUT_DISCONNECTED) {
                if (chatListener != null)
                    chatListener.onConnectionStateChanged(CONNECTION_STATE.CONNECTING, false);
                refreshJwtToken();
                return;
            }
        }
        if ((connection_state == null || connection_state == CONNECTION_STATE.DISCONNECTED)) {
            if (chatListener != null)
                chatListener.onConnectionStateChanged(CONNECTION_STATE.CONNECTING, false);
            initiateConnection();
        } else if (connection_state == CONNECTION_STATE.CONNECTED_BUT_DISCONNECTED) {
            if (chatListener != null)
                chatListener.onConnectionStateChanged(CONNECTION_STATE.CONNECTING, false);
            refreshJwtToken();

        }

    }

    public String getBotUserId() {
        return botUserId;
    }

    public void setBotUserId(String botUserId) {
        this.botUserId = botUserId;
    }

    public String getBotAccessToken() {
        return botAccessToken;
    }

    public void setBotAccessToken(String botAccessToken) {
        this.botAccessToken = botAccessToken;
    }

    /**
     * Increments the attempt, picks r from 1 to 5, and returns r times attempt times 2500 ms,
     * raising anything under 3000 to 5000; attempt 0 gives 5000, attempt 1 with r 1 gives 2500 and
     * then 5000, attempt 3 with r 4 gives 30000, and attempt 7 resets the count to -1, clears
     * mIsAttemptNeeded and returns 5000.
     */
    private int getDelay() {
        mAttemptCount++;
        if (mAttemptCount > 6) {
            mAttemptCount = -1;
            mIsAttemptNeeded = false;
        }

        //Random random to generate value
        Random random = new Random();
        mDelay = random.nextInt(5) + 1;
        mDelay = mDelay * mAttemptCount;
        mDelay = mDelay * 2500;
        if (mDelay < 3000)
            mDelay = 5000;
        return mDelay;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so a thread without one throws here, and
     * the exception is only logged.
     */
    private void postDelayMessage() {

        mDelay = getDelay();
        try {
            Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {

                    if (mIsAttemptNeeded) {
                        if (chatListener != null) {
                            // The index is the attempt count getDelay set for this run, so
                            // successive runs show successive entries.
                            String responseString = BundleConstants.DELAY_MESSAGES[mAttemptCount];
                            chatListener.onMessage(Utils.buildBotMessage(responseString, null, null));
                        }

                        // Rescheduling from inside the runnable makes the chain continue until
                        // getDelay or stopDelayMsgTimer clears mIsAttemptNeeded.
                        postDelayMessage();
                    }
                }
            };
            handler.postDelayed(r, mDelay);
        } catch (Exception ex) {
            KoreLogger.debugLog("KoraSocketConnectionManager", ":: The Exception is " + ex.toString());
        }
    }

    public void startDelayMsgTimer() {
        // The attempt count is not reset here, so counting carries on from its current value
        // unless stopDelayMsgTimer ran before.
        mIsAttemptNeeded = true;
        postDelayMessage();
    }

    public void stopDelayMsgTimer() {
        // A runnable that is already scheduled still fires but sees the cleared flag and neither
        // posts nor reschedules.
        mAttemptCount = -1;
        mIsAttemptNeeded = false;
    }

    /**
     * Returns false only when the first message's component payload text, with newlines removed,
     * starts with a fixed marker; bad JSON or any missing part gives true.
     */
    private boolean isKnowledgeResolved(String message) {

        BotResponse responseObj = null;
        try {
            responseObj = gson.fromJson(message, BotResponse.class);
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        }

        if (responseObj != null) {
            ArrayList<BotResponseMessage> message1 = responseObj.getMessage();
            if (message1 != null && !message1.isEmpty()) {
                if (!message1.isEmpty()) {
                    ComponentModel componentObj = message1.get(0).getComponent();
                    if (componentObj != null) {
                        PayloadOuter payloadObj = componentObj.getPayload();
                        if (payloadObj != null) {
                            String text = payloadObj.getText();
                            if (text != null) {
                                text = text.replaceAll("\n", "");
                                if (text.startsWith("^K0r3+F@q$"))
                                    return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Changes the user id used by the next JWT request.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }


}
