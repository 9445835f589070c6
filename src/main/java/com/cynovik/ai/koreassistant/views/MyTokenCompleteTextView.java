package com.cynovik.ai.koreassistant.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field that turns what the user picks from its suggestions into tokens: each picked
 * object is drawn by getViewForObject and stands in the text as one image, and the listener is
 * told of it. Text that matches no suggestion becomes a token only if defaultObject makes one.
 */
public abstract class MyTokenCompleteTextView<T> extends AppCompatAutoCompleteTextView implements TextView.OnEditorActionListener {

    /** What a tap on a token does. */
    public enum TokenClickStyle {
        None, Delete, Select, SelectDeselect
    }

    /** What deleting a token leaves in the text. */
    public enum TokenDeleteStyle {
        _Parent, Clear, PartialCompletion, ToString
    }

    public interface TokenListener<T> {
        void onTokenAdded(T token);

        void onTokenRemoved(T token);
    }

    private final List<T> objects = new ArrayList<>();
    private TokenListener<T> listener;
    private TokenClickStyle tokenClickStyle = TokenClickStyle.None;
    private TokenDeleteStyle deletionStyle = TokenDeleteStyle._Parent;
    private T picked;

    public MyTokenCompleteTextView(Context context) {
        super(context);
        setOnEditorActionListener(this);
    }

    public MyTokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnEditorActionListener(this);
    }

    public MyTokenCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnEditorActionListener(this);
    }

    /**
     * Done on the keyboard completes the typed text, as picking it would: the suggestion selected
     * in the open list, else defaultObject's.
     */
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (isPopupShowing() && getListSelection() != ListView.INVALID_POSITION)
                performCompletion();
            else
                replaceText(getText());
            return true;
        }
        return false;
    }

    /** The view a token shows for the object. */
    protected abstract View getViewForObject(T object);

    /** The object typed text stands for when no suggestion was picked; null for none. */
    protected abstract T defaultObject(String completionText);

    public void setTokenListener(TokenListener<T> listener) {
        this.listener = listener;
    }

    public void setTokenClickStyle(TokenClickStyle tokenClickStyle) {
        this.tokenClickStyle = tokenClickStyle;
    }

    public void setDeletionStyle(TokenDeleteStyle deletionStyle) {
        this.deletionStyle = deletionStyle;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected CharSequence convertSelectionToString(Object selectedItem) {
        picked = (T) selectedItem;
        return "";
    }

    /** A picked suggestion replaces the typed text with its token. */
    @Override
    protected void replaceText(CharSequence text) {
        T object = picked != null ? picked : defaultObject(getTypedText());
        picked = null;
        if (object != null)
            addObject(object);
    }

    private String getTypedText() {
        Editable editable = getText();
        ImageSpan[] tokens = editable.getSpans(0, editable.length(), ImageSpan.class);
        int start = tokens.length == 0 ? 0 : editable.getSpanEnd(tokens[tokens.length - 1]);
        return editable.subSequence(start, editable.length()).toString().trim();
    }

    private void addObject(T object) {
        Editable editable = getText();
        ImageSpan[] tokens = editable.getSpans(0, editable.length(), ImageSpan.class);
        int start = tokens.length == 0 ? 0 : editable.getSpanEnd(tokens[tokens.length - 1]);
        SpannableStringBuilder token = new SpannableStringBuilder(",");
        token.setSpan(new ImageSpan(getContext(), drawToken(getViewForObject(object))), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        token.append(' ');
        editable.replace(start, editable.length(), token);
        objects.add(object);
        if (listener != null)
            listener.onTokenAdded(object);
    }

    private Bitmap drawToken(View view) {
        int width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
