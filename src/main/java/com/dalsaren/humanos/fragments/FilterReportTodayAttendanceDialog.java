/*
 * Presents the attendance-report sort modes as radio buttons and hands the tapped mode back to a
 * caller-set listener. newInstance stores the current mode's integer code in the fragment
 * arguments, and onCreateDialog decodes it into previousSelected. The framework runs
 * onCreateDialog before onCreateView, so initInstances can check the matching button when it looks
 * up the views and wires them. One shared click handler maps the tapped button to its mode,
 * reports it and dismisses the dialog. onResume stretches the dialog window to the full screen
 * width.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumReportAttendanceSortMode;

public class FilterReportTodayAttendanceDialog extends DialogFragment {
    /**
     * Argument key under which the integer code of the mode to preselect is stored.
     */
    private static final String kFilterMethod = "kFilterMethod";
    private RadioGroup rdoSortBy;
    private RadioButton rdoClockInAsc, rdoClockInDesc, rdoClockOutAsc, rdoClockOutDesc, rdoNameAsc, rdoNameDesc, rdoDepartment, rdoPosition;
    /**
     * Mode decoded from the arguments; it is set in onCreateDialog and read only by the switch in
     * initInstances.
     */
    private enumReportAttendanceSortMode previousSelected;
    private OnDialogResultListener onDialogResultListener;

    /**
     * Each button reports its own mode and dismisses. The listener is not kept across
     * recreation; without one a tap only dismisses.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onDialogResultListener == null) {
                dismiss();
                return;
            }

            // Buttons are matched by reference against the fields filled in initInstances, so a
            // view that is none of the eight falls through without reporting or dismissing.
            if (v == rdoClockInAsc) {
                onDialogResultListener.onResult(enumReportAttendanceSortMode.ClockInAsc);
                dismiss();
            } else if (v == rdoClockInDesc) {
                onDialogResultListener.onResult(enumReportAttendanceSortMode.ClockInDesc);
                dismiss();
            } else if (v == rdoClockOutAsc) {
                onDialogResultListener.onResult(enumReportAttendanceSortMode.ClockOutAsc);
                dismiss();
            } else if (v == rdoClockOutDesc) {
                onDialogResultListener.onResult(enumReportAttendanceSortMode.ClockOutDesc);
                dismiss();
            } else if (v == rdoNameAsc) {
                onDialogResultListener.onResult(enumReportAttendanceSortMode.NameAsc);
                dismiss();
            } else if (v == rdoNameDesc) {
                onDialogResultListener.onResult(enumReportAttendanceSortMode.NameDesc);
                dismiss();
            } else if (v == rdoDepartment) {
                onDialogResultListener.onResult(enumReportAttendanceSortMode.Department);
                dismiss();
            } else if (v == rdoPosition) {
                onDialogResultListener.onResult(enumReportAttendanceSortMode.Position);
                dismiss();
            }
        }
    };

    /**
     * Create a new instance of the dialog, providing the currently selected
     * sort mode as an argument.
     */
    public static FilterReportTodayAttendanceDialog newInstance(enumReportAttendanceSortMode sortMode) {
        FilterReportTodayAttendanceDialog f = new FilterReportTodayAttendanceDialog();

        // Supply the sort mode as an argument.
        Bundle args = new Bundle();
        // The enum is stored as its integer code, so Department is saved as Department.getValue().
        // onCreateDialog turns it back into the enum with valueOf.
        args.putInt(kFilterMethod, sortMode.getValue());
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must have been set, as newInstance does. When the key is absent, the dialog
        // falls back to preselecting ClockInAsc.
        int code = getArguments().getInt(kFilterMethod, enumReportAttendanceSortMode.ClockInAsc.getValue());
        previousSelected = enumReportAttendanceSortMode.valueOf(code);
        // The default dialog is kept, and its content comes from the view built in onCreateView.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_filter_report_today_attendance_dialog, container);
        initInstances(v);

        return v;
    }

    @Override
    public void onResume() {
        // Get existing layout params for the window
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        // Assign window properties to fill the parent
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // getAttributes returns the window's WindowManager.LayoutParams, so the cast back holds.
        // The new width applies only once it is written back through setAttributes.
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        // Call super onResume after sizing
        super.onResume();
    }

    private void initInstances(View v) {

        rdoClockInAsc = (RadioButton) v.findViewById(R.id.rdoClockInAsc);
        rdoClockInDesc = (RadioButton) v.findViewById(R.id.rdoClockInDesc);
        rdoClockOutAsc = (RadioButton) v.findViewById(R.id.rdoClockOutAsc);
        rdoClockOutDesc = (RadioButton) v.findViewById(R.id.rdoClockOutDesc);
        rdoNameAsc = (RadioButton) v.findViewById(R.id.rdoNameAsc);
        rdoNameDesc = (RadioButton) v.findViewById(R.id.rdoNameDesc);
        rdoDepartment = (RadioButton) v.findViewById(R.id.rdoDepartment);
        rdoPosition = (RadioButton) v.findViewById(R.id.rdoPosition);

        // Checks the button for the mode passed to newInstance, so the dialog opens showing the
        // sort currently in use.
        switch (previousSelected) {
            case ClockInAsc:
                rdoClockInAsc.setChecked(true);
                break;
            case ClockInDesc:
                rdoClockInDesc.setChecked(true);
                break;
            case ClockOutAsc:
                rdoClockOutAsc.setChecked(true);
                break;
            case ClockOutDesc:
                rdoClockOutDesc.setChecked(true);
                break;
            case NameAsc:
                rdoNameAsc.setChecked(true);
                break;
            case NameDesc:
                rdoNameDesc.setChecked(true);
                break;
            case Department:
                rdoDepartment.setChecked(true);
                break;
            case Position:
                rdoPosition.setChecked(true);
                break;
        }

        // All eight buttons share one handler, which tells them apart by identity.
        rdoClockInAsc.setOnClickListener(clickListener);
        rdoClockInDesc.setOnClickListener(clickListener);
        rdoClockOutAsc.setOnClickListener(clickListener);
        rdoClockOutDesc.setOnClickListener(clickListener);
        rdoNameAsc.setOnClickListener(clickListener);
        rdoNameDesc.setOnClickListener(clickListener);
        rdoDepartment.setOnClickListener(clickListener);
        rdoPosition.setOnClickListener(clickListener);

    }

    /**
     * Call after newInstance and before the user taps. Only the listener set most recently
     * receives results.
     */
    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    /**
     * Receives the chosen mode once per tap, just before the dialog dismisses.
     */
    public interface OnDialogResultListener {
        void onResult(enumReportAttendanceSortMode sortMode);
    }

}
