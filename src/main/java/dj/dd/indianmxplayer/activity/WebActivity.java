/*
 * Builds a WebView in code, sets it as the whole content view and then loads the link from
 * AppConfig into it.
 */
package dj.dd.indianmxplayer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dj.dd.indianmxplayer.config.AppConfig;

/**
 * Shows the privacy policy page at AppConfig.privacyLink.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // keeps the page's own links in this view
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(AppConfig.privacyLink);
    }
}
