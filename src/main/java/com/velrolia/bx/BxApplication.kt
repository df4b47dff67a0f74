/*
 * Sets up the whole app process. Each process first gets its own WebView data directory. onCreate
 * then stores the application context in a static slot, writes the app version into the shared
 * SystemInfo, and starts the update helper, push, instant-messaging and Qb ad SDKs, in that order.
 * Other classes read the static context and systemInfo through the companion, and these hold real
 * values only after onCreate has run.
 */
package com.velrolia.bx

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.Log
import android.webkit.WebView
import androidx.multidex.MultiDexApplication
import cn.jpush.android.api.JPushInterface
import com.mirinor.mob.QbManager
import com.mirinor.mob.config.QbInitConfig
import com.velrolia.bx.component.AppUpdateUtils
import com.velrolia.bx.entity.SystemInfo
import com.velrolia.bx.utils.ConstantUtils
import com.velrolia.bx.utils.DeviceUtil
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig

class BxApplication : MultiDexApplication() {
    companion object {
        /**
         * lateinit: calling getContext before onCreate assigns this throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var sContext: Context

        @JvmStatic
        fun getContext(): Context {
            return sContext
        }

        /**
         * One shared, mutable instance. JvmStatic exposes it to Java as a static getter and
         * setter, and onCreate fills in its version fields.
         */
        @JvmStatic
        var systemInfo = SystemInfo()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // From API 28, WebView will not share one data directory among processes of the same app.
        // The per-process suffix keeps their data apart, and it must be set before any WebView is
        // created in this process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(getProcessName())
        }
    }

    override fun onCreate() {
        super.onCreate()

        // This is assigned first because the version lookups below, and any later getContext call,
        // depend on it.
        sContext = applicationContext
        //获取应用版本
        systemInfo.versionCode =
            DeviceUtil.getVersionCode(sContext)
        systemInfo.versionName =
            DeviceUtil.getVersionName(sContext)

        AppUpdateUtils.init(this);
        //极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        initIM()

        // The callbacks only log the result. Startup goes on after a failure, and nothing here
        // retries.
        QbManager.init(this,
            QbInitConfig.Builder().appId(ConstantUtils.QB_APP_ID).initAgain(true).directDownload(true)
                .build(), object : QbManager.IsInitListener {
                override fun onFail(s: String) {
                    Log.e(BxApplication::class.java.simpleName, "广告初始化失败," + s)
                }

                override fun onSuccess() {
                    Log.i(BxApplication::class.java.simpleName, "广告初始化成功")
                }
            });
    }

    private fun initIM() {
        val config = V2TIMSDKConfig()
        config.logLevel = V2TIMSDKConfig.V2TIM_LOG_INFO
        V2TIMManager.getInstance().initSDK(this, 1400602273, config)
    }

    private fun shouldInit(): Boolean {
        val am: ActivityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val processInfos: List<ActivityManager.RunningAppProcessInfo> = am.runningAppProcesses
        val mainProcessName = applicationInfo.processName
        val myPid = android.os.Process.myPid()
        for (info: ActivityManager.RunningAppProcessInfo in processInfos) {
            if (info.pid == myPid && mainProcessName == info.processName) {
                return true
            }
        }
        return false
    }
}
