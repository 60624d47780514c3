/*
 * Serves the quiz, idiom, wheel, coin PK and invitation routes it puts into the shared route map,
 * keeping each player's progress on their User object and paying coins through User.credit under
 * task numbers 4 to 7. Handlers that change a user's state hold that User's monitor while they do.
 * Spirit is not ticked by a timer; refreshSpirit catches it up from spiritAnchor whenever a
 * handler that reads or spends it runs. PK standings are rebuilt on every request from the
 * catalog's player list and each user's ledger for that day. invite locks the two users in order
 * of their number, so two crossing invitations always take the locks in the same order.
 */
package com.jaltavo.perpetualcalendar.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, written for this project: the games of the app server — the
 * pinyin quiz and its spirit (energy), the idiom game, the lucky wheel, the daily coin PK with
 * its past periods and invitations ({@link GamePlatform} answers for the game platform).
 */
final class PlayApi {

    private final Accounts accounts;
    private final Catalog catalog;

    PlayApi(Accounts accounts, Catalog catalog) {
        this.accounts = accounts;
        this.catalog = catalog;
    }

    void register(Map<String, BackendStandIn.Endpoint> routes) {
        routes.put("POST Pinyin/Pinyin/index", this::pinyinQuestion);
        routes.put("POST Pinyin/Pinyin/report", this::pinyinReport);
        routes.put("POST Pinyin/Spirit/index", this::spiritInfo);
        routes.put("GET App/Idiom/index", this::idiom);
        routes.put("GET App/Idiom/getNextIdiom", this::idiom);
        routes.put("POST App/Idiom/restart", this::idiomSkip);
        routes.put("POST App/Idiom/submit", this::idiomSubmit);
        routes.put("GET App/Turntable/getInfo", this::wheelInfo);
        routes.put("GET App/Turntable/clickTurntable", this::wheelDraw);
        routes.put("GET App/Activitie/leaderboard", this::leaderboard);
        routes.put("GET App/Activitie/allActivitie", this::pastActivities);
        routes.put("GET App/Activitie/showActivitie", this::pastActivity);
        routes.put("GET App/Invite/myInvites", this::myInvites);
        routes.put("POST App/Invite/invite", this::invite);
        routes.put("GET App/Invite/inviteBubble", this::inviteBubble);
    }

    // ---- pinyin quiz and spirit ------------------------------------------------------------

    /** Brings the spirit up to date: one point back per regenSeconds, up to max. */
    private void refreshSpirit(User u, long now) {
        JsonObject cfg = catalog.obj("spirit");
        int max = cfg.get("max").getAsInt();
        int regen = cfg.get("regenSeconds").getAsInt();
        if (u.spirit < 0) {
            u.spirit = max;
            u.spiritAnchor = now;
        }
        if (u.spirit >= max) {
            u.spiritAnchor = now;
            return;
        }
        long gained = (now - u.spiritAnchor) / regen;
        if (u.spirit + gained >= max) {
            u.spirit = max;
            u.spiritAnchor = now;
        } else {
            u.spirit += (int) gained;
            u.spiritAnchor += gained * regen;
        }
    }

    private JsonObject question(User u) {
        JsonObject cfg = catalog.obj("pinyin");
        JsonArray all = cfg.getAsJsonArray("questions");
        int level = u.pinyinLevel;
        JsonObject q = all.get((level - 1) % all.size()).getAsJsonObject();
        boolean superLevel = level % cfg.get("superEvery").getAsInt() == 0;
        JsonObject zhushi = Json.obj("js", q.get("js").getAsString(), "jl", q.get("jl").getAsString());
        JsonArray zs = new JsonArray();
        zs.add(zhushi);
        JsonArray interpretation = new JsonArray();
        interpretation.add(Json.obj("zhushi", zs));
        return Json.obj("id", q.get("id").getAsString() + "_" + level,
                "content", q.get("word").getAsString(),
                "level", String.valueOf(level),
                "default_coin", String.valueOf(cfg.get("defaultCoin").getAsInt()),
                "super_level", superLevel ? 1 : 0,
                "min_coin", cfg.get("superMin").getAsInt(),
                "max_coin", cfg.get("superMax").getAsInt(),
                "answer", Json.obj("select_r", q.get("right").getAsString(), "select_a", q.get("wrong").getAsString()),
                "interpretation", interpretation);
    }

