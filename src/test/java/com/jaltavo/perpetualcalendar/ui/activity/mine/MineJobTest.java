/*
 * Walks the tools tab's screens against the backend the runner provides: each test starts at the
 * home screen, opens a screen through tools and checks views, toasts, dialogs and started intents
 * against the services queried directly. Helpers switch the signed-in user by setting the access
 * token, as friendsJoin does to give this user invite records and coins, and they restore it
 * afterwards. Rows guarded by ClickGuard are tapped through open, which returns the started intent
 * rather than an activity. d.start then launches that intent when the screen itself is needed.
 */
package com.jaltavo.perpetualcalendar.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.calculate.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent;
import com.jaltavo.perpetualcalendar.bean.mine.GoldDetailsBean;
import com.jaltavo.perpetualcalendar.bean.mine.ProblemBean;
import com.jaltavo.perpetualcalendar.host.AppDriver;
import com.jaltavo.perpetualcalendar.host.StandInRunner;
import com.jaltavo.perpetualcalendar.network.ApiService;
import com.jaltavo.perpetualcalendar.ui.activity.LoginDialog;
import com.jaltavo.perpetualcalendar.ui.activity.calendar.WebViewHtmlUI;
import com.jaltavo.perpetualcalendar.util.ClickGuard;
import com.jaltavo.perpetualcalendar.util.Md5Util;
import com.jaltavo.perpetualcalendar.util.UserInfoModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The tools tab's screens: settings, update, about, feedback, help, coin history, withdraw; the login dialog. */
@RunWith(StandInRunner.class)
public class MineJobTest {

    private final AppDriver d = new AppDriver();

    @Test
    public void settingsRowsOpenWhatTheyNameAndAboutShowsVersionAndAgreements() throws Exception {
        d.home();
        // tools returns the opened activity, while open only records the intent, so the feedback
        // and help rows are checked by class name without being launched.
        assertTrue(tools("tv_tool_set") instanceof SetUI);
        assertEquals(FeedBackUI.class.getName(), open("rl_feedback").getComponent().getClassName());
        assertEquals(HelpCenterUI.class.getName(), open("rl_help").getComponent().getClassName());
        Intent system = open("rl_set");
        // The set row opens the system app-details page, with a URI whose scheme-specific part is
        // this package's name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        assertEquals(d.app.getPackageName(), system.getData().getSchemeSpecificPart());
        // About has to be launched to read its texts, and it must show the installed versionName.
        assertTrue(d.start(open("rl_about")) instanceof AboutMineUI);
        assertTrue(d.texts().contains(d.app.getPackageManager().getPackageInfo(d.app.getPackageName(), 0).versionName));
        Intent agreement = open("rl_agreement");
        assertEquals(WebViewHtmlUI.class.getName(), agreement.getComponent().getClassName());
        // The agreement rows pass a key as the url extra, not an address.
        assertEquals("userProtocol", agreement.getStringExtra("url"));
        assertEquals("userPrivate", open("rl_policy").getStringExtra("url"));
    }

