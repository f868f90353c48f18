/*
 * Static holders that startup code and the server reply fill in, with the defaults here used until
 * then. game_url is the fallback address, and isWXBanshu starts at 0. The ThinkingData test and
 * online app ids and the receiver address are kept side by side.
 */
package com.cyrelia.demoofzh.cons;

/**
 * 游戏常量：启动时写入的包信息、服务器下发的版本号和游戏地址、数数和TapDB的配置。
 */
public class GameCons {
    public static String appPackageName;
    public static String appPackageVersionName;
    public static int appPackageVersionCode;
    // 小于等于该版本号的包进入测试服（审核服）
    public static int SMALL_ROUTINE_VER;
    // 版本名.版本号，例如 1.0.1
    public static String appPackVersion;
    // 服务器下发的 trial_ver
    public static int S_VERSION;
    // 服务器下发的 ver，安装版本号低于它时强制更新
    public static int UPDATE_VERSION;
    // 审核服传1，正式服传0
    public static int isWXBanshu = 0;
    // 服务器没有下发 game_url 时使用的游戏地址
    public static String game_url = "https://game.example";
    public static String thinkapp_id;
    public static String test_thinkingdata_app_id = "YOUR_TA_TEST_APP_ID";
    public static String online_thinkingdata_app_id = "YOUR_TA_APP_ID";
    public static String ta_server_url = "https://ta-receiver.example";
    public static String GATE_WAY = "";
    public static boolean isOpenTapdb = true;
}
