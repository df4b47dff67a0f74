/*
 * Gets a lasting client id for the device and hands it to an IGetCallback. getClientId returns the
 * id held by the singleton if there is one. Otherwise register looks for an id saved earlier,
 * first in shared preferences, then in system settings, then in a file in external storage. Only
 * when all three are empty does doRegister POST the device details as JSON, take the reply's
 * "data" field as the id and save it to all three stores. A cached or stored id reaches the
 * callback at once on the caller's thread, but a network result is posted to the main looper, so
 * callers must not depend on either timing.
 */
package com.velrolia.bx.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.velrolia.bx.entity.DeviceInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class DeviceID {
    private static final String TAG = "DeviceID";

    /**
     * Set only after an id is found in a store or a registration succeeds; an error leaves it
     * empty, so the next getClientId call tries again.
     */
    private String clientId;

    private static class Holder {
        static final DeviceID INSTANCE = new DeviceID();
    }

    private DeviceID() {
    }

    private static void register(Context context,IGetCallback callback) {
        DeviceID id=Holder.INSTANCE;
        // The lookup order matters: the app's own preferences come first, so a value there wins
        // over one in system settings or on shared storage.
        String uuid = getUuidFromSharedPreferences(context);
        if (TextUtils.isEmpty(uuid)) {
            uuid = getUuidFromSystemSettings(context);
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = getUuidFromExternalStorage(context);
        }

        if (!TextUtils.isEmpty(uuid)) {
            id.clientId = uuid;
            Log.d(TAG, "Client id is Uuid: " + id.clientId);
            callback.onSuccess(id.clientId);
        }else {
            // This runs only when every store is empty, so a device that already has a saved id
            // never contacts the server.
            doRegister(context,callback);
        }
    }

    private static void doRegister(Context context, IGetCallback callback) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setAndroidBuildLevel(DeviceUtil.getBuildLevel()+"");
        deviceInfo.setAndroidBuildVersion(DeviceUtil.getBuildVersion()+"");
        deviceInfo.setDeviceBoard(DeviceUtil.getDeviceBoard());
        deviceInfo.setDeviceBrand(DeviceUtil.getDeviceBrand());
        deviceInfo.setDeviceFingerprint(DeviceUtil.getDeviceFingerprint());
        deviceInfo.setDeviceManufacturer(DeviceUtil.getDeviceManufacturer());
        deviceInfo.setDeviceModel(DeviceUtil.getDeviceModel());
        deviceInfo.setDeviceName(DeviceUtil.getDeviceDevice());
        deviceInfo.setDeviceProduct(DeviceUtil.getDeviceProduct());
        deviceInfo.setDeviceSerial(DeviceUtil.getDeviceSerial());
        // Both values come from local reads; the unique id is "" on Android 10 and up or without
        // phone-state permission.
        deviceInfo.setUniqueId(getUniqueID(context));
        deviceInfo.setPseudoId(getPseudoID());
        OkHttpClient okHttpClient=new OkHttpClient();
        Request request=new Request.Builder()
                .url(System.getProperty("bx.device.register.url", "https://bx.app.example/api/device/register/device"))
                .post(
                        RequestBody.create(
                                MediaType.parse("application/json; charset=utf-8" )
                                ,
                                JSONObject.toJSONString( deviceInfo)
                        )
                )
                .build();
        // enqueue runs the callbacks on an OkHttp worker thread; each path below posts to the main
        // looper, so IGetCallback always runs on the UI thread for network results.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "注册设备失败", e);
                        callback.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full here and can be read only once; the same text is used
                // for parsing and for the failure message.
                String string = response.body().string();
                Log.e(TAG, "注册设备成功,设备ID=" + string);
                // A non-2xx reply is never parsed, so its body can't be taken for an id.
                JSONObject object = response.isSuccessful() ? JSONObject.parseObject(string) : null;
                String clientId = object == null ? null : object.getString("data");
                if (TextUtils.isEmpty(clientId)) {
                    // A missing or empty "data" is sent through the same failure path with the
                    // status code and body as the message; for example, a 500 reply with body
                    // "err" gives the message "500 err".
                    onFailure(call, new IOException(response.code() + " " + string));
                    return;
                }
                // The id is saved to all three stores before it is cached, so a later start-up
                // finds it in shared preferences without another network call.
                saveUuidToSharedPreferences(context, clientId);
                saveUuidToSystemSettings(context, clientId);
                saveUuidToExternalStorage(context, clientId);
                Holder.INSTANCE.clientId=clientId;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(object.getString("data"));
                    }
                });
            }
        });

    }

    public static void getClientId(Context context,IGetCallback callback) {
        DeviceID id = Holder.INSTANCE;
        String clientId = id.clientId;
        // A cached id returns at once; the callback then runs on the calling thread, not through a
        // Handler.
        if (!TextUtils.isEmpty(clientId)){
            callback.onSuccess(clientId);
            return;
        }
        register(context,callback);
    }

    public static void getClientIdMD5(Context context,IGetCallback callback) {
        getClientId(context, new IGetCallback() {
            @Override
            public void onSuccess(String clientID) {
                // The raw id is hashed only on success; errors are passed through unchanged.
                callback.onSuccess(calculateHash(clientID,"MD5"));
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    public static void getClientIdSHA1(Context context,IGetCallback callback) {
        getClientId(context, new IGetCallback() {
            @Override
            public void onSuccess(String clientID) {
                callback.onSuccess(calculateHash(clientID,"SHA-1"));
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    // IMEI/MEID can't be read from API 29 on.
    private static String getUniqueID(Context context) {
        String uniqueID = "";
        // From Android 10 this always gives "", so the registration payload carries an empty
        // unique id there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.w(TAG, "IMEI/MEID not allowed on Android 10+");
            return uniqueID;
        }

        if (context == null) {
            return uniqueID;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the permission is checked at runtime; below that an install-time grant
            // is assumed and getIMEI is called directly.
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Log.w(TAG, Manifest.permission.READ_PHONE_STATE + " not granted");
                return uniqueID;
            }
        }

        return getIMEI(context);
    }

    @SuppressLint("MissingPermission")
    private static String getIMEI(Context context) {
        String imei = "";
        if (context == null) {
            return imei;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei and getMeid exist only from API 26; on API 23–25 the call raises a linkage
            // Error, which the Error catch below turns into a log line and an empty result.
            imei = telephonyManager.getImei();
            if (TextUtils.isEmpty(imei)) {
                // The MEID is used only when no IMEI is returned.
                imei = telephonyManager.getMeid();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } catch (Error e) {
            Log.e(TAG, e.getMessage());
        }

        return imei;
    }

    private static String getAndroidID(Context context) {
        String androidID = "";
        if (context == null) {
            return androidID;
        }

        androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or one specific fixed value is treated as no id and turned into "".
        if (androidID == null || "9774d56d682e549c".equals(androidID)) {
            androidID = "";
        }
        return androidID;
    }

    private static String getWidevineID() {
        String widevineID = "";
        try {
            // The UUID built from these two constants selects the MediaDrm scheme; if the device
            // does not support it, the constructor throws and "" is returned.
            UUID WIDEVINE_UUID = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);
            final MediaDrm mediaDrm = new MediaDrm(WIDEVINE_UUID);
            byte[] widevineByteArray = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            if (widevineByteArray == null) {
                return widevineID;
            }
            StringBuilder buff = new StringBuilder();
            for (byte b : widevineByteArray) {
                // %02x writes each byte as two lowercase hex digits, with negative bytes as their
                // unsigned value, so (byte)-1 becomes "ff".
                buff.append(String.format("%02x", b));
            }

            widevineID = buff.toString();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (Error e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return widevineID;
    }

    private static String getPseudoID() {
        StringBuilder buf = new StringBuilder();
        // Each field adds one digit, its length modulo 10, giving 15 digits in all; for example a
        // BOARD of length 7 adds "7" and a MODEL of length 12 adds "2".
        buf.append(Build.BOARD.length() % 10);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the digit comes from the printed ABI array, brackets and commas
            // included; older devices use the single CPU_ABI string.
            buf.append(Arrays.deepToString(Build.SUPPORTED_ABIS).length() % 10);
        } else {
            buf.append(Build.CPU_ABI.length() % 10);
        }

        buf.append(Build.DEVICE.length() % 10)
                .append(Build.DISPLAY.length() % 10)
                .append(Build.HOST.length() % 10)
                .append(Build.ID.length() % 10)
                .append(Build.MANUFACTURER.length() % 10)
                .append(Build.BRAND.length() % 10)
                .append(Build.MODEL.length() % 10)
                .append(Build.PRODUCT.length() % 10)
                .append(Build.BOOTLOADER.length() % 10)
                .append(Build.HARDWARE.length() % 10)
                .append(Build.TAGS.length() % 10)
                .append(Build.TYPE.length() % 10)
                .append(Build.USER.length() % 10);

        return buf.toString();
    }

    /**
     * Returns a uuid stored in system settings, external storage or shared
     * preferences; if none is found, a random one is generated and stored.
     */
    private static String getGUID(Context context) {
        // This searches system settings first, unlike register, and stores a new random UUID
        // everywhere only when all three sources are empty.
        String uuid = getUuidFromSystemSettings(context);
        if (TextUtils.isEmpty(uuid)) {
            uuid = getUuidFromExternalStorage(context);
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = getUuidFromSharedPreferences(context);
        }

        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            Log.d(TAG, "Generate uuid by random: " + uuid);

            saveUuidToSharedPreferences(context, uuid);
            saveUuidToSystemSettings(context, uuid);
            saveUuidToExternalStorage(context, uuid);
        }
        return uuid;
    }

    private static String getUuidFromSystemSettings(Context context) {
        String uuid = "";
        if (context == null) {
            return uuid;
        }
        // Returns null when the key is absent; callers test with TextUtils.isEmpty, which treats
        // null and "" alike.
        uuid = Settings.System.getString(context.getContentResolver(), "GUID_uuid");
        Log.d(TAG, "Get uuid from system settings: " + uuid);
        return uuid;
    }

    private static void saveUuidToSystemSettings(Context context, String uuid) {
        if (context == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, writing system settings needs the user-granted WRITE_SETTINGS access;
            // without it the id is silently not saved here.
            if (!Settings.System.canWrite(context)) {
                Log.w(TAG, Manifest.permission.WRITE_SETTINGS + " not granted");
                return;
            }
        }

        try {
            Settings.System.putString(context.getContentResolver(), "GUID_uuid", uuid);
            Log.e(TAG, "Save uuid to system settings: " + uuid);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Get uuid from a file in external storage.
     */
    private static String getUuidFromExternalStorage(Context context) {
        String uuid = "";
        if (context == null) {
            return uuid;
        }
        File guidFile = getGuidFile(context);
        if (guidFile != null) {
            try (BufferedReader reader = new BufferedReader(new FileReader(guidFile))) {
                // Only the first line is read; a missing file makes the reader throw, which is
                // logged, and "" is returned.
                uuid = reader.readLine();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        Log.d(TAG, "Get uuid from external storage: " + uuid);
        return uuid;
    }

    /**
     * Save uuid to a file in external storage.
     */
    private static void saveUuidToExternalStorage(Context context, String uuid) {
        if (context == null) {
            return;
        }
        File guidFile = getGuidFile(context);
        if (guidFile == null) {
            Log.w(TAG, "UUID file in external storage is null");
            return;
        }
        // The parent folder must exist before FileWriter opens the file; FileWriter then creates
        // or truncates it, so an older id is overwritten.
        guidFile.getParentFile().mkdirs();
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(guidFile))) {
            if (!guidFile.exists()) {
                guidFile.createNewFile();
            }
            writer.write(uuid);
            writer.flush();
            Log.d(TAG, "Save uuid to external storage: " + uuid);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @SuppressLint("MissingPermission")
    private static File getGuidFile(Context context) {
        boolean accessible = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 11 the file is never used; from 6 to 10 it needs
            // WRITE_EXTERNAL_STORAGE; below 6 only the media-mounted check applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                accessible = false;
            } else if (context == null || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                accessible = false;
            }
        }
        if (accessible) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return new File(Environment.getExternalStorageDirectory(), "bx/.GUID_uuid");
            }
        }
        return null;
    }

    private static void saveUuidToSharedPreferences(Context context, String uuid) {
        if (context == null) {
            return;
        }
        final String GUID_SP_NAME = "GUID";
        final String GUID_SP_KEY = "uuid";
        SharedPreferences sharedPreferences = context.getSharedPreferences(GUID_SP_NAME, Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later read in this process already sees the id.
        sharedPreferences.edit().putString(GUID_SP_KEY, uuid).apply();
        Log.d(TAG, "Save uuid to shared preferences: " + uuid);
    }

    private static String getUuidFromSharedPreferences(Context context) {
        String uuid = "";
        if (context == null) {
            return uuid;
        }

        final String GUID_SP_NAME = "GUID";
        final String GUID_SP_KEY = "uuid";
        SharedPreferences sharedPreferences = context.getSharedPreferences(GUID_SP_NAME, Context.MODE_PRIVATE);
        // A missing entry gives "", so register moves on to the next store.
        uuid = sharedPreferences.getString(GUID_SP_KEY, "");
        Log.d(TAG, "Get uuid from shared preferences: " + uuid);
        return uuid;
    }

    /**
     * Returns the lowercase hex digest of the string, or "" for empty input
     * or on error.
     */
    public static String calculateHash(String string, String algorithm) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            // The string is encoded with the platform default charset before digesting.
            byte[] bytes = string.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            byte[] digest = messageDigest.digest(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Two hex digits per digest byte, so MD5's 16 bytes give 32 characters and SHA-1's
                // 20 bytes give 40.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return "";
    }

    /**
     * onSuccess gets the id or its hash, and onError gets a message; getClientId calls exactly one
     * of them for each request.
     */
    public interface IGetCallback {
        void onSuccess(String clientID);
        void onError(String msg);
    }
}
