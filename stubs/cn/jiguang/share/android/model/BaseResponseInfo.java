// Stand-in for the JShare SDK's BaseResponseInfo: only a type in the AuthListener callbacks.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {
}
