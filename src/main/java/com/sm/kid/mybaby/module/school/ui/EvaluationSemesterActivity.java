/*
 * Shows one semester evaluation: the child's portrait, a summary text, and star ratings grouped
 * into expandable sections, all built inside the list header. The response data is a JSON string.
 * Its "text" member fills the summary, and every other top-level member becomes a section whose
 * value is a JSON object mapping rating names to star counts. setAllViews drives
 * setExpandableViews, which calls setSingleContentView per section, which calls setRating per
 * rating row. A pull refresh re-requests the same score id and rebuilds the sections.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.common.view.ExpandableLayout4Evaluation;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.school.entity.ChildScoreUnion;
import com.sm.kid.mybaby.module.school.entity.EvaluationSemesterRsp;
import com.sm.kid.mybaby.module.school.entity.ScoreIdRqt;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师评价-List Item点击进入的学期评价内容页
 */
public class EvaluationSemesterActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    private long scoreId;
    private PullToRefreshListView ptrView;
    /**
     * Last parsed response. setAllViews removes its "text" member, so after a build it holds only
     * the section members.
     */
    private JSONObject dataJsonObject = null;
    /**
     * Holds every content view of the page; all rebuilt parts are looked up through it.
     */
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluation_semester);
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    public void initView() {
        super.initView();

        ChildScoreUnion model = (ChildScoreUnion) getIntent().getSerializableExtra("model");
        TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
        titleTextView.setText("评价时间：" + TimeUtil.dealTime3(new Date(model.getCreatedDate())));

        scoreId = model.getScoreId();

        back.setVisibility(View.VISIBLE);
        title.setText("学期评价");

        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView1);
        ptrView.initStyle();

        headerView = getLayoutInflater().inflate(R.layout.header_evaluation_semester, null);

        ptrView.getRefreshableView().addHeaderView(headerView);
        // Empty adapter so the list shows only the header and still supports pull-to-refresh.
        ptrView.getRefreshableView().setAdapter(new ArrayAdapter(this, 0));

        ptrView.setOnRefreshListener(this);

        // The portrait is the current child from the user session, not taken from the passed
        // entry.
        ImageLoader.getInstance().displayImage(UserSingleton.getInstance().getChildPortraitUrlFamilyCurrent(),
                (ImageView) headerView.findViewById(R.id.roundImageView), ImageLoadUtil.getImageOptions4Baby());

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

    private void loadData() {
        final ScoreIdRqt scoreIdRqt = new ScoreIdRqt();
        scoreIdRqt.setScoreId(scoreId);
        new AsyncTaskWithProgressT<EvaluationSemesterRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                this.setMessageText("数据加载中，请等待...");
            }

            @Override
            protected EvaluationSemesterRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(EvaluationSemesterActivity.this, scoreIdRqt,
                        "https://appservice.kidschool.example/kid4/teacher/class/getScoreSemester",
                        EvaluationSemesterRsp.class);
            }

            @Override
            protected void onPostExecute(EvaluationSemesterRsp result) {
                super.onPostExecute(result);
                if (isFinishing()) return;

                // The pull indicator is stopped on every outcome before the data is examined.
                ptrView.onRefreshComplete();

                if (result != null && result.isSuc()) {
                    if (result.getData() != null) {
                        try {
                            // Unparsable data is only logged, and dataJsonObject and the views
                            // keep their previous content.
                            dataJsonObject = new JSONObject(result.getData());// 纯JSONObject

                            setAllViews();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    @Override
    public void onRefresh() {
        loadData();

    }

    /**
     * 读取JSONObject对象，设置头部各项内容view
     */
    private void setAllViews() {
        if (null != dataJsonObject) {
            String scoreTxtString = dataJsonObject.optString("text");

            // When "text" is empty or missing, no sections are built or cleared, so sections from
            // an earlier load stay on screen.
            if (!TextUtils.isEmpty(scoreTxtString)) {
                EditText scoreText = (EditText) headerView.findViewById(R.id.scoreText);
                scoreText.setText(scoreTxtString);

                // Removing "text" leaves only section members, so the summary is not turned into a
                // section of its own.
                dataJsonObject.remove("text");

                LinearLayout linearLayout = (LinearLayout) headerView.findViewById(R.id.linearLayoutContainer);
                // For example, {"text":"Good","Health":{"Eating":3,"Sleep":4}} gives the summary
                // "Good" and one section "Health" with an "Eating" row of three stars and a
                // "Sleep" row of four.
                setExpandableViews(linearLayout, dataJsonObject);

            }

        }
    }

    /**
     * 读数据，添加parentJsonObject整个对象的各项ExpandView
     */
    private View setExpandableViews(LinearLayout parentLayout, JSONObject parentJsonObject) {
        // Old sections are cleared first, so a refresh rebuilds the list instead of appending to
        // it.
        if (parentLayout.getChildCount() != 0) parentLayout.removeAllViews();

        Iterator<?> keyIter = parentJsonObject.keys();
        // One expandable section is inflated per remaining top-level member.
        while (keyIter.hasNext()) {
            // 展开部分
            final ExpandableLayout4Evaluation child = (ExpandableLayout4Evaluation) getLayoutInflater().inflate(
                    R.layout.item_evaluation_single_expandlayout, null);

            // 每单项标题
            String scoreTitleStr = (String) keyIter.next();
            // The section title is the member name itself.
            TextView headerNameTextView = (TextView) child.findViewById(R.id.header_text);
            headerNameTextView.setText(scoreTitleStr);

            // 子项
            String childJsonString = parentJsonObject.optString(scoreTitleStr);
            JSONObject childJsonObject = null;
            try {
                // optString gives a nested object back as JSON text, which is parsed again here. A
                // value that is not object text leaves childJsonObject null, and the section then
                // shows a title with no rows.
                childJsonObject = new JSONObject(childJsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            LinearLayout contentLissLayout = (LinearLayout) child.findViewById(R.id.contentContainer);
            // Fills the section's content container with one row per rating in the nested object.
            LinearLayout singleLayout = (LinearLayout) setSingleContentView(contentLissLayout, childJsonObject);

            parentLayout.addView(child);
        }

        return parentLayout;
    }

    /**
     * 某分层目录大table内层：读数据，设置未展开的分层目录view
     */
    private View setSingleContentView(LinearLayout parentLayout, JSONObject jsonObject) {

        // A null object adds no rows to the section.
        if (null != jsonObject) {

            Iterator<?> itemIter = jsonObject.keys();

            while (itemIter.hasNext()) {

                RelativeLayout singleLayout = (RelativeLayout) getLayoutInflater().inflate(
                        R.layout.item_evaluation_single_content, null);

                // 评价项name
                String childTitleStr = (String) itemIter.next();
                TextView titleTextView = (TextView) singleLayout.findViewById(R.id.rating_name);
                titleTextView.setText(childTitleStr);

                // star rating
                int childValue = jsonObject.optInt(childTitleStr);

                LinearLayout ratingLayout = (LinearLayout) singleLayout.findViewById(R.id.ratingLineLayout);

                // optInt yields 0 for a missing or non-numeric value, so such a rating shows no
                // stars.
                LinearLayout starLayout = (LinearLayout) setRating(ratingLayout, childValue);

                parentLayout.addView(singleLayout);

            }

        }

        return parentLayout;
    }

    private View setRating(LinearLayout parentLayout, int ratingNum) {
        int ratingValue = ratingNum;

        // One star view is appended per point, so 4 gives four stars and 0 or a negative number
        // gives none. Each row's layout is freshly inflated, so it starts with no stars.
        for (int i = 0; i < ratingValue; i++) {
            LinearLayout starLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_evaluation_single_star,
                    null);
            parentLayout.addView(starLayout);
        }
        return parentLayout;
    }
}
