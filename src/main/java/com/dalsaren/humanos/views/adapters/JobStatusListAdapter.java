/*
 * Shows every job status constant as a selectable row, in declaration order, with position n bound
 * to the nth constant of enumJobStatus. Each bound row gets a color bar for its status, the status
 * name, and a marker when it equals the status passed to the constructor. Taps go to the listener
 * set through setOnItemClickListener along with the status and position. Without a listener, taps
 * do nothing.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumJobStatus;
import com.dalsaren.humanos.managers.Utils;

public class JobStatusListAdapter extends RecyclerView.Adapter<JobStatusListAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private final Context ctx;
    /**
     * Status marked as previously chosen. It is set only in the constructor, and null marks no
     * row.
     */
    enumJobStatus mLastSelectedStatus;

    /**
     * Receives the tapped row's view, its status and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, enumJobStatus jobStatus, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public JobStatusListAdapter(Context context, enumJobStatus mSelectedStatus) {
        this.ctx = context;
        this.mLastSelectedStatus = mSelectedStatus;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View viewStatusColorBar;
        public RelativeLayout lyt_parent;
        public TextView tvJobStatus;
        public ImageView ivPreviousSelected;

        public ViewHolder(View v) {
            super(v);
            viewStatusColorBar = v.findViewById(R.id.viewStatusColorBar);
            lyt_parent = (RelativeLayout) v.findViewById(R.id.cardview_parent);
            tvJobStatus = (TextView) v.findViewById(R.id.tvLeaveName);
            ivPreviousSelected = (ImageView) v.findViewById(R.id.ivPreviousSelected);
        }
    }

    @Override
    public JobStatusListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_job_status, parent, false);
        JobStatusListAdapter.ViewHolder vh = new JobStatusListAdapter.ViewHolder(v);
        return vh;
    }

    /**
     * Uses the same mapping as onBindViewHolder, so position 2 returns the third declared
     * constant. A position outside 0 to getItemCount() - 1 throws ArrayIndexOutOfBoundsException.
     */
    public enumJobStatus getItem(int pos) {
        return enumJobStatus.values()[pos];
    }

    @Override
    public void onBindViewHolder(final JobStatusListAdapter.ViewHolder holder, final int position) {
        final enumJobStatus jobStatus = enumJobStatus.values()[position];

        // Picks the bar color per status. A constant not listed here keeps whatever background the
        // recycled row already had.
        switch (jobStatus) {
            case NA:
                holder.viewStatusColorBar.setBackgroundResource(R.color.grey_light6);
                break;
            case New:
                holder.viewStatusColorBar.setBackgroundResource(R.color.new_grey_light);
                break;
            case InProgress:
                holder.viewStatusColorBar.setBackgroundResource(R.color.blue_electric);
                break;
            case Success:
                holder.viewStatusColorBar.setBackgroundResource(R.color.green_screaming);
                break;
            case Terminated:
                holder.viewStatusColorBar.setBackgroundResource(R.color.red_nice);
                break;
            default:
                break;
        }

        holder.tvJobStatus.setText(Utils.getBlankIfStringNullOrEmpty(jobStatus.getName()));

        // Both branches set visibility, so a recycled row never keeps the marker from an earlier
        // status. Enum constants are compared by identity.
        if (mLastSelectedStatus == jobStatus) {
            holder.ivPreviousSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivPreviousSelected.setVisibility(View.GONE);
        }

        // The listener field is read at tap time, so a listener set after binding still receives
        // taps.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, jobStatus, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the enum, so adding a constant adds a row, and that row has no bar
        // color of its own unless the switch above gains a case.
        return enumJobStatus.values().length;
    }
}
