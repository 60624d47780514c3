package com.jaltavo.perpetualcalendar.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, written for this project: the coin side of the app server —
 * each user's coin ledger and cash balance: balance, records (paged), coins by task type with
 * cool-downs and daily caps, the red packets' countdowns, treasure boxes, sign-in and the new-user
 * gift, welfare and newcomer task lists, exchanging coins to cash and withdrawing cash.
 */
final class CoinApi {

    /** Status of "not yet": the task's cool-down or daily cap; Result.seconds says how long. */
    static final int STATUS_NOT_YET = 202;

    private final Catalog catalog;

    CoinApi(Catalog catalog) {
        this.catalog = catalog;
    }

    void register(Map<String, BackendStandIn.Endpoint> routes) {
        routes.put("GET App/CoinOrder/coinJibuInfo", this::balance);
        routes.put("POST App/CoinOrder/coinJibuInfo", this::balanceAndCash);
        routes.put("GET App/CoinOrder/getPageList", this::coinRecords);
        routes.put("POST App/CoinOrder/add", this::addCoin);
        routes.put("GET App/CoinOrder/getRedPacketCoin", c -> countdown(c, "redPacket"));
        routes.put("POST App/CoinOrder/getRed1PacketCoin", c -> bubble(c, "red1"));
        routes.put("POST App/CoinOrder/getRed2PacketCoin", c -> bubble(c, "red2"));
        routes.put("GET App/CoinOrder/getLimitedInfo", c -> bubble(c, "limited"));
        routes.put("GET App/CashLog/getChangeInfo", this::changeInfo);
        routes.put("GET App/CashLog/exchangeCash", this::exchange);
        routes.put("POST App/CashLog/withdrawalCash", this::withdraw);
        routes.put("GET Common/Common/getDicInfoByKey", this::dictionary);
        routes.put("GET App/Task/newGift", this::newGift);
        routes.put("GET App/Task/isNewUser", this::newUserState);
        routes.put("GET App/Task/getTodayWelfare", this::welfare);
        routes.put("GET App/Task/getUserTaskList", this::newcomerTasks);
    }

    // ---- balance and records ---------------------------------------------------------------

    private JsonElement balance(Call call) throws Refusal {
        User u = call.requireUser();
        synchronized (u) {
            return Json.obj("info", Json.obj("balanceCoin", String.valueOf(u.coins)));
        }
    }

    private JsonElement balanceAndCash(Call call) throws Refusal {
        User u = call.requireUser();
        synchronized (u) {
            return Json.obj("info", Json.obj("balanceCoin", String.valueOf(u.coins), "withdrawCash", Json.yuan(u.cashFen)));
        }
    }

    /** Newest first; page from 1, limit 1..100 (default 20). */
    private static <T> List<T> page(List<T> all, Call call) {
        int page = Math.max(1, call.intParam("page", 1));
        int limit = Math.max(1, Math.min(100, call.intParam("limit", 20)));
        List<T> out = new ArrayList<T>();
        for (int i = all.size() - 1 - (page - 1) * limit; i >= 0 && out.size() < limit; i--) {
            out.add(all.get(i));
        }
        return out;
    }

    private JsonElement coinRecords(Call call) throws Refusal {
        User u = call.requireUser();
        List<JsonObject> list = new ArrayList<JsonObject>();
        synchronized (u) {
            for (User.CoinRecord r : page(u.coinRecords, call)) {
                list.add(Json.obj("typeName", r.typeName, "count", (r.count >= 0 ? "+" : "") + r.count,
                        "createTime", Json.time(r.time), "updateTime", Json.time(r.time)));
            }
        }
        return Json.obj("list", Json.arr(list));
    }

    // ---- earning coins ---------------------------------------------------------------------

    /** What the user's next claim of a task gives: a stable amount in the task's range. */
    static int nextAmount(User u, Catalog.Task t, LocalDate day) {
        int n = u.claimsOn(t.type, day);
        return t.min + Json.pick(t.max - t.min + 1, u.id, t.type, day, n);
    }

