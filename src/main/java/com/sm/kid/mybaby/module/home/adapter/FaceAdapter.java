/*
 * Grid adapter for one face-picker page. getCount is fixed at 21. getView reuses or builds a
 * square ImageView and shows either the delete image or the face at this page's offset in
 * FaceConfig's map.
 */
package com.sm.kid.mybaby.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.constant.FaceConfig;

/**
 * One page of the face picker: 20 face cells followed by the delete cell (position 20). Face i of
 * page p is entry p * 20 + i of FaceConfig's map; cells past the map's end stay empty.
 */
public class FaceAdapter extends BaseAdapter {

    public static final int PAGE_SIZE = 20;

    private Context mContext;
    private int mPage;

    public FaceAdapter(Context context, int page) {
        mContext = context;
        mPage = page;
    }

    @Override
    public int getCount() {
        // The extra cell is the delete cell, so the count stays 21 even on a last page that has
        // fewer faces.
        return PAGE_SIZE + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // The size is converted from dp, so cells keep the same physical size on every screen
            // density.
            int size = DensityUtil.dip2px(32);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView = (ImageView) convertView;
        }
        // The delete cell is checked first, so position 20 never reads the map.
        if (position == PAGE_SIZE) {
            imageView.setImageResource(R.drawable.class_6);
        } else {
            // For example, page 2 and position 5 give index 2 * 20 + 5 = 45.
            int index = mPage * PAGE_SIZE + position;
            if (index < FaceConfig.getFaceMap().size()) {
                // The face shown depends on the map's value iteration order, and each call copies
                // every value into a new array just to pick one.
                imageView.setImageResource((Integer) FaceConfig.getFaceMap().values().toArray()[index]);
            } else {
                // The drawable must be cleared because a recycled view may still show the face
                // from an earlier position.
                imageView.setImageDrawable(null);
            }
        }
        return imageView;
    }
}
