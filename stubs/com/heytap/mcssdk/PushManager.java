// Stand-in for the OPPO/HeyTap push SDK's older PushManager: no HeyTap push service here, so push is
// not supported.
package com.heytap.mcssdk;

import android.content.Context;

public class PushManager {

    private PushManager() {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }
}
