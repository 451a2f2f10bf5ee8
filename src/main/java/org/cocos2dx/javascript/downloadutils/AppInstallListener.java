/*
 * Install result callback. DownloadView calls error(0) on an empty URL or on cancel.
 */
package org.cocos2dx.javascript.downloadutils;

public interface AppInstallListener {

  void success(int code);

  void error(int code);
}
