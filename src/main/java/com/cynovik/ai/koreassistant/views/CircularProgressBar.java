/*
 * Draws a progress ring as an arc that starts at the top and sweeps clockwise in proportion to a
 * 0–100 progress value. The stroke width comes from the cpb_strokeWidth attribute, default 20, and
 * is kept in a static field. Because that field is static, each new instance's init overwrites the
 * width every instance uses when measuring. setProgress stores the value and invalidates the view,
 * so onDraw repaints the arc.
 */
package com.cynovik.ai.koreassistant.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cynovik.ai.koreassistant.R;

public class CircularProgressBar extends View {

    private final String LOG_TAG = getClass().getSimpleName();

    private final RectF circleBounds = new RectF();

    private static int STROKE_WIDTH = 20;
    private final Paint progressColorPaint = new Paint();

    private int progress;


    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar);

        STROKE_WIDTH = attributes.getInt(R.styleable.CircularProgressBar_cpb_strokeWidth, 20);

        progressColorPaint.setColor(context.getResources().getColor(R.color.bgBlueSignup));
        progressColorPaint.setAntiAlias(true);
        progressColorPaint.setStyle(Paint.Style.STROKE);
        progressColorPaint.setStrokeWidth(STROKE_WIDTH);

        attributes.recycle();
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Maps percent to degrees, so 25 gives a 90° sweep from 270°, that is from the top to the
        // right side.
        float progressAngle = (((float) progress) / 100) * 360;
        float startAngle = 270f;
        canvas.drawArc(circleBounds, startAngle, progressAngle, false, progressColorPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        int size = Math.min(width, height);
        // Each side gets a stroke width of extra room, and the bounds are inset by that amount so
        // the stroke is not clipped. A 100px size with stroke 20 gives a 140px view and bounds
        // from 20 to 120.
        setMeasuredDimension(size + STROKE_WIDTH * 2, size + STROKE_WIDTH * 2);

        circleBounds.set(STROKE_WIDTH, STROKE_WIDTH, size + STROKE_WIDTH, size + STROKE_WIDTH);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }



}
