// Stand-in for the LiteAV (native-only) video surface, com.tencent.rtmp.ui.TXCloudVideoView: an empty
// FrameLayout that layouts can inflate; the stand-in players draw nothing into it.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Releases the surface: here it only removes any child views. */
    public void onDestroy() {
        removeAllViews();
    }
}
