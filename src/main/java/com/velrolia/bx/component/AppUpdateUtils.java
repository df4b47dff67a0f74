/*
 * Shows an update dialog over the resumed activity and connects it to UpdateReceiver by
 * broadcasts. init must run first: it stores the instance and tracks the resumed activity through
 * lifecycle callbacks. checkUpdate compares the offered version code with the installed one and
 * opens one UpdateDialog. Its buttons broadcast update, re-download and cancel actions. While
 * open, the dialog is what getDownloadListener returns, so the receiver's progress and result
 * calls redraw it. Dismissing it broadcasts a cancel and clears the field.
 */
package com.velrolia.bx.component;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.content.pm.PackageInfoCompat;

import com.velrolia.bx.databinding.NewDownloadDialogBinding;
import com.velrolia.bx.entity.DownloadInfo;
import com.velrolia.bx.service.UpdateReceiver;
import com.velrolia.bx.service.UpdateService;

import java.io.File;

/**
 * Shows the update dialog on the current activity and talks to UpdateService's receiver through
 * broadcasts. The open dialog is the download listener.
 */
public class AppUpdateUtils {
    /**
     * Replaced by init. Before init runs, getInstance builds an instance with no lifecycle
     * callbacks, so currentActivity stays null and checkUpdate returns early.
     */
    private static AppUpdateUtils instance;

    /**
     * Set on each resume and cleared when that activity is destroyed. It is where the dialog is
     * shown.
     */
    private Activity currentActivity;
    /**
     * At most one dialog at a time. It is set in checkUpdate and cleared by the dialog's own
     * dismiss listener.
     */
    private UpdateDialog dialog;

    /**
     * Lazy and unsynchronized. Call it from the main thread, as the receiver's posted events do.
     */
    public static AppUpdateUtils getInstance() {
        if (instance == null) {
            instance = new AppUpdateUtils();
        }
        return instance;
    }

