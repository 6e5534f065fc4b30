// Stand-in for the JPush SDK's JCommonService: a plain Service the app subclasses; it offers no
// binding and does no work, as there is no push service here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
