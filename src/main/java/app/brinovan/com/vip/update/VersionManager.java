/*
 * Checks a server for a newer app version, offers an update dialog, downloads the new APK on a
 * background thread and installs it only when its signatures match the running app. checkVersion
 * starts the flow: it may show a spinning loading dialog, then getLatestVersion asks
 * HttpUtils.checkUpdate for VersionBean data, and showUpdateDialog presents the choice unless the
 * user has cancelled. Confirming calls updateVersion, which builds the progress view with
 * addLayout and then starts downloadFile. The worker thread reports only through handler messages,
 * so every view change happens on the handler's thread. The fields version, fileSize, isCancel,
 * updating and the two dialogs carry state between these steps, so version must be set before
 * updateVersion runs.
 */
package app.brinovan.com.vip.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.brinovan.com.vip.R;
import app.brinovan.com.vip.VipApplication;
import app.brinovan.com.vip.util.HttpUtils;
import app.brinovan.com.vip.util.ToastUtil;
import app.brinovan.com.vip.util.Util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class VersionManager {
    /**
     * Message codes for handler. PROGRESS carries the cumulative byte count in arg1, and ERROR may
     * carry its text in obj.
     */
    private static final int HANDLER_DOWNLOAD_PROGRESS = 12;
    private static final int HANDLER_DOWNLOAD_FINISH = 13;
    private static final int HANDLER_DOWNLOAD_ERROR = 14;
    private static final int HANDLER_DOWNLOAD_SIZE = 15;
    private static final int HANDLER_DOWNLOAD_STOP = 16;

    /**
     * Built once at class load. updateVersion and the FINISH branch each rebuild the same File
     * from localDir and localFileName, so changing either one moves both the write and the
     * install.
     */
    private static String localDir = Environment.getExternalStorageDirectory()
            .getPath() + "/yhz/update/";
    private static String localFileName = "yanghuozhan.apk";
    private ProgressBar downloadBar;
    private TextView progressTv;
    /**
     * Written by the download thread from the Content-Length header and read by handler to set the
     * bar's maximum and to compute the percentage.
     */
    private long fileSize;
    /**
     * Set in onResponse, then read by showUpdateDialog, by both exit paths and by the download
     * thread for its url.
     */
    private VersionBean.Data version;
    /**
     * Guards only isSilent.
     */
    private Object lock = new Object();
    // 是否为静默检测(跟检测时网络加载动画相关)
    private boolean isSilent = true;
    // 用户是否取消更新,volatile可见性
    private volatile boolean isCancel = false;
    // 是否正在更新
    private boolean updating = false;
    private Context context;
    private PackageInfo currentVerInfo;
    private Dialog updateDialog;
    private AlertDialog downloadDialog;

    public VersionManager(Context context) {
        this.context = context;
    }

    /**
     * Stores the silent flag first, because the error callback reads it later. With no network
     * nothing happens and no message is shown.
     */
    public void checkVersion(boolean isSilent) {
        setSilent(isSilent);
        if (Util.isNetworkAvailable(context)) {
            if (!isSilent()) {
                // alert dialog加载loading动画
                updateDialog = new Dialog(context, R.style.MMTheme);
                // Spins from 0 to 359 degrees around the view's centre, 1500 ms per turn, forever.
                // Only a dismiss from a callback or the handler stops it.
                RotateAnimation rotate = new RotateAnimation(0.0f, 359.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setDuration(1500);
                updateDialog.setContentView(R.layout.dialog_updating);
                updateDialog.findViewById(R.id.update_loading_iv)
                        .startAnimation(rotate);
                updateDialog.show();
            }
            getLatestVersion();
        }
    }

    // 获取新版本信息
    private void getLatestVersion() {
        currentVerInfo = getCurrentVersionInfo();
        // Sends the installed versionName to the server. Volley delivers both callbacks on the
        // main thread.
        HttpUtils.checkUpdate(context, currentVerInfo.versionName,
                new Response.Listener<VersionBean>() {

                    @Override
                    public void onResponse(VersionBean response) {
                        // Result 1 means the server answered normally. Any other result only shows
                        // the server's info text.
                        if (response.getResult() == 1) {
                            updating = false;
                            if (updateDialog != null
                                    && updateDialog.isShowing()) {
                                updateDialog.dismiss();
                            }
                            // isCancel is set only by the download dialog's exit button and is
                            // never cleared, so after that this instance shows no further update
                            // dialog.
                            if (!isCancel) {
                                version = response.getData();
                                // Status 1 shows nothing. Any other status opens showUpdateDialog,
                                // whose buttons depend on statuses 2, 3 and 4.
                                if (version.status != 1) {
                                    showUpdateDialog(context);
                                }
                            }
                        } else {
                            ToastUtil.showText(context, response.getInfo());
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        updating = false;
                        // The failure toast appears only for a check the user asked for, never for
                        // a silent one.
                        if (!isSilent()) {
                            ToastUtil.showText(context, "检查更新失败！");
                        }
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.dismiss();
                        }
                        if (isCancel) {

                        }
                    }
                });
    }

    /**
     * Returns null when the package lookup throws.
     */
    private PackageInfo getCurrentVersionInfo() {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            // 0代表是获取版本信息
            packInfo = packageManager
                    .getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {

        }
        return packInfo;
    }

    /**
     * Same lookup as getCurrentVersionInfo, but static for callers without an instance.
     */
    public static PackageInfo getLoginCurrentVersionInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            // 0代表是获取版本信息
            packInfo = packageManager
                    .getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {

        }
        return packInfo;
    }

    /**
     * Returns null when no package with that name is installed, because the lookup's exception is
     * swallowed.
     */
    public static PackageInfo getPkgInfoByName(Context context, String pkgName) {
        PackageInfo info = null;
        PackageManager pm = context.getPackageManager();
        try {
            info = pm.getPackageInfo(pkgName, 0);
        } catch (Exception e) {
        }
        return info;

    }

    /**
     * 下载并安装新版本
     */
    @SuppressLint("NewApi")
    protected void updateVersion() {

        // Any earlier download at this path is overwritten, because FileOutputStream truncates the
        // file.
        File saveFile = new File(localDir, localFileName);
        // 如果目标目录不存在，则创建
        File downDir = new File(localDir);
        // The mkdirs result is not checked. If the folder is still missing, FileOutputStream
        // throws in the worker and the user sees "文件下载失败！".
        if (!downDir.exists()) {
            downDir.mkdirs();
        }
        try {

            // Not cancelable, so apart from the FINISH branch only the exit button closes this
            // dialog.
            AlertDialog.Builder ad = new AlertDialog.Builder(context,
                    R.style.common_dialog).setTitle("正在升级").setView(addLayout())
                    .setCancelable(false);
            ad.setNegativeButton("退出", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInspurInterface,
                                    int i) {
                    // isCancel is volatile, so the worker sees it on its next chunk, stops writing
                    // and posts STOP. For status 2 or 3 leaving the download also exits the app.
                    isCancel = true;
                    dialogInspurInterface.dismiss();
                    if (version.status == 3 || version.status == 2) {
                        VipApplication.getInstance().AppExit(null);
                    }
                }
            });
            // The dialog is kept so the FINISH branch can dismiss it.
            downloadDialog = ad.show();

            // 正在下载时只提示，否则开始下载
            if (updating) {
                Toast.makeText(context, "正在下载中", Toast.LENGTH_LONG).show();
            } else {
                downloadFile(saveFile);
            }
        } catch (Exception e) {

        }
    }

    private void downloadFile(final File saveFile) {

        // Network and file I/O run off the handler thread. Results come back only as messages.
        new Thread(new Runnable() {

            @Override
            public void run() {
                FileOutputStream fileOut = null;
                InputStream inStream = null;
                try {
                    String downloadUrl = version.url;
                    URL url = new URL(downloadUrl);
                    HttpURLConnection urlConn = (HttpURLConnection) url
                            .openConnection();
                    inStream = urlConn.getInputStream();
                    // getContentLength returns -1 when the length is unknown. Any value of 0 or
                    // less aborts with an ERROR that has no text, so the handler falls back to
                    // "更新失败！".
                    fileSize = urlConn.getContentLength();
                    if (fileSize <= 0) {
                        handler.sendEmptyMessage(HANDLER_DOWNLOAD_ERROR);
                        return;
                    }
                    // Posted before the first PROGRESS. The handler processes messages in order,
                    // so the bar's maximum is set before any position.
                    handler.sendEmptyMessage(HANDLER_DOWNLOAD_SIZE);
                    fileOut = new FileOutputStream(saveFile);
                    // Each read posts the running total. For a 3000-byte file with full reads, the
                    // totals are 1024, 2048 and 3000. Shorter reads only add more messages.
                    byte[] buf = new byte[1024];
                    int length, realFileSize = 0;
                    while ((length = inStream.read(buf, 0, buf.length)) != -1) {
                        // 如果用户取消更新
                        if (isCancel) {
                            handler.obtainMessage(HANDLER_DOWNLOAD_STOP)
                                    .sendToTarget();
                            return;
                        }
                        fileOut.write(buf, 0, length);
                        realFileSize += length;
                        handler.obtainMessage(HANDLER_DOWNLOAD_PROGRESS,
                                realFileSize, 0).sendToTarget();
                    }
                    // A stream that ends early fails this check. For example, 2048 bytes against a
                    // header of 3000 posts "下载文件不匹配！" and nothing is installed.
                    if (realFileSize == fileSize) {
                        handler.sendEmptyMessage(HANDLER_DOWNLOAD_FINISH);
                    } else {
                        handler.obtainMessage(HANDLER_DOWNLOAD_ERROR,
                                "下载文件不匹配！").sendToTarget();
                    }
                } catch (Exception e) {
                    handler.obtainMessage(HANDLER_DOWNLOAD_ERROR, "文件下载失败！")
                            .sendToTarget();
                } finally {
                    // Runs on every exit path, including the early returns for size and cancel, so
                    // both streams are closed.
                    try {
                        if (fileOut != null) {
                            fileOut.close();
                        }
                        if (inStream != null) {
                            inStream.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs the
     * VersionManager.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message clears updating first and only PROGRESS sets it again, so the flag
            // reflects the most recent message.
            updating = false;
            switch (msg.what) {
                case HANDLER_DOWNLOAD_PROGRESS: {
                    updating = true;
                    long progress = msg.arg1;
                    // Integer percentage that truncates. For example, 512000 of 1024000 bytes
                    // shows "50%", and 1023 of 1024000 shows "0%".
                    progressTv.setText(((progress * 100) / fileSize) + "%");
                    // The SIZE message set the bar's maximum to fileSize, so the raw byte count is
                    // the position.
                    downloadBar.setProgress((int) progress);
                    break;
                }
                case HANDLER_DOWNLOAD_FINISH: {
                    String apkPath = new File(localDir, localFileName).getAbsolutePath();
                    // Installs only when isSignedAsCurrentApp accepts the archive. Otherwise the
                    // file is deleted so a later FINISH cannot pick it up.
                    if (isSignedAsCurrentApp(context, apkPath)) {
                        installApkByPath(context, apkPath);
                    } else {
                        new File(apkPath).delete();
                        Toast.makeText(context, "更新失败！", Toast.LENGTH_SHORT).show();
                    }
                    if (downloadDialog != null && downloadDialog.isShowing()) {
                        downloadDialog.dismiss();
                    }
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }
                    break;
                }
                case HANDLER_DOWNLOAD_ERROR: {
                    String err = (String) msg.obj;
                    // ERROR messages from the size check carry no obj, so a null or empty text
                    // falls back to the generic message.
                    if (err == null || err.length() <= 0) {
                        err = "更新失败！";
                    }
                    Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }
                    break;
                }
                case HANDLER_DOWNLOAD_SIZE: {
                    downloadBar.setMax((int) fileSize);
                    break;
                }
                case HANDLER_DOWNLOAD_STOP: {
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 获取Apk信息
     *
     * @param context
     * @param apkPath apk文件path
     * @return
     */
    public static ApplicationInfo getApkInfoByPath(Context context,
                                                   String apkPath) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        // Parses the archive without installing it. It points sourceDir and publicSourceDir at the
        // file, because the parsed info does not carry that path itself.
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        if (pkgInfo != null) {
            appInfo = pkgInfo.applicationInfo;
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
        }
        return appInfo;
    }

    /**
     * Returns false when the archive cannot be parsed, has no signatures, declares another package
     * name, or any lookup throws. The signatures are compared as sets, so order and duplicates do
     * not matter: {A,B} against {B,A} passes, but {A} against {A,B} fails.
     */
    private static boolean isSignedAsCurrentApp(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
                    PackageManager.GET_SIGNATURES);
            PackageInfo current = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || archive.signatures.length == 0
                    || current == null || current.signatures == null
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(current.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    // 获取应用包信息
    public static PackageInfo getPackageInfoByPath(Context context,
                                                   String packagePath) {
        // Returns null when parsing fails. The exception is only printed.
        PackageInfo info = null;
        PackageManager pm = context.getPackageManager();
        try {
            info = pm.getPackageArchiveInfo(packagePath,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 直接安装
     *
     * @param context
     * @param path    安装包地址
     */
    public static void installApkByPath(Context context, String path) {
        // Makes the downloaded file readable by other processes so the installer can open it. The
        // process is not waited on and its result is ignored.
        String command = "chmod 644 " + path;
        try {
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        // NEW_TASK is needed because the context passed in need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // Opens the file URI with the APK MIME type, which hands the file to the system package
        // installer.
        intent.setDataAndType(Uri.parse("file://" + path),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Reads and writes of isSilent go through lock.
     */
    public boolean isSilent() {
        synchronized (lock) {
            return isSilent;
        }
    }

    public void setSilent(boolean isSilent) {
        synchronized (lock) {
            this.isSilent = isSilent;
        }
    }

    /**
     * Besides building the layout, it assigns progressTv and downloadBar, which handler uses. It
     * must run before any download message arrives, which updateVersion guarantees by calling it
     * before downloadFile.
     */
    public RelativeLayout addLayout() {
        RelativeLayout layout = new RelativeLayout(context);
        TextView textView = new TextView(context);
        // Generated ids let the RIGHT_OF and BELOW rules refer to the label.
        int labelId = View.generateViewId();
        textView.setId(labelId);
        textView.setTextSize(15);
        textView.setTextColor(Color.BLACK);
        textView.setText("下载进度:");
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params1.setMargins(10, 10, 10, 10);
        layout.addView(textView, params1);
        progressTv = new TextView(context);
        progressTv.setId(View.generateViewId());
        progressTv.setTextSize(15);
        progressTv.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.RIGHT_OF, labelId);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params2.setMargins(0, 10, 10, 10);
        layout.addView(progressTv, params2);
        downloadBar = new ProgressBar(context);
        downloadBar.setId(View.generateViewId());
        downloadBar.setMax(100);
        // The max of 100 and the progress of 25 last only until the SIZE message sets the maximum
        // to the byte count.
        downloadBar.setProgress(25);
        downloadBar.setMinimumHeight(20);
        // A ProgressBar made this way is only-indeterminate, and setIndeterminate(false) does
        // nothing in that mode. The mOnlyIndeterminate field is therefore set to false through
        // ProgressBeanUtil first.
        ProgressBeanUtil.setFieldValue(downloadBar, "mOnlyIndeterminate",
                new Boolean(false));
        downloadBar.setIndeterminate(false);
        downloadBar.setProgressDrawable(context.getResources().getDrawable(
                R.drawable.progress_bar_states));
        downloadBar.setIndeterminateDrawable(context.getResources().getDrawable(
                android.R.drawable.progress_indeterminate_horizontal));
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 20);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params3.addRule(RelativeLayout.BELOW, labelId);
        params3.setMargins(10, 10, 10, 10);
        layout.addView(downloadBar, params3);
        return layout;
    }

    /**
     * Configures the ConfirmDialog from version. Status 3 shows only forceUpdateBtn and cannot be
     * cancelled. Status 4 shows only layoutBtn and can be cancelled. Status 2 hides layoutBtn,
     * cannot be cancelled and leaves forceUpdateBtn as the dialog sets it. Any other status keeps
     * the dialog's own defaults.
     */
    private void showUpdateDialog(Context context) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        Button forceUpdateBtn = dialog.getForceUpdateBtn();
        RelativeLayout layoutBtn = dialog.getLayoutBtn();
        TextView contentTv = dialog.getTv_message();
        TextView versionInfoTv = dialog.getVersionInfoTv();
        versionInfoTv.setText("V" + version.version);
        contentTv.setText(version.msg);
        // 强制更新
        if (version.status == 3) {
            layoutBtn.setVisibility(View.GONE);
            forceUpdateBtn.setVisibility(View.VISIBLE);
            dialog.setCancelable(false);
        }
        // 提示更新
        else if (version.status == 4) {
            layoutBtn.setVisibility(View.VISIBLE);
            forceUpdateBtn.setVisibility(View.GONE);
            dialog.setCancelable(true);
        }
        else if (version.status == 2) {
            dialog.setCancelable(false);
            layoutBtn.setVisibility(View.GONE);
        }

        // Confirm dismisses the dialog and starts updateVersion. Close exits the app for statuses
        // 2 and 3, dismisses for 4, and does nothing for any other status.
        dialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                updateVersion();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }

            @Override
            public void doClose() {
                if (version.status == 3) {
                    VipApplication.getInstance().AppExit(null);
                } else if (version.status == 4) {
                    dialog.dismiss();
                } else if (version.status == 2) {
                    VipApplication.getInstance().AppExit(null);
                }
            }
        });
        dialog.show();
    }

}
