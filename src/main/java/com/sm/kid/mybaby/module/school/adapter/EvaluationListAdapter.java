/*
 * Shows a child's evaluations; each row has a type label, a period or date, and the evaluation
 * text. getView first fills the time field according to the score type. It falls back to the
 * creation date when that left the field empty. It then sets the label and text with a second
 * switch on the same type. Semester evaluations keep their text inside a JSON object, while week
 * and month ones show the description as it is.
 */
package com.sm.kid.mybaby.module.school.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.school.entity.ChildScoreUnion;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationListAdapter extends ArrayAdapter<ChildScoreUnion>  {
    private LayoutInflater layoutInflater;
    private List<ChildScoreUnion> mData;
    public EvaluationListAdapter(Context context, int resource,
                                 int textViewResourceId, List<ChildScoreUnion> objects) {
        super(context, resource, textViewResourceId, objects);
        layoutInflater = LayoutInflater.from(context);
        mData = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_evaluation_listview, null);
            holder.typeTv = (TextView)convertView.findViewById(R.id.scoreType);
            holder.timeTv = (TextView)convertView.findViewById(R.id.time);
            holder.txtTv = (TextView)convertView.findViewById(R.id.txt);
            convertView.setTag(holder);
        }

        ChildScoreUnion model = mData.get(position);
        // Cleared first so the fallback check below sees an empty field instead of text left over
        // from a recycled row.
        holder.timeTv.setText("");
        // score type: 0 week, 1 month, 2 semester
        switch (model.getScoreType()){
            case 0:
                // Both bounds must be positive; a week record with a missing start or end leaves
                // the field empty and falls through to the creation date.
                if(model.getDateStart()>0 && model.getDateEnd()>0) {
                    String strDisplay = String.format("%s~%s"
                            , TimeUtil.dealTime5(new Date(model.getDateStart())), TimeUtil.dealTime5(new Date(model.getDateEnd())));
                    holder.timeTv.setText(strDisplay);
                }
                break;

            case 1:
                if(!TextUtils.isEmpty(model.getMonthName())) {
                    holder.timeTv.setText(model.getMonthName());
                }
                break;

            case 2:
                holder.timeTv.setText(TimeUtil.dealTime3(new Date(model.getCreatedDate())));
                break;

            default:
                break;
        }
        // Covers every case where the first switch set nothing: a week record lacking either date,
        // a month record with an empty name, or a type outside 0 to 2. For example, type 1 with an
        // empty month name shows the creation date formatted by dealTime3.
        if("".equals(holder.timeTv.getText().toString())){
            holder.timeTv.setText(TimeUtil.dealTime3(new Date(model.getCreatedDate())));
        }
        switch (model.getScoreType()){
            case 0:
                holder.typeTv.setText("周评价");
                holder.txtTv.setText(model.getScoreDesc());
                break;
            case 1:
                holder.typeTv.setText("月评价");
                holder.txtTv.setText(model.getScoreDesc());
                break;
            case 2:
                holder.typeTv.setText("学期评价");

                String strEvaluate = "";
                JSONObject json = null;
                // The semester description is parsed as JSON and only its "text" field is shown.
                // optString yields an empty string when that key is absent. If parsing throws, the
                // stack trace is printed and the text view is set to the empty string.
                try {
                    json = new JSONObject(model.getScoreDesc());
                    strEvaluate = json.optString("text");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                holder.txtTv.setText(strEvaluate);

                break;
            default:
                break;
        }
        return convertView;
    }

    public List<ChildScoreUnion> getData() {
        return mData;
    }

    private class ViewHolder{
        TextView typeTv;
        TextView timeTv;
        TextView txtTv;
    }

}
