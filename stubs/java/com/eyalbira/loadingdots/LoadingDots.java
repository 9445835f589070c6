package com.eyalbira.loadingdots;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for com.eyalbira.loadingdots.LoadingDots (the "loadingdots" library, which no registry
 * serves): a row of three dots that hop one after another while animating. Only the members the
 * app calls are here.
 */
public class LoadingDots extends LinearLayout {
    private static final int DOTS = 3;
    private static final long CYCLE_MS = 900;
    private final View[] dots = new View[DOTS];
    private ValueAnimator animator;

    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < DOTS; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.GRAY);
            View view = new View(context);
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, 0);
            addView(view, params);
            dots[i] = view;
        }
    }

    /**
     * Starts the hop cycle; a running cycle is left as it is.
     */
    public void startAnimation() {
        if (animator != null)
            return;
        final float jump = 4 * getResources().getDisplayMetrics().density;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(CYCLE_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            // Each dot owns one third of the cycle and rises and falls within it.
            for (int i = 0; i < DOTS; i++) {
                float local = fraction * DOTS - i;
                float lift = local >= 0 && local <= 1 ? (float) Math.sin(Math.PI * local) : 0f;
                dots[i].setTranslationY(-jump * lift);
            }
        });
        animator.start();
    }

    /**
     * Stops the cycle and puts the dots back on their line.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        for (View dot : dots) {
            dot.setTranslationY(0f);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
