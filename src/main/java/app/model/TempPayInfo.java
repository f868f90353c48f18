/*
 * Filled by RalroNor.pay before the order request and set back to null by failPayment. orderId is
 * not set in pay.
 */
package app.model;

/**
 * 正在进行的支付：商品、金额（分）和服务器订单号。
 */
public class TempPayInfo {
    public String productId;
    public int amount;
    public String orderId;

    @Override
    public String toString() {
        return "TempPayInfo{productId='" + productId + "', amount=" + amount + ", orderId='" + orderId + "'}";
    }
}
