// Backend stand-in (the app's own server is not part of this project): users, sessions, agents and the IM token.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Accounts: SMS codes, registration (user and broker), login and sessions, password reset,
 * profile, identity check, brokers and their followers, the IM token and account removal.
 *
 * There is no SMS gateway: a code "sent" to a phone is printed on the server's console (and the
 * registration codes are also answered in the result, as the app compares them itself). There is
 * no reviewer either: identity checks and broker registrations pass review as soon as they are
 * stored.
 */
class AccountApi {

    /** Fields of the user record that the app keeps after login. */
    private static final String[] LOGIN_FIELDS = {"id", "phone", "password", "isBroker", "headImg", "nickname",
            "houseLookStatus", "houseLikeStatus", "authenticationStatus", "brokerAuthentication",
            "identityCardFront", "identityCardTail", "identityCardPerson", "handIdCard", "city"};
    /** Broker fields sent by registerBroker and editBroker. */
    private static final String[] BROKER_FIELDS = {"city", "formalWear", "identityCardFront", "identityCardTail",
            "handIdCard", "formalWearCard", "realName", "kaleidoscope", "serviceZone", "servingCell",
            "lengthOfService", "keyServices", "os", "muid"};

    private final Store store;

    AccountApi(BackendServer server) {
        store = server.store;
        server.route("/users/sendCode", this::sendCode);
        server.route("/users/register", c -> register(c, false));
        server.route("/users/registerBroker", c -> register(c, true));
        server.route("/users/editBroker", this::editBroker);
        server.route("/users/login", this::login);
        server.route("/users/forgetPassword", this::forgetPassword);
        server.route("/users/logout/forMy", c -> {
            store.sessions.remove(c.param("jsessionid"));
            return null;
        });
        server.route("/users/getBrokerInfo", c -> brokerView(broker(c.id("usersId")), c.uid));
        server.route("/users/getRegisterBrokerInfoList", this::brokerList);
        server.route("/users/getMyRegisterBrokerInfoList", this::followedBrokers);
        server.route("/users/brokerLike/forMy", this::followBroker);
        server.route("/users/brokerCancelLike/forMy", this::unfollowBrokers);
        server.route("/users/identity", this::identity);
        server.route("/users/getUserInfoAuthentication/forMy", this::authentication);
        server.route("/users/setUserInfoAuthentication/forMy", this::setAuthentication);
        server.route("/users/setHead/forMy", this::setHead);
        server.route("/users/setUserInfo/forMy", c -> {
            store.user(c.uid).addProperty("nickname", c.need("nickname"));
            return null;
        });
        server.route("/users/setBrokerTime/forMy", c -> {
            broker(c.uid).addProperty("brokerTime", c.text("brokerTime"));
            return null;
        });
        server.route("/users/setHouseLookStatus/forMy", c -> {
            store.user(c.uid).addProperty("houseLookStatus", c.need("status"));
            return null;
        });
        server.route("/users/setHouseLikeStatus/forMy", c -> {
            store.user(c.uid).addProperty("houseLikeStatus", c.need("status"));
            return null;
        });
        server.route("/users/getRongCloudGroupInfo", this::groupInfo);
        server.route("/users/destroy/check/android", this::destroyCheck);
        server.route("/users/destroy/forMy/android", this::destroy);
        server.route("/im/getToken", this::imToken);
    }

    /** mark "1": code for registering a new phone; mark "2": code for resetting a known phone's password. */
    private Object sendCode(Call c) {
        String phone = c.need("username");
        String mark = c.text("mark");
        boolean known = store.userByPhone(phone) != null;
        if ("1".equals(mark) && known) {
            throw new Call.Fail("该手机号已注册");
        }
        if ("2".equals(mark) && !known) {
            throw new Call.Fail("该手机号尚未注册");
        }
        return codeSession(c, phone, mark);
    }

    /**
     * Opens a cookie session holding a fresh 6-digit code for the phone and prints the SMS (there is no SMS
     * gateway); answers {code:"OK"}, without the code, which only the phone's owner reads.
     */
    Object codeSession(Call c, String phone, String mark) {
        String cookie = store.token();
        String code = store.digits(6);
        JsonObject session = new JsonObject();
        session.addProperty("username", phone);
        session.addProperty("messageCode", code);
        session.addProperty("mark", mark);
        store.codeSessions.put(cookie, session);
        c.setCookie = "JSESSIONID=" + cookie + "; Path=/; HttpOnly";
        System.out.println("[backend] SMS to " + phone + ": 验证码 " + code);
        JsonObject result = new JsonObject();
        result.addProperty("code", "OK");
        return result;
    }

