/*
 * Shows a paged list of like or comment messages for the class circle, in one of four modes given
 * by the QueryType passed as the "model" extra. The two All modes fetch pages of ten from the
 * server, using the user's class and platform ids. The two Local modes build the whole list from
 * locally stored messages through getLocalData. initView reads the mode and wires the adapter and
 * swipe layout. loadData runs on create, on pull-to-refresh and on load-more, and its
 * onPostExecute merges each result into the shared adapter list and mPageIndex.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.view.actionsheet.ActionSheetUtil;
import com.sm.kid.common.view.actionsheet.baoyz.ActionSheet;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.message.entity.MessageNS;
import com.sm.kid.mybaby.module.message.util.MessageDBBLLUtil;
import com.sm.kid.mybaby.module.school.adapter.UnreadMessageAdapter;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndex;
import com.sm.kid.mybaby.module.school.entity.ClassCirclePhoto;
import com.sm.kid.mybaby.module.school.entity.ClassFriendIndexRsp;
import com.sm.kid.mybaby.module.school.entity.UnreadMsgAllMsgRqt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnreadMessageActivity extends BaseActivity  implements AdapterView.OnItemClickListener{

    /**
     * Next page number to request in the All modes. Each successful refresh resets it to 0 and
     * then advances it to 1, and each successful load-more advances it by one, so requests go 0,
     * 1, 2 and so on.
     */
    private int mPageIndex = 0;
    private UnreadMessageAdapter mAdapter;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Display mode read from the intent in initView; the title, the menu and every branch of
     * loadData test it. A null mode matches none of the comparisons and takes the final else
     * branch in doInBackground, which reads local comments.
     */
    private QueryType mQueryType;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadData below needs mAdapter and swipeToLoadLayout, so initView must already have
        // assigned them.
        setContentView(R.layout.activity_unreadmessage);
        super.onCreate(savedInstanceState);
        loadData(true);
    }

    @Override
    public void initView() {
        super.initView();
        // The mode has to be read here, before the title and the menu button are set below, since
        // both branches test it.
        mQueryType = (QueryType) getIntent().getSerializableExtra("model");
        back.setVisibility(View.VISIBLE);
        title.setText("消息列表");

        //初始化下拉刷新view
        initRefreshView();

        // Only the two Local modes show the top-right menu button, and that menu leads to the
        // matching full server list.
        if (mQueryType == QueryType.PraiseLocal) {
            title.setText("赞");
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setText("···");
        } else if (mQueryType == QueryType.CommentLocal) {
            title.setText("评论");
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setText("...");
        }

        // The adapter starts empty; loadData later writes to its getData() list directly and then
        // calls notifyDataSetChanged.
        mAdapter = new UnreadMessageAdapter(this,new ArrayList<ClassCircleIndex>());
        listView = (ListView) findViewById(R.id.swipe_target);
        listView.setOnItemClickListener(this);
        listView.setAdapter(mAdapter);
    }

    //初始化下拉刷新
    private void initRefreshView() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // 刷新
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        // 加载更多
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        // 启动加载更多，true就是启动
        swipeToLoadLayout.setLoadMoreEnabled(true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                // The sheet has one entry, so index 0 is the only choice that acts. It opens a new
                // instance of this screen in the All mode that pairs with the current Local mode.
                ActionSheetUtil.showFromBottom(this, new String[]{"消息列表"}, new ActionSheet.ItemClikListener() {
                    @Override
                    public void onItemClick(ActionSheet sheet, int index) {
                        if (index == 0) {
                            if (mQueryType == QueryType.PraiseLocal) {
                                Intent intent = new Intent(UnreadMessageActivity.this, UnreadMessageActivity.class);
                                intent.putExtra("model", QueryType.PraiseAll);
                                startActivity(intent);
                            } else if (mQueryType == QueryType.CommentLocal) {
                                Intent intent = new Intent(UnreadMessageActivity.this, UnreadMessageActivity.class);
                                intent.putExtra("model", QueryType.CommentAll);
                                startActivity(intent);
                            }
                        }
                    }
                }, "取消", null);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position >= 0) {
            // The detail screen receives the tapped item under "model" and the value 3 under
            // "type".
            ClassCircleIndex model = mAdapter.getItem(position);
            Intent intent = new Intent(UnreadMessageActivity.this, ClassCircleIndexActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("type", 3);
            startActivity(intent);
        }
    }

    private void loadData(final boolean isRefresh) {

        // The full-screen loading animation appears only while the list is empty; refreshes over
        // existing rows rely on the swipe layout's own indicator.
        if(mAdapter.getData().size() == 0) {
            showAnimLoading();
        }

        new AsyncTaskWithProgressT<ClassFriendIndexRsp>() {
            @Override
            protected ClassFriendIndexRsp doInBackground(Void... params) {
                // All modes build a server request with page size 10. It asks for page 0 on
                // refresh or mPageIndex on load-more, and sends type 1 for likes or 2 for
                // comments.
                if (mQueryType == QueryType.PraiseAll || mQueryType == QueryType.CommentAll) {
                    UnreadMsgAllMsgRqt rqt = new UnreadMsgAllMsgRqt();
                    rqt.setClassId(UserSingleton.getInstance().getClassId());
                    rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
                    rqt.setPageSize(10);
                    if (isRefresh) {
                        rqt.setPage(0);
                    } else {
                        rqt.setPage(mPageIndex);
                    }

                    if (mQueryType == QueryType.PraiseAll) {
                        rqt.setType(1);
                    } else {
                        rqt.setType(2);
                    }
                    return HttpCommand.genericMethod(UnreadMessageActivity.this, rqt,
                            "https://appservice.example/kid4/school/class/circle/msg", ClassFriendIndexRsp.class);
                } else if (mQueryType == QueryType.PraiseLocal) {
                    ClassFriendIndexRsp rsp = new ClassFriendIndexRsp();
                    rsp.setData(getLocalData("praise"));
                    return rsp;
                } else {
                    ClassFriendIndexRsp rsp = new ClassFriendIndexRsp();
                    rsp.setData(getLocalData("reply"));
                    return rsp;
                }
            }

            @Override
            protected void onPostExecute(ClassFriendIndexRsp result) {
                super.onPostExecute(result);
                if(!isFinishing()){

                    // A local result is a complete list, so the old rows are dropped first;
                    // without this, each load would append the same messages again.
                    if (mQueryType == QueryType.PraiseLocal || mQueryType == QueryType.CommentLocal) {
                        mAdapter.getData().clear();
                    }

                    // Both swipe indicators are stopped, whichever action started this load.
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    dismissAnimStatus();
                    if(result != null && result.isSuc()) {
                        // Example: after pages 0 and 1, mPageIndex is 2. A refresh clears the
                        // rows, sets it to 0, and the increment below makes it 1, so the next
                        // load-more asks for page 1.
                        if(isRefresh) {
                            mPageIndex = 0;
                            mAdapter.getData().clear();
                        }
                        mPageIndex++;
                        // A non-empty page keeps load-more enabled; an empty or missing page turns
                        // it off, so further swipes up stop requesting.
                        if(result.getData() != null && result.getData().size() > 0) {
                            mAdapter.getData().addAll(result.getData());
                            if(!isRefresh) {
                                // After a load-more page is appended, the list waits 300 ms and
                                // then scrolls 30 dp over 300 ms.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.smoothScrollBy(DensityUtil.dip2px(30), 300);//对齐底部
                                    }
                                }, 300);
                            }
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                        }else{
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }

                        mAdapter.notifyDataSetChanged();



                        // The empty-state text depends on whether the mode is a like mode or a
                        // comment mode.
                        if (mAdapter.getData().size() == 0) {
                            if (mQueryType == QueryType.PraiseLocal || mQueryType == QueryType.PraiseAll) {
                                showAnimFailure("班级动态暂未收到新的赞");
                            } else if (mQueryType == QueryType.CommentLocal || mQueryType == QueryType.CommentAll) {
                                showAnimFailure("班级动态暂未收到新的评论");
                            }
                        }
                    }
                    // A null result shows the network error state only when nothing is on screen;
                    // rows that are already shown stay in place.
                    if(result == null && mAdapter.getData().size()==0){
                        showAnimFailure("当前网络状态不佳");
                    }
                }
            }
        }.executeImmediately();
    }

    /**
     * Converts stored messages into list items. "praise" reads likes and any other value reads
     * comments, each with Integer.MAX_VALUE as the limit. Each message's comment text becomes the
     * item content and its article text becomes the root content. A non-empty thumbnail URL
     * becomes a one-photo list, and a null query result gives an empty list.
     */
    private List<ClassCircleIndex> getLocalData(String msgType) {
        List<ClassCircleIndex> classCircleIndexs = new ArrayList<>();
        List<MessageNS> dataMsg;

        if ("praise".equals(msgType)) {
            dataMsg = MessageDBBLLUtil.queryPraise(Integer.MAX_VALUE);
        } else {
            dataMsg = MessageDBBLLUtil.queryComment(Integer.MAX_VALUE);
        }

        if (dataMsg != null) {
            for (MessageNS msg : dataMsg) {
                ClassCircleIndex model = new ClassCircleIndex();
                model.setHeadImgUrl(msg.getHeaderUrl());
                model.setEditorName(msg.getEditorName());
                model.setCreatedTime(msg.getCreateTime());
                model.setRootId(msg.getArticleId());
                model.setArticleContent(msg.getCommentContent());
                model.setRootContent(msg.getArticleContent());

                if (!TextUtils.isEmpty(msg.getImageThumbnailUrl())) {
                    List<ClassCirclePhoto> photoList = new ArrayList<>();
                    ClassCirclePhoto photo = new ClassCirclePhoto();
                    photo.setImageThumbailUrl(msg.getImageThumbnailUrl());
                    photoList.add(photo);
                    model.setPhotoList((ArrayList)photoList);
                }

                classCircleIndexs.add(model);
            }
        }
        return classCircleIndexs;
    }

    /**
     * The mode is passed between instances of this screen as a Serializable intent extra.
     */
    public enum QueryType implements Serializable{
        PraiseLocal, PraiseAll, CommentLocal, CommentAll
    }
}
