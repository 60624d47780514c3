/*
 * Carries either a day's weather or the name of an ad to show in its place, chosen by type. Both
 * payloads sit side by side and nothing here enforces which one is filled. A reader should
 * therefore check type before trusting weatherInfo or showAdName.
 */
package com.jaltavo.perpetualcalendar.bean;

/**
 * Weather of one day on the calendar page, or the ad shown instead.
 */
public class WeatherForDayRet {

    /** 1 = show the weather */
    private int type;
    /**
     * Goes with the ad case; the class does not check that it is filled.
     */
    private String showAdName;
    /**
     * May be null. Type defaults to 0 when unset, which is not the weather value, so a fresh
     * object selects no weather.
     */
    private WeatherInfoBean weatherInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShowAdName() {
        return showAdName;
    }

    public void setShowAdName(String showAdName) {
        this.showAdName = showAdName;
    }

    public WeatherInfoBean getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(WeatherInfoBean weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    /**
     * Has the same four day and night fields as WeatherRet.DayBean, without the UV field.
     */
    public static class WeatherInfoBean {

        private String day_weather;
        private String night_weather;
        private String day_air_temperature;
        private String night_air_temperature;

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
    }
}