    /** The question of the user's current level; needs spirit left. */
    private JsonElement pinyinQuestion(Call call) throws Refusal {
        User u = call.requireUser();
        synchronized (u) {
            refreshSpirit(u, call.now);
            if (u.spirit <= 0) {
                throw new Refusal(400, "体力不足，请稍后再来");
            }
            return Json.obj("question", question(u));
        }
    }

    /**
     * reportQuestion(question_id, coin): a correct answer to the current question spends one
     * spirit, passes the level and credits up to default_coin; the super-level reward, max_coin
     * whatever coin the app sends, is credited when the question just passed is reported again
     * (once per question).
     */
    private JsonElement pinyinReport(Call call) throws Refusal {
        User u = call.requireUser();
        String id = call.param("question_id");
        int coin = Math.max(0, call.intParam("coin", 0));
        JsonObject cfg = catalog.obj("pinyin");
        synchronized (u) {
            refreshSpirit(u, call.now);
            JsonObject current = question(u);
            int credited;
            if (id.equals(current.get("id").getAsString())) {
                if (u.spirit <= 0) {
                    throw new Refusal(400, "体力不足，请稍后再来");
                }
                if (u.spirit >= catalog.obj("spirit").get("max").getAsInt()) {
                    u.spiritAnchor = call.now;
                }
                u.spirit--;
                credited = Math.min(coin, cfg.get("defaultCoin").getAsInt());
                u.lastPassedQuestion = id;
                u.lastPassedCredited = current.get("super_level").getAsInt() == 0;
                u.pinyinLevel++;
            } else if (id.equals(u.lastPassedQuestion) && !u.lastPassedCredited) {
                credited = cfg.get("superMax").getAsInt();
                u.lastPassedCredited = true;
            } else {
                throw new Refusal(400, "这道题已经答过了");
            }
            if (credited > 0) {
                u.credit(4, catalog.task(4).name, credited, call.now, 0);
            }
            return Json.obj("coin", String.valueOf(credited), "level", String.valueOf(u.pinyinLevel), "spirit", String.valueOf(u.spirit));
        }
    }

    /** {spirit, last_time: when the running regeneration period started, in seconds}. */
    private JsonElement spiritInfo(Call call) throws Refusal {
        User u = call.requireUser();
        synchronized (u) {
            refreshSpirit(u, call.now);
            return Json.obj("spirit", String.valueOf(u.spirit), "last_time", String.valueOf(u.spiritAnchor));
        }
    }

    // ---- idiom game ------------------------------------------------------------------------

    private JsonObject idiomOf(User u) {
        JsonArray all = catalog.obj("idiom").getAsJsonArray("list");
        return all.get((u.idiomLevel - 1 + u.idiomSkips) % all.size()).getAsJsonObject();
    }

    private JsonObject idiomQuestion(User u) {
        JsonObject q = idiomOf(u);
        String idiom = q.get("idiom").getAsString();
        int blank = q.get("blank").getAsInt();
        String question = idiom.substring(0, blank) + "_" + idiom.substring(blank + 1);
        return Json.obj("id", q.get("id").getAsString() + "_" + u.idiomLevel + "_" + u.idiomSkips,
                "question", question, "options", q.getAsJsonArray("options"), "level", u.idiomLevel);
    }

    private JsonElement idiom(Call call) throws Refusal {
        User u = call.requireUser();
        synchronized (u) {
            return idiomQuestion(u);
        }
    }

    /** Skips to another idiom at the same level. */
    private JsonElement idiomSkip(Call call) throws Refusal {
        User u = call.requireUser();
        synchronized (u) {
            u.idiomSkips++;
            return idiomQuestion(u);
        }
    }

