/*
 * Resolves resource ids and strings by name at run time within the app's own package, through
 * x.app().
 */
package app.sdk;

import android.content.res.Resources;

import org.xutils.x;

public class ResUtil {
    /**
     * Read once when the class loads, so x.app() must already be set up before ResUtil is first
     * used.
     */
    public static final String packageName = x.app().getPackageName();

    public static int getLayoutId(String idName) {
        // getIdentifier returns 0 when no resource has that name.
        return x.app().getResources().getIdentifier(idName, "layout", packageName);
    }

    public static int getStyleId(String idName) {
        return x.app().getResources().getIdentifier(idName, "style", packageName);
    }

    public static String getString(String idName) {
        Resources resources = x.app().getResources();
        // An unknown name yields id 0, and getString then throws Resources.NotFoundException.
        return resources.getString(resources.getIdentifier(idName, "string", packageName));
    }

    public static int getDrawableId(String idName) {
        return x.app().getResources().getIdentifier(idName, "drawable", packageName);
    }
}
