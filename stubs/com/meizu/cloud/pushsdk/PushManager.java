// Stand-in for the Meizu push SDK's PushManager: no Meizu push service here, so there are no
// notifications to clear.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {

    private PushManager() {
    }

    public static void clearNotification(Context context) {
    }
}
