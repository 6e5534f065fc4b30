// Stand-in for the JPush SDK's JPushMessage: the result of an alias/tag operation, with the error code
// the app's receiver reads.
package cn.jpush.android.api;

public class JPushMessage {

    public int errorCode;
}
