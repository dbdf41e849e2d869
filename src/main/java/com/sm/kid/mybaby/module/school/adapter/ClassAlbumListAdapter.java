/*
 * Shows class albums as list rows with a cover image, the class name, the album name and the
 * number of media items. Rows use the ViewHolder pattern and read from the list given to the
 * superclass through getItem. getData returns that same list.
 */
package com.sm.kid.mybaby.module.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.school.entity.ClassAlbumList;

import java.util.List;

public class ClassAlbumListAdapter extends ArrayAdapter<ClassAlbumList> {

    private LayoutInflater mInflater;
    private List<ClassAlbumList> mData;

    public ClassAlbumListAdapter(Context context, int resource, int textViewResourceId, List<ClassAlbumList> objects) {
        super(context, resource, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
        mData = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row brings its ViewHolder in the tag. A new row is inflated without a parent,
        // and its four views are looked up once.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_album_list_item, null);
            viewHolder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
            viewHolder.txtClassName = (TextView) convertView.findViewById(R.id.txtClassName);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txtPhoto = (TextView) convertView.findViewById(R.id.txtPhoto);
            convertView.setTag(viewHolder);
        }
        ClassAlbumList model = getItem(position);
        viewHolder.txtClassName.setText(model.getClassName());
        viewHolder.txtName.setText(model.getAlbumName());
        // The count adds photos and videos, so 12 photos and 3 videos display 15. String.valueOf
        // keeps setText from treating the int as a string resource id.
        viewHolder.txtPhoto.setText(String.valueOf(model.getPhotoCount() + model.getVideoCount()));
        // The cover URL goes through ImageThumbUtil.getURL4Gallery and loads with the
        // ImageLoader's default options, since none are passed.
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getCoverImageUrl()), viewHolder.imgPhoto);
        return convertView;
    }

    public List<ClassAlbumList> getData() {
        return mData;
    }

    private static class ViewHolder {
        TextView txtClassName;
        ImageView imgPhoto;
        TextView txtName;
        TextView txtPhoto;
    }
}