    /** The code session named by the Cookie header; the code and phone must be the ones it was opened for. */
    JsonObject checkCode(Call c, String phone, String code) {
        String cookie = c.cookieValue("JSESSIONID");
        JsonObject session = cookie == null ? null : store.codeSessions.get(cookie);
        if (session == null) {
            throw new Call.Fail("请先获取验证码");
        }
        if (!Store.str(session, "messageCode").equals(code)
                || (phone != null && !Store.str(session, "username").equals(phone))) {
            throw new Call.Fail("验证码错误");
        }
        store.codeSessions.remove(cookie);
        return session;
    }

    private Object register(Call c, boolean broker) {
        String phone = c.need("username");
        String password = c.need("password");
        checkCode(c, phone, c.need("messageCode"));
        if (store.userByPhone(phone) != null) {
            throw new Call.Fail("该手机号已注册");
        }
        long id = store.newId();
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(id));
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("city", c.text("city"));
        user.addProperty("os", c.text("os"));
        user.addProperty("muid", c.text("muid"));
        user.addProperty("isBroker", broker ? "1" : "0");
        user.addProperty("houseLookStatus", "0");
        user.addProperty("houseLikeStatus", "0");
        user.addProperty("authenticationStatus", "0");
        user.addProperty("createTime", Store.now());
        user.addProperty("money", "0");
        if (broker) {
            copyBrokerFields(c, user);
        }
        store.users.put(id, user);
        return null;
    }

    private void copyBrokerFields(Call c, JsonObject user) {
        for (String field : BROKER_FIELDS) {
            if (c.has(field)) {
                user.addProperty(field, imagePath(c, c.text(field)));
            }
        }
        // No reviewer exists, so the broker data passes review as soon as it is stored.
        user.addProperty("brokerAuthentication", "1");
        user.addProperty("rejectReason", "");
        user.addProperty("updateTime", Store.now());
    }

    /** Resubmits a broker's registration data; the app names the broker by phone (username). */
    private Object editBroker(Call c) {
        JsonObject user = store.userByPhone(c.need("username"));
        if (user == null || !"1".equals(Store.str(user, "isBroker"))) {
            throw new Call.Fail("经纪人不存在");
        }
        copyBrokerFields(c, user);
        return null;
    }

    private Object login(Call c) {
        JsonObject user = store.userByPhone(c.need("username"));
        if (user == null) {
            throw new Call.Fail("该手机号尚未注册");
        }
        if (!Store.str(user, "password").equals(c.text("password"))) {
            throw new Call.Fail("用户名或密码错误");
        }
        String sessionId = store.token();
        String soleId = c.text("soleId");
        JsonObject session = new JsonObject();
        session.addProperty("userId", Store.str(user, "id"));
        session.addProperty("soleId", soleId);
        store.sessions.put(sessionId, session);
        JsonObject result = new JsonObject();
        for (String field : LOGIN_FIELDS) {
            if (user.has(field)) {
                result.add(field, user.get(field));
            }
        }
        result.addProperty("soleId", soleId);
        result.addProperty("sessionId", sessionId);
        return result;
    }

    /** Sets a new password after a mark-2 code; answers the password as stored. */
    private Object forgetPassword(Call c) {
        String phone = c.need("username");
        String password = c.need("password");
        checkCode(c, phone, c.need("messageCode"));
        JsonObject user = store.userByPhone(phone);
        if (user == null) {
            throw new Call.Fail("该手机号尚未注册");
        }
        user.addProperty("password", password);
        return password;
    }

    // ------------------------------------------------------------------------------------ brokers

    private JsonObject broker(long id) {
        JsonObject user = store.user(id);
        if (!"1".equals(Store.str(user, "isBroker"))) {
            throw new Call.Fail("该用户不是经纪人");
        }
        return user;
    }

    /** A broker as AgentRequest/AgentListRequest read it; status is 1 when the viewer follows them. */
    JsonObject brokerView(JsonObject user, long viewer) {
        String id = Store.str(user, "id");
        JsonObject view = new JsonObject();
        view.addProperty("id", id);
        view.addProperty("usersId", id);
        view.addProperty("mobile", Store.str(user, "phone"));
        for (String field : new String[]{"realName", "formalWear", "identityCardFront", "identityCardTail",
                "formalWearCard", "handIdCard", "kaleidoscope", "serviceZone", "servingCell", "lengthOfService",
                "keyServices", "brokerAuthentication", "rejectReason", "updateTime", "headImg", "nickname"}) {
            if (user.has(field)) {
                view.add(field, user.get(field));
            }
        }
        view.addProperty("brokerTime", Store.str(user, "brokerTime"));
        view.addProperty("createTime", String.valueOf(Store.parseTime(Store.str(user, "createTime"))));
        // Rating, served people and deals come from the broker's orders.
        int served = 0;
        int deals = 0;
        double scoreSum = 0;
        int scored = 0;
        List<String> clients = new ArrayList<>();
        for (JsonObject order : store.orders.values()) {
            if (!Store.str(order, "toUserId").equals(id)) {
                continue;
            }
            String client = Store.str(order, "fromUserId");
            if (!clients.contains(client)) {
                clients.add(client);
                served++;
            }
            String status = Store.str(order, "orderStatus");
            if ("4".equals(status) || "5".equals(status)) {
                deals++;
            }
            if (order.has("average")) {
                scoreSum += Store.dbl(order, "average");
                scored++;
            }
        }
        String star = scored > 0 ? String.format("%.1f", scoreSum / scored)
                : (Store.str(user, "starLevel").isEmpty() ? "0.0" : Store.str(user, "starLevel"));
        view.addProperty("starLevel", star);
        view.addProperty("userStarLevel", star);
        view.addProperty("serviceNnt", String.valueOf(served));
        view.addProperty("dealNum", String.valueOf(deals));
        view.addProperty("status", follows(viewer, id) ? "1" : "0");
        return view;
    }

    private boolean follows(long viewer, String brokerId) {
        for (JsonObject like : store.brokerLikes) {
            if (Store.num(like, "userId") == viewer && Store.str(like, "brokerId").equals(brokerId)) {
                return true;
            }
        }
        return false;
    }

    /** Approved brokers serving the city (serviceZone), newest first. */
    private Object brokerList(Call c) {
        String zone = c.text("serviceZone");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject user : store.users.values()) {
            String serviceZone = Store.str(user, "serviceZone");
            if ("1".equals(Store.str(user, "isBroker")) && "1".equals(Store.str(user, "brokerAuthentication"))
                    && (zone.isEmpty() || serviceZone.contains(zone) || (!serviceZone.isEmpty() && zone.contains(serviceZone)))) {
                list.add(0, brokerView(user, c.uid));
            }
        }
        return Store.array(Store.page(list, c.text("page")));
    }

    private Object followedBrokers(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject like : store.brokerLikes) {
            JsonObject user = store.users.get(Store.num(like, "brokerId"));
            if (Store.num(like, "userId") == c.uid && user != null) {
                list.add(0, brokerView(user, c.uid));
            }
        }
        return Store.array(Store.page(list, c.text("page")));
    }

    /** status "1" follows the broker (id), "0" stops; answers {status}. */
    private Object followBroker(Call c) {
        String brokerId = Store.str(brokerView(broker(c.id("id")), c.uid), "id");
        boolean follow = "1".equals(c.text("status"));
        removeFollows(c.uid, brokerId);
        if (follow) {
            JsonObject like = new JsonObject();
            like.addProperty("userId", String.valueOf(c.uid));
            like.addProperty("brokerId", brokerId);
            like.addProperty("createTime", Store.now());
            store.brokerLikes.add(like);
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", follow ? "1" : "0");
        return result;
    }

    private Object unfollowBrokers(Call c) {
        for (String id : c.need("ids").split(",")) {
            if (!id.trim().isEmpty()) {
                removeFollows(c.uid, String.valueOf(Store.toId(id)));
            }
        }
        return null;
    }

    private void removeFollows(long userId, String brokerId) {
        store.brokerLikes.removeIf(like -> Store.num(like, "userId") == userId && Store.str(like, "brokerId").equals(brokerId));
    }

    // ------------------------------------------------------------------------------------ profile

    /** The user's real name and ID number, as far as they gave them (broker data or identity check). */
    private Object identity(Call c) {
        JsonObject user = store.user(c.id("id"));
        JsonObject result = new JsonObject();
        result.addProperty("identity", Store.str(user, "realName"));
        result.addProperty("identityCard", Store.str(user, "identityCard"));
        return result;
    }

    private Object authentication(Call c) {
        JsonObject user = store.user(c.uid);
        JsonObject result = new JsonObject();
        for (String field : new String[]{"authenticationStatus", "rejectReason", "identityCard",
                "identityCardFront", "identityCardTail", "identityCardPerson"}) {
            result.addProperty(field, Store.str(user, field));
        }
        return result;
    }

    /**
     * Identity and broker photos are kept as paths below this server, as the app puts its image host before
     * them (AgentListAdapter, AgentDetailsFragment); an uploaded image's address loses that host.
     */
    private static String imagePath(Call c, String value) {
        return value.startsWith(c.base + "/") ? value.substring(c.base.length()) : value;
    }

    private Object setAuthentication(Call c) {
        JsonObject user = store.user(c.uid);
        for (String field : new String[]{"identityCard", "identityCardFront", "identityCardTail", "identityCardPerson"}) {
            if (c.has(field)) {
                user.addProperty(field, imagePath(c, c.text(field)));
            }
        }
        // The app submits status 1 (under review); no reviewer exists, so it is certified (3) at once.
        user.addProperty("authenticationStatus", "3");
        user.addProperty("rejectReason", "");
        return null;
    }

    /** Stores the head image; an uploaded path becomes a full URL, which is the answer. */
    private Object setHead(Call c) {
        String url = c.need("headImgUrl");
        if (url.startsWith("/")) {
            url = c.base + url;
        }
        store.user(c.uid).addProperty("headImg", url);
        return url;
    }

    private Object groupInfo(Call c) {
        String groupId = c.need("groupId");
        for (JsonObject group : store.groups) {
            if (Store.str(group, "groupId").equals(groupId)) {
                return group;
            }
        }
        throw new Call.Fail("群组不存在");
    }

    /** Refuses while something is pending: an unrefunded deposit or an open broker order. */
    private Object destroyCheck(Call c) {
        if (c.uid < 0) {
            throw new Call.Fail("请先登录");
        }
        String id = String.valueOf(c.uid);
        for (JsonObject a : store.appointments.values()) {
            if ((Store.str(a, "fromUserId").equals(id) && "3".equals(Store.str(a, "state")))
                    || (Store.str(a, "toUserId").equals(id) && "3".equals(Store.str(a, "toState")))) {
                throw new Call.Fail("您还有未退还的保证金，暂时无法注销账号");
            }
        }
        for (JsonObject order : store.orders.values()) {
            String status = Store.str(order, "orderStatus");
            if ((Store.str(order, "fromUserId").equals(id) || Store.str(order, "toUserId").equals(id))
                    && ("1".equals(status) || "3".equals(status) || "6".equals(status))) {
                throw new Call.Fail("您还有未完成的订单，暂时无法注销账号");
            }
        }
        return null;
    }

    /** Removes the account, its sessions, houses, likes and follows. */
    private Object destroy(Call c) {
        String id = String.valueOf(c.uid);
        store.users.remove(c.uid);
        store.sessions.values().removeIf(s -> Store.str(s, "userId").equals(id));
        for (Iterator<JsonObject> it = store.houses.values().iterator(); it.hasNext(); ) {
            if (Store.str(it.next(), "userId").equals(id)) {
                it.remove();
            }
        }
        store.likes.removeIf(l -> Store.str(l, "userId").equals(id));
        store.looks.removeIf(l -> Store.str(l, "userId").equals(id));
        store.brokerLikes.removeIf(l -> Store.str(l, "userId").equals(id) || Store.str(l, "brokerId").equals(id));
        return null;
    }

    /**
     * The IM token for a user: "token-&lt;userId&gt;", answered (as the app expects) as a JSON text
     * {"code":200,"userId":..,"token":..}. The app's IM stand-in connects with it.
     */
    private Object imToken(Call c) {
        long userId = c.id("userId");
        store.user(userId);
        JsonObject token = new JsonObject();
        token.addProperty("code", 200);
        token.addProperty("userId", String.valueOf(userId));
        token.addProperty("token", "token-" + userId);
        return token.toString();
    }
}
