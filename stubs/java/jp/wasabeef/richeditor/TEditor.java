package jp.wasabeef.richeditor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the app's meeting-notes editor (TEditor, the extended rich editor's notes variant,
 * not served). It is the RichEditor stand-in beside it under the name the notes screens use; its
 * Type, listeners and editing calls are RichEditor's.
 */
public class TEditor extends RichEditor {

    public TEditor(Context context) {
        super(context);
    }

    public TEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
