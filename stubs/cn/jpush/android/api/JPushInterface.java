// Stand-in for the JPush SDK's JPushInterface: there is no push service here; registering gives this
// install a registration id and tells the app's JPushMessageReceiver, as the SDK does; alias, tags,
// badge and settings are only kept in memory. No network.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static boolean debugMode;
    private static String channel;
    private static int badgeNumber;
    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<>();
    private static BasicPushNotificationBuilder defaultBuilder;
    private static String registrationId = "";

    /** The broadcast the SDK sends the app's JPushMessageReceiver (its manifest intent filter). */
    public static final String ACTION_RECEIVER_MESSAGE = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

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

    /** Empty until the device has registered. */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }

    /** Registration (called by JPushUPSManager.registerToken): an id for this install, sent to the receiver. */
    public static void register(Context context) {
        synchronized (JPushInterface.class) {
            if (registrationId.isEmpty()) {
                registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            }
        }
        context.sendBroadcast(new Intent(ACTION_RECEIVER_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, registrationId));
    }

    /** The alias last set (what the push service would address), for tests. */
    public static synchronized String alias() {
        return alias;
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
