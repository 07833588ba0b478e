/*
 * Share payload with no setters, so its values are fixed by the constructor.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;

/**
 * 描述：分享内容
 */
public class ShareBean implements Serializable {
    private String title;
    private String content;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Arguments are stored as given, without null checks or trimming, in the order title, content,
     * url, imageUrl.
     */
    public ShareBean(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}
