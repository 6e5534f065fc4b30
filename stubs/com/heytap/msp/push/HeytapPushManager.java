// Stand-in for the OPPO/HeyTap push SDK's HeytapPushManager: there is no HeyTap push service here, so
// push is not supported; init, the permission request and clearing do nothing.
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {

    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void requestNotificationPermission() {
    }

    public static void clearNotifications() {
    }
}
