/*
 * Shows meeting participants in a ListView by walking the ordered ids in users, looking each one
 * up in koreContactsMap for its contact and in idMap for its privilege code. getView returns
 * either a "show more" row or a participant row that it reuses and fills through populateData.
 * Each participant row has a menu button that opens a popup. The chosen title is turned into a
 * privilege code and sent with the contact and row position to the PrivilegeChangeListener.
 * modeOfUse picks the labels: 0 for Required/Optional attendees, 1 for Member/Admin roles. In the
 * limited view only the first five users and an expander row are listed until the expander is
 * tapped.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.application.KaApplication;
import com.cynovik.ai.koreassistant.listeners.PrivilegeChangeListener;
import com.cynovik.ai.koreassistant.models.ContactsTeamsHolder;
import com.cynovik.ai.koreassistant.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.StringUtils;
import kore.botssdk.view.ProfileTextView;
import kore.botssdk.view.viewUtils.CircleTransform;
import kore.botssdk.view.viewUtils.DimensionUtil;

public class MeetingParticipantsAdapter extends BaseAdapter {


    LayoutInflater layoutInflater;
    private PrivilegeChangeListener privilegeChangeListener;
    private HashMap<String, ContactsTeamsHolder> koreContactsMap = new HashMap<>();
    private Context mContext;
    /**
     * 0 and 1 are the two values the label methods and the menu handler branch on; the default of
     * 0 gives the Required/Optional labels.
     */
    private int modeOfUse = 0;
    /**
     * Number of users listed before the expander row. With 8 users and the limited view on,
     * getCount gives 6: positions 0 to 4 are users and 5 is the expander.
     */
    private int limitedMembersCount = 5;
    /**
     * Tapping the expander clears this flag; only setLimitedMembersView can turn it back on.
     */
    private boolean limitedMembersView = false;
    /**
     * The row whose contact id matches this, ignoring case, hides its menu button.
     */
    private String userId;
    /**
     * Maps a user id to its privilege code, which getPrivilegeByMode and getTextBasedOnMode turn
     * into labels.
     */
    private HashMap<String, Integer> idMap = new HashMap<>();
    /**
     * Row positions index this list, so its order is the display order.
     */
    private ArrayList<String> users = new ArrayList<>();

    public MeetingParticipantsAdapter(Context context, String userId) {
        this.mContext = context;
        this.userId = userId;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setLimitedMembersView(boolean limitedMembersView) {
        this.limitedMembersView = limitedMembersView;
    }

    public void setIdMap(HashMap<String, Integer> idMap) {
        this.idMap = idMap;
    }

    public void setUsers(ArrayList<String> users) {
        this.users = users;
    }

    /**
     * Strictly greater, so exactly five users shows all five rows with no expander.
     */
    private boolean showMore() {
        return users.size() > limitedMembersCount;
    }

    @Override
    public int getCount() {
        // The extra row is the expander at position limitedMembersCount.
        if (limitedMembersView && showMore()) {
            return limitedMembersCount + 1;
        } else {
            return users.size();
        }
    }

    @Override
    public ContactsTeamsHolder getItem(int position) {
        // Returns null when the id has no entry in koreContactsMap. populateData then clears the
        // recycled row's old contents.
        return koreContactsMap.get(users.get(position));
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The expander view is given no tag. If the list hands it back as a recycled view for a
        // participant position, the tag check below inflates a new participant row instead.
        if (limitedMembersView && showMore() && position == limitedMembersCount) {
            View moreView = layoutInflater.inflate(R.layout.show_more_by_expand_view, null);
            KaFontUtils.applyCustomFont(mContext, moreView);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the limit off, getCount returns users.size(), so the refresh lists
                    // every user and the expander goes away.
                    limitedMembersView = false;
                    notifyDataSetChanged();
                }
            });
            KaFontUtils.applyCustomFont(mContext, moreView);
            return moreView;
        }

        final MeetingUsersViewHolder holder;
        View convertView;
        // A missing tag means the view is new or is the untagged expander, and neither can be
        // reused as a participant row.
        if (view == null || view.getTag() == null) {
            convertView = layoutInflater.inflate(R.layout.shared_users_list_item, null);
            KaFontUtils.applyCustomFont(mContext, convertView);
            holder = new MeetingUsersViewHolder();
            View headerLayoutView = convertView.findViewById(R.id.headerLayout);
            // The shared row layout has a header section, which this list never shows.
            headerLayoutView.setVisibility(View.GONE);
            holder.profileTextView = convertView.findViewById(R.id.initials_view);
            holder.userName = convertView.findViewById(R.id.name_view);
            holder.role = convertView.findViewById(R.id.role_view);
            holder.userPrivilege = convertView.findViewById(R.id.user_privilege);
            holder.menuOption = convertView.findViewById(R.id.expanded_menu);
            holder.profile_view = convertView.findViewById(R.id.profile_view);

            // The listener is attached once per inflated row. It reads the contact from the
            // button's tag and the position from the holder, so it follows whatever the row is
            // bound to at click time.
            holder.menuOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set from the bound contact in populateData. A row whose contact
                    // was missing has no tag.
                    final ContactsTeamsHolder item = (ContactsTeamsHolder) v.getTag();
                    if (item != null) {
                        final PopupMenu popupMenu = new PopupMenu(mContext, holder.menuOption);
                        popupMenu.getMenuInflater().inflate(R.menu.menu_empty, popupMenu.getMenu());
                        // The menu offers a change from the current state. In mode 0, code 0 is
                        // offered "Optional" and any other code "Required". In mode 1, code 0 is
                        // offered "Make Admin" and any other code "Make Member".
                        String title = getTextBasedOnMode(idMap.get(item.getId()));
                        popupMenu.getMenu().add(1, (title.hashCode() % 65536), 1, title);
                        // The handler matches titles, not item ids, so "Remove" reaches the
                        // listener through the fall-through branch with code -1.
                        popupMenu.getMenu().add(2, -7004, 1, "Remove");
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item1) {
                                String menuItemTitle = item1.getTitle().toString();
                                // Title to code: in mode 0, Required is 0 and Optional is 1; in
                                // mode 1, Make Admin is 3 and Make Member is 0; any other title in
                                // either mode is -1.
                                if (modeOfUse == 0) {
                                    if (menuItemTitle.equalsIgnoreCase("Required")) {
                                        // holder.position is updated each time the row is bound,
                                        // so it matches the row currently shown.
                                        privilegeChangeListener.changePrivilege(item, 0, holder.position);
                                    } else if (menuItemTitle.equalsIgnoreCase("Optional")) {
                                        privilegeChangeListener.changePrivilege(item, 1, holder.position);
                                    } else {
                                        privilegeChangeListener.changePrivilege(item, -1, holder.position);
                                    }

                                } else if (modeOfUse == 1) {
                                    if (menuItemTitle.equalsIgnoreCase("Make Admin")) {
                                        privilegeChangeListener.changePrivilege(item, 3, holder.position);
                                    } else if (menuItemTitle.equalsIgnoreCase("Make Member")) {
                                        privilegeChangeListener.changePrivilege(item, 0, holder.position);
                                    } else {
                                        privilegeChangeListener.changePrivilege(item, -1, holder.position);
                                    }
                                }
                                return true;
                            }
                        });
                        popupMenu.show();

                    }
                }
            });
            // The holder is the tag for the whole row, and the contact is the tag on the menu
            // button; the two tags are kept separately.
            convertView.setTag(holder);
        } else {
            convertView = view;
            holder = (MeetingUsersViewHolder) convertView.getTag();
        }

        ContactsTeamsHolder contact = getItem(position);

        holder.position = position;
        populateData(holder, contact);


        return convertView;
    }

    private String getTextBasedOnMode(int privilege) {
        if (modeOfUse == 1) {
            return privilege == 0 ? "Make Admin" : "Make Member";
        } else {
            return privilege == 0 ? "Optional" : "Required";
        }
    }

    /**
     * An icon equal to "profile.png", ignoring case, loads the server picture. Any other icon,
     * including empty or null, shows the initials badge instead.
     */
    private void populateData(MeetingUsersViewHolder holder, ContactsTeamsHolder contact) {
        if (contact != null) {
            holder.userName.setText(contact.getDisplayName());
            if (TextUtils.isEmpty(contact.getIcon()) || !contact.getIcon().equalsIgnoreCase("profile.png")) {
                holder.profileTextView.setVisibility(View.VISIBLE);
                holder.profile_view.setVisibility(View.GONE);
                holder.profileTextView.setCircle(true);
                holder.profileTextView.setText(contact.getDisplayNameInitials());
                try {
                    // Color.parseColor throws on a null or malformed colour string, and the catch
                    // then falls back to the app's splash background colour.
                    holder.profileTextView.setColor(Color.parseColor(contact.getPfColor()));
                } catch (Exception e) {
                    holder.profileTextView.setColor(mContext.getResources().getColor(R.color.splash_background_color));
                }
            } else {
                holder.profileTextView.setVisibility(View.GONE);
                holder.profile_view.setVisibility(View.VISIBLE);
                // The picture URL is built only from the server base URL and the contact id,
                // whatever the icon field holds.
                String remoteImageURL = SDKConfiguration.Server.SERVER_URL + "/api/1.1/getMediaStream/profilePictures" + "/" + contact.getId() + "/profile.jpg";
                KaApplication.invalidatePicassoCache(remoteImageURL);
                // Picasso loads the image asynchronously into profile_view. It shows an initials
                // drawable while loading and resizes the result to 36dp in pixels, using
                // DimensionUtil.dp1 as the pixels per dp.
                Picasso.get()
                        .load(remoteImageURL)
                        .placeholder(BitmapUtils.getProfileDrawable(mContext, contact.getDisplayName(), contact.getPfColor(), 36))
                        .transform(new CircleTransform())
                        .noFade()
                        .resize((int) (DimensionUtil.dp1 * 36), (int) (DimensionUtil.dp1 * 36))
                        .into(holder.profile_view);
            }

            String title = contact.getRole();
            holder.role.setText(title);
            // A role that is null, empty or whitespace hides the role line, so a recycled row
            // shows no old role.
            holder.role.setVisibility(StringUtils.isNullOrEmptyWithTrim(title) ? View.GONE : View.VISIBLE);
            String privilege = getPrivilegeByMode(idMap.get(contact.getId()));
            holder.userPrivilege.setText(privilege);
            holder.menuOption.setTag(contact);
            // The comparison calls getId on the contact, so a contact reaching this point is
            // expected to carry an id.
            holder.menuOption.setVisibility(contact.getId().equalsIgnoreCase(userId) ? View.GONE : View.VISIBLE);
        } else {
            // With no contact, the row is blanked and the menu tag is cleared, so the menu
            // listener's null check ignores taps on this row.
            holder.userName.setText("");
            holder.role.setVisibility(View.GONE);
            holder.userPrivilege.setText("");
            holder.menuOption.setTag(null);
            holder.menuOption.setVisibility(View.GONE);
        }
    }

    /**
     * In mode 0, code 0 is "Required" and any other code "Optional". In any other mode, 0 is
     * "Member", 3 is "Admin" and any other code is "Owner".
     */
    private String getPrivilegeByMode(int privilege) {
        if (modeOfUse == 0)
            return privilege == 0 ? "Required" : "Optional";
        else
            return privilege == 0 ? "Member" : privilege == 3 ? "Admin" : "Owner";
    }


    public void setModeOfUse(int modeOfUse) {
        this.modeOfUse = modeOfUse;
    }

    public void setPrivilegeChangeListener(PrivilegeChangeListener privilegeChangeListener) {
        this.privilegeChangeListener = privilegeChangeListener;
    }

    public HashMap<String, ContactsTeamsHolder> getKoreContactsMap() {
        return koreContactsMap;
    }

    public void setKoreContactsMap(HashMap<String, ContactsTeamsHolder> koreContactsMap) {
        this.koreContactsMap = koreContactsMap;
    }

    /**
     * The view lookups are cached once per inflated row; position is rewritten on every bind for
     * the menu listener.
     */
    private class MeetingUsersViewHolder {

        private ProfileTextView profileTextView;
        private TextView userName;
        private TextView role;
        private TextView userPrivilege;
        private ImageView menuOption;
        private ImageView profile_view;
        private int position;
    }
}
