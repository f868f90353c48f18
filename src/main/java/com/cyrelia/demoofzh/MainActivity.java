/*
 * Hosts an Egret native player that runs a web-built game and connects it to the DaltaBex game
 * SDK, TapDB, ThinkingAnalyticsMgr and Amazon Translate. onCreate fills GameCons with package data
 * and picks a language. It then initialises the SDKs, installs a main-thread Handler on
 * CommonUtil.handler, registers the JS interfaces and starts reqVersionTask on a worker thread.
 * That task reads version numbers, translation credentials and an optional game URL from a status
 * server. It then hands over to startGame on the UI thread, which either stops at an update prompt
 * or loads the game page with a splash screen over it. Game commands arrive as Handler messages
 * whose "msg" key picks the action, and replies go back to JS as JSON strings through the
 * "sendToJS" interface.
 */
package com.cyrelia.demoofzh;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.services.translate.AmazonTranslateAsyncClient;
import com.amazonaws.services.translate.model.TranslateTextRequest;
import com.amazonaws.services.translate.model.TranslateTextResult;
import com.garneria.gamesdk.out.BindInfo;
import com.garneria.gamesdk.out.InviteInfo;
import com.garneria.gamesdk.out.K9GamePayParams;
import com.garneria.gamesdk.out.K9GameRoleParams;
import com.garneria.gamesdk.out.DaltaBex;
import com.garneria.gamesdk.out.SdkEventCallback;
import com.garneria.gamesdk.out.ShareCallback;
import com.cyrelia.demoofzh.cons.GameCons;
import com.cyrelia.demoofzh.cons.ReportEventUtil;
import com.cyrelia.demoofzh.util.CommonUtil;
import com.cyrelia.demoofzh.util.DeviceUtil;
import com.cyrelia.demoofzh.util.ExternalInterfaceUtil;
import com.cyrelia.demoofzh.util.HttpRequestUtil;
import com.cyrelia.demoofzh.util.SharedPreferencesUtils;
import com.cyrelia.demoofzh.util.TapDBUtil;
import com.cyrelia.demoofzh.util.ThinkingAnalyticsMgr;
import com.cyrelia.demoofzh.util.ZzSecurityHelper;
import com.tds.tapdb.sdk.TapDB;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field state crosses threads: reqVersionTask sets translateAsyncClient and GameCons values on a
 * worker thread, and the Handler reads them later on the UI thread.
 */
public class MainActivity extends Activity {
    /**
     * Egret player for the game page; every message to JS in this class goes through its
     * callExternalInterface with the interface name "sendToJS".
     */
    private EgretNativeAndroid nativeAndroid;
    private Context mContext;
    /**
     * Built by reqVersionTask on the worker thread from the status response, and used later by the
     * "translation" command on the UI thread.
     */
    private AmazonTranslateAsyncClient translateAsyncClient;
    /**
     * Same object as this; the anonymous callbacks use it wherever a Context or Activity is
     * needed.
     */
    private MainActivity context;

    /**
     * Language code sent to the status server and placed in the game URL; it starts as the saved
     * "lang" preference or else the system language, and the "setLang" command can change it.
     */
    private String lang;
    private String curMhtAppId;
    /**
     * Splash overlay built by getMyView; gameStartEnd detaches it and sets it back to null.
     */
    private FrameLayout frameLayout;
    /**
     * Splash progress text; gameStartEnd sets it to null together with frameLayout, so a null tv
     * means the splash is gone.
     */
    private TextView tv;
    private final String TAG = "MainActivity";
    boolean isLandscape = false;
    /**
     * Set on the first gameStartEnd call so the splash is removed at most once.
     */
    boolean isLoadingDone = false;

    /**
     * Shared by the text and image share commands; it only logs the outcome and sends nothing to
     * JS.
     */
    private final ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onSuccess() {
            Log.e(TAG, "分享成功");
        }

        @Override
        public void onFailed(String errMsg) {
            Log.e(TAG, "分享失败:" + errMsg);
        }

        @Override
        public void onCancel() {
            Log.e(TAG, "分享取消");
        }

