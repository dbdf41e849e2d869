/*
 * Renders care-knowledge articles as list rows with a title, a subtitle, an optional image and two
 * renderings of the creation time. getCount and getItem are overridden to read the entities list
 * kept from the constructor. That is the same list the superclass received and the one getData
 * returns. ViewHolder looks up the child views once per inflated row and is kept in the row's tag
 * for reuse.
 */
package com.sm.kid.mybaby.module.school.adapter;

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
import com.sm.kid.mybaby.module.school.entity.ChildCareKnowledgeModel;

import java.util.Date;
import java.util.List;

public class CareKnowleageAdapter extends ArrayAdapter<ChildCareKnowledgeModel> {

    private Context context;
    private List<ChildCareKnowledgeModel> entities;

    public CareKnowleageAdapter(Context context, int textViewResourceId, List<ChildCareKnowledgeModel> entis) {
        super(context, textViewResourceId, entis);
        this.entities = entis;
        this.context = context;
    }

    /**
     * Size and items come straight from entities, the list getData hands out, so edits to it
     * change what the list shows.
     */
    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public ChildCareKnowledgeModel getItem(int position) {
        return entities.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new row is inflated without a parent. Recycled rows reuse the ViewHolder stored in
            // their tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_care_knowleage, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        ChildCareKnowledgeModel model = getItem(position);
        // createdDate is a string of epoch milliseconds. Long.parseLong throws
        // NumberFormatException when it is null or not numeric. The same value is formatted twice:
        // dealTime11 for the time view and dealTime7 for the date view.
        viewHolder.time.setText(TimeUtil.dealTime11(new Date(Long.parseLong(model.getCreatedDate()))));
        viewHolder.title.setText(model.getKnowTitle());
        viewHolder.date.setText(TimeUtil.dealTime7(new Date(Long.parseLong(model.getCreatedDate()))));
        // A null or empty image URL hides the image with GONE so the row collapses. Otherwise the
        // image is made visible again, because a recycled row may have been hidden.
        if(!TextUtils.isEmpty(model.getKnowImageUrl())) {
            viewHolder.img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(model.getKnowImageUrl(), viewHolder.img, ImageLoadUtil.getImageOptions());
        } else {
            viewHolder.img.setVisibility(View.GONE);
        }
        viewHolder.content.setText(model.getKnowSubtitle());
        return convertView;
    }

    public List<ChildCareKnowledgeModel> getData() {
        return entities;
    }

    protected static class ViewHolder {
        TextView time,title,date,content,checkall;
        RatioImageView img;
        /**
         * Resolves the child views from the inflated row once, so getView does no lookups on
         * reuse.
         */
        public ViewHolder(View v){
            time = (TextView) v.findViewById(R.id.time);
            title = (TextView) v.findViewById(R.id.title);
            date = (TextView) v.findViewById(R.id.date);
            img = (RatioImageView) v.findViewById(R.id.image);
            content = (TextView) v.findViewById(R.id.content);
        }

    }
}
