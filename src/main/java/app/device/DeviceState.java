/*
 * Static holder of the process-wide DeviceInfo instance and its log tag.
 */
package app.device;

public class DeviceState {
    public final static String tag = "d";

    public static DeviceInfo deviceInfo = new DeviceInfo();


}
