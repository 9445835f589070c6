/*
 * Binds a list of notification models into RecyclerView rows through the notification_item_layout
 * data binding, and that layout calls back into this adapter for icons, circle colours, button
 * text and icons, button visibility, row tint and timestamps. setData supplies the list and
 * whether it holds actions or updates, and setLastSeen supplies the cutoff that marks updates as
 * unseen; a row reflects these values only when it is bound again. Taps on a row or its three
 * action buttons switch on the model's entity string and either forward to the
 * NotificationActionListener or start a detail screen directly. Drawables and typefaces are built
 * once in the constructor and shared by every row.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.KaTaskDetailsActivity;
import com.cynovik.ai.koreassistant.activities.MeetingNotesDetailsActivity;
import com.cynovik.ai.koreassistant.activities.NotificationsActivity;
import com.cynovik.ai.koreassistant.activities.ViewMeetingDetailsActivity;
import com.cynovik.ai.koreassistant.databinding.NotificationItemLayoutBinding;
import com.cynovik.ai.koreassistant.listeners.NotificationActionListener;
import com.cynovik.ai.koreassistant.models.KnowledgeActionModel;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.cynovik.korelib.events.ShootUtteranceEvent;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.utils.DateUtils;
import kore.botssdk.utils.KaFontUtils;

public class NotificationsRecyclerAdapter extends RecyclerView.Adapter<NotificationsRecyclerAdapter.ViewHolder> {

    /**
     * Used both to load resources and to start activities; several click paths also cast it to
     * NotificationsActivity so they can finish that screen.
     */
    private final Context mContext;
    /**
     * Either a list of actions or a list of updates, as told by isActions; when isActions is false
     * every item is cast to KaRestResponse.Updates during binding.
     */
    private ArrayList<? extends KaRestResponse.NotificationBaseModel> data;
    /**
     * Entity string to icon drawable; unknown entities fall back to the "default" entry through
     * getImageDrawable.
     */
    private HashMap<String, Drawable> entityMap = new HashMap<>();
    /**
     * Entity string to a tinted circle background; unknown entities fall back to the "default"
     * entry through getColor.
     */
    private HashMap<String, Drawable> colorMap = new HashMap<>();
    private final LayoutInflater layoutInflater;
    private NotificationActionListener notificationActionListener;
    /**
     * True when data holds actions; actions always get the unseen tint and the medium typeface,
     * and they skip the lastSeen comparison.
     */
    private boolean isActions;
    /**
     * Cutoff compared against an update's sent value; it starts at 0, so until setLastSeen is
     * called any update with a positive sent value counts as unseen.
     */
    private long lastSeen;
    private Typeface normal,medium;
    private Drawable takenotes,thumbsUp,thumbsDown,reply,dial;
    private int unSeenColor,normalColor;


    /**
     * Builds every shared drawable and typeface right away, so the context's resources must be
     * available when the adapter is created.
     */
    public NotificationsRecyclerAdapter(Context mContext, NotificationActionListener notificationActionListener) {
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.notificationActionListener = notificationActionListener;
        loadEntityMap();
    }

    /**
     * Fills both entity maps and loads the button icons, row colours and fonts that the binding
     * methods hand back later.
     */
    private void loadEntityMap() {
        Resources resources = mContext.getResources();


        entityMap.put("knowledge", resources.getDrawable(R.drawable.ic_article));
        entityMap.put("knowledgePending", resources.getDrawable(R.drawable.ic_article));
        entityMap.put("team", resources.getDrawable(R.drawable.ic_teams));
        entityMap.put("comment", resources.getDrawable(R.drawable.ic_article));
        entityMap.put("task", resources.getDrawable(R.drawable.ic_task));
        entityMap.put("meeting", resources.getDrawable(R.drawable.ic_calendar));
        entityMap.put("calender", resources.getDrawable(R.drawable.ic_calendar));
        entityMap.put("announcement", resources.getDrawable(R.drawable.ic_baaja));
        entityMap.put("email", resources.getDrawable(R.drawable.ic_mail));
        entityMap.put("question", resources.getDrawable(R.drawable.ic_article));
        entityMap.put("skill", resources.getDrawable(R.drawable.ic_skill_notification));
        entityMap.put("default", resources.getDrawable(R.drawable.ic_calendar));
        entityMap.put("profile",resources.getDrawable(R.drawable.ic_teams));
        entityMap.put("reminder",resources.getDrawable(R.drawable.ic_remindersvg));
        entityMap.put("entSkill",resources.getDrawable(R.drawable.ic_calendar));
        entityMap.put("onboarding",resources.getDrawable(R.drawable.ic_material));
        entityMap.put("meeting_notes", resources.getDrawable(R.drawable.notes_icon));

        // Each circle is a separate mutate() copy, so calling setColor on one copy does not change
        // the colour of the others or of the shared resource.
        GradientDrawable information = (GradientDrawable)resources.getDrawable(R.drawable.background_circle).mutate();
        GradientDrawable team = (GradientDrawable)resources.getDrawable(R.drawable.background_circle).mutate();
        GradientDrawable task = (GradientDrawable)resources.getDrawable(R.drawable.background_circle).mutate();
        GradientDrawable reminder = (GradientDrawable)resources.getDrawable(R.drawable.background_circle).mutate();
        GradientDrawable meetings = (GradientDrawable)resources.getDrawable(R.drawable.background_circle).mutate();
        GradientDrawable email = (GradientDrawable)resources.getDrawable(R.drawable.background_circle).mutate();
        GradientDrawable announcement = (GradientDrawable)resources.getDrawable(R.drawable.background_circle).mutate();
        GradientDrawable entSkill = (GradientDrawable)resources.getDrawable(R.drawable.background_circle).mutate();
        GradientDrawable meetingNotes = (GradientDrawable)resources.getDrawable(R.drawable.background_circle).mutate();
        GradientDrawable skillDrawable = (GradientDrawable)resources.getDrawable(R.drawable.background_circle).mutate();

        information.setColor(resources.getColor(R.color.information));
        team.setColor(resources.getColor(R.color.teams));
        task.setColor(resources.getColor(R.color.tasks));
        reminder.setColor(resources.getColor(R.color.reminder));
        meetings.setColor(resources.getColor(R.color.meetings));
        email.setColor(resources.getColor(R.color.email));
        announcement.setColor(resources.getColor(R.color.announcement));
        entSkill.setColor(resources.getColor(R.color.color_f7f7fd));
        meetingNotes.setColor(resources.getColor(R.color.meetings));
        skillDrawable.setColor(resources.getColor(R.color.color_4741fa));

        // Several entities share one circle instance, for example knowledge, comment, question,
        // onboarding and default all map to the information-coloured circle.
        colorMap.put("knowledge", information);
        colorMap.put("knowledgePending", information);
        colorMap.put("team", team);
        colorMap.put("comment", information);
        colorMap.put("task", task);
        colorMap.put("meeting", meetings);
        colorMap.put("calendar", meetings);
        colorMap.put("email", email);
        colorMap.put("question", information);
        colorMap.put("default", information);
        colorMap.put("profile",team);
        colorMap.put("announcement", announcement);
        colorMap.put("reminder", reminder);
        colorMap.put("entSkill", entSkill);
        colorMap.put("onboarding", information);
        colorMap.put("meeting_notes", meetings);
        colorMap.put("skill", skillDrawable);


        // Row background colours that getRootColor chooses between.
        unSeenColor = resources.getColor(R.color.color_efeffc);
        normalColor = resources.getColor(R.color.white);

        takenotes = resources.getDrawable(R.drawable.take_note_icon);
        // MULTIPLY tints the note icon with splash_color; the same tinted instance is returned for
        // every calendar row.
        takenotes.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.splash_color), PorterDuff.Mode.MULTIPLY));

        thumbsDown = resources.getDrawable(R.drawable.ic_thumb_down);

        thumbsUp = resources.getDrawable(R.drawable.ic_thumbs_up);

        reply = resources.getDrawable(R.drawable.ic_reply_back);


        dial = resources.getDrawable(R.drawable.ic_phone_icon);
        dial.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.splash_color), PorterDuff.Mode.MULTIPLY));

        // Regular and medium fonts used to tell seen message text from unseen message text in
        // onBindViewHolder.
        normal = KaFontUtils.getCustomTypeface("regular",mContext);
        medium = KaFontUtils.getCustomTypeface("medium",mContext);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is a data-binding layout, and the holder keeps the binding so each bind can set
        // variables and reach child views.
        NotificationItemLayoutBinding notificationItemLayoutBinding = DataBindingUtil.inflate(layoutInflater, R.layout.notification_item_layout, parent, false);
        return new ViewHolder(notificationItemLayoutBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final KaRestResponse.NotificationBaseModel notificationBaseModel = data.get(position);
        // Handing the adapter to the binding lets layout expressions call getColor, getButtonText,
        // getVisibility and the other helper methods.
        holder.binding.setAdapter(this);
        holder.binding.setIsAction(isActions);
        holder.binding.setNotificationModel(notificationBaseModel);
        // Medium font marks unread text: every action uses it, and an update uses it only when
        // sent is strictly greater than lastSeen; for example, with lastSeen 1000, sent 1001 is
        // medium and sent 1000 is normal.
        if(isActions){
            holder.binding.messageView.setTypeface(medium);
        }else {
            if(((KaRestResponse.Updates)notificationBaseModel).getSent()>lastSeen){
                holder.binding.messageView.setTypeface(medium);
            }else {
                holder.binding.messageView.setTypeface(normal);
            }
        }

        // The first action button is the positive choice, so knowledgePending approves here, which
        // matches getButtonText returning "Approve" for action 1.
        holder.binding.action1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, Object> customdata = notificationBaseModel.getCustomdata();
                switch (notificationBaseModel.getEntity()) {
                    case "team":
                        notificationActionListener.launchTeamIntent(customdata);
                        break;
                    case "knowledge":
                    case "comment":
                    case "announcement":
                        notificationActionListener.launchKnowledgeDetailsIntent(notificationBaseModel,customdata);
                        break;
                    case "knowledgePending":
                        // The first argument true marks this as an approval, and the knowledge id
                        // and team id are read from customdata as strings.
                        KnowledgeActionModel knowledgeActionModel = KaUtility.getKnowledgeActionModel(true, null, (String) customdata.get("knowledgeId"), false);
                        notificationActionListener.applyAction(true, knowledgeActionModel, (String) customdata.get("teamId"));
                        break;
                    case "task":
                        break;
                    case "meeting":
                        notificationActionListener.handleMeetingIntent(customdata);
                        break;
                    case "email":
                        notificationActionListener.hanldeReminderIntent(customdata);
                        break;
                    case "question":
                        notificationActionListener.handleAddInfoIntent(customdata);
                        break;
                    case "calendar":
                    case "onboarding":
                        // Indices passed to launchCustomActions start at 0, so button 1 sends 0,
                        // button 2 sends 1 and button 3 sends 2, while getButtonText counts the
                        // same buttons from 1.
                        notificationActionListener.launchCustomActions(customdata, 0, true);
                        break;
                    case "skill":
                        notificationActionListener.launchCustomActions(customdata, 0, false);
                        break;
                    default:
                        break;
                }
            }
        });

        // Tapping anywhere on the row runs the entity-specific default navigation in
        // rootViewClicked.
        holder.binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootViewClicked(notificationBaseModel);
            }
        });
        // Only calendar and skill rows respond to the third button, which passes custom action
        // index 2; getVisibility and getButtonDrawable decide whether it shows and which icon it
        // has.
        holder.binding.action3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, Object> customdata = notificationBaseModel.getCustomdata();
                switch (notificationBaseModel.getEntity()) {
                    case "calendar":
                        notificationActionListener.launchCustomActions(customdata, 2, true);
                        break;
                    case "skill":
                        notificationActionListener.launchCustomActions(customdata, 2, false);
                        break;
                    default:
                        break;
                }
            }
        });
        // The second button mirrors the first for most entities, but knowledgePending rejects
        // here, and calendar and skill pass custom action index 1.
        holder.binding.action2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, Object> customdata = notificationBaseModel.getCustomdata();
                switch (notificationBaseModel.getEntity()) {
                    case "team":
                        notificationActionListener.launchTeamIntent(customdata);
                        break;
                    case "knowledge":
                    case "comment":
                    case "announcement":
                        notificationActionListener.launchKnowledgeDetailsIntent(notificationBaseModel,customdata);
                        break;
                    case "knowledgePending":
                        // False marks a rejection; otherwise it builds the same model as the
                        // approve path.
                        KnowledgeActionModel knowledgeActionModel = KaUtility.getKnowledgeActionModel(false, null, (String) customdata.get("knowledgeId"), false);
                        notificationActionListener.applyAction(false, knowledgeActionModel, (String) customdata.get("teamId"));
                        break;
                    case "task":
                        break;
                    case "meeting":
                        notificationActionListener.handleMeetingIntent(customdata);
                        break;
                    case "email":
                        notificationActionListener.hanldeReminderIntent(customdata);
                        break;
                    case "question":
                        notificationActionListener.handleAddInfoIntent(customdata);
                        break;
                    case "calendar":
                        notificationActionListener.launchCustomActions(customdata, 1, true);
                        break;
                    case "skill":
                        notificationActionListener.launchCustomActions(customdata, 1, false);
                        break;
                    // Onboarding rows do nothing on the second button, although the first button
                    // sends index 0 for them.
                    case "onboarding":
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Returns early when the model or its entity is null, so the switch below never runs on a null
     * string.
     */
    private void rootViewClicked(KaRestResponse.NotificationBaseModel notificationBaseModel) {
        if (notificationBaseModel == null || notificationBaseModel.getEntity() == null) {
            return;
        }
        final HashMap<String, Object> customdata = notificationBaseModel.getCustomdata();
        switch (notificationBaseModel.getEntity()) {

            case "team":
                notificationActionListener.launchTeamIntent(customdata);
                break;
            case "knowledge":
            case "comment":
            case "knowledgePending":
            case "announcement":
                notificationActionListener.launchKnowledgeDetailsIntent(notificationBaseModel,customdata);
                break;
            // Meeting notes open only when customdata has a non-empty knowledgeId and t equals
            // "kmn" exactly; the notifications screen is then finished, so the context must be a
            // NotificationsActivity.
            case "meeting_notes":
                String t = (String) customdata.get("t");
                String knowledgeId = (String) customdata.get("knowledgeId");
                if (knowledgeId != null && !TextUtils.isEmpty(knowledgeId)) {
                    if (t != null && t.equals("kmn")) {
                        Intent meetingNotesIntent = new Intent(mContext, MeetingNotesDetailsActivity.class);
                        meetingNotesIntent.putExtra("knowledgeId", knowledgeId);
                        mContext.startActivity(meetingNotesIntent);
                        ((NotificationsActivity) mContext).finish();
                    }
                }
                break;
            // Tasks open KaTaskDetailsActivity only when t and tId are both non-blank after
            // trimming and t equals "kt" in any case; otherwise the tap does nothing.
            case "task":
                String t1 = (String) customdata.get("t");
                String tId = (String) customdata.get("tId");
                if(t1 != null && tId !=null && !TextUtils.isEmpty(t1.trim()) && !TextUtils.isEmpty(tId.trim()) && t1.equalsIgnoreCase("kt")) {
                    Intent intent = new Intent(mContext, KaTaskDetailsActivity.class);
                    intent.putExtra("task_id", tId);
                    mContext.startActivity(intent);
                }
                break;
            // Meeting taps are forwarded only while showing updates; in the actions list the row
            // tap is ignored and the action buttons handle meetings.
            case "meeting":
                if (!isActions)
                notificationActionListener.handleMeetingIntent(customdata);
                break;
            case "email":
                notificationActionListener.hanldeReminderIntent(customdata);
                break;
            case "question":
                notificationActionListener.handleAddInfoIntent(customdata);
                break;
            // Event details open only for type "kceu" in any case with a non-empty eId, and only
            // when the context is a NotificationsActivity, which is then finished.
            case "calendar":
                String type = (String) customdata.get("t");
                String eId = (String) customdata.get("eId");
                if (type != null && type.equalsIgnoreCase("kceu") && eId != null && !TextUtils.isEmpty(eId)) {
                    if (mContext instanceof NotificationsActivity){
                        Intent eventDetails = new Intent(mContext, ViewMeetingDetailsActivity.class);
                        eventDetails.putExtra("type",type);
                        eventDetails.putExtra("eId",eId);
                        mContext.startActivity(eventDetails);
                        ((NotificationsActivity) mContext).finish();
                    }
                }
                break;
            // A profile tap with t "ku" and a default_action of type "postback" posts its
            // utterance as a ShootUtteranceEvent with scroll-up enabled and then closes the
            // notifications screen.
            case "profile":
                String t2 = (String) customdata.get("t");
                if (!StringUtils.isNullOrEmpty(t2) && t2.equals("ku")) {
                    if (customdata.get("default_action") != null) {
                        // Gson turns nested JSON objects into LinkedTreeMap, so default_action is
                        // read as a map of string keys to string values.
                        LinkedTreeMap<String, String> default_action = (LinkedTreeMap) customdata.get("default_action");
                        if (default_action != null)
                            if (default_action.get("type") != null && default_action.get("type").equals("postback")) {
                                if (default_action.get("utterance") != null) {
                                    String utterance = default_action.get("utterance");
                                    ShootUtteranceEvent shootUtteranceEvent = new ShootUtteranceEvent();
                                    shootUtteranceEvent.setScrollUpNeeded(true);
                                    shootUtteranceEvent.setMessage(utterance);
                                    KoreEventCenter.post(shootUtteranceEvent);
                                    ((NotificationsActivity) mContext).finish();
                                }
                            }
                    }
                }
                break;
            // Enterprise skill rows reuse custom action index 1 with the same boolean flag as
            // calendar.
            case "entSkill":
                notificationActionListener.launchCustomActions(customdata, 1, true);
                break;
            case "skill":
                break;
            case "reminder":
                break;
            default:
                break;

        }
    };

    /**
     * Layout binding adapter for the loadProperImage attribute. It prefers the icon in skillInfo
     * and uses the skills icon only when skillInfo is absent. The icon path is appended to the
     * server URL and drawn as an oval, with the skill icon as placeholder. When skillInfo exists
     * but has no icon, the skills entry is not checked, and the view keeps whatever image it
     * already had.
     */
    @BindingAdapter("loadProperImage")
    public static void loadImage(ImageView defaultImg, KaRestResponse.NotificationBaseModel model){
        if(model == null || defaultImg == null){
            return;
        }
        LinkedTreeMap<String, String> skillInfo = (LinkedTreeMap) model.getCustomdata().get("skillInfo");
        if (skillInfo != null) {
            String icon = skillInfo.get("icon");
            if (!StringUtils.isNullOrEmpty(icon)) {
                Picasso.get()
                        .load(SDKConfiguration.Server.SERVER_URL + icon)
                        .placeholder(R.drawable.ic_skill_notification)
                        .transform(getRoundTransformation())
                        .into(defaultImg);
            }
        }else {
            LinkedTreeMap<String, String> skills = (LinkedTreeMap) model.getCustomdata().get("skills");
            if (skills != null) {
                String icon = skills.get("icon");
                if (!StringUtils.isNullOrEmpty(icon)) {
                    Picasso.get()
                            .load(SDKConfiguration.Server.SERVER_URL + icon)
                            .placeholder(R.drawable.ic_skill_notification)
                            .transform(getRoundTransformation())
                            .into(defaultImg);
                }
            }
        }
    }
    /**
     * A new oval transformation is built on each call, so Picasso rounds every skill icon into a
     * circle.
     */
    public static Transformation getRoundTransformation() {
        return new RoundedTransformationBuilder().oval(true).build();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return data != null ? data.size() : 0;
    }


    /**
     * Called from the layout for the icon's circle background; for example getColor("reminder")
     * returns the reminder-coloured circle, while an unmapped entity or null returns the
     * information circle stored under "default".
     */
    public Drawable getColor(String entity) {
        if (colorMap.get(entity) != null) return colorMap.get(entity);
        return colorMap.get("default");
    }

    /**
     * Same lookup rule as getColor, over the icon map.
     */
    public Drawable getImageDrawable(String entity) {
        if (entityMap.get(entity) != null) return entityMap.get(entity);
        return entityMap.get("default");
    }

    /**
     * Actions are dated by their lMod value and every other model by its sent value, and both are
     * formatted by the same DateUtils call.
     */
    public String getTimeStamp(KaRestResponse.NotificationBaseModel model){
        if(model instanceof KaRestResponse.Actions){
            return DateUtils.getFormattedSentDateCoreFunctionality(((KaRestResponse.Actions) model).getlMod());
        }else {
            return DateUtils.getFormattedSentDateCoreFunctionality(((KaRestResponse.Updates) model).getSent());
        }
    }

    /**
     * Decides whether the optional action button is shown: always for knowledgePending, and for
     * calendar or skill only when customdata holds more than one action. For example, a calendar
     * row with actions of size 1 returns GONE, and one with size 2 returns VISIBLE. Entity
     * matching here ignores case, unlike the click switches.
     */
    public int getVisibility(String entity, KaRestResponse.NotificationBaseModel notificationBaseModel) {
        if (entity == null) {
            return View.GONE;
        }
        if (entity.equalsIgnoreCase("knowledgePending")){
            return View.VISIBLE;
        }else if (entity.equalsIgnoreCase("calendar")) {
            ArrayList<LinkedTreeMap<String, String>> actions = (ArrayList) notificationBaseModel.getCustomdata().get("actions");
            if (actions != null && actions.size() > 1) {
                return View.VISIBLE;
            }
        }else if (entity.equalsIgnoreCase("skill")) {
            ArrayList<LinkedTreeMap<String, String>> actions = (ArrayList) notificationBaseModel.getCustomdata().get("actions");
            if (actions != null && actions.size() > 1) {
                return View.VISIBLE;
            }
        }
        return View.GONE;
    }

    /**
     * Action is 1-based. For calendar, skill and onboarding it reads the title of actions[action -
     * 1], so action 2 with three actions returns the second title. When the list is missing or too
     * short, control falls through to default and an empty string comes back. Meetings return
     * "Respond" when eA is "respond" in any case, any other non-null eA gives "FollowUp", and a
     * null eA gives an empty label.
     */
    public String getButtonText(KaRestResponse.NotificationBaseModel notificationBaseModel, int action) {
        if (notificationBaseModel == null || notificationBaseModel.getEntity() == null) return "";
        switch (notificationBaseModel.getEntity()) {

            case "team":
                break;
            case "knowledge":
            case "comment":
                break;
            case "knowledgePending":
                if (1 == action) return "Approve";
                else return "Reject";
            case "task":
                break;
            case "email":
                return "";
            case "question":
                return "Answer";
            case "meeting":
                if (notificationBaseModel.geteA() == null) break;
                else if (notificationBaseModel.geteA().equalsIgnoreCase("respond"))
                    return "Respond";
                else return "FollowUp";
            case "calendar":
            case "skill":
            case "onboarding":
                ArrayList<LinkedTreeMap<String, String>> actions = (ArrayList) notificationBaseModel.getCustomdata().get("actions");
                if (actions != null && actions.size() >= action) {
                    LinkedTreeMap<String, String> stringLinkedTreeMap = actions.get(action - 1);
                    return stringLinkedTreeMap.get("title");
                }
            default:
                break;
        }
        return "";
    }

    /**
     * Row background uses the same rule as the message font in onBindViewHolder: every action, and
     * every update sent after lastSeen, gets the unseen tint.
     */
    public int getRootColor(KaRestResponse.NotificationBaseModel notificationBaseModel){
        if(isActions){
            return unSeenColor;
        }else {
            if(((KaRestResponse.Updates)notificationBaseModel).getSent() > lastSeen)
                return unSeenColor;
            else return normalColor;
        }
    }

    /**
     * Accepts a plain string or a Gson map. A map renders a bold title, a bold subtitle when it is
     * not blank after trimming, and the body, each separated by a line break. For example, title
     * "A", subtitle "  " and body "B" become bold "A", a line break, then "B". Map values are put
     * into the HTML unescaped.
     */
    public Spanned getNotificationText(Object notification){
        if(notification == null)
            return new SpannableString("");
        if(notification instanceof String){
            return new SpannableString((String) notification);
        }

        LinkedTreeMap<String,String> datamap = (LinkedTreeMap<String, String>) notification;

        if(StringUtils.isNullOrEmptyWithTrim(datamap.get("subtitle"))){
            return Html.fromHtml("<b>"+datamap.get("title")+"</b>"+"<br>"+datamap.get("body"));
        }else {
            return Html.fromHtml("<b>"+datamap.get("title")+"</b><br>"+"<b>" +datamap.get("subtitle")+"</b><br>"+datamap.get("body"));
        }

    }


    /**
     * Icon for an action button: null entity gives reply, knowledgePending gives thumbs up for
     * action 1 and thumbs down otherwise, and calendar gives dial for action 2 and notes for
     * action 3. Any other calendar action falls through the skill case to reply, as does every
     * other entity.
     */
    public Drawable getButtonDrawable(String entity, int action) {
       if(entity == null){
           return reply;
       }
        switch (entity) {
            case "knowledge":
                break;
            case "knowledgePending":
                if(action == 1){
                   return thumbsUp;
                }else {
                    return thumbsDown;
                }
            case "comment":
                break;
            case "task":
                break;
            case "meeting":
                break;
            case "email":
                break;
            case "question":
                break;
            case "team":
                break;
            case "calendar":
                if(action == 2){
                    return dial;
                }else if(action ==3){
                    return takenotes;
                }
            case "skill":
                break;
            case "onboarding":
                break;
            default:
                break;
        }
        return reply;
    }

    /**
     * Holds the row binding so onBindViewHolder can set variables and reach action1, action2,
     * action3, rootLayout and messageView without looking up views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        NotificationItemLayoutBinding binding;

        public ViewHolder(NotificationItemLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }


    public ArrayList<? extends KaRestResponse.NotificationBaseModel> getData() {
        return data;
    }

    /**
     * Stores the list and its kind but does not notify the adapter, so the caller must trigger a
     * refresh; isActions must match the list, because a list of actions passed with false is cast
     * to Updates when bound.
     */
    public void setData(ArrayList<? extends KaRestResponse.NotificationBaseModel> data, boolean isActions) {
        this.data = data;
        this.isActions = isActions;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    /**
     * Changing the cutoff affects only rows bound afterwards; rows already on screen keep their
     * font and tint until they are bound again.
     */
    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }
}
