/*
 * Lists health-check records as rows showing the check date and the checking institution, using a
 * ViewHolder stored in each row's tag. Each bind also writes the record's healthId into the
 * holder, so the row's tag always reflects the item currently shown.
 */
package com.sm.kid.mybaby.module.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.health.entity.HealthPlatformIndex;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 健康档案
 */
public class HealthDocListAdapter extends ArrayAdapter<HealthPlatformIndex> {

	private LayoutInflater mInflater;
	private ArrayList<HealthPlatformIndex> mInfoms;

	public HealthDocListAdapter(Context context, int resource, int textViewResourceId,
			ArrayList<HealthPlatformIndex> objects) {
		super(context, resource, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		mInfoms = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.healthdoc_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.info_name);
			holder.date = (TextView) convertView.findViewById(R.id.info_date);
			convertView.setTag(holder);
		}
		// The diagnose date is turned into a Date as epoch milliseconds, then formatted by
		// TimeUtil.dealTime3.
		holder.date.setText(TimeUtil.dealTime3(new Date(mInfoms.get(position).getDiagnoseDate())));
		String name = mInfoms.get(position).getDiagnoseBy();
		// A missing institution shows as "检查单位:无"; otherwise the name follows the colon.
		holder.name.setText("检查单位:" + (name == null ? "无" : name));
		// Overwritten on every bind, so a recycled row never keeps the id of the item it showed
		// before.
		holder.healthId = mInfoms.get(position).getHealthId();

		return convertView;

	}

	public static class ViewHolder {
		public Long healthId;
		public TextView name;
		public TextView date;
		public String url;
	}

	/**
	 * Returns the same list that backs the adapter, not a copy.
	 */
	public List<HealthPlatformIndex> getData() {
		return mInfoms;
	}
}
