/*
 * Shows the home class-circle feed for the current child, with a header of shortcut buttons,
 * class-rank avatars, an optional advertisement banner and a badge counting pending uploads.
 * onCreateView inflates the layout and binds the title bar, and onActivityCreated binds the list,
 * adapter and refresh layout before any load is started. loadData fetches ten posts per page in
 * the background, merges posts still waiting in the local upload queue, and appends the result
 * blocks to the adapter. The fields page, mFinalclassId, mFinaldateStart and mFinaldateEnd form
 * the cursor that load-more requests reuse. Event-bus messages from other screens trigger reloads,
 * badge refreshes and re-merging of queued posts.
 */
package com.sm.kid.mybaby.module.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.StringVerifyUtil;
import com.sm.kid.common.view.RatioImageView;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.AdvMediaModel;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.entity.BaseRequest;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.entity.ImageFileInfoModel;
import com.sm.kid.mybaby.common.fragment.BaseFragment;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.HTML5Activity;
import com.sm.kid.mybaby.common.ui.HTMLActivity;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.common.ui.QRCodeScanActivity;
import com.sm.kid.mybaby.common.util.AdvertisementUtil;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.sm.kid.mybaby.common.view.ClassCircleReplyView;
import com.sm.kid.mybaby.factory.MsgBadgeSingleton;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.ui.BabySelectorActivity;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.more.ui.SignInActivity;
import com.sm.kid.mybaby.module.queue.constant.UploadQueueConfig;
import com.sm.kid.mybaby.module.queue.entity.FileUploadEventMsg;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;
import com.sm.kid.mybaby.module.queue.ui.UploadQueueActivity;
import com.sm.kid.mybaby.module.school.adapter.SchoolMsgAdapter;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndex;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndexQueryRqt;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndexRsp;
import com.sm.kid.mybaby.module.school.entity.ClassPeriodInfo;
import com.sm.kid.mybaby.module.school.entity.ClassRank;
import com.sm.kid.mybaby.module.school.entity.ClassRankRqt;
import com.sm.kid.mybaby.module.school.entity.ClassRankRsp;
import com.sm.kid.mybaby.module.school.ui.AllFunctionActivity;
import com.sm.kid.mybaby.module.school.ui.AttendenceLeaveIndexActivity;
import com.sm.kid.mybaby.module.school.ui.ChildPickupActivity;
import com.sm.kid.mybaby.module.school.ui.ClassAlbumIndexDefaultActivity;
import com.sm.kid.mybaby.module.school.ui.ClassCircleCreateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页动态界面
 */
