/*
 * Holds helpers that build Gson trees from plain Java values and convert epoch seconds to dates
 * and times in the fixed Asia/Shanghai zone. It also formats fen as yuan and hashes its arguments
 * into a repeatable index.
 */
package com.jaltavo.perpetualcalendar.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Stand-in for the app's backend, written for this project: small helpers to build answers, and
 * the server's clock zone (China time, which the app's dates are in).
 */
final class Json {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Json() {
    }

    /** obj("a", 1, "b", "x") → {"a":1,"b":"x"}; values may be String, Number, Boolean or JsonElement. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static LocalDate day(long epochSeconds) {
        return Instant.ofEpochSecond(epochSeconds).atZone(ZONE).toLocalDate();
    }

    static LocalDateTime dateTime(long epochSeconds) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(epochSeconds), ZONE);
    }

    static long startOfDay(LocalDate d) {
        return d.atStartOfDay(ZONE).toEpochSecond();
    }

    static String time(long epochSeconds) {
        return dateTime(epochSeconds).format(TIME);
    }

    /** Fen → "12.30". */
    static String yuan(long fen) {
        return (fen < 0 ? "-" : "") + Math.abs(fen) / 100 + "." + String.format("%02d", Math.abs(fen) % 100);
    }

    /** A stable pseudo-random number in [0, bound) from the parts given. */
    static int pick(int bound, Object... parts) {
        int h = 17;
        for (Object p : parts) {
            h = h * 31 + String.valueOf(p).hashCode();
        }
        h ^= h >>> 16;
        h *= 0x45d9f3b;
        h ^= h >>> 16;
        return Math.floorMod(h, bound);
    }
}
