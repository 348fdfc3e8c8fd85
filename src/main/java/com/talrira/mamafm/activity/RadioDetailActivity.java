/*
 * Shows one radio item with its round cover, blurred background, author, counts and HTML
 * description, and drives its playback through the shared FMPlayer. The Radio arrives in the
 * intent and is drawn by setup. loadInfo then replaces it with a fuller copy from FMService and
 * draws it again. While this item plays, a Timer posts to a main-thread Handler every 200 ms to
 * move the progress arc. Scrolling the WebView slides the header up, morphs the logo toward the
 * small icon, fades the title in and fades the bottom bar out.
 */
package com.talrira.mamafm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.lzyzsd.circleprogress.Utils;
import com.nineoldandroids.view.ViewHelper;
import com.talrira.mamafm.R;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.ui.AlphaForegroundColorSpan;
import com.talrira.mamafm.ui.CircleTransform;
import com.talrira.mamafm.ui.SeekArc;
import com.talrira.mamafm.util.FMPlayer;
import com.talrira.mamafm.util.FMService;
import com.talrira.mamafm.util.FMUtil;

import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class RadioDetailActivity extends BaseActivity {
    @Bind(R.id.radio_image) ImageView imageView;
    @Bind(R.id.cover) ImageView bgImage;
    @Bind(R.id.avatar) ImageView avatar;
    @Bind(R.id.logo)  View mHeaderLogo;
    @Bind(R.id.name)  TextView userName;
    @Bind(R.id.radio_count_text)  TextView fmCount;
    @Bind(R.id.web)  ObservableWebView webView;
    @Bind(R.id.title) TextView title;
    @Bind(R.id.icon)  ImageView icon;
    @Bind(R.id.header) View mHeader;
    @Bind(R.id.playing_count) TextView playCount;
    @Bind(R.id.star_text) TextView starCount;
    @Bind(R.id.star) TextView starIcon;
    @Bind(R.id.comment_text) TextView commentCount;
    @Bind(R.id.good_text) TextView goodCount;
    @Bind(R.id.share_text) TextView shareCount;
    @Bind(R.id.progressArc) SeekArc arc;
    @Bind(R.id.bottom) View bottom;
    @Bind(R.id.playButton) TextView playButton;
    @Bind(R.id.pre) TextView pre;
    @Bind(R.id.next) TextView next;
    @Bind(R.id.follow) View follow;
    @Bind(R.id.follow_text) TextView follow_text;

    /**
     * Header geometry in pixels, fixed once in onCreate from the screen width; the worked numbers
     * are at the computation below.
     */
    private int mMinHeaderHeight;
    private int mHeaderHeight;
    private int mMinHeaderTranslation;
    /**
     * Holds the radio title. setTitleAlpha recolours it through mAlphaForegroundColorSpan on every
     * scroll.
     */
    private SpannableString mSpannableString;
    private AlphaForegroundColorSpan mAlphaForegroundColorSpan;
    private Radio radio;
    private DisplayMetrics dm;
    /**
     * Eases the logo's shrink toward the icon, so the motion starts and ends slowly as the header
     * collapses.
     */
    private static AccelerateDecelerateInterpolator sSmoothInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Scratch rectangles that interpolate fills on every scroll event instead of allocating new
     * ones.
     */
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();
    /**
     * Spin animation from R.anim.circle with a linear interpolator. It runs on the round cover
     * only while this radio is playing.
     */
    Animation operatingAnim;
/**
 * Non-null only while progress polling runs. Every stop path cancels, purges and nulls it, so a
 * new Timer is only created after the old one is gone.
 */
private Timer timer;
    /**
     * Stays true until this screen first calls play(radio). After that, the play button resumes
     * with start() instead of restarting the item.
     */
    private boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Example: 1080 px wide at density 3. Then 10 dp is 30 px, so mMinHeaderHeight is 1050,
        // mHeaderHeight is 180 + 1080 = 1260, and mMinHeaderTranslation is -1050 + 180 = -870. The
        // header can therefore slide up by at most 870 px, leaving 60 dp of it visible.
        mMinHeaderHeight = dm.widthPixels - (int)Utils.dp2px(getResources(), 10);
        mHeaderHeight = (int)Utils.dp2px(getResources(), 60) + dm.widthPixels;
        mMinHeaderTranslation = -mMinHeaderHeight + (int)Utils.dp2px(getResources(), 60);

        // Empty placeholder so setTitleAlpha has a string to span before setup replaces it with
        // the real title.
        mSpannableString = new SpannableString("");
        mAlphaForegroundColorSpan = new AlphaForegroundColorSpan(0xffffffff);

        // The @Bind fields are first used after this call, so the layout must be set before the
        // WebView, header and arc are touched.
        setContentView(R.layout.activity_radio_detail);

        // May be null if the extra is absent; setup and loadInfo both return early in that case.
        radio = (Radio) getIntent().getSerializableExtra("radio");

        webView.setWebViewClient(new myWebClient());
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);

        // The callback ignores its scroll arguments. onScroll reads getScrollY from the WebView
        // itself, and its int parameters are passed as zeros.
        webView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                RadioDetailActivity.this.onScroll(webView,0,0,0,0);
            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });

        // A software layer is used for the header only on API level 19; other levels keep the
        // default layer type.
        if (Build.VERSION.SDK_INT == 19) {
            mHeader.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // 加载动画
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.circle);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        arc.setProgress(0);
        setup();
        loadInfo();

        // If this same radio is already playing when the screen opens, the spin, the polling timer
        // and the pause icon are restored. first stays true here, so the next resume through
        // onPlayOrPause goes through play(radio).
        Radio currentRadio = FMPlayer.getPlayer().getCurrentRadio();
        if (currentRadio != null && FMPlayer.getPlayer().isPlaying() && currentRadio.radioId == radio.radioId) {
            imageView.startAnimation(operatingAnim);
            timer = new Timer();
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   sendUpdateProgress();
                               }
                           },
                    200,
                    200);
            playButton.setText(R.string.icon_pause);
        }

        updatePlayStatus();
    }

    /**
     * Shows both the previous and next buttons unconditionally. It is called on open and after the
     * first play.
     */
    void updatePlayStatus() {
        pre.setVisibility(View.VISIBLE);
        next.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.pre)
    void onPre(){
        // With an FMUtil playlist, the neighbour is computed relative to this screen's radio. A
        // null result shows the first-item dialog. Otherwise the neighbour is played, the playlist
        // is handed to the player and this screen is swapped for one showing the neighbour.
        if (FMUtil.getUtil().getPlayList() != null) {
            Radio pre = FMUtil.getUtil().pre(radio);
            if (pre == null) {
                showDialog("提示", "这是第一作品,无上一部作品.");
            } else {
                FMPlayer.getPlayer().play(pre);
                FMPlayer.getPlayer().setPlayList(FMUtil.getUtil().getPlayList());
                Intent intent = new Intent(this, RadioDetailActivity.class);
                intent.putExtra("radio", pre);
                this.startActivity(intent);
                // Finishing after starting the replacement keeps a single detail screen for the
                // whole sequence instead of stacking one per step.
                this.finish();
            }
        } else {
            // Without a playlist, the player steps itself. The screen is replaced only if the
            // player's current radio actually changed to a different id.
            FMPlayer.getPlayer().pre();
            Radio r = FMPlayer.getPlayer().getCurrentRadio();
            if (r != null && r.radioId != radio.radioId) {
                Intent intent = new Intent(this, RadioDetailActivity.class);
                intent.putExtra("radio", r);
                this.startActivity(intent);
                this.finish();
            }
        }
    }

    @OnClick(R.id.next)
    void onNext(){
        // Mirrors onPre, using next(radio) and the last-item dialog instead.
        if (FMUtil.getUtil().getPlayList() != null) {
            Radio next = FMUtil.getUtil().next(radio);
            if (next == null) {
                showDialog("提示", "这是最后一部作品,无下一部作品.");
            } else {
                FMPlayer.getPlayer().play(next);
                FMPlayer.getPlayer().setPlayList(FMUtil.getUtil().getPlayList());
                Intent intent = new Intent(this, RadioDetailActivity.class);
                intent.putExtra("radio", next);
                this.startActivity(intent);
                this.finish();
            }
        } else {
            FMPlayer.getPlayer().next();
            Radio r = FMPlayer.getPlayer().getCurrentRadio();
            if (r != null && r.radioId != radio.radioId) {
                Intent intent = new Intent(this, RadioDetailActivity.class);
                intent.putExtra("radio", r);
                this.startActivity(intent);
                this.finish();
            }
        }
    }

    @OnClick(R.id.avatar)
    void onAvatar() {
        gotoUser();
    }

    @OnClick(R.id.name)
    void onName() {
        gotoUser();
    }

    /**
     * Does nothing when the radio or its author is missing, so a tap on the avatar or name before
     * data arrives is ignored.
     */
    private void gotoUser() {
        if (radio != null && radio.user != null) {
            Intent intent = new Intent(this, UserDetailActivity.class);
            intent.putExtra("user", radio.user);
            this.startActivity(intent);
        }
    }

    @OnClick(R.id.back)
    void onBack() {
        this.finish();
    }

    @OnClick(R.id.logo)
    void onClickCover() {
        onPlayOrPause();
    }

    @OnClick(R.id.playButton)
    void onPlayOrPause() {
        Radio currentRadio = FMPlayer.getPlayer().getCurrentRadio();
        if (currentRadio != null && FMPlayer.getPlayer().isPlaying() && currentRadio.radioId == radio.radioId) {
            imageView.clearAnimation();
            FMPlayer.getPlayer().pause();
            // Stopping the timer with the pause keeps the arc from polling a paused player.
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            playButton.setText(R.string.icon_play);
        } else {
            // When this screen takes over from a different radio or from nothing, the player
            // receives FMUtil's playlist so pre and next can step through it.
            if (currentRadio == null || currentRadio.radioId != radio.radioId) {
                if (FMUtil.getUtil().getPlayList() != null) {
                    FMPlayer.getPlayer().setPlayList(FMUtil.getUtil().getPlayList());
                }
            }
            imageView.startAnimation(operatingAnim);
            // The first press loads this radio with play(radio); later presses resume the paused
            // stream with start().
            if (first) {
                FMPlayer.getPlayer().play(radio);
                first = false;
                updatePlayStatus();
            } else {
                FMPlayer.getPlayer().start();
            }
            // Polls progress every 200 ms after a 200 ms delay. The old timer was cleared on the
            // pause path or was never created.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   sendUpdateProgress();
                               }
                           },
                    200,
                    200);
            playButton.setText(R.string.icon_pause);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops polling so no more messages reach the handler after the screen is gone.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Runs on the Timer's background thread. It only posts a message, so the view updates happen
     * on the handler's thread.
     */
    private void sendUpdateProgress() {
        Message message = new Message();
        handler.sendMessage(message);
    }

    /**
     * Created during field initialisation, so it is bound to the looper of the thread constructing
     * the activity. It treats every message the same way, as a progress refresh.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        }
    };

    /**
     * Progress is a 0–100 percentage. Example: position 30000 ms of a 120000 ms duration gives 100
     * × 30000 / 120000 = 25. The 100L keeps the multiplication in long arithmetic so long
     * positions do not overflow an int.
     */
    private void updateProgress() {
        Radio currentRadio = FMPlayer.getPlayer().getCurrentRadio();
        if (currentRadio != null && currentRadio.radioId == radio.radioId) {
            int progress = (int)(100L * FMPlayer.getPlayer().getCurrentPosition() / FMPlayer.getPlayer().getDuration());
            arc.setProgress(progress);
        } else {
            // Once the player has moved to another radio or to none, this screen stops polling and
            // resets the arc, the spin and the play icon.
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            arc.setProgress(0);
            imageView.clearAnimation();
            playButton.setText(R.string.icon_play);
        }
    }

    private void setup() {
        // Skips work once the activity is finishing or destroyed, for example when loadInfo's
        // callback arrives late. isDestroyed is only checked on API 17 and above, where it exists.
        if (isFinishing() || Build.VERSION.SDK_INT >= 17 && isDestroyed() || radio == null) return;

        mSpannableString = new SpannableString(radio.title);

        // The same image is loaded twice: cropped to a circle for the cover and blurred for the
        // background.
        Glide.with(this).load(radio.image).placeholder(R.drawable.bg_round_loading).transform(new CircleTransform(this)).into(imageView);
        Glide.with(this).load(radio.image).bitmapTransform(new BlurTransformation(this)).placeholder(R.drawable.bg_loading_1).into(bgImage);

        playCount.setText(""+radio.playingCount);
        commentCount.setText(""+radio.commentCount);
        goodCount.setText(""+radio.dingCount);
        shareCount.setText(""+radio.shareCount);

        if (radio.user != null) {
            userName.setText(radio.user.name);
            Glide.with(this).load(radio.user.avatar).placeholder(R.drawable.avatar).dontAnimate().into(avatar);
            // The author's work count followed by a fixed suffix.
            fmCount.setText(radio.user.fmcount + "作品");
        }

        // The description is loaded only when non-empty, wrapped by getContent with a fixed base
        // URL so relative links and images resolve against it.
        if (radio.content != null && radio.content.length() > 0) {
            webView.loadDataWithBaseURL("http://radio.example/", getContent(radio.title, radio.content), "text/html", "utf-8", "http://radio.example/");
        }
        updateStar();
updateFollow();
    }

    /**
     * Leaves the button untouched when there is no author. isFollowing 0 means not following; any
     * other value is treated as following.
     */
    private void updateFollow() {
        if (radio.user != null) {
            if (radio.user.isFollowing == 0) {
                follow.setBackgroundResource(R.drawable.bg_button_care);
                follow_text.setText("关注");
            } else {
                follow.setBackgroundResource(R.drawable.bg_item_lucency);
                follow_text.setText("取消关注");
            }
        }
    }

    private void updateStar() {
        starCount.setText(""+radio.collectionCount);
        // Only collect == 1 shows the highlight colour; every other value shows white.
        if (radio.collect == 1) {
            starIcon.setTextColor(this.getResources().getColor(R.color.main_color));
        } else {
            starIcon.setTextColor(0xFFFFFFFF);
        }
    }

    @OnClick(R.id.follow)
    void onFollow() {
        // Requires a login. The local isFollowing flag and the button change only after the server
        // reports success; on error, a toast is shown and the state is kept.
        if (!FMService.getService().isLogin()) {
            showLogin();
        } else {
            if (radio.user != null) {
                if (radio.user.isFollowing == 0) {
                    FMService.getService().followUser(radio.user.userId, new FMService.Callback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            radio.user.isFollowing = 1;
                            updateFollow();
                        }

                        @Override
                        public void onError(int code, String error) {
                            Toast.makeText(RadioDetailActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    FMService.getService().unfollowUser(radio.user.userId, new FMService.Callback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            radio.user.isFollowing = 0;
                            updateFollow();
                        }

                        @Override
                        public void onError(int code, String error) {
                            Toast.makeText(RadioDetailActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    // 顶部留出与头部等高的空白, 正文至少占满一屏
    public String getContent(String title, String content) {
        // Builds the page shown under the header. The first div is a blank spacer as tall as the
        // header in CSS pixels (1260 / 3 = 420 in the onCreate example), so the text starts below
        // the header. The title is HTML-escaped. The content is inserted as HTML. The last div is
        // at least one screen tall, so the page can always scroll far enough to collapse the
        // header.
        return "<html><meta charset=\"utf-8\"/><meta " +
                "content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0;\" " +
                "name=\"viewport\" /><style>img{width:100%;height:auto;}</style></head><body>" +
                "<div style=\"width:100%;height:" + (int)(mHeaderHeight/dm.density) + "px;\"></div>" +
                "<div>" + TextUtils.htmlEncode(String.valueOf(title)) + "</div>" +
                "<div style=\"min-height:" + (dm.heightPixels/dm.density) + "px;\">" + content +
                "</div></body></html>";
    }

    private void loadInfo() {
        if (radio == null) return;

        FMService.getService().getRadioInfo(radio.radioId, new FMService.Callback<Radio>() {
            @Override
            public void onSuccess(Radio data) {
                if (data != null) {
                    // The fetched copy takes the id from the intent's radio, so the playing checks
                    // that compare radioId keep matching.
                    data.radioId = radio.radioId;
                    radio = data;
                    setup();
                }
            }

            @Override
            public void onError(int code, String error) {
                Log.d("TEST", "错误");
            }
        });
    }

    public class myWebClient extends WebViewClient{
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every clicked link in this same WebView and returns true, so navigation stays
            // inside the screen.
            view.loadUrl(url);
            return true;
        }


    }

    /**
     * Example with mMinHeaderTranslation −870: at scrollY 435, the header moves −435 and ratio is
     * 0.5; the title alpha is clamp(2.5 − 4) = 0 and the bottom alpha is 0.5. At scrollY 1000, the
     * header stops at −870 and ratio is 1, so the title is fully shown and the bottom bar is
     * hidden.
     */
    public void onScroll(WebView view, int x, int y, int oldx, int oldy) {
        mHeader.setTranslationY(Math.max(-view.getScrollY(), mMinHeaderTranslation));
                    float ratio = clamp(mHeader.getTranslationY() / mMinHeaderTranslation, 0f, 1f);
                    interpolate(mHeaderLogo, getActionBarIconView(), sSmoothInterpolator.getInterpolation(ratio));
                    // The title fades in only over the last fifth of the collapse: ratio 0.8 gives
                    // 0, 0.9 gives 0.5 and 1 gives 1.
                    setTitleAlpha(clamp(5.0F * ratio - 4.0F, 0.0F, 1.0F));
        setViewAlpha(1.0F - ratio);
    }

    /**
     * Returns value limited to the range from the second argument up to the third. clamp(1.4, 0,
     * 1) gives 1, and clamp(−0.2, 0, 1) gives 0.
     */
    public static float clamp(float value, float max, float min) {
        return Math.max(Math.min(value, min), max);
    }

    private void interpolate(View view1, View view2, float interpolation) {
        getOnScreenRect(mRect1, view1);
        getOnScreenRect(mRect2, view2);

        // Scales and moves view1 toward view2 by the interpolation fraction. Example: widths 200
        // and 50 at interpolation 0.5 give scaleX 1 + 0.5 × (0.25 − 1) = 0.625. The translations
        // are the distance between the two centres times the fraction.
        float scaleX = 1.0F + interpolation * (mRect2.width() / mRect1.width() - 1.0F);
        float scaleY = 1.0F + interpolation * (mRect2.height() / mRect1.height() - 1.0F);
        float translationX = 0.5F * (interpolation * (mRect2.left + mRect2.right - mRect1.left - mRect1.right));
        float translationY = 0.5F * (interpolation * (mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom));

        ViewHelper.setTranslationX(view1, translationX);
        // Subtracts the header's own translation so the logo's on-screen position follows the
        // interpolation rather than the header's slide.
        ViewHelper.setTranslationY(view1, translationY - ViewHelper.getTranslationY(mHeader));
        ViewHelper.setScaleX(view1, scaleX);
        ViewHelper.setScaleY(view1, scaleY);
    }

    private RectF getOnScreenRect(RectF rect, View view) {
        // Uses the layout position relative to each view's parent, not absolute screen
        // coordinates.
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    private void setTitleAlpha(float alpha) {
        mAlphaForegroundColorSpan.setAlpha(alpha);
        // Re-applying the span across the whole title and setting the text again makes the
        // TextView redraw with the new alpha.
        mSpannableString.setSpan(this.mAlphaForegroundColorSpan, 0, this.mSpannableString.length(), 33);
        this.title.setText(mSpannableString);
    }

    private void setViewAlpha(float alpha) {
        // Keeps alpha within 0..1 even if a caller passes a value outside that range.
        if (alpha < 0.0F)
            alpha = 0.0F;

        if (alpha > 1.0F)
            alpha = 1.0F;

        this.bottom.setAlpha(alpha);
    }

    /**
     * The small header icon that the logo morphs into as the header collapses.
     */
    private ImageView getActionBarIconView() {
        return this.icon;
    }

    @OnClick(R.id.star_button)
    public void onStar() {
        if (FMService.getService().isLogin()) {
            // Toggles the collection on the server. Local state and the star colour change only
            // after success.
            if (radio.collect == 1) {
                FMService.getService().uncollectRadio(radio.radioId, new FMService.Callback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        radio.collect = 0;
                        // Decrements only a positive count, so the displayed total never drops
                        // below zero.
                        if (radio.collectionCount > 0) {
                            radio.collectionCount--;
                        }
                        updateStar();
                        Toast.makeText(starIcon.getContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int code, String error) {
                        Toast.makeText(RadioDetailActivity.this, error, Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(RadioDetailActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            showLogin();
        }
    }

    @OnClick(R.id.comment_button)
    public void onComment() {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("radio", radio);
        this.startActivity(intent);
    }

    @OnClick(R.id.good_button)
    public void onGood() {
        if (FMService.getService().isLogin()) {
            // Optimistic update: the count is raised before the request and lowered again if the
            // server reports an error.
            radio.dingCount++;
            goodCount.setText("" + radio.dingCount);
            FMService.getService().dingRadio(radio.radioId, new FMService.Callback<Object>() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onError(int code, String error) {
                    Toast.makeText(RadioDetailActivity.this, error, Toast.LENGTH_SHORT).show();
                    radio.dingCount--;
                    goodCount.setText("" + radio.dingCount);
                }
            });
        } else {
            showLogin();
        }
    }

    @OnClick(R.id.share_button)
    public void onShare() {
        // Passes the current radio, which may be the fuller copy fetched by loadInfo.
        showShareDialog(radio);
    }
}
