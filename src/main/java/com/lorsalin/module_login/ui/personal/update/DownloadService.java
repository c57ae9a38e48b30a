/*
 * Downloads the file at the intent's "downloadUrl" into the app cache directory, on the
 * IntentService worker thread, one queued request at a time. A "cancle_update" broadcast sets a
 * volatile flag that ends the read loop, and the partial file is then deleted. While reading,
 * percent progress goes out in one of two ways. With forceUpdate 1 it is broadcast to
 * ACTION_DOWNLOAD, where -1 means done and -2 means failed; otherwise it goes to the notification
 * unless the request is silent. A finished download is either broadcast with its path (forced or
 * silent) or installed through ApkUtils.
 */
package com.lorsalin.module_login.ui.personal.update;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.lorsalin.module_base.utils.LogUtils;
import com.lorsalin.module_login.ui.personal.vo.UpdateVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {

    private static final String TAG = "DownloadService";

    /**
     * Read buffer of 10 KiB; each read writes at most this many bytes and is followed by one
     * progress check.
     */
    private static final int BUFFER_SIZE = 10 * 1024;

    /**
     * Volatile because the receiver sets it on the main thread while the read loop polls it on the
     * worker thread; it is reset to false at the start of each request.
     */
    private volatile boolean isCancle = false;

    private boolean isSilent = false;

    /**
     * Created only when forceUpdate is 1 and read only under forceupdate == 1 checks, so a value
     * left from an earlier forced request is never sent for a non-forced one.
     */
    private Intent broadcastIntent;

    private UpdateVo updateVo;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * Unregisters itself on the first cancel broadcast, which is why unRegister must tolerate an
     * already-unregistered receiver.
     */
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "stopReceiver");
            unregisterReceiver(stopReceiver);
            isCancle = true;
        }
    };

    /**
     * Called from finally on every path after registration; unregisterReceiver throws
     * IllegalArgumentException when the receiver is not registered, and that is ignored here.
     */
    private void unRegister() {
        if (null != stopReceiver) {
            try {
                unregisterReceiver(stopReceiver);
            } catch (IllegalArgumentException e) {
                // already unregistered by the cancel broadcast
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {


        NotificationHelper mNotificationHelper = new NotificationHelper(this);

        InputStream is = null;
        FileOutputStream fos = null;
        File file = null;

        String downloadUrl = intent.getStringExtra("downloadUrl");

        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        // Registered only after the URL check, so the early return above leaves no receiver to
        // unregister.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cancle_update");
        isCancle = false;
        registerReceiver(stopReceiver, intentFilter);

        isSilent = intent.getBooleanExtra("isSilent", false);
        if (isSilent) {
            updateVo = (UpdateVo) intent.getSerializableExtra("updateVo");
        }
        int forceupdate = intent.getIntExtra("forceUpdate", 0);
        if (forceupdate == 1) {
            broadcastIntent = new Intent();
            broadcastIntent.setAction(UpdateConstants.ACTION_DOWNLOAD);
        }
        try {

            URL url = new URL(downloadUrl);

            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setDoOutput(false);
            httpURLConnection.setConnectTimeout(10 * 1000);
            httpURLConnection.setReadTimeout(10 * 1000);
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.connect();

            // getContentLength gives -1 when the server sends no length; progress then stays 0 for
            // the whole download.
            long bytetotal = httpURLConnection.getContentLength();
            long bytesum = 0;
            int byteread = 0;
            int progresslast = 0;

            is = httpURLConnection.getInputStream();

            File cacheDir = getCacheDir();
            // Takes everything after the last '/', e.g. ".../files/app.apk" gives "app.apk"; a
            // query string, if present, stays in the name.
            String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());

            file = new File(cacheDir, fileName);
            fos = new FileOutputStream(file);

            byte[] buffer = new byte[BUFFER_SIZE];
            int offset;
            // The flag is checked before each read, so a cancel takes effect after the current
            // read returns.
            while (!isCancle && (offset = is.read(buffer)) != -1) {
                bytesum += offset;
                byteread = offset;

                fos.write(buffer, 0, byteread);

                // The long multiply avoids int overflow on large files; e.g. 5,000 of 20,000 bytes
                // gives 5000*100/20000 = 25.
                int progress = bytetotal > 0 ? (int) (bytesum * 100L / bytetotal) : 0;
                // 如果进度与之前进度相等，则不更新，如果更新太频繁，否则会造成界面卡顿
                if (progress != progresslast) {
                    if (forceupdate == 1) {
                        if (null != broadcastIntent) {
                            broadcastIntent.putExtra("curProgress", progress);
                            sendBroadcast(broadcastIntent);
                        }
                    } else {
                        LogUtils.d(TAG, "progress = " + progress);
                        if(!isSilent) {
                            mNotificationHelper.updateProgress(progress);
                        }
                    }
                }
                progresslast = progress;
            }
            // On cancel, forced-update listeners get no final broadcast; only the notification and
            // the partial file are removed.
            if (isCancle) {// 手动取消下载时要删除文件
                mNotificationHelper.cancel();
                file.delete();
            } else {
                if (forceupdate == 1) {
                    if (null != broadcastIntent) {
                        // -1 tells forced-update listeners that the download finished and that
                        // apkFile holds the path.
                        broadcastIntent.putExtra("curProgress", -1);
                        broadcastIntent.putExtra("apkFile", file.getAbsolutePath());
                        sendBroadcast(broadcastIntent);
                    }
                } else {
                    // Silent mode hands the file path, plus updateVo when one was passed, to
                    // ACTION_DOWNLOAD_SILENT listeners instead of installing.
                    if (isSilent) {
                        Intent intentSilent = new Intent();
                        intentSilent.putExtra("apkFile", file.getAbsolutePath());
                        if (updateVo != null) {
                            intentSilent.putExtra("updateVo", updateVo);
                        }
                        intentSilent.setAction(UpdateConstants.ACTION_DOWNLOAD_SILENT);
                        sendBroadcast(intentSilent);
                    } else {
                        ApkUtils.installAPk(this, file);
                        mNotificationHelper.cancel();
                    }

                }
            }
        } catch (Exception e) {
            // Also catches a malformed URL, connection or read timeouts of 10 s, and file errors;
            // file is still null if the failure came before it was created.
            Log.e(TAG, "download apk file error:" + e.getMessage());
            // 下载失败时要删除文件，并以进度-2通知强制更新界面
            mNotificationHelper.cancel();
            if (file != null) {
                file.delete();
            }
            if (forceupdate == 1 && null != broadcastIntent) {
                broadcastIntent.putExtra("curProgress", -2);
                sendBroadcast(broadcastIntent);
            }
        } finally {
            // Runs after success, cancel and failure alike; errors from closing the streams are
            // ignored.
            unRegister();
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }

            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
    }

}
