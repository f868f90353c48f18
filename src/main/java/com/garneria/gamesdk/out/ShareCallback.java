/*
 * Receives the result of a share started through DaltaBex.
 */
package com.garneria.gamesdk.out;

/**
 * 分享结果；分享到其他应用时结果未知（onUnknow）。
 */
public interface ShareCallback {
    void onSuccess();

    void onFailed(String errMsg);

    void onCancel();

    void onUnknow();
}
