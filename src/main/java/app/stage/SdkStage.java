/*
 * Lists the SDK's life-cycle stages in order, each with a fixed number from 0 to 8 that equals its
 * position.
 */
package app.stage;

public enum SdkStage {
    Default(0),
    SplashIniting(1),
    SplashInited(2),
    Initing(3),             //初始化中
    InitEnd(4),             //初始化完成
    Logining(5),            //登录中
    LoginEnd(6),            //登录完成
    Paying(7),              //支付中
    PayEnd(8);              //支付完成
    
    /**
     * The number is stored explicitly, so reordering the constants leaves each stage's value
     * unchanged.
     */
    public final int value;

    SdkStage(int value) {
        this.value = value;
    }
}
