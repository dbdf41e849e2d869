/*
 * Shows a grid of collected media of one record type, paged from a remote record-list endpoint
 * into a MyGridViewAdapter. getInstance stores the type, and onCreateView builds the views and an
 * empty adapter. onActivityCreated then wires the swipe listeners and starts the first refresh.
 * loadData fetches a page on a background task and, back on the UI thread, either resets or
 * advances mPage, converts each MediaRecordModel into a MediaPlayEntity, and updates the loading
 * status. An owner can switch the grid into edit state, collect the items flagged for deletion and
 * remove them from the adapter.
 */
package com.sm.kid.mybaby.module.more.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.adapter.MyGridViewAdapter;
import com.sm.kid.mybaby.common.entity.MediaCollectPullRqt;
import com.sm.kid.mybaby.common.entity.MediaCollectPullRsp;
import com.sm.kid.mybaby.common.entity.MediaRecordModel;
import com.sm.kid.mybaby.common.fragment.BaseFragment;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.MediaPlayEntity;

import java.util.ArrayList;
import java.util.List;

public class CollectionMediaFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    private GridView gdView;
    private View mView;

    private SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Next page to request on load-more. A successful refresh fetches page 0 and sets this to 1,
     * and each successful load-more then requests mPage and increments it (1 becomes 2, and so
     * on).
     */
    private int mPage = 0;
    private MyGridViewAdapter mAdapter;

    private String recordType;

    /**
     * The record type is set through a setter and held only in a field.
     */
    public static CollectionMediaFragment getInstance(String recordType) {
        CollectionMediaFragment swipeToDeleteListFragment = new CollectionMediaFragment();
        swipeToDeleteListFragment.setRecordType(recordType);
        return swipeToDeleteListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_collection_photo, null);

        // These assign status-view fields declared outside this class, taken from this layout.
        lyStatusLoading = mView.findViewById(R.id.lyStatusLoading);
        txtLoadingDesc = (TextView) mView.findViewById(R.id.txtLoadingDesc);
        imgStatusBlank = (View) mView.findViewById(R.id.imgStatusBlank);
        imgStatusLoading = (View) mView.findViewById(R.id.imgStatusLoading);

        gdView = (GridView) mView.findViewById(R.id.swipe_target);

        // The adapter starts with an empty list, so getCount is 0 and the first loadData shows the
        // loading state.
        mAdapter = new MyGridViewAdapter(getActivity(), gdView);
        mAdapter.setNeedTipCollection(false);
        mAdapter.setMediaData(new ArrayList<MediaPlayEntity>());
        gdView.setAdapter(mAdapter);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initRefreshView must run before loadData, because onPostExecute uses swipeToLoadLayout.
        initRefreshView();
        loadData(true);
    }

    private void initRefreshView() {

        swipeToLoadLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads only when the platform id is nonzero. Otherwise it just stops
                // the refresh indicator.
                if (UserSingleton.getInstance().getPlatformId() != 0) {
                    loadData(true);
                } else {
                    swipeToLoadLayout.setRefreshing(false);
                }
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

        // The loading indicator appears only for a refresh on an empty grid, so items already
        // shown stay visible during later pulls.
        if (isRefresh && mAdapter.getCount() == 0) {
            setLoadingStatus(LoadingStatus.Loading);
        }

        final MediaCollectPullRqt rqt = new MediaCollectPullRqt();
        // A refresh always asks for page 0, and load-more asks for mPage. Pages hold 20 items.
        rqt.setPage(isRefresh ? 0 : mPage);
        rqt.setPageSize(20);
        rqt.setRecordType(recordType);

        new AsyncTaskWithProgressT<MediaCollectPullRsp>() {
            @Override
            protected MediaCollectPullRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(getActivity(), rqt, "https://appservice.example/kid4/school/class/record/recordList", MediaCollectPullRsp.class);
            }

            @Override
            protected void onPostExecute(MediaCollectPullRsp result) {
                super.onPostExecute(result);

                // A result that arrives after the fragment is detached is dropped before any view
                // is touched.
                if (!isAdded()) {
                    return;
                }

                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);

                if (result != null && result.isSuc()) {
                    if (isRefresh) {
                        mPage = 1;
                        // The list is cleared before the new items are added, so a refresh
                        // replaces the grid instead of appending to it.
                        mAdapter.getMediaData().clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mPage++;
                    }

                    if (result.getData() != null && result.getData().size() > 0) {
                        for (MediaRecordModel e : result.getData()) {
                            MediaPlayEntity objMedia = new MediaPlayEntity();
                            // The photo flag is true only for record type "P". Both the image URL
                            // and the video URL take the original URL.
                            objMedia.setPhoto("P".equals(recordType));
                            objMedia.setThumbURL(e.getMedia().getThumbnailUrl());
                            objMedia.setImageURL(e.getMedia().getOriginalUrl());
                            objMedia.setVideoURL(e.getMedia().getOriginalUrl());
                            objMedia.setAlbumId(e.getRecordId());

                            mAdapter.getMediaData().add(objMedia);
                        }
                        mAdapter.notifyDataSetChanged();

                        // After a load-more, the grid scrolls 30dp after a 300 ms delay to bring
                        // the newly appended rows into view.
                        if (!isRefresh) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gdView.smoothScrollBy(DensityUtil.dip2px(30), 300);
                                }
                            }, 300);
                        }

                        // Load-more stays enabled only while the latest page returned items. An
                        // empty page turns it off until a later non-empty result turns it back on.
                        swipeToLoadLayout.setLoadMoreEnabled(true);
                    } else {
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }

                    if (mAdapter.getCount() == 0) {
                        setLoadingStatus(LoadingStatus.LoadingBlank);
                    } else {
                        setLoadingStatus(LoadingStatus.LoadingOK);
                    }
                } else {
                    // On failure, items already loaded are kept, and the failure state is shown
                    // only when the grid is empty.
                    if (mAdapter.getCount() == 0) {
                        setLoadingStatus(LoadingStatus.LoadingFailure);
                    }
                }
            }
        }.setFragment(this).executeImmediately();

    }

    /**
     * The PullToRefresh callbacks map pull-down to a refresh and pull-up to the next page.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadData(false);
    }

    /**
     * Returns a new list holding the adapter's items whose delete flag is set. The items
     * themselves are the same objects the adapter holds.
     */
    public List<MediaPlayEntity> getSelected2Delete() {
        List<MediaPlayEntity> listObj = new ArrayList<>();
        for (MediaPlayEntity e : mAdapter.getMediaData()) {
            if (e.isDelete()) {
                listObj.add(e);
            }
        }

        return listObj;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    /**
     * This needs onCreateView to have run first, since mAdapter is created there.
     */
    public void setDeletable(boolean isDeletable) {
        mAdapter.setEditState(isDeletable);
    }

    /**
     * Each entry is removed from the adapter's list by equality, followed by a single notify.
     */
    public void removeMedia(List<MediaPlayEntity> listObj) {
        for (MediaPlayEntity e : listObj) {
            mAdapter.getMediaData().remove(e);
        }
        mAdapter.notifyDataSetChanged();
    }
}