    /** Seconds until the task may be claimed again (0 = now): its cool-down, or tomorrow when capped. */
    static long secondsToNext(User u, Catalog.Task t, long now) {
        LocalDate today = Json.day(now);
        if (t.daily > 0 && u.claimsOn(t.type, today) >= t.daily) {
            return Json.startOfDay(today.plusDays(1)) - now;
        }
        Long last = u.lastClaim.get(t.type);
        return last == null ? 0 : Math.max(0, last + t.interval - now);
    }

    /**
     * addCoin(type, relationId, second, box) → {coinCount, seconds}. With a box grade it opens one
     * of the user's unopened boxes of that grade; otherwise it claims the task of that type, or answers 202 with the seconds to wait.
     */
    private JsonElement addCoin(Call call) throws Refusal {
        User u = call.requireUser();
        String box = call.param("box");
        int relationId = call.intParam("relationId", 0);
        synchronized (u) {
            if (!box.isEmpty()) {
                Integer unopened = u.boxes.get(box);
                JsonObject grades = catalog.obj("boxes");
                if (unopened == null || unopened <= 0 || !grades.has(box)) {
                    throw new Refusal(400, "没有可以开启的宝箱");
                }
                u.boxes.put(box, unopened - 1);
                int min = grades.getAsJsonArray(box).get(0).getAsInt();
                int max = grades.getAsJsonArray(box).get(1).getAsInt();
                int coins = min + Json.pick(max - min + 1, u.id, box, u.claimsOn(12, Json.day(call.now)), call.now);
                u.credit(12, catalog.task(12).name, coins, call.now, relationId);
                return Json.obj("coinCount", String.valueOf(coins), "seconds", 0);
            }
            Catalog.Task t = catalog.task(call.intParam("type", -1));
            if (t == null || !t.byApp) {
                throw new Refusal(400, "未知的任务类型：" + call.param("type"));
            }
            long wait = secondsToNext(u, t, call.now);
            if (wait > 0) {
                throw new Refusal(STATUS_NOT_YET, "还需等待" + wait + "秒",
                        Json.obj("coinCount", "0", "seconds", (int) wait));
            }
            int amount = nextAmount(u, t, Json.day(call.now));
            u.credit(t.type, t.name, amount, call.now, relationId);
            u.lastClaim.put(t.type, call.now);
            return Json.obj("coinCount", String.valueOf(amount), "seconds", (int) secondsToNext(u, t, call.now));
        }
    }

    private Catalog.Task bubbleTask(String which) {
        return catalog.task(catalog.obj("bubbles").get(which).getAsInt());
    }

    /** The red packet: {coinCount: what the next one holds, seconds: until it may be claimed}. */
    private JsonElement countdown(Call call, String which) throws Refusal {
        User u = call.requireUser();
        Catalog.Task t = bubbleTask(which);
        synchronized (u) {
            return Json.obj("coinCount", String.valueOf(nextAmount(u, t, Json.day(call.now))),
                    "seconds", (int) secondsToNext(u, t, call.now));
        }
    }

    /** A coin bubble: {isShow: 1 when it may be claimed now, coinCount: what it holds}. */
    private JsonElement bubble(Call call, String which) throws Refusal {
        User u = call.requireUser();
        Catalog.Task t = bubbleTask(which);
        synchronized (u) {
            return Json.obj("isShow", secondsToNext(u, t, call.now) == 0 ? 1 : 0,
                    "coinCount", String.valueOf(nextAmount(u, t, Json.day(call.now))));
        }
    }

    // ---- cash ------------------------------------------------------------------------------

    private JsonElement changeInfo(Call call) throws Refusal {
        User u = call.requireUser();
        synchronized (u) {
            return Json.obj("exchange", catalog.coinsPerYuan(), "balanceCoin", String.valueOf(u.coins),
                    "withdrawCash", Json.yuan(u.cashFen));
        }
    }

