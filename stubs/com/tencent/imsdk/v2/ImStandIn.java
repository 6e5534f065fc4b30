// Stand-in for the Tencent IM SDK (native-only): the in-memory IM behind the com.tencent.imsdk.v2 and com.tencent.imsdk
// (TIM*) stand-ins. No network: one process-wide store of users' profiles, groups, messages and unread counts.
// - login/logout keep the current user; the SDK classes act as that user.
// - a message sent goes into its conversation's history: one-to-one by the pair of user ids, a group by its id.
// - every receiver other than the sender gets one unread in that conversation until it is marked read; live rooms
//   (type AVChatRoom) count no unread.
// - new-message listeners get the messages that another sender sends to the current user or to a group the current
//   user is in (the current user's own sends are not echoed back, as in the SDK).
// - joining a group that does not exist opens it as a live room (AVChatRoom): a live room is made by its broadcaster,
//   who has no client here.
// The public static methods below are the stand-in's own calls, not SDK API: a test, or the backend stand-in, uses them
// to create a group, to send as another user, to enter or leave a group as another user, and to read the store.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImStandIn {
    public static final String GROUP_TYPE_LIVE = "AVChatRoom";
    public static final String GROUP_TYPE_WORK = "Work";

    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_NOT_GROUP_MEMBER = 10007;

    static final class Group {
        final String id;
        final String type;
        final String name;
        final Map<String, byte[]> customInfo = new HashMap<>();
        final Set<String> members = new LinkedHashSet<>();

        Group(String id, String type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
        }
    }

    private static String loginUser;
    private static long nextSeq = 1;
    private static final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    private static final Map<String, Group> groups = new LinkedHashMap<>();
    /** Messages by conversation key, oldest first: "group_" + group id, or "c2c_" + the two user ids sorted. */
    private static final Map<String, List<V2TIMMessage>> history = new LinkedHashMap<>();
    /** Unread counts by user, then by conversation id as that user sees it ("c2c_" + peer or "group_" + group id). */
    private static final Map<String, Map<String, Integer>> unread = new HashMap<>();
    static final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    static volatile V2TIMGroupListener groupListener;

    private ImStandIn() {
    }

    // ---- the stand-in's own calls ----

    /** Forgets everything: users, groups, messages, unread counts, listeners. */
    public static synchronized void reset() {
        loginUser = null;
        nextSeq = 1;
        profiles.clear();
        groups.clear();
        history.clear();
        unread.clear();
        msgListeners.clear();
        groupListener = null;
    }

    public static synchronized String loginUser() {
        return loginUser;
    }

    /** Sets a user's nickname and avatar, which that user's messages carry from then on. */
    public static synchronized void setProfile(String userID, String nickName, String faceUrl) {
        V2TIMUserFullInfo info = profile(userID);
        info.nickName = nickName;
        info.faceUrl = faceUrl;
    }

    /** A user's nickname as set by setProfile or V2TIMManager.setSelfInfo (null if never set). */
    public static synchronized String nickName(String userID) {
        return profile(userID).nickName;
    }

    /** A user's avatar URL as set by setProfile or V2TIMManager.setSelfInfo (null if never set). */
    public static synchronized String faceUrl(String userID) {
        return profile(userID).faceUrl;
    }

    /** Creates a group (or updates its name and custom fields) and adds the members. */
    public static synchronized void createGroup(String groupID, String groupType, String groupName,
                                                Map<String, String> customInfo, String... memberIDs) {
        Group group = groups.get(groupID);
        if (group == null) {
            group = new Group(groupID, groupType, groupName);
            groups.put(groupID, group);
        }
        if (customInfo != null) {
            for (Map.Entry<String, String> e : customInfo.entrySet()) {
                group.customInfo.put(e.getKey(), e.getValue().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        Collections.addAll(group.members, memberIDs);
    }

    /** Sends a text message as senderID to a user (receiverID) or to a group (groupID), as that user's client would. */
    public static V2TIMMessage sendText(String senderID, String receiverID, String groupID, String text) {
        return post(senderID, receiverID, groupID, new V2TIMMessage(new V2TIMTextElem(text), null, null));
    }

    /** Sends a custom message (payload bytes) as senderID to a user or a group. */
    public static V2TIMMessage sendCustom(String senderID, String receiverID, String groupID, byte[] data) {
        return post(senderID, receiverID, groupID, new V2TIMMessage(null, new V2TIMCustomElem(data), null));
    }

    /** Adds userID to a group; the current user's group listener hears it if the current user is in the group. */
    public static void enterGroup(String userID, String groupID) {
        V2TIMGroupMemberInfo member;
        boolean notify;
        synchronized (ImStandIn.class) {
            Group group = groups.get(groupID);
            if (group == null) {
                group = new Group(groupID, GROUP_TYPE_LIVE, groupID);
                groups.put(groupID, group);
            }
            group.members.add(userID);
            member = memberInfo(userID);
            notify = loginUser != null && !loginUser.equals(userID) && group.members.contains(loginUser);
        }
        V2TIMGroupListener listener = groupListener;
        if (notify && listener != null) {
            List<V2TIMGroupMemberInfo> list = new ArrayList<>();
            list.add(member);
            listener.onMemberEnter(groupID, list);
        }
    }

    /** Removes userID from a group; the current user's group listener hears it if the current user is in the group. */
    public static void leaveGroup(String userID, String groupID) {
        V2TIMGroupMemberInfo member;
        boolean notify;
        synchronized (ImStandIn.class) {
            Group group = groups.get(groupID);
            if (group == null || !group.members.remove(userID)) {
                return;
            }
            member = memberInfo(userID);
            notify = loginUser != null && group.members.contains(loginUser);
        }
        V2TIMGroupListener listener = groupListener;
        if (notify && listener != null) {
            listener.onMemberLeave(groupID, member);
        }
    }

    /** The members of a group, in the order they joined (empty if there is no such group). */
    public static synchronized List<String> members(String groupID) {
        Group group = groups.get(groupID);
        return group == null ? new ArrayList<>() : new ArrayList<>(group.members);
    }

    /** The stored messages of a group, oldest first. */
    public static synchronized List<V2TIMMessage> groupHistory(String groupID) {
        List<V2TIMMessage> list = history.get(groupKey(groupID));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The stored messages between two users, oldest first. */
    public static synchronized List<V2TIMMessage> c2cHistory(String userA, String userB) {
        List<V2TIMMessage> list = history.get(c2cKey(userA, userB));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** A user's unread count in one conversation ("group_" + group id or "c2c_" + peer id). */
    public static synchronized int unreadCount(String userID, String conversationID) {
        Map<String, Integer> counts = unread.get(userID);
        Integer count = counts == null ? null : counts.get(conversationID);
        return count == null ? 0 : count;
    }

    // ---- what the SDK classes call ----

    static synchronized void login(String userID) {
        loginUser = userID;
        profile(userID);
    }

    static synchronized void logout() {
        loginUser = null;
    }

    static synchronized V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo info = profiles.get(userID);
        if (info == null) {
            info = new V2TIMUserFullInfo();
            profiles.put(userID, info);
        }
        return info;
    }

    static synchronized V2TIMGroupMemberInfo memberInfo(String userID) {
        V2TIMUserFullInfo info = profile(userID);
        return new V2TIMGroupMemberInfo(userID, info.nickName, info.faceUrl);
    }

    static String groupKey(String groupID) {
        return "group_" + groupID;
    }

    static String c2cKey(String userA, String userB) {
        return userA.compareTo(userB) <= 0 ? "c2c_" + userA + "|" + userB : "c2c_" + userB + "|" + userA;
    }

    /** Why the current user may not send to this user or group, or 0 if they may. */
    static synchronized int checkSend(String receiver, String groupID) {
        if (loginUser == null) {
            return ERR_NOT_LOGGED_IN;
        }
        if (groupID != null && !groupID.isEmpty()) {
            Group group = groups.get(groupID);
            if (group == null) {
                return ERR_GROUP_NOT_FOUND;
            }
            return group.members.contains(loginUser) ? 0 : ERR_NOT_GROUP_MEMBER;
        }
        return receiver == null || receiver.isEmpty() ? ERR_INVALID_PARAMETERS : 0;
    }

    /** Stores the message as sent by senderID, counts it unread for its receivers, and tells the current user's listeners. */
    static V2TIMMessage post(String senderID, String receiverID, String groupID, V2TIMMessage message) {
        boolean deliver;
        synchronized (ImStandIn.class) {
            boolean toGroup = groupID != null && !groupID.isEmpty();
            V2TIMUserFullInfo info = profile(senderID);
            message.msgID = "standin-" + nextSeq;
            message.seq = nextSeq++;
            message.sender = senderID;
            message.nickName = info.nickName;
            message.faceUrl = info.faceUrl;
            message.timestamp = System.currentTimeMillis() / 1000;
            List<String> receivers = new ArrayList<>();
            if (toGroup) {
                message.groupID = groupID;
                Group group = groups.get(groupID);
                if (group == null) {
                    group = new Group(groupID, GROUP_TYPE_WORK, groupID);
                    groups.put(groupID, group);
                }
                group.members.add(senderID);
                if (!GROUP_TYPE_LIVE.equals(group.type)) {
                    for (String member : group.members) {
                        if (!member.equals(senderID)) {
                            receivers.add(member);
                        }
                    }
                }
                deliver = loginUser != null && !loginUser.equals(senderID) && group.members.contains(loginUser);
            } else {
                message.receiver = receiverID;
                receivers.add(receiverID);
                deliver = loginUser != null && !loginUser.equals(senderID) && loginUser.equals(receiverID);
            }
            String key = toGroup ? groupKey(groupID) : c2cKey(senderID, receiverID);
            List<V2TIMMessage> list = history.get(key);
            if (list == null) {
                list = new ArrayList<>();
                history.put(key, list);
            }
            list.add(message);
            for (String receiver : receivers) {
                Map<String, Integer> counts = unread.get(receiver);
                if (counts == null) {
                    counts = new HashMap<>();
                    unread.put(receiver, counts);
                }
                String conversationID = toGroup ? groupKey(groupID) : "c2c_" + senderID;
                Integer count = counts.get(conversationID);
                counts.put(conversationID, count == null ? 1 : count + 1);
            }
        }
        if (deliver) {
            // As in the SDK, listeners hear new messages on the main thread (a send from another thread is handed over).
            Runnable tell = () -> {
                for (V2TIMAdvancedMsgListener listener : msgListeners) {
                    listener.onRecvNewMessage(message);
                }
            };
            if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
                tell.run();
            } else {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(tell);
            }
        }
        return message;
    }

    /** A page of a conversation's history, newest first, of the messages older than lastMsg (all if it is null). */
    static synchronized List<V2TIMMessage> page(String key, int count, V2TIMMessage lastMsg) {
        List<V2TIMMessage> list = history.get(key);
        List<V2TIMMessage> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        int end = list.size();
        if (lastMsg != null) {
            int index = list.indexOf(lastMsg);
            if (index < 0) {
                for (index = 0; index < list.size() && list.get(index).seq < lastMsg.seq; index++) {
                }
            }
            end = index;
        }
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(list.get(i));
        }
        return result;
    }

    static synchronized int checkGroupRead(String groupID) {
        if (loginUser == null) {
            return ERR_NOT_LOGGED_IN;
        }
        Group group = groups.get(groupID);
        if (group == null) {
            return ERR_GROUP_NOT_FOUND;
        }
        return GROUP_TYPE_LIVE.equals(group.type) || group.members.contains(loginUser) ? 0 : ERR_NOT_GROUP_MEMBER;
    }

    static synchronized void markRead(String conversationID) {
        Map<String, Integer> counts = loginUser == null ? null : unread.get(loginUser);
        if (counts != null) {
            counts.remove(conversationID);
        }
    }

    /** The current user joins a group; one that does not exist is opened as a live room. */
    static synchronized int join(String groupID) {
        if (loginUser == null) {
            return ERR_NOT_LOGGED_IN;
        }
        if (groupID == null || groupID.isEmpty()) {
            return ERR_INVALID_PARAMETERS;
        }
        Group group = groups.get(groupID);
        if (group == null) {
            group = new Group(groupID, GROUP_TYPE_LIVE, groupID);
            groups.put(groupID, group);
        }
        group.members.add(loginUser);
        return 0;
    }

    static synchronized int quit(String groupID) {
        if (loginUser == null) {
            return ERR_NOT_LOGGED_IN;
        }
        Group group = groups.get(groupID);
        if (group == null) {
            return ERR_GROUP_NOT_FOUND;
        }
        return group.members.remove(loginUser) ? 0 : ERR_NOT_GROUP_MEMBER;
    }

    static synchronized V2TIMGroupInfoResult groupInfo(String groupID) {
        Group group = groups.get(groupID);
        if (group == null) {
            return new V2TIMGroupInfoResult(ERR_GROUP_NOT_FOUND, "group not found", null);
        }
        return new V2TIMGroupInfoResult(0, "", new V2TIMGroupInfo(group.id, group.type, group.name, group.customInfo));
    }

    /** The current user's conversations that hold messages (live rooms left out), the latest message first. */
    static synchronized List<V2TIMConversation> conversations() {
        List<V2TIMConversation> result = new ArrayList<>();
        if (loginUser == null) {
            return result;
        }
        for (Map.Entry<String, List<V2TIMMessage>> e : history.entrySet()) {
            List<V2TIMMessage> list = e.getValue();
            if (list.isEmpty()) {
                continue;
            }
            V2TIMMessage last = list.get(list.size() - 1);
            if (last.groupID != null) {
                Group group = groups.get(last.groupID);
                if (group == null || GROUP_TYPE_LIVE.equals(group.type) || !group.members.contains(loginUser)) {
                    continue;
                }
                String id = groupKey(group.id);
                result.add(new V2TIMConversation(id, V2TIMConversation.V2TIM_GROUP, null, group.id, group.name, null,
                        unreadCount(loginUser, id), last));
            } else {
                String peer;
                if (loginUser.equals(last.sender)) {
                    peer = last.receiver;
                } else if (loginUser.equals(last.receiver)) {
                    peer = last.sender;
                } else {
                    continue;
                }
                String id = "c2c_" + peer;
                V2TIMUserFullInfo info = profile(peer);
                result.add(new V2TIMConversation(id, V2TIMConversation.V2TIM_C2C, peer, null,
                        info.nickName == null || info.nickName.isEmpty() ? peer : info.nickName, info.faceUrl,
                        unreadCount(loginUser, id), last));
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(b.lastMessage.seq, a.lastMessage.seq));
        return result;
    }
}
