package com.jaltavo.perpetualcalendar.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's backend, written for this project (no weather service can be had here):
 * the weather of a city on a date, derived deterministically from the city's base climate in
 * resources/standin/climate.csv (monthly mean high/low and rain days) and the date — the same city
 * and date always give the same weather, and different cities and dates differ as their climates do.
 */
final class Weather {

    /** A city's weather on one date. Temperatures in whole degrees C. */
    static final class Day {
        final LocalDate date;
        String dayWeather;
        String nightWeather;
        int high;
        int low;
        String dayWindDirection;
        String dayWindPower;
        String nightWindDirection;
        String nightWindPower;
        int humidity;
        int aqi;
        String uv;
        boolean rainy;

        Day(LocalDate date) {
            this.date = date;
        }

        String aqiQuality() {
            if (aqi <= 50) return "优";
            if (aqi <= 100) return "良";
            if (aqi <= 150) return "轻度污染";
            if (aqi <= 200) return "中度污染";
            if (aqi <= 300) return "重度污染";
            return "严重污染";
        }
    }

    private static final class Climate {
        final int[] high = new int[12];
        final int[] low = new int[12];
        final int[] rainDays = new int[12];
    }

    private static final String[] DIRECTIONS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
    private static final String[] POWERS = {"1-2级", "2-3级", "3-4级", "4-5级"};

    private final Map<String, Climate> climates = new HashMap<String, Climate>();

