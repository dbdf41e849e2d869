/*
 * Shows a RecyclerView list of MessageNS entries, each with a formatted creation time and a title.
 * Read entries are drawn in gray and unread ones in black. Rows come from item_pickup_message and
 * are bound from mData. Row taps go to the OnItemClickListener with the bound position. setData
 * swaps the backing list without notifying, so the caller has to trigger the refresh.
 */
package com.sm.kid.mybaby.module.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.message.entity.MessageNS;

import java.util.Date;
import java.util.List;

public class PickupAdapter extends RecyclerView.Adapter<PickupAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    private List<MessageNS> mData;

    private OnItemClickListener listener;

    public PickupAdapter(Context context, List<MessageNS> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Requires mData to be non-null, both from the constructor and after setData.
        return mData.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {

        View view = mInflater.inflate(R.layout.item_pickup_message, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.lyWrapper = (LinearLayout) view.findViewById(R.id.lyWrapper);
        holder.time = (TextView) view.findViewById(R.id.time);
        holder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        holder.detail = (RelativeLayout) view.findViewById(R.id.detail);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final MessageNS model = mData.get(position);

        // createTime is read as epoch milliseconds and formatted by TimeUtil.dealTime11.
        holder.time.setText(TimeUtil.dealTime11(new Date(model.getCreateTime())));
        holder.txtTitle.setText(model.getTitle());
        // Both branches set both colors because a recycled holder keeps the previous row's colors.
        if (model.isHasReader()) {
            holder.txtTitle.setTextColor(Color.GRAY);
            holder.time.setTextColor(Color.GRAY);
        } else {
            holder.txtTitle.setTextColor(Color.BLACK);
            holder.time.setTextColor(Color.BLACK);
        }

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

    /**
     * Returns the list the adapter reads, not a copy.
     */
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
     * Caches the row views found in onCreateViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lyWrapper;
        TextView time;
        TextView txtTitle;
        RelativeLayout detail;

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
