/*
 * Lists the classes a child has belonged to. Each row gives the platform name, the class name and
 * the semester span as two dates joined by a tilde. Rows are reused through a ViewHolder kept in
 * the view tag. Every bind reads its item straight from the list handed to the constructor.
 */
package com.sm.kid.mybaby.module.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.school.entity.HistoryClass;

import java.util.Date;
import java.util.List;

public class HistoryClassAdapter extends ArrayAdapter<HistoryClass> {

    private LayoutInflater layoutInflater;
    private List<HistoryClass> data;

    public HistoryClassAdapter(Context context, int resource,
                           int textViewResourceId, List<HistoryClass> objects){
        super(context, resource, textViewResourceId,objects);
        layoutInflater = LayoutInflater.from(context);
        data = objects;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row needs its child views looked up; a recycled one gets its
        // holder back from its tag.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }else {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_history_class, null);
            holder.txtSchoolName = (TextView) convertView.findViewById(R.id.txtSchoolName);
            holder.txtClassName = (TextView)convertView.findViewById(R.id.txtClassName);
            holder.txtClassTime = (TextView)convertView.findViewById(R.id.txtClassTime);
            convertView.setTag(holder);
        }

        HistoryClass model = data.get(position);
        // Both semester timestamps are formatted with dealTime3 and joined as "start~end". There
        // is no check on them, so a timestamp of 0 is still turned into a date and shown.
        String strTimeDuring = String.format("%s~%s"
                , TimeUtil.dealTime3(new Date(model.getSemesterDateStart())), TimeUtil.dealTime3(new Date(model.getSemesterDateEnd())));
        holder.txtSchoolName.setText(model.getPlatformName());
        holder.txtClassName.setText(model.getClassName());
        holder.txtClassTime.setText(strTimeDuring);

        return convertView;
    }
    public List<HistoryClass> getData() {
        return data;
    }
    private class ViewHolder{
        TextView txtSchoolName;
        TextView txtClassName;
        TextView txtClassTime;
    }
}
