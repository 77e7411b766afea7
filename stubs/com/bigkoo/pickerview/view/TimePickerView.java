// Stand-in for Android-PickerView (not served): shows the platform's date picker within the set range and hands the pick on.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder options;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
    }

    public void show() {
        Calendar start = options.date != null ? options.date : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(options.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The library draws its own wheels and can pick hour, minute and second; this
                // stub's platform dialog picks only a date, so the Date handed on is local
                // midnight of that day.
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, dayOfMonth);
                options.listener.onTimeSelect(picked.getTime(), view);
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        if (options.startDate != null) {
            dialog.getDatePicker().setMinDate(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null) {
            dialog.getDatePicker().setMaxDate(options.endDate.getTimeInMillis());
        }
        dialog.setTitle(options.title);
        if (options.submitText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, options.submitText, dialog);
        }
        if (options.cancelText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, options.cancelText, (DialogInterface.OnClickListener) null);
        }
        dialog.show();
        if (options.submitColor != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(options.submitColor);
        }
        if (options.cancelColor != null && dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(options.cancelColor);
        }
    }
}
