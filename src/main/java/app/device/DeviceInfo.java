/*
 * Plain record of device and app identity. The constructor fills the hardware fields from Build.
 * The id and app fields stay null until other code assigns them; DeviceIdResolver sets deviceId
 * and googleAdId.
 */
package app.device;

import android.os.Build;

public class DeviceInfo {

    /**
     * 设备id
     */
    public String deviceId;
    /**
     * Google广告id
     */
    public String googleAdId;

    /**
     * android id
     */
    public String androidId;



    /**
     * 当前app包名
     */
    public String appPkgName;

    /**
     * 当前app版本号
     */
    public int appVersionCode;

    /**
     * 当前app版本名称
     */
    public String appVersionName;

    /**
     * 当前app名称
     */
    public String appName;

    /**
     * 手机厂商
     */
    public String phoneCompany;

    /**
     * 手机型号
     */
    public String phoneType;

    /**
     * 手机系统版本
     */
    public String androidSystemVersion;

    public DeviceInfo() {
        this.phoneCompany = Build.MANUFACTURER;
        this.phoneType = Build.MODEL;
        this.androidSystemVersion = Build.VERSION.RELEASE;
        // Empty until a non-empty advertising id arrives; while empty, DeviceIdResolver falls back
        // to androidId.
        this.googleAdId = "";
    }

    @Override
    public String toString() {
        // DeviceIdResolver logs this output. Unset fields print as null, and some keys use the
        // labels shown rather than the field names.
        return "DeviceMsg{" +
                "androidid='" + androidId + '\'' +
                ", device_id='" + deviceId + '\'' +
                ", appVersionCode=" + appVersionCode +
                ", appVersionName='" + appVersionName + '\'' +
                ", appName='" + appName + '\'' +
                ", phoneCompany='" + phoneCompany + '\'' +
                ", phoneType='" + phoneType + '\'' +
                ", androidSystemVersion='" + androidSystemVersion + '\'' +
                ", googleAdId='" + googleAdId + '\'' +
                ", app_pkg_name='" + appPkgName + '\'' +
                '}';
    }
}
