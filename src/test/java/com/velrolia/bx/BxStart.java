/*
 * Drives a full app run for inspection by eye. It starts the local OSS and device-registry servers
 * and points the app at the registry through a system property. It writes a sample PNG, fills the
 * script placeholders and plays the script against MainActivity's Flutter engine. After each step,
 * the hook idles the looper and opens every activity the app asked to start, saving each screen.
 */
package com.velrolia.bx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import io.flutter.embedding.engine.dart.DartScript;
import localserver.DeviceRegistryServer;
import localserver.OssServer;

/**
 * The app's start (README): runs bx under Robolectric, from SplashActivity to MainActivity, then
 * plays the Dart side from the script named by -Dbx.script. ${ossEndpoint}, ${tokenService} and
 * ${sampleImage} in the script name the local OSS replacement and a small image file. Each screen
 * that opens is saved as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BxStart {
    /**
     * Numbers the saved screens so the file names sort in opening order: 01-…, 02-….
     */
    private int screens;

    @Test
    public void start() throws Exception {
        OssServer oss = new OssServer("bx-bucket").start();
        DeviceRegistryServer registry = new DeviceRegistryServer().start();
        // The property is set before startApp, so the app sees the registry URL from its first
        // start.
        System.setProperty("bx.device.register.url", registry.url());
        File sample = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sample.png");
        // A blank 8×8 image, which is enough to be a real PNG file for the steps that need one.
        try (FileOutputStream out = new FileOutputStream(sample)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String script = Files.readString(Path.of(System.getProperty("bx.script")))
                .replace("${ossEndpoint}", oss.endpoint())
                .replace("${tokenService}", oss.tokenServiceUrl())
                .replace("${sampleImage}", sample.getAbsolutePath());
        // DartScript.play takes a path, so the filled-in script is written to a temporary file
        // first.
        Path played = Files.createTempFile("bx-script", ".txt");
        Files.writeString(played, script);

        Activity main = StartTest.startApp(this::save);
        DartScript.play(((com.velrolia.bx.activity.MainActivity) main).getFlutterEngine(), played.toString(),
                System.out, () -> {
                    shadowOf(Looper.getMainLooper()).idle();
                    // Drains every pending start, including starts queued by the activities just
                    // opened, because each open adds to the same queue before the next poll.
                    for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                        open(next);
                    }
                });
        save(main);
        oss.stop();
        registry.stop();
    }

    private void open(Intent intent) {
        try {
            // An intent naming a class that can't be found is logged and skipped.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("screen opened: " + type.getSimpleName());
            // setup() runs create, start and resume and makes the window visible, with the start
            // intent attached.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            save(activity);
        } catch (ClassNotFoundException e) {
            System.out.println("not an activity of the app: " + intent);
        }
    }

    private void save(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = String.format("%02d-%s", ++screens, activity.getClass().getSimpleName());
        png(activity.getWindow().getDecorView(), name);
        // Only the most recent dialog is captured, and only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            png(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private static void png(View root, String name) {
        int width = 1080;
        int height = 1920;
        // The width is forced to 1080, and the height may grow up to 1920, so the bitmap is as
        // tall as the content. Math.max(1, …) keeps createBitmap from getting a zero height when
        // nothing measures.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, width, Math.max(1, root.getMeasuredHeight()));
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the files land under the test run's working directory.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("saved " + file);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
