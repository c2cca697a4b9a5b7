/*
 * Lists leave records for a statistics detail screen, one card per leave with type, reason, date
 * text, day amount and an optional attachment button. Each bind reads the leave type through
 * DBUtils and formats the date and amount through Utils. The adapter keeps two separate listeners,
 * one for taps on the whole card and one for taps on the attachment button. Each listener is
 * optional and is read at tap time. swapItems replaces the list without redrawing.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.databases.MasLeaveType;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

public class LeaveStatDetailAdapter extends RecyclerView.Adapter<LeaveStatDetailAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    /**
     * Receives taps on the attachment button only, so a card tap and an attachment tap can trigger
     * different actions.
     */
    private OnAttachFileClickListener mOnAttachFileClickListener;
    private Context ctx;
    private List<Leave> original_items = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, Leave leave, int position);
    }

    /**
     * Has the same signature as OnItemClickListener but is a distinct type, so callers register
     * the two actions separately.
     */
    public interface OnAttachFileClickListener {
        void onItemClick(View view, Leave leave, int position);
    }

    public void setOnAttachFileClickListener(final OnAttachFileClickListener mOnAttachFileClickListener) {
        this.mOnAttachFileClickListener = mOnAttachFileClickListener;
    }

    public void setOnItemClickListener(final OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public LeaveStatDetailAdapter(Context context, List<Leave> items) {
        this.ctx = context;
        this.original_items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public TextView tvLeaveReason;
        public TextView tvLeaveType;
        public TextView tvLeaveDate;
        public TextView tvLeaveAmount;
        public LinearLayout lyt_leave_attFile;
        public Button btnAttFile;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            tvLeaveReason = (TextView) v.findViewById(R.id.tvLeaveReason);
            tvLeaveType = (TextView) v.findViewById(R.id.tvLeaveType);
            tvLeaveDate = (TextView) v.findViewById(R.id.tvLeaveDate);
            tvLeaveAmount = (TextView) v.findViewById(R.id.tvLeaveAmount);
            lyt_leave_attFile = (LinearLayout) v.findViewById(R.id.lyt_leave_attFile);
            btnAttFile = (Button) v.findViewById(R.id.btnAttFile);
        }
    }

    /**
     * Only swaps the list reference. Rows redraw when a notify call such as notifyDataSetChanged
     * follows.
     */
    public void swapItems(List<Leave> items) {
        this.original_items = items;
    }

    @Override
    public LeaveStatDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_leave_stat_detail, parent, false);
        LeaveStatDetailAdapter.ViewHolder vh = new LeaveStatDetailAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(LeaveStatDetailAdapter.ViewHolder holder, final int position) {
        final Leave leave = original_items.get(position);

        MasLeaveType masLeaveType = DBUtils.getLeaveType(leave);

        // A missing leave type leaves the type text empty.
        holder.tvLeaveType.setText(masLeaveType != null ? masLeaveType.getLeaveName() : "");
        holder.tvLeaveReason.setText(leave.getReason());
        // The date text is built by Utils from the whole leave record.
        holder.tvLeaveDate.setText(Utils.buildLeaveApproveTimeTextForLeaveStatDetail(leave));
        // The amount text comes from Utils, which is given the leave's day count and a Calendar
        // made from its start date.
        holder.tvLeaveAmount.setText(Utils.convertLeaveDayToFriendlyText(leave.getAmountDay(), Utils.makeCalendar(leave.getStartDate())));

        // A null attachment hides the whole attachment row. Any non-null value shows it.
        if (leave.getAttnFile() == null) {
            holder.lyt_leave_attFile.setVisibility(View.GONE);
        } else {
            holder.lyt_leave_attFile.setVisibility(View.VISIBLE);
            // OR-ing with the current flags adds the underline and keeps the other flags, so
            // repeating it on a recycled button changes nothing.
            holder.btnAttFile.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | holder.btnAttFile.getPaintFlags());

            // Set only when an attachment exists. It reports this leave and its bind-time
            // position.
            holder.btnAttFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnAttachFileClickListener != null) {
                        mOnAttachFileClickListener.onItemClick(view, leave, position);
                    }
                }
            });
        }

        // Card taps report the same leave and position through the separate item listener.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, leave, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
