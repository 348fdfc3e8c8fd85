/*
 * Renders one user in the home feed as a card with a swipeable pager of that user's radios. It
 * keeps the title, summary, counters, star colour and play icon in step with the page shown.
 * bindView installs the pager adapter and a page listener. bindModel fills a reused pool of image
 * views for each user, moves the pager to the user's saved selectedIndex and refreshes the texts
 * through onSelect. Handlers act on the radio of the pager's current page and report events
 * through onStatus. Star, good and follow also call FMService when logged in and update the model
 * in their success callbacks.
 */
package com.talrira.mamafm.adapter.binder;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.talrira.mamafm.R;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.util.FMPlayer;
import com.talrira.mamafm.util.FMService;

import java.util.Arrays;

public class HomeViewBinder extends BaseViewHolderBinder<User> implements View.OnClickListener {
    @Bind(R.id.avatar)
    ImageView avatar;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.playing_count)
    TextView playingCount;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.summary)
    TextView summary;
    @Bind(R.id.star_text)
    TextView starText;
    @Bind(R.id.comment_text)
    TextView commentText;
    @Bind(R.id.good_text)
    TextView goodText;
    @Bind(R.id.share_text)
    TextView shareText;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.star)
    TextView starIcon;
    @Bind(R.id.good)
    TextView goodIcon;
    @Bind(R.id.play)
    TextView play;
    @Bind(R.id.follow)
    LinearLayout followWrap;
    @Bind(R.id.follow_icon)
    TextView follow_icon;
    @Bind(R.id.follow_text)
    TextView follow_text;

    /**
     * The user last passed to bindModel, which the adapter, onSelect and every handler read their
     * radios from. Until bindModel runs, getCount reports 0.
     */
    User user;

    /**
     * Pool of page views, at least 10 and one for each radio, created in bindModel and reused
     * across rebinds of this holder.
     */
    private ImageView[] mImageViews;

    @Override
    public void bindView(View itemView) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return user == null || user.radios == null ? 0 : user.radios.size();
            }

            // Compares by identity because instantiateItem returns the pooled view itself as the
            // page's key.
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pool has a view for every position; the modulo only keeps the index in it.
                container.addView(mImageViews[position % mImageViews.length], 0);
                return mImageViews[position % mImageViews.length];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mImageViews[position % mImageViews.length]);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * isFollowing 0 means not following: the button gets the care background and the label
     * offering to follow. Any other value shows the label offering to unfollow on the other
     * background.
     */
    public void updateFollow() {
        if (getData().isFollowing == 0) {
            followWrap.setBackgroundResource(R.drawable.bg_button_care);
            follow_text.setText("关注");
        } else {
            followWrap.setBackgroundResource(R.drawable.bg_item_lucency);
            follow_text.setText("取消关注");
        }

    }

    /**
     * The bounds check skips an index past the list: index 5 for a user with 3 radios leaves every
     * text untouched. updateStar and updatePlayButton read viewPager.getCurrentItem(), not
     * position, so they match the texts only once the pager is on that page.
     */
    private void onSelect(int position) {
        if (user.radios != null && position < user.radios.size()) {
            user.selectedIndex = position;
            Radio radio = user.radios.get(position);
            title.setText(radio.title);
            summary.setText(radio.summary);
            updateStar();
            starText.setText(radio.collectionCount + "");
            goodText.setText(radio.dingCount + "");
            commentText.setText(radio.commentCount + "");
            playingCount.setText(radio.playingCount + "");
            shareText.setText(radio.shareCount + "");
            Radio playingRadio = FMPlayer.getPlayer().getCurrentRadio();
            if (playingRadio != null && playingRadio.radioId == radio.radioId && FMPlayer.getPlayer().isPlaying()) {
                // play state is applied by updatePlayButton below
            }
            updatePlayButton();
        }

    }

    @OnClick(R.id.follow)
    public void follow() {
        if (!FMService.getService().isLogin()) {
            onStatus("login", null);
        } else if (getData().isFollowing == 0) {
            FMService.getService().followUser(user.userId, new FMService.Callback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    user.isFollowing = 1;
                    updateFollow();
                }

                @Override
                public void onError(int code, String error) {
                    Toast.makeText(followWrap.getContext(), error, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            FMService.getService().unfollowUser(user.userId, new FMService.Callback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    user.isFollowing = 0;
                    updateFollow();
                }

                @Override
                public void onError(int code, String error) {
                    Toast.makeText(followWrap.getContext(), error, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        onStatus("click", v.getTag(R.id.data));
        onSelect(viewPager.getCurrentItem());
    }

    @Override
    public void bindModel(User data) {
        user = data;

        int count = 0;
        if (user.radios != null) {
            count = user.radios.size();
        }

        // Allocated once per holder and kept across rebinds; grown, keeping its views, for a user
        // with more radios.
        if (mImageViews == null) {
            mImageViews = new ImageView[10];
        }
        // Example: a pool of 10 bound to a user with 13 radios becomes length 13, keeping the
        // first 10 views, and the loop below fills the 3 null slots. A later user with 4 radios
        // keeps length 13.
        if (mImageViews.length < count) {
            mImageViews = Arrays.copyOf(mImageViews, count);
        }
        Context context = viewPager.getContext();
        Glide.with(context).load(user.avatar).placeholder(R.drawable.avatar).dontAnimate().into(avatar);

        // With no radios, the pool is left as it is and getCount gives the pager no pages.
        if (count > 0) {

            for (int i = 0; i < mImageViews.length; i++) {
                ImageView imageView = mImageViews[i];
                if (imageView == null) {
                    imageView = new ImageView(context);
                    mImageViews[i] = imageView;
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setOnClickListener(this);
                }
                // Slots beyond the user's radios keep their view but drop the previous user's
                // image. For example, 4 radios in a pool of 10 clears slots 4 to 9.
                if (i < count) {
                    Radio radio = user.radios.get(i);
                    radio.update();
                    imageView.setTag(R.id.data, user.radios.get(i));

                    getRequestManager().load(user.radios.get(i).image).placeholder(R.drawable.bg_loading_1).into(imageView);
                } else {
                    imageView.setImageBitmap(null);
                }
            }
        }
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(user.selectedIndex);
        userName.setText(user.name);

        // Called directly because setCurrentItem dispatches onPageSelected only when the page
        // actually changes. Rebinding at the same index would otherwise leave the previous user's
        // texts.
        onSelect(user.selectedIndex);
        updateFollow();

    }

    /**
     * Shows pause only when the player's current radio has the same radioId as this card's current
     * page and is playing. A paused or different radio shows play.
     */
    public void updatePlayButton() {
        Radio radio = FMPlayer.getPlayer().getCurrentRadio();
        Radio currentRadio = user.radios.get(viewPager.getCurrentItem());
        if (radio != null && radio.radioId == currentRadio.radioId && FMPlayer.getPlayer().isPlaying()) {
            play.setText(R.string.icon_pause);
        } else {
            play.setText(R.string.icon_play);
        }
    }


    @Override
    public int getLayout() {
        return R.layout.item_home;
    }

    @OnClick(R.id.avatar)
    public void onUserClick() {
        onStatus("user_info", user);
    }

    private void updateStar() {
        Radio radio = user.radios.get(viewPager.getCurrentItem());
        starText.setText(radio.collectionCount + "");

        // collect 1 marks a collected radio, drawn in the main colour; any other value is drawn
        // grey.
        if (radio.collect == 1) {
            starIcon.setTextColor(starIcon.getResources().getColor(R.color.main_color));
        } else {
            starIcon.setTextColor(starIcon.getResources().getColor(R.color.gray));
        }
    }

    @OnClick(R.id.star_button)
    public void onStar() {
        onStatus("collect", user.radios.get(viewPager.getCurrentItem()));
        final Radio radio = user.radios.get(viewPager.getCurrentItem());
        if (FMService.getService().isLogin()) {
            if (radio.collect == 1) {
                FMService.getService().uncollectRadio(radio.radioId, new FMService.Callback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        radio.collect = 0;
                        // The decrement stops at 0, so a count already at 0 stays 0 instead of
                        // showing -1.
                        if (radio.collectionCount > 0) {
                            radio.collectionCount--;
                        }

                        updateStar();
                        Toast.makeText(starIcon.getContext(), "成功取消收藏", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onError(int code, String error) {
                        Toast.makeText(goodIcon.getContext(), error, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                FMService.getService().collectRadio(radio.radioId, new FMService.Callback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        radio.collect = 1;
                        radio.collectionCount++;
                        updateStar();
                        Toast.makeText(starIcon.getContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int code, String error) {
                        Toast.makeText(goodIcon.getContext(), error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            onStatus("login", null);
        }
    }

    @OnClick(R.id.comment_button)
    public void onComment() {
        onStatus("comment", user.radios.get(viewPager.getCurrentItem()));
    }

    @OnClick(R.id.good_button)
    public void onGood() {
        onStatus("good", user.radios.get(viewPager.getCurrentItem()));
        final Radio radio = user.radios.get(viewPager.getCurrentItem());
        if (FMService.getService().isLogin()) {
            FMService.getService().dingRadio(radio.radioId, new FMService.Callback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    radio.dingCount++;
                    // The count shown is the current page's, which a swipe may have changed.
                    goodText.setText(user.radios.get(viewPager.getCurrentItem()).dingCount + "");
                }

                @Override
                public void onError(int code, String error) {
                    Toast.makeText(goodIcon.getContext(), error, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            onStatus("login", null);
        }
    }

    @OnClick(R.id.share_button)
    public void onShare() {
        onStatus("share", user.radios.get(viewPager.getCurrentItem()));
    }

    @OnClick(R.id.title)
    public void onTitle() {
        goDetail();
    }

    @OnClick(R.id.summary)
    public void onSummary() {
        goDetail();
    }

    private void goDetail() {
        onStatus("detail", user.radios.get(viewPager.getCurrentItem()));
    }

}
