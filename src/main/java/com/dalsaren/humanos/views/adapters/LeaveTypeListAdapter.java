/*
 * Binds leave types to rows that show each name and a mark image. The mark is visible only on the
 * row whose leave type id equals that of the type given at construction. The caller's list is
 * stored as given and read on every bind, so edits to it reach the screen only after a notify
 * call. A tap on a row hands the bound item and its position to the listener set with
 * setOnItemClickListener; with none set, taps do nothing.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.databases.MasLeaveType;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * List of leave types that marks the previously chosen type.
 */
public class LeaveTypeListAdapter extends RecyclerView.Adapter<LeaveTypeListAdapter.ViewHolder> {

    /**
     * Replaced in the constructor by the caller's list, which must not be null since getItemCount
     * calls size on it.
     */
    private List<MasLeaveType> original_items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private MasLeaveType mLastSelectedLeaveType;

    public interface OnItemClickListener {
        void onItemClick(View view, MasLeaveType obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * lastSelected may be null, in which case no row is marked.
     */
    public LeaveTypeListAdapter(Context context, List<MasLeaveType> items, MasLeaveType lastSelected) {
        this.original_items = items;
        this.mLastSelectedLeaveType = lastSelected;
    }

    @Override
    public LeaveTypeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave_type, parent, false);
        return new LeaveTypeListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MasLeaveType d = original_items.get(position);

        holder.tvLeaveName.setText(Utils.getBlankIfStringNullOrEmpty(d.getLeaveName()));

        // Matched by id, so a reloaded copy of the same type is still marked.
        if (mLastSelectedLeaveType != null && mLastSelectedLeaveType.getLeaveTypeId() == d.getLeaveTypeId()) {
            // Both branches set the visibility because holders are reused: a recycled row that
            // once showed the mark would keep it otherwise. GONE also frees the image's space in
            // the row.
            holder.ivPreviousSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivPreviousSelected.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on every bind and captures this bind's item and
        // position.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at tap time, so one set after the rows are bound is
                // still used.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, d, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvLeaveName;
        public ImageView ivPreviousSelected;
        public LinearLayout lyt_parent;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            tvLeaveName = (TextView) v.findViewById(R.id.tvLeaveName);
            ivPreviousSelected = (ImageView) v.findViewById(R.id.ivPreviousSelected);
        }
    }
}
