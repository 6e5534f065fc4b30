// Stand-in for the Tencent IM SDK (native-only), old API: com.tencent.imsdk.TIMManager over the in-memory IM
// (v2.ImStandIn), which the V2TIM* stand-ins share: message listeners hear what v2 listeners hear, one message per call.
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps each old-style message listener in a v2 listener, kept in a map so that removal can find
 * it, and builds the conversation list from the v2 conversation manager's result.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final Map<TIMMessageListener, V2TIMAdvancedMsgListener> bridges = new HashMap<>();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addMessageListener(final TIMMessageListener listener) {
        if (listener == null || bridges.containsKey(listener)) {
            return;
        }
        V2TIMAdvancedMsgListener bridge = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                List<TIMMessage> list = new ArrayList<>();
                list.add(new TIMMessage(msg));
                // The boolean that onNewMessages returns is ignored here, so every listener hears
                // every message; the SDK stops passing a message on once a listener returns true.
                listener.onNewMessages(list);
            }
        };
        bridges.put(listener, bridge);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(bridge);
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        V2TIMAdvancedMsgListener bridge = bridges.remove(listener);
        if (bridge != null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(bridge);
        }
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** The current user's conversations that hold messages, the latest first (empty when nobody is logged in). */
    public List<TIMConversation> getConversationList() {
        final List<TIMConversation> result = new ArrayList<>();
        V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE,
                new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onSuccess(V2TIMConversationResult page) {
                        for (V2TIMConversation c : page.getConversationList()) {
                            result.add(c.getType() == V2TIMConversation.V2TIM_GROUP
                                    ? new TIMConversation(TIMConversationType.Group, c.getGroupID())
                                    : new TIMConversation(TIMConversationType.C2C, c.getUserID()));
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
        return result;
    }
}
