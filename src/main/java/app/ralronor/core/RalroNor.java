/*
 * One shared instance drives the SDK flow, while userInfo and callback are static so BindChecker
 * and others read and set them directly. The stage field follows the flow: init sets Initing and
 * login sets Logining. A successful login sets LoginEnd, logout or a login failure sets InitEnd,
 * pay sets Paying and failPayment sets PayEnd. NetErrorCallback returns it to Default. Requests
 * are built with ParamBuilder, signed last, and posted through SdkUtils.postRequest with a reply
 * callback. init must run first, since it stores the activity that the other methods use.
 */
package app.ralronor.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.daltabex.plugin.bean.OverSeaThirdInfo;
import com.daltabex.plugin.bean.ScreenInfo;
import com.daltabex.plugin.bean.UserInfo;
import com.garneria.gamesdk.out.BindInfo;
import com.garneria.gamesdk.out.InviteInfo;
import com.garneria.gamesdk.out.K9EventName;
import com.garneria.gamesdk.out.K9GamePayParams;
import com.garneria.gamesdk.out.K9GameRoleParams;
import com.garneria.gamesdk.out.SdkEventCallback;
import com.garneria.gamesdk.out.ShareCallback;

import java.util.TreeMap;

import app.analytics.api.Analytics;
import app.analytics.api.AnalyticsListener;
import app.analytics.impl.AppsFlyerTracker;
import app.analytics.impl.FirebaseTracker;
import app.api.ApiUrls;
import app.api2.ParamBuilder;
import app.api2.SdkUtils;
import app.base.config.ConfigHolder;
import app.device.DeviceIdResolver;
import app.device.DeviceInfo;
import app.device.DeviceState;
import app.device.GoogleIdHandler;
import app.device.GoogleIdTask;
import app.dialog2.DialogView;
import app.lib.account.BindChecker;
import app.model.GoogleOrder;
import app.model.TempPayInfo;
import app.placement.Placement;
import app.sdk.CreateOrderCallback;
import app.sdk.InitCallback;
import app.sdk.JsonStore;
import app.sdk.LaunchCallback;
import app.sdk.ReLoginCallback;
import app.sdk.ResUtil;
import app.sdk.RoleInfoCallback;
import app.sdk.ThirdLoginCallback;
import app.stage.SdkStage;
import app.util.PrefsUtil;
import billing.PaymentManager;
import billing.ValidateCallback;
import app.dao.OrderDao;

/**
 * SDK 核心：当前用户、游戏回调、SDK 阶段、正在进行的支付，以及初始化、登录、角色上报和下单请求。
 */
public class RalroNor {
    /**
     * Created eagerly once, and getInstance always returns this same object.
     */
    private static final RalroNor instance = new RalroNor();

    public static UserInfo userInfo;
    public static SdkEventCallback callback;

    public Activity activity;
    public SdkStage stage = SdkStage.Default;
    public Placement initMode = Placement.DEFAULT;
    public TempPayInfo payOrder;
    public InviteInfo inviteInfoBackup;
    public ShareCallback shareCallback;

    public static RalroNor getInstance() {
        return instance;
    }

    /**
     * 读配置、填设备信息、注册统计、保存屏幕信息，解析出设备id后发初始化和启动上报。
     */
    public void init(final Activity activity, SdkEventCallback callback) {
        this.activity = activity;
        RalroNor.callback = callback;
        stage = SdkStage.Initing;
        // Config is loaded before the analytics trackers below read their keys from ConfigHolder
        // params.
        ConfigHolder.load(activity);

        DeviceInfo info = DeviceState.deviceInfo;
        info.androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        info.appPkgName = activity.getPackageName();
        // loadLabel returns a CharSequence, which String.valueOf turns into plain text.
        info.appName = String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(info.appPkgName, 0);
            info.appVersionCode = packageInfo.versionCode;
            info.appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(DeviceState.tag, "getPackageInfo: " + e);
        }

        ScreenInfo screenInfo = new ScreenInfo();
        screenInfo.isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape is chosen only when the current configuration is landscape, and portrait for
        // every other orientation. The result is stored with the pixel width under
        // judgeScreen9New.
        screenInfo.realOrientation = screenInfo.isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        screenInfo.realW = activity.getResources().getDisplayMetrics().widthPixels;
        JsonStore.saveConfig("judgeScreen9New", screenInfo);

        // Clearing first means a repeated init replaces the trackers instead of adding duplicates,
        // so each event reaches each tracker once.
        Analytics.listeners.clear();
        AppsFlyerTracker appsFlyer = new AppsFlyerTracker();
        appsFlyer.appId = ConfigHolder.instance.params.get("appsflyerDevKey");
        appsFlyer.oneLinkUrl = ConfigHolder.instance.params.get("appsflyerOneLink");
        appsFlyer.init(activity.getApplication(), appsFlyer.appId);
        FirebaseTracker firebase = new FirebaseTracker();
        firebase.appId = ConfigHolder.instance.params.get("firebaseAppId");
        firebase.init(activity.getApplication(), firebase.appId);
        Analytics.listeners.add(appsFlyer);
        Analytics.listeners.add(firebase);

