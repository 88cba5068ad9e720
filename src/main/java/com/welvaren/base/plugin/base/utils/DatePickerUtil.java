/*
 * Shows a DatePickerDialog for a birth date. The latest day that can be picked is today minus
 * minAge years. The dialog opens on the given text's date when it parses, and on that latest day
 * otherwise. The choice goes back to the listener both as numbers and as formatted text.
 */
package com.welvaren.base.plugin.base.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date dialog: starts at the given "yyyy-MM-dd" date (else minAge years ago), allows no date
 * later than minAge years ago, and answers the picked date as "yyyy-MM-dd".
 */
public class DatePickerUtil {

    public interface DateSelectListener {
        /** month is 1-based. */
        void onDateSelected(int year, int month, int day, String resultDate);
    }

    public static void showDatePicker(Context context, String current, int minAge, String title, final DateSelectListener listener) {
        Calendar latest = Calendar.getInstance();
        // With minAge 18, latest is today's month and day 18 years back. It becomes the picker's
        // max date below.
        latest.add(Calendar.YEAR, -minAge);
        Calendar start = (Calendar) latest.clone();
        // A null current, fewer than three parts or parts that aren't numbers all throw here,
        // which leaves start at latest.
        try {
            // Either "-" or "/" can separate the parts, so "2001/7/3" opens on 3 July 2001.
            // Calendar months are 0-based, hence the - 1.
            String[] parts = current.split(current.contains("-") ? "-" : "/");
            start.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        } catch (Exception ignored) {
            // no date yet: start at the latest allowed one
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                if (listener != null) {
                    // The picker reports a 0-based month, so both the number and the text get
                    // month + 1. Locale.US keeps the digits ASCII, for example "2001-07-03".
                    listener.onDateSelected(year, month + 1, day,
                            String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
                }
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        // Days after latest can't be picked, which enforces minAge.
        dialog.getDatePicker().setMaxDate(latest.getTimeInMillis());
        dialog.setTitle(title);
        dialog.show();
    }
}
