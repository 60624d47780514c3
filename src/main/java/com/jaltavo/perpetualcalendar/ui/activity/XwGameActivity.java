/*
 * Hosts three tab fragments in one container and switches among them on tab clicks. The fragments
 * array, the tags array and currentIndex share one index, 0 for PlayGameFragment, 1 for
 * ParticipatedGameFragment and 2 for GameIncomeFragment; a fragment is added to the fragment
 * manager under its tag the first time it is shown and only shown or hidden afterwards.
 * currentIndex is saved in onSaveInstanceState, and after recreation restoreFragments finds the
 * old fragments by tag and restores the index before onCreate shows that tab. start opens the
 * screen only for a logged-in user.
 */
package com.jaltavo.perpetualcalendar.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cs.calculate.R;
import com.jaeger.library.StatusBarUtil;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.fragment.GameIncomeFragment;
import com.jaltavo.perpetualcalendar.fragment.ParticipatedGameFragment;
import com.jaltavo.perpetualcalendar.fragment.PlayGameFragment;
import com.jaltavo.perpetualcalendar.util.ActivityLauncher;
import com.jaltavo.perpetualcalendar.util.DialogUtils;
import com.jaltavo.perpetualcalendar.util.UserInfoModel;

public class XwGameActivity extends BaseActivity implements View.OnClickListener {

    private TextView playTab;
    private TextView participatedTab;
    private TextView incomeTab;

    /**
     * Slot i holds the fragment for tags[i]; onCreate fills any empty slot before the first
     * showFragment call.
     */
    private Fragment[] fragments;
    /**
     * The fragment last shown, which showFragment hides before showing another; it starts null and
     * gets a blank Fragment on the first call so hide always has an argument.
     */
    private Fragment currentFragment;
    private String[] tags = {"yx", "cy", "sy"};
    /**
     * Selected tab index from 0 to 2; it is 0 on first launch and the saved "index" value after
     * recreation.
     */
    private int currentIndex = 0;




    /**
     * Tabs 0 and 1 share the beginner-guide action (onRightTitleClick(1)) and tab 2 gets the
     * withdrawal note (onRightTitleClick(2)); any other index leaves the header unchanged.
     */
    private void updateHeader(int index) {
        if (index == 0) {
            setTitle("玩游戏赚现金");
            setRightTitleImg(R.mipmap.wt);
            setRightTitle("新手指南", v -> onRightTitleClick(1), R.color.testview859098);
        } else if (index == 1) {
            setTitle("我参与的游戏");
            setRightTitleImg(R.mipmap.wt);
            setRightTitle("新手指南", v -> onRightTitleClick(1), R.color.testview859098);
        } else if (index == 2) {
            setTitle("我的游戏收益");
            setRightTitleImg(R.mipmap.icon_care);
            setRightTitle("提现说明", v -> onRightTitleClick(2), R.color.testview859098);
        }
    }


