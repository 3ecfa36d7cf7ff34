// Backend stand-in (the app's own server is not part of this project): houses, lists, likes, looks and quotes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Houses of the four kinds (1 buy demand, 2 second-hand sale, 3 rent, 4 seek-rent demand) and the
 * new developments of the seed: publishing, lists with the app's filters, details (which record a
 * browsing entry), the map, search, likes, browsing and like records, my releases, quotes and house
 * certificates.
 *
 * A published house is listed at once (status 1). Sale and rent houses are listed only after their
 * house certificate is submitted; with no reviewer, a submitted certificate is approved at once.
 */
class HouseApi {

    /** Numeric columns: a blank value sent for one of these is not stored. */
    private static final String[] NUMERIC = {"layout", "livingRoomCount", "bathroomCount", "totalPrice", "hasElevator",
            "isSubwayHouse", "saleType", "longitude", "latitude", "longitudeHouse", "latitudeHouse", "masterBrCount",
            "secondBrCount", "minLayout", "maxLayout", "minTotalPrice", "maxTotalPrice"};
    /** Fields the server owns; a publish body cannot set them. */
    private static final String[] OWN = {"id", "userId", "type", "status", "certificateStatus", "certificateCheckType",
            "releaseType", "isPrefer", "isRecommend", "createTime", "publicTime", "infoType"};
    private static final long DAY = 24L * 3600 * 1000;

    private final Store store;

    HouseApi(BackendServer server) {
        store = server.store;
        server.route("/house/houseBuy/forMy", c -> publish(c, 1));
        server.route("/house/houseSale/forMy", c -> publish(c, 2));
        server.route("/house/houseRent/forMy", c -> publish(c, 3));
        server.route("/house/houseSeekRent/forMy", c -> publish(c, 4));
        server.route("/house/houseCancel/forMy", this::cancel);
        server.prefix("/house/house/", this::details);
        server.route("/house/buyHouse", c -> list(c, 1));
        server.route("/house/secondHandHouse", c -> list(c, 2));
        server.route("/house/rentHouse", c -> list(c, 3));
        server.route("/house/seekRentHouse", c -> list(c, 4));
        server.route("/house/newDevelopHouse", this::newHouseList);
        server.prefix("/house/newDevelopHouse/", this::newHouseDetails);
        server.route("/house/houseList", this::search);
        server.route("/house/houseByMap", this::map);
        server.route("/house/houseLike/forMy", c -> like(c, false));
        server.route("/house/houseNewLike/forMy", c -> like(c, true));
        server.route("/house/houseCancelLike/forMy", this::unlike);
        server.route("/house/houseNewCancelLike/forMy", this::unlike);
        server.route("/house/appointmentHouseSale/forMy", this::meetingInfo);
        server.route("/homeItem/preferBuyHouse", c -> prefer(c, 1));
        server.route("/homeItem/preferSecondHandHouse", c -> prefer(c, 2));
        server.route("/homeItem/preferRentHouse", c -> prefer(c, 3));
        server.route("/homeItem/preferSeekRentHouse", c -> prefer(c, 4));
        server.route("/homeItem/homePic", c -> Store.array(store.banners));
        server.route("/usersInfo/likeRecord/forMy", this::likeRecord);
        server.route("/usersInfo/lookRecord/forMy", this::lookRecord);
        server.route("/usersInfo/public/forMy", c -> releases(c.uid, true));
        server.route("/usersInfo/public/houseInfo", c -> releases(c.id("userId"), false));
        server.route("/appointment/getPubliceAppointmentList/forMy", this::meetingInfoList);
        server.route("/quote/add", this::addQuote);
        server.route("/quote/list", this::quoteList);
        server.route("/quote/delete", this::deleteQuote);
        server.route("/certificate/choose", this::chooseCertificate);
        server.route("/certificate/submit", this::submitCertificate);
        server.route("/certificate/get", c -> {
            JsonObject certificate = store.certificates.get(c.id("houseId"));
            if (certificate == null) {
                throw new Call.Fail("暂无房本认证信息");
            }
            return certificate;
        });
    }

