/*
 * Shows a full-width message dialog with a header, body text and one positive button, all taken
 * from fragment arguments. Each newInstance overload packs header, info, button text and an
 * optional header color into the arguments bundle, using the ok string resource when no button
 * text is passed. onCreateDialog copies the arguments into fields, onCreateView inflates the
 * layout and initInstances writes the fields to the views. Tapping the button notifies the
 * optional OnDialogResultListener and then dismisses the dialog.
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

public class AlertDialog extends DialogFragment {

    /**
     * Bundle keys shared by every newInstance overload and by onCreateDialog; a key that does not
     * match reads back as null or 0, with no error.
     */
    public static final String STRING_HEADER = "HEADER";
    public static final String STRING_INFO = "INFO";
    public static final String STRING_POS_TEXT = "POS_TEXT";
    public static final String STRING_HEADER_COLOR = "HEADER_COLOR";
    private String mHeaderText;
    private String mInfoText;
    private String mPositiveText;
    /**
     * Treated as a color value, not a resource id, because it goes straight to setTextColor; 0
     * means no custom color, since 0 is the default read when the key is absent.
     */
    private int mTextHeaderColorId;
    private Button btnPositive;
    /**
     * Held only in memory, not in the arguments, so after the fragment is recreated it stays null
     * until set again, and the click then only dismisses.
     */
    private OnDialogResultListener onDialogResultListener;


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The listener is called before dismiss, so it runs while the dialog is still showing.
            if (view == btnPositive) {
                if (onDialogResultListener != null) {
                    onDialogResultListener.onPositiveResult();
                }
                dismiss();
            }
        }
    };

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public AlertDialog() {
    }

    public static AlertDialog newInstance(String headerString, String infoString, String posButtonString) {
        AlertDialog dialogFragment = new AlertDialog();
        Bundle bundle = new Bundle();

        bundle.putString(STRING_HEADER, headerString);
        bundle.putString(STRING_INFO, infoString);
        bundle.putString(STRING_POS_TEXT, posButtonString);

        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    public static AlertDialog newInstance(String headerString, String infoString, String posButtonString, int textHeaderColor) {
        AlertDialog dialogFragment = new AlertDialog();
        Bundle bundle = new Bundle();

        bundle.putString(STRING_HEADER, headerString);
        bundle.putString(STRING_INFO, infoString);
        bundle.putString(STRING_POS_TEXT, posButtonString);
        bundle.putInt(STRING_HEADER_COLOR, textHeaderColor);

        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    public static AlertDialog newInstance(String headerString, String infoString, int textHeaderColor) {
        AlertDialog dialogFragment = new AlertDialog();
        Bundle bundle = new Bundle();
        // The ok label comes from the Contextor singleton's context because newInstance is static
        // and the new fragment is not attached to any context yet.
        String strPos = Contextor.getInstance().getContext().getString(R.string.ok);

        bundle.putString(STRING_HEADER, headerString);
        bundle.putString(STRING_INFO, infoString);
        bundle.putString(STRING_POS_TEXT, strPos);
        bundle.putInt(STRING_HEADER_COLOR, textHeaderColor);

        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    public static AlertDialog newInstance(String headerString, String infoString) {
        AlertDialog dialogFragment = new AlertDialog();
        Bundle bundle = new Bundle();

        String strPos = Contextor.getInstance().getContext().getString(R.string.ok);
        bundle.putString(STRING_HEADER, headerString);
        bundle.putString(STRING_INFO, infoString);
        bundle.putString(STRING_POS_TEXT, strPos);

        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onCreateDialog runs before onCreateView, so these fields are filled by the time
        // initInstances reads them; getArguments() is non-null only for instances built through
        // newInstance.
        mTextHeaderColorId = getArguments().getInt(STRING_HEADER_COLOR, 0);
        mHeaderText = getArguments().getString(STRING_HEADER);
        mInfoText = getArguments().getString(STRING_INFO);
        mPositiveText = getArguments().getString(STRING_POS_TEXT);

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_alert, container);

        initInstances(view);
        return view;
    }

    @Override
    public void onResume() {
        // Stretch the dialog to the full window width
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        // getAttributes returns the window's WindowManager.LayoutParams, so the cast back is to
        // the same type; setAttributes is what applies the new width to the window.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        super.onResume();
    }

    private void initInstances(View view) {
        TextView tvHeader = (TextView) view.findViewById(R.id.tvHeader);
        TextView tvInfo = (TextView) view.findViewById(R.id.tvInfo);
        btnPositive = (Button) view.findViewById(R.id.btnPositive);

        tvHeader.setText(Utils.getBlankIfStringNullOrEmpty(mHeaderText));
        tvInfo.setText(Utils.getBlankIfStringNullOrEmpty(mInfoText));
        // For example, 0xFFFF0000 turns the header red, while a color of exactly 0 (fully
        // transparent) cannot be requested and leaves the layout's own color.
        if (mTextHeaderColorId != 0) {
            tvHeader.setTextColor(mTextHeaderColorId);
        }
        btnPositive.setText(Utils.getBlankIfStringNullOrEmpty(mPositiveText));


        btnPositive.setOnClickListener(clickListener);
    }

    public interface OnDialogResultListener {
        void onPositiveResult();
    }
}
