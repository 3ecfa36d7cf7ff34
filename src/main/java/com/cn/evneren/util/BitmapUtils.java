/*
 * Shrinks, straightens and re-encodes an image file for upload, returning the original path
 * whenever decoding or writing fails. FilePathConvertToFile reads the bounds first to choose a
 * sample size and decodes at that size. It then rotates by the degree getRotateDegree reads from
 * EXIF and compresses into a temp file.
 */
package com.cn.evneren.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具
 */
public class BitmapUtils {
    // The longest side of a converted image, in pixels.
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 90;
    private static BitmapUtils defaultInstance;

    public static BitmapUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (BitmapUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new BitmapUtils();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 把图片路径转换为可上传的图片文件
     * <p>
     * The image is decoded at most MAX_SIDE pixels on its longest side, turned upright by its EXIF
     * orientation and written as a JPEG into the app's cache directory. A file that is not a
     * decodable image is returned as it is.
     */
    public File FilePathConvertToFile(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; for an
        // undecodable file both are -1, so the loop ends at once with sample size 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubling runs until the longest side divided by the sample size is at most MAX_SIDE; a
        // 4000 px side tries 4000, 2000, then 1000, giving sample size 4 and a 1000 px decode.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Null means the path is not a decodable image.
        if (bitmap == null) {
            return new File(path);
        }
        int degree = getRotateDegree(path);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // The reference now points at the rotated copy, which the finally block recycles.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        FileOutputStream fos = null;
        try {
            // createTempFile picks a unique name, so earlier outputs in the cache directory are
            // not overwritten.
            File file = File.createTempFile("image_", ".jpg", context.getCacheDir());
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            fos.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return new File(path);
        } finally {
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private int getRotateDegree(String path) {
        try {
            // A missing tag reads as NORMAL, and flips and transposed orientations also give 0, so
            // only the three pure rotations are undone.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
