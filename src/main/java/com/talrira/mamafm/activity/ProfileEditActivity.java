/*
 * Declares an empty activity with only what BaseActivity provides.
 */
package com.talrira.mamafm.activity;

public class ProfileEditActivity extends BaseActivity {
}
