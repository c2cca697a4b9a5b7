/*
 * Shows a full-width dialog of actions for one stored location: start navigation to it in Google
 * Maps, open it for editing, or close the dialog. newInstance puts the location into the arguments
 * as a parcelable, and onCreateDialog reads it back. The framework calls onCreateDialog before
 * onCreateView, so the location is loaded before any button handler can run. Each button gets its
 * own listener from onClickOption, and the listener picks its action by comparing the clicked view
 * with the stored button fields.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.EditMasterLocationActivity;
import com.dalsaren.humanos.databases.MasLocation;

public class OptionLocationDialog extends DialogFragment {
    private Button btnNavigate, btnEdit, btnCancel;

    private MasLocation masLocation;

    public static final String EXTRA_OBJ_LOCATION = "EXTRA_OBJ_LOCATION";
    public static final String EXTRA_CURRENT_LOCATION = "EXTRA_CURRENT_LOCATION";
    public static final String EXTRA_IS_USED_CLOCK_CHECK = "EXTRA_IS_USED_CLOCK_CHECK";

    public interface OnDialogResultListener {
        void onResult(MasLocation masLocation);
    }

    private OnDialogResultListener  onDialogResultListener;

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public OptionLocationDialog() {
        // Empty constructor required for DialogFragment
    }

    /**
     * Build the dialog through this factory rather than the constructor, because onCreateDialog
     * reads the location only from the arguments bundle set here.
     */
    public static OptionLocationDialog newInstance(MasLocation masLocation) {
        OptionLocationDialog mf = new OptionLocationDialog();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_OBJ_LOCATION, masLocation);
        mf.setArguments(args);
        return mf;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        masLocation = getArguments().getParcelable(EXTRA_OBJ_LOCATION);
        return super.onCreateDialog(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_location_option, container);

        initInstances(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        // The window width is set to MATCH_PARENT on every resume, so the dialog spans the screen
        // instead of wrapping its content.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    private void initInstances(View rootView) {
        btnNavigate = rootView.findViewById(R.id.btnNavigate);
        btnEdit = rootView.findViewById(R.id.btnEditLocation);
        btnCancel = rootView.findViewById(R.id.btnCancel);

        btnNavigate.setOnClickListener(onClickOption());
        btnEdit.setOnClickListener(onClickOption());
        btnCancel.setOnClickListener(onClickOption());
    }

    private View.OnClickListener onClickOption() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view == btnNavigate) {
                    // The navigation URI is built from the stored coordinates; for example,
                    // latitude 13.7 and longitude 100.5 give google.navigation:q=13.7,100.5.
                    String geoUri = "google.navigation:q=" + masLocation.getLatitude() + "," + masLocation.getLongitude();
                    Uri navigationRoot = Uri.parse(geoUri);

                    Intent intent = new Intent(Intent.ACTION_VIEW, navigationRoot);
                    // Pinning the intent to the Maps package means only that app can handle it; if
                    // it is not installed, startActivity throws ActivityNotFoundException.
                    intent.setPackage("com.google.android.apps.maps");

                    startActivity(intent);
                }

                if(view == btnEdit) {
                    Intent intent = new Intent(getActivity(), EditMasterLocationActivity.class);
                    // The edit screen receives the location under the key LOCATION, and this
                    // dialog stays open behind it.
                    intent.putExtra("LOCATION", masLocation);
                    startActivity(intent);
                }

                if(view == btnCancel) {
                    dismiss();
                }
            }
        };
    }
}
