/*
 * Covers 我的报价 in both directions. It checks quotes the user made, which open the quoted house and
 * can be deleted, and quotes others made on the user's own houses. Those open a chat with the
 * bidder after a permission dialog, can be deleted, and are checked against membership after the
 * free chat days. Houses and quotes are created through the backend client, and a freshly
 * registered second user acts as the bidder. The helpers switch the pager to the received page,
 * build the first quote's row from the list adapter, and find the permission dialog among the
 * shown dialogs.
 */
package com.cn.evneren.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.uiView.my.MyQuoteAct;
import com.cn.evneren.uiView.weChat.ConversationAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** 我的报价: the quotes I made and the quotes on my houses (chat with the bidder, delete). */
public class QuoteTest extends BackendTestCase {

    /**
     * The three permissions the chat needs, in the same order as the grant results passed back for
     * them.
     */
    private static final String[] CHAT = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void aSubmittedQuoteOpensItsHouseAndIsDeleted() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        me.post("/quote/add", "{\"houseId\":\"41\",\"price\":\"600000000\",\"userId\":\"" + me.id + "\",\"userName\":\"买家\"}");
        MyQuoteAct quotes = MyTab.show().open(R.id.my_iv7);
        RecyclerView list = quotes.findViewById(R.id.quote_by_submit_recycler_view);
        assertTrue(Screens.await(() -> Ui.rows(list) == 1, 5));
        // The stored price 600000000 is shown as 现价:600万元.
        assertEquals("现价:600万元", ((TextView) Ui.row(list, 0).findViewById(R.id.quote_submit_house_new_price)).getText().toString());

        Ui.row(list, 0).performClick();
        Intent house = shadowOf(quotes).getNextStartedActivity();
        assertEquals(PreferSecondHousingDetailsAct.class.getName(), house.getComponent().getClassName());
        // Tapping the row opens the second-hand details screen for house 41.
        assertEquals("41", house.getStringExtra("SECOND_HOUSE_ID_BY_DETAILS"));