    /** Exchanges as many whole units of the rate as the balance holds, 1 unit = 1 yuan. */
    private JsonElement exchange(Call call) throws Refusal {
        User u = call.requireUser();
        int rate = catalog.coinsPerYuan();
        synchronized (u) {
            int units = u.coins / rate;
            if (units <= 0) {
                throw new Refusal(400, "金币不足" + rate + "，暂不能兑换");
            }
            int coins = units * rate;
            long fen = units * 100L;
            u.credit(13, catalog.task(13).name, -coins, call.now, 0);
            u.cashFen += fen;
            u.cashRecords.add(new User.CashRecord(User.CashRecord.EXCHANGE, "金币兑换", fen, coins, call.now));
            return Json.obj("coin", String.valueOf(coins), "money", Json.yuan(fen),
                    "balanceCoin", String.valueOf(u.coins), "withdrawCash", Json.yuan(u.cashFen));
        }
    }

    private List<String> withdrawChoices() {
        List<String> out = new ArrayList<String>();
        for (JsonElement e : catalog.obj("withdraw").getAsJsonArray("choices")) {
            out.add(e.getAsString());
        }
        return out;
    }

    /** withdraw(withdrawType = one of the price choices, in yuan): deducts the cash, or refuses when short. */
    private JsonElement withdraw(Call call) throws Refusal {
        User u = call.requireUser();
        String choice = call.param("withdrawType");
        if (!withdrawChoices().contains(choice)) {
            throw new Refusal(400, "请选择正确的提现金额");
        }
        long fen = new BigDecimal(choice).movePointRight(2).longValueExact();
        synchronized (u) {
            if (u.cashFen < fen) {
                throw new Refusal(400, "余额不足，当前可提现" + Json.yuan(u.cashFen) + "元");
            }
            u.cashFen -= fen;
            u.cashRecords.add(new User.CashRecord(User.CashRecord.WITHDRAW, "提现", -fen, 0, call.now));
        }
        int minutes = catalog.integer("withdraw", "reviewSeconds") / 60;
        return Json.obj("errorMsg", "提现" + choice + "元申请成功，预计" + minutes + "分钟内到账");
    }

