package com.cynovik.ai.koreassistant.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ExtendedEditText extends EditText {
    private KeyImeChange keyImeChangeListener;

    public ExtendedEditText(Context context) {
        super(context, null);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Hands pre-IME key events to the listener when one is set and consumes them.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // A listener swallows every pre-IME key, including back, so the IME never sees those keys.
        // Without one, the event gets the default pre-IME handling.
        if (keyImeChangeListener != null) {
            keyImeChangeListener.onKeyIme(keyCode, event);
            return true;
        } else
            return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Passing null restores the normal dispatch path.
     */
    public void setKeyImeChangeListener(KeyImeChange listener) {
        keyImeChangeListener = listener;
    }

    public static interface KeyImeChange {
        public void onKeyIme(int keyCode, KeyEvent event);
    }
}
