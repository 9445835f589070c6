/*
 * Displays one category of universal search results in a vertical RecyclerView and routes item
 * taps to other screens. setData must supply the search model before the view is created;
 * onViewCreated picks the list for the model's type, serializes it to JSON with Gson and maps the
 * type to an adapter key, and checkAdapter deserializes that JSON into the element type the chosen
 * adapter expects. setAdapter attaches the adapter and registers this fragment as its action
 * helper, so the adapters call back into the click handlers below.
 */
package com.cynovik.ai.koreassistant.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.MeetingNotesDetailsActivity;
import com.cynovik.ai.koreassistant.utils.KaUtility;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.adapter.KnowledgeCollectionsAdapter;
import kore.botssdk.adapter.KnowledgeRecyclerAdapter;
import kore.botssdk.adapter.KoraEmailRecyclerAdapter;
import kore.botssdk.adapter.KoraFilesRecyclerAdapter;
import kore.botssdk.adapter.MeetingNotesAdapter;
import kore.botssdk.adapter.UniversalSkillAdapter;
import kore.botssdk.listener.RecyclerViewDataAccessor;
import kore.botssdk.listener.VerticalListViewActionHelper;
import kore.botssdk.models.BaseCalenderTemplateModel;
import kore.botssdk.models.BotCaourselButtonModel;
import kore.botssdk.models.CalEventsTemplateModel;
import kore.botssdk.models.ContactViewListModel;
import kore.botssdk.models.EmailModel;
import kore.botssdk.models.KaFileLookupModel;
import kore.botssdk.models.KnowledgeCollectionModel;
import kore.botssdk.models.KnowledgeDetailModel;
import kore.botssdk.models.KoraUniversalSearchModel;
import kore.botssdk.models.UniversalSearchSkillModel;
import kore.botssdk.models.WelcomeChatSummaryModel;

