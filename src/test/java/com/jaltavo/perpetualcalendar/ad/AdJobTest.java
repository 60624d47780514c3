package com.jaltavo.perpetualcalendar.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cs.calculate.R;
import com.jaltavo.perpetualcalendar.App;
import com.jaltavo.perpetualcalendar.BaseActivity;
import com.jaltavo.perpetualcalendar.ad.view.AdBannerLayout;
import com.jaltavo.perpetualcalendar.ad.view.AdDialogs;
import com.jaltavo.perpetualcalendar.advert.AdBannerCallback;
import com.jaltavo.perpetualcalendar.advert.sdk.AdLoader;
import com.jaltavo.perpetualcalendar.customview.RightTopCoinLayout;
import com.jaltavo.perpetualcalendar.host.AppDriver;
import com.jaltavo.perpetualcalendar.host.StandInRunner;
import com.jaltavo.perpetualcalendar.network.ApiService;
import com.jaltavo.perpetualcalendar.ui.activity.GoldPKUI;
import com.jaltavo.perpetualcalendar.ui.activity.HomeUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Banners and reward videos on the stand-ins: image banners, platform banners, videos, failures. */
@RunWith(StandInRunner.class)
public class AdJobTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own driver.
     */
    private final AppDriver d = new AppDriver();

    /** Records what a slot tells its caller. */
    private static class Calls extends AdBannerCallback {
        /**
         * Compared through List.toString, so the expected form is "[show, hidden]".
         */
        final List<String> seen = new ArrayList<>();
        @Override public void onLoadFailed() { seen.add("failed"); }
        @Override public void onAdShow() { seen.add("show"); }
        @Override public void onAdHidden() { seen.add("hidden"); }
    }

    @Test
    public void imageBannerShowsTheSlotsImagesAndOpensTheLinkAndALateAnswerLeavesADetachedSlot() {
        HomeUI home = (HomeUI) d.home();
        ViewPager tabs = home.findViewById(R.id.viewpager);
        AdBannerLayout slot = ((HomeUI.HomeFragmentAdapter) tabs.getAdapter()).getItem(0).getView().findViewById(R.id.express_container);
        // The expected page count is read blocking from the same service the slot queries, so the
        // test follows whatever list that service returns.
        int items = App.xtmService.fetchAdInfoByTag("IndexBottomAd").toBlocking().first().Result.getList().size();
        // The banner's first child is the ViewPager that holds one page per ad item.
        ViewPager pages = (ViewPager) slot.getBanner().getChildAt(0);
        assertEquals(items, pages.getAdapter().getCount());
        assertTrue(slot.isLoaded());
        // Tapping the first page must start GoldPKUI; d.follow returns the activity that was
        // started.
        pages.getChildAt(0).performClick();
        assertTrue(d.follow() instanceof GoldPKUI);

        // Keeps the current adapter, starts a second load and detaches the slot before its answer
        // arrives; after the settle the adapter must be the same object, so a late answer does not
        // rebuild a detached slot.
        Object shown = pages.getAdapter();
        slot.loadLocalAd(home, "IndexBottomAd", 360, 240, null);
        ((ViewGroup) slot.getParent()).removeView(slot);
        d.settle(1000);
        assertSame(shown, pages.getAdapter());
    }

    @Test
    public void platformBannerOfTheTaskCoinPopupIsShownAndItsButtonWaitsForTheCountdown() {
        d.home();
        ((RightTopCoinLayout) d.view("right_top_coin_layout")).performClick();
        // Gives the popup time to appear and its banner time to load.
        d.settle(1000);
        Dialog popup = ShadowDialog.getLatestDialog();
        Button button = popup.findViewById(R.id.dilog_bt);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.rl_ad_container).getVisibility());
        assertTrue(((AdBannerLayout) popup.findViewById(R.id.express_container)).isLoaded());
        // While the countdown runs the label carries the countdown suffix and the first tap leaves
        // the popup open.
        assertTrue(button.getText().toString().startsWith("我知道了 （ "));
        button.performClick();
        assertTrue(popup.isShowing());
        // Four seconds lets the countdown end, after which the plain label shows and a tap closes
        // the popup.
        d.settle(4000);
        assertEquals("我知道了", button.getText().toString());
        button.performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void rewardVideoShowsLoadingAndTellsTheCallerItWasShownAndClosed() {
        BaseActivity home = (BaseActivity) d.home();
        Calls calls = new Calls();
        AdLoader.INSTANCE.loadAd(home, "TaskVideo", calls);
        d.settle(1000);
        assertEquals("加载中...", ((ShadowProgressDialog) Shadow.extract(ShadowDialog.getLatestDialog())).getMessage().toString());
        // A shown and then closed video reports exactly these two callbacks, in this order.
        assertEquals("[show, hidden]", calls.seen.toString());
    }

    @Test
    public void failedRequestsRetryTheBannerFallbackFourTimesAndToastAndSlotWithoutAdsHides() {
        BaseActivity home = (BaseActivity) d.home();
        AdBannerLayout slot = new AdBannerLayout(home);
        Calls calls = new Calls();
        ApiService service = App.xtmService;
        // Nothing listens on port 1, so every request fails quickly with a connection error.
        App.xtmService = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);
        try {
            slot.loadLocalAd(home, "IndexBottomAd", 360, 240, calls);
            // The gift request fails too, and that failure is what produces the network toast
            // checked below.
            AdDialogs.INSTANCE.showNewGiftIfNeeded(home);
            d.settle(1000);
        } finally {
            App.xtmService = service;
        }
        // Five entries: the first failed request plus four retries of the banner fallback.
        assertEquals("[failed, failed, failed, failed, failed]", calls.seen.toString());
        assertEquals("哦？网络开小差了？\n快去检查一下网络设置吧", ShadowToast.getTextOfLatestToast());
        assertFalse(slot.isLoaded());

        // A tag with no ads leaves the slot hidden instead of empty.
        slot.loadLocalAd(home, "NoSuchSlot", 360, 240, calls);
        d.settle(1000);
        assertEquals(View.GONE, slot.getVisibility());
    }
}
