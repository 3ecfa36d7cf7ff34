package com.cn.evneren.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cn.evneren.Phone;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;

import java.io.IOException;

/** The user takes a photo for a screen with the phone's camera. */
final class Camera {

    private Camera() {
    }

    /**
     * Taps a photo slot, picks 拍照 in its popup, and the camera takes the photo; waits until the screen has
     * compressed and uploaded it. Answers the photo's bytes.
     */
    static byte[] takePhoto(Activity activity, int slot) throws IOException {
        activity.findViewById(slot).performClick();
        Seen.popup().findViewById(R.id.replace_image_btn).performClick();
        byte[] photo = Phone.takePhoto(activity);
        assertTrue("the upload did not finish", Screens.await(() -> !Seen.loading()));
        return photo;
    }
}
