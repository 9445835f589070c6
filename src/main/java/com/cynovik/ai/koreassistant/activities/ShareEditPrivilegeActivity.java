/*
 * Lets the user review and edit the contacts that have access to a knowledge item, received as the
 * intent's contactList, and returns the edited list as the activity result. The adapter renders
 * the rows. A search filters them by display name. Checkbox clicks open a contextual action mode
 * with delete, share-state and select-all actions, and a left swipe removes a single row. The
 * adapter calls back through ShareActions to drive that action mode and to mirror changes made on
 * a filtered list into the full list. Pressing Home returns the full list plus any deleted
 * contacts.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.ShareEditPrivilegeAdapter;
import com.cynovik.ai.koreassistant.helpers.ShareItemTouchHelper;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.util.ArrayList;

public class ShareEditPrivilegeActivity extends KaAppCompatActivity implements ShareEditPrivilegeAdapter.ShareActions, ShareItemTouchHelper.RecyclerItemTouchHelperListener {

    private AuthData authData;
    private UserData userData;
    private RecyclerView listView;
    /**
     * Full contact list; while searching it is the snapshot the filter reads, and the adapter
     * holds only the filtered rows.
     */
    private ArrayList<KaRestResponse.SharedList> contactModels;
    private ShareEditPrivilegeAdapter shareEditPrivilegeAdapter;
    private MenuItem editItem, shareOrNot,mSelectAll;
    private boolean editMode;
    private String kId;
    private ActionMode actionMode;
    private ActionModeCallback actionModeCallback;
    private boolean isShare = false;

    /**
     * Icons loaded once in onCreate and swapped onto the action-mode items as their state changes.
     */
    private Drawable share, cantShare, empty,selectAll,deSelectAll;

    /**
     * Starts at 0, so the first select-all tap deselects everything.
     */
    private int menuSelectionCode=0;


    private MenuItem searchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_edit_privilege_layout);
        share = getResources().getDrawable(R.drawable.ic_icon_share);
        cantShare = getResources().getDrawable(R.drawable.ic_dontshare);

        selectAll = getResources().getDrawable(R.drawable.ic_checkbox_menu_on);
        deSelectAll = getResources().getDrawable(R.drawable.ic_checkbox_menu_off);
        empty = getResources().getDrawable(R.drawable.ic_checkbox_off);

        // Order matters: setAdapter needs the user id from getUserData and the list from
        // getBundleData.
        getUserData();
        getBundleData();
        findViews();
        setAdapter();
        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_edit_priv_menu, menu);
        editItem = menu.findItem(R.id.edit);
        searchItem = menu.findItem(R.id.ka_action_search);
        searchItem.setActionView(new SearchView(this));
        searchItem.setVisible(true);
        SearchView searchView = (SearchView) menu.findItem(R.id.ka_action_search).getActionView();

        KaUtility.customizeSearchViewForSearch(this,searchView,getString(R.string.search_hint_knowledge_share));
        // Entering search refreshes contactModels from the adapter's current rows, so edits made
        // before searching are in the list the filter reads; leaving search restores that full
        // list.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Expand action, called when searchview is expanded
                editItem.setVisible(false);
                if (shareEditPrivilegeAdapter!=null)
                    shareEditPrivilegeAdapter.setSearchMode(true);
                if (contactModels!=null)
                    contactModels.clear();
                contactModels.addAll(shareEditPrivilegeAdapter.getContacts());
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapse action, called when searchview is collapsed
                editItem.setVisible(true);
                if (shareEditPrivilegeAdapter!=null)
                    shareEditPrivilegeAdapter.setSearchMode(false);
                applyFilter(null);
                return true;
            }
        });
        // Filters on every keystroke as well as on submit.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                applyFilter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                applyFilter(newText);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.edit) {
            // Flipping edit mode rebinds every row so each one picks up the new mode.
            editMode=!editMode;
            shareEditPrivilegeAdapter.setEditMode(editMode);
            shareEditPrivilegeAdapter.notifyDataSetChanged();
            return true;
        }else if (item.getItemId()==android.R.id.home){
            // Home hands the edited list back to the caller with RESULT_OK.
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            // While a search filters the list, the whole list is returned, not the filtered rows.
            bundle.putSerializable("contactList", shareEditPrivilegeAdapter.isSearchMode() ? contactModels : shareEditPrivilegeAdapter.getContacts());
            // deletedContactList is added only when at least one contact was deleted, so a caller
            // can read its absence as none.
            if (shareEditPrivilegeAdapter.getDeletedContacts()!=null && !shareEditPrivilegeAdapter.getDeletedContacts().isEmpty())
            bundle.putSerializable("deletedContactList", shareEditPrivilegeAdapter.getDeletedContacts());
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("Who has access");
    }

    private void getUserData() {
        this.userData = UserDataManager.getUserData();
        this.authData = UserDataManager.getAuthData();
    }

    private void findViews() {
        listView = findViewById(R.id.share_edit_privilege_list);
    }

    private void getBundleData() {
        kId = getIntent().getStringExtra("knowledgeId");
        contactModels = (ArrayList) getIntent().getSerializableExtra("contactList");
    }

    private void setAdapter() {
        // The adapter gets the current user's id and starts with editMode false.
        shareEditPrivilegeAdapter = new ShareEditPrivilegeAdapter(this, userData.getId(), editMode, this);
        shareEditPrivilegeAdapter.setContacts(contactModels);
        listView.setAdapter(shareEditPrivilegeAdapter);

        actionModeCallback = new ActionModeCallback();
        // Only left swipes are enabled; the drag directions are 0, so rows cannot be moved.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ShareItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(listView);
    }

    /**
     * A null query restores the full list. A non-null one keeps rows whose display name contains
     * it, ignoring case: "an" keeps "Anna" and "Dan" but not "Bob", and an empty query keeps every
     * row. With no contacts the adapter is left as it is.
     */
    void applyFilter(String query) {
        if (query != null) {
            if (contactModels == null || contactModels.size() == 0) {
                return;
            }
            ArrayList<KaRestResponse.SharedList> filtered = new ArrayList<>();
            int length = contactModels.size();
            for (int i = 0; i < length; i++) {
                if (contactModels.get(i).getDisplayName().toLowerCase().contains(query.toLowerCase())) {
                    filtered.add(contactModels.get(i));
                }
            }
            this.shareEditPrivilegeAdapter.setContacts(filtered);
            this.shareEditPrivilegeAdapter.notifyDataSetChanged();
        } else {
            this.shareEditPrivilegeAdapter.setContacts(contactModels);
            this.shareEditPrivilegeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckBoxClicked(int mSelectedCount) {
        // enableActionMode runs first because starting the action mode creates its menu and
        // assigns mSelectAll, which the next line uses. Any selected row marks the selection as
        // partial (code 0), so the next select-all tap deselects everything.
        enableActionMode(mSelectedCount);
        if (mSelectedCount>0) {
            mSelectAll.setIcon(deSelectAll);
            menuSelectionCode=0;
        }
    }

    @Override
    public void onSelectedAll(boolean isAllSelected,int mSelectedCount) {
        enableActionMode(mSelectedCount);
    }

    @Override
    public void onContactUpdatedOnSearchMode(KaRestResponse.SharedList contactModel, int position, boolean isDelete) {
        // The row is found by equals. If it is not in the full list, indexOf gives -1, set throws,
        // and the exception is only printed.
        if (contactModels!=null){
            try {
                // position is the row's place in the filtered list: the full list finds it by itself
                if (!isDelete)
                contactModels.set(contactModels.indexOf(contactModel),contactModel);
                else
                    contactModels.remove(contactModel);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the action mode only once; later calls only retitle it, showing the count, or a blank
     * title at zero.
     */
    private void enableActionMode(int mSelectedCount) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }

        if (mSelectedCount>0) {
            actionMode.setTitle("" + mSelectedCount);
        }else {
            actionMode.setTitle("");
        }
    }

    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Keeps the action items so their icons can be changed later.
            mode.getMenuInflater().inflate(R.menu.share_edit_priv_action_menu, menu);
            shareOrNot = menu.findItem(R.id.shareornot);
            mSelectAll=menu.findItem(R.id.select_all);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Nothing needs refreshing before the mode is shown.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.delete) {
                // Finishing the mode runs onDestroyActionMode, which leaves edit mode and clears
                // the selection.
                shareEditPrivilegeAdapter.deleteSelectedItems();
                mode.finish();
                return true;
            } else if (id == R.id.shareornot) {
                // Alternates on each tap. isShare starts false, so the first tap applies
                // updateItems(0) with the share icon, and the second applies updateItems(2) with
                // the can't-share icon.
                if (isShare) {
                    shareEditPrivilegeAdapter.updateItems(2);
                    shareOrNot.setIcon(cantShare);
                } else {
                    shareEditPrivilegeAdapter.updateItems(0);
                    shareOrNot.setIcon(share);
                }
                isShare = !isShare;
                return true;
            }else if (id == R.id.select_all) {
                // Cycles between deselected (1) and all selected (2); 0 is a partial selection
                if (menuSelectionCode==0){
                    shareEditPrivilegeAdapter.deSelectAll();
                    mSelectAll.setIcon(empty);
                    menuSelectionCode=1;
                }else if (menuSelectionCode==1){
                    shareEditPrivilegeAdapter.selectAll();
                    mSelectAll.setIcon(selectAll);
                    menuSelectionCode=2;
                }else if (menuSelectionCode==2){
                    shareEditPrivilegeAdapter.deSelectAll();
                    mSelectAll.setIcon(empty);
                    menuSelectionCode=1;

                }
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // However the mode ends, the screen returns to view mode, clears selections and resets
            // the share toggle. actionMode is nulled so the next checkbox tap starts a new mode.
            editMode = false;
            shareEditPrivilegeAdapter.clearSelections();
            shareEditPrivilegeAdapter.setEditMode(editMode);
            shareEditPrivilegeAdapter.notifyDataSetChanged();
            actionMode = null;
            isShare = false;

        }
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof ShareEditPrivilegeAdapter.ViewHolder) {
            // Removes the row at the holder's current adapter position rather than the position
            // passed in.
            shareEditPrivilegeAdapter.removeItem(viewHolder.getAdapterPosition());
        }
    }
}
