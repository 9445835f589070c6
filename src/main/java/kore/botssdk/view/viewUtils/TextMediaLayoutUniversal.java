package kore.botssdk.view.viewUtils;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An answer's text (HTML, links tappable) in the given colour, at most restrictedLayoutWidth wide
 * when widthStyle is 1.
 */
public class TextMediaLayoutUniversal extends LinearLayout {
    public int widthStyle;
    private float restrictedLayoutWidth;
    private final TextView textView;

    public TextMediaLayoutUniversal(Context context, int textColor, boolean isClickable) {
        super(context);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setTextColor(textColor);
        textView.setClickable(isClickable);
        addView(textView);
    }

    public void setRestrictedLayoutWidth(float restrictedLayoutWidth) {
        this.restrictedLayoutWidth = restrictedLayoutWidth;
    }

    public void populateText(String text) {
        if (widthStyle == 1 && restrictedLayoutWidth > 0)
            textView.setMaxWidth((int) restrictedLayoutWidth);
        textView.setText(Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
