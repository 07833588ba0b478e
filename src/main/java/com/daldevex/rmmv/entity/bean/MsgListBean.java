/*
 * One message with an id, title, content and send time. Only readFlag can be changed, so it can be
 * updated locally.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;

/**
 * 描述：一条消息 (readFlag "1" 已读)
 */
public class MsgListBean implements Serializable {
    private String id;
    private String title;
    private String content;
    /**
     * An unparsed string.
     */
    private String sendTime;
    /**
     * A string compared as text. It can be null, and null equals no flag value.
     */
    private String readFlag;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }
}
