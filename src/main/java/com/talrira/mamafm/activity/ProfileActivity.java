/*
 * Shows a user's profile as a collapsing header above a tabbed pager whose pages report their
 * scrolling back to this activity. onCreate takes the user from the intent or from the current
 * session, sizes the header from the screen width and builds the pager and tab strip. It then
 * calls setup and requests a fresh profile, and a successful load calls setup again. setup fills
 * the header from the user and rebuilds the tab titles: one tab when vip is 0, three otherwise. As
 * the visible page scrolls, onScroll moves the header up to a limit and uses the same fraction to
 * move the avatar toward the toolbar icon, fade the title in and fade la out.
 */
package com.talrira.mamafm.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.github.lzyzsd.circleprogress.Utils;
import com.nineoldandroids.view.ViewHelper;
import com.talrira.mamafm.R;
import com.talrira.mamafm.fragment.ProfileMenuFragment;
import com.talrira.mamafm.fragment.UserFollowingsFragment;
import com.talrira.mamafm.fragment.UserRadioFragment;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.AlphaForegroundColorSpan;
import com.talrira.mamafm.ui.ScrollTabHolder;
import com.talrira.mamafm.ui.ScrollTabHolderFragment;
import com.talrira.mamafm.util.FMService;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ProfileActivity extends BaseActivity implements ScrollTabHolder, ViewPager.OnPageChangeListener {
    /**
     * Shared by both onScroll paths to ease the header fraction before it drives the avatar move.
     */
    private static AccelerateDecelerateInterpolator sSmoothInterpolator = new AccelerateDecelerateInterpolator();
    private User user;
    private DisplayMetrics dm;

    /**
     * Held on the activity so getItem reuses one instance per page instead of making new fragments
     * on every call.
     */
    ProfileMenuFragment menuFragment;
    UserRadioFragment radioFragment;
    UserFollowingsFragment followingsFragment;

    @Bind(R.id.header)
    View mHeader;

    @Bind(R.id.header_picture)
    ImageView bgImage;

    @Bind(R.id.tabs)
    PagerSlidingTabStrip mPagerSlidingTabStrip;

    @Bind(R.id.pager)
    ViewPager mViewPager;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.icon)
    ImageView icon;

    @Bind(R.id.avatar)
    ImageView mHeaderLogo;

    @Bind(R.id.avatar_wrap)
    View headerLogoWrap;

    @Bind(R.id.number)
    TextView playingCount;

    @Bind(R.id.authentication)
    View vipLayout;

    @Bind(R.id.attentionnumber)
    View playingWrap;

    @Bind(R.id.tab_wrap)
    View tabWrap;

    @Bind(R.id.name)
    TextView name;

    @Bind(R.id.point)
    TextView point;

    @Bind(R.id.la)
    LinearLayout la;


    @OnClick(R.id.back)
    void onBack() {
        finish();
    }

    @OnClick(R.id.setting)
    void toSetting() {
        // Request code 10000 is matched in onActivityResult to recognise the settings result.
        Intent intent = new Intent(this, SettingActivity.class);
        startActivityForResult(intent, 10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from settings closes the profile as well, while RESULT_FIRST_USER redraws it
        // through setup with the user already held; other results and other request codes are
        // ignored.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 10000 && resultCode == RESULT_FIRST_USER) {
            setup();
        }
    }

    /**
     * mHeaderHeight is the full header height in pixels, mMinHeaderHeight the part that may scroll
     * away, and mMinHeaderTranslation the most negative Y the header may take; onCreate and setup
     * keep the three in step.
     */
    private int mMinHeaderTranslation;
    private int mMinHeaderHeight;
    private int mHeaderHeight;
    private SpannableString mSpannableString;
    private AlphaForegroundColorSpan mAlphaForegroundColorSpan;

    /**
     * Reused by interpolate for the bounds of the avatar wrap and the icon, so no rectangles are
     * allocated on each scroll event.
     */
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();

    private TypedValue mTypedValue = new TypedValue();
    private PagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages get the user and this scroll listener only in getItem, which a restored
        // fragment never passes, so after a rotation they are made anew instead of restored.
        super.onCreate(null);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A user passed in the intent is shown; without one, the session's current user is used,
        // and that may still be null.
        user = (User) getIntent().getSerializableExtra("user");
        if (user == null) {
            user = FMService.getService().getCurrentUser();
        }

        setContentView(R.layout.activity_profile);
        setSupportActionBar(toolbar);

        // Example on a 1080px-wide screen where 10dp is 30px and 50dp is 150px: mMinHeaderHeight
        // is 1050, and the header is 1080 tall with a minimum translation of -1050. A vip user
        // gets a 1230px header and -900, the extra 150px being room for the tab strip, which stays
        // on screen.
        mMinHeaderHeight = (dm.widthPixels - (int) Utils.dp2px(getResources(), 10));
        mHeaderHeight = dm.widthPixels;
        mMinHeaderTranslation = -mMinHeaderHeight;

        if (user != null && user.vip == 1) {
            mHeaderHeight += (int) Utils.dp2px(getResources(), 50);
            mMinHeaderTranslation += (int) Utils.dp2px(getResources(), 50);
        } else {
            // Without a vip user, including when no user is known, the tab strip is hidden and the
            // header keeps no room for it.
            tabWrap.setVisibility(View.GONE);
        }

        // Starts empty, so the toolbar title shows nothing until setup has a user name.
        mSpannableString = new SpannableString("");
        mAlphaForegroundColorSpan = new AlphaForegroundColorSpan(0xffffffff);

        mHeader = findViewById(R.id.header);
        // A limit of 4 covers all three possible pages, so no page is detached while switching
        // tabs.
        mViewPager.setOffscreenPageLimit(4);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());

        // Must be set before the pager first asks for items, because getItem hands this listener
        // to a page only when it registers that page.
        mPagerAdapter.setTabHolderScrollingContent(this);

        // The page listener goes on the strip, which passes the pager's page changes on, so
        // onPageSelected runs on tab switches.
        mPagerSlidingTabStrip.setOnPageChangeListener(this);
        mPagerSlidingTabStrip.setShouldExpand(true);
        mPagerSlidingTabStrip.setDividerPadding(30);

        mViewPager.setAdapter(mPagerAdapter);

        mPagerSlidingTabStrip.setViewPager(mViewPager);
        setup();
        loadUserInfo();
    }

    private void loadUserInfo() {
        // Errors are ignored, which leaves whatever setup already drew from the intent or session
        // user.
        FMService.getService().getProfile(new FMService.Callback<User>() {
            @Override
            public void onSuccess(User data) {
                user = data;
                setup();
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    /**
     * Safe to call repeatedly. It returns early when finishing or destroyed because it also runs
     * from async callbacks.
     */
    public void setup() {
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if (isFinishing() || Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
            return;
        }

        if (user == null) {
            // With no user, only a dark background and the default avatar are shown; the tabs and
            // the adapter stay as they are.
            bgImage.setImageResource(R.color.dark);
            mHeaderLogo.setImageResource(R.drawable.avatar);
        } else {
            if (user.avatar != null && user.avatar.length() > 0) {
                // The avatar URL loads twice: plain into the logo and blurred as the header
                // background; dontAnimate makes the logo replace its placeholder without a
                // crossfade.
                Glide.with(this).load(user.avatar).placeholder(R.drawable.avatar).dontAnimate().into(mHeaderLogo);

                Glide.with(this).load(user.avatar).bitmapTransform(new BlurTransformation(this)).placeholder(R.color.dark).into(bgImage);
            } else {
                bgImage.setImageResource(R.color.dark);
                mHeaderLogo.setImageResource(R.drawable.avatar);
            }
            // Replacing the spannable drops the earlier alpha span; setTitleAlpha puts a span back
            // and redraws the toolbar title on the next scroll event.
            mSpannableString = new SpannableString(user.name);
            name.setText(user.name);
            // Concatenating with an empty string passes text, not a number, to setText, whose int
            // overload would treat the value as a resource id.
            playingCount.setText("" + user.playings);
            point.setText("积分: " + user.point);
            if (user.vip == 0) {
                vipLayout.setVisibility(View.GONE);
                playingWrap.setVisibility(View.GONE);
            } else {
                vipLayout.setVisibility(View.VISIBLE);
                playingWrap.setVisibility(View.VISIBLE);
            }

            // update rebuilds TITLES from the new user before the strip and pager are notified
            // below, so tab count and labels follow the vip flag and the counts.
            mPagerAdapter.update();
            // The header keeps room for the tab strip only while it shows, as in onCreate.
            if (user.vip == 0) {
                tabWrap.setVisibility(View.GONE);
                mHeaderHeight = dm.widthPixels;
            } else {
                tabWrap.setVisibility(View.VISIBLE);
                mHeaderHeight = dm.widthPixels + (int) Utils.dp2px(getResources(), 50);
            }
            // Same result as onCreate in a single formula: with the numbers there, 1080 - 1080 -
            // 1050 gives -1050 and 1230 - 1080 - 1050 gives -900.
            mMinHeaderTranslation = mHeaderHeight - dm.widthPixels - mMinHeaderHeight;
            mPagerSlidingTabStrip.notifyDataSetChanged();
            // The pager learns the new count once the strip has the tabs that its page changes move.
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tells the newly shown page how much of the header is still visible, its height plus its
        // negative translation, so the page can line up its own scroll with the header; the holder
        // is read by index from the map that getItem fills.
        SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mPagerAdapter.getScrollTabHolders();
        ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);
        currentHolder.adjustScroll((int) (mHeader.getHeight() + ViewHelper.getTranslationY(mHeader)), mHeaderHeight);
        Log.d("TEST", "page:" + position);
    }

    @Override
    public void onScroll(ScrollView view, int x, int y, int oldX, int oldY, int pagePosition) {
        // Only the page on screen drives the header; events from the other pages, which stay
        // alive, are dropped.
        if (mViewPager.getCurrentItem() == pagePosition) {
            // Example with the vip numbers: scrollY 450 gives translation -450 and ratio 0.5, so
            // the title alpha 5*0.5-4 clamps to 0 and la is half faded. The title starts to appear
            // past ratio 0.8 and is opaque once the header reaches -900.
            mHeader.setTranslationY(Math.max(-view.getScrollY(), mMinHeaderTranslation));
            float ratio = clamp(mHeader.getTranslationY() / mMinHeaderTranslation, 0.0f, 1.0f);
            interpolate(headerLogoWrap, getActionBarIconView(), sSmoothInterpolator.getInterpolation(ratio));
            setTitleAlpha(clamp(5.0F * ratio - 4.0F, 0.0F, 1.0F));
            setViewAlpha(1.0F - ratio);
        }
    }


    @Override
    public void onScroll(RecyclerView view, int scrollY, int pagePosition) {
        // Same steps as the ScrollView variant, but it uses the scrollY passed by the page instead
        // of reading it from the view.
        if (mViewPager.getCurrentItem() == pagePosition) {
            mHeader.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));
            float ratio = clamp(mHeader.getTranslationY() / mMinHeaderTranslation, 0.0f, 1.0f);
            interpolate(headerLogoWrap, getActionBarIconView(), sSmoothInterpolator.getInterpolation(ratio));
            setTitleAlpha(clamp(5.0F * ratio - 4.0F, 0.0F, 1.0F));
            setViewAlpha(1.0F - ratio);
        }
    }

    /**
     * Limits alpha to the range 0 to 1 before applying it to la.
     */
    private void setViewAlpha(float alpha) {
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 1) {
            alpha = 1;
        }
        la.setAlpha(alpha);
    }

    /**
     * Empty here: header alignment goes from the activity to the pages through onPageSelected, not
     * the other way.
     */
    @Override
    public void adjustScroll(int scrollHeight, int headerTranslationY) {

    }

    /**
     * The second argument is the lower bound and the third the upper bound: clamp(1.3, 0, 1) gives
     * 1 and clamp(-2, 0, 1) gives 0.
     */
    public static float clamp(float value, float max, float min) {
        return Math.max(Math.min(value, min), max);
    }

    /**
     * At fraction 0 view1 is left untransformed, and at 1 it is scaled to view2's size and moved
     * so the two centres coincide; for example, a 200px wrap and a 50px icon give scale 1 +
     * 0.5*(0.25-1) = 0.625 at fraction 0.5.
     */
    private void interpolate(View view1, View view2, float interpolation) {
        getOnScreenRect(mRect1, view1);
        getOnScreenRect(mRect2, view2);

        float scaleX = 1.0F + interpolation * (mRect2.width() / mRect1.width() - 1.0F);
        float scaleY = 1.0F + interpolation * (mRect2.height() / mRect1.height() - 1.0F);
        float translationX = 0.5F * (interpolation * (mRect2.left + mRect2.right - mRect1.left - mRect1.right));
        float translationY = 0.5F * (interpolation * (mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom));

        ViewHelper.setTranslationX(view1, translationX);
        // The header's current translation is taken off the vertical offset before it is applied
        // to view1.
        ViewHelper.setTranslationY(view1, translationY - ViewHelper.getTranslationY(mHeader));
        ViewHelper.setScaleX(view1, scaleX);
        ViewHelper.setScaleY(view1, scaleY);
    }

    /**
     * Reads layout bounds relative to the view's parent, which ignore translation and scale, so
     * the transforms already applied to view1 do not feed into the next interpolation.
     */
    private RectF getOnScreenRect(RectF rect, View view) {
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    private int mActionBarHeight;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public int getActionBarHeight() {
        // A cached value of 0 means not yet resolved, so a height that resolves to 0 is looked up
        // again on each call.
        if (mActionBarHeight != 0) {
            return mActionBarHeight;
        }
        // Above Honeycomb the platform actionBarSize attribute is resolved; otherwise the app's
        // own attribute is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            getTheme().resolveAttribute(android.R.attr.actionBarSize, mTypedValue,
                    true);
        } else {
            getTheme().resolveAttribute(R.attr.actionBarSize, mTypedValue, true);
        }
        mActionBarHeight = TypedValue.complexToDimensionPixelSize(mTypedValue.data,
                getResources().getDisplayMetrics());
        return mActionBarHeight;
    }

    /**
     * Reuses one span object and sets it again over the whole current string, so a new alpha or a
     * replaced name shows once the text is set.
     */
    private void setTitleAlpha(float alpha) {
        mAlphaForegroundColorSpan.setAlpha(alpha);
        mSpannableString.setSpan(mAlphaForegroundColorSpan, 0, mSpannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(mSpannableString);
    }

    private ImageView getActionBarIconView() {
        return icon;
    }

    /**
     * Builds the profile pages, caching each fragment on the activity and recording it as a scroll
     * holder under its position.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Null until a user is known, which makes getCount 0; its length is the page count.
         */
        private String[] TITLES;

        private ScrollTabHolder mListener;

        /**
         * Filled by getItem and read by onPageSelected to reach the page that has just been
         * selected.
         */
        private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
            update();
        }

        /**
         * Leaves TITLES unchanged when there is no user; otherwise one title for vip 0 and three
         * for a vip user, the last two carrying the work and follower counts.
         */
        public void update() {
            if (user != null) {
                if (user.vip == 0) {
                    TITLES = new String[]{"首页"};
                } else {
                    TITLES = new String[]{"首页", "作品" + (user == null ? "" : user.fmcount), "粉丝" + (user == null ? "" : user.followings)};
                }
            }

        }

        public void setTabHolderScrollingContent(ScrollTabHolder listener) {
            mListener = listener;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES == null ? 0 : TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Position 0 is the menu page, position 1 the radio page for a vip user, and any other
            // position the followings page; setUser is called only when a fragment is first made,
            // so a later user change does not reach an existing page.
            if (position == 0) {
                if (menuFragment == null) {
                    menuFragment = new ProfileMenuFragment();
                }
                fragment = menuFragment;
            } else if (position == 1 && user.vip == 1) {
                if (radioFragment == null) {
                    radioFragment = new UserRadioFragment();
                    radioFragment.setUser(user);
                }
                fragment = radioFragment;
            } else {
                if (followingsFragment == null) {
                    followingsFragment = new UserFollowingsFragment();
                    followingsFragment.setUser(user);
                }
                fragment = followingsFragment;
            }
            // Each page must be a ScrollTabHolderFragment; the position set here and the holder
            // stored under it are what onScroll's pagePosition check and onPageSelected depend on.
            ScrollTabHolderFragment _fragment = (ScrollTabHolderFragment) fragment;
            _fragment.setPosition(position);
            mScrollTabHolders.put(position, _fragment);
            if (mListener != null) {
                _fragment.setScrollTabHolder(mListener);
            }

            return fragment;
        }

        public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
            return mScrollTabHolders;
        }

    }
}
