/*
 * Checks DownloadManager.download against a local MockWebServer. A listener records callbacks in
 * order, and the test pumps the main looper until they arrive, then inspects the target file and
 * the request made. A successful body must land in the target with start then success reported. An
 * HTTP error must report failure with an exception and leave neither the target nor its .tmp file.
 */
package com.jaltavo.perpetualcalendar.util.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    private MockWebServer server;
    private File target;
    /**
     * Callback names in arrival order, while failure holds the exception passed to onFailure.
     */
    private final List<String> events = new ArrayList<>();
    private Exception failure;

    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onFailure(Exception e) {
            failure = e;
            events.add("failure");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // The other_apk folder is not created here.
        target = new File(new File(app.getFilesDir(), "other_apk"), "app.apk");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theBodyLandsInTheFileAndStartThenSuccessAreReported() throws Exception {
        server.enqueue(new MockResponse().setBody("APK-BYTES"));

        DownloadManager.download(server.url("/app.apk").toString(), target, listener);
        // Two callbacks are expected in each case: start, then success or failure.
        awaitEvents(2);

        assertEquals("start", events.get(0));
        assertEquals("success", events.get(1));
        assertEquals("APK-BYTES", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        // The request path shows the given URL was fetched unchanged.
        assertEquals("/app.apk", server.takeRequest().getPath());
    }

    @Test
    public void anHttpErrorIsAFailureAndLeavesNoFile() throws Exception {
        // A 404 that carries a body must still count as a failure.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));

        DownloadManager.download(server.url("/gone.apk").toString(), target, listener);
        awaitEvents(2);

        assertEquals("failure", events.get(1));
        assertNotNull(failure);
        assertFalse(target.exists());
        assertFalse(new File(target.getPath() + ".tmp").exists());
    }

    /** Runs the main looper until count callbacks have arrived (the download runs on OkHttp's thread). */
    private void awaitEvents(int count) throws InterruptedException {
        // Ten seconds of wall-clock time bound the wait.
        long end = System.currentTimeMillis() + 10_000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            // Callbacks posted to the main looper run only when its shadow is idled.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs anything posted after the loop's final check.
        shadowOf(Looper.getMainLooper()).idle();
        // The message lists the events seen, which shows how far the download got.
        assertTrue("callbacks: " + events, events.size() >= count);
    }
}
