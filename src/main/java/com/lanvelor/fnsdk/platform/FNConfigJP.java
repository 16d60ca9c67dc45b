package com.lanvelor.fnsdk.platform;

/**
 * Share and like settings of the game's Facebook and VK pages. They are configuration this project
 * does not have, so every value is empty.
 */
public class FNConfigJP {
    public static final String fbPageId = "";
    public static final String fbLikeUrl = "";
    public static final String fbShareLink = "";
    public static final String fbShareImageUrl = "";

    public static final String vkJoinGroupID = "";
    public static final String vkJoinGroupLink = "";
    public static final String vkShareLink = "";
    public static final String vkShareTitle = "";
    public static final String vkShareImageUrl = "";
    public static final String vkShareDescription = "";
}
