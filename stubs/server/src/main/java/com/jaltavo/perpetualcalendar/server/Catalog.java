package com.jaltavo.perpetualcalendar.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, written for this project: its content and rules, read from
 * resources/standin/content.json (start config, ad slots, coin tasks, sign-in, exchange rate,
 * withdrawal choices, quiz, idioms, wheel, PK, games, help).
 */
final class Catalog {

    /** One way to earn coins: a task type with its reward range, cool-down and daily cap. */
    static final class Task {
        final int type;
        final String name;
        final int min;
        final int max;
        final int interval;
        final int daily;
        /** Whether the app may claim it through App/CoinOrder/add. */
        final boolean byApp;
        final boolean welfare;
        final String desc;
        final String jumpUrl;

        Task(JsonObject o) {
            type = o.get("type").getAsInt();
            name = o.get("name").getAsString();
            min = o.get("min").getAsInt();
            max = o.get("max").getAsInt();
            interval = o.get("interval").getAsInt();
            daily = o.get("daily").getAsInt();
            byApp = !o.has("byApp") || o.get("byApp").getAsBoolean();
            welfare = o.has("welfare") && o.get("welfare").getAsBoolean();
            desc = str(o, "desc");
            jumpUrl = str(o, "jumpUrl");
        }
    }

    final JsonObject root;
    private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();

    private Catalog(JsonObject root) {
        this.root = root;
        for (JsonElement e : root.getAsJsonArray("tasks")) {
            Task t = new Task(e.getAsJsonObject());
            tasks.put(t.type, t);
        }
    }

    static Catalog load() {
        return new Catalog(readJson("content.json"));
    }

    static JsonObject readJson(String name) {
        try (Reader r = new InputStreamReader(resource(name), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read standin/" + name, e);
        }
    }

    static InputStream resource(String name) {
        InputStream in = Catalog.class.getResourceAsStream("/standin/" + name);
        if (in == null) {
            throw new IllegalStateException("data file standin/" + name + " is not on the class path");
        }
        return in;
    }

    Task task(int type) {
        return tasks.get(type);
    }

    List<Task> tasks() {
        return Collections.unmodifiableList(new ArrayList<Task>(tasks.values()));
    }

    JsonObject obj(String name) {
        return root.getAsJsonObject(name);
    }

    JsonArray arr(JsonObject o, String name) {
        return o.getAsJsonArray(name);
    }

    int integer(String section, String name) {
        return obj(section).get(name).getAsInt();
    }

    int coinsPerYuan() {
        return root.get("coinsPerYuan").getAsInt();
    }

    /** The items of an ad slot, or null when the app names a slot the data doesn't know. */
    JsonArray adSlot(String tag) {
        JsonObject ads = obj("ads");
        return ads.has(tag) ? ads.getAsJsonArray(tag) : null;
    }

    /** The ad item whose own web page (a jumpUrl relative to the server, "ad/...") is path, or null. */
    JsonObject adWithPage(String path) {
        for (Map.Entry<String, JsonElement> slot : obj("ads").entrySet()) {
            for (JsonElement e : slot.getValue().getAsJsonArray()) {
                if (path.equals(str(e.getAsJsonObject(), "jumpUrl"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
