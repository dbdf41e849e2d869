package com.sm.kid.mybaby.common.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date picker that starts at the date written in a text (year, month[, day] in that order, any
 * separators) and writes the chosen date back in the same shape, for example "2017年05月".
 */
public class BirthdayPickDialog {

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private Context mContext;
    private String mInitDate;

    public BirthdayPickDialog(Context context, String initDate) {
        mContext = context;
        mInitDate = initDate;
    }

    /**
     * Shows the picker. On confirm the text view gets the new date and dao receives
     * (text, month 1-12, day, year).
     */
    public void dateTimePicKDialog(final TextView textView, final SelectBirthdayDao dao) {
        Calendar cal = Calendar.getInstance();
        List<Integer> parts = numbers(mInitDate);
        if (parts.size() >= 2) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.YEAR, parts.get(0));
            cal.set(Calendar.MONTH, parts.get(1) - 1);
            if (parts.size() >= 3) {
                cal.set(Calendar.DAY_OF_MONTH, parts.get(2));
            }
        }

        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String text = format(mInitDate, year, monthOfYear + 1, dayOfMonth);
                textView.setText(text);
                dao.getBirthday(text, monthOfYear + 1, dayOfMonth, year);
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    private static List<Integer> numbers(String text) {
        List<Integer> result = new ArrayList<Integer>();
        if (text != null) {
            Matcher m = NUMBER.matcher(text);
            while (m.find()) {
                result.add(Integer.parseInt(m.group()));
            }
        }
        return result;
    }

    /**
     * Puts year, month and day into the number slots of the template; a template without numbers
     * gives "yyyy-MM-dd".
     */
    private static String format(String template, int year, int month, int day) {
        if (template == null || numbers(template).size() < 2) {
            return String.format("%04d-%02d-%02d", year, month, day);
        }
        int[] values = {year, month, day};
        StringBuffer sb = new StringBuffer();
        Matcher m = NUMBER.matcher(template);
        int i = 0;
        while (m.find() && i < values.length) {
            m.appendReplacement(sb, String.format("%0" + m.group().length() + "d", values[i++]));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
