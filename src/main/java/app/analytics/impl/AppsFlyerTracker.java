/*
 * Sends the app's analytics calls to the AppsFlyer SDK and turns invite deep links into InviteInfo
 * objects. init must run before the other methods: it configures the shared AppsFlyerLib instance
 * with the oneLinkUrl field from TrackerBase, subscribes a deep link listener, then initialises
 * and starts the SDK with appId as the key. When a found deep link arrives, its sub-parameters
 * fill an InviteInfo that is stored on RalroNor, and an invite event is logged. Each event method
 * builds a parameter map, often tagged with the device id from DeviceState, and logs one in-app
 * event.
 */
package app.analytics.impl;

import app.api2.SdkUtils;
import app.device.DeviceState;
import app.ralronor.core.RalroNor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.appsflyer.share.ShareInviteHelper;
import com.garneria.gamesdk.out.InviteInfo;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * Reports events to AppsFlyer and turns invite deep links into an InviteInfo for RalroNor.
 */
public class AppsFlyerTracker extends TrackerBase {

    @Override
    public void init(Application app,String appId) {


        // Attribution callbacks only write logs; no attribution data is kept or passed on.
        AppsFlyerConversionListener conversionDataListener =
                new AppsFlyerConversionListener() {

                    @Override
                    public void onAppOpenAttribution(Map<String, String> conversionData) {
                        for (String attrName : conversionData.keySet())
                            SdkUtils.warnLog("AppFlyerImpl","attribute: " + attrName + " = " + conversionData.get(attrName));

                    }

                    @Override
                    public void onAttributionFailure(String errorMessage) {
                        SdkUtils.errorLog("AppFlyerImpl","error onAttributionFailure : " + errorMessage);
                    }

                    @Override
                    public void onConversionDataFail(String errorMessage) {
                        SdkUtils.errorLog("AppFlyerImpl","error getting conversion data: " + errorMessage);
                    }

                    @Override
                    public void onConversionDataSuccess(Map<String, Object> conversionData) {
                        for (String attrName : conversionData.keySet())
                            SdkUtils.infoLog("AppFlyerImpl","attribute: " + attrName + " = " + conversionData.get(attrName));
                    }
                };

        AppsFlyerLib lib = AppsFlyerLib.getInstance();
        // SDK debug logging follows the app-wide debug switch.
        if (SdkUtils.debugEnabled) {
            lib.setDebugLog(true);
        }
        // oneLinkUrl must be set on this tracker before init, since the invite link template is
        // read here.
        lib.setAppInviteOneLink(oneLinkUrl);
        
        // The deep link listener is subscribed before lib.init and lib.start, so it is already in
        // place when the SDK starts.
        lib.subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(DeepLinkResult deepLinkResult) {
                Log.e("AppFlyerImpl","q,Deep link found:" +deepLinkResult.getStatus());
                // Only a FOUND result with a non-null DeepLink builds an InviteInfo; any other
                // status produces just the log line above.
                if (DeepLinkResult.Status.FOUND == deepLinkResult.getStatus()){
                    DeepLink deepLinkObj = deepLinkResult.getDeepLink();
                    if(deepLinkObj!=null) {
                        // The mapping is positional: sub1 is the referrer user id, sub2 the
                        // server, sub3 the role, sub4 and sub5 the two extras, and af_web_dp fills
                        // baseUrl.
                        String referrerId=deepLinkObj.getStringValue("deep_link_sub1");
                        String serverId=deepLinkObj.getStringValue("deep_link_sub2");
                        String roleId=deepLinkObj.getStringValue("deep_link_sub3");
                        String baseUrl=deepLinkObj.getStringValue("af_web_dp");
                        String ext1=deepLinkObj.getStringValue("deep_link_sub4");
                        String ext2=deepLinkObj.getStringValue("deep_link_sub5");

                        InviteInfo inviteInfo=new InviteInfo();
                        inviteInfo.roleId=roleId;
                        inviteInfo.serverId=serverId;
                        inviteInfo.userId=referrerId;
                        inviteInfo.baseUrl=baseUrl;
                        inviteInfo.ext1=ext1;
                        inviteInfo.ext2=ext2;
                        SdkUtils.infoLog("AppFlyerImpl","inviteInfo:"+inviteInfo);
                        Log.i("DaltaBex","inviteInfo:"+inviteInfo);
                        // Kept on RalroNor for later pickup; a second deep link overwrites the first.
                        RalroNor.getInstance().inviteInfoBackup=inviteInfo;
                        // The referrer id and the link's campaign are reported back as an invite
                        // event.
                        reportInviteSucc(referrerId, deepLinkObj.getCampaign());

                    }
                }
            }
        });

        lib.init(appId/*DEVKEY*/, conversionDataListener, app);
        lib.start(app);
    }

    /**
     * Activity lifecycle calls and logout are not reported to AppsFlyer.
     */
    @Override
    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }
    
    /**
     * 邀好友成功
     */
    private void reportInviteSucc(String inviterId, String campaign) {
        SdkUtils.infoLog("AppFlyerImpl","reportInviteSucc,referrerId:" + inviterId);
        SdkUtils.infoLog("AppFlyerImpl","reportInviteSucc,campaign:" + campaign);
        // Logs an invite through ShareInviteHelper on the application context under the channel
        // "mobile_share", with referrerId and campaign as event values; a null campaign is stored
        // as a null map value.
        Map<String, String> eventValues = new HashMap<>();
        eventValues.put("referrerId", inviterId);
        eventValues.put("campaign", campaign);
        Context ctx = x.app().getApplicationContext();
        ShareInviteHelper.logInvite(ctx, "mobile_share", eventValues);
    }

    @Override
    public void onLaunch(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        // The launch event is identified only by the device id as content id.
        params.put(AFInAppEventParameterName.CONTENT_ID, DeviceState.deviceInfo.deviceId);

        AppsFlyerLib.getInstance().logEvent(x.app(), "k9_game_launch", params);
        Log.i("AppFlyerImpl", "onLaunch: ");
    }

    @Override
    public void onLogin(String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put(AFInAppEventParameterName.CUSTOMER_USER_ID, uid);

        // Login and registration use AppsFlyer's predefined event types with the uid as customer
        // user id.
        AppsFlyerLib.getInstance().logEvent(x.app(), AFInAppEventType.LOGIN, params);
        Log.i("AppFlyerImpl", "login: " + params.toString());
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRegister(String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put(AFInAppEventParameterName.CUSTOMER_USER_ID, uid);

        AppsFlyerLib.getInstance().logEvent(x.app(), AFInAppEventType.COMPLETE_REGISTRATION, params);
        Log.i("AppFlyerImpl", "regist: " + params.toString());
    }

    @Override
    public void onRegistration(String eventName, String uid, String method) {

        Map<String, Object> params = new HashMap<>();
        params.put(AFInAppEventParameterName.CONTENT_ID,DeviceState.deviceInfo.deviceId);
        // uid may be null here, in which case the customer user id is left out; method is always
        // put, even when null.
        if(uid!=null) {
            params.put(AFInAppEventParameterName.CUSTOMER_USER_ID, uid);
        }
        params.put(AFInAppEventParameterName.REGSITRATION_METHOD, method);
        
        // The caller-supplied event name is sent as is, so it decides which AppsFlyer event this
        // becomes.
        AppsFlyerLib.getInstance().logEvent(x.app(), eventName, params);
        Log.d("AppFlyerImpl", "logRegistEvent:eventName," +eventName);
    }

    @Override
    public void logEvent(String eventName) {
        Map<String, Object> params = new HashMap<>();
        // Generic events carry no data beyond the device id.
        params.put(AFInAppEventParameterName.CONTENT_ID,DeviceState.deviceInfo.deviceId);
        AppsFlyerLib.getInstance().logEvent(x.app(), eventName, params);
        Log.d("AppFlyerImpl", "logEvent:eventName," +eventName);
    }

    @Override
    public void onPurchase(String uid, String id, int amount) {
        // The amount goes through SdkUtils.centsToYuan and its String.valueOf text is sent as
        // revenue; content id is the purchase id and the currency is set to USD.
        String revenue = String.valueOf(SdkUtils.centsToYuan(amount));
        Map<String, Object> params = new HashMap<>();
        params.put(AFInAppEventParameterName.REVENUE, revenue);

        params.put(AFInAppEventParameterName.CONTENT_ID, id);
        params.put(AFInAppEventParameterName.CUSTOMER_USER_ID, uid);
        params.put(AFInAppEventParameterName.CURRENCY,"USD");
        AppsFlyerLib.getInstance().logEvent(x.app(), AFInAppEventType.PURCHASE, params);
        Log.i("AppFlyerImpl", "pay: " + params.toString());
    }
}
