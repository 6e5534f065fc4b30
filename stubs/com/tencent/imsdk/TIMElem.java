// Stand-in for the Tencent IM SDK (native-only), old API: com.tencent.imsdk.TIMElem, the one element of a stand-in
// message (the stand-in's messages each hold one text, custom or image element).
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMMessage;

public class TIMElem {
    final V2TIMMessage message;

    TIMElem(V2TIMMessage message) {
        this.message = message;
    }
}
