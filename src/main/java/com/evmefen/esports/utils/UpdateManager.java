/*
 * Runs an app update in steps: a notice dialog, then a download dialog with a progress bar, then
 * the system package installer. On confirm it reuses an APK already saved at the fixed path if its
 * MD5 matches the expected one; otherwise it downloads the file on a background thread. That
 * thread shares progress and cancelFlag with the main-thread handler, which updates the bar,
 * checks the MD5 again and starts the install. mProgress must be set by showDownloadingDialog
 * before downloadAPK runs, because the handler writes to it.
 */
package com.evmefen.esports.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evmefen.esports.R;
import com.evmefen.esports.tools.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
    /**
     * The value "1" marks a forced update, which changes what the notice dialog's cancel button
     * does.
     */
    String is_force;
    private Context mContext;
    private String md5;
    //返回的安装包url
    private String downloadUrl;

    private ProgressBar mProgress;

    Dialog noticeDialog;

    Dialog downloadDialog;
    //进度值
    private int progress;
    /**
     * The download target and its folder, both on external storage and worked out once when the
     * class loads.
     */
    private static final String saveFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateEsports/updateEsports.apk";
    private static final String saveFileNamePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateEsports/";

    //是否取消更新
    boolean cancelFlag = false;

    /**
     * Message codes sent from the download thread to mHandler.
     */
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOADED = 2;
    private static final int DOWNLOAD_FAILED = 3;

    public UpdateManager(Context context, String url, String md5, String is_force) {
        this.mContext = context;
        downloadUrl = url;
        this.md5 = md5;
        this.is_force = is_force;
    }

    /**
     * isMainAct decides whether cancelling a forced update exits the process or only closes the
     * dialog.
     */
    public void showNoticeDialog(final boolean isMainAct) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_notice, null);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_update = view.findViewById(R.id.btn_update);
        noticeDialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
        noticeDialog.setContentView(view, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = noticeDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER_VERTICAL;
        // 设置显示位置
        noticeDialog.onWindowAttributesChanged(wl);
        // 点击外围及返回键不可取消
        noticeDialog.setCanceledOnTouchOutside(false);
        // Back and outside taps are both blocked, so the buttons are the only way out of the
        // dialog.
        noticeDialog.setCancelable(false);
        noticeDialog.show();
        btn_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //开线程下载新版本安装包并显示下载进度
                noticeDialog.dismiss();
                // A missing folder means no earlier download, so it is created and the download
                // starts at once.
                if (!(new File(saveFileNamePath)).exists() && !(new File(saveFileNamePath)).isDirectory()) {
                    (new File(saveFileNamePath)).mkdir();
                    showDownloadingDialog();
                } else {//文件夹存在
                    //判断是否已经下过这个文件
                    MyLog.e("init:  ad 11 ", FileUtils.getFileMD5(new File(saveFileName)) + "   " + md5);
                    // An earlier download whose MD5 matches is installed without downloading
                    // again.
                    if ((new File(saveFileName)).exists() && md5.equals(FileUtils.getFileMD5(new File(saveFileName)))) {
                        //本地存储有相应apk，直接安装
                        installAPK();
                    } else {
                        //已存在包就删除
                        if ((new File(saveFileName)).exists()) {
                            (new File(saveFileName)).delete();
                        }
                        showDownloadingDialog();
                    }
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //暂不下载
                if (TextUtils.isEmpty(is_force) || !is_force.equals("1") || !isMainAct) {//不存在时或不是强更时，点击取消关闭弹窗
                    noticeDialog.dismiss();
                } else {//为强更包时，点击取消关闭app
                    System.exit(0);
                }
            }
        });
    }

    /**
     * Builds the progress dialog, then starts the download itself, so callers do not call
     * downloadAPK separately.
     */
    public void showDownloadingDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        mProgress = view.findViewById(R.id.update_progress);
        downloadDialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
        downloadDialog.setContentView(view, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = downloadDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER_VERTICAL;
        // 设置显示位置
        downloadDialog.onWindowAttributesChanged(wl);
        // 点击外围及返回键不可取消
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //取消下载
                downloadDialog.dismiss();
                // Stops the loop after the chunk in progress; no DOWNLOADED message follows, and
                // the partial file stays on disk.
                cancelFlag = true;
            }
        });
        // Runs last, after mProgress is assigned, because progress messages use it.
        downloadAPK();
    }

    public void downloadAPK() {
        // Network and file I/O run off the main thread; results return only through mHandler
        // messages.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    URL url = new URL(downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    File apkFile = new File(saveFileName);
                    // Opening the stream overwrites any file already at that path.
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];

                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // Percent of the Content-Length read so far; for example 512000 of 1024000
                        // bytes gives 50.
                        progress = (int) (((float) count / length) * 100);
                        //更新进度
                        mHandler.sendEmptyMessage(DOWNLOADING);

                        // read returns -1 at end of stream, which ends the loop and reports
                        // completion.
                        if (numread <= 0) {
                            //下载完成通知安装
                            mHandler.sendEmptyMessage(DOWNLOADED);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelFlag);
                    fos.close();
                    is.close();
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //处理下载进度、完成与失败
    private Handler mHandler = new Handler() {
        // The no-argument Handler is bound to the looper of the thread that builds UpdateManager,
        // so messages are handled there.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOADED:
                    // When the MD5 does not match, nothing is installed, but the dialog still
                    // closes; the next confirm deletes that file and downloads again.
                    if (md5.equals(FileUtils.getFileMD5(new File(saveFileName)))) {
                        MyLog.e("init:  ad 11 ", FileUtils.getFileMD5(new File(saveFileName)) + "   " + md5);
                        installAPK();
                    }
                    if (downloadDialog != null)
                        downloadDialog.dismiss();
                    break;
                case DOWNLOAD_FAILED:
                    Toast.makeText(mContext, "下载失败，请重试", Toast.LENGTH_LONG).show();
                    if (downloadDialog != null)
                        downloadDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    //下载完，取出apk文件安装新版本
    public void installAPK() {
        // Does nothing if the file is absent.
        File apkFile = new File(saveFileName);
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Hands the installer a raw file path URI with the APK MIME type.
        intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}