        Ui.row(list, 0).findViewById(R.id.quote_submit_house_delete).performClick();
        assertEquals("确定要删除该报价吗？", Seen.dialogMessage());
        Seen.confirm();
        // Once the last quote is gone, the empty-data view is shown.
        assertTrue(Screens.await(() -> quotes.findViewById(R.id.quote_by_submit_data).getVisibility() == View.VISIBLE, 5));
        assertEquals(0, me.get("/quote/list?type=0&id=" + me.id).getAsJsonArray().size());
    }

    @Test
    public void aReceivedQuoteOpensAChatWithTheBidderAndIsDeleted() throws IOException {
        Api me = Api.login(signIn(), "abc123");
        // The chat's permissions are not yet allowed.
        shadowOf(app()).denyPermissions(CHAT);
        // The sale endpoint answers with the new house's id as a bare string.
        String houseId = me.post("/house/houseSale/forMy", "{\"title\":\"城东两房\",\"totalPrice\":\"300\",\"masterBrImg\":\"/image/house1.png\"}").getAsString();
        Api bidder = bidOn(houseId);
        MyQuoteAct quotes = MyTab.show().open(R.id.my_iv7);
        ExpandableListView list = received(quotes);

        chat(list);
        // A one-slot array lets the polling lambda keep the dialog it found.
        AlertDialog[] asking = new AlertDialog[1];
        assertTrue(Screens.await(() -> (asking[0] = chatRequest()) != null, 5));
        AlertDialog ask = asking[0];
        // The positive button goes on to the system permission request.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The system asks the user, who allows.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records this start in two queues; the request code is read from one, and the
        // action is checked from the other.
        ShadowActivity.IntentForResult request = shadowOf(quotes).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(quotes).getNextStartedActivity().getAction());
        shadowOf(app()).grantPermissions(CHAT);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Robolectric does not answer the system request, so the grant is delivered by hand with
        // all three permissions granted.
        quotes.onRequestPermissionsResult(request.requestCode, CHAT, granted);
        Intent conversation = Screens.nextScreen(quotes);
        assertEquals(ConversationAct.class.getName(), conversation.getComponent() == null ? null : conversation.getComponent().getClassName());
        // The chat opens with the bidder's id as its target.
        assertEquals(bidder.id, conversation.getStringExtra("targetId"));
        // The house's card went ahead of the chat.
        ConversationAct chat = (ConversationAct) Screens.launch(conversation);
        // A card for the house is shown in the chat: the 出售 prefix for a sale, and the total price
        // 300 as 300万.
        assertTrue(Screens.await(() -> "出售：城东两房".equals(Seen.text(chat, R.id.conversation_house_message))));
        assertEquals("300万", Seen.text(chat, R.id.conversation_house_price));

        child(list).findViewById(R.id.quote_received_delete).performClick();
        Seen.confirm();
        assertTrue(Screens.await(() -> quotes.findViewById(R.id.quote_by_received_data).getVisibility() == View.VISIBLE, 5));
        assertEquals(0, me.get("/quote/list?type=1&id=" + me.id).getAsJsonArray().size());
    }

    @Test
    public void afterTheFreeChatDaysOnlyMembersChat() throws IOException {
        // The seed's 平台代发 registered long ago and holds no membership.
        logIn("13800000003", "platform003");
        // Logged in both in the app and in the backend client, since the house is posted through
        // the client.
        Api me = Api.login("13800000003", "platform003");
        String houseId = me.post("/house/houseRent/forMy", "{\"title\":\"老城区单间\",\"totalPrice\":\"1500\",\"masterBrImg\":\"/image/house3.png\"}").getAsString();
        bidOn(houseId);
        // Permissions are granted up front, so only the membership check can stop the chat.
        shadowOf(app()).grantPermissions(CHAT);
        MyQuoteAct quotes = MyTab.show().open(R.id.my_iv7);
        chat(received(quotes));
        assertTrue(Screens.await(() -> "当前免费聊天天数已到期，请前往开通会员或续费".equals(ShadowToast.getTextOfLatestToast()), 5));
        // No chat screen is started.
        assertEquals(null, shadowOf(quotes).getNextStartedActivity());
    }

    /** A new user quotes on the house, as the details screen does. */
    private static Api bidOn(String houseId) throws IOException {
        // A new number is registered each time, so the bidder starts with no quotes of its own.
        String phone = newPhone();
        register(phone, "abc123");
        Api bidder = Api.login(phone, "abc123");
        bidder.post("/quote/add", "{\"houseId\":\"" + houseId + "\",\"price\":\"250000000\",\"userId\":\"" + bidder.id
                + "\",\"userName\":\"出价人\",\"userType\":\"0\"}");
        return bidder;
    }

    /** The "我收到的报价" page, once its house has arrived. */
    private static ExpandableListView received(MyQuoteAct quotes) {
        ((ViewPager) quotes.findViewById(R.id.offer_view_pager)).setCurrentItem(1);
        ExpandableListView list = quotes.findViewById(R.id.quote_by_received_expandable_lv);
        // The adapter arrives with the reply, so the test waits both for it to be set and for its
        // single group, the one house.
        assertTrue(Screens.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1, 5));
        return list;
    }

    /** The first quote of the first house, as the list shows it. */
    private static View child(ExpandableListView list) {
        // Built by the adapter for the first house's first quote instead of taken from the screen;
        // the tests click buttons on this view.
        return list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
    }

    /** Taps 聊天 on the first quote and waits for the house and the chat check. */
    private static void chat(ExpandableListView list) {
        child(list).findViewById(R.id.quote_received_chat).performClick();
        // Waits until the loading spinner goes, which covers the house fetch and the chat check.
        assertTrue(Screens.await(() -> !Seen.loading(), 5));
    }

    /** The showing dialog that asks for the chat's permissions (the Home tab may ask for location above it). */
    private static AlertDialog chatRequest() {
        // Scans every dialog shown so far for one still showing whose message asks for the
        // recording permission; it returns null when there is none, which keeps the caller
        // polling.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && asksForChat((AlertDialog) dialog)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static boolean asksForChat(AlertDialog dialog) {
        // String.valueOf turns a missing message into "null", which never matches the prefix.
        return dialog != null && String.valueOf(shadowOf(dialog).getMessage()).startsWith("需要获取录音功能权限");
    }
}
