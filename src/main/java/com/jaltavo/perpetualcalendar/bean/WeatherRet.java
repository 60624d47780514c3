/*
 * Describes the weather of one city at two levels: a current reading with wind, humidity and an
 * air-quality block, and a day summary for today and for tomorrow. Today and tomorrow share the
 * DayBean type, so code that renders one can render the other. All readings are strings and any
 * nested object may be null, so a caller must check now, aqiDetail, today and tomorrow before
 * reading through them.
 */
package com.jaltavo.perpetualcalendar.bean;

/**
 * Current weather of a city, with today and tomorrow.
 */
public class WeatherRet {

    private NowBean now;
    private DayBean today;
    private DayBean tomorrow;

    public NowBean getNow() {
        return now;
    }

    public void setNow(NowBean now) {
        this.now = now;
    }

    public DayBean getToday() {
        return today;
    }

    public void setToday(DayBean today) {
        this.today = today;
    }

    public DayBean getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(DayBean tomorrow) {
        this.tomorrow = tomorrow;
    }

    /**
     * The current conditions. Reading the quality takes now, then aqiDetail, then quality, and any
     * of these may be null.
     */
    public static class NowBean {

        private String weather;
        /**
         * A single temperature string, unlike DayBean, which splits the temperature into day and
         * night values.
         */
        private String temperature;
        private String wind_direction;
        private String wind_power;
        /** humidity */
        private String sd;
        private AqiDetailBean aqiDetail;

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getWind_direction() {
            return wind_direction;
        }

        public void setWind_direction(String wind_direction) {
            this.wind_direction = wind_direction;
        }

        public String getWind_power() {
            return wind_power;
        }

        public void setWind_power(String wind_power) {
            this.wind_power = wind_power;
        }

        public String getSd() {
            return sd;
        }

        public void setSd(String sd) {
            this.sd = sd;
        }

        public AqiDetailBean getAqiDetail() {
            return aqiDetail;
        }

        public void setAqiDetail(AqiDetailBean aqiDetail) {
            this.aqiDetail = aqiDetail;
        }

        /**
         * Only the quality text is kept; no numeric index is stored.
         */
        public static class AqiDetailBean {

            private String quality;

            public String getQuality() {
                return quality;
            }

            public void setQuality(String quality) {
                this.quality = quality;
            }
        }
    }

    /**
     * Splits the day into day and night halves. Unlike the forecast rows in
     * WeatherDeafultRet.DayListBean it carries no wind and no date, so which day it describes
     * comes only from the field that holds it.
     */
    public static class DayBean {

        private String day_weather;
        private String night_weather;
        private String day_air_temperature;
        private String night_air_temperature;
        /** UV index */
        private String ziwaixian;

        public String getDay_weather() {
            return day_weather;
        }

        public void setDay_weather(String day_weather) {
            this.day_weather = day_weather;
        }

        public String getNight_weather() {
            return night_weather;
        }

        public void setNight_weather(String night_weather) {
            this.night_weather = night_weather;
        }

        public String getDay_air_temperature() {
            return day_air_temperature;
        }

        public void setDay_air_temperature(String day_air_temperature) {
            this.day_air_temperature = day_air_temperature;
        }

        public String getNight_air_temperature() {
            return night_air_temperature;
        }

        public void setNight_air_temperature(String night_air_temperature) {
            this.night_air_temperature = night_air_temperature;
        }

        /**
         * Returned as the raw string, so a caller that maps it to a level must parse it first.
         */
        public String getZiwaixian() {
            return ziwaixian;
        }

        public void setZiwaixian(String ziwaixian) {
            this.ziwaixian = ziwaixian;
        }
    }
}
