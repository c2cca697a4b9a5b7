/*
 * A dialog that lists the leave types returned by DBUtils.getLeaveTypes() and reports the one the
 * user taps. The previously chosen type travels in the arguments from newInstance, is read in
 * onCreateDialog and is given to the adapter along with the list. A tap passes the chosen type to
 * the registered OnDialogResultListener and closes the dialog.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.databases.MasLeaveType;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.views.adapters.LeaveTypeListAdapter;

import java.util.List;

public class LeaveTypeDialog extends DialogFragment {

	public static final String EXTRA_OBJ = "LEAVE_TYPE";
	private RecyclerView recyclerView;
	private LeaveTypeListAdapter mAdapter;
	private OnDialogResultListener onDialogResultListener;
	/**
	 * Null when newInstance was given null. It is read in onCreateDialog, which runs before
	 * onCreateView, so it is set by the time the adapter is built.
	 */
	MasLeaveType mLastSelectedLeaveType;

	public LeaveTypeDialog() {
		// Required empty public constructor
	}

	/**
	 * Must be set before the user taps a row. It lives only in this field, so a dialog the system
	 * recreates has no listener.
	 */
	public void setOnDialogResultListener(OnDialogResultListener listener) {
		this.onDialogResultListener = listener;
	}

	public static LeaveTypeDialog newInstance(MasLeaveType obj) {
		LeaveTypeDialog f = new LeaveTypeDialog();

		/* --- Transfer data using Bundle --- */
		Bundle bundle = new Bundle();
		bundle.putParcelable(EXTRA_OBJ, obj);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		mLastSelectedLeaveType = bundle.getParcelable(EXTRA_OBJ);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.dialog_leave_type, container);
		initInstances(rootView);
		return rootView;
	}

	private void initInstances(View view) {
		// Init 'View' instance(s) with rootView.findViewById here
		recyclerView = view.findViewById(R.id.recyclerView);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
				getActivity());
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		List<MasLeaveType> data = DBUtils.getLeaveTypes();

		mAdapter = new LeaveTypeListAdapter(getActivity(), data,
				mLastSelectedLeaveType);
		recyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new LeaveTypeListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, MasLeaveType obj, int position) {
				// Without a listener a tap does nothing and the dialog stays open; with one, the
				// result is delivered before dismiss().
				if (onDialogResultListener != null) {
					onDialogResultListener.onPositiveResult(obj);
					dismiss();
				}
			}
		});

	}

	public interface OnDialogResultListener {
		void onPositiveResult(MasLeaveType result);
	}
}
