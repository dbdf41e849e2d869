/*
 * Lists a child's care notes, each showing the care time, the description, whether it has been
 * read, and a voice button when a recording exists. The same list is given to the ArrayAdapter
 * superclass and kept in data, so both views of the items stay in step. Rows are recycled through
 * a ViewHolder tag.
 */
package com.sm.kid.mybaby.module.school.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.util.MediaUtil;
import com.sm.kid.mybaby.module.school.entity.ChildCare;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttendenceChildCaseListAdapter extends ArrayAdapter<ChildCare> {
    private List<ChildCare> data;
    private Context mContext;
    private LayoutInflater mInflater;

    public AttendenceChildCaseListAdapter(Context context, int resource, int textViewResourceId, ArrayList<ChildCare> arrayList) {
        super(context, resource, textViewResourceId, arrayList);
        // Shares the very list passed to the superclass, so ArrayAdapter add and remove calls
        // change what getData returns.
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
            // Reuses the leave-list row layout; the teacher_checked view is used as the
            // read-status label.
            convertView = mInflater.inflate(R.layout.item_attendence_leave_list, null);
            holder.txtAttendenceTime = (TextView) convertView.findViewById(R.id.txtAttendenceTime);
            holder.txtoffReason = (TextView) convertView.findViewById(R.id.txtoffReason);
            holder.txtObs = (TextView) convertView.findViewById(R.id.teacher_checked);
            holder.imgVoice = (ImageView) convertView.findViewById(R.id.imgVoice);
            convertView.setTag(holder);
        }
        final ChildCare model = data.get(position);
        // getCareDate is treated as epoch milliseconds and shown after a "时间：" prefix.
        holder.txtAttendenceTime.setText("时间：" + TimeUtil.dealTime3(new Date(data.get(position).getCareDate())));
        holder.txtoffReason.setText("描述：" + data.get(position).getCareDesc());
        // Any non-zero view status means the note was read ("已阅知", title-bar color); 0 means only
        // delivered ("已送达", gray). Both branches reset recycled rows.
        if (model.getViewStatus() != 0) {
            holder.txtObs.setText("已阅知");
            holder.txtObs.setBackgroundResource(R.color.titleBarColor);
        } else {
            holder.txtObs.setText("已送达");
            holder.txtObs.setBackgroundResource(R.color.thin_gray);
        }
        // 语音
        if (TextUtils.isEmpty(model.getCareVoiceUrl())) {
            holder.imgVoice.setVisibility(View.GONE);
        } else {
            holder.imgVoice.setVisibility(View.VISIBLE);
            holder.imgVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaUtil.playVoice(getContext(), model.getCareVoiceUrl(), null);
                }
            });
        }
        return convertView;
    }

    public List<ChildCare> getData() {
        return data;
    }

    private class ViewHolder {
        TextView txtAttendenceTime;
        TextView txtoffReason;
        TextView txtObs;
        View imgVoice;
    }
}