    // ------------------------------------------------------------------------------------ publish

    /** Publishes a house of the type, or edits the caller's house named by "id"; answers the house id. */
    private Object publish(Call c, int type) {
        JsonObject user = store.user(c.uid);
        JsonObject house;
        String editId = c.text("id");
        if (!editId.isEmpty()) {
            house = store.houses.get(Store.toId(editId));
            if (house == null || Store.num(house, "userId") != c.uid) {
                throw new Call.Fail("房源不存在");
            }
        } else {
            long id = store.newId();
            house = new JsonObject();
            house.addProperty("id", String.valueOf(id));
            house.addProperty("userId", String.valueOf(c.uid));
            house.addProperty("type", String.valueOf(type));
            house.addProperty("status", "1");
            boolean needsCertificate = type == 2 || type == 3;
            house.addProperty("certificateStatus", needsCertificate ? "-2" : "1");
            house.addProperty("certificateCheckType", "0");
            house.addProperty("releaseType", "1".equals(Store.str(user, "isBroker")) ? "1" : "0");
            house.addProperty("isPrefer", "0");
            house.addProperty("isRecommend", "0");
            house.addProperty("infoType", "1");
            house.addProperty("createTime", Store.now());
            house.addProperty("publicTime", Store.now());
            store.houses.put(id, house);
        }
        for (Map.Entry<String, JsonElement> entry : c.json.entrySet()) {
            if (!isOwn(entry.getKey())) {
                house.add(entry.getKey(), entry.getValue());
            }
        }
        for (String field : NUMERIC) {
            String value = Store.str(house, field);
            if (value.isEmpty() || "null".equals(value)) {
                house.remove(field);
            }
        }
        house.addProperty("areaDetail", Store.str(house, "firstArea").isEmpty() ? Store.str(house, "city") : Store.str(house, "firstArea"));
        house.addProperty("updateTime", Store.now());
        return Store.str(house, "id");
    }

