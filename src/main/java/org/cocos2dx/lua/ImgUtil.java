/*
 * Shrinks an image file so its longer side is at most MAX_SIDE pixels and writes it as a JPEG. A
 * bounds-only decode picks a power-of-two subsample, the image is decoded at that cheaper size,
 * and a filtered scale then finishes the job exactly.
 */
package org.cocos2dx.lua;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class ImgUtil {
    /** The longest side, in pixels, of a compressed image. */
    public static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /** Reads the image at srcPath, scales it down to MAX_SIDE, and writes it to destPath as a JPEG. */
    public static File compressImg(String srcPath, String destPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled here. For a file that is not an image both stay
        // -1, so the loop below never runs and the full decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample only while the halved size still reaches MAX_SIDE. A 6000-pixel side
        // gives 2 and then 4 (1500) but not 8 (750), and a 2000-pixel side stays at 1.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + srcPath);
        }
        // For a 2000x1500 image, 1280/2000 = 0.64 gives 1280x960. An image already within MAX_SIDE
        // is kept as decoded.
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File dest = new File(destPath);
        try (FileOutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dest;
    }
}
