/*
 * Fills each row of a child list from a BabyInfo. A row shows the name, the age in whole years
 * with the record count, a gender icon and a portrait loaded through ImageLoader. It also shows a
 * class or registration note, and a check mark on the child whose family id matches the user's
 * current one. Rows are inflated once and reused through a ViewHolder stored as the view tag.
 * getData returns the same list reference that was handed to the superclass.
 */
package com.sm.kid.mybaby.module.growth.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.entity.BabyInfo;

import java.util.ArrayList;
import java.util.List;

public class BabyListAdapter extends ArrayAdapter<BabyInfo> {
	private LayoutInflater mInflater;
	/**
	 * Same reference passed to super, so it reflects what the adapter itself holds.
	 */
	private ArrayList<BabyInfo> mInfoms;
	public BabyListAdapter(Context context, int resource,
                           int textViewResourceId, ArrayList<BabyInfo> objects) {
		super(context, resource, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		mInfoms = objects;
	}
	
	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder {
		public ImageView	imgHeader;
		public ImageView imgSex;
		public TextView	txtName;
		public TextView	txtRecord;
		public TextView	txtClassName;
		public String		url;
		public View  imgCheck;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A recycled row already carries the ViewHolder that the else branch stored in its tag.
		if (convertView != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_baby_list, null);
			vh.imgHeader = (ImageView) convertView.findViewById(R.id.imgHeader);
			vh.txtName = (TextView) convertView.findViewById(R.id.txtName);
			vh.imgSex = (ImageView) convertView.findViewById(R.id.imgSex);
			vh.txtRecord = (TextView) convertView.findViewById(R.id.txtRecord);
			vh.txtClassName = (TextView) convertView.findViewById(R.id.className);
			vh.imgCheck = convertView.findViewById(R.id.imgCheck);
			convertView.setTag(vh);
		}

		final BabyInfo model = getItem(position);
		// Age uses integer division of days by 365, so 730 days gives 2 and 729 days gives 1.
		String strRecord = String.format("%d岁, 共有%d条记录。", model.getDay() / 365, model.getRecordCount());
		// set data
		vh.txtName.setText(model.getChildName());
		vh.txtRecord.setText(strRecord);
		// Gender 0 picks sex14; every other value picks sex15.
		if (model.getGender() == 0) {
			vh.imgSex.setImageResource(R.drawable.sex14);
		} else {
			vh.imgSex.setImageResource(R.drawable.sex15);
		}
		ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getPortraitUrl()), vh.imgHeader,
				ImageLoadUtil.getImageOptions4Baby());

		// A non-zero platform child id leads to the class name, or to a class-not-assigned note
		// when that name is empty; zero gives a not-registered note.
		if (model.getChildIdPlatform() != 0L) {
			if (TextUtils.isEmpty(model.getClassName())) {
				vh.txtClassName.setText("学校未分配班级");
			} else {
				vh.txtClassName.setText(model.getClassName());
			}

		} else {
			vh.txtClassName.setText("未在幼儿园登记");
		}
		
		// Both branches set visibility, so a recycled row never keeps a stale check mark.
		if (model.getChildIdFamily() == UserSingleton.getInstance().getChildIdFamilyCurrent()) {
			vh.imgCheck.setVisibility(View.VISIBLE);
		} else {
			vh.imgCheck.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}
	
	
	public List<BabyInfo> getData() {
		return mInfoms;
	}
}
