/*
 * Profile screen that shows the signed-in user's name, phone, description and avatar, and lets the
 * user replace the avatar or edit the description. onCreate draws the cached current user at once
 * and again after getProfile answers. Tapping the portrait opens a two-cell grid dialog that
 * launches the camera (request 2) or the gallery (request 1). onActivityResult turns the result
 * into a bitmap for setPicToView, which uploads it, saves the returned URL with updateProfile and
 * refetches the profile. The description editor returns under request 7 and is saved the same way,
 * with the user field supplying the other profile values each update resends.
 */
package com.talrira.mamafm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.talrira.mamafm.R;
import com.talrira.mamafm.imageresizer.ImageResizer;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.util.FMService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PersonalData extends BaseActivity{
    @Bind(R.id.avatar)
    ImageView avatar;
    @Bind(R.id.username)
    TextView username;
    @Bind(R.id.phone)
    TextView phone;
    @Bind(R.id.description)
    TextView description;
    @Bind(R.id.right_1)
    TextView right_1;
    @Bind(R.id.right_3)
    TextView right_3;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView title;

    /**
     * Profile whose name, description and avatar are resent on every updateProfile call, so
     * changing one value sends the other two as they stand here.
     */
    private User user;

    /**
     * Backing list for CameraAdapter; its order fixes the grid positions that onItemClick maps to
     * camera (0) and gallery (1).
     */
    private List<ShareItem> shareItems = new ArrayList<ShareItem>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        // Filled before any portrait tap can build the dialog that reads it.
        initShare();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        title.setText("个人资料");
        // right_1 and right_3 share one Animation, and setFillAfter(true) keeps them in the final
        // transformed state instead of snapping back.
        Animation mAnimationRight = AnimationUtils.loadAnimation(this, R.anim.rotation_mirror);
        mAnimationRight.setFillAfter(true);
        right_1.setAnimation(mAnimationRight);
        right_3.setAnimation(mAnimationRight);

        // Draws the cached user first; the getProfile callback ignores its argument and redraws
        // from whatever getCurrentUser holds by then, and errors leave the first drawing in place.
        updateInfo();
        FMService.getService().getProfile(new FMService.Callback<User>() {
            @Override
            public void onSuccess(User data) {
                updateInfo();
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    /**
     * Rereads the service's current user into the user field, replacing any profile stored by an
     * earlier callback, then fills the views; an empty description shows a prompt string instead.
     */
    void updateInfo(){
        user = FMService.getService().getCurrentUser();
        this.username.setText(user.name);
        this.phone.setText(user.phone);
        if(user.description.equals("")){
            this.description.setText("你还没写个人介绍哦Y(^_^)Y");
        }else{
            this.description.setText(user.description);
        }
        // A null or empty URL shows the bundled default; otherwise Glide loads the URL with the
        // default as placeholder, and dontAnimate swaps the image in without a transition.
        if(user.avatar != null && user.avatar.length() != 0){
            Glide.with(this)
                    .load(user.avatar)
                    .placeholder(R.drawable.avatar)
                    .dontAnimate()
                    .into(this.avatar);
        }else{
            this.avatar.setImageResource(R.drawable.avatar);
        }

    }
    @OnClick(R.id.hesd_portrait)
    void hesdPortrait(){
        // GridHolder(2) lays the two share items side by side, and the dialog width is 200 dp
        // converted through dip2px.
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new GridHolder(2))
                .setAdapter(new CameraAdapter(this))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // Closed before the chosen intent starts, so the dialog is not left behind
                        // when the user returns.
                        dialog.dismiss();
                        switch (position){
                            case 0:
                                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // No output Uri is given, so onActivityResult can only read the
                                // small bitmap the camera places in the "data" extra.
                                startActivityForResult(openCameraIntent, 2);
                                break;
                            case 1:
                                // Request code 1; the picked image comes back as a content Uri
                                // from data.getData().
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent, 1);
                                break;
                            // Reached only if shareItems holds more than two entries.
                            default:
                                showDialog("提示","意外错误");
                        }
                    }
                })
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setContentWidth(dip2px(200))
                .create();
        dialog.show();
    }

    /**
     * Feeds the dialog grid from shareItems, reusing rows through a ViewHolder stored as each row
     * view's tag.
     */
    private class CameraAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;

        public CameraAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return shareItems.size();
        }

        @Override
        public Object getItem(int position) {
            return shareItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder;
            if(view == null) {
                view = layoutInflater.inflate(R.layout.item_share, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iconView = (TextView) view.findViewById(R.id.icon);
                viewHolder.labelView = (TextView) view.findViewById(R.id.icon1);
                // The 50sp size is set once at inflation, and recycled rows keep it because only
                // text is rebound below.
                viewHolder.iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            ShareItem item = shareItems.get(position);
            // item.icon is a string resource id, so setText(int) looks the text up in resources
            // rather than printing the number.
            viewHolder.iconView.setText(item.icon);
            viewHolder.labelView.setText(item.text);
            return view;
        }
    }

    static class ViewHolder {
        TextView iconView;
        TextView labelView;
    }
    private void initShare() {
        // Clearing first means a second call rebuilds exactly two items instead of appending
        // duplicates.
        shareItems.clear();

        ShareItem cameraItem = new ShareItem();
        cameraItem.icon = R.string.icon_camera;
        cameraItem.text = "拍照";
        shareItems.add(cameraItem);

        ShareItem galleryItem = new ShareItem();
        galleryItem.icon = R.string.icon_photo;
        galleryItem.text = "相册";
        shareItems.add(galleryItem);
    }

    private class ShareItem {
        public int icon;
        public String text;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes the screen; the item is still passed to super.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera case is checked before the null test on data, so a missing Intent or extras
        // throws inside the try, is only printed, and no upload starts.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {//调用相机拍照
            try {
                Bitmap bitmap = (Bitmap)data.getExtras().get("data");
                setPicToView(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 1://相册选择
                        Uri imageUri = data.getData();
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                            setPicToView(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5://更改用户名
                        // Only the displayed name changes here; nothing is sent to the service and
                        // user keeps its previous name.
                        String backimformation = data.getExtras().getString("back");
                        this.username.setText(backimformation);
                        break;
                    case 7://更改个人简介
                        // The text is shown before saving, and the save reuses the current name
                        // and avatar from user, so only the description changes on the server.
                        backimformation = data.getExtras().getString("back");
                        this.description.setText(backimformation);
                        // The loading dialog is dismissed on either outcome of updateProfile.
                        final Dialog dialog = showLoading("更新中...");
                        FMService.getService().updateProfile(this.user.name,backimformation,this.user.avatar, new FMService.Callback<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                // The refreshed profile becomes this screen's user, so a later
                                // avatar save and the editor keep the new description.
                                FMService.getService().getProfile(new FMService.Callback<User>() {
                                    @Override
                                    public void onSuccess(User data) {
                                        user = data;
                                    }

                                    @Override
                                    public void onError(int code, String error) {

                                    }
                                });
                                // Dismissed as soon as the refetch starts, not when it answers, so
                                // user can briefly still hold the previous profile.
                                dialog.dismiss();
                            }

                            @Override
                            public void onError(int code, String error) {
                                dialog.dismiss();
                                showDialog("提示", error);
                            }

                        });
                        break;
                    default:
                        // Any other request code that returns RESULT_OK with data shows this
                        // generic failure message.
                        showDialog("提示", "操作失败请检查网络以后重试");
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void setPicToView(Bitmap photo) {
        // Null bitmaps are ignored; others go through ImageResizer.resize with a 200 by 200 bound
        // before upload, whether they came from the camera or the gallery.
        if(photo!=null){
            Bitmap usrImg = ImageResizer.resize(photo, 200, 200);
            final Dialog dialog = showLoading("上传中...");
            FMService.getService().uploadImage(usrImg, new FMService.Callback<String>() {
                @Override
                public void onSuccess(final String data) {
                    // The uploaded URL is shown at once, before the profile save, so the new
                    // picture appears even if updateProfile later fails.
                    Glide.with(PersonalData.this)
                            .load(data)
                            .dontAnimate()
                            .into(avatar);
                    // Saves the URL as the avatar while keeping name and description from user;
                    // the loading dialog closes only at the end of the chain or at the first
                    // failure of upload, save or refetch.
                    FMService.getService().updateProfile(user.name,user.description,data, new FMService.Callback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            FMService.getService().getProfile(new FMService.Callback<User>() {
                                @Override
                                public void onSuccess(User data) {
                                    // user is set from the refetch, but updateInfo right after
                                    // replaces it with getCurrentUser and redraws from that.
                                    user = data;
                                    dialog.dismiss();
                                    updateInfo();
                                    Toast.makeText(PersonalData.this,"上传成功", Toast.LENGTH_SHORT).show();
                                }
                                @Override
                                public void onError(int code, String error) {
                                    dialog.dismiss();
                                    showDialog("提示", error);
                                }
                            });
                        }
                        @Override
                        public void onError(int code, String error) {
                            dialog.dismiss();
                            showDialog("提示", error);
                        }

                    });

                }
                @Override
                public void onError(int code, String error) {
                    dialog.dismiss();
                    showDialog("提示", error);
                }
            });

        }
    }

    @OnClick(R.id.introductions_chang)
    void introductions(){
        // The current description is passed as prefilled content, and the editor's answer comes
        // back under request 7 with the text in the "back" extra.
        final Intent personaldataIntent = new Intent(this, PersonalDataChang.class);
        personaldataIntent.putExtra("title", "更改个人介绍");
        personaldataIntent.putExtra("content", this.user.description);
        personaldataIntent.putExtra("placeholder", "个人简介");
        personaldataIntent.putExtra("end", "请输入个人简介");
        startActivityForResult(personaldataIntent, 7);
    }
}
