package com.talrira.mamafm.imageresizer;

import android.graphics.Bitmap;

import com.talrira.mamafm.imageresizer.operations.ResizeMode;
import com.talrira.mamafm.imageresizer.utils.ImageOrientation;

/**
 * Scales bitmaps down to fit a box.
 */
public class ImageResizer {

    /**
     * Scales the image, keeping its aspect, so that it fits within width x height: a landscape
     * image is fitted to the width, a portrait one to the height, unless that overflows the other
     * side. 400x300 into 200x200 gives 200x150.
     */
    public static Bitmap resize(Bitmap original, int width, int height) {
        return resize(original, width, height, ResizeMode.AUTOMATIC);
    }

    private static Bitmap resize(Bitmap original, int width, int height, ResizeMode mode) {
        int sourceWidth = original.getWidth();
        int sourceHeight = original.getHeight();
        if (mode == ResizeMode.AUTOMATIC) {
            mode = ImageOrientation.getOrientation(sourceWidth, sourceHeight) == ImageOrientation.LANDSCAPE
                    ? ResizeMode.FIT_TO_WIDTH : ResizeMode.FIT_TO_HEIGHT;
            if (mode == ResizeMode.FIT_TO_WIDTH && (long) sourceHeight * width > (long) height * sourceWidth) {
                mode = ResizeMode.FIT_TO_HEIGHT;
            } else if (mode == ResizeMode.FIT_TO_HEIGHT && (long) sourceWidth * height > (long) width * sourceHeight) {
                mode = ResizeMode.FIT_TO_WIDTH;
            }
        }
        int targetWidth = width;
        int targetHeight = height;
        if (mode == ResizeMode.FIT_TO_WIDTH) {
            targetHeight = Math.max(1, Math.round((float) sourceHeight * width / sourceWidth));
        } else if (mode == ResizeMode.FIT_TO_HEIGHT) {
            targetWidth = Math.max(1, Math.round((float) sourceWidth * height / sourceHeight));
        }
        return Bitmap.createScaledBitmap(original, targetWidth, targetHeight, true);
    }
}
