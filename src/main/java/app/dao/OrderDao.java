/*
 * Local SQLite store for Google Play orders awaiting server verification. RalroNor.reissueOrders
 * reads the consumed rows through queryConsumed, and rows are later updated or deleted by orderId.
 * Every method opens its own database handle, closes it, and logs and swallows any exception
 * instead of throwing.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import app.model.GoogleOrder;

/**
 * 谷歌支付的本地订单表 k9google2bpay：支付成功先存（状态1），消耗后改为2，效验成功后删除。
 */
public class OrderDao {
    public static final String TAG = "f";

    /**
     * Built on the application context from x.app(). budanState holds the stage number 1 or 2, and
     * requestCount holds how many times verification was requested.
     */
    public final SQLiteOpenHelper dbOpenHelper = new SQLiteOpenHelper(x.app(), "k9google2bpay.db", null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE k9google2bpay (_id INTEGER PRIMARY KEY AUTOINCREMENT, orderId TEXT,"
                    + " orderTime TEXT, googlejson TEXT, purchaseToken TEXT, budanState INTEGER, requestCount INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version bump drops the table, so orders still waiting for verification are lost
            // when the schema version changes.
            db.execSQL("DROP TABLE IF EXISTS k9google2bpay");
            onCreate(db);
        }
    };

    /**
     * Reads only orderId, googlejson, purchaseToken and requestCount. orderTime and budanState are
     * not copied into GoogleOrder.
     */
    public GoogleOrder parseOrder(Cursor cursor) {
        GoogleOrder order = new GoogleOrder();
        order.orderId = cursor.getString(cursor.getColumnIndexOrThrow("orderId"));
        order.googleJson = cursor.getString(cursor.getColumnIndexOrThrow("googlejson"));
        order.purchaseToken = cursor.getString(cursor.getColumnIndexOrThrow("purchaseToken"));
        order.num = cursor.getInt(cursor.getColumnIndexOrThrow("requestCount"));
        return order;
    }

    /**
     * 已消耗但还没效验成功的订单。
     */
    public List<GoogleOrder> queryConsumed() {
        List<GoogleOrder> orders = new ArrayList<>();
        try {
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            // Filters on state 2 and sorts by _id, so the oldest stored order comes first. If
            // reading throws midway, the orders collected so far are still returned, and an empty
            // list otherwise.
            Cursor cursor = db.query("k9google2bpay", null, "budanState=?", new String[]{"2"}, null, null, "_id");
            while (cursor.moveToNext()) {
                orders.add(parseOrder(cursor));
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "queryConsumed异常：" + e);
        }
        return orders;
    }

    public void updateRequestCount(String orderId, int requestCount) {
        try {
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("requestCount", requestCount);
            // Matches by orderId, so every row sharing that id gets the same count. An unknown id
            // updates nothing, without error.
            db.update("k9google2bpay", values, "orderId=?", new String[]{orderId});
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "updateRequestCount异常：" + e);
        }
    }

    public void deleteOrder(String orderId) {
        try {
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            db.delete("k9google2bpay", "orderId=?", new String[]{orderId});
            db.close();
        } catch (Exception e) {
            Log.e(TAG, "deleteOrder异常：" + e);
        }
    }
}
