// Stand-in for the Tencent IM SDK (native-only): com.tencent.imsdk.v2.V2TIMGroupManager. getGroupsInfo answers one result
// per id from ImStandIn: code 0 with the group's info, or 10010 for a group that does not exist. getGroupOnlineMemberCount
// answers the group's members (everyone in a group here is online), or 10010.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    static final V2TIMGroupManager INSTANCE = new V2TIMGroupManager();

    V2TIMGroupManager() {
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        if (ImStandIn.loginUser() == null) {
            callback.onError(ImStandIn.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (groupIDList == null || groupIDList.isEmpty()) {
            callback.onError(ImStandIn.ERR_INVALID_PARAMETERS, "invalid parameters");
            return;
        }
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        for (String groupID : groupIDList) {
            results.add(ImStandIn.groupInfo(groupID));
        }
        callback.onSuccess(results);
    }

    public void getGroupOnlineMemberCount(String groupID, V2TIMValueCallback<Integer> callback) {
        int code = ImStandIn.checkGroupRead(groupID);
        if (code != 0) {
            callback.onError(code, "get online member count failed");
            return;
        }
        callback.onSuccess(ImStandIn.members(groupID).size());
    }
}
