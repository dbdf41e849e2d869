/*
 * Shows a child's album from the server as an expandable list of groups, in photo or video mode
 * chosen by the "media" intent extra, and lets the user import new media into it. On load, a
 * pull-down refresh or event 3619, loadData posts a request and fills the adapter, expanding every
 * group. The import button opens a picker; its result comes back in onActivityResult. Photos are
 * scaled into new files on a background task, while a video gets a saved thumbnail and a size
 * check. Both paths end in updateMedia2Server, which queues an upload task, stores a matching
 * pending Story in shared preferences, and closes the screen. The queue badge follows the task
 * count carried by event 3620.
 */
package com.sm.kid.mybaby.module.growth.ui;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.sm.kid.common.util.BitmapUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.ImageUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.network.HttpExcutor;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.util.SharePreferenceUtil;
import com.sm.kid.mybaby.common.view.EmptyView;
import com.sm.kid.mybaby.constant.FileNameConfig;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.chat.ui.ImageGridActivity;
import com.sm.kid.mybaby.module.growth.adapter.VideoAlbumAdapter;
import com.sm.kid.mybaby.module.growth.entity.AlbumInfoRqt;
import com.sm.kid.mybaby.module.growth.entity.AlbumInfoRsp;
import com.sm.kid.mybaby.module.growth.entity.BabyPhotoUpload;
import com.sm.kid.mybaby.module.growth.entity.BabyPhotoUploadRqt;
import com.sm.kid.mybaby.module.growth.entity.ResultBabyAlbum;
import com.sm.kid.mybaby.module.growth.entity.Story;
import com.sm.kid.mybaby.module.growth.entity.StoryImage;
import com.sm.kid.mybaby.module.queue.constant.UploadQueueConfig;
import com.sm.kid.mybaby.module.queue.entity.FileUploadEventMsg;
import com.sm.kid.mybaby.module.queue.entity.PrepareUploadFile;
import com.sm.kid.mybaby.module.queue.service.UploadDataService;
import com.sm.kid.mybaby.module.queue.ui.UploadQueueActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BabyAlbumIndexActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ExpandableListView>, AdapterView.OnItemClickListener, View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    private PullToRefreshExpandableListView ptrView;
    private VideoAlbumAdapter mAdapter;
    private EmptyView mEmptyView;
    public static final String VIDEO_MEDIA = "video";
    public static final String PHOTO_MEDIA = "photo";
    /**
     * Raw "media" extra; it is compared only with VIDEO_MEDIA, so any other value, null included,
     * means photo mode.
     */
    private String mediaType;
    private static final int REQUEST_VIDEO_CODE = 10;
    private static final int ACTION_PICKER_IMAGE = 241;
    /**
     * Server code for the media kind, "V" or "P", set in initView and sent with both the list
     * request and the detail screen intent.
     */
    private String dataType;
    private TextView txtQueue;
    /**
     * Container for the upload-queue badge; it is hidden unless a positive task count is known,
     * and tapping it opens the queue screen.
     */
    private View ryQueue;

    @Override
    protected void onResume() {
        super.onResume();
        UploadDataService.getInstance();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        UploadDataService.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView looks up views in this layout, so the content view has to be set before
        // initView runs.
        setContentView(R.layout.activity_baby_album_index);
        super.onCreate(savedInstanceState);
        loadData();
        // ryQueue and txtQueue are assigned in initView, so this block relies on initView having
        // run before this point. The badge appears only when tasks are pending; when the queue is
        // empty its visibility is left unchanged.
        if (null != UploadDataService.getInstance()) {
            int qSize = UploadDataService.queryWorkTaskData().size();
            if (qSize > 0) {
                ryQueue.setVisibility(View.VISIBLE);
                txtQueue.setText(String.valueOf(qSize));
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // back, right_btn and title are inherited from BaseActivity; both modes show the same
        // import label and differ only in title and dataType.
        back.setVisibility(View.VISIBLE);
        right_btn.setVisibility(View.VISIBLE);
        txtQueue = (TextView) this.findViewById(R.id.txtQueue);
        ryQueue = findViewById(R.id.ryQueue);
        mediaType = this.getIntent().getStringExtra("media");
        if (VIDEO_MEDIA.equals(mediaType)) {
            title.setText("宝宝视频");
            dataType = "V";
            right_btn.setText("导入");
        } else {
            title.setText("宝宝照片");
            dataType = "P";
            right_btn.setText("导入");
        }
        mEmptyView = (EmptyView) findViewById(R.id.activity_album_empty);
        // The adapter starts with an empty list and is refilled in place by loadData, so the same
        // instance stays bound to the list view.
        mAdapter = new VideoAlbumAdapter(new ArrayList<ResultBabyAlbum>(), this, dataType);
        ptrView = (PullToRefreshExpandableListView) findViewById(R.id.activity_album_listview);
        // Removing the group indicator, consuming group clicks in onGroupClick and expanding every
        // group after a load together keep all groups permanently open.
        ptrView.getRefreshableView().setGroupIndicator(null);
        ptrView.getRefreshableView().setOnGroupClickListener(this);
        ptrView.getRefreshableView().setOnChildClickListener(this);
        ptrView.setOnRefreshListener(this);
        ptrView.getLoadingLayoutProxy().setRefreshingLabel("正在加载中");
        ptrView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        ptrView.getLoadingLayoutProxy().setReleaseLabel("加载完成");
        // Only pull-from-start is enabled, which is why onPullUpToRefresh is left empty.
        ptrView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrView.getRefreshableView().setAdapter(mAdapter);

        // The empty view is bound to the list before loading() so it can stand in for the list
        // until the first response arrives.
        mEmptyView.bindView(ptrView);
        mEmptyView.loading();

    }

    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        switch (msg.getMsgId()) {
            // 3619 reloads the album, and 3620 carries a FileUploadEventMsg whose task count
            // drives the badge. The cast is made only in the 3620 case, so other ids never need
            // that type.
            case 3619:
                loadData();
                break;
            case 3620:
                FileUploadEventMsg msgModel = (FileUploadEventMsg) msg;
                if (msgModel.getTaskCount() > 0) {
                    ryQueue.setVisibility(View.VISIBLE);
                    txtQueue.setText(String.valueOf(msgModel.getTaskCount()));
                } else {
                    ryQueue.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void loadData() {
        // A screen currently showing empty or failed goes back to the loading state; otherwise the
        // existing content stays visible while the refresh runs.
        if (mEmptyView.checkEmptyOrFailed()) {
            mEmptyView.loading();
        } else {
            mEmptyView.success();
        }
        final AlbumInfoRqt param = new AlbumInfoRqt();
        param.setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());
        param.setMediaType(dataType);
        new AsyncTaskWithProgressT<AlbumInfoRsp>() {
            @Override
            protected AlbumInfoRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(BabyAlbumIndexActivity.this, param, "https://appservice.kidapp.example/kid4/school/baby/getAlbumListOfType", AlbumInfoRsp.class);

            }

            @Override
            protected void onPostExecute(AlbumInfoRsp result) {
                super.onPostExecute(result);
                // The response may arrive after the activity has started finishing, in which case
                // no views are touched.
                if (isFinishing()) {
                    return;
                }
                // The pull-to-refresh spinner is stopped before the result is checked, so it ends
                // on failure as well as on success.
                ptrView.onRefreshComplete();
                if (null == result || !result.isSuc()) {
                    mEmptyView.setEmptyImgVis(false);
                    mEmptyView.failed();
                    // the retry button invokes loadData by name
                    mEmptyView.buttonClick(BabyAlbumIndexActivity.this, "loadData");
                    return;
                }
                // Only a non-empty result replaces the adapter contents; clear comes before
                // addData so groups from the previous load are not duplicated.
                if (null != result.getData() && result.getData().size() > 0) {
                    mAdapter.clear();
                    mAdapter.addData(result.getData());

                    // Groups are expanded by index over the new data, so every group from this
                    // response opens.
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        ptrView.getRefreshableView().expandGroup(i);
                    }
                    mEmptyView.success();
                } else {
                    // An empty but successful response shows the no-data state with a
                    // mode-specific tip, instead of the failure state used above.
                    mEmptyView.setLoadBtnEmpty(false);
                    mEmptyView.setFailedImageEmpty(false);
                    mEmptyView.setNodataImg(R.drawable.msg_02);
                    if (VIDEO_MEDIA.equals(mediaType)) {
                        mEmptyView.setTipText("暂无视频");
                    } else {
                        mEmptyView.setTipText("暂无图片");
                    }
                    mEmptyView.empty();
                }
                mAdapter.notifyDataSetChanged();
            }
        }.setContext(null).executeImmediately();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                if (VIDEO_MEDIA.equals(mediaType)) {
                    // Videos are picked one at a time through ImageGridActivity, and photos
                    // through PhotoSelectorActivity with limitCount 50; the request codes route
                    // each result to its branch in onActivityResult.
                    Intent intent = new Intent(this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_VIDEO_CODE);
                } else {
                    Intent intent = new Intent(this, PhotoSelectorActivity.class);
                    intent.putExtra("limitCount", 50);
                    startActivityForResult(intent, ACTION_PICKER_IMAGE);
                }
                break;
            case R.id.ryQueue:
                startActivity(UploadQueueActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo branch runs only for a successful result with extras present; an empty or
        // missing "photos" list gives a toast, and nothing is uploaded until the user confirms.
        if (requestCode == ACTION_PICKER_IMAGE && resultCode == RESULT_OK && null != data && null != data.getExtras()) {
            // The "photos" extra is cast without a check to a List of PhotoModel.
            final List<PhotoModel> list = (List<PhotoModel>) data.getExtras().getSerializable("photos");
            if (null == list || list.isEmpty()) {
                DialogUtil.ToastMsg(this, "您还没有选择相片!");
                return;
            }
            DialogUtil.showDialog_Confirm(this, "确定上传相片吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    commitPhotos(list);
                }
            }, null);
        }
        if (requestCode == REQUEST_VIDEO_CODE && resultCode == RESULT_OK) {
            ContentResolver cr = getContentResolver();
            final String videoPath = data.getStringExtra("path");
            // size comes from the picker in bytes and defaults to 0; imageId is read as an int and
            // widened to long for the thumbnail lookup.
            final long size = data.getLongExtra("size", 0);
            long imageId = data.getIntExtra("imageId", 0);
            Bitmap bitmap;
            try {
                // If the MediaStore lookup throws or finds nothing, the thumbnail is built from the
                // video file instead.
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, imageId, MediaStore.Video.Thumbnails.MINI_KIND, null);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            }
            if (null == bitmap) {
                bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            }

            // The thumbnail goes to a new UUID-named file under FILE_IMAGE_PATH, so repeated
            // imports never overwrite one another.
            final String thumbURL = FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID();
            BitmapUtil.saveBitmap(bitmap, new File(thumbURL));
            if (TextUtils.isEmpty(thumbURL) || TextUtils.isEmpty(videoPath)) {
                DialogUtil.ToastMsg(this, "系统异常");
                return;
            }
            // The integer division truncates to whole mebibytes before the comparison. For
            // example, 16,000,000 bytes gives 15625 and then 15, which is allowed, while
            // 16,777,216 bytes gives 16 and is rejected.
            if ((new File(videoPath).length() / 1024 / 1024)>15){
                DialogUtil.ToastMsg(this, "视频大小不能超过15M");
                return;
            }
            DialogUtil.showDialog_Confirm(this, "确定上传视频吗(MP4)", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ArrayList<BabyPhotoUpload> listVideo = new ArrayList<>();
                    BabyPhotoUpload model = new BabyPhotoUpload();
                    model.setMediaThumbailUrl(thumbURL);
                    model.setMediaOriginalUrl(videoPath);
                    // Sizes are sent in kilobytes, so 5,242,880 bytes becomes 5120; for a video
                    // the size is the one the picker reported.
                    model.setMediaOriginalSize((int) (size / 1024));
                    model.setMediaDate(new File(videoPath).lastModified());
                    listVideo.add(model);
                    updateMedia2Server(listVideo, "V");
                }
            }, null);
        }
    }

    private void commitPhotos(final List<PhotoModel> photos) {
        new AsyncTaskWithProgressT<List<File>>() {
            // Dates are collected on the background thread and read in onPostExecute. They are
            // added only in the same branch as the files, so index n in mediaDates always matches
            // index n in the result.
            private final List<Long> mediaDates = new ArrayList<>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog message is set before the decoding loop starts.
                getProgressBar().setMessage("高清图片处理中");
            }

            @Override
            protected List<File> doInBackground(Void... params) {
                List<File> listPhoto = new ArrayList<>();
                for (PhotoModel photo : photos) {
                    // Each photo is decoded, scaled with ImageUtil.imageZoom and saved to a new
                    // UUID-named file. Photos that fail to decode are skipped. For example, if the
                    // second of three fails, two files come back, carrying the dates of the first
                    // and third originals.
                    String strSavePath = FileNameConfig.FILE_IMAGE_PATH + UUIDUtil.createUUID();
                    Bitmap zoomBitmap = BitmapFactory.decodeFile(photo.getOriginalPath());
                    if (null != zoomBitmap) {
                        zoomBitmap = ImageUtil.imageZoom(zoomBitmap);
                        BitmapUtil.saveBitmap(zoomBitmap, new File(strSavePath));
                        listPhoto.add(new File(strSavePath));
                        mediaDates.add(new File(photo.getOriginalPath()).lastModified());
                    }

                }
                return listPhoto;
            }

            @Override
            protected void onPostExecute(List<File> result) {
                super.onPostExecute(result);
                // When no photo could be decoded the result is empty; the user sees a toast and
                // nothing is queued.
                if (null == result || result.size() <= 0) {
                    DialogUtil.ToastMsg(BabyAlbumIndexActivity.this, "当前网络状态不佳");
                    return;
                }
                ArrayList<BabyPhotoUpload> listPhoto = new ArrayList<>();
                for (int n = 0; n < result.size(); n++) {
                    File file = result.get(n);
                    BabyPhotoUpload model = new BabyPhotoUpload();
                    // The size, original URL and thumbnail URL all describe the scaled copy, not
                    // the picked original, while the media date comes from the original file's
                    // last-modified time.
                    model.setMediaOriginalSize((int) (file.length() / 1024));
                    model.setMediaOriginalUrl(file.getAbsolutePath());
                    model.setMediaThumbailUrl(file.getAbsolutePath());
                    model.setMediaDate(mediaDates.get(n));
                    listPhoto.add(model);
                }
                updateMedia2Server(listPhoto, "P");
            }
        }.setContext(this).setCancelable(false).executeImmediately();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(this, BabyAlbumDetailActivity.class);
        intent.putExtra("mediaType", dataType);
        // The group position picks the album group and the child position picks the item in its
        // album list; that item is passed to the detail screen together with dataType.
        intent.putExtra("model", (Serializable) mAdapter.getData().get(groupPosition).getAlbumList().get(childPosition));
        startActivity(intent);
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so groups cannot collapse.
        return true;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

    }

    /**
     * Turns the media list into one queued POST task and one local pending Story. The two records
     * share an id, so the pending entry and its upload can be matched, and the screen then closes.
     */
    private void updateMedia2Server(ArrayList<BabyPhotoUpload> listPhoto, String mediaType) {
        //上传服务器
        final BabyPhotoUploadRqt param = new BabyPhotoUploadRqt();
        param.setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());
        param.setMediaList(listPhoto);
        param.setMediaType(mediaType);
        param.setUserId(UserSingleton.getInstance().getUserId());

        final PrepareUploadFile puModel = new PrepareUploadFile();
        puModel.setMethodType(HttpExcutor.MethodType.POST);
        puModel.setPrimaryKey(UUIDUtil.createUUID());
        puModel.setRequest(param);
        // The task creation time is reused as the story's creation time, so both records carry the
        // same timestamp.
        puModel.setTaskCreateTime(System.currentTimeMillis());
        puModel.setUrl("https://appservice.kidapp.example/kid4/school/baby/uploadMedia");


        final Story srModel = new Story();
        // The story id is set to the upload task's primary key.
        srModel.setStoryId(puModel.getPrimaryKey());
        srModel.setSending(true);
        srModel.setLocalUserId(UserSingleton.getInstance().getUserId());
        srModel.setLocalChildId(UserSingleton.getInstance().getChildIdFamilyCurrent());
        srModel.setCreatedBy(UserSingleton.getInstance().getUserId());
        srModel.setChildId(UserSingleton.getInstance().getChildIdFamilyCurrent());
        srModel.setCreatorPortraitUrl(UserSingleton.getInstance().getPortraitUrl());
        srModel.setCreatedDatetime(puModel.getTaskCreateTime());
        srModel.setFirstFlag(0);
        srModel.setFirstType("");
        srModel.setImageList(new ArrayList<StoryImage>());
        if (listPhoto.size() > 0) {
            for (BabyPhotoUpload photo : listPhoto) {
                StoryImage tmpModel = new StoryImage();
                tmpModel.setMediaType(param.getMediaType());
                // Thumbnails always get the "file:/" prefix; the original URL gets it only for
                // photos, and video originals keep the raw path.
                tmpModel.setImageThumbailUrl("file:/" + photo.getMediaThumbailUrl());
                if ("P".equals(param.getMediaType()))
                    tmpModel.setImageOriginalUrl("file:/" + photo.getMediaOriginalUrl());
                else
                    tmpModel.setImageOriginalUrl(photo.getMediaOriginalUrl());
                srModel.getImageList().add(tmpModel);
            }
        }

        // The stored list is read, appended to and written back, so earlier pending stories are
        // kept; a missing list starts a new one.
        ArrayList<Story> listStory = (ArrayList<Story>) SharePreferenceUtil.readObject(this, UploadQueueConfig.REMARK_BABYSTORY);
        if (null == listStory) {
            listStory = new ArrayList<>();
        }
        listStory.add(srModel);
        SharePreferenceUtil.saveObject(this, UploadQueueConfig.REMARK_BABYSTORY, listStory);

        // The task is enqueued only when the service instance exists, but the pending story has
        // already been saved either way.
        if (null != UploadDataService.getInstance()) {
            UploadDataService.getInstance().enQueue(puModel);
        }
        BaseEventMsg msgSender = new BaseEventMsg();
        // Message 37 is posted right after the story is saved and the task queued, so subscribers
        // see the updated stored list.
        msgSender.setMsgId(37);
        EventBus.getDefault().post(msgSender);

        DialogUtil.ToastMsg(this, "消息稍后自动上传");

        // The screen closes straight after queuing; the upload itself runs later, which the toast
        // tells the user.
        finish();
    }
}
