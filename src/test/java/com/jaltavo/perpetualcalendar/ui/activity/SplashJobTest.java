/*
 * Drives the app through AppDriver to check four things: the consent screen's two agreement links,
 * the splash's handling of the start config, the forced update, and the return to the splash after
 * a minute in the background. The splash cases cover stored fields, ad countdown, skip, ad tap, no
 * ad, failure and server stop. Several tests shift the backend clock through the
 * standin.clock.shift system property, and clearStandInSetting removes it after each test.
 * startConfig asks App.xtmService for the start config directly, so assertions compare the screen
 * with that answer rather than with fixed values. splashWithAd and until are shared: the first
 * starts the app at noon and waits for the ad countdown, the second advances app time in 100 ms
 * steps.
 */
package com.jaltavo.perpetualcalendar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.bean.AdInfoRet;
import com.jaltavo.perpetualcalendar.bean.StartRet;
import com.jaltavo.perpetualcalendar.host.AppDriver;
import com.jaltavo.perpetualcalendar.host.StandInRunner;
import com.jaltavo.perpetualcalendar.ui.activity.calendar.WebViewHtmlUI;
import com.jaltavo.perpetualcalendar.ui.activity.mine.MineJobTest;
import com.jaltavo.perpetualcalendar.util.UserInfoModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.function.BooleanSupplier;

/** Consent links, the splash (start config, guest login, stop, forced update, ad) and the return from background. */
@RunWith(StandInRunner.class)
public class SplashJobTest {

    /**
     * Every clock shift is computed in this zone, so the target times are wall-clock times there
     * whatever the JVM's default zone is.
     */
    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");

    /**
     * Without this, a shift set by one test would carry into the tests that run after it in the
     * same JVM.
     */
    @After
    public void clearStandInSetting() {
        System.clearProperty("standin.clock.shift");
    }

    /** Moves the stand-in's clock to the given time in China. */
    private static void standInClockAt(LocalDateTime chinaTime) {
        // The shift is the signed number of whole seconds from now to the target. For example, now
        // at 10:00 and a target of 12:00 the same day stores "7200"; a target in the past gives a
        // negative value.
        ZonedDateTime now = ZonedDateTime.now(CHINA);
        System.setProperty("standin.clock.shift", String.valueOf(ChronoUnit.SECONDS.between(now, chinaTime.atZone(CHINA))));
    }

    private static StartRet startConfig() {
        DisplayMetrics m = App.instance.getResources().getDisplayMetrics();
        // Width and height go out as decimal strings taken from the display metrics. The
        // failing-config test zeroes the width to make this request fail. toBlocking().first()
        // waits for the first emission, and Result is its payload.
        return App.xtmService.fetchStartConfig("" + m.widthPixels, "" + m.heightPixels).toBlocking().first().Result;
    }

    @Test
    public void protocolLinksOpenTheAgreementPages() {
        AppDriver d = new AppDriver();
        Activity consent = d.launch();
        Spanned text = (Spanned) ((TextView) d.view("tv_protocol")).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two links are expected, in order: the user agreement, then the privacy page that
        // pages[1] names.
        assertEquals(2, links.length);
        String[] pages = {"userProtocol", "userPrivate"};
        for (int i = 0; i < 2; i++) {
            // The content view is passed only because onClick needs a View argument.
            links[i].onClick(consent.findViewById(android.R.id.content));
            Activity page = d.follow();
            assertTrue(page instanceof WebViewHtmlUI);
            WebView web = (WebView) d.view("web");
            assertEquals("file:///android_asset/web/" + pages[i] + ".html", shadowOf(web).getLastLoadedUrl());
        }
        // The agreement pages open over the consent screen without closing it.
        assertFalse(consent.isFinishing());
    }

