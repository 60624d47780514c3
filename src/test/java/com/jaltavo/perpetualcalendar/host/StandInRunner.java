package com.jaltavo.perpetualcalendar.host;

import com.jaltavo.perpetualcalendar.server.BackendStandIn;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric as the app's host: before the manifest's Application starts, the backend stand-in
 * listens on a loopback port and the app's setting api.base.url points there.
 */
public class StandInRunner extends RobolectricTestRunner {

    private static BackendStandIn standIn;

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startStandIn();
    }

    private static synchronized void startStandIn() {
        if (standIn != null) {
            return;
        }
        try {
            standIn = new BackendStandIn().start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("api.base.url", "http://127.0.0.1:" + standIn.port());
    }
}
