// Stand-in for the Tencent IM SDK (native-only): com.tencent.imsdk.v2.V2TIMMessageManager over ImStandIn. Messages are
// made in memory; sendMessage stores the message in its conversation's history as sent by the current user and calls
// onSuccess with it (or onError: 6014 not logged in, 10010 no such group, 10007 not a member). Callbacks are called
// before the method returns. The offline push info is accepted and ignored.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !ImStandIn.msgListeners.contains(listener)) {
            ImStandIn.msgListeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        ImStandIn.msgListeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(new V2TIMTextElem(text), null, null);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(null, new V2TIMCustomElem(data), null);
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(null, null, new V2TIMImageElem(imagePath));
    }

    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        if (message == null || message.msgID != null) {
            if (callback != null) {
                callback.onError(ImStandIn.ERR_INVALID_PARAMETERS, "invalid message");
            }
            return null;
        }
        int code = ImStandIn.checkSend(receiver, groupID);
        if (code != 0) {
            if (callback != null) {
                callback.onError(code, "send failed");
            }
            return null;
        }
        message.priority = priority;
        ImStandIn.post(ImStandIn.loginUser(), receiver, groupID, message);
        if (callback != null) {
            callback.onProgress(100);
            callback.onSuccess(message);
        }
        return message.msgID;
    }

    /** Up to count messages of the group, newest first, older than lastMsg (from the newest if lastMsg is null). */
    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        int code = ImStandIn.checkGroupRead(groupID);
        if (code != 0) {
            callback.onError(code, "get history failed");
            return;
        }
        callback.onSuccess(ImStandIn.page(ImStandIn.groupKey(groupID), count, lastMsg));
    }

    /** Clears the current user's unread count in the group. */
    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        int code = ImStandIn.checkGroupRead(groupID);
        if (code == 0) {
            ImStandIn.markRead(ImStandIn.groupKey(groupID));
        }
        if (callback != null) {
            if (code == 0) {
                callback.onSuccess();
            } else {
                callback.onError(code, "mark read failed");
            }
        }
    }
}
