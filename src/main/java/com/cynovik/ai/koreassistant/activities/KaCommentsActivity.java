/*
 * Shows the comments on one knowledge item, lets the user post new ones, and lets the item's owner
 * or a comment's author delete it. Comments are kept in commentModels, which is handed to
 * KaCommentsAdapter, and are loaded in pages of 20. Each older page is inserted at the top when
 * the user scrolls near the top, and new posts are appended at the bottom. Author ids are resolved
 * to contacts through ResolveContactsManager, whose callback fills contactHashMap and refreshes
 * the rows. The fetching and hasMore flags allow only one page request at a time and stop paging
 * once results run out. onCreate must load the user and auth data before building the adapter or
 * sending any request.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.KaCommentsAdapter;
import com.cynovik.ai.koreassistant.listeners.RemoteActionRequestListener;
import com.cynovik.ai.koreassistant.managers.ResolveContactsManager;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.models.KoreContact;
import com.cynovik.korelib.network.NetworkEvents;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;
import com.cynovik.korelib.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.models.KnowledgeDetailModel;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KaCommentsActivity extends KaAppCompatActivity implements ResolveContactsManager.ResolvedContactsCallBack, RemoteActionRequestListener {
    /**
     * Pushes the current list and contact map to the adapter and asks for any authors not yet
     * resolved. It does not notify the adapter, so each caller picks the notify call that fits its
     * change. It also shows the empty-state text only when no comments are held.
     */
    public void setComments() {
        if(commentsAdapter!=null) {
            fetchContacts();
            commentsAdapter.setComments(commentModels);
            commentsAdapter.setContactHashMap(contactHashMap);
        }

        if(noCommentText!=null) noCommentText.setVisibility(commentModels!=null&&commentModels.size()>0?View.GONE:View.VISIBLE);
    }

    /**
     * Sends the text as a {"comment": text} body. On success the comment returned by the server is
     * appended, so the row shows server data rather than the local text.
     */
    public void commentOnInfo(String comment){
        HashMap<String, String> map = new HashMap<>();
        map.put("comment",comment);

        String authToken = Utils.ah(authData.getAccessToken());
        Call<KaRestResponse.CommentResponse> call = KaRestBuilder.getKaRestAPI().commentOnInfo(authToken,
                userData.getId(),knowledgeId,map);

        KaRestAPIHelper.enqueueWithRetry(call, new Callback<KaRestResponse.CommentResponse>() {
            @Override
            public void onResponse(Call<KaRestResponse.CommentResponse> call, Response<KaRestResponse.CommentResponse> response) {
                if (response.isSuccessful()) {
                    KaRestResponse.CommentResponse commentResponse = response.body();
                    // Comments are added only from the server response, never optimistically, so a
                    // failed post leaves the list unchanged.
                    commentModels.add(commentResponse.getComment());
                    setComments();
                    // The first comment takes the place of the "no comments" row.
                    if (commentModels.size() == 1)
                        commentsAdapter.notifyDataSetChanged();
                    else
                        commentsAdapter.notifyItemInserted(commentsAdapter.getItemCount() - 1);
                    scrollToBottom();

                }else{
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<KaRestResponse.CommentResponse> call, Throwable t) {
                // The send button already cleared the composer, so the text is put back. This only
                // happens if the composer is still empty, so anything typed since is kept.
                if (StringUtils.isNullOrEmptyWithTrim(editText.getText())) editText.setText(comment);
                showMessageOnSnackBar("Failed to post comment, please try again.");
            }
        });
    }

    private void scrollToBottom() {
        // The short delay lets the RecyclerView lay out the rows just added before it scrolls to
        // the last one.
        listView.postDelayed(runnable, 10);
    }

    /**
     * Runs because the activity registers with KoreEventCenter in onCreate. The offline strip
     * shows whenever the event reports no connectivity.
     */
    public void onEventMainThread(NetworkEvents.NetworkConnectivityEvent event) {
        if (event != null) internet_strip.setVisibility(event.isNetworkConnectivity() ? View.GONE : View.VISIBLE);
    }

    AuthData authData;
    UserData userData;
    View internet_strip;
    KaCommentsAdapter commentsAdapter;
    private EditText editText;
    private String knowledgeId;
    /**
     * The list is ordered oldest first: pages are prepended and new posts are appended. It is the
     * same instance handed to the adapter in setComments.
     */
    private ArrayList<KnowledgeDetailModel.CommentModel> commentModels=new ArrayList<>();
    private RecyclerView listView;
    /**
     * True only when the item's author is the current user. It lets that user delete any comment.
     */
    private boolean isOwner;
    private TextView noCommentText;
    /**
     * True while a page request is in flight. The scroll listener checks it so scrolling cannot
     * start duplicate loads.
     */
    private boolean fetching;
    ResolveContactsManager resolveContactsManager;
    /**
     * Cleared once a successful load leaves fewer than 20 comments in total, and reset to true
     * after any failed load so the user can retry by scrolling.
     */
    private boolean hasMore=true;
    /**
     * Maps a user id, as returned by a comment's getBy, to its resolved contact. It is shared with
     * the adapter so rows can show author details.
     */
    HashMap<String, KoreContact> contactHashMap=new HashMap<>();
    private ClipboardManager clipboardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        setContentView(R.layout.comments_layout);
        knowledgeId = getIntent().getStringExtra("knowledgeId");
        KaFontUtils.applyCustomFont(this,findViewById(R.id.root_layout));
        findViews();
        KoreEventCenter.register(this);
        // This has to run before initListView and loadMore, because both read userData and
        // authData.
        fetchUserInfo();
        initListView();
        fetching=true;
        loadMore("comment",0,0);
        setupActionBar();
        // It is created last. The list is still empty when initListView calls fetchContacts, so
        // the manager is not needed until a page arrives.
        resolveContactsManager = new ResolveContactsManager(this, this, authData.getAccessToken());
    }

    public void findViews() {
        internet_strip = findViewById(R.id.internet_strip);
        editText = findViewById(R.id.composer);
        listView = findViewById(R.id.comments_list);
        noCommentText = findViewById(R.id.no_comments);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.recycler_divider));
        listView.addItemDecoration(decoration);
        final LinearLayoutManager mLayoutManager = (LinearLayoutManager) listView.getLayoutManager();

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next older page once one of the first six positions is visible. The
                // adapter's item count is passed as pageNo, and the lMod of the oldest loaded
                // comment is passed as the time anchor.
                if(mLayoutManager.findFirstVisibleItemPosition()<=5 && !fetching && hasMore){
                    fetching=true;
                    loadMore("comment",commentsAdapter.getItemCount(),commentModels.size()>0? commentModels.get(0).getlMod():0);
                }
            }
        });

        listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When the list's bottom edge moves up, the content is scrolled by the same amount
                // so the lowest rows stay visible. For example, if bottom drops from 1800 to 1100,
                // the list scrolls by 700. The 100 ms delay lets the resize finish first.
                if (bottom < oldBottom) {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.scrollBy(0, oldBottom - bottom);
                        }
                    }, 100);
                }
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(!StringUtils.isNullOrEmptyWithTrim(editText.getText())) {
                    commentOnInfo(editText.getText().toString());
                    // The composer is cleared as soon as the request is queued. commentOnInfo's
                    // failure path restores the text.
                    editText.setText("");
                }
			}
		});
	}


    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("Comments");
    }

    void fetchUserInfo(){
        userData= UserDataManager.getUserData();
        authData=UserDataManager.getAuthData();
        isOwner = getIntent().hasExtra("article_author") && getIntent().getStringExtra("article_author")!=null && getIntent().getStringExtra("article_author").equals(userData.getId());
    }

    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            // Jumps to the last adapter position, which is where the newest comment sits.
            listView.scrollToPosition(commentsAdapter.getItemCount()-1);
        }
    };

    void initListView() {
        commentsAdapter =new KaCommentsAdapter(this, userData.getId(), isOwner,this);
        commentsAdapter.setHasStableIds(true);

        fetchContacts();
        commentsAdapter.setComments(commentModels);
        commentsAdapter.setContactHashMap(contactHashMap);

        // Item animations are turned off, so the range inserts at the top and the full refreshes
        // apply without animated shifting.
        listView.setItemAnimator(null);
        listView.setAdapter(commentsAdapter);
        commentsAdapter.notifyDataSetChanged();
    }

    void fetchContacts(){
        Set<String> uids = new HashSet<>();
        // Collects the distinct authors and drops those already in contactHashMap, so only unknown
        // ids are requested. For example, authors a, b, a with a already resolved sends [b].
        if(commentModels!=null&&commentModels.size()>0) {
            for (KnowledgeDetailModel.CommentModel model : commentModels) {
                uids.add(model.getBy());
            }
            uids.removeAll(contactHashMap.keySet());

            if (uids.size() > 0) {
                resolveContactsManager.resolveContacts(new ArrayList<>(uids));
            }
        }
    }

    /**
     * Null entries are skipped. A full refresh follows because any row may belong to a newly
     * resolved author.
     */
    void mapUsers(ArrayList<KoreContact> contacts) {
        for (KoreContact contact : contacts) {
            if (contact != null) {
                contactHashMap.put(contact.getId(), contact);
            }
        }

        if (commentsAdapter != null) {
            commentsAdapter.setContactHashMap(contactHashMap);
            commentsAdapter.notifyDataSetChanged();
        }
    }

    public void deleteComment(String id) {
        String authToken= Utils.ah(authData.getAccessToken());
        Call<KaRestResponse.DeleteResource> call = KaRestBuilder.getKaRestAPI().deleteResource(authToken, userData.getId(),knowledgeId,"comment",id);
        KaRestAPIHelper.enqueueWithRetry(call, new Callback<KaRestResponse.DeleteResource>() {
            @Override
            public void onResponse(Call<KaRestResponse.DeleteResource> call, Response<KaRestResponse.DeleteResource> response) {
                if (response.isSuccessful()) {
                    showMessageOnSnackBar("Comment deleted successfully");
                    // Removes the first comment whose id matches, ignoring case. The break is
                    // required because removing from the list during a for-each would throw
                    // ConcurrentModificationException on the next step.
                    if(commentModels!=null && commentModels.size()>0) {
                        for (KnowledgeDetailModel.CommentModel comment : commentModels) {
                            if (comment.getId().equalsIgnoreCase(id)) {
                                commentModels.remove(comment);
                                setComments();
                                commentsAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } else {
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<KaRestResponse.DeleteResource> call, Throwable t) {
                showMessageOnSnackBar("failed to delete comment, please try again ");
            }
        });
    }

    @Override
    public void updateResolvedContacts(@Nullable KaRestResponse.UsersList result, Throwable e) {
        // Failed or empty results are ignored. Those authors stay unresolved until a later
        // fetchContacts asks for them again.
        if (result != null && result.size() > 0) {
            mapUsers(result);
        }
    }

    @Override
    public void loadMore(String key,int pageNo,long lastModTime){
        String authToken= Utils.ah(authData.getAccessToken());
        // The last argument is the page size of 20.
        Call<KaRestResponse.PaginateInfoDetails> call = KaRestBuilder.getKaRestAPI().getPaginatedResultsByAction(authToken,userData.getId(),knowledgeId,key,pageNo,lastModTime,20);

        KaRestAPIHelper.enqueueWithRetry(call, new Callback<KaRestResponse.PaginateInfoDetails>() {
            @Override
            public void onResponse(Call<KaRestResponse.PaginateInfoDetails> call, Response<KaRestResponse.PaginateInfoDetails> response) {
                if (response.isSuccessful()) {
                    KaRestResponse.PaginateInfoDetails infoDetails= response.body();
                    if(!CollectionUtils.isNullOrEmpty(infoDetails.getComments())){
                        // An older page goes in at index 0 so the list stays oldest first.
                        commentModels.addAll(0,infoDetails.getComments());
                        setComments();
                        // If the list was empty before this page, its size now equals the page
                        // size, so a full refresh replaces the empty state. Otherwise only the
                        // inserted range is announced, so the existing rows shift down.
                        if (commentModels.size() == infoDetails.getComments().size())
                            commentsAdapter.notifyDataSetChanged();
                        else
                            commentsAdapter.notifyItemRangeInserted(0,infoDetails.getComments().size());
                    }
                    // This compares the total number held, not the size of the page. For example,
                    // a first load of 12 comments disables paging, while a first load of 20 leaves
                    // it on.
                    hasMore = commentModels.size()<20?false:true;
                } else {
                    showErrorDialog(response.errorBody(),true);
                    hasMore=true;
                }

                fetching=false;
                // Only the initial load jumps to the newest comment. Older pages keep the user's
                // scroll position.
                if(pageNo ==0)scrollToBottom();
            }

            @Override
            public void onFailure(Call<KaRestResponse.PaginateInfoDetails> call, Throwable t) {
                fetching=false;
                hasMore=true;
                if (!NetworkUtility.isNetworkConnectionAvailable(KaCommentsActivity.this)) {
                    showToast("No Internet Connection. Please check your internet connection and try again.");
                } else
                    showToast("Failed to load");
            }
        });
    }

    private BottomSheetDialog dialog;
    private View delete;

    public boolean showOptions(final KnowledgeDetailModel.CommentModel commentModel) {

        // The sheet is built once and reused.
        if(dialog==null){
            dialog = new BottomSheetDialog(this);
            dialog.setContentView(R.layout.comment_action_sheet);

            delete = dialog.findViewById(R.id.delete);
        }

        // The click handlers are bound again on every call so they act on the comment just
        // long-pressed, not one from an earlier call.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteComment(commentModel.getId());
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipData clip = ClipData.newPlainText("comment", commentModel.getComment());
                clipboardManager.setPrimaryClip(clip);
                dialog.dismiss();
                showMessageOnSnackBar("Comment copied to clipboard.");
            }
        });

        // Delete is offered to the item's owner or to the comment's author, comparing ids without
        // regard to case.
        delete.setVisibility(isOwner || commentModel.getBy().equalsIgnoreCase(userData.getId())?View.VISIBLE:View.GONE);

        dialog.show();
        return false;
    }

    @Override
    public void deleteResource(String action, String id) {
        deleteComment(id);
    }
}
