// Stand-in for the Baidu location SDK (com.baidu.location), written for this project: no registry
// serves that SDK, and the location service of a device is not rebuilt here. One location fix as
// LocationClient hands it to its listeners.
package com.baidu.location;

public class BDLocation {

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String district;
    private final String street;
    private final String addrStr;

    BDLocation(int locType, double latitude, double longitude, String city, String district, String street, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
        this.street = street;
        this.addrStr = addrStr;
    }

    /** 161 = a network fix; 167 = the location server failed. */
    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Null unless the option asked for the address. */
    public String getCity() {
        return city;
    }

    /** Null unless the option asked for the address. */
    public String getDistrict() {
        return district;
    }

    /** Null unless the option asked for the address. */
    public String getStreet() {
        return street;
    }

    /** The whole address; null unless the option asked for it. */
    public String getAddrStr() {
        return addrStr;
    }
}