    static Weather load(Places places) {
        Weather w = new Weather();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(Catalog.resource("climate.csv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#") || line.startsWith("city_id")) {
                    continue;
                }
                String[] f = line.split(",");
                Climate c = new Climate();
                fill(c.high, f[2]);
                fill(c.low, f[3]);
                fill(c.rainDays, f[4]);
                w.climates.put(f[0], c);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read standin/climate.csv", e);
        }
        for (Places.City city : places.cities()) {
            if (!w.climates.containsKey(city.id)) {
                throw new IllegalStateException("climate.csv has no row for city " + city.id + " " + city.name);
            }
        }
        return w;
    }

    private static void fill(int[] into, String field) {
        String[] v = field.trim().split("\\s+");
        for (int i = 0; i < 12; i++) {
            into[i] = Integer.parseInt(v[i]);
        }
    }

    /** Monthly normals given at mid-month, interpolated to the day. */
    private static double seasonal(int[] monthly, LocalDate d) {
        int m = d.getMonthValue() - 1;
        double day = d.getDayOfMonth();
        double len = d.lengthOfMonth();
        if (day >= 15) {
            return monthly[m] + (day - 15) / len * (monthly[(m + 1) % 12] - monthly[m]);
        }
        double prevLen = d.minusMonths(1).lengthOfMonth();
        return monthly[m] - (15 - day) / prevLen * (monthly[m] - monthly[(m + 11) % 12]);
    }

    Day day(Places.Area area, LocalDate date) {
        Climate c = climates.get(area.city.id);
        // Districts share their city's climate but get weather of their own.
        Random r = new Random(area.id.hashCode() * 1000003L + date.toEpochDay());
        Day d = new Day(date);
        double rainChance = seasonal(c.rainDays, date) / date.lengthOfMonth();
        double anomaly = r.nextGaussian() * 2.5;
        double high = seasonal(c.high, date) + anomaly + r.nextGaussian();
        double low = seasonal(c.low, date) + anomaly * 0.8 + r.nextGaussian() * 0.8;
        d.rainy = r.nextDouble() < rainChance;
        if (d.rainy) {
            high -= 2;
        }
        d.high = (int) Math.round(high);
        d.low = (int) Math.min(Math.round(low), d.high - 2);
        double intensity = r.nextDouble();
        double sky = r.nextDouble();
        if (d.rainy) {
            d.dayWeather = precipitation(d, intensity, r.nextDouble());
            d.nightWeather = r.nextDouble() < 0.6 ? precipitation(d, intensity * 0.8, 1) : "阴";
        } else {
            d.dayWeather = sky < 0.45 ? "晴" : sky < 0.8 ? "多云" : "阴";
            double nightSky = Math.min(0.99, Math.max(0, sky + (r.nextDouble() - 0.5) * 0.4));
            d.nightWeather = nightSky < 0.45 ? "晴" : nightSky < 0.8 ? "多云" : "阴";
        }
        boolean winter = date.getMonthValue() <= 2 || date.getMonthValue() == 12;
        boolean summer = date.getMonthValue() >= 6 && date.getMonthValue() <= 8;
        d.dayWindDirection = direction(r, winter, summer);
        d.nightWindDirection = r.nextDouble() < 0.7 ? d.dayWindDirection : direction(r, winter, summer);
        d.dayWindPower = POWERS[Math.min(3, (int) (Math.abs(r.nextGaussian()) * 1.5))];
        d.nightWindPower = POWERS[Math.min(3, (int) (Math.abs(r.nextGaussian()) * 1.2))];
        double aqi = (35 + (d.low < 0 ? 60 : 0) + (winter ? 25 : 0)) * (0.5 + r.nextDouble() * 1.3);
        if (d.rainy) {
            aqi *= 0.6;
        }
        d.aqi = (int) Math.round(aqi);
        if (!d.rainy && d.aqi > 200) {
            d.dayWeather = "雾霾";
        }
        int hum = (int) Math.round(35 + 45 * rainChance + (d.rainy ? 20 : 0) + r.nextGaussian() * 6);
        d.humidity = Math.max(15, Math.min(98, hum));
        d.uv = uv(date, d.dayWeather);
        return d;
    }

    private static String precipitation(Day d, double intensity, double kind) {
        String level = intensity < 0.55 ? "小" : intensity < 0.85 ? "中" : "大";
        if (d.high <= 2) {
            return level + "雪";
        }
        if (d.low <= 0 && d.high <= 6) {
            return "雨夹雪";
        }
        if (d.high >= 27 && kind < 0.5) {
            return "雷阵雨";
        }
        if (d.high >= 28 && intensity > 0.95) {
            return "暴雨";
        }
        return level + "雨";
    }

    private static String direction(Random r, boolean winter, boolean summer) {
        int i = r.nextInt(DIRECTIONS.length);
        if (winter && r.nextDouble() < 0.5) {
            i = r.nextBoolean() ? 0 : 7;
        } else if (summer && r.nextDouble() < 0.5) {
            i = r.nextBoolean() ? 3 : 4;
        }
        return DIRECTIONS[i];
    }

    private static String uv(LocalDate date, String weather) {
        int month = date.getMonthValue();
        int sun = month >= 5 && month <= 8 ? 3 : month == 4 || month == 9 ? 2 : month == 3 || month == 10 ? 1 : 0;
        if (weather.contains("雨") || weather.contains("雪") || weather.equals("雾霾")) {
            sun -= 3;
        } else if (weather.equals("阴")) {
            sun -= 2;
        } else if (weather.equals("多云")) {
            sun -= 1;
        }
        String[] levels = {"最弱", "弱", "中等", "强", "很强"};
        return levels[Math.max(0, Math.min(4, sun + 1))];
    }

    /** Temperature at a time: lowest near 05:00, highest near 14:00. */
    int temperatureAt(Places.Area area, LocalDateTime t) {
        double h = t.getHour() + t.getMinute() / 60.0;
        LocalDate date = t.toLocalDate();
        Day today = day(area, date);
        double v;
        if (h >= 5 && h <= 14) {
            v = today.low + (today.high - today.low) * (1 - Math.cos(Math.PI * (h - 5) / 9)) / 2;
        } else if (h > 14) {
            int nextLow = day(area, date.plusDays(1)).low;
            v = today.high - (today.high - nextLow) * (1 - Math.cos(Math.PI * (h - 14) / 15)) / 2;
        } else {
            int prevHigh = day(area, date.minusDays(1)).high;
            v = prevHigh - (prevHigh - today.low) * (1 - Math.cos(Math.PI * (h + 10) / 15)) / 2;
        }
        return (int) Math.round(v);
    }

    /** The sky at a time: the date's day weather from 06:00 to 17:59, else the night weather. */
    String weatherAt(Places.Area area, LocalDateTime t) {
        int h = t.getHour();
        if (h >= 6 && h < 18) {
            return day(area, t.toLocalDate()).dayWeather;
        }
        LocalDate night = h < 6 ? t.toLocalDate().minusDays(1) : t.toLocalDate();
        return day(area, night).nightWeather;
    }

    /** The life indexes the app shows (titles only), from a day's weather. */
    static Map<String, String> lifeIndexes(Day d, Day next) {
        Map<String, String> m = new java.util.LinkedHashMap<String, String>();
        double mean = (d.high + d.low) / 2.0;
        m.put("clothes", mean >= 28 ? "炎热" : mean >= 23 ? "热" : mean >= 18 ? "舒适" : mean >= 13 ? "较舒适"
                : mean >= 8 ? "较冷" : mean >= 0 ? "冷" : "寒冷");
        boolean wet = d.rainy;
        boolean heavy = d.dayWeather.startsWith("大") || d.dayWeather.startsWith("暴") || d.dayWeather.equals("雷阵雨");
        m.put("gj", wet ? "较不宜" : d.aqi > 150 ? "较适宜" : "适宜");
        m.put("ls", wet ? "不宜" : d.dayWeather.equals("晴") ? "极适宜" : d.dayWeather.equals("多云") ? "适宜" : "基本适宜");
        int swing = d.high - d.low;
        m.put("cold", swing >= 12 || mean < 5 ? "易发" : swing >= 8 || mean < 12 ? "较易发" : "少发");
        m.put("cl", wet || d.aqi > 150 ? "不宜" : d.low < 0 ? "较不宜" : d.aqi > 100 ? "较适宜" : "适宜");
        m.put("wash_car", wet || next.rainy ? "不宜" : d.aqi > 150 ? "较不宜" : "适宜");
        m.put("travel", heavy ? "不宜" : wet || mean < 0 || mean > 32 ? "较不宜" : mean >= 12 && mean <= 28 ? "适宜" : "较适宜");
        m.put("dy", wet || d.dayWindPower.equals("4-5级") ? "不宜" : mean < 5 ? "较不宜" : "适宜");
        int month = d.date.getMonthValue();
        m.put("ag", !wet && month >= 3 && month <= 5 ? "较易发" : !wet && (month == 9 || month == 10) ? "易发" : "不易发");
        m.put("beauty", d.uv.equals("强") || d.uv.equals("很强") ? "防晒" : d.humidity < 40 ? "保湿" : "去油");
        m.put("zs", d.high >= 35 ? "极易发" : d.high >= 32 ? "易发" : d.high >= 30 ? "较易发" : "不易发");
        m.put("xq", d.dayWeather.equals("晴") ? "好" : wet ? "较差" : "较好");
        return m;
    }
}
