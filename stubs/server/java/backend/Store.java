// Backend stand-in (the app's own server is not part of this project): the in-memory state and the seed data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Everything the backend stand-in knows, in memory: the seed data (regions, news, banners, brokers
 * with their houses, new developments, red-packet campaigns, group chats, prices) and all that the
 * app stored since the start. Records are JSON objects whose keys are the field names the app reads.
 */
public class Store {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    final JsonObject config;
    final List<JsonObject> regions = new ArrayList<>();
    final List<JsonObject> banners = new ArrayList<>();
    final List<JsonObject> news = new ArrayList<>();
    final List<JsonObject> campaigns = new ArrayList<>();
    final List<JsonObject> groups = new ArrayList<>();
    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    /** Houses of the four kinds: type 1 buy demand, 2 second-hand sale, 3 rent, 4 seek-rent demand. */
    final Map<Long, JsonObject> houses = new LinkedHashMap<>();
    final Map<Long, JsonObject> newHouses = new LinkedHashMap<>();
    final Map<Long, JsonObject> appointments = new LinkedHashMap<>();
    final Map<Long, JsonObject> orders = new LinkedHashMap<>();
    final Map<Long, JsonObject> quotes = new LinkedHashMap<>();
    final Map<Long, JsonObject> userRedPackets = new LinkedHashMap<>();
    final Map<Long, JsonObject> memberOrders = new LinkedHashMap<>();
    /** House certificates by house id. */
    final Map<Long, JsonObject> certificates = new HashMap<>();
    /** Payment orders by the order id the app paid for: {orderId, money, channel, state}. */
    final Map<String, JsonObject> payments = new LinkedHashMap<>();
    /** Likes of houses and new houses: {userId, houseId, createTime}. */
    final List<JsonObject> likes = new ArrayList<>();
    /** Followed brokers: {userId, brokerId}. */
    final List<JsonObject> brokerLikes = new ArrayList<>();
    /** Browsing records: {userId, houseId, createTime}. */
    final List<JsonObject> looks = new ArrayList<>();
    final List<JsonObject> walletDetails = new ArrayList<>();
    final List<JsonObject> memberHistory = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> actions = new ArrayList<>();
    final List<JsonObject> appeals = new ArrayList<>();
    final List<JsonObject> tracks = new ArrayList<>();
    final List<JsonObject> pcLogins = new ArrayList<>();
    /** Login sessions by session id: {userId, soleId}. */
    final Map<String, JsonObject> sessions = new HashMap<>();
    /** SMS-code sessions by cookie value: {username, messageCode, mark}. */
    final Map<String, JsonObject> codeSessions = new HashMap<>();
    /** Uploaded files by stored name. */
    final Map<String, Call.Part> uploads = new HashMap<>();

    private final Random random = new Random();
    private long nextId = 1000;

