package billing;

/**
 * 支付回调接口
 */
public interface PayCallback {


}
