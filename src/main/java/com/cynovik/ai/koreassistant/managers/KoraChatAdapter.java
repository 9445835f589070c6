/*
 * Displays a chat history in a RecyclerView as left bubbles for received bot responses and right
 * bubbles for sent messages, backed by one list of BaseBotMessage. Messages arrive through
 * addMessageToChatAdapter, which appends one message and drops received hidden_dialog templates,
 * or through addMessagesToChatAdapter, which prepends a batch of history. Both keep headersMap,
 * which maps each formatted date to the first index with that date, so onBindViewHolder shows a
 * date header only on that bubble. isClickable, isAlpha and shouldSeePos together decide which
 * bubbles are dimmed or interactive. Binding the last item also toggles the attachment control on
 * the host, so the context must be a KoraMainActivity.
 */
package com.cynovik.ai.koreassistant.managers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.KoraMainActivity;

import io.jsonwebtoken.lang.Collections;

import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.listener.ComposeFooterInterface;
import kore.botssdk.listener.InvokeGenericWebViewInterface;
import kore.botssdk.models.BaseBotMessage;
import kore.botssdk.models.BotRequest;
import kore.botssdk.models.BotResponse;
import kore.botssdk.models.BotResponseMessage;
import kore.botssdk.models.ComponentModel;
import kore.botssdk.models.PayloadInner;
import kore.botssdk.models.PayloadOuter;
import kore.botssdk.utils.SelectionUtils;
import kore.botssdk.utils.StringUtils;
import kore.botssdk.view.KaBaseBubbleContainer;
import kore.botssdk.view.KaBaseBubbleLayout;
import kore.botssdk.view.KaReceivedBubbleContainer;
import kore.botssdk.view.KaReceivedBubbleLayout;
import kore.botssdk.view.KaSendBubbleContainer;
import kore.botssdk.view.KaSendBubbleLayout;
import kore.botssdk.view.viewUtils.BubbleViewUtil;

public class KoraChatAdapter extends RecyclerView.Adapter<KoraChatAdapter.ViewHolder> {
    /**
     * View type ids returned by getItemViewType; the ViewHolder also uses them to pick which
     * bubble views to look up.
     */
    private static final int BUBBLE_LEFT_LAYOUT = 0;
    private static final int BUBBLE_RIGHT_LAYOUT = 1;
    Context context;
    ComposeFooterInterface composeFooterInterface;
    private Activity activityContext;
    private Animation animation;
    /**
     * Formatted date to first list index with that date; extended on append, rebuilt on prepend or
     * when empty at bind time, and cleared by removeAllItems.
     */
    private HashMap<String, Integer> headersMap = new HashMap<>();
    /**
     * Read once in the constructor and passed to every bubble container on bind.
     */
    private int BUBBLE_CONTENT_LAYOUT_WIDTH, BUBBLE_CONTENT_LAYOUT_HEIGHT;
    /**
     * When true, bubbles that are not clickable are drawn at 0.4 alpha and only the last bubble
     * stays active; every appended message sets it back to false.
     */
    private boolean isAlpha = false;
    /**
     * Index of the long-pressed sent bubble whose timestamp is shown, or -1; it is shifted when
     * history is prepended so it keeps pointing at the same message.
     */
    private int selectedItem = -1;
    /**
     * Stays -1 until a batch is prepended; after that it holds the last index so a delayed refresh
     * can redraw earlier bubbles when a received message arrives.
     */
    private int lastItemPos = -1;
    private LayoutInflater ownLayoutInflater;
    private ArrayList<BaseBotMessage> baseBotMessageArrayList;
    /**
     * False after a prepend and true after an append; while false, isClickable rejects every
     * position except the last.
     */
    private boolean shouldSeePos = true;
    private InvokeGenericWebViewInterface invokeGenericWebViewInterface;

