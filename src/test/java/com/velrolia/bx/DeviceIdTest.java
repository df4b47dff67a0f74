/*
 * Checks how DeviceID finds a client id: from memory, then from shared preferences or system
 * settings, and last by registering the device with a local DeviceRegistryServer over HTTP. The
 * registration URL comes from a system property set per test, and each test starts with the
 * in-memory id cleared through reflection. Callbacks record what they received and on which
 * thread, and awaitAnswer runs the main looper until one of them fires.
 */
package com.velrolia.bx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.velrolia.bx.utils.DeviceID;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Field;

import localserver.DeviceRegistryServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DeviceRegistryServer server = new DeviceRegistryServer();

    /** What a callback got: [id or null, error or null, the thread it ran on]. */
    private final Object[] got = new Object[3];
    /**
     * Writes into got so tests can read the result after the asynchronous path ends; got[2] being
     * non-null means an answer has arrived.
     */
    private final DeviceID.IGetCallback callback = new DeviceID.IGetCallback() {
        @Override public void onSuccess(String clientID) { got[0] = clientID; got[2] = Thread.currentThread(); }
        @Override public void onError(String msg) { got[1] = msg; got[2] = Thread.currentThread(); }
    };

    /** The id is kept in the process-wide instance; this forgets it, as a fresh process would. */
    private static void forget() throws Exception {
        // The id is an instance field of the singleton kept in DeviceID's nested Holder class;
        // that instance is reached through its static INSTANCE field and its id set back to null.
        Field id = DeviceID.class.getDeclaredField("clientId");
        id.setAccessible(true);
        Field holder = Class.forName(DeviceID.class.getName() + "$Holder").getDeclaredField("INSTANCE");
        holder.setAccessible(true);
        id.set(holder.get(null), null);
    }

    @Before
    public void setUp() throws Exception {
        forget();
        // Each test gets its own running server, and DeviceID posts registrations to its URL.
        System.setProperty("bx.device.register.url", server.start().url());
    }

    @After
    public void tearDown() {
        System.clearProperty("bx.device.register.url");
    }

    private void awaitAnswer() throws InterruptedException {
        // Polls at most 500 times with a 20 ms sleep, about 10 s, and idles the main looper each
        // time so a callback posted there from the network thread can run.
        for (int i = 0; i < 500 && got[2] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void unknownDeviceIsRegisteredAndItsIdKept() throws Exception {
        DeviceID.getClientId(app, callback);
        awaitAnswer();
        // Stopped before reading, so the id check at the end cannot have come from the network.
        server.stop();
        String id = (String) got[0];
        // Registration runs off the main thread, but the answer is delivered on the main thread.
        assertSame(Looper.getMainLooper().getThread(), got[2]);
        JSONObject posted = JSONObject.parseObject(server.devices().get(id));
        assertEquals("ANDROID " + Build.MODEL, posted.getString("deviceType") + " " + posted.getString("deviceModel"));
        // The new id is stored under "uuid" in the "GUID" preferences, which is where later
        // lookups read it.
        assertEquals(id, app.getSharedPreferences("GUID", 0).getString("uuid", null));
        got[0] = null;
        DeviceID.getClientId(app, callback); // server gone: answered from memory
        assertEquals(id, got[0]);
    }

    @Test
    public void storedIdIsAnsweredAtOnceAndHashed() throws Exception {
        app.getSharedPreferences("GUID", 0).edit().putString("uuid", "abc").commit();
        // A stored id is answered synchronously, with no awaitAnswer, and the callback gets the
        // MD5 digest of "abc" rather than the raw id.
        DeviceID.getClientIdMD5(app, callback);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", got[0]);
        app.getSharedPreferences("GUID", 0).edit().putString("uuid", "other").commit(); // memory comes first
        DeviceID.getClientIdSHA1(app, callback);
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", got[0]);
        // Hashing an empty string returns an empty string rather than the digest of empty input.
        assertEquals("", DeviceID.calculateHash("", "MD5"));
        forget(); // app data cleared: the id kept in system settings still holds
        app.getSharedPreferences("GUID", 0).edit().clear().commit();
        Settings.System.putString(app.getContentResolver(), "GUID_uuid", "abc");
        DeviceID.getClientIdMD5(app, callback);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", got[0]);
        // None of the lookups above posted a registration, since each found an id locally.
        assertEquals(0, server.devices().size());
        server.stop();
    }

    @Test
    public void failedRegistrationAnswersError() throws Exception {
        // Changing the path keeps the same server but reaches no handler, so it answers 404.
        System.setProperty("bx.device.register.url", server.url().replace("/register/", "/none/"));
        DeviceID.getClientId(app, callback);
        awaitAnswer();
        // The error text is the HTTP status followed by the response body, and onSuccess is never
        // called.
        assertEquals("404 {\"code\":404,\"msg\":\"not found\"} null", got[1] + " " + got[0]);
        // A failed registration stores no id.
        assertEquals("", app.getSharedPreferences("GUID", 0).getString("uuid", ""));
        // Cleared so awaitAnswer waits for the second answer instead of returning at once.
        got[2] = null;
        System.setProperty("bx.device.register.url", server.url());
        // With the server stopped the connection itself fails, and the error message names the
        // local host address.
        server.stop();
        DeviceID.getClientIdSHA1(app, callback);
        awaitAnswer();
        assertNull(got[0]);
        assertTrue(((String) got[1]).contains("127.0.0.1"));
        assertSame(Looper.getMainLooper().getThread(), got[2]);
    }
}
