/*
 * Loads one page of bot chat history from the server and clears the local bot database, reporting
 * each result through the BotDBTask callback. fetchBotHistoryFromServer subscribes to
 * getMessagesFromServer, which runs the blocking REST call on an IO thread, converts each history
 * entry into a BaseBotMessage and emits a single ServerBotMsgResponse. That response, or null on
 * failure, reaches the callback on the main thread. clearBotData runs its deletes on the disk
 * executor and then posts back to the main thread. The static Gson and AppExecutors instances are
 * shared by both paths.
 */
package com.cynovik.korelib.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cynovik.korelib.restresponse.ServerBotMsgResponse;
import com.cynovik.korelib.room.db.KODataBase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kore.botssdk.models.BaseBotMessage;
import kore.botssdk.models.BotHistory;
import kore.botssdk.models.BotHistoryMessage;
import kore.botssdk.models.BotInfoModel;
import kore.botssdk.models.BotRequest;
import kore.botssdk.models.BotResponse;
import kore.botssdk.models.Component;
import kore.botssdk.models.PayloadInner;
import kore.botssdk.models.PayloadOuter;
import kore.botssdk.net.BotRestBuilder;
import kore.botssdk.net.RestResponse;
import kore.botssdk.utils.DateUtils;
import kore.botssdk.utils.StringUtils;
import kore.botssdk.utils.Utils;

import retrofit2.Response;

public class BotDataPersistManager {

    /**
     * Shared parser for the payload text of outgoing history entries, created once in the static
     * block.
     */
    private static Gson gson;
    /**
     * Supplies the disk thread that clearBotData works on and the main-thread executor for its
     * callback.
     */
    private static AppExecutors executor;

    static {
        gson = new Gson();
        executor = new AppExecutors();
    }

