/*
 * Reads the app's version code and name from the package manager and returns build and device
 * fields from Build. It returns "" when the package can't be read, and "unknown" for a serial it
 * can't get.
 */
package com.velrolia.bx.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class DeviceUtil {

    /**
     * 应用版本号; "" if the package can't be read.
     */
    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return "";
        }
        // From P on, the long code includes the major version. Before P the int field is the only
        // one there.
        long code = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        return String.valueOf(code);
    }

    /**
     * 应用版本名称; "" if the package can't be read or has no name.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Shared by both version getters; null when the own package isn't found.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getBuildLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBoard() {
        return Build.BOARD;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceDevice() {
        return Build.DEVICE;
    }

    public static String getDeviceProduct() {
        return Build.PRODUCT;
    }

    /**
     * Since Android O the serial needs a phone-state permission (a privileged one since Q);
     * without it the answer is "unknown".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceSerial() {
        String serial;
        try {
            // Build.getSerial throws SecurityException without the permission, which is caught
            // below.
            serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            serial = null;
        }
        // Null or empty serials both become "unknown".
        return TextUtils.isEmpty(serial) ? "unknown" : serial;
    }
}
