/*
 * Builds the game screen around one WebView. The constructor replaces the activity's content with
 * a named layout, finds the WebView and a loading image, registers JsPlugin for page script, and
 * configures settings and a client. The client sends the alipays, weixin pay and mqq schemes to
 * other apps as intents, reloads every other URL in the same view with a fixed Referer header, and
 * hides the loading image whenever a page finishes. Construction must happen on the UI thread, and
 * every other method relies on the fields initView sets.
 */
package com.sybetro.my_h5_sdk.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.sybetro.my_h5_sdk.util.AndroidBug5497Workaround;
import com.sybetro.my_h5_sdk.util.MyLog;
import com.sybetro.my_h5_sdk.util.ResourceUtil;
import com.sybetro.my_h5_sdk.util.ToastUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WebviewManager {
    private WebView webView;
    private ImageView loadingView;
    private Activity mActivity;

    public WebviewManager(Activity mActivity){
        this.mActivity = mActivity;
        initView();
    }

    private void initView(){
        // The content view must be set before the findViewById calls below, or they find nothing;
        // views and layout are looked up by resource name through ResourceUtil.
        mActivity.setContentView(ResourceUtil.getLayoutId(mActivity,"my_game_layout"));
        AndroidBug5497Workaround.assistActivity(mActivity);

        webView = mActivity.findViewById(ResourceUtil.getId(mActivity,"my_webview"));
        webView.setKeepScreenOn(true);

        loadingView = mActivity.findViewById(ResourceUtil.getId(mActivity,"loading_bg"));

        JsPlugin plugin = new JsPlugin(mActivity);
        // Page script reaches JsPlugin as window.Android; JavaScript is enabled further down,
        // before any page loads.
        webView.addJavascriptInterface(plugin,"Android");

        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient());
        webView.setClickable(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSupportZoom(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // DOM storage plus an app cache kept in the activity's cache directory; the Long.MAX_VALUE
        // size leaves the real limit to the WebView.
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(mActivity.getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowContentAccess(true);

        // From API 16 both file-URL restrictions have public setters; below that only the
        // universal-access one is attempted, by reflection, and any lookup or call failure is just
        // printed.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            //不允许通过file url加载的Javascript读取其他的本地文件
            webSettings.setAllowFileAccessFromFileURLs(false);
            //不允许通过file url加载的Javascript访问其他的源，所有的源也包括其他的file url
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }else{
            try {
                Method method = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if(method != null){
                    method.invoke(webView.getSettings(),false);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
                super.onPageStarted(webview,url,bitmap);
                MyLog.d("onPageStarted = " + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLog.d("webview shouldOverrideUrlLoading = " + url);

                // Matched with contains, so the scheme text anywhere in the URL counts.
                if (url.contains("alipays://platformapi")) {
                    try {
                        // 监测到指定协议则跳转至第三方app
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector leaves the target to intent resolution
                        // instead of whatever the URL names.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        mActivity.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(mActivity, "请安装支付宝后再重试！");
                        return true;
                    }
                }

                if (url.contains("weixin://wap/pay")) {
                    try{
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mActivity.startActivity(intent);
                        return true;
                    }catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(mActivity, "请安装微信后再重试！");
                        return true;
                    }
                }

                // Trimmed first, so a URL with leading spaces still matches.
                if (url.trim().startsWith("mqqwpa://")) {
                    try {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(mActivity, "请安装QQ后重试");
                        return true;
                    }
                }

                if(url.trim().startsWith("mqqopensdkapi://")){
                    Intent intent=new Intent();
                    intent.setData(Uri.parse(url));
                    try {
                        mActivity.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        ToastUtil.showToast(mActivity, "请安装QQ后重试");
                        return false;
                    }
                }

                // Ordinary URLs are loaded again by hand to add the Referer header; returning true
                // stops the WebView from loading the same URL a second time without it.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", "https://api.h5portal.example/");
                view.loadUrl(url, extraHeaders);

                return true;
            }

            @Override
            public void onPageFinished(WebView webview, String url) {
                super.onPageFinished(webview,url);
                // Runs for each finished page, so the loading image disappears after the first
                // load and stays hidden.
                hideLoadingView();
            }

            @Override
            public void onReceivedError(WebView webview, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webview, webResourceRequest, webResourceError);
                MyLog.i("webview error url : " + webResourceRequest.getUrl().toString());
                Log.i("myh5sdk", "webview error: " + webResourceError.getDescription());
            }
        });

    }

    public void showLoadingView(){
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView(){
        loadingView.setVisibility(View.GONE);
    }

    public void loadUrl(String url){
        String userAgentString = webView.getSettings().getUserAgentString();
        // The suffix is added only once: "Mozilla/5.0 (...)" becomes "Mozilla/5.0
        // (...);androidMiao", and a second call finds the suffix and leaves the string unchanged.
        if(!userAgentString.endsWith(";" + "androidMiao")){
            userAgentString += ";" + "androidMiao";
        }
        webView.getSettings().setUserAgentString(userAgentString);

        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", "https://api.h5portal.example/");
        webView.loadUrl(url,extraHeaders);
    }

    public WebView getWebView(){
        return webView;
    }

    /**
     * Steps back in the WebView history when possible; false means there was no history, leaving
     * the back press to the caller.
     */
    public boolean goBack(){
        if(webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return false;
    }

    public void callJsInit(){
    }
}