    /** submitIdiomAnswer(id, answer) → {isRight, coin, box, content (the idiom explained), count_key (levels passed)}. */
    private JsonElement idiomSubmit(Call call) throws Refusal {
        User u = call.requireUser();
        JsonObject cfg = catalog.obj("idiom");
        synchronized (u) {
            JsonObject current = idiomQuestion(u);
            if (!call.param("id").equals(current.get("id").getAsString())) {
                throw new Refusal(400, "这一关已经过去了");
            }
            JsonObject q = idiomOf(u);
            String idiom = q.get("idiom").getAsString();
            String right = String.valueOf(idiom.charAt(q.get("blank").getAsInt()));
            String content = idiom + "：" + q.get("meaning").getAsString();
            if (!call.param("answer").equals(right)) {
                return Json.obj("isRight", 0, "coin", "0", "box", "", "content", content,
                        "count_key", String.valueOf(u.idiomLevel - 1));
            }
            int coin = cfg.get("coin").getAsInt();
            u.credit(5, catalog.task(5).name, coin, call.now, 0);
            String box = "";
            int every = cfg.get("boxEvery").getAsInt();
            if (u.idiomLevel % every == 0) {
                JsonArray grades = cfg.getAsJsonArray("boxGrades");
                box = newBox(u, grades.get((u.idiomLevel / every - 1) % grades.size()).getAsString());
            }
            u.idiomLevel++;
            return Json.obj("isRight", 1, "coin", String.valueOf(coin), "box", box, "content", content,
                    "count_key", String.valueOf(u.idiomLevel - 1));
        }
    }

    /** Gives the user a treasure box of a grade, opened later through App/CoinOrder/add (box = grade). */
    private static String newBox(User u, String grade) {
        Integer n = u.boxes.get(grade);
        u.boxes.put(grade, n == null ? 1 : n + 1);
        return grade;
    }

    // ---- lucky wheel -----------------------------------------------------------------------

    private int drawsLeft(User u, long now) {
        LocalDate today = Json.day(now);
        if (!today.equals(u.wheelDay)) {
            u.wheelDay = today;
            u.wheelDraws = 0;
        }
        return catalog.obj("wheel").get("daily").getAsInt() - u.wheelDraws;
    }

