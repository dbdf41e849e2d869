/*
 * Shows school informs from several groups as one flat list with no headers. getCount adds up the
 * sizes of every group's inform list. getItem walks the groups to map a flat position to one
 * inform, so rows run through the groups in order, each group's informs in turn. getView tints
 * rows in a three-step cycle by position. It marks read and unread informs with different colours
 * and icons.
 */
package com.sm.kid.mybaby.module.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.school.entity.PlatformInform;
import com.sm.kid.mybaby.module.school.entity.PlatformInformRsp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SchoolInformIndexAdapter extends BaseAdapter {


    /**
     * Shared by every getView call to print the publish date as year-month-day.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private LayoutInflater mInflater;

    /**
     * Each group's inform list must be non-null, since getCount and getItem call size on it for
     * every group.
     */
    private ArrayList<PlatformInformRsp.DataBean> mInfoms;

    private Context context;


    public SchoolInformIndexAdapter(Context context,
                                ArrayList<PlatformInformRsp.DataBean> objects) {
        mInflater = LayoutInflater.from(context);

        mInfoms = objects;
        this.context = context;

    }


    @Override
    public int getCount() {
        // Example: groups holding 2, 0 and 3 informs give a count of 5.
        int size = 0;
        for (PlatformInformRsp.DataBean data : mInfoms) {
            size = size + data.getInformList().size();
        }
        return size;
    }


    // flat position across all groups' inform lists
    @Override
    public PlatformInform getItem(int position) {
        int sizeOfHistory = 0;
        for (int n = 0; n < mInfoms.size(); n++) {
            PlatformInformRsp.DataBean multiData = mInfoms.get(n);
            List<PlatformInform> platformInforms = multiData.getInformList();
            // Subtracting the sizes of earlier groups gives the offset into the current group.
            // With sizes 2, 0 and 3, position 4 skips the first group (offset 2 is not below 2)
            // and the empty group (2 is not below 0). It then returns index 2 of the third group.
            if ((position - sizeOfHistory) < platformInforms.size()) {
                return platformInforms.get(position - sizeOfHistory);
            }
            sizeOfHistory = sizeOfHistory + platformInforms.size();
        }
        // Reached only for a position at or past the total count, such as 5 in the example above.
        return null;
    }


    @Override
    public long getItemId(int position) {
        // The flat position doubles as the row id, so an id follows the position rather than a
        // particular inform.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();

        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_school_inform_index, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.info_title);
            viewHolder.datePublic = (TextView) convertView.findViewById(R.id.info_datePublic);
            viewHolder.message = (ImageView) convertView.findViewById(R.id.message);
            viewHolder.leftLine = (ImageView) convertView.findViewById(R.id.left_line);
            viewHolder.rightDot = (ImageView) convertView.findViewById(R.id.right_dot);
            convertView.setTag(viewHolder);
        }

        PlatformInform model = this.getItem(position);

        // The image pair cycles every three rows by flat position, ignoring group boundaries, so
        // positions 0, 3 and 6 share the same line and dot images.
        int level = position % 3;
        switch (level) {
            case 0:
                viewHolder.leftLine.setImageDrawable(context.getResources().getDrawable(R.drawable.other_21));
                viewHolder.rightDot.setImageDrawable(context.getResources().getDrawable(R.drawable.other_18));
                break;
            case 1:
                viewHolder.leftLine.setImageDrawable(context.getResources().getDrawable(R.drawable.other_20));
                viewHolder.rightDot.setImageDrawable(context.getResources().getDrawable(R.drawable.other_17));
                break;
            case 2:
                viewHolder.leftLine.setImageDrawable(context.getResources().getDrawable(R.drawable.other_19));
                viewHolder.rightDot.setImageDrawable(context.getResources().getDrawable(R.drawable.other_16));
                break;
        }

        viewHolder.title.setText(model.getInfoTitle());
        // A browse value of exactly 1 gets gray text and one icon; any other value gets black text
        // and the other icon.
        if (model.getBrowse() == 1) {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.gray));
            viewHolder.datePublic.setTextColor(context.getResources().getColor(R.color.gray));
            viewHolder.message.setImageDrawable(context.getResources().getDrawable(R.drawable.other_22));
        } else {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.datePublic.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.message.setImageDrawable(context.getResources().getDrawable(R.drawable.other_23));
        }
        // getDatePublic is handed to the Date constructor, so it is read as milliseconds since the
        // epoch.
        viewHolder.datePublic.setText(sdf.format(new Date(model.getDatePublic())));

        return convertView;
    }

    public ArrayList<PlatformInformRsp.DataBean> getData() {
        return mInfoms;
    }


    public static class ViewHolder {
        public TextView datePublic;
        public TextView title;
        public ImageView message;
        public ImageView leftLine;
        public ImageView rightDot;
    }
}
