/*
 * Lists ReportChildApply records in a RecyclerView; each row shows a portrait, the application
 * text and a status line. onCreateViewHolder inflates a row and looks up its views once, and
 * onBindViewHolder fills them from the item at the given position. The status line reads approved
 * or rejected, with the audit note in parentheses on a second line when there is one. Any other
 * status reads pending.
 */
package com.sm.kid.mybaby.module.school.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.module.school.entity.ReportChildApply;

import java.util.List;

public class ReportChildApplyAdapter extends RecyclerView.Adapter<ReportChildApplyAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<ReportChildApply> mData;

    /**
     * 构造函数
     */
    public ReportChildApplyAdapter(Context context, List<ReportChildApply> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;

    }


    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the list must not be null and the
        // RecyclerView must be notified whenever it changes.
        return mData.size();
    }

    // 初始化布局
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflated against the parent with attachToRoot false, so the row root gets layout params
        // from the RecyclerView while the RecyclerView itself does the attaching.
        View view = mInflater.inflate(R.layout.item_report_child_apply, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        holder.lyWrapper = (View) view.findViewById(R.id.lyWrapper);
        holder.imgHeader = (RoundImageView) view.findViewById(R.id.imgHeader);
        holder.txtContent = (TextView) view.findViewById(R.id.txtContent);
        holder.txtSuccess = (TextView) view.findViewById(R.id.txtSuccess);

        return holder;
    }

    // 绑定viewHolder
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Views are found once at creation, so binding only reads the model and sets text and
        // image.
        ReportChildApply model = mData.get(position);

        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getPortraitUrl()),
                holder.imgHeader, ImageLoadUtil.getImageOptions4Potrail());

        //status: 0待处理 1已通过 2已拒绝
        if(model.getStatus() == 1) {
            if(!TextUtils.isEmpty(model.getAuditDesc())) {
                holder.txtSuccess.setText(String.format("已通过\n(%s)", model.getAuditDesc()));
            }
            else{
                holder.txtSuccess.setText("已通过");
            }
        }
        else if(model.getStatus() == 2) {
            if(!TextUtils.isEmpty(model.getAuditDesc())) {
                holder.txtSuccess.setText(String.format("已拒绝\n(%s)", model.getAuditDesc()));
            }
            else{
                holder.txtSuccess.setText("已拒绝");
            }
        }
        else {
            holder.txtSuccess.setText("待处理");
        }
        holder.txtContent.setText(model.getApplyDesc());

    }

    public List<ReportChildApply> getData() {
        return mData;
    }

    /**
     * 内部类，相当于listitem中的item；
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View lyWrapper;
        RoundImageView imgHeader;
        TextView txtContent;
        TextView txtSuccess;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
