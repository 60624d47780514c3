/*
 * Drives the task tab of the home screen, a TaskWebFragment at page 3 of the home ViewPager,
 * through AppDriver under StandInRunner. openTaskPage taps rb_mine and returns that fragment; web
 * and bridge reach its WebView and the "jibu" JavaScript interface, so tests call bridge methods
 * directly instead of through page script. latest finds the newest still-showing dialog that holds
 * a given view, which lets a test walk a chain of dialogs one after another. balance and the other
 * svc reads query the same service blocking, so expected numbers follow the service's data rather
 * than fixed values.
 */
package com.jaltavo.perpetualcalendar.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.bean.ChangeCashInfoRet;
import com.jaltavo.perpetualcalendar.bean.NewGiftRet;
import com.jaltavo.perpetualcalendar.fragment.TaskWebFragment;
import com.jaltavo.perpetualcalendar.host.AppDriver;
import com.jaltavo.perpetualcalendar.host.StandInRunner;
import com.jaltavo.perpetualcalendar.ui.activity.HomeUI;
import com.jaltavo.perpetualcalendar.ui.activity.WheelSurfUI;
import com.jaltavo.perpetualcalendar.util.UserInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Scanner;


/** The task page of the home screen: its web page, the jibu bridge and the reward dialogs it opens. */
@RunWith(StandInRunner.class)
public class TaskPageJobTest {

    private final AppDriver d = new AppDriver();
    /**
     * Captured once per test; the tests read reference values through it while the app uses
     * App.xtmService.
     */
    private final com.jaltavo.perpetualcalendar.network.ApiService svc = App.xtmService;

    private TaskWebFragment openTaskPage() {
        d.home();
        d.tap("rb_mine");
        d.settle(1500);
        // Settling after the tab tap lets the page and any dialogs it opens on arrival appear
        // before the fragment is returned.
        return (TaskWebFragment) ((HomeUI.HomeFragmentAdapter) ((ViewPager) d.view("viewpager")).getAdapter()).getItem(3);
    }

    private static WebView web(TaskWebFragment page) {
        // The WebView is the first child of the wvWeb container, not that container itself.
        return (WebView) ((ViewGroup) page.getView().findViewById(R.id.wvWeb)).getChildAt(0);
    }

    private static TaskWebFragment.JsBridge bridge(TaskWebFragment page) {
        return (TaskWebFragment.JsBridge) shadowOf(web(page)).getJavascriptInterface("jibu");
    }

    /** The newest showing dialog that holds the view id. */
    private static Dialog latest(int id) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Walking backwards finds the newest dialog first; dismissed dialogs stay in the shown
        // list, hence the isShowing check.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing() && all.get(i).findViewById(id) != null) {
                return all.get(i);
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps until the dialog closes: the banner gate (AdBannerController) may hold one tap. */
    private void confirm(Dialog dialog, int button) {
        // At most two taps, because one tap may be held; the assert then fails the test if the
        // dialog is still open.
        for (int i = 0; i < 2 && dialog.isShowing(); i++) {
            dialog.findViewById(button).performClick();
            d.settle(1000);
        }
        assertFalse(dialog.isShowing());
    }

    private int balance() {
        // Balance comes back as a string and is parsed, so a non-integer value fails the test with
        // NumberFormatException.
        return Integer.parseInt(svc.fetchGoldInfo().toBlocking().first().Result.getInfo().getBalanceCoin());
    }

    @Test
    public void pageComesFromTheStandInAndItsBridgeOpensWhatItNames() throws Exception {
        TaskWebFragment page = openTaskPage();
        ShadowWebView web = shadowOf(web(page));
        String url = web.getLastLoadedUrl();
        // The page URL must carry the API base, the task route, appType=calendar and the user's
        // bearer token.
        assertTrue(url.startsWith(System.getProperty("api.base.url") + "/task/#/qx?appType=calendar&auth=Bearer " + UserInfoModel.getToken()));
        // Reads the same URL directly; the "\A" delimiter makes the whole response a single token.
        String html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The served HTML must call each bridge method through the jibu object.
        for (String call : new String[]{"showChangeCashDialog()", "showGetRedBagDialog()", "showRecommendDialog()", "jumpAppPage("}) {
            assertTrue(html.contains("jibu." + call));
        }

        bridge(page).showRecommendDialog();
        d.settle(1000);
        Dialog recommend = latest(R.id.tv_task_title);
        assertTrue(text(recommend, R.id.tv_task_title).matches("玩 .+ 天天领现金"));
        recommend.findViewById(R.id.tv_cancel).performClick();
        d.settle(1000);
        assertFalse(recommend.isShowing());
        // Cancelling the recommend dialog leads on to the timed reward dialog, whose countdown
        // text starts with "限时".
        assertTrue(text(latest(R.id.iv_get_reward), R.id.tv_count_down).startsWith("限时"));

        bridge(page).jumpAppPage("calendar://app/wheelSurf");
        d.settle(300);
        assertTrue(d.follow() instanceof WheelSurfUI);

        int reloads = web.getReloadInvocations();
        // mListener is private in SwipeRefreshLayout, so reflection fetches it to call onRefresh
        // as a pull gesture would; each refresh must reload the WebView exactly once.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.getView().findViewById(R.id.refresh_layout))).onRefresh();
        d.settle(1000);
        assertEquals(reloads + 1, web.getReloadInvocations());

        // The view is taken before removal because web(page) reads it through the fragment's view.
        WebView view = web(page);
        page.getFragmentManager().beginTransaction().remove(page).commitNow();
        assertTrue(shadowOf(view).wasDestroyCalled());
    }

