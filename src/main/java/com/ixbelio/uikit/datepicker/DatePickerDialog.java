/*
 * Builds a platform date picker dialog that opens on today, is limited to an optional range, and
 * reports the picked date through OnDateSetListener. The Builder collects the title, mode, range
 * and listener. build applies the title and range once, while the callback reads mode and listener
 * from the Builder at the moment a date is set.
 */
package com.ixbelio.uikit.datepicker;

import android.app.Dialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date (or a month) within a range with the platform date picker.
 */
public class DatePickerDialog {

    public enum PickerMode {
        DAY,
        MONTH
    }

    public interface OnDateSetListener {
        void onDateSet(int year, int month, int dayOfMonth, int hour, int minute);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private PickerMode mode = PickerMode.DAY;
        private Long min;
        private Long max;
        private OnDateSetListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMode(PickerMode mode) {
            this.mode = mode;
            return this;
        }

        /** Earliest and latest date, as yyyy-MM-dd (a date that doesn't parse leaves that end open). */
        public Builder setRange(String start, String end) {
            // Each end becomes milliseconds at the start of that day in the default time zone;
            // null or unparsable text gives null.
            min = parse(start);
            max = parse(end);
            return this;
        }

        private static Long parse(String date) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
            } catch (ParseException | NullPointerException e) {
                return null;
            }
        }

        public Builder setOnDateSetListener(OnDateSetListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build() {
            Calendar now = Calendar.getInstance();
            android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(context, (view, year, month, day) -> {
                if (listener != null) {
                    // The month is the platform's zero-based month. MONTH mode always reports day
                    // 1, and hour and minute are always 0.
                    listener.onDateSet(year, month, mode == PickerMode.MONTH ? 1 : day, 0, 0);
                }
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            // An end left null stays open.
            if (min != null) {
                dialog.getDatePicker().setMinDate(min);
            }
            if (max != null) {
                dialog.getDatePicker().setMaxDate(max);
            }
            dialog.setTitle(title);
            return dialog;
        }
    }
}
