/*
 * Renders health-record items as rows with a label, a value and an optional comment. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.sm.kid.mybaby.module.health.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.health.entity.HealthDocItem;

import java.util.ArrayList;

/**
 * 健康档案
 */
public class HealthDocItemListAdapter extends ArrayAdapter<HealthDocItem> {

	private LayoutInflater mInflater;
	/**
	 * The same list object passed to ArrayAdapter, so getView reads whatever the adapter's data
	 * currently holds.
	 */
	private ArrayList<HealthDocItem> mData;

	public HealthDocItemListAdapter(Context context, int resource, int textViewResourceId,
			ArrayList<HealthDocItem> objects) {
		super(context, resource, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		mData = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A recycled row already carries its holder in the tag set below, so the three child
		// lookups happen once per inflated row.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.healthdoc_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.tvItemLabel);
			holder.value = (TextView) convertView.findViewById(R.id.tvItemValue);
			holder.comment = (TextView) convertView.findViewById(R.id.tvItemComment);
			convertView.setTag(holder);
		}
		holder.label.setText(mData.get(position).getLabel());
		holder.value.setText(mData.get(position).getValue());
		// Visibility is set in both branches because a recycled row may still be hidden from an
		// earlier item with no comment.
		if (TextUtils.isEmpty(mData.get(position).getComment())) {
			holder.comment.setVisibility(View.GONE);
		} else {
			holder.comment.setVisibility(View.VISIBLE);
			holder.comment.setText(mData.get(position).getComment());
		}
		return convertView;

	}

	public static class ViewHolder {
		public TextView label;
		public TextView value;
		public TextView comment;
	}
}
