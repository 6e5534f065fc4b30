// Stand-in for the Tencent IM SDK (native-only): com.tencent.imsdk.v2.V2TIMUserFullInfo, the profile fields that
// V2TIMManager.setSelfInfo stores for the logged-in user (sent messages carry them).
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    String nickName;
    String faceUrl;

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
