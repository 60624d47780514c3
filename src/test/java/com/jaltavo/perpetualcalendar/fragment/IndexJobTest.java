/*
 * Exercises the calendar tab end to end. Each test opens the home screen through AppDriver, finds
 * the IndexFragment among the activity's fragments, taps views by id name and compares what the
 * tab shows with what the same backend calls return when the test asks them directly. The helpers
 * v, text and tap resolve ids by name at run time, tapDay maps a date to a cell of the month grid,
 * and next reports the next activity the app asked to start. Each test gets a fresh device id, and
 * tearDown undoes the location properties and any swapped service, because system properties and
 * App's service outlive a single test.
 */
package com.jaltavo.perpetualcalendar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.bean.LunarCalendarRet;
import com.jaltavo.perpetualcalendar.bean.WeatherForDayRet;
import com.jaltavo.perpetualcalendar.bean.WelfareInfoRet;
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent;
import com.jaltavo.perpetualcalendar.host.AppDriver;
import com.jaltavo.perpetualcalendar.host.StandInRunner;
import com.jaltavo.perpetualcalendar.network.ApiService;
import com.jaltavo.perpetualcalendar.ui.activity.HomeUI;
import com.jaltavo.perpetualcalendar.ui.activity.calendar.WebViewUI;
import com.jaltavo.perpetualcalendar.util.UserInfoModel;
import com.jaltavo.perpetualcalendar.util.WeatherIcons;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import rx.Observable;

/** The calendar tab (IndexFragment) of a new user, tried through HomeUI and the backend stand-in. */
@RunWith(StandInRunner.class)
public class IndexJobTest {

    /**
     * Gives yyyyMMdd, the form getWeatherForDay takes and getCurrentDate returns; alm uses the
     * dashed ISO form instead.
     */
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.BASIC_ISO_DATE;
    private final AppDriver d = new AppDriver();
    /**
     * Read when the test object is built, before any test swaps App's service, so tearDown and the
     * empty-list test can put the app's own instance back.
     */
    private final ApiService realService = App.xtmService;
    private HomeUI home;
    private IndexFragment tab;

