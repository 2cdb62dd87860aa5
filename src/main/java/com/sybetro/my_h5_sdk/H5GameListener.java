/*
 * Callbacks through which the game hears the H5 page's init, register, login and order results.
 */
package com.sybetro.my_h5_sdk;

/**
 * 游戏接收H5页面的回调
 */
public interface H5GameListener {

    void onH5InitCallback();

    void onRegisterCallback(String username, int code, String msg);

    void onLoginCallback(int code, String msg);

    void onPayOrderCallback(int code, String msg, String orderId, String extra);
}
