/*
 * Integer codes 0 to 4 for share targets. getStr turns a code into a display name, and any other
 * value, such as -1 or 5, maps to "None" rather than failing.
 */
package com.garneria.gamesdk.out;

public class ISharePlatform {
    public static final int FACEBOOK = 0;
    public static final int TWITTER = 1;
    public static final int MESSENGER = 2;
    public static final int WHATSAPP = 3;
    public static final int LINE = 4;

    public static String getStr(int platform) {
        if (FACEBOOK == platform) {
            return "FaceBook";
        }
        if (TWITTER == platform) {
            return "Twitter";
        }
        if (MESSENGER == platform) {
            return "Messenger";
        }
        if (WHATSAPP == platform) {
            return "WhatsApp";
        }
        if (LINE == platform) {
            return "Line";
        }
        return "None";
    }
}
