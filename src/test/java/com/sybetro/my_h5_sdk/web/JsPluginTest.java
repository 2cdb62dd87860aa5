/*
 * Drives JsPlugin's MiaoMultually with JSON strings and checks which actions reach the listener,
 * and with what values, through the lines GameActivity's listener logs under tag game. Each
 * message names an action and may carry an obj of fields.
 */
package com.sybetro.my_h5_sdk.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.sybetro.my_h5_sdk.H5GameSdk;
import com.sybetro.my_h5_sdk.example.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class JsPluginTest {
    private JsPlugin page;

    @Before
    public void startGame(){
        Robolectric.setupActivity(GameActivity.class);
        // Fetches the bridge object registered under the name Android on the web view the activity
        // just built.
        page = (JsPlugin) shadowOf(H5GameSdk.getInstance().getWebviewManager().getWebView()).getJavascriptInterface("Android");
    }

    private List<String> callbacks(){
        return ShadowLog.getLogsForTag("game").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void eachActionReachesTheListener(){
        page.MiaoMultually("{\"action\":\"init\"}");
        page.MiaoMultually("{\"action\":\"register\",\"obj\":{\"username\":\"alice\"}}");
        page.MiaoMultually("{\"action\":\"login\",\"obj\":{\"user_id\":42}}");
        page.MiaoMultually("{\"action\":\"order\",\"obj\":{\"order_id\":\"o-7\"}}");
        // Each action replies with code 0 and a success message. Login 42 shows that user_id
        // reaches UserModel before the callback reads it, and the order line ends in a space
        // because extra arrives empty.
        assertEquals(List.of("init", "register alice 0 注册成功", "login 42 0 登录成功", "order o-7 0 下单成功 "), callbacks());
    }

    @Test
    public void pageMistakesReachNoCallbackOrGiveDefaults(){
        page.MiaoMultually("not json {");
        page.MiaoMultually("{\"action\":\"logout\"}");
        page.MiaoMultually("{\"obj\":{\"user_id\":5}}");
        // Bad JSON, an unknown action and a missing action all end without any callback.
        assertEquals(List.of(), callbacks());

        page.MiaoMultually("{\"action\":\"register\",\"obj\":{}}");
        page.MiaoMultually("{\"action\":\"login\",\"obj\":{}}");
        // Missing fields give "" and 0, the same defaults JsonUtil returns for absent keys.
        assertEquals(List.of("register  0 注册成功", "login 0 0 登录成功"), callbacks());
    }
}
