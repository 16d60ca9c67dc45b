// Stand-in for the overseas SDK's (Welvaren) VK group settings: the group to join.
package com.welvaren.social;

public class VkJoinDoc {
    public String groupId;
    public String groupLink;

    public VkJoinDoc(String groupId, String groupLink) {
        this.groupId = groupId;
        this.groupLink = groupLink;
    }
}
