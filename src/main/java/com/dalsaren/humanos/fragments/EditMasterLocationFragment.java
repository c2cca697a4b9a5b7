/*
 * Lets the user create or edit a MasLocation record: its name, enabled status, two clock-check
 * switches, an office or client type and, for new records or on request, a latitude and longitude
 * from the device's fused location. onCreate reads the record and type from the arguments and
 * connects a GoogleApiClient. Once it connects, onConnected starts location updates and loads the
 * map, and onMapReady shows the stored position. Location fixes update mCurrentLocation and a
 * moving marker only while mGetNewLocation is set. The save menu item runs both validators, copies
 * the form into the record and sends it as JSON to a create or update endpoint. A successful reply
 * is written to the local DAO, a sticky DATA_UPDATED event is posted and the activity finishes.
 */
package com.dalsaren.humanos.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultLocationDao;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditMasterLocationFragment extends Fragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public static final String FRAGMENT_NAME = "EDIT_MASTER_LOCATION_FRAGMENT";

    /**
     * Stays null until onMapReady, so onLocationChanged and updateLocationUI check it before
     * drawing.
     */
    private GoogleMap mMap;
    /**
     * Marker for the latest device fix, kept so that each new fix removes the previous marker
     * instead of adding another.
     */
    private Marker mCurrentMarker;
    private ProgressDialog mProgressDialog;
    /**
     * The record being edited; a record with location id 0 is new and is sent to createLocation,
     * any other id goes to updateLocation.
     */
    private MasLocation mLocation;
    private enumLocationType mLocationType;
    /**
     * Most recent device fix; save copies its coordinates into the record when mGetNewLocation is
     * set, and validateRequiredData blocks saving while it is still null in that case.
     */
    private Location mCurrentLocation;

    //Switch
    private Switch swStatus, swIsUsedForClockCheck, swIsUsedForJobClockCheck;
    private TextView lblStatus;
    private EditText etLocationName;
    private RadioButton rdoOffice, rdoClient;

    private LinearLayout btnGetCurLocation;

    /**
     * True when the record needs coordinates from the device: set in initInstances for a new
     * record, or by tapping btnGetCurLocation on an existing one.
     */
    private boolean mGetNewLocation = false;

    //Permission
    private boolean mLocationPermissionGranted;

    /* Google Api Client */
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    /**
     * The location type is stored by its getValue() int so it fits in the argument Bundle;
     * onCreate reads it back under the same key.
     */
    public static EditMasterLocationFragment newInstance(MasLocation loc, enumLocationType locType) {
        EditMasterLocationFragment frag = new EditMasterLocationFragment();
        Bundle a = new Bundle();
        a.putParcelable("LOCATION", loc);
        a.putInt("LOCATION_TYPE", locType.getValue());
        frag.setArguments(a);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);

        // A null record in the arguments means create mode, handled by the defaults below.
        mLocation = getArguments().getParcelable("LOCATION");
        mLocationType = enumLocationType.values()[getArguments().getInt("LOCATION_TYPE")];

        // A new record starts enabled and used for both kinds of clock check, so the switches in
        // initInstances show as on.
        if (mLocation == null) {
            mLocation = new MasLocation();
            mLocation.setIsActive(DBUtils.IsActive(true));
            mLocation.setIsUsedForClockCheck(DBUtils.IsActive(true));
            mLocation.setIsUsedForJobClockCheck(DBUtils.IsActive(true));
        }

        // connect() is asynchronous; the map and location updates only start later, in
        // onConnected.
        buildGoogleApiClient();
        mGoogleApiClient.connect();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vv = inflater.inflate(R.layout.fragment_edit_master_location, container, false);
        initInstances(vv);
        return vv;
    }

    private void initInstances(View rootView) {
        setHasOptionsMenu(true);

        lblStatus = rootView.findViewById(R.id.lblStatus);

        swStatus = rootView.findViewById(R.id.swStatus);
        swIsUsedForClockCheck = rootView.findViewById(R.id.swIsUsedForClockCheck);
        swIsUsedForJobClockCheck = rootView.findViewById(R.id.swIsUsedForJobClockCheck);

        etLocationName = rootView.findViewById(R.id.etLocationName);
        btnGetCurLocation = rootView.findViewById(R.id.btnGetCurLocation);
        rdoOffice = rootView.findViewById(R.id.rdoOffice);
        rdoClient = rootView.findViewById(R.id.rdoClient);

        mProgressDialog = new ProgressDialog(getContext());

        // The listener is attached before setChecked, and the label is also set directly, so the
        // label matches the record whether or not setChecked fires the listener.
        swStatus.setOnCheckedChangeListener(checkedChangeListener);
        swStatus.setChecked(DBUtils.IsActive(mLocation.getIsActive()));
        lblStatus.setText(getString(DBUtils.IsActive(mLocation.getIsActive()) ? R.string.status_enabled : R.string.status_disabled));
        etLocationName.setText(Utils.getBlankIfStringNullOrEmpty(mLocation.getLocationText()));
        swIsUsedForClockCheck.setChecked(DBUtils.IsActive(mLocation.getIsUsedForClockCheck()));
        swIsUsedForJobClockCheck.setChecked(DBUtils.IsActive(mLocation.getIsUsedForJobClockCheck()));
        // A record with no stored job-clock-check value is shown with that switch on, so saving it
        // stores the flag as active.
        if (mLocation.getIsUsedForJobClockCheck() == null)
            swIsUsedForJobClockCheck.setChecked(true);

        // New records track the device position from the start, so the button is only needed when
        // an existing record's coordinates are replaced.
        btnGetCurLocation.setVisibility(mLocation.getLocationId() == 0 ? View.GONE : View.VISIBLE);
        btnGetCurLocation.setOnClickListener(clickListener);

        // For a new record the radio choice comes from the type passed to newInstance; for an
        // existing one it comes from the int stored on the record.
        if (mLocation.getLocationId() == 0) {
            mGetNewLocation = true;
            rdoOffice.setChecked(mLocationType == enumLocationType.OFFICE);
            rdoClient.setChecked(mLocationType == enumLocationType.CLIENT);
        } else {
            rdoOffice.setChecked(mLocation.getLocationType() == enumLocationType.OFFICE.getValue());
            rdoClient.setChecked(mLocation.getLocationType() == enumLocationType.CLIENT.getValue());
        }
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates are removed here, and onResume does not request them again, so after a pause new
        // fixes arrive only once getDeviceLocation runs again, for example from btnGetCurLocation.
        stopLocationUpdates();
    }

    private void stopLocationUpdates() {
        // Removing location updates
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_save:
                // Checks run in order and stop at the first failure: the empty-name and
                // missing-fix checks come before the name-uniqueness lookup in the local database.
                if (!validateRequiredData()) return true;
                if (!validateData()) return true;
                save();
                return true;
            case android.R.id.home:
                // The up button closes the hosting activity without saving.
                getActivity().finish();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        // The fragment itself receives the connection callbacks, so onConnected drives the first
        // location request and the map load.
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        createLocationRequest();
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // One-second, high-accuracy updates while the screen is active. Each fix replaces the
        // previous current-position marker in onLocationChanged.
        mLocationRequest.setInterval(1000L);
        mLocationRequest.setFastestInterval(1000L);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void getDeviceLocation() {
        // Check location permission is granted - if it is, request
        // location updates, otherwise request the permission
        int permission = ContextCompat.checkSelfPermission(Contextor.getInstance().getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The result of a permission request arrives later in onRequestPermissionsResult, which
        // updates the map UI and, after a grant, calls getDeviceLocation again to request updates.
        if (permission == PackageManager.PERMISSION_GRANTED) {
            // Once true, the flag stays set until onRequestPermissionsResult clears it.
            mLocationPermissionGranted = true;
        } else {
            // Request code 100 must match the case checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    100);
        }

        if (mLocationPermissionGranted) {
            // The last known location fills mCurrentLocation at once, which can be null, so a save
            // does not have to wait for the first update.
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    /**
     * Updates the map's UI settings based on whether the user has granted location permission.
     */
    private void updateLocationUI() throws SecurityException {
        // Returns early when the map is not ready yet.
        if (mMap == null) {
            return;
        }
        if (mLocationPermissionGranted) {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        } else {
            mMap.setMyLocationEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            // Without permission, any earlier fix is dropped, so a save that needs new coordinates
            // fails in validateRequiredData.
            mCurrentLocation = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // For an existing record, fixes are ignored until the user taps btnGetCurLocation. A fix
        // that arrives before onMapReady is kept without a marker.
        if (mGetNewLocation) {
            mCurrentLocation = location;
            if (mMap == null) return;
            // For example, a fix at 13.75, 100.50 replaces the previous marker with one at that
            // point and centres the camera there at Constant.Default_Zoom_Scale.
            LatLng currLocation = new LatLng(location.getLatitude(), location.getLongitude());
            MarkerOptions options = new MarkerOptions().position(currLocation);
            if (mCurrentMarker != null) mCurrentMarker.remove();
            mCurrentMarker = mMap.addMarker(options);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currLocation, Constant.Default_Zoom_Scale));
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Location is requested before the map is loaded, so early fixes may arrive while mMap is
        // still null; onLocationChanged then stores them without drawing.
        getDeviceLocation();

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // The map fragment is looked up in the child fragment manager, where the inflated layout
        // placed it; if it is not found, no map callbacks happen.
        if (mapFragment != null) mapFragment.getMapAsync(this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        // Only saved records have stored coordinates to show; a new record's map shows just the
        // device marker from onLocationChanged.
        if (mLocation.getLocationId() != 0) {
            // Coordinates are stored as strings, so they must parse as decimal numbers for
            // Double.valueOf to succeed.
            LatLng loc = new LatLng(Double.valueOf(mLocation.getLatitude()), Double.valueOf(mLocation.getLongitude()));
            MarkerOptions options = new MarkerOptions()
                    .position(loc).title(mLocation.getLocationText())
                    .icon(BitmapDescriptorFactory.defaultMarker(210.0F));
            mMap.addMarker(options);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, Constant.Default_Zoom_Scale));
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        // Disconnecting here matches the connect() in onCreate, so the client lives as long as the
        // fragment.
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    private void init(Bundle savedInstanceState) {

    }

    private boolean validateRequiredData() {
        // A name that is empty or made only of spaces is rejected here, matching the trimmed
        // lookup in validateData.
        if (etLocationName.getText().toString().trim().length() == 0) {
            etLocationName.setError(getText(R.string.error_message_required_location_name));
            return false;
        }

        // In this case save reads mCurrentLocation's coordinates, so it must have at least one
        // fix.
        if (mGetNewLocation && mCurrentLocation == null) {
            AlertDialog.newInstance(getString(R.string.error)
                    , getString(R.string.error_not_available_location)
                    , getString(R.string.close), getResources().getColor(R.color.red))
                    .show(getFragmentManager(), "AlertDialog");
            return false;
        }

        return true;
    }

    private boolean validateData() {

        // The record's own id goes with the trimmed name, so the lookup can tell this record apart
        // from others that share the name.
        if (DBUtils.existLocationName(etLocationName.getText().toString().trim(), mLocation.getLocationId())) {
            AlertDialog.newInstance(getString(R.string.error), getString(R.string.error_location_name_exist), getString(R.string.ok), getResources().getColor(R.color.red))
                    .show(getFragmentManager(), "AlertDialog");
            return false;
        }

        return true;
    }

    private void save() {
        mLocation.setIsActive(DBUtils.IsActive(swStatus.isChecked()));
        // The name is stored as typed, untrimmed, though both validators compared its trimmed
        // form.
        mLocation.setLocationText(etLocationName.getText().toString());
        mLocation.setLocationType((rdoOffice.isChecked() ? enumLocationType.OFFICE : enumLocationType.CLIENT).getValue());
        mLocation.setIsUsedForClockCheck(DBUtils.IsActive(swIsUsedForClockCheck.isChecked()));
        mLocation.setIsUsedForJobClockCheck(DBUtils.IsActive(swIsUsedForJobClockCheck.isChecked()));

        // When mGetNewLocation is false, the record keeps the coordinates it was loaded with.
        if (mGetNewLocation) {
            mLocation.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
            mLocation.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
        }

        // Updates stop before submitting, so no later fix can move the marker while the request is
        // pending.
        stopLocationUpdates();
        submit();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void submit() {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
        mProgressDialog.show();

        // The whole record is serialized with the shared Gson instance, and the id decides the
        // endpoint: 0 goes to createLocation, anything else to updateLocation.
        Call<ResultLocationDao> call = (mLocation.getLocationId() == 0) ?
                HttpManager.getInstance().getService().createLocation(HttpManager.getInstance().getGson().toJson(mLocation)) :
                HttpManager.getInstance().getService().updateLocation(HttpManager.getInstance().getGson().toJson(mLocation));

        call.enqueue(new Callback<ResultLocationDao>() {
            @Override
            public void onResponse(Call<ResultLocationDao> call, Response<ResultLocationDao> response) {
                try {
                    // The dialog is dismissed first, so it closes whether the reply is a success,
                    // a server error or an exception below.
                    dismissProgressDialog();

                    if (response.isSuccessful()) {
                        ResultLocationDao data = response.body();
                        // A successful HTTP status can still carry an application error code; only
                        // SUCCESS is saved locally, and other codes show the server's error
                        // detail.
                        if (data.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                    .getDaoSession().getMasLocationDao().insertOrReplace(data.getData().getLocation());

                            // The event is posted as sticky, so a subscriber that registers after
                            // this activity finishes still receives DATA_UPDATED.
                            EventBus.getDefault().postSticky(new EventBusMessage(EventBusMessage.enumTopic.DATA_UPDATED, ""));

                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            // Each alert is guarded by a fragment-manager check, because the reply
                            // can arrive after the fragment has been detached.
                            if (getFragmentManager() != null)
                                AlertDialog.newInstance(getString(R.string.error), data.getResultDao().getErrorDetail(), getString(R.string.close), getResources().getColor(R.color.red))
                                        .show(getFragmentManager(), "AlertDialog");
                        }
                    } else {
                        if (getFragmentManager() != null)
                            AlertDialog.newInstance(getString(R.string.error), response.message(), getString(R.string.close), getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                    }
                } catch (Exception ex) {
                    // Any exception while handling the reply, such as a null body, is shown as an
                    // alert, but only while the fragment is still attached to its activity.
                    if (getActivity() != null) {
                        if (isAdded()) {
                            dismissProgressDialog();
                            if (getFragmentManager() != null)
                                AlertDialog.newInstance(getString(R.string.error), ex.getMessage(), getString(R.string.close), getResources().getColor(R.color.red))
                                        .show(getFragmentManager(), "AlertDialog");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultLocationDao> call, Throwable t) {
                // Network or conversion failures show only a toast, and the form stays open so the
                // user can save again.
                if (getActivity() != null) {
                    if (isAdded()) {
                        dismissProgressDialog();
                        Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // The flag is cleared first, so any result other than a grant for request 100 leaves
        // location disabled.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                    // After a grant, updates start right away if the client is connected; if not,
                    // onConnected will call getDeviceLocation later.
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) getDeviceLocation();
                }
            }
        }
        // This runs for every result, so the map's my-location layer follows the latest grant or
        // denial.
        updateLocationUI();
    }

    /*
    EVENT
     */

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Setting the flag first makes this and every later fix in onLocationChanged move the
            // marker, and save then overwrites the stored coordinates.
            mGetNewLocation = true;
            getDeviceLocation();
        }
    };

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Keeps the status label in step with the switch as the user toggles it.
            lblStatus.setText(b ? getString(R.string.status_enabled) : getString(R.string.status_disabled));
        }
    };
}
