// Stand-in for the JPush SDK's JPushUPSManager: registerToken reaches no push service; it answers the
// callback at once with an empty TokenResult.
package cn.jpush.android.ups;

import android.content.Context;

public class JPushUPSManager {

    /** The callback the app passes as a lambda. */
    public interface Callback {
        void onResult(TokenResult result);
    }

    private JPushUPSManager() {
    }

    public static void registerToken(Context context, String appKey, String secret, String extra, Callback callback) {
        if (callback != null) {
            callback.onResult(new TokenResult());
        }
    }
}
