/*
 * Renders a list of album groups, each row showing the group's title above a non-scrolling grid of
 * that group's photos. getView reuses row views through a ViewHolder kept in the view tag. On
 * every bind it builds a fresh PhotoAdapter from the group's photo list, so the grid always
 * matches the item at that position.
 */
package com.sm.kid.mybaby.module.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.kid.common.view.NoScrollGridView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.school.entity.AlbumData;

import java.util.List;

public class ClassAlbumListDefaultAdapter extends ArrayAdapter<AlbumData> {


    private LayoutInflater mInflater;
    /**
     * Holds the list reference given to the constructor; getData hands that same reference back to
     * callers.
     */
    private List<AlbumData> mData;


    public ClassAlbumListDefaultAdapter(Context context, int resource,
                                        int textViewResourceId, List<AlbumData> objects) {
        super(context, resource, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
        mData = (List<AlbumData>)objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A recycled view already carries its ViewHolder in its tag, so the findViewById lookups
        // run only when a row is first inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }else {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_album_list_default_day_item, null);
            holder.rlTitle = (RelativeLayout)convertView.findViewById(R.id.rlTitle);
            holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
            holder.gvDatePhoto = (NoScrollGridView) convertView.findViewById(R.id.gvDatePhoto);
            convertView.setTag(holder);
        }
        AlbumData model = this.getItem(position);

        holder.txtTime.setText(model.getTitle());
        // Visibility is set on every bind because a recycled row keeps whatever state the item
        // shown before it left behind.
        holder.gvDatePhoto.setVisibility(View.VISIBLE);

        // A new grid adapter is made for each bind rather than kept per row, since a recycled row
        // may now show a different group's photos.
        PhotoAdapter mAdapter = new PhotoAdapter(mInflater.getContext(),0,0,model.getListPhoto());
        holder.gvDatePhoto.setAdapter(mAdapter);
        return convertView;
    }

    public List<AlbumData> getData() {
        return mData;
    }

    class ViewHolder{
        NoScrollGridView gvDatePhoto;
        TextView txtTime;
        RelativeLayout rlTitle;
    }
}