public class SchoolMsgFragment extends BaseFragment implements ClassCircleReplyView.onReplyEditListener, PullToRefreshBase.OnRefreshListener2 {
    private View mView;
    private View right_btn;
    private TextView txtTitle, txtQueue;
    private ListView listView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ClassCircleReplyView mViewReply;
    private View imgBadgeAlbum, imgBadgeOthers;
    private ImageView imgTop1, imgTop2, imgTop3, imgMultiBaby;
    private View ryHasClass, lyNoClass;
    private View ryQueue;
    /**
     * Page index sent by the next load-more. A refresh sets it to 0 and the later increment makes
     * it 1. A block that carries a class name sets it back to 1.
     */
    private int page;
    /**
     * The first three are copied from the last adapter block after each successful load and feed
     * load-more requests. mLastTimeClickTop holds the time of the previous title-bar tap, used for
     * double-tap detection.
     */
    private long mFinalclassId, mFinaldateStart, mFinaldateEnd, mLastTimeClickTop;
    private SchoolMsgAdapter mAdapter;
    private RatioImageView imgAdvDisplay;
    private View ryAdvDisplay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run right after inflation because it looks up views inside mView.
        mView = inflater.inflate(R.layout.fragment_schoolmsg, null);
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initListView creates mAdapter, listView and the status views, and
        // initRefreshView binds swipeToLoadLayout. initCurrentChildData can call loadData, whose
        // callbacks use all of them.
        initListView();
        initRefreshView();
        initCurrentChildData();
        refreshRedPoint();
        initAdv();
        //展示上传队列的剩余任务数量
        if (UploadDataService.getInstance() != null) {
            int qSize = UploadDataService.queryWorkTaskData().size();
            if (qSize > 0) {
                ryQueue.setVisibility(View.VISIBLE);
                txtQueue.setText(String.valueOf(qSize));
            }

        }

    }

    private void initAdv() {
        // Nothing is wired or shown when no banner model is returned, so ryAdvDisplay keeps its
        // layout visibility.
        final AdvMediaModel model = AdvertisementUtil.getAdvBanner(getContext());
        if (model != null) {
            ryAdvDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the banner's original URL in HTML5Activity, but only when that
                    // URL is non-empty.
                    if (!TextUtils.isEmpty(model.getMedias().getOriginalUrl())) {
                        Intent intent = new Intent(getContext(), HTML5Activity.class);
                        intent.putExtra("urlstr_html", model.getMedias().getOriginalUrl());
                        getContext().startActivity(intent);
                    }
                }
            });

            ImageFileInfoModel fileInfo = model.getMedias().getFileInfo();
            // Both dimensions must be non-zero, or the division would give an infinite or NaN
            // ratio. Example: 750 by 300 gives a ratio of 2.5.
            if (fileInfo != null && fileInfo.getWidth() != 0 && fileInfo.getHeight() != 0) {
                float ratio = (float) (fileInfo.getWidth()) / fileInfo.getHeight();
                imgAdvDisplay.setRatio(ratio);
            }
            ryAdvDisplay.setVisibility(View.VISIBLE);

            mView.findViewById(R.id.imgAdvClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing hides the banner and passes the ad id to AdvertisementUtil.
                    ryAdvDisplay.setVisibility(View.GONE);
                    AdvertisementUtil.closeAdvtisement(model.getId());
                }
            });
            ImageLoader.getInstance().displayImage(model.getMedias().getThumbnailUrl(), imgAdvDisplay);
        }

    }

    @Override
    public void initView() {
        super.initView();
        // The back and scan buttons both route to this fragment's onClick switch.
        mView.findViewById(R.id.back).setOnClickListener(this);
        right_btn = mView.findViewById(R.id.right_btn);
        right_btn.setOnClickListener(this);
        txtTitle = ((TextView) mView.findViewById(R.id.title));
        txtQueue = ((TextView) mView.findViewById(R.id.txtQueue));
        imgMultiBaby = (ImageView) mView.findViewById(R.id.imgMultiBaby);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reads the current child's name on every resume, so a child switch made on another screen
        // shows in the title.
        txtTitle.setText(UserSingleton.getInstance().getChildNameFamilyCurrent());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        switch (msg.getMsgId()) {
            // Message 3619 reloads the feed from page 0.
            case 3619:
                loadData(true);
                break;
            case 3620:
                // Message 3620 carries the upload task count. A positive count shows the queue
                // badge with that number, and zero hides it.
                FileUploadEventMsg msgModel = (FileUploadEventMsg) msg;
                if (msgModel.getTaskCount() > 0) {
                    ryQueue.setVisibility(View.VISIBLE);
                    txtQueue.setText(String.valueOf(msgModel.getTaskCount()));
                } else {
                    ryQueue.setVisibility(View.GONE);
                }
                break;

            case 37:
                // Rebuilds the post list of the first adapter block. It copies the list, drops
                // entries still flagged as sending, then prepends the queued posts that belong to
                // the current user and class.
                List<ClassCircleIndex> dataRefresh;
                if (mAdapter.getData().size() != 0
                        && mAdapter.getData().get(0).getCircleList() != null) {
                    dataRefresh = new ArrayList<>(mAdapter.getData().get(0).getCircleList());
                } else {
                    dataRefresh = new ArrayList<>();
                }

                int countOrgigal = 0;
                //首先移除即将上传的
                if (dataRefresh != null) {
                    countOrgigal = dataRefresh.size();
                    List<ClassCircleIndex> dataDelete = new ArrayList<>();
                    for (ClassCircleIndex e : dataRefresh) {
                        if (e.isSending()) {
                            dataDelete.add(e);
                        }
                    }
                    dataRefresh.removeAll(dataDelete);
                } else {
                    dataRefresh = new ArrayList<>();
                }

                //然后将班级圈发送队列中的数据加入进来
                ArrayList<ClassCircleIndex> listClassCircle = (ArrayList<ClassCircleIndex>) SharePreferenceUtil.readObject(
                        MainApp.getInstance(), UploadQueueConfig.REMARK_CLASSCIRCLE);
                if (listClassCircle != null && listClassCircle.size() > 0) {
                    for (ClassCircleIndex e : listClassCircle) {
                        // Each match is inserted at index 0, so the queue order is reversed. A
                        // queue of [A, B] puts B first, then A, then the rest.
                        if (e.getLocalUserId() == UserSingleton.getInstance().getUserId() &&
                                e.getLocalClassId() == UserSingleton.getInstance().getClassId()) {
                            dataRefresh.add(0, e);
                        }
                    }
                }

                //最后报告更新了
                int countFinal = dataRefresh.size();
                // The list is replaced only when its size changed and a first block exists.
                // Example: 10 posts with 1 sending and 2 queued gives 9 + 2 = 11, so the list
                // updates and scrolls to the top. One removed and one added keeps the size at 10,
                // so nothing is redrawn.
                if (countFinal != countOrgigal && mAdapter.getData().size() > 0) {
                    mAdapter.getData().get(0).setCircleList(dataRefresh);
                    mAdapter.notifyDataSetChanged();
                    if (countFinal > countOrgigal) {
                        listView.smoothScrollToPosition(0);
                    }
                }
                break;

            case 3604:
                // Message 3604 empties the feed, refreshes badges and re-runs child setup, which
                // reloads data when a child is selected.
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                refreshRedPoint();
                initCurrentChildData();
                break;
            case 3601:
                refreshRedPoint();
                break;
        }
    }

    @Override
    protected void refreshRedPoint() {
        // The badge views are bound in initListView, so the null checks skip them when this runs
        // before that.
        super.refreshRedPoint();
        //相册小红点
        if (imgBadgeAlbum != null) {
            if (MsgBadgeSingleton.getInstance().containBadgeMsg("cphoto")) {
                imgBadgeAlbum.setVisibility(View.VISIBLE);
            } else {
                imgBadgeAlbum.setVisibility(View.GONE);
            }
        }
        //首页汇总小红点
        if (imgBadgeOthers != null) {
            // The summary badge uses INVISIBLE rather than GONE, so its space in the layout is
            // kept when hidden.
            if (MsgBadgeSingleton.getInstance().isHasRedPointOthers()) {
                imgBadgeOthers.setVisibility(View.VISIBLE);
            } else {
                imgBadgeOthers.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initRefreshView() {
        swipeToLoadLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While the platform id is 0 a pull refresh loads nothing and only ends the spinner.
                if (UserSingleton.getInstance().getPlatformId() != 0) {
                    // A pull refresh reloads both the class-rank avatars and the first feed page.
                    loadClassRank();
                    loadData(true);
                } else {
                    swipeToLoadLayout.setRefreshing(false);
                }

            }
        });
        // 加载更多监听
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests the next page using the stored cursor rather than the user's
                // current class and semester.
                loadData(false);
            }
        });
        swipeToLoadLayout.setLoadMoreEnabled(true);
    }


    private void initCurrentChildData() {
        //切换宝贝相关
        if (null != UserSingleton.getInstance().getBabies() && UserSingleton.getInstance().getBabies().size() > 1) {
            imgMultiBaby.setVisibility(View.VISIBLE);
            mView.findViewById(R.id.lyChangebaby).setOnClickListener(this);
        } else {
            imgMultiBaby.setVisibility(View.GONE);
            mView.findViewById(R.id.lyChangebaby).setOnClickListener(null);
        }

        //加载数据
        if (UserSingleton.getInstance().getChildIdPlatformCurrent() > 0) {
            loadClassRank();
            loadData(true);
            txtTitle.setText(UserSingleton.getInstance().getChildNameFamilyCurrent());
        } else {
            txtTitle.setText(UserSingleton.getInstance().getChildNameFamilyCurrent());
        }

        //入园状态设置
        if (UserSingleton.getInstance().getChildIdPlatformCurrent() != 0 &&
                UserSingleton.getInstance().getClassId() != 0 &&
                UserSingleton.getInstance().getChildIdFamilyCurrent() != 0) {
            ryHasClass.setVisibility(View.VISIBLE);
            lyNoClass.setVisibility(View.GONE);
        } else {
            ryHasClass.setVisibility(View.GONE);
            lyNoClass.setVisibility(View.VISIBLE);
        }

    }

    private void initListView() {
        // 回复输入控件
        mViewReply = (ClassCircleReplyView) mView.findViewById(R.id.viewReply);
        mViewReply.setOnReplyEditListener(this);

        //list适配器和监听

        mAdapter = new SchoolMsgAdapter(getActivity(), new ArrayList<ClassCircleIndexRsp.MultiClassData>(), true, false);
        mAdapter.setViewReply(mViewReply);
        View headerView = View.inflate(getActivity(), R.layout.header_schoolmsg, null);
        listView = (ListView) mView.findViewById(R.id.swipe_target);

        // Any touch on the list hides an open reply box. Returning false lets the list still
        // handle the touch and scroll.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //如果有回复控件，则先隐藏掉回复
                if (mViewReply.getVisible()) {
                    mViewReply.setVisible(false);
                }
                return false;
            }
        });
        // The header is added before setAdapter, which older platform versions require for
        // ListView headers.
        listView.addHeaderView(headerView);
        listView.setAdapter(mAdapter);


        //顶部相关监听
        mView.findViewById(R.id.lyLeave).setOnClickListener(this);
        mView.findViewById(R.id.lyAlbum).setOnClickListener(this);
        mView.findViewById(R.id.lyRelative).setOnClickListener(this);
        mView.findViewById(R.id.lyAllContent).setOnClickListener(this);
        mView.findViewById(R.id.imgAddItem).setOnClickListener(this);
        mView.findViewById(R.id.lyClassRank).setOnClickListener(this);
        mView.findViewById(R.id.lySignin).setOnClickListener(this);
        mView.findViewById(R.id.ryQueue).setOnClickListener(this);
        mView.findViewById(R.id.top).setOnClickListener(this);
        mView.findViewById(R.id.txtScan2JoinClass).setOnClickListener(this);

        imgBadgeOthers = mView.findViewById(R.id.imgBadgeOthers);
        imgBadgeAlbum = mView.findViewById(R.id.imgBadgeAlbum);
        //班级排行头像
        imgTop1 = (ImageView) mView.findViewById(R.id.imgTop1);
        imgTop2 = (ImageView) mView.findViewById(R.id.imgTop2);
        imgTop3 = (ImageView) mView.findViewById(R.id.imgTop3);
        imgAdvDisplay = (RatioImageView) mView.findViewById(R.id.imgAdvDisplay);
        ryAdvDisplay = mView.findViewById(R.id.ryAdvDisplay);
        ryQueue = mView.findViewById(R.id.ryQueue);


        //加载状态的相关
        lyStatusLoading = mView.findViewById(R.id.lyStatusLoading);
        txtLoadingDesc = (TextView) mView.findViewById(R.id.txtLoadingDesc);
        imgStatusBlank = mView.findViewById(R.id.imgStatusBlank);
        imgStatusLoading = mView.findViewById(R.id.imgStatusLoading);

        ryHasClass = mView.findViewById(R.id.ryHasClass);
        lyNoClass = mView.findViewById(R.id.lyNoClass);
    }

    /**
     * 回复框发送内容后
     */
    @Override
    public void onSendMsg(String msg) {
    }

    /**
     * 回复框变化后
     */
    @Override
    public void onEditChange(String msg) {
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The PullToRefreshBase callbacks map to the same refresh and load-more calls as the swipe
        // layout.
        loadData(true);
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadData(false);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.top:
                // A second tap within 500 ms of the previous one jumps to the first row. Example:
                // taps at t and t + 300 ms jump, while t and t + 700 ms do not. The time is stored
                // after every tap.
                if (mLastTimeClickTop + 500 > System.currentTimeMillis()) {
                    listView.setSelection(0);
                }
                mLastTimeClickTop = System.currentTimeMillis();
                break;
            case R.id.back:
                // Opens the drawer of the main activity.
                MainAppActivity.getInstance().getDragLayout().open();
                break;
            case R.id.right_btn:
                startActivity(new Intent(getContext(), QRCodeScanActivity.class));
                break;

            case R.id.lyRelative:
                // A graduated child gets a toast instead of the pickup screen.
                if (UserSingleton.getInstance().isAlreadyGraduate()) {    //无法获取关系数据
                    DialogUtil.ToastMsg(getContext(), StringVerifyUtil.getTipGraduated());
                } else {
                    startActivity(new Intent(getActivity(), ChildPickupActivity.class));
                }
                break;

            case R.id.ryQueue:
                startActivity(new Intent(getContext(), UploadQueueActivity.class));
                break;
            case R.id.lyChangebaby:
                intent = new Intent(getActivity(), BabySelectorActivity.class);
                intent.putExtra("model", BabySelectorActivity.OpFinishMode.CHANGE_BABY);
                startActivity(intent);
                break;

            case R.id.imgAddItem:
                if (UserSingleton.getInstance().isAlreadyGraduate()) {
                    DialogUtil.ToastMsg(getContext(), StringVerifyUtil.getTipGraduated());
                } else {
                    intent = new Intent(getActivity(), ClassCircleCreateActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.txtScan2JoinClass:
                // Reuses the scan button's click, so both buttons open QRCodeScanActivity.
                mView.findViewById(R.id.right_btn).performClick();
                break;

            case R.id.open_Tips:
                intent = new Intent(getActivity(), HTML5Activity.class);
                intent.putExtra("urlstr_html", "http://platform.kidschool.example/html/app/resource/tip/openTips.html");
                intent.putExtra("titlestr_html", "开通提醒");
                startActivity(intent);
                break;
            case R.id.lyLeave:
                startActivity(new Intent(getActivity(), AttendenceLeaveIndexActivity.class));
                break;
            case R.id.lyAlbum://相册

                // The album badge is cleared before the album screen opens.
                MsgBadgeSingleton.getInstance().removeBadgeMsg("cphoto");
                intent = new Intent(getActivity(), ClassAlbumIndexDefaultActivity.class);
                startActivity(intent);
                break;
            case R.id.lyAllContent:
                startActivity(new Intent(getActivity(), AllFunctionActivity.class));
                break;
            case R.id.lyClassRank://班级排名
                // Builds the rank page address with the current class id as a query parameter, and
                // turns off sharing for that page.
                String strURL = String.format("http://platform.kidschool.example/html/app/rank/family/classRankFamily.html?classId=%s", UserSingleton.getInstance().getClassId());
                intent = new Intent(getActivity(), HTMLActivity.class);
                intent.putExtra("titlestr_html", "班级排行");
                intent.putExtra("urlstr_html", strURL);
                intent.putExtra("IsNeedShare", false);
                getActivity().startActivity(intent);
                break;
            case R.id.lySignin:
                userSignin();
                break;
            default:
                break;
        }
    }

    /*类说明：加载列表数据
     */
    private void loadData(final Boolean isRefresh) {

        // The loading indicator appears only for a refresh of an empty list, so a refresh over
        // existing posts keeps them on screen.
        if (isRefresh && mAdapter.getCount() == 0) {
            setLoadingStatus(LoadingStatus.Loading);
        }

        final ClassCircleIndexQueryRqt param = new ClassCircleIndexQueryRqt();
        final UserInfo u = UserSingleton.getInstance();

        param.setChildIdPlatform(u.getChildIdPlatformCurrent());
        param.setPlatformId(u.getPlatformId());
        param.setPageSize(10);

        // A refresh asks for page 0 of the user's current class and semester dates. Load-more
        // reuses the cursor taken from the last loaded block.
        if (isRefresh) {
            param.setClassId(u.getClassId());
            param.setDateStart(u.getSemesterDateStart());
            param.setDateEnd(u.getSemesterDateEnd());
            param.setPage(0);
        } else {
            param.setClassId(mFinalclassId);
            param.setDateStart(mFinaldateStart);
            param.setDateEnd(mFinaldateEnd);
            param.setPage(page);
        }

        new AsyncTaskWithProgressT<ClassCircleIndexRsp>() {
            @Override
            protected ClassCircleIndexRsp doInBackground(Void... params) {
                // Runs on the background thread of AsyncTaskWithProgressT, and a null model is
                // handled below.
                ClassCircleIndexRsp model = HttpCommand.genericMethod(
                        null, param, "https://appservice.kidschool.example/kid4/school/class/familyIndex",
                        ClassCircleIndexRsp.class);
                //消除小红点
                if (model != null && model.isSuc() && isRefresh) {
                    // The forum badge is removed only after a successful refresh, and only when
                    // the current child has a red point.
                    if (MsgBadgeSingleton.getInstance().isHasRedPointByChildPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent())) {
                        MsgBadgeSingleton.getInstance().removeBadgeMsg("forum");
                    }
                }
                // On refresh, queued posts for this user and class are merged into the first
                // block. When the request returned null, a response holding one empty block is
                // built so the queued posts can still be shown. The flag is set to 0 whenever the
                // queue is non-empty.
                if (isRefresh) {//将正在上传的数据merge到数据列表中
                    ArrayList<ClassCircleIndex> listClassCircle = (ArrayList<ClassCircleIndex>) SharePreferenceUtil.readObject(
                            MainApp.getInstance(), UploadQueueConfig.REMARK_CLASSCIRCLE);
                    if (listClassCircle != null && listClassCircle.size() > 0) {
                        if (model == null) {
                            model = new ClassCircleIndexRsp();
                            List<ClassCircleIndexRsp.MultiClassData> multis = new ArrayList<>();
                            ClassCircleIndexRsp.MultiClassData mult = new ClassCircleIndexRsp.MultiClassData();
                            List<ClassCircleIndex> classCirclelist = new ArrayList<>();
                            mult.setCircleList(classCirclelist);
                            multis.add(mult);
                            model.setData(multis);
                        }
                        model.setFlag(0);

                        // Both branches put the post at the front, so the queue order is reversed
                        // ahead of server posts. Queue [A, B] with server posts [X, Y] gives [B,
                        // A, X, Y].
                        for (ClassCircleIndex e : listClassCircle) {
                            if (e.getLocalUserId() == UserSingleton.getInstance().getUserId() &&
                                    e.getLocalClassId() == UserSingleton.getInstance().getClassId()) {
                                if (model.getData() != null && model.getData().size() > 0) {
                                    if (model.getData().get(0).getCircleList() == null) {
                                        model.getData().get(0).setCircleList(new ArrayList<ClassCircleIndex>());
                                    }

                                    if (model.getData().get(0).getCircleList().size() > 0) {
                                        model.getData().get(0).getCircleList().add(0, e);
                                    } else {
                                        model.getData().get(0).getCircleList().add(e);
                                    }
                                }
                            }
                        }
                    }

                }
                return model;
            }

            @Override
            protected void onPostExecute(ClassCircleIndexRsp result) {
                super.onPostExecute(result);
                // The task can finish after the fragment is detached, so views are touched only
                // while it is still added.
                if (isAdded()) {
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);

                    if (result != null && result.isSuc()) {
                        // The refresh reset to 0 plus the increment below leaves page at 1. A
                        // load-more then asks for page + 1 and so on.
                        if (isRefresh) {
                            page = 0;
                            mAdapter.getData().clear();
                            mAdapter.notifyDataSetChanged();
                        }

                        page++;
                        if (result.getData() != null && result.getData().size() > 0) {

                            // The history flag carries over from the last existing item. Once a
                            // block with a class name is seen, every post in it and in later
                            // blocks is marked as history. Example: blocks [current, unnamed] and
                            // [older class, named] give false for the first and true for the
                            // second.
                            boolean isHistoryClassData = false;
                            if (mAdapter.getCount() > 0) {
                                isHistoryClassData = mAdapter.getItem(mAdapter.getCount() - 1).isHistoryClassData();
                            }
                            int size = result.getData().size();
                            for (int n = 0; n < size; n++) {
                                ClassCircleIndexRsp.MultiClassData multiData = result.getData().get(n);
                                for (int i1 = 0; i1 < multiData.getCircleList().size(); i1++) {
                                    ClassCircleIndex model = multiData.getCircleList().get(i1);
                                    if (multiData.getClassName() != null) {//如果是不同班级的数据，则在第一条数据中增加标记
                                        // The first post of a named block gets the class period
                                        // header. page becomes 1 because the cursor will move to
                                        // that block's class, so the next load-more asks for its
                                        // second page.
                                        if (i1 == 0) {
                                            ClassPeriodInfo info = new ClassPeriodInfo();
                                            info.setClassName(multiData.getClassName());
                                            info.setStartTime(multiData.getDateStart());
                                            info.setEndTime(multiData.getDateEnd());
                                            model.setClassPeriodInfo(info);
                                            page = 1;
                                        }
                                        isHistoryClassData = true;
                                    }
                                    model.setHistoryClassData(isHistoryClassData);
                                    model.setDateStart(multiData.getDateStart());
                                    model.setDateEnd(multiData.getDateEnd());
                                    // Posts missing a class or child id inherit the block's class
                                    // id and the current platform child id.
                                    if (model.getClassId() == 0) {
                                        model.setClassId(multiData.getClassId());
                                    }
                                    if (model.getChildId() == 0) {
                                        model.setChildId(UserSingleton.getInstance().getChildIdPlatformCurrent());
                                    }
                                }
                                mAdapter.getData().add(multiData);
                            }
                            mAdapter.notifyDataSetChanged();

                            if (!isRefresh) {
                                // After a load-more, the list is nudged down by 30 dp after 300 ms
                                // to reveal the newly added posts.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.smoothScrollBy(DensityUtil.dip2px(30), 300);
                                    }
                                }, 300);
                            }
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                        } else {
                            // An empty data list means no more pages, so load-more is turned off
                            // until a later load returns data.
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                        // The cursor comes from the last block in the adapter, which may belong to
                        // an older class after blocks with class names are added.
                        if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                            List<ClassCircleIndexRsp.MultiClassData> muti = mAdapter.getData();
                            ClassCircleIndexRsp.MultiClassData lastClassData = mAdapter.getData().get(muti.size() - 1);
                            mFinaldateStart = lastClassData.getDateStart();
                            mFinaldateEnd = lastClassData.getDateEnd();
                            mFinalclassId = lastClassData.getClassId();
                        }

                        //加载状态
                        if (mAdapter.getCount() == 0) {
                            setLoadingStatus(LoadingStatus.LoadingBlank);
                        } else {
                            setLoadingStatus(LoadingStatus.LoadingOK);
                        }
                    } else {
                        // A failed load shows the failure state only when nothing is on screen, so
                        // a failed load-more keeps the existing list.
                        if (mAdapter.getCount() == 0) {
                            setLoadingStatus(LoadingStatus.LoadingFailure);
                        }
                    }

                    //已毕业或未分配班级时的状态提示
                    if (UserSingleton.getInstance().isAlreadyGraduate()) {
                        setLoadingStatus(LoadingStatus.LoadingFailure);
                        txtLoadingDesc.setText("已毕业");
                    } else {
                        if (UserSingleton.getInstance().getChildClass() != null && UserSingleton.getInstance().getClassId() == 0) {
                            setLoadingStatus(LoadingStatus.LoadingFailure);
                            txtLoadingDesc.setText("未分配班级");
                        }
                    }

                }
            }
        }.setContext(null).setFragment(this).executeImmediately();

    }


    /**
     * 加载班级排行
     */
    private void loadClassRank() {

        // Without a class or a platform child there is no request, and all three avatars reset to
        // the default portrait.
        if (UserSingleton.getInstance().getClassId() == 0 || UserSingleton.getInstance().getChildIdPlatformCurrent() == 0) {
            imgTop1.setImageResource(R.drawable.potrail);
            imgTop2.setImageResource(R.drawable.potrail);
            imgTop3.setImageResource(R.drawable.potrail);

            return;
        }

        final ClassRankRqt rqt = new ClassRankRqt();
        rqt.setClassId(UserSingleton.getInstance().getClassId());
        new AsyncTaskWithProgressT<ClassRankRsp>() {
            @Override
            protected ClassRankRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(null, rqt, "https://appservice.kidschool.example/kid4/school/class/classRank",
                        ClassRankRsp.class);
            }

            @Override
            protected void onPostExecute(ClassRankRsp result) {
                super.onPostExecute(result);
                if (isAdded()) {
                    // Slot N shows the head URL of the N-th rank. Missing slots get a null URL, so
                    // the loader uses the options' image for an empty URI. Example: two ranks fill
                    // imgTop1 and imgTop2 and clear imgTop3. A failed response leaves the avatars
                    // unchanged.
                    if (result != null && result.isSuc()) {
                        List<ClassRank> listRank = result.getData();
                        if (listRank != null) {
                            if (listRank.size() > 0)
                                ImageLoader.getInstance().displayImage(listRank.get(0).getHeadURL(),
                                        imgTop1, ImageLoadUtil.getImageOptions4Potrail());

                            else
                                ImageLoader.getInstance().displayImage(null,
                                        imgTop1, ImageLoadUtil.getImageOptions4Potrail());

                            if (listRank.size() > 1)
                                ImageLoader.getInstance().displayImage(listRank.get(1).getHeadURL(),
                                        imgTop2, ImageLoadUtil.getImageOptions4Potrail());
                            else
                                ImageLoader.getInstance().displayImage(null,
                                        imgTop2, ImageLoadUtil.getImageOptions4Potrail());

                            if (listRank.size() > 2)
                                ImageLoader.getInstance().displayImage(listRank.get(2).getHeadURL(),
                                        imgTop3, ImageLoadUtil.getImageOptions4Potrail());
                            else
                                ImageLoader.getInstance().displayImage(null,
                                        imgTop3, ImageLoadUtil.getImageOptions4Potrail());
                        } else {
                            ImageLoader.getInstance().displayImage(null,
                                    imgTop1, ImageLoadUtil.getImageOptions4Potrail());
                            ImageLoader.getInstance().displayImage(null,
                                    imgTop2, ImageLoadUtil.getImageOptions4Potrail());
                            ImageLoader.getInstance().displayImage(null,
                                    imgTop3, ImageLoadUtil.getImageOptions4Potrail());
                        }
                    }
                }
            }
        }.setContext(null).setFragment(this).executeImmediately();
    }

    /**
     * 用户签到
     */
    private void userSignin() {
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Unlike the feed loads, this task gets the activity as its context and a message
                // text while it saves.
                this.setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(SchoolMsgFragment.this.getActivity(), new BaseRequest(),
                        "https://appservice.kidschool.example/kid4/user/signIdn",
                        BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (isAdded()) {
                    // Only a successful response opens the sign-in screen. A failure shows nothing
                    // from this method.
                    if (result != null && result.isSuc()) {
                        startActivity(new Intent(getActivity(), SignInActivity.class));
                    }
                }
            }
        }.setContext(getActivity()).setFragment(this).executeImmediately();
    }

    /**
     * Lets the host ask whether the reply box is open, for example before it handles a back press.
     */
    public boolean isReplyViewVisible() {
        return mViewReply.getVisible();
    }

    public void setReplyViewHidden() {
        // Hides the reply box through plain view visibility, unlike the list's touch listener,
        // which calls setVisible(false).
        mViewReply.setVisibility(View.GONE);
    }
}
