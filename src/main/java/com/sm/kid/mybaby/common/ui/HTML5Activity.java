/*
 * Shows a web page or a block of HTML passed in the intent, in a WebView under the shared title
 * bar. onCreate sets the layout and reads the extras before super.onCreate, so the inherited
 * initView can configure the WebView, title and share button with them; loadData then loads the
 * URL, or the HTML when no URL is given. MyWebViewClient turns a few link patterns into native
 * actions: a payment-app scheme, a video player, a vote screen and a share sheet. Back presses
 * walk the WebView history before finishing.
 */
package com.sm.kid.mybaby.common.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.util.ShareInfoUtil;
import com.sm.kid.mybaby.module.growth.ui.BabyVoteCreateActivity;
import com.tencent.android.tpush.XGPushManager;

public class HTML5Activity extends BaseActivity {
    public static final String ISNEEDSHARE = "ISNEEDSHARE";
    private static final int ACTION_BABY_VOTE = 160;
    public static final String URLSTR_HTML = "urlstr_html";
    public static final String TITLESTR_HTML = "titlestr_html";
    public static final String CONTENTSTR_HTML = "contentstr_html";

    private WebView webView;
    private ProgressBar bar_load;
    private String urlStr;
    private String titleStr;
    private String contentStr;

    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate, because super calls initView, which finds views by id and
        // writes titleStr into the title.
        setContentView(R.layout.activity_html5);
        urlStr = getIntent().getStringExtra(URLSTR_HTML);
        titleStr = getIntent().getStringExtra(TITLESTR_HTML);
        contentStr = getIntent().getStringExtra(CONTENTSTR_HTML);
        super.onCreate(savedInstanceState);
        // Runs after initView, so webView is already set up.
        loadData();
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and destroyed before the activity tears down, and the field is
        // cleared so nothing touches the dead view.
        webView.stopLoading();
        webView.destroy();
        webView = null;
        super.onDestroy();
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void initView() {
        super.initView();

        // back, title, right_btn and close come from BaseActivity.initView and are used without
        // null checks, so activity_html5 must contain them as the expected types.
        back.setVisibility(View.VISIBLE);

        webView = (WebView) findViewById(R.id.chart_f10_webview);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        title.setText(titleStr);

        webView.setWebViewClient(new MyWebViewClient());
        // 0 is a fully transparent color, so the layout background shows through.
        webView.setBackgroundColor(0); // 设置背景色

        bar_load = (ProgressBar) findViewById(R.id.bar_load);
        webView.getSettings().setJavaScriptEnabled(true);// 打开javascript脚本
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());

        // 设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        // 不显示缩放工具
        webView.getSettings().setBuiltInZoomControls(false);
        // 设置自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportMultipleWindows(true);

