/*
 * Receives JSON messages from page script and turns each into a call on the H5GameSdk singleton.
 * The bridge method reads the "action" field, takes one value from the nested "obj" object for
 * register, login and order, and reports success with code 0. Login also stores the user id in the
 * UserModel singleton before its callback.
 */
package com.sybetro.my_h5_sdk.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sybetro.my_h5_sdk.H5GameSdk;
import com.sybetro.my_h5_sdk.UserModel;
import com.sybetro.my_h5_sdk.util.JsonUtil;
import com.sybetro.my_h5_sdk.util.MyLog;

/**
 * 接收js数据
 */
public class JsPlugin {

    private Activity mActivity;

    public JsPlugin(Activity mActivity){
        this.mActivity = mActivity;
    }

    /**
     * Page script calls this as Android.MiaoMultually(json), the name WebviewManager registers,
     * and it runs on a WebView background thread rather than the UI thread. Unknown actions do
     * nothing; malformed JSON or a missing "action" or "obj" throws and is only printed.
     */
    @JavascriptInterface
    public void MiaoMultually(String callBackJson){
        try{
            MyLog.d("js call android:" + callBackJson);
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(callBackJson,JsonObject.class);

            String action = jsonObject.get("action").getAsString();
            if(action.equals("init")){
                MyLog.d("js call : init");
                H5GameSdk.getInstance().onH5InitCallback();
            }else if(action.equals("register")){  // 注册  obj  username
                MyLog.d("js call : register");
                JsonObject obj = jsonObject.get("obj").getAsJsonObject();
                String username = JsonUtil.getJsonString(obj,"username");
                H5GameSdk.getInstance().onRegisterCallback(username,0,"注册成功");
            }else if(action.equals("login")){ // 登录 obj user_id
                MyLog.d("js call : login");
                JsonObject obj = jsonObject.get("obj").getAsJsonObject();
                int userId = JsonUtil.getJsonInt(obj,"user_id");
                // Stored before the callback so code run by it already sees the id;
                // {"action":"login","obj":{"user_id":12}} stores 12, then reports code 0.
                UserModel.getInstance().setUser_id(userId);
                H5GameSdk.getInstance().onLoginCallback(0,"登录成功");
            }else if(action.equals("order")){ // 订单 obj order_id
                MyLog.d("js call : order");
                JsonObject obj = jsonObject.get("obj").getAsJsonObject();
                String orderId = JsonUtil.getJsonString(obj,"order_id");
                H5GameSdk.getInstance().onPayOrderCallback(0,"下单成功",orderId,"");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
