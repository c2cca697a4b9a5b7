/*
 * Lists job statuses as tappable rows in a RecyclerView for choosing a status. Each row shows the
 * status name with its previous-selected mark hidden. A tap on the name text hands the status and
 * its position to an optional listener. Rows start hidden when created and become visible only
 * when bound.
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
import com.dalsaren.humanos.constants.enumJobStatus;

import java.util.List;

public class AssignedJobStatusListAdapter extends RecyclerView.Adapter<AssignedJobStatusListAdapter.ViewHolder> {
    /**
     * The caller's list is kept as given; changing it later needs a notify call for the view to
     * update.
     */
    List<enumJobStatus> mStatuses;
    private final Context ctx;

    public AssignedJobStatusListAdapter(Context _ctx, List<enumJobStatus> statuses) {
        this.ctx = _ctx;
        this.mStatuses = statuses;
    }

    // Define listener member variable
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public AssignedJobStatusListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_job_status, parent, false);
        AssignedJobStatusListAdapter.ViewHolder vh = new AssignedJobStatusListAdapter.ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final AssignedJobStatusListAdapter.ViewHolder holder, final int position) {
        final enumJobStatus jobStatus = mStatuses.get(position);

        // Undoes the GONE set in the ViewHolder constructor, so only bound rows are shown.
        holder.lyt_parent.setVisibility(View.VISIBLE);
        holder.tvStatusName.setText(jobStatus.getName());
        // The previous-selected mark is hidden on every bind; nothing in this adapter shows it.
        holder.ivPreviousSelected.setVisibility(View.GONE);


        // Only the name text is clickable, not the whole row, so taps on the rest of lyt_parent do
        // nothing.
        holder.tvStatusName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, jobStatus, position);
                }
            }
        });
    }

    /**
     * Lets a caller read the status at a position, for example from the listener's position
     * argument; an out-of-range position throws IndexOutOfBoundsException.
     */
    public enumJobStatus getItem(int position) {
        return mStatuses.get(position);
    }

    @Override
    public int getItemCount() {
        return mStatuses.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public TextView tvStatusName;
        public ImageView ivPreviousSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            lyt_parent = (LinearLayout) itemView.findViewById(R.id.lyt_parent);

            ivPreviousSelected = (ImageView) itemView.findViewById(R.id.ivPreviousSelected);


            // The status name view is looked up under the id tvLeaveName in the row_job_status
            // layout.
            tvStatusName = (TextView) itemView.findViewById(R.id.tvLeaveName);

            // Hidden at creation so a holder shows nothing until onBindViewHolder makes it
            // visible.
            lyt_parent.setVisibility(View.GONE);
        }
    }

    /**
     * The hosting screen receives the tapped name view, the chosen status and its position in the
     * list.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, enumJobStatus status, int position);
    }
}
