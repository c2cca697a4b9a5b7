/*
 * Shows expense types in a searchable list and marks the one passed in as last selected. The
 * constructor or swapItems sets one list as both the full list and the shown list. ItemFilter
 * publishes a new shown list, which onBindViewHolder, getItem, getItemCount and clear all use. Row
 * taps go to the listener from setOnItemClickListener, if any.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.databases.MasExpenseType;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExpenseTypeListAdapter extends RecyclerView.Adapter<ExpenseTypeListAdapter.ViewHolder> implements Filterable  {

    private List<MasExpenseType> original_items = new ArrayList<>();
    private List<MasExpenseType> filtered_items = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    private OnItemClickListener mOnItemClickListener;
    private Context ctx;
    /**
     * May be null, in which case no row gets the marker.
     */
    private MasExpenseType mLastSelectedExpenseType;

    public interface OnItemClickListener {
        void onItemClick(View view, MasExpenseType viewModel, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }


    public ExpenseTypeListAdapter(Context context, List<MasExpenseType> eTypes, MasExpenseType lastSelected) {
        this.original_items = eTypes;
        this.filtered_items = eTypes;
        this.ctx = context;
        this.mLastSelectedExpenseType = lastSelected;
    }

    /**
     * Ties both lists to the same new list and drops any filter result; nothing is notified here.
     */
    public void swapItems(List<MasExpenseType> eTypes) {
        this.original_items = eTypes;
        this.filtered_items = eTypes;
    }

    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public ExpenseTypeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the row_leave_type layout, so the name goes into the view with id tvLeaveName.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave_type, parent, false);
        ExpenseTypeListAdapter.ViewHolder vh = new ExpenseTypeListAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MasExpenseType d = filtered_items.get(position);

        holder.tvExpenseTypeName.setText(Utils.getBlankIfStringNullOrEmpty(d.getExpenseTypeName()));
        // Hidden first because a recycled holder may still show another row's marker; the check
        // below shows it again only for the row whose id compares equal to the last selected one.
        holder.ivLastSelected.setVisibility(View.GONE);

        if(mLastSelectedExpenseType != null) {
            if(d.getExpenseTypeId() == mLastSelectedExpenseType.getExpenseTypeId()){
                holder.ivLastSelected.setVisibility(View.VISIBLE);
            } else {
                holder.ivLastSelected.setVisibility(View.GONE);
            }
        }

        holder.lyt_parent.setOnClickListener(onClickItemList(position, d));
    }

    private View.OnClickListener onClickItemList(final int position, final MasExpenseType obj) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, obj, position);
                }
            }
        };
    }

    public MasExpenseType getItem(int i) {
        return filtered_items.get(i);
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    /**
     * Removes index 0 once per item: three items mean three remove(0) calls and one
     * notifyItemRangeRemoved(0, 3). Before any filter result, filtered_items is the same object as
     * original_items and the caller's list, so those are emptied too.
     */
    public void clear() {
        final int size = filtered_items.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                filtered_items.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvExpenseTypeName;
        public ImageView ivLastSelected;
        public LinearLayout lyt_parent;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            tvExpenseTypeName = (TextView) v.findViewById(R.id.tvLeaveName);
            ivLastSelected = (ImageView) v.findViewById(R.id.ivPreviousSelected);
        }
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Runs on Filter's worker thread; an empty query keeps every type, since any string
            // contains "".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Searches the full list each time, not the previous result.
            final List<MasExpenseType> list = original_items;

            int count = list.size();
            final ArrayList<MasExpenseType> nlist = new ArrayList<MasExpenseType>();

            // Each type is added at most once: the first branch tests the lowercased name, the
            // second tests the name as stored, and the else-if stops at the first match.
            for (int i = 0; i < count; i++) {
                if (Utils.getBlankIfStringNullOrEmpty(list.get(i).getExpenseTypeName()).toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                } else if (Utils.getBlankIfStringNullOrEmpty(list.get(i).getExpenseTypeName()).contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; the shown list is now separate from original_items, so clear
            // no longer empties the full list.
            filtered_items = (List<MasExpenseType>) results.values;
            notifyDataSetChanged();
        }

    }
}
