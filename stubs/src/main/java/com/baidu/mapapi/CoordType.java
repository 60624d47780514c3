// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: no registry serves
// that SDK. The coordinate systems the map SDK works in.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
