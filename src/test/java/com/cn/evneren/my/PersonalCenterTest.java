/*
 * Exercises the 个人信息 screen opened from the My tab: saving a nickname and seeing it on the tab and
 * in the backend, and refusing bad names locally or on the server. It also covers the prompt on
 * leaving with unsaved changes, and a head image uploaded from the album or from the camera across
 * a screen recreation. Last, an agent marks rest dates in a calendar, and they come back selected.
 * Each test drives the screen through taps and Robolectric shadows, then checks the stored user
 * info or a fresh backend login.
 */
package com.cn.evneren.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.Phone;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.my.PersonalCenterAct;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** 个人信息: the nickname, the head image, and an agent's rest dates. */
public class PersonalCenterTest extends BackendTestCase {

    @Test
    public void theNicknameIsSavedAndShownOnTheTab() throws IOException {
        String phone = signIn();
        MyTab tab = MyTab.show();
        PersonalCenterAct me = tab.open(R.id.my_head);
        ((EditText) me.findViewById(R.id.personal_center_name)).setText("小王");
        me.findViewById(R.id.modify_and_save_btn).performClick();
        assertTrue(Screens.await(() -> "用户信息修改成功".equals(Seen.dialogMessage()), 5));
        Seen.confirm();
        // The tab learns the new name only once the personal screen's result is passed back to it.
        tab.receiveResult(me);
        assertEquals("小王", ((TextView) tab.main.findViewById(R.id.my_name)).getText().toString());
        // A fresh login confirms that the name reached the backend, not only the screen.
        assertEquals("小王", Api.login(phone, "abc123").user.get("nickname").getAsString());
    }

    @Test
    public void aBadNicknameIsRefusedAndLeavingWithAChangeAsksToSave() throws IOException {
        signIn();
        PersonalCenterAct me = MyTab.show().open(R.id.my_head);
        // The rest-date entry stays hidden for a user who is not an agent.
        assertEquals(View.GONE, me.findViewById(R.id.personal_center_agent_set_work_time).getVisibility());
        EditText name = me.findViewById(R.id.personal_center_name);
        name.setText("Tom_1");
        me.findViewById(R.id.modify_and_save_btn).performClick();
        // A name with an underscore is refused by a local check with a toast.
        assertEquals("昵称只能为文字或英文字母以及数字", ShadowToast.getTextOfLatestToast());
        // An empty name is sent and refused: the spinner goes.
        name.setText("");
        me.findViewById(R.id.modify_and_save_btn).performClick();
        // An empty name passes the local check and goes to the backend, which refuses it; the test
        // only asks that the loading spinner goes away.
        assertTrue(Screens.await(() -> !Seen.loading(), 5));
        name.setText("Tom");
        me.findViewById(R.id.base_top_bar_back).performClick();
        // Leaving with an edited name prompts the user to save.
        assertEquals("您的昵称已做修改，是否保存？", Seen.dialogMessage());
    }

    @Test
    public void aBadNicknameIsNotSavedOnTheWayBack() throws IOException {
        String phone = signIn();
        PersonalCenterAct me = MyTab.show().open(R.id.my_head);
        ((EditText) me.findViewById(R.id.personal_center_name)).setText("Tom_1");
        me.findViewById(R.id.base_top_bar_back).performClick();
        // Confirming the prompt runs the same check as the save button, so the bad name is refused
        // there too.
        Seen.confirm();
        assertEquals("昵称只能为文字或英文字母以及数字", ShadowToast.getTextOfLatestToast());
        // The backend is checked for an absence, so replies are let in first; otherwise the check
        // could run before a save would land.
        Screens.letRepliesArrive();
        // The nickname was never set, so the fresh login's user has no nickname field.
        assertNull(Api.login(phone, "abc123").user.get("nickname"));
    }

    @Test
    public void aRefusedNicknameSaysWhyOnSaveAndOnTheWayBack() throws IOException {
        signIn();
        PersonalCenterAct me = MyTab.show().open(R.id.my_head);
        // The session ends elsewhere; the nickname is then refused.
        Api.signedIn().post("/users/logout/forMy", "{}");
        ((EditText) me.findViewById(R.id.personal_center_name)).setText("小王");
        // Clears earlier toasts, so the next toast read is the one this save produces.
        ShadowToast.reset();
        me.findViewById(R.id.modify_and_save_btn).performClick();
        assertEquals("请先登录", Seen.nextToast());
        // No success dialog follows a refused save.
        assertNull(Seen.dialogMessage());
        me.findViewById(R.id.base_top_bar_back).performClick();
        Seen.confirm();
        assertEquals("请先登录", Seen.nextToast());
        // A refused save on the way back keeps the screen open.
        assertFalse(me.isFinishing());
    }

