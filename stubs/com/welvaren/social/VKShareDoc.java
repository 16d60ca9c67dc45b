// Stand-in for the overseas SDK's (Welvaren) VK share settings: link, title, image and text.
package com.welvaren.social;

public class VKShareDoc {
    public String link;
    public String title;
    public String imageUrl;
    public String description;

    public VKShareDoc(String link, String title, String imageUrl, String description) {
        this.link = link;
        this.title = title;
        this.imageUrl = imageUrl;
        this.description = description;
    }
}
