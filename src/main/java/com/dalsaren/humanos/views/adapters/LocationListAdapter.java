package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * List of stored locations with name, client/office type and distance (blank while unknown). The
 * pin marks the location chosen last time; inactive locations are dimmed but stay clickable.
 */
public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.ViewHolder> {

    private List<MasLocation> original_items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private Context ctx;
    private MasLocation mLastSelectedLocation;

    public interface OnItemClickListener {
        void onItemClick(View view, MasLocation obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * lastSelected may be null, in which case no row shows the pin.
     */
    public LocationListAdapter(Context context, List<MasLocation> locs, MasLocation lastSelected) {
        this.original_items = locs;
        this.ctx = context;
        this.mLastSelectedLocation = lastSelected;
    }

    @Override
    public LocationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_location_extra, parent, false);
        return new LocationListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MasLocation d = original_items.get(position);

        holder.tvLocationName.setText(Utils.getBlankIfStringNullOrEmpty(d.getLocationText()));
        holder.tvDistance.setText(Utils.getBeautyDistance(d.getDistance()));

        // Any type other than CLIENT is shown as an office, as in ExtraLocationListAdapter.
        if (d.getLocationType() == enumLocationType.CLIENT.getValue()) {
            holder.tvLocationType.setText(R.string.location_client);
            holder.ivLocation.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_circle_client));
        } else {
            holder.tvLocationType.setText(R.string.location_office);
            holder.ivLocation.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_circle_office));
        }

        holder.ivPin.setColorFilter(ctx.getResources().getColor(R.color.blue_bayoux));
        if (mLastSelectedLocation != null && mLastSelectedLocation.getLocationId() == d.getLocationId()) {
            holder.ivPin.setVisibility(View.VISIBLE);
        } else {
            holder.ivPin.setVisibility(View.INVISIBLE);
        }

        holder.lyt_parent.setAlpha(DBUtils.IsActive(d.getIsActive()) ? 1.0f : 0.5f);

        // The row itself is the only target here; the more button belongs to the extra-location
        // list.
        holder.btnMore.setVisibility(View.GONE);
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        public TextView tvLocationName;
        public TextView tvLocationType;
        public TextView tvDistance;
        public ImageView ivLocation;
        public ImageView ivPin;
        public LinearLayout lyt_parent;
        public Button btnMore;

        public ViewHolder(View v) {
            super(v);
            btnMore = (Button) v.findViewById(R.id.btnMore);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            tvLocationType = (TextView) v.findViewById(R.id.tvLocationType);
            tvLocationName = (TextView) v.findViewById(R.id.tvLocationName);
            tvDistance = (TextView) v.findViewById(R.id.tvDistance);
            ivLocation = (ImageView) v.findViewById(R.id.ivLocation);
            ivPin = (ImageView) v.findViewById(R.id.ivPin);
        }
    }
}
