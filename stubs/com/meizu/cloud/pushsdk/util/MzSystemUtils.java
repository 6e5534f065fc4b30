// Stand-in for the Meizu push SDK's MzSystemUtils: this is no Meizu phone with its push service, so
// the brand check answers false.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;

public class MzSystemUtils {

    private MzSystemUtils() {
    }

    public static boolean isBrandMeizu(Context context) {
        return false;
    }
}
