/*
 * Renders message rows for class circle posts from a list of ClassCircleIndex. Each row shows the
 * sender's head image and name, the message text and a relative time. Beside these it shows either
 * the first photo of the post the message refers to or, when that post has no photos, the post's
 * text. mData is the same list handed to ArrayAdapter, so getView reads rows from it directly and
 * getData exposes it. Views are reused through a ViewHolder kept in each row's tag.
 */
package com.sm.kid.mybaby.module.school.adapter;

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
import com.sm.kid.common.util.age.CalculateAge;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * Praise and comment messages on class circle posts: who, what, when, and the post they refer to
 * (its first picture and text).
 */
public class UnreadMessageAdapter extends ArrayAdapter<ClassCircleIndex> {

    private LayoutInflater mInflater;
    /**
     * This is the same reference the adapter stores, so adding or clearing through the adapter and
     * editing through getData change one list.
     */
    private List<ClassCircleIndex> mData;

    public UnreadMessageAdapter(Context context, ArrayList<ClassCircleIndex> data) {
        super(context, 0, data);
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_unread_message, parent, false);
            holder = new ViewHolder();
            holder.imgHeader = (ImageView) convertView.findViewById(R.id.imgHeader);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
            holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
            holder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
            holder.txtRootContent = (TextView) convertView.findViewById(R.id.txtRootContent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassCircleIndex model = mData.get(position);

        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getHeadImgUrl()), holder.imgHeader,
                ImageLoadUtil.getImageOptions4Parent());
        // The editor name wins when it is present; a null or empty editor name falls back to the
        // nickname.
        holder.txtName.setText(TextUtils.isEmpty(model.getEditorName()) ? model.getNickName() : model.getEditorName());
        holder.txtContent.setText(model.getArticleContent());
        // createdTime is turned into a relative time string by CalculateAge.
        holder.txtTime.setText(CalculateAge.getTimeDisString(model.getCreatedTime()));

        // The post the message belongs to: its first picture, else its text.
        if (model.getPhotoList() != null && model.getPhotoList().size() > 0) {
            // Both branches set the visibility of both views, because a recycled row may still be
            // in the other mode from its previous item.
            holder.imgPhoto.setVisibility(View.VISIBLE);
            holder.txtRootContent.setVisibility(View.GONE);
            // Only photo 0 is shown, and its thumbnail URL is passed through getURL4Gallery before
            // loading.
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getPhotoList().get(0).getImageThumbailUrl()),
                    holder.imgPhoto, ImageLoadUtil.getImageOptions());
        } else {
            holder.imgPhoto.setVisibility(View.GONE);
            holder.txtRootContent.setVisibility(View.VISIBLE);
            holder.txtRootContent.setText(model.getRootContent());
        }
        return convertView;
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<ClassCircleIndex> getData() {
        return mData;
    }

    private static class ViewHolder {
        ImageView imgHeader;
        TextView txtName;
        TextView txtContent;
        TextView txtTime;
        ImageView imgPhoto;
        TextView txtRootContent;
    }
}
