/*
 * Dialog with two radio buttons for ascending or descending distance and two checkboxes for office
 * and client. Its starting state comes from the arguments set by newInstance. onCreateDialog
 * copies those arguments into the mIs fields, and it runs before onCreateView applies them to the
 * views. Pressing OK hands the four current checked states to the registered listener and
 * dismisses; Cancel dismisses without reporting anything.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.R;

public class FilterLocationDialog extends DialogFragment
{
    /**
     * Receives the four checked states in the order ascending, descending, office, client when OK
     * is pressed.
     */
    public interface OnDialogResultListener
    {
        void onResult(boolean isChkAscDistance, boolean isChkDescDistance, boolean isChkOffice, boolean isChkClient);
    }

    private OnDialogResultListener onDialogResultListener;

    private Button btnCancel;
    private Button btnOk;

    private RadioButton chkAscDistance;
    private RadioButton chkDescDistance;

    private AppCompatCheckBox chkOffice;
    private AppCompatCheckBox chkClient;

    private boolean mIsChkAscDistance;
    private boolean mIsChkDescDistance;
    private boolean mIsChkOffice;
    private boolean mIsChkClient;

    public void setOnDialogResultListener(OnDialogResultListener onResultListener)
    {
        this.onDialogResultListener = onResultListener;
    }

    /**
     * Stores each flag under its own argument key, and onCreateDialog reads them back under the
     * same keys.
     */
    public static FilterLocationDialog newInstance(boolean isChkAscDistance, boolean isChkDescDistance, boolean isChkOffice, boolean isChkClient)
    {
        FilterLocationDialog f = new FilterLocationDialog();

        Bundle args = new Bundle();
        args.putBoolean( "isChkAscDistance", isChkAscDistance );
        args.putBoolean( "isChkDescDistance", isChkDescDistance );
        args.putBoolean( "isChkOffice", isChkOffice );
        args.putBoolean( "isChkClient", isChkClient );
        f.setArguments( args );

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {

        // Defaults apply only when a key is missing: ascending on, descending off, office and
        // client on.
        mIsChkAscDistance = getArguments().getBoolean( "isChkAscDistance", true );
        mIsChkDescDistance = getArguments().getBoolean( "isChkDescDistance", false );
        mIsChkOffice = getArguments().getBoolean( "isChkOffice", true );
        mIsChkClient = getArguments().getBoolean( "isChkClient", true );

        return super.onCreateDialog( savedInstanceState );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate( R.layout.dialog_filter_location, container );

        initInstances( view );

        return view;
    }

    @Override
    public void onResume()
    {
        // Widens the dialog window to the full screen width on each resume.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes( params );

        super.onResume();
    }

    private void initInstances(View view)
    {
        btnCancel = view.findViewById( R.id.btnCancel );
        btnOk = view.findViewById( R.id.btnOk );

        chkAscDistance = view.findViewById( R.id.chkAscDistance );
        chkDescDistance = view.findViewById( R.id.chkDescDistance );

        chkOffice = view.findViewById( R.id.chkOffice );
        chkClient = view.findViewById( R.id.chkClient );

        chkAscDistance.setChecked(mIsChkAscDistance);
        chkDescDistance.setChecked(mIsChkDescDistance);

        chkOffice.setChecked(mIsChkOffice);
        chkClient.setChecked(mIsChkClient);

        btnCancel.setOnClickListener( clickListener );
        btnOk.setOnClickListener( clickListener );
    }

    /**
     * One listener serves both buttons and compares the clicked view against the stored button
     * references.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The listener is not kept across recreation; without one OK only dismisses.
            if (v == btnCancel)
            {
                dismiss();
            }

            if (v == btnOk)
            {
                if (onDialogResultListener != null)
                {
                    // The values are read from the views at click time rather than from the mIs
                    // fields, so the listener gets the user's changes.
                    onDialogResultListener.onResult( chkAscDistance.isChecked(), chkDescDistance.isChecked(),chkOffice.isChecked(), chkClient.isChecked());
                }

                dismiss();
            }
        }
    };

    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        ((RadioButton) view).isChecked();

        view.getId();
    }

    private boolean isOnceChecked(){
        return (chkAscDistance.isChecked() || chkOffice.isChecked() || chkClient.isChecked());
    }

    private void setCheckedAll(boolean isCheckedAll){
        chkAscDistance.setChecked(isCheckedAll);
        chkDescDistance.setChecked(isCheckedAll);
        chkOffice.setChecked(isCheckedAll);
        chkClient.setChecked(isCheckedAll);
    }
}
