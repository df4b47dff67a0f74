// Stand-in for the Tencent IM SDK's V2TIMConversation: a one-to-one conversation in the in-memory SDK.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    private final String conversationID;
    private final String showName;
    private final String faceUrl;

    V2TIMConversation(String conversationID, String showName, String faceUrl) {
        this.conversationID = conversationID;
        this.showName = showName;
        this.faceUrl = faceUrl;
    }

    public String getConversationID() {
        return conversationID;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    // No messages are kept, so nothing is ever unread.
    public int getUnreadCount() {
        // Tencent IM gives the conversation's real unread message count here.
        return 0;
    }
}
