/*
 * An activity that shows the ad URL passed in its intent inside a WebView, with JavaScript on and
 * caching off. Links are loaded in the same view, and downloads are handed to another app through
 * a view intent. A page load error closes the activity and reports RET_FAIL through the DHAd2dh
 * singleton. Only load errors report a result from here. Back first walks the WebView history
 * before closing.
 */
package com.dh.ad.channel.dh;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dh.DHSDKConst;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHTextUtils;

public class DHAdWeb extends Activity {

    private WebView webView;
    private ProgressBar progressBar;

    public static final String IntentKeyUrl = "IntentKeyUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name at runtime, so dh_ad_web, web_pb and
        // web_view must exist in the app's resources.
        int layoutId = DHResourceUtils.getLayout("dh_ad_web", DHAdWeb.this);
        setContentView(layoutId);

        progressBar = (ProgressBar) findViewById(DHResourceUtils.getId("web_pb", DHAdWeb.this));
        webView = (WebView) findViewById(DHResourceUtils.getId("web_view", DHAdWeb.this));

        final String url = getIntent().getStringExtra(IntentKeyUrl);


        webView.setInitialScale(100);
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setAppCacheEnabled(false);
        // With no cache, every load goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The message joins the error code, description and failing URL into one string
                // for the callback.
                DHAdWeb.this.finishWithResult(DHSDKConst.RET_FAIL, "errorCode:" + errorCode + ", desc:" + description + ", failingUrl:" + failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Any non-empty link is loaded here and returns true, which keeps navigation
                // inside this WebView; a null or empty link returns false, so the WebView handles
                // it itself.
                boolean handleIt = false;

                if (link != null && !DHTextUtils.isEmpty(link)) {
                    view.loadUrl(link);
                    handleIt = true;
                }

                return handleIt;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download URL is opened by whichever app handles ACTION_VIEW for it, and no
                // result is reported for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                DHAdWeb.this.startActivity(intent);
            }
        });

        webView.loadUrl(url);


    }

    private void finishWithResult(int errCode, String errMsg) {
        finish();
        // The result goes to the callback stored by the last DHAd2dh.playAd, under REQ_AD.
        DHAd2dh.getInstance().callback(errCode, errMsg);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and only closes the activity when there is
        // none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
