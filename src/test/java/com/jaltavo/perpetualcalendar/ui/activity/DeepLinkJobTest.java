package com.jaltavo.perpetualcalendar.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.jaltavo.perpetualcalendar.*;
import com.jaltavo.perpetualcalendar.bean.event.StartGameEvent;
import com.jaltavo.perpetualcalendar.host.*;
import com.jaltavo.perpetualcalendar.ui.activity.calendar.WeatherUI;
import com.jaltavo.perpetualcalendar.util.Md5Util;

import org.greenrobot.eventbus.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.mockwebserver.*;

/** calendar://app/... links, web links and .apk links through WebSchemeRedirect. */
@RunWith(StandInRunner.class)
public class DeepLinkJobTest {

    private final AppDriver d = new AppDriver();
    /**
     * Set only by onGame, and only after the test registers this object on the default EventBus.
     */
    private String gameId;

    /**
     * Keeps the id of the StartGameEvent that the gameDetail link posts, so the test can compare
     * it with the link's query parameter.
     */
    @Subscribe
    public void onGame(StartGameEvent event) {
        gameId = event.getId();
    }

    @Test
    public void linksToRunningHomeReachEveryRoute() {
        d.home();
        // A separately built, running HomeUI, so the link below arrives through onNewIntent rather
        // than through a fresh launch.
        ActivityController<HomeUI> running = Robolectric.buildActivity(HomeUI.class).setup();
        running.pause().newIntent(new Intent(d.app, HomeUI.class).setData(Uri.parse("calendar://app/mine"))).resume();
        Activity home = running.get();
        ViewPager pager = home.findViewById(com.cs.calculate.R.id.viewpager);
        assertEquals(3, pager.getCurrentItem());
        // Moving the pager by hand and then pausing and resuming without a new intent must keep
        // page 0, so the mine link is not applied again on resume.
        pager.setCurrentItem(0);
        running.pause().resume();
        assertEquals(0, pager.getCurrentItem());
        String[] pages = {"/task", "3", "/index", "0", "/almanac", "1", "/timedboot", "0", "/mine", "3", "/exchangeguide", "0"};
        for (int i = 0; i < pages.length; i += 2) {
            assertTrue(open(home, "calendar://app" + pages[i]));
            assertEquals(pages[i], Integer.parseInt(pages[i + 1]), pager.getCurrentItem());
        }
        // Empties the started-activity queue so the next getNextStartedActivity returns what
        // weatherInfo starts.
        drain();
        open(home, "calendar://app/weatherInfo");
        // -1 is only the fallback for a missing extra, so the check fails if the position extra is
        // absent.
        assertEquals(0, shadowOf(d.app).getNextStartedActivity().getIntExtra("position", -1));
        // Pairs of link and expected activity class; the web link has no leading slash and is
        // opened as it stands.
        Object[] screens = {"/question", AnswerActivity.class, "/recommend", InvitefriendsUI.class,
                "/coinPk", GoldPKUI.class, "/guess", GuessIdiomActivity.class, "/wheelSurf", WheelSurfUI.class,
                "/goexclusive", ExclusiveNewcomersActivity.class, "/xianwan", XwGameActivity.class,
                "http://127.0.0.1/news", AppWebActivity.class};
        for (int i = 0; i < screens.length; i += 2) {
            open(home, (screens[i].toString().startsWith("/") ? "calendar://app" : "") + screens[i]);
            assertEquals(((Class<?>) screens[i + 1]).getName(), shadowOf(d.app).getNextStartedActivity().getComponent().getClassName());
        }
        EventBus.getDefault().register(this);
        open(home, "calendar://app/gameDetail?id=7");
        assertEquals("7", gameId);
        // Both the main route and an unknown route still report true; the unknown one shows the
        // toast checked next.
        assertTrue(open(home, "calendar://app/main"));
        assertTrue(open(home, "calendar://app/nothing"));
        assertEquals("请安装新版后重试", ShadowToast.getTextOfLatestToast());
        // Nothing is queued after the gameDetail, main and unknown links, so none of them started
        // an activity.
        assertNull(shadowOf(d.app).getNextStartedActivity());
    }

    @Test
    public void apkLinkInstallsAKeptApkOrDownloadsItFirst() throws Exception {
        Activity a = d.launch();
        drain();
        String url = "http://127.0.0.1:1/kept.apk";
        // The expected local copy is named by the MD5 of the URL under other_apk in the external
        // files dir; the URL's port 1 is never fetched because the file already exists.
        File apk = new File(d.app.getExternalFilesDir(null), "other_apk/" + Md5Util.md5(url) + ".apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        // Makes the package manager parse this path as an archive, so the kept file counts as a
        // valid APK.
        shadowOf(d.app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), new PackageInfo());
        open(a, url);
        // The install intent points at the kept file, and no toast is shown because no download
        // happened.
        assertEquals(apk.getName(), shadowOf(d.app).getNextStartedActivity().getData().getLastPathSegment());
        assertEquals(0, ShadowToast.shownToastCount());

        // A second URL with no local copy is served by a mock server whose body stands for the APK
        // bytes.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("apk"));
        open(a, server.url("/game.apk").toString());
        Intent install = d.nextIntent(50000);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI goes through a content provider whose authority is the package name plus
        // ".fileprovider".
        assertEquals(d.app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertEquals("下载成功！", ShadowToast.getTextOfLatestToast());
        server.shutdown();
    }

    /**
     * Passes the same true and 0 arguments for every link and returns openScheme's own result.
     */
    private static boolean open(Activity a, String url) {
        return WebSchemeRedirect.Companion.openScheme(a, url, true, 0);
    }

    /**
     * Each getNextStartedActivity call removes one queued intent, so the empty loop runs until the
     * queue is empty.
     */
    private void drain() {
        while (shadowOf(d.app).getNextStartedActivity() != null) {
        }
    }
}
