/*
 * Forwards each view click to one Listener along with the source id fixed at construction, so a
 * single listener can serve many views.
 */
package kore.botssdk.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener; final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onClick(android.view.View callbackArg0) {
        // The source id lets the listener tell apart clicks from the views that share it.
        mListener._internalCallbackOnClick(mSourceId, callbackArg0);
    }
    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg0);
    }
}
