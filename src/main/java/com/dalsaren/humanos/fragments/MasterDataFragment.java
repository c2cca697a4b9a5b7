/*
 * Shows a grid of master-data tiles, one for locations and one for projects. Each tile appears
 * only when PermissionMgr allows viewing or writing that area, and it is labelled with the row
 * count read from the local database. The counts are read again on onResume and whenever an
 * EventBus DATA_UPDATED message arrives, and that handler is also where the pull-to-refresh
 * spinner is cleared. onStart and a pull-to-refresh both ask SyncManager to fetch server changes.
 * Tapping a tile opens the matching master-data activity.
 */
package com.dalsaren.humanos.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.MasterLocationActivity;
import com.dalsaren.humanos.activities.MasterProjectActivity;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.constants.enumPermission;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.PermissionMgr;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.MasterDataItem;
import com.dalsaren.humanos.views.adapters.MasterDataGridAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MasterDataFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tile ids stored in each MasterDataItem. The click handler switches on them, so they must
     * stay distinct.
     */
    private final int ITEM_ID_LOCATION = 0;
    private final int ITEM_ID_PROJECT = 1;

    private RecyclerView recyclerView;
    public MasterDataGridAdapter mAdapter;
    private SwipeRefreshLayout lytSwipeRefresh;

    public static MasterDataFragment newInstance() {
        return new MasterDataFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simple_recycle_view, container, false);
        initInstances(view, savedInstanceState);

        return view;
    }

    private void initInstances(View view, Bundle savedInstanceState) {
        // Init 'View' instance(s) with rootView.findViewById here

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // The column count comes from Utils.getGridSpanCount for the current activity.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), Utils.getGridSpanCount(getActivity()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // SwipeRefreshLayout
        lytSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.lytSwipeRefresh);
        lytSwipeRefresh.setOnRefreshListener(this);
        lytSwipeRefresh.setColorSchemeResources(R.color.new_blue_swipe_refresh);

        setAdapter();
    }

    /**
     * Builds a fresh adapter from the database and binds the click listener again; used at view
     * creation and when an update finds no adapter.
     */
    private void setAdapter() {
        List<MasterDataItem> items = makeMasterDataItems();
        mAdapter = new MasterDataGridAdapter(getActivity(), items);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(clickListener);
    }

    private void refreshList() {
        // GridLayoutManager extends LinearLayoutManager, so this cast holds for the grid set up in
        // initInstances.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Saves the first fully visible position, for example 1 when the project tile is at the
        // top, and scrolls back to it after the swap so the refresh keeps the user's place.
        int lastPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

        List<MasterDataItem> items = makeMasterDataItems();
        mAdapter.swapItems(items);
        mAdapter.notifyDataSetChanged();
        recyclerView.getLayoutManager().scrollToPosition(lastPosition);
    }

    /**
     * The list is rebuilt from scratch each time. With neither permission it is empty; with both
     * it holds the location tile, then the project tile.
     */
    private List<MasterDataItem> makeMasterDataItems() {
        List<MasterDataItem> list = new ArrayList<>();

        if (PermissionMgr.isVisibleOrWritable(enumPermission.MaserLocation)) {

            // The full list is loaded, and only its size is used as the tile's count.
            List<MasLocation> locations = DBUtils.getLocations(enumLocationType.NA, false, false, false);

            // The icon is looked up by drawable name at runtime; getIdentifier returns 0 if no
            // such drawable exists.
            list.add(new MasterDataItem(ITEM_ID_LOCATION,
                    getResources().getString(R.string.locations),
                    getResources().getIdentifier("ic_master_location", "drawable", getActivity().getPackageName()),
                    locations.size()));
        }

        if (PermissionMgr.isVisibleOrWritable(enumPermission.MaserProject)) {
            List<MasProject> projects = DBUtils.getAllProjects();

            list.add(new MasterDataItem(ITEM_ID_PROJECT,
                    getResources().getString(R.string.projects),
                    getResources().getIdentifier("ic_master_project", "drawable", getActivity().getPackageName()),
                    projects.size()));
        }

        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because registration comes before the sync request, any DATA_UPDATED posted from then on
        // reaches this fragment.
        EventBus.getDefault().register(this);

        SyncManager.getInstance().getChangedDataFromServer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads the counts again each time the screen returns to the foreground, for example after
        // coming back from a master-data activity.
        refreshList();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // This method will be called when a MessageEvent is posted (in the UI thread)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage eventBusMessage) {

        switch (eventBusMessage.getTopic()) {
            case DATA_UPDATED:
                // Creates the adapter if none exists yet; otherwise it refreshes the existing one
                // in place.
                if (mAdapter == null) {
                    setAdapter();
                } else {
                    refreshList();
                }

                // Stops the spinner that a pull-to-refresh starts; this handler is the only place
                // it is cleared.
                if (lytSwipeRefresh.isRefreshing()) {
                    lytSwipeRefresh.setRefreshing(false);
                }
                break;
            default:
                break;
        }
    }

    /**************************
     * Grid item click listener
     **************************/
    MasterDataGridAdapter.OnItemClickListener clickListener = new MasterDataGridAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, MasterDataItem item, int position) {
            // The switch is on item.id, not the adapter position, so a lone project tile at
            // position 0 still opens the project screen.
            switch (item.getId()) {
                case ITEM_ID_LOCATION:
                    Intent intentLocation = new Intent(getActivity(), MasterLocationActivity.class);
                    ActivityCompat.startActivity(getActivity(), intentLocation, null);
                    break;
                case ITEM_ID_PROJECT:
                    Intent intent = new Intent(getActivity(), MasterProjectActivity.class);
                    ActivityCompat.startActivity(getActivity(), intent, null);
                    break;

            }
        }
    };

    @Override
    public void onRefresh() {
        // Only starts the fetch; the spinner keeps turning until DATA_UPDATED arrives.
        SyncManager.getInstance().getChangedDataFromServer();
    }

}
