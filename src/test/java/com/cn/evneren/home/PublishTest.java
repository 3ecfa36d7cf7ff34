/*
 * Runs the publishing forms end to end in Robolectric against the backend of BackendTestCase: sale
 * and rental releases, buyer and tenant demands, edits reopened as My releases would open them,
 * and house certification. A test signs in, usually fixes the user's place to 南山区 of 深圳市 through
 * inShenzhen, fills a form through its views, and publishes through release, which ticks the
 * notice popup and confirms it. Results are checked twice: in the dialogs and toasts the screens
 * show, and in the backend through Api, either as the owner (forMy) or as a guest (public listings
 * and /house/house/ by id). Photos are written as files and handed to the forms by the Phone and
 * Ui helpers. Delayed map and geocode work is let through by idling the main looper.
 */
package com.cn.evneren.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.Phone;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.home.buyHouse.BuyHouseReleaseAct;
import com.cn.evneren.uiView.home.buyHouse.SecondHouseAct;
import com.cn.evneren.uiView.home.houseAttestation.HouseAttestationAct;
import com.cn.evneren.uiView.home.houseAttestation.HouseAttestationWriteAct;
import com.cn.evneren.uiView.home.landlord.BuyHouseDemandAct;
import com.cn.evneren.uiView.home.landlord.DemandForRentAct;
import com.cn.evneren.uiView.home.landlord.RentalReleaseAct;
import com.cn.evneren.uiView.home.landlord.SellersReleasedAct;
import com.cn.evneren.uiView.home.renting.ForRentReleaseAct;
import com.cn.evneren.uiView.main.QualificationCertificationAct;
import com.cn.evneren.util.WheelView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/** Publishing a house for sale or rent and the demands of buyers and tenants, and certifying a house. */
@Config(shadows = Phone.Geocoding.class)
public class PublishTest extends BackendTestCase {

    /** A logged-in user whose identity check has passed, placed where Home located him (Shenzhen, 南山区). */
    private static String verifiedUserInShenzhen() throws IOException {
        String phone = signIn();
        JsonObject identity = new JsonObject();
        identity.addProperty("identityCard", "440305199001011234");
        // The identity check is posted for the user signIn made, and only then does the user log
        // in again, so that login is for a user whose check has already been sent.
        Api.signedIn().post("/users/setUserInfoAuthentication/forMy", identity.toString());
        logIn(phone, "abc123");
        inShenzhen();
        return phone;
    }

