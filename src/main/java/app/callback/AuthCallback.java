/*
 * Callback that AuthCodeDialog calls after it has dismissed itself on confirm.
 */
package app.callback;

/**
 * AuthCodeDialog 的确认回调。
 */
public interface AuthCallback {
    void onConfirm();
}
