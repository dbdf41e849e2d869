/*
 * Shows a child's leave applications as list rows, each with the leave period, the reason and
 * whether the teacher has seen it. The constructor keeps the same list object it hands to
 * ArrayAdapter. getView reads rows from that list and getData returns it, so what callers change
 * through getData is what the next getView call draws.
 */
package com.sm.kid.mybaby.module.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.school.entity.ChildOffApply;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttendenceLeaveListAdapter extends ArrayAdapter<ChildOffApply> {
    private LayoutInflater mInflater;
    private List<ChildOffApply> data;

    public AttendenceLeaveListAdapter(Context context, int resource, int textViewResourceId, ArrayList<ChildOffApply> obj) {
        super(context, resource, textViewResourceId, obj);
        // data is the very list given to the superclass, so the rows ArrayAdapter counts are the
        // rows getView reads by position.
        data = obj;
        mInflater = LayoutInflater.from(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row brings its ViewHolder in the tag. A new row is inflated without a parent,
        // and its three text views are looked up once and cached in the tag.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_attendence_leave_list, null);
            holder.txtAttendenceTime = (TextView) convertView.findViewById(R.id.txtAttendenceTime);
            holder.txtoffReason = (TextView) convertView.findViewById(R.id.txtoffReason);
            holder.txtTeacherChecked = (TextView) convertView.findViewById(R.id.teacher_checked);
            convertView.setTag(holder);
        }

        ChildOffApply model = data.get(position);
        // Start and end are epoch-millisecond values wrapped in Date and formatted by
        // TimeUtil.dealTime3, then joined as 时间：<start>到<end>.
        String offDateStart = TimeUtil.dealTime3(new Date(model.getOffDateStart()));
        String offDateEnd = TimeUtil.dealTime3(new Date(model.getOffDateEnd()));
        holder.txtAttendenceTime.setText("时间：" + offDateStart+"到"+offDateEnd);
        holder.txtoffReason.setText("理由：" + model.getOffReason());
        // Any nonzero viewStatus counts as seen and shows 已阅知 on the title-bar colour; only 0
        // shows 已送达 on grey. Both branches set text and background, so a recycled row never keeps
        // the previous row's state.
        if (model.getViewStatus() != 0) {
            holder.txtTeacherChecked.setText("已阅知");
            holder.txtTeacherChecked.setBackgroundResource(R.color.titleBarColor);
        } else {
            holder.txtTeacherChecked.setText("已送达");
            holder.txtTeacherChecked.setBackgroundResource(R.color.thin_gray);
        }
        return convertView;
    }

    public List<ChildOffApply> getData() {
        return data;
    }

    private class ViewHolder {
        TextView txtAttendenceTime;
        TextView txtoffReason;
        TextView txtTeacherChecked;
    }
}
