/*
 * Builds the relatives list for a baby in a ListView from a FollowIndex given to setData. Rows
 * come from the follow list first, then from the unfollow (pending invitation) list. Platform
 * users and the baby's creator also get a final invite row that opens the relation picker. getView
 * works out which of the three kinds each position is and wires delete and resend taps; these go
 * through showDialog or SendInvite to background HTTP tasks. On success the delete tasks edit the
 * shared FollowIndex lists in place and call notifyDataSetChanged, but a non-platform user who
 * unbinds is logged out instead.
 */
package com.sm.kid.mybaby.module.growth.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.service.XGBindService;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.entity.BabyFollow;
import com.sm.kid.mybaby.module.growth.entity.DelFollowRqt;
import com.sm.kid.mybaby.module.growth.entity.DeleteInvitaRqt;
import com.sm.kid.mybaby.module.growth.entity.FollowIndex;
import com.sm.kid.mybaby.module.growth.entity.FollowIndexRsp;
import com.sm.kid.mybaby.module.growth.ui.FollowRelationChooseActivity;
import com.sm.kid.mybaby.module.growth.ui.InviteFamilyMessageActivity;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.home.ui.LoginActivity;
import com.sm.kid.mybaby.module.message.entity.InviteSendRqt;
import com.sm.kid.mybaby.module.message.entity.InviteSendRsp;

import de.greenrobot.event.EventBus;

public class FollowAdapter extends BaseAdapter {
    /**
     * Null until setData is called; getCount then returns 0, so no row is ever bound without data.
     */
    private FollowIndex mData;
    private LayoutInflater mInflater;
    /**
     * Holds the Activity given to the constructor; dialogs, toasts and activity starts use it or
     * the inflater's context.
     */
    private Context mContext;

