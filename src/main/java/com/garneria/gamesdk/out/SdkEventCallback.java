/*
 * Events the SDK reports back to the game, which supplies this callback to DaltaBex.init; it
 * covers init, login, logout, pay, bind, exit and account switch outcomes.
 */
package com.garneria.gamesdk.out;

/**
 * SDK 回调给游戏的事件。
 */
public interface SdkEventCallback {
    void onInitSuccess();

    void onInitFailure(String errMsg);

    void onLoginSuccess(String userId, String token);

    void onLoginFailure(String errMsg);

    void onLogOut();

    void onPaySuccess();

    void onPayFailure(String errMsg);

    void onExitGame();

    void onBindEvent(BindInfo bindInfo);

    void onPayCancel();

    void onSwitchAccountSuccess(String userId, String token);
}
