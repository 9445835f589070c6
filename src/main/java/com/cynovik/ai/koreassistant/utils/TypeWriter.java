package com.cynovik.ai.koreassistant.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cynovik.ai.koreassistant.listeners.ActionListener;

/**
 * A text view that can type its text in one character at a time, as the onboarding narrator
 * does, and say when it is done.
 */
public class TypeWriter extends AppCompatTextView {
    /**
     * The type the listener is given once the whole text is shown.
     */
    public static final int ACTION_TEXT_TYPED = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence fullText = "";
    private int index;
    private long characterDelay = 50;
    private ActionListener listener;

    private final Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            setText(fullText.subSequence(0, index++));
            if (index <= fullText.length()) {
                handler.postDelayed(this, characterDelay);
            } else if (listener != null) {
                listener.onActionCompleted(ACTION_TEXT_TYPED);
            }
        }
    };

    public TypeWriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Milliseconds between two characters.
     */
    public void setCharacterDelay(int millis) {
        characterDelay = millis;
    }

    /**
     * Clears the view and types text in; text being typed before is dropped.
     */
    public void animateText(CharSequence text) {
        handler.removeCallbacks(characterAdder);
        fullText = text;
        index = 0;
        setText("");
        handler.postDelayed(characterAdder, characterDelay);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(characterAdder);
        super.onDetachedFromWindow();
    }
}
