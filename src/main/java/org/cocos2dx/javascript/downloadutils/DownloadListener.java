/*
 * Download lifecycle callbacks. DownloadView shows start and progress and installs on finish.
 */
package org.cocos2dx.javascript.downloadutils;

public interface DownloadListener {
    void startDownload();
    void stopDownload();
    void finishDownload();
    void downloadProgress(long progress);
}
