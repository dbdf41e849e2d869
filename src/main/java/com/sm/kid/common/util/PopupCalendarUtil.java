package com.sm.kid.common.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker that writes the picked day into a text field as "yyyy-MM-dd" (TimeUtil.dealTime3).
 */
public class PopupCalendarUtil {

    /** Called after the picked day was written into the field. */
    public interface onDatePickerListener {
        void onChoiceFinish();
    }

    /** The picker shown last, so a screen can close it. */
    private static Dialog mDialog;

    public static Dialog getDialog() {
        return mDialog;
    }

    /** Picker without limits; initDate null starts at today. */
    public static void showDatePickerDialog(Context context, TextView target, Date initDate,
                                            onDatePickerListener listener) {
        show(context, target, initDate, -1, -1, listener);
    }

    /** Picker limited to minDate..maxDate (epoch millis); initDate null starts at today. */
    public static void showDatePickerDialog(Context context, TextView target, Date initDate, long minDate,
                                            long maxDate, onDatePickerListener listener) {
        show(context, target, initDate, minDate, maxDate, listener);
    }

    private static void show(Context context, final TextView target, Date initDate, long minDate, long maxDate,
                             final onDatePickerListener listener) {
        Calendar cal = Calendar.getInstance();
        if (initDate != null) {
            cal.setTime(initDate);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, monthOfYear, dayOfMonth);
                target.setText(TimeUtil.dealTime3(picked.getTime()));
                if (listener != null) {
                    listener.onChoiceFinish();
                }
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        if (minDate >= 0) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate >= 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        mDialog = dialog;
        // Cleared once closed, so the field doesn't keep the screen that showed it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mDialog == d) {
                    mDialog = null;
                }
            }
        });
        dialog.show();
    }
}
