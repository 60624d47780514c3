/*
 * Checks the XW games screen reached from the tools tab: the game list tab, the participated tab,
 * the revenue tab and its tip dialog, and the beginner guide. It also checks that tabs survive
 * recreation of the screen, that the breakdown screen pages its list, and that a guest gets the
 * login dialog. Each test has its own AppDriver. Expected texts come from App.xtmService calls,
 * and categories fetches the game categories with the device id and SDK level held in the fields.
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
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.WebSchemeRedirect;
import com.jaltavo.perpetualcalendar.bean.XwRevenueBean;
import com.jaltavo.perpetualcalendar.bean.xWGameListBean;
import com.jaltavo.perpetualcalendar.bean.xwDataBean;
import com.jaltavo.perpetualcalendar.host.AppDriver;
import com.jaltavo.perpetualcalendar.host.StandInRunner;
import com.jaltavo.perpetualcalendar.util.DeviceUtils;
import com.jaltavo.perpetualcalendar.util.UserInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The XW games (tools tab): the three tabs, the revenue breakdown, the guide, the guest path. */
@RunWith(StandInRunner.class)
public class XwGameJobTest {

    private final AppDriver d = new AppDriver();
    /**
     * imei and sdk are only used as the two arguments of fetchGamePageList.
     */
    private final String imei = DeviceUtils.instance.getDeviceId(App.instance);
    private final String sdk = String.valueOf(Build.VERSION.SDK_INT);

    @Test
    public void eachTabShowsItsPageHeaderAndData() {
        d.home();
        d.tap("rb_tool");
        d.tap("tv_tool_games");
        Activity games = d.awaitNext(1000);
        assertTrue(games instanceof XwGameActivity);
        d.settle(1000);
        xWGameListBean.InfoBean first = categories().get(0);
        // The list tab is the default one: header, guide label, the first category's name and its
        // first game must all show.
        assertTrue(d.texts().containsAll(Arrays.asList("玩游戏赚现金", "新手指南", first.getName(), first.getList().get(0).getAdname())));
        d.tap("top_right");
        assertTrue(d.awaitNext(1000) instanceof BeginnerGuideActivity);
        d.settle(1000);
        String guide = App.xtmService.fetchBeginnerGuide().toBlocking().first().Result.getContent();
        // The guide is HTML, so it is turned into plain text and trimmed before being compared
        // with the rendered text.
        assertTrue(d.texts().contains(Html.fromHtml(guide).toString().trim()));

        // The guide screen became current; current is pointed back at the games screen instead of
        // simulating back navigation.
        d.current = games;
        d.tap("txtCy");
        d.settle(1000);
        // a new user has played no game on the game platform's stand-in
        assertTrue(d.texts().containsAll(Arrays.asList("我参与的游戏", "新手指南", "正在玩 0 款游戏，已赚 0.00 元")));
        // The participated tab must show none of the category or game names from the list tab.
        for (xWGameListBean.InfoBean category : categories()) {
            assertFalse(d.texts().contains(category.getName()));
            for (xwDataBean game : category.getList()) {
                assertFalse(d.texts().contains(game.getAdname()));
            }
        }

        d.tap("txtSy");
        d.settle(1000);
        XwRevenueBean income = App.xtmService.fetchXwRevenuePage(1).toBlocking().first().Result;
        // Today's and total earnings must appear exactly as the revenue page returns them.
        assertTrue(d.texts().containsAll(Arrays.asList("我的游戏收益", "提现说明", income.getTodayMoney(), income.getAllMoney())));
        d.tap("top_right");
        // On the revenue tab the top-right button opens the withdrawal tip dialog rather than the
        // guide.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("提现说明", ((TextView) tip.findViewById(R.id.dialog_title)).getText().toString());
    }

    @Test
    public void theOpenTabAndATabNeverOpenedShowAfterTheScreenIsRecreated() {
        d.home();
        // Built directly with Robolectric so it can be recreated. The participated tab is open at
        // recreation, and the revenue tab has never been opened.
        ActivityController<XwGameActivity> screen = Robolectric.buildActivity(XwGameActivity.class).setup();
        d.current = screen.get();
        d.tap("txtCy");
        d.current = screen.recreate().get();
        d.settle(1000);
        assertTrue(d.texts().contains("我参与的游戏"));
        d.tap("txtSy");
        d.settle(1000);
        assertTrue(d.texts().contains("我的游戏收益"));
        // The total view of the never-opened tab must be laid out and visible after recreation.
        assertTrue(d.view("txtAllsum").isShown());
    }

    @Test
    public void aCategoryAndAGameLinkOpenTheirRevenueBreakdown() {
        d.home();
        Activity games = d.start(new Intent(d.app, XwGameActivity.class));
        d.settle(1000);
        List<xWGameListBean.InfoBean> all = categories();
        RecyclerView list = (RecyclerView) d.view("rcyList");
        // Clicking the first row's title must start the breakdown with that category's title,
        // adtype and type as extras.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ryTitle).performClick();
        Intent opened = shadowOf(d.app).getNextStartedActivity();
        assertEquals(XwRevenueBreakdownActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Arrays.asList(all.get(0).getName(), all.get(0).getAdtype(), all.get(0).getType()),
                Arrays.asList(opened.getStringExtra("title"), opened.getStringExtra("adtype"), opened.getStringExtra("type")));

        // A gameDetail link with the id of the second category's first game opens the breakdown
        // titled with that second category.
        WebSchemeRedirect.Companion.openScheme(games, "calendar://app/gameDetail?id=" + all.get(1).getList().get(0).getAdid(), false, 0);
        assertEquals(all.get(1).getName(), shadowOf(d.app).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void theBreakdownLoadsPagesOfTwentyUntilTheLastPage() {
        d.home();
        xWGameListBean.InfoBean many = null;
        // The test needs at least one category with more than 20 games; the last one found is
        // used.
        for (xWGameListBean.InfoBean c : categories()) {
            if (c.getList().size() > 20) {
                many = c;
            }
        }
        d.start(new Intent(d.app, XwRevenueBreakdownActivity.class).putExtra("title", many.getName())
                .putExtra("adtype", many.getAdtype()).putExtra("type", many.getType()));
        d.settle(1000);
        RecyclerView list = (RecyclerView) d.view("rcyList");
        // The first page holds 20 items.
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(d.texts().containsAll(Arrays.asList(many.getName(), many.getList().get(0).getAdname(), many.getList().get(0).getShowmoney())));
        // Each scroll to the end loads the next page of 20. Three scrolls reach up to 80 items: 45
        // games load as 40 and then 45, and the third scroll finds nothing more.
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, 100000);
            d.settle(1000);
        }
        assertEquals(many.getList().size(), list.getAdapter().getItemCount());
    }

    @Test
    public void aGuestGetsTheLoginDialog() {
        d.home();
        // Clears the user info, which makes the driver a guest.
        UserInfoModel.saveUserInfo(null, false);
        // Drains the queue of started activities, so the null check below sees only what the tap
        // starts.
        while (shadowOf(d.app).getNextStartedActivity() != null) {
        }
        d.tap("rb_tool");
        d.tap("tv_tool_games");
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        // The guest gets the dialog and no games screen is started.
        assertNull(shadowOf(d.app).getNextStartedActivity());
    }

    private List<xWGameListBean.InfoBean> categories() {
        return App.xtmService.fetchGamePageList(imei, sdk).toBlocking().first().Result.getInfo();
    }
}
