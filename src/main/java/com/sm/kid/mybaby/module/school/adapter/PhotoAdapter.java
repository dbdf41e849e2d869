/*
 * Shows an album's photos and videos in a grid; each cell loads an image from its photo URL and
 * opens the image browser when tapped. The constructor builds a parallel list of media entities,
 * one per photo in the same order. That way the browser receives the whole album, and the tapped
 * position indexes into it. A per-item check flag controls whether the checkbox and its background
 * overlay are shown.
 */
package com.sm.kid.mybaby.module.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.ImageBrowserActivity;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.module.home.entity.MediaPlayEntity;
import com.sm.kid.mybaby.module.school.entity.Photo;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends ArrayAdapter<Photo> {

    private LayoutInflater mInflater;
    private List<Photo> mData;
    /**
     * Built once in the constructor from mData and not rebuilt afterwards, so its positions line
     * up with mData only as the list stood at construction.
     */
    private ArrayList<MediaPlayEntity> mediaData;

    public PhotoAdapter(Context context, int resource,
                              int textViewResourceId, List<Photo> objects) {
        super(context, resource, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
        mData = (List<Photo>) objects;

        mediaData = new ArrayList<>();
        for(Photo photo :mData){
            MediaPlayEntity entity = new MediaPlayEntity();
            entity.setImageURL(photo.getPhotoUrl());
            // The photo URL serves as both the image and the thumbnail URL; only the video URL
            // comes from a separate field.
            entity.setThumbURL(photo.getPhotoUrl());
            entity.setVideoURL(photo.getVideoUrl());
            // Only media type "P" marks a picture; any other value, including null, is flagged as
            // video.
            if("P".equals(photo.getMediaType())){
                //图片
                entity.setPhoto(true);
            }else {
                //视频
                entity.setPhoto(false);
            }
            mediaData.add(entity);
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();

        }else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_album_list_photo_item, null);
            viewHolder.photoImg = (ImageView)convertView.findViewById(R.id.photoImg);
            viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            viewHolder.rlBg = (RelativeLayout) convertView.findViewById(R.id.rlBg);
            convertView.setTag(viewHolder);
        }

        final Photo model = mData.get(position);
        // The photo URL passes through getURL4Header before the shared ImageLoader instance loads
        // it with the options from ImageLoadUtil.
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getPhotoUrl()),
                viewHolder.photoImg, ImageLoadUtil.getImageOptions());
        // A new listener is set on every bind so that a recycled cell opens the browser at its
        // current position, not at the one it first showed.
        viewHolder.photoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mInflater.getContext(), ImageBrowserActivity.class);

                // The full media list and the tapped index travel together, so the browser can
                // move across the whole album starting from this item.
                intent.putExtra("mediaData",mediaData);
                intent.putExtra("curPosition",position);
                intent.putExtra("isNeedTipCollection", true);

                ImageBrowserActivity.launcherInstance(intent,mInflater.getContext(),v);
            }
        });

        // Checked state, checkbox visibility and background are all set in both branches, because
        // a recycled cell may still carry the previous item's selection.
        if (mData.get(position).isCheck()){
            viewHolder.checkbox.setChecked(true);
            viewHolder.checkbox.setVisibility(View.VISIBLE);
            viewHolder.rlBg.setVisibility(View.VISIBLE);
        }else {
            viewHolder.checkbox.setChecked(false);
            viewHolder.checkbox.setVisibility(View.GONE);
            viewHolder.rlBg.setVisibility(View.GONE);
        }

        return convertView;
    }

    public List<Photo> getData() {
        return mData;
    }

    private static class ViewHolder{
        ImageView photoImg;
        CheckBox checkbox;
        RelativeLayout rlBg;
    }
}