    @Test
    public void splashStoresTheConfigAndALaterStartKeepsTheGuestLogin() throws Exception {
        AppDriver d = new AppDriver();
        // home() performs the first start, so the stored values compared below come from that
        // run's config and guest login.
        assertTrue(d.home() instanceof HomeUI);
        StartRet cfg = startConfig();
        assertEquals(cfg.getDeviceId(), UserInfoModel.getDeviceId());
        assertEquals(cfg.getDocument().getCalendarTitle(), UserInfoModel.getCalendarTitle());
        assertEquals(cfg.getDocument().getCalendarContent(), UserInfoModel.getCalendarContent());
        assertEquals(cfg.getAdParameter().getNvalue(), UserInfoModel.getAdParameter().getNvalue());
        assertEquals(cfg.getAppScreen().get(0).getJumpUrl(), UserInfoModel.getAppScreen().get(0).getJumpUrl());
        assertEquals(App.xtmLoginService.getUserInfo().toBlocking().first().Result.getNickName(), UserInfoModel.getNickName());
        // Read before the second launch so the last assertion can tell whether a new login
        // replaced the token.
        String token = UserInfoModel.getToken();

        Activity consent = d.launch();
        // On this later start the consent screen finishes at once instead of waiting for input.
        assertTrue(consent.isFinishing());
        assertTrue(d.awaitNext(2000) instanceof WelcomeUI);
        assertTrue(d.awaitNext(8000) instanceof HomeUI);
        assertEquals(token, UserInfoModel.getToken());
    }

