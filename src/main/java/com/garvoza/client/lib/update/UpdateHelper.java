/*
 * Runs a version check from the constructor, then either reports that there is no update through
 * onNoVersion or shows a dialog offering the new version. Accepting downloads the APK behind a
 * progress dialog and hands it to the package installer. After the install or a failure, a forced
 * update shows the offer again, while an optional one calls onNext. Both network calls run on
 * OkHttp threads and post their results to the main thread, and a finishing activity stops the
 * flow.
 */
package com.garvoza.client.lib.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.widget.toast.Toastly;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Checks the update URL (which carries the installed version) as soon as it is made. The reply is
 * {"code":1,"has_update":true,"version_code":N,"version_name":"..","apk_url":"..","description":"..",
 * "force":false}; a newer version is offered to the user, who may download and install it (or,
 * unless forced, go on). No newer version, or a failed check, calls onNoVersion.
 */
public class UpdateHelper {

    private static final String TAG_LOG = "UpdateHelper";
    private static final String APK_NAME = "update.apk";

    private final Activity mActivity;
    private final OnNextListener mListener;
    /**
     * A plain client without the sign interceptor, using OkHttp's default timeouts; both the check
     * and the download use it.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * OkHttp callbacks run on background threads, so every dialog and listener call is posted to
     * the main thread through this handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateHelper(Activity activity, String checkUrl, OnNextListener listener) {
        mActivity = activity;
        mListener = listener;
        // The check starts here, so the listener must be ready before construction.
        check(checkUrl);
    }

    private void check(String checkUrl) {
        Request request;
        try {
            request = new Request.Builder().url(checkUrl).build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG_LOG, "bad url " + checkUrl);
            // A malformed URL counts as a failed check, and onChecked then runs at once on the
            // constructing thread, before the constructor returns.
            onChecked(null);
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e(TAG_LOG, "check failed: " + e.getMessage());
                mHandler.post(() -> onChecked(null));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Version version = null;
                // The try closes the body; an unsuccessful reply, a missing body or unparseable
                // JSON each leave version null.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        version = new Gson().fromJson(body.string(), Version.class);
                    }
                } catch (Exception e) {
                    Log.e(TAG_LOG, "bad reply: " + e.getMessage());
                }
                Version result = version;
                mHandler.post(() -> onChecked(result));
            }
        });
    }

    private void onChecked(Version version) {
        // A finishing activity gets no dialog and no listener call.
        if (mActivity.isFinishing()) {
            return;
        }
        // An update is offered only when the code is 1, has_update is true and apk_url is
        // non-empty; a reply with code 1, has_update true and apk_url "" ends in onNoVersion.
        if (version == null || version.code != 1 || !version.hasUpdate || TextUtils.isEmpty(version.apkUrl)) {
            mListener.onNoVersion();
            return;
        }
        showUpdate(version);
    }

    private void showUpdate(Version version) {
        // Not cancelable, so the dialog closes only through a button; a null version name shows as
        // an empty string in the title.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.lib_update_title,
                        version.versionName == null ? "" : version.versionName))
                .setMessage(version.description)
                .setCancelable(false)
                .setPositiveButton(R.string.lib_update_now, (dialog, which) -> download(version));
        if (!version.force) {
            builder.setNegativeButton(R.string.lib_update_later, (dialog, which) -> mListener.onNext());
        }
        builder.show();
    }

    private void download(Version version) {
        // Not cancelable, and dismissed on every path below before the next step runs.
        AlertDialog progress = new AlertDialog.Builder(mActivity)
                .setMessage(R.string.lib_update_downloading)
                .setCancelable(false)
                .show();
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Uses the app-specific external Downloads folder, or the internal cache when that is
        // unavailable. The fixed name means each download overwrites the previous file, and the
        // FileProvider paths must cover whichever folder is used.
        File apk = new File(dir != null ? dir : mActivity.getCacheDir(), APK_NAME);
        Request request;
        try {
            request = new Request.Builder().url(version.apkUrl).build();
        } catch (IllegalArgumentException e) {
            progress.dismiss();
            onDownloadFailed(version);
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                mHandler.post(() -> {
                    progress.dismiss();
                    onDownloadFailed(version);
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                boolean saved = false;
                try (ResponseBody body = response.body()) {
                    // A non-success status saves nothing and is treated like a network failure.
                    if (response.isSuccessful() && body != null) {
                        save(body.byteStream(), apk);
                        saved = true;
                    }
                } catch (IOException e) {
                    Log.e(TAG_LOG, "download failed: " + e.getMessage());
                }
                boolean ok = saved;
                mHandler.post(() -> {
                    progress.dismiss();
                    if (!ok) {
                        onDownloadFailed(version);
                        return;
                    }
                    // Install runs before either branch; if no installer exists it only logs, and
                    // the flow continues.
                    install(apk);
                    if (version.force) {
                        // stays on the offer until the new version is installed
                        showUpdate(version);
                    } else {
                        mListener.onNext();
                    }
                });
            }
        });
    }

    private void onDownloadFailed(Version version) {
        if (mActivity.isFinishing()) {
            return;
        }
        Toastly.e(mActivity.getString(R.string.lib_update_fail));
        // A forced update shows the offer again, so the user cannot get past it without a download
        // that succeeds.
        if (version.force) {
            showUpdate(version);
        } else {
            mListener.onNext();
        }
    }

    private static void save(InputStream in, File file) throws IOException {
        // Both streams close when the copy ends or fails; data moves in 8 KB chunks.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private void install(File apk) {
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Read permission lets the installer open the content URI, and NEW_TASK starts it in its
        // own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG_LOG, "no installer");
        }
    }

    /**
     * 更新检查的回复
     */
    private static class Version {
        /** 1 成功 */
        int code;
        /**
         * SerializedName maps the reply's snake_case keys; the reply's version_code has no field
         * here, so Gson skips it.
         */
        @SerializedName("has_update")
        boolean hasUpdate;
        @SerializedName("version_name")
        String versionName;
        @SerializedName("apk_url")
        String apkUrl;
        /** 更新说明 */
        String description;
        /** 强制更新：不能跳过 */
        boolean force;
    }

    public interface OnNextListener {
        /** 看过新版本（跳过或已开始安装）后继续 */
        void onNext();

        /** 没有新版本或检查失败 */
        void onNoVersion();
    }
}
