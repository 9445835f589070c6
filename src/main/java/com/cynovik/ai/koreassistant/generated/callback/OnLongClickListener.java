/*
 * Wraps a view long click as a call to one shared listener, passing a fixed source id. The
 * listener's boolean result is returned as the click's consumed flag.
 */
package com.cynovik.ai.koreassistant.generated.callback;

public final class OnLongClickListener implements android.view.View.OnLongClickListener {
    final Listener mListener; final int mSourceId;
    public OnLongClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public boolean onLongClick(android.view.View callbackArg0) {
        return mListener._internalCallbackOnLongClick(mSourceId, callbackArg0);
    }
    public interface Listener {
        boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg0);
    }
}
