/*
 * Models a city search result as a two-level tree: a list of cities, each with its own list of
 * districts, and each district with an id and a name. Nothing here filters or sorts, so the order
 * is whatever the setters receive. Either list may be null.
 */
package com.jaltavo.perpetualcalendar.bean;

import java.util.List;

/**
 * Cities found by name.
 */
public class SearChCityRet {

    private List<CityListBean> city_list;

    public List<CityListBean> getCity_list() {
        return city_list;
    }

    public void setCity_list(List<CityListBean> city_list) {
        this.city_list = city_list;
    }

    public static class CityListBean {

        private String city_name;
        /**
         * Each entry names one district of this city; the list is null when never set.
         */
        private List<AreaListBean> area_list;

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public List<AreaListBean> getArea_list() {
            return area_list;
        }

        public void setArea_list(List<AreaListBean> area_list) {
            this.area_list = area_list;
        }

        public static class AreaListBean {

            private String id;
            /** the district's name */
            private String area_name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getArea_name() {
                return area_name;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }
        }
    }
}
