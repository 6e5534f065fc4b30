// Stand-in for the Tencent IM SDK (native-only): com.tencent.imsdk.v2.V2TIMCustomElem, a custom message's payload bytes.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    final byte[] data;

    V2TIMCustomElem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
