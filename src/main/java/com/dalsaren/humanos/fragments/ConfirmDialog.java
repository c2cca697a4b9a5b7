/*
 * Offers a two-button confirmation dialog that is built entirely from its arguments bundle. The
 * newInstance overloads store the header, info, button labels and optional button colors under the
 * public keys. Some overloads fill the labels with the cancel and delete strings. onCreateDialog
 * copies the arguments into fields, and onCreateView then applies them to the dialog_confirm
 * layout. The negative button only dismisses. The positive button calls the listener, if one is
 * set, and then dismisses.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.Utils;

public class ConfirmDialog extends DialogFragment {

    /**
     * These keys name the bundle entries written by newInstance and read back in onCreateDialog.
     */
    public static final String STRING_HEADER = "HEADER";
    public static final String STRING_INFO = "INFO";
    public static final String STRING_NEG_TEXT = "NEG_TEXT";
    public static final String STRING_POS_TEXT = "POS_TEXT";
    public static final String NEG_TEXT_COLOR = "NEG_TEXT_COLOR";
    public static final String POS_TEXT_COLOR = "POS_TEXT_COLOR";
    private String mHeaderText;
    private String mInfoText;
    private String mNegativeText;
    private String mPositiveText;
    /**
     * The value 0 means "not set": getInt falls back to 0 when a key is missing, and initInstances
     * then leaves the layout's color.
     */
    private int mNegTextColorId;
    private int mPosTextColorId;

    //region Declare Views
    private TextView tvHeader;
    private TextView tvInfo;
    private Button btnNegative;
    private Button btnPositive;
    //endregion Declare Views

    public interface OnDialogResultListener {
        /**
         * Only the positive choice is reported; the negative button only closes the dialog.
         */
        public void onPositiveResult(); // create callback method
    }

    /**
     * Set by the caller after construction; it is not stored in the arguments.
     */
    private OnDialogResultListener onDialogResultListener;

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener)
    {
        this.onDialogResultListener = onDialogResultListener;
    }

    /**
     * No color keys are written, so both buttons keep their layout colors.
     */
    public static ConfirmDialog newInstance(String header, String info, String negativeText, String positiveText) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString(STRING_HEADER, header);
        bundle.putString(STRING_INFO, info);
        bundle.putString(STRING_NEG_TEXT, negativeText);
        bundle.putString(STRING_POS_TEXT, positiveText);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Only the positive color is stored; the negative button keeps its layout color.
     */
    public static ConfirmDialog newInstance(String header, String info, String negativeText, String positiveText, int positiveColorId) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString(STRING_HEADER, header);
        bundle.putString(STRING_INFO, info);
        bundle.putString(STRING_NEG_TEXT, negativeText);
        bundle.putString(STRING_POS_TEXT, positiveText);
        bundle.putInt(POS_TEXT_COLOR, positiveColorId);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static ConfirmDialog newInstance(String header, String info) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        // Labels come from string resources through Contextor's context, so this overload always
        // pairs cancel with delete.
        String cancelStr = Contextor.getInstance().getContext().getString(R.string.cancel);
        String deleteStr = Contextor.getInstance().getContext().getString(R.string.delete);
        bundle.putString(STRING_HEADER, header);
        bundle.putString(STRING_INFO, info);
        bundle.putString(STRING_NEG_TEXT, cancelStr);
        bundle.putString(STRING_POS_TEXT, deleteStr);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static ConfirmDialog newInstance(String header, String info, int negTextColorId, int posTextColorId) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        String cancelStr = Contextor.getInstance().getContext().getString(R.string.cancel);
        String deleteStr = Contextor.getInstance().getContext().getString(R.string.delete);
        bundle.putString(STRING_HEADER, header);
        bundle.putString(STRING_INFO, info);
        bundle.putString(STRING_NEG_TEXT, cancelStr);
        bundle.putString(STRING_POS_TEXT, deleteStr);
        bundle.putInt(NEG_TEXT_COLOR, negTextColorId);
        // These values are later passed straight to setTextColor as color ints.
        bundle.putInt(POS_TEXT_COLOR, posTextColorId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fields are filled here because DialogFragment calls onCreateDialog before
        // onCreateView, where initInstances reads them.
        mHeaderText = getArguments().getString(STRING_HEADER);
        mInfoText = getArguments().getString(STRING_INFO);
        mNegativeText = getArguments().getString(STRING_NEG_TEXT);
        mPositiveText = getArguments().getString(STRING_POS_TEXT);
        mNegTextColorId = getArguments().getInt(NEG_TEXT_COLOR, 0);
        mPosTextColorId = getArguments().getInt(POS_TEXT_COLOR, 0);
        // The base dialog is returned; its content view comes from onCreateView.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container);
        initInstances(view);
        return view;
    }

    @Override
    public void onResume() {
        // Set max width for dialog
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        // Making the window full width overrides the narrow default size of a dialog window.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The cast holds because Window.getAttributes returns WindowManager.LayoutParams.
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        super.onResume();
    }

    private void initInstances(View view) {
        tvHeader = view.findViewById(R.id.tvHeader);
        tvInfo = view.findViewById(R.id.tvInfo);
        btnNegative = view.findViewById(R.id.btnNegative);
        btnPositive = view.findViewById(R.id.btnPositive);

        // A null or empty argument shows as blank text.
        tvHeader.setText(Utils.getBlankIfStringNullOrEmpty(mHeaderText));
        tvInfo.setText(Utils.getBlankIfStringNullOrEmpty(mInfoText));
        btnNegative.setText(Utils.getBlankIfStringNullOrEmpty(mNegativeText));
        btnPositive.setText(Utils.getBlankIfStringNullOrEmpty(mPositiveText));

        // Because 0 marks "unset", a fully transparent color (value 0) cannot be chosen.
        if (mNegTextColorId != 0) {
            btnNegative.setTextColor(mNegTextColorId);
        }
        if (mPosTextColorId != 0) {
            btnPositive.setTextColor(mPosTextColorId);
        }

        // Both buttons share one listener, which tells them apart by view identity.
        btnNegative.setOnClickListener(clickListener);
        btnPositive.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnNegative) {
                dismiss();
            } else if (v == btnPositive) {
               // The listener is not kept across recreation, so it may be null here; the dialog
               // is then only dismissed.
               if (onDialogResultListener != null) {
                   onDialogResultListener.onPositiveResult();
               }
               dismiss();
            }
        }
    };
}
