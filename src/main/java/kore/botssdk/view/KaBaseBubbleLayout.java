/*
 * Base for a chat bubble: fillBubbleLayout puts the subclass's text and the formatted send time
 * into the inflated views, hides the time, and sets the top gap from the continuous flag, so
 * setContinuousMessage must be called before it. The screen hands in the footer, web-view and
 * activity references through setters for subclasses to use.
 */
package kore.botssdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import kore.botssdk.R;
import kore.botssdk.listener.ComposeFooterInterface;
import kore.botssdk.listener.InvokeGenericWebViewInterface;
import kore.botssdk.models.BaseBotMessage;
import kore.botssdk.utils.DateUtils;

/**
 * One chat bubble: the message's text, and its time, which shows on a long press. A message that
 * follows one from the same side sits closer to it.
 */
public abstract class KaBaseBubbleLayout extends LinearLayout {
    protected ComposeFooterInterface composeFooterInterface;
    protected InvokeGenericWebViewInterface invokeGenericWebViewInterface;
    protected Activity activityContext;
    private boolean continuousMessage;
    private boolean groupMessage;

    public KaBaseBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The text the bubble shows for the message.
     */
    protected abstract String getBubbleText(BaseBotMessage message);

    /**
     * The time is hidden on every fill because rows are reused; only setTimeStampVisible shows it
     * again.
     */
    public void fillBubbleLayout(int position, boolean isClickable, BaseBotMessage message) {
        ((TextView) findViewById(R.id.bubble_text)).setText(getBubbleText(message));
        TextView timeStamp = findViewById(R.id.bubble_timestamp);
        timeStamp.setText(formatTime(message.getCreatedOn()));
        timeStamp.setVisibility(View.GONE);
        // The gap is 2 dp under a message from the same side and 10 dp otherwise, turned into
        // pixels: at density 2.0 that is 4 or 20 px. Only the top padding changes.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, continuousMessage ? 2 : 10, getResources().getDisplayMetrics());
        setPadding(getPaddingLeft(), gap, getPaddingRight(), getPaddingBottom());
    }

    /**
     * Parses the ISO creation time and reformats it as, for example, "09:05 PM"; a null or
     * unparsable time gives an empty string instead of failing the bind.
     */
    private static String formatTime(String createdOn) {
        try {
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(DateUtils.isoFormatter.parse(createdOn));
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    public void setTimeStampVisible() {
        findViewById(R.id.bubble_timestamp).setVisibility(View.VISIBLE);
    }

    public void setContinuousMessage(boolean continuousMessage) {
        this.continuousMessage = continuousMessage;
    }

    public void setGroupMessage(boolean groupMessage) {
        this.groupMessage = groupMessage;
    }

    public void setComposeFooterInterface(ComposeFooterInterface composeFooterInterface) {
        this.composeFooterInterface = composeFooterInterface;
    }

    public void setInvokeGenericWebViewInterface(InvokeGenericWebViewInterface invokeGenericWebViewInterface) {
        this.invokeGenericWebViewInterface = invokeGenericWebViewInterface;
    }

    public void setActivityContext(Activity activityContext) {
        this.activityContext = activityContext;
    }
}
