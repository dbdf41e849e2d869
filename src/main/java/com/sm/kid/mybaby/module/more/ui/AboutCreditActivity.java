/*
 * Shows the user's bonus-point summary in a header above an empty pull-to-refresh list. loadData
 * fetches the summary on a background task and fills the header text views. It runs on every
 * onResume and on every pull, so the numbers are fetched again each time the screen returns or is
 * pulled. The header views are found in initView and kept in fields that onPostExecute writes to.
 * The explanation button and tip2 open an HTML help page. The duiba view first fetches a login
 * address, then opens DuibaCreditActivity and installs its static callback listener.
 */
package com.sm.kid.mybaby.module.more.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseRequest;
import com.sm.kid.mybaby.common.entity.StringResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.HTMLActivity;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.more.entity.UserPoint;
import com.sm.kid.mybaby.module.more.entity.UserPointRes;

import java.util.ArrayList;

public class AboutCreditActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener {

    private PullToRefreshListView ptrView;

    private TextView txtCreditNum;
    private TextView txtCreditLevel;
    private TextView txtLevelTip;
    private TextView txtPercentNum;
    private TextView txtTip;
    private TextView txtTip2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_credit);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        new AsyncTaskWithProgressT<UserPointRes>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress message is set before the base onPreExecute shows anything.
                setMessageText("数据加载中，请等待...");
            }


            @Override
            protected UserPointRes doInBackground(Void... params) {
                // An empty BaseRequest is sent; the summary endpoint gets no parameters here.
                return HttpCommand.genericMethod(AboutCreditActivity.this,
                        new BaseRequest(),
                        "https://appservice.kidcampus.example/kid4/bonusPoint/summary", UserPointRes.class);
            }

            @Override
            protected void onPostExecute(UserPointRes result) {
                super.onPostExecute(result);
                // The activity may be closing by the time the request returns, so its views are
                // not touched then.
                if (isFinishing()) {
                    return;
                }
                // The refresh indicator is stopped before the null checks, so a pull always ends
                // even when the request fails.
                ptrView.onRefreshComplete();
                if (result == null || result.getData() == null) {
                    return;
                }
                UserPoint model = result.getData();
                txtCreditNum.setText("" + model.getValidatePoint());
                txtCreditLevel.setText("LV" + model.getVipLevel());
                // For example, getNextLevePoint 120 and getVipLevel 3 give "还差120分即可升级到LV4".
                txtLevelTip.setText(String.format("还差%d分即可升级到LV%d", model.getNextLevePoint(), model.getVipLevel() + 1));
                // getRank is treated as a fraction and scaled to a whole percent by truncation:
                // 0.756 becomes 75 and 0.499 becomes 49.
                int percentNum = (int) (model.getRank() * 100d);
                txtPercentNum.setText("" + percentNum);
                // A percent of 50 or more gets the congratulating text; 49 and below get the
                // encouraging text.
                if (percentNum >= 50) {
                    txtTip.setText("恭喜你超过了");
                    txtTip2.setText("再接再厉>>");
                } else {
                    txtTip.setText("只超过了");
                    txtTip2.setText("继续努力>>");
                }

            }

        }.setContext(this).executeImmediately();
    }


    @Override
    public void initView() {
        super.initView();
        title.setText("我的积分");
        back.setText("返回");
        back.setVisibility(View.VISIBLE);
        right_btn.setText("说明");
        right_btn.setVisibility(View.VISIBLE);

        View Header = getLayoutInflater().inflate(
                R.layout.header_about_credit, null);
        RoundImageView headImg = (RoundImageView) Header.findViewById(R.id.headImg);
        // The portrait is loaded only when a URL exists, so otherwise the layout's own image
        // stays.
        if (!TextUtils.isEmpty(UserSingleton.getInstance().getPortraitUrl())) {
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(UserSingleton.getInstance().getPortraitUrl()), headImg, ImageLoadUtil.getImageOptions4Parent());
        }
        txtCreditNum = (TextView) Header.findViewById(R.id.creditNum);
        txtCreditLevel = (TextView) Header.findViewById(R.id.creditLevel);
        txtLevelTip = (TextView) Header.findViewById(R.id.levelTip);
        txtPercentNum = (TextView) Header.findViewById(R.id.percentNum);
        txtTip = (TextView) Header.findViewById(R.id.tip);
        txtTip2 = (TextView) Header.findViewById(R.id.tip2);
        txtTip2.setOnClickListener(this);

        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
        ptrView.initStyle();
        // The header is added before setAdapter below, the order older ListView versions require
        // for header views.
        ptrView.getRefreshableView().addHeaderView(Header);
        ptrView.setOnRefreshListener(this);

        // The adapter is empty on purpose: it lets the ListView draw the header and take part in
        // pull-to-refresh without any list rows.
        ptrView.getRefreshableView().setAdapter(new ArrayAdapter(this, 0, 0, new ArrayList()));
    }

    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
        Intent intent;
        switch (arg0.getId()) {
            case R.id.back:
                finish();
                break;
            // right_btn and tip2 open the same help page with sharing turned off.
            case R.id.right_btn:
                intent = new Intent(this, HTMLActivity.class);
                intent.putExtra("titlestr_html", "积分说明");
                intent.putExtra("urlstr_html",
                        "http://platform.kidcampus.example/html/parent.html");
                intent.putExtra("IsNeedShare", false);
                startActivity(intent);
                break;
            case R.id.tip2:
                intent = new Intent(this, HTMLActivity.class);
                intent.putExtra("titlestr_html", "积分说明");
                intent.putExtra("urlstr_html",
                        "http://platform.kidcampus.example/html/parent.html");
                intent.putExtra("IsNeedShare", false);
                startActivity(intent);
                break;
            // Two steps: fetch the login address, then open it in the points shop.
            case R.id.duiba:
                new AsyncTaskWithProgressT<StringResponse>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        setMessageText("数据加载中，请等待...");
                    }


                    @Override
                    protected StringResponse doInBackground(Void... params) {
                        return HttpCommand.genericMethod(AboutCreditActivity.this,
                                new BaseRequest(),
                                "https://appservice.kidcampus.example/kid4/bonusPoint/login", StringResponse.class);
                    }

                    @Override
                    protected void onPostExecute(StringResponse result) {
                        super.onPostExecute(result);
                        if (isFinishing()) {
                            return;
                        }
                        // An empty address or a failed call stops here, so the shop is never
                        // opened with no URL.
                        if (result == null || TextUtils.isEmpty(result.getData())) {
                            return;
                        }
                        duiba(result.getData());

                    }

                }.setContext(this).executeImmediately();
                break;
        }
    }

    /**
     * Starts the shop screen with nav bar colour, title colour and the fetched URL, then installs
     * a listener for its web callbacks.
     */
    private void duiba(String url) {
        Intent intent = new Intent();
        intent.setClass(this, DuibaCreditActivity.class);
        intent.putExtra("navColor", "#4DD0C8");// 导航栏背景色,参数为颜色值字符串
        intent.putExtra("titleColor", "#ffffff");// 标题颜色，参数为颜色值字符串
        intent.putExtra("url", url);// 积分商城页面地址
        startActivity(intent);

        // creditsListener is static, so each call replaces the listener that every
        // DuibaCreditActivity sees, and the new one captures this activity.
        DuibaCreditActivity.creditsListener = new CreditActivity.CreditsListener() {

            // 监听 分享
            @Override
            public void onShareClick(WebView mWebView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle) {
                // The share details are only shown in a list dialog; no sharing takes place.
                new AlertDialog.Builder(mWebView.getContext()).setTitle("分享信息").setItems(new String[]{
                        "标题：" + shareTitle,
                        "副标题：" + shareSubtitle,
                        "缩略图地址：" + shareThumbnail,
                        "链接：" + shareUrl}, null).setNegativeButton("确定", null).show();
            }

            // 监听 点击登录按钮
            @Override
            public void onLoginClick(WebView mWebView, String currentUrl) {
                // Both buttons have null listeners, so either choice only closes the dialog.
                new AlertDialog.Builder(mWebView.getContext()).setTitle("跳转登录").setMessage("跳转到登录页面？").setPositiveButton("是", null).setNegativeButton("否", null).show();
            }

            // 获取 点击复制 信息
            @Override
            public void onCopyCode(WebView mWebView, String code) {
                new AlertDialog.Builder(mWebView.getContext()).setTitle("复制券码").setMessage("已复制，券码为：" + code).setPositiveButton("是", null).setNegativeButton("否", null).show();
            }

            // 本地积分刷新
            @Override
            public void onLocalRefresh(WebView mWebView, String credits) {
                // The application context is used because the toast does not need this activity.
                Toast.makeText(getApplicationContext(), "触发本地刷新积分：" + credits, Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public void onRefresh() {
        loadData();
    }


}
