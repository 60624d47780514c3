package com.jaltavo.perpetualcalendar.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, written for this project: the accounts. A device gets one guest
 * account per app (the same device always gets the same user); each sign-in issues a fresh access
 * token, and every token issued stays valid while the server runs.
 */
final class Accounts {

    final Catalog catalog;
    final Places places;
    private final Map<String, User> byDevice = new HashMap<String, User>();
    private final Map<String, User> byToken = new HashMap<String, User>();
    private final Map<String, User> byCode = new HashMap<String, User>();
    private final List<User> all = new ArrayList<User>();
    private final SecureRandom random = new SecureRandom();

    Accounts(Catalog catalog, Places places) {
        this.catalog = catalog;
        this.places = places;
    }

    synchronized String signIn(String app, String deviceId, long now) {
        String key = app + "\u0000" + deviceId;
        User u = byDevice.get(key);
        if (u == null) {
            u = new User(10001 + all.size(), app, deviceId, now);
            byDevice.put(key, u);
            byCode.put(u.inviteCode, u);
            all.add(u);
        }
        String token;
        do {
            token = newId(24);
        } while (byToken.containsKey(token));
        byToken.put(token, u);
        return token;
    }

    synchronized User byToken(String token) {
        return byToken.get(token);
    }

    synchronized User byInviteCode(String code) {
        return byCode.get(code.toUpperCase());
    }

    synchronized List<User> users() {
        return new ArrayList<User>(all);
    }

    /** A random id of n hex digits. */
    synchronized String newId(int n) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }
}
