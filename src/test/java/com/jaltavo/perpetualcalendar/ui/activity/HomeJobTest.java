/*
 * Checks the home screen end to end: the bottom buttons, navigation menu and ViewPager staying in
 * step, the coin counter following a refresh event, the newcomer popup appearing once, the
 * calendar reminder depending on permission, double-back exit, and the keep-alive service's
 * notification. Tests launch HomeUI and inspect Robolectric shadows of dialogs, toasts, started
 * activities and services, and the main looper. Asynchronous results are polled with await, which
 * settles the driver in 250 ms steps until a condition holds. A DeviceCalendar content provider is
 * registered under the calendar authority so that reminder writes can be inspected.
 */
package com.jaltavo.perpetualcalendar.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.*;
import android.os.Looper;
import android.os.Process;
import android.provider.CalendarContract.*;
import android.view.Menu;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.widget.*;

import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.*;
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent;
import com.jaltavo.perpetualcalendar.fragment.TaskWebFragment;
import com.jaltavo.perpetualcalendar.host.*;
import com.jaltavo.perpetualcalendar.util.*;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

/** The home screen: tabs, balance, newcomer popup, calendar reminder, exit, keep-alive notification. */
@RunWith(StandInRunner.class)
public class HomeJobTest {

    private final AppDriver d = new AppDriver();

    @Test
    public void buttonsMenuAndAskedPageStayInStep() {
        d.home();
        ViewPager pager = (ViewPager) d.view("viewpager");
        Menu menu = ((BottomNavigationView) d.view("navigation")).getMenu();
        String[] buttons = {"rb_nianli", "rb_huangli", "rb_tool", "rb_mine"};
        // Tapping from the last button to the first means every tap changes the page, so each
        // check sees a real move.
        for (int i = buttons.length - 1; i >= 0; i--) {
            d.tap(buttons[i]);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(menu.getItem(i).isChecked());
        }
        assertTrue(((HomeUI.HomeFragmentAdapter) pager.getAdapter()).getItem(3) instanceof TaskWebFragment);
        ((HomeUI) d.current).refreshMineFragment();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((RadioButton) d.view("rb_mine")).isChecked());

