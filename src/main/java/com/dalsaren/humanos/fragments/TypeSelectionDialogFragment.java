/*
 * Shows a dialog listing the options for one profile field: military status, family status, blood
 * type or gender. newInstance stores the previously selected value and a group string as
 * arguments. onCreateDialog reads them and picks the option list by comparing the group with
 * localized resource strings. onCreateView then builds a RecyclerView whose adapter marks the
 * earlier choice. Tapping an item hands the chosen KeyValuePair to the registered listener and
 * closes the dialog.
 */
package com.dalsaren.humanos.fragments;

import android.app.Dialog;
import android.content.Context;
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
import com.dalsaren.humanos.constants.enumBloodType;
import com.dalsaren.humanos.constants.enumFamilyStatus;
import com.dalsaren.humanos.constants.enumMilitaryStatus;
import com.dalsaren.humanos.constants.enumSex;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.models.KeyValuePair;
import com.dalsaren.humanos.views.adapters.TypeSelectionListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TypeSelectionDialogFragment extends DialogFragment {

    public static final String EXTRA_OBJ = "LEAVE_TYPE";
    public static final String EXTRA_SELECTION_OBJ = "EXTRA_SELECTION_OBJ";
    public static final String EXTRA_SELECTION_GROUP = "EXTRA_SELECTION_GROUP";
    public static final String EXTRA_SELECTION_LIST = "EXTRA_SELECTION_OBJ";

    /**
     * Taken from Contextor when the object is built, so the group strings can be resolved without
     * relying on the fragment's own context.
     */
    private Context ctx = Contextor.getInstance().getContext();
    private TextView tvHeaderText;
    private RecyclerView recyclerView;
    private TypeSelectionListAdapter mAdapter;
    private OnDialogResultListener onDialogResultListener;

    Integer mLastSelectedItem;
    Integer mSelectedItem;
    String mSelectionGroup;
    /**
     * Starts empty, so a null or unknown group gives the adapter an empty list instead of null.
     */
    List<KeyValuePair> mListSelectionItem = new ArrayList<>();

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    public TypeSelectionDialogFragment() {

    }

    /**
     * putInt unboxes itemSelected, so passing a null Integer throws NullPointerException here.
     */
    public static TypeSelectionDialogFragment newInstance( Integer itemSelected, String selectionGroup) {
        TypeSelectionDialogFragment frag = new TypeSelectionDialogFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_SELECTION_OBJ, itemSelected);
        args.putString(EXTRA_SELECTION_GROUP, selectionGroup);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mLastSelectedItem = getArguments().getInt(EXTRA_SELECTION_OBJ);
        mSelectionGroup = getArguments().getString(EXTRA_SELECTION_GROUP);

        // The group must equal the resource text in the current locale exactly, so callers should
        // pass, for example, getString(R.string.gender). A string matching none of the four keeps
        // the list empty.
        if(mSelectionGroup != null) {
            if(mSelectionGroup.equals(ctx.getString(R.string.militaryStatus))) {
                mListSelectionItem = enumMilitaryStatus.getList();
            }
            if(mSelectionGroup.equals(ctx.getString(R.string.familyStatus))) {
                mListSelectionItem = enumFamilyStatus.getList();
            }
            if(mSelectionGroup.equals(ctx.getString(R.string.bloodType))) {
                mListSelectionItem = enumBloodType.getList();
            }
            if(mSelectionGroup.equals(ctx.getString(R.string.gender))) {
                mListSelectionItem = enumSex.getList();
            }
        }
        // DialogFragment calls onCreateDialog before onCreateView, so the list and the last
        // selection are set before initInstances hands them to the adapter.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.dialog_leave_type, container);
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View rootView) {
        tvHeaderText = (TextView) rootView.findViewById(R.id.tvLeaveName);
        // The group string doubles as the dialog's header text.
        tvHeaderText.setText(mSelectionGroup);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // mLastSelectedItem lets the adapter show which option was chosen before.
        mAdapter = new TypeSelectionListAdapter(getActivity(), mListSelectionItem, mLastSelectedItem);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new TypeSelectionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, KeyValuePair obj, int pos) {
                // Without a listener, a tap neither reports the choice nor closes the dialog.
                if(onDialogResultListener != null) {
                    onDialogResultListener.onPositiveResult(obj);
                    dismiss();
                }
            }
        });
    }

    /**
     * Only a selection is reported; closing the dialog any other way sends nothing.
     */
    public interface OnDialogResultListener {
        void onPositiveResult(KeyValuePair obj);
    }
}
