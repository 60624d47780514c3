/*
 * Nests a province list in which each province holds a city list, as plain getter and setter
 * holders with no logic. The lists stay null until set. A caller that walks prov_list and then
 * city_list must therefore check both levels for null or emptiness before reading a city.
 */
package com.jaltavo.perpetualcalendar.bean;

import java.util.List;

/**
 * Cities of a province.
 */
public class ProvRet {

    private List<ProvListBean> prov_list;

    public List<ProvListBean> getProv_list() {
        return prov_list;
    }

    public void setProv_list(List<ProvListBean> prov_list) {
        this.prov_list = prov_list;
    }

    public static class ProvListBean {

        private List<CityListBean> city_list;

        public List<CityListBean> getCity_list() {
            return city_list;
        }

        public void setCity_list(List<CityListBean> city_list) {
            this.city_list = city_list;
        }

        public static class CityListBean {

            private String city_name;
            /** client side: 1 = the selected city */
            private int checke;

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            /**
             * Returns 0 for a city whose flag was never set, because the field is a plain int.
             */
            public int getChecke() {
                return checke;
            }

            public void setChecke(int checke) {
                this.checke = checke;
            }
        }
    }
}