        App.instance.finishAllActivities();
        drain();
        // Once every activity is finished and the queue is drained, backToHome(1, null) must start
        // a new HomeUI on page 1 with its matching button checked.
        assertTrue(App.instance.backToHome(1, null));
        assertTrue(d.follow() instanceof HomeUI);
        assertEquals(1, ((ViewPager) d.view("viewpager")).getCurrentItem());
        assertTrue(((RadioButton) d.view("rb_huangli")).isChecked());
    }

    @Test
    public void balanceFollowsRefreshAndCounterOpensTaskCoinPopup() {
        d.home();
        // Adding a coin changes the balance, so the counter can only match it after a refresh.
        App.xtmService.addCoin(1, 0, 0, "").toBlocking().first();
        String balance = App.xtmService.fetchGoldInfo().toBlocking().first().Result.getInfo().getBalanceCoin();
        EventBus.getDefault().post(CmdEvent.REFRESH_COIN);
        LinearLayout counter = (LinearLayout) d.view("right_top_coin_layout");
        // The counter's second child is the text that shows the balance.
        TextView coins = (TextView) counter.getChildAt(1);
        // Polls for up to 80 × 250 ms; the assert afterwards reports the mismatch if the text
        // never matched.
        await(() -> balance.equals(coins.getText().toString()));
        assertEquals(balance, coins.getText().toString());
        counter.performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dilog_bt) != null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dilog_bt));
    }

    @Test
    public void newcomerPopupShowsOnceAndOnlyForANewUser() {
        d.home();
        // Waits for the popup, then drains so that the next started activity is the one the
        // popup's image opens.
        await(() -> !imagePopups().isEmpty());
        drain();
        imagePopups().get(0).findViewById(R.id.imgView).performClick();
        assertEquals(ExclusiveNewcomersActivity.class.getName(), shadowOf(d.app).getNextStartedActivity().getComponent().getClassName());
        // A second start of HomeUI must add no popup, so the count stays at one.
        d.start(new Intent(d.app, HomeUI.class));
        d.settle(1500);
        assertEquals(1, imagePopups().size());

        // After fetchNewGift and with the local flag set to true, a third start still adds no
        // popup and leaves the flag true.
        App.xtmService.fetchNewGift().toBlocking().first();
        UserInfoModel.setNewcomerRedEnvelopeDialog(true);
        d.start(new Intent(d.app, HomeUI.class));
        d.settle(1500);
        assertTrue(UserInfoModel.getNewcomerRedEnvelopeDialog());
        assertEquals(1, imagePopups().size());
    }

    @Test
    public void calendarReminderIsWrittenOnlyWithPermission() {
        DeviceCalendar cal = Robolectric.setupContentProvider(DeviceCalendar.class, android.provider.CalendarContract.AUTHORITY);
        d.home();
        ShadowActivity.PermissionsRequest asked = shadowOf(d.current).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED for both requested permissions, so nothing may be written to the
        // calendar.
        d.current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        assertTrue(cal.rows.isEmpty());

        d.start(new Intent(d.app, HomeUI.class));
        d.grantRequestedPermissions();
        // With permission, a calendar named after the app is created, and the event takes its
        // title and description from UserInfoModel.
        assertEquals(d.app.getString(R.string.app_name), cal.rows("/calendars").get(0).getAsString(Calendars.NAME));
        ContentValues event = cal.rows("/events").get(0);
        assertFalse(UserInfoModel.getCalendarTitle().isEmpty());
        assertEquals(UserInfoModel.getCalendarTitle(), event.getAsString(Events.TITLE));
        assertEquals(UserInfoModel.getCalendarContent(), event.getAsString(Events.DESCRIPTION));
        // The start time must equal DateUtil's next-early-morning value for hour 9, taken from the
        // current time.
        assertEquals(DateUtil.getMillisNextEarlyMorning(Calendar.getInstance(), 9), (long) event.getAsLong(Events.DTSTART));
        assertEquals(1, (int) cal.rows("/reminders").get(0).getAsInteger(Reminders.MINUTES));
    }

    @Test
    public void secondBackExits() {
        HomeUI home = (HomeUI) d.home();
        // The first back press only shows the toast; the second finishes the activity and kills
        // the process.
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
        // Skips the other services HomeUI started until KeepLiveService is found.
        do {
            started = shadowOf(d.app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(KeepLiveService.class.getName()));
        // Builds the service from the captured intent and runs create and one start command, as
        // the system would.
        ServiceController<KeepLiveService> service = Robolectric.buildService(KeepLiveService.class, started).create().startCommand(0, 1);
        d.settle(1000);
        assertEquals("你有一个红包待领取", notified(service));

        // After a coin is added, the service reports seconds until the next red packet, and the
        // LOGIN event must switch the notification to a countdown.
        App.xtmService.addCoin(1, 0, 0, "").toBlocking().first();
        int server = App.xtmService.fetchRedPacketCoin().toBlocking().first().Result.getSeconds();
        EventBus.getDefault().post(CmdEvent.LOGIN);
        await(() -> notified(service).startsWith("距离"));
        int shown = shownSeconds(service);
        // The shown countdown may lag the server's value by under 60 s; for example, server 600
        // allows 541 to 600.
        assertTrue(shown <= server && shown > server - 60);
        idle();
        // Idling the main looper for 3 s must lower the countdown by exactly 3.
        assertEquals(shown - 3, shownSeconds(service));

        Notification last = shadowOf(service.get()).getLastForegroundNotification();
        service.destroy();
        idle();
        // Destroying the service removes its foreground notification.
        assertNull(shadowOf(service.get()).getLastForegroundNotification());

        // Tapping the notification opens BlankActivity, which must hand over to HomeUI on page 3.
        Intent tap = shadowOf(last.contentIntent).getSavedIntent();
        assertEquals(BlankActivity.class.getName(), tap.getComponent().getClassName());
        d.start(tap);
        assertTrue(d.follow() instanceof HomeUI);
        d.settle(500);
        assertEquals(3, ((ViewPager) d.view("viewpager")).getCurrentItem());
    }

    private void await(java.util.function.BooleanSupplier done) {
        // At most 80 rounds of 250 ms, so a condition that never holds costs about 20 s and then
        // returns without failing.
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            d.settle(250);
        }
    }

    private void drain() {
        while (shadowOf(d.app).getNextStartedActivity() != null) {
        }
    }

    /**
     * Dialogs in the shown list that contain imgView, which is how the newcomer popup is
     * recognised.
     */
    private static List<Dialog> imagePopups() {
        return ShadowDialog.getShownDialogs().stream().filter(x -> x.findViewById(R.id.imgView) != null).collect(Collectors.toList());
    }

    private static void idle() {
        // Advances the main looper's clock by 3 s, running whatever becomes due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private String notified(ServiceController<KeepLiveService> service) {
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        // Inflates the notification's RemoteViews into a throwaway parent so that the tv_mine_coin
        // text can be read.
        return ((TextView) n.contentView.apply(d.app, new FrameLayout(d.app)).findViewById(R.id.tv_mine_coin)).getText().toString();
    }

    private int shownSeconds(ServiceController<KeepLiveService> service) {
        // Removes the countdown prefix and splits mm:ss, so "12:34" gives 12 × 60 + 34 = 754
        // seconds.
        String[] mmss = notified(service).replace("距离下一次领红包：", "").split(":");
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }
}
