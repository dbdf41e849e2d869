/*
 * Shows a paged class-circle feed in a pull-to-refresh list with a profile header on top. The
 * intent extra "type" picks the mode, and the mode decides which request loadData sends: a
 * per-user query (QUERY or SELF), one article's detail (DETAILS), or a class's semester history
 * (HISTORY). Pull-to-refresh and load-more both go through loadData, which asks for page 0 or
 * mPageIndex and appends the results to the adapter. The adapter shares one reply input view,
 * which is hidden on list touch or back press.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.common.view.ClassCircleReplyView;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.school.adapter.SchoolMsgAdapter;
import com.sm.kid.mybaby.module.school.entity.ClassCircleDetailRqt;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndex;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndexQueryRqt;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndexRqt;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndexRsp;
import com.sm.kid.mybaby.module.school.entity.ClassFriendIndexRsp;
import com.sm.kid.mybaby.module.school.entity.HistoryClass;

import java.util.ArrayList;
import java.util.List;

public class ClassCircleIndexActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, ClassCircleReplyView.onReplyEditListener {

    /**
     * Mode values compared against mType; any other value makes loadData return no response.
     */
    public static final int HISTORY = 0;
    public static final int QUERY = 1;
    public static final int SELF = 2;
    public static final int DETAILS =3;

    /**
     * Starts as HISTORY and is overwritten in initView from the "type" extra.
     */
    public  int mType = HISTORY;

    /**
     * Read from the intent and dereferenced in initView for every mode, so it must be present even
     * in HISTORY mode.
     */
    private ClassCircleIndex model;
    /**
     * Read only by the HISTORY request, so it may be absent in the other modes.
     */
    private HistoryClass hsModel;

    //头像
    private RoundImageView imgChildHeader;

    //名字
    private TextView txtChildName;

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private SchoolMsgAdapter mAdapter;
    /**
     * Number of pages loaded so far, which is also the next page to request. A successful refresh
     * asks for page 0 and leaves this at 1, so the next load-more asks for page 1 and then sets it
     * to 2.
     */
    private int mPageIndex;
    /**
     * Time of the last title-bar click, kept to detect a double click.
     */
    private long mLastTimeClickTop;

    /**
     * Editor id in QUERY mode and the current user's id in SELF mode; the other modes never read
     * it.
     */
    private long mQueryId;//查询的Id
    private ClassCircleReplyView mViewReply;//输入框

    /**
     * Set only in DETAILS mode and sent as the detail request's article id.
     */
    private String mArticleId;//需要展示详情id

    @Override
    protected void onResume() {
        super.onResume();
        // In every mode except QUERY the header shows the current user's child and portrait. It is
        // refilled on each resume so changes made elsewhere show up; the QUERY header is filled
        // once in initView.
        if( mType != QUERY ){//别人不显示个人头像信息
            txtChildName.setText(UserSingleton.getInstance().getChildNameFamilyCurrent()+"的"+UserSingleton.getInstance().getChildFamilyRelationsName());
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(UserSingleton.getInstance().getPortraitUrl()), imgChildHeader, ImageLoadUtil.getImageOptions4Potrail());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classcircle_index);
        super.onCreate(savedInstanceState);
        // loadData reads mAdapter, which initView creates, so initView must already have run by
        // this point.
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();

        mType = getIntent().getIntExtra("type",HISTORY);
        hsModel = (HistoryClass)getIntent().getSerializableExtra("hsModel");
        model = (ClassCircleIndex)getIntent().getSerializableExtra("model");
        back.setVisibility(View.VISIBLE);
        title.setText("班级圈");
        findViewById(R.id.top).setOnClickListener(this);

        initRefreshView();
        mViewReply = (ClassCircleReplyView) findViewById(R.id.viewReply);
        mViewReply.setOnReplyEditListener(this);
        // Starts with an empty list that loadData fills. It also calls model.isHistoryClassData(),
        // which is another reason model must not be null.
        mAdapter = new SchoolMsgAdapter(this, new ArrayList(),false,model.isHistoryClassData());
        mAdapter.setViewReply(mViewReply);//解决输入框控制

        LayoutInflater inflater = getLayoutInflater();
        View headerView = inflater.from(this).inflate(R.layout.header_classcircle_index,null);
        imgChildHeader  = (RoundImageView) headerView.findViewById(R.id.imgChildHeader);
        txtChildName = (TextView) headerView.findViewById(R.id.txtChildName);

        listView = (ListView) findViewById(R.id.swipe_target);
        // Any touch on the list hides an open reply box. Returning false lets scrolling and item
        // clicks go on as usual.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mViewReply.getVisible()){
                    mViewReply.setVisible(false);
                }
                return false;
            }
        });
        // The header is added before setAdapter because older Android versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);
        listView.setAdapter(mAdapter);
        // HISTORY has no case here; its header comes from onResume.
        switch (mType){
            case QUERY:
                mQueryId = model.getEditorId();
                txtChildName.setText(model.getNickName());
                title.setText(model.getNickName());
                ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getHeadImgUrl()), imgChildHeader, ImageLoadUtil.getImageOptions4Baby());
                break;
            case SELF:
                title.setText("我");
                mQueryId = UserSingleton.getInstance().getUserId();
                break;
            case DETAILS:
                // A post that has a root or parent id opens that thread first, so the root id
                // wins, then the parent id, and only then the post's own id.
                if(!TextUtils.isEmpty(model.getRootId())){
                    mArticleId = model.getRootId();
                }else if(!TextUtils.isEmpty(model.getParentId())){
                    mArticleId = model.getParentId();
                }else{
                    mArticleId = model.getArticleId();
                }
                break;
        }
    }

    /**
     * Pull-down refreshes from the first page, and pull-up appends the next page.
     */
    private void initRefreshView() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        swipeToLoadLayout.setLoadMoreEnabled(true);
    }

    private void loadData(final boolean isRefresh) {
        // The full-screen loading animation appears only when nothing is listed yet, so refreshing
        // over existing items leaves them visible.
        if (mAdapter.getData().size() == 0) {
            showAnimLoading();
        }
        new AsyncTaskWithProgressT<ClassFriendIndexRsp>() {
            @Override
            protected ClassFriendIndexRsp doInBackground(Void... params) {
                ClassFriendIndexRsp rsp = null;

                // QUERY and SELF share one paged request of 10 items; they differ only by
                // mQueryId.
                if(mType == QUERY || mType == SELF){
                    ClassCircleIndexQueryRqt param = new ClassCircleIndexQueryRqt();
                    param.setChildIdPlatform(model.getChildId());
                    param.setClassId(model.getClassId());
                    param.setDateStart(model.getDateStart());
                    param.setDateEnd(model.getDateEnd());
                    param.setQueryId(mQueryId);
                    param.setPageSize(10);
                    param.setPlatformId(UserSingleton.getInstance().getPlatformId());
                    if (isRefresh) {
                        param.setPage(0);
                    } else {
                        param.setPage(mPageIndex);
                    }
                    rsp = HttpCommand.genericMethod(ClassCircleIndexActivity.this, param, "https://appservice.example/kid4/school/class/getCircleListofUser", ClassFriendIndexRsp.class);
                }else if(mType == DETAILS){
                    // A detail request carries no paging fields.
                    ClassCircleDetailRqt param = new ClassCircleDetailRqt();
                    param.setArticleId(mArticleId);
                    rsp = HttpCommand.genericMethod(ClassCircleIndexActivity.this, param, "https://appservice.example/kid4/school/class/circle/detail", ClassFriendIndexRsp.class);
                }else if( mType == HISTORY ){//历史班级圈
                    // The history request is bounded by the stored class's semester start and end
                    // dates.
                    ClassCircleIndexRqt param = new ClassCircleIndexRqt();
                    param.setPageSize(10);
                    param.setClassId(hsModel.getClassId());
                    param.setPlatformId(hsModel.getPlatformId());
                    param.setStartTime(hsModel.getSemesterDateStart());
                    param.setEndTime(hsModel.getSemesterDateEnd());
                    if (isRefresh) {
                        param.setPage(0);
                    } else {
                        param.setPage(mPageIndex);
                    }
                    rsp = HttpCommand.genericMethod(ClassCircleIndexActivity.this, param, "https://appservice.example/kid4/school/class/history/circle", ClassFriendIndexRsp.class);
                }else{
                    DialogUtil.ToastMsg(ClassCircleIndexActivity.this,"非法类型!");
                }
                // Stays null for an unknown mode, which onPostExecute then treats like a network
                // failure.
                return rsp;
            }

            @Override
            protected void onPostExecute(ClassFriendIndexRsp result) {
                super.onPostExecute(result);
                // Once the activity is finishing, its views are no longer updated.
                if (isFinishing()) {
                    return;
                }
                // Both indicators are stopped because either gesture could have started this load.
                swipeToLoadLayout.setRefreshing(false);//加载完成
                swipeToLoadLayout.setLoadingMore(false);
                dismissAnimStatus();

                if (result != null && result.isSuc()) {
                    // The list is cleared only after a successful refresh, so a failed refresh
                    // keeps the old items.
                    if (isRefresh) {
                        mPageIndex = 0;
                        mAdapter.getData().clear();
                    }
                    // Advanced on every successful response, even an empty one.
                    ++mPageIndex;
                    if (result.getData() != null && result.getData().size() > 0) {

                        /**  有效的数据 */
                        List<ClassCircleIndex> indexs = result.getData();
                        // The whole page is wrapped in one MultiClassData tagged with the first
                        // item's class id. The adapter's list therefore holds one entry per loaded
                        // page rather than one per post.
                        List<ClassCircleIndexRsp.MultiClassData> dataList = new ArrayList<>();

                        if(indexs.size() > 0) {
                            ClassCircleIndexRsp.MultiClassData data = new ClassCircleIndexRsp.MultiClassData();
                            data.setClassId(indexs.get(0).getClassId());
                            data.setCircleList(indexs);
                            dataList.add(data);
                        }
                        /***为了去掉后端的比如 NULL 数据  */
                        for (ClassCircleIndex index:indexs){
                            //因为adapter需要classId来用户界面显示
                            if(index.getClassId() == 0){
                                index.setClassId(model.getClassId());
                            }
                        }
                        mAdapter.getData(). addAll(dataList);
                        if(!isRefresh){
                            // After a load-more, a 300 ms delay is followed by a 30 dp scroll over
                            // 300 ms, which reveals the start of the new items.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listView.smoothScrollBy(DensityUtil.dip2px(30), 300);
                                }
                            },300);
                        }
                        // A detail response is a single thread, so load-more is turned off in
                        // DETAILS mode.
                        if (mType != DETAILS){
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                        }else{
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                    } else {
                        // An empty page is taken as the end of the feed, so pull-up stops loading.
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }

                    mAdapter.notifyDataSetChanged();
                    // Because entries are pages, a size of 0 means no page with items has been
                    // loaded.
                    if (mAdapter.getData().size() == 0) {//第一页无数据
                        showAnimFailure("暂无数据");
                    }
                }
                // A null result with an empty list shows the network message. A non-null
                // unsuccessful result with an empty list shows nothing here.
                if(result == null && mAdapter.getData().size() == 0){
                    showAnimFailure("当前网络状态不佳");
                }
            }
        }.setContext(null).executeImmediately();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onSendMsg(String msg) {

    }

    @Override
    public void onEditChange(String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top:
                // Two clicks within 500 ms jump to the top. For example, clicks at 1000 and 1300
                // ms pass because 1500 > 1300. The time is updated on every click, so a third
                // quick click also jumps.
                if ((mLastTimeClickTop + 500) > System.currentTimeMillis()) {//双击回到顶端
                    listView.setSelection(0);
                }
                mLastTimeClickTop = System.currentTimeMillis();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }


    /**处理物理返回键为了让回复框消失*/
    @Override
    public void onBackPressed() {
        // An open reply box takes the first back press, so leaving the screen needs a second
        // press.
        if(mViewReply.getVisible()){
            mViewReply.setVisible(false);
        }else{
            super.onBackPressed();
        }
    }
}
