/*
 * Shows a list of votes in a RecyclerView and fills in the contact of each voter. Votes arrive
 * through setVoteModels, before or after the view is built. Each time, the voter ids not yet in
 * contactHashMap go to ResolveContactsManager. Its callback merges the resolved contacts into that
 * map, hands the map to the adapter and redraws. An empty-state text is shown while the list is
 * null or empty.
 */
package com.cynovik.ai.koreassistant.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.VotesAdapter;
import com.cynovik.ai.koreassistant.listeners.RemoteActionRequestListener;
import com.cynovik.ai.koreassistant.managers.ResolveContactsManager;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.models.KoreContact;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import kore.botssdk.models.KnowledgeDetailModel;

public class VotesFragment extends KaBaseFragment implements ResolveContactsManager.ResolvedContactsCallBack{

    UserData userData;
    AuthData authData;
    RecyclerView listView;
    TextView emptyView;
    VotesAdapter votesAdapter;
    ArrayList<KnowledgeDetailModel.VoteModel> voteModels;
    RemoteActionRequestListener remoteActionRequestListener;
    /**
     * Resolved contacts keyed by contact id. Entries are only added, never removed, so each voter
     * id is requested from the server at most until it resolves.
     */
    HashMap<String, KoreContact> contactHashMap = new HashMap<>();
    ResolveContactsManager resolveContactsManager;

    public RemoteActionRequestListener getRemoteActionRequestListener() {
        return remoteActionRequestListener;
    }

    public void setRemoteActionRequestListener(RemoteActionRequestListener remoteActionRequestListener) {
        this.remoteActionRequestListener = remoteActionRequestListener;
    }

    public ArrayList<KnowledgeDetailModel.VoteModel> getVoteModels() {
        return voteModels;
    }

    /**
     * Before onCreateView has run, the adapter and views are null, so the list is only stored and
     * initListView picks it up later.
     */
    public void setVoteModels(ArrayList<KnowledgeDetailModel.VoteModel> voteModels) {
        this.voteModels = voteModels;
        if (votesAdapter != null){
            fetchContacts();
            votesAdapter.setVotes(voteModels);
            votesAdapter.notifyDataSetChanged();
        }

        // The null check covers calls made before the view exists. A null list and an empty list
        // both show the empty text.
        if (emptyView != null){
            emptyView.setVisibility(voteModels == null || voteModels.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.votes_view_layout,container,false);
        listView = view.findViewById(R.id.votes_list_view);
        emptyView = view.findViewById(R.id.no_votes);
        fetchUserInfo();
        // This must run after fetchUserInfo, which supplies authData. Creating it before
        // initListView matters, because fetchContacts there uses the manager. setVoteModels
        // reaches fetchContacts only once votesAdapter exists, so it never sees a null manager.
        resolveContactsManager = new ResolveContactsManager(this, getActivity(), authData.getAccessToken());
        initListView();
        return view;
    }

    void fetchUserInfo(){
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    void initListView(){
        votesAdapter = new VotesAdapter(getActivity());
        fetchContacts();
        votesAdapter.setVotes(voteModels);
        votesAdapter.setContactHashMap(contactHashMap);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(votesAdapter);
        votesAdapter.notifyDataSetChanged();
        emptyView.setVisibility(voteModels == null || voteModels.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Collects the distinct voter ids from getBy and drops those already cached; a request is made
     * only if any remain. For example, votes by a, b, a with a cached send the request [b]. Votes
     * by a alone send nothing.
     */
    void fetchContacts(){
        Set<String> idSet = new HashSet<>();
        if (voteModels != null && voteModels.size() > 0){
            for (KnowledgeDetailModel.VoteModel model : voteModels){
                idSet.add(model.getBy());
            }
            idSet.removeAll(contactHashMap.keySet());
            if (idSet.size() > 0){
                resolveContactsManager.resolveContacts(new ArrayList<>(idSet));
            }
        }
    }

    /**
     * Null entries are skipped, and a contact with an id already in the map replaces the old
     * entry.
     */
    void mapUsers(ArrayList<KoreContact> contacts){
        for (KoreContact contact : contacts){
            if (contact != null){
                contactHashMap.put(contact.getId(), contact);
            }
        }
        if (votesAdapter != null){
            votesAdapter.setContactHashMap(contactHashMap);
            votesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a non-null, non-empty response is applied. The failure argument is not read, so
     * otherwise the map and list stay as they were.
     */
    @Override
    public void updateResolvedContacts(KaRestResponse.UsersList response, Throwable failure) {
        if (response != null && response.size() > 0){
            mapUsers(response);
        }
    }
}
