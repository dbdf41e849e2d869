/*
 * Shows a paged, pull-to-refresh list of child-care articles fetched from a server. loadData posts
 * the page index and a page size of 10, reverses each returned page and inserts it at the top of
 * the adapter's list, then updates an empty view that covers loading, empty and failed states.
 * mPageIndex is shared state: a successful non-empty load advances it, and a reset to 0 makes the
 * next load replace the list. Tapping a row opens the article in HTMLActivity and reports a read
 * count in the background. A double tap on the top bar scrolls to the first row.
 */
package com.sm.kid.mybaby.module.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.fragment.BaseFragment;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.HTMLActivity;
import com.sm.kid.mybaby.common.view.EmptyView;
import com.sm.kid.mybaby.module.school.adapter.CareKnowleageAdapter;
import com.sm.kid.mybaby.module.school.entity.ChildCareKnowledgeModel;
import com.sm.kid.mybaby.module.school.entity.ChildCareRqt;
import com.sm.kid.mybaby.module.school.entity.ChildCareRsp;

import java.util.ArrayList;
import java.util.List;

public class CareFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener{


    private CareKnowleageAdapter mAdapter;


    private View mView;
    private TextView title;
    private ImageView toggle;


    private PullToRefreshListView pullToRefreshListView;


    private EmptyView emptyView;

    /**
     * Time of the previous tap on the top bar, used to detect a second tap within 500 ms.
     */
    private long mLastTimeClickTop;
    /**
     * Page to request next; 0 means the next successful non-empty result clears the list first.
     */
    private int mPageIndex = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_care, container, false);
        // Must run after inflation, because initView looks up every child view through mView.
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First fetch happens once the host activity exists, since the request and the adapter
        // both need getActivity().
        loadData();
    }

    @Override
    public void initView() {
        super.initView();
        title = (TextView) mView.findViewById(R.id.title);
        toggle = (ImageView )mView.findViewById(R.id.toggle);
        mView.findViewById(R.id.top).setOnClickListener(this);
        emptyView = (EmptyView) mView.findViewById(R.id.fragment_growth_empty);
        emptyView.setTipText("暂无系统消息");

        toggle.setOnClickListener(this);
        title.setText("育儿知识");
        // Starts with an empty list; loadData fills that same list in place through getData().
        mAdapter = new CareKnowleageAdapter(getActivity(), 0, new ArrayList<ChildCareKnowledgeModel>());
        pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.ptrListView);
        pullToRefreshListView.initStyle();

        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        pullToRefreshListView.getRefreshableView().setAdapter(mAdapter);

        // The empty view wraps the list and shows its loading state until the first result
        // arrives.
        emptyView.bindView(pullToRefreshListView);
        emptyView.loading();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top:
                //点击两次返回到顶部
                if (mLastTimeClickTop + 500 > System.currentTimeMillis()) {
                    pullToRefreshListView.getRefreshableView().setSelection(0);
                }
                mLastTimeClickTop = System.currentTimeMillis();
                break;
            case R.id.toggle:
                MainAppActivity.getInstance().getDragLayout().open();
                break;
            default:break;
        }
    }
    /***
     * 获取育儿知识数据
     */
    public void loadData() {
        // Shows the spinner only while nothing has loaded yet or the last load failed; otherwise
        // the current list stays visible during the fetch.
        if (emptyView.checkEmptyOrFailed())
            emptyView.loading();
        else {
            emptyView.success();
        }

        final ChildCareRqt param = new ChildCareRqt();
        param.setPage(mPageIndex);
        param.setPageSize(10);

        new AsyncTaskWithProgressT<ChildCareRsp>() {


            @Override
            protected ChildCareRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(getActivity(), param,
                        "https://appservice.example/kid4/school/healthIndex/getKnowledges", ChildCareRsp.class);
            }

            @Override
            protected void onPostExecute(ChildCareRsp result) {
                super.onPostExecute(result);
                // The result can arrive after the fragment is detached, when views and
                // getActivity() can no longer be used.
                if (isAdded()) {
                    // Stops the pull indicator on every outcome, including failure.
                    pullToRefreshListView.onRefreshComplete();
                    if (result != null && result.isSuc()) {

                        List<ChildCareKnowledgeModel>list = new ArrayList<ChildCareKnowledgeModel>();
                        if (result.getData() != null && result.getData().size() > 0) {
                            List<ChildCareKnowledgeModel> modelList = result.getData();
                            // The post-increment compares the old value and then advances, so only
                            // the first page clears the old rows.
                            if (mPageIndex++ == 0) {
                                mAdapter.getData().clear();
                            }
                            // Reverses the page: for 3 items [a, b, c], n = 0..2 picks indices 2,
                            // 1, 0, giving [c, b, a].
                            for(int n = 0; n < result.getData().size(); n++)
                            {
                                list.add(modelList.get(result.getData().size() - 1 - n));
                            }
                            // Inserts the reversed page above the existing rows instead of
                            // appending.
                            mAdapter.getData().addAll(0,list);
                            emptyView.success();
                        } else {
                            if (mPageIndex == 0) {
                                emptyView.setEmptyImgVis(false);
                                emptyView.failed();
                                // The retry button is bound by the method name as a string, so
                                // renaming loadData also needs this string changed.
                                emptyView.buttonClick(CareFragment.this, "loadData");

                            } else {
                                emptyView.success();
                                DialogUtil.ToastMsg(getActivity(), "已无更多数据");
                                // An empty later page changes nothing, so it skips the adapter
                                // refresh and the scroll below.
                                return;
                            }
                        }

                        mAdapter.notifyDataSetChanged();

                        ((ListView) pullToRefreshListView.getRefreshableView())
                                .setSelection(list.size());
                    } else {
                        // A failed or unsuccessful response shows the retry view only when no page
                        // has loaded yet; otherwise the loaded rows stay visible.
                        if (mPageIndex == 0){
                            emptyView.setEmptyImgVis(false);
                            emptyView.failed();
                            emptyView.buttonClick(CareFragment.this, "loadData");
                        }else {
                            emptyView.success();
                        }
                    }
                }
            }

        }.setContext(null).setFragment(this).executeImmediately();

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used as the index into the adapter's list, so this relies on ids matching
        // positions there; negative ids are skipped.
        if(id >= 0) {
            ChildCareKnowledgeModel model = mAdapter.getData().get((int) id);

            Intent intent = new Intent(getActivity(), HTMLActivity.class);

            intent.putExtra("image", model.getKnowImageUrl());
            intent.putExtra("urlstr_html", model.getKnowContentUrl());
            intent.putExtra("titlestr_html", "育儿知识");
            intent.putExtra("", model.getKnowTitle());
            intent.putExtra("IsNeedShare",true);
            getActivity().startActivity(intent);


            // Reported after the article screen is launched; the response is ignored.
            sendReadCount(model);
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // Requests page mPageIndex, which after the first success is the next page, and places it
        // above the current rows.
        loadData();
    }

    @Override
    public void onPullUpToRefresh() {
        // Resetting to 0 makes the load clear the list and start again from the first page.
        mPageIndex = 0;
        loadData();
    }


    /***
     * 发送阅读数
     */
    private void sendReadCount(ChildCareKnowledgeModel model) {
        final ChildCareRqt rqt = new ChildCareRqt();
        rqt.setKnowId(model.getKnowId());
        new AsyncTaskWithProgressT<BaseResponse>() {

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(getActivity(), rqt,
                        "https://appservice.example/kid4/school/healthIndex/knowledgeClick", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
            }

        }.setFragment(CareFragment.this).executeImmediately();
    }
}
