/*
 * Lists the statuses a job can be given (every enumJobStatus above NA, as JobFragment.getJobStatus
 * allows) and reports the one the user taps. newInstance puts the current status in the arguments;
 * nothing reads it back. A tap passes the chosen status to the registered
 * OnDialogResultListener and closes the dialog.
 */
package com.dalsaren.humanos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumJobStatus;
import com.dalsaren.humanos.views.adapters.AssignedJobStatusListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AssignedJobStatusDialog extends DialogFragment {

    public static final String EXTRA_OBJ = "JOB_STATUS";
    private RecyclerView recyclerView;
    private AssignedJobStatusListAdapter mAdapter;
    private OnDialogResultListener onDialogResultListener;

    public AssignedJobStatusDialog() {
        // Required empty public constructor
    }

    /**
     * Must be set before the user taps a row. It lives only in this field, so a dialog the system
     * recreates has no listener.
     */
    public void setOnDialogResultListener(OnDialogResultListener listener) {
        this.onDialogResultListener = listener;
    }

    public static AssignedJobStatusDialog newInstance(enumJobStatus status) {
        AssignedJobStatusDialog f = new AssignedJobStatusDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_OBJ, status);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_leave_type, container);
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View view) {
        TextView tvHeaderText = (TextView) view.findViewById(R.id.tvLeaveName);
        tvHeaderText.setText(R.string.dialog_job_status_header);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // NA is never offered: a job always has one of the real statuses.
        List<enumJobStatus> statuses = new ArrayList<>();
        for (enumJobStatus item : enumJobStatus.values()) {
            if (item != enumJobStatus.NA) {
                statuses.add(item);
            }
        }

        mAdapter = new AssignedJobStatusListAdapter(getActivity(), statuses);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AssignedJobStatusListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, enumJobStatus status, int position) {
                if (onDialogResultListener != null) {
                    onDialogResultListener.onPositiveResult(status);
                }
                dismiss();
            }
        });
    }

    public interface OnDialogResultListener {
        void onPositiveResult(enumJobStatus selectedStatus);
    }
}