    public FollowAdapter(Activity context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        // Example: 2 follows and 1 pending invitation give 2 + 1 + 1 = 4 rows for a creator or
        // platform user, and 3 rows for any other relative.
        int result=0;
        if (mData!=null){
            int follow=0,unfollow=0;
            if (mData.getFollowList()!=null){
                follow=mData.getFollowList().size();
            }
            if (mData.getUnFollowList()!=null){
                unfollow=mData.getUnFollowList().size();
            }
            // platform users and the baby's creator get an extra "invite" row at the end
            if (UserSingleton.getInstance().isPlatUser()||UserSingleton.getInstance().getChildFamilyRelationsRole()==0){
                result=follow+unfollow+1;
            }else {
                result=follow+unfollow;
            }
        }
        return result;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a BabyFollow; entries must be read through getData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ViewHolder stored as the row's tag lets a recycled row skip the findViewById
        // lookups.
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_follow, null);
            viewHolder.lyWrapper = (RelativeLayout) convertView.findViewById(R.id.lyWrapper);
            viewHolder.imgHeader = (RoundImageView) convertView.findViewById(R.id.imgHeader);
            viewHolder.llPersonmessage = (LinearLayout) convertView.findViewById(R.id.llPersonmessage);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txtPhoneNum = (TextView) convertView.findViewById(R.id.txtPhoneNum);
            viewHolder.txtBindChild = (TextView) convertView.findViewById(R.id.txtBindChild);
            viewHolder.rlInvite = (LinearLayout) convertView.findViewById(R.id.rlInvite);
            viewHolder.btnInvite = (TextView) convertView.findViewById(R.id.btnInvite);
            viewHolder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
            convertView.setTag(viewHolder);
        }
        BabyFollow model = null;
        String strDisplayStatus = null;
        // A recycled row may still hold delete and row listeners from an earlier item, so they are
        // cleared before the row is rebound.
        viewHolder.ivDelete.setOnClickListener(null);
        viewHolder.lyWrapper.setOnClickListener(null);
        // Uses the same role test as getCount, so the extra row counted there is exactly the last
        // position drawn here.
        if ((UserSingleton.getInstance().isPlatUser()||
                UserSingleton.getInstance().getChildFamilyRelationsRole()==0)&&position == getCount() - 1) {
            viewHolder.llPersonmessage.setVisibility(View.GONE);
            viewHolder.rlInvite.setVisibility(View.VISIBLE);
            // With the button non-focusable, the whole wrapper is the tap target for the invite
            // row.
            viewHolder.btnInvite.setFocusable(false);
            viewHolder.lyWrapper.setFocusable(true);
            viewHolder.lyWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), FollowRelationChooseActivity.class);
                    // The whole FollowIndex goes along as the "model" extra, so it must be
                    // Serializable or Parcelable.
                    intent.putExtra("model", mData);
                    v.getContext().startActivity(intent);
                }
            });
        } else {
            // Positions map to follow entries first, then to unfollow entries shifted by
            // followSize. Example: with 2 follows and 3 pending, position 3 reads unfollow index 3
            // - 2 = 1.
            int followSize = mData.getFollowList() == null ? 0 : mData.getFollowList().size();
            if (mData.getFollowList() != null && mData.getFollowList().size() > position) {
                model = mData.getFollowList().get(position);
                // Copied into a final local so the anonymous listener can capture it.
                final BabyFollow modelStrong = model;
                viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // State 1 marks a bound relative, which showDialog turns into
                        // unBindFocusRelative.
                        showDialog(modelStrong, 1);
                    }
                });
            } else if (mData.getUnFollowList() != null && mData.getUnFollowList().size() > position - followSize) {
                model = mData.getUnFollowList().get(position - followSize);
                // Orange tag marking a pending invitation; it is appended to the name further
                // down.
                strDisplayStatus = "<font color='#FF9C1A'>[邀请中]</font>";
                final BabyFollow modelStrong = model;
                viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // State 0 marks a pending invitation, which showDialog turns into
                            // deleteRelativeInvitation.
                            showDialog(modelStrong,0);
                        }
                    });
                // Only pending rows react to a row tap, and the tap resends the invitation.
                viewHolder.lyWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SendInvite(modelStrong);
                    }
                });
            }
            if (model != null) {
                if (model.getMobile() != null)
                    viewHolder.txtPhoneNum.setText(model.getMobile());
                // A platform-registered relative gets the kindergarten label. Otherwise
                // relativesRole 0 marks the baby's creator, and any other role hides the label.
                if (model.isPlatUser()) {
                    viewHolder.txtBindChild.setVisibility(View.VISIBLE);
                    viewHolder.txtBindChild.setText("幼儿园已登记");
                } else {
                    if (model.getRelativesRole() == 0) {
                        viewHolder.txtBindChild.setVisibility(View.VISIBLE);
                        viewHolder.txtBindChild.setText("宝宝创建人");
                    } else {
                        viewHolder.txtBindChild.setVisibility(View.GONE);
                    }
                }
            }
            // Every data row shows the person block and hides the invite block, undoing what a
            // recycled invite row set.
            viewHolder.llPersonmessage.setVisibility(View.VISIBLE);
            viewHolder.rlInvite.setVisibility(View.GONE);
            // Matching relativesId against the current user's tags the user's own row, replacing
            // any pending tag set above.
            if (model != null && UserSingleton.getInstance().getRelativesId() == model.getRelativesId()) {
                strDisplayStatus = "<font color='#999999'>[自己]</font>";
            }
        }
        // Without a model the default portrait resource is shown instead of a loaded image.
        if (model != null) {
            ImageLoader.getInstance()
                    .displayImage(model.getPortraitUrl(), viewHolder.imgHeader, ImageLoadUtil.getImageOptions4Parent());
        } else {
            viewHolder.imgHeader.setImageResource(R.drawable.potrail);
        }

        // Delete icons appear only in delete mode. A platform user may remove any non-platform
        // relative. Others get the icon only on a row whose relativesId equals their user id and
        // whose role is above 0, so a role 0 row never shows it to them.
        if (isShowDel && model != null) {
            viewHolder.ivDelete.setVisibility(View.GONE);
            if (UserSingleton.getInstance().isPlatUser()) {
                if (!model.isPlatUser()) {
                    viewHolder.ivDelete.setVisibility(View.VISIBLE);
                }
            } else {
                if (model.getRelativesId() == UserSingleton.getInstance().getUserId() && model.getRelativesRole() > 0) {
                    viewHolder.ivDelete.setVisibility(View.VISIBLE);
                }
            }
        } else {
            viewHolder.ivDelete.setVisibility(View.GONE);
        }

        // A row without a model shows the generic parent label.
        if (model != null) {
            viewHolder.txtName.setText(model.getRelationsName());
        } else {
            viewHolder.txtName.setText("家长");
        }
        // Html.fromHtml turns the font tag into a coloured span appended after the name.
        if (strDisplayStatus != null) {
            viewHolder.txtName.append(Html.fromHtml(strDisplayStatus));
        }

        return convertView;
    }

    public FollowIndex getData() {
        return mData;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do that after swapping the data.
     */
    public void setData(FollowIndex mData) {
        this.mData = mData;
    }

    private static class ViewHolder {
        RelativeLayout lyWrapper;
        RoundImageView imgHeader;
        TextView txtName;
        TextView txtPhoneNum;
        TextView txtBindChild;
        LinearLayout llPersonmessage;
        LinearLayout rlInvite;
        TextView btnInvite;
        ImageView ivDelete;
    }

    /**
     * state 0 deletes a pending invitation and any other value unbinds a bound relative. The
     * confirm dialog has no cancel handler, so dismissing it does nothing.
     */
    private void showDialog(final BabyFollow model, final int state){
        DialogUtil.showDialog_Confirm(mInflater.getContext(), "确定把该亲友移出亲友团？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (state==0){
                    deleteRelativeInvitation(model);
                }else {
                    unBindFocusRelative(model);
                }
            }
        }, null);
    }

    /**
     * Sends the invitee's relativesId, the current user as invitor and the family child id. The
     * reply is parsed as FollowIndexRsp, but only its success flag is read.
     */
    private void deleteRelativeInvitation(final BabyFollow model){
        new AsyncTaskWithProgressT<FollowIndexRsp>() {

            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected FollowIndexRsp doInBackground(Void... voids) {
                DeleteInvitaRqt rqt=new DeleteInvitaRqt();
                rqt.setChildIdFamily(model.getChildIdFamily());
                rqt.setInviteeId(model.getRelativesId());
                rqt.setInvitorId(UserSingleton.getInstance().getRelativesId());
                return HttpCommand.genericMethod(mInflater.getContext(), rqt, "https://appservice.example/kid4/school/baby/invatation/delete",
                        FollowIndexRsp.class);
            }

            @Override
            protected void onPostExecute(FollowIndexRsp followIndex) {
                super.onPostExecute(followIndex);
                // A null or failed response leaves the list unchanged and shows no message.
                if(followIndex!=null && followIndex.isSuc()){
                    DialogUtil.ToastMsg(mInflater.getContext(), "操作成功");
                    // The entry is removed from both lists, since removing it from the list that
                    // lacks it changes nothing.
                    if (mData.getFollowList()!=null){
                        mData.getFollowList().remove(model);
                    }
                    if (mData.getUnFollowList()!=null){
                        mData.getUnFollowList().remove(model);
                    }
                    notifyDataSetChanged();
                }
            }
        }.setContext(mInflater.getContext()).setCancelable(false).executeImmediately();
    }

    /**
     * Sends the bound entry's record id and relativesId. What happens after success depends on
     * whether the current user is a platform user.
     */
    private void unBindFocusRelative(final BabyFollow model){
        new AsyncTaskWithProgressT<BaseResponse>() {

            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... voids) {
                DelFollowRqt rqt=new DelFollowRqt();
                rqt.setRecId(model.getRecId());
                rqt.setRelativesId(model.getRelativesId());
                return HttpCommand.genericMethod(mInflater.getContext(), rqt, "https://appservice.example/kid4/school/baby/delFollow",
                        BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse followIndex) {
                super.onPostExecute(followIndex);
                if(followIndex!=null && followIndex.isSuc()){
                    if(UserSingleton.getInstance().isPlatUser()){
                        DialogUtil.ToastMsg(mInflater.getContext(), "操作成功");
                        if (mData.getFollowList()!=null){
                            mData.getFollowList().remove(model);
                        }
                        if (mData.getUnFollowList()!=null){
                            mData.getUnFollowList().remove(model);
                        }
                        notifyDataSetChanged();
                        // The edited follow list is written back into the user singleton and
                        // saved, then an EventBus message with id 39 is posted for subscribers.
                        UserSingleton.getInstance().setFollows(mData.getFollowList());
                        UserSingleton.saveUserInfo();
                        BaseEventMsg msgModel = new BaseEventMsg();
                        msgModel.setMsgId(39);
                        EventBus.getDefault().post(msgModel);
                    }else {
                        // a relative who unbinds himself loses access to the baby and must log in again
                        String tipTitle=String.format("您已解绑与[%s]的亲属关系，请重新登录", UserSingleton.getInstance().getChildNameFamilyCurrent());
                        DialogUtil.AlertDialogMsg(mContext)
                                .setTitle(tipTitle)
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Logout order: unregister the push accounts, replace the
                                        // singleton with an empty UserInfo, log out of the app,
                                        // open the login screen, then finish the main activity if
                                        // it is still alive.
                                        MainApp.getInstance().unregisterAccountFromUmeng();
                                        XGBindService.bindService(mContext, false);
                                        UserSingleton.setInstance(new UserInfo());
                                        MainApp.getInstance().logout(null);
                                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                        Activity mainActivity = MainAppActivity.getInstance();
                                        if(mainActivity != null && !mainActivity.isFinishing()){
                                            mainActivity.finish();
                                        }
                                    }
                                }).setCancelable(false).create().show();
                    }
                }
            }
        }.setContext(mInflater.getContext()).setCancelable(false).execute();
    }

    /**
     * getView reads this on every bind, so changing it needs notifyDataSetChanged to take effect.
     */
    private boolean isShowDel;

    public boolean isShowDel() {
        return isShowDel;
    }

    public void setShowDel(boolean showDel) {
        isShowDel = showDel;
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Sends the invitation to the given relative again.
     */
    private void SendInvite(final BabyFollow model) {
        // The request takes the invitee's mobile and relation from the row, and the child and
        // inviter details from the user singleton.
        final InviteSendRqt rqt=new InviteSendRqt();
        rqt.setMobile(model.getMobile());
        rqt.setChildName(UserSingleton.getInstance().getChildNameFamilyCurrent());
        rqt.setRelationName(model.getRelationsName());
        rqt.setInvitorRelationName(UserSingleton.getInstance().getChildFamilyRelationsName());
        rqt.setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());
        rqt.setChildHeadUrl(UserSingleton.getInstance().getPortraitUrl());
        new AsyncTaskWithProgressT<InviteSendRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }
            @Override
            protected InviteSendRsp doInBackground(Void... voids) {
                return HttpCommand.genericMethod(mContext, rqt, "https://appservice.example/kid4/school/baby/invatation/send",
                        InviteSendRsp.class);
            }

            @Override
            protected void onPostExecute(InviteSendRsp response) {
                super.onPostExecute(response);
                // A null or failed response is ignored without any message.
                if (response == null || !response.isSuc()) {
                } else {
                    // A new invitation opens the invite message screen in LookAt mode with the
                    // response data; an existing one only shows a toast.
                    if(response.getData().isNew()){
                        Intent intent = new Intent(mContext, InviteFamilyMessageActivity.class);
                        intent.putExtra("model", response.getData());
                        intent.putExtra("relation", rqt.getRelationName());
                        intent.putExtra("mobile", model.getMobile());
                        intent.putExtra("status", InviteFamilyMessageActivity.QueryStatusType.LookAt);
                        mContext.startActivity(intent);
                    }
                    else {
                        DialogUtil.ToastMsg(mContext, "邀请已发出，请等待对方接受～");
                    }
                }
            }
        }.setContext(mContext).setCancelable(false).executeImmediately();
    }

}