    /**
     * The inflater, bubble dimensions and slide-in animation are created once here and reused for
     * every bind.
     */
    public KoraChatAdapter(Context context) {
        this.context = context;
        ownLayoutInflater = LayoutInflater.from(context);
        BUBBLE_CONTENT_LAYOUT_WIDTH = BubbleViewUtil.getBubbleContentWidth();
        BUBBLE_CONTENT_LAYOUT_HEIGHT = BubbleViewUtil.getBubbleContentHeight();
        baseBotMessageArrayList = new ArrayList<BaseBotMessage>();
        animation = AnimationUtils.loadAnimation(context,
                R.anim.item_animation_from_bottom);


    }

    public InvokeGenericWebViewInterface getInvokeGenericWebViewInterface() {
        return invokeGenericWebViewInterface;
    }

    public void setInvokeGenericWebViewInterface(InvokeGenericWebViewInterface invokeGenericWebViewInterface) {
        this.invokeGenericWebViewInterface = invokeGenericWebViewInterface;
    }


    public ArrayList<BaseBotMessage> getBaseBotMessageArrayList() {
        return baseBotMessageArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // The viewType comes from getItemViewType, so sent messages get the right-hand layout and
        // everything else the left-hand one.
        int layoutId = (i == BUBBLE_RIGHT_LAYOUT) ? kore.botssdk.R.layout.ka_bubble_layout_right : kore.botssdk.R.layout.ka_bubble_layout_left;
        ViewHolder viewHolder = new ViewHolder(ownLayoutInflater.inflate(layoutId, null), i);
        return viewHolder;
    }

    // Decides whether the bubble at the given position stays interactive
    private boolean isClickable(int position, BaseBotMessage baseBotMesage) {
        // After history is prepended, only the newest bubble can be clickable, so all others
        // return false before any payload is inspected.
        if (!shouldSeePos && position != getItemCount() - 1) return false;
        boolean isCickableData = false;
        if (!baseBotMesage.isSend()) {
            BotResponse botResponse = (BotResponse) baseBotMesage;
            // Only the first entry of the response is inspected; get(0) needs at least one entry.
            BotResponseMessage message = (BotResponseMessage) botResponse.getMessage().get(0);
            ComponentModel componentModel = message.getComponent();
            // Base result, used when no template rule below returns: true only for the last item
            // whose component type is "text" or whose message type is "text", with no
            // hidden_dialog template. Sent messages keep false.
            isCickableData = (componentModel != null && componentModel.getType() != null && (componentModel.getType().equals("text") || (((BotResponseMessage) botResponse.getMessage().get(0)).getType() != null && ((BotResponseMessage) botResponse.getMessage().get(0)).getType().equals("text"))) && position == getItemCount() - 1
                    && ((componentModel.getPayload() == null || componentModel.getPayload().getPayload() == null || componentModel.getPayload().getPayload().getTemplate_type() == null || !componentModel.getPayload().getPayload().getTemplate_type().equals("hidden_dialog"))));
            if (componentModel != null && componentModel.getPayload() != null && componentModel.getPayload().getPayload() != null) {
                PayloadInner payloadInner = componentModel.getPayload().getPayload();
                // A ka_switch_skill template is never clickable, whatever its position.
                if (!StringUtils.isNullOrEmpty(payloadInner.getTemplate_type()) && payloadInner.getTemplate_type().equals("ka_switch_skill"))
                    return false;
                else if (!StringUtils.isNullOrEmpty(payloadInner.getTemplate_type()) && !payloadInner.getTemplate_type().equals("hidden_dialog") && !payloadInner.getTemplate_type().equals("ka_switch_skill")) {
                    // For any other non-empty template except hidden_dialog, kora_welcome_summary
                    // is always clickable and other templates are clickable when they are last.
                    if (payloadInner.getTemplate_type().equals("kora_welcome_summary"))
                        return true;
                    else if (position == getItemCount() - 1) return true;
                    else {
                        // The second-to-last item also counts when the last one is a
                        // hidden_dialog; with 5 items, position 3 is clickable if item 4 has
                        // template hidden_dialog.
                        if (position == getItemCount() - 2) {
                            String template_type = getTemplateType(getItemCount() - 1);
                            if (template_type != null && template_type.equals("hidden_dialog"))
                                return true;
                        }
                    }
                }
            }
        }
        return isCickableData;
    }

