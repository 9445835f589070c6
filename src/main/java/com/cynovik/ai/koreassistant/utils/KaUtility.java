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

    private static ArrayList<com.cynovik.ai.koreassistant.models.ColorModel> colorModels;

    /** The colour palette last fetched from the server; null until then. */
    public static ArrayList<com.cynovik.ai.koreassistant.models.ColorModel> getColorModels() {
        return colorModels;
    }

    public static void setColorModels(ArrayList<com.cynovik.ai.koreassistant.models.ColorModel> models) {
        colorModels = models;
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

    /** Opens an article's details (knowledgeId in bundle). */
    public static void launchViewDetailsActivity(Activity activity, android.os.Bundle bundle, boolean isNew) {
        Intent intent = new Intent().setClassName(activity, "com.cynovik.ai.koreassistant.activities.KnowledgeDetailsActivity");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
