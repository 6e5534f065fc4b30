// Stand-in for the JPush SDK's CustomMessage: the app's receiver only logs it, so it carries nothing.
package cn.jpush.android.api;

public class CustomMessage {
}
