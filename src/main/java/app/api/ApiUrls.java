/*
 * Builds every SDK endpoint by joining one base address with a fixed path, and computes all of
 * them once, when the class is first loaded.
 */
package app.api;

/**
 * SDK 接口地址。系统属性 sdk.api.server 可以把它们指到另一台服务器（例如本机的替身服务器）。
 */
public class ApiUrls {
    /**
     * This is read once, at class initialization. Setting sdk.api.server after any URL field is
     * first touched changes nothing. Without the property, the built-in default root is used.
     */
    public static final String BASE = System.getProperty("sdk.api.server", "https://sdk.example");

    public static final String initUrl = BASE + "/api/sdk/init";
    public static final String launchUrl = BASE + "/api/sdk/launch";
    public static final String loginUrl = BASE + "/api/user/login";
    public static final String reLoginUrl = BASE + "/api/user/relogin";
    public static final String thirdLoginUrl = BASE + "/api/user/third_login";
    public static final String bindThirdAccountUrl = BASE + "/api/user/bind";
    public static final String roleInfoUrl = BASE + "/api/role/report";
    public static final String createOrderUrl = BASE + "/api/pay/order";
    public static final String checkReceiptUrl = BASE + "/api/pay/check_receipt";
    public static final String orderCancelReasonUrl = BASE + "/api/pay/order_error";
}
