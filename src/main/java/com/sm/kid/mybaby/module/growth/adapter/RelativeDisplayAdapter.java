/*
 * Draws relatives as avatar-and-name cells from a list of BabyFollow. An entry with record id 0
 * shows an add icon in place of a loaded portrait. Each cell reuses a ViewHolder kept in the view
 * tag. Every avatar tap, on the placeholder or a real relative, opens FollowActivity.
 */
package com.sm.kid.mybaby.module.growth.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.module.growth.entity.BabyFollow;
import com.sm.kid.mybaby.module.growth.ui.FollowActivity;

import java.util.List;

public class RelativeDisplayAdapter extends ArrayAdapter<BabyFollow> {
    public RelativeDisplayAdapter(Context context, @LayoutRes int resource, @NonNull List<BabyFollow> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with the parent but without attaching keeps the layout params from the
            // item layout.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_relative_display, parent, false);
            viewHolder = new ViewHolder();
            assert convertView != null;
            viewHolder.imgHeader = (RoundImageView) convertView.findViewById(R.id.imgHeader);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final BabyFollow model = (BabyFollow) getItem(position);
        // an entry without a record id is the "add relative" placeholder
        if (model.getRecId() != 0) {
            // Real entries load a header-sized thumbnail URL derived from the portrait URL.
            ImageLoader.getInstance()
                    .displayImage(ImageThumbUtil.getURL4Header(model.getPortraitUrl()), viewHolder.imgHeader, ImageLoadUtil.getImageOptions4Parent());
        } else {
            viewHolder.imgHeader.setImageResource(R.drawable.add_qin);
        }
        viewHolder.txtName.setText(model.getRelationsName());
        // A null or empty relation name falls back to the generic parent label.
        if (TextUtils.isEmpty(model.getRelationsName())) {
            viewHolder.txtName.setText("家长");
        }
        // A new listener is set on every bind, so a recycled cell never keeps an older one; the
        // target does not depend on the item.
        viewHolder.imgHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), FollowActivity.class));
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        RoundImageView imgHeader;
        TextView txtName;
    }
}
