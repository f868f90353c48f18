/*
 * Decides whether the current process is the app's main process by comparing the process name read
 * from /proc/<pid>/cmdline with the package name.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ProcessUtil {

    public static boolean isMainProcess(Context context) {
        BufferedReader reader = null;
        // Defaults to true, so an unreadable or empty cmdline counts as the main process.
        boolean result = true;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // cmdline ends in NUL bytes, which trim() strips because they are below the space
                // character. A secondary process such as "pkg:remote" then fails the equals check.
                processName = processName.trim();
                result = context.getPackageName().equals(processName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
