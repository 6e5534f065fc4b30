// Stand-in for the Tencent IM SDK (native-only), old API: com.tencent.imsdk.TIMConversation, the current user's
// conversation with a peer (a user id for C2C, a group id for Group), read live from the in-memory IM (v2.ImStandIn).
package com.tencent.imsdk;

import com.tencent.imsdk.v2.ImStandIn;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public class TIMConversation {
    final TIMConversationType type;
    final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** The latest message, or null if there is none or nobody is logged in. */
    public TIMMessage getLastMsg() {
        String self = ImStandIn.loginUser();
        if (self == null || peer == null) {
            return null;
        }
        List<V2TIMMessage> list = type == TIMConversationType.Group
                ? ImStandIn.groupHistory(peer) : ImStandIn.c2cHistory(self, peer);
        return list.isEmpty() ? null : new TIMMessage(list.get(list.size() - 1));
    }

    public long getUnreadMessageNum() {
        String self = ImStandIn.loginUser();
        if (self == null || peer == null) {
            return 0;
        }
        return ImStandIn.unreadCount(self, (type == TIMConversationType.Group ? "group_" : "c2c_") + peer);
    }
}
