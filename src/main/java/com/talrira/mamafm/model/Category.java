/*
 * Serializable model holding a category's id, title and image string.
 */
package com.talrira.mamafm.model;

import java.io.Serializable;

public class Category implements Serializable{
    public long categoryId;
    public String title;
    public String image;
}
