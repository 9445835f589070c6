/*
 * A shared LinkMovementMethod that finds spans of a caller-chosen class under a touch and reports
 * them to a Handler. On ACTION_DOWN over a span it selects the span's text and sends message code
 * 100 carrying the spans and the view. On ACTION_UP it sends code 200 only if the press still
 * counts as a click and more than 300 ms have passed since the last 200. Movement beyond 10 px
 * from the down point cancels the click. getInstance needs an Activity context to read the screen
 * width, and each call overwrites the shared handler, span class and width.
 */
package com.cynovik.ai.koreassistant.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanLinkMovementMethodExt extends LinkMovementMethod {

    private static SpanLinkMovementMethodExt sInstance;

    private Context mContext;

    private Handler handler = null;

    private Class spanClass = null;

    private long upTime = 0;

    private long sendTime = 0;

    private int SCREEN_WIDTH;

    private boolean isClick = false;

    private float mDownX, mDownY;

    private final float SCROLL_THRESHOLD = 10;

    /**
     * Each call rewrites the single instance, so the last caller's handler and span class apply to
     * every widget using it. Passing a non-Activity context throws ClassCastException at the cast
     * below.
     */
    public static MovementMethod getInstance(Context context, Handler _handler, Class _spanClass) {

        if (sInstance == null) {
            sInstance = new SpanLinkMovementMethodExt();
        }

        sInstance.mContext = context;
        sInstance.handler = _handler;
        sInstance.spanClass = _spanClass;



        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        sInstance.SCREEN_WIDTH = size.x;

        return sInstance;
    }

    public static void clearInstance(){
        sInstance = null;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        // Maps the touch from view coordinates to text-layout coordinates: subtract total padding,
        // add scroll, then find the line and character offset. Example: x 50, left padding 16,
        // scrollX 0 gives layout x 34.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Finds spans covering the touched offset. Only link[0] sets the selection, but the
            // whole array is sent to the handler.
            Object[] link = buffer.getSpans(off, off, spanClass);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));

                    MessageSpan spanString = new MessageSpan();
                    spanString.setObj(link);
                    spanString.setView(widget);
                    Message msg = handler.obtainMessage();
                    msg.obj = spanString;
                    msg.what = 100;
                    msg.sendToTarget();

                    mDownX = event.getX();
                    mDownY = event.getY();

                    isClick = isClickOnComponent(widget);
                }else if (action == MotionEvent.ACTION_UP) {
                    upTime = System.currentTimeMillis();

                    // sendTime starts at 0, so the first qualifying up always sends. Example: an
                    // up 200 ms after the previous send is dropped.
                    if(isClick && (upTime - sendTime > 300)){
                        MessageSpan spanString = new MessageSpan();
                        spanString.setObj(link);
                        spanString.setView(widget);
                        Message msg = handler.obtainMessage();
                        msg.obj = spanString;
                        msg.what = 200;
                        msg.sendToTarget();

                        sendTime = System.currentTimeMillis();
                    }
                }
            } else {
                // A touch outside any span on an empty TextView only requests focus.
                if(widget.getText().length() == 0){
                    widget.requestFocus();
                }
            }
        }

        // Runs for every move event, span or not. It compares raw event coordinates with the
        // stored raw down point, and a shift over 10 on either axis cancels the click.
        if(action == MotionEvent.ACTION_MOVE){
            if(isClick && (Math.abs(mDownX - event.getX()) > SCROLL_THRESHOLD || Math.abs(mDownY - event.getY()) > SCROLL_THRESHOLD)){
                isClick = false;
            }
        }

        // The base class still handles every event after the custom handling.
        return super.onTouchEvent(widget, buffer, event);
    }

    @Override
    public boolean onKeyUp(TextView widget, Spannable buffer, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean canSelectArbitrarily() {
        return true;
    }

    /**
     * The down x must lie strictly between the left padding and the screen width minus the right
     * padding. Example: padding 16 on a 1080-wide screen accepts x in (16, 1064).
     */
    private boolean isClickOnComponent(TextView widget){
        if (mDownX > widget.getPaddingLeft() && mDownX < (SCREEN_WIDTH - widget.getPaddingRight())) {
            return true;
        } else {
            return false;
        }
    }
}
