/*
 * Shows picked photo thumbnails in a grid whose last cell is the picker slot, which has no delete
 * or play icon. listPhotoThumb and listPhoto are caller-owned lists kept index-aligned for every
 * cell before the last. The thumbnail list sets the count and the items, and each entity decides
 * whether a play icon shows, depending on its video path. Tapping a delete icon removes that index
 * from both lists and redraws.
 */
package com.sm.kid.mybaby.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.home.entity.PhotoSelectorEntity;

import java.util.List;

public class PhotoSelectorAdapter extends BaseAdapter {

    private Context mContext;
    private List<Bitmap> listPhotoThumb;
    private List<PhotoSelectorEntity> listPhoto;

    public PhotoSelectorAdapter(Context context, List<Bitmap> listPhotoThumb, List<PhotoSelectorEntity> listPhoto) {
        mContext = context;
        this.listPhotoThumb = listPhotoThumb;
        this.listPhoto = listPhoto;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.photo,
                    parent, false);
        }
        ImageView imgPhoto = (ImageView) convertView
                .findViewById(R.id.imgPhoto);
        // The thumbnail list also holds a bitmap for the picker slot, so it has one entry more
        // than the selectable cells.
        imgPhoto.setImageBitmap(listPhotoThumb.get(position));
        View imgDelete = convertView.findViewById(R.id.imgDelete);
        View imgPlay = convertView.findViewById(R.id.imgPlay);

        // Example: with four thumbnails, position 3 is the picker slot and positions 0 to 2 are
        // photos.
        if (position == listPhotoThumb.size() - 1) {
            //等于最后一个，选择图片
            imgDelete.setVisibility(View.GONE);
            imgPlay.setVisibility(View.GONE);
        } else {
            imgDelete.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so a reused view removes the position it now
            // shows.
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both lists lose the same index, which keeps thumbnails and entities aligned.
                    listPhoto.remove(position);
                    listPhotoThumb.remove(position);

                    notifyDataSetChanged();
                }
            });

            // A non-empty video path marks a video, which shows the play icon.
            if (!TextUtils.isEmpty(listPhoto.get(position).getVideoPath())) {
                imgPlay.setVisibility(View.VISIBLE);
            } else {
                imgPlay.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public final int getCount() {
        // The count includes the picker cell.
        return listPhotoThumb.size() ;
    }

    @Override
    public final Object getItem(int position) {
        return listPhotoThumb.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }


}
