/*
 * Stand-in for glide-transformations' BlurTransformation(Context), which the served version lacks
 * and which blurs with RenderScript there: this one box-blurs a quarter-size copy in plain Java.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class BlurTransformation implements Transformation<Bitmap> {

    private static final int SAMPLING = 4;
    private static final int RADIUS = 6;

    private final BitmapPool pool;

    public BlurTransformation(Context context) {
        pool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = Math.max(1, source.getWidth() / SAMPLING);
        int height = Math.max(1, source.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        blur(pixels, width, height, 1, width);
        blur(pixels, height, width, width, 1);
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        return BitmapResource.obtain(small, pool);
    }

    /**
     * Averages each pixel with its RADIUS neighbours on either side along one direction: lines
     * of length `length`, `step` apart inside a line and `lineStep` apart between lines.
     */
    private static void blur(int[] pixels, int length, int lines, int step, int lineStep) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int j = Math.max(0, i - RADIUS); j <= Math.min(length - 1, i + RADIUS); j++, n++) {
                    a += Color.alpha(line[j]);
                    r += Color.red(line[j]);
                    g += Color.green(line[j]);
                    b += Color.blue(line[j]);
                }
                pixels[start + i * step] = Color.argb(a / n, r / n, g / n, b / n);
            }
        }
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
