package com.jaltavo.perpetualcalendar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.WebSchemeRedirect;
import com.jaltavo.perpetualcalendar.bean.ExclusiveBean;
import com.jaltavo.perpetualcalendar.bean.IdiomInfoBean;
import com.jaltavo.perpetualcalendar.bean.WheelInfoRet;
import com.jaltavo.perpetualcalendar.bean.mine.InviteUserBean;
import com.jaltavo.perpetualcalendar.host.AppDriver;
import com.jaltavo.perpetualcalendar.host.StandInRunner;
import com.jaltavo.perpetualcalendar.network.ApiService;
import com.jaltavo.perpetualcalendar.ui.activity.mine.WebTextUI;
import com.jaltavo.perpetualcalendar.util.UserInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Lucky wheel, idiom guessing, inviting friends, newcomer tasks and the login dialog's text pages. */
@RunWith(StandInRunner.class)
public class GamesJobTest {

    private final AppDriver d = new AppDriver();
    /**
     * Taken from App.xtmService when the test is built, so expected values come from the same
     * backend the screens call.
     */
    private final ApiService svc = App.xtmService;

    private Activity open(String route) {
        return open(d.home(), route);
    }

    /**
     * Drains queued activity starts first so that the activity following the link is the one the
     * route opened, then settles for 1000 ms before returning it.
     */
    private Activity open(Activity home, String route) {
        while (shadowOf(d.app).getNextStartedActivity() != null) {
        }
        WebSchemeRedirect.Companion.openScheme(home, "calendar://app" + route, true, 0);
        Activity a = d.follow();
        d.settle(1000);
        return a;
    }

    private int coins() {
        // Parses the balance string as an int, so a non-numeric balance fails the test with
        // NumberFormatException.
        return Integer.parseInt(svc.fetchGoldInfo().toBlocking().first().Result.getInfo().getBalanceCoin());
    }

    /** The dialog holding the view id among those shown after the first `from`, or null. */
    private Dialog shownSince(int from, int id) {
        // Only dialogs at index from or later are checked; with from = 2 and five shown, indices
        // 2, 3 and 4 are searched, and dismissed ones are skipped.
        java.util.List<Dialog> all = ShadowDialog.getShownDialogs();
        for (Dialog g : all.subList(from, all.size())) {
            if (g.isShowing() && g.findViewById(id) != null) {
                return g;
            }
        }
        return null;
    }

    /**
     * Casts to TextView, so the id must name a TextView inside that dialog.
     */
    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void wheelSpinShowsThePrizeTheLedgerGot() {
        assertTrue(open("/wheelSurf") instanceof WheelSurfUI);
        WheelInfoRet info = svc.fetchWheelInfo().toBlocking().first().Result;
        // The remaining-count text and the first and last prize names must all appear on screen,
        // matching the service's wheel info.
        assertTrue(d.texts().containsAll(Arrays.asList("今日剩余次数：" + info.getRestCount(),
                info.getList().get(0).getName(), info.getList().get(info.getList().size() - 1).getName())));
        // The dialog count is recorded before the spin so shownSince looks only at dialogs the
        // spin produced.
        int before = coins(), shown = ShadowDialog.getShownDialogs().size();
        d.tap("txtStart");
        d.settle(500);
        // The prize dialog is the one holding dialog_bt, and its tv_coin text is the amount that
        // is credited.
        String coin = text(shownSince(shown, R.id.dialog_bt), R.id.tv_coin);
        assertEquals(before + Integer.parseInt(coin), coins());
        // One spin lowers the remaining-count text by exactly one.
        assertTrue(d.texts().contains("今日剩余次数：" + (info.getRestCount() - 1)));
    }

    @Test
    public void idiomAnswersAreJudgedAndNextAndRestartLoad() {
        assertTrue(open("/guess") instanceof GuessIdiomActivity);
        IdiomInfoBean q = svc.fetchIdiomIndex().toBlocking().first().Result;
        assertTrue(d.texts().containsAll(Arrays.asList("第" + q.getLevel() + "关", q.getQuestion(), q.getOptions().get(3))));
        int before = coins(), shown = ShadowDialog.getShownDialogs().size();
        // Tries the four options in order and stops at the first one that brings up a result
        // dialog; every option tried before that must produce the wrong-answer toast.
        for (String option : new String[]{"txtAnswerO", "txtAnswerTwo", "txtAnswerTh", "txtAnswerF"}) {
            d.tap(option);
            d.settle(500);
            if (shownSince(shown, R.id.txtContent) != null) {
                break;
            }
            assertEquals("答错了，再想想", ShadowToast.getTextOfLatestToast());
        }
        Dialog box = shownSince(shown, R.id.txtContent);
        assertTrue(text(box, R.id.txtContent).contains("："));
        // The coin figure in the result dialog must equal the balance gain, and the level header
        // must advance by one.
        assertEquals(before + Integer.parseInt(text(box, R.id.tv_coin)), coins());
        assertTrue(d.texts().contains("第" + (q.getLevel() + 1) + "关"));
        box.dismiss();
        // The current word is recorded before skipping so that the reloaded question can be shown
        // to differ.
        String word = ((TextView) d.view("mWordTv")).getText().toString();
        d.tap("txtSkip");
        d.settle(1000);
        // The service's current question after the skip is the one the screen must now show.
        IdiomInfoBean other = svc.fetchIdiomIndex().toBlocking().first().Result;
        assertNotEquals(word, other.getQuestion());
        assertTrue(d.texts().containsAll(Arrays.asList(other.getQuestion(), other.getOptions().get(0))));
    }

