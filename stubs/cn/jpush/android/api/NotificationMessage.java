// Stand-in for the JPush SDK's NotificationMessage: the title, content and extras (a JSON string) the
// app's receiver reads.
package cn.jpush.android.api;

public class NotificationMessage {

    public String notificationTitle;

    public String notificationContent;

    public String notificationExtras;
}
