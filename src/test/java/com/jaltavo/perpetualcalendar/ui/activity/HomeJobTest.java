package com.jaltavo.perpetualcalendar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.CalendarContract;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.BlankActivity;
import com.jaltavo.perpetualcalendar.KeepLiveService;
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent;
import com.jaltavo.perpetualcalendar.customview.RightTopCoinLayout;
import com.jaltavo.perpetualcalendar.fragment.TaskWebFragment;
import com.jaltavo.perpetualcalendar.host.AppDriver;
import com.jaltavo.perpetualcalendar.host.StandInRunner;
import com.jaltavo.perpetualcalendar.util.DateUtil;
import com.jaltavo.perpetualcalendar.util.UserInfoModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The home screen: tabs, balance, newcomer popup, calendar reminder, exit, keep-alive notification. */
@RunWith(StandInRunner.class)
public class HomeJobTest {

    private final AppDriver d = new AppDriver();

    @Test
    public void buttonsMenuAndAskedPageStayInStep() {
        d.home();
        ViewPager pager = (ViewPager) d.view("viewpager");
        BottomNavigationView nav = (BottomNavigationView) d.view("navigation");
        String[] buttons = {"rb_nianli", "rb_huangli", "rb_tool", "rb_mine"};
        for (int i = buttons.length - 1; i >= 0; i--) {
            d.tap(buttons[i]);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(nav.getMenu().getItem(i).isChecked());
        }
        assertTrue(((HomeUI.HomeFragmentAdapter) pager.getAdapter()).getItem(3) instanceof TaskWebFragment);
        ((HomeUI) d.current).refreshMineFragment();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((RadioButton) d.view("rb_mine")).isChecked());

