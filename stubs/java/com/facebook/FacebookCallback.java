/*
 * Stand-in for Facebook's result callback type (see FacebookActivity).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
