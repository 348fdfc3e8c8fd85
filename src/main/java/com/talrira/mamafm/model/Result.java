/*
 * Generic envelope holding a payload of type T beside status, token and message fields.
 */
package com.talrira.mamafm.model;

public class Result<T> {
    public T data;
    public long userId;
    public long timeStamp;
    public int status;
    public int authenticateStatus;
    public int count;
    public String token;
    public String message;
}
