/*
 * Tests the in-app version update through the "versionUpdate" call on "AppBasicChannel". A local
 * HTTP server serves a 100,000-byte patterned payload, and the dialog's main button starts the
 * download through UpdateService. The tests then poll the main looper until the button text,
 * progress, toasts and started install intent reach the expected state. The server's answer
 * depends on the path: "/missing" fails with 404 on its first request only, and "/slow" sends
 * half, then blocks on the release latch. setUp starts the server before the app. tearDown opens
 * the latch so a blocked handler can finish before the server stops.
 */
package com.velrolia.bx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velrolia.bx.activity.MainActivity;
import com.velrolia.bx.service.UpdateService;
import com.velrolia.bx.ui.ProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    /**
     * Payload, filled in setUp with i * 31 cut to a byte so neighbouring bytes differ (i = 9 gives
     * 279, stored as 23), so a swapped or repeated half fails the byte-for-byte readback.
     */
    private final byte[] apk = new byte[100_000];
    /**
     * Counts only requests to "/missing", because the && in the handler reaches incrementAndGet
     * only for that path; the retry test expects 2.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Held at 1 so the "/slow" handler stalls after its first half; only tearDown counts it down,
     * and otherwise the handler gives up after 10 seconds.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port, which startDownload reads back from getAddress;
        // backlog 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Only the first "/missing" request fails; every later one, and every other path, gets
            // the full 200 response.
            if (path.equals("/missing") && hits.incrementAndGet() == 1) {
                // A length of -1 tells HttpExchange that no body follows.
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            // The full length is announced before any byte is sent, so the client can work out
            // progress from the first 50,000 bytes alone.
            ex.sendResponseHeaders(200, apk.length);
            OutputStream out = ex.getResponseBody();
            // The first half is flushed before "/slow" blocks, so the client sees progress above 0
            // while the download is still unfinished.
            out.write(apk, 0, apk.length / 2);
            out.flush();
            if (path.equals("/slow")) {
                try {
                    // An interrupt or the 10-second timeout ends the wait, and the second half is
                    // still written.
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            // The second half starts at 50,000 with length 50,000, so for this even length the two
            // writes cover the array exactly.
            out.write(apk, apk.length / 2, apk.length / 2);
            ex.close();
        });
        server.start();
        main = StartTest.startApp();
        // Robolectric records startService without creating the service, so create it here.
        Robolectric.buildService(UpdateService.class).create();
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    /** The call's new dialog, or null. */
    private Dialog versionUpdate(String params) throws InterruptedException {
        // Dialogs are compared by identity: if the latest dialog is the same object before and
        // after the call, the call showed none and null is returned.
        Dialog before = ShadowDialog.getLatestDialog();
        // The channel replies with an empty string whether it shows a dialog or only a toast.
        assertEquals("", StartTest.call(main, "AppBasicChannel", "versionUpdate", Map.of("params", params)).value);
        Dialog after = ShadowDialog.getLatestDialog();
        return after == before ? null : after;
    }

    private Dialog startDownload(String path) throws InterruptedException {
        // "2.0.0" differs from the name that shows no dialog in the first test, so a dialog is
        // expected here; clicking tv_btn2 then starts the download from the local server.
        Dialog dialog = versionUpdate("{\"prodVersionName\":\"2.0.0\",\"downloadUrl\":\"http://127.0.0.1:"
                + server.getAddress().getPort() + path + "\"}");
        dialog.findViewById(R.id.tv_btn2).performClick();
        return dialog;
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps (about 10 seconds), idling the main looper each
        // round so UI updates posted by the download thread run; the final assert fails the test
        // if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String button(Dialog dialog) {
        TextView b = dialog.findViewById(R.id.tv_btn2);
        // A hidden button reads as "", which lets the cancel test check that the button is hidden
        // while a download runs.
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
    }

    private Intent installer() {
        Intent next;
        // Drains the started activities and skips every intent that is not ACTION_VIEW; drained
        // intents are gone for later calls.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    private File apkFile() {
        // getExternalFilesDir(null) is the app's external files root; the tests expect the
        // finished download under update/ there.
        return new File(app.getExternalFilesDir(null), "update/bx-2.apk");
    }

    @Test
    public void differentVersionNameForcesUpdateDialogSameNameShowsNone() throws Exception {
        // "1.0.0" shows no dialog, while "0.9", a lower name, still forces one, so any name other
        // than that one triggers the update.
        assertNull(versionUpdate("{\"prodVersionName\":\"1.0.0\"}"));
        Dialog dialog = versionUpdate("{\"prodVersionName\":\"0.9\",\"title\":\"T\",\"updateContent\":\"fixes\"}");
        assertTrue(dialog.isShowing());
        // The version label is the name with "V" in front.
        assertEquals("V0.9", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("fixes", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // Forced: no close or "later", and back does not dismiss it.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_btn1).getVisibility());
        assertEquals("立即更新", button(dialog));
        // Back is pressed on the forced dialog, and the next line requires it to stay shown.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void emptyOrBadParamsOnlyToast() throws Exception {
        // Empty params and unparsable JSON each end with a different toast and no dialog.
        assertNull(versionUpdate(""));
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertNull(versionUpdate("{not json"));
        assertEquals("版要更新失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadOffersRetryWhichDownloadsAndAsksInstaller() throws Exception {
        // The first "/missing" request gets 404, so the download fails, the toast carries the
        // status code, the button turns into the retry label, and no installer is started.
        Dialog dialog = startDownload("/missing");
        until(() -> button(dialog).equals("重新下载"));
        assertEquals("下载失败：404", ShadowToast.getTextOfLatestToast());
        assertNull(installer());

        // The retry requests "/missing" again, now the second hit, and gets the full payload.
        dialog.findViewById(R.id.tv_btn2).performClick();
        until(() -> button(dialog).equals("立即安装"));
        assertEquals(2, hits.get());
        assertEquals(100, ((ProgressView) dialog.findViewById(R.id.progressView)).getProgress());
        // The saved file must match the served bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(apkFile().toPath()));
        Intent install = installer();
        // The installer intent carries the APK MIME type and a content URI under the app's file
        // provider authority, not a file path.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.velrolia.bx.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void cancelStopsDownloadMidWay() throws Exception {
        Dialog dialog = startDownload("/slow");
        ProgressView progress = dialog.findViewById(R.id.progressView);
        // Progress above 0 means the first half arrived while the "/slow" handler is still
        // blocked.
        until(() -> progress.getProgress() > 0);
        // The button is hidden while the download runs.
        assertEquals("", button(dialog));
        // The action is the package name with "app.download_cancel" appended directly, with no dot
        // between them, and the broadcast is limited to the app's own package.
        app.sendBroadcast(new Intent(app.getPackageName() + "app.download_cancel").setPackage(app.getPackageName()));
        // After the cancel the button shows the start label again, the partial file is gone, and
        // no installer is started.
        until(() -> button(dialog).equals("立即更新"));
        assertTrue(progress.getProgress() < 100);
        assertFalse(apkFile().exists());
        assertNull(installer());
    }
}
