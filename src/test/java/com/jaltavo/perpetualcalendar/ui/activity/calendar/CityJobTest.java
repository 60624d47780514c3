/*
 * Exercises the weather city screens on a device with a fresh random ANDROID_ID. It covers the
 * management list with its located-city header, page choice and deletion; adding a district
 * through the province and city lists; and the search screen with relocation and unknown names.
 * The location.city and location.diagnosticType system properties steer the located place and are
 * cleared after each test. The helpers look up views by resource name: rows and cells read a
 * RecyclerView's attached children, and all walks the current activity's whole decor view.
 */
package com.jaltavo.perpetualcalendar.ui.activity.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.bean.WeatherRet;
import com.jaltavo.perpetualcalendar.host.AppDriver;
import com.jaltavo.perpetualcalendar.host.StandInRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** City management, adding a city and relocating, for a new user, through the backend stand-in. */
@RunWith(StandInRunner.class)
public class CityJobTest {

    private final AppDriver d = new AppDriver();

    @Before
    public void newDevice() {
        // Each test runs as a device with a new random ANDROID_ID.
        Settings.Secure.putString(d.app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
    }

    @After
    public void tearDown() {
        System.clearProperty("location.city");
        System.clearProperty("location.diagnosticType");
    }

    @Test
    public void managementShowsTheLocatedCityPicksAPageAndDeletesButTheLast() {
        System.setProperty("location.diagnosticType", "1");
        d.home();
        // Adds a second city through the service, so the managed list holds the located city first
        // and this one at index 1.
        App.xtmLunarWeathService.addCity("310100", "").toBlocking().first();
        WeatherUI.start(d.current, 0);
        Activity weather = d.follow();
        d.settle(1500);
        d.tap("tv_title");
        Activity manage = d.follow();
        d.settle(1500);
        // the header is filled from a thread of its own that the fix starts
        for (int i = 0; i < 200 && text("tv_city_shiqu").isEmpty(); i++) {
            d.settle(100);
        }
        d.settle(500);

        WeatherRet.DayBean today = App.xtmLunarWeathService.weatherNow("北京市").toBlocking().first().Result.getToday();
        assertEquals("北京市", text("tv_city_shiqu"));
        assertEquals("东长安街", text("tv_luduan"));
        // Shown as night temperature, then day temperature, each followed by a degree sign and
        // separated by a slash, from weatherNow's today data.
        assertEquals(today.getNight_air_temperature() + "°/" + today.getDay_air_temperature() + "°", text("tv_wendu"));
        assertEquals("上海市", ((TextView) all("tv_name").get(1)).getText().toString());

        // Tapping row 1 closes management and turns the weather pager to page 1, titled with that
        // city.
        all("rl_visible").get(1).performClick();
        assertTrue(manage.isFinishing());
        d.back(weather);
        assertEquals("上海市", text("tv_title"));
        assertEquals(1, ((ViewPager) d.view("viewpager")).getCurrentItem());

        d.tap("tv_title");
        d.follow();
        d.settle(1500);
        all("ll_hidden").get(1).performClick();
        d.settle(1000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, all("tv_name").size());
        // With one city left, deleting it is refused with a toast and the row stays.
        all("ll_hidden").get(0).performClick();
        assertEquals("至少保留一个城市!", ShadowToast.getTextOfLatestToast());

        // The page picked before is past the end of the shorter list now.
        d.back(weather);
        assertEquals("北京市", text("tv_title"));
    }

    @Test
    public void aProvinceListsItsCitiesAndADistrictIsAddedToTheManagedList() {
        d.home();
        Activity manage = d.start(new Intent(d.app, CityManagementUI.class));
        d.tap("rl_add_city");
        Activity add = d.follow();
        d.tap("hunan");
        Activity next = d.follow();
        d.settle(1000);
        assertEquals("湖南", text("tv_prov_name"));
        // The city panel stays hidden until a city is picked.
        assertEquals(View.GONE, d.view("ll_city").getVisibility());
        List<String> cities = cells("rc_prov");
        assertTrue(cities.contains("株洲"));

        // rows and cells read the same attached children in the same order, so an index in cells
        // picks the matching row.
        rows("rc_prov").get(cities.indexOf("株洲")).findViewById(id("rl_city")).performClick();
        d.settle(1000);
        assertEquals("株洲市", text("tv_name"));
        // The picked city's list shows the city itself first and then its districts. Clicking
        // index 1 adds a district, and both add screens finish so back returns to management.
        assertEquals("[株洲市, 天元区]", cells("rc_city").toString());
        rows("rc_city").get(1).findViewById(id("rl_city")).performClick();
        d.settle(1000);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(next.isFinishing());
        assertTrue(add.isFinishing());

        d.back(manage);
        assertTrue(d.texts().contains("天元区"));
    }

    @Test
    public void searchingListsMatchesAnUnknownNameShowsTheEmptyPanelAndRelocating() {
        d.home();
        d.start(new Intent(d.app, CityManagementUI.class));
        d.tap("ed_search");
        d.follow();
        assertEquals("当前位置：北京市", text("tv_city"));
        System.setProperty("location.city", "上海市");
        // Changing the property and tapping update relocates to the new city.
        d.tap("update_city");
        d.settle(500);
        assertEquals("当前位置：上海市", text("tv_city"));

        ((EditText) d.view("ed_search")).setText("无此城");
        d.settle(1000);
        // An unknown name shows the no_search panel and hides the result list.
        assertEquals(View.VISIBLE, d.view("no_search").getVisibility());
        assertEquals(View.GONE, d.view("rc_search").getVisibility());

        ((EditText) d.view("ed_search")).setText("长沙");
        d.settle(1000);
        assertEquals(View.VISIBLE, d.view("rc_search").getVisibility());
        assertEquals("[长沙]", cells("rc_search").toString());
        rows("rc_search").get(0).findViewById(id("rl_city")).performClick();
        d.follow();
        d.settle(1000);
        assertEquals("长沙市", text("tv_name"));
        assertEquals("[长沙市, 芙蓉区, 岳麓区]", cells("rc_city").toString());

        // Type 1 fills rc_city and type 2 fills rc_prov; for an unknown name each list must be
        // empty.
        for (int type = 1; type <= 2; type++) {
            AddCityNextUI.launch(d.current, "无此地", type);
            d.follow();
            d.settle(1000);
            assertTrue(cells(type == 1 ? "rc_city" : "rc_prov").isEmpty());
        }
    }

    private int id(String name) {
        // getIdentifier returns 0 when no id has this name.
        return d.app.getResources().getIdentifier(name, "id", d.app.getPackageName());
    }

    private String text(String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    /**
     * Only the RecyclerView's attached children are returned, so rows outside the laid-out area
     * are missing.
     */
    private List<View> rows(String list) {
        List<View> out = new ArrayList<>();
        RecyclerView rc = (RecyclerView) d.view(list);
        for (int i = 0; i < rc.getChildCount(); i++) {
            out.add(rc.getChildAt(i));
        }
        return out;
    }

    private List<String> cells(String list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            out.add(((TextView) row.findViewById(id("city_name"))).getText().toString());
        }
        return out;
    }

    private List<View> all(String id) {
        List<View> out = new ArrayList<>();
        collect(d.current.getWindow().getDecorView(), id(id), out);
        return out;
    }

    /**
     * Checks the view itself and then every descendant. List rows reuse the same ids, so several
     * matches are normal.
     */
    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }
}
