/*
 * A seven-column grid of face images whose taps report each face's text key. The constructor
 * copies FaceConfig's face map once into two parallel lists, keys and drawable ids, in the map's
 * iteration order. The adapter shows the images by position, and the click handler looks up the
 * key at the same position. Changes made to the map after construction are not reflected in the
 * grid.
 */
package com.sm.kid.mybaby.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.sm.kid.mybaby.constant.FaceConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Grid of the emotion faces of FaceConfig. A tap hands the face's text key (for example "[smile]")
 * to the listener, which puts it in its input.
 */
public class EmotionPickerView extends GridView {

    public interface onEmotionListener {
        void onEmotionSelected(String strText);
    }

    /**
     * Index i of mKeys and mImages describes the same face, and a cell's grid position is that
     * index.
     */
    private final List<String> mKeys = new ArrayList<String>();
    private final List<Integer> mImages = new ArrayList<Integer>();
    private onEmotionListener mListener;

    public EmotionPickerView(Context context) {
        this(context, null);
    }

    public EmotionPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        // Keys and images are taken from the same pass over the map, so they stay paired.
        for (Map.Entry<String, Integer> e : FaceConfig.getFaceMap().entrySet()) {
            mKeys.add(e.getKey());
            mImages.add(e.getValue());
        }
        // The adapter is set after both lists are filled, so the grid starts with the full count.
        setAdapter(new FaceAdapter());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // With no listener set, taps are ignored.
                    mListener.onEmotionSelected(mKeys.get(position));
                }
            }
        });
    }

    public void setOnEmotionListener(onEmotionListener listener) {
        mListener = listener;
    }

    private class FaceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mKeys.size();
        }

        @Override
        public Object getItem(int position) {
            return mKeys.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, since the lists never change after
            // construction.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are ImageViews built below, so the cast holds.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(getContext());
                // Cells are 32 dp square; at density 3 that is 96 px.
                int size = (int) (32 * getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            imageView.setImageResource(mImages.get(position));
            return imageView;
        }
    }
}
