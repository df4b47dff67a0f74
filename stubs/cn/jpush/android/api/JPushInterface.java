// Stand-in for JPush's JPushInterface: the push service can't be had here, so init only registers
// the device locally, keeping a random registration id, and setSilenceTime keeps the period.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean debugMode;
    private static SharedPreferences prefs;
    private static String registrationId;
    private static int[] silenceTime;

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            // Unlike JPush, whose registration id comes from its server after init, this stub
            // makes one locally from 19 hex characters of a random UUID and keeps it in the
            // "jpush" preferences.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        registrationId = id;
        if (debugMode) {
            Log.d(TAG, "registered, registration id " + id);
        }
    }

    public static synchronized String getRegistrationID(Context context) {
        return registrationId == null ? "" : registrationId;
    }

    public static synchronized void setSilenceTime(Context context, int startHour, int startMinute,
                                                   int endHour, int endMinute) {
        if (!isHour(startHour) || !isMinute(startMinute) || !isHour(endHour) || !isMinute(endMinute)) {
            Log.e(TAG, "setSilenceTime: time out of range " + startHour + ":" + startMinute
                    + " - " + endHour + ":" + endMinute);
            return;
        }
        silenceTime = new int[] {startHour, startMinute, endHour, endMinute};
    }

    /** Test hook: the kept silence period {startHour, startMinute, endHour, endMinute}, or null. */
    public static synchronized int[] getSilenceTimeForTest() {
        return silenceTime == null ? null : silenceTime.clone();
    }

    /** Test hook: forgets the registration (also the stored id) and the silence period. */
    public static synchronized void resetForTest() {
        if (prefs != null) {
            prefs.edit().remove(KEY_REGISTRATION_ID).commit();
            prefs = null;
        }
        registrationId = null;
        silenceTime = null;
    }

    private static boolean isHour(int hour) {
        return hour >= 0 && hour <= 23;
    }

    private static boolean isMinute(int minute) {
        return minute >= 0 && minute <= 59;
    }
}
