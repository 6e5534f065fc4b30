// Stand-in for the Tencent IM SDK (native-only): com.tencent.imsdk.utils.IMFunc, the phone-brand check, read from
// android.os.Build.
package com.tencent.imsdk.utils;

import android.os.Build;

public class IMFunc {
    public static boolean isBrandHuawei() {
        return "huawei".equalsIgnoreCase(Build.BRAND) || "huawei".equalsIgnoreCase(Build.MANUFACTURER)
                || "honor".equalsIgnoreCase(Build.BRAND);
    }
}
