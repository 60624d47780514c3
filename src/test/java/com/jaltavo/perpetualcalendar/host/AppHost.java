package com.jaltavo.perpetualcalendar.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start (README): the backend stand-in on loopback, then the app under Robolectric as Android
 * starts it, printing what each screen shows as the app moves on. -Dhost.taps=a,b taps those view
 * ids in turn, each on the first screen that holds it; the permission dialog is answered yes. The
 * device's calendar is {@link DeviceCalendar}.
 */
@RunWith(StandInRunner.class)
public class AppHost {

    @Test
    public void start() {
        org.robolectric.Robolectric.setupContentProvider(DeviceCalendar.class, android.provider.CalendarContract.AUTHORITY);
        AppDriver driver = new AppDriver();
        String[] taps = System.getProperty("host.taps", "").isEmpty() ? new String[0] : System.getProperty("host.taps").split(",");
        int nextTap = 0;
        Activity screen = driver.launch();
        while (screen != null) {
            driver.settle(1500);
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + driver.texts());
            while (nextTap < taps.length && driver.view(taps[nextTap]) != null) {
                System.out.println("   tap " + taps[nextTap]);
                driver.tap(taps[nextTap++]);
                if (org.robolectric.Shadows.shadowOf(screen).getLastRequestedPermission() != null) {
                    driver.grantRequestedPermissions();
                }
            }
            screen = driver.awaitNext(6000);
        }
    }
}
