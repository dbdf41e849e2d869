/*
 * Shows the growth-log home screen for the current child: a header with portrait, blurred
 * backdrop, nickname, age and three counters, and below it a paged story list held by
 * GrowthIndexAdapter. Stories come from the server ten at a time, and the field page holds the
 * zero-based page that the next loadData call requests. Pull-down resets page to 0, pull-up
 * advances it, and a failed later page rolls it back. The first page also gets stories from the
 * local upload queue prepended. Event-bus messages keep that merge, the badges, the comments and
 * the upload counter current, and results from screens opened in onClick trigger reloads.
 */
package com.sm.kid.mybaby.module.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.FastblurUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.age.CalculateAge;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.entity.OptShareRsp;
import com.sm.kid.mybaby.common.fragment.BaseFragment;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.common.util.ShareInfoUtil;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.sm.kid.mybaby.common.view.ClassCircleReplyView;
import com.sm.kid.mybaby.common.view.pulltozoom.PullToZoomBase;
import com.sm.kid.mybaby.common.view.pulltozoom.PullToZoomListViewEx;
import com.sm.kid.mybaby.factory.MsgBadgeSingleton;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.adapter.GrowthIndexAdapter;
import com.sm.kid.mybaby.module.growth.entity.Story;
import com.sm.kid.mybaby.module.growth.entity.StoryDeleteRqt;
import com.sm.kid.mybaby.module.growth.entity.StoryRqt;
import com.sm.kid.mybaby.module.growth.entity.StoryRsp;
import com.sm.kid.mybaby.module.growth.ui.BabyAddGuiderActivity;
import com.sm.kid.mybaby.module.growth.ui.BabyAlbumIndexActivity;
import com.sm.kid.mybaby.module.growth.ui.BabySelfActivity;
import com.sm.kid.mybaby.module.growth.ui.BabyStoryCreateActivity;
import com.sm.kid.mybaby.module.health.ui.HealthDocIndexActivity;
import com.sm.kid.mybaby.module.health.ui.HealthRecordIndexActivity;
import com.sm.kid.mybaby.module.home.entity.MsgBabyStoryComment;
import com.sm.kid.mybaby.module.home.entity.MyBabyStatisticalReq;
import com.sm.kid.mybaby.module.home.entity.MyBabyStatisticalRes;
import com.sm.kid.mybaby.module.home.entity.StoryIdRqt;
import com.sm.kid.mybaby.module.home.ui.GrowthManualActivity;
import com.sm.kid.mybaby.module.queue.constant.UploadQueueConfig;
import com.sm.kid.mybaby.module.queue.entity.FileUploadEventMsg;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;
import com.sm.kid.mybaby.module.queue.ui.UploadQueueActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description :成长日志首页fragment<br/>
 */

