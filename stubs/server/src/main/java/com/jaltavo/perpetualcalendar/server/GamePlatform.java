package com.jaltavo.perpetualcalendar.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game platform (XianWan), a service the app's server hands on to; it is not
 * rebuilt. The game lists and the guide come from the stand-in's data (resources/standin/
 * content.json, "xianwan"); what a user plays and earns comes from the platform's own record of
 * that user's plays. Nothing here plays a game, so that record stays empty for every user: no
 * games take part, and 0.00 元 is earned.
 */
final class GamePlatform {

    /** One game task a user completed, as the platform would report it. */
    static final class Play {
        final String adid;
        final String adname;
        final String desc;
        final long fen;
        final long time;

        Play(String adid, String adname, String desc, long fen, long time) {
            this.adid = adid;
            this.adname = adname;
            this.desc = desc;
            this.fen = fen;
            this.time = time;
        }
    }

    private final Catalog catalog;
    /** The platform's record of plays: user id → plays, oldest first. */
    private final Map<String, List<Play>> plays = new ConcurrentHashMap<String, List<Play>>();

    GamePlatform(Catalog catalog) {
        this.catalog = catalog;
    }

    void register(Map<String, BackendStandIn.Endpoint> routes) {
        routes.put("GET App/XianWan/getGamePageList", this::gameCategories);
        routes.put("GET App/XianWan/getGameList", this::gameList);
        routes.put("GET App/XianWan/showNewCoin", this::playedGames);
        routes.put("GET App/XianWan/guide", c -> Json.obj("content", catalog.obj("xianwan").get("guide").getAsString()));
        routes.put("GET App/XianWan/getPlayingNowInfo", this::playingNow);
        routes.put("GET App/XianWan/getPageList", this::gameRevenue);
    }

    private List<Play> playsOf(User u) {
        List<Play> list = plays.get(u.id);
        return list == null ? new ArrayList<Play>() : new ArrayList<Play>(list);
    }

    /** A game; n &gt; 0: period n of a game listed once per period ("issues"). */
    private JsonObject game(Call call, JsonObject g, int n) {
        String money = g.get("reward").getAsString();
        String adid = g.get("adid").getAsString() + (n > 0 ? "_" + n : "");
        return Json.obj("adid", adid, "adname", g.get("adname").getAsString(),
                "imgurl", Placeholders.url(call.base(), "game_" + adid, 120, 120, g.get("colour").getAsString()),
                "issue", n > 0 ? "第" + n + "期" : g.get("issue").getAsString(), "firstinfo", g.get("firstinfo").getAsString(),
                "thridinfo", "完成任务最高得<font color='#FF5A3C'>" + money + "元</font>",
                "btntext", "去赚钱", "showmoney", "+" + money + "元");
    }

    private List<JsonObject> games(Call call, String adtype, String type) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : catalog.obj("xianwan").getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            if ((adtype == null || adtype.isEmpty() || g.get("adtype").getAsString().equals(adtype))
                    && (type == null || type.isEmpty() || g.get("type").getAsString().equals(type))) {
                int issues = g.has("issues") ? g.get("issues").getAsInt() : 0;
                for (int n = Math.min(1, issues); n <= issues; n++) {
                    out.add(game(call, g, n));
                }
            }
        }
        return out;
    }

    private static List<JsonObject> page(List<JsonObject> all, int page, int limit) {
        int from = Math.max(0, (page - 1) * limit);
        return from >= all.size() ? new ArrayList<JsonObject>() : all.subList(from, Math.min(all.size(), from + limit));
    }

    private JsonElement gameCategories(Call call) throws Refusal {
        call.requireUser();
        List<JsonObject> info = new ArrayList<JsonObject>();
        for (JsonElement e : catalog.obj("xianwan").getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            String adtype = c.get("adtype").getAsString();
            String type = c.get("type").getAsString();
            info.add(Json.obj("name", c.get("name").getAsString(), "desc", c.get("desc").getAsString(),
                    "adtype", adtype, "type", type, "list", Json.arr(games(call, adtype, type))));
        }
        return Json.obj("info", Json.arr(info));
    }

    private JsonElement gameList(Call call) throws Refusal {
        call.requireUser();
        int page = Math.max(1, call.intParam("page", 1));
        int limit = Math.max(1, Math.min(100, call.intParam("limit", 20)));
        return Json.obj("list", Json.arr(page(games(call, call.param("adtype"), call.param("type")), page, limit)));
    }

    /** The games the user takes part in (has played), in the order of the game lists. */
    private JsonElement playedGames(Call call) throws Refusal {
        Set<String> played = new HashSet<String>();
        for (Play p : playsOf(call.requireUser())) {
            played.add(p.adid);
        }
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject g : games(call, null, null)) {
            if (played.contains(g.get("adid").getAsString())) {
                all.add(g);
            }
        }
        return Json.obj("list", Json.arr(page(all, Math.max(1, call.intParam("page", 1)), 20)));
    }

    /** {count: the games played, money: all they earned}. */
    private JsonElement playingNow(Call call) throws Refusal {
        Set<String> played = new HashSet<String>();
        long fen = 0;
        for (Play p : playsOf(call.requireUser())) {
            played.add(p.adid);
            fen += p.fen;
        }
        return Json.obj("count", played.size(), "money", Json.yuan(fen));
    }

    /** Today's and all earnings, and the plays newest first, 20 a page. */
    private JsonElement gameRevenue(Call call) throws Refusal {
        List<Play> list = playsOf(call.requireUser());
        long today = 0;
        long all = 0;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Play p : list) {
            all += p.fen;
            today += Json.day(p.time).equals(Json.day(call.now)) ? p.fen : 0;
            rows.add(0, Json.obj("adname", p.adname, "money", "+" + Json.yuan(p.fen), "desc", p.desc, "time", Json.time(p.time)));
        }
        return Json.obj("todayMoney", Json.yuan(today), "allMoney", Json.yuan(all),
                "list", Json.arr(page(rows, Math.max(1, call.intParam("page", 1)), 20)));
    }
}
