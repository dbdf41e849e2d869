/*
 * Shows selectable child rows with a name, a gallery-size portrait, an optional red dot and a
 * check mark on the selected child. The selection is kept as a family child id. Tapping a row's
 * wrapper calls selectDefaultBaby, which stores that id and calls notifyDataSetChanged. getView
 * then redraws the check marks and reports the checked child to the listener. getSelectBaby finds
 * the stored id in a copy of the list, and the portrait's view tag records the last fully loaded
 * URL so an unchanged image isn't loaded again.
 */
package com.sm.kid.mybaby.module.growth.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.factory.MsgBadgeSingleton;
import com.sm.kid.mybaby.module.growth.entity.BabyInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BabySelectorAdapter extends ArrayAdapter<BabyInfo> {
	private LayoutInflater mInflater;
	private ArrayList<BabyInfo> mData;
	/**
	 * Zero or less means no selection: getView then leaves check-mark visibility as it was, and
	 * getSelectBaby returns null for 0.
	 */
	private long mSelectChildIdFamily;
    /**
     * When false, red-dot visibility is never set here and stays as the layout inflates it.
     */
    private boolean isNeedRedPoint;


	private static class ViewHolder {
		public ImageView imgHeader;
		public View ryWrapper;
		public ImageView imgCheck;
		public TextView txtName;
		public View vRedPoint;
	}

	public BabySelectorAdapter(Context context, int resource, int textViewResourceId, ArrayList<BabyInfo> objects, long defaultChildIdFamily, boolean needRedpoint) {
		super(context, resource, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		mData = objects;
		this.mSelectChildIdFamily = defaultChildIdFamily;
        this.isNeedRedPoint = needRedpoint;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_baby_selector, null);
			vh.imgHeader = (ImageView) convertView.findViewById(R.id.imgHeader);
			vh.imgCheck = (ImageView) convertView.findViewById(R.id.imgCheck);
			vh.txtName = (TextView) convertView.findViewById(R.id.txtName);
			vh.ryWrapper = convertView.findViewById(R.id.ryWrapper);
			vh.vRedPoint = convertView.findViewById(R.id.vRedPoint);
			convertView.setTag(vh);
		}

		final BabyInfo model = getItem(position);

		// set data
		vh.txtName.setText(model.getChildName());
		final ViewHolder holder = vh;
		String strImgUrl = ImageThumbUtil.getURL4Gallery(model.getPortraitUrl());
		// Reloading is skipped only when the tag holds this same non-empty URL, and that tag is
		// written only after a completed load.
		if (!TextUtils.isEmpty(strImgUrl) && vh.imgHeader.getTag() != null && strImgUrl.equals((vh.imgHeader.getTag().toString()))) {
			//to do nothing;
			System.out.println();
		} else {
            // Clearing the tag first means a load that doesn't complete leaves no URL behind, so
            // the next bind loads again.
            vh.imgHeader.setTag(null);
            ImageLoader.getInstance().displayImage(strImgUrl, vh.imgHeader,
                    ImageLoadUtil.getImageOptions4Baby(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // Writes through the final holder captured for this bind, which is
                            // needed to reach the row from the callback.
                            holder.imgHeader.setTag(strImgUrl);
                        }
                    });
		}

		if(isNeedRedPoint) {
            // The dot shows if either the family id or the platform id has a badge.
            if (MsgBadgeSingleton.getInstance().isHasRedPointByChildFamily(model.getChildIdFamily()) || MsgBadgeSingleton.getInstance().isHasRedPointByChildPlatform(model.getChildIdPlatform())) {
                vh.vRedPoint.setVisibility(View.VISIBLE);
            } else {
                vh.vRedPoint.setVisibility(View.GONE);
            }
        }

		if(mSelectChildIdFamily > 0) {
			if (model.getChildIdFamily() == mSelectChildIdFamily) {
				vh.imgCheck.setVisibility(View.VISIBLE);

				// This runs on every bind of the selected row, not only when the selection
				// changes, so the listener can be told about the same child many times, for
				// example after each notifyDataSetChanged.
				if(mListener != null) {
					mListener.onBabyChecked(model);
				}
			} else {
				vh.imgCheck.setVisibility(View.GONE);
			}
		}


		// A new listener on each bind captures this row's model, so a reused row selects its
		// current child, not an earlier one.
		vh.ryWrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectDefaultBaby(model);
			}
		});

		return convertView;
	}


	public List<BabyInfo> getData() {
		return mData;
	}

	/**
	 * The id is stored as given; a child whose family id is 0 would leave the selection reading as
	 * empty.
	 */
	public void selectDefaultBaby(BabyInfo defaultModel) {
		mSelectChildIdFamily = defaultModel.getChildIdFamily();
		notifyDataSetChanged();
	}

	public BabyInfo getSelectBaby() {
		BabyInfo result =null;

		if(mSelectChildIdFamily == 0) {
			return result;
		}

		// Walks a copy of the list to the end, so if several children share the id, the last match
		// is returned.
		ArrayList<BabyInfo> cData = new ArrayList<>(mData);
		Iterator<BabyInfo> iter = cData.iterator();
		while (iter.hasNext()) {
			BabyInfo e = iter.next();
			if (e.getChildIdFamily() == mSelectChildIdFamily) {
				result = e;
			}
		}

		return result;
	}

	public interface OnBabyCheckChangedListenter {
		void onBabyChecked(BabyInfo model);
	}

	/**
	 * May be null; getView checks it before calling.
	 */
	private OnBabyCheckChangedListenter mListener;

	public void setOnBabyCheckChangedListener(OnBabyCheckChangedListenter mListener) {
		this.mListener = mListener;
	}
}