        // Replaces the plain WebChromeClient set above; only this one stays active.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again and updates the progress,
                // so each new navigation brings the bar back.
                if (newProgress == 100) {
                    // 网页加载完成
                    bar_load.setVisibility(View.INVISIBLE);
                } else {
                    // 加载中
                    if (bar_load.getVisibility() == View.INVISIBLE) {
                        bar_load.setVisibility(View.VISIBLE);
                    }
                    bar_load.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title is used only when the title text is empty, that is when no title
                // was passed in.
                super.onReceivedTitle(view, title);
                // 若 无传入的 title 则 进行设置
                if (HTML5Activity.this.title.getText().length() == 0)
                    HTML5Activity.this.title.setText(title);
            }

        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming every long press keeps the WebView from acting on it.
                return true;
            }
        });
        setPageCacheCapacity(webView.getSettings());

        // Either spelling of the flag shows the share button.
        if(getIntent().getBooleanExtra(ISNEEDSHARE,false) || getIntent().getBooleanExtra("IsNeedShare",false)) {
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setText("分享");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                // Mirrors the hardware back key: step back in history and reveal the close button,
                // or finish when there is no history.
                if (webView.canGoBack()) {
                    webView.goBack();// 返回前一个页面
                    goBackViewClose();// 改变界面
                } else {
                    finish();
                }
                break;

            case R.id.right_btn:
                // Shares the page with the incoming title, a fixed description and image, and
                // urlStr as the link.
                ShareInfoUtil.shareInfo(this,titleStr,"小树苗教育，专业幼教，科学育儿。", "http://share.example/01ed9210-29ff-4031-bde2-158b7e333002.png", urlStr);
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {          //按返回键返回浏览历史 直到没有  如果没有浏览历史就  finish
        // Back with history steps back and consumes the key; back without history finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            goBackViewClose();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);
    }

    private void goBackViewClose() {
        // Called on every back step, each call replacing the listener, so close finishes the
        // activity in one tap at any depth.
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  // 拦截特定链接并跳转到应用内页面，其余交给父类处理
            // Returning true keeps the WebView from loading the URL itself; every handled branch
            // below returns true.
            if(TextUtils.isEmpty(url))
                return super.shouldOverrideUrlLoading(view, url);
            // The scheme is handed to the system as a VIEW intent; if no app can take it,
            // startActivity throws and a dialog offers the install page instead.
            if (url.startsWith("alipays:")) {          //判断收支付宝并开始跳转支付宝
                //用alipays:=形式调用支付宝客户端
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {            //跳转支付宝失败 让下载 支付宝
                    new AlertDialog.Builder(HTML5Activity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {//打开支付宝下载页
                                @Override
                                public void onClick(DialogInterface dialog,int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    Intent intent2 = new Intent("android.intent.action.VIEW", alipayUrl);
                                    startActivity(intent2);
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            }else if(url.contains("/video") && url.contains("url") && url.contains("mediaType") &&url.contains("&")){  //截取参数拼接url和mediaType传入播放器
                // Expects url= first and &mediaType= second: for a/video?url=abc&mediaType=2 the
                // query is url=abc&mediaType=2, the first & is at 7, so the media URL is
                // substring(4, 7) = abc and the type starts at 4 + 3 + 11 = 18, giving 2.
                String []strings2=url.split("\\?");
                String substring = strings2[1];
                int indexOf = substring.indexOf("&");
                String strMediaURL=substring.substring("url=".length(), indexOf);
                String mediaType=substring.substring("url=".length()+strMediaURL.length()+ "&mediaType=".length());

                Intent intent =new Intent(HTML5Activity.this,TXVideoPlayer.class);
                intent.putExtra("P_URL",strMediaURL);
                intent.putExtra("P_MEDIA_TYPE",mediaType);
                startActivity(intent);
                return true;
            }else if(url.contains("appJoinVote") && url.contains("voteId") && url.contains("userId")){  //截取voteId传入宝宝投票页
                // contentStr is overwritten with the vote link.
                contentStr=url;
                // Expects voteId first: for appJoinVote?voteId=12&userId=3 the query is
                // voteId=12&userId=3, & is at 9, and substring(7, 9) gives 12, parsed as a long.
                String[] split = url.split("\\?");
                String substring = split[1];
                int indexOf = substring.indexOf("&");
                String strVoteId = substring.substring("voteId=".length(), indexOf);

                Intent intent =new Intent(HTML5Activity.this,BabyVoteCreateActivity.class);
                intent.putExtra("voteId",Long.parseLong(strVoteId));
                HTML5Activity.this.startActivityForResult(intent,ACTION_BABY_VOTE);
                return true;
            }
            else if(url.contains("/app/family/voteShare?url="))
            {
                // idt points just past ?url=, so everything after it, including further
                // parameters, becomes the shared link.
                int idt=url.indexOf("/app/family/voteShare?url=")+("/app/family/voteShare?url=").length();
                String shareImg="http://share.example/01ed9210-29ff-4031-bde2-158b7e333002.png";

                ShareInfoUtil.shareInfo(HTML5Activity.this,HTML5Activity.this.getString(R.string.app_name),"分享一款app",shareImg,url.substring(idt));
                return true;
            }

            // All other URLs get the default handling.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public void loadData(){
        if(!TextUtils.isEmpty(urlStr)){
                // A URL takes precedence; HTML content is used only when the URL is empty, and
                // with neither nothing loads.
                webView.loadUrl(urlStr);
        }
        else if(!TextUtils.isEmpty(contentStr)) {
            webView.loadDataWithBaseURL(null, contentStr, "text/html", "utf-8", null);
        }
    }

}
