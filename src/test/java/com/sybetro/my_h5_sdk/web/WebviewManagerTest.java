/*
 * Tests the web view's link routing, loading image, back key and keyboard resizing on the manager
 * that GameActivity's startup creates. Each test gets a fresh activity, manager and web view, plus
 * the WebViewClient installed on that view, then calls that client or manager directly.
 */
package com.sybetro.my_h5_sdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sybetro.my_h5_sdk.H5GameSdk;
import com.sybetro.my_h5_sdk.example.GameActivity;
import com.sybetro.my_h5_sdk.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebviewManagerTest {
    private Activity activity;
    private WebviewManager manager;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void startGame(){
        activity = Robolectric.setupActivity(GameActivity.class);
        manager = H5GameSdk.getInstance().getWebviewManager();
        webView = manager.getWebView();
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void linksGoToTheirAppsOrTheWebView(){
        String alipay = "alipays://platformapi/startapp?appId=1";
        String wechat = "weixin://wap/pay?prepayid=2";
        String qq = "mqqwpa://im/chat?uin=3";
        String qqSdk = "mqqopensdkapi://bizAgent/qm/qr?url=4";
        // Each app scheme is intercepted and launched as an implicit intent (no component) whose
        // data is the URL, and only the first scheme adds the browsable category.
        for(String url : new String[]{alipay, wechat, qq, qqSdk}){
            assertTrue(client.shouldOverrideUrlLoading(webView, url));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Uri.parse(url), intent.getData());
            assertNull(intent.getComponent());
            assertEquals(url == alipay, intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        }

        // With checkActivities(true), Robolectric throws ActivityNotFoundException for intents
        // that nothing resolves, so each scheme takes its no-app path.
        shadowOf(activity.getApplication()).checkActivities(true);
        // The first three schemes still report the URL as handled and each shows an
        // install-the-app message.
        assertTrue(client.shouldOverrideUrlLoading(webView, alipay));
        assertEquals("请安装支付宝后再重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(webView, wechat));
        assertEquals("请安装微信后再重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(webView, qq));
        assertEquals("请安装QQ后重试", ShadowToast.getTextOfLatestToast());
        // After the reset, the fourth scheme returns false yet must itself show the same message
        // as the third.
        ShadowToast.reset();
        assertFalse(client.shouldOverrideUrlLoading(webView, qqSdk));
        assertEquals("请安装QQ后重试", ShadowToast.getTextOfLatestToast());

        String other = "https://game.h5portal.example/next.html";
        // Any other URL is reloaded in this web view with the same Referer header as the first
        // load.
        assertTrue(client.shouldOverrideUrlLoading(webView, other));
        assertEquals(other, shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://api.h5portal.example/", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void loadingImageAndBackKey(){
        View loading = activity.findViewById(ResourceUtil.getId(activity, "loading_bg"));
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The loading image shows at start, and goBack is false while there is no history.
        assertFalse(manager.goBack());
        // After the first page's callbacks finish, a second page loads and the main looper drains,
        // the loading image must be gone.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        manager.loadUrl("https://game.h5portal.example/2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());
        manager.showLoadingView();
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Two history entries let one goBack succeed and make the next one fail.
        shadowOf(webView).pushEntryToHistory("https://game.h5portal.example/");
        shadowOf(webView).pushEntryToHistory("https://game.h5portal.example/2");
        assertTrue(manager.goBack());
        assertFalse(manager.goBack());
    }

    @Test
    public void contentMakesRoomForTheKeyboard(){
        View child = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int full = child.getRootView().getHeight();
        // Trace with root height H: visible 4H/5 leaves a gap of H/5, not over H/4, so the height
        // stays H; visible H/2 leaves a gap of H/2, over H/4, so the height shrinks to H/2;
        // visible H leaves no gap, so the height returns to H.
        int[] visible = {full * 4 / 5, full / 2, full};
        int[] expected = {full, full / 2, full};
        for(int i = 0; i < visible.length; i++){
            shadowOf(activity.getWindowManager().getDefaultDisplay()).setHeight(visible[i]);
            // Dispatching by hand runs the layout listener once per step, and each visible height
            // differs from the last, so no step is skipped.
            child.getViewTreeObserver().dispatchOnGlobalLayout();
            assertEquals(expected[i], child.getLayoutParams().height);
        }
    }
}
