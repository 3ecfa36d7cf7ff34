/*
 * Exercises the identity-certification screen, where a checkbox gates submission and each of three
 * image slots takes a camera photo. Submitting uploads the photos, finishes the screen with a
 * result and marks the status in stored user info. Every test signs in and grants the camera
 * permission before launching the screen. Camera.takePhoto fills a slot, and the first test reads
 * the record back through the API to compare the stored front photo with the bytes taken. The
 * second test recreates the screen between starting the camera and receiving its result, and the
 * third opens a taken photo in the large-image screen.
 */
package com.cn.evneren.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.Phone;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.main.QualificationCertificationAct;
import com.cn.evneren.util.ShowBigImageAct;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;

/** A user's identity check with three photos, and a photo seen large. */
public class QualificationTest extends BackendTestCase {

    @Test
    public void aUserSendsThreeIdentityPhotosForTheCheck() throws IOException {
        signIn();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QualificationCertificationAct check = Screens.launch(QualificationCertificationAct.class);
        View submit = check.findViewById(R.id.qualification_certification_btn);
        // With the box unchecked, the submit button must not take clicks at all.
        assertFalse("submit before agreeing", submit.isClickable());
        ((CheckBox) check.findViewById(R.id.qualification_certification_cb)).setChecked(true);
        // With the box checked but no photos, submitting only gives the toast asking for photos.
        submit.performClick();
        assertEquals("为保证你的审核尽快通过，请上传相关需求照片", Seen.nextToast());

        ImageView frontSlot = check.findViewById(R.id.qualification_certification_iv1);
        // The slot's first drawable is kept so the wait below can tell a placeholder from the
        // loaded photo; a plain non-null check would pass at once if the slot starts with a
        // placeholder.
        Drawable empty = frontSlot.getDrawable();
        // The front photo's bytes are kept to compare with what the backend stores.
        byte[] front = Camera.takePhoto(check, R.id.qualification_certification_iv1);
        assertTrue("the photo does not show in its slot",
                Screens.await(() -> frontSlot.getDrawable() != null && frontSlot.getDrawable() != empty, 8));
        Camera.takePhoto(check, R.id.qualification_certification_iv2);
        Camera.takePhoto(check, R.id.qualification_certification_iv3);
        submit.performClick();
        // The upload answers later, so the dialog is awaited before its text is compared.
        assertTrue(Screens.await(() -> Seen.dialogMessage() != null));
        assertEquals("您的认证信息已提交，我司会尽快审核，再次谢谢您的支持", Seen.dialogMessage());
        Seen.confirm();
        assertTrue(check.isFinishing());
        // Confirming the dialog must finish the screen with RESULT_OK and a result intent carrying
        // REQUEST_CODE 1907.
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals(1907, shadowOf(check).getResultIntent().getIntExtra("REQUEST_CODE", 0));
        // Stored user info must hold authentication status "1" after the submission.
        assertEquals("1", userInfo().getString("authenticationStatus", ""));

        // The record read back through the signed-in API must hold non-empty identityCardTail and
        // identityCardPerson paths, and its identityCardFront path must serve exactly the front
        // photo's bytes.
        JsonObject held = Api.signedIn().post("/users/getUserInfoAuthentication/forMy", "{}").getAsJsonObject();
        assertFalse(held.get("identityCardTail").getAsString().isEmpty());
        assertFalse(held.get("identityCardPerson").getAsString().isEmpty());
        assertArrayEquals(front, Api.guest().bytes(held.get("identityCardFront").getAsString()));
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedIsUploaded() throws IOException {
        signIn();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Screens.start returns the controller rather than the activity, because the test needs it
        // to call recreate below.
        ActivityController<QualificationCertificationAct> screen = Screens.start(QualificationCertificationAct.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), QualificationCertificationAct.class));
        screen.get().findViewById(R.id.qualification_certification_iv1).performClick();
        // Tapping an empty slot opens a popup whose replace_image_btn starts the camera for a
        // result.
        Seen.popup().findViewById(R.id.replace_image_btn).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        // The camera intent carries the output Uri; the photo is written into the pictures
        // directory under the Uri's last path segment, where the screen is expected to find it.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Phone.writePhoto(new File(screen.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
        // The system recreates the screen while the camera app is open; then the camera reports the photo taken.
        QualificationCertificationAct check = screen.recreate().get();
        ImageView frontSlot = check.findViewById(R.id.qualification_certification_iv1);
        Drawable empty = frontSlot.getDrawable();
        // The result goes through the recreated activity's ActivityResultRegistry with the
        // original request code, with null data because the photo is already in the output file.
        check.getActivityResultRegistry().dispatchResult(camera.requestCode, Activity.RESULT_OK, null);
        // The photo must show even though the instance that started the camera is gone, so the
        // screen has to find the output file after recreation.
        assertTrue("the photo does not show in its slot",
                Screens.await(() -> frontSlot.getDrawable() != null && frontSlot.getDrawable() != empty, 8));
    }

    @Test
    public void aTakenPhotoCanBeSeenLargeAndATapClosesIt() throws IOException {
        signIn();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QualificationCertificationAct check = Screens.launch(QualificationCertificationAct.class);
        Camera.takePhoto(check, R.id.qualification_certification_iv2);
        // Tapping a slot that holds a photo opens the popup with its look option visible.
        check.findViewById(R.id.qualification_certification_iv2).performClick();
        View look = Seen.popup().findViewById(R.id.replace_image_look);
        assertEquals(View.VISIBLE, look.getVisibility());
        look.performClick();
        // Only the started component is checked here; the intent is then launched to show the
        // image.
        Intent large = Screens.nextScreen(check);
        assertEquals(ShowBigImageAct.class.getName(), large.getComponent().getClassName());

        ShowBigImageAct big = (ShowBigImageAct) Screens.launch(large);
        ImageView image = big.findViewById(R.id.show_big_image_iv);
        assertTrue("the photo does not show", Screens.await(() -> image.getDrawable() != null, 8));
        // A tap on the large image must close that screen.
        image.performClick();
        assertTrue(big.isFinishing());
    }
}