    @Test
    public void invitesListFriendsAndAFriendsCodeIsSent() {
        Activity home = d.home();
        // Keeps this user's token and invite code before switching identities.
        String me = UserInfoModel.getToken(), myCode = svc.fetchMyInvites().toBlocking().first().Result.getCode();
        // Logs in a new user whose name is made unique by nanoTime, so each run gets a fresh
        // invitee.
        UserInfoModel.setAccessToken(App.xtmLoginService.getToken("friend-" + System.nanoTime(), "calendar")
                .toBlocking().first().Result.getAccess_token());
        String friendCode = svc.fetchMyInvites().toBlocking().first().Result.getCode();
        // Under the friend's token, submitting this user's code gives this user an invitee; the
        // original token is then restored.
        svc.submitInviteCode(myCode).toBlocking().first();
        UserInfoModel.setAccessToken(me);
        assertTrue(open(home, "/recommend") instanceof InvitefriendsUI);
        InviteUserBean mine = svc.fetchMyInvites().toBlocking().first().Result;
        // The list's row count must equal the invite count the service reports.
        assertEquals(mine.getCount(), ((RecyclerView) d.view("rc_user")).getAdapter().getItemCount());
        assertTrue(d.texts().containsAll(Arrays.asList(myCode, "已邀请 " + mine.getCount() + " 人",
                mine.getList().get(0).getNickname(), mine.getList().get(0).getCreateTime())));
        // The bubble lines joined with newlines must equal the prompt text exactly.
        assertEquals(String.join("\n", svc.fetchInviteBubble().toBlocking().first().Result.getList()),
                ((TextView) d.view("tv_prompt")).getText().toString());
        int before = coins();
        ((EditText) d.view("et_code")).setText(friendCode);
        d.tap("tv_comit");
        d.settle(500);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("填写成功"));
        assertTrue(coins() > before);
    }

    @Test
    public void emptyInviteCodeIsNotSent() {
        open("/recommend");
        // Clears earlier toasts so that the count below covers only the submit tap.
        ShadowToast.reset();
        d.tap("tv_comit");
        d.settle(1000);
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        // Exactly one toast, so an empty code produces only the prompt and nothing else.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void newcomerTasksListAndOpenTheirLinks() {
        assertTrue(open("/goexclusive") instanceof ExclusiveNewcomersActivity);
        ExclusiveBean tasks = svc.fetchUserTaskList().toBlocking().first().Result;
        RecyclerView list = (RecyclerView) d.view("rv_list");
        assertEquals(tasks.getList().size(), list.getAdapter().getItemCount());
        assertTrue(d.texts().containsAll(Arrays.asList(tasks.getList().get(0).getTitle(), tasks.getList().get(0).getDesc(), "去完成")));
        int wheel = 0;
        // Finds the first task whose jump URL ends in /wheelSurf; if no task does, get throws
        // before the click.
        while (!tasks.getList().get(wheel).getJumpUrl().endsWith("/wheelSurf")) {
            wheel++;
        }
        // Clicks that row's action button rather than the row itself, which must open the wheel
        // screen.
        list.findViewHolderForAdapterPosition(wheel).itemView.findViewById(R.id.tv_btn).performClick();
        assertTrue(d.follow() instanceof WheelSurfUI);
    }

    @Test
    public void loginDialogLinksShowTheAgreementAndPrivacyTexts() {
        d.home();
        String[] links = {"tvUserProduce", "tvUserPrivate"};
        // Expected contents of the agreement page and the privacy page, in the same order as
        // links.
        String[] texts = {svc.fetchCurrencyProtocol().toBlocking().first().Result.getContent(),
                svc.fetchCurrencySecret().toBlocking().first().Result.getContent()};
        for (int i = 0; i < 2; i++) {
            // The dialog is shown again on each pass, because following the first link leaves it.
            LoginDialog.showLoginDialog();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The link view is resolved by its resource name, so a renamed id makes getIdentifier
            // return 0 and findViewById return null.
            dialog.findViewById(d.app.getResources().getIdentifier(links[i], "id", d.app.getPackageName())).performClick();
            Activity page = d.follow();
            assertTrue(page instanceof WebTextUI);
            d.settle(1000);
            assertTrue(d.texts().containsAll(Arrays.asList(i == 0 ? "用户协议" : "隐私协议", texts[i])));
        }
    }
}
