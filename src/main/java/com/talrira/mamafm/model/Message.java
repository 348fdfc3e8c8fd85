/*
 * Serializable message record with sender id, name and avatar, content, date, and int action and
 * isread fields.
 */
package com.talrira.mamafm.model;

import java.io.Serializable;

public class Message implements Serializable {
    public long id;
    public String content;
    public String date;
    public int action;
    public int isread;
    public long userId;
    public String name;
    public String avatar;
}
