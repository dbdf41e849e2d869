/*
 * Fills a list with the courses of one weekday, taken from a week timetable. The constructor,
 * setData and setWeekIndex each store their input and then call fillDay. fillDay empties the
 * adapter and copies in that day's course units. getView numbers each row from its position and
 * shows the course name. Because fillDay turns off automatic change notification, the caller must
 * call notifyDataSetChanged after setData or setWeekIndex before the list redraws.
 */
package com.sm.kid.mybaby.module.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.school.entity.CourseScheduleDaily;
import com.sm.kid.mybaby.module.school.entity.CourseScheduleUnit;
import com.sm.kid.mybaby.module.school.entity.CourseScheduleWeek;

import java.util.ArrayList;
import java.util.List;

/**
 * Courses of one day of the week's timetable. weekIndex 0 is Monday, the first day of the week's
 * courseDailyList; a day missing from the week shows no rows.
 */
public class SyllabusAdapter extends ArrayAdapter<CourseScheduleUnit> {

    private LayoutInflater mInflater;
    private CourseScheduleWeek mWeek;
    /**
     * Index into the week's daily list; it starts at 0, so a new adapter shows the first day until
     * setWeekIndex is called.
     */
    private int mWeekIndex;

    public SyllabusAdapter(Context context, int resource, int textViewResourceId, ArrayList<CourseScheduleUnit> objects,
                           CourseScheduleWeek week) {
        super(context, resource, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
        mWeek = week;
        // ArrayAdapter keeps the objects list as its storage, so this refill replaces any rows
        // passed in with the first day's courses.
        fillDay();
    }

    public void setData(CourseScheduleWeek week) {
        mWeek = week;
        fillDay();
    }

    public void setWeekIndex(int weekIndex) {
        mWeekIndex = weekIndex;
        // An index outside the day list, such as 6 on a five-day list, leaves the adapter empty
        // instead of failing.
        fillDay();
    }

    /**
     * Refills the rows with the courses of the selected day. The caller notifies the list.
     */
    private void fillDay() {
        // With notification off, clear and addAll don't each redraw the list; the caller's later
        // notifyDataSetChanged does it once.
        setNotifyOnChange(false);
        clear();
        List<CourseScheduleDaily> days = mWeek == null ? null : mWeek.getCourseDailyList();
        // Each level is checked, so a null week, null day list, index outside 0..size-1, null day
        // or null course list all end with zero rows.
        if (days != null && mWeekIndex >= 0 && mWeekIndex < days.size() && days.get(mWeekIndex) != null
                && days.get(mWeekIndex).getCourseUnitList() != null) {
            addAll(days.get(mWeekIndex).getCourseUnitList());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Rows are inflated only when no recycled view is given; the holder goes into the tag
            // so findViewById runs once per row view.
            convertView = mInflater.inflate(R.layout.item_syllabus, parent, false);
            holder = new ViewHolder();
            holder.txtIndex = (TextView) convertView.findViewById(R.id.txtIndex);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // e.g. "第1节"
        holder.txtIndex.setText("第" + (position + 1) + "节");
        holder.txtName.setText(getItem(position).getCourseName());
        return convertView;
    }

    private static class ViewHolder {
        TextView txtIndex;
        TextView txtName;
    }
}
