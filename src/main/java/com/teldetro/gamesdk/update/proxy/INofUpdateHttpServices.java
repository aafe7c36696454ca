/*
 * Contract for fetching a URL into dir/fileName, reporting size, progress, error or success
 * through a callback.
 */
package com.teldetro.gamesdk.update.proxy;

public interface INofUpdateHttpServices {

    interface DownloadCallback {
        void onGetFileSize(int size);

        void onError(String error);

        void onProcess(int process);

        void onSuccess();
    }

    void download(String url, String dir, String fileName, DownloadCallback callback);
}
