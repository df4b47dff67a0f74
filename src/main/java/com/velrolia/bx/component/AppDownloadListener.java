/*
 * Callbacks reporting an app download's start, progress, completion, failure, pause and retry.
 */
package com.velrolia.bx.component;

public interface AppDownloadListener {
    void downloadComplete(String uri);

    void downloadFail(String msg);

    void reDownload();

    void pause();

    void downloadStart();

    void downloading(int progress);
}
