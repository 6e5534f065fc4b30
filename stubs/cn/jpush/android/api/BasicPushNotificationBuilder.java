// Stand-in for the JPush SDK's BasicPushNotificationBuilder: holds the status bar icon the app sets;
// no push notification is built here.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;

    public BasicPushNotificationBuilder(Context context) {
    }
}
