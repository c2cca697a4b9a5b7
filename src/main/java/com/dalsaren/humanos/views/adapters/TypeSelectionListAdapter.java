/*
 * Lists key/value pairs as tappable rows that show each pair's value, and puts a visible marker on
 * the row whose key matches the id given at construction. Binding, getItem and getItemCount all
 * read dataSource_filtered, which starts as the same list as dataSource_original. A tap hands the
 * bound pair and its position to the registered listener, if there is one.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

public class TypeSelectionListAdapter  extends RecyclerView.Adapter<TypeSelectionListAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private List<KeyValuePair> dataSource_original = new ArrayList<>();
    private List<KeyValuePair> dataSource_filtered = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    private final Context ctx;
    /**
     * The key of the earlier choice, or null for none. It is compared as text, so a value of 5
     * matches a pair whose key's String.valueOf is "5", whether that key is an int, an Integer or
     * the string "5".
     */
    Integer mLastSelectedItem = null;

    public interface OnItemClickListener {
        void onItemClick(View view, KeyValuePair obj, int position);
    }


    /**
     * Both data source fields point at the caller's list, so positions in the filtered list match
     * positions in items.
     */
    public TypeSelectionListAdapter(Context context, List<KeyValuePair> items, Integer lastSelectedItemDataId) {
        dataSource_original = items;
        dataSource_filtered = items;
        ctx = context;
        mLastSelectedItem = lastSelectedItemDataId;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }


    /**
     * Looks up the row's name text and marker icon once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public TextView tvLeaveName;
        public ImageView ivPreviousSelected;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            tvLeaveName = (TextView)v.findViewById(R.id.tvLeaveName);
            ivPreviousSelected = (ImageView)v.findViewById(R.id.ivPreviousSelected);
        }

    }

    @Override
    public TypeSelectionListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave_type, parent, false);
        return new TypeSelectionListAdapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final TypeSelectionListAdapter.ViewHolder holder, final int position) {
        final KeyValuePair selectedItem = dataSource_filtered.get(position);
        // Shows the pair's value as the row text, passed through Utils before display.
        holder.tvLeaveName.setText(Utils.getBlankIfStringNullOrEmpty(selectedItem.getValue()));
        // Visibility is set on every bind, either VISIBLE or GONE, so a recycled row never keeps
        // the previous row's marker. With a null last selection, every row is GONE.
        holder.ivPreviousSelected.setVisibility( (mLastSelectedItem != null && String.valueOf(mLastSelectedItem).equals(String.valueOf(selectedItem.getKey()))) ? View.VISIBLE : View.GONE);



        //events
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, selectedItem, position);
                }
            }
        });

    }


    /**
     * Reads the filtered list, so the index matches the position passed to onItemClick.
     */
    public KeyValuePair getItem(int position) {
        return dataSource_filtered.get(position);
    }

    @Override
    public int getItemCount() {
        return dataSource_filtered.size();
    }


    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            List<KeyValuePair> filteredList = new ArrayList<>();
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            dataSource_filtered = (List<KeyValuePair>) results.values;
            notifyDataSetChanged();
        }

    }
}
