/*
 * Checks the personal data screen for a logged-in plain user. Choosing an avatar from the camera
 * or the gallery must end with the picture resized, uploaded and named in the current user's
 * avatar URL. Editing the description goes through PersonalDataChang, with the result passed back
 * by receiveResult. open logs in and checks the initial name, phone and empty-description prompt.
 * pick opens the avatar chooser and clicks an item, and avatar downloads the uploaded picture so
 * its size can be checked.
 */
package com.talrira.mamafm;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talrira.mamafm.activity.PersonalData;
import com.talrira.mamafm.activity.PersonalDataChang;
import com.talrira.mamafm.util.FMService;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = PersonalDataTest.DeviceMedia.class)
public class PersonalDataTest extends AppTest {

    /**
     * A device decodes the picture a gallery hands out; Robolectric's MediaStore gives a blank
     * square instead.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private PersonalData open() throws Exception {
        loginAsPlainUser();
        PersonalData data = launch(PersonalData.class);
        assertEquals("小米", text(data.findViewById(R.id.username)));
        assertEquals(PLAIN_PHONE, text(data.findViewById(R.id.phone)));
        assertEquals("你还没写个人介绍哦Y(^_^)Y", text(data.findViewById(R.id.description)));
        return data;
    }

    /**
     * Depth-first search that returns the first AbsListView in the tree, or null if there is none.
     * pick uses it on the activity window's decor view to find the list of choices.
     */
    private static AbsListView findGrid(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    /**
     * Picks the camera (0) or the gallery (1) in the avatar dialog; returns what that started.
     */
    private static ShadowActivity.IntentForResult pick(PersonalData data, int position) {
        click(data.findViewById(R.id.hesd_portrait));
        AbsListView grid = findGrid(data.getWindow().getDecorView());
        // performItemClick gets a freshly built item view for the position. The intent started for
        // a result is then returned and removed from Robolectric's queue.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return shadowOf(data).getNextStartedActivityForResult();
    }

    /**
     * The uploaded avatar the profile now names, as the stand-in serves it.
     */
    private static Bitmap avatar() throws Exception {
        String url = FMService.getService().getCurrentUser().avatar;
        // The avatar must point at an /upload/ path, so an avatar that was never changed fails
        // here. The URL is then fetched and decoded.
        assertTrue(url, url.contains("/upload/"));
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void aCameraPictureIsResizedUploadedAndSavedAsTheAvatar() throws Exception {
        PersonalData data = open();
        ShadowActivity.IntentForResult camera = pick(data, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 400 by 300 camera picture must come back as 200 by 150, with both sides halved and the
        // 4:3 shape kept.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(data).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        Bitmap avatar = avatar();
        assertEquals(200, avatar.getWidth());
        assertEquals(150, avatar.getHeight());
    }

    @Test
    public void aGalleryPictureIsResizedUploadedAndSavedAsTheAvatar() throws Exception {
        PersonalData data = open();
        ShadowActivity.IntentForResult gallery = pick(data, 1);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // A 100 by 300 gallery picture must come back as 67 by 200. The long side becomes 200, a
        // factor of 2/3, and 100 × 2/3 = 66.67 rounds to 67. Together with the camera case, the
        // longest side ends at 200.
        Bitmap picture = Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registering the bytes under this URI lets DeviceMedia's openInputStream return them when
        // the result names the URI.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(data.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(data).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        Bitmap avatar = avatar();
        assertEquals(67, avatar.getWidth());
        assertEquals(200, avatar.getHeight());
    }

    @Test
    public void theDescriptionIsEditedAndSaved() throws Exception {
        PersonalData data = open();
        click(data.findViewById(R.id.introductions_chang));
        // peekNextStartedActivityForResult reads the request without removing it, leaving it
        // queued for next. The request is kept so the edit's result can be delivered against it.
        Intent request = shadowOf(data).peekNextStartedActivityForResult().intent;
        PersonalDataChang edit = next(data, PersonalDataChang.class);
        assertEquals("更改个人介绍", text(edit.findViewById(R.id.toolbar_title)));
        assertEquals("个人简介", ((EditText) edit.findViewById(R.id.content)).getHint().toString());
        // Saving with empty content opens a dialog. Saving text finishes the editor with the text
        // as its "back" extra.
        click(edit.findViewById(R.id.save));
        assertEquals("请输入个人简介", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        ((EditText) edit.findViewById(R.id.content)).setText("爱讲故事");
        click(edit.findViewById(R.id.save));
        assertTrue(edit.isFinishing());
        Intent back = shadowOf(edit).getResultIntent();
        assertEquals("爱讲故事", back.getStringExtra("back"));

        // Delivering the result updates the shown description at once. The current user's
        // description follows only after the server replies, hence the poll.
        shadowOf(data).receiveResult(request, shadowOf(edit).getResultCode(), back);
        assertEquals("爱讲故事", text(data.findViewById(R.id.description)));
        idleUntil(() -> "爱讲故事".equals(FMService.getService().getCurrentUser().description));

        // an avatar changed on the same visit keeps the saved description
        ShadowActivity.IntentForResult camera = pick(data, 0);
        // Even a tiny 40 by 40 picture must upload. Afterwards the editor, opened again, must be
        // prefilled with the saved text.
        shadowOf(data).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("爱讲故事", FMService.getService().getCurrentUser().description);
        assertEquals("爱讲故事", text(data.findViewById(R.id.description)));
        click(data.findViewById(R.id.introductions_chang));
        assertEquals("爱讲故事", text(next(data, PersonalDataChang.class).findViewById(R.id.content)));
    }
}
