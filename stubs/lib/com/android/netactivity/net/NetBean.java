// Replacement for the in-house base library's response bean: the envelope every answer of the back end carries.
package com.android.netactivity.net;

import java.io.Serializable;

public class NetBean implements Serializable {
    private boolean rel;
    private int status;
    private String message;

    public boolean isRel() {
        return rel;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /** The answer's data; a subclass that carries data returns it from rawData(). */
    @SuppressWarnings("unchecked")
    public <E> E getData() {
        return (E) rawData();
    }

    protected Object rawData() {
        return null;
    }
}
