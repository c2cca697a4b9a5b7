/*
 * Lists stored locations of one type for the user to pick from, nearest first when the device's
 * current position is known. newInstance packs the type, the previously chosen location and the
 * current position into the arguments, and onCreate unpacks them. initInstances loads the
 * locations through DBUtils, gives each one a whole-number distance, sorts the list and passes it,
 * with the previous choice, to LocationListAdapter. A tap goes straight to the host activity
 * through FragmentListener.
 */
package com.dalsaren.humanos.fragments;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.adapters.LocationListAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PageChooseLocationFragment extends Fragment {

    private RecyclerView recyclerView;

    private LocationListAdapter mAdapter;
    private MasLocation mLastSelectedLocation;
    private Location mCurrentLocation;
    enumLocationType mLocationType;

    public interface FragmentListener {
        void onLocationItemClicked(MasLocation masLocationCallback);
    }

    public PageChooseLocationFragment() {
    }

    public static PageChooseLocationFragment newInstance(enumLocationType locationType, MasLocation masLocation, Location currentLocation) {
        PageChooseLocationFragment f = new PageChooseLocationFragment();
        Bundle args = new Bundle();
        args.putInt("LOCATION_TYPE", locationType.getValue());
        args.putParcelable("LAST_LOCATION", masLocation);
        args.putParcelable("CURRENT_LOCATION", currentLocation);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored int is used as an index into values(), so each type's getValue() must equal
        // its position in the enum.
        mLocationType = enumLocationType.values()[getArguments().getInt("LOCATION_TYPE")];
        mLastSelectedLocation = getArguments().getParcelable("LAST_LOCATION");
        mCurrentLocation = getArguments().getParcelable("CURRENT_LOCATION");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_fragment_choose_location, container, false);

        initInstances(view);

        return view;
    }

    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);

        List<MasLocation> masLocations = DBUtils.getLocations(mLocationType, true, false, false);

        // Distances are cleared first, so that without a current position every item carries a
        // null distance rather than an old value.
        for (MasLocation location: masLocations) {
            location.setDistance(null);
        }

        if(masLocations != null && masLocations.size() > 0 && mCurrentLocation != null) {
            for (MasLocation location: masLocations) {
                // Coordinates are stored as text and parsed here, and a non-numeric value throws
                // NumberFormatException.
                Double latitude = Double.parseDouble(location.getLatitude());
                Double longitude = Double.parseDouble(location.getLongitude());

                // The distance is truncated to an int, so 152.9 becomes 152.
                int distance = (int) Utils.calculateDistance(latitude, longitude, this.mCurrentLocation);

                location.setDistance(distance);
            }

            // Sorts in ascending order of distance, nearest first. Every item has a distance at
            // this point, because the loop above set all of them.
            Collections.sort(masLocations, new Comparator<MasLocation>() {
                @Override
                public int compare(MasLocation masLocation, MasLocation t1) {
                    return masLocation.getDistance().intValue() - t1.getDistance().intValue();
                }
            });
        }

        // The adapter receives the sorted list together with the previously chosen location from
        // the arguments.
        mAdapter = new LocationListAdapter(getActivity(), masLocations, mLastSelectedLocation);
        recyclerView.setAdapter(mAdapter);

        // The host activity must implement FragmentListener; otherwise the cast inside the click
        // handler throws ClassCastException.
        mAdapter.setOnItemClickListener(new LocationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MasLocation masLocation, int position) {
                ((PageChooseLocationFragment.FragmentListener) getActivity()).onLocationItemClicked(masLocation);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save Instance (Fragment level's variables) State here
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
