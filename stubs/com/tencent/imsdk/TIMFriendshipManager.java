// Stand-in for the Tencent IM SDK (native-only), old API: com.tencent.imsdk.TIMFriendshipManager. getUsersProfile answers
// the profiles kept by the in-memory IM (v2.ImStandIn); it needs a logged-in user (error 6014 otherwise).
package com.tencent.imsdk;

import com.tencent.imsdk.v2.ImStandIn;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void getUsersProfile(List<String> users, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        if (ImStandIn.loginUser() == null) {
            cb.onError(6014, "not logged in");
            return;
        }
        List<TIMUserProfile> result = new ArrayList<>();
        for (String user : users) {
            result.add(new TIMUserProfile(user, ImStandIn.nickName(user), ImStandIn.faceUrl(user)));
        }
        cb.onSuccess(result);
    }
}