        // The Google id is resolved on a new thread. onDeviceReady runs only when DeviceIdResolver
        // invokes the lambda, so the init and launch requests are sent after the device id is
        // resolved.
        new Thread(new GoogleIdTask(new GoogleIdHandler(new DeviceIdResolver(googleId -> onDeviceReady())), activity)).start();
    }

    private void onDeviceReady() {
        for (AnalyticsListener listener : Analytics.listeners) {
            listener.onLaunch(activity);
        }
        // On failure, NetErrorCallback resets the stage to Default and tells the game through
        // onInitFailure.
        SdkUtils.postRequest(ApiUrls.initUrl, new ParamBuilder().addDeviceInfo().sign().params, new InitCallback(new NetErrorCallback(this)));
        // 启动上报成功一次后不再发送
        if (!PrefsUtil.getPrefs().getBoolean("launchSucc", false)) {
            SdkUtils.postRequest(ApiUrls.launchUrl, new ParamBuilder().addDeviceInfo().sign().params, new LaunchCallback());
        }
    }

    /**
     * 有保存的登录态时用用户id和 session 自动登录，否则以设备游客登录。
     */
    public void login() {
        // The stage is set before the branch, so both the guest path and the saved-session path
        // run in Logining.
        stage = SdkStage.Logining;
        UserInfo saved = BindChecker.readLoginState();
        if (saved == null) {
            SdkUtils.register(activity);
            return;
        }
        // Sends only user_id and session_id, without the device info that init and thirdLogin add.
        TreeMap<String, Object> params = new ParamBuilder()
                .put("user_id", saved.getUser_id())
                .put("session_id", saved.getSession_id())
                .sign().params;
        SdkUtils.postRequest(ApiUrls.reLoginUrl, params, new ReLoginCallback(activity));
    }

    public void thirdLogin(Activity from, int platform, String connectId, String email, String name, boolean closeActivity, boolean fromReLogin) {
        // platform goes as text in mode, 1 for Google and 2 for Facebook, along with device info.
        // email may be null, as the Facebook helper passes none.
        TreeMap<String, Object> params = new ParamBuilder()
                .put("mode", String.valueOf(platform))
                .put("connect_id", connectId)
                .put("email", email)
                .put("name", name)
                .addDeviceInfo()
                .sign().params;
        SdkUtils.postRequest(ApiUrls.thirdLoginUrl, params, new ThirdLoginCallback(from, platform, closeActivity, from, false, fromReLogin));
    }

    public void logout() {
        // Clearing the saved state also sets userInfo to null through BindChecker, so the next
        // login goes to SdkUtils.register unless a new session is saved.
        BindChecker.clearLoginState();
        stage = SdkStage.InitEnd;
        if (callback != null) {
            callback.onLogOut();
        }
    }

    public void onUserLoggedIn(String userId) {
        stage = SdkStage.LoginEnd;
        SdkUtils.sdkInfoLog("登录成功：" + userId);
        Analytics.logEvent(K9EventName.K9_SDK_LOGIN_SUCC);
    }

    /**
     * onUserLoggedIn only updates the stage and logs the event. This method also hands the user
     * and session ids to the game.
     */
    public void notifyLoginSuccess(String userId, String sessionId) {
        onUserLoggedIn(userId);
        if (callback != null) {
            callback.onLoginSuccess(userId, sessionId);
        }
    }

    /**
     * 保存的登录态已失效：清掉它，等待重新登录。
     */
    public void prepareReLogin() {
        // Unlike logout, the stage becomes Logining and the game gets no onLogOut.
        BindChecker.clearLoginState();
        stage = SdkStage.Logining;
    }

    /**
     * 登录失败：通知游戏，并提示可重试。
     */
    public void showErrorDialog(String msg) {
        stage = SdkStage.InitEnd;
        if (callback != null) {
            callback.onLoginFailure(msg);
        }
        DialogView.DialogBuilder builder = new DialogView.DialogBuilder(activity, 300);
        builder.dialogView.setContent(msg);
        // Retry calls login again, which reads the saved state afresh and picks the session or
        // register path.
        builder.setPositiveButton(ResUtil.getString("k9str_retry"), v -> login()).setNegativeButton(null, null);
    }

    public BindInfo getBindInfo() {
        BindInfo bindInfo = new BindInfo();
        // Example: a user whose Google entry has connect_id "g1" and who has no Facebook entry
        // gives isGoogleBind true, isFacebookBind false and isBind true. With no user or no bound
        // accounts, all three stay false.
        OverSeaThirdInfo accounts = userInfo == null ? null : userInfo.getBind_accounts();
        if (accounts != null) {
            bindInfo.isGoogleBind = accounts.getGoogle() != null && !TextUtils.isEmpty(accounts.getGoogle().getConnect_id());
            bindInfo.isFacebookBind = accounts.getFacebook() != null && !TextUtils.isEmpty(accounts.getFacebook().getConnect_id());
        }
        bindInfo.isBind = bindInfo.isGoogleBind || bindInfo.isFacebookBind;
        return bindInfo;
    }

    /**
     * 角色上报，角色同时保存给问题反馈页复制。
     */
    public void reportRoleInfo(K9GameRoleParams role) {
        JsonStore.saveConfig("gameRoleInfo", role);
        initMode = Placement.START;
        // Needs a logged-in user, since the user id is read from the static userInfo.
        TreeMap<String, Object> params = new ParamBuilder()
                .put("user_id", userInfo.getUser_id())
                .put("data_type", role.getDataType())
                .put("server_id", role.getServerId())
                .put("server_name", role.getServerName())
                .put("role_id", role.getRoleId())
                .put("role_name", role.getRoleName())
                .put("role_level", role.getRoleLevel())
                .put("vip", role.getVip())
                .put("balance", role.getBalance())
                .put("party_name", role.getPartyName())
                .sign().params;
        SdkUtils.postRequest(ApiUrls.roleInfoUrl, params, new RoleInfoCallback());
    }

    /**
     * 服务器下单，成功后打开谷歌支付页。
     */
    public void pay(K9GamePayParams payParams) {
        stage = SdkStage.Paying;
        // payOrder is set before the request so later payment steps can read the product and
        // amount.
        payOrder = new TempPayInfo();
        payOrder.productId = payParams.getProduct_id();
        payOrder.amount = payParams.getPrice();
        // sandbox is sent as 1 or 0, not as a boolean.
        TreeMap<String, Object> params = new ParamBuilder()
                .put("user_id", userInfo.getUser_id())
                .put("game_order_id", payParams.getGameOrderId())
                .put("product_id", payParams.getProduct_id())
                .put("product_name", payParams.getProductName())
                .put("price", payParams.getPrice())
                .put("buy_num", payParams.getBuyNum())
                .put("server_id", payParams.getServerId())
                .put("server_name", payParams.getServerName())
                .put("role_id", payParams.getRoleId())
                .put("role_name", payParams.getRoleName())
                .put("role_level", payParams.getRoleLevel())
                .put("vip", payParams.getVip())
                .put("extension", payParams.getExtension())
                .put("sandbox", payParams.isSandBox() ? 1 : 0)
                .sign().params;
        SdkUtils.postRequest(ApiUrls.createOrderUrl, params, new CreateOrderCallback(activity, activity, payParams));
    }

    public void onPayFinished() {
        Analytics.logEvent("k9_sdk_pay_finish");
    }

    public void failPayment(String msg) {
        onPayFinished();
        stage = SdkStage.PayEnd;
        // Clearing payOrder ends the current payment. The pay-finish event is logged before the
        // game is told of the failure.
        payOrder = null;
        if (callback != null) {
            callback.onPayFailure(msg);
        }
    }

    /**
     * 购买事件上报前，确保 AppsFlyer 会话已在支付页开始。
     */
    public void startAppsFlyer(Activity activity) {
        AppsFlyerLib.getInstance().start(activity);
    }

    /**
     * 消耗和效验结束（不论结果）。
     */
    public void releaseAppsFlyer() {
        // Only logs payOrder, which is null after failPayment.
        SdkUtils.sdkInfoLog("支付流程结束：" + payOrder);
    }

    /**
     * 补单：已消耗但没效验成功的订单重新效验，成功后删除，失败时请求次数加一。
     */
    public void reissueOrders() {
        // Each call makes a fresh PaymentManager with its own OrderDao, shared by all
        // verifications started here.
        PaymentManager manager = new PaymentManager();
        manager.dbHelper = new OrderDao();
        for (GoogleOrder order : manager.dbHelper.queryConsumed()) {
            // Each verification gets the order and true, and they are all started in a row without
            // waiting for replies.
            SdkUtils.verifyReceipt(order.orderId, order.googleJson, new ValidateCallback(manager, "7补单，", order.orderId, true, order));
        }
    }

    public void openPage(Class<?> page) {
        activity.startActivity(new Intent(activity, page));
    }

    public void showExitUI() {
        DialogView.DialogBuilder builder = new DialogView.DialogBuilder(activity, 300);
        builder.dialogView.setTitle(ResUtil.getString("k9str_tips"));
        builder.dialogView.setContent(ResUtil.getString("k9str_exit_tips"));
        // Confirm calls onExitGame on the game callback, and cancel has a null listener.
        builder.setPositiveButton(ResUtil.getString("k9str_confirm"), v -> callback.onExitGame())
                .setNegativeButton(ResUtil.getString("k9str_cancel"), null);
    }
}
