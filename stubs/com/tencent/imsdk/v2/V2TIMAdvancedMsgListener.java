// Stand-in for the Tencent IM SDK (native-only): com.tencent.imsdk.v2.V2TIMAdvancedMsgListener. ImStandIn calls
// onRecvNewMessage for each message another sender sends to the logged-in user or to a group the user is in.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
