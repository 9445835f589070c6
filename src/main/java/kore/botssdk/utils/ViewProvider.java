package kore.botssdk.utils;

import android.content.Context;

import java.util.ArrayList;

import kore.botssdk.listener.ComposeFooterInterface;
import kore.botssdk.listener.InvokeGenericWebViewInterface;
import kore.botssdk.models.FormActionTemplate;
import kore.botssdk.models.QuickReplyTemplate;
import kore.botssdk.view.FormActionView;
import kore.botssdk.view.QuickReplyView;

/**
 * Builds the views the compose bar shows for a bot's templates.
 */
public class ViewProvider {

    /**
     * A row of the given quick replies. The web view interface is taken for links in replies;
     * it offers no call yet, so every reply is sent as a message.
     */
    public static QuickReplyView getQuickReplyView(Context context, ArrayList<QuickReplyTemplate> replies, ComposeFooterInterface composeFooterInterface, InvokeGenericWebViewInterface invokeGenericWebViewInterface) {
        QuickReplyView quickReplyView = new QuickReplyView(context, composeFooterInterface);
        quickReplyView.populateQuickReplyView(replies);
        return quickReplyView;
    }

    /**
     * A row of buttons for the given form actions.
     */
    public static FormActionView getFormActionView(Context context, ArrayList<FormActionTemplate> actions, ComposeFooterInterface composeFooterInterface) {
        FormActionView formActionView = new FormActionView(context, composeFooterInterface);
        formActionView.populateFormActionView(actions);
        return formActionView;
    }
}
