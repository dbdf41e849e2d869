/*
 * Shows one monthly teacher evaluation. The title comes from the list entry passed under "model",
 * and the evaluation text is fetched by that entry's score id into an EditText in the list header.
 * The list gets an empty adapter, so it holds only the header and serves to offer pull-to-refresh,
 * where each refresh repeats the same request.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.module.school.entity.ChildScoreUnion;
import com.sm.kid.mybaby.module.school.entity.EvaluationMonthRsp;
import com.sm.kid.mybaby.module.school.entity.ScoreIdRqt;

import java.util.Date;

/**
 * 老师评价-List Item点击进入的月评价内容页
 */
public class EvaluationMonthActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    /**
     * Set from the passed entry in initView; every request, including each refresh, sends this id.
     */
    private long scoreId;
    private PullToRefreshListView ptrView;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluation_month);
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("月评价");

        ChildScoreUnion model = (ChildScoreUnion) getIntent().getSerializableExtra("model");

        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        // A month name on the entry wins; without one, the title falls back to the entry's
        // creation time, which Date reads as epoch milliseconds.
        if (!TextUtils.isEmpty(model.getMonthName())) {
            titleTextView.setText(model.getMonthName());
        } else {
            titleTextView.setText("评价时间：" + TimeUtil.dealTime3(new Date(model.getCreatedDate())));
        }

        scoreId = model.getScoreId();

        ptrView = (PullToRefreshListView) findViewById(R.id.ptr);
        ptrView.initStyle();
        // Inflated without a parent and then attached with addHeaderView, so it becomes the list's
        // only visible content.
        View headerView = getLayoutInflater().inflate(R.layout.header_evaluation_month, null);
        editText = (EditText) headerView.findViewById(R.id.teacherText);
        ptrView.getRefreshableView().addHeaderView(headerView);
        // An empty adapter is still set so the ListView shows its header and can be pulled to
        // refresh.
        ptrView.getRefreshableView().setAdapter(new ArrayAdapter(this, 0));
        ptrView.setOnRefreshListener(this);
    }

    private void loadData() {
        final ScoreIdRqt scoreIdRqt = new ScoreIdRqt();
        scoreIdRqt.setScoreId(scoreId);
        new AsyncTaskWithProgressT<EvaluationMonthRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                this.setMessageText("数据加载中，请等待...");
            }

            @Override
            protected EvaluationMonthRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(EvaluationMonthActivity.this, scoreIdRqt,
                        "https://appservice.kidschool.example/kid4/teacher/class/getScoreMonth",
                        EvaluationMonthRsp.class);
            }

            @Override
            protected void onPostExecute(EvaluationMonthRsp result) {
                super.onPostExecute(result);
                if (isFinishing()) return;

                // The pull indicator is stopped whatever the outcome, so a failed refresh does not
                // leave it spinning.
                ptrView.onRefreshComplete();

                // Only a successful response with non-null data changes the text; a failure keeps
                // what was shown before.
                if (result != null && result.isSuc()) {
                    if (result.getData() != null) {
                        editText.setText(result.getData());
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
