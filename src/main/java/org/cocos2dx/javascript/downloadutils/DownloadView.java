/*
 * Shows a dialog that cannot be dismissed by the user, downloads an APK through the DownloadUtils
 * singleton, and then launches the system installer. initView checks the URL, builds the dialog
 * and calls initDownload. initDownload registers a listener that updates the progress bar on the
 * UI thread and passes the finished file to install. Call setAppInstallListener before initView,
 * because the empty-URL path and the cancel button call the listener without a null check.
 * cancelDownload dismisses the dialog and clears appFile and activity, and finishDownload reads
 * the cleared activity to detect cancellation.
 */
package org.cocos2dx.javascript.downloadutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrelia.master_base.b.ToastUtils;

import java.io.File;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.utils.CustomClickListener;

public class DownloadView {


    private static final String TAG = "DownloadView";

    private String downloadUrl = "";
    private boolean isForcedUpdate;
    private Activity activity;
    private AppInstallListener appInstallListener;
    private AlertDialog alertDialog;
    private ProgressBar progressBar;
    private TextView update_process;
    private ImageView cancel;
    private LinearLayout ll;
    /**
     * Set by install so that installApk can later be called with null, for example after the user
     * returns from the unknown-sources screen. Cleared by cancelDownload.
     */
    private File appFile;
    /**
     * Subdirectory name passed to DownloadUtils.createDownloadVideoFiles to build the download
     * target.
     */
    private String path = "testss";

    public DownloadView(Activity activity) {
        this.activity = activity;
    }

    public void setAppInstallListener(AppInstallListener appInstallListener) {
        this.appInstallListener = appInstallListener;
    }

    public void initView(Activity activity, String title, boolean cancel, boolean isForcedUpdate, String url, String icon, String appName) {
        // A null or empty URL reports error(0) and returns before any dialog or download is
        // created.
        if (!TextUtils.isEmpty(url)) {
            this.downloadUrl = url;
        } else {
            appInstallListener.error(0);
            return;
        }
        this.isForcedUpdate = isForcedUpdate;
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Dialog);
        // Back and outside touches cannot close the dialog. Only cancelDownload dismisses it.
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();
        // The custom view is set after show(). If it were set before, the AlertDialog would
        // replace it with its own layout when it is shown.
        alertDialog.setContentView(v);
        // 弹出层

        progressBar = v.findViewById(R.id.progress_bar);
        ImageView im_head = v.findViewById(R.id.im_head);
        TextView update_content_tip = v.findViewById(R.id.update_content_tip);
        TextView update_content = v.findViewById(R.id.update_content);
        update_process = v.findViewById(R.id.update_process);
        this.cancel = v.findViewById(R.id.update_cancel);
        ImageView update_sure = v.findViewById(R.id.update_sure);
        ImageView update_open = v.findViewById(R.id.update_open);
        ll = v.findViewById(R.id.ll);
        update_content_tip.setText("1.下载并安装【" + appName + "】");
        Glide.with(activity).load(icon).placeholder(R.drawable.update_shadow).error(R.drawable.update_shadow).into(im_head);
        ToastUtils.showToast(this.activity, "正在下载中，请耐心等待");
        // Nothing in this class makes these three buttons visible again, so the cancel listener
        // only fires if the view is shown from elsewhere.
        update_sure.setVisibility(View.GONE);
        update_open.setVisibility(View.GONE);
        this.cancel.setVisibility(View.GONE);
        this.cancel.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {
                // Reports the failure first, then closes the dialog and clears state.
                appInstallListener.error(0);
                cancelDownload();
            }
        });
        initDownload(activity);


    }

    public void initDownload(Activity activity) {
        // The target file is created first, and startDownload runs only after the listener is set,
        // so the first callbacks already have a receiver.
        DownloadUtils.getInstance().initDownload(DownloadUtils.createDownloadVideoFiles(activity, path));
        DownloadUtils.getInstance().setListener(new DownloadListener() {
            @Override
            public void startDownload() {
                // The null check runs on the callback's thread. The visibility change is posted to
                // the UI thread because views may only be touched there.
                if (progressBar != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void stopDownload() {

            }

            @Override
            public void finishDownload() {
                // The field, not the parameter: cancelDownload clears it while the download runs.
                if (DownloadView.this.activity == null) {
                    return;
                }
                // install receives the captured activity parameter as its Context, but install and
                // installApk start activities through the activity field.
                File downloadFile = DownloadUtils.getInstance().downloadFile;
                install(activity, downloadFile);
            }

            @Override
            public void downloadProgress(long progress) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar != null) {
                            // progress is used as a percentage. For example, 42 sets the bar to 42
                            // and the text to "下载进度42%".
                            progressBar.setProgress((int) progress);
                            update_process.setText("下载进度" + progress + "%");
                        }
                        Log.d(TAG, "run: " + progress);
                    }
                });
            }
        });
        DownloadUtils.getInstance().startDownload(downloadUrl);
    }

    /**
     * Only delegates to cancelDownload.
     */
    public void reQuestPer() {
        cancelDownload();
    }

    public void install(Context context, File apkName) {
        this.appFile = apkName;
        // From Android O (API 26) the user must allow this app to install packages. When that is
        // not granted, the per-app settings screen opens with request code 101 and nothing is
        // installed here. Something must then call installApk(null), which falls back to the
        // stored appFile.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            boolean canInstall = context.getPackageManager().canRequestPackageInstalls();
            Log.d(TAG, "install: " + canInstall);
            if (!canInstall) {
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                activity.startActivityForResult(intent, 101);
            } else {
                installApk(apkName);
            }
        } else {
            installApk(apkName);
        }
    }

    public void installApk(File apkName) {
        // A null argument falls back to appFile, but only if appFile is set and the file exists on
        // disk.
        if (apkName == null && appFile != null && appFile.exists()) {
            apkName = appFile;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkName);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkName), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
        // Closes the dialog and releases the activity once the installer has been launched.
        cancelDownload();
    }

    public void cancelDownload() {
        // Only the dialog and local references are reset here. Nothing tells DownloadUtils to
        // stop, and the nulled activity is what makes a later finishDownload skip the install.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (appFile != null) {
            appFile = null;
        }
        if (activity != null) {
            activity = null;
        }
    }


}