    private static boolean isOwn(String key) {
        for (String own : OWN) {
            if (own.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /** Withdraws the caller's release. */
    private Object cancel(Call c) {
        JsonObject house = store.houses.get(c.id("id"));
        if (house == null || Store.num(house, "userId") != c.uid) {
            throw new Call.Fail("房源不存在");
        }
        store.houses.remove(c.id("id"));
        store.likes.removeIf(l -> Store.str(l, "houseId").equals(Store.str(house, "id")));
        return null;
    }

    /** Stores the meeting place of the caller's house (building number, address, photo, position). */
    private Object meetingInfo(Call c) {
        JsonObject house = store.houses.get(c.id("houseId"));
        if (house == null || Store.num(house, "userId") != c.uid) {
            throw new Call.Fail("房源不存在");
        }
        for (String field : new String[]{"houseNumber", "meetingAddr", "meetingImg", "locationAddress", "longitude", "latitude"}) {
            if (!c.text(field).isEmpty()) {
                house.addProperty(field, c.text(field));
            }
        }
        house.addProperty("updateTime", Store.now());
        return null;
    }

    /** The caller's sale and rent houses, to complete their meeting information. */
    private Object meetingInfoList(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject house : store.houses.values()) {
            String type = Store.str(house, "type");
            if (Store.num(house, "userId") == c.uid && ("2".equals(type) || "3".equals(type))) {
                list.add(0, view(house, c.uid));
            }
        }
        return Store.array(Store.page(list, c.text("page")));
    }

    // ------------------------------------------------------------------------------------ views

    /** A house as the app's entities read it, with the publisher, counts and the viewer's like. */
    JsonObject view(JsonObject house, long viewer) {
        JsonObject v = house.deepCopy();
        String id = Store.str(house, "id");
        JsonObject owner = store.users.get(Store.num(house, "userId"));
        if (owner != null) {
            if (!Store.str(owner, "nickname").isEmpty()) {
                v.addProperty("nickName", Store.str(owner, "nickname"));
            }
            if (!Store.str(owner, "headImg").isEmpty()) {
                v.addProperty("headImg", Store.str(owner, "headImg"));
            }
            v.addProperty("landlordPhone", Store.str(owner, "phone"));
        }
        long online = System.currentTimeMillis() - Store.parseTime(Store.str(house, "publicTime"));
        v.addProperty("onlineDay", String.valueOf(Math.max(0, online / DAY)));
        v.addProperty("publicCount", String.valueOf(lookCount(id)));
        int meets = 0;
        for (JsonObject a : store.appointments.values()) {
            if (Store.str(a, "houseId").equals(id)) {
                meets++;
            }
        }
        v.addProperty("meetCount", String.valueOf(meets));
        v.addProperty("isLike", liked(viewer, id) ? "1" : "0");
        // The numeric columns go out as JSON numbers, as a database column answers them: the app
        // reads several into Object fields and expects their double form ("3.0", "1.0").
        for (String field : NUMERIC) {
            if (!Store.str(v, field).isEmpty()) {
                try {
                    v.addProperty(field, new BigDecimal(Store.str(v, field)));
                } catch (NumberFormatException e) {
                    // not a number as published: left as text
                }
            }
        }
        return v;
    }

    private int lookCount(String houseId) {
        int count = 0;
        for (JsonObject look : store.looks) {
            if (Store.str(look, "houseId").equals(houseId)) {
                count++;
            }
        }
        return count;
    }

    private boolean liked(long viewer, String houseId) {
        for (JsonObject like : store.likes) {
            if (Store.num(like, "userId") == viewer && Store.str(like, "houseId").equals(houseId)) {
                return true;
            }
        }
        return false;
    }

    /** House details; ?userId= records a browsing entry for that user. */
    private Object details(Call c) {
        JsonObject house = store.houses.get(Store.toId(c.path.substring("/house/house/".length())));
        if (house == null) {
            throw new Call.Fail("房源不存在");
        }
        long viewer = c.text("userId").isEmpty() ? -1 : Store.toId(c.text("userId"));
        if (store.users.containsKey(viewer) && viewer != Store.num(house, "userId")) {
            JsonObject look = new JsonObject();
            look.addProperty("userId", String.valueOf(viewer));
            look.addProperty("houseId", Store.str(house, "id"));
            look.addProperty("createTime", Store.now());
            store.looks.add(look);
        }
        return view(house, viewer);
    }

    private Object newHouseDetails(Call c) {
        JsonObject house = store.newHouses.get(Store.toId(c.path.substring("/house/newDevelopHouse/".length())));
        if (house == null) {
            throw new Call.Fail("楼盘不存在");
        }
        JsonObject v = house.deepCopy();
        long viewer = c.text("userId").isEmpty() ? -1 : Store.toId(c.text("userId"));
        v.addProperty("isLike", liked(viewer, Store.str(house, "id")) ? "1" : "0");
        return v;
    }

    // ------------------------------------------------------------------------------------ lists

    /** Listed houses of a type: published, and for sale/rent certified. */
    private List<JsonObject> listed(int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject house : store.houses.values()) {
            if (Store.num(house, "type") == type && "1".equals(Store.str(house, "status"))
                    && "1".equals(Store.str(house, "certificateStatus"))) {
                list.add(0, house);
            }
        }
        return list;
    }

    private Object list(Call c, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject house : listed(type)) {
            if (matches(c, house)) {
                list.add(view(house, c.uid));
            }
        }
        sortByTags(c, list);
        return Store.array(Store.page(list, c.text("page")));
    }

