/*
 * Shows one school activity: its description in a WebView, plus a sign-up button. The button's
 * label and enabled state follow the deadline, the child's sign-up status and the remaining
 * places. initView reads the MsgAndActivity extra "model". loadData uses its activity id and the
 * current child id to fetch the detail into rsModel; reflashUi sets the button, and the content is
 * loaded as a URL or as inline HTML. The comment and sign-up buttons only act once rsModel holds
 * data. A sign-up screen that returns result code 1 marks the button as signed up and posts an
 * event carrying the activity id.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.content.Intent;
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
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.school.entity.ActivityDetail;
import com.sm.kid.mybaby.module.school.entity.ActivityDetailRqt;
import com.sm.kid.mybaby.module.school.entity.ActivityDetailRsp;
import com.sm.kid.mybaby.module.school.entity.MsgAndActivity;
import com.tencent.android.tpush.XGPushManager;

import de.greenrobot.event.EventBus;

public class ActivityDetailActivity extends BaseActivity {

    private WebView webView;
    private LinearLayout loading;
    private Button comment;
    private Button all_message;
    private Button got_it;
    /**
     * Activity passed in by the intent; it supplies the id used for loading and for the sign-up
     * event.
     */
    private MsgAndActivity mModel;
    /**
     * Detail response, written in the background and read in onPostExecute and by the click
     * handlers; it stays null until a load completes.
     */
    private ActivityDetailRsp rsModel = null;
    /**
     * Request code used when opening the sign-up screen.
     */
    protected static final int SINGUP = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_activity_exercise);
        super.onCreate(savedInstanceState);

        this.loadData();
    }

    private void loadData() {
        // mModel must already be set from the intent, because its activity id is read here.
        final ActivityDetailRqt param = new ActivityDetailRqt();
        param.setActivityId(mModel.getActivityId());
        param.setChildId(UserSingleton.getInstance().getChildIdPlatformCurrent());
        new AsyncTaskWithProgressT<Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected Boolean doInBackground(Void... arg0) {
                rsModel = HttpCommand.genericMethod(
                        ActivityDetailActivity.this,
                        param,
                        "https://appservice.kidschool.example/kid4/school/class/activity/activityDetail",
                        ActivityDetailRsp.class);
                // A null response counts as failure.
                return rsModel == null ? false : rsModel.isSuc();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (isFinishing()) {
                    return;
                }
                // Every failure, including a successful response with no HTML, shows the same
                // network toast and leaves the button in its initial state.
                if (result && rsModel != null && rsModel.getData() != null
                        && !TextUtils.isEmpty(rsModel.getData().getActivityHtml())) {
                    ActivityDetailActivity.this.reflashUi(rsModel.getData());
                    String content = rsModel.getData().getActivityHtml();
                    // The content is either a page address or inline HTML
                    if (content.startsWith("http://") || content.startsWith("https://")) {
                        webView.loadUrl(content);
                    } else {
                        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    }
                } else {
                    DialogUtil.ToastMsg(ActivityDetailActivity.this, "当前网络状况不佳");
                }
            }
        }.setContext(this).executeImmediately();
    }


    /**
     * Chooses the button state in priority order: past the expiration time, already signed up,
     * full, otherwise open. For example, with a future expiration, no sign-up yet, total 20 and 20
     * applicants, the button shows full and is disabled; with total 0 and 50 applicants it stays
     * open. The expiration time is compared with System.currentTimeMillis, so it is read as epoch
     * milliseconds.
     */
    public void reflashUi(ActivityDetail model) {
        model.getTimeStart();
        model.getTimeEnd();
        int total = model.getTotalLimitPeople();
        int num = model.getCountApply();
        boolean isApply=model.isApply();
        long currentTime=System.currentTimeMillis();
        if (currentTime>=model.getExpirationTime()){
            got_it.setText("报名已结束");
            got_it.setBackground(getResources().getDrawable(R.drawable.other_33_gray));
            got_it.setEnabled(false);
        }else {
            if (isApply) {
                got_it.setText("已报名");
                got_it.setBackground(getResources().getDrawable(R.drawable.other_33_gray));
                got_it.setEnabled(false);
            } else {
                // A limit of 0 means unlimited places
                if (total!=0 && num >= total) {
                    got_it.setText("已满员");
                    got_it.setBackground(getResources().getDrawable(R.drawable.other_33_gray));
                    got_it.setEnabled(false);
                } else {
                    got_it.setText("报名");
                    got_it.setBackground(getResources().getDrawable(R.drawable.health_21));
                    got_it.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // loadData depends on this field.
        mModel = (MsgAndActivity) getIntent().getSerializableExtra("model");

        back.setVisibility(View.VISIBLE);

        comment = (Button) findViewById(R.id.comment);
        all_message = (Button) findViewById(R.id.all_message);
        got_it = (Button) findViewById(R.id.got_it);

        comment.setText("说两句");


        all_message.setText("全部活动");
        got_it.setText("报名");
        // Open state by default; reflashUi replaces it once the detail has loaded.
        got_it.setBackground(getResources().getDrawable(R.drawable.health_21));
        got_it.setEnabled(true);
        loading = (LinearLayout) findViewById(R.id.chart_f10_loading);
        webView = (WebView) findViewById(R.id.chart_f10_webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);

        title = (TextView) findViewById(R.id.title);
        title.setText("活动详情");

        // JavaScript is enabled, and the single-column layout fits the HTML to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setBackgroundColor(getResources().getColor(R.color.white));


    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            // -1 is Activity.RESULT_OK, returned to whichever screen started this one for a
            // result. The back id matches no case in the switch below.
            setResult(-1);
            this.finish();
        }
        switch (v.getId()) {
            // The comment and sign-up buttons do nothing until the detail has loaded.
            case R.id.comment:
                if(rsModel!=null &&rsModel.getData()!=null) {
                    Intent intent = new Intent(this, ActivityApplyIndexActivity.class);
                    intent.putExtra("activityId", rsModel.getData().getActivityId());
                    startActivity(intent);
                }
                break;
            case R.id.all_message:
                startActivity(ActivityIndexActivity.class);
                break;
            case R.id.got_it:
                if(rsModel!=null &&rsModel.getData()!=null) {
                    Intent intent = new Intent(this, ActivityApplyActivity.class);
                    // The whole ActivityDetail is passed to the sign-up screen; onActivityResult
                    // treats result code 1 as a completed sign-up.
                    intent.putExtra("model", rsModel.getData());
                    startActivityForResult(intent, SINGUP);
                }
            default:
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not requestCode. Code 1 sets the button to the
        // signed-up state without reloading.
        if (resultCode==1){
            got_it.setText("已报名");
            got_it.setBackground(getResources().getDrawable(R.drawable.other_33_gray));
            got_it.setEnabled(false);
            // Posts the activity id as a string in an event with message id 3617 on the default
            // EventBus.
            BaseEventMsg msgModel = new BaseEventMsg();
            msgModel.setMsgId(3617);
            msgModel.setMsg(String.valueOf(mModel.getActivityId()));
            EventBus.getDefault().post(msgModel);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports to the push SDK that the screen stopped, each time it pauses.
        XGPushManager.onActivityStoped(this);
    }

    /**
     * Shows the loading view while a page loads and hides it when loading finishes or fails. Links
     * are handled with the default WebViewClient behaviour.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loading.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loading.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            loading.setVisibility(View.GONE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