        App.instance.finishAllActivities();
        drain();
        assertTrue(App.instance.backToHome(1, null));
        assertTrue(d.follow() instanceof HomeUI);
        assertEquals(1, ((ViewPager) d.view("viewpager")).getCurrentItem());
        assertTrue(((RadioButton) d.view("rb_huangli")).isChecked());
    }

    @Test
    public void balanceFollowsRefreshAndCounterOpensTaskCoinPopup() {
        d.home();
        App.xtmService.addCoin(1, 0, 0, "").toBlocking().first();
        EventBus.getDefault().post(CmdEvent.REFRESH_COIN);
        d.settle(1500);
        RightTopCoinLayout counter = (RightTopCoinLayout) d.view("right_top_coin_layout");
        String balance = App.xtmService.fetchGoldInfo().toBlocking().first().Result.getInfo().getBalanceCoin();
        assertEquals(balance, ((TextView) counter.getChildAt(1)).getText().toString());
        counter.performClick();
        d.settle(1500);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dilog_bt) != null);
    }

    @Test
    public void newcomerPopupShowsOnceAndOpensItsLink() {
        d.home();
        assertEquals(1, imagePopups());
        assertFalse(UserInfoModel.getNewcomerRedEnvelopeDialog());
        d.start(new Intent(d.app, HomeUI.class));
        d.settle(1500);
        assertEquals(1, imagePopups());
        drain();
        ShadowDialog.getShownDialogs().stream().filter(x -> x.findViewById(R.id.imgView) != null)
                .findFirst().get().findViewById(R.id.imgView).performClick();
        assertEquals(ExclusiveNewcomersActivity.class.getName(), shadowOf(d.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noNewcomerPopupWhenServerSaysNotNew() {
        d.home();
        App.xtmService.fetchNewGift().toBlocking().first();
        UserInfoModel.setNewcomerRedEnvelopeDialog(true);
        d.start(new Intent(d.app, HomeUI.class));
        d.settle(1500);
        assertTrue(UserInfoModel.getNewcomerRedEnvelopeDialog());
        assertEquals(1, imagePopups());
    }

    @Test
    public void calendarReminderIsWrittenOnlyWithPermission() {
        FakeCalendar cal = Robolectric.setupContentProvider(FakeCalendar.class, CalendarContract.AUTHORITY);
        d.home();
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertTrue(cal.rows.isEmpty());

        d.start(new Intent(d.app, HomeUI.class));
        d.grantRequestedPermissions();
        assertEquals(d.app.getString(R.string.app_name), cal.rows("/calendars").get(0).getAsString(CalendarContract.Calendars.NAME));
        ContentValues event = cal.rows("/events").get(0);
        assertEquals(UserInfoModel.getCalendarTitle(), event.getAsString(CalendarContract.Events.TITLE));
        assertEquals(UserInfoModel.getCalendarContent(), event.getAsString(CalendarContract.Events.DESCRIPTION));
        assertFalse(UserInfoModel.getCalendarTitle().isEmpty());
        assertNotEquals(UserInfoModel.getToken(), event.getAsString(CalendarContract.Events.DESCRIPTION));
        assertEquals(DateUtil.getMillisNextEarlyMorning(Calendar.getInstance(), 9), (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(1, (int) cal.rows("/reminders").get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
    }

    @Test
    public void secondBackExits() {
        HomeUI home = (HomeUI) d.home();
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void keepAliveCountsDownToNextRedPacketAndOpensTask() {
        d.home();
        Intent started;
        do {
            started = shadowOf(d.app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(KeepLiveService.class.getName()));
        ServiceController<KeepLiveService> service = Robolectric.buildService(KeepLiveService.class, started).create().startCommand(0, 1);
        d.settle(1000);
        assertEquals("你有一个红包待领取", notified(service, "tv_mine_coin"));

        App.xtmService.addCoin(1, 0, 0, "").toBlocking().first();
        EventBus.getDefault().post(CmdEvent.LOGIN);
        d.settle(1500);
        int server = App.xtmService.fetchRedPacketCoin().toBlocking().first().Result.getSeconds();
        int shown = shownSeconds(service);
        assertTrue(shown + " " + server, server > 0 && Math.abs(shown - server) <= 3);
        idle(3);
        assertEquals(shown - 3, shownSeconds(service));

        Notification last = shadowOf(service.get()).getLastForegroundNotification();
        service.destroy();
        idle(3);
        assertNull(shadowOf(service.get()).getLastForegroundNotification());

        Intent tap = shadowOf(last.contentIntent).getSavedIntent();
        assertEquals(BlankActivity.class.getName(), tap.getComponent().getClassName());
        d.start(tap);
        assertTrue(d.follow() instanceof HomeUI);
        d.settle(500);
        assertEquals(3, ((ViewPager) d.view("viewpager")).getCurrentItem());
    }

    private void drain() {
        while (shadowOf(d.app).getNextStartedActivity() != null) {
        }
    }

    private static long imagePopups() {
        return ShadowDialog.getShownDialogs().stream().filter(x -> x.findViewById(R.id.imgView) != null).count();
    }

    private void answerPermissions(int answer) {
        String[] asked = shadowOf(d.current).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, answer);
        d.current.onRequestPermissionsResult(shadowOf(d.current).getLastRequestedPermission().requestCode, asked, results);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String notified(ServiceController<KeepLiveService> service, String id) {
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        int viewId = d.app.getResources().getIdentifier(id, "id", d.app.getPackageName());
        return ((TextView) n.contentView.apply(d.app, new FrameLayout(d.app)).findViewById(viewId)).getText().toString();
    }

    private int shownSeconds(ServiceController<KeepLiveService> service) {
        String[] mmss = notified(service, "tv_mine_coin").replace("距离下一次领红包：", "").split(":");
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    /** The device's calendar provider: keeps what is inserted, finds calendars by account name. */
    public static class FakeCalendar extends ContentProvider {
        final Map<String, List<ContentValues>> rows = new HashMap<>();

        List<ContentValues> rows(String path) {
            return rows.computeIfAbsent(path, k -> new ArrayList<>());
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows(uri.getPath()).add(values);
            return ContentUris.withAppendedId(uri, rows(uri.getPath()).size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            List<ContentValues> list = rows(uri.getPath());
            for (int i = 0; i < list.size(); i++) {
                if (args[0].equals(list.get(i).getAsString(CalendarContract.Calendars.ACCOUNT_NAME))) {
                    c.addRow(new Object[]{i + 1});
                }
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
