// Stand-in for the LiteAV (native-only) VOD player listener, com.tencent.rtmp.ITXVodPlayListener:
// the two callbacks the app's player controllers implement. The stand-in player never calls them.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
