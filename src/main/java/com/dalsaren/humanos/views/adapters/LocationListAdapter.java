package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.View;

import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.managers.DBUtils;

import java.util.List;

/**
 * The extra-location list's rows (name, client/office type, distance) for the stored locations,
 * where the row itself is the only target. The pin marks the location chosen last time; inactive
 * locations are dimmed but stay clickable.
 */
public class LocationListAdapter extends ExtraLocationListAdapter {

    private MasLocation mLastSelectedLocation;

    /**
     * lastSelected may be null, in which case no row shows the pin.
     */
    public LocationListAdapter(Context context, List<MasLocation> locs, MasLocation lastSelected) {
        super(context, locs, lastSelected);
        this.mLastSelectedLocation = lastSelected;
    }

    @Override
    public void onBindViewHolder(ExtraLocationListAdapter.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        MasLocation d = getItem(position);

        if (mLastSelectedLocation != null && mLastSelectedLocation.getLocationId() == d.getLocationId()) {
            holder.ivPin.setVisibility(View.VISIBLE);
        } else {
            holder.ivPin.setVisibility(View.INVISIBLE);
        }

        holder.lyt_parent.setAlpha(DBUtils.IsActive(d.getIsActive()) ? 1.0f : 0.5f);

        // The more button belongs to the extra-location list.
        holder.btnMore.setVisibility(View.GONE);
    }
}
