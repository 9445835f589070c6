package com.cynovik.ai.koreassistant.multilamp.model;

import android.view.View;

import com.cynovik.ai.koreassistant.multilamp.shapes.Shape;

/**
 * One view that MultiLamp's overlay lights up, with the shape cut out around it; a message of
 * "Widget" draws the shape at a fixed x.
 */
public class Target {
    private View view;
    private String message;
    private Shape shape;

    public View getView() {
        return view;
    }

    public String getMessage() {
        return message;
    }

    public Shape getShape() {
        return shape;
    }
}
