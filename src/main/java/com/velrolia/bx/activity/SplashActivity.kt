/*
 * Launch screen that runs through privacy consent, then the permissions in PERMS, then a Qb
 * interaction ad, and finally opens MainActivity. Consent is stored in preferences, so the dialog
 * appears only until the user agrees. Every path ends in toMain: a failed or dismissed ad, a
 * denied permission, coming back from system settings, or returning after an ad click, which
 * onPause and onResume track through isAdClicked and isPause. init runs only after consent is
 * stored and every permission in PERMS is held.
 */
package com.velrolia.bx.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.location.AMapLocationClient
import com.mirinor.mob.QbManager
import com.mirinor.mob.config.QbInteractionConfig
import com.velrolia.bx.R
import com.velrolia.bx.dialog.PrivacyAgreeDialog
import com.velrolia.bx.utils.ConstantUtils
import com.velrolia.bx.utils.PreferencesUtils
import com.velrolia.bx.utils.ScreenUtils
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class SplashActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * Every entry must be held for the ad path to start. EasyPermissions requests them all
         * together under one request code.
         */
        private val PERMS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
        )
        private const val PERMISSION_STORAGE_CODE = 10001
        private const val PERMISSION_STORAGE_MSG = "请授予权限，否则影响部分使用功能"
    }

    /**
     * Set only after an ad click. An ordinary pause, such as the permission prompt covering the
     * screen, therefore does not trigger toMain when the activity resumes.
     */
    private var isPause: Boolean = false
    internal var isAdClicked = false;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_splash)
        // The flag defaults to false, so the first run always shows the dialog, and later runs
        // skip it once consent is stored.
        if (PreferencesUtils().getBoolean(ConstantUtils.PRIVACY_AGREE_STATUS, false)) {
            onAgreePrivacy()
        } else {
            PrivacyAgreeDialog().setOnButtonClickCallback() {
                // The callback value is nullable. Anything but true, including null, ends the
                // process without reaching the main screen.
                if (it != null && it) {
                    PreferencesUtils().putBoolean(
                        ConstantUtils.PRIVACY_AGREE_STATUS,
                        true
                    )
                    onAgreePrivacy()
                } else
                    System.exit(0)
            }.show(
                supportFragmentManager,
                SplashActivity::class.java.simpleName
            )
        }
    }

    private fun onAgreePrivacy() {
        if (EasyPermissions.hasPermissions(this, *PERMS)) {
            init()
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                this,
                PERMISSION_STORAGE_MSG,
                PERMISSION_STORAGE_CODE,
                *PERMS
            )
        }
    }

    /**
     * Reached when the user comes back from the system settings screen that AppSettingsDialog
     * opened. The app moves to the main screen whatever was changed there, without rechecking
     * permissions or showing the ad.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            toMain()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // This forwarding call is what turns the raw result into onPermissionsGranted and
        // onPermissionsDenied calls on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    //广告被点击后离开页面，回到页面时进入主界面
    override fun onPause() {
        super.onPause()
        if (isAdClicked) {
            isPause = true
        }
    }

    override fun onResume() {
        super.onResume()
        // False on first start, so the initial resume does nothing.
        if (isPause) {
            toMain()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // After a partial grant onPermissionsDenied also runs and leads on, so the ad starts only
        // when every permission is granted.
        if (EasyPermissions.hasPermissions(this, *PERMS)) {
            init()
        }
    }

    override fun onDestroy() {
        super.onDestroy();
        // Releases loaded Qb interaction ads when the splash screen is destroyed, including after
        // toMain finishes it.
        QbManager.destroyInteractionAll();
    }

    private fun init() {
        try {
            // The location SDK's privacy flags are set only here, which is after the user agreed
            // in the dialog and all permissions are held.
            AMapLocationClient.updatePrivacyAgree(this, true);
            AMapLocationClient.updatePrivacyShow(this, true, true);

            // 当前Activity的上下文
            val activity = this

            val adContainer = findViewById<FrameLayout>(R.id.splash_container)
            // The ad request is posted to run one second later. From then on, the listener
            // callbacks decide when the screen is left.
            adContainer.postDelayed({
                QbManager.loadInteraction(QbInteractionConfig.Builder()
                    .codeId("YOUR_QB_INTERACTION_CODE_ID")
                    .viewWidth(ScreenUtils.getSWidth(activity))
                    .build(), activity,
                    object : QbManager.InteractionLoadListener() {
                        // A failed load goes straight to the main screen, so startup does not
                        // stall on the ad.
                        override fun onFail(s: String) {
                            Log.e(
                                SplashActivity::class.java.simpleName,
                                "开屏广告加载失败!$s"
                            )
                            toMain()
                        }

                        override fun onDismiss() {
                            toMain()
                        }

                        // This only records the click. Leaving the app for the ad fires onPause,
                        // and coming back runs onResume, which calls toMain.
                        override fun onClicked() {
                            isAdClicked = true;
                        }

                        override fun onVideoComplete() {
                        }

                        override fun onVideoReady() {
                        }
                    });
            }, 1000);
        } catch (e: Error) {
            // An Error thrown during setup sends the user to the main screen without the ad.
            toMain()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only a permanent denial of external storage writing opens the settings dialog. Any other
        // denial, including a partial grant, goes to the main screen without the ad.
        if (EasyPermissions.somePermissionPermanentlyDenied(
                this,
                listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
        ) {
            AppSettingsDialog.Builder(this)
                .setTitle("申请权限")
                .setRationale("没有相关权限应用将无法正常运行，点击确定进入权限设置界面来进行更改")
                .build()
                .show()
        } else {
            toMain()
        }
    }

    /** 进入主界面  */
    internal fun toMain() {
        // The intent is built from the application context but started by this activity. Finishing
        // the splash removes it from the back stack, so Back does not return to it.
        val intent = Intent(this.applicationContext, MainActivity::class.java)
        this.startActivity(intent)
        this.finish()
    }
}
