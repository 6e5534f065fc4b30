// Stand-in for the Tencent IM SDK (native-only): com.tencent.imsdk.v2.V2TIMMessage, a message of the in-memory IM
// (ImStandIn). It is made by V2TIMMessageManager.create*Message and filled in when sent: id, sender with the sender's
// profile, time in seconds, and the receiving user or group. isSelf and the C2C peer are read against the user logged in
// at the time of the call.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_PRIORITY_DEFAULT = 0;
    public static final int V2TIM_PRIORITY_HIGH = 1;
    public static final int V2TIM_PRIORITY_NORMAL = 2;
    public static final int V2TIM_PRIORITY_LOW = 3;

    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;

    final int elemType;
    final V2TIMTextElem textElem;
    final V2TIMCustomElem customElem;
    final V2TIMImageElem imageElem;

    String msgID;
    String sender;
    String nickName;
    String faceUrl;
    String receiver;
    String groupID;
    long timestamp;
    long seq;
    int priority;

    V2TIMMessage(V2TIMTextElem textElem, V2TIMCustomElem customElem, V2TIMImageElem imageElem) {
        this.textElem = textElem;
        this.customElem = customElem;
        this.imageElem = imageElem;
        if (textElem != null) {
            elemType = V2TIM_ELEM_TYPE_TEXT;
        } else if (customElem != null) {
            elemType = V2TIM_ELEM_TYPE_CUSTOM;
        } else if (imageElem != null) {
            elemType = V2TIM_ELEM_TYPE_IMAGE;
        } else {
            elemType = V2TIM_ELEM_TYPE_NONE;
        }
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** The other side of a one-to-one message as the logged-in user sees it; null for a group message. */
    public String getUserID() {
        if (groupID != null) {
            return null;
        }
        return isSelf() ? receiver : sender;
    }

    public String getGroupID() {
        return groupID;
    }

    /** Seconds since the epoch, set when the message is sent. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(ImStandIn.loginUser());
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    @Override
    public String toString() {
        return "V2TIMMessage{msgID=" + msgID + ", sender=" + sender + ", receiver=" + receiver + ", groupID=" + groupID
                + ", elemType=" + elemType + ", timestamp=" + timestamp
                + (textElem != null ? ", text=" + textElem.text : "") + "}";
    }
}
