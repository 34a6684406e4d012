/*
 * Downloads an APK over HTTP on whatever thread runs it and reports the outcome through a Handler
 * to an OnDownLoadListener. run() names the files from the URL and version, checks external
 * storage, opens the connection, then streams into a .temp file, renaming it to .apk when the
 * stream ends. Progress goes to the DownLoadDialog bar directly and to its text through
 * DOWN_UPDATE messages; every other status dismisses the dialog and calls the matching listener
 * method. A listener set after a status is handled misses that callback, and setIsStopDown(true)
 * from another thread ends the copy loop.
 */
package com.taldebex.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadFileThreadTasks implements Runnable {
    private String urlPath;
    private static final String TAG = "DownLoadFileThreadTask";

    // 保存文件的文件夹路径
    private String saveFilePath =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/fangbangjingjiren/referee/download/";
    // 保存文件的路径
    private String tempFilePath;
    private String realFilePath;
    private File downFile = null;
    private DownLoadDialog pd;
    /**
     * Volatile so that a stop requested from another thread is seen by the loop in run().
     */
    private volatile boolean isStopDown = false;// 停止下载
    // 下载状态标识:1下载中,2下载完成,3下载错误,4文件不存在,5无sd卡
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_FINISH = 2;
    private static final int DOWN_ERROR = 3;
    private static final int DOWN_NOTEXIST = 4;
    private static final int DOWN_NOSDCARD = 5;

    private String tempFileSize;
    private String totalFileSize;

    private OnDownLoadListener onDownLoadListener;
    /**
     * apk版本号
     */
    private int webVerCode = 0; // 服务器版本号

    public DownLoadFileThreadTasks(String url, DownLoadDialog pd, int webVerCode) {
        urlPath = url;
        this.pd = pd;
        this.webVerCode = webVerCode;
    }

    /**
     * 设置是否停止下载
     */
    public void setIsStopDown(boolean isStopDown) {
        this.isStopDown = isStopDown;
    }

    @Override
    public void run() {
        // For a URL ending in /app.apk with webVerCode 12, the names are app_12.temp and
        // app_12.apk; a URL with no dot after its last slash makes substring throw, and the catch
        // posts DOWN_ERROR.
        try {
            // 保存的文件名:文件名_webVerCode.temp
            String tempName = urlPath.substring(urlPath.lastIndexOf("/") + 1, urlPath.lastIndexOf(".")) + "_"
                    + webVerCode + ".temp";
            // 保存的文件名:文件名_webVerCode.apk
            String realName = urlPath.substring(urlPath.lastIndexOf("/") + 1, urlPath.lastIndexOf(".")) + "_"
                    + webVerCode + ".apk";

            String sdCardStatus = Environment.getExternalStorageState();
            if (sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {// 外部存储（SD卡）可用
                //先删除sd卡中旧的apk
                FileUtils.delOldApk(saveFilePath, webVerCode + "");
                File saveFolder = new File(saveFilePath);
                if (!saveFolder.exists()) {
                    saveFolder.mkdirs();
                }
                tempFilePath = saveFilePath + tempName;
                realFilePath = saveFilePath + realName;
            }

            // realFilePath is set only when storage is mounted, so null here means no external
            // storage.
            if (realFilePath == null || realFilePath == "") {
                handler.sendEmptyMessage(DOWN_NOSDCARD);// 不存在sd卡
                return;
            }

            // 建立连接
            URL url = new URL(urlPath);
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestMethod("GET");
            httpConnection.setConnectTimeout(5 * 1000);

            // Any status other than 200 is reported as DOWN_NOTEXIST.
            if (httpConnection.getResponseCode() != 200) {// 服务器找不到这个文件
                handler.sendEmptyMessage(DOWN_NOTEXIST);
                return;
            }

            // 获取下载文件的大小
            int fileSize = httpConnection.getContentLength();
            Log.i(TAG, "文件总大小：" + Environments.getDataSize(fileSize));
            // getContentLength returns -1 when the length is unknown; a positive size is needed to
            // compute the percentage, so that case is treated as an error.
            if (fileSize <= 0) {// 不知道多大
                handler.sendEmptyMessage(DOWN_ERROR);
                return;
            }
            totalFileSize = Environments.getDataSize(fileSize);

            InputStream is = httpConnection.getInputStream();
            File realFile = new File(realFilePath);
            // An APK already saved for this version is reused without reading the body.
            if (realFile.exists()) {
                is.close();
                httpConnection.disconnect();
                downFile = realFile;
                handler.sendEmptyMessage(DOWN_FINISH);
            } else {
                File tmpfile = new File(tempFilePath);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(tmpfile);
                    int tempFileSizeDown = 0;
                    byte[] buffer = new byte[1024];
                    do {
                        int len = is.read(buffer);
                        tempFileSizeDown += len;
                        tempFileSize = Environments.getDataSize(tempFileSizeDown);
                        // Percentage of bytes so far: 512000 of 1024000 gives 50.
                        int progress = (int) (((float) tempFileSizeDown / fileSize) * 100);
                        pd.setProgress(progress);
                        // The handler reads tempFileSize when it processes the message, so the
                        // text may show a newer count than the one current at send time.
                        handler.sendEmptyMessage(DOWN_UPDATE);// 通知handler更新进度
                        // 下载完成,重命名
                        if (len <= 0 && tmpfile.renameTo(realFile)) {
                            downFile = realFile;
                            handler.sendEmptyMessage(DOWN_FINISH);
                            return;
                        }
                        fos.write(buffer, 0, len);
                    } while (!isStopDown);
                    // 已停止下载
                    pd.dismiss();
                    // Reached only when stopped: the partial .temp file is kept and no listener
                    // method is called.
                    fos.flush();
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                    is.close();
                    httpConnection.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from URL parsing to file writes, ends as DOWN_ERROR.
            handler.sendEmptyMessage(DOWN_ERROR);
        }

    }

    /**
     * 传递完成的handler通知更新
     */
    private Handler handler = new Handler() {
        // The Handler binds to the looper of the thread that constructs this object, so building
        // it on the main thread runs handleMessage, and the dialog updates, on the UI thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWN_UPDATE: {
                    pd.setUpdateProgress(tempFileSize+"/"+totalFileSize);
                    break;
                }
                case DOWN_FINISH: {
                    pd.dismiss();
                    if (onDownLoadListener != null) {
                        onDownLoadListener.setOndownLoadComplete(downFile);
                    }
                    break;
                }
                case DOWN_ERROR: {
                    pd.dismiss();
                    if (onDownLoadListener != null) {
                        onDownLoadListener.setOndownLoadError();
                    }
                    break;
                }
                case DOWN_NOTEXIST: {
                    pd.dismiss();
                    if (onDownLoadListener != null) {
                        onDownLoadListener.setOndownLoadNotExist();
                    }
                    break;
                }
                case DOWN_NOSDCARD: {
                    pd.dismiss();
                    if (onDownLoadListener != null) {
                        onDownLoadListener.setOndownLoadSDUnMounted();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 设置下载完成接口
     */
    public void setOnDownLoadListener(OnDownLoadListener onDownLoadListener) {
        this.onDownLoadListener = onDownLoadListener;
    }

    /**
     * Callbacks run on the handler's thread; a stopped download calls none of them.
     */
    public interface OnDownLoadListener {
        /**
         * @功能:文件路径
         */
        public void setOndownLoadComplete(File file);

        /**
         * @功能:出错接口
         */
        public void setOndownLoadError();

        /**
         * @功能:服务器找不到文件
         */
        public void setOndownLoadNotExist();

        /**
         * @功能:不存在sd卡
         */
        public void setOndownLoadSDUnMounted();

    }
}