    /**
     * Clears every tab's selected state and the title so onClick can mark just one; the visible
     * fragment is swapped in showFragment, which hides currentFragment in its own committed
     * transaction.
     */
    public void hideFragments(){
        playTab.setSelected(false);
        participatedTab.setSelected(false);
        incomeTab.setSelected(false);
        setTitle("");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (fragments[0] != null)
            ft.hide(fragments[0]);

        if (fragments[1] != null)
            ft.hide(fragments[1]);

        if (fragments[2] != null)
            ft.hide(fragments[2]);

    }
    @Override
    public void onClick(View v) {
        // Runs first so only the tab set in the matching case below stays selected.
        hideFragments();
        switch (v.getId()) {
            case R.id.txtYx:
                playTab.setSelected(true);
                // currentIndex is set before showing so a later onSaveInstanceState records the
                // tab now open.
                currentIndex = 0;
                updateHeader(0);
                showFragment(fragments[currentIndex], tags[currentIndex]);
                break;
            case R.id.txtCy:
                participatedTab.setSelected(true);
                currentIndex = 1;
                updateHeader(1);
                showFragment(fragments[currentIndex], tags[currentIndex]);
                break;
            case R.id.txtSy:
                incomeTab.setSelected(true);
                currentIndex = 2;
                updateHeader(2);
                showFragment(fragments[currentIndex], tags[currentIndex]);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xw_game);




        StatusBarUtil.setLightMode(this);
        // updateHeader in the switch below replaces this title and right image with the selected
        // tab's ones.
        setTitle("收益明细");
        setRightTitleImg(R.mipmap.wt);
        playTab = findViewById(R.id.txtYx);
        participatedTab = findViewById(R.id.txtCy);
        incomeTab = findViewById(R.id.txtSy);


        playTab.setOnClickListener(this);
        participatedTab.setOnClickListener(this);
        incomeTab.setOnClickListener(this);

        // A new activity instance starts with fragments null, so one slot per tag is allocated
        // here.
        if (fragments == null) {
            fragments = new Fragment[tags.length];
        }


        // After recreation the fragment manager already holds fragments under these tags. They are
        // looked up instead of creating second copies; a tab never opened gets a new one.
        if (savedInstanceState != null) {
            restoreFragments(savedInstanceState);
            System.out.println("是否有是旧的fragment");
        }
        // Slots still empty, on first launch or for tabs never opened before recreation, get new
        // fragments that showFragment adds under their tags.
        if (fragments[0] == null) fragments[0] = new PlayGameFragment();
        if (fragments[1] == null) fragments[1] = new  ParticipatedGameFragment();
        if (fragments[2] == null) fragments[2] = new GameIncomeFragment();
        // On first launch this adds fragments[0] under "yx"; after recreation with index 2 it
        // shows the existing "sy" fragment that restoreFragments hid.
        showFragment(fragments[currentIndex], tags[currentIndex]);

        // Syncs the tab highlight and header with currentIndex, which may be the restored value.
        switch (currentIndex) {
            case 0:
                playTab.setSelected(true);
                updateHeader(0);
                break;
            case 1:
                participatedTab.setSelected(true);
                updateHeader(1);
                break;
            case 2:
                incomeTab.setSelected(true);
                updateHeader(2);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same "index" key in restoreFragments.
        outState.putInt("index", currentIndex);
    }


    public static void start(final Context context) {
        // Without a login no activity starts and the context goes unused; the login dialog is
        // shown instead.
        if(!UserInfoModel.isLogin()){
            LoginDialog.showLoginDialog();
        }else {

            ActivityLauncher.startActivity(context, XwGameActivity.class, false, null);
        }

    }



    /**
     * Shows fragment in R.id.fragment_container and hides currentFragment in one transaction, then
     * records fragment as current.
     */
    private void showFragment(Fragment fragment, String tag) {
        if (currentFragment == null) {
            currentFragment = new Fragment();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A null fragment, or the one already current, ends the call before commit, so tapping the
        // open tab again changes no fragment.
        if (fragment == null)
            return;

        if (fragment == currentFragment)
            return;

        if (!fragment.isAdded()) { // 如果当前fragment未被添加，则添加到Fragment管理器中
            // The tag given here is what restoreFragments looks up after recreation.
            ft.add(R.id.fragment_container, fragment, tag);
            ft.hide(currentFragment);
        } else {
            // Fragments already added, such as those found by tag after recreation, are only shown
            // and never added a second time.
            ft.show(fragment);
            ft.hide(currentFragment);
        }

        ft.commit();
        currentFragment = fragment;
    }


    /**
     * A tag lookup that returns null (a tab never opened) leaves its slot empty.
     */
    private void restoreFragments(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        fragments[0] = fm.findFragmentByTag(tags[0]);
        fragments[1] = fm.findFragmentByTag(tags[1]);
        fragments[2] = fm.findFragmentByTag(tags[2]);

        // Hides every fragment found so none stays visible after recreation; showFragment then
        // shows only the one for the restored index.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        for (Fragment fragment : fragments) {
            if (fragment == null)
                continue;
            ft.hide(fragment);
        }
        ft.commit();
        // getInt gives 0 when the key is absent, which falls back to the first tab.
        currentIndex = savedInstanceState.getInt("index");
    }


    /**
     * 右边 标题 点击
     */
    // 1 新手指南 ,2 提现说明
    @SuppressLint("StringFormatInvalid")
    private void onRightTitleClick(int openType) {
        if (openType == 2) {
            // The tx_sm string is formatted with the app name as its argument and shown in a tip
            // dialog.
            DialogUtils.instance.showTipDialog(this, "提现说明", getResources().getString(R.string.tx_sm, getResources().getString(R.string.app_name)));
        } else if (openType == 1) {
            startActivity(new Intent(this, BeginnerGuideActivity.class));
        }
    }

}
