package com.cynovik.ai.koreassistant.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with a progress arc over a filled inner circle, and lines of text in its middle. The
 * drawing is the subclass's (KaProgressWheelPlayback); this holds the geometry and the paints.
 */
public class KaProgressWheel extends View {
    protected RectF circleBounds = new RectF();
    protected Paint maxDurationPaint = new Paint();
    protected Paint recordedPaint = new Paint();
    protected Paint barPaint = new Paint();
    protected Paint circlePaint = new Paint();
    protected Paint textPaint = new Paint();
    protected Paint _miniPausePreviewPaint = new Paint();
    protected String _miniPausePreviewText = "";
    protected String[] splitText = {};

    protected boolean isRecorded;
    protected float recordedAngle;
    protected boolean isSpinning;
    protected int progress;
    protected int barLength = 60;
    protected int rimWidth;
    protected int paddingBetweenInnerCounterAndCircle;
    protected int paddingLeft;
    protected int paddingTop;
    protected int delta;
    protected int circleRadius;

    public KaProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimWidth = (int) (6 * density);
        paddingBetweenInnerCounterAndCircle = (int) (8 * density);
        setupPaint(maxDurationPaint, Color.parseColor("#D5D7E0"), Paint.Style.STROKE);
        setupPaint(recordedPaint, Color.parseColor("#8C90A8"), Paint.Style.STROKE);
        setupPaint(barPaint, Color.parseColor("#3942F6"), Paint.Style.STROKE);
        setupPaint(circlePaint, Color.parseColor("#F2F3F7"), Paint.Style.FILL);
        setupPaint(textPaint, Color.parseColor("#202124"), Paint.Style.FILL);
        textPaint.setTextSize(20 * density);
        setupPaint(_miniPausePreviewPaint, Color.parseColor("#4A4E69"), Paint.Style.FILL);
        _miniPausePreviewPaint.setTextSize(12 * density);
    }

    private void setupPaint(Paint paint, int color, Paint.Style style) {
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(style);
        paint.setStrokeWidth(rimWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        int size = Math.min(w - paddingLeft - getPaddingRight(), h - paddingTop - getPaddingBottom());
        // The ring's stroke is centred on these bounds, so they sit half a stroke inside the view.
        float inset = rimWidth / 2f + paddingBetweenInnerCounterAndCircle / 2f;
        circleBounds.set(paddingLeft + inset, paddingTop + inset, paddingLeft + size - inset, paddingTop + size - inset);
        circleRadius = (int) Math.max(0, circleBounds.width() / 2 - rimWidth - paddingBetweenInnerCounterAndCircle);
    }

    /**
     * The text in the middle; each line of it on a line of its own.
     */
    public void setText(String text) {
        splitText = text.split("\n");
        invalidate();
    }

    /**
     * progress and recordedAngle are angles of the ring; a recorded angle of 0 draws no
     * recorded arc.
     */
    public void setProgress(int progress, int recordedAngle) {
        this.progress = progress;
        this.recordedAngle = recordedAngle;
        this.isRecorded = recordedAngle > 0;
        invalidate();
    }
}
