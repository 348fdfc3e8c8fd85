/*
 * Shows the activity_agreement layout under a toolbar with a fixed title, and holds no logic
 * beyond that.
 */
package com.talrira.mamafm.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;

import com.talrira.mamafm.R;

/**
 * The terms of service that registering asks the user to accept.
 */
public class AgreementActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // The title string goes in as the third argument, the same way the other screens set their
        // toolbar titles.
        setupToolbar(toolbar, title, "服务条款");
    }
}
