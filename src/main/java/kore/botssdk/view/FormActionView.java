package kore.botssdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import kore.botssdk.R;
import kore.botssdk.listener.ComposeFooterInterface;
import kore.botssdk.models.FormActionTemplate;

/**
 * The buttons of the bot's form_actions template above the compose bar; a tap hands the chosen
 * action to the screen, which opens its form.
 */
public class FormActionView extends LinearLayout {
    private final ComposeFooterInterface composeFooterInterface;

    public FormActionView(Context context, ComposeFooterInterface composeFooterInterface) {
        super(context);
        this.composeFooterInterface = composeFooterInterface;
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the buttons with one per action; null leaves none.
     */
    public void populateFormActionView(ArrayList<FormActionTemplate> actions) {
        removeAllViews();
        if (actions == null)
            return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final FormActionTemplate action : actions) {
            Button button = (Button) inflater.inflate(R.layout.form_action_button, this, false);
            button.setText(action.getTitle());
            button.setOnClickListener(v -> {
                if (composeFooterInterface != null)
                    composeFooterInterface.onFormActionButtonClicked(action);
            });
            addView(button);
        }
    }
}
