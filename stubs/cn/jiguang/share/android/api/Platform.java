// Stand-in for the JShare SDK's Platform: only a type in the AuthListener callbacks.
package cn.jiguang.share.android.api;

public class Platform {
}
