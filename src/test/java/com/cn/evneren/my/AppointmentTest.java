/*
 * Drives the appointment screens of the 我的 tab against the test backend, checking both what each
 * screen shows and what the server holds afterwards. Each test signs in, seeds data through the
 * Api client, and only then opens a screen through MyTab. Rows, dialogs and toasts are checked
 * through Screens.await, because the screens update only after server replies arrive. The house
 * tests reach the completion screen by capturing the intent the list started and launching it
 * themselves, since Robolectric only records started activities.
 */
package com.cn.evneren.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.Phone;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.my.AppointmentInformationPerfectAct;
import com.cn.evneren.uiView.my.AppointmentRecordAct;
import com.cn.evneren.uiView.my.AppointmentRecordPerfectAct;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** 我的预约 (cancel, delete) and 预约完善 (the meeting place of one's own houses). */
@Config(shadows = Phone.Geocoding.class)
public class AppointmentTest extends BackendTestCase {

    @Test
    public void anAppointmentIsCancelledThenDeleted() throws IOException {
        // The Api client logs in with what signIn() returns and the same password, so the
        // server-side checks below read this account's own records.
        Api me = Api.login(signIn(), "abc123");
        // Seeds one appointment 48 hours ahead through the helper shared with CashPledgeTest, so
        // the record list should hold exactly one row.
        CashPledgeTest.appointment(me, 48);
        AppointmentRecordAct records = MyTab.show().open(R.id.my_iv5);
        RecyclerView list = records.findViewById(R.id.appointment_record_recycler_view);
        // Rows arrive from the server asynchronously, so the count is polled for up to five
        // seconds rather than read once.
        assertTrue(Screens.await(() -> Ui.rows(list) == 1, 5));
        assertEquals("已发送预约邀请", Seen.text(Ui.row(list, 0), R.id.appointment_record_tv));

        // Cancelling first asks a question, and its text is checked before Seen.confirm accepts
        // it.
        Ui.row(list, 0).findViewById(R.id.appointment_record_cancel_ll).performClick();
        assertEquals("确定要取消当前的预约吗？", Seen.dialogMessage());
        Seen.confirm();
        // The row text changes only after the server answers, so it is awaited; the server record
        // for the cancelled appointment then reads state "7".
        assertTrue(Screens.await(() -> "预约已取消，预约失败".equals(Seen.text(Ui.row(list, 0), R.id.appointment_record_tv)), 5));
        assertEquals("7", me.get("/appointment/getAppointmentSuccessList/forMy").getAsJsonArray().get(0).getAsJsonObject().get("state").getAsString());

        // Deleting takes two confirmations: one for the question and one for the success dialog.
        // The row disappears only after the second.
        Ui.row(list, 0).findViewById(R.id.appointment_record_delete).performClick();
        Seen.confirm();
        assertTrue(Screens.await(() -> "预约记录删除成功".equals(Seen.dialogMessage()), 5));
        Seen.confirm();
        assertTrue(Screens.await(() -> Ui.rows(list) == 0, 5));
        // The server's list is empty too, so the delete is not just a local removal of the row.
        assertEquals(0, me.get("/appointment/getAppointmentSuccessList/forMy").getAsJsonArray().size());
    }

    @Test
    public void theMeetingPlaceOfAHouseIsCompletedWithALocatedPhoto() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        // Posts one rental house for this account so the completion list has a row to open.
        me.post("/house/houseRent/forMy", "{\"title\":\"西湖边一居室\",\"city\":\"杭州市\",\"detailAddress\":\"西湖花园\"}");
        AppointmentRecordPerfectAct houses = MyTab.show().open(R.id.my_iv6);
        RecyclerView list = houses.findViewById(R.id.appointment_record_perfect_recycler_view);
        assertTrue(Screens.await(() -> Ui.rows(list) == 1, 5));
        assertEquals("完善预约信息", Seen.text(Ui.row(list, 0), R.id.appointment_record_perfect_modify));
        // The modify button first shows a confirm dialog. Only after it is confirmed is the next
        // intent taken and launched, and it is kept in open so the result can be handed back at
        // the end.
        Ui.row(list, 0).findViewById(R.id.appointment_record_perfect_modify).performClick();
        Seen.confirm();
        Intent open = shadowOf(houses).getNextStartedActivity();
        AppointmentInformationPerfectAct perfect = (AppointmentInformationPerfectAct) Screens.launch(open);

        ((EditText) perfect.findViewById(R.id.appointment_information_perfect_number1_et)).setText("3");
        ((EditText) perfect.findViewById(R.id.appointment_information_perfect_number2_et)).setText("2");
        ((EditText) perfect.findViewById(R.id.appointment_information_perfect_number3_et)).setText("501");
        // Saving with the house numbers but no photo is refused with a toast that asks for the
        // photo, which is what supplies the meeting address.
        perfect.findViewById(R.id.appointment_information_perfect_btn).performClick();
        assertEquals("请拍摄预约照片以获取预约地址", ShadowToast.getTextOfLatestToast());

        // Fixes the position and address parts that the Geocoding shadow named in @Config works
        // with, so the address shown after the photo is known in advance.
        Phone.locate(120.1551, 30.2741, "浙江省", "杭州市", "西湖区", "北山街1号");
        Ui.cameraReady();
        perfect.findViewById(R.id.sellers_released_location_iv).performClick();
        Seen.popup().findViewById(R.id.replace_image_btn).performClick();
        Phone.takePhoto(perfect);
        // Photo handling shows a loading indicator, and the address is checked only once that
        // indicator has cleared.
        assertTrue(Screens.await(() -> !Seen.loading(), 5));
        // The address is the province, city, district and street passed to locate, joined without
        // separators.
        assertEquals("浙江省杭州市西湖区北山街1号", ((TextView) perfect.findViewById(R.id.sellers_released_reservation_address)).getText().toString());
        perfect.findViewById(R.id.appointment_information_perfect_btn).performClick();
        Seen.confirm();
        assertTrue(Screens.await(() -> "预约看房信息修改成功".equals(Seen.dialogMessage()), 5));
        Seen.confirm();
        // Confirming the success dialog makes the screen finish itself.
        assertTrue(perfect.isFinishing());

        JsonObject house = me.get("/appointment/getPubliceAppointmentList/forMy").getAsJsonArray().get(0).getAsJsonObject();
        // The three fields become building, unit and room: 3, 2 and 501 give 3号楼2单元501室.
        assertEquals("3号楼2单元501室", house.get("houseNumber").getAsString());
        assertEquals("浙江省杭州市西湖区北山街1号", house.get("meetingAddr").getAsString());
        // Robolectric does not return results to the caller by itself, so the finished screen's
        // code and intent are delivered through the saved intent. Only then does the list button
        // change to 修改预约信息.
        shadowOf(houses).receiveResult(open, shadowOf(perfect).getResultCode(), shadowOf(perfect).getResultIntent());
        assertTrue(Screens.await(() -> "修改预约信息".equals(Seen.text(Ui.row(list, 0), R.id.appointment_record_perfect_modify)), 5));
    }

    @Test
    public void theCameraOpensOnceAllowedAndARefusedSaveIsTold() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        me.post("/house/houseRent/forMy", "{\"title\":\"西湖边一居室\",\"city\":\"杭州市\",\"detailAddress\":\"西湖花园\"}");
        AppointmentRecordPerfectAct houses = MyTab.show().open(R.id.my_iv6);
        RecyclerView list = houses.findViewById(R.id.appointment_record_perfect_recycler_view);
        assertTrue(Screens.await(() -> Ui.rows(list) == 1, 5));
        Ui.row(list, 0).findViewById(R.id.appointment_record_perfect_modify).performClick();
        Seen.confirm();
        AppointmentInformationPerfectAct perfect = (AppointmentInformationPerfectAct) Screens.launch(shadowOf(houses).getNextStartedActivity());

        Phone.locate(120.1551, 30.2741, "浙江省", "杭州市", "西湖区", "北山街1号");
        Ui.cameraReady();
        // The camera is not yet allowed: the screen explains, the system asks, the user allows.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        perfect.findViewById(R.id.sellers_released_location_iv).performClick();
        Seen.popup().findViewById(R.id.replace_image_btn).performClick();
        // Accepting the explanation dialog is what makes the screen ask the system for the
        // permission.
        Seen.clickInDialog("确定");
        // This await passes no bound, so Screens.await uses its own default wait.
        assertTrue(Screens.await(() -> shadowOf(perfect).getLastRequestedPermission() != null));
        ShadowActivity.PermissionsRequest request = shadowOf(perfect).getLastRequestedPermission();
        // Robolectric records the permission request as a started activity carrying the system's
        // request-permissions action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(perfect).getNextStartedActivity().getAction());
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is set first, then the callback is called directly. A new int array is all
        // zeros, and zero is PackageManager.PERMISSION_GRANTED for each requested permission.
        perfect.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        Phone.takePhoto(perfect);
        assertTrue(Screens.await(() -> !Seen.loading(), 5));

        // The session ends elsewhere; the save is refused, and the screen says so instead of loading on.
        Api.signedIn().post("/users/logout/forMy", "{}");
        perfect.findViewById(R.id.appointment_information_perfect_btn).performClick();
        Seen.confirm();
        // After the refusal the toast must appear and the loading indicator must also be gone,
        // which the next line checks.
        assertTrue(Screens.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 5));
        assertFalse(Seen.loading());
    }

    @Test
    public void moreHousesLoadWhenTheListIsPulledUp() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        // Eleven houses are posted so that once the list shows its first ten rows, one house
        // remains for the next page.
        for (int i = 1; i <= 11; i++) {
            me.post("/house/houseRent/forMy", "{\"title\":\"出租房" + i + "\",\"city\":\"杭州市\",\"detailAddress\":\"西湖花园\"}");
        }
        AppointmentRecordPerfectAct houses = MyTab.show().open(R.id.my_iv6);
        RecyclerView list = houses.findViewById(R.id.appointment_record_perfect_recycler_view);
        assertTrue(Screens.await(() -> Ui.rows(list) == 10, 5));
        // Scrolling to row 9, the last one shown, puts the list at its end before the pull-up on
        // the refresh layout asks for more.
        list.scrollToPosition(9);
        Screens.pullUp(houses.findViewById(R.id.appointment_record_perfect_refreshLayout));
        assertTrue(Screens.await(() -> Ui.rows(list) == 11, 5));
        // Loading the second page must also clear the loading indicator.
        assertFalse(Seen.loading());
    }
}