    /**
     * Returns false for null and for received messages whose inner payload template is
     * hidden_dialog; sent messages and other responses are accepted.
     */
    private boolean isAddMeesageToChatAdapter(BaseBotMessage baseBotMesage) {
        if (null == baseBotMesage) return false;

        if (baseBotMesage.isSend()) {
            return true;
        } else {
            BotResponse botResponse = (BotResponse) baseBotMesage;
            BotResponseMessage message = (BotResponseMessage) botResponse.getMessage().get(0);
            ComponentModel componentModel = message.getComponent();
            if (componentModel != null && componentModel.getPayload() != null && componentModel.getPayload().getPayload() != null) {
                PayloadOuter payloadOuter = componentModel.getPayload();
                if (payloadOuter != null) {
                    PayloadInner payloadInner = payloadOuter.getPayload();
                    if ((!StringUtils.isNullOrEmpty(payloadInner.getTemplate_type())) && payloadInner.getTemplate_type().equals("hidden_dialog")) {
                        return false;
                    }
                }

            }
        }
        return true;

    }

    /**
     * Returns the inner payload template of a received message, or null for a negative or
     * out-of-range position, a sent message, or a response without a nested payload.
     */
    private String getTemplateType(int pos) {
        String template_type = null;
        if (pos >= 0) {

            BaseBotMessage baseBotMesage = getItem(pos);
            if (baseBotMesage != null) {
                if (baseBotMesage.isSend()) return null;
                else {
                    BotResponse botResponse = (BotResponse) baseBotMesage;
                    BotResponseMessage message = (BotResponseMessage) botResponse.getMessage().get(0);
                    ComponentModel componentModel = message.getComponent();
                    if (componentModel != null && componentModel.getPayload() != null && componentModel.getPayload().getPayload() != null) {
                        return componentModel.getPayload().getPayload().getTemplate_type();
                    }
                }
            }
        }
        return template_type;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final int tempPosition = position;
        // Computed first because it drives the alpha, the clickable state passed to the bubble,
        // and the entrance animation.
        boolean isClickable = isClickable(position, getItem(position));

        if (baseBotMessageArrayList != null && baseBotMessageArrayList.size() > 0) {
            // Only binding the newest item updates the attachment control: shown or hidden per the
            // payload flag for a response, hidden for a sent message, and left unchanged when the
            // response has no payload.
            if (tempPosition == baseBotMessageArrayList.size() - 1) {
                BaseBotMessage baseBotMesage = getItem(tempPosition);
                if (baseBotMesage != null && !baseBotMesage.isSend()) {
                    BotResponse botResponse = (BotResponse) baseBotMesage;
                    BotResponseMessage message = (BotResponseMessage) botResponse.getMessage().get(0);
                    ComponentModel componentModel = message.getComponent();
                    if (componentModel != null && componentModel.getPayload() != null) {
                        if (componentModel.getPayload().isEnableAattachment())
                            ((KoraMainActivity) context).setVisibleAttachment(true);
                        else ((KoraMainActivity) context).setVisibleAttachment(false);
                    }
                } else {
                    ((KoraMainActivity) context).setVisibleAttachment(false);
                }
            }
        }

        holder.baseBubbleContainer.setAlpha((isAlpha && !isClickable) ? 0.4f : 1f);
        holder.baseBubbleContainer.setViewActive(!isAlpha || (position == getItemCount() - 1));
        holder.baseBubbleContainer.setDimensions(BUBBLE_CONTENT_LAYOUT_WIDTH, BUBBLE_CONTENT_LAYOUT_HEIGHT);
        // A bubble is continuous when it is the first item or has the same sender as the one
        // before it.
        holder.baseBubbleLayout.setContinuousMessage((position == 0 || checkIsContinuous(position)));
        holder.baseBubbleLayout.setGroupMessage(false);
        holder.baseBubbleLayout.setComposeFooterInterface(composeFooterInterface);
        holder.baseBubbleLayout.setInvokeGenericWebViewInterface(invokeGenericWebViewInterface);
        holder.baseBubbleLayout.setActivityContext(activityContext);
        holder.baseBubbleLayout.fillBubbleLayout(position, isClickable, getItem(position));
        holder.textView.setText((CharSequence) getItem(tempPosition).getFormattedDate());
        boolean showHeader = false;
        // Lazily rebuilds the date index, for example after removeAllItems cleared it.
        if (Collections.isEmpty(headersMap)) prepareHeaderMap();

        try {
            // The header shows only on the first index of its date: dates [A, A, B] map A to 0 and
            // B to 2, so headers appear at 0 and 2. An unknown date yields null, unboxing throws,
            // and the catch leaves the header hidden.
            if (headersMap.get(getItem(tempPosition).getFormattedDate()) == tempPosition)
                showHeader = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.headerView.setVisibility((getItem(tempPosition) != null && showHeader) ? View.VISIBLE : View.GONE);

        // Restores the timestamp when the selected bubble is rebound after scrolling or a refresh.
        if (selectedItem == tempPosition)
            holder.baseBubbleLayout.setTimeStampVisible();

        // Sent bubbles only: a long press rebinds the previously selected bubble, records the new
        // selection and shows its timestamp.
        if (getItemViewType(tempPosition) == BUBBLE_RIGHT_LAYOUT) {
            holder.baseBubbleLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (selectedItem != -1)
                        notifyItemChanged(selectedItem);

                    selectedItem = tempPosition;
                    holder.baseBubbleLayout.setTimeStampVisible();
                    return true;
                }
            });

