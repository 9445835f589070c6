package kore.botssdk.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A person's initials on a round (or rounded) patch of their profile colour.
 */
public class ProfileTextView extends AppCompatTextView {
    private final GradientDrawable shape = new GradientDrawable();

    public ProfileTextView(Context context) {
        this(context, null);
    }

    public ProfileTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackground(shape);
    }

    public void setColor(int color) {
        shape.setColor(color);
    }

    public void setCircle(boolean circle) {
        shape.setShape(circle ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
    }

    /**
     * A token in a contacts field: smaller text, to fit the token's height.
     */
    public void setForToken(boolean forToken) {
        setTextSize(forToken ? 10 : 14);
    }
}
