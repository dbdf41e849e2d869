/*
 * Shows a RecyclerView list of InvitationModel entries. Each row has the child's header image, an
 * invitation sentence, and either accept/refuse buttons or a result label. onCreateViewHolder
 * inflates item_invite_message and caches its views in a ViewHolder, and onBindViewHolder fills
 * them from the model at that position and wires the clicks. Button clicks and row taps go to the
 * OnItemClickListener set through setOnItemClickListener. The list given to the constructor is
 * kept by reference and returned by getData.
 */
package com.sm.kid.mybaby.module.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.module.growth.entity.InvitationModel;

import java.util.List;

public class MessageFocusAdapter extends RecyclerView.Adapter<MessageFocusAdapter.ViewHolder> {

    /**
     * Backing list kept by reference; getItemCount reads its size directly, so it has to be
     * non-null.
     */
    private List<InvitationModel> mData;
    private LayoutInflater mInflater;

    /**
     * May stay null. Button clicks check it each time they fire, but the row tap is only wired if
     * it is already set when the row is bound.
     */
    private OnItemClickListener mListener;

    public MessageFocusAdapter(Context context, List<InvitationModel> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {

        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches rows itself.
        View view = mInflater.inflate(R.layout.item_invite_message, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.lyWrapper = view.findViewById(R.id.lyWrapper);
        holder.imgHeader = (RoundImageView) view.findViewById(R.id.imgHeader);
        holder.txtContent = (TextView) view.findViewById(R.id.txtContent);

        holder.llchoose = (LinearLayout) view.findViewById(R.id.llchoose);
        holder.acceptButton = (Button) view.findViewById(R.id.acceptButton);
        holder.refuseButton = (Button) view.findViewById(R.id.refuseButton);
        holder.txtSuccess = (TextView) view.findViewById(R.id.txtSuccess);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final InvitationModel model = mData.get(position);
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getChildHeadUrl()), holder.imgHeader, ImageLoadUtil.getImageOptions4Baby());

        // isAccept picks the row state: 1 hides the buttons and shows 已通过 (approved), 2 shows 已拒绝
        // (refused), and any other value shows the buttons and hides the label. Every branch sets
        // both visibilities because a recycled holder keeps whatever the previous row set.
        if (model.getIsAccept() == 1) {
            holder.llchoose.setVisibility(View.GONE);
            holder.txtSuccess.setVisibility(View.VISIBLE);
            holder.txtSuccess.setText("已通过");
        } else if (model.getIsAccept() == 2) {
            holder.llchoose.setVisibility(View.GONE);
            holder.txtSuccess.setVisibility(View.VISIBLE);
            holder.txtSuccess.setText("已拒绝");
        } else {
            holder.llchoose.setVisibility(View.VISIBLE);
            holder.txtSuccess.setVisibility(View.GONE);
        }

        // Builds child name + inviter relation + 邀请您以, then the invitee relation in orange through
        // Html.fromHtml, then 身份加入亲友团. Without an invitee relation name the text is cleared, so a
        // recycled row shows no stale sentence.
        if (!TextUtils.isEmpty(model.getInvateeRelationName())) {

            String name = "<font color='#FBBC05'>" + model.getInvateeRelationName() + "</font>";
            holder.txtContent.setText(model.getChildName() + model.getInvatorRelationName() + "邀请您以");
            holder.txtContent.append(Html.fromHtml(name));
            holder.txtContent.append("身份加入亲友团");
        } else {
            holder.txtContent.setText("");
        }

        //同意逻辑
        holder.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is read at click time, so one set after binding still gets the
                // model captured for this row.
                if (mListener != null) {

                    mListener.onItemPermit(model);
                }
            }
        });
        //拒绝逻辑
        holder.refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {

                    mListener.onItemRefuse(model);
                }
            }
        });
        // The row tap passes the position captured at bind time together with the row's itemView.
        if (mListener != null) {
            holder.lyWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mListener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    /**
     * Returns the same list the adapter draws from; edits to it appear only after a notify call on
     * the adapter.
     */
    public List<InvitationModel> getData() {
        return mData;
    }


    /**
     * Holds the views looked up once in onCreateViewHolder, so each bind skips findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View lyWrapper;
        RoundImageView imgHeader;
        TextView txtContent;

        //开始的时候为两个按钮
        LinearLayout llchoose;
        Button acceptButton;
        Button refuseButton;
        TextView txtSuccess;//最终结果的显示

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    //自定义监听
    public interface OnItemClickListener {
        /**
         * Fired by a row tap with the row view and its bind-time position.
         */
        void onItemClick(View view, int position);

        /**
         * Fired by the accept button with that row's model.
         */
        void onItemPermit(InvitationModel model);

        /**
         * Fired by the refuse button with that row's model.
         */
        void onItemRefuse(InvitationModel model);
    }

}
