/*
 * Loads saved screen info from JsonStore when the class is first used and keeps it in a public
 * static field.
 */
package app.sdk;

import app.api2.SdkUtils;

import com.daltabex.plugin.bean.ScreenInfo;

public class ScreenUtil {

    public static final String tag = "m";

    public static ScreenInfo screenInfo = null;

    static {
        // Stays null when nothing has been saved under "judgeScreen9New".
        screenInfo = JsonStore.readConfig("judgeScreen9New", ScreenInfo.class);

        SdkUtils.warnLog(ScreenUtil.class.getSimpleName(), "ScreenUtil:reload:" + screenInfo);
    }

}
