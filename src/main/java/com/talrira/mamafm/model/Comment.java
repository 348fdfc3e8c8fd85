/*
 * Serializable comment model; parent refers to another Comment, so replies chain upward.
 */
package com.talrira.mamafm.model;

import java.io.Serializable;

public class Comment implements Serializable{
    public long commentId;
    public User user;
    public Radio radio;
    public Comment parent;
    public String commentDate;
    public String content;
}
