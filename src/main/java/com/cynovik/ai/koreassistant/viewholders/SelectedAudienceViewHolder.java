/*
 * Finds the row's four child views once, when the holder is created, so binding a recycled row
 * needs no further lookups; each getter returns the same view every time.
 */
package com.cynovik.ai.koreassistant.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;

import kore.botssdk.view.ProfileTextView;

/**
 * One person or team already picked on the share screen: initials, name, privilege and the
 * remove button.
 */
public class SelectedAudienceViewHolder extends RecyclerView.ViewHolder {
    private final ProfileTextView initials;
    private final TextView name;
    private final TextView privilegeView;
    private final View cancelAction;

    /**
     * An id missing from the row's layout leaves its field null, and the matching getter then
     * returns null.
     */
    public SelectedAudienceViewHolder(View itemView) {
        super(itemView);
        initials = itemView.findViewById(R.id.initials_view);
        name = itemView.findViewById(R.id.name_view);
        privilegeView = itemView.findViewById(R.id.user_privilege);
        cancelAction = itemView.findViewById(R.id.cancel_action);
    }

    public ProfileTextView getInitials() {
        return initials;
    }

    public TextView getName() {
        return name;
    }

    public TextView getPrivilegeView() {
        return privilegeView;
    }

    public View getCancelAction() {
        return cancelAction;
    }
}