    private JsonElement wheelInfo(Call call) throws Refusal {
        User u = call.requireUser();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : catalog.obj("wheel").getAsJsonArray("prizes")) {
            list.add(Json.obj("name", e.getAsJsonObject().get("name").getAsString()));
        }
        synchronized (u) {
            return Json.obj("restCount", drawsLeft(u, call.now), "list", Json.arr(list));
        }
    }

    /** One draw: {index of the prize, coin, box grade (for the box prize, else ""), restCount}. */
    private JsonElement wheelDraw(Call call) throws Refusal {
        User u = call.requireUser();
        JsonObject cfg = catalog.obj("wheel");
        JsonArray prizes = cfg.getAsJsonArray("prizes");
        synchronized (u) {
            if (drawsLeft(u, call.now) <= 0) {
                throw new Refusal(400, "今天的抽奖次数已用完，明天再来");
            }
            int total = 0;
            for (JsonElement e : prizes) {
                total += e.getAsJsonObject().get("weight").getAsInt();
            }
            int roll = Json.pick(total, u.id, u.wheelDay, u.wheelDraws);
            int index = 0;
            for (; index < prizes.size(); index++) {
                roll -= prizes.get(index).getAsJsonObject().get("weight").getAsInt();
                if (roll < 0) {
                    break;
                }
            }
            JsonObject prize = prizes.get(index).getAsJsonObject();
            u.wheelDraws++;
            int coin = prize.get("coin").getAsInt();
            if (coin > 0) {
                u.credit(6, catalog.task(6).name, coin, call.now, 0);
            }
            String box = "";
            if (prize.has("box") && prize.get("box").getAsBoolean()) {
                JsonArray grades = cfg.getAsJsonArray("boxGrades");
                int weights = 0;
                for (JsonElement g : grades) {
                    weights += g.getAsJsonArray().get(1).getAsInt();
                }
                int r = Json.pick(weights, u.id, u.wheelDay, u.wheelDraws, "box");
                for (JsonElement g : grades) {
                    r -= g.getAsJsonArray().get(1).getAsInt();
                    if (r < 0) {
                        box = newBox(u, g.getAsJsonArray().get(0).getAsString());
                        break;
                    }
                }
            }
            return Json.obj("index", index, "coin", String.valueOf(coin), "box", box, "restCount", drawsLeft(u, call.now));
        }
    }

    // ---- coin PK ---------------------------------------------------------------------------

    /** One player's result in a day's PK. */
    private static final class Entry {
        final String name;
        final String avatar;
        final int coin;
        final User user;
        int rank;

        Entry(String name, String avatar, int coin, User user) {
            this.name = name;
            this.avatar = avatar;
            this.coin = coin;
            this.user = user;
        }
    }

    /**
     * A day's PK: the coins each player earned that day, ranked. The regular players' totals come
     * from the date (today's grow through the day); the server's users take part with what their
     * ledgers show.
     */
    private List<Entry> standings(LocalDate day, Call call) {
        List<Entry> all = new ArrayList<Entry>();
        LocalDate today = Json.day(call.now);
        double share = day.isBefore(today) ? 1 : (call.now - Json.startOfDay(today)) / 86400.0;
        String[] colours = {"ff7875", "ffc069", "95de64", "5cdbd3", "69c0ff", "b37feb"};
        int i = 0;
        for (JsonElement e : catalog.obj("pk").getAsJsonArray("players")) {
            String name = e.getAsString();
            int full = 300 + Json.pick(4700, name, day);
            all.add(new Entry(name, Placeholders.url(call.base(), "pk_" + i, 120, 120, colours[i % colours.length]),
                    (int) Math.round(full * share), null));
            i++;
        }
        for (User u : accounts.users()) {
            int earned;
            synchronized (u) {
                earned = u.earnedOn(day);
            }
            if (earned > 0) {
                all.add(new Entry(u.nickName, u.avatar(call.base()), earned, u));
            }
        }
        Collections.sort(all, (a, b) -> a.coin != b.coin ? b.coin - a.coin : a.name.compareTo(b.name));
        for (int r = 0; r < all.size(); r++) {
            all.get(r).rank = r + 1;
        }
        return all;
    }

    private int reward(int rank) {
        for (JsonElement e : catalog.obj("pk").getAsJsonArray("rewards")) {
            JsonArray band = e.getAsJsonArray();
            if (rank >= band.get(0).getAsInt() && rank <= band.get(1).getAsInt()) {
                return band.get(2).getAsInt();
            }
        }
        return 0;
    }

    private static String periodName(LocalDate day) {
        return day.getMonthValue() + "月" + day.getDayOfMonth() + "日金币PK赛";
    }

    private Entry mine(List<Entry> standings, User u) {
        for (Entry e : standings) {
            if (e.user == u) {
                return e;
            }
        }
        return null;
    }

    /** {name, user: my result (rank "0" when I earned nothing that day), list: the top players}. */
    private JsonObject board(LocalDate day, Call call, User u) {
        List<Entry> standings = standings(day, call);
        int top = catalog.obj("pk").get("top").getAsInt();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Entry e : standings.subList(0, Math.min(top, standings.size()))) {
            list.add(Json.obj("rank", String.valueOf(e.rank), "userName", e.name, "avatar", e.avatar,
                    "coin", String.valueOf(e.coin), "rewardCoin", String.valueOf(reward(e.rank))));
        }
        Entry me = mine(standings, u);
        JsonObject user = Json.obj("rank", String.valueOf(me == null ? 0 : me.rank), "userName", u.nickName,
                "avatar", u.avatar(call.base()), "coin", String.valueOf(me == null ? 0 : me.coin),
                "rewardCoin", String.valueOf(me == null ? 0 : reward(me.rank)));
        return Json.obj("name", periodName(day), "date", day.toString(), "user", user, "list", Json.arr(list));
    }

    private JsonElement leaderboard(Call call) throws Refusal {
        return board(Json.day(call.now), call, call.requireUser());
    }

    /** The past periods (yesterday backwards) with my rank and reward in each (rank null: I didn't take part). */
    private JsonElement pastActivities(Call call) throws Refusal {
        User u = call.requireUser();
        LocalDate today = Json.day(call.now);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (int i = 1; i <= catalog.obj("pk").get("pastDays").getAsInt(); i++) {
            LocalDate day = today.minusDays(i);
            Entry me = mine(standings(day, call), u);
            list.add(Json.obj("name", periodName(day), "date", day.toString(),
                    "user", Json.obj("rank", me == null ? null : String.valueOf(me.rank),
                            "rewardCoin", String.valueOf(me == null ? 0 : reward(me.rank)))));
        }
        return Json.obj("list", Json.arr(list));
    }

    private JsonElement pastActivity(Call call) throws Refusal {
        User u = call.requireUser();
        LocalDate today = Json.day(call.now);
        LocalDate day;
        try {
            day = LunarWeatherApi.parseDate(call.param("activitieDate"), null);
        } catch (Refusal | DateTimeParseException e) {
            throw new Refusal(400, "日期格式不对：" + call.param("activitieDate"));
        }
        if (day == null || !day.isBefore(today) || day.isBefore(today.minusDays(catalog.obj("pk").get("pastDays").getAsInt()))) {
            throw new Refusal(404, "没有这一期活动");
        }
        return board(day, call, u);
    }

    // ---- invitations -----------------------------------------------------------------------

    private JsonElement myInvites(Call call) throws Refusal {
        User u = call.requireUser();
        List<JsonObject> list = new ArrayList<JsonObject>();
        synchronized (u) {
            for (User f : u.invitees) {
                list.add(Json.obj("nickname", f.nickName, "avatar", f.avatar(call.base()), "createTime", Json.time(f.invitedAt)));
            }
            return Json.obj("code", u.inviteCode, "count", u.invitees.size(), "list", Json.arr(list));
        }
    }

    /** submitInviteCode(code): once per user, not one's own; both sides get their coins. */
    private JsonElement invite(Call call) throws Refusal {
        User u = call.requireUser();
        String code = call.param("code");
        User inviter = code.isEmpty() ? null : accounts.byInviteCode(code);
        if (inviter == null) {
            throw new Refusal(404, "邀请码不存在");
        }
        if (inviter == u) {
            throw new Refusal(400, "不能填写自己的邀请码");
        }
        JsonObject reward = catalog.obj("inviteReward");
        String name = catalog.task(7).name;
        User first = u.number < inviter.number ? u : inviter;
        User second = first == u ? inviter : u;
        synchronized (first) {
            synchronized (second) {
                if (u.invitedBy != null) {
                    throw new Refusal(400, "您已经填写过邀请码");
                }
                u.invitedBy = inviter;
                u.invitedAt = call.now;
                inviter.invitees.add(u);
                inviter.credit(7, name, reward.get("inviter").getAsInt(), call.now, u.number);
                u.credit(7, name, reward.get("invitee").getAsInt(), call.now, inviter.number);
            }
        }
        return Json.obj("errorMsg", "填写成功，获得" + reward.get("invitee").getAsInt() + "金币");
    }

    /** The latest invitations on the server, as bubble texts. */
    private JsonElement inviteBubble(Call call) {
        List<User[]> pairs = new ArrayList<User[]>();
        for (User u : accounts.users()) {
            synchronized (u) {
                if (u.invitedBy != null) {
                    pairs.add(new User[]{u.invitedBy, u});
                }
            }
        }
        Collections.sort(pairs, (a, b) -> Long.compare(b[1].invitedAt, a[1].invitedAt));
        int coins = catalog.obj("inviteReward").get("inviter").getAsInt();
        List<String> texts = new ArrayList<String>();
        for (User[] p : pairs.subList(0, Math.min(10, pairs.size()))) {
            texts.add(p[0].nickName + "邀请了" + p[1].nickName + "，获得" + coins + "金币");
        }
        JsonArray list = new JsonArray();
        for (String t : texts) {
            list.add(t);
        }
        return Json.obj("list", list);
    }
}
