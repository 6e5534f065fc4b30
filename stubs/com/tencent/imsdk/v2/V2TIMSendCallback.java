// Stand-in for the Tencent IM SDK (native-only): com.tencent.imsdk.v2.V2TIMSendCallback, the send callback (the stand-in
// reports no progress: a message is stored at once).
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
