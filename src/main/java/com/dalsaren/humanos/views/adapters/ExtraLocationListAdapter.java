/*
 * Shows locations with their distance and a client or office label, and searches them by location
 * text. The constructor or swapItems sets one list as both the full list and the shown list.
 * ItemFilter publishes a new shown list, which the position-based methods read. The row and its
 * more button both report the tapped location to the listener from setOnItemClickListener, if any.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExtraLocationListAdapter extends RecyclerView.Adapter<ExtraLocationListAdapter.ViewHolder> implements Filterable  {

    private List<MasLocation> original_items = new ArrayList<>();
    private List<MasLocation> filtered_items = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Used on each bind to load the type icon and the pin colour.
     */
    private Context ctx;
    private MasLocation mLastSelectedLocation;

    public interface OnItemClickListener {
        void onItemClick(View view, MasLocation viewModel, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }


    public ExtraLocationListAdapter(Context context, List<MasLocation> locs, MasLocation lastSelected) {
        this.original_items = locs;
        this.filtered_items = locs;
        this.ctx = context;
        this.mLastSelectedLocation = lastSelected;
    }

    /**
     * Ties both lists to the same new list and drops any filter result. Nothing is notified here,
     * so old rows stay until a notify call or a filter pass.
     */
    public void swapItems(List<MasLocation> locs) {
        this.original_items = locs;
        this.filtered_items = locs;
    }

    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public ExtraLocationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_location_extra, parent, false);
        ExtraLocationListAdapter.ViewHolder vh = new ExtraLocationListAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Positions index the filtered list, so after a search position 0 is the first match, not
        // the first location passed in.
        final MasLocation d = filtered_items.get(position);

        holder.tvLocationName.setText(Utils.getBlankIfStringNullOrEmpty(d.getLocationText()));
        holder.tvDistance.setText(Utils.getBeautyDistance(d.getDistance()));

        // Only CLIENT gets the client label and icon; any other type value falls to the office
        // branch.
        if(d.getLocationType() == enumLocationType.CLIENT.getValue()){
            holder.tvLocationType.setText(R.string.location_client);
            holder.ivLocation.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_circle_client));
        } else {
            holder.tvLocationType.setText(R.string.location_office);
            holder.ivLocation.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_circle_office));
        }

        // The pin tint is set on each bind and is the same for every row, whatever its type.
        holder.ivPin.setColorFilter(ctx.getResources().getColor(R.color.blue_bayoux));
        // The button and the row share the same callback, so the listener gets the same location
        // and position either way and can tell them apart only by the view passed in.
        holder.btnMore.setOnClickListener(onClickItemList(position, d));
        holder.lyt_parent.setOnClickListener(onClickItemList(position, d));
    }

    /**
     * A new listener is built per bind, and with no listener set a tap does nothing.
     */
    private View.OnClickListener onClickItemList(final int position, final MasLocation obj) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, obj, position);
                }
            }
        };
    }

    public MasLocation getItem(int i) {
        return filtered_items.get(i);
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvLocationName;
        public TextView tvLocationType;
        public TextView tvDistance;
        public ImageView ivLocation;
        public ImageView ivPin;
        public LinearLayout lyt_parent;
        public Button btnMore;

        public ViewHolder(View v) {
            super(v);
            btnMore = (Button)v.findViewById(R.id.btnMore);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            tvLocationType = (TextView) v.findViewById(R.id.tvLocationType);
            tvLocationName = (TextView) v.findViewById(R.id.tvLocationName);
            tvDistance = (TextView) v.findViewById(R.id.tvDistance);
            ivLocation = (ImageView)v.findViewById(R.id.ivLocation);
            ivPin = (ImageView)v.findViewById(R.id.ivPin);
        }
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Runs on Filter's worker thread; an empty query keeps every location, since any
            // string contains "".
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Searches the full list each time, so a new query does not depend on the previous
            // result.
            final List<MasLocation> list = original_items;

            int count = list.size();
            final ArrayList<MasLocation> nlist = new ArrayList<MasLocation>();

            // A location is added at most once: the lowercased text is tested first, then the text
            // as stored, and the else-if stops at the first match.
            for (int i = 0; i < count; i++) {
                if (Utils.getBlankIfStringNullOrEmpty(list.get(i).getLocationText()).toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                } else if (Utils.getBlankIfStringNullOrEmpty(list.get(i).getLocationText()).contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; from here the shown list is separate from original_items
            // until swapItems ties them together again.
            filtered_items = (List<MasLocation>) results.values;
            notifyDataSetChanged();
        }

    }
}
