/*
 * Shows a child's growth records as a pull-to-refresh list plus height and weight line charts,
 * with three tabs switching between them. onCreate starts three independent requests: the latest
 * health item, which on success chains into loadData for the full record list, and the height and
 * weight reference curves for the child's gender. Both chart builders read the shared fields
 * mModelHeight, mModelWeight and mListRecord, and each request's completion calls them again, so
 * the charts are rebuilt with whatever has arrived whatever order the responses come in. Managers
 * can add records through the title button or delete one by long-pressing it, and any item click
 * opens a detail screen.
 */
package com.sm.kid.mybaby.module.health.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.OnChartGestureListener;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.health.adapter.HealthInfoIndexAdapter;
import com.sm.kid.mybaby.module.health.entity.GrowingRefRes;
import com.sm.kid.mybaby.module.health.entity.HealthCategoryEventMsg;
import com.sm.kid.mybaby.module.health.entity.HealthFamily;
import com.sm.kid.mybaby.module.health.entity.HealthFamilyLast;
import com.sm.kid.mybaby.module.health.entity.HealthInfoDeleteParam;
import com.sm.kid.mybaby.module.health.entity.HealthInfoLastRqt;
import com.sm.kid.mybaby.module.health.entity.HealthInfoQueryAll;
import com.sm.kid.mybaby.module.health.entity.HealthInfoQueryAllParam;
import com.sm.kid.mybaby.module.health.entity.HealthRecordRes;
import com.sm.kid.mybaby.module.health.entity.ListHeightRefRqt;
import com.sm.kid.mybaby.module.health.entity.ListWeightRefRqt;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the refresh, item-click and long-click listeners itself, so the list view and its
 * pull-to-refresh wrapper call straight back into this activity.
 */
public class HealthRecordIndexActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener,AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener{

