/*
 * Shows growth records as rows with a date, a height and a weight. The numbers are wrapped in
 * colored HTML font tags and turned into styled text through Html.fromHtml. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.sm.kid.mybaby.module.health.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.health.entity.HealthFamily;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthInfoIndexAdapter extends ArrayAdapter<HealthFamily> {

	private LayoutInflater mInflater;
	private ArrayList<HealthFamily> mInfoms;

	public HealthInfoIndexAdapter(Context context, int resource, int textViewResourceId,
			ArrayList<HealthFamily> objects) {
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
			convertView = mInflater.inflate(R.layout.item_health_record_index, null);
			holder.date = (TextView) convertView.findViewById(R.id.info_date);
			holder.txtHeight = (TextView) convertView.findViewById(R.id.txtHeight);
			holder.txtWeight = (TextView) convertView.findViewById(R.id.txtWeight);
			convertView.setTag(holder);
		}
		// getItem reads from the same list held in mInfoms.
		HealthFamily info = getItem(position);
		// %.1f rounds to one decimal, so a height of 98.26 shows as 98.3. String.format uses the
		// default locale, so the decimal mark follows the device settings.
		String strHeight = String.format("身高：<font color='#4DD0C8'>%.1f</font> cm", info.getHeight());
		String strWeight = String.format("体重：<font color='#4DD0C8'>%.1f</font> kg", info.getWeight());

		// createdDate is read as epoch milliseconds before formatting.
		holder.date.setText(TimeUtil.dealTime3(new Date(info.getCreatedDate())));
		// fromHtml turns the font tag into a colored span; a plain setText would show the tags
		// literally.
		holder.txtHeight.setText(Html.fromHtml(strHeight));
		holder.txtWeight.setText(Html.fromHtml(strWeight));

		return convertView;

	}

	public static class ViewHolder {
		public TextView date,txtHeight, txtWeight;

	}

	public List<HealthFamily> getData() {
		return mInfoms;
	}

}
