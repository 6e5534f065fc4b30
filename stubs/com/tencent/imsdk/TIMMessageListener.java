// Stand-in for the Tencent IM SDK (native-only), old API: com.tencent.imsdk.TIMMessageListener, told of the new messages
// the in-memory IM (v2.ImStandIn) delivers to the current user.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
