/*
 * Pairs a user with radios; radios starts as an empty ArrayList, so it is non-null until
 * reassigned.
 */
package com.talrira.mamafm.model;

import java.util.ArrayList;
import java.util.List;

public class UserRadioResult {
    public User user;
    public List<Radio> radios = new ArrayList<>();
}
