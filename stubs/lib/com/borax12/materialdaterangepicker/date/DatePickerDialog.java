// Stand-in for the MaterialDateRangePicker library's DatePickerDialog (not served here): a dialog
// fragment holding two platform date pickers, a start and an end date, and OK / Cancel buttons.
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Lets the user pick a date range. Both pickers start on the date given to {@link #newInstance};
 * OK hands the start and end dates (months counted from 0) to the {@link OnDateSetListener},
 * Cancel just closes. The listener is not kept across a re-creation, so callers set it again
 * with {@link #setOnDateSetListener}; the initial and the picked dates are kept.
 */
public class DatePickerDialog extends DialogFragment {

    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    private static final String KEY_PICKED = "picked";

    private OnDateSetListener listener;
    private boolean autoHighlight;
    private DatePicker startPicker;
    private DatePicker endPicker;

    /** Receives the chosen range; months count from 0, as in {@link java.util.Calendar}. */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    /** Required by the framework to re-create the fragment; use {@link #newInstance} instead. */
    public DatePickerDialog() {
    }

    /** A picker whose start and end both show {@code year}-{@code monthOfYear}-{@code dayOfMonth}. */
    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_YEAR, year);
        args.putInt(KEY_MONTH, monthOfYear);
        args.putInt(KEY_DAY, dayOfMonth);
        dialog.setArguments(args);
        dialog.setOnDateSetListener(callBack);
        return dialog;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    /**
     * Kept for the callers: the library highlights the chosen date when the dialog opens. The
     * platform pickers always show their date selected, so this changes nothing on screen.
     */
    public void setAutoHighlight(boolean autoHighlight) {
        this.autoHighlight = autoHighlight;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int[] dates = savedInstanceState != null ? savedInstanceState.getIntArray(KEY_PICKED) : null;
        if (dates == null) {
            int y = args.getInt(KEY_YEAR), m = args.getInt(KEY_MONTH), d = args.getInt(KEY_DAY);
            dates = new int[]{y, m, d, y, m, d};
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        startPicker = addPicker(context, layout, "Début", dates[0], dates[1], dates[2]);
        endPicker = addPicker(context, layout, "Fin", dates[3], dates[4], dates[5]);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(layout);

        return new AlertDialog.Builder(context)
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyDateSet();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (startPicker != null && endPicker != null) {
            outState.putIntArray(KEY_PICKED, new int[]{
                    startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth(),
                    endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth()});
        }
    }

    private void notifyDateSet() {
        if (listener == null) return;
        startPicker.clearFocus();
        endPicker.clearFocus();
        listener.onDateSet(this,
                startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth(),
                endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth());
    }

    /** Adds a label and a compact (spinner) date picker set to the given date. */
    private static DatePicker addPicker(Context context, LinearLayout layout, String label, int year, int month, int day) {
        TextView title = new TextView(context);
        title.setText(label);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad / 2, pad, 0);
        layout.addView(title);
        DatePicker picker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        picker.setCalendarViewShown(false);
        picker.updateDate(year, month, day);
        layout.addView(picker);
        return picker;
    }
}
