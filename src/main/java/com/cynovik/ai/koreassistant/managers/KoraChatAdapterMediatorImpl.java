/*
 * Keeps a local list of chat messages next to a chat adapter's own list and applies two follow-up
 * edits as messages arrive. A summary-help card is removed once a later received card follows it,
 * and inline %%…%% entity-edit markers in an earlier response's text are replaced by plain titles.
 * addMessageToChatAdapter first settles edits left pending by earlier calls, then sets two flags
 * from the new message for the next call to act on, so the order of calls decides which message
 * gets edited. getItemRange pages over the local list, and isEOD judges from the newest message
 * whether the dialog has ended.
 */
package com.cynovik.ai.koreassistant.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.interfaces.KoraChatAdapterMediator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kore.botssdk.models.BaseBotMessage;
import kore.botssdk.models.BotResponse;
import kore.botssdk.models.BotResponseMessage;
import kore.botssdk.models.ComponentModel;
import kore.botssdk.models.EntityEditModel;
import kore.botssdk.models.PayloadInner;
import kore.botssdk.utils.DateUtils;
import kore.botssdk.utils.StringUtils;

public class KoraChatAdapterMediatorImpl implements KoraChatAdapterMediator {
    private Context mContext;
    /**
     * Messages in arrival order. History added through addMessagesToChatAdapter goes to the front
     * and live messages go to the end. getItemCount, getItemRange and isEOD read only this list,
     * never the adapter's.
     */
    private ArrayList<BaseBotMessage> botMsgList;
    private KoraChatAdapter koraChatAdapter;
    /**
     * isPrevMsgHelpView stays true from the moment a summary-help card is added until a later
     * received card causes that card to be removed. isPrevEntityEditView is cleared on the very
     * next add, right after its cleanup runs.
     */
    private boolean isPrevMsgHelpView=false,isPrevEntityEditView=false;
    /**
     * Lazy match from one %% to the nearest following %%, so two markers in one text give two
     * separate matches rather than one span covering both.
     */
    private String REG_EX="%%.*?%%";

    /**
     * The adapter may be null; every use of it in this class is guarded, and only the local list
     * is then kept.
     */
    public KoraChatAdapterMediatorImpl(Context context, KoraChatAdapter adapter) {
        mContext = context;
        koraChatAdapter = adapter;

        init();
    }

    private void init() {
        botMsgList = new ArrayList<BaseBotMessage>();

    }

