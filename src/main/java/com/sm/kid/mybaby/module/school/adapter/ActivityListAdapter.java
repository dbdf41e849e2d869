/*
 * Fills one list row per activity with its title, publish time, comment count, and a badge shown
 * only for type 1. It also picks status images by comparing the current time with the activity's
 * start and end. Rows are recycled: views are looked up once and kept in a ViewHolder stored as
 * the row's tag.
 */
package com.sm.kid.mybaby.module.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.school.entity.ActivityListItem;

import java.util.Date;
import java.util.List;

public class ActivityListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list itself, also returned by getData, so changes made to it are shown only
     * after notifyDataSetChanged.
     */
    private List<ActivityListItem> listData;

    public ActivityListAdapter(Context context, List<ActivityListItem> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView != null) {
            // A recycled row already carries its holder, so no lookup is needed; every field is
            // still reset below.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_activity, null);
            viewHolder = new ViewHolder();

            viewHolder.statusLine = (ImageView) convertView.findViewById(R.id.status_line);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
            viewHolder.isApply = (ImageView) convertView.findViewById(R.id.isApply);
            viewHolder.activityTitle = (TextView) convertView.findViewById(R.id.activity_title);
            viewHolder.publicTime = (TextView) convertView.findViewById(R.id.public_time);
            viewHolder.countComment = (TextView) convertView.findViewById(R.id.count_comment);

            convertView.setTag(viewHolder);
        }

        ActivityListItem model = listData.get(position);
        viewHolder.activityTitle.setText(model.getTitle());
        // getPublicTime is passed to Date(long), so it must be epoch milliseconds.
        viewHolder.publicTime.setText(TimeUtil.dealTime3(new Date(model.getPublicTime())));
        // A count of 5 is shown as "(5)".
        viewHolder.countComment.setText("(" + model.getCountComment() + ")");
        // Both branches are needed because a recycled row may still show the badge from a previous
        // item.
        if (model.getType() == 1) {
            viewHolder.isApply.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isApply.setVisibility(View.GONE);
        }

        // Three states, checked in order. Past the end date gives the gray line and ended icon,
        // and past the start date gives the in-progress images. Otherwise the activity has not
        // begun. With start 100, end 200 and now 150, the second branch is chosen.
        if (System.currentTimeMillis() > model.getDateEnd()) {
            viewHolder.statusLine.setImageDrawable(context.getResources().getDrawable(R.drawable.other_20_gray));
            viewHolder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.other_9));
        } else if (System.currentTimeMillis() > model.getDateStart()) {
            viewHolder.statusLine.setImageDrawable(context.getResources().getDrawable(R.drawable.other_21));
            viewHolder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.other_11));
        } else {
            viewHolder.statusLine.setImageDrawable(context.getResources().getDrawable(R.drawable.other_19));
            viewHolder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.other_10));
        }

        return convertView;
    }

    public List<ActivityListItem> getData(){
        return listData;
    }

    private class ViewHolder {
        ImageView statusLine;
        ImageView statusIcon;
        ImageView isApply;
        TextView activityTitle;
        TextView publicTime;
        TextView countComment;
    }
}
