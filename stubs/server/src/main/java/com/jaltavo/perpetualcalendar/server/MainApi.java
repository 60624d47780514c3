package com.jaltavo.perpetualcalendar.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's backend, written for this project: the app server of ApiService
 * (XtmService) outside coins and games — start config, version check (and the new version's
 * package file), ad slots, home bar, recommendations, help, agreements, feedback and push
 * tokens. Registers {@link CoinApi}, {@link PlayApi} and {@link GamePlatform} for the rest of
 * that service.
 */
final class MainApi {

    private static final DateTimeFormatter WINDOW = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final Accounts accounts;
    private final Catalog catalog;
    /** Push tokens reported by devices: device id → token. */
    private final Map<String, String> pushTokens = new ConcurrentHashMap<String, String>();

    MainApi(Accounts accounts, Catalog catalog) {
        this.accounts = accounts;
        this.catalog = catalog;
    }

    void register(Map<String, BackendStandIn.Endpoint> routes) {
        routes.put("GET Common/Init/start", this::start);
        routes.put("GET Common/Init/checkVersion", this::update);
        routes.put("POST Common/Init/addDeviceToken", this::addDeviceToken);
        routes.put("POST App/Adv/getInfoByCateTag", this::adInfo);
        routes.put("GET App/Adv/homeBar", this::homeBar);
        routes.put("GET App/Adv/taskCoin", this::taskCoinPopup);
        routes.put("GET App/Task/recommend", this::recommend);
        routes.put("POST App/Currency/problem", c -> Json.obj("list", catalog.root.getAsJsonArray("problems")));
        routes.put("POST App/Currency/protocol", c -> text("protocol"));
        routes.put("POST App/Currency/secret", c -> text("secret"));
        routes.put("POST App/Feedback/question", this::feedback);
        new CoinApi(catalog).register(routes);
        new PlayApi(accounts, catalog).register(routes);
        new GamePlatform(catalog).register(routes);
    }

    /**
     * fetchStartConfig(width, height): service state, share texts, device id (the one the device
     * sends in "deviceid", or a new one), ad parameters, version info and the splash ad sized to
     * the screen.
     */
    private JsonElement start(Call call) throws Refusal {
        int w = call.intParam("width", 0);
        int h = call.intParam("height", 0);
        if (w <= 0 || h <= 0) {
            throw new Refusal(400, "缺少屏幕尺寸");
        }
        JsonObject s = catalog.obj("start");
        int code = 0;
        String msg = "";
        LocalDateTime now = Json.dateTime(call.now);
        for (JsonElement e : s.getAsJsonArray("maintenance")) {
            JsonArray win = e.getAsJsonArray();
            if (!now.isBefore(LocalDateTime.parse(win.get(0).getAsString(), WINDOW))
                    && now.isBefore(LocalDateTime.parse(win.get(1).getAsString(), WINDOW))) {
                code = 1;
                msg = s.get("maintenanceMsg").getAsString() + "（" + win.get(1).getAsString() + "恢复）";
            }
        }
        String deviceId = call.header("deviceid");
        if (deviceId.isEmpty()) {
            deviceId = "D" + accounts.newId(15);
        }
        return Json.obj(
                "stopServer", Json.obj("code", code, "msg", msg),
                "document", Json.obj("calendarTitle", Catalog.str(s, "calendarTitle"), "calendarContent", Catalog.str(s, "calendarContent")),
                "jzzbPayUrl", Catalog.str(s, "jzzbPayUrl"),
                "taoPassword", Catalog.str(s, "taoPassword"),
                "taskUrl", "",
                "deviceId", deviceId,
                "adParameter", s.getAsJsonObject("adParameter"),
                "update", update(call),
                "weiXin", Catalog.str(s, "weiXin"),
                "appScreen", adItems(call, "AppScreen", Math.min(w, 2400), Math.min(h, 2400)),
                "errorMsg", "");
    }

    /** The newest version, with downUrl the address of its package file on this server. */
    private JsonObject update(Call call) {
        JsonObject u = catalog.obj("update").deepCopy();
        u.addProperty("downUrl", call.base() + packagePath(catalog));
        return u;
    }

    /** Where this server serves the newest version's package file. */
    static String packagePath(Catalog catalog) {
        return "download/calendar-" + catalog.obj("update").get("verCode").getAsString() + ".apk";
    }

