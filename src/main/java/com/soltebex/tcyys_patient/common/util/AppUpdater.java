/*
 * Checks a remote service for a newer build of the app, offers it in a dialog, downloads the APK
 * behind a progress dialog and opens the system installer. checkUpdate posts an encrypted JSON
 * request. On a reply with errcode "0" it stores the parsed app entry in latestVersion and passes
 * it to showUpdateDialog, which compares version codes. Confirming goes through
 * requestStoragePermissionAndDownload to downloadApk, which starts a DownloadTask kept in the
 * static downloadTask field. The task's cancel button and its download loop both read that field,
 * so the most recently started task is the one that gets cancelled. The installer opens only when
 * the archive carries this app's package name and signatures.
 */
package com.soltebex.tcyys_patient.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zalveno.fast.gofast.util.AppUtil;
import com.zalveno.fast.gofast.util.DesCipher;
import com.zalveno.fast.gofast.util.GsonUtil;
import com.zalveno.fast.gofast.util.ToastUtil;
import com.google.gson.Gson;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.model.VersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AppUpdater {
    /**
     * Entry from the last reply with errcode "0". It is null until such a reply arrives and is
     * overwritten on each later one.
     */
    public static VersionInfo latestVersion;
    /**
     * Set by downloadApk each time a download starts. The progress dialog's cancel button and the
     * download loop consult this field rather than their own task instance.
     */
    private static DownloadTask downloadTask;

    /**
     * 检查更新
     *
     * @param mode     # 0:自动检查 1:手动检查
     */
    public static void checkUpdate(final Activity activity, final int mode) {
        // The request is a two-entry map serialized to JSON, encrypted with
        // DesCipher.encryptDefault and sent as the form field "json".
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("app_type", "patient");
        map.put("hospital", "1026");
        RequestParams params = new RequestParams("https://api.example:18088/v2/app/update.jsp");
        params.addBodyParameter("json", DesCipher.encryptDefault(gson.toJson(map)));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is decrypted with the matching default before parsing. Any parse error
                // or missing key lands in the catch and is only printed, so no dialog appears.
                result = DesCipher.decryptDefault(result);
                DebugLog.logError(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Comparing the string form lets both a numeric 0 and a string "0" count as
                    // success.
                    if ("0".equals(object.get("errcode").toString())) {
                        JSONObject jsonObject = object.getJSONObject("app");
                        String js = jsonObject == null ? "" : jsonObject.toString();
                        latestVersion = GsonUtil.fromJson(js, VersionInfo.class);
                        showUpdateDialog(latestVersion, activity, mode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures only log a warning, so a manual check gives the user no
                // feedback here.
                Log.w("AppUpdater", "++++" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * A dialog appears only when the installed version code is strictly lower than the server's.
     * For example, installed 12 and server 13 shows the dialog. Installed 13 and server 13 shows a
     * toast in mode 1 and nothing in mode 0. A null versionInfo does nothing.
     */
    public static void showUpdateDialog(final VersionInfo versionInfo, final Activity activity, int mode) {
        if (versionInfo != null) {
            int currentVersionCode = AppUtil.getVersionCode(activity);
            if (currentVersionCode < versionInfo.getVersion_code()) {
                // 当前版本较低，有新版本可更新
                View view = LayoutInflater.from(activity).inflate(R.layout.update_dialog_view, null, false);
                ((TextView) (view.findViewById(R.id.descr_content))).setText("更新内容：\n" + versionInfo.getDesc());
                ((TextView) (view.findViewById(R.id.checkv_title))).setText("最新版本\t" + versionInfo.getVersion());
                new AlertDialog.Builder(activity, R.style.dialog_circle)
                        .setView(view)
                        .setPositiveButton(R.string.confirm_one, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The version name is later used in the file name and the url is
                                // the download source. The download may not start on this tap if
                                // storage permission still has to be requested.
                                requestStoragePermissionAndDownload(activity, versionInfo.getVersion(), versionInfo.getUrl());
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            } else if (mode == 1) {
                ToastUtil.showToast(activity, "已是最新版本");
            }
        }
    }

    public static void downloadApk(Activity activity, String version, String url) {
        // When external storage isn't mounted, the method returns without a download or any
        // message.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The child path is "/download" joined directly to the package name. For example,
            // package "a.b" gives "<storage>/downloada.b".
            File downloadFile = new File(Environment.getExternalStorageDirectory(), "/download" + activity.getPackageName());

            if (!downloadFile.exists()) {
                // The mkdir result isn't checked. If the folder can't be created, opening the
                // output stream in downloadFile throws and the task reports a failed download.
                downloadFile.mkdir();
            }
            String apkName = activity.getString(R.string.app_name);
            // For example, app name "X" and version "1.2" give "<dir>/X_1.2.apk". FileOutputStream
            // replaces an earlier file with the same name.
            String apkFile = downloadFile.getAbsolutePath() + "/" + apkName + "_" + version + ".apk";
            downloadTask = new DownloadTask(activity);
            // The order matters: downloadFile reads params[0] as the url and params[1] as the
            // destination path.
            downloadTask.execute(url, apkFile);
        }
    }

    /**
     * onPreExecute builds and shows the progress dialog on the UI thread, and doInBackground
     * streams the file. onProgressUpdate moves the bar, and onPostExecute dismisses the dialog and
     * either installs the file or reports failure. The result is the saved path, or null on error.
     */
    public static class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private AlertDialog.Builder dialogBuilder;
        private AlertDialog progressDialog;
        private NumberProgressBar progressBar;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            return downloadFile(params);
        }

        @Override
        protected void onPostExecute(String s) {
            onDownloadFinished(s);
        }

        @Override
        protected void onProgressUpdate(Integer[] values) {
            updateProgress(values);
        }

        protected String downloadFile(String... params) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                // Returns -1 when the server sends no length.
                int max = conn.getContentLength();
                is = conn.getInputStream();
                fos = new FileOutputStream(params[1]);
                byte[] buffer = new byte[2048];
                int total = 0;
                int len;
                while ((len = is.read(buffer)) > 0) {
                    // After cancel(true), AsyncTask delivers the result to onCancelled rather than
                    // onPostExecute, so a partly written file returned below is not installed.
                    if(downloadTask.isCancelled()){
                        break;
                    }
                    total += len;
                    // The float division avoids integer truncation. For example, 1,024,000 of
                    // 2,048,000 bytes gives 0.5 × 100 = 50.
                    int percent = (int)(((float)total / max) * 100);
                    publishProgress(percent);
                    fos.write(buffer, 0, len);
                }
                return params[1];
            } catch (Exception e) {
                // Any failure falls through to return null, which onDownloadFinished reports as a
                // failed download.
                e.printStackTrace();
                progressDialog.dismiss();
            } finally {
                // Both streams are closed whether the loop ended normally, stopped on cancel or
                // threw. An error while closing is only printed.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * A null path means the download failed. Both branches dismiss the progress dialog before
         * doing anything else.
         */
        protected void onDownloadFinished(String apkPath) {
            if (apkPath != null) {
                progressDialog.dismiss();
                installApk(apkPath);
            } else {
                ToastUtil.showToast(context, "下载失败");
                progressDialog.dismiss();
            }
        }

        private void installApk(String path) {
            File file = new File(path);
            if (file.exists()) {
                // On a signature or package mismatch the same failure toast is shown and the
                // downloaded file stays on disk.
                if (!isSignedAsThisApp(path)) {
                    ToastUtil.showToast(context, "下载失败");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String type = "application/vnd.android.package-archive";
                intent.setDataAndType(Uri.parse("file://" + file.toString()), type);
                context.startActivity(intent);
            }
        }

        /**
         * Returns true only when the archive parses, has at least one signature, declares this
         * app's package name and has signatures equal to the installed ones. A missing installed
         * package yields false.
         */
        private boolean isSignedAsThisApp(String path) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
                if (archive == null || archive.signatures == null || archive.signatures.length == 0
                        || !context.getPackageName().equals(archive.packageName)) {
                    return false;
                }
                PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                // Arrays.equals needs the same count and order, with each Signature compared
                // through its equals.
                return Arrays.equals(archive.signatures, installed.signatures);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            View progressView = LayoutInflater.from(context).inflate(R.layout.process_dialog, null);
            progressBar = (NumberProgressBar) progressView.findViewById(R.id.update_process);
            dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(progressView);
            progressBar.setMax(100);
            // Because the dialog isn't cancelable, back presses and outside touches are ignored,
            // so the cancel button is the only way to stop the download.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // cancel(true) interrupts the background thread, and the read loop also checks
                    // isCancelled between chunks.
                    downloadTask.cancel(true);
                }
            });
            progressDialog = dialogBuilder.create();
            progressDialog.show();
        }

        /**
         * values[0] is a percentage in the range set by setMax(100).
         */
        protected void updateProgress(Integer... values) {
            progressBar.setProgress(values[0]);
        }
    }

    /**
     * 下载APK,由于存储APK需要用户允许，故而要用户允许之后才可进行接下来的下载操作
     */
    public static void requestStoragePermissionAndDownload(final Activity activity, String version, String url) {
        // When storage permission is missing, the method only requests it with request code 15 and
        // returns. Nothing in this class starts the download after the permission is granted.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    15);
        } else {
            downloadApk(activity, version, url);
        }
    }
}