    /**
     * Must run once, from Application.onCreate, before any checkUpdate call.
     */
    public static void init(Application application) {
        AppUpdateUtils utils = new AppUpdateUtils();
        instance = utils;
        // The callbacks capture utils rather than reading instance, so they keep updating this
        // object.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only a resume counts, so the dialog opens over the activity in the foreground.
                utils.currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // A dialog left on a destroyed activity would leak its window. Dismissing it also
                // runs the dismiss listener, which sends a cancel and clears the field.
                if (utils.dialog != null && utils.dialog.getOwnerActivity() == activity) {
                    utils.dialog.dismiss();
                }
                // Only clears the field when this activity is still the current one. A newer
                // resumed activity stays in place.
                if (utils.currentActivity == activity) {
                    utils.currentActivity = null;
                }
            }
        });
        // The service is started so UpdateReceiver can get the broadcasts.
        try {
            application.startService(new Intent(application, UpdateService.class));
        } catch (IllegalStateException e) {
            // Started from the background (Android 8+): no update service this time.
        }
    }

    /** The open update dialog, or null. */
    public AppDownloadListener getDownloadListener() {
        return dialog;
    }

    /** Shows the dialog when info's version code is above the installed one. */
    public void checkUpdate(DownloadInfo info) {
        Activity activity = currentActivity;
        // The dialog check stops a second check from stacking another dialog while one is open.
        if (info == null || activity == null || activity.isFinishing() || dialog != null) {
            return;
        }
        long installed;
        try {
            // The long code folds in the major version, so it compares fully with the offered int
            // code.
            installed = PackageInfoCompat.getLongVersionCode(
                    activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            // With no installed code readable, any positive offered code opens the dialog.
            installed = 0;
        }
        // Only a strictly newer code shows the dialog. For example, offered 12 against installed
        // 11 shows it, and 11 against 11 does nothing.
        if (info.getProdVersionCode() > installed) {
            dialog = new UpdateDialog(activity, info);
            dialog.show();
        }
    }

    static void send(Context context, String action, DownloadInfo info) {
        // The action is the package name plus the suffix, matching what UpdateReceiver compares.
        // setPackage keeps delivery inside this app.
        Intent intent = new Intent(context.getPackageName() + action).setPackage(context.getPackageName());
        if (info != null) {
            intent.putExtra(UpdateReceiver.EXTRA_INFO, info);
        }
        context.sendBroadcast(intent);
    }

    /**
     * Inner, not static, so the dismiss listener can clear the outer dialog field.
     */
    private class UpdateDialog extends Dialog implements AppDownloadListener {
        private final NewDownloadDialogBinding binding;
        private final DownloadInfo info;

        UpdateDialog(Activity activity, DownloadInfo info) {
            super(activity);
            this.info = info;
            // Only a flag of 2 forces the update. That hides the close and later buttons and
            // blocks back.
            boolean force = info.getForceUpdateFlag() == 2;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            binding = NewDownloadDialogBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            if (getWindow() != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            setCancelable(!force);
            // Outside touches never close it, even for an optional update.
            setCanceledOnTouchOutside(false);
            binding.tvTitle.setText(TextUtils.isEmpty(info.getTitle()) ? "发现新版本" : info.getTitle());
            binding.tvVersion.setText("V" + info.getProdVersionName());
            binding.tvMsg.setText(info.getUpdateContent());
            binding.ivClose.setVisibility(force ? View.GONE : View.VISIBLE);
            binding.ivClose.setOnClickListener(v -> dismiss());
            binding.tvBtn1.setText("以后再说");
            binding.tvBtn1.setOnClickListener(v -> dismiss());
            binding.llProgress.setVisibility(View.GONE);
            // Passes info so the receiver has a download URL; later actions reuse it.
            showButton("立即更新", v -> send(getContext(), UpdateReceiver.ACTION_UPDATE, info));
            setOnDismissListener(d -> {
                send(getContext(), UpdateReceiver.ACTION_CANCEL, null);
                // A newer dialog may already sit in the field, so only this one clears itself.
                if (dialog == this) {
                    dialog = null;
                }
            });
        }

        /**
         * Every idle state comes through here. It hides the progress row and shows one action
         * button, plus the later button only when the update is optional.
         */
        private void showButton(String text, View.OnClickListener listener) {
            boolean force = info.getForceUpdateFlag() == 2;
            binding.llProgress.setVisibility(View.GONE);
            binding.tvBtn1.setVisibility(force ? View.GONE : View.VISIBLE);
            binding.viewLine.setVisibility(force ? View.GONE : View.VISIBLE);
            binding.tvBtn2.setVisibility(View.VISIBLE);
            binding.tvBtn2.setText(text);
            binding.tvBtn2.setOnClickListener(listener);
        }

        private void install(String path) {
            Context context = getContext();
            try {
                // getUriForFile throws IllegalArgumentException when no provider with this
                // authority covers the path. The catch turns that into a toast.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                        new File(path));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // The read grant lets the installer open the content uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (RuntimeException e) {
                Toast.makeText(context, "安装失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void downloadStart() {
            binding.tvBtn1.setVisibility(View.GONE);
            binding.tvBtn2.setVisibility(View.GONE);
            binding.viewLine.setVisibility(View.GONE);
            binding.llProgress.setVisibility(View.VISIBLE);
            binding.progressView.setProgress(0);
        }

        @Override
        public void downloading(int progress) {
            binding.progressView.setProgress(progress);
        }

        @Override
        public void downloadComplete(String uri) {
            binding.progressView.setProgress(100);
            showButton("立即安装", v -> install(uri));
            install(uri);
        }

        @Override
        public void downloadFail(String msg) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            // Re-download reuses the info the receiver kept, so no extra is sent.
            showButton("重新下载", v -> send(getContext(), UpdateReceiver.ACTION_RE_DOWNLOAD, null));
        }

        @Override
        public void reDownload() {
            binding.progressView.setProgress(0);
        }

        @Override
        public void pause() {
            showButton("立即更新", v -> send(getContext(), UpdateReceiver.ACTION_UPDATE, info));
        }
    }
}