    /**
     * Pending edits are settled before msg is stored, so the backward searches below see only
     * earlier messages. msg is then classified to set the flags for the next call, and finally
     * appended to both lists. Only a received BotResponse changes or sets flags; sent messages
     * still trigger the entity-edit cleanup.
     */
    @Override
    public void addMessageToChatAdapter(BaseBotMessage msg) {
        // The pending help card is dropped in two cases: when the new card has a non-empty
        // template type other than hidden_dialog, or when it has a component and payload but no
        // inner payload. A hidden_dialog, or an empty template type, leaves both the card and the
        // flag in place.
        if (isPrevMsgHelpView && msg!=null && !msg.isSend() && msg instanceof BotResponse){
            if ((((BotResponseMessage) ((BotResponse) msg).getMessage().get(0)).getComponent())!=null &&
                    (((BotResponseMessage) ((BotResponse) msg).getMessage().get(0)).getComponent()).getPayload()!=null &&
                    (((BotResponseMessage) ((BotResponse) msg).getMessage().get(0)).getComponent()).getPayload().getPayload()!=null){

                PayloadInner payloadInner =(((BotResponseMessage) ((BotResponse) msg).getMessage().get(0)).getComponent()).getPayload().getPayload();
                if (!StringUtils.isNullOrEmpty(payloadInner.getTemplate_type()) && !payloadInner.getTemplate_type().equals("hidden_dialog")){
                    removeHelpViewFromList();
                    removeHelpViewFromAdapter();
                    isPrevMsgHelpView=false;
                }
            }else if ((((BotResponseMessage) ((BotResponse) msg).getMessage().get(0)).getComponent())!=null &&
                    (((BotResponseMessage) ((BotResponse) msg).getMessage().get(0)).getComponent()).getPayload()!=null &&
                    (((BotResponseMessage) ((BotResponse) msg).getMessage().get(0)).getComponent()).getPayload().getPayload()==null){
                removeHelpViewFromList();
                removeHelpViewFromAdapter();
                isPrevMsgHelpView=false;
            }
        }

         // This runs before msg is classified, so the markers stripped belong to an earlier
         // response and never to msg itself.
         if (isPrevEntityEditView){
            changeEntityEditViewInList();
            changeEntityEditViewInAdapter();
            isPrevEntityEditView=false;
        }
        if (msg!=null && !msg.isSend() && msg instanceof BotResponse) {
                if ((((BotResponseMessage) ((BotResponse) msg).getMessage().get(0)).getComponent())!=null &&
                        (((BotResponseMessage) ((BotResponse) msg).getMessage().get(0)).getComponent()).getPayload()!=null &&
                        (((BotResponseMessage) ((BotResponse) msg).getMessage().get(0)).getComponent()).getPayload().getPayload() != null) {
                    PayloadInner payloadInner = (((BotResponseMessage) ((BotResponse) msg).getMessage().get(0)).getComponent()).getPayload().getPayload();
                    // The help template is tested first, so a help card is never also flagged for
                    // entity editing even if its text holds markers.
                    if (!StringUtils.isNullOrEmpty(payloadInner.getTemplate_type()) && payloadInner.getTemplate_type().equals("kora_summary_help")){
                        isPrevMsgHelpView=true;
                    }else if (!StringUtils.isNullOrEmpty(payloadInner.getText())){
                        Pattern patter= Pattern.compile(REG_EX);
                        Matcher matcher=patter.matcher(payloadInner.getText());
                        if (matcher.find()){
                            isPrevEntityEditView=true;
                        }
                    }
                }
        }

        // The local list is appended first and the adapter second, keeping the new message at the
        // end of both.
        botMsgList.add(msg);
        if (koraChatAdapter != null) {
            koraChatAdapter.addMessageToChatAdapter(msg);
        }
    }

