/*
 * Builds the message tab as a fixed series of rows: invitations to follow, chat, four kinds of
 * stored push messages, the team/system row and, when one is known, a join-apply row fetched from
 * the server. refreshList rebuilds the whole list from local sources on every resume, on three
 * event ids and after the join-apply request returns. It then adds up the unread counts to set the
 * main activity's badge. Tapping a row opens the matching screen; for praise, comment and team
 * rows the read state is cleared first, so the next refresh shows zero.
 */
package com.sm.kid.mybaby.module.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.fragment.BaseFragment;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.constant.MsgBadgeConfig;
import com.sm.kid.mybaby.factory.MsgBadgeSingleton;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.chat.entity.ChatGroupResponse;
import com.sm.kid.mybaby.module.chat.entity.ChatGroupRqt;
import com.sm.kid.mybaby.module.chat.ui.CannotChatActivity;
import com.sm.kid.mybaby.module.chat.ui.MoreSettingActivity;
import com.sm.kid.mybaby.module.growth.entity.InvitationModel;
import com.sm.kid.mybaby.module.message.adapter.MessageItemAdapter;
import com.sm.kid.mybaby.module.message.entity.MessageItem;
import com.sm.kid.mybaby.module.message.entity.MessageNS;
import com.sm.kid.mybaby.module.message.ui.MessageFocusActivity;
import com.sm.kid.mybaby.module.message.ui.MessagePickUpActivity;
import com.sm.kid.mybaby.module.message.ui.MessageSpeakActivity;
import com.sm.kid.mybaby.module.message.ui.MessageTeamActivity;
import com.sm.kid.mybaby.module.message.util.MessageDBBLLUtil;
import com.sm.kid.mybaby.module.school.entity.ReportChildApplyRqt;
import com.sm.kid.mybaby.module.school.entity.ReportChildApplyRsp;
import com.sm.kid.mybaby.module.school.ui.UnreadMessageActivity;
import com.sm.kid.mybaby.module.school.ui.childreport.ReportChildApplyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息 tab: one row per kind of message with its latest content, time and unread count. The
 * counts come from the stored push messages (read flags), the pending invitations and the
 * "system" badge; their sum drives the tab's red dot.
 */
public class MessageFragment extends BaseFragment implements MessageItemAdapter.OnItemClickListener {

