// Stand-in for the JShare SDK's JShareInterface: no platform authorization is ever stored here, so
// removeAuthorize has nothing to remove and calls no listener.
package cn.jiguang.share.android.api;

public class JShareInterface {

    private JShareInterface() {
    }

    public static void removeAuthorize(String platformName, AuthListener listener) {
    }
}