    private PullToRefreshListView ptrView;
    private RelativeLayout ryTab;
    private LinearLayout bottomLayout;
    private ImageView nullImageView;
    /**
     * Both charts get identical settings from initChart, and the selected tab decides which one,
     * if either, is visible.
     */
    private LineChart mChartHeight,mChartWeight; //生长曲线字段
    /**
     * Tab text colours; each tab branch in onClick sets all three labels, so exactly one carries
     * the selected colour.
     */
    private int tab_Selected_color = Color.parseColor("#4DD0C8"),tab_Unselected_color = Color.parseColor("#444444");
    private HealthInfoIndexAdapter mAdapter;
    /**
     * Seeded from the "model" intent extra and replaced by loadProjectItem on a successful
     * response. Whether it is null decides in onRefresh if only the record list is reloaded, and
     * it supplies the custom item names passed to the detail and category screens.
     */
    private HealthRecordRes mHealthInfo; //当前选中的项目
    /**
     * Reference curves; each stays null until its own request succeeds, and the chart builders
     * check for null before reading it.
     */
    private GrowingRefRes mModelHeight,mModelWeight;
    /**
     * Latest full record list from loadData, read by both chart builders to plot the child's own
     * points; null until the first successful load.
     */
    private List<HealthFamily> mListRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_health_record_list);
        super.onCreate(savedInstanceState);

        // The extra is used until loadProjectItem succeeds and overwrites it; the three loads that
        // follow run concurrently with no ordering between them.
        mHealthInfo = (HealthRecordRes)getIntent().getSerializableExtra("model");
        loadProjectItem();
        loadHeightInfo();
        loadWeightInfo();
    }

    /**
     * Reacts to bus events by message id; every event still goes to the base class first.
     */
    @Override
    public void onEventMainThread(BaseEventMsg event) {
        super.onEventMainThread(event);
        // This id triggers a full reload of the record list and, through loadData, of both charts.
        if(event.getMsgId() == 232){
            loadData();
        }else if(event.getMsgId() == 233){
            // The payload is only read from a HealthCategoryEventMsg, and the names are stored
            // only when a current item exists, so screens opened from here afterwards receive the
            // updated custom names.
            if(!(event instanceof HealthCategoryEventMsg))return;
            if(mHealthInfo != null && mHealthInfo.getData() != null){
                HealthCategoryEventMsg model = (HealthCategoryEventMsg)event;
                mHealthInfo.getData().setHealthFamilySelfItemName(model.getModel());
            }
        }
    }

    /**
     * Looks up views, configures both charts and binds an adapter over an empty list; loadData
     * fills that list later.
     */
    @Override
    public void initView() {
        super.initView();

        nullImageView = (ImageView) findViewById(R.id.nullImage);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        ryTab = (RelativeLayout) findViewById(R.id.ryTab);

        back.setVisibility(View.VISIBLE);
        back.setText("返回");
        title.setText("生长记录列表");

        mChartHeight = (LineChart) findViewById(R.id.chartView_Height);
        mChartWeight = (LineChart) findViewById(R.id.chartView_Weight);
        initChart(mChartHeight);
        initChart(mChartWeight);

        mAdapter = new HealthInfoIndexAdapter(this,0,0,new ArrayList<HealthFamily>());
        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
        ptrView.initStyle();
        ptrView.setOnRefreshListener(this);
        ptrView.getRefreshableView().setAdapter(mAdapter);
        ptrView.getRefreshableView().setOnItemClickListener(this);
        // The long-click listener, which leads to deletion, is registered only for managers, so
        // other roles can neither add nor delete on this screen.
        if(!UserSingleton.getInstance().isManagerRole()){//非管理员角色隐藏添加按钮
            right_btn.setVisibility(View.GONE);
        }else {
            ptrView.getRefreshableView().setOnItemLongClickListener(this);
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setText("添加");
            right_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the shared look and interaction settings to one chart. Scaling, pinch zoom and
     * double-tap zoom are all disabled, so users cannot change the zoom set here.
     */
    private void initChart(LineChart mChart){

        mChart.setDrawYValues(false);
        mChart.setDrawVerticalGrid(true);
        mChart.setDrawHorizontalGrid(false);
        mChart.setDrawGridBackground(false);
        mChart.setDoubleTapToZoomEnabled(false);//禁止双击缩放
        mChart.setHighlightEnabled(false);//禁止高亮显示。不显示点击的点的具体值。
        mChart.setStartAtZero(false);//设置Y轴不从零开始
        mChart.setPinchZoom(false);//缩放
        // A minimum scale of four on x and one on y; with scaling disabled on the next line, this
        // stays fixed.
        mChart.setScaleMinima(4f,1f);
        mChart.setScaleEnabled(false);
        mChart.setNoDataText("数据加载中，请稍等...");

        XLabels xl = mChart.getXLabels();
        xl.setCenterXLabelText(false);
        xl.setPosition(XLabels.XLabelPosition.BOTTOM);
        xl.setTextSize(10f);
        xl.setSpaceBetweenLabels(1);

        YLabels yl = mChart.getYLabels();
        yl.setLabelCount(10);
        yl.setTextSize(14);

        mChart.animateX(1000);
        mChart.setOnChartGestureListener(new OnChartGestureListener() {

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            // Only the horizontal distance between the two events decides the message: positive
            // shows the right-swipe toast, negative the left-swipe toast, and zero shows nothing.
            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                float x = me2.getX() - me1.getX();
                float f = me2.getY() - me1.getY();
                if (x > 0) {
                    Toast.makeText(HealthRecordIndexActivity.this, "右滑", Toast.LENGTH_SHORT).show();
                } else if (x < 0) {
                    Toast.makeText(HealthRecordIndexActivity.this, "左滑", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }
        });
    }

    /**
     * Requests the latest health item for the current child. On success it stores the result and
     * calls loadData, so a successful call here also refreshes the list and both charts.
     */
    private void loadProjectItem(){
        new AsyncTaskWithProgressT<HealthRecordRes>(){

            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            };

            @Override
            protected HealthRecordRes doInBackground(Void... params) {
                HealthInfoLastRqt param = new HealthInfoLastRqt();
                param.setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());
                return HttpCommand.genericMethod(HealthRecordIndexActivity.this,
                        param, "https://appservice.kindergarten.example/kid4/school/health/getHealthInfoLast", HealthRecordRes.class);
            }

            @Override
            protected void onPostExecute(HealthRecordRes result) {
                super.onPostExecute(result);
                // The refresh indicator is stopped before the result check, so a failed
                // pull-to-refresh does not leave the spinner running.
                ptrView.onRefreshComplete();
                // A null or failed response leaves mHealthInfo as it was, and loadData is not
                // called.
                if(result == null || !result.isSuc())return;

                mHealthInfo = result;
                if(mHealthInfo != null){
                    ptrView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);

                    loadData();
                }
                else{
                    ptrView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
            }

        }.setContext(null).executeImmediately();
    }

    /**
     * Fetches every record for the current child and, on success, rebuilds both charts and
     * replaces the adapter contents.
     */
    private void loadData(){
        final HealthInfoQueryAllParam param = new HealthInfoQueryAllParam();
        param.setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());
        param.setPage(0);
        // Page 0 with a page size of 10240 asks for all records in one page; nothing on this
        // screen requests a later page.
        param.setPageSize(10240);
        new AsyncTaskWithProgressT<HealthInfoQueryAll>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected HealthInfoQueryAll doInBackground(Void... params) {
                return HttpCommand.genericMethod(HealthRecordIndexActivity
                        .this, param, "https://appservice.kindergarten.example/kid4/school/health/listHealthInfo", HealthInfoQueryAll.class);
            }

            @Override
            protected void onPostExecute(HealthInfoQueryAll result) {
                super.onPostExecute(result);

                // The activity may be finishing by the time the response arrives, and returning
                // early keeps the handler away from its views.
                if(isFinishing())return;

                ptrView.onRefreshComplete();
                // Any failure shows a toast and keeps the previous list and charts as they were.
                if(result == null || !result.isSuc() || result.getData() == null){
                    DialogUtil.ToastMsg(HealthRecordIndexActivity.this, "查询失败");
                }else{
                    mListRecord = result.getData();
                    // The charts are rebuilt right after mListRecord is assigned, because both
                    // builders read the child's points from it.
                    updateHeightChart(); //重新请求完数据后画折线
                    updateWeightChart();
                    // The adapter's own list is cleared and refilled rather than swapped for a new
                    // one; an empty result shows the placeholder image instead of rows.
                    mAdapter.getData().clear();
                    if(mListRecord != null && mListRecord.size() > 0) {
                        mAdapter.getData().addAll(mListRecord);
                        nullImageView.setVisibility(View.GONE);
                    }
                    else nullImageView.setVisibility(View.VISIBLE);

                    mAdapter.notifyDataSetChanged();
                }
            }

        }.setContext(null).executeImmediately();
    }

    /**
     * Loads the height reference curve for the child's gender into mModelHeight and calls
     * updateHeightChart on success, so the chart is rebuilt even if the records arrived first.
     */
    private void loadHeightInfo(){

        new AsyncTaskWithProgressT<GrowingRefRes>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected GrowingRefRes doInBackground(Void... params) {
                ListHeightRefRqt param = new ListHeightRefRqt();
                param.setGender(UserSingleton.getInstance().getChildGender());
                return HttpCommand.genericMethod(HealthRecordIndexActivity.this,
                        param, "https://appservice.kindergarten.example/kid4/school/health/listHeightRef", GrowingRefRes.class);
            }

            @Override
            protected void onPostExecute(GrowingRefRes result) {
                super.onPostExecute(result);
                // On failure mModelHeight stays null, and later calls from loadData build the
                // height chart with empty reference sets and no x labels.
                if(result == null || !result.isSuc() || result.getData() == null)return;
                mModelHeight = result;//保存一份
                updateHeightChart(); //每请求完一个标准曲线数据就更新一次图表
            }

        }.setContext(null).executeImmediately();
    }

    /**
     * Same flow as loadHeightInfo for the weight curve. updateWeightChart returns without drawing
     * while mModelWeight is null, so the weight chart waits for this request to succeed.
     */
    private void loadWeightInfo(){

        new AsyncTaskWithProgressT<GrowingRefRes>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected GrowingRefRes doInBackground(Void... params) {
                ListWeightRefRqt param = new ListWeightRefRqt();
                param.setGender(UserSingleton.getInstance().getChildGender());
                return HttpCommand.genericMethod(HealthRecordIndexActivity.this, param,
                        "https://appservice.kindergarten.example/kid4/school/health/listWeightRef", GrowingRefRes.class);
            }

            @Override
            protected void onPostExecute(GrowingRefRes result) {
                super.onPostExecute(result);
                if(result == null || !result.isSuc() || result.getData() == null)return;
                mModelWeight = result;
                updateWeightChart();
            }

        }.setContext(this).executeImmediately();
    }

    /**
     * Handles the title buttons and the three tabs. The add button opens the edit screen with
     * Action "New" and the current item.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.back)finish();
        else if(v.getId() == R.id.right_btn){
            Intent intent = new Intent(HealthRecordIndexActivity.this, HealthRecordEditActivity.class);
            intent.putExtra("model", mHealthInfo);
            intent.putExtra("Action", "New");
            startActivity(intent);
        }
        else if(v.getId() == R.id.txtTab1){
            ((ImageView)findViewById(R.id.item_img0)).setImageResource(R.drawable.data_list_s);
            ((ImageView)findViewById(R.id.item_img1)).setImageResource(R.drawable.body_line_n);
            ((ImageView)findViewById(R.id.item_img2)).setImageResource(R.drawable.tizhong_line_n);
            ((TextView)findViewById(R.id.item_name0)).setTextColor(tab_Selected_color);
            ((TextView)findViewById(R.id.item_name1)).setTextColor(tab_Unselected_color);
            ((TextView)findViewById(R.id.item_name2)).setTextColor(tab_Unselected_color);
            // The list tab shows ryTab and hides both charts; each of the other two tabs shows
            // exactly one chart and hides ryTab.
            ryTab.setVisibility(View.VISIBLE);
            mChartHeight.setVisibility(View.GONE);
            mChartWeight.setVisibility(View.GONE);
        }
        else if(v.getId() == R.id.txtTab2){

            ((ImageView)findViewById(R.id.item_img0)).setImageResource(R.drawable.data_list_n);
            ((ImageView)findViewById(R.id.item_img1)).setImageResource(R.drawable.body_line_s);
            ((ImageView)findViewById(R.id.item_img2)).setImageResource(R.drawable.tizhong_line_n);
            ((TextView)findViewById(R.id.item_name0)).setTextColor(tab_Unselected_color);
            ((TextView)findViewById(R.id.item_name1)).setTextColor(tab_Selected_color);
            ((TextView)findViewById(R.id.item_name2)).setTextColor(tab_Unselected_color);
            ryTab.setVisibility(View.GONE);
            mChartHeight.setVisibility(View.VISIBLE);
            mChartWeight.setVisibility(View.GONE);

        }else if(v.getId() == R.id.txtTab3){

            ((ImageView)findViewById(R.id.item_img0)).setImageResource(R.drawable.data_list_n);
            ((ImageView)findViewById(R.id.item_img1)).setImageResource(R.drawable.body_line_n);
            ((ImageView)findViewById(R.id.item_img2)).setImageResource(R.drawable.tizhong_line_s);
            ((TextView)findViewById(R.id.item_name0)).setTextColor(tab_Unselected_color);
            ((TextView)findViewById(R.id.item_name1)).setTextColor(tab_Unselected_color);
            ((TextView)findViewById(R.id.item_name2)).setTextColor(tab_Selected_color);
            ryTab.setVisibility(View.GONE);
            mChartHeight.setVisibility(View.GONE);
            mChartWeight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the "more actions" dialog for id 0 only; any other id, or an activity that is
     * finishing, falls through to the base implementation.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        LayoutInflater inflater = LayoutInflater.from(this);
        // The popup view is inflated and its texts are set before the id check, so this work
        // happens even when no dialog is returned.
        final View view = inflater.inflate(R.layout.popup_health_record_index, null);

        ((TextView)view.findViewById(R.id.txtHead)).setText("更多操作");
        ((TextView)view.findViewById(R.id.txtCategory)).setText("自定义项目名称管理");
        ((TextView)view.findViewById(R.id.txtVideo)).setText("添加记录");

        switch (id) {
            case 0:
                if (!isFinishing()) {
                    final Dialog dialog = new Dialog(this, R.style.customDialog);
                    dialog.setContentView(view);
                    View.OnClickListener listener = new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Dismissing first means every button closes the dialog, including
                            // cancel, which only reaches the default branch.
                            dialog.dismiss();
                            switch (arg0.getId()) {
                                case R.id.txtVideo:
                                    Intent intent = new Intent(HealthRecordIndexActivity.this,
                                            HealthRecordEditActivity.class);
                                    intent.putExtra("model", mHealthInfo);
                                    intent.putExtra("Action", "New");
                                    startActivity(intent);
                                    break;
                                // Passes the current custom item names from mHealthInfo to the
                                // category management screen.
                                case R.id.txtCategory:
                                    Intent intentCategory = new Intent(HealthRecordIndexActivity.this,
                                            HealthRecordCategoryActivity.class);
                                    intentCategory.putExtra("model", mHealthInfo.getData().getHealthFamilySelfItemName());
                                    startActivity(intentCategory);
                                    break;
                                default:
                                    break;
                            }
                        }
                    };


                    dialog.findViewById(R.id.txtCategory).setOnClickListener(listener);
                    dialog.findViewById(R.id.txtVideo).setOnClickListener(listener);
                    dialog.findViewById(R.id.txtCancel).setOnClickListener(listener);
                    return dialog;
                }
                break;
        }

        return super.onCreateDialog(id);
    }

    /**
     * Wraps the tapped record in a fresh HealthRecordRes, together with the current custom item
     * names, giving it the same shape as the latest-item response, and opens the detail screen
     * with it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, cast to int, is used as the index into the adapter's list.
        HealthFamily model = mAdapter.getData().get((int)id);
        HealthRecordRes rModel = new HealthRecordRes();
        rModel.setData(new HealthFamilyLast());
        rModel.getData().setHealthFamilySelfItemName(mHealthInfo.getData().getHealthFamilySelfItemName());
        rModel.getData().setHealthFamily(model);
        Intent intent = new Intent(HealthRecordIndexActivity.this, HealthRecordActivity.class);
        intent.putExtra("model",rModel);
        startActivity(intent);
    }

    /**
     * Shows a confirmation dialog and deletes the pressed record only when the user confirms.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final HealthFamily model = mAdapter.getData().get((int)id);

        DialogUtil.showDialog_Confirm(HealthRecordIndexActivity.this, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                delete(model);
            }
        }, null);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    /**
     * Deletes one record on the server, then updates the list locally instead of reloading it.
     */
    private void delete(final HealthFamily model){
        final HealthInfoDeleteParam param = new HealthInfoDeleteParam();
        param.setHealthId(model.getHealthId());
        new AsyncTaskWithProgressT<Boolean>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                BaseResponse model = HttpCommand.genericMethod(HealthRecordIndexActivity.this, param, "https://appservice.kindergarten.example/kid4/school/health/delHealthInfo", BaseResponse.class);
                // A null response counts as failure, so the Boolean handed to onPostExecute is
                // never null.
                return model == null ? false : model.isSuc();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if(result) {
                    // The record is removed only from the adapter's list; when the last row goes,
                    // the placeholder image is shown.
                    mAdapter.getData().remove(model);
                    if(mAdapter.getData().size() == 0) nullImageView.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();

                    // Posts a bus message so other subscribers can react to the deletion.
                    BaseEventMsg event = new BaseEventMsg();
                    event.setMsgId(3609);
                    EventBus.getDefault().post(event);
                }
                else DialogUtil.ToastMsg(HealthRecordIndexActivity.this, "删除失败");
            }

        }.setContext(this).executeImmediately();
    }

    //修改 基本跟踪图表
    private void updateHeightChart(){

        // Builds the height chart from three reference lines (the 3%, mean and 97% sets) plus the
        // child's own points. Without mModelHeight the reference lists and x labels stay empty.
        // Reference points use their index in the interpolated list as x, while the child's points
        // use month age, so the two line up when the reference data starts at month 0.
        ArrayList<String> listXLabel = new ArrayList<>();
        ArrayList<Entry> e1 = new ArrayList<>();
        ArrayList<Entry> e2 = new ArrayList<>();
        ArrayList<Entry> e3 = new ArrayList<>();
        ArrayList<Entry> e4 = new ArrayList<>();//宝宝的身高体重曲线

        if(mModelHeight != null){
            List<GrowingRefRes.GrowingRef> list = getTotalData(mModelHeight.getData());
            buildXLabel(listXLabel,e1,e2,e3,list);
        }


        LineDataSet d1 = new LineDataSet(e1, "3%  ");
        d1.setLineWidth(1f);
        d1.setCircleSize(0f);
        d1.setHighLightColor(Color.rgb(244, 117, 117));
        d1.setColor(Color.RED);
        d1.setCircleColor(Color.RED);

        LineDataSet d2 = new LineDataSet(e2, "平均值 ");
        d2.setLineWidth(1f);
        d2.setCircleSize(0f);
        d2.setHighLightColor(Color.rgb(244, 117, 117));
        d2.setColor(Color.MAGENTA);
        d2.setCircleColor(Color.MAGENTA);

        LineDataSet d3 = new LineDataSet(e3, "97% ");
        d3.setLineWidth(1f);
        d3.setCircleSize(0f);
        d3.setHighLightColor(Color.rgb(244, 117, 117));
        d3.setColor(Color.GREEN);
        d3.setCircleColor(Color.GREEN);

        ArrayList<LineDataSet> sets = new ArrayList<>();
        sets.add(d1);
        sets.add(d2);
        sets.add(d3);

        LineData cd = new LineData(listXLabel, sets);

        LineDataSet d4 = new LineDataSet(e4, "宝宝身高");
        d4.setLineWidth(1f);
        d4.setCircleSize(2f);
        d4.setHighLightColor(Color.rgb(244, 117, 117));
        d4.setColor(Color.parseColor("#5A98E7"));
        d4.setCircleColor(Color.parseColor("#5A98E7"));

        // The child's points are added only when records exist, walking the list from its last
        // element to its first. Records dated before the birthday are skipped, and each point's x
        // is the month count from the birthday given by TimeUtil.getCountMonth. d4 is appended to
        // the same sets list already handed to LineData.
        if(mListRecord != null && mListRecord.size() > 0) {

            long sTime = UserSingleton.getInstance().getChildBirthday();
            for(int n=mListRecord.size()-1;n>=0;n--) {
                HealthFamily e = mListRecord.get(n);
                if (e.getCreatedDate() >= sTime) {
                    int monthAge = TimeUtil.getCountMonth(sTime, e.getCreatedDate());

                    d4.addEntry(new Entry(e.getHeight(), monthAge));
                }
            }
            sets.add(d4);
        }
        mChartHeight.setDescription("身高曲线图");
        mChartHeight.setData(cd);
        mChartHeight.invalidate();

    }

    //生成 x轴标签  创建曲线数据
    private void buildXLabel(ArrayList<String> listXLabel,ArrayList<Entry> e1,ArrayList<Entry> e2,ArrayList<Entry> e3,List<GrowingRefRes.GrowingRef> list){
        //月份不小于24个月后 X轴按年标注
        for (int n = 0; n < list.size(); n++) {
            // Each reference entry adds exactly one label and one point to each of e1, e2 and e3,
            // so the label count always matches the point count; only the label text depends on
            // the month age.
            GrowingRefRes.GrowingRef e = list.get(n);

            // Under two years only months 0, 2, 4, 6, 9, 12, 15, 18 and 21 get text, and every
            // other month gets an empty label.
            if (e.getMonthAge() < 24) {
                switch (e.getMonthAge()) {
                    case 0:
                        listXLabel.add("出生");
                        addEntry(e1,e2,e3,n,e);
                        break;
                    case 2:
                        listXLabel.add(e.getMonthAge() + "个月");
                        addEntry(e1,e2,e3,n,e);
                        break;
                    case 4:
                        listXLabel.add(e.getMonthAge() + "个月");
                        addEntry(e1,e2,e3,n,e);
                        break;
                    case 6:
                        listXLabel.add("半岁");
                        addEntry(e1,e2,e3,n,e);
                        break;
                    case 9:
                        listXLabel.add(e.getMonthAge() + "个月");
                        addEntry(e1,e2,e3,n,e);
                        break;
                    case 12:
                        listXLabel.add("1岁");
                        addEntry(e1,e2,e3,n,e);
                        break;
                    case 15:
                        listXLabel.add(e.getMonthAge() + "个月");
                        addEntry(e1,e2,e3,n,e);
                        break;
                    case 18:
                        listXLabel.add("1岁半");
                        addEntry(e1,e2,e3,n,e);
                        break;
                    case 21:
                        listXLabel.add(e.getMonthAge() + "个月");
                        addEntry(e1,e2,e3,n,e);
                        break;
                    default:
                        listXLabel.add("");
                        addEntry(e1,e2,e3,n,e);
                        break;
                }
            } else {
                // From 24 months, whole and half years are labelled: month 36 gives "3岁", month 30
                // gives "2岁半", and month 25 gets an empty label.
                switch (e.getMonthAge() % 12) {
                    case 0:
                        listXLabel.add(e.getMonthAge() / 12 + "岁");
                        addEntry(e1,e2,e3,n,e);
                        break;
                    case 6:
                        listXLabel.add(e.getMonthAge() / 12 + "岁半");
                        addEntry(e1,e2,e3,n,e);
                        break;
                    default:
                        listXLabel.add("");
                        addEntry(e1,e2,e3,n,e);
                        break;
                }
            }
        }
    }

    /**
     * The list index, not the month age, becomes the x position; n2 feeds the set labelled 3%,
     * mean the average set and p2 the set labelled 97%.
     */
    private void addEntry(ArrayList<Entry> e1,ArrayList<Entry> e2,ArrayList<Entry> e3,int xIndex,GrowingRefRes.GrowingRef e){

        e1.add(new Entry(e.getN2(), xIndex));
        e2.add(new Entry(e.getMean(), xIndex));
        e3.add(new Entry(e.getP2(), xIndex));
    }

    //修改 基本跟踪图表
    private void updateWeightChart(){

        // Builds the weight chart the same way as updateHeightChart but with weight values, except
        // that it returns before building anything while mModelWeight is null.
        ArrayList<String> listXLabel = new ArrayList<>();
        ArrayList<Entry> e1 = new ArrayList<>();
        ArrayList<Entry> e2 = new ArrayList<>();
        ArrayList<Entry> e3 = new ArrayList<>();
        ArrayList<Entry> e4 = new ArrayList<>();//宝宝的身高体重曲线

        if(mModelWeight == null)return;
        List<GrowingRefRes.GrowingRef> list = getTotalData(mModelWeight.getData());
        buildXLabel(listXLabel, e1, e2, e3, list);

        LineDataSet d1 = new LineDataSet(e1, "3%  ");
        d1.setLineWidth(1f);
        d1.setCircleSize(0f);
        d1.setHighLightColor(Color.rgb(244, 117, 117));
        d1.setColor(Color.RED);
        d1.setCircleColor(Color.RED);

        LineDataSet d2 = new LineDataSet(e2, "平均值 ");
        d2.setLineWidth(1f);
        d2.setCircleSize(0f);
        d2.setHighLightColor(Color.rgb(244, 117, 117));
        d2.setColor(Color.MAGENTA);
        d2.setCircleColor(Color.MAGENTA);

        LineDataSet d3 = new LineDataSet(e3, "97% ");
        d3.setLineWidth(1f);
        d3.setCircleSize(0f);
        d3.setHighLightColor(Color.rgb(244, 117, 117));
        d3.setColor(Color.GREEN);
        d3.setCircleColor(Color.GREEN);

        ArrayList<LineDataSet> sets = new ArrayList<>();
        sets.add(d1);
        sets.add(d2);
        sets.add(d3);

        LineData cd = new LineData(listXLabel, sets);

        LineDataSet d4 = new LineDataSet(e4, "宝宝体重");
        d4.setLineWidth(1f);
        d4.setCircleSize(2f);
        d4.setHighLightColor(Color.rgb(244, 117, 117));
        d4.setColor(Color.parseColor("#5A98E7"));
        d4.setCircleColor(Color.parseColor("#5A98E7"));

        // As in the height chart, records are walked from last to first, those before the birthday
        // are skipped, and x is the month age.
        if(mListRecord != null && mListRecord.size() > 0) {

            long sTime = UserSingleton.getInstance().getChildBirthday();
            for(int n=mListRecord.size()-1;n>=0;n--) {
                HealthFamily e = mListRecord.get(n);
                if (e.getCreatedDate() >= sTime) {
                    int monthAge = TimeUtil.getCountMonth(sTime, e.getCreatedDate());
                    d4.addEntry(new Entry(e.getWeight(), monthAge));
                }
            }
            sets.add(d4);
        }
        mChartWeight.setDescription("体重曲线图");
        mChartWeight.setData(cd);
        mChartWeight.invalidate();

    }

    //通过 list 按月插值补全连续的数据
    private List<GrowingRefRes.GrowingRef> getTotalData(List<GrowingRefRes.GrowingRef> listParam){
        // With month 2 at mean 10 followed by month 4 at mean 12, dif is 2 and the step is 1, so
        // months 3 (mean 11) and 4 (mean 12) are added, the month-4 value being recomputed rather
        // than copied. A non-empty input always keeps its first entry. An entry whose month age
        // does not exceed the previous one gives a dif of 0 or less, the inner loop adds nothing,
        // and that entry is dropped. An empty input returns an empty list.
        List<GrowingRefRes.GrowingRef> list = new ArrayList<>();
        for(int n=0;n<listParam.size();n++) {
            GrowingRefRes.GrowingRef e = listParam.get(n);

            if(n != 0) {
                GrowingRefRes.GrowingRef eLast = listParam.get(n-1);
                // dif is the month gap to the previous entry; a gap of 1 means adjacent months, so
                // the entry is copied unchanged.
                int dif = e.getMonthAge() - eLast.getMonthAge();
                if(dif == 1)list.add(e);
                else {
                    float increaseN2 = (e.getN2() - eLast.getN2())/dif;
                    float increaseP2 = (e.getP2() - eLast.getP2())/dif;
                    float increaseMean = (e.getMean() - eLast.getMean())/dif;
                    for(int m=0;m<dif;m++){

                        GrowingRefRes.GrowingRef modelNew = new GrowingRefRes.GrowingRef();
                        modelNew.setMean(eLast.getMean() + (m+1)*increaseMean);
                        modelNew.setP2(eLast.getP2() + (m+1)*increaseP2);
                        modelNew.setN2(eLast.getN2() + (m+1)*increaseN2);
                        modelNew.setMonthAge(eLast.getMonthAge() + (m+1));
                        list.add(modelNew);
                    }
                }
            }
            else list.add(e);
        }
        return list;
    }

    /**
     * With an item already loaded only the records are reloaded; otherwise loadProjectItem is
     * retried, and it calls loadData itself on success.
     */
    @Override
    public void onRefresh() {
        if (mHealthInfo != null) {
            loadData();
        } else {
            loadProjectItem();
        }
    }
}
