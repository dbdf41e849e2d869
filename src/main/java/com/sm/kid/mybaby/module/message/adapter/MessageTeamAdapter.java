/*
 * Lists SystemNotificationModel entries through an ArrayAdapter. Each row shows a formatted
 * creation date, a title and an optional cover image. getView reuses convertView and the
 * ViewHolder stored in its tag when one is given; otherwise it inflates item_message_team and tags
 * the new view with its holder. The list given to the constructor also backs ArrayAdapter, so
 * getData and clearData act on the items the adapter shows.
 */
package com.sm.kid.mybaby.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.RatioImageView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.module.message.entity.SystemNotificationModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageTeamAdapter extends ArrayAdapter<SystemNotificationModel> {

    private LayoutInflater mInflater;
    private ArrayList<SystemNotificationModel> mData;

    public MessageTeamAdapter(Context context, int resource, int textViewResourceId, ArrayList<SystemNotificationModel> objects) {
        super(context, resource, textViewResourceId, objects);
        this.mInflater = LayoutInflater.from(context);
        this.mData = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageTeamAdapter.ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (MessageTeamAdapter.ViewHolder) convertView.getTag();
        } else {
            viewHolder = new MessageTeamAdapter.ViewHolder();
            // Inflated with a null parent, so layout params from the XML root are not applied to
            // the row.
            convertView = this.mInflater.inflate(R.layout.item_message_team, null);
            viewHolder.img = (RatioImageView) convertView.findViewById(R.id.activity_system_notification_item_iv);
            viewHolder.date = (TextView) convertView.findViewById(R.id.system_notification_listview_item_date);
            viewHolder.title = (TextView) convertView.findViewById(R.id.system_notification_listview_item_title);
            convertView.setTag(viewHolder);
        }

        SystemNotificationModel model = this.getItem(position);
        // creatTime is passed to Date as epoch milliseconds, and TimeUtil.dealTime11 turns that
        // Date into the display text.
        viewHolder.date.setText(TimeUtil.dealTime11(new Date(model.getCreatTime())));
        viewHolder.title.setText(model.getTitle());
        // Rows without a cover URL hide the image. Both branches set visibility because a reused
        // view may carry the other state.
        if (!TextUtils.isEmpty(model.getCoverUrl())) {
            viewHolder.img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(model.getCoverUrl(), viewHolder.img, ImageLoadUtil.getImageOptions());
        } else {
            viewHolder.img.setVisibility(View.GONE);
        }

        return convertView;
    }

    public List<SystemNotificationModel> getData() {
        return this.mData;
    }


    /**
     * Empties the shared list; the rows on screen change only after notifyDataSetChanged.
     */
    public void clearData() {
        mData.clear();
    }

    /**
     * Tag object that lets a reused convertView skip its findViewById lookups.
     */
    private static class ViewHolder {
        public RatioImageView img;
        public TextView date;
        public TextView title;

        private ViewHolder() {

        }
    }
}
