/*
 * Process-wide entry point: startGame builds a WebviewManager on the game's Activity, loads the
 * URL and keeps the listener, and the on* methods relay H5 events to that listener. startGame must
 * run before any relay, since each relay dereferences the stored listener.
 */
package com.sybetro.my_h5_sdk;

import android.app.Activity;

import com.sybetro.my_h5_sdk.web.WebviewManager;

public class H5GameSdk {
    private static H5GameSdk instance;
    private WebviewManager webviewManager;
    private H5GameListener listener;

    public static synchronized H5GameSdk getInstance(){
        if(instance == null){
            instance = new H5GameSdk();
        }
        return instance;
    }

    /**
     * 在游戏的Activity上打开H5游戏页面
     */
    public void startGame(Activity mActivity, String url, H5GameListener listener){
        this.listener = listener;
        // Each call replaces the previous manager and listener, and getWebviewManager returns only
        // the latest one.
        webviewManager = new WebviewManager(mActivity);
        webviewManager.loadUrl(url);
    }

    public WebviewManager getWebviewManager(){
        return webviewManager;
    }

    public void onH5InitCallback(){
        listener.onH5InitCallback();
    }

    public void onRegisterCallback(String username, int code, String msg){
        listener.onRegisterCallback(username, code, msg);
    }

    public void onLoginCallback(int code, String msg){
        listener.onLoginCallback(code, msg);
    }

    public void onPayOrderCallback(int code, String msg, String orderId, String extra){
        listener.onPayOrderCallback(code, msg, orderId, extra);
    }
}
