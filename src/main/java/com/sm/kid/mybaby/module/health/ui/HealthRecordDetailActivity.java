/*
 * Shows the current child's health records in a paged pull-to-refresh list. When the isWeight
 * extra is true or absent, it adds two more pager pages with height and weight reference charts.
 * initView builds the tab heads and calls initViewPager, which inflates the pages into listViews
 * and hands them to MyPagerAdapter; onCreate then starts the first list load. Tab clicks move the
 * pager and fetch each chart's reference data the first time it is needed, while
 * MyOnPageChangeListener moves the cursor image under the selected head. Reference curves pass
 * through getTotalData, which fills in missing months, before updateHeightChart or
 * updateWeightChart draws them.
 */
package com.sm.kid.mybaby.module.health.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.sm.kid.common.view.NoScrollViewPager;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.health.adapter.ListHealthInfoAdapter;
import com.sm.kid.mybaby.module.health.entity.GrowingRefRes;
import com.sm.kid.mybaby.module.health.entity.HealthParam;
import com.sm.kid.mybaby.module.health.entity.ListHealthInfo;
import com.sm.kid.mybaby.module.health.entity.ListHeightRefRqt;
import com.sm.kid.mybaby.module.health.entity.ListWeightRefRqt;
import com.sm.kid.mybaby.module.home.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 孩子的健康信息列表页面
 */
