/*
 * Reports whether an app with the given package name is installed on the device.
 */
package app.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PackageChecker {
    /**
     * 检测是否安装某个应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // The lookup throws when the package is absent; the catch turns that, or any other
            // failure, into a false result.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
