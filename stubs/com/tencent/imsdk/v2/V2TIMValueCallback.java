// Stand-in for the Tencent IM SDK (native-only): com.tencent.imsdk.v2.V2TIMValueCallback, a result callback with a value.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
