package com.taldebex.utils;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * Deletes the downloads in saveDir (name_VERCODE.apk / .temp) that belong to another version
     * than webVerCode.
     */
    public static void delOldApk(String saveDir, String webVerCode) {
        File[] files = new File(saveDir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if ((name.endsWith(".apk") || name.endsWith(".temp")) && !name.contains("_" + webVerCode + ".")) {
                file.delete();
            }
        }
    }
}
