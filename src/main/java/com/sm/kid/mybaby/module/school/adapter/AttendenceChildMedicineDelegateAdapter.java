/*
 * Lists medicine delegations in the same row layout as leave entries. The time field holds the
 * medicine name, the reason field holds the take date, and the checked label shows read or
 * delivered status. The list is shared with the ArrayAdapter superclass and reused rows keep a
 * ViewHolder tag.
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
import com.sm.kid.mybaby.module.school.entity.ChildMedicineDelegate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttendenceChildMedicineDelegateAdapter extends ArrayAdapter<ChildMedicineDelegate> {
    private List<ChildMedicineDelegate> data;
    private Context mContext;
    private LayoutInflater mInflater;

    public AttendenceChildMedicineDelegateAdapter(Context context, int resource, int textViewResourceId, ArrayList<ChildMedicineDelegate> arrayList) {
        super(context, resource, textViewResourceId, arrayList);
        // Same list object as the superclass, so getItem(position) and data.get(position) return
        // the same entry.
        data = arrayList;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            // The leave layout's view ids are kept, but the text placed in them is medicine data,
            // as the prefixes below show.
            convertView = mInflater.inflate(R.layout.item_attendence_leave_list, null);
            holder.txtAttendenceTime = (TextView) convertView.findViewById(R.id.txtAttendenceTime);
            holder.txtoffReason = (TextView) convertView.findViewById(R.id.txtoffReason);
            holder.txtTeacherChecked = (TextView) convertView.findViewById(R.id.teacher_checked);
            convertView.setTag(holder);
        }
        ChildMedicineDelegate model = getItem(position);
        holder.txtAttendenceTime.setText("名称：" + data.get(position).getMedicineName());
        // getTakeDate is treated as epoch milliseconds and formatted after a "日期：" prefix.
        holder.txtoffReason.setText("日期：" + TimeUtil.dealTime3(new Date(data.get(position).getTakeDate())));
        // Non-zero view status shows "已阅知" on the title-bar color, 0 shows "已送达" on gray; both
        // branches are needed for recycled rows.
        if (model.getViewStatus() != 0) {
            holder.txtTeacherChecked.setText("已阅知");
            holder.txtTeacherChecked.setBackgroundResource(R.color.titleBarColor);
        } else {
            holder.txtTeacherChecked.setText("已送达");
            holder.txtTeacherChecked.setBackgroundResource(R.color.thin_gray);
        }

        return convertView;
    }

    public List<ChildMedicineDelegate> getData() {
        return data;
    }

    private class ViewHolder {
        TextView txtAttendenceTime;
        TextView txtoffReason;
        TextView txtTeacherChecked;
    }
}