    public static void fetchBotHistoryFromServer(final String authToken,
                                                 final String botName,
                                                 final String streamId,
                                                 final int limit,
                                                 final int offset,
                                                 final BotDBTask task) {

        // The REST call inside blocks, so subscribeOn moves it to an IO thread, and observeOn
        // makes onNext and onError, and so the callback, run on the main thread.
        getMessagesFromServer(authToken,botName,streamId,limit,offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerBotMsgResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ServerBotMsgResponse serverBotMsgResponse) {
                        // A null task is allowed, and the result is then simply dropped.
                        if(task != null)
                            task.onTaskCompletedWithData(serverBotMsgResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Any failure, whether a network error, a non-success status or a
                        // conversion error in an outgoing entry, reaches the callback as null
                        // data.
                        if(task != null)
                            task.onTaskCompletedWithData(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Wraps one history page request in an Observable whose subscribe body runs the call again for
     * each subscriber. It emits exactly one response and completes, or it signals an error.
     */
    private static Observable<ServerBotMsgResponse> getMessagesFromServer(final String authToken, final String botName, final String streamId, final int limit, final int offset) {
        return Observable.create(new ObservableOnSubscribe<ServerBotMsgResponse>() {
            @Override
            public void subscribe(ObservableEmitter<ServerBotMsgResponse> emitter) throws Exception {
                try {
                    // execute() is synchronous, which is why the caller must subscribe on a
                    // background thread.
                    Response<BotHistory> response = BotRestBuilder.getBotRestService().getBotHistory(authToken, streamId, limit, offset, true).execute();
                    if (response.isSuccessful()) {
                        List<BotHistoryMessage> botHistoryMessages = response.body().getMessages();
                        // Stays null when the server returns no messages, so the response then
                        // carries a null list rather than an empty one.
                        ArrayList<BaseBotMessage> processed = null;
                        if (botHistoryMessages != null && botHistoryMessages.size() > 0) {
                            processed = new ArrayList<>();
                            for (int i = 0; i < botHistoryMessages.size(); i++) {
                                BotHistoryMessage message = botHistoryMessages.get(i);
                                String nm;
                                // Entries of type outgoing are rebuilt as BotResponse objects, and
                                // every other type becomes a BotRequest.
                                if (message.getType().equals("outgoing")) {
                                    // Only the first component's text is used. This line sits
                                    // outside the inner try, so an exception here goes to the
                                    // outer catch and fails the whole page.
                                    nm = ((Component) message.getComponents().get(0)).getData().getText();
                                    BotResponse botResponse;
                                    try {
                                        // The text may be a JSON template or plain text, and a
                                        // JsonSyntaxException falls back to building the message
                                        // from the raw string.
                                        PayloadOuter payloadOuter = gson.fromJson(nm, PayloadOuter.class);
                                        if (payloadOuter != null) {
                                            PayloadInner payload = payloadOuter.getPayload();
                                            if (payload != null && !StringUtils.isNullOrEmpty(payload.getTemplate_type())) {
                                                // Entries with these two template types are skipped,
                                                // so they never appear in the processed list but
                                                // still count toward originalSize.
                                                if (payload.getTemplate_type().equals("kora_summary_help") || payload.getTemplate_type().equals("hidden_dialog")) {
                                                    continue;
                                                }
                                            }
                                        }
                                        botResponse = Utils.buildBotMessage(payloadOuter, message.getBotId(), botName, message.getCreatedOn(), message.getId());
                                        botResponse.setType(message.getType());
                                    } catch (JsonSyntaxException ex) {
                                        botResponse = Utils.buildBotMessage(nm, message.getBotId(), botName, message.getCreatedOn(), message.getId());
                                        botResponse.setType(message.getType());
                                    }

                                    processed.add(botResponse);
                                } else {
                                    // Any failure while converting a non-outgoing entry is logged
                                    // and drops only that entry, and the loop carries on with the
                                    // next one.
                                    try {
                                        String txt = ((Component) message.getComponents().get(0)).getData().getText();
                                        RestResponse.BotMessage mm = new RestResponse.BotMessage(txt);
                                        RestResponse.BotPayLoad botPayLoad = new RestResponse.BotPayLoad();
                                        botPayLoad.setMessage(mm);
                                        BotInfoModel info = new BotInfoModel(botName, streamId,null);
                                        botPayLoad.setBotInfo(info);


                                        Gson gson = new Gson();
                                        // Serialising the payload and reading it back as a
                                        // BotRequest copies the fields whose JSON names match into
                                        // the request type.
                                        BotRequest botRequest = gson.fromJson(gson.toJson(botPayLoad), BotRequest.class);
                                        // Throws a ParseException if createdOn does not match the
                                        // ISO pattern, which drops this entry through the catch
                                        // below.
                                        Date date = DateUtils.isoFormatter.parse(message.getCreatedOn());
                                        // The time stays in UTC, as the live messages keep it;
                                        // the screens show it in the device's zone.
                                        long when = date.getTime();

                                        String readable_time = DateUtils.isoFormatter.format(new Date(when));
                                        botRequest.setCreatedOn(readable_time);

                                        processed.add(botRequest);
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        ServerBotMsgResponse serverBotMsgResponse = new ServerBotMsgResponse();
                        serverBotMsgResponse.setBotMessages(processed);
                        // Counts every server entry, including skipped templates and dropped
                        // entries, so it can be larger than the processed list; it is zero when
                        // the server list is null.
                        serverBotMsgResponse.setOriginalSize(botHistoryMessages != null ? botHistoryMessages.size() : 0);

                        emitter.onNext(serverBotMsgResponse);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Exception(response.errorBody().toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });

    }

    /**
     * Deletes bot, auth and user data and then every table of KODataBase on the disk thread.
     * Errors are only logged, and onTaskCompleted is posted to the main thread whether or not the
     * clear succeeded.
     */
    public static void clearBotData(Context mContext, BotDBTask task) {
        executor.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    KODataBase db = KODataBase.getInstance(mContext);
                    db.getBotData().clearBotData();
                    db.getAuthData().clearAuthData();
                    db.getUserData().clearUserData();
                    db.clearAllTables();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                executor.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if(task != null)
                            task.onTaskCompleted();
                    }
                });
            }
        });
    }

    public interface BotDBTask {
        void onTaskCompleted();

        void onTaskFailed();

        void onTaskCompletedWithData(Object object);
    }
}
