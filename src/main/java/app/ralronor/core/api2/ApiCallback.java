/*
 * The no-argument constructor passes no context to LoadingCallback, while the Context constructor
 * forwards it.
 */
package app.ralronor.core.api2;

import android.content.Context;

import app.api2.LoadingCallback;

/**
 * SDK 接口回调：传入 Activity 时请求期间显示加载框。
 */
public abstract class ApiCallback<T> extends LoadingCallback<T> {
    public ApiCallback() {
    }

    public ApiCallback(Context context) {
        super(context);
    }
}
