package com.sm.kid.mybaby.module.school.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.school.entity.PlatformInform;
import com.sm.kid.mybaby.module.school.entity.PlatformInformDetailParam;
import com.sm.kid.mybaby.module.school.entity.PlatformInformDetailRsp;

public class SchoolInformDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<WebView> {

    private PullToRefreshWebView webView;

    private LinearLayout loading;

    private PlatformInform mModel;

    /**
     * Content reloaded on pull-down; while it is null, a pull-down fetches the notice from the
     * server again.
     */
    private String webStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. webView is dereferenced a few lines later, so
        // initView must have assigned it before that line or the call throws.
        setContentView(R.layout.activity_school_inform_detail);
        super.onCreate(savedInstanceState);
        // Software layering is forced only on KitKat (API 19) and newer; older versions keep the
        // default layer type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        loadData();
    }

    private void loadData(){
        final PlatformInformDetailParam model = new PlatformInformDetailParam();
        // mModel comes from the "model" intent extra read in initView; if that extra is missing,
        // this line throws NullPointerException.
        model.setInfoId(mModel.getInfoId());
        model.setChildId(UserSingleton.getInstance().getChildIdPlatformCurrent());
        AsyncTaskWithProgressT<PlatformInformDetailRsp> task = new AsyncTaskWithProgressT<PlatformInformDetailRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected PlatformInformDetailRsp doInBackground(Void... params) {
                // Runs off the UI thread; a null return is handled in onPostExecute the same way
                // as an unsuccessful response, with a toast.
                return HttpCommand.genericMethod(SchoolInformDetailActivity.this, model, "https://appservice.kidschool.example/kid4/school/index/getPlatformInformDetail", PlatformInformDetailRsp.class);
            }

            @Override
            protected void onPostExecute(PlatformInformDetailRsp result) {
                super.onPostExecute(result);
                // All view work is skipped once the activity is finishing, so a late response does
                // not touch a closing screen.
                if (!isFinishing()) {
                    if (result != null && result.isSuc()) {
                        // Missing data or empty infoContent leaves content as "", which goes
                        // through the HTML branch and shows a blank page.
                        String content = "";
                        if (result.data != null && !TextUtils.isEmpty(result.data.infoContent)) {
                            content = result.data.infoContent;
                        }
                        if (content.startsWith("http://") || content.startsWith("https://")) {
                            webView.getRefreshableView().loadUrl(content);
                        } else {
                            webView.getRefreshableView().loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                        }
                    } else {
                        DialogUtil.ToastMsg(SchoolInformDetailActivity.this, "当前网络状况不佳");
                    }

                    // Stops the pull-down spinner on both success and failure, so the header never
                    // stays stuck refreshing.
                    webView.onRefreshComplete();
                }
            }
        };
        task.setContext(SchoolInformDetailActivity.this).executeImmediately();
    }


    @Override
    public void initView() {
        super.initView();
        mModel = (PlatformInform)getIntent().getSerializableExtra("model");
        back.setVisibility(View.VISIBLE);
        title.setText("通知详情");
        // The "all notices" right button appears only when the screen was not opened from the
        // notice list (isIndex false), since that list is what the button opens.
        if (!getIntent().getBooleanExtra("isIndex", false)) {
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setText("全部通知");
        }
        loading = (LinearLayout) findViewById(R.id.chart_f10_loading);
        webView = (PullToRefreshWebView) findViewById(R.id.chart_f10_webview);
        webView.setOnRefreshListener(this);
        // Only pull-down is enabled, which is why onPullUpToRefresh does nothing.
        webView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        webView.getRefreshableView().getSettings().setDefaultTextEncodingName("utf-8");

        // back is bound again from the layout and shown; a click on it finishes the activity in
        // onClick.
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        // JavaScript is enabled for the loaded content, and SINGLE_COLUMN lays the page out in one
        // column.
        webView.getRefreshableView().getSettings().setJavaScriptEnabled(true);
        webView.getRefreshableView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getRefreshableView().setWebViewClient(new MyWebViewClient());
        webView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Back finishes the activity and then still reaches the switch, where its id matches no
        // case.
        if(v.getId() == R.id.back){
            finish();
        }
        switch (v.getId()){
            case R.id.comment:  //评论通知
                DialogUtil.ToastMsg(this, "评论通知");
                break;
            // The in-page "all notices" view and the title-bar right button both open the notice
            // list.
            case R.id.all_message:  //全部通知
                startActivity(SchoolInformIndexActivity.class);
                break;
            case R.id.right_btn:
                startActivity(SchoolInformIndexActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
        if (webStr != null) {
            if (webStr.startsWith("http://")) {
                webView.getRefreshableView().loadUrl(webStr);
            } else {
                webView.getRefreshableView().loadDataWithBaseURL(null, webStr, "text/html", "utf-8", null);
            }
        } else {
            loadData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Returns the default, so the WebView itself handles link navigation inside the page.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            return super.shouldOverrideUrlLoading(view, url);
        }

        public void onPageFinished(WebView view, String url)
        {
            // Hides the loading panel when a page finishes, including inline HTML passed to
            // loadDataWithBaseURL.
            loading.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // Shows the loading panel at the start of every page load, including reloads from a
            // pull-down.
            loading.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // Also hides the panel on a load error, so it is not left visible over a failed page.
            loading.setVisibility(View.GONE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
