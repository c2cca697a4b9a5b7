/*
 * Asks for the reason of a clock check made too far from the location (the ALLOW_WITH_REASON
 * over-distance rule). The positive button refuses an empty reason; otherwise it hands the typed
 * reason to the registered OnDialogResultListener and closes the dialog. The negative button only
 * closes it, so no clock check is sent.
 */
package com.dalsaren.humanos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.R;

public class ClockCheckReasonDialog extends DialogFragment {

    private EditText etReason;
    private Button btnNegative;
    private Button btnPositive;
    private OnDialogResultListener onDialogResultListener;

    public ClockCheckReasonDialog() {
        // Required empty public constructor
    }

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public static ClockCheckReasonDialog newInstance() {
        ClockCheckReasonDialog dialog = new ClockCheckReasonDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_clock_check_reason, container);
        // A tap outside would drop the typed reason, so only the buttons and back close it.
        getDialog().setCanceledOnTouchOutside(false);
        initInstances(view);
        return view;
    }

    @Override
    public void onResume() {
        // Stretch the dialog to the full window width
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        super.onResume();
    }

    private void initInstances(View view) {
        etReason = view.findViewById(R.id.etReason);
        btnNegative = view.findViewById(R.id.btnNegative);
        btnPositive = view.findViewById(R.id.btnPositive);

        btnNegative.setOnClickListener(clickListener);
        btnPositive.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnNegative) {
                dismiss();
            } else if (v == btnPositive) {
                String reason = etReason.getText().toString().trim();
                if (reason.length() == 0) {
                    etReason.setError(getText(R.string.error_message_required_note));
                    return;
                }
                if (onDialogResultListener != null) {
                    onDialogResultListener.onPositiveResult(reason);
                }
                dismiss();
            }
        }
    };

    public interface OnDialogResultListener {
        void onPositiveResult(String reason);
    }
}
