/*
 * Tests the house and demand detail screens against the test backend and the RongIM chat client.
 * signInAndConnect signs in, opens MainActivity to connect to chat, waits until the chat history
 * can be read and grants the chat permissions. chat and askToChat tick the chat notice and confirm
 * it. assertConversationAbout then checks two things: the screen started is a ConversationAct with
 * the right target, and the newest house card in that chat names the house. likes and
 * lastOfferPrice read the backend to confirm that a follow or an offer was stored. history answers
 * null before the chat connection is made, so the chat checks only hold after signInAndConnect.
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
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.cn.evneren.Api;
import com.cn.evneren.BackendTestCase;
import com.cn.evneren.R;
import com.cn.evneren.RCMessageContent.AppointmentHeaderMessage;
import com.cn.evneren.Screens;
import com.cn.evneren.Seen;
import com.cn.evneren.uiView.home.details.PreferBuyHouseDetailsAct;
import com.cn.evneren.uiView.home.details.PreferNewHouseDetailsMoreAct;
import com.cn.evneren.uiView.home.details.PreferNewHousingDetailsAct;
import com.cn.evneren.uiView.home.details.PreferRentHouseDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSecondHousingDetailsAct;
import com.cn.evneren.uiView.home.details.PreferSeekRentDetailsAct;
import com.cn.evneren.uiView.main.MainActivity;
import com.cn.evneren.uiView.weChat.ConversationAct;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;

/** The detail screens: what they show, follow, offers and the way into chat. */
public class HouseDetailsTest extends BackendTestCase {

    /** Logs a new user in and opens the main screen, which connects the user to chat. */
    private static void signInAndConnect() throws IOException {
        // A fresh user is signed in, so follows and offers start from nothing.
        signIn();
        Screens.launch(MainActivity.class);
        // history answers null while the chat client reports an error, so a non-null answer is the
        // sign that the connection is up.
        assertTrue("not connected to chat", Screens.await(() -> history(ConversationType.PRIVATE, "31") != null));
        // The chat permissions are granted up front so asking to chat goes straight to the
        // conversation; grantingTheChatPermissionsOpensTheChat denies them to exercise the
        // permission path.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The connected user's house cards in the private chat with targetId, newest first; null when not connected. */
    private static List<Message> history(ConversationType type, String targetId) {
        // A list holds the callback's answer because an anonymous class can only touch effectively
        // final locals. Its first entry is the messages, or null on error.
        List<List<Message>> answer = new ArrayList<>();
        // Asks for at most 10 messages of the house card type, starting from the latest (-1), in
        // the given conversation.
        RongIMClient.getInstance().getHistoryMessages(type, targetId, "msg:AppointmentHeaderMessage", -1, 10,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        answer.add(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        answer.add(null);
                    }
                });
        // If neither callback arrives within Screens.await's wait, the list stays empty and get(0)
        // throws.
        Screens.await(() -> !answer.isEmpty());
        return answer.get(0);
    }

    /** Agrees to the chat notice and confirms, as on every detail screen; answers the conversation opened. */
    private static Intent chat(Activity details, int chatButton) {
        askToChat(details, chatButton);
        // nextScreen answers the intent the details screen started. It is null when the chat was
        // refused, which the refusal test relies on.
        return Screens.nextScreen(details);
    }

    private static void askToChat(Activity details, int chatButton) {
        details.findViewById(chatButton).performClick();
        // The chat notice opens as a popup; its checkbox must be ticked before the confirm button
        // opens the chat.
        View notice = Seen.popup();
        ((CheckBox) notice.findViewById(R.id.we_chat_cb)).setChecked(true);
        notice.findViewById(R.id.we_chat_determine).performClick();
    }

    private static void assertConversationAbout(Intent conversation, String targetId, String houseId) {
        // The latest toast goes into the failure message, since a refused chat is reported by
        // toast.
        assertNotNull("no conversation opened: " + ShadowToast.getTextOfLatestToast(), conversation);
        assertEquals(ConversationAct.class.getName(), conversation.getComponent().getClassName());
        assertEquals(targetId, conversation.getStringExtra("targetId"));
        List<Message> cards = history(ConversationType.PRIVATE, targetId);
        assertTrue("no house card sent", cards != null && !cards.isEmpty());
        // Only the newest card is checked, so earlier cards from other tests' house chats do not
        // interfere.
        assertEquals(houseId, ((AppointmentHeaderMessage) cards.get(0).getContent()).getHouseId());
    }

