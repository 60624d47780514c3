// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid.core), written for this project: no
// registry serves that SDK. Its entry point keeps the context it is started with; no identifier
// service is loaded here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static Context context;

    public static void InitEntry(Context base) {
        context = base;
    }
}