    /** What Home stores once it has located the user. */
    private static void inShenzhen() {
        // commit, unlike apply, writes synchronously, so a form launched right after already reads
        // 南山区.
        userInfo().edit().putString("province", "广东省").putString("city", "深圳市").putString("district", "南山区").commit();
        // The same point as the map test's NANSHAN, with longitude given first here.
        Phone.locate(113.9304, 22.5332, "广东省", "深圳市", "南山区", "");
        // Camera and storage permissions are granted up front, so the photo steps do not stop at a
        // permission request.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Two seconds pass, as between a user's steps (the forms' delayed map and geocode answers arrive). */
    private static void userTakesAMoment() {
        // Idling the main looper for 2 seconds runs every task posted with a delay of up to 2
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Sets the selection by index with no scrolling; index 2 is the third item.
     */
    private static void wheel(Activity screen, int id, int position) {
        ((WheelView) screen.findViewById(id)).setSelectedPosition(position);
    }

    /** Confirms the province/city/district picker where it opens (the user's place), then the first street. */
    private static void pickDistrictAndStreet(String streetDialogTitle) {
        // The first 确定 accepts the place picker as it opens on the user's place; the street
        // dialog, whose title differs from form to form, must show before the second 确定 takes its
        // first street.
        Seen.clickInDialog("确定");
        assertNotNull(Seen.dialogSaying(streetDialogTitle));
        Seen.clickInDialog("确定");
    }

    /** The rental form, in Shenzhen, with the given title, 福田中心公寓 and the place picked. */
    private static RentalReleaseAct rentalFormInFutian(String title) {
        inShenzhen();
        RentalReleaseAct form = Screens.launch(RentalReleaseAct.class);
        // The pause lets the form's delayed answers arrive before any field is typed.
        userTakesAMoment();
        Screens.type(form, R.id.rental_release_title, title);
        Screens.type(form, R.id.rental_release_community, "福田中心公寓");
        form.findViewById(R.id.rental_release_city).performClick();
        pickDistrictAndStreet("请选择您要租房的街道");
        return form;
    }

    /** What My releases hands a form to edit the release with the given id. */
    private static Intent editing(Class<? extends Activity> form, String id) {
        Intent edit = new Intent(ApplicationProvider.getApplicationContext(), form);
        // LOCAL_CLASS_NAME names MyReleaseAct as the caller; with MY_RELEASE_HOUSE_ID the form
        // loads that release, and the edit tests wait for its title to be filled in.
        edit.putExtra("LOCAL_CLASS_NAME", "MyReleaseAct");
        edit.putExtra("MY_RELEASE_HOUSE_ID", id);
        return edit;
    }

    /** Taps the release button, waits for the notice shown before a release (else fails with the last toast), ticks it and confirms. */
    private static void release(View button) {
        button.performClick();
        // A form that refuses the release shows a toast instead of the notice, so the latest toast
        // becomes the failure message.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                Screens.await(() -> Seen.popup() != null && Seen.popup().findViewById(R.id.remind_pw_cb) != null));
        View notice = Seen.popup();
        ((CheckBox) notice.findViewById(R.id.remind_pw_cb)).setChecked(true);
        // The notice is ticked first and then confirmed with remind_pw_determine.
        notice.findViewById(R.id.remind_pw_determine).performClick();
    }

    /** Sets the date of the picker the screen shows, some years after today, and confirms it. */
    private static void pickDate(FragmentActivity screen, int yearsLater) {
        // A one-element array carries the fragment out of the lambda, which can only capture
        // effectively final locals; if several dialogs show, the last one listed wins.
        DialogFragment[] shown = new DialogFragment[1];
        assertTrue(Screens.await(() -> {
            for (androidx.fragment.app.Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                        && ((DialogFragment) fragment).getDialog().isShowing()) {
                    shown[0] = (DialogFragment) fragment;
                }
            }
            return shown[0] != null;
        }));
        View root = shown[0].getDialog().getWindow().getDecorView();
        NumberPicker year = Seen.find(root, NumberPicker.class);
        // What a turn of the wheel ends with: the new value, with the change reported.
        ReflectionHelpers.callInstanceMethod(year, "setValueInternal",
                ClassParameter.from(int.class, year.getValue() + yearsLater), ClassParameter.from(boolean.class, true));
        Seen.withText(root, "确定").performClick();
        // Waiting until the fragment is removed keeps the next step from meeting the picker still
        // on screen.
        Screens.await(() -> !shown[0].isAdded());
    }

    private static File photo(String name) throws IOException {
        // The file goes to the app's own DCIM folder on external storage, and Phone.writePhoto
        // fills it.
        File file = new File(ApplicationProvider.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DCIM), name);
        Phone.writePhoto(file);
        return file;
    }

