/*
 * Shows a date picker that starts at a millisecond timestamp read from the arguments, and passes
 * the chosen date to a listener.
 */
package com.dalsaren.humanos.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.TimeZone;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * This key holds the initial date as epoch milliseconds.
     */
    public static final String EXTRA_OBJ = "DATE";

    public interface OnDialogResultListener {
        public void onPositiveResult(int year, int month, int dayOfMonth); // create callback method
    }

    private OnDialogResultListener onDialogResultListener;

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener)
    {
        this.onDialogResultListener = onDialogResultListener;
    }

    public static DatePickerFragment newInstance(long dateInMillis) {
        DatePickerFragment dialog = new DatePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_OBJ, dateInMillis);
        dialog.setArguments(bundle);
        return dialog;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        long dateInMillis = getArguments().getLong(EXTRA_OBJ);
        // The timestamp is split into year, month and day in the device's default time zone. Month
        // is zero-based, as Calendar returns it.
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.setTimeInMillis(dateInMillis);

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    /**
     * When a listener is set, it receives the picked values (month zero-based) and the dialog is
     * dismissed.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (onDialogResultListener != null) {
            onDialogResultListener.onPositiveResult(year, month, day);
            dismiss();
        }
    }

}
