package com.cynovik.ai.koreassistant.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;

import kore.botssdk.view.ProfileTextView;

/**
 * A picked person or team as a chip: initials, name, privilege and a remove button.
 */
public class SelectedAudienceViewHolder extends RecyclerView.ViewHolder {
    private final ProfileTextView initials;
    private final TextView name;
    private final TextView privilegeView;
    private final View cancelAction;

    public SelectedAudienceViewHolder(@NonNull View itemView) {
        super(itemView);
        initials = itemView.findViewById(R.id.initials);
        name = itemView.findViewById(R.id.name);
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