    @Test
    public void firstVisitRunsTheNewcomerChainToTheTimedRewardAndLaterVisitsGiveTheVideoReward() {
        openTaskPage();
        NewGiftRet gift = svc.fetchNewGift().toBlocking().first().Result;
        // A first visit opens the newcomer chain: coin dialog, cash dialog, sign dialog, then the
        // timed reward; each step is found by a view only that dialog holds.
        Dialog newer2 = latest(R.id.bt_double);
        assertEquals(gift.getNewSign(), text(newer2, R.id.tv_coin));
        confirm(newer2, R.id.btnConfirm);
        Dialog newer3 = latest(R.id.tv_cash_num);
        assertEquals(gift.getSignCash(), text(newer3, R.id.tv_cash_num));
        confirm(newer3, R.id.btnConfirm);
        Dialog sign = latest(R.id.sign_progress);
        NewGiftRet.SignInfoBean day = gift.getSignInfo();
        // The sign dialog shows the day's cash when isCash is 1 and its coins otherwise.
        assertEquals(day.getIsCash() == 1 ? day.getCash() : day.getCoin(), text(sign, R.id.tv_coin));
        d.settle(4000);
        confirm(sign, R.id.btnCanelConfirm);
        Dialog reward = latest(R.id.iv_get_reward);
        // After four seconds the countdown text settles on "限时领取" and the close icon must be
        // showing.
        d.settle(4000);
        assertEquals("限时领取", text(reward, R.id.tv_count_down));
        assertEquals(View.VISIBLE, reward.findViewById(R.id.iv_close).getVisibility());
        reward.findViewById(R.id.iv_get_reward).performClick();
        d.settle(500);
        assertFalse(reward.isShowing());

        int before = balance();
        // Leaving the tab and coming back is a later visit, which opens the video reward dialog
        // instead of the chain.
        d.tap("rb_nianli");
        d.tap("rb_mine");
        d.settle(1500);
        Dialog video = latest(R.id.btnCanelConfirm);
        assertEquals(View.VISIBLE, video.findViewById(R.id.btnConfirm).getVisibility());
        // The coins shown must equal the balance gained since before the revisit.
        assertEquals(balance() - before, Integer.parseInt(text(video, R.id.tv_coin)));
    }

    @Test
    public void exchangeIsBarredBelowOneUnitAndTurnsWholeUnitsIntoCash() {
        TaskWebFragment page = openTaskPage();
        ChangeCashInfoRet info = svc.fetchChangeInfo().toBlocking().first().Result;
        bridge(page).showChangeCashDialog();
        d.settle(1000);
        Dialog cash = latest(R.id.tv_tips);
        assertEquals("金币只能兑换" + info.getExchange() + "的倍数", text(cash, R.id.tv_tips));
        assertEquals(info.getBalanceCoin(), text(cash, R.id.tv_coin));
        // Confirm is enabled only when the balance reaches one exchange unit.
        assertEquals(balance() >= info.getExchange(), cash.findViewById(R.id.btnConfirm).isEnabled());
        cash.dismiss();

        // Each addCoin call goes with a clock shift 1800 larger than the last (1800, 3600, ...)
        // until the balance reaches one unit; the property is cleared in finally so it does not
        // leak into other tests.
        long shift = 0;
        try {
            while (balance() < info.getExchange()) {
                shift += 1800;
                System.setProperty("standin.clock.shift", String.valueOf(shift));
                svc.addCoin(1, 0, 0, "").toBlocking().first();
            }
        } finally {
            System.clearProperty("standin.clock.shift");
        }
        int coins = balance();
        bridge(page).showChangeCashDialog();
        d.settle(1000);
        cash = latest(R.id.tv_tips);
        cash.findViewById(R.id.btnConfirm).performClick();
        d.settle(1000);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cash.isShowing());
        // Only whole units are exchanged, so the remainder stays: 2500 coins with a unit of 1000
        // leave 500.
        assertEquals(coins % info.getExchange(), balance());
    }

    @Test
    public void offlinePageOffersReload() {
        TaskWebFragment page = openTaskPage();
        ConnectivityManager cm = (ConnectivityManager) d.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        d.tap("rb_nianli");
        // Coming back to the tab offline shows the loading frame with the network message instead
        // of the page.
        d.tap("rb_mine");
        View frame = page.getView().findViewById(R.id.loading_frame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertTrue(d.texts().contains("咦？网络开小差了？\n快去检查一下网络设置吧"));
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network restored, the reload button must hide the frame again.
        frame.findViewById(R.id.loading_reload).performClick();
        d.settle(1000);
        assertEquals(View.GONE, frame.getVisibility());
    }
}
