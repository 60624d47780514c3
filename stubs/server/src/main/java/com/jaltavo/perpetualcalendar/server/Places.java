package com.jaltavo.perpetualcalendar.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend, written for this project: provinces → cities → districts, read
 * from resources/standin/cities.json, with search by name. Names are kept short (no 省/市/区
 * suffix), the way the app shows them with its own suffix.
 */
final class Places {

    static final class Province {
        final String id;
        final String name;
        final String shortName;
        final List<City> cities = new ArrayList<City>();

        Province(String id, String name, String shortName) {
            this.id = id;
            this.name = name;
            this.shortName = shortName;
        }
    }

    static final class City {
        final String id;
        final String name;
        final Province province;
        final boolean hot;
        /** The city itself first, then its districts. */
        final List<Area> areas = new ArrayList<Area>();

        City(String id, String name, Province province, boolean hot) {
            this.id = id;
            this.name = name;
            this.province = province;
            this.hot = hot;
        }
    }

    /** A place one can add to one's city list: a whole city or one of its districts. */
    static final class Area {
        final String id;
        final String name;
        final City city;

        Area(String id, String name, City city) {
            this.id = id;
            this.name = name;
            this.city = city;
        }

        boolean isWholeCity() {
            return id.equals(city.id);
        }
    }

    private static final String[] SUFFIXES = {
        "特别行政区", "维吾尔自治区", "壮族自治区", "回族自治区", "自治区", "自治州", "地区", "新区", "省", "市", "区", "县"
    };

    final List<Province> provinces = new ArrayList<Province>();
    private final Map<String, Area> areasById = new LinkedHashMap<String, Area>();

    static Places load() {
        Places p = new Places();
        JsonObject root = Catalog.readJson("cities.json");
        for (JsonElement pe : root.getAsJsonArray("provinces")) {
            JsonObject po = pe.getAsJsonObject();
            Province prov = new Province(po.get("id").getAsString(), po.get("name").getAsString(),
                    po.get("short").getAsString());
            for (JsonElement ce : po.getAsJsonArray("cities")) {
                JsonObject co = ce.getAsJsonObject();
                City city = new City(co.get("id").getAsString(), co.get("name").getAsString(), prov,
                        co.has("hot") && co.get("hot").getAsBoolean());
                city.areas.add(new Area(city.id, city.name, city));
                for (JsonElement de : co.getAsJsonArray("districts")) {
                    JsonArray d = de.getAsJsonArray();
                    city.areas.add(new Area(d.get(0).getAsString(), d.get(1).getAsString(), city));
                }
                for (Area a : city.areas) {
                    p.areasById.put(a.id, a);
                }
                prov.cities.add(city);
            }
            p.provinces.add(prov);
        }
        return p;
    }

    Area area(String id) {
        return areasById.get(id);
    }

    List<City> cities() {
        List<City> all = new ArrayList<City>();
        for (Province p : provinces) {
            all.addAll(p.cities);
        }
        return all;
    }

    /** "北京市" → "北京", "海淀区" → "海淀", "广西壮族自治区" → "广西". */
    static String shortName(String name) {
        String n = name == null ? "" : name.trim();
        for (String s : SUFFIXES) {
            if (n.length() > s.length() && n.endsWith(s)) {
                return n.substring(0, n.length() - s.length());
            }
        }
        return n;
    }

    /**
     * Cities matching a name: a city's own name first, then cities whose name contains it, then
     * the cities of a province of that name, then cities with a district of that name.
     */
    List<City> searchCities(String query) {
        String q = shortName(query);
        if (q.isEmpty()) {
            return Collections.emptyList();
        }
        Set<City> hits = new LinkedHashSet<City>();
        for (City c : cities()) {
            if (c.name.equals(q)) {
                hits.add(c);
            }
        }
        for (City c : cities()) {
            if (c.name.contains(q)) {
                hits.add(c);
            }
        }
        for (Province p : provinces) {
            if (p.shortName.equals(q) || p.name.equals(query.trim())) {
                hits.addAll(p.cities);
            }
        }
        for (City c : cities()) {
            for (Area a : c.areas) {
                if (!a.isWholeCity() && (a.name.equals(q) || a.name.contains(q))) {
                    hits.add(c);
                }
            }
        }
        return new ArrayList<City>(hits);
    }

    /** Provinces matching a name (short or full, e.g. "湖南" or "湖南省"). */
    List<Province> searchProvinces(String query) {
        String q = shortName(query);
        List<Province> hits = new ArrayList<Province>();
        if (q.isEmpty()) {
            return hits;
        }
        for (Province p : provinces) {
            if (p.shortName.equals(q) || p.name.equals(query.trim())) {
                hits.add(p);
            }
        }
        if (hits.isEmpty()) {
            for (Province p : provinces) {
                if (p.name.contains(q)) {
                    hits.add(p);
                }
            }
        }
        return hits;
    }

    /**
     * The place a weather request names: an area id, a city name ("北京", "北京市") or a
     * district name ("海淀", "海淀区"); a city wins over a district of the same name. In
     * preferred places (e.g. the asker's own city list) a name is looked up first. Null if none.
     */
    Area resolve(String name, List<Area> preferred) {
        String raw = name == null ? "" : name.trim();
        if (raw.isEmpty()) {
            return null;
        }
        Area byId = areasById.get(raw);
        if (byId != null) {
            return byId;
        }
        String q = shortName(raw);
        for (Area a : preferred) {
            if (a.name.equals(q)) {
                return a;
            }
        }
        for (City c : cities()) {
            if (c.name.equals(q)) {
                return c.areas.get(0);
            }
        }
        for (Area a : areasById.values()) {
            if (a.name.equals(q)) {
                return a;
            }
        }
        return null;
    }
}
