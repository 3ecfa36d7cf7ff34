// Backend stand-in (the app's own server is not part of this project): appointments, deposits, orders, payments, wallet, members and red packets.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Money and commitments: viewing appointments with their deposits, broker orders, Alipay and
 * WeChat payment orders, the wallet, memberships and red packets.
 *
 * The stand-in never decides that a payment was made. It issues order information (an Alipay order
 * string, WeChat prepay fields) and changes a payment state only when the app reports the outcome
 * (saveHouseAppointmentAlipay, saveHouseOrderAlipay, Wallet/recharge, member/aliPayRecharge).
 *
 * Appointment states, one per side (state for the inviting side "from", toState for the invited
 * side "to"): 0 invited, 2 the other side agreed and payment is due, 3 deposit paid, 4 payment
 * failed, 5/7 deposit returned (from/to), 7 cancelled. Broker order states: 1 placed, 2 cancelled by
 * the client, 3 accepted, 4 finished, 5 fee paid, 6 fee payment failed, 7 refused by the broker.
 */
class TradeApi {

    private static final long TEN_MINUTES = 10 * 60 * 1000L;

    private final Store store;
    private final AccountApi accounts;

    TradeApi(BackendServer server, AccountApi accounts) {
        store = server.store;
        this.accounts = accounts;
        server.route("/appointment/insert/forMy", this::insertAppointment);
        server.route("/appointment/getAppointmentSuccessList/forMy", this::appointmentList);
        server.route("/appointment/updateState/forMy", this::updateAppointment);
        server.route("/appointment/getAppointmentStatus", this::appointmentStatus);
        server.route("/appointment/delete", c -> hide(c, "hiddenRecordFor"));
        server.route("/appointment/insert/address", this::track);
        server.route("/deposit/getDepositList/forMy", this::depositList);
        server.route("/deposit/refund", this::refund);
        server.route("/deposit/delete", c -> hide(c, "hiddenDepositFor"));
        server.route("/deposit/insertAppeal/forMy", this::appeal);
        server.route("/house/houseOrder", this::placeOrder);
        server.route("/house/houseOrderQuery", c -> wrap(order(c.id("id"))));
        server.route("/house/houseOrderEdit/forMy", this::editOrder);
        server.route("/house/houseOrderFinish", this::finishOrder);
        server.route("/house/houseOrderEvaluate", this::evaluateOrder);
        server.route("/house/houseOrderInfoList/forMy", this::orderList);
        server.route("/alipay/getInfo", c -> {
            JsonObject info = new JsonObject();
            info.addProperty("appId", Store.str(store.config, "alipayAppId"));
            return info;
        });
        server.route("/alipay/order", c -> alipayOrder(c.need("orderId"), c.need("money"), "订单支付"));
        server.route("/alipay/saveHouseAppointmentAlipay", this::appointmentPaid);
        server.route("/alipay/saveHouseOrderAlipay", this::orderPaid);
        server.route("/weixin/getInfo", c -> weixinOrder(c.need("orderId"), Store.str(appointment(c.need("orderId")), "money")));
        server.route("/weixin/getOrderInfo", c -> weixinOrder(c.need("id"), Store.str(order(c.id("id")), "discount")));
        server.route("/weixin/getWalletInfo", c -> weixinOrder("W" + store.newId(), c.need("money")));
        server.route("/weixin/sendBackDeposit", this::sendBackDeposit);
        server.route("/Wallet/queryWalletInfo/forMy", c -> wallet(store.user(c.uid)));
        server.route("/Wallet/createPwd/forMy", c -> {
            store.user(c.uid).addProperty("pwd", c.need("pwd"));
            return code("0");
        });
        server.route("/Wallet/verifyPwd/forMy", this::verifyPwd);
        server.route("/Wallet/sendCode/forMy", c -> accounts.codeSession(c, Store.str(store.user(c.uid), "phone"), "3"));
        server.route("/Wallet/forgetPwd/forMy", c -> {
            accounts.checkCode(c, Store.str(store.user(c.uid), "phone"), c.need("code"));
            store.user(c.uid).addProperty("pwd", c.need("pwd"));
            return code("0");
        });
        server.route("/Wallet/addAccount/forMy", this::addAccount);
        server.route("/Wallet/delAccount/forMy", this::deleteAccount);
        server.route("/Wallet/recharge/forMy", this::recharge);
        server.route("/Wallet/withdrawDeposit/forMy", this::withdraw);
        server.route("/Wallet/dealDetails/forMy", this::dealDetails);
        server.route("/member/userMemberInfo", this::memberInfo);
        server.route("/member/memberOrder", this::memberOrder);
        server.route("/member/aliPayRecharge", this::memberAlipayReport);
        server.route("/member/memberOrderHistory", this::memberHistory);
        server.route("/member/checkChat", this::checkChat);
        server.route("/member/checkHouse", this::checkHouse);
        server.route("/member/checkWatchHouse", this::checkWatchHouse);
        server.route("/userRedPacket/check", this::checkRedPacket);
        server.route("/userRedPacket/receive", this::receiveRedPacket);
        server.route("/userRedPacket/getEffective", this::effectiveRedPackets);
    }

