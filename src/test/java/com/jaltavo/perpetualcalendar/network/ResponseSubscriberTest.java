/*
 * Checks RequestHelper.request with ResponseSubscriber against a FakeView that records dialog
 * calls and exposes the lifecycle subject the request listens to. Results arrive through the main
 * looper, so waitFor idles that looper until a test's flag is set. Flags live in one-element
 * arrays because the anonymous subscribers can capture only effectively final locals, and their
 * contents can still change.
 */
package com.jaltavo.perpetualcalendar.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jaltavo.perpetualcalendar.bean.event.ActivityLifeCircleEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * A request that fails reaches the caller's onError on the main thread and closes the loading
 * dialog it opened; a request ends when its screen is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseSubscriberTest {

    /** Records what a request asks of its screen. */
    static class FakeView implements BaseView {
        /**
         * Emitting DESTROY on this subject tells a request that its screen is gone.
         */
        final PublishSubject<ActivityLifeCircleEvent> subject = PublishSubject.create();
        /**
         * Each dialog call becomes one string, so the order of show and dismiss can be compared as
         * a whole.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public PublishSubject<ActivityLifeCircleEvent> getPublishSubject() {
            return subject;
        }

        @Override
        public void showDialog(String msg, boolean cancelable) {
            calls.add("show " + msg + " " + cancelable);
        }

        @Override
        public void dismissDialog() {
            calls.add("dismiss");
        }
    }

    private static void waitFor(boolean[] flag) throws InterruptedException {
        // At most 500 rounds of idling plus a 10 ms sleep, about 5 s, give the worker thread time
        // to post back; if the flag never flips, the loop just ends and the asserts fail.
        for (int i = 0; i < 500 && !flag[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void errorReachesCallerOnMainThreadAndClosesTheDialog() throws Exception {
        FakeView view = new FakeView();
        final boolean[] done = {false};
        final Throwable[] received = {null};
        final boolean[] onMain = {false};
        final boolean[] gotNext = {false};

        // The source fails at once with an IOException; the expected record is a cancelable
        // loading dialog opened, then dismissed, with onNext never called.
        RequestHelper.INSTANCE.request(Observable.<Response<String>>error(new IOException("offline")),
                new ResponseSubscriber<String>(view, true, true, false) {
                    @Override
                    public void onNext(Response<String> response) {
                        gotNext[0] = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs before the flag is set, so the dismiss is recorded by
                        // the time waitFor returns.
                        super.onError(e);
                        received[0] = e;
                        // Comparing loopers shows that the error was delivered on the main thread.
                        onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                        done[0] = true;
                    }
                });
        waitFor(done);

        assertTrue(received[0] instanceof IOException);
        assertTrue(onMain[0]);
        assertFalse(gotNext[0]);
        assertEquals("[show 加载中... true, dismiss]", view.calls.toString());
    }

    @Test
    public void destroyEndsTheRequest() throws Exception {
        FakeView view = new FakeView();
        final boolean[] completed = {false};
        // A subject that never emits keeps the request open until the lifecycle event ends it.
        PublishSubject<Response<String>> reply = PublishSubject.create();

        ResponseSubscriber<String> subscriber = new ResponseSubscriber<String>(view) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                completed[0] = true;
            }
        };
        RequestHelper.INSTANCE.request(reply, subscriber);
        // DESTROY must complete the subscriber, unsubscribe it and remove its subscription from
        // reply.
        view.subject.onNext(ActivityLifeCircleEvent.DESTROY);
        waitFor(completed);

        assertTrue(completed[0]);
        assertTrue(subscriber.isUnsubscribed());
        assertFalse(reply.hasObservers());
    }
}
