/*
 * Static helpers turn a string into a lowercase hex MD5 digest and convert a Bitmap to and from
 * Base64 JPEG text. The singleton from getUtil() also keeps a playlist and a load-more listener;
 * setPlayList must be called before next or pre, which find the given radio in that list and
 * return its neighbour, or null at either end or when the list is unset or empty. Unlike
 * FMPlayer.next and pre, these never wrap around and play nothing.
 */
package com.talrira.mamafm.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.talrira.mamafm.model.Radio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class FMUtil {
    public static String SINA_APP_ID = "";

    //这里是QQ平台申请的appKey
    public static String QQ_KEY = "YOUR_QQ_APP_ID";
    //这里是QQ平台申请的secretKey
    public static String QQ_SECERT = "YOUR_QQ_APP_SECRET";
    //这里是微信平台申请的appKey
    public static String WECHAT_KEY = "YOUR_WECHAT_APP_ID";
    //这里是微信平台申请的secretKey
    public static String WECHAT_SECERT = "YOUR_WECHAT_APP_SECRET";
    private static FMUtil _util = new FMUtil();

    private FMUtil() {

    }

    private FMPlayer.OnLoadMoreListener loadMoreListener;
    private List<Radio> playList;

    public static FMUtil getUtil() {
        return _util;
    }

    public List<Radio> getPlayList() {
        return playList;
    }

    public void setPlayList(List<Radio> playList) {
        this.playList = playList;
    }

    public FMPlayer.OnLoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    public void setLoadMoreListener(FMPlayer.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Each byte is masked to 0 to 255 and written as two hex digits with a leading zero when
     * needed: byte 0x0a gives "0a", byte -1 gives "ff", so the result is 32 characters. A null str
     * throws NullPointerException.
     */
    public static String md5(String str) {
        byte[] digest = null;
        try {
            digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hexString = new StringBuilder(2 * digest.length);
        for (byte b : digest) {
            if ((0xFF & b) < 0x10) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(0xFF & b));
        }

        return hexString.toString();
    }

    private static String getString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(bytes[i]);
        }

        return sb.toString();
    }

    /**
     * A null bitmap returns null. JPEG at quality 100 drops any alpha channel, and Base64.DEFAULT
     * inserts line breaks into the text.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Decodes with the same Base64.DEFAULT flags as bitmapToBase64; BitmapFactory returns null
     * when the bytes are no image.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The last radio yields null: with 3 radios, index 1 gives the radio at 2, but index 2 gives
     * null instead of wrapping to 0.
     */
    public Radio next(Radio currentRadio) {
        Radio result = null;
        int index = getCurrentRadioIndex(currentRadio);
        if (index != -1 && playList.size() != index + 1) {
            index++;
            index %= playList.size();

            result = playList.get(index);
        }

        return result;
    }

    /**
     * Index 0 yields null rather than the last radio; with 3 radios, index 2 gives the radio at 1.
     */
    public Radio pre(Radio currentRadio) {
        Radio result = null;
        int index = getCurrentRadioIndex(currentRadio);
        if (index != -1 && index != 0) {
            index--;
            index %= playList.size();
            result = playList.get(index);
        }

        return result;
    }

    /**
     * Equality via indexOf is tried first; failing that, the first radio with the same radioId
     * wins, so a separately loaded copy still matches. A null or empty list gives -1.
     */
    private int getCurrentRadioIndex(Radio currentRadio) {
        if (playList == null || playList.size() == 0) {
            return -1;
        }

        int idx = playList.indexOf(currentRadio);
        if (idx == -1) {
            for (int i = 0; i < playList.size(); i++) {
                Radio radio = playList.get(i);
                if (radio.radioId == currentRadio.radioId) {
                    return i;
                }
            }
        }
        return idx;
    }
}
