// Stand-in for the overseas SDK's (Welvaren) Facebook like settings: the page to like.
package com.welvaren.social;

public class FBLikeDoc {
    public String pageId;
    public String likeUrl;

    public FBLikeDoc(String pageId, String likeUrl) {
        this.pageId = pageId;
        this.likeUrl = likeUrl;
    }
}
