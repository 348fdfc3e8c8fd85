/*
 * Serializable user profile with counters and its own Radio list; each Radio refers back to a
 * User, and Java serialization handles such cycles.
 */
package com.talrira.mamafm.model;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable{
    public long userId;
    public String name;
    public int vip;
    public String phone;
    public int level;
    public String avatar;
    public String description;
    public int rank;
    public int point;
    public int comments;
    public int playings;
    public int ding;
    public int followers;
    public int followings;
    public int fmcount;

    public int reviewcount;

    public int isFollowing;
    public int phoneEdit;
    public int attention;

    public List<Radio> radios;

    public int selectedIndex;
}