            // Tapping a sent request copies its body back into the composer on the host activity.
            holder.baseBubbleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getItem(tempPosition) instanceof BotRequest) {
                        BotRequest botRequest = (BotRequest) getItem(tempPosition);
                        ((KoraMainActivity) context).copyMessageToComposer(botRequest.getMessage().getBody(), false);
                    }
                }
            });
        }

        // Only clickable bubbles animate, and setAnimation limits that to positions beyond the
        // highest one already animated.
        if (isClickable) {
            setAnimation(holder.itemView, tempPosition);
        }
    }

    /**
     * Highest position animated so far, so scrolling back up does not replay the slide-in.
     */
    private int lastPosition = -1;

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Compares sender direction with the previous item; onBindViewHolder calls it only for
     * positions above 0, so position - 1 is valid.
     */
    private boolean checkIsContinuous(int position) {
        boolean isContinuous = false;
        BaseBotMessage curMessage = getItem(position);
        if (curMessage.isSend() && getItem(position - 1).isSend()) return true;
        if (!getItem(position).isSend() && !getItem(position - 1).isSend()) return true;
        return isContinuous;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        BaseBotMessage baseBotMesage = getItem(position);
        if (baseBotMesage.isSend()) viewType = BUBBLE_RIGHT_LAYOUT;
        else viewType = BUBBLE_LEFT_LAYOUT;
        return viewType;
    }

    /**
     * Empties the list by removing index 0 repeatedly and reporting each removal at position 0, so
     * the RecyclerView stays in step with the shrinking list.
     */
    public void removeAllItems(int startPos, int count) {
        if (baseBotMessageArrayList != null && baseBotMessageArrayList.size() > 0) {
            int ss = baseBotMessageArrayList.size();
            for (int i = 0; i < ss; i++) {
                baseBotMessageArrayList.remove(0);
                notifyItemRemoved(0);
            }
            headersMap.clear();
        }
    }

    public void addMessageToChatAdapter(BaseBotMessage baseBotMesage) {
        if (!isAddMeesageToChatAdapter(baseBotMesage)) return;
        this.shouldSeePos = true;
        baseBotMessageArrayList.add(baseBotMesage);
        // Only the first index of a date is recorded; an existing date keeps its earlier index, so
        // the header stays on the older bubble.
        if (headersMap.get(baseBotMesage.getFormattedDate()) == null)
            headersMap.put(baseBotMesage.getFormattedDate(), baseBotMessageArrayList.size() - 1);
        // A new message clears any pending task and slot selections kept in SelectionUtils.
        SelectionUtils.resetSelectionTasks();
        SelectionUtils.resetSelectionSlots();
        isAlpha = false;
        // After a prepend, each new received message schedules a redraw of earlier bubbles so
        // their clickable and alpha state are recomputed against the new last item.
        if (lastItemPos != -1 && !baseBotMesage.isSend()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The second argument is a count: with lastItemPos 5, five items from index 4
                    // are rebound. The stored position then moves to the new last index.
                    if (lastItemPos > 1)
                        notifyItemRangeChanged(lastItemPos - 1, lastItemPos);
                    else
                        notifyItemChanged(lastItemPos);

                    lastItemPos = baseBotMessageArrayList.size() - 1;
                }
            }, 200);
        }
        // Reported after the list and header index are updated, so the bind of the new last item
        // sees them.
        notifyItemInserted(baseBotMessageArrayList.size() - 1);

    }

    /**
     * Adds all the given messages to the beginning of the list.
     *
     * @param baseBotMesageList messages to insert at the top
     */
    public void addMessagesToChatAdapter(ArrayList<BaseBotMessage> baseBotMesageList) {

        // Prepended history must not stay interactive, so isClickable rejects everything but the
        // newest item until the next append.
        this.shouldSeePos = false;
        baseBotMessageArrayList.addAll(0, baseBotMesageList);
        lastItemPos = baseBotMessageArrayList.size() - 1;
        // Every existing index shifts by the batch size, so the date index is rebuilt from scratch
        // rather than patched.
        prepareHeaderMap();

        // Keeps the selection on the same message: selected index 2 with 10 prepended messages
        // becomes 12.
        if (selectedItem != -1)
            this.selectedItem = this.selectedItem + baseBotMesageList.size();

        notifyItemRangeInserted(0, baseBotMesageList.size());
        // Rebinds everything so headers, continuity and clickable state reflect the new order.
        notifyItemRangeChanged(0, baseBotMessageArrayList.size());
    }

    public BaseBotMessage getItem(int position) {
        // Returns null past the end or for -1; other negative positions reach ArrayList.get and
        // throw.
        if (position > baseBotMessageArrayList.size() - 1 || position == -1) {
            return null;
        }
        return baseBotMessageArrayList.get(position);
    }

    @Override
    public int getItemCount() {
        return baseBotMessageArrayList.size();
    }

    public boolean isAlpha() {
        return isAlpha;
    }

    public void setAlpha(boolean alpha) {
        isAlpha = alpha;
    }

    public ComposeFooterInterface getComposeFooterInterface() {
        return composeFooterInterface;
    }

    public void setComposeFooterInterface(ComposeFooterInterface composeFooterInterface) {
        this.composeFooterInterface = composeFooterInterface;
    }

    public void setActivityContext(Activity activityContext) {
        this.activityContext = activityContext;
    }

    /**
     * Rebuilds the date index in list order, so each date maps to its first index.
     */
    private void prepareHeaderMap() {
        headersMap.clear();
        for (int i = 0; i < baseBotMessageArrayList.size(); i++) {
            BaseBotMessage message = baseBotMessageArrayList.get(i);
            if (headersMap.get(message.getFormattedDate()) == null)
                headersMap.put(message.getFormattedDate(), i);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id.
        return position;
    }

    /**
     * Holds the bubble layout and container for sent or received messages, chosen by view type,
     * plus the date header shared by both layouts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        KaBaseBubbleLayout baseBubbleLayout;
        KaBaseBubbleContainer baseBubbleContainer;
        View headerView;
        TextView textView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == BUBBLE_RIGHT_LAYOUT) {
                baseBubbleLayout = (KaSendBubbleLayout) itemView.findViewById(kore.botssdk.R.id.sendBubbleLayout);
                baseBubbleContainer = (KaSendBubbleContainer) itemView.findViewById(kore.botssdk.R.id.send_bubble_layout_container);
            } else {
                baseBubbleLayout = (KaReceivedBubbleLayout) itemView.findViewById(kore.botssdk.R.id.receivedBubbleLayout);
                baseBubbleContainer = (KaReceivedBubbleContainer) itemView.findViewById(kore.botssdk.R.id.received_bubble_layout_container);
            }
            headerView = itemView.findViewById(kore.botssdk.R.id.headerLayout);
            textView = (TextView) itemView.findViewById(kore.botssdk.R.id.filesSectionHeader);
        }
    }
}
