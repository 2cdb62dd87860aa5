/*
 * Robolectric check that starting GameActivity builds the loading view and web view, and loads
 * GAME_URL with the expected Referer, user-agent suffix and file-URL settings. It also checks that
 * a JSON message sent to the page's Android interface reaches the game's listener.
 */
package com.sybetro.my_h5_sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sybetro.my_h5_sdk.util.ResourceUtil;
import com.sybetro.my_h5_sdk.web.JsPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void startsTheGamePageAndHearsTheBridge(){
        // Prints logcat to stdout; ShadowLog still records the game-tag lines that are read below.
        ShadowLog.stream = System.out;
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        assertTrue(activity.findViewById(ResourceUtil.getId(activity, "loading_bg")) != null);
        WebView webView = activity.findViewById(ResourceUtil.getId(activity, "my_webview"));
        ShadowWebView page = shadowOf(webView);
        assertEquals(GameActivity.GAME_URL, page.getLastLoadedUrl());
        assertEquals("https://api.h5portal.example/", page.getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(webView.getSettings().getUserAgentString().endsWith(";androidMiao"));
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());

        ((JsPlugin) page.getJavascriptInterface("Android")).MiaoMultually("{\"action\":\"init\"}");
        assertEquals("init", ShadowLog.getLogsForTag("game").get(0).msg);
    }
}
