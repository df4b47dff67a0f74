/*
 * Downloads the update APK when the app broadcasts actions to it. Update stores the sent
 * DownloadInfo and starts. Re-download resets the listener's bar and starts with the stored info.
 * Cancel stops the running call. start replaces any earlier call, and okhttp's thread streams the
 * body into a temporary file. Every event is posted to the main thread. It reaches the listener
 * only if its call is still the current one.
 */
package com.velrolia.bx.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrolia.bx.component.AppDownloadListener;
import com.velrolia.bx.component.AppUpdateUtils;
import com.velrolia.bx.entity.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the update APK with okhttp. Actions are the package name plus ACTION_UPDATE (extra
 * EXTRA_INFO, a DownloadInfo), ACTION_RE_DOWNLOAD (the last info again) or ACTION_CANCEL.
 * Results reach AppUpdateUtils' download listener on the main thread.
 */
public class UpdateReceiver extends BroadcastReceiver {
    /**
     * Suffixes only. The full action is the package name followed by one of these.
     */
    public static final String ACTION_UPDATE = "app.update";
    public static final String ACTION_RE_DOWNLOAD = "app.re_download";
    public static final String ACTION_CANCEL = "app.download_cancel";
    public static final String EXTRA_INFO = "info";

    /**
     * Shared by all instances so they reuse one connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept so a re-download can run without an extra.
     */
    private DownloadInfo info;
    // The running download; only touched on the main thread. Results of a replaced call are dropped.
    private Call call;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String pkg = context.getPackageName();
        if ((pkg + ACTION_UPDATE).equals(action)) {
            DownloadInfo newInfo = (DownloadInfo) intent.getSerializableExtra(EXTRA_INFO);
            // A missing extra keeps the earlier info, so a retry still has a URL.
            if (newInfo != null) {
                info = newInfo;
            }
            start(context);
        } else if ((pkg + ACTION_RE_DOWNLOAD).equals(action)) {
            AppDownloadListener listener = AppUpdateUtils.getInstance().getDownloadListener();
            if (listener != null) {
                listener.reDownload();
            }
            start(context);
        } else if ((pkg + ACTION_CANCEL).equals(action) && call != null) {
            call.cancel();
        }
    }

    private void start(Context context) {
        // Nulling the field first stops the old call's late results, since post compares against
        // call.
        if (call != null) {
            call.cancel();
            call = null;
        }
        AppDownloadListener listener = AppUpdateUtils.getInstance().getDownloadListener();
        if (info == null || TextUtils.isEmpty(info.getDownloadUrl())) {
            if (listener != null) {
                listener.downloadFail("下载地址为空");
            }
            return;
        }
        File dir = context.getExternalFilesDir(null);
        // External app storage if mounted, else internal. Code 12 becomes update/bx-12.apk.
        File file = new File(dir != null ? dir : context.getFilesDir(),
                "update/bx-" + info.getProdVersionCode() + ".apk");
        Call c;
        try {
            // An unparsable URL throws here, before any network work.
            c = CLIENT.newCall(new Request.Builder().url(info.getDownloadUrl()).build());
        } catch (IllegalArgumentException e) {
            if (listener != null) {
                listener.downloadFail("下载地址错误");
            }
            return;
        }
        // Set before enqueue so the call's own events pass post's check.
        call = c;
        if (listener != null) {
            listener.downloadStart();
        }
        c.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                post(c, l -> {
                    if (c.isCanceled()) {
                        l.pause();
                    } else {
                        l.downloadFail("下载失败：" + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                // Closing the response frees the connection on every path, including an early
                // return.
                try (Response r = response) {
                    ResponseBody body = r.body();
                    if (!r.isSuccessful() || body == null) {
                        post(c, l -> l.downloadFail("下载失败：" + r.code()));
                        return;
                    }
                    save(c, body, file);
                    post(c, l -> l.downloadComplete(file.getAbsolutePath()));
                } catch (IOException e) {
                    // Write and read errors, including a cancel during the read, go through the
                    // same failure path. A cancel still becomes pause there.
                    onFailure(c, e);
                }
            }
        });
    }

    // Runs on okhttp's thread: writes to a temporary file, renamed once complete.
    private void save(Call c, ResponseBody body, File file) throws IOException {
        File tmp = new File(file.getPath() + ".tmp");
        File dir = file.getParentFile();
        // The parent directory is created on first use.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录");
        }
        // -1 when the server gives no length.
        long total = body.contentLength();
        long done = 0;
        int percent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // 50 of 200 bytes gives 25. An unknown length keeps it at 0, so only one progress
                // event is posted.
                int p = total > 0 ? (int) (done * 100 / total) : 0;
                // Posts only when the percent changes, at most 101 events, not one per buffer.
                if (p != percent) {
                    percent = p;
                    post(c, l -> l.downloading(p));
                }
            }
        }
        // Deleted first so the rename does not fail on an existing file from an earlier download.
        if (file.exists()) {
            file.delete();
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("无法保存文件");
        }
    }

    private void post(Call c, Consumer<AppDownloadListener> event) {
        handler.post(() -> {
            AppDownloadListener listener = AppUpdateUtils.getInstance().getDownloadListener();
            // Checked on the main thread, where call is also changed, so a replaced call's results
            // are dropped.
            if (c == call && listener != null) {
                event.accept(listener);
            }
        });
    }
}
