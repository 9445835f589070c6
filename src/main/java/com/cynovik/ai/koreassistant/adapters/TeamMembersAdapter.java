/*
 * Feeds a ListView of team members; each row shows an avatar, the name, an optional role and a
 * privilege label. When menus are enabled, a row can also show an overflow menu to change that
 * member's privilege or remove them. Rows are grouped by privilege through map, where privilege-5
 * rows are recorded under 3, so owners and admins share one group. A header appears on the first
 * row of each group except row 0. Menu choices go to a PrivilegeChangeListener with the member, a
 * privilege value and the row position, and the adapter itself leaves the list unchanged.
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
import com.cynovik.ai.koreassistant.models.KaTeamMember;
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

public class TeamMembersAdapter extends BaseAdapter {
    private PrivilegeChangeListener privilegeChangeListener;
    private Context mContext;
    private ArrayList<KaTeamMember> kaTeamMembers;
    /**
     * Compared, ignoring case, with each member's id so the menu is hidden on the current user's
     * own row.
     */
    private String userId;
    /**
     * Enables the per-row menu for the whole list; when false the menu is never shown.
     */
    private boolean showMenu;
    LayoutInflater layoutInflater;
    /**
     * Maps a privilege to the first position seen with that privilege; used to place group
     * headers. It is filled from the whole list in setKaTeamMembers and again during getView.
     */
    private HashMap<Integer, Integer> map = new HashMap<>();

    public TeamMembersAdapter(Context mContext, String userId, boolean showMenu) {
        this.mContext = mContext;
        this.userId = userId;
        this.showMenu = showMenu;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public void setPrivilegeChangeListener(PrivilegeChangeListener privilegeChangeListener) {
        this.privilegeChangeListener = privilegeChangeListener;
    }

    @Override
    public int getCount() {
        return this.kaTeamMembers != null ? this.kaTeamMembers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null, so populateData expects positions below getCount.
        if (kaTeamMembers != null && kaTeamMembers.size() > position)
            return kaTeamMembers.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        SharesViewHolder sharesViewHolder;
        // A row is inflated only when no view is recycled; the holder is kept in the view's tag so
        // later binds skip the lookups.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.shared_users_list_item, null);
            KaFontUtils.applyCustomFont(mContext, view);
            sharesViewHolder = new SharesViewHolder();
            sharesViewHolder.profileTextView = (ProfileTextView) view.findViewById(R.id.initials_view);
            sharesViewHolder.userName = (TextView) view.findViewById(R.id.name_view);
            sharesViewHolder.role = (TextView) view.findViewById(R.id.role_view);
            sharesViewHolder.userPrivilege = (TextView) view.findViewById(R.id.user_privilege);
            sharesViewHolder.headerView = view.findViewById(R.id.headerLayout);
            sharesViewHolder.headerText = (TextView) view.findViewById(R.id.info_header);
            sharesViewHolder.menuOption = view.findViewById(R.id.expanded_menu);
            sharesViewHolder.profile_view = view.findViewById(R.id.profile_view);
            ImageView menuOption = view.findViewById(R.id.expanded_menu);
            sharesViewHolder.menuOption = menuOption;
            // Sets the initial visibility; populateData refines it per row when showMenu is set.
            sharesViewHolder.menuOption.setVisibility(showMenu ? View.VISIBLE : View.GONE);
            menuOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is attached once per inflated view, so the row it acts on is
                    // read from the tag that populateData sets on each bind.
                    int position = (int) view.getTag();
                    final PopupMenu menu = new PopupMenu(mContext, menuOption);
                    menu.getMenuInflater().inflate(R.menu.menu_empty, menu.getMenu());
                    KaTeamMember dataObj = (KaTeamMember) getItem(position);
                    // Offers the opposite role: privilege 0 gets Make Admin, and any other value
                    // gets Make Member.
                    String makeAdminOrMember = dataObj.getPrivilege() == 0 ? "Make Admin" : "Make Member";
                    // The item id is the title's hash reduced modulo 65536, which can be negative
                    // because hashCode can be. Choices are matched by title below, not by id.
                    menu.getMenu().add(1, makeAdminOrMember.hashCode() % 65536, 1, makeAdminOrMember);
                    menu.getMenu().add(2, -7004, 1, "Remove");
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            String actionText = menuItem.getTitle().toString();
                            // Make Admin sends 3, Make Member sends 0, and anything else, which is
                            // the Remove item, sends -1. privilegeChangeListener must be set
                            // before this runs.
                            if (actionText.equalsIgnoreCase("Make Admin")) {
                                privilegeChangeListener.changePrivilege(dataObj, 3, position);
                            } else if (actionText.equalsIgnoreCase("Make Member")) {
                                privilegeChangeListener.changePrivilege(dataObj, 0, position);
                            } else {
                                privilegeChangeListener.changePrivilege(dataObj, -1, position);
                            }
                            return true;
                        }
                    });
                    menu.show();
                }
            });
            view.setTag(sharesViewHolder);
        } else {
            sharesViewHolder = (SharesViewHolder) view.getTag();
        }
        populateData(sharesViewHolder, position);
        return view;
    }

    private void populateData(SharesViewHolder sharesViewHolder, int position) {
        KaTeamMember dataObj = (KaTeamMember) getItem(position);
        int privilege = dataObj.getPrivilege();
        // A row is recorded as its privilege's group start only when none is stored yet. Each bind
        // of a privilege-5 row instead overwrites the entry for 3 with its own position.
        if (privilege != 5 && map.get(privilege) == null) {
            map.put(privilege, position);
        } else if (dataObj.getPrivilege() == 5) {
            map.put(3, position);// owner and admins
        }
        // Only an icon named profile.png, ignoring case, triggers a load from the server; an empty
        // or different icon shows initials instead.
        if (!TextUtils.isEmpty(dataObj.getIcon()) && dataObj.getIcon().equalsIgnoreCase("profile.png")) {
            sharesViewHolder.profileTextView.setVisibility(View.GONE);
            sharesViewHolder.profile_view.setVisibility(View.VISIBLE);
            String url = SDKConfiguration.Server.SERVER_URL + "/api/1.1/getMediaStream/profilePictures/" + dataObj.getId() + "/profile.jpg";
            KaApplication.invalidatePicassoCache(url);
            // While the picture loads, a 36dp drawable built from the display name and color is
            // shown; the result is cropped to a circle and resized to a 36dp square.
            Picasso.get().load(url)
                    .placeholder(BitmapUtils.getProfileDrawable(mContext, dataObj.getDisplayName(), dataObj.getPfColor(), 36))
                    .transform(new CircleTransform())
                    .noFade()
                    .resize((int) (36 * DimensionUtil.dp1), (int) (36 * DimensionUtil.dp1))
                    .into(sharesViewHolder.profile_view);
        } else {
            sharesViewHolder.profileTextView.setVisibility(View.VISIBLE);
            sharesViewHolder.profile_view.setVisibility(View.GONE);
            sharesViewHolder.profileTextView.setCircle(true);
            sharesViewHolder.profileTextView.setText(dataObj.getDisplayNameInitials());
            try {
                // A null or malformed color string makes parseColor throw, and the catch falls
                // back to the splash background color.
                sharesViewHolder.profileTextView.setColor(Color.parseColor(dataObj.getPfColor()));
            } catch (Exception e) {
                sharesViewHolder.profileTextView.setColor(mContext.getResources().getColor(R.color.splash_background_color));
            }
        }
        sharesViewHolder.userName.setText(dataObj.getDisplayName());
        String role = dataObj.getRole();
        sharesViewHolder.role.setText(role);
        sharesViewHolder.role.setVisibility(!StringUtils.isNullOrEmptyWithTrim(role) ? View.VISIBLE : View.GONE);
        // The label reads Member for 0, Admin for 3 and Owner for any other value.
        sharesViewHolder.userPrivilege.setText(privilege == 0 ? "Member" : privilege == 3 ? "Admin" : "Owner");
        // With menus enabled, the menu is hidden on owner rows (privilege 5) and on the current
        // user's own row; getId must be non-null.
        if (showMenu)
            sharesViewHolder.menuOption.setVisibility(privilege != 5 && !dataObj.getId().equalsIgnoreCase(userId) ? View.VISIBLE : View.GONE);
        // Refreshed on every bind for the menu listener, since a recycled view changes position.
        sharesViewHolder.menuOption.setTag(position);
        // Only privilege 0 is labeled MEMBERS; every other value falls under OWNER & ADMINS.
        sharesViewHolder.headerText.setText(dataObj.getPrivilege() == 0 ? "MEMBERS" : "OWNER & ADMINS");
        // Example: an owner at 0, an admin at 1 and a member at 2 give map {3: 0, 0: 2}. Only row
        // 2 shows a header (MEMBERS). Row 1 stays hidden because the admin group starts at 0, and
        // row 0 is excluded by its position. The Integer from map is unboxed, so the comparison is
        // by value.
        sharesViewHolder.headerView.setVisibility(position != 0 && privilege != 5 && map.get(privilege) == position ? View.VISIBLE : View.GONE);
    }

    public ArrayList<KaTeamMember> getKaTeamMembers() {
        return kaTeamMembers;
    }

    public void setKaTeamMembers(ArrayList<KaTeamMember> kaTeamMembers) {
        // Does not call notifyDataSetChanged; the caller must refresh the list.
        this.kaTeamMembers = kaTeamMembers;
        map.clear();
        // The group starts are taken from the whole list, as populateData records them, so rows
        // rebound further down do not count as a group's first row.
        for (int i = 0; kaTeamMembers != null && i < kaTeamMembers.size(); i++) {
            int privilege = kaTeamMembers.get(i).getPrivilege();
            if (privilege != 5 && map.get(privilege) == null) {
                map.put(privilege, i);
            } else if (privilege == 5) {
                map.put(3, i);
            }
        }
    }

    private class HeaderViewHolder {
        TextView txtViewHeader;
    }

    /**
     * Holds the cached child views of one row and is stored in that row's tag.
     */
    private class SharesViewHolder {
        private ProfileTextView profileTextView;
        private TextView userName, role, userPrivilege;
        private ImageView menuOption, profile_view;
        View headerView;
        TextView headerText;

    }
}
