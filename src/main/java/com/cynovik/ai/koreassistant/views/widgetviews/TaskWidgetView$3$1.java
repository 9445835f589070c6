package com.cynovik.ai.koreassistant.views.widgetviews;

import android.content.DialogInterface;

/**
 * Dialog button listener that posts the Stellar task utterance and then closes the dialog.
 */
class TaskWidgetView$3$1 implements DialogInterface.OnClickListener {
    final TaskWidgetView taskWidgetView;

    TaskWidgetView$3$1(TaskWidgetView taskWidgetView) {
        this.taskWidgetView = taskWidgetView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes true, so the message always carries the "Ask Stellar " prefix.
        this.taskWidgetView.postAction(true);
        dialog.dismiss();
    }
}
