/*
 * Shows a user's profile as a collapsing header (avatar, blurred background, name, counts) above a
 * two-page ViewPager holding a UserRadioFragment and a UserFollowingsFragment, with follow,
 * message and back actions. onCreate sizes the header from the screen width, builds the pager
 * adapter, fills the header from the User in the intent, then asks FMService for a fresh copy and
 * fills it again through setup. Each page fragment reports its scrolling through the
 * ScrollTabHolder onScroll methods. These slide the header up to a fixed limit and, from the same
 * ratio, shrink the avatar toward the toolbar icon, fade the title in and fade the header details
 * out.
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
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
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
import com.talrira.mamafm.fragment.UserFollowingsFragment;
import com.talrira.mamafm.fragment.UserRadioFragment;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.AlphaForegroundColorSpan;
import com.talrira.mamafm.ui.ScrollTabHolder;
import com.talrira.mamafm.ui.ScrollTabHolderFragment;
import com.talrira.mamafm.util.FMService;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class UserDetailActivity extends BaseActivity implements ScrollTabHolder,ViewPager.OnPageChangeListener {


    @Bind(R.id.header)
    View mHeader;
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

    @Bind(R.id.header_picture)
    ImageView bgImage;

    @Bind(R.id.introduce)
    TextView introduce;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.number)
    TextView number;
    @Bind(R.id.authentication)
    FrameLayout authentication;
    @Bind(R.id.attentionnumber)
    LinearLayout attentionnumber;
    @Bind(R.id.attention)
    LinearLayout attention;
    @Bind(R.id.follow_text)
    TextView follow_text;

    UserRadioFragment radioFragment;
    UserFollowingsFragment followingsFragment;

    private SpannableString mSpannableString;
    private AlphaForegroundColorSpan mAlphaForegroundColorSpan;

    private static AccelerateDecelerateInterpolator sSmoothInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Header sizes in pixels, all set once in onCreate from the screen width;
     * mMinHeaderTranslation is negative and marks the furthest the header may slide up.
     */
    private int mHeaderHeight;
    private int mMinHeaderHeight;
    private int mMinHeaderTranslation;

    /**
     * Scratch rectangles reused by interpolate on every scroll callback.
     */
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();

    private TypedValue mTypedValue = new TypedValue();
    private int mActionBarHeight;

    private PagerAdapter mPagerAdapter;

    private DisplayMetrics dm;

    /**
     * Starts as the intent's copy and is replaced by the server copy in loadUserInfo; setup,
     * updateFollow and the adapter constructor all read it, so it must be set before the adapter
     * is built.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages get the user and this scroll listener only in getItem, which a restored
        // fragment never passes, so after a rotation they are made anew instead of restored.
        super.onCreate(null);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        user = (User) getIntent().getSerializableExtra("user");
        // With a 1080 px wide screen and dp2px giving 30 px for 10 dp and 150 px for 50 dp:
        // mMinHeaderHeight = 1050, mHeaderHeight = 1230, and mMinHeaderTranslation = -1050 + 150 =
        // -900, so the header can move up by at most 900 px.
        mMinHeaderHeight = dm.widthPixels - (int) Utils.dp2px(getResources(), 10);
        mHeaderHeight = dm.widthPixels + (int) Utils.dp2px(getResources(), 50);
        mMinHeaderTranslation = -mMinHeaderHeight + (int) Utils.dp2px(getResources(), 50);
        setContentView(R.layout.activity_user_detail);

        setSupportActionBar(toolbar);
        // Stays empty until setup puts the user's name in; the span object is kept and reapplied
        // by setTitleAlpha.
        mSpannableString = new SpannableString("");
        mAlphaForegroundColorSpan = new AlphaForegroundColorSpan(0xffffffff);

        mHeader = findViewById(R.id.header);

        // With only two pages, a limit of 4 keeps both pages' views alive while switching tabs.
        mViewPager.setOffscreenPageLimit(4);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        // Set before setAdapter, so every fragment that getItem hands out already reports its
        // scrolling to this activity.
        mPagerAdapter.setTabHolderScrollingContent(this);

        mPagerSlidingTabStrip.setShouldExpand(true);
        // The listener goes to the tab strip rather than the pager, because setViewPager makes the
        // strip the pager's listener and the strip forwards page events to this one.
        mPagerSlidingTabStrip.setOnPageChangeListener(this);
        mPagerSlidingTabStrip.setDividerPadding(30);
        mViewPager.setAdapter(mPagerAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);

        // The header is filled at once from the intent's user; loadUserInfo later fills it again
        // through setup with the server copy.
        setup();
        loadUserInfo();
    }

    @OnClick(R.id.back)
    void onBack() {
        finish();
    }

    @OnClick(R.id.mail)
    void tomail() {
        // Without a login only a prompt dialog appears; otherwise the chat screen opens with the
        // current user object.
        if (!FMService.getService().isLogin()) {
            showDialog("提示", "请先登录.");
        } else {
            Intent mail = new Intent(this, UserChatActivity.class);
            mail.putExtra("user", user);
            startActivity(mail);
        }
    }

    @OnClick(R.id.attention)
    void toattention() {
        if (!FMService.getService().isLogin()) {
            showDialog("提示", "请先登录");
        } else {
            // Optimistic toggle: the flag flips and the button redraws before the request; success
            // only redraws, and an error restores the old value. E.g. isFollowing 0 becomes 1 at
            // once and goes back to 0 if followUser fails.
            if (user.isFollowing == 0) {
                user.isFollowing = 1;
                updateFollow();
                FMService.getService().followUser(user.userId, new FMService.Callback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        updateFollow();
                    }

                    @Override
                    public void onError(int code, String error) {
                        user.isFollowing = 0;
                        updateFollow();
                    }
                });
            } else {
                // Any nonzero isFollowing counts as following, so this branch unfollows and
                // restores 1 on failure.
                user.isFollowing = 0;
                updateFollow();
                FMService.getService().unfollowUser(user.userId, new FMService.Callback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        updateFollow();
                    }

                    @Override
                    public void onError(int code, String error) {
                        user.isFollowing = 1;
                        updateFollow();
                    }
                });
            }
        }
    }

    void updateFollow() {
        // Only 0 means not following; every other value shows the unfollow background and label.
        if (user.isFollowing == 0) {
            attention.setBackgroundResource(R.drawable.bg_button_care);
            follow_text.setText("关注");
        } else {
            attention.setBackgroundResource(R.drawable.bg_item_lucency);
            follow_text.setText("取消关注");
        }
    }

    private void loadUserInfo() {
        // On error nothing changes and the header keeps the intent's user. The page fragments keep
        // whatever user they got when first created, because setUser runs only once per instance.
        FMService.getService().getUserInfo(user.userId, new FMService.Callback<User>() {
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

    private void setup() {
        // The network callback can arrive after finish(), or after a rotation destroyed this
        // instance. In that case no views are touched.
        if (isFinishing() || Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
            return;
        }
        name.setText(user.name);
        // A null or empty avatar URL falls back to local resources without any Glide load;
        // otherwise the same URL fills the avatar and, blurred, the background.
        if (user.avatar == null || user.avatar.length() == 0) {
            bgImage.setImageResource(R.color.dark);
            mHeaderLogo.setImageResource(R.drawable.avatar);
        } else {
            Glide.with(this)
                    .load(user.avatar)
                    .placeholder(R.drawable.avatar)
                    .dontAnimate()
                    .into(mHeaderLogo);
            Glide.with(this)
                    .load(user.avatar)
                    .bitmapTransform(new BlurTransformation(this))
                    .placeholder(R.color.dark)
                    .into(bgImage);
        }
        // Rebuilt from the fresh name, so the toolbar title faded in by setTitleAlpha matches the
        // header.
        mSpannableString = new SpannableString(user.name);
        // vip 0 hides the follow button with INVISIBLE, which keeps its space, while
        // authentication and attentionnumber are removed from the layout with GONE.
        if(user.vip == 0) {
            attention.setVisibility(View.INVISIBLE);
            authentication.setVisibility(View.GONE);
            attentionnumber.setVisibility(View.GONE);
        } else {
            attention.setVisibility(View.VISIBLE);
            authentication.setVisibility(View.VISIBLE);
            attentionnumber.setVisibility(View.VISIBLE);
        }
        introduce.setText("个人简介:" + (user.description == null ? "" : user.description));
        // Concatenating with an empty string turns the count into text for setText.
        number.setText("" + user.playings);
        updateFollow();
        // The tab titles are rebuilt with the new counts, then the tab strip redraws its tabs from
        // them.
        mPagerAdapter.update();
        mPagerSlidingTabStrip.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Passes the header's visible bottom edge (its height plus its zero-or-negative
        // translation), so the newly shown page can match its scroll to the header; fully
        // collapsed that is 1230 + (-900) = 330 px.
        SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mPagerAdapter.getScrollTabHolders();
        ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);

        currentHolder.adjustScroll((int) (mHeader.getHeight() + ViewHelper.getTranslationY(mHeader)), mHeaderHeight);
        Log.d("TEST", "page:" + position);

    }


    /**
     * Needed by ScrollTabHolder; the activity only receives scroll reports, so there is nothing to
     * adjust here.
     */
    @Override
    public void adjustScroll(int scrollHeight, int headerTranslationY) {

    }

    @Override
    public void onScroll(ScrollView view, int x, int y, int oldX, int oldY, int pagePosition) {
        // Only the visible page moves the header; scrolls from the page that is not shown are
        // ignored.
        if (mViewPager.getCurrentItem() == pagePosition) {
            // The header follows the scroll one to one until it hits the limit. With the limit at
            // -900, scrollY 450 gives translation -450 and ratio 0.5; the title alpha 5 * 0.5 - 4
            // clamps to 0 and the details get alpha 0.5. The title starts to appear only past
            // ratio 0.8, e.g. 0.9 gives 0.5.
            mHeader.setTranslationY(Math.max(-view.getScrollY(), mMinHeaderTranslation));
            float ratio = clamp(mHeader.getTranslationY() / mMinHeaderTranslation, 0.0f, 1.0f);
            interpolate(headerLogoWrap, getActionBarIconView(), sSmoothInterpolator.getInterpolation(ratio));
            setTitleAlpha(clamp(5.0F * ratio - 4.0F, 0.0F, 1.0F));
            setViewAlpha(1.0F - ratio);
        }

    }

    @Override
    public void onScroll(RecyclerView view, int y, int pagePosition) {
        if (mViewPager.getCurrentItem() == pagePosition) {
            mHeader.setTranslationY(Math.max(-y, mMinHeaderTranslation));
            float ratio = clamp(mHeader.getTranslationY() / mMinHeaderTranslation, 0.0f, 1.0f);
            interpolate(headerLogoWrap, getActionBarIconView(), sSmoothInterpolator.getInterpolation(ratio));
            setTitleAlpha(clamp(5.0F * ratio - 4.0F, 0.0F, 1.0F));
            setViewAlpha(1.0F - ratio);
        }
    }

    /**
     * Clamps to 0..1, then sets that alpha on all six header detail views.
     */
    private void setViewAlpha(float alpha) {
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 1) {
            alpha = 1.0f;
        }
        attentionnumber.setAlpha(alpha);
        authentication.setAlpha(alpha);
        number.setAlpha(alpha);
        name.setAlpha(alpha);
        introduce.setAlpha(alpha);
        attention.setAlpha(alpha);
    }

    /**
     * The second argument acts as the lower bound and the third as the upper: clamp(1.3, 0, 1)
     * takes min(1.3, 1) = 1, then max(1, 0) = 1.
     */
    public static float clamp(float value, float max, float min) {
        return Math.max(Math.min(value, min), max);
    }

    private ImageView getActionBarIconView() {
        return icon;
    }


    /**
     * Moves and scales view1 toward view2 by the given fraction: 0 leaves it in place and 1 lays
     * it over view2. Translation and scale leave layout bounds unchanged, so mRect1 is the same on
     * every call and the offsets never build up. E.g. widths 200 and 50 at fraction 0.5 give
     * scaleX = 1 + 0.5 * (0.25 - 1) = 0.625.
     */
    private void interpolate(View view1, View view2, float interpolation) {
        getOnScreenRect(mRect1, view1);
        getOnScreenRect(mRect2, view2);

        float scaleX = 1.0F + interpolation * (mRect2.width() / mRect1.width() - 1.0F);
        float scaleY = 1.0F + interpolation * (mRect2.height() / mRect1.height() - 1.0F);
        // Half of left plus right is the center, so this is the fraction times the distance
        // between the two centers.
        float translationX = 0.5F * (interpolation * (mRect2.left + mRect2.right - mRect1.left - mRect1.right));
        float translationY = 0.5F * (interpolation * (mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom));

        ViewHelper.setTranslationX(view1, translationX);
        // The header's own translation is subtracted, so if view1 sits inside the header, the
        // header's shift does not add to the computed offset.
        ViewHelper.setTranslationY(view1, translationY - ViewHelper.getTranslationY(mHeader));

        ViewHelper.setScaleX(view1, scaleX);
        ViewHelper.setScaleY(view1, scaleY);
    }

    private RectF getOnScreenRect(RectF rect, View view) {
        // Takes the view's layout bounds relative to its parent, leaving out any translation or
        // scale applied to it.
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public int getActionBarHeight() {
        // A cached 0 means not yet resolved, so the theme is read only on the first call unless it
        // resolves to 0.
        if (mActionBarHeight != 0) {
            return mActionBarHeight;
        }
        // Above Honeycomb the platform attribute is used; on older versions the app's own
        // actionBarSize attribute.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            getTheme().resolveAttribute(android.R.attr.actionBarSize, mTypedValue, true);
        } else {
            getTheme().resolveAttribute(R.attr.actionBarSize, mTypedValue, true);
        }
        mActionBarHeight = TypedValue.complexToDimensionPixelSize(mTypedValue.data, getResources().getDisplayMetrics());
        return mActionBarHeight;
    }

    private void setTitleAlpha(float alpha) {
        // The same span object is set again over the whole name, and the text is set again so the
        // TextView shows the changed alpha.
        mAlphaForegroundColorSpan.setAlpha(alpha);
        mSpannableString.setSpan(mAlphaForegroundColorSpan, 0, mSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(mSpannableString);
    }

    public class PagerAdapter extends FragmentPagerAdapter {

        /**
         * The array length sets the page count, so there are two pages.
         */
        private String[] TITLES = {"作品", "粉丝"};

        private ScrollTabHolder mListener;

        private int mChildCount = 0;

        /**
         * Appends the current user's fmcount and followings to the two labels; it reads the
         * activity's user, so the constructor can only run once user is set.
         */
        public void update() {
            TITLES = new String[] {"作品"+user.fmcount, "粉丝"+user.followings};
        }

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            update();
        }

        /**
         * Maps each page position to the fragment registered for it in getItem; onPageSelected
         * reads it.
         */
        private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders = new SparseArrayCompat<>();

        public void setTabHolderScrollingContent(ScrollTabHolder listener) {
            mListener = listener;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // The fragments are cached in the activity's fields, so a position always gets the
            // same instance: 0 is the radio page, any other position the followings page. setUser
            // runs only when an instance is first made.
            if (position == 0) {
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
            // Both page types must extend ScrollTabHolderFragment, or this cast throws.
            ScrollTabHolderFragment _fragment = (ScrollTabHolderFragment) fragment;
            _fragment.setPosition(position);
            mScrollTabHolders.put(position, _fragment);
            if (mListener != null) {
                _fragment.setScrollTabHolder(mListener);
            }

            return fragment;
        }

        @Override
        public void notifyDataSetChanged() {
            // Records how many items to hand out fresh before the pager reacts to the change.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a data change, hand out fresh items instead of the cached ones
            if ( mChildCount > 0) {
                // Each fresh item uses up one count, so with two pages the next two calls go to
                // getItem and later calls fall back to the superclass lookup.
                mChildCount--;
                return getItem(position);
            }
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every item as removed whenever the data set
            // changes, so all pages are instantiated again.
            return POSITION_NONE;
        }

        public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
            return mScrollTabHolders;
        }

    }
}
