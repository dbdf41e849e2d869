/*
 * Shows one web page in a WebView and turns certain in-page links into native screens. The URL is
 * set through getInstance or setURL before the view exists, survives recreation through the
 * saved-state bundle, and is loaded by reloadPage from onCreateView and from the reload button.
 * Each load starts an animation on the button that runs until the WebView client reports the page
 * finished or failed, while a progress bar tracks loading. Links are routed in
 * shouldOverrideUrlLoading by scheme or by substrings of the URL.
 */
package com.sm.kid.mybaby.common.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.TXVideoPlayer;
import com.sm.kid.mybaby.common.util.ShareInfoUtil;
import com.sm.kid.mybaby.module.growth.ui.BabyVoteCreateActivity;

public class HTMLFragment extends BaseFragment {
    /**
     * Request code used when the vote screen is started for a result.
     */
    private static final int ACTION_BABY_VOTE = 160;
    private WebView webView;
    private ProgressBar bar_load;
    private String mURL;
    private ImageView imgReload;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_html, container, false);
        initView();
        // initView must run first because reloadPage uses imgReload and webView, which it looks up
        // from mView.
        reloadPage();
        return mView;
    }

    public static HTMLFragment getInstance(String url) {
        HTMLFragment f = new HTMLFragment();
        f.setURL(url);
        return f;
    }

    @Override
    public void initView() {
        imgReload = (ImageView) mView.findViewById(R.id.imgReload);
        imgReload.setOnClickListener(this);

        webView = (WebView) mView.findViewById(R.id.chart_f10_webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(new MyWebViewClient());
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);

        bar_load = (ProgressBar) mView.findViewById(R.id.bar_load);

        webView.getSettings().setJavaScriptEnabled(true); //设置webview支持javascript脚本
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Superseded by the client set below, since a WebView keeps only the last WebChromeClient
        // set on it.
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportMultipleWindows(true);

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so a later load brings
                // it back.
                if (newProgress == 100) {
                    bar_load.setVisibility(View.INVISIBLE);
                } else {
                    if (bar_load.getVisibility() == View.INVISIBLE) {
                        bar_load.setVisibility(View.VISIBLE);
                    }
                    bar_load.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    private void reloadPage() {
        // Skipped while detached, since the animation is loaded through the activity.
        if (isAdded()) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading);
            imgReload.startAnimation(animation);
            webView.loadUrl(mURL);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgReload) {
            reloadPage();
        }
    }

    public void setURL(String url) {
        this.mURL = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fills mURL when it is still unset, so a URL given through setURL on this instance
        // wins over the saved one.
        if (savedInstanceState != null && mURL == null) {
            mURL = savedInstanceState.getString("mURL");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mURL", mURL);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                // alipays: links go to whichever app handles them; if starting it throws, a dialog
                // offers an install page instead.
                if (url.startsWith("alipays:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                }
                // Expects url first and mediaType second: for x/video?url=abc&mediaType=2,
                // strParams is url=abc&mediaType=2, the & is at 7, so the media URL is
                // substring(4, 7) = abc and the type is substring(18) = 2.
                if (url.contains("/video") && url.contains("url") && url.contains("mediaType") && url.contains("&")) {
                    String strParams = url.split("\\?")[1];
                    int indexOfSplit = strParams.indexOf("&");
                    String strMediaURL = strParams.substring("url=".length(), indexOfSplit);
                    String mediaType = strParams.substring(indexOfSplit + "&mediaType=".length());
                    Intent intent = new Intent(getContext(), TXVideoPlayer.class);
                    intent.putExtra("P_URL", strMediaURL);
                    intent.putExtra("P_MEDIA_TYPE", mediaType);
                    intent.putExtra("P_TITLE", "视频直播");
                    startActivity(intent);
                    return true;
                } else if (url.contains("appJoinVote") && url.contains("voteId") && url.contains("userId")) {
                    // Stored so a later reload opens this URL rather than the first one.
                    mURL = url;
                    String strParams = url.split("\\?")[1];
                    int indexOfSplit = strParams.indexOf("&");
                    // Expects voteId as the first parameter: for voteId=42&userId=7 the & is at 9,
                    // giving substring(7, 9) = 42, parsed to a long.
                    String strVoteId = strParams.substring("voteId=".length(), indexOfSplit);
                    Intent intent = new Intent(getContext(), BabyVoteCreateActivity.class);
                    intent.putExtra("voteId", Long.parseLong(strVoteId));
                    startActivityForResult(intent, ACTION_BABY_VOTE);
                    return true;
                } else if (url.contains("/app/family/voteShare?url=")) {
                    // Everything after the marker becomes the shared URL, so ...voteShare?url=X
                    // shares X.
                    int idt = url.indexOf("/app/family/voteShare?url=") + "/app/family/voteShare?url=".length();
                    ShareInfoUtil.shareInfo(getContext(), getString(R.string.app_name), "晒娃活动", null, url.substring(idt), null, null);
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Stops the reload animation started in reloadPage; onReceivedError does the same, so
            // a failed load also stops it.
            imgReload.setAnimation(null);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            imgReload.setAnimation(null);
        }

    }


}
