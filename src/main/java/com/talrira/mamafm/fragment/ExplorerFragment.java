/*
 * Inflates tab_pager, binds its views with ButterKnife, and fills the pager with three child
 * fragments whose tab labels come from TITLES.
 */
package com.talrira.mamafm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.talrira.mamafm.R;

/**
 * The explore tab of MainActivity: hot radios, the broadcaster ranking and the categories, as
 * tabs.
 */
public class ExplorerFragment extends Fragment {

    private static final String[] TITLES = {"热门", "排行", "分类"};

    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.pager)
    ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_pager, container, false);
        ButterKnife.bind(this, view);
        // With the limit at TITLES.length (3), all pages on either side of the current one stay
        // alive. Switching tabs therefore never destroys the other two.
        pager.setOffscreenPageLimit(TITLES.length);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new HotFragment();
                }
                // Position 1 gives TopFragment; position 2 and anything higher fall through to
                // CategoryFragment.
                return position == 1 ? new TopFragment() : new CategoryFragment();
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
        tabs.setViewPager(pager);
        return view;
    }
}
