/*
 * Static helpers shared by the SDK: click debouncing, an Android 8.0 orientation workaround,
 * AES/CBC string encryption with hex output, debug-gated logging, xUtils database mapping,
 * advertising id lookup, and signed JSON POST requests. The request methods build a ParamBuilder,
 * call sign() last, and hand its map to postRequest, which picks a language, refuses to send when
 * a system proxy is configured, and reports results through a LoadingCallback. debugEnabled gates
 * every log helper, and lastClickTime is the shared state behind isFastClick.
 */
package app.api2;

import app.sdk.UserLoginCallback;
import app.sdk.BindAccountCallback;
import app.sdk.PayReportCallback;
import app.api.ApiUrls;
import app.ralronor.core.RalroNor;
import app.sdk.SdkConstants;
import app.analytics.api.Analytics;
import app.charset.Charsets;
import app.device.ServiceBinder;
import app.util.Md5Util;
import app.base.config.ConfigHolder;
import network.ProxyException;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.net.Proxy;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.db.annotation.Column;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.db.table.ColumnEntity;
import org.xutils.db.table.DbModel;
import org.xutils.db.table.TableEntity;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SdkUtils {
    /**
     * Uptime in milliseconds of the last click accepted by isFastClick; it moves only on accepted
     * clicks.
     */
    public static long lastClickTime;
    /**
     * When false, every infoLog, debugLog, errorLog, warnLog, sdkInfoLog and sdkErrorLog call
     * returns without logging.
     */
    public static boolean debugEnabled;

    /**
     * Returns true for a click within 500 ms of the last accepted one without moving the baseline,
     * so steady tapping is accepted about every 500 ms: clicks at 1000, 1300 and 1600 ms give
     * false, true, false.
     */
    public static boolean isFastClick() {
        long time = SystemClock.uptimeMillis();
        long d = time - lastClickTime;
        if (0 < d && d < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Acts only on API 26 with a translucent or floating window theme, forcing the activity's
     * recorded orientation to unspecified by writing the hidden mActivityInfo field through
     * reflection; failures are printed and the outcome is logged.
     */
    public static void fixOrientation(Activity activity) {
        if (!(Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating(activity))) {
            return;
        }

        boolean result = false;
        try {
            Field mActivityInfo = Activity.class.getDeclaredField("mActivityInfo");

            mActivityInfo.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) mActivityInfo.get(activity);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            mActivityInfo.setAccessible(false);
            result = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        Log.w("FixOrientationUtil", "FixOrientionBug: " + result);
    }

    public static boolean isTranslucentOrFloating(Activity activity) {
        boolean result = false;
        try {
            // Reads the platform's internal Window styleable array reflectively; if it or the
            // hidden method cannot be reached, the exception path returns false.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = activity.obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (Boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                Log.w("IOUtil", "closeQuietly: ", e);
            }
        }
    }

    /**
     * Builds a 16-character IV: shorter input is padded with '0' and longer input is cut, e.g.
     * "abc" becomes "abc0000000000000". The 16 counts characters, so only ASCII input gives the 16
     * bytes AES expects.
     */
    public static IvParameterSpec createIv(String iv) {
        if (iv == null) iv = "";
        // Pad with "0" up to 16 characters, then cut to 16
        StringBuilder buffer = new StringBuilder(16);
        while (true) {
            buffer.append(iv);
            if (buffer.length() >= 16) break;
            iv = "0";
        }
        if (buffer.length() > 16) buffer.setLength(16);
        byte[] data = buffer.toString().getBytes(Charsets.utf8Charset);
        return new IvParameterSpec(data);
    }

    /**
     * Derives a 128-bit AES key with the same pad-with-'0' and cut-to-16 rule as createIv.
     */
    public static SecretKeySpec createAesKey(String key) {
        if (key == null) key = "";
        // Pad with "0" up to 16 characters, then cut to 16
        StringBuilder buffer = new StringBuilder(16);
        while (true) {
            buffer.append(key);
            if (buffer.length() >= 16) break;
            key = "0";
        }
        if (buffer.length() > 16) buffer.setLength(16);
        byte[] data = buffer.toString().getBytes(Charsets.utf8Charset);
        return new SecretKeySpec(data, "AES");
    }

    /**
     * Encrypts UTF-8 text with AES/CBC/PKCS5Padding and returns the ciphertext as upper-case hex;
     * null or empty input returns an empty string. Padding rounds up to whole 16-byte blocks, so 5
     * ASCII characters give 32 hex digits.
     */
    public static String encrypt(String data, String key, String iv) {
        if (TextUtils.isEmpty(data)) return "";

        byte[] input = data.getBytes(Charsets.utf8Charset);
        byte[] result = null;
        try {
            Key skey = createAesKey(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            AlgorithmParameterSpec paramSpec = createIv(iv);
            cipher.init(Cipher.ENCRYPT_MODE, skey, paramSpec);
            result = cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Md5Util.toHex(result).toUpperCase();
    }

    /**
     * Reverses encrypt: the input is parsed as hex pairs by toBytes, then decrypted with the same
     * key and IV rules; a failed decryption returns null and empty input returns an empty string.
     */
    public static String decrypt(String base64Data, String key, String iv) {
        if (TextUtils.isEmpty(base64Data)) return "";

        byte[] data = null;
        try {
            data = toBytes(base64Data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] result = null;
        try {
            SecretKey secretKey = createAesKey(key);
            AlgorithmParameterSpec paramSpec = createIv(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, paramSpec);
            result = cipher.doFinal(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result == null ? null : new String(result, Charsets.utf8Charset);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest by adding 0.5 before truncation: 10 dp at density 2.75 gives 27.5 +
        // 0.5, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void infoLog(String title, String msg) {
        if (!debugEnabled) return;
        Log.i(title, msg);
    }

    public static void debugLog(String title, String msg) {
        if (!debugEnabled) return;
        Log.d(title, msg);
    }

    public static void errorLog(String title, String msg) {
        if (!debugEnabled) return;
        Log.e(title, msg);
    }

    public static void warnLog(String title, String msg) {
        if (!debugEnabled) return;
        Log.w(title, msg);
    }

    public static void sdkInfoLog(String msg) {
        if (!debugEnabled) return;
        Log.i("K9OverSeaLog", msg);
    }

    public static void sdkErrorLog(String msg) {
        if (!debugEnabled) return;
        Log.e("K9OverSeaLog", msg);
    }

    /**
     * Divides by 100 keeping two decimals, half-up: 12345 becomes 123.45 and 5 becomes 0.05.
     */
    public static Double centsToYuan(int cents) {
        BigDecimal cent = new BigDecimal(cents);
        BigDecimal hundred = new BigDecimal("100");
        BigDecimal yuan = cent.divide(hundred, 2, BigDecimal.ROUND_HALF_UP);
        return yuan.doubleValue();
    }

    /**
     * Fills a new entity from the cursor's current row by matching column names against the
     * table's column map; cursor columns with no matching entry are ignored.
     */
    public static <T> T cursorToEntity(TableEntity<T> tableEntity, Cursor cursor) throws Throwable {
        T entity = tableEntity.createEntity();
        final HashMap<String, ColumnEntity> columnMap = tableEntity.getColumnMap();
        final int columnCount = cursor.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            ColumnEntity column = columnMap.get(cursor.getColumnName(i));
            if (column != null) {
                column.setValueFromCursor(entity, cursor, i);
            }
        }
        return entity;
    }

    /**
     * Walks the class and then each superclass up to Object, adding non-static, non-transient
     * fields annotated with Column whose type has a converter. A name already present is kept, so
     * a subclass field wins over a same-named superclass field. Any exception is logged and ends
     * the walk, leaving only the columns found so far.
     */
    public static void collectColumns(Class<?> entityType, HashMap<String, ColumnEntity> columnMap) {
        if (Object.class.equals(entityType)) return;

        try {
            Field[] fields = entityType.getDeclaredFields();
            for (Field field : fields) {
                int modify = field.getModifiers();
                if (Modifier.isStatic(modify) || Modifier.isTransient(modify)) {
                    continue;
                }

                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    if (ColumnConverterFactory.isSupportColumnConverter(field.getType())) {
                        // xUtils keeps this constructor package-private
                        java.lang.reflect.Constructor<ColumnEntity> constructor = ColumnEntity.class.getDeclaredConstructor(Class.class, Field.class, Column.class);
                        constructor.setAccessible(true);
                        ColumnEntity columnEntity = constructor.newInstance(entityType, field, column);
                        if (!columnMap.containsKey(columnEntity.getName())) {
                            columnMap.put(columnEntity.getName(), columnEntity);
                        }
                    }
                }
            }

            Class<?> superClass = entityType.getSuperclass();
            collectColumns(superClass, columnMap);
        } catch (Throwable e) {
            LogUtil.e(e.getMessage(), e);
        }
    }

    /**
     * The LinkedHashMap keeps discovery order: the class's own fields first, then inherited ones.
     */
    public static LinkedHashMap<String, ColumnEntity> getColumnEntities(Class<?> entityType) {
        LinkedHashMap<String, ColumnEntity> result = new LinkedHashMap<String, ColumnEntity>();
        collectColumns(entityType, result);
        return result;
    }

    /**
     * Copies every column of the current row as a string, keyed by column name.
     */
    public static DbModel cursorToDbModel(Cursor cursor) {
        DbModel dbModel = new DbModel();
        final int columnCount = cursor.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            dbModel.add(cursor.getColumnName(i), cursor.getString(i));
        }
        return dbModel;
    }

    public static SharedPreferences getDeviceSharedPreferences() {
        Context c = org.xutils.x.app();
        return c.getSharedPreferences("deviceMsg_k9o_sp", Context.MODE_PRIVATE);
    }

    /**
     * Fetches the advertising id from the Google Play services identifier service by binding to it
     * and making one binder transaction. It must run off the main thread because it waits for the
     * connection; the package lookup throws NameNotFoundException when com.android.vending is not
     * installed, and an empty string is returned when binding fails.
     */
    public static String getAdvertisingId(Context context) throws PackageManager.NameNotFoundException, RemoteException, InterruptedException {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException("Cannot call in the main thread, You must call in the other thread");
        }
        context.getPackageManager().getPackageInfo("com.android.vending", 0);
        final ServiceBinder serviceBinder = new ServiceBinder();
        final Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (context.bindService(intent, serviceBinder, Context.BIND_AUTO_CREATE)) {
            String advertisingId;
            try {
                // The bound binder may only be taken once
                if (serviceBinder.connected) {
                    throw new IllegalStateException();
                }
                serviceBinder.connected = true;
                IBinder binder = serviceBinder.binders.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    // Transaction code 1 with this interface token asks the service for the id;
                    // readException rethrows any error the service wrote into the reply.
                    binder.transact(1, data, reply, 0);
                    reply.readException();
                    advertisingId = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            } finally {
                // Unbinds even when the transaction throws, so the connection is not left open.
                context.unbindService(serviceBinder);
            }
            return advertisingId;
        }
        return "";
    }

    /**
     * Parses hex pairs case-insensitively: "0aFF" gives {10, -1}. An odd trailing character is
     * ignored, input shorter than two characters gives an empty array, and a non-hex pair throws
     * NumberFormatException.
     */
    private static final byte[] toBytes(String source) {
        if (source != null && source.length() >= 2) {
            final String str = source.toLowerCase();
            final int len = str.length() / 2;
            final byte[] result = new byte[len];
            for (int i = 0; i < len; i++) {
                int index = i * 2;
                String hex = str.substring(index, index + 2);
                result[i] = Integer.valueOf(hex, 16).byteValue();
            }
            return result;
        }
        return new byte[0];
    }

    public static Application getApplication() {
        return x.app();
    }

    public static String getGameId() {
        return ConfigHolder.instance.params.get("gameId");
    }

    /**
     * Sends a signed request linking a third-party account to the current user; null arguments are
     * dropped by put, and BindAccountCallback handles the response.
     */
    public static void submitUserInfo(Activity activity, boolean fromBindPage, int bindType, int platform, String thirdUserId, String account, String userName) {
        BindAccountCallback bindCallback = new BindAccountCallback(activity, bindType, userName, account, thirdUserId, platform, activity, fromBindPage);

        ParamBuilder paramBuilder = new ParamBuilder()
                .put("mode", String.valueOf(bindType))
                .put("type", String.valueOf(platform))
                .put("user_id", RalroNor.userInfo.getUser_id())
                .put("connect_id", thirdUserId)
                .put("email", account)
                .put("name", userName);

        postRequest(ApiUrls.bindThirdAccountUrl, paramBuilder.sign().params, bindCallback);
    }

    /**
     * Sends the order id and store receipt for server verification; the caller's callback receives
     * the result.
     */
    public static void verifyReceipt(String out_trade_no, String transactionReceipt, final LoadingCallback responseCallback) {
        ParamBuilder paramBuilder = new ParamBuilder()
                .put("order_id", out_trade_no)
                .put("receipt", transactionReceipt);

        postRequest(ApiUrls.checkReceiptUrl, paramBuilder.sign().params, responseCallback);
    }

    /**
     * Logs a registration-start analytics event, then sends mode 3 plus device details;
     * UserLoginCallback handles the response.
     */
    public static void register(Activity activity) {
        Analytics.logRegistration("k9_sdk_regist_start", null, "kwdefault");
        ParamBuilder paramBuilder = new ParamBuilder()
                .put("mode", "3")
                .addDeviceInfo()
                .sign();

        postRequest(ApiUrls.loginUrl, paramBuilder.params, new UserLoginCallback(activity));
    }

    /**
     * Posts the signed parameters as a JSON body to apiUrl with a lang query parameter and returns
     * the cancelable handle. When a system HTTP proxy is configured nothing is sent: the callback
     * gets a ProxyException and null is returned, so callers cannot count on a handle.
     */
    public static Callback.Cancelable postRequest(String apiUrl, TreeMap<String, Object> params, final LoadingCallback<?> callback) {
        if (isProxyEnabled()) {
            callback.onError(new ProxyException(), true);
            return null;
        }

        // Pick the request language from the system locale
        String requestStr = "en-us";
        // Defaults to en-us; a locale such as zh_TW becomes "zh-tw" and is used only if
        // SdkConstants.supportedLanguages lists it.
        Locale locale = Resources.getSystem().getConfiguration().locale;
        if (locale != null && !TextUtils.isEmpty(locale.toString())) {
            String tags = SdkConstants.tag;
            errorLog(tags, "\u76f4\u63a5\u83b7\u53d6\u7684\uff0c\u8bed\u8a00\u5b8c\u6574\u683c\u5f0f:" + locale.toString());
            String language = locale.getLanguage();
            String country = locale.getCountry();
            errorLog(tags, "\u76f4\u63a5\u83b7\u53d6\u7684\uff0c\u4ec5\u8bed\u8a00:" + language);
            errorLog(tags, "\u76f4\u63a5\u83b7\u53d6\u7684\uff0c\u4ec5\u56fd\u5bb6:" + country);
            String toLanguage = language.toLowerCase() + "-" + country.toLowerCase();
            errorLog(tags, "\u81ea\u5df1\u62fc\u7684:" + toLanguage);
            boolean supported = false;
            for (String support : SdkConstants.supportedLanguages) {
                if (TextUtils.equals(support, toLanguage)) {
                    requestStr = toLanguage;
                    supported = true;
                    break;
                }
            }
            // Unlisted Chinese locales for Taiwan, Macau or Hong Kong fall back to zh-hk; any
            // other unlisted locale keeps en-us.
            if (!supported && locale.toString().toLowerCase().contains("zh")) {
                country = country.toLowerCase();
                if (TextUtils.equals(country, "tw") || TextUtils.equals(country, "mo") || TextUtils.equals(country, "hk")) {
                    requestStr = "zh-hk";
                }
            }
        }
        sdkInfoLog("requestStr\u8bed\u8a00\uff1a" + requestStr);

        final String url = apiUrl + "?lang=" + requestStr;
        RequestParams requestParams = new RequestParams(url);
        // Connects directly and without cookies, whatever the system proxy settings are.
        requestParams.setProxy(Proxy.NO_PROXY);
        requestParams.setUseCookie(false);
        requestParams.setMethod(HttpMethod.POST);
        requestParams.setAsJsonContent(true);

        JSONObject jsonData = new JSONObject(params);
        sdkInfoLog("requestStr\uff1aurl\uff1a" + url + "\n jsonData\uff1a" + jsonData.toString());

        requestParams.setBodyContent(jsonData.toString());

        return x.http().post(requestParams, callback);
    }

    /**
     * Reports a proxy only when http.proxyHost is non-empty and http.proxyPort parses to something
     * other than -1; an unparsable port returns false.
     */
    private static boolean isProxyEnabled() {
        try {
            String proxyHost = System.getProperty("http.proxyHost");
            String proxyPortStr = System.getProperty("http.proxyPort");
            int proxyPort = Integer.parseInt(proxyPortStr == null ? "-1" : proxyPortStr);
            return !TextUtils.isEmpty(proxyHost) && proxyPort != -1;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Reports why an order failed; error_code is signed in its decimal text form, since sign()
     * appends the Integer through string concatenation.
     */
    public static void reportOrderError(int errorCode, String orderNo, String errorMessage) {
        TreeMap<String, Object> params = new ParamBuilder()
                .put("user_id", RalroNor.userInfo.getUser_id())
                .put("order_id", orderNo)
                .put("error_code", errorCode)
                .put("error_msg", errorMessage)
                .sign().params;

        postRequest(ApiUrls.orderCancelReasonUrl, params, new PayReportCallback());
    }
}
