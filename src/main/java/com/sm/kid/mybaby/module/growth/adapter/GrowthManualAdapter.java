/*
 * Shows each growth period as a row with its name and its start and end dates, each formatted by
 * TimeUtil.dealTime3 and joined with a tilde.
 */
package com.sm.kid.mybaby.module.growth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.growth.entity.GrowthManual;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Growth periods of the child: name and date range per row. The item id is the data index.
 */
public class GrowthManualAdapter extends ArrayAdapter<GrowthManual> {

    private LayoutInflater mInflater;
    private List<GrowthManual> mData;

    public GrowthManualAdapter(Context context, ArrayList<GrowthManual> data) {
        // getView below inflates its own row layout, so the resource passed to the base class is
        // 0.
        super(context, 0, data);
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_growth_manual, parent, false);
            holder = new ViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            // The holder is stored in the tag, so recycled rows skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GrowthManual model = mData.get(position);
        holder.txtName.setText(model.getPeriodName());
        // e.g. "2016-05-03 ~ 2017-05-02"
        holder.txtDate.setText(TimeUtil.dealTime3(new Date(model.getStartTime())) + " ~ "
                + TimeUtil.dealTime3(new Date(model.getEndTime())));
        return convertView;
    }

    public List<GrowthManual> getData() {
        return mData;
    }

    private static class ViewHolder {
        TextView txtName;
        TextView txtDate;
    }
}
