/*
 * Gives a city's forecast as two lists: one row per day with day and night weather, temperature
 * and wind, and one row per hour with weather and temperature. Both lists are held as set, with no
 * sorting or length check. Every value, temperatures included, is a string, so a caller that needs
 * numbers must parse them and handle null or non-numeric text itself.
 */
package com.jaltavo.perpetualcalendar.bean;

import java.util.List;

/**
 * Forecast of a city: by day and by hour.
 */
public class WeatherDeafultRet {

    private List<DayListBean> dayList;
    private List<HourListBean> hourList;

    public List<DayListBean> getDayList() {
        return dayList;
    }

    public void setDayList(List<DayListBean> dayList) {
        this.dayList = dayList;
    }

    public List<HourListBean> getHourList() {
        return hourList;
    }

    public void setHourList(List<HourListBean> hourList) {
        this.hourList = hourList;
    }

    /**
     * Splits each day into a day half and a night half, each with its own weather, temperature,
     * wind direction and wind power, so a day row carries eight readings plus its date.
     */
    public static class DayListBean {

        /** "MM-dd" */
        private String daytime;
        private String day_weather;
        private String night_weather;
        /**
         * Temperatures are strings, and a text comparison puts "9" after "10", so parse them
         * before finding a high or a low.
         */
        private String day_air_temperature;
        private String night_air_temperature;
        private String day_wind_direction;
        private String day_wind_power;
        private String night_wind_direction;
        private String night_wind_power;

        /**
         * Carries month and day only, so a year has to come from elsewhere when the list crosses a
         * year end.
         */
        public String getDaytime() {
            return daytime;
        }

        public void setDaytime(String daytime) {
            this.daytime = daytime;
        }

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

        public String getDay_wind_direction() {
            return day_wind_direction;
        }

        public void setDay_wind_direction(String day_wind_direction) {
            this.day_wind_direction = day_wind_direction;
        }

        public String getDay_wind_power() {
            return day_wind_power;
        }

        public void setDay_wind_power(String day_wind_power) {
            this.day_wind_power = day_wind_power;
        }

        public String getNight_wind_direction() {
            return night_wind_direction;
        }

        public void setNight_wind_direction(String night_wind_direction) {
            this.night_wind_direction = night_wind_direction;
        }

        public String getNight_wind_power() {
            return night_wind_power;
        }

        public void setNight_wind_power(String night_wind_power) {
            this.night_wind_power = night_wind_power;
        }
    }

    /**
     * One hourly reading; time holds hour and minute only, so entries from two different days
     * cannot be told apart by time alone.
     */
    public static class HourListBean {

        /** "HH:mm" */
        private String time;
        private String weather;
        /**
         * Uses the same string form as the daily temperatures.
         */
        private String temperature;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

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
    }
}
