/*
 * Shows MessageNS notices in a RecyclerView using two blocks inside item_speak_message. A notice
 * with content shows the birthday block: the current child's name from UserSingleton, the content
 * text, and an underlined link that opens BabySelfActivity. A notice without content shows its
 * title in the other block. Read notices are drawn in gray and unread ones in black, and row taps
 * reach the OnItemClickListener with the bound position.
 */
package com.sm.kid.mybaby.module.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.ui.BabySelfActivity;
import com.sm.kid.mybaby.module.message.entity.MessageNS;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SpeakAdapter extends RecyclerView.Adapter<SpeakAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    private List<MessageNS> mData;

    private OnItemClickListener listener;

    /**
     * Takes an ArrayList and stores it as a List, which setData can later replace.
     */
    public SpeakAdapter(Context context, ArrayList<MessageNS> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return mData.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {

        View view = mInflater.inflate(R.layout.item_speak_message, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.lyWrapper = (LinearLayout) view.findViewById(R.id.lyWrapper);
        holder.time = (TextView) view.findViewById(R.id.time);
        holder.llBirthday = (LinearLayout) view.findViewById(R.id.llBirthday);
        holder.txtBirthdayContent = (TextView) view.findViewById(R.id.txtBirthdayContent);
        holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
        holder.birthdaySetting = (TextView) view.findViewById(R.id.birthdaySetting);
        holder.llOther = (LinearLayout) view.findViewById(R.id.llOther);
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.detail = (RelativeLayout) view.findViewById(R.id.detail);
        holder.textDetail = (TextView) view.findViewById(R.id.textDetail);
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing is
        // switched back on right after. This is done once per holder, so every bind keeps the link
        // look.
        holder.birthdaySetting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.birthdaySetting.getPaint().setAntiAlias(true);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final MessageNS model = mData.get(position);

        //是否有内容
        if (!TextUtils.isEmpty(model.getContent())) {
            // Content decides the layout. Each branch sets both block visibilities so a recycled
            // holder shows only one of them.
            holder.llBirthday.setVisibility(View.VISIBLE);
            holder.llOther.setVisibility(View.GONE);

            // The child's name is wrapped in a black font tag and rendered through Html.fromHtml.
            // The age sentence is then appended using the fixed number 5, giving the name followed
            // by 你今年5岁啦.
            holder.txtBirthdayContent.setText(Html.fromHtml("<font color='#000000'>" + UserSingleton.getInstance().getChildNameFamilyCurrent() + "</font>"));
            holder.txtBirthdayContent.append("你今年" + 5 + "岁啦");

            holder.tvContent.setText(model.getContent());//生日设置提醒

            //生日设置通知
            holder.birthdaySetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Intent is built from the clicked view's context, and startActivity is
                    // called on the inflater's context.
                    Intent intent = new Intent(v.getContext(), BabySelfActivity.class);
                    mInflater.getContext().startActivity(intent);
                }
            });

        } else {
            //无内容时显示标题
            holder.llBirthday.setVisibility(View.GONE);
            // Only this branch sets content's text; in the birthday branch, content keeps whatever
            // the holder last held while its block is hidden.
            holder.llOther.setVisibility(View.VISIBLE);

            holder.content.setText(model.getTitle());
        }

        // The read state colors only content, time and textDetail. txtBirthdayContent and
        // tvContent keep their own colors.
        if (model.isHasReader()) {
            holder.content.setTextColor(Color.GRAY);
            holder.time.setTextColor(Color.GRAY);
            holder.textDetail.setTextColor(Color.GRAY);
        } else {
            holder.content.setTextColor(Color.BLACK);
            holder.time.setTextColor(Color.BLACK);
            holder.textDetail.setTextColor(Color.BLACK);
        }

        // createTime is read as epoch milliseconds and formatted by TimeUtil.dealTime11, in both
        // layouts.
        holder.time.setText(TimeUtil.dealTime11(new Date(model.getCreateTime())));

        // Wired only when a listener exists at bind time; passes the position captured here.
        if (listener != null) {
            holder.lyWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClick(holder.itemView, position);
                }
            });
        }


    }

    public List<MessageNS> getData() {
        return mData;
    }


    /**
     * Replaces the list reference only; rows redraw after the caller notifies the adapter.
     */
    public void setData(List<MessageNS> mData) {
        this.mData = mData;
    }


    /**
     * Caches views for both blocks; detail is looked up but not touched during binding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lyWrapper;
        TextView time;
        LinearLayout llBirthday;
        TextView txtBirthdayContent;
        TextView tvContent;
        TextView birthdaySetting;
        LinearLayout llOther;
        TextView content;
        RelativeLayout detail;
        TextView textDetail;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    public interface OnItemClickListener {
        /**
         * Receives the tapped row view and its bind-time position.
         */
        void onItemClick(View view, int position);
    }

}
