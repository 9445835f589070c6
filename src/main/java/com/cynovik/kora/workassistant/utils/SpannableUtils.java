/*
 * Rewrites every URL span in a Spannable so that links render without underlines, using a lazily
 * created singleton.
 */
package com.cynovik.kora.workassistant.utils;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;

public class SpannableUtils {
    private static SpannableUtils spannableUtils;

    private SpannableUtils() {
    }


    /**
     * Creates the single instance on the first call.
     */
    public static SpannableUtils getInstance() {
        if (spannableUtils == null)
            spannableUtils = new SpannableUtils();
        return spannableUtils;
    }

    /**
     * An inner class, so each instance needs an enclosing SpannableUtils; it keeps URLSpan's URL
     * and click handling.
     */
    public class URLSpanNoUnderline extends URLSpan {
        URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Runs after super, which sets the link color and underline, so only the underline is
            // undone.
            ds.setUnderlineText(false);
        }
    }

    /**
     * Each URL span is removed and replaced over the same start and end with flags 0; spans
     * already of the no-underline kind are replaced as well.
     */
    public void removeUnderlines(Spannable p_Text) {
        URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = p_Text.getSpanStart(span);
            int end = p_Text.getSpanEnd(span);
            p_Text.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            p_Text.setSpan(span, start, end, 0);
        }
    }
}
