/*
 * Renders child checkup records in one of two modes chosen by flag. When flag is true, a row shows
 * height and weight; when false, it shows tooth counts and left and right vision. Every row also
 * shows the child's age at the record date, computed from the current user's child birthday, and
 * the formatted record date.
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
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.health.entity.ListHealthInfo;

import java.util.ArrayList;
import java.util.Date;

public class ListHealthInfoAdapter extends ArrayAdapter<ListHealthInfo.HealthItem> {

	/**
	 * The mode is read on every getView call. setFlag does not refresh the list, so rows already
	 * on screen keep the old mode until they are bound again.
	 */
	private boolean flag=true;
	private LayoutInflater mInflater;
	private ArrayList<ListHealthInfo.HealthItem> mInfoms;
	
	public ListHealthInfoAdapter(Context context, int resource, int textViewResourceId, ArrayList<ListHealthInfo.HealthItem> objects,boolean flag) {
		super(context, resource, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		mInfoms = objects;
		this.flag=flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if( convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		}else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listhealthinfo_item, null);
			holder.item1 = (TextView) convertView.findViewById(R.id.info_item1);
			holder.item2 = (TextView) convertView.findViewById(R.id.info_item2);
			holder.item3 = (TextView) convertView.findViewById(R.id.info_item3);
			holder.item4 = (TextView) convertView.findViewById(R.id.info_item4);
			convertView.setTag(holder);
		}
		if (flag) {
			holder.item1.setText("身高："+mInfoms.get(position).height+"cm");
			holder.item2.setText("体重："+mInfoms.get(position).weight+"Kg");
		}else{
			// For example, 20 teeth with 2 decayed shows as "牙齿： 总数:20颗  龋齿:2".
			holder.item1.setText(String.format("牙齿： 总数:%d颗  龋齿:%d",mInfoms.get(position).teethTotal,mInfoms.get(position).teethDisease));
			holder.item2.setText("视力     左："+mInfoms.get(position).sightLeft+" 右："+mInfoms.get(position).sightRight);
		}
		// The birthday comes from the singleton's current child, not from the record, so every row
		// is measured against the same birthday.
		long brithDate=UserSingleton.getInstance().getChildBirthday();
		long createDate=mInfoms.get(position).createdDate;
		// Age is the day count divided by a fixed 365, ignoring leap days. With a whole-number day
		// count, 1000 days gives 2岁 because the fraction is dropped.
		holder.item3.setText("年龄："+TimeUtil.getDaysCount(brithDate,createDate)/365+"岁");
		holder.item4.setText("日期："+TimeUtil.dealTime3(new Date(mInfoms.get(position).createdDate)));
		
		return convertView;
		
	}

	public static class ViewHolder {
		public TextView item1;
		public TextView item2;
		public TextView item3;
		public TextView item4;
		public TextView item5;
		public TextView item6;
		public String url;
	}

	public boolean isFlag() {
		return flag;
	}

	/**
	 * Switches between the height/weight mode and the teeth/vision mode for later binds. The
	 * caller must trigger a refresh to redraw rows that are already visible.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
