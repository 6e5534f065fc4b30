// Stand-in for the JShare SDK's WeChat platform: only the platform name the app passes to
// removeAuthorize.
package cn.jiguang.share.wechat;

public class Wechat {

    public static final String Name = "Wechat";

    private Wechat() {
    }
}
