/*
 * Draws a dimmed full-screen overlay with cut-outs around chosen views and removes itself on the
 * first touch. build attaches it to the activity's decor view with a list of targets. onDraw
 * paints the dimming, then has each target's shape draw with a clearing paint at that view's
 * window position. A touch detaches the overlay and then notifies the Callback, if one is set.
 */
package com.cynovik.ai.koreassistant.multilamp.customView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cynovik.ai.koreassistant.multilamp.model.Target;

import java.util.ArrayList;

public class MultiLamp extends RelativeLayout {

    public static final char BOTTOM = 'b';
    public static final char RIGHT = 'r';
    public static final char LEFT = 'l';
    public static final char TOP = 't';
    /**
     * Kept for its window, whose decor view the overlay is added to and removed from; the view
     * itself is built on the application context.
     */
    private Activity activity;
    private Callback callback;
    private ArrayList<Target> list;
    private Context context;

    /**
     * Mostly opaque black, painted over the whole view before any cut-outs.
     */
    private int overlayColor = Color.parseColor("#CC000000");

    public MultiLamp(Activity context) {
        super(context.getApplicationContext());
        activity = context;
        this.context=context.getApplicationContext();
        init();
    }

    public MultiLamp(Activity context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        activity = context;
        this.context=context.getApplicationContext();
        init();
    }

    public MultiLamp(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context.getApplicationContext(), attrs, defStyleAttr);
        activity = context;
        this.context=context.getApplicationContext();
        init();
    }

    public MultiLamp(Activity context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context.getApplicationContext(), attrs, defStyleAttr, defStyleRes);
        activity = context;
        this.context=context.getApplicationContext();
        init();
    }



    private void init() {
        list = new ArrayList<>();
        // A hardware layer gives the view its own buffer, so the CLEAR paint in onDraw erases the
        // overlay's pixels rather than leaving black holes.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void build(ArrayList<Target> list) {
        this.list = list;
        this.setWillNotDraw(false);    //call onDraw()
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setClickable(false);
        // Adding a view that already has a parent throws, so a repeated build first detaches the
        // overlay.
        if (getParent() != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(MultiLamp.this);
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(MultiLamp.this);

        // A null or empty list still shows the plain dimming once the view draws.
        if (list != null && list.size() > 0) {
            invalidate();
        }
    }

    public void addCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // The callback fires only when the overlay was attached and is removed here.
        if (activity != null && getParent() != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(MultiLamp.this);
            if (callback != null) {
                callback.onTutorialFinished();
            }
        }
        // Every touch is consumed, so views under the overlay never receive it.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(overlayColor);
        if (list != null && list.size() > 0) {
            for(Target target:list) {
                View view = target.getView();
                Paint eraser = new Paint();
                // CLEAR mode makes whatever the shape draws with this paint transparent, which
                // reveals the screen beneath.
                eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                eraser.setTextSize(60f);
                eraser.setTypeface(Typeface.create("Arial",Typeface.NORMAL));
                int[] pos = new int[2];
                // These window coordinates line up with the overlay's own, since it fills the
                // decor view.
                view.getLocationInWindow(pos);
                float x =pos[0];
                float width =view.getWidth();
                float y =pos[1];
                float height =view.getHeight();


                // A target whose message is "Widget" keeps its y but is drawn at a fixed x of
                // 200.2.
                if(target.getMessage() != null && target.getMessage().equals("Widget")){
                    target.getShape().draw(canvas, context, new PointF(200.2f, y), 0,target,eraser);
                }else{
                    target.getShape().draw(canvas,context,new PointF(x, y),0,target,eraser);
                }


            }
        }

    }

    /**
     * Receives onTutorialFinished after a touch has removed the overlay.
     */
    public interface Callback {
        void onTutorialFinished();
    }
}
