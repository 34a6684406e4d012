/*
 * Static helpers that read app and device facts from a Context and format values for display; none
 * keeps state between calls, and screen sizes are delegated to ScreenUtils.
 */
package com.taldebex.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 运行环境工具类: version, screen, storage, installed apps.
 */
public class Environments {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context may be a non-Activity context, where starting an activity without
        // the new-task flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest for non-negative results: 13 dp at
        // density 1.5 gives 19.5 + 0.5 = 20 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Whether this app's process is in the foreground.
     */
    public static boolean isTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Matches only a process named exactly as the package; the first match decides the
            // result, and no match gives false.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isInstallApp(Context context, String packageName) {
        try {
            // Flags 0 asks only whether the package exists; the thrown exception is the "not
            // installed" answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Size in bytes as text, e.g. 512B, 1.50KB, 3.20MB.
     */
    public static String getDataSize(long size) {
        // DecimalFormat uses the default locale's symbols, so the separator may be a comma, as in
        // 1,50KB.
        DecimalFormat format = new DecimalFormat("0.00");
        // Negative sizes also land here and print as plain bytes.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // For 1536 bytes: 1536 / 1024 = 1.5, printed as 1.50KB.
            return format.format(size / 1024f) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / 1024f / 1024f) + "MB";
        }
        // Reached from 1 GiB up; the int product 1024 * 1024 * 1024 does not overflow.
        return format.format(size / 1024f / 1024f / 1024f) + "GB";
    }
}
