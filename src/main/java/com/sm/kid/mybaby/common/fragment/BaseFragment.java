/*
 * Base fragment that subscribes each instance to the default EventBus for its lifetime and drives
 * a loading overlay made of a container, a spinner image, a blank image and a text. Registration
 * in onCreate is undone in onDestroy, so subclasses that override either must call super.
 */
package com.sm.kid.mybaby.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.sm.kid.mybaby.common.entity.BaseEventMsg;

import de.greenrobot.event.EventBus;

public class BaseFragment extends Fragment implements View.OnClickListener {
    public enum LoadingStatus {
        Loading,
        LoadingFailure,
        LoadingBlank,
        LoadingOK,
    }

    /**
     * Assigned by subclasses; setLoadingStatus uses all four views directly, so they must be set
     * before it is called.
     */
    protected View lyStatusLoading;
    protected View imgStatusLoading, imgStatusBlank;
    protected TextView txtLoadingDesc;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    public void initView() {
    }

    protected void refreshRedPoint() {
    }

    /**
     * EventBus delivers posted BaseEventMsg events here on the main thread; the guard drops null
     * events and ones arriving while the fragment is detached.
     */
    public void onEventMainThread(BaseEventMsg event) {
        if (event == null || !isAdded()) {
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Loading shows the spinner and hides the blank image; failure and blank both show the blank
     * image and differ only in text; OK hides the whole container.
     */
    public void setLoadingStatus(LoadingStatus status) {
        if (status == LoadingStatus.Loading) {
            lyStatusLoading.setVisibility(View.VISIBLE);
            imgStatusBlank.setVisibility(View.GONE);
            imgStatusLoading.setVisibility(View.VISIBLE);
            txtLoadingDesc.setText("努力加载中...");

        } else if (status == LoadingStatus.LoadingFailure) {
            lyStatusLoading.setVisibility(View.VISIBLE);
            imgStatusBlank.setVisibility(View.VISIBLE);
            imgStatusLoading.setVisibility(View.GONE);
            txtLoadingDesc.setText("当前网络状态不佳");

        } else if (status == LoadingStatus.LoadingBlank) {
            lyStatusLoading.setVisibility(View.VISIBLE);
            imgStatusBlank.setVisibility(View.VISIBLE);
            imgStatusLoading.setVisibility(View.GONE);
            txtLoadingDesc.setText("暂无数据");

        } else if (status == LoadingStatus.LoadingOK) {
            lyStatusLoading.setVisibility(View.GONE);
        }
    }
}
