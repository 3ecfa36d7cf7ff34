// Backend stand-in (the app's own server is not part of this project): regions, news, version, feedback, tracking, uploads and files.
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Reference data and small records: regions, news, the app version, feedback, click tracking,
 * PC-login authorisations, and uploaded images (POST /image/upload with the form part "image",
 * answered with the image's address "&lt;base&gt;/image/&lt;name&gt;", served back by GET on that
 * path; the seed's pictures are served from the class path the same way), and the files the app
 * loads as they are (help pictures, agreement pages, news attachments).
 */
class InfoApi {

    private final Store store;

    InfoApi(BackendServer server) {
        store = server.store;
        server.route("/region/getByName", c -> found(store.regionByName(c.need("name"))));
        server.route("/region/getByCode", c -> found(store.regionByCode(c.need("areaCode"))));
        server.route("/region/getByAreaCode", c -> Store.array(store.regionChildren(c.need("areaCode"))));
        server.route("/portal/map/region/center", c -> found(store.regionByName(c.need("name"))));
        server.route("/purchase/purchaseAllList", c -> news(c, ""));
        server.route("/purchase/purchaseConditionList", c -> news(c, c.text("pArea")));
        server.route("/purchase/download", this::download);
        server.route("/version/getNewVersionNumber", c -> store.config.getAsJsonObject("version"));
        server.route("/feedback/insert", c -> record(c, store.feedback));
        server.route("/action/click", c -> record(c, store.actions));
        server.route("/action/open", c -> record(c, store.actions));
        server.route("/land/qrcode/recieve", c -> {
            c.need("lk");
            return record(c, store.pcLogins);
        });
        server.route("/image/upload", this::upload);
        server.prefix("/image/", this::image);
        server.prefix("/TestImges/", this::file);
        server.prefix("/app/policy/", this::file);
        server.prefix("/policy/", this::file);
        server.prefix("/purchase/file/", this::file);
    }

    private static JsonObject found(JsonObject region) {
        if (region == null) {
            throw new Call.Fail("未找到该地区");
        }
        return region;
    }

    /** News of one kind (pInfoType 1 policy, 2 information), newest first, optionally for an area. */
    private Object news(Call c, String area) {
        String type = c.text("pInfoType");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : store.news) {
            if ((type.isEmpty() || type.equals(Store.str(item, "pInfoType"))) && Store.str(item, "pArea").contains(area)) {
                list.add(item);
            }
        }
        list.sort((a, b) -> Store.str(b, "pCreateTime").compareTo(Store.str(a, "pCreateTime")));
        return Store.array(Store.page(list, c.text("page")));
    }

    /** The attachment of a news item: {fileUrl, fileName}; empty when it has none. */
    private Object download(Call c) {
        String id = String.valueOf(c.id("id"));
        for (JsonObject item : store.news) {
            if (Store.str(item, "id").equals(id)) {
                JsonObject result = new JsonObject();
                result.addProperty("fileUrl", Store.str(item, "fileUrl"));
                result.addProperty("fileName", Store.str(item, "fileName"));
                return result;
            }
        }
        throw new Call.Fail("资讯不存在");
    }

    /** Keeps the call's parameters (query, form or JSON body) as one record. */
    private static Object record(Call c, List<JsonObject> into) {
        JsonObject record = c.json.deepCopy();
        c.query.forEach(record::addProperty);
        c.form.forEach(record::addProperty);
        record.remove("jsessionid");
        record.addProperty("recordTime", Store.now());
        into.add(record);
        return null;
    }

    private Object upload(Call c) {
        Call.Part part = c.parts.get("image");
        if (part == null || part.bytes.length == 0) {
            throw new Call.Fail("请选择图片");
        }
        String name = part.fileName;
        int dot = name.lastIndexOf('.');
        String stored = store.token() + (dot >= 0 ? name.substring(dot).toLowerCase() : ".jpg");
        store.uploads.put(stored, part);
        // The app shows an upload's answer as it is (Glide), so it is the image's address.
        return c.base + "/image/" + stored;
    }

    private Object image(Call c) throws IOException {
        String name = c.path.substring("/image/".length());
        Call.Part part = store.uploads.get(name);
        if (part != null) {
            return new Call.Raw(part.bytes, part.contentType.startsWith("image/") ? part.contentType : contentType(name));
        }
        if (!name.contains("/") && !name.contains("..")) {
            try (InputStream in = InfoApi.class.getResourceAsStream("/backend/images/" + name)) {
                if (in != null) {
                    return new Call.Raw(Store.readBytes(in), contentType(name));
                }
            }
        }
        throw new Call.Fail("图片不存在");
    }

    /**
     * A file the app shows or downloads as it is (help pictures, agreement pages, news attachments), from
     * backend/files on the class path, named by the path as the app writes it (percent-encoded).
     */
    private Object file(Call c) throws IOException {
        String name = URLEncoder.encode(c.path, "UTF-8").replace("%2F", "/");
        if (!name.contains("..")) {
            try (InputStream in = InfoApi.class.getResourceAsStream("/backend/files" + name)) {
                if (in != null) {
                    return new Call.Raw(Store.readBytes(in), URLConnection.guessContentTypeFromName(name));
                }
            }
        }
        throw new Call.Fail("文件不存在");
    }

    private static String contentType(String name) {
        return name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
    }
}
