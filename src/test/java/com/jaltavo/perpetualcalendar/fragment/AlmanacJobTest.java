/*
 * Tests the almanac tab (LunarCalendarFragment) of HomeUI together with the 时辰吉凶 page
 * (TimeGoodBadUI) and the dream pages. openTab opens home, taps rb_huangli and keeps the fragment
 * in the tab field; text, tapInTab and reshowTab read home and tab, so every test calls openTab
 * first. Expected values come from App.xtmLunarWeathService fetched blocking for the same day, so
 * the asserts follow the service's data rather than fixed strings. reshowTab switches to rb_nianli
 * and back to check that the chosen day survives the tab being shown again.
 */
package com.jaltavo.perpetualcalendar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.bean.LunarCalendarRet;
import com.jaltavo.perpetualcalendar.host.AppDriver;
import com.jaltavo.perpetualcalendar.host.StandInRunner;
import com.jaltavo.perpetualcalendar.network.XtmLunarWeathService;
import com.jaltavo.perpetualcalendar.ui.activity.HomeUI;
import com.jaltavo.perpetualcalendar.ui.activity.calendar.OliveDreamDetailsUI;
import com.jaltavo.perpetualcalendar.ui.activity.calendar.OliveDreamSerachUI;
import com.jaltavo.perpetualcalendar.ui.activity.calendar.OliveDreamUI;
import com.jaltavo.perpetualcalendar.ui.activity.calendar.TimeGoodBadUI;
import com.jaltavo.perpetualcalendar.ui.activity.calendar.WebViewUI;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The almanac tab, 时辰吉凶 and the dream pages, as a new user reaches them from the home screen. */
@RunWith(StandInRunner.class)
public class AlmanacJobTest {

    private final AppDriver d = new AppDriver();
    private HomeUI home;
    private LunarCalendarFragment tab;

