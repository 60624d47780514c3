// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: no registry serves
// that SDK, and no map is shown here. It keeps the app-wide coordinate type.
package com.baidu.mapapi;

public class SDKInitializer {

    private static CoordType coordType = CoordType.BD09LL;

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
