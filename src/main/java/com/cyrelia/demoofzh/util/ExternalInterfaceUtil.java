/*
 * Dispatches JSON commands from the game's script layer to native actions, chosen by the string in
 * "cmd". Most commands are repacked into an android.os.Message with what = 1 and a Bundle whose
 * "msg" entry repeats the command name, then posted to the shared static CommonUtil.handler. The
 * real work therefore runs wherever that handler runs, in the order the messages were queued. A
 * few commands act at once instead: the user goes to TapDBUtil, tracking goes to
 * ThinkingAnalyticsMgr and ReportEventUtil, and the clipboard and URL commands use the given
 * Context.
 */
package com.cyrelia.demoofzh.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.cyrelia.demoofzh.cons.ReportEventUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalInterfaceUtil {
    public ExternalInterfaceUtil() {
    }

    /**
     * Reads "cmd" first and then only the fields that command needs. Each getString/getInt/getLong
     * throws JSONException when its key is absent, so a command either posts a fully filled
     * message or posts nothing. The Context is used only by copyStr and openURL. A null msgJson
     * throws NullPointerException, which is not caught here.
     */
    public static void parse(JSONObject msgJson, Context context) {
        try {
            // On Android, JSONObject.getString turns any non-null value into its string form, so a
            // numeric "cmd" of 5 would arrive as "5" and fall through to default.
            String cmd = msgJson.getString("cmd");
            System.out.println("收到egret消息！cmd：" + cmd);
            // These are declared once above the switch because every case shares one block scope;
            // each case assigns a fresh Message and Bundle before it posts them.
            Message msg;
            Bundle data;
            switch (cmd) {
                case "translation":  //第三方翻译
                    String text = msgJson.getString("text");
                    String sourceLang = msgJson.getString("sourcelang");
                    String targetLang = msgJson.getString("targetlang");

                    msg = new Message();
                    // Every message posted from here uses what = 1, so the "msg" entry in the
                    // Bundle is the only thing that tells one command from another.
                    msg.what = 1;
                    data = new Bundle();
                    data.putString("msg", "translation");
                    data.putString("text", text);
                    data.putString("sourcelang", sourceLang);
                    data.putString("targetlang", targetLang);
                    msg.setData(data);
                    // sendMessage only queues the message, and parse returns before the handler
                    // sees it. CommonUtil.handler must already be assigned: a null handler throws
                    // NullPointerException, which the JSONException catch below does not handle.
                    CommonUtil.handler.sendMessage(msg);
                    break;
                case "jsLoading":
                    String loadingStep = msgJson.getString("type");

                    msg = new Message();
                    msg.what = 1;
                    data = new Bundle();
                    data.putString("msg", "jsLoading");
                    data.putString("type", loadingStep);
                    msg.setData(data);
                    CommonUtil.handler.sendMessage(msg);
                    break;
                case "setUser":  //存储用户信息
                    // Both getString calls run before setUser, so if "nickname" is missing,
                    // nothing is stored.
                    TapDBUtil.setUser(msgJson.getString("userId"), msgJson.getString("nickname"));
                    break;
                case "roleCreate":  //玩家角色创建
                    // Variables declared here stay in scope for the later roleUplevel and
                    // enterGameReport cases, which reassign them without declaring them again.
                    String serverID = msgJson.getString("serverID");
                    String serverName = msgJson.getString("serverName");
                    String gameRoleName = msgJson.getString("gameRoleName");
                    String gameRoleID = msgJson.getString("gameRoleID");
                    String gameRoleLevel = msgJson.getString("gameRoleLevel");
                    String vipLevel = msgJson.getString("vipLevel");
                    String gameRoleBalance = msgJson.getString("gameRoleBalance");
                    String partyName = msgJson.getString("partyName");
                    String partyId = msgJson.getString("partyId");
                    String gameRoleGender = msgJson.getString("gameRoleGender");
                    String gameRolePower = msgJson.getString("gameRolePower");
                    String roleCreateTime = msgJson.getString("roleCreateTime");
                    String partyRoleId = msgJson.getString("partyRoleId");
                    String professionId = msgJson.getString("professionId");
                    String profession = msgJson.getString("profession");
                    String friendlist = msgJson.getString("friendlist");
                    // Only roleCreate reads and forwards partyRoleName; the level-change and
                    // enter-game reports carry the other sixteen fields but not this one.
                    String partyRoleName = msgJson.getString("partyRoleName");

                    msg = new Message();
                    msg.what = 1;
                    data = new Bundle();
                    data.putString("msg", "roleCreate");
                    data.putString("serverID", serverID);
                    data.putString("serverName", serverName);
                    data.putString("gameRoleName", gameRoleName);
                    data.putString("gameRoleID", gameRoleID);
                    data.putString("gameRoleLevel", gameRoleLevel);
                    data.putString("vipLevel", vipLevel);
                    data.putString("gameRoleBalance", gameRoleBalance);
                    data.putString("partyName", partyName);
                    data.putString("partyId", partyId);
                    data.putString("gameRoleGender", gameRoleGender);
                    data.putString("gameRolePower", gameRolePower);
                    data.putString("roleCreateTime", roleCreateTime);
                    data.putString("partyRoleId", partyRoleId);
                    data.putString("professionId", professionId);
                    data.putString("profession", profession);
                    data.putString("friendlist", friendlist);
                    data.putString("partyRoleName", partyRoleName);
                    msg.setData(data);
                    CommonUtil.handler.sendMessage(msg);
                    break;
                case "roleUplevel":  //玩家等级变更
                    // These are plain assignments because the declarations above share the switch
                    // scope. They hold no value on this path, and Java's definite-assignment rule
                    // forces every one of them to be set here before use.
                    serverID = msgJson.getString("serverID");
                    serverName = msgJson.getString("serverName");
                    gameRoleName = msgJson.getString("gameRoleName");
                    gameRoleID = msgJson.getString("gameRoleID");
                    gameRoleLevel = msgJson.getString("gameRoleLevel");
                    vipLevel = msgJson.getString("vipLevel");
                    gameRoleBalance = msgJson.getString("gameRoleBalance");
                    partyName = msgJson.getString("partyName");
                    partyId = msgJson.getString("partyId");
                    gameRoleGender = msgJson.getString("gameRoleGender");
                    gameRolePower = msgJson.getString("gameRolePower");
                    roleCreateTime = msgJson.getString("roleCreateTime");
                    partyRoleId = msgJson.getString("partyRoleId");
                    professionId = msgJson.getString("professionId");
                    profession = msgJson.getString("profession");
                    // A missing field stops the case at that read, so a partial role record is
                    // never posted.
                    friendlist = msgJson.getString("friendlist");

                    msg = new Message();
                    msg.what = 1;
                    data = new Bundle();
                    data.putString("msg", "roleUplevel");
                    data.putString("serverID", serverID);
                    data.putString("serverName", serverName);
                    data.putString("gameRoleName", gameRoleName);
                    data.putString("gameRoleID", gameRoleID);
                    data.putString("gameRoleLevel", gameRoleLevel);
                    data.putString("vipLevel", vipLevel);
                    data.putString("gameRoleBalance", gameRoleBalance);
                    data.putString("partyName", partyName);
                    data.putString("partyId", partyId);
                    data.putString("gameRoleGender", gameRoleGender);
                    data.putString("gameRolePower", gameRolePower);
                    data.putString("roleCreateTime", roleCreateTime);
                    data.putString("partyRoleId", partyRoleId);
                    data.putString("professionId", professionId);
                    data.putString("profession", profession);
                    data.putString("friendlist", friendlist);
                    msg.setData(data);
                    CommonUtil.handler.sendMessage(msg);
                    break;
                case "enterGameReport":  //进入游戏
                    serverID = msgJson.getString("serverID");
                    serverName = msgJson.getString("serverName");
                    gameRoleName = msgJson.getString("gameRoleName");
                    gameRoleID = msgJson.getString("gameRoleID");
                    gameRoleLevel = msgJson.getString("gameRoleLevel");
                    vipLevel = msgJson.getString("vipLevel");
                    gameRoleBalance = msgJson.getString("gameRoleBalance");
                    partyName = msgJson.getString("partyName");
                    partyId = msgJson.getString("partyId");
                    gameRoleGender = msgJson.getString("gameRoleGender");
                    gameRolePower = msgJson.getString("gameRolePower");
                    roleCreateTime = msgJson.getString("roleCreateTime");
                    partyRoleId = msgJson.getString("partyRoleId");
                    professionId = msgJson.getString("professionId");
                    profession = msgJson.getString("profession");
                    friendlist = msgJson.getString("friendlist");

                    msg = new Message();
                    msg.what = 1;
                    data = new Bundle();
                    data.putString("msg", "enterGameReport");
                    data.putString("serverID", serverID);
                    data.putString("serverName", serverName);
                    data.putString("gameRoleName", gameRoleName);
                    data.putString("gameRoleID", gameRoleID);
                    data.putString("gameRoleLevel", gameRoleLevel);
                    data.putString("vipLevel", vipLevel);
                    data.putString("gameRoleBalance", gameRoleBalance);
                    data.putString("partyName", partyName);
                    data.putString("partyId", partyId);
                    data.putString("gameRoleGender", gameRoleGender);
                    data.putString("gameRolePower", gameRolePower);
                    data.putString("roleCreateTime", roleCreateTime);
                    data.putString("partyRoleId", partyRoleId);
                    data.putString("professionId", professionId);
                    data.putString("profession", profession);
                    data.putString("friendlist", friendlist);
                    msg.setData(data);
                    CommonUtil.handler.sendMessage(msg);

                    // The report is sent only after the message has been queued. If any role field
                    // is missing, the JSONException skips both the message and the report.
                    ReportEventUtil.sendReport("get_roleInfo_success");
                    break;
                case "enterGame":  //进入游戏2
                    // enterGame carries nothing but its command name in the Bundle.
                    msg = new Message();
                    msg.what = 1;
                    data = new Bundle();
                    data.putString("msg", "enterGame");
                    msg.setData(data);
                    CommonUtil.handler.sendMessage(msg);
                    break;
                case "onPay":
                    // The payment JSON uses snake_case keys such as "server_id" and "server_name".
                    // The shared serverID/serverName variables are reused, but the Bundle keys
                    // copy the JSON keys, not the role-message keys.
                    serverID = msgJson.getString("server_id");
                    serverName = msgJson.getString("server_name");
                    String nickname = msgJson.getString("nickname");
                    String uid = msgJson.getString("uid");
                    String level = msgJson.getString("level");
                    String vip = msgJson.getString("vip");
                    String diamond = msgJson.getString("diamond");
                    String guildname = msgJson.getString("guildname");
                    String cp_order_id = msgJson.getString("cp_order_id");
                    String mall_name = msgJson.getString("mall_name");
                    String count = msgJson.getString("count");
                    // amount, count and the other values stay strings exactly as received; no
                    // number parsing or checks happen here.
                    String amount = msgJson.getString("amount");
                    String sku = msgJson.getString("sku");
                    String goodsdesc = msgJson.getString("goodsdesc");
                    String extrasParams = msgJson.getString("extrasParams");
                    // The value goes out under the Bundle key "roleCreateTime", the same key the
                    // role messages use.
                    String roleCreateTime2 = msgJson.getString("roleCreateTime");
                    msg = new Message();
                    msg.what = 1;
                    data = new Bundle();
                    data.putString("msg", "onPay");
                    data.putString("server_id", serverID);
                    data.putString("count", count);
                    data.putString("server_name", serverName);
                    data.putString("nickname", nickname);
                    data.putString("uid", uid);
                    data.putString("level", level);
                    data.putString("vip", vip);
                    data.putString("diamond", diamond);
                    data.putString("guildname", guildname);
                    data.putString("cp_order_id", cp_order_id);
                    data.putString("mall_name", mall_name);
                    data.putString("amount", amount);
                    data.putString("sku", sku);
                    data.putString("goodsdesc", goodsdesc);
                    data.putString("extrasParams", extrasParams);
                    data.putString("roleCreateTime", roleCreateTime2);
                    msg.setData(data);
                    CommonUtil.handler.sendMessage(msg);
                    break;
                case "share":
                    // "type" is read with getInt and stored with putInt, so the receiver must read
                    // it as an int. On Android, getInt accepts a numeric string such as "2" and
                    // throws for a value like "two".
                    int shareType = msgJson.getInt("type");
                    String shareText = msgJson.getString("s1");
                    String shareUrl = msgJson.getString("surl");
                    String shareExt1 = msgJson.getString("ext1");
                    String shareExt2 = msgJson.getString("ext2");

                    msg = new Message();
                    msg.what = 1;
                    data = new Bundle();
                    data.putString("msg", "share");
                    data.putInt("type", shareType);
                    data.putString("s1", shareText);
                    data.putString("surl", shareUrl);
                    data.putString("ext1", shareExt1);
                    data.putString("ext2", shareExt2);
                    msg.setData(data);
                    CommonUtil.handler.sendMessage(msg);
                    break;
                case "shareImg":
                    int shareImgType = msgJson.getInt("type");
                    // The whole base64 image string travels inside the Bundle unchanged; no
                    // decoding happens here.
                    String shareBase64Img = msgJson.getString("base64Img");

                    msg = new Message();
                    msg.what = 1;
                    data = new Bundle();
                    data.putString("msg", "shareImg");
                    data.putInt("type", shareImgType);
                    data.putString("base64Img", shareBase64Img);
                    msg.setData(data);
                    CommonUtil.handler.sendMessage(msg);
                    break;
                case "setLang":
                    String lang = msgJson.getString("lang");

                    msg = new Message();
                    msg.what = 1;
                    data = new Bundle();
                    data.putString("msg", "setLang");
                    data.putString("lang", lang);
                    msg.setData(data);
                    CommonUtil.handler.sendMessage(msg);
                    break;
                case "copyStr":
                    // The clip gets an empty label; only the text from "str" matters to the
                    // clipboard.
                    ClipData mClipData = ClipData.newPlainText("", msgJson.getString("str"));
                    // This runs on the caller's thread and replaces whatever primary clip the
                    // system clipboard held.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    break;
                case "openURL":
                    String url = msgJson.getString("url");
                    // ACTION_VIEW lets the system pick a handler for the parsed URI. If nothing
                    // can open it, startActivity throws ActivityNotFoundException, which this
                    // method does not catch.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    break;
                // This case and the other empty cases below are recognised commands that do
                // nothing, so they skip the default log line.
                case "restart":
                    break;
                case "exitGame":  //退出游戏
                    // This uses its own local names but builds the same shape of message as the
                    // cases above: what = 1 and only the command name.
                    Message msg_et = new Message();
                    msg_et.what = 1;
                    Bundle data_et = new Bundle();
                    data_et.putString("msg", "exitGame");
                    msg_et.setData(data_et);
                    CommonUtil.handler.sendMessage(msg_et);
                    break;
                case "hideBottomUIMenu":
                    Message msg_h = new Message();
                    msg_h.what = 1;
                    Bundle data_h = new Bundle();
                    data_h.putString("msg", "hideBottomUIMenu");
                    msg_h.setData(data_h);
                    CommonUtil.handler.sendMessage(msg_h);
                    break;
                case "submitUserData":
                    break;
                case "bugly":
                    break;
                case "thinking_setSuperProperties":
                    break;
                case "thinking_setDynamicSuperProperties":
                    break;
                case "thinking_track":  //事件追踪
                    String event = msgJson.getString("event");
                    String jsonStr = msgJson.getString("jsonStr");
                    // "time" is read as a long and passed as given, with no change of unit.
                    long time = msgJson.getLong("time");
                    // The event payload stays a raw JSON string; parse does not check that jsonStr
                    // is valid JSON.
                    ThinkingAnalyticsMgr.track(event, jsonStr, time);
                    break;
                case "thinking_timeEvent":
                    break;
                case "thinking_logout":
                    break;
                case "adPlay":
                    break;
                case "adjustEvent":
                    break;
                case "deletePreloadDir":
                    break;
                case "adjustSetRevenue":
                    break;
                case "sendToNativeBugly":
                    break;
                case "login":  //登录游戏
                    // login, showMarket, checkPermission, get_bind_state, the page-opening
                    // commands and finish all post bare messages that carry only their command
                    // name.
                    Message msg_login = new Message();
                    msg_login.what = 1;
                    Bundle data_login = new Bundle();
                    data_login.putString("msg", "login");
                    msg_login.setData(data_login);
                    CommonUtil.handler.sendMessage(msg_login);
                    break;
                case "sdklogout":  //注销
                    Message msg_logout = new Message();
                    msg_logout.what = 1;
                    Bundle data_logout = new Bundle();
                    data_logout.putString("msg", "sdklogout");
                    msg_logout.setData(data_logout);
                    CommonUtil.handler.sendMessage(msg_logout);
                    break;
                case "taLogin":  //TA 登录角色
                    // accountId is the only field of taLogin; it must be present, or no message is
                    // posted.
                    String accountId = msgJson.getString("accountId");
                    Message msg_taLogin = new Message();
                    msg_taLogin.what = 1;
                    Bundle data_taLogin = new Bundle();
                    data_taLogin.putString("msg", "taLogin");
                    data_taLogin.putString("accountId", accountId);
                    msg_taLogin.setData(data_taLogin);
                    CommonUtil.handler.sendMessage(msg_taLogin);
                    break;
                case "showMarket":
                    Message msg_market = new Message();
                    msg_market.what = 1;
                    Bundle data_market = new Bundle();
                    data_market.putString("msg", "showMarket");
                    msg_market.setData(data_market);
                    CommonUtil.handler.sendMessage(msg_market);
                    break;
                case "checkPermission":  //部分检测权限
                    Message msg_permission = new Message();
                    msg_permission.what = 1;
                    Bundle data_permission = new Bundle();
                    data_permission.putString("msg", "checkPermission");
                    msg_permission.setData(data_permission);
                    CommonUtil.handler.sendMessage(msg_permission);
                    break;
                case "get_bind_state":
                    Message msg_bindstate = new Message();
                    msg_bindstate.what = 1;
                    Bundle data_bindstate = new Bundle();
                    data_bindstate.putString("msg", "get_bind_state");
                    msg_bindstate.setData(data_bindstate);
                    CommonUtil.handler.sendMessage(msg_bindstate);
                    break;
                case "openUserCenterPage":
                    Message msg_openuc = new Message();
                    msg_openuc.what = 1;
                    Bundle data_openuc = new Bundle();
                    data_openuc.putString("msg", "openUserCenterPage");
                    msg_openuc.setData(data_openuc);
                    CommonUtil.handler.sendMessage(msg_openuc);
                    break;
                case "openThirdLoginPage":
                    Message msg_otlp = new Message();
                    msg_otlp.what = 1;
                    Bundle data_otlp = new Bundle();
                    data_otlp.putString("msg", "openThirdLoginPage");
                    msg_otlp.setData(data_otlp);
                    CommonUtil.handler.sendMessage(msg_otlp);
                    break;
                case "openThirdBindPage":
                    Message msg_otbp = new Message();
                    msg_otbp.what = 1;
                    Bundle data_otbp = new Bundle();
                    data_otbp.putString("msg", "openThirdBindPage");
                    msg_otbp.setData(data_otbp);
                    CommonUtil.handler.sendMessage(msg_otbp);
                    break;
                case "finish":
                    Message msg_finish = new Message();
                    msg_finish.what = 1;
                    Bundle data_finish = new Bundle();
                    data_finish.putString("msg", "finish");
                    msg_finish.setData(data_finish);
                    CommonUtil.handler.sendMessage(msg_finish);
                    break;
                // The report-only cases pass the command name itself as the event name to
                // ReportEventUtil.sendReport and post nothing to the handler.
                case "server_login_success":  //服务器登录成功
                    ReportEventUtil.sendReport("server_login_success");
                    break;
                case "socket_connect_success":  //socket连接成功
                    ReportEventUtil.sendReport("socket_connect_success");
                    break;
                case "show_login_view":
                    ReportEventUtil.sendReport("show_login_view");
                    break;
                case "login_load_comp":
                    ReportEventUtil.sendReport("login_load_comp");
                    break;
                case "enter_main_view":
                    ReportEventUtil.sendReport("enter_main_view");
                    break;
                default:
                    // Unknown commands are only logged; no message is posted and no exception is
                    // thrown.
                    System.out.println("ExternalInterfaceUtil default");
                    break;
            }
        } catch (JSONException e) {
            // Only JSONException is caught: a missing or wrongly typed field ends this command
            // with a stack trace, while other exceptions reach the caller.
            e.printStackTrace();
        }
    }

    public static void adjustEvent(String str) {
    }
}
