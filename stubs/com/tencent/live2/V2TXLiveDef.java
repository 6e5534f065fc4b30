// Stand-in for the LiteAV (native-only) live definitions, com.tencent.live2.V2TXLiveDef: the fill-mode
// and rotation enums the live screen sets.
package com.tencent.live2;

public class V2TXLiveDef {
    public enum V2TXLiveFillMode {
        V2TXLiveFillModeFill,
        V2TXLiveFillModeFit
    }

    public enum V2TXLiveRotation {
        V2TXLiveRotation0,
        V2TXLiveRotation90,
        V2TXLiveRotation180,
        V2TXLiveRotation270
    }
}
