// Stand-in for the Baidu location SDK (com.baidu.location), written for this project: no registry
// serves that SDK, and a device's location service is not rebuilt here. The fix comes from this
// machine's settings, the Java system properties location.city, location.district,
// location.street, location.address, location.latitude, location.longitude and location.locType
// (defaults: 北京市, 东城区, 东长安街, 北京市东城区东长安街, 39.915, 116.404, 161 = a network fix),
// read at each fix; only a GPS (61) or network (161) fix carries the address. start() and
// requestLocation() deliver one fix to every registered listener on
// the main thread; with a scan span of 1000 ms or more, start() repeats it until stop(). When
// location.diagnosticType is set, each fix is followed by onLocDiagnosticMessage(locType, that
// type, location.diagnosticMessage (null when unset)).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver(currentFix());
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more fix; 0 when asked, 1 when the client is not started (nothing is asked). */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    deliver(currentFix());
                }
            }
        });
        return 0;
    }

    private void deliver(BDLocation location) {
        String diagnosticType = System.getProperty("location.diagnosticType");
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
            if (diagnosticType != null) {
                listener.onLocDiagnosticMessage(location.getLocType(), Integer.parseInt(diagnosticType),
                        System.getProperty("location.diagnosticMessage"));
            }
        }
    }

    private BDLocation currentFix() {
        int locType = Integer.parseInt(System.getProperty("location.locType", "161"));
        boolean address = option.isNeedAddress && (locType == 61 || locType == 161);
        String city = System.getProperty("location.city", "北京市");
        String district = System.getProperty("location.district", "东城区");
        String street = System.getProperty("location.street", "东长安街");
        String addr = System.getProperty("location.address", city + district + street);
        return new BDLocation(
                locType,
                Double.parseDouble(System.getProperty("location.latitude", "39.915")),
                Double.parseDouble(System.getProperty("location.longitude", "116.404")),
                address ? city : null, address ? district : null, address ? street : null, address ? addr : null);
    }
}
