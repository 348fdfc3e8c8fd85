/*
 * Sets a titled toolbar and fills a ViewPager with two fragment pages, one for the user's own
 * comments and one for comments received. The tab strip is then linked so that its labels come
 * from TITLES.
 */
package com.talrira.mamafm.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;

import com.astuetz.PagerSlidingTabStrip;
import com.talrira.mamafm.R;
import com.talrira.mamafm.fragment.MyCommentFragment;
import com.talrira.mamafm.fragment.ReceiveCommentFragment;

/**
 * The user's comments and the comments the user received, as two tabs.
 */
public class MyCommentsActivity extends BaseActivity {

    private static final String[] TITLES = {"我的评论", "收到的评论"};

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView title;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.pager)
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comments);
        setupToolbar(toolbar, title, "评论");
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the received-comments page; with getCount at 2,
                // only position 1 reaches it.
                return position == 0 ? new MyCommentFragment() : new ReceiveCommentFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // setViewPager comes after setAdapter because the strip reads its tab count and titles
        // from the pager's adapter.
        tabs.setViewPager(pager);
    }
}
