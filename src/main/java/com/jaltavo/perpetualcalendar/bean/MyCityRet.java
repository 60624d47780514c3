/*
 * Holds the user's saved cities, each row pairing a city's identity with its area weather, which
 * carries day and night conditions and temperatures as strings plus a block of life indexes. Only
 * the index classes implement Serializable, so the index block can go into an Android Bundle on
 * its own while the rest of this tree cannot travel that way. Every getter returns the stored
 * object or list itself, so edits made through a getter change this bean.
 */
package com.jaltavo.perpetualcalendar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's cities with their weather.
 */
public class MyCityRet {

    /**
     * Rows in the order they were set; names such as list_info are kept as they stand, and
     * renaming one changes the accessor names every caller uses.
     */
    private List<ListInfoBean> list_info;

    public List<ListInfoBean> getList_info() {
        return list_info;
    }

    public void setList_info(List<ListInfoBean> list_info) {
        this.list_info = list_info;
    }

    /**
     * One city row; city_info and area_weather are set separately, so either may be null and code
     * reading both should check each.
     */
    public static class ListInfoBean {

        private CityInfoBean city_info;
        private AreaWeatherBean area_weather;

        public CityInfoBean getCity_info() {
            return city_info;
        }

        public void setCity_info(CityInfoBean city_info) {
            this.city_info = city_info;
        }

        public AreaWeatherBean getArea_weather() {
            return area_weather;
        }

        public void setArea_weather(AreaWeatherBean area_weather) {
            this.area_weather = area_weather;
        }

        /**
         * Identity of a city: an id as text plus two name strings; nothing here joins name and
         * district, so any combined label is built by the caller.
         */
        public static class CityInfoBean {

            private String id;
            private String name_cn;
            private String district_cn;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName_cn() {
                return name_cn;
            }

            public void setName_cn(String name_cn) {
                this.name_cn = name_cn;
            }

            public String getDistrict_cn() {
                return district_cn;
            }

            public void setDistrict_cn(String district_cn) {
                this.district_cn = district_cn;
            }
        }

        /**
         * Weather texts and temperatures are all Strings, so comparing temperatures needs parsing
         * first, e.g. "25" and "17" must become numbers before any arithmetic; index is the only
         * non-string field.
         */
        public static class AreaWeatherBean {

            private String day_weather;
            private String night_weather;
            private String day_air_temperature;
            private String night_air_temperature;
            /**
             * Sits in a class that is not Serializable, so only this IndexBean value, not the
             * whole AreaWeatherBean, can be put into a Bundle as Serializable.
             */
            private IndexBean index;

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

            public IndexBean getIndex() {
                return index;
            }

            public void setIndex(IndexBean index) {
                this.index = index;
            }

            /**
             * Life indexes; passed to the weather page in a Bundle.
             */
            public static class IndexBean implements Serializable {

                /**
                 * Twelve index slots of the same IndexItemBean type; any may be null, and short
                 * names such as gj or zs are used exactly as they stand.
                 */
                private IndexItemBean clothes;
                private IndexItemBean gj;
                private IndexItemBean ls;
                private IndexItemBean cold;
                private IndexItemBean cl;
                private IndexItemBean wash_car;
                private IndexItemBean travel;
                private IndexItemBean dy;
                private IndexItemBean ag;
                private IndexItemBean beauty;
                private IndexItemBean zs;
                private IndexItemBean xq;

                public IndexItemBean getClothes() {
                    return clothes;
                }

                public void setClothes(IndexItemBean clothes) {
                    this.clothes = clothes;
                }

                public IndexItemBean getGj() {
                    return gj;
                }

                public void setGj(IndexItemBean gj) {
                    this.gj = gj;
                }

                public IndexItemBean getLs() {
                    return ls;
                }

                public void setLs(IndexItemBean ls) {
                    this.ls = ls;
                }

                public IndexItemBean getCold() {
                    return cold;
                }

                public void setCold(IndexItemBean cold) {
                    this.cold = cold;
                }

                public IndexItemBean getCl() {
                    return cl;
                }

                public void setCl(IndexItemBean cl) {
                    this.cl = cl;
                }

                public IndexItemBean getWash_car() {
                    return wash_car;
                }

                public void setWash_car(IndexItemBean wash_car) {
                    this.wash_car = wash_car;
                }

                public IndexItemBean getTravel() {
                    return travel;
                }

                public void setTravel(IndexItemBean travel) {
                    this.travel = travel;
                }

                public IndexItemBean getDy() {
                    return dy;
                }

                public void setDy(IndexItemBean dy) {
                    this.dy = dy;
                }

                public IndexItemBean getAg() {
                    return ag;
                }

                public void setAg(IndexItemBean ag) {
                    this.ag = ag;
                }

                public IndexItemBean getBeauty() {
                    return beauty;
                }

                public void setBeauty(IndexItemBean beauty) {
                    this.beauty = beauty;
                }

                public IndexItemBean getZs() {
                    return zs;
                }

                public void setZs(IndexItemBean zs) {
                    this.zs = zs;
                }

                public IndexItemBean getXq() {
                    return xq;
                }

                public void setXq(IndexItemBean xq) {
                    this.xq = xq;
                }

                /**
                 * One index entry holding only a title; it must stay Serializable because Java
                 * serialization of IndexBean also writes each of its twelve non-null entries and
                 * throws NotSerializableException on one that is not.
                 */
                public static class IndexItemBean implements Serializable {

                    private String title;

                    /**
                     * The only datum an index entry carries; there is no separate level or advice
                     * field.
                     */
                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }
                }
            }
        }
    }
}
