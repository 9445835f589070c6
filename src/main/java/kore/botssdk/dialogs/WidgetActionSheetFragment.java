/*
 * Shows a bottom sheet built in code: a vertical LinearLayout with one inflated text line per
 * button in the model's header-option menu. setData must be called before the sheet is shown,
 * because onCreateView reads the model. A tap builds an EntityEditEvent from the button's
 * utterance, with the trigger from setSkillName put before it when asked. The event carries a
 * small JSON payload and the scroll-up flag, and is posted on KoreEventCenter before the sheet
 * dismisses itself.
 */
package kore.botssdk.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

import java.util.HashMap;

import kore.botssdk.R;
import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.events.EntityEditEvent;
import kore.botssdk.listener.VerticalListViewActionHelper;
import kore.botssdk.models.Widget;
import kore.botssdk.models.WidgetListModel;

/**
 * A list card's menu: one line per menu button; a tap sends the button's utterance to the
 * assistant (after the card's trigger phrase, when asked) and closes the sheet.
 */
public class WidgetActionSheetFragment extends BottomSheetDialogFragment {
    private WidgetListModel model;
    /**
     * When true and a trigger is set, the trigger and a space go before each utterance.
     */
    private boolean addTrigger;
    private String trigger;

    public void setisFromFullView(boolean isFromFullView) {
    }

    public void setSkillName(String skillName, String trigger) {
        this.trigger = trigger;
    }

    public void setData(WidgetListModel model, boolean addTrigger) {
        this.model = model;
        this.addTrigger = addTrigger;
    }

    public void setVerticalListViewActionHelper(VerticalListViewActionHelper verticalListViewActionHelper) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Made anew by the system, as on turning the device, the sheet has no menu and closes.
        if (model == null) {
            dismiss();
            return null;
        }
        LinearLayout sheet = new LinearLayout(getContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        // An empty menu leaves the sheet with no lines.
        for (final Widget.Button button : model.getHeaderOptions().getMenu()) {
            TextView line = (TextView) inflater.inflate(R.layout.widget_menu_item, sheet, false);
            line.setText(button.getTitle());
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> payload = new HashMap<>();
                    payload.put("refresh", true);
                    EntityEditEvent event = new EntityEditEvent();
                    // With addTrigger true, trigger "Tasks" and utterance "show open", the message
                    // is "Tasks show open"; with addTrigger false or a null trigger, it is just
                    // "show open".
                    event.setMessage((addTrigger && trigger != null ? trigger + " " : "") + button.getUtterance());
                    // The payload is the JSON {"refresh":true}.
                    event.setPayLoad(new Gson().toJson(payload));
                    event.setScrollUpNeeded(true);
                    // Posted on the default EventBus, so any registered subscriber with a handler
                    // for EntityEditEvent receives it.
                    KoreEventCenter.post(event);
                    dismiss();
                }
            });
            sheet.addView(line);
        }
        return sheet;
    }
}
