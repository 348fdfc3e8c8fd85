/*
 * Serializable radio entry whose radio field is the stream path FMPlayer loads, with counters and
 * its User.
 */
package com.talrira.mamafm.model;

import java.io.Serializable;

public class Radio implements Serializable{
    public long radioId;
    public String image;
    public String username;
    public String title;
    public String content;
    public String radio;
    public String public_date;
    public int collect;
    public int collectionCount;
    public int playings;
    public int playingCount;
    public int dings;
    public int dingCount;
    public int commentCount;
    public int shareCount;
    public String summary;
    public User user;

    /**
     * A positive playings or dings replaces, not adds to, its count and is zeroed: playings 5 with
     * playingCount 3 gives 5 and 0.
     */
    public void update(){
        if(this.playings>0){
            playingCount = playings;
            this.playings = 0;
        }
        if(this.dings>0){
            this.dingCount = dings;
            this.dings = 0;
        }
    }

}