    @Test
    public void tabShowsTodaysAlmanacPostersAndBanner() throws Exception {
        openTab();
        LunarCalendarRet.AlmanacInfoBean a = almanac(today());
        // ids and want run in parallel, 17 entries each: entry i of want is the text expected in
        // view i, for example the year pillar plus "年" in tv_time_content.
        int[] ids = {R.id.tv_select_time, R.id.tv_time, R.id.tv_time_content, R.id.tv_fourPillarsMonth,
                R.id.tv_fourPillarsDay, R.id.tv_yicontent, R.id.tv_jicontent, R.id.tv_c, R.id.tv_x, R.id.tv_f,
                R.id.tv_y, R.id.tv_w, R.id.tv_gx, R.id.tv_l, R.id.tv_se, R.id.tv_tx, R.id.tv_eb};
        String[] want = {a.getSolar2(), a.getLunar(), a.getFourPillarsYear() + "年", a.getFourPillarsMonth() + "月",
                a.getFourPillarsDay() + "日", a.getDaySuitable(), a.getDayAvoid(), a.getDayWealth(), a.getDayLike(),
                a.getDayBilliken(), a.getDaySun(), a.getDayWuxing(), a.getDayGuaxiang(), a.getDayLiuyao(),
                a.getDayJianchu(), a.getDayTire(), a.getDayMagha()};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(want[i], text(ids[i]));
        }
        // under 值神 the day's god on duty, under 卦象 a trigram and its image
        assertTrue(text(R.id.tv_y).matches("(青龙|明堂|天刑|朱雀|金匮|天德|白虎|玉堂|天牢|玄武|司命|勾陈)（[黄黑]道）"));
        assertTrue(text(R.id.tv_gx).matches("[乾坤震巽坎离艮兑]为[天地雷风水火山泽]"));
        RecyclerView periods = tab.getView().findViewById(R.id.rc_good_bad);
        // One row for each of the twelve two-hour periods of the day.
        assertEquals(12, periods.getAdapter().getItemCount());
        LunarCalendarRet.AlmanacInfoBean.TimeArrBean zi = a.getTimeArr().get(0);
        // The first row shows the first period's pillar string followed by its good-or-bad status.
        assertEquals(zi.getFourPillarsTimeStr() + zi.getGoodOrBadStatus(),
                ((TextView) periods.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        ViewGroup banner = tab.getView().findViewById(R.id.banner);
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        RecyclerView posters = tab.getView().findViewById(R.id.rc_guangg);
        assertEquals(2, posters.getAdapter().getItemCount());
        // Clearing the queue makes the next started activity the one launched by this tap.
        shadowOf(d.app).clearNextStartedActivities();
        posters.getChildAt(0).findViewById(R.id.ll_click).performClick();
        Intent web = shadowOf(d.app).getNextStartedActivity();
        assertEquals(WebViewUI.class.getName(), web.getComponent().getClassName());
        assertEquals("每日黄历", web.getStringExtra("name"));
        assertTrue(web.getStringExtra("url").startsWith(System.getProperty("api.base.url") + "/"));
        // The opened URL must serve a page titled 每日黄历.
        assertTrue(AppDriver.page(web.getStringExtra("url")).contains("<title>每日黄历</title>"));
    }

    @Test
    public void previousNextAndTodayStepFromADayPostedByTheCalendarTab() {
        openTab();
        // The day arrives as eight digits, year, month and day, and the tab must show 2150年6月1日.
        EventBus.getDefault().post("21500601");
        d.settle(1000);
        assertEquals("2150年6月1日", text(R.id.tv_select_time));
        // Back one day from June 1 gives May 31; forward twice then gives June 2 across the month
        // end.
        tapInTab(R.id.iv_last);
        assertEquals("2150年5月31日", text(R.id.tv_select_time));
        tapInTab(R.id.iv_next);
        tapInTab(R.id.iv_next);
        assertEquals("2150年6月2日", text(R.id.tv_select_time));
        reshowTab();
        assertEquals("2150年6月2日", text(R.id.tv_select_time));
        tapInTab(R.id.iv_today);
        // iv_today returns to the date the service gives for today.
        assertEquals(almanac(today()).getSolar2(), text(R.id.tv_select_time));
    }

    @Test
    public void pickerLoadsTheChosenDayWhichStaysWhenTheTabIsShownAgain() {
        openTab();
        tapInTab(R.id.ll_select_time);
        View confirm = home.findViewById(R.id.tv_comit);
        // The picker panel is the confirm button's grandparent.
        View picker = (View) confirm.getParent().getParent();
        // tv_hl switches the wheels to the lunar calendar and tv_gl back; lunar 2027 正月十五 must
        // convert to the 20th on the Gregorian day wheel.
        picker.findViewById(R.id.tv_hl).performClick();
        turn(picker, R.id.year, "2027年");
        turn(picker, R.id.month, "正月");
        turn(picker, R.id.day, "十五");
        picker.findViewById(R.id.tv_gl).performClick();
        assertEquals("20日", ((NumberPicker) picker.findViewById(R.id.day)).getDisplayedValues()[((NumberPicker) picker.findViewById(R.id.day)).getValue()]);
        confirm.performClick();
        d.settle(1000);
        assertEquals("2027年2月20日", text(R.id.tv_select_time));
        assertEquals("正月十五", text(R.id.tv_time));
        reshowTab();
        assertEquals("2027年2月20日", text(R.id.tv_select_time));
    }

    @Test
    public void yijiAndAPeriodOpenTheTwelvePeriodsScrolledToNow() {
        openTab();
        String solar = almanac(today()).getSolar();
        shadowOf(d.app).clearNextStartedActivities();
        RecyclerView strip = tab.getView().findViewById(R.id.rc_good_bad);
        // Tapping the second period row starts an activity whose "date" extra is the almanac's
        // solar date.
        strip.getChildAt(1).performClick();
        assertEquals(solar, shadowOf(d.app).getNextStartedActivity().getStringExtra("date"));
        tapInTab(R.id.iv_yiji);
        assertTrue(d.follow() instanceof TimeGoodBadUI);
        d.settle(1000);
        List<LunarCalendarRet.AlmanacInfoBean.TimeArrBean> arr = almanac(solar).getTimeArr();
        int now = 0;
        for (int i = 0; i < arr.size(); i++) {
            // now ends at the last period marked isnow, or 0 if none is.
            now = arr.get(i).getIsnow() == 1 ? i : now;
        }
        RecyclerView list = (RecyclerView) d.view("rc_time");
        assertEquals(12, list.getAdapter().getItemCount());
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        // The list must open scrolled so that the current period is visible.
        assertTrue(lm.findFirstVisibleItemPosition() <= now && now <= lm.findLastVisibleItemPosition());
        assertTrue(d.texts().contains("时辰吉凶"));
    }

    @Test
    public void dreamPagesLeadFromCategoriesToAReading() {
        openTab();
        tapInTab(R.id.tv_olive);
        assertTrue(d.follow() instanceof OliveDreamUI);
        assertTrue(d.texts().contains("人物篇"));
        d.tap("tv_jiemeng");
        assertTrue(d.follow() instanceof OliveDreamSerachUI);
        assertTrue(d.texts().contains("梦见老师"));
        d.tap("tv_name");
        assertTrue(d.follow() instanceof OliveDreamDetailsUI);
        assertTrue(d.texts().contains("人物详情"));
        assertTrue(d.texts().contains("梦见老师"));
    }

    @Test
    public void withoutNetworkTheTabKeepsItsDayAndThePeriodsPageStaysEmpty() {
        openTab();
        String shown = text(R.id.tv_select_time);
        XtmLunarWeathService live = App.xtmLunarWeathService;
        // Nothing listens on port 1, so every almanac request fails.
        App.xtmLunarWeathService = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build().create(XtmLunarWeathService.class);
        try {
            tapInTab(R.id.iv_next);
            // A failed load leaves the previously shown day in place.
            assertEquals(shown, text(R.id.tv_select_time));
            TimeGoodBadUI.launch(home, "2020-5-1");
            d.follow();
            d.settle(1000);
            assertEquals(0, ((RecyclerView) d.view("rc_time")).getAdapter().getItemCount());
            // The loading dialog must be dismissed after the failure instead of staying up.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            App.xtmLunarWeathService = live;
        }
    }

    private void openTab() {
        home = (HomeUI) d.home();
        home.findViewById(R.id.rb_huangli).performClick();
        d.settle(1000);
        // Searches all fragments; if several match, the last one wins.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof LunarCalendarFragment) {
                tab = (LunarCalendarFragment) f;
            }
        }
    }

    private void reshowTab() {
        home.findViewById(R.id.rb_nianli).performClick();
        home.findViewById(R.id.rb_huangli).performClick();
        d.settle(1000);
    }

    private void tapInTab(int id) {
        tab.getView().findViewById(id).performClick();
        d.settle(1000);
    }

    /** What a user's scroll of a wheel ends in: the new value, reported to the picker. */
    private static void turn(View picker, int wheel, String label) {
        NumberPicker w = picker.findViewById(wheel);
        // setValueInternal with true notifies the picker's listener, as a user's scroll does; a
        // label not on the wheel gives index -1.
        ReflectionHelpers.callInstanceMethod(w, "setValueInternal",
                ClassParameter.from(int.class, Arrays.asList(w.getDisplayedValues()).indexOf(label)), ClassParameter.from(boolean.class, true));
    }

    private String text(int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    private static String today() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; no zero padding, so 7 March 2024 becomes
        // "2024-3-7".
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
    }

    private static LunarCalendarRet.AlmanacInfoBean almanac(String day) {
        // Blocks until the first answer, so a failing service fails the test here.
        return App.xtmLunarWeathService.getLunarCalendar(day).toBlocking().first().Result.getAlmanacInfo();
    }
}
