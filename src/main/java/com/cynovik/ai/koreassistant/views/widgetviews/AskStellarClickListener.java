/*
 * Handles a dialog button click by having the linked task widget view post an "Ask Stellar Create
 * a task" utterance, then closes the dialog.
 */
package com.cynovik.ai.koreassistant.views.widgetviews;

import android.content.DialogInterface;

class AskStellarClickListener implements DialogInterface.OnClickListener {
    final TaskWidgetView taskWidgetView;

    AskStellarClickListener(TaskWidgetView taskWidgetView) {
        this.taskWidgetView = taskWidgetView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.taskWidgetView.postAction(true);
        dialog.dismiss();
    }
}
