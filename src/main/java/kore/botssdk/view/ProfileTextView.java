package kore.botssdk.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A person's initials on a solid shape in the person's profile colour.
 */
public class ProfileTextView extends AppCompatTextView {
    private final GradientDrawable shape = new GradientDrawable();

    public ProfileTextView(Context context) {
        this(context, null);
    }

    public ProfileTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        shape.setShape(GradientDrawable.OVAL);
        setBackground(shape);
    }

    public void setColor(int color) {
        shape.setColor(color);
    }

    // A circle, or a square with rounded corners.
    public void setCircle(boolean circle) {
        shape.setShape(circle ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        shape.setCornerRadius(circle ? 0 : 6 * getResources().getDisplayMetrics().density);
    }

    /**
     * A token in a contacts field: smaller text, to fit the token's height.
     */
    public void setForToken(boolean forToken) {
        setTextSize(forToken ? 10 : 14);
    }
}
