// Stand-in for the base framework's share contents.
package com.wt.framework.social.bean;

import com.umeng.socialize.media.UMImage;

public class ShareOptionsBean {
    private final String title, text, url;
    private final UMImage image;

    public ShareOptionsBean(String title, String text, String url, UMImage image) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public UMImage getImage() {
        return image;
    }
}
