// Stand-in for the Tencent IM SDK (native-only): com.tencent.imsdk.v2.V2TIMGroupInfo, a group's id, type, name and
// custom fields (bytes by key), read from ImStandIn.
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

public class V2TIMGroupInfo {
    final String groupID;
    final String groupType;
    final String groupName;
    final Map<String, byte[]> customInfo;

    V2TIMGroupInfo(String groupID, String groupType, String groupName, Map<String, byte[]> customInfo) {
        this.groupID = groupID;
        this.groupType = groupType;
        this.groupName = groupName;
        this.customInfo = new HashMap<>(customInfo);
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
