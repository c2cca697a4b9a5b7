/*
 * Shows one row_leave_stat row per LeaveStatItemDao, in list order, with the leave name and amount
 * text, and a null or empty value shown as blank through Utils. The adapter keeps the caller's
 * list by reference, from the constructor or swapItems, so later changes to that list show up only
 * after a notify call.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.LeaveStatItemDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Leave balance rows: the leave type's name and the server's ready-made amount text.
 */
public class LeaveStatListAdapter extends RecyclerView.Adapter<LeaveStatListAdapter.ViewHolder> {
    /**
     * Must not be null, because getItemCount calls size() on it.
     */
    private List<LeaveStatItemDao> original_items = new ArrayList<>();

    public LeaveStatListAdapter(Context context, List<LeaveStatItemDao> items) {
        this.original_items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLeaveName;
        public TextView tvLeaveAmount;

        public ViewHolder(View v) {
            super(v);
            tvLeaveName = (TextView) v.findViewById(R.id.tvLeaveName);
            tvLeaveAmount = (TextView) v.findViewById(R.id.tvLeaveAmount);
        }
    }

    /**
     * Only replaces the reference; a notify call is still needed to redraw.
     */
    public void swapItems(List<LeaveStatItemDao> items) {
        this.original_items = items;
    }

    @Override
    public LeaveStatListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView adds the row itself, so attachToRoot is false; parent still supplies the
        // layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave_stat, parent, false);
        return new LeaveStatListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LeaveStatListAdapter.ViewHolder holder, int position) {
        // The position indexes the current list, so if the list shrinks without a notify, get
        // throws IndexOutOfBoundsException.
        final LeaveStatItemDao item = original_items.get(position);

        holder.tvLeaveName.setText(Utils.getBlankIfStringNullOrEmpty(item.getLeaveName()));
        holder.tvLeaveAmount.setText(Utils.getBlankIfStringNullOrEmpty(item.getAmountDayText()));
    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes whenever rows shift.
        return position;
    }
}