    /**
     * Walks back from the newest entry and removes only the most recent summary-help card; the
     * break also stops the loop before any later index would be affected by the removal.
     */
    private void removeHelpViewFromList() {
        if (botMsgList != null && botMsgList.size() > 0) {
            for (int botResonse_count = (botMsgList.size() - 1); botResonse_count >= 0; botResonse_count--) {
                if (botMsgList.get(botResonse_count) instanceof BotResponse) {
                    if ((((BotResponseMessage) ((BotResponse) botMsgList.get(botResonse_count)).getMessage().get(0)).getComponent()) != null &&
                            (((BotResponseMessage) ((BotResponse) botMsgList.get(botResonse_count)).getMessage().get(0)).getComponent()).getPayload() != null &&
                            (((BotResponseMessage) ((BotResponse) botMsgList.get(botResonse_count)).getMessage().get(0)).getComponent()).getPayload().getPayload() != null) {

                        PayloadInner payloadInner = (((BotResponseMessage) ((BotResponse) botMsgList.get(botResonse_count)).getMessage().get(0)).getComponent()).getPayload().getPayload();
                        if (!StringUtils.isNullOrEmpty(payloadInner.getTemplate_type()) && payloadInner.getTemplate_type().equals("kora_summary_help")){
                            botMsgList.remove(botResonse_count);
                            break;
                        }
                    }
                }
            }
        }
    }
    /**
     * Same backward search as the list version, run on the adapter's list with its own indices.
     * notifyItemRemoved receives that index so only the removed row is updated.
     */
    private void removeHelpViewFromAdapter() {
        if (koraChatAdapter!=null && koraChatAdapter.getBaseBotMessageArrayList()!=null && koraChatAdapter.getBaseBotMessageArrayList().size() > 0) {
            for (int botResonse_count = (koraChatAdapter.getBaseBotMessageArrayList().size() - 1); botResonse_count >= 0; botResonse_count--) {
                if (koraChatAdapter.getBaseBotMessageArrayList().get(botResonse_count) instanceof BotResponse) {
                    if ((((BotResponseMessage) ((BotResponse) koraChatAdapter.getBaseBotMessageArrayList().get(botResonse_count)).getMessage().get(0)).getComponent()) != null &&
                            (((BotResponseMessage) ((BotResponse) koraChatAdapter.getBaseBotMessageArrayList().get(botResonse_count)).getMessage().get(0)).getComponent()).getPayload() != null &&
                            (((BotResponseMessage) ((BotResponse) koraChatAdapter.getBaseBotMessageArrayList().get(botResonse_count)).getMessage().get(0)).getComponent()).getPayload().getPayload() != null) {

                        PayloadInner payloadInner = (((BotResponseMessage) ((BotResponse) koraChatAdapter.getBaseBotMessageArrayList().get(botResonse_count)).getMessage().get(0)).getComponent()).getPayload().getPayload();
                        if (!StringUtils.isNullOrEmpty(payloadInner.getTemplate_type()) && payloadInner.getTemplate_type().equals("kora_summary_help")) {
                            koraChatAdapter.getBaseBotMessageArrayList().remove(botResonse_count);
                            koraChatAdapter.notifyItemRemoved(botResonse_count);
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Older history goes in front of the local list. The adapter receives the same list and
     * decides its own placement.
     */
    @Override
    public void addMessagesToChatAdapter(ArrayList<BaseBotMessage> baseBotMessageArrayLisr) {
        botMsgList.addAll(0, baseBotMessageArrayLisr);
        if (koraChatAdapter != null)
            koraChatAdapter.addMessagesToChatAdapter(baseBotMessageArrayLisr);
    }

    /**
     * Counts the local list only, so it can differ from the adapter's count after actionScrollUp
     * trims the adapter.
     */
    @Override
    public int getItemCount() {
        return botMsgList.size();
    }

    /**
     * Trimming is left to the adapter's removeAllItems with the caller's offset and limit, and
     * only when the adapter holds items. botMsgList is not changed.
     */
    @Override
    public void actionScrollUp(int offset, int limit) {
        if (koraChatAdapter != null && koraChatAdapter.getBaseBotMessageArrayList() != null && koraChatAdapter.getBaseBotMessageArrayList().size() > 0) {
            if (koraChatAdapter.getBaseBotMessageArrayList().size() > 0) {
                koraChatAdapter.removeAllItems(offset, limit);
            }
        }
    }

    /**
     * Both lists are emptied, but the adapter is not notified here, so the view updates only when
     * the adapter is next notified.
     */
    @Override
    public void clearAllMessages() {
        botMsgList.clear();
        if (koraChatAdapter != null && koraChatAdapter.getBaseBotMessageArrayList() != null) {
            koraChatAdapter.getBaseBotMessageArrayList().clear();
        }
    }

    /**
     * Always returns null; getItemRange is the way to read messages.
     */
    @Override
    public BaseBotMessage getItem(int position) {
        return null;
    }

    /**
     * limit is an exclusive end index, not a count: with offset 20 and limit 30, positions 20 to
     * 29 are returned, ten messages.
     */
    @Override
    public ArrayList<BaseBotMessage> getItemRange(int offset, int limit) {

        try {
            if (botMsgList != null && botMsgList.size() > 0) {
                int lastPosition = botMsgList.size() - 1;
                // If the newest message is a "hidden_dialog" response, it is dropped from both lists
                // for good. limit is then capped at the size of the shorter list. For example,
                // with 10 messages and limit 10, the result is subList(offset, 9).
                if ((botMsgList.get(lastPosition)) instanceof BotResponse) {
                    // If the newest response has no component or payload, the exception goes to
                    // the catch, which returns the same range without the hidden_dialog check.
                    PayloadInner payloadInner = (((BotResponseMessage) ((BotResponse) botMsgList.get(lastPosition)).getMessage().get(0)).getComponent()).getPayload().getPayload();
                    if (payloadInner != null && !StringUtils.isNullOrEmpty(payloadInner.getTemplate_type())) {

                        if (payloadInner.getTemplate_type().equals("hidden_dialog")) {
                            BaseBotMessage hiddenMsg = botMsgList.remove(lastPosition);
                            if (koraChatAdapter != null && koraChatAdapter.getBaseBotMessageArrayList() != null) {
                                // The hidden message is found in the adapter by equality rather
                                // than by position, because the two lists can hold different
                                // counts.
                                int adapterIndex = koraChatAdapter.getBaseBotMessageArrayList().indexOf(hiddenMsg);
                                if (adapterIndex >= 0) {
                                    koraChatAdapter.getBaseBotMessageArrayList().remove(adapterIndex);
                                    koraChatAdapter.notifyItemRemoved(adapterIndex);
                                }
                            }
                            limit = Math.min(limit, botMsgList.size());
                        }
                    }
                }


            }
            // A copy is returned so callers cannot change botMsgList through it. An out-of-range
            // offset or limit makes the catch repeat the same subList call, so the exception still
            // reaches the caller.
            return new ArrayList(botMsgList.subList(offset, limit));
        } catch (Exception e) {
            return new ArrayList(botMsgList.subList(offset, limit));
        }
    }

    @Override
    public void deleteMessageFromAdapter() {
    }


    /**
     * Formats apiDate as UTC ISO text with milliseconds and parses it back with
     * DateUtils.isoFormatter to get epoch milliseconds. On a ParseException it returns the current
     * time. isEOD uses it for messages that are not bot responses.
     */
    private long getCurrentDateTimeInUtc(Date apiDate) {
        final SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        dateFormatGmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        String currentDateStringInUtc = dateFormatGmt.format(apiDate);

        long utcDate = 0;
        try {
            utcDate = DateUtils.isoFormatter.parse(currentDateStringInUtc).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            utcDate = System.currentTimeMillis();
        }
        return utcDate;
    }

    /**
     * Same format-and-parse round trip applied to the current time, so isEOD compares both message
     * time and current time after the same parse.
     */
    private long getCurrentDateTime() {

        Date date = new Date();
        long currentStartDate = date.getTime();
        final SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        dateFormatGmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        String currentDate = dateFormatGmt.format(currentStartDate);

        long utcDate = 0;

        try {
            utcDate = DateUtils.isoFormatter.parse(currentDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            utcDate = System.currentTimeMillis();
        }


        return utcDate;
    }

    /**
     * For each marker, the %% delimiters are stripped, the text from the first "{" onward is
     * parsed as an EntityEditModel, and the model's title is put just before the marker. Example:
     * "Meet %%…%% today" whose JSON gives title Bob becomes "Meet Bob%%…%% today". The marker must
     * contain a JSON object after its first "{".
     */
    private String getReqText(String message) {

            Pattern pattern = Pattern.compile(REG_EX);
            Matcher matcher = pattern.matcher(message);
            String retText = message;
            while (matcher.find()) {
                String match = message.substring(matcher.start(), matcher.end());
                String reqString = match.substring(2, match.length() - 2);
                reqString = reqString.substring(reqString.indexOf("{"), reqString.length());
                EntityEditModel editModel = new Gson().fromJson(reqString, EntityEditModel.class);
                reqString = editModel.getTitle() + match;
                // String.replace swaps every copy of this exact marker text, so a marker repeated
                // in the message gets the title before each copy.
                retText = retText.replace(match, reqString);
            }
            return retText;
    }
    /**
     * Turns marked-up text into plain text. Titles are inserted first, then the icon string
     * resource and every marker are deleted, and runs of two or more whitespace characters
     * collapse to one space. Continuing the example: "Meet Bob%%…%% today" becomes "Meet Bob
     * today".
     */
    private String getRemovedEntityEditString(String text){
        return getReqText(text).replaceAll(mContext.getResources().getString(R.string.icon_e93c),"").replaceAll(REG_EX,"").replaceAll("\\s{2,}"," ");
    }
    /**
     * Finds the newest BotResponse whose inner payload text still holds a marker and rewrites that
     * text in place. The break limits the change to that one message.
     */
    private void changeEntityEditViewInList() {
        if (botMsgList != null && botMsgList.size() > 0) {
            for (int botResonse_count = (botMsgList.size() - 1); botResonse_count >= 0; botResonse_count--) {
                if (botMsgList.get(botResonse_count) instanceof BotResponse) {
                    BotResponse botResponse= (BotResponse) botMsgList.get(botResonse_count);
                    if ((((BotResponseMessage) ((BotResponse) botMsgList.get(botResonse_count)).getMessage().get(0)).getComponent()) != null &&
                            (((BotResponseMessage) ((BotResponse) botMsgList.get(botResonse_count)).getMessage().get(0)).getComponent()).getPayload() != null &&
                            (((BotResponseMessage) ((BotResponse) botMsgList.get(botResonse_count)).getMessage().get(0)).getComponent()).getPayload().getPayload() != null) {

                        String strResponse =(((BotResponseMessage) ((BotResponse) botMsgList.get(botResonse_count)).getMessage().get(0)).getComponent()).getPayload().getPayload().getText();
                        if (!StringUtils.isNullOrEmpty(strResponse)){
                            Pattern pattern=Pattern.compile(REG_EX);
                            Matcher matcher=pattern.matcher(strResponse);
                            if (matcher.find()){
                                (((BotResponseMessage) ((BotResponse) botMsgList.get(botResonse_count)).getMessage().get(0)).getComponent()).getPayload().getPayload().
                                setText(getRemovedEntityEditString(strResponse));
                                // Writes back the same object the text was changed on, so the list
                                // entry keeps its identity.
                                botMsgList.set(botResonse_count,botResponse);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does not edit any text itself. It picks the newest BotResponse in the adapter that has an
     * inner payload and calls notifyItemChanged so that row is redrawn. It therefore has to run
     * after changeEntityEditViewInList, as addMessageToChatAdapter does.
     */
    private void changeEntityEditViewInAdapter() {
        if (koraChatAdapter!=null && koraChatAdapter.getBaseBotMessageArrayList()!=null && koraChatAdapter.getBaseBotMessageArrayList().size() > 0) {
            for (int botResonse_count = (koraChatAdapter.getBaseBotMessageArrayList().size() - 1); botResonse_count >= 0; botResonse_count--) {
                if (koraChatAdapter.getBaseBotMessageArrayList().get(botResonse_count) instanceof BotResponse) {
                    BotResponse botResponse = (BotResponse) koraChatAdapter.getBaseBotMessageArrayList().get(botResonse_count);
                    if ((((BotResponseMessage) ((BotResponse) koraChatAdapter.getBaseBotMessageArrayList().get(botResonse_count)).getMessage().get(0)).getComponent()) != null &&
                            (((BotResponseMessage) ((BotResponse) koraChatAdapter.getBaseBotMessageArrayList().get(botResonse_count)).getMessage().get(0)).getComponent()).getPayload() != null &&
                            (((BotResponseMessage) ((BotResponse) koraChatAdapter.getBaseBotMessageArrayList().get(botResonse_count)).getMessage().get(0)).getComponent()).getPayload().getPayload() != null) {
                        koraChatAdapter.getBaseBotMessageArrayList().set(botResonse_count,botResponse);
                        koraChatAdapter.notifyItemChanged(botResonse_count);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Passes the flag to the adapter's setAlpha and redraws every row, because the change applies
     * to the whole list.
     */
    @Override
    public void animateView(boolean isAnimate) {
        if (koraChatAdapter != null) {
            koraChatAdapter.setAlpha(isAnimate);
            koraChatAdapter.notifyDataSetChanged();

        }
    }

    // The dialog is over when the last message is a hidden dialog or older than 15 minutes.
    @Override
    public boolean isEOD() {
        // Only the newest message that yields a result decides the outcome. A response whose time
        // cannot be parsed is skipped for an older one. An empty list returns true.
        boolean iseod=true;
        if (botMsgList != null && botMsgList.size() > 0) {
            int totSize = botMsgList.size();
            for (int i = (totSize - 1); i >= 0; i--) {
                if (botMsgList.get(i) instanceof BotResponse) {

                    BotResponse botResponse = (BotResponse) botMsgList.get(i);
                    if ((((BotResponseMessage) botResponse.getMessage().get(0)).getComponent()) != null &&
                            (((BotResponseMessage) (botResponse).getMessage().get(0)).getComponent()).getPayload() != null &&
                            (((BotResponseMessage) (botResponse).getMessage().get(0)).getComponent()).getPayload().getPayload() != null) {
                        PayloadInner payloadInner = ((BotResponseMessage) botResponse.getMessage().get(0)).getComponent().getPayload().getPayload();



                        // A hidden_dialog card ends the dialog whatever its age.
                        if (!StringUtils.isNullOrEmpty(payloadInner.getTemplate_type()) && payloadInner.getTemplate_type().equals("hidden_dialog")) {
                            iseod= true;
                        } else {

                            String message_time = botResponse.getCreatedOn();
                            Date message_calendar = null;
                            try {
                                message_calendar = DateUtils.isoFormatter.parse(message_time);
                                long messageCalendarMillis = message_calendar.getTime();
                                long currentMillis = getCurrentDateTime();
                                long millisDiff = currentMillis - messageCalendarMillis;
                                // The threshold is 15 × 60 × 1000 = 900,000 ms. A message created
                                // 10 minutes ago gives 600,000, which is not above it, so the
                                // dialog is still open.
                                if (millisDiff > 15 * 60 * 1000) {
                                    iseod= true;
                                } else {
                                    iseod=false;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                                // An unparseable createdOn moves the check to the next older
                                // message instead of deciding from this one.
                                continue;
                            }


                        }

                        return iseod;
                    } else {

                        String message_time = botResponse.getCreatedOn();
                        Date message_calendar = null;
                        try {
                            message_calendar = DateUtils.isoFormatter.parse(message_time);
                            long messageCalendarMillis = message_calendar.getTime();
                            long currentMillis = getCurrentDateTime();
                            long millisDiff = currentMillis - messageCalendarMillis;
                            if (millisDiff > 15 * 60 * 1000) {
                                iseod=true;
                            } else {
                                iseod=false;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            continue;
                        }

                        return iseod;
                    }
                } else {
                    // Messages other than bot responses, such as ones the user sent, are also
                    // timed by their createdOn. If parsing fails the value stays 0, so the
                    // difference equals the current epoch time, which is far above the threshold,
                    // and the result is true.
                    long lasMessageInDateInUtcSeconds = 0;
                    try {
                        lasMessageInDateInUtcSeconds = getCurrentDateTimeInUtc(DateUtils.isoFormatter.parse(botMsgList.get(i).getCreatedOn()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long newCurrentTime = getCurrentDateTime();
                    long diff = newCurrentTime - lasMessageInDateInUtcSeconds;
                    if (diff > 15 * 60 * 1000) {
                        iseod = true;
                    } else {
                        iseod = false;
                    }
                    return iseod;
                }

            }
        }
        // Reached when the list is empty or when every message is a response with an unparseable
        // time; both count as the end of the dialog.
        return iseod;

    }

}
