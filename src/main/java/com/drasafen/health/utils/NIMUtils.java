/*
 * Logs the current user in to the NIM messaging service through its AuthService. NIMLogin shows a
 * progress dialog while the login runs, reports failures to the user with a toast and broadcasts
 * on success. NIMLoginNoDialog performs the same login silently and only writes the result to the
 * log.
 */
package com.drasafen.health.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.drasafen.health.dialogs.DialogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * 云信(NIM)封装工具类
 */
public class NIMUtils {
    /**
     * 提供NIM 登录
     */
    public static void NIMLogin(final Activity context, String userId, String userToken){
        // 开启加载
        DialogUtil.startProgressDialog(context);
        // Background timer that stops the dialog after three seconds whether or not the login has
        // answered, so the dialog is dismissed by whichever comes first, this timer or a callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 停止加载
                DialogUtil.stopProgressDialog();
            }
        }).start();
        NIMClient.getService(AuthService.class).login(new LoginInfo(userId, userToken))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // 停止加载
                        DialogUtil.stopProgressDialog();
                        Log.i("测试用户登录状态", "成功");
                        Intent intent = new Intent();
                        // Other components can listen for the RELOGIN_SUCCESS action to react to a
                        // completed login; the broadcast is sent through the Activity passed in.
                        intent.setAction("RELOGIN_SUCCESS");
                        context.sendBroadcast(intent);
                    }

                    @Override
                    public void onFailed(int code) {
                        // 停止加载
                        DialogUtil.stopProgressDialog();
                        // Failure and exception are reported with the same message, and the NIM
                        // error code is not shown.
                        AppUtil.toastMessage("当前网络不佳,请稍后再试~");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // 停止加载
                        DialogUtil.stopProgressDialog();
                        AppUtil.toastMessage("当前网络不佳,请稍后再试~");
                    }
                });
    }

    /**
     * Suits callers with no Activity: nothing is shown to the user, and the outcome only reaches
     * the log, including the error code or exception message.
     */
    public static void NIMLoginNoDialog(String userId, String userToken){
        NIMClient.getService(AuthService.class).login(new LoginInfo(userId, userToken))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        Log.i("测试用户登录状态", "成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.i("测试用户登录状态", "失败，错误码：" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.i("测试用户登录状态", "异常：" + exception.getMessage());
                    }
                });
    }

}