public class UniversalSearchViewFragment extends Fragment implements VerticalListViewActionHelper {
    /**
     * Shared Gson used by checkAdapter to turn the JSON back into typed model objects.
     */
    Gson gson =new Gson();
    KoraUniversalSearchModel koraUniversalSearchModel;
    RecyclerView recycler_universal;
    private RecyclerView.Adapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.universal_search_layout, container, false);
        return rootView;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        getArguments();
        String type = "";
        String jsonResult = null;
        recycler_universal = view.findViewById(R.id.recycler_universal);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recycler_universal.setLayoutManager(layoutManager);
        // Each known type selects both a list from the model and an adapter key: Email maps to
        // "kora_search_carousel", Article to "kora_carousel", Files to "files_search_carousel",
        // and the rest keep their own names. A type with no case leaves jsonResult null, so
        // checkAdapter shows nothing.
        switch (koraUniversalSearchModel.getType()){
            case "MeetingNotes":
                type = "MeetingNotes";
                jsonResult = new Gson().toJson(koraUniversalSearchModel.getMeetingNotes());
                break;
            case "Email":
                type = "kora_search_carousel";
                jsonResult = new Gson().toJson(koraUniversalSearchModel.getEmails());
                break;
            case "Article":
                type = "kora_carousel";
                jsonResult = new Gson().toJson(koraUniversalSearchModel.getKnowledge());
                break;
            case "Files":
                type = "files_search_carousel";
                jsonResult = new Gson().toJson(koraUniversalSearchModel.getFiles());
                break;
            case "KnowledgeCollection":
                type = "KnowledgeCollection";
                jsonResult = new Gson().toJson(koraUniversalSearchModel.getKnowledgeCollection());
                break;
            case "Skill":
                type = "Skill";
                jsonResult = new Gson().toJson(koraUniversalSearchModel.getSkillModel());
                break;
        }
        checkAdapter(type, jsonResult);
    }
    /**
     * Builds the adapter for key name from the JSON in data, returning early when either is null.
     * Each TypeToken gives Gson the full generic type, so elements come back as the model classes
     * rather than generic maps.
     */
    public void checkAdapter(String name, String data) {
        if (name == null || data == null) {
            return;
        }
        Type listType;
        switch (name) {
            case "kora_search_carousel":
                listType = new TypeToken<ArrayList<EmailModel>>() {
                }.getType();
                KoraEmailRecyclerAdapter emailRecyclerAdapter = new KoraEmailRecyclerAdapter(gson.fromJson(data, listType), getActivity());
                setAdapter(emailRecyclerAdapter);
                break;
            case "kora_carousel":
                listType = new TypeToken<ArrayList<KnowledgeDetailModel>>() {
                }.getType();
                KnowledgeRecyclerAdapter knowledgeRecyclerAdapter = new KnowledgeRecyclerAdapter((gson.fromJson(data, listType)), getActivity());
                setAdapter(knowledgeRecyclerAdapter);
                break;
            case "KnowledgeCollection":
                // This key decodes a single Elements object rather than a list.
                listType = new TypeToken<KnowledgeCollectionModel.Elements>() {
                }.getType();
                KnowledgeCollectionsAdapter knowledgeCollectionsAdapter = new KnowledgeCollectionsAdapter(getContext());
                knowledgeCollectionsAdapter.setDataObject(gson.fromJson(data, listType));
                knowledgeCollectionsAdapter.setVerticalListViewActionHelper(this);
                setAdapter(knowledgeCollectionsAdapter);
                break;
            case "files_search_carousel":
                listType = new TypeToken<ArrayList<KaFileLookupModel>>() {
                }.getType();
                KoraFilesRecyclerAdapter koraFilesRecyclerAdapter = new KoraFilesRecyclerAdapter((gson.fromJson(data, listType)), getActivity());
                setAdapter(koraFilesRecyclerAdapter);
                break;
            case "MeetingNotes":
                listType = new TypeToken<ArrayList<CalEventsTemplateModel>>() {
                }.getType();
                MeetingNotesAdapter meetingNotesAdapter = new MeetingNotesAdapter(getContext());
                meetingNotesAdapter.setData(gson.fromJson(data, listType));
                setAdapter(meetingNotesAdapter);
                break;
            case "Skill":
                listType = new TypeToken<ArrayList<UniversalSearchSkillModel>>() {
                }.getType();
                UniversalSkillAdapter universalSkillAdapter = new UniversalSkillAdapter(getContext());
                universalSkillAdapter.setData(gson.fromJson(data, listType));
                setAdapter(universalSkillAdapter);
        }
    }
    /**
     * Every adapter passed here must implement RecyclerViewDataAccessor, because it is cast to
     * that type to receive this fragment as helper and to be set expanded.
     */
    public void setAdapter(RecyclerView.Adapter recyclerAdapter) {
        adapter = recyclerAdapter;
        recycler_universal.setItemAnimator(null);
        // Stable ids are set before the adapter is attached, since RecyclerView refuses to change
        // this setting once the adapter has registered observers.
        adapter.setHasStableIds(true);
        recycler_universal.setAdapter(adapter);
        RecyclerViewDataAccessor recyclerViewDataAccessor = (RecyclerViewDataAccessor) recyclerAdapter;
        recyclerViewDataAccessor.setVerticalListViewActionHelper(this);
        recyclerViewDataAccessor.setExpanded(true);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void knowledgeItemClicked(Bundle bundle, boolean fromRemoveFavorites) {
        // Opens the details screen with the bundle the adapter built for the tapped knowledge
        // item.
        KaUtility.launchViewDetailsActivity(getActivity(), bundle, false);
    }
    /**
     * Selection, calendar, widget, summary, contact, dial-in and note-taking events have no effect
     * on this screen.
     */
    @Override
    public void tasksSelectedOrDeselected(boolean status) {
    }
    @Override
    public void calendarItemClicked(String type, BaseCalenderTemplateModel data) {
    }
    @Override
    public void widgetItemSelected(boolean isAnyWidgetSelected, int position) {
    }
    @Override
    public void meetingWidgetViewMoreVisibility(boolean isAnyWidgetSelected) {
    }
    @Override
    public void welcomeSummaryItemClick(WelcomeChatSummaryModel welcomeSummaryModel) {
    }
    @Override
    public void calendarContactItemClick(ContactViewListModel contactViewListModel) {
    }
    @Override
    public void driveItemClicked(BotCaourselButtonModel buttonModel) {
        // The button's custom data holds "redirectUrl" as a Gson LinkedTreeMap; its "mob" entry is
        // opened with ACTION_VIEW, which hands the link to any app that can handle it.
        LinkedTreeMap model = (LinkedTreeMap) buttonModel.getCustomData().get("redirectUrl");
        String url_mob = (String) model.get("mob");
        Intent swapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_mob));
        startActivity(swapIntent);
    }
    @Override
    public void emailItemClicked(String notificationType, HashMap customData) {
        // Prefers the "mob" link and falls back to "dweb" when it is missing, then URL-decodes the
        // chosen link before opening it through launchWebViewActivity.
        LinkedTreeMap model = (LinkedTreeMap) customData.get("redirectUrl");
        String url_dweb = (String) model.get("dweb");
        String url_mob = (String) model.get("mob");
        if (url_mob == null)
            url_mob = url_dweb;
        KaUtility.launchWebViewActivity(getActivity(), URLDecoder.decode(url_mob));
    }
    @Override
    public void meetingNotesNavigation(Context context, String id, String from) {
        // The note's id travels as the "knowledgeId" extra; the activity is started from this
        // fragment while the passed context only builds the intent.
        Intent intent = new Intent(context, MeetingNotesDetailsActivity.class);
        intent.putExtra("knowledgeId", id);
        startActivity(intent);
    }
    @Override
    public void navigationToDialAndJoin(String number, String meetingPin) {
    }
    @Override
    public void takeNotesNavigation(BaseCalenderTemplateModel calEventsTemplateModel) {
    }
    @Override
    public void knowledgeCollectionItemClick(KnowledgeCollectionModel.DataElements item, String from) {
        // The selected element is passed as the Serializable "data" extra to the knowledge
        // collection screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", item);
        KaUtility.launchKnowledgeCollectionActivity(getActivity(), bundle);
    }
    /**
     * Must be called before onViewCreated, which reads the model's type as soon as the view
     * exists.
     */
    public void setData(KoraUniversalSearchModel koraUniversalSearchModel) {
        this.koraUniversalSearchModel = koraUniversalSearchModel;
    }
}
