// Stand-in for the Tencent IM SDK (native-only), old API: com.tencent.imsdk.TIMValueCallBack, a result callback with a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
