package app.model;

/**
 * k9google2bpay 表里的一条本地订单，用于补单。
 */
public class GoogleOrder {
    public String orderId;
    public String orderTime;
    public String googleJson;
    public String purchaseToken;
    /** 1 已支付未消耗，2 已消耗未效验 */
    public int state;
    /** 已请求次数 */
    public int num;

    @Override
    public String toString() {
        return "GoogleOrder{orderId='" + orderId + "', state=" + state + ", num=" + num + "}";
    }
}
