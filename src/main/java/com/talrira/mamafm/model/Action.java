/*
 * Serializable model pairing a numeric actionId with an avatar string.
 */
package com.talrira.mamafm.model;

import java.io.Serializable;

public class Action implements Serializable {
    public long actionId;
    public String avatar;
}
