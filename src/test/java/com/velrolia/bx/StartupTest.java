/*
 * Follows the start from Application setup through the splash screen: the privacy dialog, the
 * permission answer, the timed splash ad and the move to MainActivity. Robolectric does not answer
 * permission requests, so answer feeds the splash the current grant state, and idle moves the main
 * looper clock to reach the ad's delay. The started helper drains every recorded Intent so each
 * check sees only what happened since the last one; reset clears ad and push test settings between
 * tests.
 */
package com.velrolia.bx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;
import com.mirinor.mob.QbManager;
import com.velrolia.bx.activity.MainActivity;
import com.velrolia.bx.activity.SplashActivity;
import com.velrolia.bx.dialog.PrivacyAgreeDialog;
import com.velrolia.bx.service.UpdateService;
import com.velrolia.bx.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * The permission whose rationale flag decides between an ordinary and a permanent denial in
     * the permission test.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE, WRITE,
            Manifest.permission.INTERNET, Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        QbManager.failNextAdForTest(null);
        JPushInterface.resetForTest();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The latest activity started since the previous look, or null. */
    private String started() {
        String last = null;
        // Every recorded Intent is drained, so a later call sees only newer starts.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) { // newest first
            if (last == null && i.getComponent() != null) { // null: the system's permission prompt
                last = i.getComponent().getClassName();
            }
        }
        return last;
    }

    private static DialogFragment privacyDialog(SplashActivity s) {
        // Found by the tag the splash uses when it shows the dialog; null means it was not shown.
        return (DialogFragment) s.getSupportFragmentManager().findFragmentByTag("SplashActivity");
    }

    /** A splash screen, its privacy dialog (if shown) answered agree. */
    private static ActivityController<SplashActivity> splash() {
        // Idling after setup lets the dialog appear; once privacyStatus has been saved by an
        // earlier agree the dialog is never shown, and nothing is clicked.
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(0);
        DialogFragment d = privacyDialog(c.get());
        if (d != null) {
            d.getDialog().findViewById(R.id.button_agree).performClick();
        }
        return c;
    }

    /** Answers the splash's permission request with what the system now holds. */
    private static void answer(SplashActivity s) {
        // Uses the last request the splash made and answers each permission with its current grant
        // state, so a test chooses the outcome by granting or denying first.
        ShadowActivity.PermissionsRequest r = shadowOf(s).getLastRequestedPermission();
        int[] results = new int[r.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = s.checkSelfPermission(r.requestedPermissions[i]);
        }
        s.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    @Test
    public void applicationFillsVersionAndStartsUpdatePushAndAds() {
        // The version values are filled in when the application starts, before any screen opens.
        assertEquals("1", BxApplication.getSystemInfo().getVersionCode());
        assertEquals("1.0.0", BxApplication.getSystemInfo().getVersionName());
        // The application starts UpdateService when it is created, before any activity.
        assertEquals(UpdateService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        idle(0);
        // Ad setup completes on the main looper, so its success log appears only after an idle.
        assertTrue(ShadowLog.getLogsForTag("BxApplication").stream().anyMatch(l -> l.msg.equals("广告初始化成功")));
    }

    @Test
    public void privacyDialogShowsUntilAgreedAndAnswersEachButton() {
        shadowOf(app).grantPermissions(PERMS);
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(0);
        PrivacyAgreeDialog dialog = (PrivacyAgreeDialog) privacyDialog(first);
        // The dialog cannot be dismissed by back or an outside tap, only by its buttons.
        assertFalse(dialog.isCancelable());
        dialog.getDialog().findViewById(R.id.button_agree).performClick();
        idle(1000);
        assertNull(privacyDialog(first));
        // Agreeing saves privacyStatus, which is what keeps the dialog from showing on the second
        // splash.
        assertTrue(new PreferencesUtils().getBoolean("privacyStatus", false));
        assertEquals(MainActivity.class.getName(), started());

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1000);
        assertNull(privacyDialog(second));
        assertEquals(MainActivity.class.getName(), started());

        // Declining exits the process, so the cancel answer is checked on the dialog alone.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        // The callback gets true for agree and false for cancel.
        new PrivacyAgreeDialog().setOnButtonClickCallback(answers::add).show(host.getSupportFragmentManager(), "p");
        idle(0);
        DialogFragment shown = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("p");
        shown.getDialog().findViewById(R.id.button_cancel).performClick();
        idle(0);
        assertEquals(List.of(false), answers);
    }

    @Test
    public void permissionsLeadToInitMainOrSettings() {
        SplashActivity s = splash().get();
        shadowOf(app).grantPermissions(PERMS);
        answer(s);
        // Granting alone does not leave the splash at once; MainActivity follows after the
        // one-second ad delay.
        assertNull(started());
        idle(1000);
        assertEquals(MainActivity.class.getName(), started());

        shadowOf(app).denyPermissions(PERMS);
        s = splash().get();
        // An ordinary denial: the system shows a rationale next time.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        answer(s);
        // With a rationale available the splash moves on to MainActivity at once, without the ad.
        assertEquals(MainActivity.class.getName(), started());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
        s = splash().get();
        answer(s);
        // No rationale means permanently denied, so the splash opens the app settings dialog for a
        // result.
        ShadowActivity.IntentForResult settings = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE, settings.requestCode);
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.intent.getComponent().getClassName());
        shadowOf(s).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // Coming back from settings, even cancelled, moves on to MainActivity and closes the
        // splash.
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(s.isFinishing());

        // Some granted, WRITE permanently denied: the settings dialog, and no ad leads on meanwhile.
        s = splash().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        answer(s);
        // One permanent denial is enough for the settings dialog, even with other permissions
        // granted.
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), started());
        idle(1000);
        // With the settings dialog open, the ad's timer does not start MainActivity.
        assertNull(started());
    }

    @Test
    public void splashAdComesOneSecondAfterInitAndLeadsToMain() {
        shadowOf(app).grantPermissions(PERMS);
        ActivityController<SplashActivity> c = splash();
        c.pause().resume(); // an ordinary pause does not skip the ad
        // The ad shows 1000 ms after init: at 999 ms nothing has started, and the next millisecond
        // starts MainActivity.
        idle(999);
        assertNull(started());
        idle(1);
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(c.get().isFinishing());

        QbManager.failNextAdForTest("no fill");
        splash();
        // A failed ad still leads to MainActivity after the same delay.
        idle(1000);
        assertEquals(MainActivity.class.getName(), started());

        QbManager.clickNextAdForTest();
        c = splash();
        // A clicked ad holds the splash however long it waits; pausing to the ad's page starts
        // nothing, and coming back with resume moves on to MainActivity and finishes the splash.
        idle(3000);
        assertNull(started());
        c.pause();
        assertNull(started());
        c.resume();
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(c.get().isFinishing());
    }
}