    private View mView;
    /**
     * The adapter owns the row list, and refreshList clears and refills that same list rather than
     * making a new one. The adapter must therefore exist, which initView ensures, before any
     * refresh.
     */
    private MessageItemAdapter mAdapter;
    /**
     * The join-apply row, shown once the server lists an application of the user; null before.
     */
    private MessageItem mJoinApplyItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_message, container, false);
        // initView runs before the view is returned, so mAdapter exists by the time onResume calls
        // refreshList.
        initView();
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) mView.findViewById(R.id.title)).setText("消息");
        // A click on the toggle goes to onClick, which opens the main activity's drawer.
        mView.findViewById(R.id.toggle).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The list starts empty; rows appear on the first refreshList in onResume.
        mAdapter = new MessageItemAdapter(getActivity(), new ArrayList<MessageItem>());
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read flags change on the screens opened from here, so the rows are rebuilt on return.
        refreshList();
        // The server request starts after the local rebuild, so local rows show at once and the
        // join-apply row is added by a second refresh when the answer arrives.
        loadJoinApply();
    }

    @Override
    public void onEventMainThread(BaseEventMsg event) {
        super.onEventMainThread(event);
        // An event can arrive when the fragment is not added or has no view yet; refreshList would
        // then update a screen that is not there, so such events are dropped.
        if (event == null || !isAdded() || mView == null) {
            return;
        }
        // Any other event id leaves the rows as they are.
        switch (event.getMsgId()) {
            case 3601: // a push message was stored or a badge changed
            case 3604: // the current baby changed
            case 39:   // an invitation was answered
                refreshList();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toggle:
                MainAppActivity.getInstance().getDragLayout().open();
                break;
        }
    }

    /**
     * Rebuilds every row from local data and updates the tab's red dot.
     */
    private void refreshList() {
        // The adapter's own list is reused, so notifyDataSetChanged below sees the new rows.
        List<MessageItem> data = mAdapter.getData();
        data.clear();

        // Rows are shown in the order they are added. onItemClick picks its action by row type,
        // not by position, so adding or reordering rows does not break clicks.
        data.add(getFocusItem());

        // The chat row gets no content and no unread count, so it never adds to the badge.
        MessageItem chat = new MessageItem();
        chat.setMsgType(MessageItem.MsgType.Chat);
        data.add(chat);

        // queryInsp, queryPraise and queryComment give the newest first; querySpeak with a limit
        // above 1 gives the oldest first.
        data.add(getLocalItem(MessageItem.MsgType.Insp, MessageDBBLLUtil.queryInsp(Integer.MAX_VALUE), true));
        // Each query uses Integer.MAX_VALUE as its limit, so every stored message of that kind is
        // loaded and counted on every refresh; the false flag makes getLocalItem take the speaker
        // list's last element as the newest.
        data.add(getLocalItem(MessageItem.MsgType.Speaker, MessageDBBLLUtil.querySpeak(Integer.MAX_VALUE), false));
        data.add(getLocalItem(MessageItem.MsgType.Praise, MessageDBBLLUtil.queryPraise(Integer.MAX_VALUE), true));
        data.add(getLocalItem(MessageItem.MsgType.Comment, MessageDBBLLUtil.queryComment(Integer.MAX_VALUE), true));

        MessageItem team = new MessageItem();
        team.setMsgType(MessageItem.MsgType.Team);
        // The team row counts at most 1: it only shows whether a system badge is pending, not how
        // many there are.
        team.setUnreadMsgCount(MsgBadgeSingleton.getInstance().containBadgeMsg(MsgBadgeConfig.MSG_TYPE_SYSTEM) ? 1 : 0);
        data.add(team);

        // mJoinApplyItem survives refreshes; it changes only when loadJoinApply gets a successful
        // answer.
        if (mJoinApplyItem != null) {
            data.add(mJoinApplyItem);
        }
        mAdapter.notifyDataSetChanged();

        // The sum covers all rows. For example, 2 pending invitations, 3 unread praises and the
        // system badge give 2 + 3 + 1 = 6, and only whether it is above 0 matters.
        int unread = 0;
        for (MessageItem item : data) {
            unread += item.getUnreadMsgCount();
        }
        MainAppActivity mainAct = MainAppActivity.getInstance();
        // With no main activity instance, only the list is updated and the badge is left as it is.
        if (mainAct != null) {
            mainAct.setMsgBadgeVisable(unread > 0);
        }
    }

    /**
     * The newest pending invitation is the content; every pending one counts as unread.
     */
    private MessageItem getFocusItem() {
        MessageItem item = new MessageItem();
        item.setMsgType(MessageItem.MsgType.Focus);
        // The invitations are read from UserSingleton each time, so an invitation answered
        // elsewhere stops counting once event 39 triggers a refresh.
        List<InvitationModel> invitations = UserSingleton.getInstance().getInvitations();
        // A null list leaves the row with no content, no time and a count of 0.
        if (invitations != null) {
            InvitationModel newest = null;
            int pending = 0;
            for (InvitationModel model : invitations) {
                // An isAccept of 0 marks an invitation still waiting for an answer; only those are
                // counted, and only those can supply the content.
                if (model.getIsAccept() == 0) {
                    pending++;
                    // The strict greater-than keeps the earlier of two invitations with equal
                    // times, in list order.
                    if (newest == null || model.getInvateTime() > newest.getInvateTime()) {
                        newest = model;
                    }
                }
            }
            // With no pending invitation, the row keeps no content or time, only the count 0.
            if (newest != null) {
                // e.g. "妈妈邀请您关注王乐乐"
                item.setContent(newest.getInvatorRelationName() + "邀请您关注" + newest.getChildName());
                item.setTime(newest.getInvateTime());
            }
            item.setUnreadMsgCount(pending);
        }
        return item;
    }

    /**
     * Row of stored push messages: the newest one's title and time, and the count of unread ones.
     */
    private MessageItem getLocalItem(MessageItem.MsgType type, List<MessageNS> messages, boolean newestFirst) {
        MessageItem item = new MessageItem();
        item.setMsgType(type);
        // A null or empty list gives a row with no content, no time and no unread count.
        if (messages != null && messages.size() > 0) {
            // For example, with [A new, B, C old] and newestFirst true this picks A, and with the
            // oldest-first list [C, B, A] and false it also picks A.
            MessageNS newest = newestFirst ? messages.get(0) : messages.get(messages.size() - 1);
            item.setContent(newest.getTitle());
            item.setTime(newest.getCreateTime());
            // Every message whose read flag is false is counted, whichever message is shown as the
            // content.
            int unread = 0;
            for (MessageNS msg : messages) {
                if (!msg.isHasReader()) {
                    unread++;
                }
            }
            item.setUnreadMsgCount(unread);
        }
        return item;
    }

    /**
     * Asks the server for the user's latest class join application; the row appears only when
     * there is one.
     */
    private void loadJoinApply() {
        final ReportChildApplyRqt rqt = new ReportChildApplyRqt();
        // Page 0 with page size 1 asks only for the first entry, which is the one the row shows.
        rqt.setPage(0);
        rqt.setPageSize(1);
        new AsyncTaskWithProgressT<ReportChildApplyRsp>() {
            @Override
            protected ReportChildApplyRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(null, rqt, "https://appservice.example/kid4/class/joinListByUser",
                        ReportChildApplyRsp.class);
            }

            @Override
            protected void onPostExecute(ReportChildApplyRsp result) {
                super.onPostExecute(result);
                // A failed or rejected answer returns here before mJoinApplyItem changes, so an
                // earlier row stays in place; the isAdded check skips the update when the fragment
                // has been detached while the request ran.
                if (!isAdded() || result == null || !result.isSuc()) {
                    return;
                }
                if (result.getData() != null && result.getData().size() > 0) {
                    mJoinApplyItem = new MessageItem();
                    mJoinApplyItem.setMsgType(MessageItem.MsgType.JoinApply);
                    mJoinApplyItem.setTitle("入班申请消息");
                    mJoinApplyItem.setContent(result.getData().get(0).getApplyDesc());
                    // The row shows its content only with a time.
                    mJoinApplyItem.setTime(result.getData().get(0).getCreatedTime());
                } else {
                    // A successful answer with no data removes the row again.
                    mJoinApplyItem = null;
                }
                // refreshList rebuilds everything, including the local rows, in order to insert or
                // drop this one.
                refreshList();
            }
        }.setFragment(this).executeImmediately();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the adapter's current list, which refreshList keeps in step with what
        // is shown.
        MessageItem item = mAdapter.getData().get(position);
        Intent intent;
        switch (item.getMsgType()) {
            case Focus:
                startActivity(new Intent(getActivity(), MessageFocusActivity.class));
                break;
            case Chat:
                openChat();
                break;
            case Insp:
                startActivity(new Intent(getActivity(), MessagePickUpActivity.class));
                break;
            case Speaker:
                startActivity(new Intent(getActivity(), MessageSpeakActivity.class));
                break;
            case Praise:
                // The list screen keeps no read flags, so opening it reads them all.
                markRead(MessageDBBLLUtil.queryPraise(Integer.MAX_VALUE));
                intent = new Intent(getActivity(), UnreadMessageActivity.class);
                intent.putExtra("model", UnreadMessageActivity.QueryType.PraiseLocal);
                startActivity(intent);
                break;
            case Comment:
                markRead(MessageDBBLLUtil.queryComment(Integer.MAX_VALUE));
                intent = new Intent(getActivity(), UnreadMessageActivity.class);
                intent.putExtra("model", UnreadMessageActivity.QueryType.CommentLocal);
                startActivity(intent);
                break;
            case Team:
                // The system badge is removed before the screen opens, so the team row counts 0 at
                // the refresh that runs on resume.
                MsgBadgeSingleton.getInstance().removeBadgeMsg(MsgBadgeConfig.MSG_TYPE_SYSTEM);
                startActivity(new Intent(getActivity(), MessageTeamActivity.class));
                break;
            case JoinApply:
                // A JoinApply row is in the list only while mJoinApplyItem is set.
                startActivity(new Intent(getActivity(), ReportChildApplyActivity.class));
                break;
            // Any other row type does nothing when tapped.
            default:
                break;
        }
    }

    /**
     * Only messages whose flag actually changes are saved, so messages already read cause no
     * write. The list is iterated directly, so it must not be null.
     */
    private void markRead(List<MessageNS> messages) {
        for (MessageNS msg : messages) {
            if (!msg.isHasReader()) {
                msg.setHasReader(true);
                msg.save();
            }
        }
    }

    /**
     * Chat is open under the same rule MainAppActivity logs into it with. Otherwise the screen
     * explaining how to open it is shown. With chat open, the class group's chat settings open.
     */
    private void openChat() {
        // Chat counts as closed when chatStatus is 0 or status is anything other than 0. For
        // example, chatStatus 1 with status 0 passes, while chatStatus 1 with status 2 shows
        // CannotChatActivity.
        if (UserSingleton.getInstance().getChatStatus() == 0 || UserSingleton.getInstance().getStatus() != 0) {
            startActivity(new Intent(getActivity(), CannotChatActivity.class));
            return;
        }
        final ChatGroupRqt rqt = new ChatGroupRqt();
        // The group is looked up by the current child's platform and class, which are 0 when
        // fillPlatformData found no class.
        rqt.setPlatformId(UserSingleton.getInstance().getPlatformId());
        rqt.setClassId(UserSingleton.getInstance().getClassId());
        new AsyncTaskWithProgressT<ChatGroupResponse>() {
            @Override
            protected ChatGroupResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(getActivity(), rqt,
                        "https://appservice.kidapp.example/kid4/huanXin/huanXinChatGroup/relative", ChatGroupResponse.class);
            }

            @Override
            protected void onPostExecute(ChatGroupResponse result) {
                super.onPostExecute(result);
                if (!isAdded() || result == null || !result.isSuc()) {
                    return;
                }
                // A successful answer with no groups shows a toast instead of opening the settings
                // screen.
                if (result.getData() == null || result.getData().size() == 0) {
                    DialogUtil.ToastMsg(getActivity(), "暂无聊天群组");
                    return;
                }
                Intent intent = new Intent(getActivity(), MoreSettingActivity.class);
                // Only the first group is used, and it is handed over as a Gson JSON string under
                // the chatUser extra.
                intent.putExtra("chatUser", GsonUtil.getGsonInstance().toJson(result.getData().get(0)));
                startActivity(intent);
            }
        }.setContext(getActivity()).setFragment(this).executeImmediately();
    }
}
