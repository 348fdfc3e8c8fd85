/*
 * Base class for the app's screens, giving each one shared fonts, analytics, view binding and a
 * set of UI helpers. Calligraphy wraps the base context, and Umeng analytics page tracking starts
 * in onResume and ends in onPause. Each time content is set, ButterKnife binds the views and the
 * share item list is rebuilt. onPostCreate registers the share platforms on the shared controller,
 * and showShareDialog later loads it with a radio's content, opens the panel and reports
 * successful shares to FMService. The remaining helpers cover dialogs, the toolbar, login, the
 * keyboard and dp conversion.
 */
package com.talrira.mamafm.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talrira.mamafm.R;
import com.talrira.mamafm.model.Radio;
import com.talrira.mamafm.util.FMService;
import com.talrira.mamafm.util.FMUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {

    /**
     * Static and not final, so an assignment from any screen changes the page size for every
     * screen.
     */
    public static int PAGE_SIZE = 10;

    /**
     * onPostCreate configures this controller's platforms and handlers, and showShareDialog fills
     * its media before opening the share panel.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the default font to views inflated in
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the runtime class name, so each subclass is tracked as a separate page;
        // this start pairs with the end in onPause.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Called after each setContentView, so views are bound only once the layout exists, and
        // setting content again rebinds and rebuilds the share list.
        ButterKnife.bind(this);
        initShare();
    }

    /**
     * Indeterminate progress dialog with a fixed loading message, returned so the caller can
     * dismiss it when the work ends.
     */
    public MaterialDialog showLoading(String title) {
        return new MaterialDialog.Builder(this)
                .title(title)
                .content("加载中...")
                .progress(true, 0)
                .show();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Only these four platforms are offered on the share panel, though Sina and Tencent Weibo
        // handlers are also registered below.
        mController.getConfig()
                .setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE);
        // Listeners left on the config are cleared before the handlers are added.
        mController.getConfig().cleanListeners();
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, FMUtil.QQ_KEY,
                FMUtil.QQ_SECERT);
        qqSsoHandler.addToSocialSDK();
        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
        sinaSsoHandler.addToSocialSDK();
        TencentWBSsoHandler tencentWBSsoHandler = new TencentWBSsoHandler();
        tencentWBSsoHandler.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
                FMUtil.QQ_KEY, FMUtil.QQ_SECERT);
        qZoneSsoHandler.addToSocialSDK();

        UMWXHandler wxHandler = new UMWXHandler(this, FMUtil.WECHAT_KEY,
                FMUtil.WECHAT_SECERT);
        wxHandler.addToSocialSDK();
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, FMUtil.WECHAT_KEY,
                FMUtil.WECHAT_SECERT);
        // This second handler differs only by this flag, which makes it serve WEIXIN_CIRCLE
        // instead of WEIXIN.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    public void showDialog(String title, String message) {
        showDialog(title, message, null);
    }

    /**
     * With a null callback the button dismisses the dialog; otherwise it only runs the callback.
     */
    public void showDialog(String title, String message, final Runnable callback) {
        new AlertDialogWrapper.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface
                                                dialogInterface, int i) {
                        if (callback != null) {
                            callback.run();
                        } else {
                            dialogInterface.dismiss();
                        }
                    }
                })
                .show();
    }

    public void showShareDialog(final Radio radio) {
        // The share link is built from the radio id, so radio must be non-null; its title and
        // image fill the content for every platform.
        String url = "http://m.sharesite.example/fm/" + radio.radioId + ".html";

        // Each platform gets its own content object; only this one uses the summary as text, and
        // the others use the title.
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(radio.summary);
        weixinContent.setTitle(radio.title);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareImage(new UMImage(this, radio.image));
        mController.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(radio.title);
        circleMedia.setShareImage(new UMImage(this, radio.image));
        circleMedia.setTargetUrl(url);
        circleMedia.setShareContent(radio.title);
        mController.setShareMedia(circleMedia);

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTargetUrl(url);
        qqShareContent.setTitle(radio.title);
        qqShareContent.setShareImage(new UMImage(this, radio.image));
        qqShareContent.setShareContent(radio.title);
        mController.setShareMedia(qqShareContent);

        QZoneShareContent qZoneShareContent = new QZoneShareContent();
        qZoneShareContent.setShareImage(new UMImage(this, radio.image));
        qZoneShareContent.setTargetUrl(url);
        qZoneShareContent.setTitle(radio.title);
        qZoneShareContent.setShareContent(radio.title);
        mController.setShareMedia(qZoneShareContent);

        // Default text, the title plus the link, and the default image for any platform without
        // its own media set above.
        mController.setShareContent(radio.title + " " + url);
        mController.setShareImage(new UMImage(this, radio.image));

        mController.openShare(this, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int status, SocializeEntity socializeEntity) {
                // The keyboard is hidden whatever the status.
                closeKeyboard();
                // Only status 200 counts as success; any other status gives no toast and no report
                // to the service.
                if (status == 200) {
                    Toast.makeText(BaseActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    // Maps the platform to the numeric type sent to shareRadio, e.g. WEIXIN_CIRCLE
                    // gives 4 and QQ gives 6; an unlisted platform keeps 0.
                    int type = 0;
                    if (share_media == SHARE_MEDIA.WEIXIN) {
                        type = 1;
                    } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        type = 4;
                    } else if (share_media == SHARE_MEDIA.SINA) {
                        type = 2;
                    } else if (share_media == SHARE_MEDIA.QZONE) {
                        type = 3;
                    } else if (share_media == SHARE_MEDIA.QQ) {
                        type = 6;
                    } else if (share_media == SHARE_MEDIA.TENCENT) {
                        type = 5;
                    }
                    // Both callbacks are empty, so a failed report is ignored.
                    FMService.getService().shareRadio(radio.radioId, type, new FMService
                            .Callback<Object>() {
                        @Override
                        public void onSuccess(Object data) {

                        }

                        @Override
                        public void onError(int code, String error) {

                        }
                    });
                }
            }
        });
    }

    /**
     * The callback runs only on the positive button; the negative button has no handler. The shown
     * dialog is returned.
     */
    public MaterialDialog showComfirm(String title, String message, final Runnable callback) {
        return new MaterialDialog.Builder(this)
                .title(title)
                .content(message)
                .negativeText("取消")
                .positiveText("确定")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        if (callback != null) {
                            callback.run();
                        }
                    }
                }).show();
    }

    private void initShare() {
        // Clearing first stops repeated onContentChanged calls from piling up duplicates, so the
        // list always holds these four items in this order.
        shareItems.clear();

        ShareItem weiboItem = new ShareItem();
        weiboItem.icon = R.string.icon_weibo;
        shareItems.add(weiboItem);

        ShareItem wechatItem = new ShareItem();
        wechatItem.icon = R.string.icon_wechat;
        shareItems.add(wechatItem);

        ShareItem wechatTimelineItem = new ShareItem();
        wechatTimelineItem.icon = R.string.icon_wechat_timeline;
        shareItems.add(wechatTimelineItem);

        ShareItem qqWeiboItem = new ShareItem();
        qqWeiboItem.icon = R.string.icon_qq_weibo;
        shareItems.add(qqWeiboItem);
    }

    /**
     * Keeps the row's icon TextView so getView skips findViewById on recycled rows.
     */
    static class ViewHolder {
        TextView textView;
    }

    /**
     * Declared after initShare, but it is initialised with the instance, before any lifecycle
     * callback can call initShare.
     */
    private List<ShareItem> shareItems = new ArrayList<>();

    private class ShareAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;

        public ShareAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the activity's shareItems, so the count reflects whatever initShare last
            // built.
            return shareItems.size();
        }

        @Override
        public Object getItem(int i) {
            return shareItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            View view = convertView;
            ViewHolder viewHolder = null;

            // A new row is inflated only when there is none to recycle, and its holder is stored
            // in the view tag for reuse.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.item_share, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) view.findViewById(R.id.icon);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            ShareItem shareItem = shareItems.get(i);
            // icon holds a string resource id, so setText(int) shows that resource's text.
            viewHolder.textView.setText(shareItem.icon);
            return view;
        }
    }


    private class ShareItem {
        /**
         * String resource id for the item's label.
         */
        public int icon;
    }


    /**
     * Sets the toolbar up as the action bar, whose up button closes the screen, and shows the
     * title in the toolbar's own title view.
     */
    protected void setupToolbar(Toolbar toolbar, TextView titleView, String title) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because the toolbar was just set; the bar's own
        // title is turned off so only titleView shows text.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden finish, so the keyboard is hidden too.
                finish();
            }
        });
        titleView.setText(title);
    }

    public void showLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    public void closeKeyboard() {
        // Sets this window's soft-input mode to always hidden; the mode stays set on the window
        // afterwards.
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void finish() {
        // Every close path, the toolbar's up button included, hides the keyboard before the
        // activity finishes.
        closeKeyboard();
        super.finish();
    }

    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5; 10dp gives 15.5, so 15.
        return (int) (dpValue * scale + 0.5f);
    }
}
