package com.cynovik.ai.koreassistant.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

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

    private final Typing typing = new Typing(this);

    public TypeWriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ActionListener listener) {
        typing.setListener(listener);
    }

    /**
     * Milliseconds between two characters.
     */
    public void setCharacterDelay(int millis) {
        typing.setCharacterDelay(millis);
    }

    /**
     * Clears the view and types text in; text being typed before is dropped.
     */
    public void animateText(CharSequence text) {
        typing.start(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        typing.stop();
        super.onDetachedFromWindow();
    }

    /**
     * Types a text into a view one character at a time, keeping an editable view's caret at the
     * end, and tells the listener when the whole text is shown.
     */
    public static class Typing implements Runnable {
        private final TextView view;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private CharSequence fullText = "";
        private int index;
        private long characterDelay = 50;
        private ActionListener listener;

        public Typing(TextView view) {
            this.view = view;
        }

        public void setListener(ActionListener listener) {
            this.listener = listener;
        }

        public void setCharacterDelay(int millis) {
            characterDelay = millis;
        }

        public void start(CharSequence text) {
            handler.removeCallbacks(this);
            fullText = text;
            index = 0;
            view.setText("");
            handler.postDelayed(this, characterDelay);
        }

        public void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            view.setText(fullText.subSequence(0, index));
            if (view instanceof EditText)
                ((EditText) view).setSelection(index);
            index++;
            if (index <= fullText.length()) {
                handler.postDelayed(this, characterDelay);
            } else if (listener != null) {
                listener.onActionCompleted(ACTION_TEXT_TYPED);
            }
        }
    }
}
