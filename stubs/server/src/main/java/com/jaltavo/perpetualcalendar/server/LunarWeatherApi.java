/*
 * Maps nine route keys to handlers that answer weather, city-list, search and almanac requests
 * with Gson objects. Each weather handler first resolves the requested city through place, which
 * passes the caller's saved city ids to Places.resolve as preferred areas and refuses with 404
 * when nothing matches. The forecast length and the out-of-range ad name come from the catalog.
 * Day offsets run from yesterday up to that length minus one. Every read or change of a user's
 * city list happens while holding that User's lock, and parseDate turns the app's date strings
 * into a LocalDate or a 400 Refusal.
 */
package com.jaltavo.perpetualcalendar.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, written for this project: the server of XtmLunarWeathService —
 * weather now / forecast / for a day, the user's city list, city and province search, and the
 * almanac of a date.
 */
final class LunarWeatherApi {

    private static final Pattern SEPARATED = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})\\D?");
    private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MM/dd");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:00");

    private final Accounts accounts;
    private final Places places;
    private final Weather weather;
    private final Almanac almanac;

    LunarWeatherApi(Accounts accounts, Places places, Weather weather, Almanac almanac) {
        this.accounts = accounts;
        this.places = places;
        this.weather = weather;
        this.almanac = almanac;
    }

    void register(Map<String, BackendStandIn.Endpoint> routes) {
        routes.put("GET weather/now", this::weatherNow);
        routes.put("GET weather/forecast", this::weatherForecast);
        routes.put("GET weather/day", this::weatherForDay);
        routes.put("GET city/mine", this::myCities);
        routes.put("POST city/add", this::addCity);
        routes.put("POST city/delete", this::deleteCity);
        routes.put("GET city/search", this::searchCity);
        routes.put("GET city/province", this::searchProvince);
        routes.put("GET lunar/calendar", this::lunarCalendar);
    }

    // ---- weather -------------------------------------------------------------------------

    private Places.Area place(Call call) throws Refusal {
        String name = call.param("city");
        List<Places.Area> preferred = new ArrayList<Places.Area>();
        User u = call.user();
        if (u != null) {
            synchronized (u) {
                for (String id : u.cityIds) {
                    preferred.add(places.area(id));
                }
            }
        }
        Places.Area a = places.resolve(name, preferred);
        if (a == null) {
            throw new Refusal(404, name.isEmpty() ? "请指定城市" : "暂无该城市的天气：" + name);
        }
        return a;
    }

    private static JsonObject dayFields(Weather.Day d) {
        return Json.obj("day_weather", d.dayWeather, "night_weather", d.nightWeather,
                "day_air_temperature", String.valueOf(d.high), "night_air_temperature", String.valueOf(d.low));
    }

    /** weatherNow(city) → {now, today, tomorrow}. */
    private JsonElement weatherNow(Call call) throws Refusal {
        Places.Area a = place(call);
        LocalDateTime now = Json.dateTime(call.now);
        Weather.Day today = weather.day(a, now.toLocalDate());
        Weather.Day tomorrow = weather.day(a, now.toLocalDate().plusDays(1));
        boolean night = now.getHour() < 6 || now.getHour() >= 18;
        JsonObject nowObj = Json.obj(
                "weather", weather.weatherAt(a, now),
                "temperature", String.valueOf(weather.temperatureAt(a, now)),
                "wind_direction", night ? today.nightWindDirection : today.dayWindDirection,
                "wind_power", night ? today.nightWindPower : today.dayWindPower,
                "sd", today.humidity + "%",
                "aqiDetail", Json.obj("quality", today.aqiQuality()));
        JsonObject todayObj = dayFields(today);
        todayObj.addProperty("ziwaixian", today.uv);
        JsonObject tomorrowObj = dayFields(tomorrow);
        tomorrowObj.addProperty("ziwaixian", tomorrow.uv);
        return Json.obj("now", nowObj, "today", todayObj, "tomorrow", tomorrowObj);
    }

    /** weatherForecast(city) → {dayList: yesterday and the next days, hourList: the next 24 hours}. */
    private JsonElement weatherForecast(Call call) throws Refusal {
        Places.Area a = place(call);
        LocalDateTime now = Json.dateTime(call.now);
        int days = accounts.catalog.root.get("weatherForecastDays").getAsInt();
        List<JsonObject> dayList = new ArrayList<JsonObject>();
        for (int i = -1; i < days - 1; i++) {
            Weather.Day d = weather.day(a, now.toLocalDate().plusDays(i));
            JsonObject o = dayFields(d);
            o.addProperty("daytime", d.date.format(MONTH_DAY));
            o.addProperty("day_wind_direction", d.dayWindDirection);
            o.addProperty("day_wind_power", d.dayWindPower);
            o.addProperty("night_wind_direction", d.nightWindDirection);
            o.addProperty("night_wind_power", d.nightWindPower);
            dayList.add(o);
        }
        List<JsonObject> hourList = new ArrayList<JsonObject>();
        LocalDateTime hour = now.withMinute(0).withSecond(0).withNano(0);
        for (int i = 0; i < 24; i++) {
            LocalDateTime t = hour.plusHours(i);
            hourList.add(Json.obj("time", t.format(HOUR), "weather", weather.weatherAt(a, t),
                    "temperature", String.valueOf(weather.temperatureAt(a, t))));
        }
        return Json.obj("dayList", Json.arr(dayList), "hourList", Json.arr(hourList));
    }

    /**
     * getWeatherForDay(city, date) → type 1 with the day's weather inside the forecast range
     * (yesterday … last forecast day); outside it type 2 and the ad slot to show instead.
     */
    private JsonElement weatherForDay(Call call) throws Refusal {
        Places.Area a = place(call);
        LocalDate date = parseDate(call.param("date"), Json.day(call.now));
        LocalDate today = Json.day(call.now);
        int days = accounts.catalog.root.get("weatherForecastDays").getAsInt();
        if (date.isBefore(today.minusDays(1)) || !date.isBefore(today.plusDays(days - 1))) {
            return Json.obj("type", 2, "showAdName", accounts.catalog.root.get("weatherOutOfRangeAd").getAsString());
        }
        return Json.obj("type", 1, "showAdName", "", "weatherInfo", dayFields(weather.day(a, date)));
    }

    // ---- the user's cities -----------------------------------------------------------------

    /** getMyCityList() → {list_info: [{city_info, area_weather (today, with life indexes)}]}. */
    private JsonElement myCities(Call call) throws Refusal {
        User u = call.requireUser();
        List<String> ids;
        synchronized (u) {
            ids = new ArrayList<String>(u.cityIds);
        }
        LocalDate today = Json.day(call.now);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (String id : ids) {
            Places.Area a = places.area(id);
            Weather.Day d = weather.day(a, today);
            JsonObject index = new JsonObject();
            for (Map.Entry<String, String> e : Weather.lifeIndexes(d, weather.day(a, today.plusDays(1))).entrySet()) {
                index.add(e.getKey(), Json.obj("title", e.getValue()));
            }
            JsonObject areaWeather = dayFields(d);
            areaWeather.add("index", index);
            list.add(Json.obj(
                    "city_info", Json.obj("id", a.id, "name_cn", a.name, "district_cn", a.city.name),
                    "area_weather", areaWeather));
        }
        return Json.obj("list_info", Json.arr(list));
    }

    /** addCity(areaId, isLocation) → {msg}. A located city ("1") goes first and may be sent again. */
    private JsonElement addCity(Call call) throws Refusal {
        User u = call.requireUser();
        String id = call.param("areaId");
        Places.Area a = places.area(id);
        if (a == null) {
            throw new Refusal(404, "没有这个城市");
        }
        boolean located = call.param("isLocation").equals("1");
        synchronized (u) {
            if (u.cityIds.contains(id)) {
                if (!located) {
                    throw new Refusal(400, a.name + "已在城市列表中");
                }
                u.cityIds.remove(id);
                u.cityIds.add(0, id);
                return Json.obj("msg", "已定位到" + a.name);
            }
            if (located) {
                u.cityIds.add(0, id);
            } else {
                u.cityIds.add(id);
            }
        }
        return Json.obj("msg", "添加成功");
    }

    /** deleteCity(id) → {msg}; the last city stays. */
    private JsonElement deleteCity(Call call) throws Refusal {
        User u = call.requireUser();
        String id = call.param("id");
        synchronized (u) {
            if (!u.cityIds.contains(id)) {
                throw new Refusal(404, "城市列表中没有这个城市");
            }
            if (u.cityIds.size() <= 1) {
                throw new Refusal(400, "至少保留一个城市");
            }
            u.cityIds.remove(id);
        }
        return Json.obj("msg", "删除成功");
    }

    // ---- search ----------------------------------------------------------------------------

    /** searchCity(name) → {city_list: [{city_name, area_list: [{id, area_name}]}]} (the city itself first). */
    private JsonElement searchCity(Call call) {
        List<JsonObject> cities = new ArrayList<JsonObject>();
        for (Places.City c : places.searchCities(call.param("name"))) {
            List<JsonObject> areas = new ArrayList<JsonObject>();
            for (Places.Area a : c.areas) {
                areas.add(Json.obj("id", a.id, "area_name", a.name));
            }
            cities.add(Json.obj("city_name", c.name, "area_list", Json.arr(areas)));
        }
        return Json.obj("city_list", Json.arr(cities));
    }

    /** searchProv(name) → {prov_list: [{prov_name, city_list: [{city_name, checke: 0}]}]}. */
    private JsonElement searchProvince(Call call) {
        List<JsonObject> provs = new ArrayList<JsonObject>();
        for (Places.Province p : places.searchProvinces(call.param("name"))) {
            List<JsonObject> cities = new ArrayList<JsonObject>();
            for (Places.City c : p.cities) {
                cities.add(Json.obj("city_name", c.name, "checke", 0));
            }
            provs.add(Json.obj("prov_name", p.shortName, "city_list", Json.arr(cities)));
        }
        return Json.obj("prov_list", Json.arr(provs));
    }

    // ---- almanac ---------------------------------------------------------------------------

    /** getLunarCalendar(date) → {almanacInfo}; date "" is today. */
    private JsonElement lunarCalendar(Call call) throws Refusal {
        LocalDateTime now = Json.dateTime(call.now);
        LocalDate date = parseDate(call.param("date"), now.toLocalDate());
        return Json.obj("almanacInfo", almanac.almanacInfo(date, now.toLocalTime()));
    }

    /**
     * The app's date forms: "" (today), "2020-5-1", "2020-05-01", "20200501", and the compact
     * forms without zero padding, "2020051" / "202051" (a two-digit month is tried first).
     */
    static LocalDate parseDate(String s, LocalDate today) throws Refusal {
        String v = s.trim();
        if (v.isEmpty()) {
            return today;
        }
        try {
            Matcher m = SEPARATED.matcher(v);
            if (m.matches()) {
                return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            }
            if (v.matches("\\d{6,8}")) {
                int y = Integer.parseInt(v.substring(0, 4));
                String rest = v.substring(4);
                List<int[]> tries = new ArrayList<int[]>();
                if (rest.length() >= 3) {
                    tries.add(new int[]{Integer.parseInt(rest.substring(0, 2)), Integer.parseInt(rest.substring(2))});
                }
                if (rest.length() <= 3) {
                    tries.add(new int[]{Integer.parseInt(rest.substring(0, 1)), Integer.parseInt(rest.substring(1))});
                }
                for (int[] md : tries) {
                    try {
                        return LocalDate.of(y, md[0], md[1]);
                    } catch (DateTimeException ignored) {
                        // try the other reading
                    }
                }
            }
        } catch (DateTimeException | NumberFormatException ignored) {
            // refused below
        }
        throw new Refusal(400, "日期格式不对：" + s);
    }
}
