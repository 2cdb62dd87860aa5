/*
 * Has no state or behaviour; the constructor accepts an Activity and discards it.
 */
package com.sybetro.my_h5_sdk.web;

import android.app.Activity;

public class JsPayPlugin {

    public JsPayPlugin(Activity mActivity) {
        
    }

}