    /**
     * A plain stand-in for the newest version's app package, made here: a zip (the form of an
     * .apk) with one text entry that says what it is. No app is built; installing is the host's part.
     */
    static byte[] packageFile(Catalog catalog) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("STAND-IN.txt"));
            zip.write(("Stand-in for the app package of version " + catalog.obj("update").get("verCode").getAsString()
                    + ", served by the backend stand-in.\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private JsonElement addDeviceToken(Call call) throws Refusal {
        String token = call.param("token");
        if (token.isEmpty()) {
            throw new Refusal(400, "缺少推送token");
        }
        String device = call.header("deviceid");
        if (!device.isEmpty()) {
            pushTokens.put(device, token);
        }
        User u = call.user();
        if (u != null) {
            synchronized (u) {
                u.pushToken = token;
            }
        }
        return Json.obj("token", token);
    }

    /**
     * The items of an ad slot as the app's BannerAdItem: the stand-in's own image ads ("normal"),
     * shown every day within their hours and linking to an app page or to their own web page, or an ad platform's code id ("platform" items); none for
     * a slot it doesn't know.
     */
    JsonArray adItems(Call call, String tag, int screenW, int screenH) throws Refusal {
        JsonArray slot = catalog.adSlot(tag);
        LocalDate today = Json.day(call.now);
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonElement e : slot == null ? new JsonArray() : slot) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("platform")) {
                out.add(Json.obj("advType", "api", "apiPlatform", o.get("platform").getAsString(),
                        "apiPlatformId", o.get("id").getAsString(), "showType", Catalog.str(o, "showType")));
                continue;
            }
            JsonArray hours = o.getAsJsonArray("hours");
            out.add(Json.obj(
                    "name", o.get("name").getAsString(),
                    "imgUrl", image(call, tag.toLowerCase() + "_" + i++, o, screenW, screenH),
                    "jumpUrl", link(call, o.get("jumpUrl").getAsString()),
                    "advType", "normal",
                    "showStartTime", Json.startOfDay(today) + hours.get(0).getAsLong() * 3600,
                    "showEndTime", Json.startOfDay(today) + hours.get(1).getAsLong() * 3600,
                    "lTime", o.has("lTime") ? o.get("lTime").getAsDouble() : 0,
                    "apiPlatform", "",
                    "apiPlatformId", "",
                    "showType", "banner"));
        }
        return out;
    }

    /** An app link as it is; a link relative to this server (an ad's own page, "ad/...") made whole. */
    private static String link(Call call, String jumpUrl) {
        return jumpUrl.contains("://") ? jumpUrl : call.base() + jumpUrl;
    }

    /** img is [w, h, colour], or "screen" for the asker's screen size in the item's colour. */
    private static String image(Call call, String name, JsonObject o, int screenW, int screenH) {
        JsonElement img = o.get("img");
        if (img.isJsonArray()) {
            JsonArray a = img.getAsJsonArray();
            return Placeholders.url(call.base(), name, a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsString());
        }
        return Placeholders.url(call.base(), name, screenW, screenH, o.get("colour").getAsString());
    }

    private JsonElement adInfo(Call call) throws Refusal {
        String tag = call.param("cateTag");
        if (tag.isEmpty()) {
            throw new Refusal(400, "缺少广告位");
        }
        return Json.obj("list", adItems(call, tag, 0, 0));
    }

    private JsonElement homeBar(Call call) throws Refusal {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : adItems(call, "HomeBar", 0, 0)) {
            JsonObject o = e.getAsJsonObject();
            list.add(Json.obj("name", o.get("name"), "imgUrl", o.get("imgUrl"), "jumpUrl", o.get("jumpUrl")));
        }
        return Json.obj("list", Json.arr(list));
    }

    /** {banner: 1 when the game pop-up's banner slot has an ad to show}. */
    private JsonElement taskCoinPopup(Call call) throws Refusal {
        return Json.obj("banner", adItems(call, "GameBanner", 0, 0).size() > 0 ? 1 : 0);
    }

    /**
     * The next recommended feature the user hasn't been shown today (each user starts the day's
     * round at another one); once all have been shown, an empty one (id "").
     */
    private JsonElement recommend(Call call) throws Refusal {
        JsonArray all = catalog.root.getAsJsonArray("recommend");
        User u = call.requireUser();
        LocalDate today = Json.day(call.now);
        int i;
        synchronized (u) {
            if (!today.equals(u.recommendDay)) {
                u.recommendDay = today;
                u.recommendShown = 0;
            }
            if (u.recommendShown >= all.size()) {
                return Json.obj("id", "", "name", "", "recommendImg", "", "jumpUrl", "");
            }
            i = (Json.pick(all.size(), u.id, today) + u.recommendShown++) % all.size();
        }
        JsonObject o = all.get(i).getAsJsonObject();
        JsonArray img = o.getAsJsonArray("img");
        return Json.obj("id", o.get("id").getAsString(), "name", o.get("name").getAsString(),
                "recommendImg", Placeholders.url(call.base(), "recommend_" + o.get("id").getAsString(),
                        img.get(0).getAsInt(), img.get(1).getAsInt(), img.get(2).getAsString()),
                "jumpUrl", o.get("jumpUrl").getAsString());
    }

    private JsonElement text(String which) {
        JsonObject o = catalog.obj(which);
        return Json.obj("errorMsg", "", "title", o.get("title").getAsString(), "content", o.get("content").getAsString());
    }

    /** submitFeedback(Content, Mobile): kept with the user as the form sends it. */
    private JsonElement feedback(Call call) throws Refusal {
        User u = call.requireUser();
        String content = call.param("Content");
        String mobile = call.param("Mobile");
        if (content.isEmpty()) {
            throw new Refusal(400, "请填写反馈内容");
        }
        synchronized (u) {
            u.feedback.add(new String[]{Json.time(call.now), content, mobile});
        }
        return Json.obj("errorMsg", "感谢您的反馈，我们会尽快处理");
    }
}