    private static JsonObject code(String code) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        return result;
    }

    // ------------------------------------------------------------------------------------ appointments

    /** An appointment by either of its order ids (the inviter's id or the invitee's toUserOrderId). */
    private JsonObject appointment(String orderId) {
        long id = Store.toId(orderId);
        for (JsonObject a : store.appointments.values()) {
            if (Store.num(a, "id") == id || Store.num(a, "toUserOrderId") == id) {
                return a;
            }
        }
        throw new Call.Fail("预约订单不存在");
    }

    private boolean isFromSide(JsonObject a, String orderId) {
        return Store.num(a, "id") == Store.toId(orderId);
    }

    /** The caller (fromUserId) invites the other user to view a house at appointTime; deposit per seed. */
    private Object insertAppointment(Call c) {
        JsonObject house = store.houses.get(c.id("houseId"));
        if (house == null) {
            throw new Call.Fail("房源不存在");
        }
        long toUser = c.id("toUserId");
        store.user(toUser);
        if (Store.parseTime(c.text("appointTime")) == 0) {
            throw new Call.Fail("请选择预约时间");
        }
        long id = store.newId();
        JsonObject a = new JsonObject();
        a.addProperty("id", String.valueOf(id));
        a.addProperty("toUserOrderId", String.valueOf(store.newId()));
        a.addProperty("orderCode", "YY" + id);
        a.addProperty("fromUserId", String.valueOf(c.uid));
        a.addProperty("toUserId", String.valueOf(toUser));
        a.addProperty("houseId", Store.str(house, "id"));
        a.addProperty("houseUserId", Store.str(house, "userId"));
        a.addProperty("appointTime", c.text("appointTime"));
        a.addProperty("createTime", Store.now());
        a.addProperty("money", Store.str(store.config, "appointmentDeposit"));
        a.addProperty("state", "0");
        a.addProperty("toState", "0");
        a.addProperty("isSubmitFrom", "0");
        a.addProperty("isSubmitTo", "0");
        store.appointments.put(id, a);
        return a;
    }

    /** The appointment with its house's title, pictures, address and meeting place. */
    private JsonObject appointmentView(JsonObject a) {
        JsonObject v = new JsonObject();
        for (String field : new String[]{"id", "toUserOrderId", "orderCode", "fromUserId", "toUserId", "houseId",
                "houseUserId", "appointTime", "createTime", "money", "state", "toState", "isSubmitFrom", "isSubmitTo"}) {
            v.add(field, a.get(field));
        }
        v.addProperty("appointmentId", Store.str(a, "id"));
        v.addProperty("toAppointmentId", Store.str(a, "toUserOrderId"));
        JsonObject house = store.houses.get(Store.num(a, "houseId"));
        if (house != null) {
            v.addProperty("houseType", Store.str(house, "type"));
            for (String field : new String[]{"title", "livingRoomImg", "masterBrImg", "detailAddress", "houseNumber", "meetingAddr", "meetingImg"}) {
                v.addProperty(field, Store.str(house, field));
            }
            // The app casts these two to Double, so they go out as numbers when known.
            if (!Store.str(house, "longitude").isEmpty() && !Store.str(house, "latitude").isEmpty()) {
                v.addProperty("longitude", Store.dbl(house, "longitude"));
                v.addProperty("latitude", Store.dbl(house, "latitude"));
            }
        }
        return v;
    }

    private List<JsonObject> mine(Call c, String hiddenKey) {
        String uid = String.valueOf(c.uid);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : store.appointments.values()) {
            if ((Store.str(a, "fromUserId").equals(uid) || Store.str(a, "toUserId").equals(uid))
                    && !hiddenFor(a, hiddenKey, uid)) {
                list.add(0, appointmentView(a));
            }
        }
        return list;
    }

    private static boolean hiddenFor(JsonObject a, String key, String uid) {
        if (a.has(key)) {
            for (JsonElement e : a.getAsJsonArray(key)) {
                if (e.getAsString().equals(uid)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Object appointmentList(Call c) {
        return Store.array(mine(c, "hiddenRecordFor"));
    }

    private Object depositList(Call c) {
        return Store.array(mine(c, "hiddenDepositFor"));
    }

    /** Hides a record from the caller's list (the other party still sees it). */
    private Object hide(Call c, String key) {
        JsonObject a = appointment(c.need("id"));
        String uid = String.valueOf(c.uid);
        if (!Store.str(a, "fromUserId").equals(uid) && !Store.str(a, "toUserId").equals(uid)) {
            throw new Call.Fail("预约订单不存在");
        }
        if (!a.has(key)) {
            a.add(key, new JsonArray());
        }
        a.getAsJsonArray(key).add(uid);
        return null;
    }

    /** Sets the caller's side of the appointment to the state (the app cancels with 7). */
    private Object updateAppointment(Call c) {
        JsonObject a = appointment(c.need("id"));
        String uid = String.valueOf(c.uid);
        if (Store.str(a, "fromUserId").equals(uid)) {
            a.addProperty("state", c.need("state"));
        } else if (Store.str(a, "toUserId").equals(uid)) {
            a.addProperty("toState", c.need("state"));
        } else {
            throw new Call.Fail("预约订单不存在");
        }
        return null;
    }

    /**
     * The app reports the Alipay outcome for one side's deposit: state 3 paid, 4 failed. A paid
     * deposit gets a refund code, sent (here: printed) to the other party, who hands it over at the
     * meeting. Answers {code:"1"} for a recorded payment, {code:"0"} for a recorded failure.
     */
    private Object appointmentPaid(Call c) {
        String orderId = c.need("orderId");
        JsonObject a = appointment(orderId);
        String state = c.need("state");
        boolean from = "1".equals(c.text("isFrom")) || (c.text("isFrom").isEmpty() && isFromSide(a, orderId));
        a.addProperty(from ? "state" : "toState", state);
        if ("3".equals(state)) {
            String refundCode = store.digits(6);
            a.addProperty(from ? "fromRefundCode" : "toRefundCode", refundCode);
            a.addProperty(from ? "fromTransaction" : "toTransaction", c.text("transaction"));
            JsonObject other = store.users.get(Store.num(a, from ? "toUserId" : "fromUserId"));
            System.out.println("[backend] SMS to " + (other == null ? "?" : Store.str(other, "phone")) + ": 退款解押码 " + refundCode);
            String otherState = Store.str(a, from ? "toState" : "state");
            if ("0".equals(otherState)) {
                a.addProperty(from ? "toState" : "state", "2");
            }
            JsonObject payment = store.payments.get(orderId);
            if (payment != null) {
                payment.addProperty("state", "paid");
            }
        }
        return code("3".equals(state) ? "1" : "0");
    }

    /** After the invitee paid: the inviter has ten minutes to pay, else the invitee's deposit goes back. */
    private Object sendBackDeposit(Call c) {
        JsonObject a = appointment(c.need("orderId"));
        a.addProperty("sendBackTime", String.valueOf(System.currentTimeMillis() + TEN_MINUTES));
        return null;
    }

    /** {state, toState}; an expired ten-minute wait returns the invitee's deposit (toState 7). */
    private Object appointmentStatus(Call c) {
        JsonObject a = appointment(c.need("id"));
        long deadline = Store.num(a, "sendBackTime");
        if (deadline > 0 && System.currentTimeMillis() > deadline && !"3".equals(Store.str(a, "state"))
                && "3".equals(Store.str(a, "toState"))) {
            a.addProperty("toState", "7");
        }
        JsonObject result = new JsonObject();
        result.addProperty("state", Store.str(a, "state"));
        result.addProperty("toState", Store.str(a, "toState"));
        return result;
    }

    /**
     * A side asks for its deposit back with the refund code the other party received. Codes:
     * 0 refunded, 1 waiting for the other side's code (both paid), 2 asked already, 3 wrong code.
     */
    private Object refund(Call c) {
        JsonObject a = appointment(c.need("orderId"));
        boolean from = "1".equals(c.text("isUser"));
        String side = from ? "from" : "to";
        String stateKey = from ? "state" : "toState";
        if (!"3".equals(Store.str(a, stateKey))) {
            throw new Call.Fail("押金未支付，无法退款");
        }
        if (a.has(side + "RefundAsked")) {
            return code("2");
        }
        if (!Store.str(a, side + "RefundCode").equals(c.text("refundCode"))) {
            return code("3");
        }
        a.addProperty(side + "RefundAsked", true);
        String other = from ? "to" : "from";
        boolean otherPaid = "3".equals(Store.str(a, from ? "toState" : "state"));
        if (otherPaid && !a.has(other + "RefundAsked")) {
            return code("1");
        }
        a.addProperty("state", "3".equals(Store.str(a, "state")) ? "5" : Store.str(a, "state"));
        a.addProperty("toState", "3".equals(Store.str(a, "toState")) ? "7" : Store.str(a, "toState"));
        return code("0");
    }

    private Object appeal(Call c) {
        JsonObject a = appointment(c.need("appointmentId"));
        JsonObject appeal = c.json.deepCopy();
        appeal.addProperty("userId", String.valueOf(c.uid));
        store.appeals.add(appeal);
        a.addProperty(Store.str(a, "fromUserId").equals(String.valueOf(c.uid)) ? "isSubmitFrom" : "isSubmitTo", "1");
        return null;
    }

    /** A position report during an appointment day. */
    private Object track(Call c) {
        JsonObject point = c.json.deepCopy();
        point.addProperty("createTime", Store.now());
        store.tracks.add(point);
        return null;
    }

    // ------------------------------------------------------------------------------------ broker orders

    private JsonObject order(long id) {
        JsonObject order = store.orders.get(id);
        if (order == null) {
            throw new Call.Fail("订单不存在");
        }
        return order;
    }

    /** AgentOrderRequest nests the order one level deeper: {"result": order}. */
    private static JsonObject wrap(JsonObject order) {
        JsonObject result = new JsonObject();
        result.add("result", order);
        return result;
    }

    private Object placeOrder(Call c) {
        JsonObject house = store.houses.get(c.id("houseId"));
        if (house == null) {
            throw new Call.Fail("房源不存在");
        }
        long broker = c.id("toUserId");
        if (!"1".equals(Store.str(store.user(broker), "isBroker"))) {
            throw new Call.Fail("该用户不是经纪人");
        }
        long id = store.newId();
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(id));
        order.addProperty("orderId", "DD" + id);
        for (String field : new String[]{"type", "fromUserId", "site", "expectedPrice", "entrust", "startTime", "endTime", "remind"}) {
            order.addProperty(field, c.text(field));
        }
        order.addProperty("toUserId", String.valueOf(broker));
        order.addProperty("houseId", Store.str(house, "id"));
        order.addProperty("discount", c.text("entrust"));
        order.addProperty("orderStatus", "1");
        order.addProperty("createTime", Store.now());
        store.orders.put(id, order);
        return wrap(order);
    }

    /** Cancel (2), accept with a discounted fee (3) or refuse (7), by either party of the order. */
    private Object editOrder(Call c) {
        JsonObject order = order(c.id("id"));
        String uid = String.valueOf(c.uid);
        if (!Store.str(order, "fromUserId").equals(uid) && !Store.str(order, "toUserId").equals(uid)) {
            throw new Call.Fail("订单不存在");
        }
        order.addProperty("orderStatus", c.need("status"));
        if (!c.text("discount").isEmpty()) {
            order.addProperty("discount", c.text("discount"));
            order.addProperty("realPrice", c.text("discount"));
            order.addProperty("totalPrice", c.text("discount"));
        }
        return null;
    }

    private Object finishOrder(Call c) {
        JsonObject order = order(c.id("id"));
        order.addProperty("orderStatus", c.text("status").isEmpty() ? "4" : c.text("status"));
        order.addProperty("finishTime", Store.now());
        return null;
    }

    private Object evaluateOrder(Call c) {
        JsonObject order = order(c.id("id"));
        double sum = 0;
        for (String field : new String[]{"attitude", "reservationService", "mobileService"}) {
            order.addProperty(field, c.need(field));
            sum += HouseApi.parse(c.text(field));
        }
        order.addProperty("average", String.format("%.1f", sum / 3));
        return null;
    }

    /** The caller's orders (as client or broker): status 1 all, 2 open (1, 3, 5, 6), 3 done (4). */
    private Object orderList(Call c) {
        String uid = String.valueOf(c.uid);
        String filter = c.text("status");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : store.orders.values()) {
            String status = Store.str(order, "orderStatus");
            boolean open = "1".equals(status) || "3".equals(status) || "5".equals(status) || "6".equals(status);
            boolean done = "4".equals(status);
            if ((Store.str(order, "fromUserId").equals(uid) || Store.str(order, "toUserId").equals(uid))
                    && ("2".equals(filter) ? open : !"3".equals(filter) || done)) {
                list.add(0, orderView(order));
            }
        }
        return Store.array(Store.page(list, c.text("page")));
    }

    private JsonObject orderView(JsonObject order) {
        JsonObject v = order.deepCopy();
        JsonObject house = store.houses.get(Store.num(order, "houseId"));
        if (house != null) {
            for (String field : new String[]{"masterBrImg", "title", "layout", "livingRoomCount", "bathroomCount",
                    "orientation", "acreage", "detailAddress", "infoType", "layoutRegion", "acreageRegion"}) {
                if (house.has(field)) {
                    v.add(field, house.get(field));
                }
            }
        }
        for (String side : new String[]{"from", "to"}) {
            JsonObject user = store.users.get(Store.num(order, side + "UserId"));
            if (user != null) {
                v.addProperty(side + "Nickname", Store.str(user, "nickname"));
                v.addProperty(side + "HeadImg", Store.str(user, "headImg"));
            }
        }
        return v;
    }

    /** The app reports the Alipay outcome of a broker fee: state 5 paid, 6 failed. */
    private Object orderPaid(Call c) {
        JsonObject order = order(c.id("id"));
        String state = c.need("state");
        order.addProperty("orderStatus", state);
        if ("5".equals(state)) {
            order.addProperty("transaction", c.text("transaction"));
        }
        return code("5".equals(state) ? "1" : "0");
    }

    // ------------------------------------------------------------------------------------ payment orders

    /** Records an unpaid Alipay order and answers its order string for PayTask. */
    private String alipayOrder(String orderId, String money, String subject) {
        JsonObject payment = new JsonObject();
        payment.addProperty("orderId", orderId);
        payment.addProperty("money", money);
        payment.addProperty("channel", "alipay");
        payment.addProperty("state", "unpaid");
        payment.addProperty("createTime", Store.now());
        store.payments.put(orderId, payment);
        JsonObject content = new JsonObject();
        content.addProperty("out_trade_no", orderId);
        content.addProperty("total_amount", money);
        content.addProperty("subject", subject);
        content.addProperty("product_code", "QUICK_MSECURITY_PAY");
        // The order string carries no sign or sign_type parameter and its biz_content is not
        // URL-encoded, while Alipay's app payment expects an order string signed with the
        // merchant's private key.
        return "app_id=" + Store.str(store.config, "alipayAppId") + "&biz_content=" + content
                + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + Store.now() + "&version=1.0";
    }

    /** Records an unpaid WeChat order and answers the prepay fields the app hands to the WeChat SDK. */
    private JsonObject weixinOrder(String orderId, String money) {
        JsonObject payment = new JsonObject();
        payment.addProperty("orderId", orderId);
        payment.addProperty("money", money);
        payment.addProperty("channel", "weixin");
        payment.addProperty("state", "unpaid");
        payment.addProperty("createTime", Store.now());
        store.payments.put(orderId, payment);
        JsonObject result = new JsonObject();
        result.addProperty("appid", Store.str(store.config, "weixinAppId"));
        result.addProperty("partnerid", Store.str(store.config, "weixinPartnerId"));
        // The prepay id is a random local token here, whereas a real WeChat prepay id comes from
        // WeChat Pay's unified order API.
        result.addProperty("prepayid", "wx" + store.token());
        result.addProperty("package", "Sign=WXPay");
        // entity.WeChatPayRequest reads the field as packageX (no @SerializedName), so both keys go out.
        result.addProperty("packageX", "Sign=WXPay");
        result.addProperty("noncestr", store.token());
        result.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        result.addProperty("sign", "");
        return result;
    }

    // ------------------------------------------------------------------------------------ wallet

    private JsonObject wallet(JsonObject user) {
        JsonObject result = new JsonObject();
        result.addProperty("money", Store.dbl(user, "money"));
        result.addProperty("alipay_binding", Store.str(user, "alipay_account").isEmpty() ? "0" : "1");
        result.addProperty("weixin_binding", Store.str(user, "weixin_account").isEmpty() ? "0" : "1");
        if (!Store.str(user, "pwd").isEmpty()) {
            result.addProperty("pwd", Store.str(user, "pwd"));
        }
        for (String field : new String[]{"alipay_account", "alipay_account_name", "weixin_account", "weixin_account_name"}) {
            if (!Store.str(user, field).isEmpty()) {
                result.addProperty(field, Store.str(user, field));
            }
        }
        return result;
    }

    /** code 0 right, 1 wrong, 2 no password set yet. */
    private Object verifyPwd(Call c) {
        String pwd = Store.str(store.user(c.uid), "pwd");
        return code(pwd.isEmpty() ? "2" : pwd.equals(c.text("pwd")) ? "0" : "1");
    }

    /** accountType 1 Alipay, 2 WeChat; name is the holder's real name, accountName the account. */
    private Object addAccount(Call c) {
        String prefix = accountPrefix(c);
        JsonObject user = store.user(c.uid);
        user.addProperty(prefix + "_account", c.need("accountName"));
        user.addProperty(prefix + "_account_name", c.need("name"));
        return null;
    }

    private Object deleteAccount(Call c) {
        String prefix = accountPrefix(c);
        JsonObject user = store.user(c.uid);
        user.remove(prefix + "_account");
        user.remove(prefix + "_account_name");
        return null;
    }

    private static String accountPrefix(Call c) {
        String type = c.need("accountType");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new Call.Fail("账户类型错误");
        }
        return "1".equals(type) ? "alipay" : "weixin";
    }

    /** The app reports an Alipay recharge (status 1 = paid) of an order issued by /alipay/order. */
    private Object recharge(Call c) {
        String orderId = c.need("orderId");
        JsonObject payment = store.payments.get(orderId);
        if (payment == null) {
            throw new Call.Fail("充值订单不存在");
        }
        if (!"1".equals(c.text("status")) || "paid".equals(Store.str(payment, "state"))) {
            return null;
        }
        payment.addProperty("state", "paid");
        payment.addProperty("transaction", c.text("transaction"));
        JsonObject user = store.user(c.uid);
        double money = Store.dbl(payment, "money");
        user.addProperty("money", String.valueOf(Store.dbl(user, "money") + money));
        detail(c.uid, "2", "1", money, "2", "");
        return null;
    }

    /** code 1: wrong password; code 0: the withdrawal is submitted and the balance reduced. */
    private Object withdraw(Call c) {
        JsonObject user = store.user(c.uid);
        String pwd = Store.str(user, "pwd");
        if (pwd.isEmpty()) {
            throw new Call.Fail("请先设置提现密码");
        }
        if (!pwd.equals(c.text("pwd"))) {
            return code("1");
        }
        String prefix = accountPrefix(c);
        if (Store.str(user, prefix + "_account").isEmpty()) {
            throw new Call.Fail("请先绑定提现账号");
        }
        double money = HouseApi.parse(c.need("money"));
        if (money <= 0 || money > Store.dbl(user, "money")) {
            throw new Call.Fail("提现金额超出钱包余额");
        }
        user.addProperty("money", String.valueOf(Store.dbl(user, "money") - money));
        detail(c.uid, "1", c.text("accountType"), money, "0", "");
        return code("0");
    }

    /** type 1 withdraw, 2 recharge, 5 membership; payType 1 Alipay, 2 WeChat, 3 wallet; status 0 submitted, 2 done. */
    private void detail(long userId, String type, String payType, double money, String status, String reason) {
        JsonObject detail = new JsonObject();
        detail.addProperty("id", String.valueOf(store.newId()));
        detail.addProperty("userId", String.valueOf(userId));
        detail.addProperty("type", type);
        detail.addProperty("payType", payType);
        detail.addProperty("money", String.valueOf(money));
        detail.addProperty("status", status);
        detail.addProperty("reason", reason);
        detail.addProperty("create_time", Store.now());
        store.walletDetails.add(detail);
    }

    private Object dealDetails(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject detail : store.walletDetails) {
            if (Store.num(detail, "userId") == c.uid) {
                list.add(0, detail);
            }
        }
        return Store.array(Store.page(list, c.text("page")));
    }

    // ------------------------------------------------------------------------------------ membership

    private Object memberInfo(Call c) {
        JsonObject user = store.user(c.uid);
        JsonObject result = new JsonObject();
        result.addProperty("isBroker", Store.str(user, "isBroker"));
        if (!Store.str(user, "memberTypeId").isEmpty()) {
            result.addProperty("memberTypeId", Store.str(user, "memberTypeId"));
            result.addProperty("expireTime", Store.str(user, "expireTime"));
        }
        return result;
    }

    /**
     * Orders a membership (memberId 2 silver, 3 gold, 4 broker; month 1..12) at the seed's price less
     * an optional red packet. payType 1 answers an Alipay order string, 2 WeChat prepay fields (both
     * unpaid until the app reports), 3 pays from the wallet with walledPwd, 4 (or nothing left to pay)
     * is covered by the red packet.
     */
    private Object memberOrder(Call c) {
        JsonObject user = store.user(c.uid);
        String memberId = c.need("memberId");
        String month = c.need("month");
        JsonObject prices = store.config.getAsJsonObject("memberPrices").getAsJsonObject(memberId);
        if (prices == null || !prices.has(month)) {
            throw new Call.Fail("会员套餐不存在");
        }
        double price = prices.get(month).getAsDouble();
        JsonObject packet = null;
        if (!c.text("redPacketId").isEmpty() && !"0".equals(c.text("redPacketId"))) {
            packet = store.userRedPackets.get(c.id("redPacketId"));
            if (packet == null || Store.num(packet, "userId") != c.uid || packet.has("used")
                    || Store.parseTime(Store.str(packet, "expireTime")) < System.currentTimeMillis()) {
                throw new Call.Fail("红包不可用");
            }
            price = Math.max(0, price - Math.floor(Store.dbl(packet, "price") / 100));
        }
        String payType = price <= 0 ? "4" : c.text("payType");
        long id = store.newId();
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(id));
        order.addProperty("orderCode", "HY" + id);
        order.addProperty("userId", String.valueOf(c.uid));
        order.addProperty("memberId", memberId);
        order.addProperty("month", month);
        order.addProperty("price", String.valueOf(price));
        order.addProperty("payType", payType);
        if (packet != null) {
            order.addProperty("redPacketId", Store.str(packet, "redPacketId"));
        }
        order.addProperty("state", "unpaid");
        order.addProperty("createTime", Store.now());
        switch (payType) {
            case "1":
                store.memberOrders.put(id, order);
                return alipayOrder(Store.str(order, "orderCode"), String.valueOf(price), "会员开通");
            case "2":
                store.memberOrders.put(id, order);
                return weixinOrder(Store.str(order, "orderCode"), String.valueOf(price));
            case "3":
                if (Store.str(user, "pwd").isEmpty() || !Store.str(user, "pwd").equals(c.text("walledPwd"))) {
                    throw new Call.Fail("钱包密码错误");
                }
                if (Store.dbl(user, "money") < price) {
                    throw new Call.Fail("钱包余额不足");
                }
                user.addProperty("money", String.valueOf(Store.dbl(user, "money") - price));
                detail(c.uid, "5", "3", price, "2", "");
                break;
            case "4":
                if (price > 0) {
                    throw new Call.Fail("红包金额不足");
                }
                break;
            default:
                throw new Call.Fail("请选择支付方式");
        }
        store.memberOrders.put(id, order);
        activate(order);
        return null;
    }

    /** Extends (or starts) the membership of a paid order and uses its red packet. */
    private void activate(JsonObject order) {
        JsonObject user = store.user(Store.num(order, "userId"));
        String memberId = Store.str(order, "memberId");
        long expire = Store.parseTime(Store.str(user, "expireTime"));
        Calendar calendar = Calendar.getInstance();
        if (memberId.equals(Store.str(user, "memberTypeId")) && expire > System.currentTimeMillis()) {
            calendar.setTimeInMillis(expire);
        }
        calendar.add(Calendar.MONTH, (int) Store.num(order, "month"));
        String expireTime = Store.format(calendar.getTimeInMillis());
        user.addProperty("memberTypeId", memberId);
        user.addProperty("expireTime", expireTime);
        order.addProperty("state", "paid");
        if (order.has("redPacketId")) {
            JsonObject packet = store.userRedPackets.get(Store.num(order, "redPacketId"));
            if (packet != null) {
                packet.addProperty("used", true);
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("openingTime", Store.now());
        record.addProperty("expireTime", expireTime);
        record.addProperty("payMonth", Store.str(order, "month"));
        record.addProperty("memberType", memberId);
        record.addProperty("payType", Store.str(order, "payType"));
        record.addProperty("userId", Store.str(order, "userId"));
        store.memberHistory.add(record);
    }

    /**
     * The app reports the raw Alipay result of a membership payment. The order named by
     * alipay_trade_app_pay_response.out_trade_no is activated when that response reports success
     * (code "10000", or no code); an empty or cancelled result changes nothing.
     */
    private Object memberAlipayReport(Call c) {
        String raw = c.text("result");
        if (!raw.startsWith("{")) {
            return null;
        }
        JsonElement parsed = JsonParser.parseString(raw);
        JsonObject response = parsed.isJsonObject() ? parsed.getAsJsonObject().getAsJsonObject("alipay_trade_app_pay_response") : null;
        if (response == null) {
            return null;
        }
        String code = Store.str(response, "code");
        for (JsonObject order : store.memberOrders.values()) {
            if (Store.str(order, "orderCode").equals(Store.str(response, "out_trade_no"))
                    && Store.num(order, "userId") == c.uid && "unpaid".equals(Store.str(order, "state"))
                    && (code.isEmpty() || "10000".equals(code))) {
                order.addProperty("transaction", Store.str(response, "trade_no"));
                activate(order);
            }
        }
        return null;
    }

    private Object memberHistory(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : store.memberHistory) {
            if (Store.num(record, "userId") == c.uid) {
                list.add(0, record);
            }
        }
        return Store.array(list);
    }

    /** Chat is free for the seed's number of days after registering, then for members. */
    private Object checkChat(Call c) {
        JsonObject user = store.user(c.uid);
        long days = (System.currentTimeMillis() - Store.parseTime(Store.str(user, "createTime"))) / (24L * 3600 * 1000);
        return store.isMember(user) || days < Store.num(store.config, "freeChatDays");
    }

    /** Publishing sale/rent houses is free up to the seed's count, then for members. */
    private Object checkHouse(Call c) {
        int count = 0;
        for (JsonObject house : store.houses.values()) {
            String type = Store.str(house, "type");
            if (Store.num(house, "userId") == c.uid && ("2".equals(type) || "3".equals(type))) {
                count++;
            }
        }
        return store.isMember(store.user(c.uid)) || count < Store.num(store.config, "freeHouseCount");
    }

    /** Inviting to viewings is free up to the seed's count, then for members. */
    private Object checkWatchHouse(Call c) {
        int count = 0;
        for (JsonObject a : store.appointments.values()) {
            if (Store.num(a, "fromUserId") == c.uid) {
                count++;
            }
        }
        return store.isMember(store.user(c.uid)) || count < Store.num(store.config, "freeWatchCount");
    }

    // ------------------------------------------------------------------------------------ red packets

    /** {flag:true, id} for a campaign of the city the caller has not received yet, else {flag:false}. */
    private Object checkRedPacket(Call c) {
        String city = c.text("city");
        JsonObject result = new JsonObject();
        result.addProperty("flag", false);
        for (JsonObject campaign : store.campaigns) {
            String campaignCity = Store.str(campaign, "city");
            if ((campaignCity.isEmpty() || city.contains(campaignCity) || (!city.isEmpty() && campaignCity.contains(city)))
                    && !received(c.uid, Store.str(campaign, "id"))) {
                result.addProperty("flag", true);
                result.addProperty("id", Store.str(campaign, "id"));
                break;
            }
        }
        return result;
    }

    private boolean received(long userId, String campaignId) {
        for (JsonObject packet : store.userRedPackets.values()) {
            if (Store.num(packet, "userId") == userId && Store.str(packet, "campaignId").equals(campaignId)) {
                return true;
            }
        }
        return false;
    }

    private Object receiveRedPacket(Call c) {
        String campaignId = String.valueOf(c.id("redPacketId"));
        JsonObject campaign = null;
        for (JsonObject candidate : store.campaigns) {
            if (Store.str(candidate, "id").equals(campaignId)) {
                campaign = candidate;
            }
        }
        if (campaign == null) {
            throw new Call.Fail("红包不存在");
        }
        if (received(c.uid, campaignId)) {
            throw new Call.Fail("您已领取过该红包");
        }
        long id = store.newId();
        JsonObject packet = new JsonObject();
        packet.addProperty("redPacketId", String.valueOf(id));
        packet.addProperty("campaignId", campaignId);
        packet.addProperty("userId", String.valueOf(c.uid));
        packet.addProperty("price", Store.str(campaign, "price"));
        packet.addProperty("title", Store.str(campaign, "title"));
        packet.addProperty("expireTime", Store.format(System.currentTimeMillis() + Store.num(campaign, "validDays") * 24L * 3600 * 1000));
        packet.addProperty("createTime", Store.now());
        store.userRedPackets.put(id, packet);
        return null;
    }

    /** The caller's unused, unexpired red packets (price in fen). */
    private Object effectiveRedPackets(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject packet : store.userRedPackets.values()) {
            if (Store.num(packet, "userId") == c.uid && !packet.has("used")
                    && Store.parseTime(Store.str(packet, "expireTime")) > System.currentTimeMillis()) {
                list.add(packet);
            }
        }
        return Store.array(list);
    }
}
