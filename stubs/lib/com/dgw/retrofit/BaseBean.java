// Replacement for the retrofit wrapper library's response envelope: {"rel","status","message","data"}.
package com.dgw.retrofit;

public class BaseBean<T> {
    boolean rel;
    int status;
    String message;
    T data;

    public T getData() {
        return data;
    }
}
