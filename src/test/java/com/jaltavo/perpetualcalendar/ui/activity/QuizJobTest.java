package com.jaltavo.perpetualcalendar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.bean.event.CmdEvent;
import com.jaltavo.perpetualcalendar.bean.power.QuestionResponse;
import com.jaltavo.perpetualcalendar.host.AppDriver;
import com.jaltavo.perpetualcalendar.host.StandInRunner;
import com.jaltavo.perpetualcalendar.ui.activity.mine.CashOutUI;
import com.jaltavo.perpetualcalendar.util.UserInfoModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** The pinyin quiz: question, answer, reward, energy, next level. Each test is a new device (user). */
@RunWith(StandInRunner.class)
public class QuizJobTest {

    private final AppDriver d = new AppDriver();

    @Before
    public void newDevice() {
        // A new random ANDROID_ID per test, so progress from one test does not carry over into the
        // next.
        Settings.Secure.putString(d.app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
    }

    @Test
    public void toolsTabOpensTheQuestionWithBothOptionsHowToPlayAndBack() {
        d.home();
        openQuiz();
        QuestionResponse.QuestionBean q = question();
        assertEquals(q.getContent(), text("mWordTv"));
        assertEquals(q.getLevel(), text("mGuanTv"));
        // Compared as sets, because the two options can appear in either order.
        assertEquals(new HashSet<>(Arrays.asList(q.getAnswer().getSelect_r(), q.getAnswer().getSelect_a())),
                new HashSet<>(options()));
        android.view.ViewGroup list = (android.view.ViewGroup) d.view("mAnswerRecyclerView");
        // Both option rows must fit wholly inside the list's height.
        assertTrue(list.getChildAt(1).getBottom() <= list.getHeight()); // both whole on the default screen

        d.tap("mHowToPlay");
        Dialog howTo = ShadowDialog.getLatestDialog();
        assertTrue(howTo.isShowing());
        assertEquals("玩法说明", ((TextView) howTo.findViewById(id("dialog_title"))).getText().toString());
        howTo.dismiss();

        Events events = new Events();
        // Registered only around the back tap, so only events caused by that tap are collected.
        EventBus.getDefault().register(events);
        d.tap("mImgBack");
        EventBus.getDefault().unregister(events);
        assertTrue(events.got.contains(CmdEvent.REFRESH_POWER));
        assertTrue(d.current.isFinishing());
    }

    @Test
    public void rightAnswerFromTheDeepLinkReportsAndShowsTheSuccessScreen() {
        // Starts from WelcomeUI with the protocol flag cleared, following up to five activity
        // changes of 8000 ms each until the quiz appears.
        UserInfoModel.setProtocolShown(false);
        d.start(new Intent(Intent.ACTION_VIEW, Uri.parse("calendar://app/question")).setClassName(d.app, WelcomeUI.class.getName()));
        for (int i = 0; i < 5 && !(d.current instanceof AnswerActivity); i++) {
            d.awaitNext(8000);
        }
        await(() -> options().size() == 2);
        QuestionResponse.QuestionBean q = question();
        long before = balance();

        passLevel(q);
        // The test expects a correct answer to raise the balance by exactly 20.
        assertEquals(before + 20, balance());
        List<String> shown = d.texts();
        QuestionResponse.QuestionBean.InterpretationBean.ZhushiBean note = q.getInterpretation().get(0).getZhushi().get(0);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("+" + q.getDefault_coin(), q.getAnswer().getSelect_r(),
                q.getContent(), "恭喜通过第" + q.getLevel() + "关", note.getJs() + note.getJl())));
        assertEquals(String.valueOf(balance()), text("mHomeCoinNum"));
        assertEquals(spirit() + "/10", text("mHomePowerNum"));
        assertEquals(View.VISIBLE, d.view("mTimeTv").getVisibility());
        // The timer must read mm:ss with minutes 29 or 30.
        assertTrue(text("mTimeTv"), text("mTimeTv").matches("(29|30):\\d\\d"));

