/*
 * Builds its screen in code from the intent extras: a coloured title bar with a back button and
 * title, above a WebView that fills the rest, then loads the given url. The web view keeps
 * navigation inside itself, copies each page title into the bar and exposes CreditsJsBridge so
 * that page script can call into the app. The back button and the back key both step back through
 * web history before closing the screen. Each bridge call is forwarded to the static
 * creditsListener on the main thread and is dropped while it is null, except that copyCode still
 * copies.
 */
package com.sm.kid.mybaby.module.more.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.util.FacilityUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.BaseActivity;

/**
 * Points mall page. Extras: "url" (the mall address), "navColor" and "titleColor" (colour strings
 * such as "#4DD0C8") for the title bar. The page talks to the app through the JavaScript object
 * "duiba_app"; its share, login, copy-code and refresh calls go to the static creditsListener.
 */
public class CreditActivity extends BaseActivity {

    /**
     * What the mall page asks the app to do. Set by the screen that opens the mall.
     */
    public interface CreditsListener {
        void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

        void onLoginClick(WebView webView, String currentUrl);

        void onCopyCode(WebView webView, String code);

        void onLocalRefresh(WebView webView, String credits);
    }

    /**
     * Static, so one listener serves every instance; while it is null the page's calls do nothing
     * except the clipboard copy.
     */
    public static CreditsListener creditsListener;

    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view is built before super.onCreate, whose initView picks up the title and back ids.
        setContentView(buildContentView());
        super.onCreate(savedInstanceState);
        // Loaded after super.onCreate, with the "url" extra passed straight to the web view.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    private View buildContentView() {
        // Both colour extras must be parseable strings such as "#4DD0C8"; Color.parseColor throws
        // IllegalArgumentException on an unknown colour.
        int navColor = Color.parseColor(getIntent().getStringExtra("navColor"));
        int titleColor = Color.parseColor(getIntent().getStringExtra("titleColor"));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout navBar = new LinearLayout(this);
        navBar.setOrientation(LinearLayout.HORIZONTAL);
        navBar.setGravity(Gravity.CENTER_VERTICAL);
        navBar.setBackgroundColor(navColor);
        // 48 dp converted to pixels for the bar height.
        root.addView(navBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(48)));

        Button btnBack = new Button(this);
        // The back and title ids let the base class and onClick treat these built views as the
        // usual title bar.
        btnBack.setId(R.id.back);
        btnBack.setText("返回");
        btnBack.setTextColor(titleColor);
        btnBack.setBackgroundColor(Color.TRANSPARENT);
        btnBack.setOnClickListener(this);
        navBar.addView(btnBack, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView txtTitle = new TextView(this);
        txtTitle.setId(R.id.title);
        txtTitle.setTextColor(titleColor);
        txtTitle.setTextSize(18);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setSingleLine(true);
        // Zero width with weight 1 takes whatever width the back button leaves.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        titleParams.rightMargin = DensityUtil.dip2px(48);
        navBar.addView(txtTitle, titleParams);

        mWebView = new WebView(this);
        // Script must run for the page to reach duiba_app at all.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new CreditsJsBridge(), "duiba_app");
        // Links stay inside this screen.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The page title becomes the screen title.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // A title can arrive before the base class has set title, so a null field is
                // skipped.
                if (title != null) {
                    title.setText(pageTitle);
                }
            }
        });
        // Height 0 with weight 1 fills all the space below the bar.
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so it steps through web history just like the back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Steps back in the mall's pages; on the first page it closes the screen.
     */
    private void goBack() {
        // For example, three pages deep, two presses return to the first page and a third closes
        // the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is stopped and destroyed before the base class does its own teardown.
        mWebView.stopLoading();
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * Methods the mall page calls on window.duiba_app. They arrive on a background thread and are
     * handed to the listener on the main thread.
     */
    private class CreditsJsBridge {

        @JavascriptInterface
        public void share(final String shareUrl, final String shareThumbnail, final String shareTitle, final String shareSubtitle) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onShareClick(mWebView, shareUrl, shareThumbnail, shareTitle, shareSubtitle);
                    }
                }
            });
        }

        @JavascriptInterface
        public void login() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        // getUrl is a WebView call, which must be made on the main thread, hence
                        // runOnUiThread.
                        creditsListener.onLoginClick(mWebView, mWebView.getUrl());
                    }
                }
            });
        }

        @JavascriptInterface
        public void copyCode(final String code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The copy happens before the listener check, so it works even with no
                    // listener set.
                    FacilityUtil.copyToClipboard(CreditActivity.this, code);
                    if (creditsListener != null) {
                        creditsListener.onCopyCode(mWebView, code);
                    }
                }
            });
        }

        @JavascriptInterface
        public void localRefresh(final String credits) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onLocalRefresh(mWebView, credits);
                    }
                }
            });
        }
    }
}
