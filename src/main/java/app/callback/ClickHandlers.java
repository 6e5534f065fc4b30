// Click callback of the data-binding classes: a View.OnClickListener that hands the click back to
// its binding with the listener's source id (the binding tells its clickable views apart by it).
package app.callback;

import android.view.View;

public final class ClickHandlers implements View.OnClickListener {

    /** Implemented by a binding that routes its views' clicks through _internalCallbackOnClick. */
    public interface ClickHandler {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }

    private final ClickHandler mListener;
    private final int mSourceId;

    public ClickHandlers(ClickHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }
}
