/*
 * Walks a new user through the consent screen, LancherActivity, with AppDriver. Accepting with the
 * box ticked requests a permission, then goes through the splash to home, where each TextView
 * inside every RightTopCoinLayout must show the balance from fetchGoldInfo. Declining reaches the
 * splash with no permission request. Accepting without the tick shows a toast and changes nothing
 * else. coinTexts finds coin layouts anywhere under the decor view and collectTexts gathers all
 * TextViews below each one.
 */
package com.jaltavo.perpetualcalendar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.customview.RightTopCoinLayout;
import com.jaltavo.perpetualcalendar.host.AppDriver;
import com.jaltavo.perpetualcalendar.host.StandInRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The first start of a new user: consent, splash, guest login, home screen with the balance. */
@RunWith(StandInRunner.class)
public class StartTest {

    @Test
    public void newUserGoesFromConsentThroughSplashToHomeWithBalance() {
        AppDriver d = new AppDriver();
        assertTrue(d.launch() instanceof LancherActivity);
        d.tap("cb_box");
        d.tap("tv_i_know");
        // The permission is requested only after the box is ticked and the accept button tapped.
        assertTrue(shadowOf(d.current).getLastRequestedPermission() != null);
        d.grantRequestedPermissions();
        assertTrue(d.awaitNext(2000) instanceof WelcomeUI);
        assertTrue(d.awaitNext(8000) instanceof HomeUI);
        // Gives the balance request time to fill the counters before they are read.
        d.settle(2000);

        String balance = App.xtmService.fetchGoldInfo().toBlocking().first().Result.getInfo().getBalanceCoin();
        List<TextView> counters = new ArrayList<>();
        coinTexts(d.current.getWindow().getDecorView(), counters);
        // Guards against the loop passing with nothing to check when no counter is found.
        assertFalse(counters.isEmpty());
        for (TextView counter : counters) {
            assertEquals(balance, counter.getText().toString());
        }
    }

    @Test
    public void decliningStillReachesTheSplashWithoutAsking() {
        AppDriver d = new AppDriver();
        d.launch();
        d.tap("tv_no_granted");
        assertNull(shadowOf(d.current).getLastRequestedPermission());
        assertTrue(d.awaitNext(2000) instanceof WelcomeUI);
    }

    @Test
    public void withoutTheTickItToastsAndStays() {
        AppDriver d = new AppDriver();
        d.launch();
        d.tap("tv_i_know");
        assertEquals("请先勾选同意《用户许可协议》和《隐私政策说明》!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d.current).getLastRequestedPermission());
        // Nothing was started and the screen is not finishing, so the user stays on the consent
        // screen.
        assertNull(shadowOf(d.app).getNextStartedActivity());
        assertFalse(d.current.isFinishing());
    }

    private static void coinTexts(View v, List<TextView> out) {
        // Descent stops at a coin layout, and everything below it is handed to collectTexts. A
        // coin layout nested inside another is therefore read only once.
        if (v instanceof RightTopCoinLayout) {
            collectTexts(v, out);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                coinTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void collectTexts(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