    @Before
    public void newDevice() {
        // A random ANDROID_ID per test makes the app see an unknown device, so no test reuses an
        // earlier test's device.
        Settings.Secure.putString(d.app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
    }

    @After
    public void tearDown() {
        // Clearing both properties after every test keeps a later test's location reading from
        // seeing values set for an earlier one.
        System.clearProperty("location.locType");
        System.clearProperty("location.diagnosticType");
        // App's service is static, so a proxy left behind by the empty-list test would otherwise
        // reach every later test in the same process.
        App.Companion.setXtmService(realService);
    }

    @Test
    public void pickingADayShowsItsMonthAlmanacAndWeatherAndTodayReturns() {
        open();
        LocalDate today = LocalDate.now();
        // The header is built from unpadded numbers, so month 3 and day 5 read 3月5日 with no
        // leading zeros.
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日", text("tv_top_time"));
        LocalDate tomorrow = today.plusDays(1);
        tapDay(tomorrow);
        assertEquals(tomorrow.getYear() + "年" + tomorrow.getMonthValue() + "月", text("tv_time_shij"));
        assertAlmanac(tomorrow);
        // The backend is asked for the same day, so the expectations follow whatever weather it
        // serves rather than fixed values.
        WeatherForDayRet w = App.xtmLunarWeathService.getWeatherForDay("北京市", tomorrow.format(COMPACT)).toBlocking().first().Result;
        assertEquals(1, w.getType());
        assertEquals(View.VISIBLE, v("weather").getVisibility());
        // Which temperature is shown depends on the device clock: WeatherIcons.isNight() picks the
        // night or the day value, and a degree sign is appended.
        assertEquals((WeatherIcons.isNight() ? w.getWeatherInfo().getNight_air_temperature() : w.getWeatherInfo().getDay_air_temperature()) + "°", text("tv_wendu"));
        // iv_today moves the selection back to today, so the almanac block must revert.
        tap("iv_today");
        assertAlmanac(today);
    }

    @Test
    public void datePickerCancelsAndPicksALunarDayAYearOn() {
        open();
        tap("select_time");
        tap("tv_diss");
        // The dialog's views sit outside the tab's view, so they are looked up on the activity;
        // tv_diss must have closed the dialog without picking.
        assertNull(home.findViewById(id("tv_comit")));
        tap("select_time");
        // tv_hl switches the picker to lunar mode, whose day column lists lunar day labels such as
        // 初一.
        tap("tv_hl");
        NumberPicker year = home.findViewById(id("year"));
        NumberPicker day = home.findViewById(id("day"));
        assertTrue(Arrays.asList(day.getDisplayedValues()).contains("初一"));
        year.setValue(year.getValue() + 1);
        // NumberPicker.setValue does not call the change listener, so it is called here with the
        // previous and new year, as a user's scroll would.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue() - 1, year.getValue());
        home.findViewById(id("tv_comit")).performClick();
        // Confirming reloads the tab's data, hence the longer settle before checking.
        d.settle(1500);
        assertNull(home.findViewById(id("tv_comit")));
        LocalDate picked = LocalDate.parse(tab.getCurrentDate(), COMPACT);
        // One lunar year spans at least 353 days, so moving the year up by one lands more than 300
        // days ahead.
        assertTrue(picked.isAfter(LocalDate.now().plusDays(300)));
        assertEquals(picked.getYear() + "年" + picked.getMonthValue() + "月", text("tv_time_shij"));
        assertAlmanac(picked);
        // The weather reply for the picked day names an ad tag; the first ad under that tag
        // supplies the caption weather_text must show.
        String ad = App.xtmLunarWeathService.getWeatherForDay("北京市", tab.getCurrentDate()).toBlocking().first().Result.getShowAdName();
        assertEquals(View.VISIBLE, v("weather_test").getVisibility());
        assertEquals(App.xtmService.fetchAdInfoByTag(ad).toBlocking().first().Result.getList().get(0).getName(), text("weather_text"));
    }

    @Test
    public void theFixSavesRegistersAndShowsTheCityAndOpensWeather() {
        // Set before open() so the location reading during start-up sees it.
        System.setProperty("location.diagnosticType", "1");
        open();
        assertEquals("北京市", text("tv_city"));
        // The first area of the first city the search returns must be the first entry of the
        // user's city list, which shows the located city was registered with the backend.
        String areaId = App.xtmLunarWeathService.searchCity("北京市").toBlocking().first().Result.getCity_list().get(0).getArea_list().get(0).getId();
        assertEquals(areaId, App.xtmLunarWeathService.getMyCityList().toBlocking().first().Result.getList_info().get(0).getCity_info().getId());
        tap("to_weather");
        assertEquals("WeatherUI", next());
    }

    @Test
    public void aFailedFixShowsTheFailureAndCrashesNothing() {
        // Both properties must be set before open(); with these values the tab shows the failure
        // text instead of a city.
        System.setProperty("location.locType", "62");
        System.setProperty("location.diagnosticType", "4");
        open();
        assertEquals("获取位置失败", text("tv_city"));
        tapDay(LocalDate.now().plusDays(1));
        assertAlmanac(LocalDate.now().plusDays(1));
        tap("select_time");
        // Confirming straight away, without turning any column, must still close the dialog.
        tap("tv_comit");
        assertNull(home.findViewById(id("tv_comit")));
        // The weather task must still open WeatherUI when no location is known.
        weatherTask().performClick();
        assertEquals("WeatherUI", next());
    }

    @Test
    public void welfareAdGridAndPredictStripOpenTheirPages() throws Exception {
        open();
        List<WelfareInfoRet.ListBean> welfare = App.xtmService.fetchTodayWelfare().toBlocking().first().Result.getList();
        // The expected count comes from the backend's welfare list, so the check holds for any
        // list length the backend serves.
        assertEquals(welfare.size(), ((RecyclerView) v("rv_welfare")).getAdapter().getItemCount());
        weatherTask().performClick();
        assertEquals("WeatherUI", next());
        RecyclerView grid = (RecyclerView) v("rv_activity");
        assertEquals(App.xtmService.fetchHomeBar().toBlocking().first().Result.getList().size(), grid.getAdapter().getItemCount());
        // Position 0 of the activity grid, in the order fetchHomeBar returns, must open
        // WheelSurfUI.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("WheelSurfUI", next());
        String predict = App.xtmService.fetchAdInfoByTag("IndexPredictAd").toBlocking().first().Result.getList().get(0).getName();
        assertEquals(predict, text("tv_text_name"));
        // The WebViewUI intent is read straight from the queue rather than through next(), because
        // its url extra is checked.
        tap("top_test");
        d.settle(500);
        Intent web = shadowOf(d.app).getNextStartedActivity();
        assertEquals(WebViewUI.class.getName(), web.getComponent().getClassName());
        // The page must be served under api.base.url, which StandInRunner points at the loopback
        // backend.
        assertTrue(web.getStringExtra("url").startsWith(System.getProperty("api.base.url") + "/"));
        // page() fetches the URL over HTTP and fails unless it answers 200; the page title must
        // equal the strip's name.
        assertTrue(AppDriver.page(web.getStringExtra("url")).contains("<title>" + predict + "</title>"));
        assertEquals(View.GONE, v("loading_frame").getVisibility());
    }

    @Test
    public void emptyListsHideTheirBlocksAndANetworkErrorOffersReload() {
        // A dynamic proxy replaces ApiService: fetchGoldInfoRecord fails as if offline,
        // fetchTodayWelfare and fetchHomeBar answer a status-200 body with an empty list, parsed
        // by Gson into each method's own Observable type argument, and every other call is passed
        // to the app's own service by reflection.
        App.Companion.setXtmService((ApiService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ApiService.class},
                (p, m, a) -> m.getName().equals("fetchGoldInfoRecord") ? Observable.error(new IOException("offline"))
                        : m.getName().matches("fetchTodayWelfare|fetchHomeBar") ? Observable.just(new Gson().fromJson("{Status:200,Result:{list:[]}}",
                        ((ParameterizedType) m.getGenericReturnType()).getActualTypeArguments()[0])) : m.invoke(realService, a)));
        open();
        // Empty lists must hide their whole containers rather than show empty blocks.
        assertEquals(View.GONE, v("ll_welfare_container").getVisibility());
        assertEquals(View.GONE, v("rl_ad_container").getVisibility());
        assertEquals("咦？网络开小差了？\n快去检查一下网络设置吧", text("network_error_text"));
        // The app's own service goes back before the reload, so the retried call succeeds and the
        // loading frame disappears.
        App.Companion.setXtmService(realService);
        tap("loading_reload");
        assertEquals(View.GONE, v("loading_frame").getVisibility());
    }