    @Test
    public void updateCheckOffersANewerVersionDownloadsItAndSaysWhenCurrent() throws Exception {
        d.home();
        tools("tv_tool_set");
        // The version expected in the offer's title is the one checkUpdate reports.
        String newest = App.xtmService.checkUpdate().toBlocking().first().Result.getVerCode();
        open("rl_update");
        d.settle(1000);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 " + newest, ((TextView) offer.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("立即更新", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Cleared so the install intent awaited next comes from this download.
        shadowOf(d.app).clearNextStartedActivities();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertInstallOfDownload(d, App.xtmService.checkUpdate().toBlocking().first().Result.getDownUrl());
        // Setting the installed versionName to the newest one makes the second check find nothing
        // newer, so it shows the up-to-date toast instead of a dialog.
        shadowOf(d.app.getPackageManager()).getInternalMutablePackageInfo(d.app.getPackageName()).versionName = newest;
        open("rl_update");
        d.settle(1000);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** The update at url is downloaded into other_apk ("开始下载..." shown) and handed to the installer. */
    public static void assertInstallOfDownload(AppDriver d, String url) throws Exception {
        assertTrue(url.startsWith(System.getProperty("api.base.url") + "/"));
        // The wait for the install intent is given 20000 ms, since the file must be downloaded
        // first.
        Intent install = d.nextIntent(20000);
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI uses the app's FileProvider authority, which is the package name plus
        // .fileprovider.
        assertEquals(d.app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        // The saved file is named by the MD5 of its URL under other_apk in the external files
        // folder, so one URL always maps to one file. The URI's last segment must be that name.
        File apk = new File(d.app.getExternalFilesDir(null), "other_apk/" + Md5Util.md5(url) + ".apk");
        assertEquals(apk.getName(), install.getData().getLastPathSegment());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void feedbackNeedsPhoneAndContentThenSendsThemAndCloses() {
        d.home();
        tools("tv_tool_set");
        Activity form = d.start(open("rl_feedback"));
        // The phone is checked before the content: with content but no phone the phone message
        // shows, and with a phone but no content the content message shows. In both cases the form
        // stays open.
        EditText content = (EditText) d.view("et_content"), phone = (EditText) d.view("et_phone");
        content.setText("节气提醒很好用");
        d.tap("btn_submit");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        content.setText("");
        phone.setText("12345");
        d.tap("btn_submit");
        d.settle(1000);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // With both filled, any non-empty phone such as 12345 is accepted, the thanks toast shows
        // and the form finishes.
        content.setText("节气提醒很好用");
        d.tap("btn_submit");
        d.settle(1000);
        assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void helpListsTheProblems() {
        d.home();
        tools("tv_tool_set");
        d.start(open("rl_help"));
        d.settle(1000);
        for (ProblemBean.ListBean p : App.xtmService.fetchProblem().toBlocking().first().Result.getList()) {
            // The title doubles as the failure message, naming the missing problem.
            assertTrue(p.getTitle(), d.texts().contains(p.getTitle()));
        }
    }

    @Test
    public void coinHistoryShowsPagesOfTwentyAndLoadsMore() {
        d.home();
        // Twenty-one records fill one page of 20 with one left over, so scrolling must fetch the
        // rest. all is read with a page size of 100 to get the full count.
        friendsJoin(21);
        List<GoldDetailsBean.ListBean> all = App.xtmService.fetchGoldDetails(1, 100).toBlocking().first().Result.getList();
        tools("tv_tool_gold");
        d.settle(1000);
        RecyclerView list = (RecyclerView) d.view("rcyList");
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(d.texts().contains(all.get(0).getCount()));
        // Scrolling far past the end triggers the next page, after which the adapter must hold
        // every record.
        list.scrollBy(0, 100000);
        d.settle(1000);
        assertEquals(all.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void coinHistoryShowsTheErrorStateThenReloadsToTheEmptyStateThatSendsToEarningCoins() {
        Activity home = d.home();
        ApiService service = App.xtmService;
        // A service aimed at port 1 on the loopback address, where connecting fails, makes the
        // history screen show its network error state. The real service is put back right after.
        App.xtmService = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);
        Activity history = tools("tv_tool_gold");
        d.settle(1000);
        assertTrue(d.texts().contains("咦？网络开小差了？\n快去检查一下网络设置吧"));
        App.xtmService = service;
        // a user without records
        UserInfoModel.setAccessToken(App.xtmLoginService.getToken("new-" + UserInfoModel.getToken(), "calendar").toBlocking().first().Result.getAccess_token());
        d.tap("loading_reload");
        d.settle(1000);
        assertTrue(d.texts().contains("暂无数据"));
        // The empty state's get-coin button closes the history and selects page index 3 of home's
        // pager.
        d.tap("tv_get_coin");
        assertTrue(history.isFinishing());
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void withdrawDeductsTheChosenAmountAndCloses() {
        Activity home = d.home();
        friendsJoin(1);
        // One joining friend and an exchangeCash call give this user cash to withdraw. The dialog
        // count taken next separates the dialogs shown from here on, and an ad dialog on the home
        // activity is expected among them.
        App.xtmService.exchangeCash().toBlocking().first();
        d.settle(2000);
        int dialogs = ShadowDialog.getShownDialogs().size();
        Activity cash = tools("tv_tool_cash");
        d.settle(1000);
        // The cash before the withdrawal comes from the gold info record and must match tv_price.
        String before = App.xtmService.fetchGoldInfoRecord().toBlocking().first().Result.getInfo().getWithdrawCash();
        assertEquals(UserInfoModel.getNickName(), ((TextView) d.view("tv_user_name")).getText().toString());
        assertTrue(((SimpleDraweeView) d.view("iv_user_head")).hasController());
        assertEquals(before, ((TextView) d.view("tv_price")).getText().toString());
        RecyclerView choices = (RecyclerView) d.view("rc_gold");
        assertEquals(3, choices.getAdapter().getItemCount());
        boolean adOnHome = false; // type 0: the "MyPopup" ad
        for (Dialog g : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            // A shown dialog counts only when it has imgView and its context wraps the home
            // activity itself.
            adOnHome |= g.findViewById(R.id.imgView) != null && ((ContextWrapper) g.getContext()).getBaseContext() == home;
        }
        assertTrue(adOnHome);

        String choice = choose(choices, 0);
        d.tap("btn_cash_out");
        d.settle(1000);
        String after = App.xtmService.fetchGoldInfoRecord().toBlocking().first().Result.getInfo().getWithdrawCash();
        // compareTo ignores scale, so a before of 5.30 minus a choice of 0.3 matches an after of 5
        // even though the strings differ.
        assertEquals(0, new BigDecimal(before).subtract(new BigDecimal(choice)).compareTo(new BigDecimal(after)));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(choice));
        assertTrue(cash.isFinishing());
    }

    @Test
    public void withdrawWithoutChoiceOrCashIsRefusedWithTheStandInsMessage() {
        d.home();
        Activity cash = tools("tv_tool_cash");
        d.settle(1000);
        d.tap("btn_cash_out");
        // Withdrawing with no amount selected is refused on the device with a fixed toast.
        assertEquals("请选择需要兑换的金额", ShadowToast.getTextOfLatestToast());
        String choice = choose((RecyclerView) d.view("rc_gold"), 0);
        d.tap("btn_cash_out");
        d.settle(1000);
        // With an amount chosen but no cash for this user, the toast must be the ErrorMsg the
        // service returns for the same request, and the screen stays open.
        assertEquals(App.xtmService.withdrawCash(choice).toBlocking().first().ErrorMsg, ShadowToast.getTextOfLatestToast());
        assertFalse(cash.isFinishing());

        // top_right opens a notice dialog that tv_btn dismisses.
        d.tap("top_right");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.tv_btn).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void guestGetsTheLoginDialogAndSignsInWithWeixin() {
        d.home();
        // Saving null user info with false signs the user out, so the cash row shows the login
        // dialog and tools returns null.
        UserInfoModel.saveUserInfo(null, false);
        assertNull(tools("tv_tool_cash"));
        LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        // The two agreement links start a screen with type 1 and type 2.
        dialog.findViewById(R.id.tvUserProduce).performClick();
        assertEquals(1, shadowOf(d.app).getNextStartedActivity().getIntExtra("type", 0));
        dialog.findViewById(R.id.tvUserPrivate).performClick();
        assertEquals(2, shadowOf(d.app).getNextStartedActivity().getIntExtra("type", 0));
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());

        tools("tv_tool_cash");
        dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        // The guest token is kept to show that signing in replaces it.
        String guestToken = UserInfoModel.getToken();
        LoginHeard heard = new LoginHeard();
        // The listener is registered only around the confirm tap and the settle, where the sign-in
        // is expected to post LOGIN.
        EventBus.getDefault().register(heard);
        dialog.findViewById(R.id.btnConfirm).performClick();
        d.settle(2000);
        EventBus.getDefault().unregister(heard);
        assertTrue(UserInfoModel.isLogin());
        assertNotEquals(guestToken, UserInfoModel.getToken());
        assertEquals(App.xtmLoginService.getUserInfo().toBlocking().first().Result.getNickName(), UserInfoModel.getNickName());
        assertTrue(heard.login);
        assertFalse(dialog.isShowing());
    }

    public static class LoginHeard {
        boolean login;

        @Subscribe
        public void onEvent(CmdEvent event) {
            // OR-assigned so that later commands do not clear a LOGIN already seen.
            login |= event == CmdEvent.LOGIN;
        }
    }

    /** On the home screen's tools tab, taps a row; returns the screen it opened (null: none). */
    private Activity tools(String row) {
        // The tools tab is selected first so the row exists to tap, and the wait for a new screen
        // is given 1000 ms.
        d.tap("rb_tool");
        d.tap(row);
        return d.awaitNext(1000);
    }

    /** Taps a row that ClickGuard watches (after the pause it asks for); returns what it started. */
    private Intent open(String row) {
        d.settle(900);
        d.tap(row);
        return shadowOf(d.app).getNextStartedActivity();
    }

    private String choose(RecyclerView choices, int i) {
        TextView item = (TextView) choices.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_cash);
        item.performClick();
        // The 元 suffix is stripped so the amount can be passed to withdrawCash and BigDecimal.
        return item.getText().toString().replace("元", "");
    }

    /** Friends join with this user's invite code: each brings coins and one record. */
    private static void friendsJoin(int n) {
        // Each friend is a new user, signed in with an id built from this token and the loop
        // index. The caller's token is restored at the end so later calls act as this user again.
        String mine = UserInfoModel.getToken();
        String code = App.xtmService.fetchMyInvites().toBlocking().first().Result.getCode();
        for (int i = 0; i < n; i++) {
            UserInfoModel.setAccessToken(App.xtmLoginService.getToken(mine + "-friend" + i, "calendar").toBlocking().first().Result.getAccess_token());
            App.xtmService.submitInviteCode(code).toBlocking().first();
        }
        UserInfoModel.setAccessToken(mine);
    }
}
