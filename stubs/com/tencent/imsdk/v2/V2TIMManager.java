// Stand-in for the Tencent IM SDK (native-only): com.tencent.imsdk.v2.V2TIMManager over the in-memory IM (ImStandIn).
// login keeps the user as the current one (any non-empty sig is accepted), logout forgets it; joinGroup/quitGroup
// change the current user's groups; setGroupListener holds the one group listener. Callbacks are called before the
// method returns.
package com.tencent.imsdk.v2;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            if (callback != null) {
                callback.onError(ImStandIn.ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            }
            return;
        }
        ImStandIn.login(userID);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(V2TIMCallback callback) {
        ImStandIn.logout();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The current user's id, or null when nobody is logged in. */
    public String getLoginUser() {
        return ImStandIn.loginUser();
    }

    /** Sets the current user's nickname and avatar (a null field is left as it was). */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String user = ImStandIn.loginUser();
        if (user == null) {
            if (callback != null) {
                callback.onError(ImStandIn.ERR_NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        V2TIMUserFullInfo self = ImStandIn.profile(user);
        ImStandIn.setProfile(user, info.nickName != null ? info.nickName : self.nickName,
                info.faceUrl != null ? info.faceUrl : self.faceUrl);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        report(ImStandIn.join(groupID), callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        report(ImStandIn.quit(groupID), callback);
    }

    public void setGroupListener(V2TIMGroupListener listener) {
        ImStandIn.groupListener = listener;
    }

    private static void report(int code, V2TIMCallback callback) {
        if (callback == null) {
            return;
        }
        if (code == 0) {
            callback.onSuccess();
        } else {
            callback.onError(code, "failed");
        }
    }
}
