package com.cynovik.ai.koreassistant.utils;

import android.view.View;

/**
 * What SpanLinkMovementMethodExt hands its handler for a press (what 100) or a click (what 200):
 * the spans under the touch and the view that was touched.
 */
public class MessageSpan {
    private Object obj;
    private View view;

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setView(View view) {
        this.view = view;
    }
}
