// Stand-in for the Xiaomi push SDK's MiPushClient: there is no Xiaomi push service here, so it is never
// to be used and there are no notifications to clear.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private MiPushClient() {
    }

    public static boolean shouldUseMIUIPush(Context context) {
        return false;
    }

    public static void clearNotification(Context context) {
    }
}
