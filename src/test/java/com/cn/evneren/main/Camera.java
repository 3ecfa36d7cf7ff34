package com.cn.evneren.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.cn.evneren.R;
import com.cn.evneren.Screens;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

/** The phone's camera app: takes a photo for the screen that asked, into the file the screen handed over. */
final class Camera {

    private Camera() {
    }

    /**
     * Taps a photo slot, picks 拍照 in its popup, and the camera writes a small JPEG to the screen's file; waits
     * until the screen has compressed and uploaded it. Answers the photo's bytes.
     */
    static byte[] takePhoto(Activity activity, int slot) throws IOException {
        // FileProvider keeps each authority's roots in a static cache; under Robolectric every test has other
        // directories, so the cache of an earlier test is dropped.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        activity.findViewById(slot).performClick();
        Seen.popup().findViewById(R.id.replace_image_btn).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertTrue(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT) instanceof Uri);
        // The camera writes to the file behind that content Uri: the screen's imageFile.
        byte[] photo = jpeg();
        Files.write(((File) ReflectionHelpers.getField(activity, "imageFile")).toPath(), photo);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue("the upload did not finish", Screens.await(() -> !loading()));
        return photo;
    }

    /** Whether the loading spinner (DialogForLoading) shows. */
    static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.avi) != null) {
                return true;
            }
        }
        return false;
    }

    /** A small real JPEG: 16 x 16 pixels. */
    private static byte[] jpeg() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, new Color(x * 16, y * 16, 128).getRGB());
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", bytes);
        return bytes.toByteArray();
    }
}
