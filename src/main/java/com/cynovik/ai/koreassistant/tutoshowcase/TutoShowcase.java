package com.cynovik.ai.koreassistant.tutoshowcase;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A walkthrough step: a layout over the whole screen, the activity dimmed behind it, with the
 * view it is about outlined until it is dismissed.
 */
public class TutoShowcase {
    private final Activity activity;
    private final Dialog dialog;
    private final View content;
    private View target;
    private Drawable targetForeground;

    public TutoShowcase(Activity activity, int layout) {
        this.activity = activity;
        content = activity.getLayoutInflater().inflate(layout, null);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** The overlay's own views (its text, arrow and buttons). */
    public View getContent() {
        return content;
    }

    /** The view this step is about. */
    public TutoShowcase on(View view) {
        target = view;
        return this;
    }

    /** Outlines the view with corners of radiusDp. */
    public TutoShowcase addRoundRect(int radiusDp) {
        if (target == null)
            return this;
        GradientDrawable outline = new GradientDrawable();
        float density = activity.getResources().getDisplayMetrics().density;
        outline.setCornerRadius(radiusDp * density);
        outline.setStroke(Math.round(2 * density), Color.WHITE);
        targetForeground = target.getForeground();
        target.setForeground(outline);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (target != null)
            target.setForeground(targetForeground);
        dialog.dismiss();
    }
}