    @Test
    public void aHeadImageFromTheAlbumIsUploadedAndKept() throws IOException {
        String phone = signIn();
        MyTab tab = MyTab.show();
        PersonalCenterAct me = tab.open(R.id.my_head);
        // Storage permissions are granted before the tap, so the album choice goes straight to the
        // picker.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        me.findViewById(R.id.personal_center_head).performClick();
        Seen.popup().findViewById(R.id.real_location_album).performClick();
        Intent pick = shadowOf(me).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker's answer is a file URI to a small photo written into the app cache.
        shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // The stored headImage becomes a server path containing /image/ once the upload has
        // finished.
        assertTrue(Screens.await(() -> userInfo().getString("headImage", "").contains("/image/"), 5));
        String head = userInfo().getString("headImage", "");
        assertEquals(head, Api.login(phone, "abc123").user.get("headImg").getAsString());
        me.findViewById(R.id.base_top_bar_back).performClick();
        // The back result carries request code 1904 and the new head path under SET_HEAD for the
        // tab.
        assertEquals(1904, shadowOf(me).getResultIntent().getIntExtra("REQUEST_CODE", 0));
        assertTrue(shadowOf(me).getResultIntent().getStringExtra("SET_HEAD").contains("/image/"));
    }

    @Test
    public void aHeadPhotoTakenWhileTheScreenIsRecreatedIsUploaded() throws IOException {
        signIn();
        Ui.cameraReady();
        // A controller rather than a bare activity, so the test can recreate the screen later.
        ActivityController<PersonalCenterAct> screen = Screens.start(PersonalCenterAct.class, new Intent(app(), PersonalCenterAct.class));
        screen.get().findViewById(R.id.personal_center_head).performClick();
        Seen.popup().findViewById(R.id.real_location_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written where the camera would write it: a file named after the
        // EXTRA_OUTPUT URI's last segment, in the app's external pictures directory.
        Phone.writePhoto(new File(screen.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
        // The system recreates the screen while the camera app is open; then the camera reports the photo taken.
        screen.recreate().get().getActivityResultRegistry().dispatchResult(camera.requestCode, Activity.RESULT_OK, null);
        // The recreated instance receives only the request code and no data, so it must find the
        // photo on its own before uploading it.
        assertTrue("the photo was not uploaded", Screens.await(() -> userInfo().getString("headImage", "").contains("/image/"), 5));
    }

    @Test
    public void anAgentSetsRestDatesThatComeBackSelected() throws IOException {
        logIn("13800000001", "agent001");
        MyTab tab = MyTab.show();
        // The home tab reads the agent's certification.
        assertTrue(Screens.await(() -> "1".equals(userInfo().getString("agent_status", "")), 5));
        PersonalCenterAct me = tab.open(R.id.my_head);
        me.findViewById(R.id.personal_center_agent_set_work_time).performClick();
        // Lets the date screen lay out its calendar before the calendar is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // A date one week ahead at midnight, so it lies in the future and equals the date the
        // picker later reports as selected.
        Date rest = inAWeek();
        ((CalendarPickerView) me.findViewById(R.id.agent_set_date_pv)).selectDate(rest);
        me.findViewById(R.id.agent_set_date_btn).performClick();
        assertTrue(Screens.await(() -> "您的非工作日期已设置成功".equals(Seen.dialogMessage()), 5));
        Seen.confirm();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(rest);
        // The backend stores the rest date for user 31 as a single yyyy-MM-dd string under
        // brokerTime.
        assertEquals(day, Api.agent().get("/users/getBrokerInfo?usersId=31").getAsJsonObject().get("brokerTime").getAsString());

        PersonalCenterAct again = tab.open(R.id.my_head);
        again.findViewById(R.id.personal_center_agent_set_work_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CalendarPickerView calendar = again.findViewById(R.id.agent_set_date_pv);
        // Reopening loads the saved dates back into the picker as selected.
        assertTrue(Screens.await(() -> calendar.getSelectedDates().contains(rest), 5));
    }

    /**
     * Takes today, moves seven days on and zeroes the time fields; Calendar rolls into the next
     * month or year as needed, so a call at 15:30 on the 28th of a 30-day month gives the 5th of
     * the next month at 00:00:00.000 local time.
     */
    private static Date inAWeek() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 7);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTime();
    }

    /** A small picture in the album. */
    private static File picture() throws IOException {
        // Written to the app's cache directory as album.jpg.
        File file = new File(app().getCacheDir(), "album.jpg");
        Phone.writePhoto(file);
        return file;
    }
}
