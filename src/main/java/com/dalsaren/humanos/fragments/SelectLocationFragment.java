/*
 * Shows the user's previously selected place in a card and the other office and client locations
 * in a list, each with its distance from the device, and hands the chosen one back to the host
 * activity through FragmentListener. onCreate reads the newInstance arguments, shows a progress
 * dialog and connects a Google API client. Once the client is connected and fine-location
 * permission is granted, getDeviceLocation takes the cached fix and subscribes to updates. The
 * first update stores the fix, rebuilds the list from mAllLocations in refreshList, and
 * disconnects. A tap on a row or on the card compares its distance with the ValidDistance setting
 * before the hand-off.
 */
package com.dalsaren.humanos.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.EditMasterLocationActivity;
import com.dalsaren.humanos.activities.SelectLocationActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumCheckInOverDistanceBehavior;
import com.dalsaren.humanos.constants.enumJobCheckInOverDistanceBehavior;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.databases.UserEnvironment;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.adapters.ExtraLocationListAdapter;
import com.dalsaren.humanos.views.widgets.SelectedLocationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The fragment is its own connection callback and location listener, so the same instance is
 * passed to requestLocationUpdates and to removeLocationUpdates.
 */
public class SelectLocationFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Latest device fix. It starts from the argument and is replaced by getLastLocation and by
     * each onLocationChanged. While it is null, the list area is hidden and the empty text is
     * shown.
     */
    private Location mCurrentLocation;

    /**
     * Built and connected in onCreate, connected again in onResume, and disconnected after the
     * first non-null fix and in onDestroy.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Shown in onCreate and again when getDeviceLocation finds a cached fix. It is dismissed when
     * there is no cached fix, on the first update, and in onDestroy.
     */
    private ProgressDialog mProgressDialog;

    private LinearLayout lyt_parent;
    private TextView tvHeaderSelected;
    private TextView tvHeaderOther;
    private TextView tvEmpty;

    private ExtraLocationListAdapter mAdapter;
    private RecyclerView recyclerView;
    private SelectedLocationView selectedLocationView;

    enumLocationType mLocationType;
    /**
     * Location shown in the card. getLocationList leaves it out of the list by id.
     */
    private MasLocation mLastSelectedLocation;

    /**
     * Holds one of the SelectLocationActivity CALL_FROM_* values. It selects the database query in
     * getLocationList and which over-distance rule a tap uses.
     */
    private int mCallerType = 0;

    /**
     * Kept so onOptionsItemSelected can switch the filter icon between its normal and active
     * drawables.
     */
    private MenuItem mMenuItemFilter;
    /**
     * Filter flags passed into FilterLocationDialog and overwritten by its result. Only
     * mIsChkDescDistance changes the sort order; the office and client flags decide which queries
     * run.
     */
    private boolean mIsChkAscDistance = true;
    private boolean mIsChkDescDistance = false;
    private boolean mIsChkOffice = true;
    private boolean mIsChkClient = true;

    /**
     * List from getLocationList before the distance radius is applied. refreshList rebuilds the
     * visible list from it on every fix, so it must be loaded before the first update is handled.
     */
    private List<MasLocation> mAllLocations;
    /**
     * Radius from the ShowLocationOnlyInDistance setting; 0 turns the radius off. The setting is
     * parsed with Integer.valueOf, so a non-numeric value throws NumberFormatException in
     * onCreate.
     */
    private int mShowLocationOnlyInDistance = 0;

    /**
     * Packs every input into the arguments bundle, so the fragment can be rebuilt from it later.
     * The type is stored as getValue(), and onCreate reads that int back as an index into
     * enumLocationType.values().
     */
    public static SelectLocationFragment newInstance(enumLocationType type, MasLocation location, Location loc, int callerType) {
        SelectLocationFragment fragment = new SelectLocationFragment();

        Bundle b = new Bundle();
        b.putInt("LOCATION_TYPE", type.getValue());
        b.putParcelable("LAST_LOCATION", location);
        b.putParcelable("CURRENT_LOCATION", loc);
        b.putInt("OBJ_CALLER_TYPE", callerType);

        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);

        // getArguments() is non-null only when the fragment was created through newInstance; any
        // other construction fails here with a NullPointerException.
        mLocationType = enumLocationType.values()[getArguments().getInt("LOCATION_TYPE")];
        mLastSelectedLocation = getArguments().getParcelable("LAST_LOCATION");
        mCurrentLocation = getArguments().getParcelable("CURRENT_LOCATION");
        // A missing caller type reads as 0.
        mCallerType = getArguments().getInt("OBJ_CALLER_TYPE", 0);

        UserEnvironment envShowLocationOnlyInDist = DBUtils.getUserEnvironment("ShowLocationOnlyInDistance");
        mShowLocationOnlyInDistance = (envShowLocationOnlyInDist != null) ? Integer.valueOf(envShowLocationOnlyInDist.getEnvValue()) : 0;

        // Shown before connecting, so the user sees progress while the asynchronous connect and
        // the first fix are pending.
        mProgressDialog = new ProgressDialog(this.getContext());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.progress_location));
        mProgressDialog.show();

        // The client must exist before connect(). Connecting is asynchronous, and the result
        // arrives in onConnected or onConnectionFailed.
        buildGoogleApiClient();
        mGoogleApiClient.connect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onLocationChanged disconnects after the first fix, so connecting again here triggers
        // onConnected and a fresh fix whenever the fragment resumes.
        mGoogleApiClient.connect();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_extra_location, container, false);

        initInstances(view);

        return view;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before teardown. Updates are removed only while the client is
        // connected, because FusedLocationApi calls need a connected client.
        dismissProgressDialog();
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected())
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }

        super.onDestroy();
    }

    private void init(Bundle savedInstanceState) {
        // Init Fragment level's variable(s) here
    }

    private void initInstances(View view) {
        // Init 'View' instance(s) with rootView.findViewById here
        setHasOptionsMenu(true);

        NestedScrollView scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        lyt_parent = (LinearLayout) view.findViewById(R.id.lyt_parent);

        tvHeaderSelected = (TextView) view.findViewById(R.id.tvHeaderSelectedLocation);
        tvHeaderOther = (TextView) view.findViewById(R.id.tvHeaderOtherLocation);

        selectedLocationView = (SelectedLocationView) view.findViewById(R.id.selectedLocation);
        // The pin icon is found inside the selected-location card, not in the fragment's root
        // layout.
        ImageView ivPin = (ImageView) selectedLocationView.findViewById(R.id.ivPin);

        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        tvEmpty.setText(getString(R.string.no_location_item));

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // getDeviceLocation changes lyt_parent and tvEmpty, so both must be assigned above. It
        // fetches only if the client is already connected; otherwise onConnected repeats the call.
        getDeviceLocation();

        ivPin.setColorFilter(getContext().getResources().getColor(R.color.blue_bayoux));

        // Use a linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, the list moves with the outer NestedScrollView instead of
        // scrolling on its own.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        fab.setOnClickListener(onClickFabButton());

        // Installs the initially empty adapter that refreshList later fills. It must run before
        // any fix triggers refreshList, which calls mAdapter directly.
        setAdapter();
        validateSelectedLocation();

        selectedLocationView.setOnClickListener(onClickedSelectedLocation());

        // Initial visibility depends only on the fix passed in as an argument; getDeviceLocation
        // and onLocationChanged change it later.
        lyt_parent.setVisibility((mCurrentLocation == null) ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility((mCurrentLocation != null) ? View.GONE : View.VISIBLE);

        scrollView.getParent().requestChildFocus(scrollView, scrollView);

        // Load locations by filter
        mAllLocations = getLocationList(mLastSelectedLocation, mCallerType);
    }

    /**
     * Fills the card from mLastSelectedLocation and wires its more button. With no last selection,
     * the card and its header are hidden, and no more-button listener is set.
     */
    private void validateSelectedLocation() {
        if (mLastSelectedLocation != null) {
            // Office is the default label; only a location whose type equals CLIENT's value gets
            // the client icon and label.
            selectedLocationView.tvLocationType.setText(R.string.location_office);

            if (mLastSelectedLocation.getLocationType() == enumLocationType.CLIENT.getValue()) {
                selectedLocationView.ivLocation.setImageDrawable(getResources().getDrawable(R.drawable.ic_circle_client));
                selectedLocationView.tvLocationType.setText(R.string.location_client);
            }

            selectedLocationView.tvLocationName.setText(mLastSelectedLocation.getLocationText());

            tvHeaderSelected.setVisibility(View.VISIBLE);
            selectedLocationView.setVisibility(View.VISIBLE);

            selectedLocationView.getBtnMore().setOnClickListener(onClickButtonMoreOption());
        }
        else {
            tvHeaderSelected.setVisibility(View.GONE);
            selectedLocationView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Repeats the fetch now that the client is connected, which the call in initInstances
        // could not rely on.
        getDeviceLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 matches the request in getDeviceLocation. Only the first result is checked
        // because only one permission is requested.
        if (requestCode == 100 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getDeviceLocation();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * A fix from a mock provider shows a non-cancelable warning, and closing it tells the host
     * through onFakeLocationDetected and finishes the activity. The fix is still stored and the
     * list refreshed while the warning is open.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            if (location.isFromMockProvider()) {
                if (getFragmentManager() != null) {
                    AlertDialog d = AlertDialog.newInstance(
                            getString(R.string.warning),
                            getString(R.string.spoofing_gps),
                            getString(R.string.close),
                            getResources().getColor(R.color.red));
                    d.setCancelable(false);
                    d.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                        @Override
                        public void onPositiveResult() {
                            // The dialog result can arrive after the fragment is detached, when
                            // getActivity() returns null.
                            if (getActivity() != null) {
                                // The cast requires the host activity to implement
                                // FragmentListener; otherwise it throws ClassCastException.
                                FragmentListener activity = (FragmentListener) getActivity();
                                activity.onFakeLocationDetected();

                                getActivity().finish();
                            }
                        }
                    });
                    d.show(getFragmentManager(), "AlertDialog");
                }
            }

            mCurrentLocation = location;

            if (location != null) {
                dismissProgressDialog();
                refreshList();
                // The list may still be hidden when no last known location was there to show it.
                lyt_parent.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);

                // After one usable fix the updates stop, so all distances stay based on that fix
                // until onResume connects again.
                mGoogleApiClient.disconnect();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Registers the fragment for both connection events and failures and adds only the
     * LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();

        createLocationRequest();
    }

    /**
     * Asks for high-accuracy fixes at most once per second (1000 ms for both intervals).
     */
    private LocationRequest createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        return locationRequest;
    }

    /**
     * Two gates must pass: fine-location permission and a connected client. Without permission it
     * requests it with code 100 and stops, and onRequestPermissionsResult calls back in on a
     * grant.
     */
    private void getDeviceLocation() {
        boolean isReady = false;
        if (ContextCompat.checkSelfPermission(Contextor.getInstance().getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[1];
            permissions[0] = Manifest.permission.ACCESS_FINE_LOCATION;
            requestPermissions(permissions, 100);
        } else {
            isReady = true;
        }

        if ((isReady) && (mGoogleApiClient != null) && (mGoogleApiClient.isConnected())) {
            LocationRequest locationRequest = createLocationRequest();
            // getLastLocation can return null when the device has no cached fix.
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            lyt_parent.setVisibility((mCurrentLocation == null) ? View.GONE : View.VISIBLE);
            tvEmpty.setVisibility((mCurrentLocation != null) ? View.GONE : View.VISIBLE);

            // Without a cached fix, the dialog is dismissed and the empty text stays until an
            // update arrives. With one, the dialog is shown, and onLocationChanged dismisses it.
            if (mCurrentLocation == null)
                dismissProgressDialog();
            else
                mProgressDialog.show();

            // The final argument to {@code requestLocationUpdates()} is a LocationListener
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
        }
    }

    /**
     * Opens OptionLocationDialog for the location shown in the card.
     */
    private View.OnClickListener onClickButtonMoreOption() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OptionLocationDialog o = OptionLocationDialog.newInstance(mLastSelectedLocation);
                o.setOnDialogResultListener(new OptionLocationDialog.OnDialogResultListener() {
                    @Override
                    public void onResult(MasLocation location) {
                        // TODO: Implement here.
                    }
                });

                o.show(getFragmentManager(), "Dialog");
            }
        };
    }

    /**
     * The host activity must implement this interface, because each hand-off casts getActivity()
     * to it.
     */
    public interface FragmentListener {
        void onLocationItemClicked(MasLocation location, Location currentlocation);
        void onFakeLocationDetected();
    }

    /**
     * Row taps split by the view that was hit. The more button opens the options dialog; any other
     * part of the row starts the distance check. Example: with ValidDistance 200 and a row 350
     * away, NOT_ALLOW shows the disallow alert; any other behavior hands the row to the host.
     */
    ExtraLocationListAdapter.OnItemClickListener onClickLocationList = new ExtraLocationListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, final MasLocation selectedLocation, int pos) {
            if (view.getId() == R.id.btnMore) {
                onClickButtonMoreOption();

                OptionLocationDialog o = OptionLocationDialog.newInstance(selectedLocation);
                o.setOnDialogResultListener(new OptionLocationDialog.OnDialogResultListener() {
                    @Override
                    public void onResult(MasLocation location) {
                        // TODO: Implement here.
                    }
                });

                o.show(getFragmentManager(), "Dialog");
            }
            else {
                final double validDistance;
                UserEnvironment environment = DBUtils.getUserEnvironment("ValidDistance");
                // The ValidDistance setting is parsed with Double.valueOf; with no setting,
                // Constant.DEFAULT_VALID_DISTANCE applies.
                validDistance = (environment != null) ? Double.valueOf(environment.getEnvValue()) : Constant.DEFAULT_VALID_DISTANCE;

                // Caller type 3 asks for confirmation first and does nothing while there is no
                // fix. The distance check is skipped when either coordinate is zero,
                // so such rows always pass. They also keep their earlier distance value.
                if (mCallerType == SelectLocationActivity.CALL_FROM_JOB_CLOCKCHECK) {
                    if (mCurrentLocation != null) {
                        String message = getResources().getString(R.string.test_confirm_dialog_clock_check);

                        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.confirm_title), message, getString(R.string.cancel), getString(R.string.ok));
                        confirmDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                            @Override
                            public void onPositiveResult() {
                                // Double.parseDouble throws on a null or non-numeric coordinate
                                // string.
                                Double latlocation = Double.parseDouble(selectedLocation.getLatitude());
                                Double lonlocation = Double.parseDouble(selectedLocation.getLongitude());
                                int distance;

                                if ((latlocation != 0) && (lonlocation != 0)) {
                                    // The cast drops the fraction, so 150.9 becomes 150 before it
                                    // is compared and stored.
                                    distance = (int) Utils.calculateDistance(latlocation, lonlocation, mCurrentLocation);

                                    // The int distance is compared with the double limit; with a
                                    // limit of 200, distance 200 passes and 201 is checked against
                                    // the job behavior setting.
                                    if ((distance > validDistance) && (Utils.getJobCheckInOverDistBehavior() == enumJobCheckInOverDistanceBehavior.NOT_ALLOW)) {
                                        AlertDialog d = AlertDialog.newInstance(getString(R.string.disallow),
                                                getString(R.string.disallow_clockcheck_because_too_far),
                                                getString(R.string.close),
                                                getResources().getColor(R.color.red));
                                        d.show(getFragmentManager(), "AlertDialog");
                                        // Returning here skips the hand-off, so the host is not
                                        // told about a row that is too far away.
                                        return;
                                    } else
                                        selectedLocation.setDistance(distance);
                                }

                                    SelectLocationFragment.FragmentListener activity = (SelectLocationFragment.FragmentListener) getActivity();
                                    activity.onLocationItemClicked(selectedLocation, mCurrentLocation);
                            }
                        });
                        confirmDialog.show(getFragmentManager(), "ConfirmDialog");
                    }
                }
                else {
                    // Unlike the job branch, this one asks for no confirmation and exempts no zero
                    // coordinates. It also does not call setDistance, so the row keeps the value
                    // refreshList gave it.
                    Double latlocation = Double.parseDouble(selectedLocation.getLatitude());
                    Double lonlocation = Double.parseDouble(selectedLocation.getLongitude());
                    int distance = (int) Utils.calculateDistance(latlocation, lonlocation, mCurrentLocation);

                    // This branch applies the general check-in rule, getCheckInOverDistBehavior,
                    // rather than the job rule.
                    if ((distance > validDistance) && (Utils.getCheckInOverDistBehavior() == enumCheckInOverDistanceBehavior.NOT_ALLOW)) {
                        AlertDialog d = AlertDialog.newInstance(getString(R.string.disallow),
                                getString(R.string.disallow_clockcheck_because_too_far),
                                getString(R.string.close),
                                getResources().getColor(R.color.red));
                        d.show(getFragmentManager(), "AlertDialog");
                    }
                    else
                    {
                        SelectLocationFragment.FragmentListener activity = (SelectLocationFragment.FragmentListener) getActivity();
                        activity.onLocationItemClicked(selectedLocation, mCurrentLocation);
                    }
                }
            }
        }
    };

    private View.OnClickListener onClickFabButton() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the location editor
                Intent intent = new Intent(getActivity(), EditMasterLocationActivity.class);
                startActivity(intent);
            }
        };
    }

    private void dismissProgressDialog() {
        // Checking isShowing makes repeated calls from onDestroy, onLocationChanged and
        // getDeviceLocation do nothing once the dialog is gone.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Always starts with an empty adapter, and does not install one when both the office and
     * client filters are off.
     */
    private void setAdapter() {
        List<MasLocation> items = new ArrayList<>();

        // When both flags are off, mAdapter keeps its earlier instance, which refreshList and the
        // search box still use.
        if ((mIsChkOffice) || (mIsChkClient)) {
            mAdapter = new ExtraLocationListAdapter(getActivity(), items, mLastSelectedLocation);
            recyclerView.setAdapter(mAdapter);

            // on item list clicked
            mAdapter.setOnItemClickListener(onClickLocationList);
        }
    }

    /**
     * Rebuilds the visible list from mAllLocations and the current fix: it computes each distance,
     * applies the radius, sorts, swaps the list into the adapter, updates the card distance, and
     * restores the scroll position. Any exception shows an error dialog with its message.
     */
    private void refreshList() {
        try {
            // Get current position of the scroll on the list
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Saved before the swap so the list returns to the same row afterwards instead of
            // jumping to the top.
            final int firstPos = layoutManager.findFirstCompletelyVisibleItemPosition();

            List<MasLocation> items = new ArrayList<>();

            for (MasLocation loc : mAllLocations) {
                Double latlocation = Double.parseDouble(loc.getLatitude());
                Double lonlocation = Double.parseDouble(loc.getLongitude());

                // The cast truncates the distance to whole units before the radius test and the
                // sort.
                int distance = (int)Utils.calculateDistance(latlocation, lonlocation, mCurrentLocation);

                // Value zero (0) means that, do not use show location only in distance feature, then show all location always.
                if (mShowLocationOnlyInDistance == 0) {
                    // setDistance changes the shared MasLocation objects in mAllLocations, so the
                    // adapter and later taps see this value.
                    loc.setDistance(distance);
                    items.add(loc);
                }
                else {
                    // Example with radius 500: distances 120, 800 and 450 keep 120 and 450; 500
                    // itself is kept because the test is inclusive.
                    if (distance <= mShowLocationOnlyInDistance) {
                        loc.setDistance(distance);
                        items.add(loc);
                    }
                }
            }

            // The header count is taken after the radius filter and before any search text is
            // applied.
            tvHeaderOther.setText(getResources().getString(R.string.header_other_location, items.size()));
            tvHeaderOther.setVisibility(View.VISIBLE);

            // Distances 450 and 120 sort to 120, 450 by default, and to 450, 120 when
            // mIsChkDescDistance is set; the ascending flag is not read here.
            Collections.sort(items, new Comparator<MasLocation>() {
                @Override
                public int compare(MasLocation l1, MasLocation l2) {
                    if (mIsChkDescDistance)
                        return l2.getDistance() - l1.getDistance();
                    else
                        return l1.getDistance() - l2.getDistance();
                }
            });

            mAdapter.swapItems(items);
            mAdapter.notifyDataSetChanged();

            if (mLastSelectedLocation != null) {
                Double latLocation = Double.parseDouble(mLastSelectedLocation.getLatitude());
                Double lonLocation = Double.parseDouble(mLastSelectedLocation.getLongitude());

                // The distance is shown only when both coordinates are non-zero, the same rule
                // used for caller type 3.
                if ((latLocation != 0) && (lonLocation != 0)) {
                    int distance = (int) Utils.calculateDistance(latLocation, lonLocation, mCurrentLocation);
                    selectedLocationView.tvDistance.setText(Utils.getBeautyDistance(distance));
                }
            }

            // Scrolls back to the position saved before the swap.
            recyclerView.getLayoutManager().scrollToPosition(firstPos);
        }
        catch (Exception ex) {
            Utils.showDialogError(getFragmentManager(), ex.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks SyncManager for changed server data each time the fragment starts.
        SyncManager.getInstance().getChangedDataFromServer();
    }

    @Override
    public void onStop() {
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
     * The card follows the same distance rule as a list row, and it also stores the computed
     * distance on mLastSelectedLocation before the hand-off. Example: with limit 200, distance 180
     * hands off and 250 under NOT_ALLOW shows the error alert. With no fix, the tap does nothing.
     */
    private View.OnClickListener onClickedSelectedLocation() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reaches mLastSelectedLocation without a null check. It is only reachable
                // when the card is visible, which validateSelectedLocation allows only for a
                // non-null value. Caller type 3 uses the job rule, as the list does; others use
                // the check-in rule.
                if (mCurrentLocation != null) {
                    Double latlocation = Double.parseDouble(mLastSelectedLocation.getLatitude());
                    Double lonlocation = Double.parseDouble(mLastSelectedLocation.getLongitude());
                    int distance = (int) Utils.calculateDistance(latlocation, lonlocation, mCurrentLocation);

                    mLastSelectedLocation.setDistance(distance);

                    final double validDistance;
                    UserEnvironment environment = DBUtils.getUserEnvironment("ValidDistance");
                    validDistance = (environment != null) ? Double.valueOf(environment.getEnvValue()) : Constant.DEFAULT_VALID_DISTANCE;

                    // The caller type picks the rule: the job behavior for
                    // CALL_FROM_JOB_CLOCKCHECK, the general check-in behavior for every other
                    // type.
                    if ((distance > validDistance) && ((mCallerType == SelectLocationActivity.CALL_FROM_JOB_CLOCKCHECK) ? (Utils.getJobCheckInOverDistBehavior() == enumJobCheckInOverDistanceBehavior.NOT_ALLOW) : (Utils.getCheckInOverDistBehavior() == enumCheckInOverDistanceBehavior.NOT_ALLOW))) {
                        // The title and the message both use the same error string.
                        AlertDialog d = AlertDialog.newInstance(getString(R.string.error),
                                getString(R.string.error),
                                getString(R.string.close),
                                getResources().getColor(R.color.red));
                        d.show(getFragmentManager(), "AlertDialog");
                    }
                    else {
                        SelectLocationFragment.FragmentListener activity = (SelectLocationFragment.FragmentListener) getActivity();
                        activity.onLocationItemClicked(mLastSelectedLocation, mCurrentLocation);
                    }
                }
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filter_search, menu);
        // Kept so a filter result can switch the icon later.
        mMenuItemFilter = menu.findItem(R.id.action_filter);

        MenuItem myActionMenuItem = menu.findItem( R.id.action_search);
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();

        // The view is expanded to set up its hint and listener, then collapsed again below, so the
        // menu opens with the search icon only.
        searchView.setIconified(false);
        searchView.setQueryHint("Search Location...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke filters whatever adapter is current through its own Filter.
                mAdapter.getFilter().filter(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit action to SearchView's default handling.
                return false;
            }
        });
        searchView.onActionViewCollapsed();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();

            if (id == R.id.action_filter) {
                // The dialog starts from the current flags, so closing it without changes
                // reapplies the same filter.
                FilterLocationDialog o = FilterLocationDialog.newInstance(mIsChkAscDistance, mIsChkDescDistance, mIsChkOffice, mIsChkClient);
                o.setOnDialogResultListener(new FilterLocationDialog.OnDialogResultListener() {
                    @Override
                    public void onResult(boolean chkAscDistance, boolean chkDescDistance, boolean chkOffice, boolean chkClient) {
                        mIsChkAscDistance = chkAscDistance;
                        mIsChkDescDistance = chkDescDistance;
                        mIsChkOffice = chkOffice;
                        mIsChkClient = chkClient;

                        // The order matters: the adapter must exist, mAllLocations must be
                        // reloaded with the new office and client flags, and only then can
                        // refreshList compute distances and fill the adapter.
                        setAdapter();
                        mAllLocations = getLocationList(mLastSelectedLocation, mCallerType);
                        refreshList();

                        // The normal icon needs all four flags set. With the defaults (ascending
                        // set, descending clear), any result gives the active icon.
                        if ((mIsChkAscDistance) && (mIsChkDescDistance) && (mIsChkOffice) && (mIsChkClient))
                            mMenuItemFilter.setIcon(R.drawable.ic_filter_normal);
                        else
                            mMenuItemFilter.setIcon(R.drawable.ic_filter_active);
                    }
                });

                o.show(getFragmentManager(), "Dialog");
                // Returning true marks the filter item as handled. Other items, and a failure
                // while opening the dialog, fall through to the superclass.
                return true;
            }
        }
        catch (Exception ex) {
            Utils.showDialogError(getFragmentManager(), ex.getMessage());
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Office rows come before client rows, picked per caller type. Types 1 and 4 use one flag set,
     * and types 2 and 3 use another. Any other type yields an empty list and shows the empty text.
     * The previously selected location is left out by id so it appears only in its own card. Uses
     * the filter flags current at the time of the call, from initInstances and after each filter
     * change.
     */
    private List<MasLocation> getLocationList(MasLocation lastSelectedLocation, int callerType) {
        List<MasLocation> offices;
        List<MasLocation> clients;
        List<MasLocation> items = new ArrayList<>();

        // The list is hidden first and shown again only when at least one query returns a non-null
        // list.
        recyclerView.setVisibility(View.GONE);

        if (mIsChkOffice) {
            offices = null;

            // A caller type that matches no case leaves offices null, so no office rows are added.
            switch (callerType) {
                case SelectLocationActivity.CALL_FROM_MAIN_CLOCKCHECK:
                    offices = DBUtils.getLocations(enumLocationType.OFFICE, true, true, false);
                    break;

                case SelectLocationActivity.CALL_FROM_JOB_SELECT_LOCATION:
                case SelectLocationActivity.CALL_FROM_JOB_CLOCKCHECK:
                    offices = DBUtils.getLocations(enumLocationType.OFFICE, true, false, true);
                    break;

                case SelectLocationActivity.CALL_FROM_RE_CLOCKCHECK:
                    offices = DBUtils.getLocations(enumLocationType.OFFICE, true, true, false);
                    break;
            }

            if (offices != null) {
                recyclerView.setVisibility(View.VISIBLE);
                items.addAll(offices);
            }
        }


        if (mIsChkClient) {
            clients = null;

            switch (callerType) {
                case SelectLocationActivity.CALL_FROM_MAIN_CLOCKCHECK:
                    clients = DBUtils.getLocations(enumLocationType.CLIENT, true, true, false);
                    break;

                case SelectLocationActivity.CALL_FROM_JOB_SELECT_LOCATION:
                case SelectLocationActivity.CALL_FROM_JOB_CLOCKCHECK:
                    clients = DBUtils.getLocations(enumLocationType.CLIENT, true, false, true);
                    break;

                case SelectLocationActivity.CALL_FROM_RE_CLOCKCHECK:
                    clients = DBUtils.getLocations(enumLocationType.CLIENT, true, true, false);
                    break;
            }

            if (clients != null) {
                recyclerView.setVisibility(View.VISIBLE);
                items.addAll(clients);
            }
        }

        // These visibilities can be overridden later by getDeviceLocation and onLocationChanged,
        // which set tvEmpty from whether a fix exists.
        tvEmpty.setVisibility((items.size() > 0) ? View.GONE : View.VISIBLE);
        tvHeaderOther.setVisibility((items.size() > 0) ? View.VISIBLE : View.GONE);

        if (lastSelectedLocation != null) {
            List<MasLocation> values = new ArrayList<>();

            for (MasLocation item : items) {
                // Matching is by location id only, so other fields of the last selection do not
                // matter.
                if (item.getLocationId() != lastSelectedLocation.getLocationId()) {
                    values.add(item);
                }
            }

            // items is replaced by the filtered copy, and the method returns that copy.
            items.clear();
            items = values;
        }

        return items;
    }
}
