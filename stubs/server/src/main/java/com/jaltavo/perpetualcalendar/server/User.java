package com.jaltavo.perpetualcalendar.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, written for this project: one account (a guest per app and
 * device) and everything the server keeps for it — the coin ledger and cash balance, sign-in,
 * city list, quiz/idiom/wheel progress and invitations. Callers lock on the user while they read
 * or change it.
 */
final class User {

    /** One change of the coin balance. */
    static final class CoinRecord {
        final int type;
        final String typeName;
        final int count;
        final long time;
        final int relationId;

        CoinRecord(int type, String typeName, int count, long time, int relationId) {
            this.type = type;
            this.typeName = typeName;
            this.count = count;
            this.time = time;
            this.relationId = relationId;
        }
    }

    /** One change of the cash balance (in fen): an exchange of coins, a sign-in cash reward or a withdrawal. */
    static final class CashRecord {
        static final String EXCHANGE = "exchange";
        static final String REWARD = "reward";
        static final String WITHDRAW = "withdraw";

        final String kind;
        final String title;
        final long fen;
        final int coins;
        final long time;

        CashRecord(String kind, String title, long fen, int coins, long time) {
            this.kind = kind;
            this.title = title;
            this.fen = fen;
            this.coins = coins;
            this.time = time;
        }
    }

    final int number;
    final String id;
    final String app;
    final String deviceId;
    final long createdAt;
    final String nickName;
    final String inviteCode;
    String pushToken = "";

    int coins;
    long cashFen;
    final List<CoinRecord> coinRecords = new ArrayList<CoinRecord>();
    final List<CashRecord> cashRecords = new ArrayList<CashRecord>();
    final Map<Integer, Long> lastClaim = new HashMap<Integer, Long>();

    boolean newGiftTaken;
    LocalDate lastSignDay;
    int signStreak;

    /** Ids of the areas in the user's city list, in order. */
    final List<String> cityIds = new ArrayList<String>();

    int pinyinLevel = 1;
    String lastPassedQuestion = "";
    boolean lastPassedCredited = true;
    int spirit = -1;
    long spiritAnchor;

    int idiomLevel = 1;
    int idiomSkips;

    /** Unopened treasure boxes: grade ("a" … "d") → how many. */
    final Map<String, Integer> boxes = new LinkedHashMap<String, Integer>();

    LocalDate recommendDay;
    int recommendShown;

    LocalDate wheelDay;
    int wheelDraws;

    User invitedBy;
    long invitedAt;
    final List<User> invitees = new ArrayList<User>();

    final List<String[]> feedback = new ArrayList<String[]>();

    User(int number, String app, String deviceId, long createdAt) {
        this.number = number;
        this.id = String.valueOf(number);
        this.app = app;
        this.deviceId = deviceId;
        this.createdAt = createdAt;
        this.nickName = "用户" + number;
        this.inviteCode = Integer.toString(number * 7 + 100000, 36).toUpperCase();
    }

    void credit(int type, String typeName, int count, long now, int relationId) {
        coins += count;
        coinRecords.add(new CoinRecord(type, typeName, count, now, relationId));
    }

    int claimsOn(int type, LocalDate day) {
        int n = 0;
        for (CoinRecord r : coinRecords) {
            if (r.type == type && r.count >= 0 && Json.day(r.time).equals(day)) {
                n++;
            }
        }
        return n;
    }

    boolean everClaimed(int type) {
        for (CoinRecord r : coinRecords) {
            if (r.type == type) {
                return true;
            }
        }
        return false;
    }

    /** Coins earned (positive entries) on a day. */
    int earnedOn(LocalDate day) {
        int n = 0;
        for (CoinRecord r : coinRecords) {
            if (r.count > 0 && Json.day(r.time).equals(day)) {
                n += r.count;
            }
        }
        return n;
    }

    String avatar(String base) {
        String[] colours = {"f5222d", "fa8c16", "fadb14", "52c41a", "13c2c2", "1890ff", "722ed1", "eb2f96"};
        return Placeholders.url(base, "avatar_" + id, 120, 120, colours[number % colours.length]);
    }
}
