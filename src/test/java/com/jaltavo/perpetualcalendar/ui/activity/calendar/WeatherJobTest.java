/*
 * Drives the weather screen end to end on a fresh device: each test opens WeatherUI from the home
 * screen, follows the started activity and lets it settle. It then compares what is on screen with
 * what the same backend services return when queried directly. The first test checks the per-city
 * pages, background, forecast texts, banners and title navigation. The second moves both the
 * backend clock and the default time zone so the hour and day lists have a known current row, and
 * the third sets a location property and expects the empty-list state; tearDown puts the time zone
 * and properties back.
 */
package com.jaltavo.perpetualcalendar.ui.activity.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.bean.AdInfoRet;
import com.jaltavo.perpetualcalendar.bean.MyCityRet;
import com.jaltavo.perpetualcalendar.bean.WeatherRet;
import com.jaltavo.perpetualcalendar.host.AppDriver;
import com.jaltavo.perpetualcalendar.host.StandInRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.UUID;

/** The weather screen (WeatherUI, one WeatherFragment per city) of a new user, through the backend stand-in. */
@RunWith(StandInRunner.class)
public class WeatherJobTest {

    private final AppDriver d = new AppDriver();
    /**
     * Captured when the test instance is built, so tearDown can restore the JVM-wide default time
     * zone after the clock test replaces it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void newDevice() {
        // A random ANDROID_ID per test, so no test shares another's device identity.
        Settings.Secure.putString(d.app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // Only some tests set these properties; clearing them keeps them from leaking into the
        // next test.
        System.clearProperty("standin.clock.shift");
        System.clearProperty("location.locType");
    }

    @Test
    public void eachCityHasAPageWithItsWeatherAndTheTitleOpensCityManagement() throws Exception {
        d.home();
        // A second city is added before the screen opens, so the pager is expected to hold two
        // pages: the city the list already had, then the added one.
        App.xtmLunarWeathService.addCity("310100", "").toBlocking().first();
        List<MyCityRet.ListInfoBean> cities = App.xtmLunarWeathService.getMyCityList().toBlocking().first().Result.getList_info();
        WeatherUI.start(d.current, 0);
        Activity weather = d.follow();
        d.settle(2000);

        ViewPager pager = (ViewPager) d.view("viewpager");
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("北京市", text("tv_title"));
        MyCityRet.ListInfoBean.AreaWeatherBean area = cities.get(0).getArea_weather();
        // The expected background follows the first city's area weather, night or day as
        // WeatherUI.isNight() decides. The chain below tests characters in the order of
        // icon_yu_bg, icon_qing_bg, icon_yin_bg and icon_xue_bg, and the first match wins;
        // icon_qing_bg is the fallback when none matches.
        String sky = WeatherUI.isNight() ? area.getNight_weather() : area.getDay_weather();
        int bg = sky.contains("雨") ? R.mipmap.icon_yu_bg : sky.contains("晴") ? R.mipmap.icon_qing_bg
                : sky.contains("阴") ? R.mipmap.icon_yin_bg : sky.contains("雪") ? R.mipmap.icon_xue_bg : R.mipmap.icon_qing_bg;
        assertEquals(bg, shadowOf(d.view("weather_bg").getBackground()).getCreatedFromResId());

        WeatherRet.DayBean today = App.xtmLunarWeathService.weatherNow("北京").toBlocking().first().Result.getToday();
        List<String> shown = d.texts();
        // The temperature line is expected as the night temperature, then the day temperature,
        // each with a degree sign, joined by a slash.
        assertTrue(shown.contains(today.getNight_air_temperature() + "°/" + today.getDay_air_temperature() + "°"));
        assertTrue(shown.contains("紫外线 " + today.getZiwaixian()));
        assertTrue(shown.contains("现在"));
        assertTrue(shown.contains(area.getIndex().getClothes().getTitle()));
        for (AdInfoRet.BannerAdItem banner : App.xtmService.fetchAdInfoByTag("WeatherShowBanner").toBlocking().first().Result.getList()) {
            assertTrue(shown.contains(banner.getName()));
        }
        // Cleared so the next intent read is the one fired by the banner tap.
        shadowOf(d.app).clearNextStartedActivities();
        ((RecyclerView) d.view("rc_guangg")).getChildAt(0).findViewById(R.id.ll_click).performClick();
        Intent web = shadowOf(d.app).getNextStartedActivity();
        assertEquals(WebViewUI.class.getName(), web.getComponent().getClassName());
        // The banner opens WebViewUI with a URL under api.base.url, and the page served there must
        // carry the banner's name as its title.
        assertTrue(web.getStringExtra("url").startsWith(System.getProperty("api.base.url") + "/"));
        assertTrue(AppDriver.page(web.getStringExtra("url")).contains("<title>" + web.getStringExtra("name") + "</title>"));

        pager.setCurrentItem(1);
        d.settle(500);
        assertEquals("上海市", text("tv_title"));
        d.tap("tv_title");
        assertTrue(d.follow() instanceof CityManagementUI);
        // Coming back from city management keeps the second page selected.
        d.back(weather);
        assertEquals("上海市", text("tv_title"));

        // A second weather screen above it leaves this one its own pages.
        WeatherUI.start(weather, 0);
        d.follow();
        d.settle(1500);
        // Once the second screen closes, the first is expected back on page 0 with the first
        // city's title.
        d.back(weather);
        assertEquals("北京市", text("tv_title"));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void theCurrentHourAndTodayAreMarkedAt0900OnThe5th() {
        d.home();
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Asia/Shanghai"));
        ZonedDateTime at = now.withDayOfMonth(5).withHour(9).truncatedTo(ChronoUnit.HOURS);
        // Seconds from now to 09:00 on day 5 of this month in Shanghai time, or of next month when
        // that moment is more than 15 days behind. For example, at 14:30 on day 25 of a 30-day
        // month, day 5 is 20 days back, so the target moves to next month and shift is about 9
        // days 18.5 hours. On day 12 the target stays in this month and shift is negative, about 7
        // days.
        long shift = ChronoUnit.SECONDS.between(now, at.isBefore(now.minusDays(15)) ? at.plusMonths(1) : at);
        // The stand-in's clock and the device's wall clock both read 09:00 on the 5th.
        System.setProperty("standin.clock.shift", String.valueOf(shift));
        // Adding the shift to the UTC+8 raw offset moves local time without touching the real
        // clock. With the shift bounded near 16 days, the millisecond offset stays below about
        // 1.42 billion and fits the int cast.
        TimeZone.setDefault(new SimpleTimeZone((int) ((8 * 3600 + shift) * 1000), "Day5"));
        WeatherUI.start(d.current, 0);
        d.follow();
        d.settle(2000);

        // The hour list marks its first row as current, while the day list is expected to mark
        // today at row 1, with a date ending in /05.
        assertEquals("现在", rowTexts("rc_hour", "tv_now").get(0));
        assertEquals("今天", rowTexts("rc_day", "tv_now").get(1));
        assertTrue(rowTexts("rc_day", "tv_time").get(1).endsWith("/05"));
    }

    @Test
    public void anEmptyListAsksToAddACity() {
        // With this location type set, the screen is expected to open with no city.
        System.setProperty("location.locType", "167");
        d.home();
        WeatherUI.start(d.current, 0);
        d.follow();
        d.settle(1500);
        assertEquals("添加城市", text("tv_title"));
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    private String text(String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    /**
     * For each child currently attached to the list view, reads the text of the view with the
     * given id name. The id is resolved by name through the app's resources, so every row must
     * contain a TextView with that id.
     */
    private List<String> rowTexts(String list, String id) {
        List<String> out = new ArrayList<>();
        ViewGroup rows = (ViewGroup) d.view(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i).findViewById(d.app.getResources().getIdentifier(id, "id", d.app.getPackageName()));
            out.add(((TextView) row).getText().toString());
        }
        return out;
    }
}
