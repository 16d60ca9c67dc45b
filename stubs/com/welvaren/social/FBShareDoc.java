// Stand-in for the overseas SDK's (Welvaren) Facebook share settings: the link and its image.
package com.welvaren.social;

public class FBShareDoc {
    public String link;
    public String imageUrl;
}
