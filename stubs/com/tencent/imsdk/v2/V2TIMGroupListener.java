// Stand-in for the Tencent IM SDK (native-only): com.tencent.imsdk.v2.V2TIMGroupListener. ImStandIn calls onMemberEnter
// and onMemberLeave when another user joins or quits a group the logged-in user is in.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMGroupListener {
    public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
    }

    public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
    }
}
