package com.cynovik.ai.koreassistant.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.cynovik.ai.koreassistant.listeners.ActionListener;
import com.cynovik.ai.koreassistant.utils.TypeWriter;

/**
 * The compose bar's text field. Its suggestions show in the compose bar's own list; the field
 * itself can also type a text in one character at a time (the onboarding script), keeping the
 * caret at the end, and say when it is done.
 */
public class MyAutoCompletionTextView extends AppCompatEditText {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence fullText = "";
    private int index;
    private long characterDelay = 50;
    private ActionListener listener;

    private final Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            setText(fullText.subSequence(0, index));
            setSelection(index);
            index++;
            if (index <= fullText.length()) {
                handler.postDelayed(this, characterDelay);
            } else if (listener != null) {
                listener.onActionCompleted(TypeWriter.ACTION_TEXT_TYPED);
            }
        }
    };

    public MyAutoCompletionTextView(Context context, AttributeSet attrs) {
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
     * Clears the field and types text in; text being typed before is dropped.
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
