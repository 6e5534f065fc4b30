// Stand-in for the JPush SDK's JPushUPSManager: registerToken reaches no push service; it registers this
// install (JPushInterface) and answers the callback at once with an empty TokenResult.
package cn.jpush.android.ups;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JPushUPSManager {

    /** The callback the app passes as a lambda. */
    public interface Callback {
        void onResult(TokenResult result);
    }

    private JPushUPSManager() {
    }

    public static void registerToken(Context context, String appKey, String secret, String extra, Callback callback) {
        JPushInterface.register(context);
        if (callback != null) {
            callback.onResult(new TokenResult());
        }
    }
}
