/*
 * Stand-in for umeng socialize's entity: what was shared, handed to the listener on completion.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String content;

    public SocializeEntity(String content) {
        this.content = content;
    }
}