public class GrowthFragment extends BaseFragment implements ClassCircleReplyView.onReplyEditListener,
        GrowthIndexAdapter.Callbacks, PullToZoomBase.OnRefreshListener {

    /**
     * Request codes passed to startActivityForResult. onActivityResult reloads stories for
     * STORY_NEW_CODE, REFRESH_CODE and STORY_DETAIL_CODE, while CHILD_INFO_CODE only gets the
     * header refresh that runs for every result.
     */
    public static final int CHILD_INFO_CODE = 7;
    public static final int REFRESH_CODE = 12;
    public static final int STORY_DETAIL_CODE = 6;
    public static final int STORY_NEW_CODE = 4;
    private ImageView back;
    private RoundImageView imgChildPortrait;
    private TextView title , tvChildNickname, tvChildBirthday;
    private TextView countDiary, countPhotos , countVideos;
    private LinearLayout diary;
    private RelativeLayout photos, videos;
    private ImageView right_btn;
    private GrowthIndexAdapter mAdapter;
    private PullToZoomListViewEx listView;
    /**
     * Badge views, each shown or hidden by refreshRedPoint according to one badge key ("P", "V",
     * "grow", "checkup").
     */
    private View mView, photosBadge, videosBadge, growthBadge ,examBadge;
    private ClassCircleReplyView mViewReply;
    /**
     * Time in milliseconds of the last tap on the title bar, compared in onClick to detect a
     * double tap.
     */
    private long mLastTimeClickTop;
    /**
     * Zero-based page index sent with the next story request; onPullUpLoadMore raises it and
     * loadData lowers it again when that page fails.
     */
    private int page = 0;
    private ProgressBar progressBar;
    private View emptyTip;//列表项为空时显示
    private View ryQueue;//上传队列
    private TextView txtQueue;//上传数量

    /**
     * Re-reads the counters and the header on every resume, so edits made in other screens appear
     * without a pull; the story list itself is not reloaded here.
     */
    @Override
    public void onResume() {
        super.onResume();

        loadDataStatistic();
        refreshData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initView must run after this inflate, because every view lookup goes through mView.
        mView = inflater.inflate(R.layout.fragment_growth, container, false);

        initView();

        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //刷新红点
        refreshRedPoint();

        // First story load. page still holds its initial value of 0 here, so the result replaces
        // the list and queued local stories are merged in.
        loadData();

        //如果队列中存在数据，更改其上传图标显示
        if(UploadDataService.getInstance() != null){
            // Only the visible case is set here; hiding the counter when the queue empties is left
            // to message 3620.
            int qSize = UploadDataService.queryWorkTaskData().size();
            if(qSize > 0){
                ryQueue.setVisibility(View.VISIBLE);
                txtQueue.setText(String.valueOf(qSize));
            }
        }

    }

    /**
     * Fetches the story, picture and video counts for the current child in the background and
     * writes them into the three counters. A detached fragment, a failed call or missing data
     * leaves the counters as they were.
     */
    private void loadDataStatistic(){
        final MyBabyStatisticalReq param = new MyBabyStatisticalReq(UserSingleton.getInstance().getChildIdFamilyCurrent());

        new AsyncTaskWithProgressT<MyBabyStatisticalRes>() {
            @Override
            protected MyBabyStatisticalRes doInBackground(Void... params) {

                return HttpCommand.genericMethod(null, param, "https://api.kidservice.example/kid4/school/story/summary", MyBabyStatisticalRes.class);
            }

            @Override
            protected void onPostExecute(MyBabyStatisticalRes result) {
                super.onPostExecute(result);

                if (isAdded() && result != null && result.isSuc() && result.getData() != null) {

                    countDiary.setText(String.valueOf(result.getData().getStoryNumber()));
                    countPhotos.setText(String.valueOf(result.getData().getPictureNumber()));
                    countVideos.setText(String.valueOf(result.getData().getVideoNumber()));
                }
            }

        }.setFragment(this).executeImmediately();
    }

    /**
     * Binds every view from mView and routes clicks to onClick; the request and adapter setup
     * depend on these fields, so this must run before loadData.
     */
    @Override
    public void initView() {
        super.initView();

        emptyTip = mView.findViewById(R.id.empty_tip);

        back = (ImageView) mView.findViewById(R.id.back);
        right_btn = (ImageView) mView.findViewById(R.id.right_btn);
        title = (TextView) mView.findViewById(R.id.title);
        txtQueue = (TextView) mView.findViewById(R.id.txtQueue);
        progressBar = (ProgressBar) mView.findViewById(R.id.progressBar);


        back.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        title.setText("成长日志");

        mViewReply = (ClassCircleReplyView) mView.findViewById(R.id.viewReply);
        mViewReply.setOnReplyEditListener(this);

        // The adapter starts empty, receives the shared reply view, and gets this fragment as its
        // Callbacks.
        mAdapter = new GrowthIndexAdapter(getActivity(), 0, 0, new ArrayList<Story>(),this);
        mAdapter.setViewReply(mViewReply);

        listView = (PullToZoomListViewEx) mView.findViewById(R.id.listview);
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch on the list closes an open reply editor.
                if (mViewReply.getVisible()) {
                    mViewReply.setVisible(false);
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles item clicks.
                return false;
            }
        });
        listView.setOnRefreshListener(this);
        listView.setAdapter(mAdapter);

        imgChildPortrait = (RoundImageView) mView.findViewById(R.id.imgHeader);
        tvChildNickname = (TextView) mView.findViewById(R.id.nickname);
        tvChildBirthday = (TextView) mView.findViewById(R.id.birthday);

        diary = (LinearLayout)mView.findViewById(R.id.diary);
        photos = (RelativeLayout)mView.findViewById(R.id.photos);
        ryQueue = (View)mView.findViewById(R.id.ryQueue);
        photosBadge = mView.findViewById(R.id.photos_badge);
        videosBadge = mView.findViewById(R.id.videos_badge);
        growthBadge = mView.findViewById(R.id.growthBadge);
        examBadge = mView.findViewById(R.id.examBadge);

        videos = (RelativeLayout)mView.findViewById(R.id.videos);
        countDiary = (TextView)mView.findViewById(R.id.count_diary);
        countPhotos = (TextView)mView.findViewById(R.id.count_photos);
        countVideos = (TextView)mView.findViewById(R.id.count_videos);
        diary.setOnClickListener(this);
        photos.setOnClickListener(this);
        videos.setOnClickListener(this);
        imgChildPortrait.setOnClickListener(this);
        ryQueue.setOnClickListener(this);

        // The title bar "top" is wired only for the double-tap-to-top gesture handled in onClick.
        mView.findViewById(R.id.top).setOnClickListener(this);
        mView.findViewById(R.id.lyGrowthRecord).setOnClickListener(this);
        mView.findViewById(R.id.lyExamRecord).setOnClickListener(this);
    }

    /**
     * Loads the child's portrait from its gallery URL, blurs it on a worker thread and shows it
     * faintly behind the header. A missing URL or a failed load clears the backdrop, so an image
     * left from an earlier load does not stay.
     */
    private void initFastblur() {

        final ImageView imgFastBlur = (ImageView) mView.findViewById(R.id.fastblur);

        imgFastBlur.setAlpha(0.15f);

        // 加载图片到模糊ImageView上
        String strImgHeader = ImageThumbUtil.getURL4Gallery(UserSingleton.getInstance().getChildPortraitUrlFamilyCurrent());

        if (strImgHeader == null) {
            imgFastBlur.setImageBitmap(null);
            return;
        }

        ImageLoader.getInstance().loadImage(strImgHeader, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);

                imgFastBlur.setImageBitmap(null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);

                // The blur runs on a plain thread, keeping bitmap work off the UI thread; the
                // result is posted back with runOnUiThread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // isAdded is checked before the blur because getActivity is needed for it,
                        // and again afterwards because the fragment can detach while the blur
                        // runs.
                        if (loadedImage != null && isAdded()) {
                            final Bitmap tBitmap = FastblurUtil.fastblur(getActivity(), loadedImage, 1);

                            if (isAdded()) {
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                        imgFastBlur.setImageBitmap(tBitmap);
                                    }
                                });
                            }
                        }
                    }
                }).start();

            }
        });
    }

    /**
     * Requests page `page` of the current child's stories and, in onPostExecute, replaces the list
     * for page 0 or appends for later pages. On failure of a later page, page is decremented so
     * the next pull-up asks for the same page again: page 2 fails, page becomes 1, and
     * onPullUpLoadMore raises it back to 2.
     */
    private void loadData() {

        if(emptyTip != null){
            emptyTip.setVisibility(View.GONE);
        }

        if (UserSingleton.getInstance().getChildIdFamilyCurrent() == 0) { // 辅助，刚安装完毕且未登陆
            // No request: end the pull-up footer or the progress bar as onPostExecute would.
            if (page != 0) {
                listView.onLoadMoreComplete();
                // Undoes the increment made by onPullUpLoadMore, since no page was fetched.
                page--;
            } else {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }

        final StoryRqt param = new StoryRqt();

        param.setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());
        param.setPage(page);
        // Page size of 10; the server pages against this value together with page.
        param.setPageSize(10);

        new AsyncTaskWithProgressT<StoryRsp>() {

            @Override
            protected StoryRsp doInBackground(Void... params) {
                StoryRsp model = HttpCommand.genericMethod(null, param, "https://api.kidservice.example/kid4/school/story/getStoryList", StoryRsp.class);

                // The story badge is removed in the background only after a successful first-page
                // load, and only when the current child actually has a red point.
                if (model != null && model.isSuc() && page == 0) {
                    // 消除红点
                    if (MsgBadgeSingleton.getInstance().isHasRedPointByChildFamily(
                            UserSingleton.getInstance().getChildIdFamilyCurrent()))
                        MsgBadgeSingleton.getInstance().removeBadgeMsg("story");
                }

                // Queued local stories are merged only into the first page, so later pages never
                // repeat them.
                if (page == 0) {

                    //新上传数据追加到第一页展示
                    ArrayList<Story> listStory = (ArrayList<Story>) SharePreferenceUtil.readObject(MainApp.getInstance(), UploadQueueConfig.REMARK_BABYSTORY);
                    if (listStory != null && listStory.size() > 0) {

                        // When the request returned nothing, an empty response is built so queued
                        // stories can still be shown.
                        if (model == null)
                            model = new StoryRsp();

                        if (model.getData() == null)
                            model.setData(new ArrayList<Story>());

                        // The flag is set to 0 on any response that receives local stories,
                        // replacing the server's value.
                        model.setFlag(0);

                        for (Story e : listStory) {
                            // Only stories queued by the current user for the current child are
                            // merged.
                            if(e.getLocalUserId() != UserSingleton.getInstance().getUserId()
                                    || e.getLocalChildId() != UserSingleton.getInstance().getChildIdFamilyCurrent()){
                                continue;
                            }

                            // Each story is inserted at index 0, which reverses the queued order:
                            // queue [A, B] with server [S1] gives [B, A, S1].
                            model.getData().add(0, e);
                        }
                    }
                }


                return model;
            }

            @Override
            protected void onPostExecute(StoryRsp result) {
                super.onPostExecute(result);

                // Results that arrive after the fragment is detached are dropped entirely.
                if (isAdded()) {
                    // A non-zero page means a pull-up started this load, so the footer is ended;
                    // page 0 came from the initial load or a pull-down, so the progress bar is
                    // hidden.
                    if (page != 0) {
                        listView.onLoadMoreComplete();
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }

                    if (result != null && result.isSuc()) {
                        if (page == 0) {
                            // The list is cleared only on success, so a failed refresh keeps the
                            // stories already shown.
                            mAdapter.clear();
                        }

                        if (result.getData() != null && result.getData().size() != 0) {// 当第一页数据为0时不提示

                            mAdapter.addAll(result.getData());

                        } else if ((result.getData() == null || result.getData().size() == 0) && page != 0) {
                            // An empty later page shows a toast and turns pull-up loading off
                            // until onPullDownRefresh turns it on again.
                            DialogUtil.ToastMsg(getContext(), "没有更多数据");

                            listView.setmPullUpLoadMore(false);

                        }

                    } else {
                        if (page != 0) {
                            page--;
                        }
                    }

                    // The empty tip is shown only when the adapter reports a count of exactly 1;
                    // loadData hid it at the start, so any other count leaves it hidden.
                    if (mAdapter.getCount() == 1 && emptyTip != null) {
                        emptyTip.setVisibility(View.VISIBLE);
                    }

                }

            }
        }.setFragment(this).executeImmediately();

    }

    @Override
    public void onClick(View v) {
        // With no current child (id 0), taps on any of these views open the add-child guide
        // instead of their usual screen; the title bar, back button and queue indicator keep
        // working.
        if ((v.getId() == R.id.right_btn
                || v.getId() == R.id.diary
                || v.getId() == R.id.videos
                || v.getId() == R.id.photos
                || v.getId() == R.id.imgHeader
                || v.getId() == R.id.lyExamRecord
                || v.getId() == R.id.lyGrowthRecord)
                && UserSingleton.getInstance().getChildIdFamilyCurrent() == 0) {

            startActivity(new Intent(getActivity(), BabyAddGuiderActivity.class));
            return;
        }

        switch (v.getId()) {
            case R.id.top:
                // Two taps less than 500 ms apart scroll the list to its first row: taps at 1000
                // and 1300 ms give 1000 + 500 > 1300, so the second tap scrolls.
                if (mLastTimeClickTop + 500 > System.currentTimeMillis()) {
                    listView.getPullRootView().setSelection(0);
                }
                mLastTimeClickTop = System.currentTimeMillis();
                break;
            case R.id.imgHeader:

                Intent intent4 = new Intent(getContext(), BabySelfActivity.class);
                startActivityForResult(intent4, CHILD_INFO_CODE);
                break;
            case R.id.back:
                // Back opens the main activity's drag layout rather than leaving the screen.
                MainAppActivity.getInstance().getDragLayout().open();
                break;
            case R.id.right_btn:
                Intent intent1 = new Intent(getContext(), BabyStoryCreateActivity.class);
                startActivityForResult(intent1, STORY_NEW_CODE);
                break;
            case R.id.ryQueue:
                startActivity(new Intent(getContext(), UploadQueueActivity.class));
                break;
            case R.id.lyGrowthRecord:
                // Each badge key is cleared before its screen opens, so the next refreshRedPoint
                // hides that dot.
                MsgBadgeSingleton.getInstance().removeBadgeMsg("grow");
                Intent intent5 = new Intent(getActivity(), HealthRecordIndexActivity.class);
                startActivity(intent5);

                break;
            case R.id.lyExamRecord:
                MsgBadgeSingleton.getInstance().removeBadgeMsg("checkup");
                Intent intent6 = new Intent(getActivity(), HealthDocIndexActivity.class);
                startActivity(intent6);
                break;
            case R.id.diary:
                Intent intent2 = new Intent(getContext(), GrowthManualActivity.class);
                startActivity(intent2);
                break;
            case R.id.photos:
                MsgBadgeSingleton.getInstance().removeBadgeMsg("P");
                Intent intent7 = new Intent(getActivity(), BabyAlbumIndexActivity.class);
                // Photos and videos open the same album activity; the "media" extra selects which
                // one.
                intent7.putExtra("media", "photo"); // 影集首页标识
                startActivity(intent7);
                break;
            case R.id.videos:
                MsgBadgeSingleton.getInstance().removeBadgeMsg("V");
                Intent intent8 = new Intent(getActivity(), BabyAlbumIndexActivity.class);
                intent8.putExtra("media", "video"); // 影集首页标识
                startActivity(intent8);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches event-bus messages by id; ids not listed are ignored.
     */
    @Override
    public void onEventMainThread(final BaseEventMsg msg) {

        switch (msg.getMsgId()) {
            // Rebuilds the list around the upload queue. Entries marked as sending are dropped,
            // then the current user's queued stories are prepended. The adapter is redrawn only if
            // the count changed, and scrolled up only if it grew. Example: 5 rows with 1 sending
            // and 2 queued gives 4 + 2 = 6, so it redraws and scrolls; with 1 queued the count
            // stays 5 and nothing is redrawn.
            case 37: {
                // Works on a copy, so the adapter's list stays untouched until the counts have
                // been compared.
                List<Story> dataRefresh = new ArrayList<>(mAdapter.getData());
                List<Story> dataDelete = new ArrayList<>();

                int countOrgigal = dataRefresh.size();

                //清除发送中的数据
                for(Story e : dataRefresh){
                    if(e.isSending()){
                        dataDelete.add(e);
                    }
                }

                dataRefresh.removeAll(dataDelete);

                //队列中无数据不做处理
                ArrayList<Story> listStory = (ArrayList<Story>) SharePreferenceUtil.readObject(MainApp.getInstance(), UploadQueueConfig.REMARK_BABYSTORY);
                if (listStory != null && listStory.size() > 0) {
                    emptyTip.setVisibility(View.GONE);
                    for (Story e : listStory) {
                        if(e.getLocalUserId() != UserSingleton.getInstance().getUserId()
                                || e.getLocalChildId() != UserSingleton.getInstance().getChildIdFamilyCurrent()){
                            continue;
                        }

                        dataRefresh.add(0, e);
                    }
                }

                int countFinal = dataRefresh.size();

                if(countFinal != countOrgigal){
                    mAdapter.getData().clear();
                    mAdapter.getData().addAll(dataRefresh);

                    mAdapter.notifyDataSetChanged();

                    if (countFinal > countOrgigal) {
                        listView.smoothScrollToTop();
                    }
                }
            }
            break;
            case 39: {
                // Only the adapter's display is refreshed; its data is left as it is.
                mAdapter.notifyRelativeDisplayChanged();
            }
            break;
            case 3601:
                refreshRedPoint();
                break;
            case 3604:
                // Resets the header, the counters and the list to page 0, and loads stories only
                // when a child id is set.
                refreshData();
                loadDataStatistic();
                mAdapter.clear();
                page = 0;
                mAdapter.notifyRelativeDisplayChanged();
                if (UserSingleton.getInstance().getChildIdFamilyCurrent() != 0) // 辅助，刚安装完毕且未登陆
                    loadData();

                break;
            case 3619:
                // Clears the list and reloads from the first page.
                mAdapter.clear();
                page = 0;
                loadData();
                break;
            case 209: {
                // Removes the story whose id matches the message's story; entries with a null id
                // are skipped.
                if (msg instanceof MsgBabyStoryComment) {
                    Story msgModel = ((MsgBabyStoryComment) msg).getModel();
                    for (Story e : mAdapter.getData()) {
                        if (e.getStoryId() == null)
                            continue;
                        if (e.getStoryId().equals(msgModel.getStoryId())) {
                            mAdapter.getData().remove(e);
                            mAdapter.notifyDataSetChanged();
                            // Leaving the loop right after the removal means the iterator is never
                            // advanced over the changed list.
                            break;
                        }
                    }
                }
                break;
            }
            case 226: {

                if (msg instanceof MsgBabyStoryComment) {
                    Story msgModel = ((MsgBabyStoryComment) msg).getModel();
                    for (Story e : mAdapter.getData()) {
                        if (e.getStoryId() == null)
                            continue;
                        if (e.getStoryId().equals(msgModel.getStoryId())) {
                            // Copies the message's comment list onto the matching story and
                            // redraws the list.
                            e.setCommentList((ArrayList) msgModel.getCommentList());
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            }

            case 3620:
                // Message 3620 is cast to FileUploadEventMsg; its task count shows the queue
                // indicator with that number when above zero and hides it otherwise.
                FileUploadEventMsg msgModel = (FileUploadEventMsg) msg;
                if(msgModel.getTaskCount() > 0){
                    ryQueue.setVisibility(View.VISIBLE);
                    txtQueue.setText(String.valueOf(msgModel.getTaskCount()));
                }else{
                    ryQueue.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void refreshRedPoint() {
        // Each badge view is shown exactly when its key is present in the badge store. The null
        // checks cover calls made before initView has bound the views.
        super.refreshRedPoint();

        if (photosBadge != null)
            if (MsgBadgeSingleton.getInstance().containBadgeMsg("P"))
                photosBadge.setVisibility(View.VISIBLE);
            else
                photosBadge.setVisibility(View.GONE);

        if (videosBadge != null)
            if (MsgBadgeSingleton.getInstance().containBadgeMsg("V"))
                videosBadge.setVisibility(View.VISIBLE);
            else
                videosBadge.setVisibility(View.GONE);

        if (growthBadge != null)
            if (MsgBadgeSingleton.getInstance().containBadgeMsg("grow"))
                growthBadge.setVisibility(View.VISIBLE);
            else
                growthBadge.setVisibility(View.GONE);

        if (examBadge != null)
            if (MsgBadgeSingleton.getInstance().containBadgeMsg("checkup"))
                examBadge.setVisibility(View.VISIBLE);
            else
                examBadge.setVisibility(View.GONE);
    }

    /**
     * Fills the header from the current child's data: portrait, blurred backdrop, age computed
     * from the birthday up to now, and nickname.
     */
    public void refreshData() {
        ImageLoader.getInstance().displayImage(
                ImageThumbUtil.getURL4Gallery(UserSingleton.getInstance().getChildPortraitUrlFamilyCurrent()),
                imgChildPortrait, ImageLoadUtil.getImageOptions4Baby());

        initFastblur();

        tvChildBirthday.setText(CalculateAge.getAge(UserSingleton.getInstance().getChildBirthday(), System.currentTimeMillis()));
        tvChildNickname.setText(UserSingleton.getInstance().getChildNameFamilyCurrent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The header is refreshed for every returning screen, including cancelled ones, which
        // covers CHILD_INFO_CODE.
        refreshData();

        Activity activity = getActivity();
        // Results other than RESULT_OK change nothing beyond the header refresh.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case STORY_NEW_CODE:
                    // Resets to the first page; loadData clears and replaces the list only if the
                    // request succeeds.
                    page = 0;
                    loadData();
                    break;
                case REFRESH_CODE:
                    // Reloads the current page without resetting it, so for a later page the
                    // result is appended.
                    loadData();
                    break;
                case STORY_DETAIL_CODE:
                    // A detail result is expected to carry an "Action" extra; only "Del" clears
                    // the list and reloads it from the first page.
                    String action = data.getExtras().getString("Action");
                    if ("Del".equals(action)) {
                        mAdapter.clear();
                        page = 0;
                        loadData();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks the server for a share link for the story, showing progress text meanwhile. On success
     * it opens sharing with a message built from the child's name and the family relation, the
     * given image path and the returned URL.
     */
    @Override
    public void shareStory(String storyId, final String imgPath) {
        final StoryIdRqt storyIdRqt = new StoryIdRqt();
        storyIdRqt.setStoryId(storyId);

        new AsyncTaskWithProgressT<OptShareRsp>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected OptShareRsp doInBackground(Void... params) {

                return HttpCommand.genericMethod(getContext(), storyIdRqt, "https://api.kidservice.example/kid4/school/story/shareStory", OptShareRsp.class);
            }

            @Override
            protected void onPostExecute(OptShareRsp result) {
                super.onPostExecute(result);

                if (isAdded() && result != null && result.isSuc()) {

                    ShareInfoUtil.shareInfo(getActivity(), getString(R.string.app_name),
                            UserSingleton.getInstance().getChildNameFamilyCurrent() + "的"
                                    + UserSingleton.getInstance().getChildFamilyRelationsName() + "给你分享了一条"
                                    + UserSingleton.getInstance().getChildNameFamilyCurrent() + "的成长动态",
                            imgPath,
                            result.getData().getUrl());
                }
            }

        }.setContext(getContext()).setFragment(this).executeImmediately();
    }

    /**
     * Sends a delete request for the story; the item is removed from the adapter only after the
     * server reports success, so a failed delete leaves the list unchanged.
     */
    @Override
    public void onDeleteItem(final Story model) {
        final StoryDeleteRqt param = new StoryDeleteRqt();

        Story mModel = model;
        param.setStoryId(mModel.getStoryId());

        new AsyncTaskWithProgressT<BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {

                return HttpCommand.genericMethod(getActivity(), param, "https://api.kidservice.example/kid4/school/story/delStory", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);

                if (isAdded() && result != null && result.isSuc()) {
                    mAdapter.remove(model);
                }
            }

        }.setContext(getActivity()).setFragment(this).executeImmediately();
    }

    /**
     * The reply view's send and edit callbacks are accepted here but do nothing.
     */
    @Override
    public void onSendMsg(String msg) {

    }

    @Override
    public void onEditChange(String s) {
    }

    /**
     * Turns pull-up loading back on (an empty later page turns it off) before reloading the first
     * page and the counters.
     */
    @Override
    public void onPullDownRefresh() {
        progressBar.setVisibility(View.VISIBLE);

        listView.setmPullUpLoadMore(true);

        page = 0;
        loadData();
        loadDataStatistic();
    }

    @Override
    public void onPullUpLoadMore() {
        // Advances to the next page before loading; loadData decrements it again if that page
        // fails.
        page++;
        loadData();
    }

    /**
     * Reports whether the reply editor is currently showing.
     */
    public boolean isReplyViewVisible() {
        return mViewReply.getVisible();
    }

    public void setReplyViewHidden() {
        // Hides the reply editor by setting its View visibility to GONE.
        mViewReply.setVisibility(View.GONE);
    }

}