    private static boolean likes(String houseId) throws IOException {
        // Scans the signed-in user's like records and matches the house by the id field. An empty
        // list answers false.
        for (JsonElement like : Api.signedIn().get("/usersInfo/likeRecord/forMy").getAsJsonArray()) {
            if (houseId.equals(like.getAsJsonObject().get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String lastOfferPrice() throws IOException {
        // Reads the quotes of the stored uid (empty when none is stored) as a guest, with type=0.
        // The first entry is taken as the latest offer.
        JsonArray quotes = Api.guest().get("/quote/list?type=0&id=" + userInfo().getString("uid", "")).getAsJsonArray();
        return quotes.get(0).getAsJsonObject().get("price").getAsString();
    }

    private static void offer(Activity details, int offerButton, String price) {
        details.findViewById(offerButton).performClick();
        View offer = Seen.popup();
        ((EditText) offer.findViewById(R.id.offer_pw_et)).setText(price);
        offer.findViewById(R.id.offer_pw_determine).performClick();
        // The success dialog must be confirmed to close it before the next step clicks on the
        // screen.
        assertNotNull(Seen.dialogSaying("您的报价已提交成功"));
        Seen.clickInDialog("确定");
    }

    @Test
    public void secondHandDetailsFollowOfferAndChat() throws IOException {
        signInAndConnect();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PreferSecondHousingDetailsAct.class);
        intent.putExtra("SECOND_HOUSE_ID_BY_DETAILS", "41");
        PreferSecondHousingDetailsAct details = Screens.launch(PreferSecondHousingDetailsAct.class, intent);
        TextView price = details.findViewById(R.id.second_house_details_tv1);
        // The details arrive asynchronously. Waiting for the price marks the answer as shown, and
        // the fields after it are read at once.
        assertTrue(Screens.await(() -> "650万".equals(price.getText().toString())));
        assertEquals("南山花园精装三房", ((TextView) details.findViewById(R.id.second_house_details_title)).getText().toString());
        assertEquals("3室2厅2卫", ((TextView) details.findViewById(R.id.second_house_details_tv2)).getText().toString());
        assertEquals("elevator", "有", ((TextView) details.findViewById(R.id.second_house_details_tv14)).getText().toString());

        // The follow button toggles. The first click follows and the second unfollows, each
        // confirmed by toast and then by the backend's like records.
        details.findViewById(R.id.second_house_details_attention).performClick();
        assertTrue(Screens.await(() -> "房源关注成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(likes("41"));
        details.findViewById(R.id.second_house_details_attention).performClick();
        assertTrue(Screens.await(() -> "房源取消关注".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(likes("41"));

        offer(details, R.id.second_house_details_offer, "600");
        // The price is entered in 万元 and stored in fen. Worked: 600 万 = 6,000,000 元 = 600,000,000
        // fen.
        assertEquals("offered in 万元, stored in fen", "600000000", lastOfferPrice());

        assertConversationAbout(chat(details, R.id.second_house_details_we_chat), "31", "41");
    }

    @Test
    public void grantingTheChatPermissionsOpensTheChat() throws IOException {
        signInAndConnect();
        String[] chat = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // Denying the three permissions makes asking to chat show the explanation dialog before
        // any system request.
        shadowOf(app()).denyPermissions(chat);
        Intent intent = new Intent(app(), PreferSecondHousingDetailsAct.class).putExtra("SECOND_HOUSE_ID_BY_DETAILS", "41");
        PreferSecondHousingDetailsAct details = Screens.launch(PreferSecondHousingDetailsAct.class, intent);
        TextView title = details.findViewById(R.id.second_house_details_title);
        assertTrue(Screens.await(() -> title.getText().length() > 0));
        askToChat(details, R.id.second_house_details_we_chat);
        ((AlertDialog) Seen.dialogSaying("需要获取录音功能权限")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The system's permission screen asks the user, who allows.
        assertTrue(Screens.await(() -> shadowOf(details).getLastRequestedPermission() != null));
        // The request's code is kept so the same code can be handed back in the result below.
        ShadowActivity.PermissionsRequest request = shadowOf(details).getLastRequestedPermission();
        // Robolectric records the system permission screen as a started activity with
        // ACTION_REQUEST_PERMISSIONS; it is taken off the queue here, so the next started screen
        // is the conversation.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(details).getNextStartedActivity().getAction());
        shadowOf(app()).grantPermissions(chat);
        // A new int array is all zeros, which is PERMISSION_GRANTED for each of the three
        // permissions.
        details.onRequestPermissionsResult(request.requestCode, chat, new int[chat.length]);
        assertConversationAbout(Screens.nextScreen(details), "31", "41");
    }

    @Test
    public void rentDetailsShowTheRentAndOfferItPerMonth() throws IOException {
        signInAndConnect();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PreferRentHouseDetailsAct.class);
        intent.putExtra("PREFER_RENT_HOUSE_ID", "42");
        PreferRentHouseDetailsAct details = Screens.launch(PreferRentHouseDetailsAct.class, intent);
        TextView rent = details.findViewById(R.id.prefer_rent_house_details_monthly_rent);
        // A rent shows per month in 元.
        assertTrue(Screens.await(() -> "5200元/月".equals(rent.getText().toString())));
        assertEquals("(押一付三)", ((TextView) details.findViewById(R.id.prefer_rent_house_details_type)).getText().toString());
        assertTrue(Seen.shows(details.findViewById(R.id.house_details_grid_view), "洗衣机"));
        assertEquals("elevator", "有", ((TextView) details.findViewById(R.id.prefer_rent_house_details_tv14)).getText().toString());

        details.findViewById(R.id.prefer_rent_house_details_collection).performClick();
        assertTrue(Screens.await(() -> "房源关注成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(likes("42"));

        offer(details, R.id.prefer_rent_house_details_offer, "5000");
        // Rent is offered in 元 per month and stored in fen. Worked: 5000 元 × 100 = 500,000 fen.
        assertEquals("offered in 元/月, stored in fen", "500000", lastOfferPrice());
        // The second-hand details screen asks a rental's offer in 元/月 too, and sends it so.
        PreferSecondHousingDetailsAct asSecondHand = Screens.launch(PreferSecondHousingDetailsAct.class,
                new Intent(app(), PreferSecondHousingDetailsAct.class).putExtra("SECOND_HOUSE_ID_BY_DETAILS", "42"));
        // The rental is opened on the second-hand screen too, and its title is awaited before
        // offering.
        TextView title = asSecondHand.findViewById(R.id.second_house_details_title);
        assertTrue(Screens.await(() -> title.getText().length() > 0));
        offer(asSecondHand, R.id.second_house_details_offer, "5100");
        // On this screen the rental's offer is also taken as 元 per month. Worked: 5100 × 100 =
        // 510,000, not 5100 × 1,000,000 as a sale price in 万 would give.
        assertEquals("510000", lastOfferPrice());

        assertConversationAbout(chat(details, R.id.prefer_rent_house_details_we_chat), "31", "42");
    }

    @Test
    public void buyAndSeekRentDemandsOpenAChatAboutTheDemand() throws IOException {
        signInAndConnect();
        Intent buy = new Intent(ApplicationProvider.getApplicationContext(), PreferBuyHouseDetailsAct.class);
        buy.putExtra("PREFER_BUY_HOUSE_ID", "44");
        PreferBuyHouseDetailsAct buyDetails = Screens.launch(PreferBuyHouseDetailsAct.class, buy);
        TextView price = buyDetails.findViewById(R.id.prefer_buy_house_details_tv18);
        assertTrue(Screens.await(() -> "500-800万".equals(price.getText().toString())));
        assertEquals("北京市海淀区", ((TextView) buyDetails.findViewById(R.id.prefer_buy_house_details_tv4)).getText().toString());
        // The buy demand's chat goes to user 32 and the seek-rent demand's chat to user 31, so the
        // target follows each demand.
        assertConversationAbout(chat(buyDetails, R.id.prefer_buy_house_details_we_chat), "32", "44");

        Intent seek = new Intent(ApplicationProvider.getApplicationContext(), PreferSeekRentDetailsAct.class);
        seek.putExtra("PREFER_SEEK_RENT_HOUSE_ID", "45");
        PreferSeekRentDetailsAct seekDetails = Screens.launch(PreferSeekRentDetailsAct.class, seek);
        TextView rent = seekDetails.findViewById(R.id.prefer_seek_rent_details_tv16);
        // The seek-rent budget range shows in 元 per month.
        assertTrue(Screens.await(() -> "3000-5000元/月".equals(rent.getText().toString())));
        assertConversationAbout(chat(seekDetails, R.id.prefer_seek_rent_details_we_chat), "31", "45");
    }

    @Test
    public void aHouseThatIsGoneIsToldOnEachDetailsScreen() {
        // Each screen is opened on the unknown id "999". Four expect one message and the new-house
        // screen expects its own.
        saysTheHouseIsGone(PreferSecondHousingDetailsAct.class, "SECOND_HOUSE_ID_BY_DETAILS", "房源不存在");
        saysTheHouseIsGone(PreferRentHouseDetailsAct.class, "PREFER_RENT_HOUSE_ID", "房源不存在");
        saysTheHouseIsGone(PreferBuyHouseDetailsAct.class, "PREFER_BUY_HOUSE_ID", "房源不存在");
        saysTheHouseIsGone(PreferSeekRentDetailsAct.class, "PREFER_SEEK_RENT_HOUSE_ID", "房源不存在");
        saysTheHouseIsGone(PreferNewHousingDetailsAct.class, "BUY_NEW_HOUSE_LIST_POSITION", "楼盘不存在");
    }

    /** Opens the given details screen on a house the backend doesn't hold: the spinner goes and the server's word shows. */
    private static void saysTheHouseIsGone(Class<? extends Activity> screen, String idExtra, String message) {
        // No user is signed in; the screen only needs the id to ask the backend.
        Screens.launch(screen, new Intent(ApplicationProvider.getApplicationContext(), screen).putExtra(idExtra, "999"));
        // The class name labels the failing screen in the assertion message.
        assertEquals(screen.getSimpleName(), message, Seen.nextToast());
        // A failed load must also hide the loading spinner, not only show the message.
        assertFalse(screen.getSimpleName(), Seen.loading());
    }

    @Test
    public void demandAndNewHouseDetailsOutliveARotation() {
        showsThroughARotation(PreferBuyHouseDetailsAct.class, "PREFER_BUY_HOUSE_ID", "44", R.id.prefer_buy_house_details_tv18, "500-800万");
        showsThroughARotation(PreferSeekRentDetailsAct.class, "PREFER_SEEK_RENT_HOUSE_ID", "45", R.id.prefer_seek_rent_details_tv16, "3000-5000元/月");
        showsThroughARotation(PreferNewHousingDetailsAct.class, "BUY_NEW_HOUSE_LIST_POSITION", "51", R.id.new_house_details_title, "前海湾新城");
    }

    /**
     * Opens the details of the given house and recreates the screen before its answer has come, then again after;
     * the field shows the text both times.
     */
    private static <T extends Activity> void showsThroughARotation(Class<T> screen, String idExtra, String id, int field, String text) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), screen);
        intent.putExtra(idExtra, id);
        // Screens.start hands back the controller, so the screen can be recreated before its
        // answer has come.
        ActivityController<T> details = Screens.start(screen, intent);
        // Recreating replaces the activity, so the checks read details.get() each time rather than
        // keeping the first instance.
        details.recreate();
        assertTrue(Screens.await(() -> text.equals(((TextView) details.get().findViewById(field)).getText().toString())));
        details.recreate();
        // The second recreate comes after the answer, so the text must survive both orders.
        assertTrue(Screens.await(() -> text.equals(((TextView) details.get().findViewById(field)).getText().toString())));
    }

    @Test
    public void newHouseDetailsFollowAndShowTheFullInformation() throws IOException {
        // Only signed in; this screen has no chat, so no connection is needed.
        signIn();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PreferNewHousingDetailsAct.class);
        intent.putExtra("BUY_NEW_HOUSE_LIST_POSITION", "51");
        // The city name goes along with the id in the intent.
        intent.putExtra("BUY_NEW_HOUSE_CITY_NAME", "深圳市");
        PreferNewHousingDetailsAct details = Screens.launch(PreferNewHousingDetailsAct.class, intent);
        TextView title = details.findViewById(R.id.new_house_details_title);
        assertTrue(Screens.await(() -> "前海湾新城".equals(title.getText().toString())));
        assertEquals("85000元/㎡", ((TextView) details.findViewById(R.id.new_house_details_price)).getText().toString());
        assertEquals("待售", ((TextView) details.findViewById(R.id.new_house_details_status)).getText().toString());
        // The layouts list must include this room type among its rows.
        assertTrue(Seen.shows(details.findViewById(R.id.new_house_details_recycler_view), "四室两厅两卫"));

        details.findViewById(R.id.new_house_details_attention).performClick();
        assertTrue(Screens.await(() -> "房源关注成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(likes("51"));
        details.findViewById(R.id.new_house_details_attention).performClick();
        // Unfollowing is checked only by its toast here.
        assertTrue(Screens.await(() -> "房源取消关注".equals(ShadowToast.getTextOfLatestToast())));

        details.findViewById(R.id.new_house_details_more).performClick();
        // The more-information screen is not started by Robolectric, so its intent is taken and
        // launched by hand.
        Intent more = Screens.nextScreen(details);
        assertEquals(PreferNewHouseDetailsMoreAct.class.getName(), more.getComponent().getClassName());
        Activity moreScreen = Screens.launch(more);
        TextView developer = moreScreen.findViewById(R.id.new_house_details_more_developer);
        // The developer field fills asynchronously, so it is awaited; the sale document field is
        // read after it.
        assertTrue(Screens.await(() -> "前海置业有限公司".equals(developer.getText().toString())));
        assertEquals("深房许字(2024)南山001号", ((TextView) moreScreen.findViewById(R.id.new_house_details_more_sale_document)).getText().toString());
    }

    @Test
    public void followOfferAndChatAreRefusedWhereTheyMustBe() throws IOException {
        // Nobody logged in: following asks for a login.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PreferSecondHousingDetailsAct.class);
        intent.putExtra("SECOND_HOUSE_ID_BY_DETAILS", "41");
        // Nobody has signed in at this point, so following is refused with a login message.
        PreferSecondHousingDetailsAct guest = Screens.launch(PreferSecondHousingDetailsAct.class, intent);
        TextView title = guest.findViewById(R.id.second_house_details_title);
        assertTrue(Screens.await(() -> title.getText().length() > 0));
        guest.findViewById(R.id.second_house_details_attention).performClick();
        assertEquals("请先登录账号或注册", ShadowToast.getTextOfLatestToast());

        // The owner (a seed broker whose free chat days are long over) can neither follow nor offer on
        // his own house, and cannot chat about someone else's.
        logIn("13800000002", "agent002");
        Intent own = new Intent(ApplicationProvider.getApplicationContext(), PreferSecondHousingDetailsAct.class);
        own.putExtra("SECOND_HOUSE_ID_BY_DETAILS", "43");
        // House 43 belongs to the user just logged in, so both following and offering on it are
        // refused.
        PreferSecondHousingDetailsAct owner = Screens.launch(PreferSecondHousingDetailsAct.class, own);
        TextView ownTitle = owner.findViewById(R.id.second_house_details_title);
        assertTrue(Screens.await(() -> ownTitle.getText().length() > 0));
        owner.findViewById(R.id.second_house_details_attention).performClick();
        assertEquals("无法收藏自己发布的房源", ShadowToast.getTextOfLatestToast());
        owner.findViewById(R.id.second_house_details_offer).performClick();
        assertEquals("无法对自己的房源进行报价", ShadowToast.getTextOfLatestToast());

        // Opening the main screen connects this user to chat before asking to chat.
        Screens.launch(MainActivity.class);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The intent for house 41 is reused, a house this user does not own.
        PreferSecondHousingDetailsAct other = Screens.launch(PreferSecondHousingDetailsAct.class, intent);
        TextView otherTitle = other.findViewById(R.id.second_house_details_title);
        assertTrue(Screens.await(() -> otherTitle.getText().length() > 0));
        Intent conversation = chat(other, R.id.second_house_details_we_chat);
        // No conversation is started; the refusal comes only as the toast checked next.
        assertNull(conversation);
        assertEquals("当前聊天天数已到期，请前往开通会员或续费", ShadowToast.getTextOfLatestToast());
    }
}
