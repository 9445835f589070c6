package com.cynovik.ai.koreassistant.views;

import android.content.Context;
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
    private final TypeWriter.Typing typing = new TypeWriter.Typing(this);

    public MyAutoCompletionTextView(Context context, AttributeSet attrs) {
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
     * Clears the field and types text in; text being typed before is dropped.
     */
    public void animateText(CharSequence text) {
        typing.start(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        typing.stop();
        super.onDetachedFromWindow();
    }
}
