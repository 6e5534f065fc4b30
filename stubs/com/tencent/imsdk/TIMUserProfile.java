// Stand-in for the Tencent IM SDK (native-only), old API: com.tencent.imsdk.TIMUserProfile, a user's id, nickname and
// avatar as the in-memory IM (v2.ImStandIn) knows them.
package com.tencent.imsdk;

public class TIMUserProfile {
    final String identifier;
    final String nickName;
    final String faceUrl;

    TIMUserProfile(String identifier, String nickName, String faceUrl) {
        this.identifier = identifier;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public String getFaceUrl() {
        return faceUrl == null ? "" : faceUrl;
    }
}
