/*
 * Covers the coin PK screens: the list of past periods opened from the tools tab, one period's
 * ranking, today's board opened by the /coinPk link, and empty or failed loads. Expected rows come
 * from App.xtmService, and each list's adapter count and visible texts are compared with them. For
 * the empty and failure cases, App.xtmService is replaced by a Retrofit client aimed at a
 * MockWebServer and restored in a finally block, so later steps and tests use the real service
 * again.
 */
package com.jaltavo.perpetualcalendar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.WebSchemeRedirect;
import com.jaltavo.perpetualcalendar.bean.PKListFragmentBean;
import com.jaltavo.perpetualcalendar.bean.ToPhaseOutBean;
import com.jaltavo.perpetualcalendar.bean.ToPhaseOutDetailBean;
import com.jaltavo.perpetualcalendar.host.AppDriver;
import com.jaltavo.perpetualcalendar.host.StandInRunner;
import com.jaltavo.perpetualcalendar.network.ApiService;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Past coin PK periods (tools tab), one period's ranking, and today's coin PK (/coinPk). */
@RunWith(StandInRunner.class)
public class PkJobTest {

    private final AppDriver d = new AppDriver();

    @Test
    public void pastPeriodsListMyPlaceAndOpenTheirRanking() {
        d.home();
        List<ToPhaseOutBean.ListBean> all = App.xtmService.fetchAllActivities().toBlocking().first().Result.getList();
        // The past periods screen is reached from the tools tab; its adapter has one row per
        // period, and no sign-up shows the "not signed up" rank text.
        assertTrue(pastPeriods() instanceof ToPhaseOutUI);
        RecyclerView list = (RecyclerView) d.view("rcyList");
        assertEquals(all.size(), list.getAdapter().getItemCount());
        assertTrue(d.texts().containsAll(Arrays.asList("往期PK排行榜", all.get(0).getName(), "我的排名：未报名")));
        // Clicking row 1 must open the detail screen with that period's date in the activitieDate
        // extra.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = d.awaitNext(1000);
        assertTrue(detail instanceof ToPhaseOutDetailUI);
        assertEquals(all.get(1).getDate(), detail.getIntent().getStringExtra("activitieDate"));
    }

    @Test
    public void periodRankingShowsTopThreeTheRestAndMyRow() {
        Activity home = d.home();
        String date = App.xtmService.fetchAllActivities().toBlocking().first().Result.getList().get(0).getDate();
        ToPhaseOutDetailBean board = App.xtmService.fetchActivitieDetail(date).toBlocking().first().Result;
        ToPhaseOutDetailUI.start(home, date);
        d.follow();
        d.settle(1000);
        RecyclerView list = (RecyclerView) d.view("rcyList");
        // The adapter has one row more than the ranking list.
        assertEquals(1 + board.getList().size(), list.getAdapter().getItemCount());
        // Expected view types for adapter positions 0 to 4: type 0 first, type 1 for the next
        // three, and type 2 at position 4.
        int[] types = {0, 1, 1, 1, 2};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], list.getAdapter().getItemViewType(i));
        }
        ToPhaseOutDetailBean.ListBean first = board.getList().get(0), fourth = board.getList().get(3);
        // Besides the first and fourth entries, the screen must show the board name, the user's
        // name and the two placeholder strings.
        assertTrue(d.texts().containsAll(Arrays.asList(board.getName(), board.getUser().getUserName(), "- -", "未上榜",
                first.getUserName(), first.getCoin(), fourth.getRank(), fourth.getUserName(), fourth.getRewardCoin())));
    }

    @Test
    public void coinPkLinkShowsTodaysBoardWithMyRowFirst() {
        Activity home = d.home();
        PKListFragmentBean board = App.xtmService.fetchLeaderboard().toBlocking().first().Result;
        // Drains queued starts so that follow returns the activity the link opens.
        while (shadowOf(d.app).getNextStartedActivity() != null) {
        }
        WebSchemeRedirect.Companion.openScheme(home, "calendar://app/coinPk", true, 0);
        assertTrue(d.follow() instanceof GoldPKUI);
        d.settle(1000);
        RecyclerView list = (RecyclerView) d.view("rv_list");
        assertEquals(1 + board.getList().size(), list.getAdapter().getItemCount());
        String rank = board.getUser().getRank();
        PKListFragmentBean.ListBean fourth = board.getList().get(3);
        // A rank of "0" is shown as "- -"; any other rank is shown as it stands.
        assertTrue(d.texts().containsAll(Arrays.asList(board.getName(), rank.equals("0") ? "- -" : rank,
                board.getList().get(0).getUserName(), fourth.getRank(), fourth.getCoin())));
        assertEquals(View.GONE, d.view("no_data").getVisibility());
    }

    @Test
    public void emptyListsShowNoDataAndAFailedLoadReloads() throws Exception {
        d.home();
        ApiService service = App.xtmService;
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request gets the same reply: status 200 with an empty user name and an
                // empty list.
                return new MockResponse().setBody("{\"Status\":200,\"Result\":{\"user\":{\"userName\":\"\"},\"list\":[]}}");
            }
        });
        // Rebuilt with the same Rx call adapter and Gson converter as the app's client, so the
        // screens can parse the mock replies.
        App.xtmService = new Retrofit.Builder().baseUrl(server.url("/")).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        try {
            pastPeriods();
            assertTrue(d.texts().contains("暂无数据"));
            d.start(new Intent(d.app, GoldPKUI.class));
            d.settle(1000);
            // An empty board gives zero rows and a visible no_data view.
            assertEquals(0, ((RecyclerView) d.view("rv_list")).getAdapter().getItemCount());
            assertEquals(View.VISIBLE, d.view("no_data").getVisibility());
            // With the server shut down, the next load of past periods fails and shows the
            // network-error text.
            server.shutdown();

            d.start(new Intent(d.app, ToPhaseOutUI.class));
            d.settle(1000);
            assertTrue(d.texts().contains("咦？网络开小差了？\n快去检查一下网络设置吧"));
        } finally {
            // Restores the real service even if an assertion above fails.
            App.xtmService = service;
        }
        // The reload tap comes after the restore, so the reloaded row count is compared with the
        // real service's list.
        d.tap("loading_reload");
        d.settle(1000);
        int rows = service.fetchAllActivities().toBlocking().first().Result.getList().size();
        assertEquals(rows, ((RecyclerView) d.view("rcyList")).getAdapter().getItemCount());
    }

    private Activity pastPeriods() {
        // Opens the tools tab and then its past-periods entry, returning the activity that opens
        // within 1000 ms.
        d.tap("rb_tool");
        d.tap("tv_tool_phase_out");
        Activity a = d.awaitNext(1000);
        d.settle(1000);
        return a;
    }
}
