/*
 * Fills grid tiles from MasterDataItem objects: an icon from the item's resource id, the title,
 * and the count passed through Utils.getNumberWithThousandComma. The list is held by reference and
 * replaced whole by swapItems, which leaves redrawing to the caller. A tap on a tile forwards the
 * item and its bound position to the registered listener; with none registered, the tap does
 * nothing.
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
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.MasterDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid tiles of master-data categories: icon, title and the number of records.
 */
public class MasterDataGridAdapter extends RecyclerView.Adapter<MasterDataGridAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    /**
     * Replaced by the constructor and by swapItems; getItemCount and onBindViewHolder read
     * whichever list is current, so it must not be null.
     */
    private List<MasterDataItem> original_items = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, MasterDataItem item, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public MasterDataGridAdapter(Context context, List<MasterDataItem> items) {
        this.original_items = items;
    }

    /**
     * Only replaces the reference; a notify call is still needed to redraw.
     */
    public void swapItems(List<MasterDataItem> items) {
        this.original_items = items;
    }

    @Override
    public MasterDataGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_master_data, parent, false);
        return new MasterDataGridAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MasterDataGridAdapter.ViewHolder holder, final int position) {
        final MasterDataItem item = original_items.get(position);

        // getIdentifier gives 0 for a missing drawable; the tile then shows no icon.
        if (item.getIcon() != 0) {
            holder.ivIcon.setImageResource(item.getIcon());
        } else {
            // Clearing the drawable matters on a recycled tile, which would otherwise keep the
            // icon of the item bound to it before.
            holder.ivIcon.setImageDrawable(null);
        }
        holder.tvTitle.setText(Utils.getBlankIfStringNullOrEmpty(item.getTitle()));
        holder.tvCount.setText(Utils.getNumberWithThousandComma(item.getCount()));

        // Each bind installs a fresh listener holding this bind's item and position, replacing the
        // one a reused tile carried.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at tap time, so a listener registered after the tiles are bound still
                // receives taps.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public ImageView ivIcon;
        public TextView tvTitle;
        public TextView tvCount;

        public ViewHolder(View v) {
            super(v);
            // The casts assume row_master_data uses these view types for these ids; any other type
            // throws ClassCastException here.
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvCount = (TextView) v.findViewById(R.id.tvCount);
        }
    }
}
