/*
 * Sample host Activity: onCreate hands itself, the page URL and a listener to H5GameSdk, and each
 * callback logs its fields under tag game, which the tests read back. The back key tries the
 * page's history first and falls back to the default only when the page has none.
 */
package com.sybetro.my_h5_sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.sybetro.my_h5_sdk.H5GameListener;
import com.sybetro.my_h5_sdk.H5GameSdk;
import com.sybetro.my_h5_sdk.UserModel;

/**
 * Example host: a game's Activity that opens its H5 page through the SDK.
 */
public class GameActivity extends Activity {
    public static final String GAME_URL = "https://game.h5portal.example/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate; until startGame runs, getWebviewManager returns null.
        H5GameSdk.getInstance().startGame(this, GAME_URL, new H5GameListener() {
            public void onH5InitCallback(){
                Log.i("game", "init");
            }

            public void onRegisterCallback(String username, int code, String msg){
                Log.i("game", "register " + username + " " + code + " " + msg);
            }

            public void onLoginCallback(int code, String msg){
                Log.i("game", "login " + UserModel.getInstance().getUser_id() + " " + code + " " + msg);
            }

            public void onPayOrderCallback(int code, String msg, String orderId, String extra){
                Log.i("game", "order " + orderId + " " + code + " " + msg + " " + extra);
            }
        });
    }

    @Override
    public void onBackPressed(){
        // A false result means the page had no history to pop, so the Activity handles back
        // normally.
        if(!H5GameSdk.getInstance().getWebviewManager().goBack()){
            super.onBackPressed();
        }
    }
}