    /** The house of the user's releases with that title, as the backend lists them for others; null if not listed. */
    private static JsonObject listed(String uid, String title) throws IOException {
        // The listing is read as a guest, so only houses shown publicly count; the first title
        // that matches is returned.
        for (JsonElement house : Api.guest().get("/usersInfo/public/houseInfo?userId=" + uid).getAsJsonArray()) {
            if (title.equals(house.getAsJsonObject().get("title").getAsString())) {
                return house.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aHouseForSaleIsPublishedWithPhotosAndListedOnceCertified() throws IOException {
        verifiedUserInShenzhen();
        String uid = userInfo().getString("uid", "");
        SellersReleasedAct form = Screens.launch(SellersReleasedAct.class);
        // Delayed map and geocode answers arrive before typing, so they do not overwrite the
        // fields typed next.
        userTakesAMoment();
        Screens.type(form, R.id.sellers_released_title, "南山花园南向两房");
        Screens.type(form, R.id.sellers_released_community, "南山花园");
        form.findViewById(R.id.sellers_released_city).performClick();
        pickDistrictAndStreet("请选择您要卖房的街道");
        // The picked place is shown as province, city and district, followed by the street.
        assertTrue(((TextView) form.findViewById(R.id.sellers_released_city)).getText().toString().startsWith("广东省深圳市南山区"));
        form.findViewById(R.id.sellers_released_orientation_tv3).performClick();
        form.findViewById(R.id.sellers_released_type1).performClick();
        form.findViewById(R.id.sellers_renovation_tv3).performClick();
        form.findViewById(R.id.sellers_released_elevator_tv1).performClick();
        wheel(form, R.id.sellers_released_wv3, 2);
        ((SeekBar) form.findViewById(R.id.sellers_released_acreage_sb)).setProgress(89);
        Screens.type(form, R.id.sellers_released_price, "520");

        // Work left over from the earlier steps finishes before the photo popup opens.
        userTakesAMoment();
        // iv1 opens a popup whose album choice takes the written file; the form uploads it, and no
        // loading dialog may remain over the form afterwards.
        form.findViewById(R.id.sellers_released_iv1).performClick();
        Seen.popup().findViewById(R.id.album).performClick();
        Ui.pickPhotos(form, photo("bedroom.jpg"));
        assertTrue("the bedroom photo was not uploaded", Ui.awaitPhotoIn(form.findViewById(R.id.sellers_released_iv1)));
        assertFalse("a loading dialog stays over the form", Ui.anyDialogShowing());
        // The meeting photo comes from the camera; the address that follows it starts with the
        // label 预约地址： and the located place, waited for with a longer limit of 20.
        form.findViewById(R.id.sellers_released_location_iv).performClick();
        Phone.takePhoto(form);
        TextView meeting = form.findViewById(R.id.sellers_released_reservation_address);
        assertTrue("the meeting photo carries no address", Screens.await(() -> meeting.getText().toString().startsWith("预约地址：广东省深圳市南山区"), 20));

        release(form.findViewById(R.id.sellers_released_btn));
        // A sale needs its certificate: after the pending-review dialog the form asks for one, and
        // until then the house is missing from the public listing.
        assertNotNull(Seen.dialogSaying("房源信息提交成功，待审核"));
        Seen.clickInDialog("确定");
        assertNotNull(Seen.dialogSaying("发布房源需要通过房本认证"));
        assertNull("listed before its certificate", listed(uid, "南山花园南向两房"));
        // 手机认证 must start HouseAttestationAct.
        Seen.clickInDialog("手机认证");
        Intent certify = Screens.nextScreen(form);
        assertEquals(HouseAttestationAct.class.getName(), certify.getComponent().getClassName());

        // Step 1: the owner certifies himself.
        HouseAttestationAct owner = (HouseAttestationAct) Screens.launch(certify);
        owner.findViewById(R.id.house_attestation_next_btn).performClick();
        Intent write = Screens.nextScreen(owner);
        assertEquals(HouseAttestationWriteAct.class.getName(), write.getComponent().getClassName());
        // Step 2: the certificate, with photos of its first and information pages.
        HouseAttestationWriteAct certificate = (HouseAttestationWriteAct) Screens.launch(write);
        Screens.type(certificate, R.id.house_attestation_write_name, "南山花园");
        Screens.type(certificate, R.id.house_attestation_write_house_number1_et, "3");
        Screens.type(certificate, R.id.house_attestation_write_house_number2_et, "2");
        Screens.type(certificate, R.id.house_attestation_write_house_number3_et, "1201");
        certificate.findViewById(R.id.house_attestation_write_cb1).performClick();
        Screens.type(certificate, R.id.house_attestation_write_house_certificate_number, "粤2024深圳市不动产权第0001号");
        // Each certificate page opens a camera tip popup whose button starts the camera; the loop
        // waits for any dialog to close before it moves to the next page.
        for (int page : new int[]{R.id.house_attestation_write_iv1, R.id.house_attestation_write_iv2}) {
            certificate.findViewById(page).performClick();
            Seen.popup().findViewById(R.id.camera_tip_btn).performClick();
            Phone.takePhoto(certificate);
            Screens.await(() -> Seen.dialogView() == null, 20);
        }
        certificate.findViewById(R.id.house_attestation_write_cb3).performClick();
        certificate.findViewById(R.id.house_attestation_write_btn).performClick();
        assertNotNull(String.valueOf(ShadowToast.getTextOfLatestToast()), Seen.dialogSaying("房产认证信息提交成功"));
        Seen.clickInDialog("确定");
        // Submitting the certificate finishes both certification screens.
        assertTrue(certificate.isFinishing());
        assertTrue(owner.isFinishing());

        JsonObject house = listed(uid, "南山花园南向两房");
        assertNotNull("not listed after its certificate", house);
        // The listed house carries the picked district, a non-empty bedroom image url, and the
        // meeting address without the 预约地址： label.
        assertEquals("南山区", house.get("secondArea").getAsString());
        assertTrue(house.get("masterBrImg").getAsString().length() > 0);
        assertEquals("广东省深圳市南山区", house.get("meetingAddr").getAsString());
        // The public sale list of 深圳市 must show the house as well.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SecondHouseAct.class);
        intent.putExtra("area_detail", "深圳市");
        intent.putExtra("city_name", "深圳市");
        SecondHouseAct list = Screens.launch(SecondHouseAct.class, intent);
        RecyclerView rows = list.findViewById(R.id.buy_second_house_recycler_view);
        assertTrue(Screens.await(() -> Ui.row(rows, "南山花园南向两房") != null));
    }

    /** Drags the lower thumb of a range bar towards the start, as a user sets a minimum. */
    private static void dragLowerThumb(View rangeBar) {
        // Taps at 15% of the bar's width and half its height, with down and up at the same spot.
        float x = rangeBar.getWidth() * 0.15f;
        float y = rangeBar.getHeight() / 2f;
        long time = android.os.SystemClock.uptimeMillis();
        rangeBar.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        rangeBar.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private static boolean listShows(Class<? extends Activity> screen, int listId, String title) {
        // Opens the list screen for 深圳市 and waits for a row with that title.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), screen);
        intent.putExtra("area_detail", "深圳市");
        intent.putExtra("city_name", "深圳市");
        Activity list = Screens.launch(intent);
        RecyclerView rows = list.findViewById(listId);
        return Screens.await(() -> Ui.row(rows, title) != null);
    }

    @Test
    public void aHouseForRentIsHeldForItsOwnerUntilTheOwnerIsVerified() throws IOException {
        signIn();
        RentalReleaseAct form = rentalFormInFutian("福田两房出租!");
        form.findViewById(R.id.rental_release_orientation_tv3).performClick();
        form.findViewById(R.id.rental_release_elevator_tv2).performClick();
        form.findViewById(R.id.rental_renovation_tv2).performClick();
        form.findViewById(R.id.rental_release_type1).performClick();
        // claim4 sets the payment term, saved as 押1付3.
        form.findViewById(R.id.rental_release_claim4).performClick();
        wheel(form, R.id.rental_release_wv4, 2);
        ((SeekBar) form.findViewById(R.id.rental_release_acreage_sb)).setProgress(65);
        Screens.type(form, R.id.rental_release_price, "4800");
        // Configurations 5 and 6 come back from the backend as "洗衣机, 空调", in that order, joined by
        // a comma and a space.
        form.findViewById(R.id.rental_release_house_configuration5).performClick();
        form.findViewById(R.id.rental_release_house_configuration6).performClick();
        // The start date stays in the current year and the end date falls one year later.
        form.findViewById(R.id.rental_release_start_time).performClick();
        pickDate(form, 0);
        form.findViewById(R.id.rental_release_end_time).performClick();
        pickDate(form, 1);
        userTakesAMoment();
        form.findViewById(R.id.rental_release_iv1).performClick();
        Seen.popup().findViewById(R.id.camera).performClick();
        Phone.takePhoto(form);
        assertTrue("the bedroom photo was not uploaded", Ui.awaitPhotoIn(form.findViewById(R.id.rental_release_iv1)));
        form.findViewById(R.id.rental_release_location_iv).performClick();
        Phone.takePhoto(form);
        TextView meeting = form.findViewById(R.id.rental_release_reservation_address);
        assertTrue("the meeting photo carries no address", Screens.await(() -> meeting.getText().length() > 0, 20));

        // The first title ends with "!", which the form refuses with the toast that a title may
        // hold only text or letters; the title is then retyped without it.
        form.findViewById(R.id.rental_release_btn).performClick();
        assertTrue(Screens.await(() -> "标题内容只能为文字或英文字母".equals(ShadowToast.getTextOfLatestToast())));
        Screens.type(form, R.id.rental_release_title, "福田两房出租");
        release(form.findViewById(R.id.rental_release_btn));
        assertNotNull(Seen.dialogSaying("房源信息提交成功，待审核"));
        Seen.clickInDialog("确定");
        // This user has no verified identity, so after the release the form asks for personal
        // certification, and 去认证 opens QualificationCertificationAct.
        assertNotNull(Seen.dialogSaying("发布租房需求需要认证个人真实信息，是否前往认证"));
        Seen.clickInDialog("去认证");
        Intent verify = Screens.nextScreen(form);
        assertEquals(QualificationCertificationAct.class.getName(), verify.getComponent().getClassName());

        JsonObject house = null;
        // Keeps the last of the owner's releases; in this test the new user has made just this
        // one.
        for (JsonElement own : Api.signedIn().get("/usersInfo/public/forMy").getAsJsonArray()) {
            house = own.getAsJsonObject();
        }
        assertNotNull("the owner's releases hold no house", house);
        assertEquals("福田两房出租", house.get("title").getAsString());
        assertEquals("整租", house.get("rentType").getAsString());
        assertEquals("押1付3", house.get("payType").getAsString());
        assertEquals("洗衣机, 空调", house.get("rentConfig").getAsString());
        assertEquals("the meeting address is sent without its label", "广东省深圳市南山区", house.get("meetingAddr").getAsString());
        assertNull("listed before its certificate", listed(userInfo().getString("uid", ""), "福田两房出租"));
    }

    @Test
    public void anOrientationTakenBackIsAskedForAgain() throws IOException {
        signIn();
        RentalReleaseAct form = rentalFormInFutian("福田两房出租");
        // A second tap on the same orientation takes it back, so the release is refused with the
        // toast asking for an orientation.
        form.findViewById(R.id.rental_release_orientation_tv3).performClick();
        form.findViewById(R.id.rental_release_orientation_tv3).performClick();
        form.findViewById(R.id.rental_release_btn).performClick();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                Screens.await(() -> "请选择房源的朝向".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void buyerAndTenantDemandsArePublishedAndListedAtOnce() throws IOException {
        // Demands need no certificate: the buyer's form finishes after release and the demand is
        // listed at once.
        signIn();
        inShenzhen();
        BuyHouseReleaseAct buy = buyerDemand("求购南山学区两房");
        // wv6 index 1 and the dragged range bar set further choices before the price range of 300
        // to 500 is typed.
        wheel(buy, R.id.buy_house_release_wv6, 1);
        dragLowerThumb(buy.findViewById(R.id.buy_house_release_seek_bar));
        Screens.type(buy, R.id.buy_house_release_min_price, "300");
        Screens.type(buy, R.id.buy_house_release_max_price, "500");
        release(buy.findViewById(R.id.buy_house_release_btn));
        assertNotNull(Seen.dialogSaying("买房需求提交成功，待审核"));
        Seen.clickInDialog("确定");
        assertTrue(buy.isFinishing());
        assertTrue(listShows(BuyHouseDemandAct.class, R.id.buy_house_demand_recycler_view, "求购南山学区两房"));

        publishTenantDemand("求租南山整租一房");
        assertTrue(listShows(DemandForRentAct.class, R.id.rent_demand_recycler_view, "求租南山整租一房"));
    }

    /** Opens a buyer's demand form with the title, an area in Nanshan and the third type and layout chosen. */
    private static BuyHouseReleaseAct buyerDemand(String title) {
        BuyHouseReleaseAct buy = Screens.launch(BuyHouseReleaseAct.class);
        Screens.type(buy, R.id.buy_house_release_title, title);
        buy.findViewById(R.id.buy_house_release_city).performClick();
        pickDistrictAndStreet("请选择买房的街道");
        // type_tv3 and tv3 choose the third type and the third layout.
        buy.findViewById(R.id.buy_house_release_type_tv3).performClick();
        buy.findViewById(R.id.buy_house_release_tv3).performClick();
        return buy;
    }

    /** Publishes a tenant's demand in Nanshan, 3000-4500 a month, with no alternative area. */
    private static void publishTenantDemand(String title) {
        ForRentReleaseAct rent = Screens.launch(ForRentReleaseAct.class);
        Screens.type(rent, R.id.for_rent_house_release_title, title);
        rent.findViewById(R.id.for_rent_house_release_city).performClick();
        // The tenant form's street dialog has the same title as the buyer's.
        pickDistrictAndStreet("请选择买房的街道");
        rent.findViewById(R.id.for_rent_house_release_tv3).performClick();
        dragLowerThumb(rent.findViewById(R.id.for_rent_house_release_seek_bar));
        Screens.type(rent, R.id.for_rent_house_release_min_price, "3000");
        Screens.type(rent, R.id.for_rent_house_release_max_price, "4500");
        release(rent.findViewById(R.id.for_rent_house_release_btn));
        assertNotNull(Seen.dialogSaying("求租需求提交成功，待审核"));
        Seen.clickInDialog("确定");
    }

    @Test
    public void aTenantsDemandWithoutAnAlternativeAreaKeepsNoneThroughAnEdit() throws IOException {
        signIn();
        inShenzhen();
        publishTenantDemand("求租南山一房");
        // The first of the owner's releases is the demand just published, the only one this user
        // has.
        String id = Api.signedIn().get("/usersInfo/public/forMy").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();

        ForRentReleaseAct form = Screens.launch(ForRentReleaseAct.class, editing(ForRentReleaseAct.class, id));
        assertTrue(Screens.await(() -> "求租南山一房".contentEquals(((EditText) form.findViewById(R.id.for_rent_house_release_title)).getText())));
        // The alternative area must show empty, and after the edit the backend must hold no
        // firstAreaOther: it may be absent or JSON null, but an empty string fails.
        assertEquals("", Seen.text(form, R.id.for_rent_house_release_city_alternative));
        release(form.findViewById(R.id.for_rent_house_release_btn));
        assertNotNull(Seen.dialogSaying("求租需求修改成功，待审核"));
        JsonElement otherCity = Api.guest().get("/house/house/" + id).getAsJsonObject().get("firstAreaOther");
        assertTrue("no alternative area, sent back as " + otherCity, otherCity == null || otherCity.isJsonNull());
    }

    @Test
    public void aBuyerKeepsTheShownAreaAndTheTopFloorsThroughAnEdit() throws IOException {
        signIn();
        inShenzhen();
        BuyHouseReleaseAct buy = buyerDemand("求购南山高层三房");
        // Index 29 of wv2 is the top floor choice, shown as 29层以上; the edit must keep it.
        wheel(buy, R.id.buy_house_release_wv2, 29);
        Screens.type(buy, R.id.buy_house_release_min_price, "300");
        Screens.type(buy, R.id.buy_house_release_max_price, "500");
        release(buy.findViewById(R.id.buy_house_release_btn));
        assertNotNull(Seen.dialogSaying("买房需求提交成功，待审核"));
        Seen.clickInDialog("确定");
        String id = Api.signedIn().get("/usersInfo/public/forMy").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();

        // My releases open the demand in the same form; it is saved as it is.
        BuyHouseReleaseAct form = Screens.launch(BuyHouseReleaseAct.class, editing(BuyHouseReleaseAct.class, id));
        assertTrue(Screens.await(() -> "求购南山高层三房".contentEquals(((EditText) form.findViewById(R.id.buy_house_release_title)).getText())));
        assertEquals("29层以上", ((WheelView) form.findViewById(R.id.buy_house_release_wv2)).getSelectedItem());
        release(form.findViewById(R.id.buy_house_release_btn));
        assertNotNull(Seen.dialogSaying("买房需求修改成功，待审核"));
        Seen.clickInDialog("确定");
        JsonObject demand = Api.guest().get("/house/house/" + id).getAsJsonObject();
        // The area range, left as shown, is saved as "30-140".
        assertEquals("30-140", demand.get("acreageRegion").getAsString());
        // The floor range is saved from 1层 to 29层以上, with 层 added at the end.
        assertEquals("1层至29层以上层", demand.get("floorRegionEle").getAsString());
        JsonElement otherCity = demand.get("firstAreaOther");
        assertTrue("no alternative area, sent back as " + otherCity, otherCity == null || otherCity.isJsonNull());
    }

    @Test
    public void aSellerEditsHisHouseAndItIsCertifiedAgainByEmail() throws IOException {
        String phone = signIn();
        inShenzhen();
        JsonObject sale = new JsonObject();
        // The house is created through the API with the fields the sale form reads back, so the
        // edit screen has values to show.
        for (String[] field : new String[][]{{"title", "蛇口海景两房"}, {"city", "广东省深圳市南山区"}, {"firstArea", "深圳市"},
                {"secondArea", "南山区"}, {"thirdArea", "蛇口街道"}, {"area", "440305"}, {"detailAddress", "南山花园"},
                {"acreage", "89"}, {"layout", "2"}, {"livingRoomCount", "1"}, {"bathroomCount", "1"}, {"orientation", "南向"},
                {"houseType", "普通住宅"}, {"renovationType", "精装修"}, {"hasElevator", "1"}, {"floor", "中层"},
                {"totalFloor", "12"}, {"yearsCreate", "2010年"}, {"ownership", "70年"}, {"remainingYear", "41-60年"},
                {"totalPrice", "520"}, {"houseNumber", "3号楼2单元1201室"}, {"masterBrImg", "http://127.0.0.1:8080/image/house1.png"}}) {
            sale.addProperty(field[0], field[1]);
        }
        // The post answers with the new house's id as a string.
        String id = Api.login(phone, "abc123").post("/house/houseSale/forMy", sale.toString()).getAsString();

        // My releases open the house in the sale form.
        SellersReleasedAct form = Screens.launch(SellersReleasedAct.class, editing(SellersReleasedAct.class, id));
        EditText price = form.findViewById(R.id.sellers_released_price);
        assertTrue(Screens.await(() -> "蛇口海景两房".contentEquals(((EditText) form.findViewById(R.id.sellers_released_title)).getText())));
        assertEquals("520", price.getText().toString());
        assertEquals("2", ((WheelView) form.findViewById(R.id.sellers_released_wv3)).getSelectedItem());
        assertEquals("89㎡", ((TextView) form.findViewById(R.id.sellers_released_acreage_tv)).getText().toString());
        // houseNumber "3号楼2单元1201室" is split into the form's boxes, and the room number 1201 lands
        // in the third one.
        assertEquals("1201", ((EditText) form.findViewById(R.id.sellers_released_reservation_number3_et)).getText().toString());

        // A changed price on a saved house needs certification again; 邮箱认证 keeps the house in My
        // releases and closes the form.
        price.setText("498");
        release(form.findViewById(R.id.sellers_released_btn));
        assertNotNull(Seen.dialogSaying("房源信息修改成功，待审核"));
        Seen.clickInDialog("确定");
        assertNotNull(Seen.dialogSaying("您的房屋信息已修改需要重新进行房本认证"));
        Seen.clickInDialog("邮箱认证");
        assertNotNull(Seen.dialogSaying("房源信息己保存在我的发布中"));
        Seen.clickInDialog("确定");
        assertTrue(form.isFinishing());
        JsonObject house = Api.guest().get("/house/house/" + id).getAsJsonObject();
        assertEquals("498", house.get("totalPrice").getAsString());
        // The backend holds the new price 498 and certificateCheckType "1" after the email choice.
        assertEquals("1", house.get("certificateCheckType").getAsString());
    }

    @Test
    public void aHouseWithoutAMeetingPhotoTakesOneWhenEdited() throws IOException {
        String phone = signIn();
        inShenzhen();
        JsonObject sale = new JsonObject();
        // Only five fields are saved, so the house has no meeting photo and no bedroom photo.
        for (String[] field : new String[][]{{"title", "蛇口海景两房"}, {"city", "广东省深圳市南山区"}, {"acreage", "89"},
                {"orientation", "南向"}, {"floor", "中层"}}) {
            sale.addProperty(field[0], field[1]);
        }
        String id = Api.login(phone, "abc123").post("/house/houseSale/forMy", sale.toString()).getAsString();
        SellersReleasedAct form = Screens.launch(SellersReleasedAct.class, editing(SellersReleasedAct.class, id));
        assertTrue(Screens.await(() -> "蛇口海景两房".contentEquals(((EditText) form.findViewById(R.id.sellers_released_title)).getText())));
        userTakesAMoment();

        form.findViewById(R.id.sellers_released_location_iv).performClick();
        // Tapping the empty meeting photo still starts a screen; peek leaves it queued for the
        // next step.
        assertNotNull("the missing meeting photo is offered for viewing", shadowOf(form).peekNextStartedActivity());
        Phone.takePhoto(form);
        TextView meeting = form.findViewById(R.id.sellers_released_reservation_address);
        assertTrue(Screens.await(() -> meeting.getText().toString().startsWith("预约地址：广东省深圳市南山区"), 20));
    }

    @Test
    public void aHouseSavedWithoutPhotosOrMeetingPlaceShowsNoneWhenEdited() throws IOException {
        String phone = signIn();
        inShenzhen();
        // The same five fields as a raw JSON string, so the form reopens with nothing set for
        // photos or the meeting place.
        String id = Api.login(phone, "abc123").post("/house/houseSale/forMy",
                "{\"title\":\"蛇口海景两房\",\"city\":\"广东省深圳市南山区\",\"acreage\":\"89\",\"orientation\":\"南向\",\"floor\":\"中层\"}").getAsString();
        SellersReleasedAct form = Screens.launch(SellersReleasedAct.class, editing(SellersReleasedAct.class, id));
        assertTrue(Screens.await(() -> "蛇口海景两房".contentEquals(((EditText) form.findViewById(R.id.sellers_released_title)).getText())));

        assertEquals("", ((TextView) form.findViewById(R.id.sellers_released_reservation_address)).getText().toString());
        form.findViewById(R.id.sellers_released_iv1).performClick();
        // The empty bedroom slot opens the photo popup with its album choice.
        assertNotNull("the missing bedroom photo is offered for viewing", Seen.popup().findViewById(R.id.album));
    }

    @Test
    public void aPhotoTakenWhileTheRentalFormIsRecreatedLandsInItsSlot() throws IOException {
        signIn();
        inShenzhen();
        // Screens.start returns the controller, which is needed to recreate the screen later.
        ActivityController<RentalReleaseAct> screen = Screens.start(RentalReleaseAct.class, new Intent(app(), RentalReleaseAct.class));
        userTakesAMoment();
        screen.get().findViewById(R.id.rental_release_iv1).performClick();
        Seen.popup().findViewById(R.id.camera).performClick();
        // The camera intent names its output Uri; the photo is written to the form's Pictures
        // folder under that Uri's last path segment, where a camera app would put it.
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Phone.writePhoto(new File(screen.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
        // The system recreates the form while the camera app is open; then the camera reports the photo taken.
        RentalReleaseAct form = screen.recreate().get();
        form.getActivityResultRegistry().dispatchResult(camera.requestCode, Activity.RESULT_OK, null);
        assertTrue("the photo was not uploaded to its slot", Ui.awaitPhotoIn(form.findViewById(R.id.rental_release_iv1)));
    }

    @Test
    public void aSellerWhoseFreeReleasesAreUsedUpIsStoppedBeforeTheForm() throws IOException {
        String phone = signIn();
        Api seller = Api.login(phone, "abc123");
        // Three sales are posted straight through the API before the form opens, so the form's
        // button must refuse with the toast that the free releases are used up.
        for (int i = 0; i < 3; i++) {
            JsonObject house = new JsonObject();
            house.addProperty("title", "已发布" + i);
            seller.post("/house/houseSale/forMy", house.toString());
        }
        SellersReleasedAct form = Screens.launch(SellersReleasedAct.class);
        form.findViewById(R.id.sellers_released_btn).performClick();
        assertTrue(Screens.await(() -> "当前免费发布卖房需求的次数已用完，请前往开通会员或续费".equals(ShadowToast.getTextOfLatestToast())));
    }
}
