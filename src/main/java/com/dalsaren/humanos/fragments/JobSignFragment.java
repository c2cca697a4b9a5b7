/*
 * Captures a handwritten signature on a SignaturePad and hands it to the hosting activity. Three
 * buttons share one click handler: close finishes the activity, clear wipes the pad, and save
 * passes the pad's bitmap to the activity through FragmentListener. A pad listener enables clear
 * and save when signing starts or finishes, and disables both when the pad is cleared.
 */
package com.dalsaren.humanos.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.dalsaren.humanos.R;

public class JobSignFragment extends Fragment {

    private Button btnClose, btnClear, btnSave;
    private SignaturePad mSignaturePad;

    public static JobSignFragment newInstance() {
        JobSignFragment fragment = new JobSignFragment();
        new Bundle();
        return fragment;
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_sign, container, false);
        initInstances(view);
        return view;
    }

    private void init(Bundle savedInstanceState) {
    }

    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here

        btnClose = (Button) rootView.findViewById(R.id.btnClose);
        btnClear = (Button) rootView.findViewById(R.id.btnClear);
        btnSave = (Button) rootView.findViewById(R.id.btnSave);
        mSignaturePad = (SignaturePad) rootView.findViewById(R.id.signature_pad);

        btnClose.setOnClickListener(clickListener);
        btnClear.setOnClickListener(clickListener);
        btnSave.setOnClickListener(clickListener);
        // Ties the enabled state of the clear and save buttons to what happens on the pad.
        mSignaturePad.setOnSignedListener(signedListener);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /*
    Save Instance (Bundle) State
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The hosting activity must implement this, because save casts getActivity() to it and fails
     * with a ClassCastException otherwise.
     */
    public interface FragmentListener {
        void onSaveSignature(Bitmap signature);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each check compares the clicked view by reference with a button field, so at most
            // one branch runs per tap.
            if (v == btnClose) {
                getActivity().finish();
            }

            if (v == btnClear) {
                mSignaturePad.clear();
            }

            // The bitmap is taken from the pad at the moment of the tap and handed over with no
            // further handling here.
            if (v == btnSave) {
                ((FragmentListener) getActivity()).onSaveSignature(mSignaturePad.getSignatureBitmap());
            }
        }
    };

    SignaturePad.OnSignedListener signedListener = new SignaturePad.OnSignedListener() {
        @Override
        public void onStartSigning() {
            btnClear.setEnabled(true);
            btnSave.setEnabled(true);
        }

        @Override
        public void onSigned() {
            btnClear.setEnabled(true);
            btnSave.setEnabled(true);
        }

        // Disables both buttons once the pad is emptied, so an empty pad cannot be saved through
        // the save button.
        @Override
        public void onClear() {
            btnClear.setEnabled(false);
            btnSave.setEnabled(false);
        }
    };

}
