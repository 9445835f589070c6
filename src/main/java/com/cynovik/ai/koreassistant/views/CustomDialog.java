/*
 * Provides an abstract full-screen, translucent, title-less dialog whose size, position, gravity
 * and dimming are changed through the window's cached LayoutParams. Each setter edits that shared
 * params object and pushes it back to the window, except setGravity, which only edits it. The
 * constructor calls inflateCustomDialog, so a subclass builds its content during super
 * construction.
 */
package com.cynovik.ai.koreassistant.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cynovik.korelib.utils.KoreLogger;

public abstract class CustomDialog extends Dialog implements View.OnClickListener
{
    public static final String TAG = CustomDialog.class.getSimpleName();

    protected Context context;
    private Window window;
    private WindowManager.LayoutParams param;

    public CustomDialog(Context context)
    {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        KoreLogger.debugLog(TAG, "CustomDialog(Context)");

        this.context = context;
        window = getWindow();
        param = window.getAttributes();
        // Java runs this override before the subclass's own field initializers and constructor
        // body, so it cannot rely on fields those would set.
        inflateCustomDialog();
    }

    public int getWidth()
    {
        KoreLogger.debugLog(TAG, "getWidth()");

        return param.width;
    }

    public void setWidth(int width)
    {
        KoreLogger.debugLog(TAG, "setWidth(int)");

        param.width = width;
        window.setAttributes(param);
    }

    public int getHeight()
    {
        KoreLogger.debugLog(TAG, "getHeight()");

        return param.height;
    }

    public void setHeight(int height)
    {
        KoreLogger.debugLog(TAG, "setHeight(int)");

        param.height = height;
        window.setAttributes(param);
    }

    public int getX()
    {
        KoreLogger.debugLog(TAG, "getX()");

        return param.x;
    }

    public void setX(int x)
    {
        KoreLogger.debugLog(TAG, "setX(int)");

        param.x = x;
        window.setAttributes(param);
    }

    public int getY()
    {
        KoreLogger.debugLog(TAG, "getY()");

        return param.y;
    }

    public void setY(int y)
    {
        KoreLogger.debugLog(TAG, "setY(int)");

        param.y = y;
        window.setAttributes(param);
    }

    public void setXY(int x, int y)
    {
        KoreLogger.debugLog(TAG, "setXY(int, int)");

        param.x = x;
        param.y = y;
        window.setAttributes(param);
    }

    public void setGravity(int gravity)
    {
        KoreLogger.debugLog(TAG, "setGravity(int)");

        // The window does not see this change until a later setter or dim() calls setAttributes
        // with the same params object.
        param.gravity = gravity;
    }

    public void dim(float amount, int dimFlag)
    {
        KoreLogger.debugLog(TAG, "dim(float, int)");

        param.dimAmount = amount;
        getWindow().setAttributes(param);
        // -1 means no flag. The dim amount only shows when a flag such as FLAG_DIM_BEHIND is set
        // on the window.
        if(dimFlag != -1)
            getWindow().addFlags(dimFlag);
    }

    public abstract void inflateCustomDialog();
    @Override
    public abstract void onClick(View view);
    public abstract void setTooTipArrowX(int toolTipArrowX);

}
