// Stand-in for the Tencent IM SDK (native-only), old API: com.tencent.imsdk.TIMMessage, a view of a message of the
// in-memory IM (v2.ImStandIn): its conversation as the current user sees it, its one element and its time in seconds.
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMMessage;

public class TIMMessage {
    final V2TIMMessage message;

    TIMMessage(V2TIMMessage message) {
        this.message = message;
    }

    public TIMConversation getConversation() {
        if (message.getGroupID() != null) {
            return new TIMConversation(TIMConversationType.Group, message.getGroupID());
        }
        return new TIMConversation(TIMConversationType.C2C, message.getUserID());
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public int getElementCount() {
        return 1;
    }

    public TIMElem getElement(int index) {
        return index == 0 ? new TIMElem(message) : null;
    }

    public long timestamp() {
        return message.getTimestamp();
    }

    @Override
    public String toString() {
        return message.toString();
    }
}
