package com.cynovik.ai.koreassistant.multilamp.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.cynovik.ai.koreassistant.multilamp.model.Target;

/**
 * A shape that MultiLamp draws for a target at a point, erasing the overlay with the given paint.
 */
public interface Shape {
    void draw(Canvas canvas, Context context, PointF point, float radius, Target target, Paint eraser);
}
