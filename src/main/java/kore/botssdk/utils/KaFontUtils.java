package kore.botssdk.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's text faces: "regular", "medium", "bold" and "light" weights of the system sans-serif
 * family.
 */
public class KaFontUtils {

    public static Typeface getCustomTypeface(String type, Context context) {
        switch (type) {
            case "medium":
                return Typeface.create("sans-serif-medium", Typeface.NORMAL);
            case "bold":
                return Typeface.create("sans-serif", Typeface.BOLD);
            case "light":
                return Typeface.create("sans-serif-light", Typeface.NORMAL);
            default:
                return Typeface.create("sans-serif", Typeface.NORMAL);
        }
    }

    /**
     * Gives every text in the view tree the app's face, keeping bold text bold. Texts that use an
     * icon font keep it.
     */
    public static void applyCustomFont(Context context, View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyCustomFont(context, group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            if (current != null && !current.equals(Typeface.create(Typeface.DEFAULT, current.getStyle())))
                return;
            boolean bold = current != null && current.isBold();
            textView.setTypeface(getCustomTypeface(bold ? "bold" : "regular", context));
        }
    }

    /** Gives one text the app's face of the given weight ("regular", "medium", "bold", "light"). */
    public static void setCustomTypeface(TextView textView, String type, Context context) {
        textView.setTypeface(getCustomTypeface(type, context));
    }
}
