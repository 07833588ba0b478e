/*
 * Holds an id and a content string. Neither has a setter, so callers only read them.
 */
package com.daldevex.rmmv.entity.bean;

import java.io.Serializable;

/**
 * 描述：公告/建议
 */
public class AdviceBean implements Serializable {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