    /** The home page's picks for a city: preferred houses first, then the newest. */
    private Object prefer(Call c, int type) {
        String city = c.text("cityName");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject house : listed(type)) {
            if (city.isEmpty() || inPlace(house, city, "1")) {
                list.add(view(house, c.uid));
            }
        }
        list.sort(Comparator.comparing((JsonObject h) -> !"1".equals(Store.str(h, "isPrefer"))));
        return Store.array(Store.page(list, c.text("page")));
    }

    /** Search of one kind (type = tab + 1) in a city by a keyword in the title or address. */
    private Object search(Call c) {
        String keyword = c.text("keyword");
        String city = c.text("areaCity");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject house : listed((int) Store.toId(c.need("type")))) {
            String text = Store.str(house, "title") + Store.str(house, "detailAddress") + Store.str(house, "city")
                    + Store.str(house, "sellCity") + Store.str(house, "remark");
            if ((city.isEmpty() || inPlace(house, city, "1")) && text.contains(keyword)) {
                list.add(view(house, c.uid));
            }
        }
        return Store.array(Store.page(list, c.text("page")));
    }

    /**
     * Markers for the map: the houses of the type in the visible box, grouped by the map level
     * (1 city, 2 district, 3 street, 4 community), each with its count and lowest coordinates.
     * Demands have no coordinates and are placed at their district's centre.
     */
    private Object map(Call c) {
        int type = (int) Store.toId(c.need("type"));
        String level = c.text("mapLevel");
        String key = "4".equals(level) ? "detailAddress" : "3".equals(level) ? "thirdArea" : "2".equals(level) ? "secondArea" : "firstArea";
        Map<String, JsonObject> markers = new LinkedHashMap<>();
        for (JsonObject house : listed(type)) {
            if (!matches(c, house) || (!c.text("cityName").isEmpty() && !inPlace(house, c.text("cityName"), "1"))) {
                continue;
            }
            double lng = Store.dbl(house, "longitudeHouse");
            double lat = Store.dbl(house, "latitudeHouse");
            if (lng == 0 && lat == 0) {
                JsonObject region = store.regionByName(Store.str(house, "secondArea"));
                if (region == null) {
                    continue;
                }
                lng = Store.dbl(region, "longitude");
                lat = Store.dbl(region, "latitude");
            }
            if (!inBox(c, lng, lat)) {
                continue;
            }
            String name = Store.str(house, key);
            if (name.isEmpty()) {
                continue;
            }
            JsonObject marker = markers.get(name);
            if (marker == null) {
                marker = new JsonObject();
                marker.addProperty("name", name);
                marker.addProperty("count", 0);
                marker.addProperty("minLatitude", lat);
                marker.addProperty("minLongitude", lng);
                markers.put(name, marker);
            }
            marker.addProperty("count", marker.get("count").getAsInt() + 1);
            marker.addProperty("minLatitude", Math.min(lat, marker.get("minLatitude").getAsDouble()));
            marker.addProperty("minLongitude", Math.min(lng, marker.get("minLongitude").getAsDouble()));
        }
        return Store.array(new ArrayList<>(markers.values()));
    }

    private static boolean inBox(Call c, double lng, double lat) {
        if (c.text("leftLongitude").isEmpty() || c.text("rightLongitude").isEmpty()) {
            return true;
        }
        double lng1 = parse(c.text("leftLongitude"));
        double lng2 = parse(c.text("rightLongitude"));
        double lat1 = parse(c.text("leftLatitude"));
        double lat2 = parse(c.text("rightLatitude"));
        return lng >= Math.min(lng1, lng2) && lng <= Math.max(lng1, lng2)
                && lat >= Math.min(lat1, lat2) && lat <= Math.max(lat1, lat2);
    }

    /** Applies the list filters the app sends; blank filters are ignored. */
    private boolean matches(Call c, JsonObject h) {
        if (!c.text("areaDetail").isEmpty() && !inPlace(h, c.text("areaDetail"), "1")) {
            return false;
        }
        if (!c.text("cityName").isEmpty() && !inPlace(h, c.text("cityName"), c.text("cityLevel"))) {
            return false;
        }
        if (!c.text("area").isEmpty() && !c.text("area").equals(Store.str(h, "area")) && !c.text("area").equals(Store.str(h, "otherArea"))) {
            return false;
        }
        if (!c.text("distance").isEmpty() && !c.text("longitude").isEmpty() && !c.text("latitude").isEmpty()) {
            double lng = Store.dbl(h, "longitudeHouse");
            double lat = Store.dbl(h, "latitudeHouse");
            if (lng == 0 && lat == 0) {
                return false;
            }
            if (meters(lng, lat, parse(c.text("longitude")), parse(c.text("latitude"))) > parse(c.text("distance"))) {
                return false;
            }
        }
        boolean demand = h.has("priceRegion") && !h.has("totalPrice");
        if (!inRange(c, "minPrice", "maxPrice", h, demand ? "minTotalPrice" : "totalPrice", demand ? "maxTotalPrice" : "totalPrice")) {
            return false;
        }
        if (!inRange(c, "minLayout", "maxLayout", h, demand ? "minLayout" : "layout", demand ? "maxLayout" : "layout")) {
            return false;
        }
        if (!c.text("minAcreage").isEmpty() || !c.text("maxAcreage").isEmpty()) {
            double low;
            double high;
            if (demand) {
                String[] region = Store.str(h, "acreageRegion").split("-");
                low = parse(region[0]);
                high = region.length > 1 ? parse(region[1]) : low;
            } else {
                low = parse(Store.str(h, "acreage").replace("㎡", ""));
                high = low;
            }
            if (!overlaps(c.text("minAcreage"), c.text("maxAcreage"), low, high)) {
                return false;
            }
        }
        for (String field : new String[]{"houseType", "renovationType", "rentType", "rentRequire", "releaseType"}) {
            if (!anyOf(c.text(field), Store.str(h, field))) {
                return false;
            }
        }
        if (!c.text("hasElevator").isEmpty() && !c.text("hasElevator").equals(Store.str(h, "hasElevator"))) {
            return false;
        }
        return c.text("isRecommend").isEmpty() || c.text("isRecommend").equals(Store.str(h, "isRecommend"));
    }

    /** "普通住宅_公寓" matches a house whose value holds any of the choices. */
    private static boolean anyOf(String choices, String value) {
        if (choices.isEmpty() || "不限".equals(choices)) {
            return true;
        }
        for (String choice : choices.split("[_,]")) {
            if (!choice.trim().isEmpty() && value.contains(choice.trim())) {
                return true;
            }
        }
        return false;
    }

    private static boolean inRange(Call c, String minKey, String maxKey, JsonObject h, String lowField, String highField) {
        if (c.text(minKey).isEmpty() && c.text(maxKey).isEmpty()) {
            return true;
        }
        if (!h.has(lowField)) {
            return false;
        }
        return overlaps(c.text(minKey), c.text(maxKey), Store.dbl(h, lowField), Store.dbl(h, h.has(highField) ? highField : lowField));
    }

    private static boolean overlaps(String min, String max, double low, double high) {
        return (min.isEmpty() || high >= parse(min)) && (max.isEmpty() || low <= parse(max));
    }

    /** Whether the house lies in the named place of the level (1 city, 2 district, 3 street, 4 community). */
    static boolean inPlace(JsonObject h, String name, String level) {
        switch (level) {
            case "2":
                return name.equals(Store.str(h, "secondArea")) || Store.str(h, "city").contains(name);
            case "3":
                return name.equals(Store.str(h, "thirdArea"));
            case "4":
                return name.equals(Store.str(h, "detailAddress"));
            default:
                return name.equals(Store.str(h, "firstArea")) || name.equals(Store.str(h, "areaDetail"))
                        || Store.str(h, "city").contains(name) || Store.str(h, "sellCity").contains(name)
                        || Store.str(h, "sellPreCity").contains(name);
        }
    }

    /** The "more" tags: onlineDay, publicCount, meetCount; "1" sorts high to low, "0" low to high. */
    private static void sortByTags(Call c, List<JsonObject> list) {
        for (String tag : new String[]{"meetCount", "publicCount", "onlineDay"}) {
            String order = c.text(tag);
            if ("0".equals(order) || "1".equals(order)) {
                Comparator<JsonObject> by = Comparator.comparingDouble(h -> Store.dbl(h, tag));
                list.sort("1".equals(order) ? by.reversed() : by);
            }
        }
    }

    static double parse(String value) {
        try {
            return Double.parseDouble(value.replaceAll("[^0-9.\\-]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double meters(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** New developments with the new-house filters (area code, distance, price per ㎡, rooms, years, type). */
    private Object newHouseList(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject house : store.newHouses.values()) {
            String city = c.text("areaDetail");
            if (!city.isEmpty() && !Store.str(house, "city").contains(city) && !Store.str(house, "housesSite").contains(city)) {
                continue;
            }
            if (!c.text("area").isEmpty()) {
                JsonObject region = store.regionByCode(c.text("area"));
                if (region == null || !Store.str(house, "area").equals(Store.str(region, "name"))) {
                    continue;
                }
            }
            if (!c.text("distance").isEmpty() && !c.text("locationLongitude").isEmpty() && !c.text("locationLantitude").isEmpty()
                    && meters(Store.dbl(house, "longitude"), Store.dbl(house, "latitude"),
                    parse(c.text("locationLongitude")), parse(c.text("locationLantitude"))) > parse(c.text("distance"))) {
                continue;
            }
            double price = Store.dbl(house, "negotiable");
            if (!overlaps(c.text("minPrice"), c.text("maxPrice"), price, price)
                    || !overlaps(c.text("minLayout"), c.text("maxLayout"), Store.dbl(house, "minLayout"), Store.dbl(house, "maxLayout"))
                    || !anyOf(c.text("houseYears"), Store.str(house, "propertyRight"))
                    || !anyOf(c.text("houseType"), Store.str(house, "houseType"))
                    || !anyOf(c.text("renovationType"), Store.str(house, "decorationStandard"))
                    || (!c.text("isRecommend").isEmpty() && !c.text("isRecommend").equals(Store.str(house, "isRecommend")))) {
                continue;
            }
            JsonObject v = house.deepCopy();
            v.remove("extList");
            list.add(v);
        }
        return Store.array(Store.page(list, c.text("page")));
    }

    // ------------------------------------------------------------------------------------ likes and records

    /** Likes a house (or, with newHouse, a new development) for the caller. */
    private Object like(Call c, boolean newHouse) {
        long id = c.id("id");
        if (newHouse ? !store.newHouses.containsKey(id) : !store.houses.containsKey(id)) {
            throw new Call.Fail("房源不存在");
        }
        if (!liked(c.uid, String.valueOf(id))) {
            JsonObject like = new JsonObject();
            like.addProperty("userId", String.valueOf(c.uid));
            like.addProperty("houseId", String.valueOf(id));
            like.addProperty("createTime", Store.now());
            store.likes.add(like);
        }
        return null;
    }

    /** Drops the caller's likes of the houses in "ids" (comma separated). */
    private Object unlike(Call c) {
        for (String id : c.need("ids").split(",")) {
            String houseId = String.valueOf(Store.toId(id));
            store.likes.removeIf(l -> Store.num(l, "userId") == c.uid && Store.str(l, "houseId").equals(houseId));
        }
        return null;
    }

    /** The caller's liked houses and new developments, newest like first (FocusRequest). */
    private Object likeRecord(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject like : store.likes) {
            if (Store.num(like, "userId") != c.uid) {
                continue;
            }
            long id = Store.num(like, "houseId");
            JsonObject house = store.houses.get(id);
            if (house != null) {
                list.add(0, view(house, c.uid));
            } else if (store.newHouses.containsKey(id)) {
                JsonObject n = store.newHouses.get(id);
                JsonObject v = new JsonObject();
                v.addProperty("id", Store.str(n, "id"));
                v.addProperty("infoType", "2");
                v.addProperty("type", "0");
                v.addProperty("title", Store.str(n, "headline"));
                v.addProperty("masterBrImg", Store.str(n, "houseImage"));
                v.addProperty("detailAddress", Store.str(n, "housesSite"));
                v.addProperty("totalPrice", Store.str(n, "negotiable"));
                v.addProperty("city", Store.str(n, "city"));
                v.addProperty("acreage", Store.str(n, "coveredArea"));
                list.add(0, v);
            }
        }
        return Store.array(list);
    }

    /** Houses the caller viewed, latest first, each once (RecommendRequest). */
    private Object lookRecord(Call c) {
        List<JsonObject> list = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (int i = store.looks.size() - 1; i >= 0; i--) {
            JsonObject look = store.looks.get(i);
            String houseId = Store.str(look, "houseId");
            JsonObject house = store.houses.get(Store.toId(houseId));
            if (Store.num(look, "userId") == c.uid && house != null && !seen.contains(houseId)) {
                seen.add(houseId);
                list.add(view(house, c.uid));
            }
        }
        return Store.array(list);
    }

    /** A user's releases: all of them for the owner, the listed ones for others (MyReleaseRequest). */
    private Object releases(long userId, boolean own) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject house : store.houses.values()) {
            // Others see the houses for sale or rent (AgentReleaseAdapter shows those two kinds).
            if (Store.num(house, "userId") == userId && (own || ("1".equals(Store.str(house, "status"))
                    && "1".equals(Store.str(house, "certificateStatus"))
                    && ("2".equals(Store.str(house, "type")) || "3".equals(Store.str(house, "type")))))) {
                list.add(0, view(house, own ? userId : -1));
            }
        }
        return Store.array(list);
    }

    // ------------------------------------------------------------------------------------ quotes

    private Object addQuote(Call c) {
        JsonObject house = store.houses.get(c.id("houseId"));
        if (house == null) {
            throw new Call.Fail("房源不存在");
        }
        String userId = String.valueOf(Store.toId(c.need("userId")));
        if (userId.equals(Store.str(house, "userId"))) {
            throw new Call.Fail("不能对自己的房源报价");
        }
        long id = store.newId();
        JsonObject quote = new JsonObject();
        quote.addProperty("id", String.valueOf(id));
        quote.addProperty("houseId", Store.str(house, "id"));
        quote.addProperty("price", c.need("price"));
        quote.addProperty("userId", userId);
        quote.addProperty("userName", c.text("userName"));
        quote.addProperty("userType", c.text("userType").isEmpty() ? "0" : c.text("userType"));
        quote.addProperty("ownerId", Store.str(house, "userId"));
        quote.addProperty("ownerName", c.text("ownerName"));
        quote.addProperty("createTime", Store.now());
        quote.addProperty("updateTime", Store.now());
        store.quotes.put(id, quote);
        return Store.str(quote, "id");
    }

    /** type 0: quotes the user (id) made; type 1: quotes on the user's houses, grouped by house. */
    private Object quoteList(Call c) {
        String userId = String.valueOf(c.id("id"));
        boolean received = "1".equals(c.text("type"));
        List<JsonObject> list = new ArrayList<>();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        List<JsonObject> all = new ArrayList<>(store.quotes.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject quote = all.get(i);
            JsonObject house = store.houses.get(Store.num(quote, "houseId"));
            if (!received) {
                if (Store.str(quote, "userId").equals(userId) && !quote.has("deletedByUser")) {
                    JsonObject row = houseSummary(quote, house);
                    row.addProperty("id", Store.str(quote, "id"));
                    row.addProperty("price", Store.str(quote, "price"));
                    row.addProperty("createTime", Store.str(quote, "createTime"));
                    row.addProperty("updateTime", Store.str(quote, "updateTime"));
                    list.add(row);
                }
            } else if (Store.str(quote, "ownerId").equals(userId) && !quote.has("deletedByOwner")) {
                JsonObject group = groups.get(Store.str(quote, "houseId"));
                if (group == null) {
                    group = houseSummary(quote, house);
                    group.addProperty("id", Store.str(quote, "houseId"));
                    group.add("quoteList", new JsonArray());
                    groups.put(Store.str(quote, "houseId"), group);
                    list.add(group);
                }
                JsonObject item = quote.deepCopy();
                item.addProperty("houseType", house == null ? "0" : Store.str(house, "type"));
                item.addProperty("times", String.valueOf(times(quote)));
                group.getAsJsonArray("quoteList").add(item);
            }
        }
        return Store.array(Store.page(list, c.text("page")));
    }

    /** How many quotes the quote's author made on its house up to this one. */
    private int times(JsonObject quote) {
        int count = 0;
        for (JsonObject q : store.quotes.values()) {
            if (Store.str(q, "houseId").equals(Store.str(quote, "houseId")) && Store.str(q, "userId").equals(Store.str(quote, "userId"))) {
                count++;
            }
            if (q == quote) {
                break;
            }
        }
        return count;
    }

    private static JsonObject houseSummary(JsonObject quote, JsonObject house) {
        JsonObject row = new JsonObject();
        row.addProperty("houseId", Store.str(quote, "houseId"));
        if (house == null) {
            row.addProperty("houseStatus", "-1");
            return row;
        }
        row.addProperty("houseStatus", Store.str(house, "status"));
        row.addProperty("houseType", Store.str(house, "type"));
        row.addProperty("houseLogo", Store.str(house, "masterBrImg").split(",")[0]);
        row.addProperty("housePrice", Store.str(house, "totalPrice"));
        row.addProperty("houseTitle", Store.str(house, "title"));
        row.addProperty("houseOrientation", Store.str(house, "orientation"));
        row.addProperty("houseRoomCount", Store.str(house, "layout"));
        row.addProperty("houseAcreage", Store.str(house, "acreage"));
        row.addProperty("createTime", Store.str(house, "createTime"));
        row.addProperty("updateTime", Store.str(house, "updateTime"));
        return row;
    }

    /** type 0 hides a quote from its author's list, type 1 from the house owner's list. */
    private Object deleteQuote(Call c) {
        JsonObject quote = store.quotes.get(c.id("id"));
        if (quote == null) {
            throw new Call.Fail("报价不存在");
        }
        String uid = String.valueOf(c.uid);
        if ("1".equals(c.text("type"))) {
            if (!Store.str(quote, "ownerId").equals(uid)) {
                throw new Call.Fail("报价不存在");
            }
            quote.addProperty("deletedByOwner", true);
        } else {
            if (!Store.str(quote, "userId").equals(uid)) {
                throw new Call.Fail("报价不存在");
            }
            quote.addProperty("deletedByUser", true);
        }
        return null;
    }

    // ------------------------------------------------------------------------------------ certificates

    /** certificateCheckType 0: certify in the app; 1: by e-mail. */
    private Object chooseCertificate(Call c) {
        JsonObject house = store.houses.get(c.id("houseId"));
        if (house == null || Store.num(house, "userId") != c.uid) {
            throw new Call.Fail("房源不存在");
        }
        house.addProperty("certificateCheckType", c.need("certificateCheckType"));
        if (!"1".equals(Store.str(house, "certificateStatus"))) {
            house.addProperty("certificateStatus", "0");
        }
        return null;
    }

    /** Stores a house certificate; with no reviewer it is approved at once and the house is listed. */
    private Object submitCertificate(Call c) {
        JsonObject house = store.houses.get(c.id("houseId"));
        if (house == null) {
            throw new Call.Fail("房源不存在");
        }
        JsonObject certificate = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : c.json.entrySet()) {
            certificate.add(entry.getKey(), entry.getValue());
        }
        certificate.addProperty("houseId", Store.str(house, "id"));
        certificate.addProperty("createTime", Store.now());
        store.certificates.put(Store.num(house, "id"), certificate);
        house.addProperty("certificateStatus", "1");
        return null;
    }
}
