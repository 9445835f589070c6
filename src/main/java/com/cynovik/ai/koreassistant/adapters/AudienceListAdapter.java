/*
 * Binds contact and team entries to rows of a selectable list, each with an avatar, a name, a role
 * line, a checkbox, a privilege label and an alphabetical section header. getView gives each row a
 * ViewHolder in its view tag, and populateData fills it by reading the selection map, the
 * existing-users map and the current user id to decide the checked, enabled and privilege state.
 * Taps on the checkbox or the privilege label go to the UserSelectionDeselectionCallback, which
 * has to be set before any tap. setUserId has to be called before rows are drawn, and modeOfUse
 * decides which privilege labels and codes apply.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.application.KaApplication;
import com.cynovik.ai.koreassistant.listeners.UserSelectionDeselectionCallback;
import com.cynovik.ai.koreassistant.models.ContactsTeamsHolder;
import com.cynovik.ai.koreassistant.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.StringUtils;
import kore.botssdk.view.ProfileTextView;
import kore.botssdk.view.viewUtils.CircleTransform;
import kore.botssdk.view.viewUtils.DimensionUtil;

public class AudienceListAdapter extends BaseAdapter {
    /**
     * Mode 0 maps privileges to Can View/Can Share, 2 to Required/Optional and 3 to
     * Member/Admin/Owner; mode 1 hides the privilege label, and any other value gives an empty
     * label.
     */
    private int modeOfUse;
    private ArrayList<ContactsTeamsHolder> contactsTeamsHolders = new ArrayList<>();
    /**
     * Maps a contact id to its chosen privilege code; when a row is drawn, an entry here takes
     * precedence over the same id in existingUsers.
     */
    private HashMap<String, Integer> selectedAudience = new HashMap<>();
    /**
     * May stay null; ids present here are drawn checked, dimmed and locked against changes.
     */
    private HashMap<String, Integer> existingUsers;
    private Context mContext;
    private final LayoutInflater ownLayoutInflater;
    private UserSelectionDeselectionCallback userSelectionDeselectionCallback;
    private String userId;
    /**
     * Resolved once in the constructor: splashColor for a privilege label that shows the active
     * value, disableColor for the greyed one.
     */
    private int splashColor, disableColor;

    public AudienceListAdapter(Context context) {
        this.mContext = context;
        ownLayoutInflater = LayoutInflater.from(context);
        splashColor = context.getResources().getColor(R.color.splash_background_color);
        disableColor = context.getResources().getColor(R.color.color_8b93a0);
    }

    public void setModeOfUse(int modeOfUse) {
        this.modeOfUse = modeOfUse;
    }

    /**
     * Appends to the current list without notifying the view, so the caller must call
     * notifyDataSetChanged for new rows to appear.
     */
    public void addContactsToList(Collection<ContactsTeamsHolder> contactsTeamsHolders) {
        this.contactsTeamsHolders.addAll(contactsTeamsHolders);
    }

    public void addContactToList(ContactsTeamsHolder contactsTeamsHolder) {
        this.contactsTeamsHolders.add(contactsTeamsHolder);
    }

    public HashMap<String, Integer> getSelectedAudience() {
        return selectedAudience;
    }

    /**
     * Keeps the caller's map itself, so later addContactToSelectedAudience and
     * removeContactFromSelectedAudience calls change that same map.
     */
    public void setSelectedAudience(HashMap<String, Integer> selectedAudience) {
        this.selectedAudience = selectedAudience;
        notifyDataSetChanged();
    }

    public void setExistingUsers(HashMap<String, Integer> existingUsers) {
        this.existingUsers = existingUsers;
    }

    /**
     * Does not refresh the list; a visible row shows the new privilege only after it is bound
     * again.
     */
    public void addContactToSelectedAudience(String id, Integer previledge) {
        this.selectedAudience.put(id, previledge);
    }

    public void removeContactFromSelectedAudience(String id) {
        if (this.selectedAudience.containsKey(id)) {
            this.selectedAudience.remove(id);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView = convertView;

        // A recycled view without a tag has no ViewHolder, so it is inflated again just like a
        // null convertView; populateData relies on the tag being a ViewHolder.
        if (currentView == null || currentView.getTag() == null) {
            currentView = ownLayoutInflater.inflate(R.layout.audience_item_layout, null);
            KaFontUtils.applyCustomFont(mContext, currentView.findViewById(R.id.root_layout));
            initializeViewHolder(currentView);
        }
        return populateData(currentView, position);
    }

    @Override
    public int getCount() {
        return contactsTeamsHolders.size();
    }

    /**
     * Positions past the end return null instead of throwing, and populateData then skips all row
     * binding.
     */
    @Override
    public Object getItem(int i) {
        if (contactsTeamsHolders.size() > i)
            return contactsTeamsHolders.get(i);
        else
            return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private View populateData(View view, int position) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        ContactsTeamsHolder contactsTeamsModel = (ContactsTeamsHolder) getItem(position);
        String headerValue = "";
        if (contactsTeamsModel != null) {

            viewHolder.profileInitials.setCircle(!contactsTeamsModel.isTeam());
            if (contactsTeamsModel.isTeam()) {
                // The section letter is the first character of the team name, or "#" for an empty
                // name or a non-letter start; for example "design" gives "d", with its case kept.
                headerValue = !StringUtils.isNullOrEmpty(contactsTeamsModel.getTeamName()) ? getHeaderValue(contactsTeamsModel.getTeamName().charAt(0)) : "#";
                // Only the first position bound for a letter is stored; later rows with the same
                // letter leave it alone, so the header shows only on the stored row.
                if (headersMap.get(headerValue) == null) {
                    headersMap.put(headerValue, position);
                }
                viewHolder.profileInitials.setVisibility(View.VISIBLE);
                viewHolder.profile_view.setVisibility(View.GONE);
                viewHolder.profileInitials.setText(StringUtils.getInitials(contactsTeamsModel.getTeamName()));
                viewHolder.tvName.setText(contactsTeamsModel.getTeamName());
                viewHolder.tvRole.setText(contactsTeamsModel.getAtMention());
                viewHolder.tvRole.setVisibility(!StringUtils.isNullOrEmptyWithTrim(contactsTeamsModel.getAtMention()) ? View.VISIBLE : View.GONE);
                viewHolder.headerText.setText(headerValue);
            } else {
                // People are grouped by the first character of the last name, for example "Rao"
                // gives "R", and an empty last name gives "#".
                headerValue = !StringUtils.isNullOrEmpty(contactsTeamsModel.getLastName()) ? getHeaderValue(contactsTeamsModel.getLastName().charAt(0)) : "#";
                if (headersMap.get(headerValue) == null) {
                    headersMap.put(headerValue, position);
                }
                viewHolder.headerText.setText(headerValue);
                // Only an icon value equal to "profile.png", ignoring case, loads a photo from the
                // server; any other value draws initials instead.
                if (!TextUtils.isEmpty(contactsTeamsModel.getIcon()) && contactsTeamsModel.getIcon().equalsIgnoreCase("profile.png")) {
                    viewHolder.profileInitials.setVisibility(View.GONE);
                    viewHolder.profile_view.setVisibility(View.VISIBLE);
                    // The photo URL is built from the server base and the contact id, and
                    // Picasso's cached copy is dropped first so a changed photo is fetched again.
                    final String url = SDKConfiguration.Server.SERVER_URL + "/api/1.1/getMediaStream/profilePictures/" + contactsTeamsModel.getId() + "/profile.jpg";
                    KaApplication.invalidatePicassoCache(url);
                    // While loading, an initials drawable is shown; the photo is cropped to a
                    // circle and resized to DimensionUtil.dp1 times 36 pixels on each side.
                    Picasso.get().load(url)
                            .placeholder(BitmapUtils.getProfileDrawable(mContext, contactsTeamsModel.getDisplayName(), contactsTeamsModel.getPfColor(), 36))
                            .transform(new CircleTransform())
                            .noFade()
                            .resize((int) (DimensionUtil.dp1 * 36), ((int) (DimensionUtil.dp1 * 36)))
                            .into(viewHolder.profile_view);
                } else {
                    viewHolder.profileInitials.setVisibility(View.VISIBLE);
                    viewHolder.profile_view.setVisibility(View.GONE);
                    viewHolder.profileInitials.setCircle(true);
                    viewHolder.profileInitials.setText(contactsTeamsModel.getDisplayNameInitials());
                    // If parseColor throws for pfColor, the initials fall back to the splash
                    // background color.
                    try {
                        viewHolder.profileInitials.setColor(Color.parseColor(contactsTeamsModel.getPfColor()));
                    } catch (final Exception e) {
                        viewHolder.profileInitials.setColor(mContext.getResources().getColor(R.color.splash_background_color));
                    }
                }
                if (!StringUtils.isNullOrEmptyWithTrim(contactsTeamsModel.getLastName())) {
                    final String userName = contactsTeamsModel.getDisplayName();
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(userName);
                    // Bold runs from where the trimmed last name occurs in the trimmed display
                    // name to the end; for example, "Asha Rao" with last name "Rao" is bolded from
                    // index 5 to 8.
                    stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), userName.trim().indexOf(contactsTeamsModel.getLastName().trim()), userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.tvName.setText(stringBuilder);
                } else {
                    viewHolder.tvName.setText(contactsTeamsModel.getDisplayName());
                }
                String contactRole = contactsTeamsModel.getRole();
                viewHolder.tvRole.setText(contactRole);
                viewHolder.tvRole.setVisibility(!StringUtils.isNullOrEmptyWithTrim(contactRole) ? View.VISIBLE : View.GONE);
            }
            // Runs for teams and people alike and overrides the initials color set above: an empty
            // pfColor gives the splash color, a valid one its parsed value, and a parse failure
            // keeps the earlier color.
            try {
                Integer color = StringUtils.isNullOrEmptyWithTrim(contactsTeamsModel.getPfColor()) ? mContext.getResources().getColor(R.color.splash_background_color) : Color.parseColor(contactsTeamsModel.getPfColor());
                viewHolder.profileInitials.setColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }

            viewHolder.checkBox.setTag(contactsTeamsModel);
            viewHolder.userPrivilege.setTag(contactsTeamsModel);

            // -1 means the row has no privilege: it is neither selected nor an existing user. The
            // selection map is checked first, so a new choice overrides an existing user's stored
            // code.
            int previledge = -1;
            if (this.selectedAudience.get(contactsTeamsModel.getId()) != null) {
                previledge = this.selectedAudience.get(contactsTeamsModel.getId());
            } else if (this.existingUsers != null && this.existingUsers.get(contactsTeamsModel.getId()) != null) {
                previledge = this.existingUsers.get(contactsTeamsModel.getId());
            }
            // Greys the label for Member in mode 3 and for Optional in mode 2, and uses the splash
            // color otherwise; modes below 2 leave the label color untouched.
            if (modeOfUse >= 2) {
                if ((previledge == 0 && modeOfUse == 3) || (previledge != 0 && modeOfUse == 2))
                    viewHolder.userPrivilege.setTextColor(disableColor);
                else viewHolder.userPrivilege.setTextColor(splashColor);
            }
            viewHolder.userPrivilege.setText(getPrivilegeForThisMode(previledge));
            // The label is visible only when the row has a privilege and the mode is not 1.
            viewHolder.userPrivilege.setVisibility(modeOfUse != 1 && previledge != -1 ? View.VISIBLE : View.GONE);
            boolean isChecked = false;
            // A row is checked when it has a privilege, is an existing user, or is the current
            // user, with ids compared ignoring case.
            if (previledge != -1 || (this.existingUsers != null && this.existingUsers.get(contactsTeamsModel.getId()) != null) || userId.equalsIgnoreCase(contactsTeamsModel.getId())) {
                isChecked = true;
            } else {
                isChecked = false;
            }
            viewHolder.checkBox.setChecked(isChecked);

            boolean isFree = true;
            // The current user and existing users are locked: the checkbox is disabled, the row is
            // drawn at half alpha and the privilege label ignores taps.
            if (userId.equalsIgnoreCase(contactsTeamsModel.getId()) || (this.existingUsers != null && this.existingUsers.get(contactsTeamsModel.getId()) != null)) {
                isFree = false;
            }
            viewHolder.checkBox.setEnabled(isFree);
            viewHolder.rootLayout.setAlpha(isFree ? 1.0f : 0.5f);
            viewHolder.userPrivilege.setClickable(isFree);
        }
        // The header shows only on the row whose position is the one recorded for its letter, and
        // it is always hidden at position 0.
        viewHolder.headerView.setVisibility(position == 0 || headersMap.get(headerValue) != position ? View.GONE : View.VISIBLE);
        return view;
    }

    /**
     * Turns a code into the label for the current mode. Mode 0 gives Can Share for 2 and Can View
     * otherwise, and mode 2 gives Required for 0 and Optional otherwise. Mode 3 gives Member for
     * 0, Admin for 3 and Owner for any other code, including -1.
     */
    private String getPrivilegeForThisMode(int previledge) {
        if (modeOfUse == 0) {
            return previledge != 2 ? "Can View" : "Can Share";
        } else if (modeOfUse == 2) {
            return previledge != 0 ? "Optional" : "Required";
        } else if (modeOfUse == 3) {
            return previledge != 0 ? previledge == 3 ? "Admin" : "Owner" : "Member";
        } else return "";
    }

    /**
     * Finds each child once and keeps them in the view tag, so binding again skips findViewById.
     * It also attaches the shared click listeners, which get the contact from the child's tag set
     * in populateData.
     */
    public void initializeViewHolder(View currentView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.profileInitials = (ProfileTextView) currentView.findViewById(R.id.initials_view);
        viewHolder.tvName = (TextView) currentView.findViewById(R.id.name_view);
        viewHolder.tvRole = (TextView) currentView.findViewById(R.id.role_view);
        viewHolder.checkBox = (CheckBox) currentView.findViewById(R.id.checkbox_selector);
        viewHolder.userPrivilege = (TextView) currentView.findViewById(R.id.user_privilege);
        viewHolder.rootLayout =  currentView.findViewById(R.id.root_layout);
        viewHolder.profile_view = (ImageView) currentView.findViewById(R.id.profile_view);
        viewHolder.userPrivilege.setOnClickListener(privilegeChangeListener);
        viewHolder.checkBox.setOnClickListener(checkBoxClickListener);
        viewHolder.headerView = currentView.findViewById(R.id.headerLayout);
        viewHolder.headerText = (TextView) currentView.findViewById(R.id.info_header);
        currentView.setTag(viewHolder);
    }

    public UserSelectionDeselectionCallback getUserSelectionDeselectionCallback() {
        return userSelectionDeselectionCallback;
    }

    public void setUserSelectionDeselectionCallback(UserSelectionDeselectionCallback userSelectionDeselectionCallback) {
        this.userSelectionDeselectionCallback = userSelectionDeselectionCallback;
    }

    private class ViewHolder {
        ProfileTextView profileInitials;
        TextView tvName;
        TextView tvRole;
        CheckBox checkBox;
        TextView userPrivilege;
        View rootLayout;
        ImageView profile_view;
        TextView headerText;
        View headerView;
    }

    /**
     * The checkbox has already toggled when onClick runs, so isChecked is the new state; a fresh
     * selection is reported with privilege 0.
     */
    private View.OnClickListener checkBoxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CompoundButton checkBox = (CompoundButton) v;
            if (!checkBox.isEnabled()) return;
            if (checkBox.isChecked())
                userSelectionDeselectionCallback.onUserSelected(v.getTag(), 0);
            else
                userSelectionDeselectionCallback.onUserDeSelected(v.getTag());
        }
    };

    /**
     * Switches the label by its current text and reports the new code: mode 0 toggles Can View (0)
     * and Can Share (2), mode 2 Required (0) and Optional (1), mode 3 Member (0) and Admin (3).
     * Any other label text, such as Owner, goes back to 0. The compared strings must match those
     * from getPrivilegeForThisMode.
     */
    private View.OnClickListener privilegeChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView incomingText = (TextView) v;
            String stringValue = incomingText.getText().toString();

            if (modeOfUse == 0) {
                if (stringValue.equalsIgnoreCase("can view")) {
                    incomingText.setText("Can Share");
                    userSelectionDeselectionCallback.onUserSelected(v.getTag(), 2);
                } else {
                    userSelectionDeselectionCallback.onUserSelected(v.getTag(), 0);
                    incomingText.setText("Can View");
                }
            } else if (modeOfUse == 2) {
                if (stringValue.equalsIgnoreCase("Required")) {
                    incomingText.setText("Optional");
                    userSelectionDeselectionCallback.onUserSelected(v.getTag(), 1);
                } else {
                    userSelectionDeselectionCallback.onUserSelected(v.getTag(), 0);
                    incomingText.setText("Required");
                }
            } else if (modeOfUse == 3) {
                if (stringValue.equalsIgnoreCase("Member")) {
                    incomingText.setText("Admin");
                    userSelectionDeselectionCallback.onUserSelected(v.getTag(), 3);
                } else {
                    userSelectionDeselectionCallback.onUserSelected(v.getTag(), 0);
                    incomingText.setText("Member");
                }
            }

        }
    };

    /**
     * Must be set before the first row is bound, because populateData compares every row's id
     * against it.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Replaces the list by reference. The adapter does not refresh itself; headersMap is cleared
     * so header positions are recorded again for the new list.
     */
    public void setKoreContacts(ArrayList<ContactsTeamsHolder> concatsTemsModel) {
        this.contactsTeamsHolders = concatsTemsModel;
        headersMap.clear();
    }

    /**
     * Maps a section letter to the position that shows its header; setKoreContacts clears it.
     */
    HashMap<String, Integer> headersMap = new HashMap<>();

    /**
     * A letter is returned as it is, with its case kept; digits, punctuation and other characters
     * all map to "#".
     */
    String getHeaderValue(char label) {
        if (Character.isLetter(label)) {
            return label + "";
        } else {
            return "#";
        }
    }
}