public class HealthRecordDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    private PullToRefreshListView ptrView;
    private String titleStr = "";
    private ViewPager mPager;//页卡内容
    private List<View> listViews; // Tab页面列表
    private TextView t1, t2, t3;//页卡头标
    private ImageView cursorL, cursorC, cursorW;//游标图片
    /**
     * Index of the page shown before the latest selection; onPageSelected reads it to hide the old
     * cursor and then overwrites it.
     */
    private int currIndex = 0;//当前页卡编号
    private ListHealthInfoAdapter mAdapter = null;
    /**
     * Decides whether the two chart pages, their heads and the bottom bar exist at all; when
     * false, t2, t3, chart_height and chart_weight stay null.
     */
    private boolean isWeight = false;
    /**
     * Zero-based page requested by loadHealthInfo; page 0 replaces the list contents, and any
     * higher page appends to them.
     */
    private int pageId = 0;
    private int pageSize = 10;
    private LineChart chart_height;
    private LinearLayout bottom_LinearLayout;

    /**
     * Stays null until a height reference request succeeds, so a failed load is retried on the
     * next click of the height head.
     */
    private GrowingRefRes mModelHeight;
    private LineChart chart_weight;
    /**
     * Same caching rule as mModelHeight, for the weight reference data.
     */
    private GrowingRefRes mModelWeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs. The list load starts only afterwards,
        // because its callback uses ptrView and mAdapter, which must already have been built by
        // initView.
        setContentView(R.layout.activity_health_record_detail);
        super.onCreate(savedInstanceState);
        loadHealthInfo();
    }

    @Override
    public void initView() {
        super.initView();
        titleStr = this.getIntent().getStringExtra("title");
        // The default is true, so an intent without this extra gets all three pages.
        isWeight = this.getIntent().getBooleanExtra("isWeight", true);
        // The adapter starts empty; loadHealthInfo's callback fills it, and the same instance is
        // bound to the list in addViewItem.
        mAdapter = new ListHealthInfoAdapter(this, 0, 0, new ArrayList<>(), isWeight);
        t1 = (TextView) findViewById(R.id.text1);
        // Each head's listener carries the pager index it selects: 0 for the list, 1 for height
        // and 2 for weight.
        t1.setOnClickListener(new MyOnClickListener(0));
        if (isWeight) {//身高体重,显示图表项
            bottom_LinearLayout = (LinearLayout) findViewById(R.id.bottom_LinearLayout);
            bottom_LinearLayout.setVisibility(View.VISIBLE);
            t2 = (TextView) findViewById(R.id.text2);
            t2.setVisibility(View.VISIBLE);
            t2.setOnClickListener(new MyOnClickListener(1));
            t3 = (TextView) findViewById(R.id.text3);
            t3.setVisibility(View.VISIBLE);
            t3.setOnClickListener(new MyOnClickListener(2));
        }
        cursorL = (ImageView) findViewById(R.id.cursorL);
        // Only the list cursor starts visible, matching page 0 and currIndex 0.
        cursorL.setVisibility(View.VISIBLE);//当前只有列表项显示游标
        cursorC = (ImageView) findViewById(R.id.cursorC);
        cursorW = (ImageView) findViewById(R.id.cursorW);
        try {
            // title comes from the base class; any exception while setting it is printed and
            // ignored, so the screen still opens.
            title.setText(titleStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        back = (Button) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setText("返回");
        // Users without the manager role get no right-hand button.
        if (!UserSingleton.getInstance().isManagerRole()) {   //非管理角色隐藏右侧按钮
            right_btn.setVisibility(View.GONE);
        }
        this.initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mPager = (NoScrollViewPager) findViewById(R.id.vPager);
        LayoutInflater inflater = getLayoutInflater();
        listViews = new ArrayList<View>();
        // The list page is always index 0; the chart pages follow in the order height then weight,
        // matching the head indices 1 and 2.
        listViews.add(addViewItem(inflater, R.layout.activity_healthinfo_list));
        if (isWeight) { //身高体重,添加图表项
            // Each chart page is inflated directly rather than through addViewItem, because it
            // only needs its LineChart styled, not a list adapter.
            View vChatHeight = inflater.inflate(R.layout.activity_healthinfo_height_line, null);
            chart_height = (LineChart) vChatHeight.findViewById(R.id.heightView);
            initChart(chart_height);
            listViews.add(vChatHeight);
            View vChatWeight = inflater.inflate(R.layout.activity_healthinfo_weight_line, null);
            chart_weight = (LineChart) vChatWeight.findViewById(R.id.weightView);
            initChart(chart_weight);
            listViews.add(vChatWeight);
        }
        // All pages are built up front and kept in listViews, so the adapter only attaches and
        // detaches existing views.
        mPager.setAdapter(new MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Applies the shared style for both charts: no value labels, vertical grid lines only, a y
     * axis that need not start at zero, and all touch zooming and highlighting turned off.
     */
    private void initChart(LineChart chart) {
        // 不显示图表网格
        chart.setDrawGridBackground(false);
        // 不显示数据点上的数值
        chart.setDrawYValues(false);
        // 设置x轴上每个点对应的线
        chart.setDrawVerticalGrid(true);
        // 设置y轴上每个点对应的线
        chart.setDrawHorizontalGrid(false);
        // 双击缩放,默认会开启双击缩放.
        chart.setDoubleTapToZoomEnabled(false);
        // 高亮，如果手动触摸、绘制、点击某个点，给点添加高亮
        chart.setHighlightEnabled(false);
        // true的情况下，y轴的起点从零开始
        chart.setStartAtZero(false);
        // 禁止双指缩放
        chart.setPinchZoom(false);
        //设置scale的大小
        chart.setScaleMinima(7f, 1f);
        //禁止放大缩小
        chart.setScaleEnabled(false);
        // Text shown until setData is called after the reference request succeeds.
        chart.setNoDataText("数据加载中，请稍等...");
        XLabels xl = chart.getXLabels();
        //设置x轴label居中
        xl.setCenterXLabelText(false);
        //设置X轴的位置(default TOP)
        xl.setPosition(XLabels.XLabelPosition.BOTTOM);
        //设置x轴字体大小
        xl.setTextSize(10);
        //设置X轴上数据的间隔
        xl.setSpaceBetweenLabels(1);
        YLabels yl = chart.getYLabels();
        //设置Y轴上数据的count
        yl.setLabelCount(5);
        //设置Y轴字体大小
        yl.setTextSize(14);
        // Draws the chart from left to right over one second.
        chart.animateX(1000);
    }

    /**
     * 加载页卡视图，列表页卡绑定下拉刷新和适配器
     */
    private View addViewItem(LayoutInflater inflater, int id) {
        View view = inflater.inflate(id, null);
        // Only the list layout needs wiring: pull-to-refresh callbacks go to this activity, and
        // the shared mAdapter is bound to the inner list view.
        switch (id) {
            case R.layout.activity_healthinfo_list:
                ptrView = (PullToRefreshListView) view.findViewById(R.id.ptrView);
                ptrView.initStyle();
                ptrView.setOnRefreshListener(this);
                ptrView.getRefreshableView().setAdapter(mAdapter);
                ptrView.getRefreshableView().setOnItemClickListener(this);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * 加载宝宝的健康信息
     */
    private void loadHealthInfo() {
        // The request carries the current child, the page index and the page size, all read on the
        // UI thread before the task starts.
        final HealthParam param = new HealthParam();
        UserInfo u = UserSingleton.getInstance();
        param.setChildIdFamily(u.getChildIdFamilyCurrent());
        param.setPage(pageId);
        param.setPageSize(pageSize);
        new AsyncTaskWithProgressT<ListHealthInfo>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected ListHealthInfo doInBackground(Void... params) {
                return HttpCommand.genericMethod(HealthRecordDetailActivity.this, param,
                        "https://appservice.kidapp.example/kid4/school/health/listHealthInfo",
                        ListHealthInfo.class);
            }

            @Override
            protected void onPostExecute(ListHealthInfo result) {
                super.onPostExecute(result);
                // The response may arrive after the screen is closed; in that case nothing is
                // touched.
                if (HealthRecordDetailActivity.this.isFinishing()) {
                    return;
                }
                // The refresh indicator is stopped whatever the result, so a failed request does
                // not leave the list spinning.
                ptrView.onRefreshComplete();
                if (result != null && result.isSuc()) {
                    // Page 0 means a fresh load or a pull-down, so the old rows are cleared before
                    // the new ones are added. For example, after pages 0 and 1 the list holds up
                    // to 20 rows, and a pull-down resets it to at most 10.
                    if (pageId == 0) {
                        mAdapter.clear();
                    }
                    // A successful response with no data still refreshes the adapter, and nothing
                    // is appended.
                    if (result.getData() != null) {
                        mAdapter.addAll(result.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }.setContext(HealthRecordDetailActivity.this).executeImmediately();
    }

    /**
     * 加载身高参考图表数据数据
     */
    private void loadHeightInfo() {
        new AsyncTaskWithProgressT<GrowingRefRes>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected GrowingRefRes doInBackground(Void... params) {
                // The reference curve is requested by the child's gender only, so one successful
                // load serves the whole screen.
                ListHeightRefRqt param = new ListHeightRefRqt();
                param.setGender(UserSingleton.getInstance().getChildGender());
                return HttpCommand.genericMethod(HealthRecordDetailActivity.this, param,
                        "https://appservice.kidapp.example/kid4/school/health/listHeightRef",
                        GrowingRefRes.class);
            }

            @Override
            protected void onPostExecute(GrowingRefRes result) {
                super.onPostExecute(result);
                if (HealthRecordDetailActivity.this.isFinishing()) {
                    return;
                }
                // Only a successful result is cached and drawn. Otherwise mModelHeight stays null
                // and the chart keeps its loading text.
                if (result != null && result.isSuc()) {
                    mModelHeight = result;
                    updateHeightChart(result);
                }
            }
        }.setContext(HealthRecordDetailActivity.this).executeImmediately();
    }

    /**
     * 加载体重参考图表数据数据
     */
    private void loadWeightInfo() {
        new AsyncTaskWithProgressT<GrowingRefRes>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected GrowingRefRes doInBackground(Void... params) {
                // Mirrors loadHeightInfo, with a weight reference request and the weight cache and
                // chart.
                ListWeightRefRqt param = new ListWeightRefRqt();
                param.setGender(UserSingleton.getInstance().getChildGender());
                return HttpCommand.genericMethod(HealthRecordDetailActivity.this, param,
                        "https://appservice.kidapp.example/kid4/school/health/listWeightRef", GrowingRefRes.class);
            }

            @Override
            protected void onPostExecute(GrowingRefRes result) {
                super.onPostExecute(result);
                if (HealthRecordDetailActivity.this.isFinishing()) {
                    return;
                }
                if (result != null && result.isSuc()) {
                    mModelWeight = result;
                    updateWeightChart(result);
                }
            }
        }.setContext(HealthRecordDetailActivity.this).executeImmediately();
    }

    /**
     * 更新身高图表数据
     */
    private void updateHeightChart(GrowingRefRes result) {
        // Builds one x label per month and three parallel series (N2, mean and P2), all indexed by
        // the position in the filled-in list, so every series has the same length as the labels.
        ArrayList<String> listXLabel = new ArrayList<>();
        ArrayList<Entry> e1 = new ArrayList<>();
        ArrayList<Entry> e2 = new ArrayList<>();
        ArrayList<Entry> e3 = new ArrayList<>();
        // The raw reference rows may skip months; getTotalData turns them into one row per month
        // so the x axis is evenly spaced.
        List<GrowingRefRes.GrowingRef> list = getTotalData(result.getData());
        for (int n = 0; n < list.size(); n++) {
            GrowingRefRes.GrowingRef e = list.get(n);
            listXLabel.add(e.getMonthAge() + "月");
            e1.add(new Entry(e.getN2(), n));
            e2.add(new Entry(e.getMean(), n));
            e3.add(new Entry(e.getP2(), n));
        }
        LineDataSet d1 = new LineDataSet(e1, "低于平均值");
        d1.setLineWidth(1.0f);
        d1.setCircleSize(0.0f);
        d1.setHighLightColor(Color.rgb(244, 117, 117));
        d1.setColor(Color.GREEN);
        d1.setCircleColor(Color.GREEN);

        LineDataSet d2 = new LineDataSet(e2, "平均值");
        d2.setLineWidth(1.0f);
        d2.setCircleSize(0.0f);
        d2.setHighLightColor(Color.rgb(244, 117, 117));
        d2.setColor(Color.BLUE);
        d2.setCircleColor(Color.BLUE);

        LineDataSet d3 = new LineDataSet(e3, "高于平均值");
        d3.setLineWidth(1.0f);
        d3.setCircleSize(0.0f);
        d3.setHighLightColor(Color.rgb(244, 117, 117));
        d3.setColor(Color.RED);
        d3.setCircleColor(Color.RED);
        ArrayList<LineDataSet> sets = new ArrayList<>();
        sets.add(d1);
        sets.add(d2);
        sets.add(d3);
        // The three sets are drawn as the low, average and high curves; the colors separate them,
        // and the circle size of 0 hides the point markers.
        LineData cd = new LineData(listXLabel, sets);
        chart_height.setDescription("身高曲线图");
        chart_height.setData(cd);
        // Forces a redraw with the new data.
        chart_height.invalidate();
    }

    /**
     * 更新体重图表数据
     */
    private void updateWeightChart(GrowingRefRes result) {
        // Same construction as updateHeightChart, applied to the weight reference data and
        // chart_weight.
        ArrayList<String> listXLabel = new ArrayList<>();
        ArrayList<Entry> e1 = new ArrayList<>();
        ArrayList<Entry> e2 = new ArrayList<>();
        ArrayList<Entry> e3 = new ArrayList<>();
        List<GrowingRefRes.GrowingRef> list = getTotalData(result.getData());
        for (int n = 0; n < list.size(); n++) {
            GrowingRefRes.GrowingRef e = list.get(n);
            listXLabel.add(e.getMonthAge() + "月");
            e1.add(new Entry(e.getN2(), n));
            e2.add(new Entry(e.getMean(), n));
            e3.add(new Entry(e.getP2(), n));
        }
        LineDataSet d1 = new LineDataSet(e1, "低于平均值");
        d1.setLineWidth(1.0f);
        d1.setCircleSize(0.0f);
        d1.setHighLightColor(Color.rgb(244, 117, 117));
        d1.setColor(Color.GREEN);
        d1.setCircleColor(Color.GREEN);
        LineDataSet d2 = new LineDataSet(e2, "平均值");
        d2.setLineWidth(1.0f);
        d2.setCircleSize(0.0f);
        d2.setHighLightColor(Color.rgb(244, 117, 117));
        d2.setColor(Color.BLUE);
        d2.setCircleColor(Color.BLUE);
        LineDataSet d3 = new LineDataSet(e3, "高于平均值");
        d3.setLineWidth(1.0f);
        d3.setCircleSize(0.0f);
        d3.setHighLightColor(Color.rgb(244, 117, 117));
        d3.setColor(Color.RED);
        d3.setCircleColor(Color.RED);
        ArrayList<LineDataSet> sets = new ArrayList<>();
        sets.add(d1);
        sets.add(d2);
        sets.add(d3);
        LineData cd = new LineData(listXLabel, sets);
        chart_weight.setDescription("体重曲线图");
        chart_weight.setData(cd);
        chart_weight.invalidate();
    }

    /**
     * 数据增量的方式计算，补齐相邻月龄之间缺少的数据
     * @param listParam
     * @return
     */
    private List<GrowingRefRes.GrowingRef> getTotalData(List<GrowingRefRes.GrowingRef> listParam) {
        List<GrowingRefRes.GrowingRef> list = new ArrayList<>();
        // An empty input gives an empty list.
        for (int n = 0; n < listParam.size(); n++) {
            GrowingRefRes.GrowingRef e = listParam.get(n);
            if (n != 0) {
                GrowingRefRes.GrowingRef eLast = listParam.get(n - 1);
                int dif = e.getMonthAge() - eLast.getMonthAge();
                if (dif == 1) {
                    list.add(e);
                } else {
                    // The float difference is divided by the int month gap, so the step stays
                    // fractional. Example: the previous row is at month 0 with N2 10 and the
                    // current row is at month 3 with N2 13, so dif is 3 and the step is 1.
                    float increaseN2 = (e.getN2() - eLast.getN2()) / dif;
                    float increaseP2 = (e.getP2() - eLast.getP2()) / dif;
                    float increaseMean = (e.getMean() - eLast.getMean()) / dif;
                    // For the example above, this loop creates months 1, 2 and 3 with N2 11, 12
                    // and 13. The last created row stands in for the current input row, which
                    // itself is not added. If dif is 0 or negative the loop runs zero times, and
                    // the current row is left out of the result.
                    for (int m = 0; m < dif; m++) {
                        GrowingRefRes.GrowingRef modelNew = new GrowingRefRes.GrowingRef();
                        modelNew.setMean(eLast.getMean() + (m + 1) * increaseMean);
                        modelNew.setP2(eLast.getP2() + (m + 1) * increaseP2);
                        modelNew.setN2(eLast.getN2() + (m + 1) * increaseN2);
                        modelNew.setMonthAge(eLast.getMonthAge() + (m + 1));
                        list.add(modelNew);
                    }
                }
            } else {
                list.add(e);
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here: it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Pager index this head selects. Indices 1 and 2 are only used when isWeight is true,
         * because only then are t2 and t3 wired.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            // Switches the page first, then recolors the heads. On pages 1 and 2 it also starts
            // the reference load the first time, or again after an earlier failure.
            mPager.setCurrentItem(index);
            switch (index) {
                case 0:
                    t1.setTextColor(getResources().getColor(R.color.titleFontSelected));
                    // On the list-only screen t2 and t3 are null, so they are recolored only when
                    // the chart heads exist.
                    if (isWeight) {
                        t2.setTextColor(getResources().getColor(R.color.titleFont));
                        t3.setTextColor(getResources().getColor(R.color.titleFont));
                    }
                    break;
                case 1:
                    if (mModelHeight == null) {
                        loadHeightInfo();
                    }
                    t2.setTextColor(getResources().getColor(R.color.titleFontSelected));
                    t1.setTextColor(getResources().getColor(R.color.titleFont));
                    t3.setTextColor(getResources().getColor(R.color.titleFont));
                    break;
                case 2:
                    if (mModelWeight == null) {
                        loadWeightInfo();
                    }
                    t3.setTextColor(getResources().getColor(R.color.titleFontSelected));
                    t1.setTextColor(getResources().getColor(R.color.titleFont));
                    t2.setTextColor(getResources().getColor(R.color.titleFont));
                    break;
            }
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            // Shows the cursor of the new page and hides only the cursor of the page in currIndex.
            // For example, going from 2 to 0 makes cursorL visible and cursorW invisible, while
            // cursorC keeps its state.
            switch (arg0) {
                case 0:
                    cursorL.setVisibility(View.VISIBLE);
                    if (currIndex == 1) {
                        cursorC.setVisibility(View.INVISIBLE);
                    }
                    if (currIndex == 2) {
                        cursorW.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1:
                    cursorC.setVisibility(View.VISIBLE);
                    if (currIndex == 0) {
                        cursorL.setVisibility(View.INVISIBLE);
                    }
                    if (currIndex == 2) {
                        cursorW.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 2:
                    cursorW.setVisibility(View.VISIBLE);
                    if (currIndex == 0) {
                        cursorL.setVisibility(View.INVISIBLE);
                    }
                    if (currIndex == 1) {
                        cursorC.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
            // Recorded last, so the next selection can tell which cursor to hide.
            currIndex = arg0;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * ViewPager适配器
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * The prebuilt page views, in pager order; the list is never changed here, so a removed
         * view can be added again.
         */
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        /**
         * Detaches the view from the pager without discarding it; it remains in mListViews for
         * later reuse.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returns null, so the adapter keeps no saved state of its own.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // A pull-down always goes back to page 0, which makes loadHealthInfo's callback clear the
        // list before adding the new rows.
        pageId = 0;
        loadHealthInfo();
    }

    @Override
    public void onPullUpToRefresh() {
        // Advances to the next page, whose result is appended to the list.
        pageId++;
        loadHealthInfo();
    }

}
