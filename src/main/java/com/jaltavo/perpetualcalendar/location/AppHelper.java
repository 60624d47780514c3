package com.jaltavo.perpetualcalendar.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one Baidu location client (App keeps it). Screens register a listener, start it,
 * and stop it and unregister when they go away. Each start asks for one fix with the address.
 */
public class AppHelper {

    private final LocationClient client;
    private LocationClientOption defaultOption;

    public AppHelper(Context context) {
        client = new LocationClient(context.getApplicationContext());
        client.setLocOption(getDefaultOption());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /**
     * Locates with option from the next start on (a running client is stopped first).
     */
    public void setOption(LocationClientOption option) {
        if (option == null) {
            return;
        }
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
    }

    /**
     * High accuracy, Baidu coordinates (bd09ll, as App sets for the map SDK), with the address,
     * one fix per request.
     */
    public LocationClientOption getDefaultOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("bd09ll");
            defaultOption.setScanSpan(0);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setOpenGps(true);
        }
        return defaultOption;
    }

    /**
     * Starts locating; when already started, asks for a new fix.
     */
    public void start() {
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }

    public void stop() {
        client.stop();
    }
}
