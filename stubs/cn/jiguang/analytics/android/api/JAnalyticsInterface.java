// Stand-in for the JAnalytics SDK's JAnalyticsInterface: page start/end reports go nowhere (no
// analytics service here).
package cn.jiguang.analytics.android.api;

import android.content.Context;

public class JAnalyticsInterface {

    private JAnalyticsInterface() {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
