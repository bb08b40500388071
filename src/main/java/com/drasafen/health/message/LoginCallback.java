/*
 * Login result handler: on success it asks the chat activity to load its message list. Failure
 * codes and exception messages are only logged at info level.
 */
package com.drasafen.health.message;

import android.util.Log;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Login callback: loads the message list on success and logs failures.
 */
class LoginCallback implements RequestCallback<LoginInfo> {
    
    private final ChatNewActivity activity;
    
    LoginCallback(final ChatNewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(final LoginInfo param) {
        // The message list loads only once login has succeeded.
        activity.InitListMsg();
    }
    
    @Override
    public void onFailed(final int code) {
        Log.i("用户状态-登录结果", "失败，错误码：" + code);
    }
    
    @Override
    public void onException(final Throwable cause) {
        Log.i("用户状态-登录结果", "异常：" + cause
                .getMessage());
    }
    
}
