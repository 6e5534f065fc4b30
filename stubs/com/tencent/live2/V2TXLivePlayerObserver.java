// Stand-in for the LiteAV (native-only) live player observer, com.tencent.live2.V2TXLivePlayerObserver:
// callbacks with empty defaults; the stand-in player never calls them.
package com.tencent.live2;

import android.os.Bundle;

public abstract class V2TXLivePlayerObserver {
    public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
    }

    public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
    }
}
