// Stand-in for the Tencent IM SDK (native-only): com.tencent.imsdk.v2.V2TIMConversationManager. getConversationList pages
// through the current user's conversations in ImStandIn, latest message first; nextSeq is the offset of the next page
// (0 for the first).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationManager {
    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    V2TIMConversationManager() {
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        if (ImStandIn.loginUser() == null) {
            callback.onError(ImStandIn.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (count <= 0 || nextSeq < 0) {
            callback.onError(ImStandIn.ERR_INVALID_PARAMETERS, "invalid parameters");
            return;
        }
        List<V2TIMConversation> all = ImStandIn.conversations();
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(from + count, all.size());
        List<V2TIMConversation> page = new ArrayList<>(all.subList(from, to));
        callback.onSuccess(new V2TIMConversationResult(to, to >= all.size(), page));
    }
}
