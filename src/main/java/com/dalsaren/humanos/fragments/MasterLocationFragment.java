/*
 * Lists the locations of one enumLocationType from the local database, taking the type and a
 * device location from its arguments. Tapping an entry opens EditMasterLocationActivity with that
 * location. While started, the fragment listens on EventBus as a sticky subscriber and rebuilds
 * the list on DATA_UPDATED. onStart also asks SyncManager to fetch server changes.
 */
package com.dalsaren.humanos.fragments;

import android.content.Intent;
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
import com.dalsaren.humanos.activities.EditMasterLocationActivity;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.views.adapters.LocationListAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MasterLocationFragment extends Fragment {

    // Variable declaration
    enumLocationType mLocationType;

    // Declare views
    private RecyclerView recyclerView;
    private LocationListAdapter mAdapter;

    private Location mCurrentLocation;
    /**
     * Create a new instance of the fragment
     */
    public static MasterLocationFragment newInstance(enumLocationType locationType, Location currentLocation) {
        MasterLocationFragment fragment = new MasterLocationFragment();
        Bundle args = new Bundle();
        // The type is stored through getValue() but read back in onCreate as an index into
        // values(), so for each constant the two must agree.
        args.putInt("LOCATION_TYPE", locationType.getValue());
        args.putParcelable("CURRENT_LOCATION", currentLocation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);

        // Requires the arguments set by newInstance. A stored int outside the range of values()
        // throws ArrayIndexOutOfBoundsException.
        mLocationType = enumLocationType.values()[getArguments().getInt("LOCATION_TYPE")];
        mCurrentLocation = getArguments().getParcelable("CURRENT_LOCATION");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_fragment_choose_location, container, false);
        initInstances(view);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        // Init Fragment level's variable(s) here
    }

    private void initInstances(View view) {
        // Init 'View' instance(s) with rootView.findViewById here
        recyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        setAdapter();
    }

    private void setAdapter() {
        // Each call reloads from the database and installs a new adapter rather than updating the
        // existing one.
        List<MasLocation> mLocations = DBUtils.getLocations(mLocationType, false, false, false);
        mAdapter = new LocationListAdapter(getActivity(), mLocations, null);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new LocationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MasLocation item, int position) {
                Intent intent = new Intent(getActivity(), EditMasterLocationActivity.class);
                // The clicked MasLocation travels to the edit screen as the extra under the key
                // "LOCATION".
                intent.putExtra("LOCATION", item);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because the subscriber is sticky, registering delivers the latest sticky EventBusMessage
        // at once, so a retained DATA_UPDATED rebuilds the list immediately.
        EventBus.getDefault().register(this);

        SyncManager.getInstance().getChangedDataFromServer();
    }

    @Override
    public void onStop() {
        // Pairs with register in onStart. A sticky event posted while the fragment is stopped is
        // still delivered on the next registration, provided it is the latest one.
        EventBus.getDefault().unregister(this);
        super.onStop();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



    /**
     * **********************************
     * Callback
     * ***********************************
     */
    public interface FragmentListener {
        void onLocationItemClicked(MasLocation location);
    }

    // This method will be called when a MessageEvent is posted (in the UI thread)
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage eventBusMessage) {
        switch (eventBusMessage.getTopic()) {
            case DATA_UPDATED:
                // Replaces the whole adapter with fresh database contents, as setAdapter does at
                // view creation.
                setAdapter();
                break;
            default:
                break;
        }
    }

}
