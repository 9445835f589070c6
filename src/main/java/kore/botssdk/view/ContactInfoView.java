package kore.botssdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import kore.botssdk.databinding.ContactInfoViewBinding;
import kore.botssdk.models.ContactViewListModel;

/**
 * A contact card of the bot; "view more" opens and closes its list of details.
 */
public class ContactInfoView extends LinearLayout {
    private final ContactInfoViewBinding binding;
    private boolean expanded;

    public ContactInfoView(Context context) {
        this(context, null);
    }

    public ContactInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ContactInfoViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.setViewBase(this);
    }

    public String getViewMoreLessIcon() {
        return expanded ? "Less" : "More";
    }

    public void expandOrCollapse() {
        expanded = !expanded;
        binding.contactListView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        binding.setViewBase(this);
    }

    // A detail line shows its icon only when it has one.
    public int contactListItemImageVisibillity(ContactViewListModel model) {
        return model == null || TextUtils.isEmpty(model.getImage()) ? View.GONE : View.VISIBLE;
    }
}