    /** Loads backend/seed.json from the class path; "${base}" in it becomes the server's own address. */
    Store(String base) {
        JsonObject seed = JsonParser.parseString(readResource("/backend/seed.json").replace("${base}", base)).getAsJsonObject();
        config = seed.getAsJsonObject("config");
        for (String key : new String[]{"banners", "news", "redPackets", "groups", "users", "houses", "newHouses"}) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                stringify(e.getAsJsonObject());
            }
        }
        addAll(seed, "regions", regions);
        addAll(seed, "banners", banners);
        addAll(seed, "news", news);
        addAll(seed, "redPackets", campaigns);
        addAll(seed, "groups", groups);
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            users.put(num(user, "id"), user);
        }
        for (JsonElement e : seed.getAsJsonArray("houses")) {
            JsonObject house = e.getAsJsonObject();
            house.addProperty("status", "1");
            house.addProperty("certificateStatus", "1");
            house.addProperty("certificateCheckType", "0");
            house.addProperty("infoType", "1");
            houses.put(num(house, "id"), house);
        }
        for (JsonElement e : seed.getAsJsonArray("newHouses")) {
            JsonObject house = e.getAsJsonObject();
            house.addProperty("infoType", "2");
            newHouses.put(num(house, "id"), house);
        }
    }

    /**
     * Numbers of seed records become their plain text ("41", "113.9304"), as values the app sent are
     * kept: the app's entity fields read either form, and text keeps "41" from turning into "41.0".
     */
    private static void stringify(JsonObject record) {
        for (Map.Entry<String, JsonElement> entry : record.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
                entry.setValue(new JsonPrimitive(value.getAsBigDecimal().stripTrailingZeros().toPlainString()));
            } else if (value.isJsonArray()) {
                for (JsonElement item : value.getAsJsonArray()) {
                    if (item.isJsonObject()) {
                        stringify(item.getAsJsonObject());
                    }
                }
            }
        }
    }

    private static void addAll(JsonObject seed, String key, List<JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            into.add(e.getAsJsonObject());
        }
    }

    static String readResource(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("missing class-path resource " + name);
            }
            return new String(readBytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    long newId() {
        return nextId++;
    }

    /** A random string of digits, e.g. an SMS code or a refund code. */
    String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    static String format(long millis) {
        return new SimpleDateFormat(TIME).format(new Date(millis));
    }

    /** Millis of a "yyyy-MM-dd HH:mm:ss" time (or its leading date), 0 when unreadable. */
    static long parseTime(String time) {
        if (time == null || time.length() < 10) {
            return 0;
        }
        try {
            String full = time.length() >= 19 ? time.substring(0, 19) : time.substring(0, 10) + " 00:00:00";
            return new SimpleDateFormat(TIME).parse(full).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** An id as the app sends it: "12" and "12.0" are both 12; anything else is -1. */
    static long toId(String value) {
        try {
            return new BigDecimal(value.trim()).longValue();
        } catch (Exception e) {
            return -1;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    static long num(JsonObject o, String key) {
        return toId(str(o, key));
    }

    static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------------------------ users

    JsonObject user(long id) {
        JsonObject user = users.get(id);
        if (user == null) {
            throw new Call.Fail("用户不存在");
        }
        return user;
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject user : users.values()) {
            if (str(user, "phone").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** The user of a session (jsessionid plus the soleId it was opened with), or -1. */
    long sessionUser(String sessionId, String soleId) {
        JsonObject session = sessionId == null ? null : sessions.get(sessionId);
        if (session == null) {
            return -1;
        }
        String expected = str(session, "soleId");
        if (soleId != null && !expected.isEmpty() && !expected.equals(soleId)) {
            return -1;
        }
        return users.containsKey(num(session, "userId")) ? num(session, "userId") : -1;
    }

    /** True when the user holds a membership that has not expired. */
    boolean isMember(JsonObject user) {
        return !str(user, "memberTypeId").isEmpty() && parseTime(str(user, "expireTime")) > System.currentTimeMillis();
    }

    // ------------------------------------------------------------------------------------ regions

    JsonObject regionByCode(String code) {
        for (JsonObject region : regions) {
            if (str(region, "areaCode").equals(code)) {
                return region;
            }
        }
        return null;
    }

    /** By name ("南山区"), or by parent name plus name ("杭州市西湖区"); the higher level wins. */
    JsonObject regionByName(String name) {
        for (JsonObject region : regions) {
            if (str(region, "name").equals(name)) {
                return region;
            }
        }
        for (JsonObject region : regions) {
            JsonObject father = regionByCode(str(region, "father"));
            if (father != null && (str(father, "name") + str(region, "name")).equals(name)) {
                return region;
            }
        }
        return null;
    }

    List<JsonObject> regionChildren(String code) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject region : regions) {
            if (str(region, "father").equals(code)) {
                list.add(region);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------------------------ helpers

    static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            array.add(o);
        }
        return array;
    }

    /** One page (10 rows) of a list; page counts from 0. */
    static List<JsonObject> page(List<JsonObject> list, String page) {
        int p = (int) Math.max(0, toId(page.isEmpty() ? "0" : page));
        int from = Math.min(list.size(), p * 10);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + 10)));
    }
}
