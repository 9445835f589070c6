/*
 * Backs a RecyclerView of the people and teams an item is shared with. The user can flip each
 * row's share privilege, tick rows in edit mode, and remove or restore rows. Selection lives in
 * selectedItems, keyed by adapter position; removeItem re-keys it, while bulk updates and deletes
 * read its keys as indexes into contacts. Removed entries collect in deletedContacts for the
 * caller to read. In search mode each privilege change or removal is reported through ShareActions
 * with its position, so the host can apply it to its full list.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.application.KaApplication;
import com.cynovik.ai.koreassistant.databinding.ShareEditprevItemLayoutBinding;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.view.ProfileTextView;
import kore.botssdk.view.viewUtils.CircleTransform;
import kore.botssdk.view.viewUtils.DimensionUtil;

public class ShareEditPrivilegeAdapter extends RecyclerView.Adapter<ShareEditPrivilegeAdapter.ViewHolder> {

    /**
     * Loaded once here so the click handler can tell the current state by comparing drawable
     * identity with these same instances.
     */
    private Drawable share;
    private Drawable cantShare;
    /**
     * Adapter positions of the checked rows; a key that is present means the row is selected.
     */
    private SparseBooleanArray selectedItems;
    private Context mContext;
    private ArrayList<KaRestResponse.SharedList> contacts;
    private LayoutInflater layoutInflater;
    /**
     * Created on the first removal; holds swiped and bulk-deleted contacts for the caller.
     */
    private ArrayList<KaRestResponse.SharedList> deletedContacts;
    private ShareActions shareActions;
    private boolean isEditMode;
    private String userId;
    private boolean isSearchMode = false;

    /**
     * Read only when a holder is created, so changing it later affects only newly created rows.
     */
    private boolean isKnowwledge;

    public boolean isSearchMode() {
        return isSearchMode;
    }

    public void setSearchMode(boolean searchMode) {
        isSearchMode = searchMode;
    }

    public ShareEditPrivilegeAdapter(Context context, String userId, boolean isEditMode, ShareActions shareActions) {
        mContext = context;
        this.userId = userId;
        layoutInflater = LayoutInflater.from(context);
        share=mContext.getResources().getDrawable(R.drawable.ic_icon_share);
        cantShare=mContext.getResources().getDrawable(R.drawable.ic_dontshare);
        this.isEditMode = isEditMode;
        this.shareActions = shareActions;
        selectedItems = new SparseBooleanArray();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public ArrayList<KaRestResponse.SharedList> getDeletedContacts() {
        return deletedContacts;
    }

    public ArrayList<KaRestResponse.SharedList> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<KaRestResponse.SharedList> contacts) {
        // Copies the list, so removals here do not change the caller's list. It does not notify
        // the RecyclerView.
        this.contacts = new ArrayList<>(contacts);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ShareEditprevItemLayoutBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.share_editprev_item_layout, parent, false);
        binding.imgShare.setVisibility(isKnowwledge?View.VISIBLE:View.GONE);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final KaRestResponse.SharedList contact = contacts.get(position);
        holder.binding.setContact(contact);
        holder.profileTextView.setCircle(true);
        // Only an icon of profile.png loads the server photo, after its cached copy is
        // invalidated; any other value shows coloured initials.
        if(!TextUtils.isEmpty(contact.getIcon()) && contact.getIcon().equalsIgnoreCase("profile.png")){
            holder.profile_view.setVisibility(View.VISIBLE);
            holder.profileTextView.setVisibility(View.GONE);
            String url = SDKConfiguration.Server.SERVER_URL+"/api/1.1/getMediaStream/profilePictures/"+contact.getId()+"/profile.jpg";
            KaApplication.invalidatePicassoCache(url);
            Picasso.get()
                    .load(url)
                    .placeholder(BitmapUtils.getProfileDrawable(mContext, contact.getDisplayName(),contact.getPfColor(),36))
                    .transform(new CircleTransform())
                    .noFade()
                    .resize((int) (DimensionUtil.dp1 * 36), (int) (DimensionUtil.dp1 * 36))
                    .into((holder.profile_view));
        }else{
            holder.profile_view.setVisibility(View.GONE);
            holder.profileTextView.setVisibility(View.VISIBLE);
            holder.profileTextView.setText(contact.getDisplayNameInitials());
            try{
                // Color.parseColor throws on null or malformed values, which falls back to the
                // default colour.
                holder.profileTextView.setColor(Color.parseColor(contact.getPfColor()));
            }catch (Exception e){
                holder.profileTextView.setColor(mContext.getResources().getColor(R.color.splash_background_color));
            }
        }

        // Recycled holders need both colours set explicitly; selected rows are tinted.
        holder.binding.getRoot().setBackgroundColor(selectedItems.get(position, false) ? Color.parseColor("#efeffc") : Color.WHITE);
        if(!isEditMode) {
            holder.binding.checkboxSelector.setVisibility(View.GONE);
        } else {
            holder.binding.checkboxSelector.setVisibility(View.VISIBLE);
            // Selection is keyed by adapter position. An insert shifts rows without remapping the
            // keys, which can leave them pointing at different contacts.
            holder.binding.checkboxSelector.setChecked(selectedItems.get(position, false));
            holder.binding.checkboxSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.binding.checkboxSelector.isChecked()) {
                        // Both ticking and unticking report the new count. For example, ticking
                        // rows 0 and then 2 reports 1 and then 2.
                        selectedItems.put(holder.getAdapterPosition(), true);
                        holder.binding.getRoot().setBackgroundColor(Color.parseColor("#efeffc"));
                        if (shareActions != null) {
                            shareActions.onCheckBoxClicked(selectedItems.size());
                        }
                    } else {
                        holder.binding.getRoot().setBackgroundColor(Color.WHITE);
                        selectedItems.delete(holder.getAdapterPosition());
                        if (shareActions != null) {
                            shareActions.onCheckBoxClicked(selectedItems.size());
                        }
                    }
                }
            });
        }
        if(contact.isTeam() || (contact.getLabel()!=null && contact.getLabel().equalsIgnoreCase("team"))){
            holder.binding.isTeam.setVisibility(View.VISIBLE);
            holder.binding.isTeam.setText("TEAM");
        }else {
            holder.binding.isTeam.setVisibility(View.GONE);
        }


        // A privilege of 0 shows the cant-share icon; any other value shows share.
        holder.binding.imgShare.setImageDrawable(contact.getPrivilege()==0?cantShare:share);
        holder.binding.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Toggles between 0 and 2 based on the icon currently shown, and updates the same
                // contact object in place.
                if(holder.binding.imgShare.getDrawable()==cantShare){
                    holder.binding.imgShare.setImageDrawable(share);
                    contact.setPrivilege(2);
                    // The holder's current position is used, not the one from binding time.
                    contacts.set(pos,contact);
                    if (isSearchMode) {
                        shareActions.onContactUpdatedOnSearchMode(contact, pos, false);
                    }
                } else if (holder.binding.imgShare.getDrawable()==share){
                    holder.binding.imgShare.setImageDrawable(cantShare);
                    contact.setPrivilege(0);
                    contacts.set(pos,contact);
                    if (isSearchMode) {
                        shareActions.onContactUpdatedOnSearchMode(contact, pos, false);
                    }
                }
            }
        });

    }

    /**
     * Moves the contact to deletedContacts, reports it in search mode, and re-keys the selection.
     * Example: with rows 1, 3 and 5 selected, removing 3 leaves 1 and 5, which become 1 and 4.
     */
    public KaRestResponse.SharedList removeItem(int position) {

        if (deletedContacts == null) {
            deletedContacts = new ArrayList<>();
        }
        KaRestResponse.SharedList contact = contacts.get(position);
        deletedContacts.add(contacts.get(position));
        contacts.remove(position);
        if (isSearchMode) {
            shareActions.onContactUpdatedOnSearchMode(contact, position, true);
        }
        // The key for this position is dropped and selection keys above it are shifted down.
        selectedItems.delete(position);
        SparseBooleanArray shifted = new SparseBooleanArray();
        for (int i = 0; i < selectedItems.size(); i++) {
            int key = selectedItems.keyAt(i);
            shifted.put(key > position ? key - 1 : key, selectedItems.valueAt(i));
        }
        selectedItems = shifted;
        notifyItemRemoved(position);
        return contact;
    }

    /**
     * Expects removeItem to have created deletedContacts. Removes the first equal entry from it
     * and inserts the contact at position, which must lie between 0 and size.
     */
    public void restoreItem(KaRestResponse.SharedList contacts, int position) {
        this.contacts.add(position, contacts);
        deletedContacts.remove(contacts);
        // notify item added by position
        notifyItemInserted(position);
    }

    /**
     * Copies each selected contact into deletedContacts, then removes every deletedContacts entry
     * from contacts by equality, including entries removed earlier. The whole list is redrawn
     * afterwards.
     */
    public void deleteSelectedItems() {

        if (deletedContacts == null) {
            deletedContacts = new ArrayList<>();
        }

        for (int i = 0; i < selectedItems.size(); i++) {
            deletedContacts.add(contacts.get(selectedItems.keyAt(i)));
        }
        for (int i = 0; i < deletedContacts.size(); i++) {
            contacts.remove(deletedContacts.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the given privilege on each selected row and redraws all rows; every key must be a
     * valid index into contacts.
     */
    public void updateItems(int privilegeType) {

        for (int i = 0; i < selectedItems.size(); i++) {
            contacts.get(selectedItems.keyAt(i)).setPrivilege(privilegeType);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every index from 0 to size minus 1 and reports false with the full count.
     */
    public void selectAll() {

        selectedItems.clear();
        for (int i = 0; i < contacts.size(); i++) {
            selectedItems.put(i, true);
        }
        if (shareActions != null) {
            shareActions.onSelectedAll(false, selectedItems.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Reports true with a count of zero.
     */
    public void deSelectAll() {
        selectedItems.clear();
        if (shareActions != null) {
            shareActions.onSelectedAll(true, selectedItems.size());
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return contacts != null ? contacts.size() : 0;
    }

    public boolean isKnowwledge() {
        return isKnowwledge;
    }

    public void setKnowwledge(boolean knowwledge) {
        isKnowwledge = knowwledge;
    }

    /**
     * Holds the binding plus the photo, initials, and swipe background and foreground views looked
     * up from the bound root.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ShareEditprevItemLayoutBinding binding;
        public RelativeLayout viewBackground;
        public RelativeLayout viewForeground;
        public ProfileTextView profileTextView;
        public ImageView profile_view;

        public ViewHolder(ShareEditprevItemLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            viewBackground = (RelativeLayout) binding.getRoot().findViewById(R.id.rootview_background);
            viewForeground = (RelativeLayout) binding.getRoot().findViewById(R.id.rootview_foreground);
            profileTextView = (ProfileTextView) binding.getRoot().findViewById(R.id.initials_view);
            profile_view = (ImageView) binding.getRoot().findViewById(R.id.profile_view);
        }
    }

    /**
     * Clears the keys without notifying, so rows keep their tint until they are rebound.
     */
    public void clearSelections() {
        selectedItems.clear();
    }

    /**
     * Callbacks to the host; onContactUpdatedOnSearchMode receives isDelete true only from
     * removeItem.
     */
    public interface ShareActions {
        void onCheckBoxClicked(int selectedCount);
        void onSelectedAll(boolean isDeselect, int selectedCount);
        void onContactUpdatedOnSearchMode(KaRestResponse.SharedList contact,int position,boolean isDelete);
    }
}
