/*
 * Static helpers for the game shell. They hold shared handler fields and a JSON buffer that other
 * code fills and reads, plus small wrappers for locale, package info, a cache directory path, file
 * deletion and rounding. Both package-info helpers go through one private lookup that turns an
 * unknown package into null, which the callers map to "" or 0.
 */
package com.cyrelia.demoofzh.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public class CommonUtil {
    /**
     * MainActivity 的消息处理器，JS 发来的命令都投递到这里。
     */
    public static Handler handler;
    /**
     * 资源下载的进度和完成消息投递到这里，没人接收时为 null。
     */
    public static Handler LaunchHandler;
    /**
     * 远端默认数据（JSON，含 resources 列表的 url 和 size）。
     */
    public static StringBuilder remoteDefaultDataSB = new StringBuilder();

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getPackageVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? "" : info.versionName;
    }

    public static int getPackageVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Flag 0 asks for no extra package details. An unknown package name is caught, its stack trace
     * is printed and null is returned instead of throwing.
     */
    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 资源缓存目录，以分隔符结尾。
     */
    public static String getTargetDir() {
        // With a tmpdir of /tmp this gives /tmp/web/. LoadUtilTest appends a whole URL text to it
        // to form the saved file's path.
        return System.getProperty("java.io.tmpdir") + File.separator + "web" + File.separator;
    }

    /**
     * 文件路径所在的目录（含结尾的分隔符）。
     */
    public static String getFileDirByUrl(String path) {
        // For "a/b/c.js" this returns "a/b/". With no '/' at all, lastIndexOf gives -1, so the
        // result is the empty string.
        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        // Only regular files are removed. A directory or a missing path is left alone, and the
        // result of delete is not checked.
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * 保留 scale 位小数，四舍五入；NaN 得 0。
     */
    public static double formatDouble(double value, int scale) {
        double factor = Math.pow(10, scale);
        // For value 3.14159 and scale 2, factor is 100, round(314.159) is 314 and the result is
        // 3.14. Math.round returns a long, so products beyond the long range are clamped before
        // dividing.
        return Math.round(value * factor) / factor;
    }
}