    /** Lets time pass until done holds (at most 10 s of app time). */
    private static void until(AppDriver d, BooleanSupplier done) {
        // At most 100 steps of 100 ms, so 10 s of app time. If done never holds it returns quietly
        // and the caller's next assertion reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            d.settle(100);
        }
    }

    /** A user who gave consent starts the app; returns once the splash shows its ad. */
    private static Activity splashWithAd(AppDriver d) {
        // Noon falls inside the ad's hours, while noAdActiveGoesHomeAfterTheIntro uses 03:00,
        // which is before them.
        standInClockAt(LocalDate.now(CHINA).atTime(12, 0));
        UserInfoModel.setProtocolShown(false);
        d.launch();
        Activity splash = d.awaitNext(2000);
        // The countdown view only becomes visible once an ad is on screen.
        until(d, () -> d.view("tv_ad_count_down").getVisibility() == View.VISIBLE);
        return splash;
    }

    @Test
    public void splashAdCountsDownThenGoesHome() {
        AppDriver d = new AppDriver();
        Activity splash = splashWithAd(d);
        AdInfoRet.BannerAdItem ad = startConfig().getAppScreen().get(0);
        // The label is the fixed prefix, a space and LTime cut to an int. An LTime of 5.0 gives
        // the prefix followed by " 5".
        assertEquals("跳过广告 " + (int) ad.getLTime(), ((TextView) d.view("tv_ad_count_down")).getText().toString());
        // Stops half a second before the ad time runs out (4500 ms for LTime 5). Nothing may have
        // started yet, and the next second must bring HomeUI.
        d.settle((long) (ad.getLTime() * 1000) - 500);
        assertNull(d.follow());
        assertTrue(d.awaitNext(1000) instanceof HomeUI);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skippingGoesHomeAtOnce() {
        AppDriver d = new AppDriver();
        splashWithAd(d);
        d.view("tv_ad_count_down").performClick();
        // Runs the work the click posted to the main looper, so follow sees the activity it
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(d.follow() instanceof HomeUI);
    }

    @Test
    public void tappingTheAdOpensItsLinkAtHome() {
        AppDriver d = new AppDriver();
        splashWithAd(d);
        d.view("iv_ad").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity home = d.follow();
        assertTrue(home instanceof HomeUI);
        // its jump URL calendar://app/almanac opens the almanac page of the home screen
        assertEquals(1, ((ViewPager) d.view("viewpager")).getCurrentItem());
    }

    @Test
    public void noActiveAdGoesHomeAfterTheIntro() {
        // the splash ad's hours begin later in the day
        standInClockAt(LocalDate.now(CHINA).atTime(3, 0));
        AppDriver d = new AppDriver();
        UserInfoModel.setProtocolShown(false);
        d.launch();
        assertTrue(d.awaitNext(2000) instanceof WelcomeUI);
        // Taken while the splash is current, so the GONE check below is made on the splash's own
        // view after home has opened.
        View countDown = d.view("tv_ad_count_down");
        assertTrue(d.awaitNext(3000) instanceof HomeUI);
        assertEquals(View.GONE, countDown.getVisibility());
        // Getting past the intro clears the first-launch flag.
        assertFalse(UserInfoModel.isFirstLaunch());
    }

    @Test
    public void failedStartConfigShowsTheServerMessageAndRetries() {
        // The real width is kept so it can be put back for the retry.
        DisplayMetrics m = App.instance.getResources().getDisplayMetrics();
        int width = m.widthPixels;
        AppDriver d = new AppDriver();
        UserInfoModel.setProtocolShown(false);
        d.launch();
        // Zeroed after launch, so only the splash's config request sees the missing width. The
        // server's error text must then appear as a toast with no next screen.
        m.widthPixels = 0;
        assertTrue(d.awaitNext(2000) instanceof WelcomeUI);
        until(d, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("缺少屏幕尺寸", ShadowToast.getTextOfLatestToast());
        assertNull(d.follow());
        m.widthPixels = width;
        // Once the width is restored, home is reached within 8 s without any new launch, so the
        // splash retries on its own.
        assertTrue(d.awaitNext(8000) instanceof HomeUI);
    }

    @Test
    public void stoppedServerShowsItsMessageAndRetries() {
        // within a maintenance window of the stand-in's data
        standInClockAt(LocalDateTime.of(2020, 1, 1, 3, 0));
        // Fetched under the same shifted clock, so this is the maintenance message the splash also
        // receives.
        String stopped = startConfig().getStopServer().getMsg();
        AppDriver d = new AppDriver();
        UserInfoModel.setProtocolShown(false);
        d.launch();
        assertTrue(d.awaitNext(2000) instanceof WelcomeUI);
        until(d, () -> ShadowToast.getTextOfLatestToast() != null);
        // Four more seconds pass and the splash still must not move on while the server is
        // stopped.
        d.settle(4000);
        assertTrue(stopped.startsWith("服务器维护中"));
        assertEquals(stopped, ShadowToast.getTextOfLatestToast());
        assertNull(d.follow());
        // Removing the shift ends the maintenance window, so the next retry can reach home.
        System.clearProperty("standin.clock.shift");
        assertTrue(d.awaitNext(8000) instanceof HomeUI);
    }

    @Test
    public void belowTheLowestVersionTheUpdateIsForcedAndDownloads() throws Exception {
        AppDriver d = new AppDriver();
        // The installed version name is lowered below the config's lowest version to trigger the
        // forced update.
        shadowOf(d.app.getPackageManager()).getInternalMutablePackageInfo(d.app.getPackageName()).versionName = "0.9.0";
        UserInfoModel.setProtocolShown(false);
        d.launch();
        assertTrue(d.awaitNext(2000) instanceof WelcomeUI);
        until(d, () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so back or an outside tap cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(startConfig().getUpdate().getLowMsg(),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Five seconds later still no screen has started: the forced dialog holds the path to
        // home.
        d.settle(5000);
        assertNull(d.follow());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button must lead to an install of the file at the config's download URL.
        // Afterwards the dialog stays showing, so the update stays forced.
        MineJobTest.assertInstallOfDownload(d, startConfig().getUpdate().getDownUrl());
        assertTrue(dialog.isShowing());
    }

    @Test
    @Config(instrumentedPackages = "com.jaltavo.perpetualcalendar.App") // App's clock: Robolectric's
    public void backAfterAMinuteInTheBackgroundShowsTheSplash() {
        Intent page = new Intent(App.instance, WebViewHtmlUI.class).putExtra("name", "用户协议").putExtra("url", "userProtocol");
        ActivityController<WebViewHtmlUI> c = Robolectric.buildActivity(WebViewHtmlUI.class, page).setup();
        c.pause().stop();
        // 61 s is just past one minute of background time on the clock App reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        c.start();
        // Restarting the stopped page must start WelcomeUI.
        Intent next = shadowOf(App.instance).getNextStartedActivity();
        assertEquals(WelcomeUI.class.getName(), next.getComponent().getClassName());
    }
}
