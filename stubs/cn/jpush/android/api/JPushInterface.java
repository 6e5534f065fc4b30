// Stand-in for the JPush SDK's JPushInterface: there is no push service here, so the registration id
// is always empty; alias, tags, badge and settings are only kept in memory. No network.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static boolean debugMode;
    private static String channel;
    private static int badgeNumber;
    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<>();
    private static BasicPushNotificationBuilder defaultBuilder;

    private JPushInterface() {
    }

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void setChannel(Context context, String value) {
        channel = value;
    }

    public static synchronized void setBadgeNumber(Context context, int number) {
        badgeNumber = number;
    }

    public static synchronized void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    /** Empty: no push service has registered this device. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static synchronized void setAlias(Context context, int sequence, String value) {
        alias = value;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> values) {
        tags.clear();
        if (values != null) {
            tags.addAll(values);
        }
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        tags.clear();
    }

    /** No push notifications are ever posted here, so there is nothing to clear. */
    public static void clearAllNotifications(Context context) {
    }

    /** Nothing to report to: no push service. */
    public static void reportNotificationOpened(Context context, String msgId, byte romType) {
    }
}