        @Override
        public void onUnknow() {
            Log.e(TAG, "分享结果未知");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Package data is copied into GameCons first because startGame compares the version code
        // with the server versions and builds the game URL from appPackVersion.
        GameCons.appPackageName = CommonUtil.getPackageName(this);
        GameCons.appPackageVersionName = CommonUtil.getPackageVersionName(this, GameCons.appPackageName);
        GameCons.appPackageVersionCode = CommonUtil.getPackageVersionCode(this, GameCons.appPackageName);
        System.out.println("GameCons.appPackageVersionCode：" + GameCons.appPackageVersionCode);
        // SMALL_ROUTINE_VER equals the installed version code, so the later S_VERSION <=
        // SMALL_ROUTINE_VER test asks whether the server's trial version is at or below this
        // build.
        GameCons.SMALL_ROUTINE_VER = GameCons.appPackageVersionCode;
        GameCons.appPackVersion = GameCons.appPackageVersionName + "." + GameCons.appPackageVersionCode;
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //隐藏导航栏
        hideBottomUIMenu();
        // A saved non-empty "lang" preference wins over the system language; the default "" falls
        // through to CommonUtil.getLanguage.
        Object lg = SharedPreferencesUtils.getParam(context, "lang", "");
        String langstatus = String.valueOf(lg);

        if (CommonUtil.isEmpty(langstatus)) {
            lang = CommonUtil.getLanguage();
        } else {
            lang = langstatus;
        }
        System.out.println("系统默认语言：" + lang);
        // The player is created before the GL check, so nativeAndroid is non-null in the lifecycle
        // methods even when onCreate returns early below.
        nativeAndroid = new EgretNativeAndroid(this);

        // Without OpenGL ES 2.0, onCreate stops here, so no SDK, Handler, JS interface or status
        // request is set up.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        //taData 接入日志分析
        TapDB.init(this, "YOUR_TAPDB_APP_ID", "android-Survival Crisis-HongKong", null, null);
        // The ReportEventUtil events mark startup stages in order: game_init_start,
        // sdk_init_start, sdk_init_end on SDK success, reqVersion_start and reqVersion_end in the
        // worker, engine_init_end after the player loads, and code_load_comp at loading step 1.
        ReportEventUtil.sendReport("game_init_start");
        // 设置 Egret 运行配置。
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        //设置加载超时
        nativeAndroid.config.loadingTimeout = 0;

        ReportEventUtil.sendReport("sdk_init_start");
        // These SDK callbacks turn account events into JSON commands for the game. Login, account
        // switch, bind, pay cancel and logout reach JS, while init failure, pay success and pay
        // failure are only logged.
        DaltaBex.init(this, new SdkEventCallback() {
            @Override
            public void onInitSuccess() {
                Log.i(TAG, "初始化成功！");
                ReportEventUtil.sendReport("sdk_init_end");
            }

            @Override
            public void onInitFailure(String errMsg) {
                Log.e(TAG, "初始化失败: " + errMsg);
            }

            // Builds the "loginComplete" message with the token, the user id (also used as the
            // display name), the device id, the analytics distinct id and the bind state. When
            // invite info is absent, its three fields are sent as empty strings so JS finds the
            // keys in both cases.
            @Override
            public void onLoginSuccess(String userId, String token) {
                Log.i(TAG, "用户唯一标识,userId: " + userId);
                Log.i(TAG, "bind当前账号绑定信息为: " + DaltaBex.getBindInfo());
                BindInfo bindInfo = DaltaBex.getBindInfo();
                boolean isBind = bindInfo.isBind;
                System.out.println("bind是否绑定: " + isBind);
                InviteInfo inviteInfo = DaltaBex.getInviteInfo();
                if (inviteInfo != null) {
                    System.out.println("获取邀请人信息userId: " + inviteInfo.userId);
                    System.out.println("获取邀请人信息ext1: " + inviteInfo.ext1);
                    System.out.println("获取邀请人信息ext2: " + inviteInfo.ext2);
                }
                System.out.println("SDK登录成功成功：" + "\n" + "userId --> " + userId + "\n" + "userName --> " + userId);
                JSONObject message = new JSONObject();
                try {
                    message.put("cmd", "loginComplete");
                    message.put("token", token);
                    message.put("user_id", userId);
                    message.put("display_name", userId);
                    String deviceId = DeviceUtil.getDeviceId(context);
                    message.put("device_id", deviceId);
                    message.put("channelId", "0");
                    message.put("distinct_id", ThinkingAnalyticsMgr.distinctId());
                    message.put("isBind", bindInfo.isBind);
                    if (null != inviteInfo) {
                        message.put("inviteUserId", inviteInfo.userId);
                        message.put("inviteUserIdExt1", inviteInfo.ext1);
                        message.put("inviteUserIdExt2", inviteInfo.ext2);
                    } else {
                        message.put("inviteUserId", "");
                        message.put("inviteUserIdExt1", "");
                        message.put("inviteUserIdExt2", "");
                    }
                    if (nativeAndroid != null) {
                        nativeAndroid.callExternalInterface("sendToJS", message.toString());
                    }
                    System.out.println("==================sdk登录成功");
                    ReportEventUtil.sendReport("sdk_sdklogin_success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFailure(String errMsg) {
                ReportEventUtil.sendReport("sdk_sdklogin_fail");
                Log.e(TAG, "登录失败: " + errMsg);
            }

            // Tells JS with cmd "loginout" first and then ends the analytics login.
            @Override
            public void onLogOut() {
                Log.w(TAG, "onLogOut:");
                JSONObject message = new JSONObject();
                try {
                    message.put("cmd", "loginout");
                    if (nativeAndroid != null) {
                        nativeAndroid.callExternalInterface("sendToJS", message.toString());
                    }
                    System.out.println("==================注销成功");
                    ThinkingAnalyticsMgr.logout();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPaySuccess() {
                Log.i(TAG, "支付成功！");
            }

            @Override
            public void onPayFailure(String errMsg) {
                Log.e(TAG, "支付失败: " + errMsg);
            }

            // finish followed by System.exit(0) ends the whole process, not only this activity.
            @Override
            public void onExitGame() {
                finish();
                System.exit(0);
            }

            // Sends the new bind state as cmd "changeBind", the same shape that the
            // "get_bind_state" command produces.
            @Override
            public void onBindEvent(BindInfo bindInfo) {
                Log.i(TAG, "绑定成功回调: " + bindInfo);
                JSONObject message = new JSONObject();
                try {
                    message.put("cmd", "changeBind");
                    message.put("isBind", bindInfo.isBind);
                    if (nativeAndroid != null) {
                        nativeAndroid.callExternalInterface("sendToJS", message.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * 支付取消时回调，通知JS。
             */
            @Override
            public void onPayCancel() {
                Log.i(TAG, "支付取消！");
                JSONObject message = new JSONObject();
                try {
                    message.put("cmd", "payCancel");
                    if (nativeAndroid != null) {
                        nativeAndroid.callExternalInterface("sendToJS", message.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Same message as a first login, but without invite fields and with isSwitch set to 1,
            // so JS can tell an account switch apart from a fresh login.
            @Override
            public void onSwitchAccountSuccess(String userId, String token) {
                BindInfo bindInfo = DaltaBex.getBindInfo();
                JSONObject message = new JSONObject();
                try {
                    message.put("cmd", "loginComplete");
                    message.put("token", token);
                    message.put("user_id", userId);
                    message.put("display_name", userId);
                    String deviceId = DeviceUtil.getDeviceId(context);
                    message.put("device_id", deviceId);
                    message.put("channelId", "0");
                    message.put("distinct_id", ThinkingAnalyticsMgr.distinctId());
                    message.put("isBind", bindInfo.isBind);
                    message.put("isSwitch", 1); //isSwitch  1  标识切换账号 0  标识登录
                    if (nativeAndroid != null) {
                        nativeAndroid.callExternalInterface("sendToJS", message.toString());
                    }
                    ReportEventUtil.sendReport("sdk_sdklogin_success");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // The Handler is created on the main thread, so it is bound to the main looper and every
        // case below runs on the UI thread, whichever thread posts the message. Each message's
        // Bundle holds a "msg" string that selects the case, and the other keys depend on that
        // case. A value that matches no case is ignored.
        CommonUtil.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String str = msg.getData().getString("msg");
                switch (str) {
                    case "login":
                        sdkDoLogin();
                        break;
                    // Data type 0 marks role creation; all role fields go to the SDK as the
                    // strings received.
                    case "roleCreate":
                        //角色创建上报
                        String serverId = msg.getData().getString("serverID");
                        String serverName = msg.getData().getString("serverName");
                        String gameRoleName = msg.getData().getString("gameRoleName");
                        String gameRoleId = msg.getData().getString("gameRoleID");
                        String gameRoleLevel = msg.getData().getString("gameRoleLevel");
                        String vipLevel = msg.getData().getString("vipLevel");
                        String gameRoleBalance = msg.getData().getString("gameRoleBalance");
                        String partyName = msg.getData().getString("partyName");
                        K9GameRoleParams roleParams = new K9GameRoleParams();
                        roleParams.setDataType(0); //创建角色
                        roleParams.setServerName(serverName);
                        roleParams.setServerId(serverId);
                        roleParams.setRoleName(gameRoleName);
                        roleParams.setRoleId(gameRoleId);
                        roleParams.setRoleLevel(gameRoleLevel);
                        roleParams.setBalance(gameRoleBalance);
                        roleParams.setVip(vipLevel);
                        roleParams.setPartyName(partyName);
                        DaltaBex.reportRoleInfo(roleParams);
                        break;
                    case "showMarket":
                        //跳转到google market进行游戏展示
                        showMarket(context);
                        break;
                    case "hideBottomUIMenu":
                        //隐藏导航栏
                        hideBottomUIMenu();
                        break;
                    // lang changes in memory even when the new value is empty, but only a
                    // non-empty value is saved. The new value only affects status requests and
                    // game URLs built after this point.
                    case "setLang":
                        //设置lang
                        lang = msg.getData().getString("lang");
                        if (!TextUtils.isEmpty(lang)) {
                            //将lang 保存到共享参数里面
                            SharedPreferencesUtils.setParam(getApplication(), "lang", lang);
                        }
                        break;
                    // Logs the analytics SDK in under the account id the game supplies.
                    case "taLogin":
                        //td sdk登陆
                        ThinkingAnalyticsMgr.login(msg.getData().getString("accountId"));
                        break;
                    // roleUplevel has no break and falls through, so level-ups and game entry send
                    // the same report with data type 1 and also update the TapDB level and server.
                    case "roleUplevel":
                        //关卡上传
                    case "enterGameReport":
                        //进入游戏点上传
                        String serverId2 = msg.getData().getString("serverID");
                        String serverName2 = msg.getData().getString("serverName");
                        String gameRoleName2 = msg.getData().getString("gameRoleName");
                        String gameRoleId2 = msg.getData().getString("gameRoleID");
                        String gameRoleLevel2 = msg.getData().getString("gameRoleLevel");
                        String vipLevel2 = msg.getData().getString("vipLevel");
                        String gameRoleBalance2 = msg.getData().getString("gameRoleBalance");
                        String partyName2 = msg.getData().getString("partyName");
                        K9GameRoleParams roleParams2 = new K9GameRoleParams();
                        roleParams2.setDataType(1); //升级角色
                        roleParams2.setServerName(serverName2);
                        roleParams2.setServerId(serverId2);
                        roleParams2.setRoleName(gameRoleName2);
                        roleParams2.setRoleId(gameRoleId2);
                        roleParams2.setRoleLevel(gameRoleLevel2);
                        roleParams2.setBalance(gameRoleBalance2);
                        roleParams2.setVip(vipLevel2);
                        roleParams2.setPartyName(partyName2);
                        DaltaBex.reportRoleInfo(roleParams2);

                        // The level arrives as a string and is parsed for TapDB, so "15" becomes
                        // 15; the SDK report above keeps the string form.
                        TapDBUtil.setLevel(Integer.parseInt(gameRoleLevel2));
                        TapDBUtil.setServer(serverId2);
                        break;
                    case "sdklogout":
                        //注销；
                        sdkDoLoginOut();
                        break;
                    // All order fields come from the same message Bundle and are read in doPay.
                    case "onPay":
                        //订单点击点击支付
                        doPay(msg);
                        break;
                    // type is expected to run from "0" to "3", to match the "0/3" initial splash
                    // text. Once gameStartEnd has cleared tv, later progress messages are ignored.
                    // loadingStep must be non-null for the equals check.
                    case "jsLoading":
                        String loadingStep = msg.getData().getString("type");
                        if (tv != null) {
                            tv.setText("Please wait..." + loadingStep + "/3");
                        }
                        if(loadingStep.equals("1")){
                            //代码加载完成
                            ReportEventUtil.sendReport("code_load_comp");
                        }

                        break;
                    // Empty text or URL strings are turned into null before the SDK call, so the
                    // SDK gets either real content or null, not an empty string.
                    case "share":
                        //显示分享面板
                        int type = msg.getData().getInt("type");
                        String shareText = msg.getData().getString("s1");
                        String shareUrl = msg.getData().getString("surl");
                        String ext1 = msg.getData().getString("ext1");
                        String ext2 = msg.getData().getString("ext2");

                        if ("".equals(shareText)) {
                            shareText = null;
                        }
                        if ("".equals(shareUrl)) {
                            shareUrl = null;
                        }
                        DaltaBex.shareText(MainActivity.this, type, shareText, shareUrl, ext1, ext2, shareCallback);
                        break;
                    // The request runs asynchronously. On success, JS gets cmd
                    // "translationSuccess" with the original and translated text; on error, the
                    // failure is only printed and JS receives nothing.
                    case "translation":
                        //要翻译的文本
                        String contentTxt = msg.getData().getString("text");
                        //源语言
                        String sourceLang = msg.getData().getString("sourcelang");
                        //要翻译的目标语言
                        String targetlang = msg.getData().getString("targetlang");
                        TranslateTextRequest request = new TranslateTextRequest()
                                .withText(contentTxt)
                                .withSourceLanguageCode(sourceLang)  //"ja"
                                .withTargetLanguageCode(targetlang);   //zh
                        translateAsyncClient.translateTextAsync(request, new AsyncHandler<TranslateTextRequest, TranslateTextResult>() {
                            @Override
                            public void onError(Exception exception) {
                                System.out.println("Error occurred in translating the text: " + exception.getLocalizedMessage());
                            }

                            @Override
                            public void onSuccess(TranslateTextRequest request, TranslateTextResult translateTextResult) {
                                String originalText = request.getText();
                                String translatedText = translateTextResult.getTranslatedText();
                                System.out.println("Original Text: " + originalText);
                                System.out.println("Translated Text: " + translatedText);
                                JSONObject message = new JSONObject();
                                try {
                                    message.put("cmd", "translationSuccess");
                                    message.put("OriginalTxt", originalText);
                                    message.put("TranslatedTxt", translatedText);
                                    if (nativeAndroid != null) {
                                        nativeAndroid.callExternalInterface("sendToJS", message.toString());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    // Removes the splash if it is still shown and sends the device data to the
                    // game.
                    case "enterGame":
                        gameStartEnd();
                        break;
                    // Answers a query from the game with the current bind state, using the same
                    // "changeBind" command as onBindEvent.
                    case "get_bind_state":
                        //获取绑定状态
                        BindInfo bindInfo = DaltaBex.getBindInfo();
                        boolean isBind1 = bindInfo.isBind;
                        System.out.println("是否游客: " + isBind1);
                        JSONObject message = new JSONObject();
                        try {
                            message.put("cmd", "changeBind");
                            message.put("isBind", bindInfo.isBind);
                            if (nativeAndroid != null) {
                                nativeAndroid.callExternalInterface("sendToJS", message.toString());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "openThirdBindPage":
                        //打开第三方绑定界面
                        DaltaBex.openThirdBindPage();
                        break;
                    case "openThirdLoginPage":
                        //打开第三方登录界面
                        DaltaBex.openThirdLoginPage();
                        break;
                    // The game sends the image as Base64 text, which is decoded to bytes and then
                    // to a Bitmap. BitmapFactory returns null when the bytes are not a decodable
                    // image.
                    case "shareImg":
                        //分享图片
                        byte[] imgBytes = Base64.decode(msg.getData().getString("base64Img"), Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
                        DaltaBex.shareImage(MainActivity.this, msg.getData().getInt("type"), bitmap, shareCallback);
                        break;
                    case "openUserCenterPage":
                        DaltaBex.openUserCenterPage();
                        break;
                    // Same shutdown as the SDK's onExitGame: finish, then end the process.
                    case "exitGame":
                        finish();
                        System.exit(0);
                        break;
                }
            }
        };

        //设置JS与Native通讯的接口。
        setExternalInterfaces();
        //请求启动版本号和游戏地址
        new Thread(reqVersionTask).start();
    }

    /**
     * 隐藏虚拟按键，并且全屏
     */
    protected void hideBottomUIMenu() {

        // HONEYCOMB is API 11 and KITKAT is API 19. APIs 12 to 18 only hide the navigation bar,
        // API 19 and later get sticky immersive full screen, and API 11 and below are left
        // unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
            // Applies only on API 19 and later, so when the bars are swiped in they show
            // translucent over the game.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bars can come back, for example after a dialog takes focus, so the flags are
        // reapplied each time the window regains focus.
        if (hasFocus) {
            hideBottomUIMenu();
        }
    }

    /***
     * 跳转到应用商店
     * @param activity
     */
    public void showMarket(Activity activity) {
        try {
            // This returns null when the Play Store is not installed, and the web page below is
            // opened instead.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.android.vending");
            if (intent == null) {
                throw new android.content.ActivityNotFoundException("com.android.vending");
            }
            ComponentName cn = new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
            intent.setComponent(cn);
            intent.setData(Uri.parse("market://details?id=" + GameCons.appPackageName));
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            // Any ActivityNotFoundException, including the one thrown above when the Play Store is
            // missing, falls back to the store web page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + GameCons.appPackageName)));
        }
    }

    /**
     * 拉起支付。
     *
     * @param msg
     */
    private void doPay(Message msg) {
        // Every field is read as a string. A missing level or vip becomes the text "null" through
        // String.valueOf below.
        String server_id = msg.getData().getString("server_id");
        String server_name = msg.getData().getString("server_name");
        String nickname = msg.getData().getString("nickname");
        String uid = msg.getData().getString("uid");
        String level = msg.getData().getString("level");
        String vip = msg.getData().getString("vip");
        String diamond = msg.getData().getString("diamond");
        String guildname = msg.getData().getString("guildname");
        String cp_order_id = msg.getData().getString("cp_order_id");
        String mall_name = msg.getData().getString("mall_name");
        String roleCreateTime = msg.getData().getString("roleCreateTime");
        String count = msg.getData().getString("count");
        String amount = msg.getData().getString("amount");
        String sku = msg.getData().getString("sku");
        String goodsdesc = msg.getData().getString("goodsdesc");
        String extrasParams = msg.getData().getString("extrasParams");
        // The game order id and the extra params are joined by a double underscore; for example,
        // cp_order_id "A100" with extrasParams "x" gives "A100__x".
        String extension = cp_order_id + "__" + extrasParams;
        K9GamePayParams payParams = new K9GamePayParams();
        payParams.setGameOrderId(cp_order_id);//游戏订单号
        payParams.setProductName(goodsdesc);
        // count and amount arrive as decimal strings and are parsed here; for instance, count "2"
        // and amount "499" set buy number 2 and price 499.
        payParams.setBuyNum(Integer.valueOf(count)); //购买数量。
        payParams.setPrice(Integer.valueOf(amount));
        payParams.setServerName(server_name);//角色伺服器名
        payParams.setServerId(server_id);    //角色服id。
        payParams.setRoleName(nickname);//角色名
        payParams.setRoleId(uid); //角色ID。
        payParams.setRoleLevel(String.valueOf(level));//角色等级
        payParams.setVip(String.valueOf(vip)); //vip
        payParams.setExtension(extension);//CP扩展参数：订单号 + "__" + extrasParams
        // Sandbox mode follows isWXBanshu, which startGame sets to 1 for the trial page and to 0
        // for the production page.
        if (GameCons.isWXBanshu == 1) {
            payParams.setSandBox(true);
        } else {
            payParams.setSandBox(false);
        }
        payParams.setProduct_id(sku);// 商品ID
        System.out.println(payParams);
        DaltaBex.pay(payParams);
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back navigation opens the SDK's exit UI instead of finishing the activity.
        DaltaBex.showExitUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Lifecycle events are passed on to the SDK after the platform's own handling, here and in
        // onPause and onResume.
        DaltaBex.onReStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        nativeAndroid.pause();
        DaltaBex.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
        DaltaBex.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (nativeAndroid == null) {
        }
    }

    @Override
    protected void onDestroy() {
        // Player and SDK teardown sit inside a try block, so super.onDestroy still runs if either
        // throws.
        try {
            if (nativeAndroid != null) {
                nativeAndroid.exitGame();
            }
            DaltaBex.onDestroy();
            System.out.println("onDestroy  MainActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Forward activity results to the SDK
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DaltaBex.onActivityResult(requestCode, resultCode, data);
    }

    private void startGame() {
        // Runs on the UI thread after reqVersionTask has filled S_VERSION, UPDATE_VERSION and
        // possibly game_url.
        System.out.println("GameCons.S_VERSION:" + GameCons.S_VERSION);
        System.out.println("GameCons.UPDATE_VERSION:" + GameCons.UPDATE_VERSION);
        //判断是否需要更新；
        if (GameCons.appPackageVersionCode < GameCons.UPDATE_VERSION) {
            //游戏有必要的更新；
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // This prompt is reached when the installed version code is below the server's "ver".
            // For example, code 12 against ver 13 returns here, and the game page is not loaded.
            builder.setMessage("Please go to the Google Play and download the latest package to continue the game!");
            builder.setPositiveButton("go", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showMarket(context);
                }
            });
            builder.show();
            return;
        }
        // When the server's trial_ver is at or below this build's version code, the trial page
        // with isWXBanshu=1 and the test analytics app id are used; otherwise production with 0.
        // With code 12, trial_ver 12 selects the trial page and trial_ver 13 selects production.
        String gameUrl = "";
        if (GameCons.S_VERSION <= GameCons.SMALL_ROUTINE_VER) {
            //启动测试服
            //如果是审核服，isWXBanshu传1
            GameCons.isWXBanshu = 1;
            gameUrl = GameCons.game_url + "/beta/test/hongkong/index.html?isios=false&isWXBanshu=" + GameCons.isWXBanshu + "&language=" + lang + "&packver=" + GameCons.appPackVersion;//设置JavaScript代码入口。该项必填。
            GameCons.thinkapp_id = GameCons.test_thinkingdata_app_id;
            ThinkingAnalyticsMgr.init(this);
        } else {
            //回退正式服
            GameCons.isWXBanshu = 0;
            gameUrl = GameCons.game_url + "/mrxz/hongkong/index.html?isios=false&isWXBanshu=" + GameCons.isWXBanshu + "&language=" + lang + "&packver=" + GameCons.appPackVersion;//设置JavaScript代码入口。该项必填。
            GameCons.thinkapp_id = GameCons.online_thinkingdata_app_id;
            ThinkingAnalyticsMgr.init(this);
        }
        System.out.println("surl:" + gameUrl);
        // If Egret cannot initialise with this URL, a toast is shown and neither the content view
        // nor the splash is set.
        if (!nativeAndroid.initialize(gameUrl)) {
            Toast.makeText(context, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        // The splash is added after the player's root view, so it is drawn on top until
        // gameStartEnd removes it.
        setContentView(nativeAndroid.getRootFrameLayout());
        ReportEventUtil.sendReport("engine_init_end");
        // 显示splash
        startSplash();
    }

    /**
     * 添加支持Splash页面 To use splash.
     */
    View getMyView() {
        // 这里以加载一个本地的 drawable 作为splash图为例
        // To show a drawable image as splash for demo.
        frameLayout = new FrameLayout(this);
        // The splash image is stretched over the whole frame with FIT_XY, ignoring its aspect
        // ratio.
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.splash);
        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
        fParams.gravity = Gravity.FILL | Gravity.CENTER_VERTICAL;
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        frameLayout.addView(iv, fParams);

        // The progress text starts at 0/3, and the "jsLoading" command updates it while tv is
        // non-null.
        tv = new TextView(this);
        tv.setText("Please wait...0/3");
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(14);
        FrameLayout.LayoutParams fpLayoutParams = new FrameLayout.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        fpLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        fpLayoutParams.bottomMargin = 20;
        frameLayout.addView(tv, fpLayoutParams);
        return frameLayout;
    }

    public void startSplash() {
        ActionBar.LayoutParams mParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // addContentView stacks the splash over the player's existing view instead of replacing
        // it.
        addContentView(getMyView(), mParams);
    }

    /**
     * 后台请求版本号、游戏地址和翻译服务密钥
     */
    Runnable reqVersionTask = new Runnable() {
        // Started on a worker thread by onCreate and again by each retry. Only an empty response
        // or a JSONException leads to showRetry.
        public void run() {
            ReportEventUtil.sendReport("reqVersion_start");
            String response = "";
            System.out.println("获取版本号!!!!!!!!!!!!!!!!!!!!!!!!!!");
            response = HttpRequestUtil.httpRequest(System.getProperty("status.server", "https://status.example") + "/api/v1/server/status?&lang=" + lang + "&cc=10002&format=json");
            System.out.println("获取版本号sr" + response);
            if (!TextUtils.isEmpty(response)) {
                try {
                    System.out.println("json: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // The "d" field holds a JSON document encoded as a string, so it is parsed a
                    // second time into dObj.
                    String dataJson = jsonObject.getString("d");
                    JSONObject dObj = new JSONObject(dataJson);
                    // trial_ver and ver drive the page choice and the forced update check in
                    // startGame.
                    GameCons.S_VERSION = dObj.getInt("trial_ver");
                    GameCons.UPDATE_VERSION = dObj.getInt("ver");
                    final String akid = dObj.getString("ak");
                    final String skid = dObj.getString("sk");
                    // 解密失败时沿用原始值
                    String akid1 = akid;
                    String skid1 = skid;
                    try {
                        // Both values are decrypted before use. If either call throws, both keep
                        // the values they held before the throw.
                        akid1 = ZzSecurityHelper.decryptAES(akid);
                        skid1 = ZzSecurityHelper.decryptAES(skid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The final copies are captured by the anonymous credentials object, which
                    // returns the same pair on every call.
                    final String finalAkid = akid1;
                    final String finalSkid = skid1;
                    AWSCredentials credentials = new AWSCredentials() {
                        @Override
                        public String getAWSAccessKeyId() {
                            return finalAkid;
                        }

                        @Override
                        public String getAWSSecretKey() {
                            return finalSkid;
                        }
                    };
                    translateAsyncClient = new AmazonTranslateAsyncClient(credentials);
                    // The setting translate.endpoint points the client at another endpoint.
                    if (System.getProperty("translate.endpoint") != null) {
                        translateAsyncClient.setEndpoint(System.getProperty("translate.endpoint"));
                    }
                    //设置游戏的url路径；
                    if (dObj.has("game_url")) {
                        // Without a "game_url" key, the value already in GameCons is kept.
                        GameCons.game_url = dObj.getString("game_url");
                    }
                    System.out.println("GameCons.S_VERSION1:" + GameCons.S_VERSION);
                    ReportEventUtil.sendReport("reqVersion_end");
                    // startGame touches views, so it is posted to the UI thread from this worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startGame();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    showRetry();
                }
            } else {
                showRetry();
            }
        }
    };

    /**
     * Without a usable status answer the game cannot start: the player is asked to send the
     * request again.
     */
    private void showRetry() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage("Network error, please check your network and try again!");
                // The dialog cannot be cancelled, so retry is the only way out. Each tap starts a
                // new worker running the same task, which may show this dialog again.
                builder.setCancelable(false);
                builder.setPositiveButton("retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(reqVersionTask).start();
                    }
                });
                builder.show();
            }
        });
    }

    private void sdkDoLogin() {
        // Opens the SDK login and records that the login view was shown.
        DaltaBex.login();
        ReportEventUtil.sendReport("show_sdklogin_view");
    }

    private void sdkDoLoginOut() {
        DaltaBex.loginOut();
    }

    public void gameStartEnd() {
        // The splash is detached from its parent only once. Later enterGame commands skip this
        // block but still resend the init data.
        if (!isLoadingDone) {
            if (frameLayout != null) {
                ViewGroup parent = (ViewGroup) (frameLayout.getParent());
                parent.removeView(frameLayout);
                frameLayout = null;
                tv = null;
            }
            isLoadingDone = true;
        }
        //发送游戏初始化数据
        sendGameInitData();
    }

    private void sendGameInitData() {
        JSONObject message = new JSONObject();
        try {
            // Sends the device id to JS under the key "DeviceToken" with cmd "gameInitData".
            message.put("cmd", "gameInitData");
            String deviceId = DeviceUtil.getDeviceId(this);
            message.put("DeviceToken", deviceId);
            if (nativeAndroid != null) {
                nativeAndroid.callExternalInterface("sendToJS", message.toString());
            }
            System.out.println("==================发送sendToJS gameInitData: " + GameCons.GATE_WAY);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 监听按键事件。
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key-down as handled, so the super implementation does not
        // receive it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /**
             *
             * 禁用返回键。
             * Disable the back key.
             */
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callbacks for JS call to Native
     * JS调用Native的回调在这里添加，会收到JS调用时发来的消息。
     */
    private void setExternalInterfaces() {
        /**
         * Callbacks for JS to send messages to Native.
         * JS调用Native的回调在这里添加，会收到JS调用时发来的消息。
         */
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                // Each message from JS is parsed and handed to ExternalInterfaceUtil.parse. The
                // raw text is then sent back unchanged through "sendToJS", even when parsing
                // fails.
                System.out.println("Get message: " + message);
                try {
                    JSONObject obj = new JSONObject(message);
                    ExternalInterfaceUtil.parse(obj, context);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                nativeAndroid.callExternalInterface("sendToJS", message);


            }
        });

        /**
         * Callbacks for state messages.
         * 状态信息的回调。
         */
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // State messages from the player are only logged.
                Log.e(TAG, "Get @onState: " + message);
            }
        });
    }
}
