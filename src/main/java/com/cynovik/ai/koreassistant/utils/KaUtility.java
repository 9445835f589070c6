package com.cynovik.ai.koreassistant.utils;

import java.util.HashMap;
import com.cynovik.ai.koreassistant.net.OnboardingTextsRes;
import com.cynovik.ai.koreassistant.models.FeedbackDataResponse;
import com.cynovik.ai.koreassistant.activities.TeachInfoActivity;
import com.cynovik.ai.koreassistant.activities.EducateTeachActivity;
import android.os.Bundle;
import android.net.Uri;
import android.content.Intent;
import android.content.ActivityNotFoundException;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.listeners.HelpDataLoadListener;
import com.cynovik.ai.koreassistant.models.KoraHelpModel;
import com.cynovik.ai.koreassistant.models.SkillsListResponse;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.korelib.managers.UserDataManager;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.cynovik.ai.koreassistant.activities.AppPreferencesActivity;
import com.cynovik.ai.koreassistant.activities.SettingsNotification;
import com.cynovik.ai.koreassistant.activities.UserPreferencesActivity;
import com.cynovik.ai.koreassistant.activities.WetherUnitSelectionActivity;
import com.cynovik.ai.koreassistant.activities.WorkHoursActivity;
import com.cynovik.ai.koreassistant.models.DndTimeModel;
import com.cynovik.ai.koreassistant.models.ColorModel;
import java.util.List;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.models.SettingsModelStructure;
import com.google.gson.Gson;

import kore.botssdk.utils.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.app.Activity;
import com.cynovik.ai.koreassistant.models.ContactsTeamsHolder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import androidx.appcompat.widget.SearchView;
import com.cynovik.korelib.models.KoreContact;
import java.util.HashMap;
import com.cynovik.ai.koreassistant.activities.ArticleOptionsActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.cynovik.ai.koreassistant.activities.KnowledgeDetailsActivity;
import com.cynovik.ai.koreassistant.events.PinUnPinEvent;
import kore.botssdk.event.KoreEventCenter;

/**
 * Shared pieces of the assistant's screens.
 */
public class KaUtility {
    /**
     * The user's skills, loaded once per session; cleared at start so another user's list is not
     * reused.
     */
    public static ArrayList<SkillsListResponse> skillsListResponse;

    /**
     * The help utterances, loaded once per session by getHelpData.
     */
    private static KoraHelpModel koraHelpModel;

    /**
     * The icon font that the icon_* strings are drawn in.
     */
    public static Typeface getTypeFaceObj(Context context) {
        return ResourcesCompat.getFont(context, R.font.icomoon);
    }

