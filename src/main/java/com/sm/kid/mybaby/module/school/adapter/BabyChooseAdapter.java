/*
 * Lists the user's children for selection, each row showing the child's name with the class name
 * in parentheses. The row whose family id matches UserSingleton's current one is drawn in the
 * focus colour. A red dot appears when MsgBadgeSingleton reports a red point for the child under
 * either its family id or its platform id.
 */
package com.sm.kid.mybaby.module.school.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.factory.MsgBadgeSingleton;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.entity.BabyInfo;

import java.util.ArrayList;

public class BabyChooseAdapter extends ArrayAdapter<BabyInfo>{
    private LayoutInflater mInflater;

    public BabyChooseAdapter(Context context, int resource, int textViewResourceId, ArrayList<BabyInfo> objects) {
        super(context, resource, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_babychoose, null);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.vRedPoint = convertView.findViewById(R.id.vRedPoint);
            convertView.setTag(viewHolder);
        }
        // getItem reads from the list handed to ArrayAdapter in the constructor.
        BabyInfo model = getItem(position);
        // Example: a child A in class B shows A(B). A null or empty class name shows A(未关联班级)
        // instead.
        if(!TextUtils.isEmpty(model.getClassName())){
            viewHolder.txtName.setText(model.getChildName() + "(" + model.getClassName() + ")");
        }else{
            viewHolder.txtName.setText(model.getChildName() + "(未关联班级)");
        }
        // Each branch sets a colour, so a recycled row loses the highlight of the row it showed
        // before.
        if (model.getChildIdFamily() == UserSingleton.getInstance().getChildIdFamilyCurrent()){
            viewHolder.txtName.setTextColor(getContext().getResources().getColor(R.color.font_color_focus));
        }
        else
            viewHolder.txtName.setTextColor(getContext().getResources().getColor(R.color.black));

        // Either badge source is enough to show the dot. Otherwise the dot is set to GONE, so it
        // takes no space in the row.
        if (MsgBadgeSingleton.getInstance().isHasRedPointByChildFamily(model.getChildIdFamily())
                || MsgBadgeSingleton.getInstance().isHasRedPointByChildPlatform(model.getChildIdPlatform())) {
            viewHolder.vRedPoint.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vRedPoint.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        public TextView txtName;
        public View vRedPoint;
    }
}
