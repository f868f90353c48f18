/*
 * Row holder filled by OrderDao.parseOrder. toString prints only orderId and num, leaving the
 * purchase JSON and token out of logs.
 */
package app.model;

/**
 * k9google2bpay 表里的一条本地订单，用于补单。
 */
public class GoogleOrder {
    public String orderId;
    public String googleJson;
    public String purchaseToken;
    /** 已请求次数 */
    public int num;

    @Override
    public String toString() {
        return "GoogleOrder{orderId='" + orderId + "', num=" + num + "}";
    }
}
