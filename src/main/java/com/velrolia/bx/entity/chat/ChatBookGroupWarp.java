/*
 * Models a grouped contact list built on Tencent IM friend data. Each named group holds items, and
 * each item is either a real friend or a fixed entry row for new-friend requests, group chats or
 * tags. Items carry an unread count and resolve their own display name from their type, preferring
 * a friend's remark over the profile nickname.
 */
package com.velrolia.bx.entity.chat;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMFriendInfo;

import java.io.Serializable;
import java.util.List;

public class ChatBookGroupWarp implements Serializable {
    private String groupName;
    private List<ChatBookGroupItemWarp> items;

    /**
     * Decides how an item is named. Only FRIEND items read the friend info.
     */
    public enum ChatBookFriendType {APPLY, GROUP, USER_GROUP, FRIEND}

    public ChatBookGroupWarp() {
    }

    public ChatBookGroupWarp(String groupName, List<ChatBookGroupItemWarp> items) {
        this.groupName = groupName;
        this.items = items;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<ChatBookGroupItemWarp> getItems() {
        return items;
    }

    public void setItems(List<ChatBookGroupItemWarp> items) {
        this.items = items;
    }

    public static class ChatBookGroupItemWarp implements Serializable {
        private ChatBookFriendType type;
        private V2TIMFriendInfo info;
        private int unreadMessageCount;

        public ChatBookGroupItemWarp() {
        }

        /**
         * Shortcut for a FRIEND row with zero unread messages.
         */
        public ChatBookGroupItemWarp(V2TIMFriendInfo info) {
            this(ChatBookFriendType.FRIEND, info, 0);
        }

        /**
         * Leaves info null and the count at zero, which getName tolerates only for non-FRIEND
         * types.
         */
        public ChatBookGroupItemWarp(ChatBookFriendType type) {
            this.type = type;
        }

        public ChatBookGroupItemWarp(ChatBookFriendType type, V2TIMFriendInfo info, int unreadMessageCount) {
            this.type = type;
            this.info = info;
            this.unreadMessageCount = unreadMessageCount;
        }

        public ChatBookFriendType getType() {
            return type;
        }

        public void setType(ChatBookFriendType type) {
            this.type = type;
        }

        public V2TIMFriendInfo getInfo() {
            return info;
        }

        public void setInfo(V2TIMFriendInfo info) {
            this.info = info;
        }

        public int getUnreadMessageCount() {
            return unreadMessageCount;
        }

        public void setUnreadMessageCount(int unreadMessageCount) {
            this.unreadMessageCount = unreadMessageCount;
        }

        /**
         * A FRIEND row shows its remark when that is non-empty, and otherwise the profile
         * nickname. The other types return fixed Chinese labels. The switch throws if type is
         * null, and a FRIEND row needs non-null info.
         */
        public String getName() {
            switch (type) {
                case FRIEND:
                    return TextUtils.isEmpty(info.getFriendRemark()) ? info.getUserProfile().getNickName() : info.getFriendRemark();
                case APPLY:
                    return "新的朋友";
                case GROUP:
                    return "群聊";
                case USER_GROUP:
                    return "标签";
                default:
                    return "";
            }
        }
    }
}
