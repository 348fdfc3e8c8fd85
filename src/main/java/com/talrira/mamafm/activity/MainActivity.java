/*
 * Home screen that switches between two tab fragments and opens the profile or login screen from a
 * floating button. It also shows the radio FMPlayer holds, with a spinning cover and a progress
 * arc. onResume reads the player's current radio and play state. While a radio plays, a Timer
 * posts a message every 200 ms to a Handler that refreshes the arc and swaps the cover when the
 * player has moved to another radio. onPause stops the animation and cancels that Timer, and the
 * back key exits only when pressed twice within two seconds.
 */
package com.talrira.mamafm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.lzyzsd.circleprogress.Utils;
import com.melnykov.fab.FloatingActionButton;
import com.talrira.mamafm.R;
import com.talrira.mamafm.fragment.ExplorerFragment;
import com.talrira.mamafm.fragment.HomeFragment;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.ui.CircleTransform;
import com.talrira.mamafm.ui.SeekArc;
import com.talrira.mamafm.util.FMPlayer;
import com.talrira.mamafm.util.FMService;
import com.talrira.mamafm.util.FMUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity{

    /**
     * Assigned in onCreate, so it refers to the most recently created MainActivity.
     */
    public static MainActivity mainactivity;

    @Bind(R.id.fab) FloatingActionButton button;
    @Bind(R.id.tab_home) TextView home;
    @Bind(R.id.tab_explore) TextView explore;
    @Bind(R.id.progressArc) SeekArc progressArc;
    @Bind(R.id.radio_image) ImageView radioImage;
    @Bind(R.id.playPauseBtn) TextView playButton;

    private Radio radio;
    /**
     * 0 selects the home tab and 1 the explore tab; changeTabContent shows the fragment for this
     * value, so the first onCreate shows home.
     */
    private int tab_index = 0;

    ExplorerFragment explorerFragment;
    HomeFragment homeFragment;

    Animation operatingAnim;
    private Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        changeTabContent();
        progressArc.setRoundedEdges(true);


        String userIcon = getResources().getString(R.string.icon_user);
        // The user icon is a string drawn into a bitmap with the icon font by textAsBitmap, at 25
        // dp converted to pixels by Utils.dp2px.
        button.setImageBitmap(textAsBitmap(userIcon, Utils.dp2px(getResources(), 25), 0xffffffff));

        //Animation init
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.circle);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        mainactivity = this;
    }

    @OnClick(R.id.tab_home)
    public void onTabHomeClick(){
        // Clicking the tab that is already selected does nothing, so its fragment is not replaced
        // again.
        if(tab_index != 0) {
            tab_index = 0;
            home.setTextColor(getResources().getColor(R.color.main_color));
            explore.setTextColor(getResources().getColor(R.color.default_color));
            changeTabContent();
        }
    }

    @OnClick(R.id.tab_explore)
    public void onTabExploreClick(){
        if(tab_index != 1) {
            tab_index = 1;
            explore.setTextColor(getResources().getColor(R.color.main_color));
            home.setTextColor(getResources().getColor(R.color.default_color));
            changeTabContent();
        }
    }

    @OnClick(R.id.fab)
    public void gotoUserProfile(){
        // A logged-in user goes to the profile screen with the current user as the "user" extra;
        // otherwise the login screen opens.
        if(FMService.getService().isLogin()){
            Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
            intent.putExtra("user", FMService.getService().getCurrentUser());
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.play_wrap)
    public void playOrPause(){
        // With no known radio the click is ignored. Otherwise playback starts only if nothing is
        // playing, so a tap during playback does not restart it, and the detail screen opens with
        // request code 10000.
        if(radio != null){
            FMUtil.getUtil().setPlayList(null);
            if(!FMPlayer.getPlayer().isPlaying())
                FMPlayer.getPlayer().play(radio);
            Intent intent = new Intent(this, RadioDetailActivity.class);
            intent.putExtra("radio", radio);
            startActivityForResult(intent, 10000);
            FMUtil.getUtil().setPlayList(null);
            FMUtil.getUtil().setLoadMoreListener(null);


        }
    }

    private void changeTabContent(){
        Fragment fragment = null;
        // Each fragment is created on first use and kept in its field, so returning to a tab
        // reuses the same instance in the replace transaction.
        if(tab_index == 0){
            if(homeFragment == null){
                homeFragment = new HomeFragment();
            }
            fragment = homeFragment;
        }
        else if(tab_index == 1){
            if(explorerFragment == null){
                explorerFragment = new ExplorerFragment();
            }
            fragment = explorerFragment;
        }

        if(fragment != null){
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment).commit();
        }
    }


    public Bitmap textAsBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint();

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf");
        paint.setTypeface(typeFace);

        // ascent is negative, so its negation is the distance from the top of the bitmap to the
        // baseline. Adding 0.5f before the int cast rounds, so a measured width of 24.6 becomes
        // 25.
        float baseline = -paint.ascent();
        int width = (int) (paint.measureText(text) + 0.5f);
        int height = (int) (baseline + paint.descent() + 0.5f);

        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateRadioInfo();
    }

    /**
     * 加载广播信息
     */
    private void loadRadioInfo() {
        if(radio == null)
            radioImage.setImageResource(R.mipmap.ic_app_launcher);
        Glide.with(this).load(radio.image)
                .placeholder(R.drawable.bg_round_loading)
                .transform(new CircleTransform(this))
                .into(radioImage);
    }

    public void updateRadioInfo(){
        Radio lastRadio = FMPlayer.getPlayer().getCurrentRadio();
        // The cover is reloaded only when the player's radio has a different radioId from the one
        // shown, so repeated resumes do not reload the same image.
        if(lastRadio != null && (radio == null || radio.radioId != lastRadio.radioId)){
            radio = lastRadio;
            loadRadioInfo();
        }
        if(FMPlayer.getPlayer().isPlaying())
            playButton.setText(R.string.icon_pause);
        else
            playButton.setText(R.string.icon_play);
        if(radio != null){
            if(FMPlayer.getPlayer().isPlaying()) {
                radioImage.startAnimation(operatingAnim);
                // The TimerTask runs on the Timer's own thread, so it only posts a message. The
                // Handler, created with the activity on the main thread, does the view updates.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        sendUpdateProgress();
                    }
                }, 200, 200);
            }
        }
    }

    private void sendUpdateProgress(){
        Message message = new Message();
        handler.sendMessage(message);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        }
    };

    private void updateProgress(){
        // Multiplying by 100L makes the arithmetic long, so position times 100 cannot overflow
        // int. For example, position 30000 of duration 120000 gives 25.
        progressArc.setProgress((int)(100L * FMPlayer.getPlayer().getCurrentPosition() / FMPlayer.getPlayer().getDuration()));
        Radio lastRadio = FMPlayer.getPlayer().getCurrentRadio();
        // Checking the radio here lets the cover follow a change of radio during playback without
        // waiting for the next resume.
        if(lastRadio != null && (radio == null || radio.radioId != lastRadio.radioId)){
            radio = lastRadio;
            loadRadioInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        radioImage.clearAnimation();
        // Cancelling and nulling the timer stops the 200 ms updates while the activity is not in
        // the foreground.
        if(timer != null){
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private long exitTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK，同时没有重复
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A first back press, or one more than 2000 ms after the last recorded press, only
            // shows a toast and records the time. A press within that window, say 1500 ms later,
            // finishes the activity and ends the process with System.exit.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