        d.tap("mNextGradeIv");
        assertTrue(d.follow() instanceof AnswerActivity);
        await(() -> options().size() == 2);
        // The next level's header is the previous level number plus one.
        assertEquals(String.valueOf(Integer.parseInt(q.getLevel()) + 1), text("mGuanTv"));
    }

    @Test
    public void superLevelRewardIsReportedThenWithdrawAndBackHome() {
        d.home();
        // Reports four levels directly, so the fifth question, played on screen, must have
        // super_level equal to 1.
        passByService(4);
        openQuiz();
        QuestionResponse.QuestionBean q = question();
        assertEquals(1, q.getSuper_level());
        passLevel(q);
        assertEquals("太厉害啦!", text("mNoGetCoinTv"));
        assertEquals(View.GONE, d.view("mGetCoinNumTv").getVisibility());

        Dialog reward = ShadowDialog.getLatestDialog();
        // substring(1) drops the leading sign, so "+35" becomes 35, which must lie between
        // min_coin and max_coin.
        int won = Integer.parseInt(((TextView) reward.findViewById(id("get_coin_num_tv"))).getText().toString().substring(1));
        assertTrue(won >= q.getMin_coin() && won <= q.getMax_coin());
        long before = balance();
        reward.findViewById(id("btnConfirm")).performClick();
        await(() -> !reward.isShowing());
        // Confirming credits max_coin, not the amount shown in the dialog.
        assertEquals(before + q.getMax_coin(), balance());
        await(() -> text("mHomeCoinNum").equals(String.valueOf(before + q.getMax_coin())));

        AnswerSuccessActivity success = (AnswerSuccessActivity) d.current;
        d.settle(1000);
        d.tap("mAnswerWithdraw");
        assertTrue(d.follow() instanceof CashOutUI);

        // Points d.current back at the success screen, whose back-home button is tapped next.
        d.current = success;
        d.settle(1000);
        d.tap("mBackHomeIv");
        assertTrue(success.isFinishing());
        assertTrue(App.instance.getTopActivity() instanceof HomeUI);
    }

    @Test
    public void aWrongAnswerOpensTheSuccessScreenAndClosesTheQuizWithNothingCredited() {
        d.home();
        openQuiz();
        QuestionResponse.QuestionBean q = question();
        long before = balance();
        int spirit = spirit();

        AnswerActivity quiz = (AnswerActivity) d.current;
        // Taps select_a, the option other than select_r, which counts as the wrong answer.
        tapOption(q.getAnswer().getSelect_a());
        assertTrue(d.follow() instanceof AnswerSuccessActivity);
        assertTrue(quiz.isFinishing());
        d.settle(1000);
        assertEquals(before, balance());
        assertEquals(spirit, spirit());
        // Balance and spirit are unchanged, and the service still serves the same question id.
        assertEquals(q.getId(), question().getId());
    }

    @Test
    public void withNoEnergyLeftNextLevelOffersTheSpiritDialog() {
        d.home();
        // Nine levels by the service plus one on screen make ten, leaving the energy at "0/10".
        passByService(9);
        openQuiz();
        passLevel(question());
        assertEquals("0/10", text("mHomePowerNum"));

        d.tap("mNextGradeIv");
        // With no energy left, the next-level tap starts no activity and shows a dialog instead.
        assertNull(d.follow());
        Dialog spirit = ShadowDialog.getLatestDialog();
        assertTrue(spirit.isShowing());
        assertEquals("体力用完啦!", ((TextView) spirit.findViewById(id("dialog_title"))).getText().toString());
    }

    private void openQuiz() {
        d.tap("tv_tool_answer");
        assertTrue(d.follow() instanceof AnswerActivity);
        // Waits until both option rows are laid out before anything reads or taps them.
        await(() -> options().size() == 2);
    }

    private void passLevel(QuestionResponse.QuestionBean q) {
        tapOption(q.getAnswer().getSelect_r());
        assertTrue(d.awaitNext(10000) instanceof AnswerSuccessActivity);
        // Waits until the success screen has filled in both the coin and the energy texts.
        await(() -> !text("mHomeCoinNum").isEmpty() && !text("mHomePowerNum").isEmpty());
    }

    private void passByService(int levels) {
        for (int i = 0; i < levels; i++) {
            QuestionResponse.QuestionBean q = question();
            // Reports the service's current question with its default coin, which advances to the
            // next question on each pass.
            App.xtmService.reportQuestion(q.getId(), q.getDefault_coin()).toBlocking().first();
        }
    }

    private void await(BooleanSupplier ok) {
        // Up to 200 rounds of 100 ms, about 20 s, and then returns without failing.
        for (int i = 0; i < 200 && !ok.getAsBoolean(); i++) {
            d.settle(100);
        }
    }

    public static class Events {
        /**
         * Every CmdEvent received while registered, in arrival order.
         */
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(CmdEvent e) {
            got.add(e);
        }
    }

    private QuestionResponse.QuestionBean question() {
        return App.xtmService.fetchPinyinIndex().toBlocking().first().Result.getQuestion();
    }

    private long balance() {
        // The balance is converted with toString before parsing to a long.
        return Long.parseLong(App.xtmService.fetchGoldInfoRecord().toBlocking().first().Result.getInfo().getBalanceCoin().toString());
    }

    private int spirit() {
        return Integer.parseInt(App.xtmService.fetchSpiritIndex().toBlocking().first().Result.getSpirit());
    }

    private int id(String name) {
        // Resolves a view id by its resource name; an unknown name gives 0.
        return d.app.getResources().getIdentifier(name, "id", d.app.getPackageName());
    }

    private String text(String idName) {
        return ((TextView) d.view(idName)).getText().toString();
    }

    private List<String> options() {
        List<String> out = new ArrayList<>();
        android.view.ViewGroup list = (android.view.ViewGroup) d.view("mAnswerRecyclerView");
        // Reads the pinyin text of each laid-out option row, in row order.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id("mPinYinTv"))).getText().toString());
        }
        return out;
    }

    private void tapOption(String name) {
        android.view.ViewGroup list = (android.view.ViewGroup) d.view("mAnswerRecyclerView");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView option = list.getChildAt(i).findViewById(id("mPinYinTv"));
            if (name.equals(option.getText().toString())) {
                option.performClick();
                // Settles for 300 ms after the click, then returns without checking the rest of
                // the rows.
                d.settle(300);
                return;
            }
        }
        // Reached only when no row shows that text; the message lists the options that are
        // visible.
        throw new AssertionError("no option " + name + " in " + options());
    }
}
