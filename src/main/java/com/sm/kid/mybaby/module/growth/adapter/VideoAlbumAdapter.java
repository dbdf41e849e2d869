/*
 * Feeds an expandable list in which each group is one ResultBabyAlbum shown as its year, and its
 * children are that year's BabyAlbum entries. mData is the list the caller passed in, and addData
 * and clear change it in place without notifying the view, so the view sees the change only after
 * notifyDataSetChanged. Group and child ids are plain positions, and hasStableIds reports false.
 */
package com.sm.kid.mybaby.module.growth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.module.growth.entity.BabyAlbum;
import com.sm.kid.mybaby.module.growth.entity.ResultBabyAlbum;

import java.util.ArrayList;
import java.util.List;

/**
 * The child's albums grouped by year: a year header per group, one row per album with its cover,
 * name and media count. mediaType is "V" for videos, anything else for photos.
 */
public class VideoAlbumAdapter extends BaseExpandableListAdapter {

    private List<ResultBabyAlbum> mData;
    private LayoutInflater mInflater;
    /**
     * Compared with "V" through equals, so a null value selects the photo wording.
     */
    private String mMediaType;

    public VideoAlbumAdapter(ArrayList<ResultBabyAlbum> data, Context context, String mediaType) {
        mData = data;
        mInflater = LayoutInflater.from(context);
        mMediaType = mediaType;
    }

    public void addData(List<ResultBabyAlbum> data) {
        mData.addAll(data);
    }

    public void clear() {
        mData.clear();
    }

    public List<ResultBabyAlbum> getData() {
        return mData;
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no album list shows as having no children.
        List<BabyAlbum> albums = mData.get(groupPosition).getAlbumList();
        return albums == null ? 0 : albums.size();
    }

    @Override
    public ResultBabyAlbum getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public BabyAlbum getChild(int groupPosition, int childPosition) {
        // No null check here; this relies on the list asking only for children counted by
        // getChildrenCount.
        return mData.get(groupPosition).getAlbumList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups because they are only positions.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_baby_album_year, parent, false);
        }
        TextView txtYear = (TextView) convertView.findViewById(R.id.txtYear);
        // The year followed by 年; for example, 2016 gives 2016年.
        txtYear.setText(getGroup(groupPosition).getYear() + "年");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_baby_album, parent, false);
            holder = new ViewHolder();
            holder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
            holder.imgPlay = (ImageView) convertView.findViewById(R.id.imgPlay);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BabyAlbum album = getChild(groupPosition, childPosition);
        holder.txtName.setText(album.getAlbumName());
        // Both branches set the play icon, since a recycled row may hold either state.
        if ("V".equals(mMediaType)) {
            holder.imgPlay.setVisibility(View.VISIBLE);
            // The count label; for example, 3 gives 3个视频 for videos or 3张照片 for photos.
            holder.txtCount.setText(album.getMediaCount() + "个视频");
        } else {
            holder.imgPlay.setVisibility(View.GONE);
            holder.txtCount.setText(album.getMediaCount() + "张照片");
        }
        // The cover URL goes through ImageThumbUtil.getURL4Gallery before loading with the shared
        // options.
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(album.getCoverUrl()), holder.imgPhoto,
                ImageLoadUtil.getImageOptions());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Album rows respond to clicks.
        return true;
    }

    private static class ViewHolder {
        ImageView imgPhoto;
        ImageView imgPlay;
        TextView txtName;
        TextView txtCount;
    }
}