    public static int countChar(String text, char c) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == c)
                count++;
        }
        return count;
    }

    /**
     * The skills getSkills loaded; null until then.
     */
    public static ArrayList<SkillsListResponse> getskillsListResponse() {
        return skillsListResponse;
    }

    /**
     * Loads the signed-in user's skills into skillsListResponse, then tells listener.
     */
    public static void getSkills(final HelpDataLoadListener listener) {
        Call<ArrayList<SkillsListResponse>> call = KaRestBuilder.getKaRestAPI().getSkillsList(
                Utils.ah(UserDataManager.getAuthData().getAccessToken()), UserDataManager.getUserData().getId());
        KaRestAPIHelper.enqueueWithRetry(call, new Callback<ArrayList<SkillsListResponse>>() {
            @Override
            public void onResponse(Call<ArrayList<SkillsListResponse>> call, Response<ArrayList<SkillsListResponse>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    skillsListResponse = response.body();
                    listener.onDataLoad();
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SkillsListResponse>> call, Throwable t) {
                listener.onError();
            }
        });
    }

    /**
     * The help getHelpData loaded; null until then.
     */
    public static KoraHelpModel getKoraHelpData() {
        return koraHelpModel;
    }

    /**
     * Loads the help utterances for the signed-in user, keeps them for the session, then tells
     * listener.
     */
    public static void getHelpData(final HelpDataLoadListener listener) {
        Call<KoraHelpModel> call = KaRestBuilder.getKaRestAPI().getFeatureUtterances(
                UserDataManager.getUserData().getId(), Utils.ah(UserDataManager.getAuthData().getAccessToken()));
        KaRestAPIHelper.enqueueWithRetry(call, new Callback<KoraHelpModel>() {
            @Override
            public void onResponse(Call<KoraHelpModel> call, Response<KoraHelpModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    koraHelpModel = response.body();
                    listener.onDataLoad();
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<KoraHelpModel> call, Throwable t) {
                listener.onError();
            }
        });
    }

    /**
     * Crops a Picasso image to a circle.
     */
    public static Transformation getRoundTransformation() {
        return new RoundedTransformationBuilder().oval(true).build();
    }

    /**
     * A plain alert with the message and an OK button.
     */
    public static void showErrorAlert(String message, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The user's profile as last loaded from or accepted by the server; null until loaded.
     */
    public static KaUserProfileModel userProfileModel;

    /**
     * The feedback the user skipped; while set, the quit menu offers Feedback.
     */
    public static String skipped_feedbackId;

    /**
     * The kinds of rows of the settings list.
     */
    public enum SectionTypes {
        DIVIDEER, ROOT_TITLE_DESCR, SUB_TITLE_DEC, TOGGLE_FORMAT, SEARCH_FORMAT
    }

    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    public static long addSevenDays(long time) {
        return time + 7L * 24 * 60 * 60 * 1000;
    }

    /**
     * A round shape in the given colour, behind a settings icon.
     */
    public static Drawable changeColorOfDrawable(Context context, int colorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(ContextCompat.getColor(context, colorRes));
        return drawable;
    }

    /**
     * The day of the week for a row of the work hours, Sunday first as Calendar.DAY_OF_WEEK - 1.
     */
    public static String getDayByPosition(int position) {
        return new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"}[position % 7];
    }

    /**
     * The Do Not Disturb choices, each with how long it holds (-1 until turned off).
     */
    public static ArrayList<DndTimeModel> getDndTimeSlots(Context context) {
        ArrayList<DndTimeModel> slots = new ArrayList<>();
        slots.add(new DndTimeModel(context.getString(R.string.dnd_30_minutes), 30L * 60 * 1000));
        slots.add(new DndTimeModel(context.getString(R.string.dnd_1_hour), 60L * 60 * 1000));
        slots.add(new DndTimeModel(context.getString(R.string.dnd_2_hours), 2L * 60 * 60 * 1000));
        slots.add(new DndTimeModel(context.getString(R.string.dnd_8_hours), 8L * 60 * 60 * 1000));
        slots.add(new DndTimeModel(context.getString(R.string.untill_next_week), 7L * 24 * 60 * 60 * 1000));
        slots.add(new DndTimeModel(context.getString(R.string.dnd_until_off), -1));
        return slots;
    }

    private static SettingsModelStructure settingsRow(SectionTypes type, SettingsEnum navigation, String header, String subHeader, String icon, int color) {
        SettingsModelStructure row = new SettingsModelStructure();
        row.setSectionType(type);
        row.setNavigation(navigation);
        row.setHeader(header);
        row.setSub_header(subHeader);
        row.setIcon_id(icon);
        row.setBackgroundColor(color);
        return row;
    }

    /**
     * The rows of the settings screen; the sound switch shows the profile's sound preference.
     */
    public static ArrayList<SettingsModelStructure> prepareSettingsModel(Context context, KaUserProfileModel profile) {
        ArrayList<SettingsModelStructure> rows = new ArrayList<>();
        rows.add(settingsRow(SectionTypes.SUB_TITLE_DEC, SettingsEnum.User_Preferences, context.getString(R.string.user_preferences_label),
                context.getString(R.string.user_preferences_desc), context.getString(R.string.icon_settings), R.color.color_65db75));
        rows.add(settingsRow(SectionTypes.SUB_TITLE_DEC, SettingsEnum.App_Preferences, context.getString(R.string.app_prefecrences_label),
                context.getString(R.string.app_preferences_desc), context.getString(R.string.icon_settings), R.color.color_538dff));
        rows.add(settingsRow(SectionTypes.SUB_TITLE_DEC, SettingsEnum.WorkHour_TimeZone, context.getString(R.string.work_hours_label),
                profile != null ? profile.getWorkTimeZone() : "", context.getString(R.string.icon_settings), R.color.fd6545));
        rows.add(settingsRow(SectionTypes.DIVIDEER, null, "", "", "", 0));
        rows.add(settingsRow(SectionTypes.ROOT_TITLE_DESCR, null, context.getString(R.string.notifications_label),
                context.getString(R.string.notifications_desc), "", 0));
        SettingsModelStructure sound = settingsRow(SectionTypes.TOGGLE_FORMAT, SettingsEnum.Notifi_Toggle, context.getString(R.string.sound_label),
                context.getString(R.string.sound_desc), context.getString(R.string.icon_settings), R.color.color_fc70a5);
        sound.setSwitchVal(profile != null && profile.getNPrefs() != null && !"no_sound".equals(profile.getNPrefs().getSound()));
        rows.add(sound);
        for (SettingsEnum group : new SettingsEnum[]{SettingsEnum.Notif_Meetings, SettingsEnum.Notif_Knolwledge, SettingsEnum.Notif_Teams, SettingsEnum.Notif_Announcements})
            rows.add(settingsRow(SectionTypes.SUB_TITLE_DEC, group, notificationTitle(context, group), context.getString(R.string.notifications_group_desc),
                    context.getString(R.string.icon_settings), R.color.fd6545));
        return rows;
    }

    private static String notificationTitle(Context context, SettingsEnum group) {
        switch (group) {
            case Notif_Meetings:
                return context.getString(R.string.notif_meetings);
            case Notif_Knolwledge:
                return context.getString(R.string.notif_knowledge);
            case Notif_Teams:
                return context.getString(R.string.notif_teams);
            default:
                return context.getString(R.string.notif_announcements);
        }
    }

    /**
     * Every setting the search finds, each with the path that leads to it.
     */
    public static ArrayList<SettingsModelStructure> searchSettingsFormat(Context context) {
        ArrayList<SettingsModelStructure> rows = new ArrayList<>();
        String settings = context.getString(R.string.settings_label);
        String appPreferences = settings + " > " + context.getString(R.string.app_prefecrences_label);
        String notifications = settings + " > " + context.getString(R.string.notifications_label);
        rows.add(searchRow(SettingsEnum.User_Preferences, context.getString(R.string.user_preferences_label), settings));
        rows.add(searchRow(SettingsEnum.App_Preferences, context.getString(R.string.app_prefecrences_label), settings));
        rows.add(searchRow(SettingsEnum.Wether_unit, context.getString(R.string.wether_unit), appPreferences));
        rows.add(searchRow(SettingsEnum.WorkHour_TimeZone, context.getString(R.string.work_hours_label), settings));
        for (SettingsEnum group : new SettingsEnum[]{SettingsEnum.Notif_Meetings, SettingsEnum.Notif_Knolwledge, SettingsEnum.Notif_Teams, SettingsEnum.Notif_Announcements})
            rows.add(searchRow(group, notificationTitle(context, group), notifications));
        return rows;
    }

    private static SettingsModelStructure searchRow(SettingsEnum navigation, String header, String path) {
        SettingsModelStructure row = settingsRow(SectionTypes.SEARCH_FORMAT, navigation, header, "", "", 0);
        row.setPath(path);
        return row;
    }

    /**
     * Opens the screen of a setting.
     */
    public static void settingsNavigationAction(SettingsEnum navigation, Activity activity) {
        if (navigation == null)
            return;
        switch (navigation) {
            case User_Preferences:
                activity.startActivity(new Intent(activity, UserPreferencesActivity.class));
                break;
            case App_Preferences:
                activity.startActivity(new Intent(activity, AppPreferencesActivity.class));
                break;
            case Wether_unit:
                activity.startActivity(new Intent(activity, WetherUnitSelectionActivity.class));
                break;
            case WorkHour_TimeZone:
                activity.startActivity(new Intent(activity, WorkHoursActivity.class));
                break;
            case Notif_Meetings:
            case Notif_Knolwledge:
            case Notif_Teams:
            case Notif_Announcements:
                Intent intent = new Intent(activity, SettingsNotification.class);
                intent.putExtra("enum_settings", navigation);
                intent.putExtra("title_name", notificationTitle(activity, navigation));
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * The help for a skill as the quit menu hands it on: the skill with its utterances, as JSON;
     * null until the skills are loaded or when the user has no such skill.
     */
    public static String getHowCanHelpModel(String skillName, boolean isKoraSkill) {
        if (skillsListResponse == null)
            return null;
        for (SkillsListResponse skill : skillsListResponse)
            if (skill.getName() != null && skill.getName().equalsIgnoreCase(skillName))
                return new Gson().toJson(skill);
        return null;
    }

    /**
     * The colour palette as last fetched; null until then.
     */
    private static ArrayList<ColorModel> colorModels;

    public static List<ColorModel> getColorModels() {
        return colorModels;
    }

    public static void setColorModels(ArrayList<ColorModel> colors) {
        colorModels = colors;
    }

    /**
     * The features the user can give feedback on, loaded by getFeedbackApi; null until then.
     */
    private static FeedbackDataResponse feedbackDataResponse;

    /**
     * Set once the user has been through the teach walkthrough.
     */
    private static Boolean teachInitiated;

    /**
     * The onboarding's texts; null when none were given.
     */
    public static OnboardingTextsRes onboardingTextsRes;

    /**
     * The features the try-now pages show, each with its video, title and description.
     */
    public enum Features {
    }

    public static final HashMap<Features, String> featureVideosMap = new HashMap<>();
    public static final HashMap<Features, String> featureTitleMap = new HashMap<>();
    public static final HashMap<Features, String> featureDescriptionMap = new HashMap<>();

    public static void setKoraHelpModel(KoraHelpModel model) {
        koraHelpModel = model;
    }

    public static FeedbackDataResponse getFeedbackDataResponse() {
        return feedbackDataResponse;
    }

    /**
     * Loads the features the user can give feedback on into the cache, then tells listener.
     */
    public static void getFeedbackApi(String auth, String userId, final HelpDataLoadListener listener) {
        KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().getFeedbackData(auth, userId), new Callback<FeedbackDataResponse>() {
            @Override
            public void onResponse(Call<FeedbackDataResponse> call, Response<FeedbackDataResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    feedbackDataResponse = response.body();
                    listener.onDataLoad();
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<FeedbackDataResponse> call, Throwable t) {
                listener.onError();
            }
        });
    }

    public static boolean isTeachInitiated() {
        return teachInitiated != null && teachInitiated;
    }

    public static void setIsTeachInitiated(boolean initiated) {
        teachInitiated = initiated;
    }

    /**
     * Opens the screen that teaches a knowledge article its questions (extra knowledgeId).
     */
    public static void launchTeachActivity(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, TeachInfoActivity.class);
        if (extras != null)
            intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * Opens the walkthrough on teaching, which then opens the teach screen with the same extras.
     */
    public static void launchEducateActivity(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, EducateTeachActivity.class);
        if (extras != null)
            intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * Opens the user's mail app with a message to the address.
     */
    public static void showEmailIntent(Activity activity, String emailId) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailId, null));
        try {
            activity.startActivity(Intent.createChooser(intent, "Send email"));
        } catch (ActivityNotFoundException e) {
            showErrorAlert("No email app found", activity);
        }
    }

    /**
     * The short note the task screens show after a task is saved.
     */
    public static void showTaskToastMessage(Activity activity, String message) {
        ToastUtils.showToast(activity, message);
    }

    /**
     * The contacts (and teams) of a lookup as the pickers list them.
     */
    public static ArrayList<KaRestResponse.SharedList> convertContactTeamHoldersToSharedList(KaRestResponse.ContactList list) {
        ArrayList<KaRestResponse.SharedList> sharedLists = new ArrayList<>();
        if (list == null)
            return sharedLists;
        for (ContactsTeamsHolder holder : list) {
            KaRestResponse.SharedList shared = new KaRestResponse.SharedList();
            shared.setId(holder.getId());
            shared.setDisplayName(holder.getDisplayName());
            shared.setEmailId(holder.getEmailId());
            shared.setPfColor(holder.getPfColor());
            shared.setFirstName(holder.getFirstName());
            shared.setLastName(holder.getLastName());
            shared.setIcon(holder.getIcon());
            shared.setLabel(holder.getLabel());
            shared.setTeam(holder.isTeam());
            sharedLists.add(shared);
        }
        return sharedLists;
    }

    /**
     * Gives a search box its hint and opens it ready for typing.
     */
    public static void customizeSearchViewForSearch(Activity activity, SearchView searchView, String hint) {
        searchView.setQueryHint(hint);
        searchView.setIconifiedByDefault(false);
    }

    /** Contacts already looked up in this run, by id. */
    private static final HashMap<String, ContactsTeamsHolder> knownContacts = new HashMap<>();

    /** Keeps the contacts of a lookup, so later screens can show them by id. */
    public static void addKoreContacts(KaRestResponse.ContactList contacts) {
        if (contacts != null)
            for (ContactsTeamsHolder contact : contacts)
                knownContacts.put(contact.getId(), contact);
    }

    /** A contact resolved by id as the lists show it; it is kept for later lookups. */
    public static ContactsTeamsHolder convertToCTHModel(KoreContact contact) {
        ContactsTeamsHolder holder = new ContactsTeamsHolder(contact);
        knownContacts.put(holder.getId(), holder);
        return holder;
    }

    /**
     * Opens the share screen (ShareInfoActivity) to pick people; it answers request 569 with
     * "payload", the picked ids with their privileges.
     */
    public static void launchShareActivity(android.app.Activity activity, android.os.Bundle bundle) {
        android.content.Intent intent = new android.content.Intent(activity, com.cynovik.ai.koreassistant.activities.ShareInfoActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 569);
    }

    /** The contacts among ids that were looked up before. */
    public static java.util.HashMap<String, com.cynovik.ai.koreassistant.models.ContactsTeamsHolder> getContactsTeamsHoldersByIds(ArrayList<String> ids) {
        java.util.HashMap<String, com.cynovik.ai.koreassistant.models.ContactsTeamsHolder> found = new java.util.HashMap<>();
        for (String id : ids)
            if (knownContacts.containsKey(id))
                found.put(id, knownContacts.get(id));
        return found;
    }

    /** A short message about a meeting action. */
    public static void showToastMessageMeeting(android.app.Activity activity, String message) {
        ToastUtils.showToast(activity, message);
    }

    /**
     * Runs an action a card offers: "url" opens the page, "dial" the dialer with the number.
     */
    public static void handleCustomActions(java.util.HashMap<String, Object> action, android.content.Context context) {
        android.content.Intent intent;
        if ("url".equals(action.get("type")))
            intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(String.valueOf(action.get("url"))));
        else if ("dial".equals(action.get("type")))
            intent = new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + action.get("dial")));
        else
            return;
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The same entries ordered by value, highest first. */
    public static HashMap<String, Integer> sortMapByValues(HashMap<String, Integer> map) {
        java.util.List<java.util.Map.Entry<String, Integer>> entries = new ArrayList<>(map.entrySet());
        java.util.Collections.sort(entries, (a, b) -> b.getValue().compareTo(a.getValue()));
        HashMap<String, Integer> sorted = new java.util.LinkedHashMap<>();
        for (java.util.Map.Entry<String, Integer> entry : entries)
            sorted.put(entry.getKey(), entry.getValue());
        return sorted;
    }

    /**
     * A panel's name as a card's header shows it: its first letter in capitals.
     */
    public static String getPanelFormatedName(String panelName) {
        if (panelName == null || panelName.isEmpty())
            return "";
        return panelName.substring(0, 1).toUpperCase() + panelName.substring(1);
    }

    /**
     * A card names the panel it comes from only where it is shown in another panel (a widget
     * pinned to home).
     */
    public static int isTitleAndPanelNameMatch(String widgetPanelName, String panelName) {
        return widgetPanelName == null || widgetPanelName.equalsIgnoreCase(panelName) ? View.GONE : View.VISIBLE;
    }

    /**
     * Shows a card's pin state on its pin icon and tells the panel bar, which reloads the panels.
     */
    public static void setPinnedViewState(Context context, boolean pinned, TextView pinView, String panelId) {
        pinView.setText(context.getString(pinned ? R.string.icon_31 : R.string.icon_32));
        KoreEventCenter.post(new PinUnPinEvent(panelId));
    }

    /**
     * Opens an article or an announcement; extras carry its knowledgeId.
     */
    public static void launchViewDetailsActivity(Activity activity, Bundle extras, boolean forResult) {
        Intent intent = new Intent(activity, KnowledgeDetailsActivity.class);
        if (extras != null)
            intent.putExtras(extras);
        if (forResult)
            activity.startActivityForResult(intent, REQ_VIEW_DETAILS);
        else
            activity.startActivity(intent);
    }

    /**
     * Opens the share options of an article (knowledgeId, team_id, mode_of_use...).
     */
    public static void launchArticleOptionsActivity(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, ArticleOptionsActivity.class);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, REQ_ARTICLE_OPTIONS);
    }

    public static final int REQ_ARTICLE_OPTIONS = 5682;
    public static final int REQ_VIEW_DETAILS = 5681;

    /**
     * The body of an approve or reject: the one article, or all the team's pending ones.
     */
    public static com.cynovik.ai.koreassistant.models.KnowledgeActionModel getKnowledgeActionModel(boolean approve, String reason, String knowledgeId, boolean isAll) {
        com.cynovik.ai.koreassistant.models.KnowledgeActionModel model = new com.cynovik.ai.koreassistant.models.KnowledgeActionModel();
        model.setAction(approve ? "approve" : "reject");
        model.setReason(reason);
        model.setAllKnowledge(isAll);
        if (knowledgeId != null) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(knowledgeId);
            model.setKnowledgeIds(ids);
        }
        return model;
    }

    public static void approveOrRejectArticle(com.cynovik.ai.koreassistant.models.KnowledgeActionModel model, String teamId, String userId, String accessToken,
                                              Callback<KaRestResponse.KnowledgeInfo> callback) {
        KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().approveOrRejectArticle(Utils.ah(accessToken), userId, teamId, model), callback);
    }

    /**
     * Opens the dialer with the number ("tel:..." or the number alone).
     */
    public static void launchDialer(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(number.startsWith("tel:") ? number : "tel:" + number)));
    }

    /** Tells the server what the user did; nothing waits for the answer. */
    public static void callUserAnalyticsAPI(kore.botssdk.models.WCalEventsTemplateModel.AnalyticsModel model) {
        KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().trackUserActivity(Utils.ah(UserDataManager.getAuthData().getAccessToken()),
                UserDataManager.getUserData().getId(), model), new retrofit2.Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
            }

            @Override
            public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Runs a notification's button: the action at position in its "actions" (or the data itself, a
     * skill's info, when it has none). A "postback" or a skill's first trigger goes to the chat as
     * an utterance; other types as handleCustomActions runs them. leaveSkill: the user agreed to
     * leave the skill the chat is in, which the utterance does.
     */
    public static void handleCustomActionsNew(java.util.Map<String, ?> data, Context context, int position, boolean leaveSkill) {
        Object actions = data.get("actions");
        java.util.Map<String, Object> action = actions instanceof List && position < ((List<?>) actions).size()
                ? (java.util.Map<String, Object>) ((List<?>) actions).get(position) : (java.util.Map<String, Object>) data;
        String utterance = null;
        if ("postback".equals(action.get("type")))
            utterance = String.valueOf(action.get("payload"));
        else if (action.get("triggers") instanceof List && !((List<?>) action.get("triggers")).isEmpty())
            utterance = String.valueOf(((List<?>) action.get("triggers")).get(0));
        if (utterance == null) {
            handleCustomActions(new HashMap<>(action), context);
            return;
        }
        com.cynovik.korelib.events.ShootUtteranceEvent event = new com.cynovik.korelib.events.ShootUtteranceEvent();
        event.setMessage(utterance);
        KoreEventCenter.post(event);
    }

    /**
     * Opens a web page (a mail or file found by a search) in the app's web view.
     */
    public static void launchWebViewActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, com.cynovik.ai.koreassistant.activities.KaGenericWebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Opens a knowledge collection's answer; extras carry its "data" (DataElements).
     */
    public static void launchKnowledgeCollectionActivity(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, com.cynovik.ai.koreassistant.activities.KnowledgeCollectionDetailActivity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }
}
