/*
 * Tests DownloadView under Robolectric, using StandInServer to serve the download. open builds a
 * view whose AppInstallListener records every callback in results, then calls initView with the
 * given url. awaitStarted pumps the main looper until the activity launches another intent. The
 * first test follows a full download: it checks each progress text, the bar, the file written to
 * disk, and the install intent, which carries a content URI. The second test checks the empty-url
 * error and the redirect to the unknown-sources settings page when installs are not yet allowed.
 */
package org.cocos2dx.javascript.downloadutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.ScreensRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadViewTest {
    /**
     * Each listener call appends "success N" or "error N", so a test can compare the whole
     * sequence at once, as in "[error 0]".
     */
    private final List<String> results = new ArrayList<>();

    private DownloadView open(Activity activity, String url) {
        DownloadView view = new DownloadView(activity);
        view.setAppInstallListener(new AppInstallListener() {
            @Override
            public void success(int code) {
                results.add("success " + code);
            }

            @Override
            public void error(int code) {
                results.add("error " + code);
            }
        });
        // The url is the fifth argument; the last argument is the name that later shows inside the
        // tip text "1.下载并安装【游戏】".
        view.initView(activity, "更新", false, true, url, "", "游戏");
        return view;
    }

    /** Runs the main looper until the activity starts another one (or 10 s pass). */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        // The deadline is 10000 ms. Each round sleeps 20 ms so that work off the main looper can
        // move on, and idles the looper first so posted callbacks run before the check for a
        // started intent.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                // Idles once more after the launch, so anything posted together with it, such as
                // closing the dialog, has run before the caller's assertions.
                shadowOf(Looper.getMainLooper()).idle();
                return intent;
            }
        }
        throw new AssertionError("nothing started");
    }

    @Test
    public void updateDownloadsAndAsksToInstall() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granting the install permission sends the flow to the installer intent rather than to
        // the settings page tested in downloadRules.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        open(activity, "http://cdn.appserver.example/game/update.apk");
        // The dialog that initView shows; it stays the latest one because this test opens no
        // other.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView process = dialog.findViewById(R.id.update_process);
        List<String> shown = new ArrayList<>();
        // The watcher is attached after the dialog opens and keeps every text set on the progress
        // view, so the test sees the whole sequence and not only the final value.
        process.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        ProgressBar bar = dialog.findViewById(R.id.progress_bar);

        Intent install = awaitStarted(activity);

        // More than two updates means progress was reported in steps, not only once at the end.
        assertTrue(shown.size() > 2);
        assertEquals("下载进度100%", shown.get(shown.size() - 1));
        // The dialog is wide enough for the tip and the progress on one line each.
        TextView tip = dialog.findViewById(R.id.update_content_tip);
        assertEquals("1.下载并安装【游戏】", tip.getText().toString());
        assertEquals(1, tip.getLineCount());
        assertEquals(1, process.getLineCount());
        assertEquals(100, bar.getProgress());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content scheme with the fileprovider authority shows the APK is handed over through a
        // FileProvider URI, not a file: path.
        assertEquals("content", install.getData().getScheme());
        assertEquals("org.cocos2dx.javascript.fileprovider", install.getData().getAuthority());
        File file = DownloadUtils.getInstance().downloadFile;
        assertEquals("update.apk", file.getName());
        // A length equal to ScreensRoutes.APK_SIZE shows the whole body was written to update.apk.
        assertEquals(ScreensRoutes.APK_SIZE, file.length());
        assertFalse(dialog.isShowing());
        // Reaching the installer fires neither success nor error on the listener.
        assertTrue(results.isEmpty());
    }

    @Test
    public void downloadRules() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty url reports error(0) at once, with no dialog and no download.
        open(activity, "");
        assertEquals("[error 0]", results.toString());
        // No dialog was ever created in this test, so the latest dialog is still null.
        assertNull(ShadowDialog.getLatestDialog());

        // Not allowed to install yet: the settings page for unknown sources opens instead.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        // A different file name from the first test, so this download does not meet update.apk.
        open(activity, "http://cdn.appserver.example/game/other.apk");
        Intent settings = awaitStarted(activity);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The settings intent targets this app through a package: URI.
        assertEquals("package:org.cocos2dx.javascript", settings.getDataString());
    }
}
