/*
 * Shows the chosen contacts and teams as rows, each with an initials badge, a name, a privilege
 * label and a cancel button. A tap on cancel reads the row's ContactsTeamsHolder from the button's
 * tag, which onBindViewHolder refreshes on every bind, and hands it to onUserDeSelected. The
 * privilege label comes from looking up the row in roleIdMap and turning that number into text
 * according to modeOfUse. Call setModeOfUse before any rows are created, because mode 1 hides the
 * privilege view only while a view is being created.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.listeners.UserSelectionDeselectionCallback;
import com.cynovik.ai.koreassistant.models.ContactsTeamsHolder;
import com.cynovik.ai.koreassistant.viewholders.SelectedAudienceViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.StringUtils;

public class SelectedAudienceRecyclerAdapter extends RecyclerView.Adapter<SelectedAudienceViewHolder> {

    LayoutInflater layoutInflater;
    Context context;
    ArrayList<ContactsTeamsHolder> data;
    UserSelectionDeselectionCallback userSelectionDeselectionCallback;
    /**
     * Lookups use the ContactsTeamsHolder object as the key, so they rely on that class's equals
     * and hashCode.
     */
    private HashMap<ContactsTeamsHolder, Integer> roleIdMap = new HashMap<>();
    /**
     * 0 gives view/share labels, 2 gives required/optional, and 3 gives member/admin/owner. 1
     * hides the privilege view, and any other value gives an empty label.
     */
    private int modeOfUse = 0;
    /**
     * Holds ids that are compared with ContactsTeamsHolder.getId() while binding.
     */
    private ArrayList<String> nonRemovableUsers = new ArrayList<>();

    public SelectedAudienceRecyclerAdapter(LayoutInflater layoutInflater, Context context, ArrayList<ContactsTeamsHolder> data, UserSelectionDeselectionCallback userSelectionDeselectionCallback) {
        this.layoutInflater = layoutInflater;
        this.context = context;
        this.data = data;
        this.userSelectionDeselectionCallback = userSelectionDeselectionCallback;
    }

    public ArrayList<ContactsTeamsHolder> getData() {
        return data;
    }

    public void setData(ArrayList<ContactsTeamsHolder> data) {
        this.data = data;
    }

    /**
     * Only stored and returned here. The adapter's own binding never reads it.
     */
    int selectedPosition = 0;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public SelectedAudienceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.selected_audience_item_layout, null);
        // The listener is attached once per created view. It reads the holder from the tag at
        // click time, so a recycled view reports the row it currently shows.
        view.findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactsTeamsHolder contactsTeamsHolder = ((ContactsTeamsHolder) v.getTag());
                userSelectionDeselectionCallback.onUserDeSelected(contactsTeamsHolder);
            }
        });

        // Views created before a later setModeOfUse(1) keep a visible privilege view until they
        // are created again.
        if( modeOfUse ==1){
            view.findViewById(R.id.user_privilege).setVisibility(View.INVISIBLE);
        }

        KaFontUtils.applyCustomFont(context,view);

        return new SelectedAudienceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedAudienceViewHolder viewHolder, int position) {

        ContactsTeamsHolder contactsTeamsHolder = data.get(position);

        // Teams get initials from the team name, and users get the model's display-name initials.
        viewHolder.getInitials().setText(contactsTeamsHolder.isTeam() ? StringUtils.getInitials(contactsTeamsHolder.getTeamName()) : contactsTeamsHolder.getDisplayNameInitials());

        // A null or blank pfColor falls back to splash_background_color. Any other value goes to
        // Color.parseColor, which throws IllegalArgumentException if the text cannot be parsed.
        viewHolder.getInitials().setColor(!StringUtils.isNullOrEmptyWithTrim(contactsTeamsHolder.getPfColor()) ? Color.parseColor(contactsTeamsHolder.getPfColor()) : context.getResources().getColor(R.color.splash_background_color));

        viewHolder.getName().setText(!contactsTeamsHolder.isTeam() ? contactsTeamsHolder.getFirstName() : contactsTeamsHolder.getTeamName());

        // User badges are drawn as circles and team badges are not.
        viewHolder.getInitials().setCircle(!contactsTeamsHolder.isTeam());

        // Every bound holder needs an entry in roleIdMap. A missing key returns null, and unboxing
        // that into the int parameter throws NullPointerException.
        viewHolder.getPrivilegeView().setText(getPrivilegeTextByModeOfUse(roleIdMap.get(contactsTeamsHolder)));

        viewHolder.getCancelAction().setTag(contactsTeamsHolder);

        // Visibility is set in both directions because a recycled view may still carry the
        // previous row's GONE.
        viewHolder.getCancelAction().setVisibility(nonRemovableUsers.contains(contactsTeamsHolder.getId())? View.GONE: View.VISIBLE);

    }

    /**
     * Returns the privilege label for the given role id under the current mode of use.
     */
    private String getPrivilegeTextByModeOfUse(int i) {
        // Traced for mode 3: i=0 gives "Member", i=3 gives "Admin", and any other value such as 1
        // gives "Owner". In modes 0 and 2, any nonzero i picks the second label.
        String str = "";
        if (modeOfUse == 0) {
            str = (i == 0 ? "Can View" : "Can Share");

        } else if (modeOfUse == 2) {
            str = (i == 0 ? "Required" : "Optional");

        } else if (modeOfUse == 3) {
            str = (i == 0 ? "Member" : i == 3 ? "Admin" : "Owner");
        }
        return str;
    }

    @Override
    public int getItemCount() {
        // data must be non-null. setData and setRoleIdMap only swap references, so callers must
        // notify the adapter themselves.
        return data.size();
    }

    public HashMap<ContactsTeamsHolder, Integer> getRoleIdMap() {
        return roleIdMap;
    }

    public void setRoleIdMap(HashMap<ContactsTeamsHolder, Integer> roleIdMap) {
        this.roleIdMap = roleIdMap;
    }

    /**
     * Sets the mode of use.
     *
     * @implNote
     * <p> used to decide the visibility of the privilege view .
     * <p>   used for set the respective user privilege text
     */
    public void setModeOfUse(int modeOfUse) {
        this.modeOfUse = modeOfUse;
    }

    public void setNonRemovableUsers(ArrayList<String> nonRemovableUsers) {
        this.nonRemovableUsers = nonRemovableUsers;
    }

}
