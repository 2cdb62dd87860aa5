/*
 * Writes debug and info lines to logcat under the shared tag myh5sdk.
 */
package com.sybetro.my_h5_sdk.util;

import android.util.Log;

public class MyLog {
    private static final String TAG = "myh5sdk";

    public static void d(String msg){
        Log.d(TAG, msg);
    }

    public static void i(String msg){
        Log.i(TAG, msg);
    }
}