    /** Dictionary values: the withdrawal price choices, and whether a withdrawal is still under review. */
    private JsonElement dictionary(Call call) throws Refusal {
        String key = call.param("key");
        JsonObject dict = catalog.obj("dictionary");
        if (!dict.has(key)) {
            throw new Refusal(404, "没有这个字典项：" + key);
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (String c : withdrawChoices()) {
            list.add(Json.obj("keyPrice", c));
        }
        String unPayment = "0";
        String desc = "";
        User u = call.user();
        if (u != null) {
            long review = catalog.integer("withdraw", "reviewSeconds");
            synchronized (u) {
                for (User.CashRecord r : u.cashRecords) {
                    if (r.kind.equals(User.CashRecord.WITHDRAW) && call.now - r.time < review) {
                        unPayment = "1";
                        desc = "您有一笔" + Json.yuan(-r.fen) + "元的提现正在审核，约"
                                + Math.max(1, (review - (call.now - r.time) + 59) / 60) + "分钟后到账";
                    }
                }
            }
        }
        return Json.obj("list", Json.arr(list), "UnPayment", unPayment, "UnPaymentDesc", desc);
    }

    // ---- sign-in and the new-user gift -----------------------------------------------------

    /**
     * newGift() — the task page's daily call. Gives the new-user gift on the first call ever
     * (isNew 0; 1 afterwards) and records today's sign-in when it isn't yet (signInfo.isSign 0 =
     * signed by this call, 1 = was already signed today), with the streak's reward.
     */
    private JsonElement newGift(Call call) throws Refusal {
        User u = call.requireUser();
        JsonObject sign = catalog.obj("sign");
        int[] coins = ints(sign, "coins");
        int[] cash = ints(sign, "cash");
        LocalDate today = Json.day(call.now);
        synchronized (u) {
            int isNew = 1;
            if (!u.newGiftTaken) {
                u.newGiftTaken = true;
                u.credit(3, catalog.task(3).name, catalog.integer("newUserGift", "coin"), call.now, 0);
                isNew = 0;
            }
            int isSign = 1;
            if (!today.equals(u.lastSignDay)) {
                u.signStreak = today.minusDays(1).equals(u.lastSignDay) ? u.signStreak + 1 : 1;
                u.lastSignDay = today;
                int slot = (u.signStreak - 1) % coins.length;
                if (cash[slot] > 0) {
                    u.cashFen += cash[slot];
                    u.cashRecords.add(new User.CashRecord(User.CashRecord.REWARD, "签到现金", cash[slot], 0, call.now));
                } else {
                    u.credit(2, catalog.task(2).name, coins[slot], call.now, 0);
                }
                isSign = 0;
            }
            int slot = (u.signStreak - 1) % coins.length;
            int cashDay = 0;
            for (int i = 0; i < cash.length; i++) {
                if (cash[i] > 0) {
                    cashDay = i;
                }
            }
            int daysToCash = (cashDay - slot + coins.length) % coins.length;
            String desc = "已连续签到<font color='#FF5A3C'>" + u.signStreak + "</font>天，"
                    + (daysToCash == 0 ? "今天可得现金红包" : "再签<font color='#FF5A3C'>" + daysToCash + "</font>天得现金红包");
            JsonObject signInfo = Json.obj("isSign", isSign, "isCash", cash[slot] > 0 ? 1 : 0,
                    "cash", Json.yuan(cash[slot]), "coin", String.valueOf(coins[slot]),
                    "signCount", (u.signStreak - 1) % coins.length + 1, "signDesc", desc);
            return Json.obj("isNew", isNew, "newSign", String.valueOf(catalog.integer("newUserGift", "coin")),
                    "signCash", Json.yuan(cash[cashDay]), "signInfo", signInfo);
        }
    }

    private static int[] ints(JsonObject o, String name) {
        int[] out = new int[o.getAsJsonArray(name).size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = o.getAsJsonArray(name).get(i).getAsInt();
        }
        return out;
    }

    /** {status: 1 while the user hasn't had the new-user gift, else 0}. */
    private JsonElement newUserState(Call call) throws Refusal {
        User u = call.requireUser();
        synchronized (u) {
            return Json.obj("status", u.newGiftTaken ? 0 : 1);
        }
    }

    /** Today's welfare: the coin tasks on the home page with their state, and whether signed in today. */
    private JsonElement welfare(Call call) throws Refusal {
        User u = call.requireUser();
        LocalDate today = Json.day(call.now);
        List<JsonObject> list = new ArrayList<JsonObject>();
        synchronized (u) {
            for (Catalog.Task t : catalog.tasks()) {
                if (!t.welfare) {
                    continue;
                }
                long wait = secondsToNext(u, t, call.now);
                boolean capped = t.daily > 0 && u.claimsOn(t.type, today) >= t.daily;
                list.add(Json.obj("type", t.type, "title", t.name, "desc", t.desc,
                        "coin", String.valueOf(nextAmount(u, t, today)), "seconds", (int) wait,
                        "status", capped ? 2 : wait > 0 ? 1 : 0, "jumpUrl", t.jumpUrl));
            }
            return Json.obj("list", Json.arr(list), "signInfo", Json.obj("isSign", today.equals(u.lastSignDay) ? 1 : 0));
        }
    }

    /** The newcomer tasks; status 1 once the user has earned coins of the task's type. */
    private JsonElement newcomerTasks(Call call) throws Refusal {
        User u = call.requireUser();
        List<JsonObject> list = new ArrayList<JsonObject>();
        synchronized (u) {
            for (JsonElement e : catalog.root.getAsJsonArray("exclusiveTasks")) {
                JsonObject o = e.getAsJsonObject();
                int type = o.get("taskType").getAsInt();
                Catalog.Task t = catalog.task(type);
                String coin = t.max > 0 ? t.min + "-" + t.max : "";
                list.add(Json.obj("id", o.get("id").getAsString(), "title", o.get("title").getAsString(),
                        "desc", o.get("desc").getAsString(), "coin", coin, "status", u.everClaimed(type) ? 1 : 0,
                        "jumpUrl", o.get("jumpUrl").getAsString()));
            }
        }
        return Json.obj("list", Json.arr(list));
    }
}