    @Test
    public void festivalSignAndGuidesReachHome() {
        open();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        tapDay(tomorrow);
        // to_festival moves the home pager to page 1, whose LunarCalendarFragment must show the
        // day picked on this tab, not today.
        tap("to_festival");
        ViewPager pager = home.findViewById(id("viewpager"));
        assertEquals(1, pager.getCurrentItem());
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof LunarCalendarFragment) {
                assertEquals(alm(tomorrow).getSolar2(), ((TextView) f.getView().findViewById(id("tv_select_time"))).getText().toString());
            }
        }
        tap("iv_sign");
        // iv_sign switches the pager to page 3.
        assertEquals(3, pager.getCurrentItem());
        // Each guide flag is set and its event posted, then the flag must be cleared, so the guide
        // shows only once; the exchange guide must also show cancel_dialog.
        UserInfoModel.setExchangeGuide(true);
        EventBus.getDefault().post(CmdEvent.IS_SHOWPOP);
        assertEquals(View.VISIBLE, home.findViewById(id("cancel_dialog")).getVisibility());
        assertFalse(UserInfoModel.getExchangeGuide());
        UserInfoModel.setTimedBoot(true);
        EventBus.getDefault().post(CmdEvent.IS_SHOWPOPE);
        assertFalse(UserInfoModel.getTimedBoot());
    }

    @Test
    public void theWebFeedKeepsItsIdsAndSendsLinksOnOnceLoaded() {
        open();
        WebView web = (WebView) v("webview");
        // The feed is loaded at its configured address with the id placeholders left as they are.
        assertEquals("https://cpu.baidu.com/1032/APP_ID?scid=SCID", shadowOf(web).getLastLoadedUrl());
        // Before progress reaches 100, links load inside the WebView itself, so
        // shouldOverrideUrlLoading answers false.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://feed.example/a"));
        // Once progress reports 100, each link is intercepted and opened in AppWebActivity
        // instead.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://feed.example/a"));
        assertEquals("AppWebActivity", next());
    }

    private void open() {
        home = (HomeUI) d.home();
        // Keeps the last IndexFragment found; other fragments leave tab unchanged.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            tab = f instanceof IndexFragment ? (IndexFragment) f : tab;
        }
        // Lets the tab's first requests finish before any check.
        d.settle(1000);
        // Drains every activity the app asked for during start-up, so later reads of the queue see
        // only what the test's own taps start.
        while (shadowOf(d.app).getNextStartedActivity() != null) {
        }
    }

    /** The button of today's open weather task in the welfare list. */
    private View weatherTask() {
        // The row index is taken from the order of the backend's welfare list.
        List<WelfareInfoRet.ListBean> welfare = App.xtmService.fetchTodayWelfare().toBlocking().first().Result.getList();
        int weather = -1;
        for (int i = 0; i < welfare.size() && weather < 0; i++) {
            WelfareInfoRet.ListBean b = welfare.get(i);
            // A row counts only if its link contains weatherInfo and both its status and seconds
            // are 0; the loop stops at the first match, so matches at 1 and 3 give 1. The list
            // must hold such a row, as -1 has no view holder.
            weather = b.getJumpUrl().contains("weatherInfo") && b.getStatus() == 0 && b.getSeconds() == 0 ? i : -1;
        }
        return ((RecyclerView) v("rv_welfare")).findViewHolderForAdapterPosition(weather).itemView.findViewById(id("tv_welfare_bt"));
    }

    private int id(String name) {
        // getIdentifier returns 0 for an unknown name, and findViewById then finds nothing.
        return d.app.getResources().getIdentifier(name, "id", d.app.getPackageName());
    }

    private View v(String name) {
        // Looks only inside the tab's own view; requireView throws if the fragment has none.
        return tab.requireView().findViewById(id(name));
    }

    private String text(String name) {
        return ((TextView) v(name)).getText().toString();
    }

    private void tap(String name) {
        // Views outside the fragment, such as the picker dialog's, are looked up on the activity
        // instead.
        View view = v(name) != null ? v(name) : home.findViewById(id(name));
        view.performClick();
        d.settle(1500);
    }

    /** The grid shows 6 weeks from the Sunday on or before the month's first day. */
    private void tapDay(LocalDate day) {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        // getValue() % 7 turns Monday to Sunday (1 to 7) into days since Sunday, with Sunday as 0.
        // If the month starts on a Wednesday, the grid starts 3 days earlier, so the 10th is cell
        // 12: row child 1 + 12/7 = 2, column 12 % 7 = 5. Rows start at child 1, and the day must
        // fall inside the 42 cells of the current month's grid.
        int cell = (int) (day.toEpochDay() - first.minusDays(first.getDayOfWeek().getValue() % 7).toEpochDay());
        ((ViewGroup) ((ViewGroup) v("monthCalendar")).getChildAt(1 + cell / 7)).getChildAt(cell % 7).performClick();
        d.settle(1500);
    }

    private static LunarCalendarRet.AlmanacInfoBean alm(LocalDate day) {
        // Asks the lunar service with the dashed ISO date, unlike the compact form the weather
        // calls take.
        return App.xtmLunarWeathService.getLunarCalendar(day.toString()).toBlocking().first().Result.getAlmanacInfo();
    }

    /**
     * The four almanac fields must match the backend's almanac for the day, with 宜 before the
     * suitable activities and 年 after the year pillar.
     */
    private void assertAlmanac(LocalDate day) {
        LunarCalendarRet.AlmanacInfoBean a = alm(day);
        assertEquals(a.getLunar(), text("tv_lunar"));
        assertEquals(a.getWeek2(), text("tv_week"));
        assertEquals("宜" + a.getDaySuitable(), text("tv_yi"));
        assertEquals(a.getFourPillarsYear() + "年", text("tv_time_content"));
    }

    private String next() {
        d.settle(500);
        Intent i = shadowOf(d.app).getNextStartedActivity();
        // Drops everything up to the last dot, so ...ui.activity.WeatherUI gives WeatherUI;
        // returns null when the app started nothing.
        return i == null ? null : i.getComponent().getClassName().replaceAll(".*\\.", "");
    }
}
