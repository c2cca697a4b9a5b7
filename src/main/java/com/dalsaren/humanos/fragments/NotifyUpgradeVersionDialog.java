/*
 * Tells the user that a newer app version is out (ClockCheckFragment shows it when the server's
 * AndroidAppVer is higher than the running one). The positive button opens the app's store page;
 * both buttons report which one was pressed through OnDialogResultListener.onResult and close the
 * dialog. Uses the two-button dialog_confirm layout.
 */
package com.dalsaren.humanos.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.R;

public class NotifyUpgradeVersionDialog extends DialogFragment {

    private Button btnNegative;
    private Button btnPositive;
    private OnDialogResultListener onDialogResultListener;

    public NotifyUpgradeVersionDialog() {
        // Required empty public constructor
    }

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public static NotifyUpgradeVersionDialog newInstance() {
        NotifyUpgradeVersionDialog dialog = new NotifyUpgradeVersionDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container);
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
        TextView tvHeader = view.findViewById(R.id.tvHeader);
        TextView tvInfo = view.findViewById(R.id.tvInfo);
        btnNegative = view.findViewById(R.id.btnNegative);
        btnPositive = view.findViewById(R.id.btnPositive);

        tvHeader.setText(R.string.upgrade_version_title);
        tvInfo.setText(R.string.upgrade_version_body);
        btnNegative.setText(R.string.upgrade_version_later);
        btnPositive.setText(R.string.upgrade_version_update);

        btnNegative.setOnClickListener(clickListener);
        btnPositive.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isOkButtonClicked = (v == btnPositive);
            if (isOkButtonClicked) {
                openStorePage();
            }
            if (onDialogResultListener != null) {
                onDialogResultListener.onResult(isOkButtonClicked);
            }
            dismiss();
        }
    };

    /**
     * Opens this package's page in the device's app store; a device without a store app just
     * keeps the dialog's answer.
     */
    private void openStorePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getActivity().getPackageName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public interface OnDialogResultListener {
        void onResult(boolean isOkButtonClicked);
    }
}
