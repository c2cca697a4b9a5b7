/*
 * Lets the user file an unusual clock-in or clock-out (made late or redone) for one TimeAttendance
 * record, choosing the clock time with a date picker followed by a time picker and fixing the
 * place by fused GPS updates, beacon events from EventBus or a manual pick in
 * SelectLocationActivity. onCreate reads the arguments, starts the location client and reads the
 * approval flag before onCreateView builds the screen, so initInstances can rely on all three. All
 * three location sources write the same fields, mFoundLocation and mLocationIdentifyType. GPS and
 * beacon results are only taken while mEnableLocationMonitor is true and no manual choice is in
 * force. On submit the note and time are validated, then either the TimeAttendance is changed and
 * sent directly or, when the ApprovedUnusualClockCheck environment value is "Y", a
 * RequestAttendanceItem is sent for approval instead.
 */
package com.dalsaren.humanos.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.SelectLocationActivity;
import com.dalsaren.humanos.activities.UnusualClockTimeActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumClockTimeStatus;
import com.dalsaren.humanos.constants.enumLocationIdentifyType;
import com.dalsaren.humanos.constants.enumRequestStatus;
import com.dalsaren.humanos.constants.enumRequestType;
import com.dalsaren.humanos.constants.enumSubmitClockTimeType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.constants.enumUnusualClockTimeType;
import com.dalsaren.humanos.databases.MasBeacon;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.databases.UserEnvironment;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestAttendanceItem;
import com.dalsaren.humanos.models.result.ResultRequestAttendanceDao;
import com.dalsaren.humanos.models.result.ResultTimeAttendanceDao;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for the location client connection, for location fixes and for both
 * pickers, so every callback below runs on this instance and shares its fields; the date picker's
 * onDateSet opens the time picker, whose onTimeSet completes the selection.
 */
public class UnusualClockTimeFragment extends Fragment
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        RadialTimePickerDialogFragment.OnTimeSetListener,
        CalendarDatePickerDialogFragment.OnDateSetListener{

    /**
     * Tag under which onDateSet shows the time picker; onTimeSet compares the dialog tag with it
     * to decide whether to keep the picked date or fall back to the attendance date.
     */
    private static final String FRAG_TAG_TIME_PICKER_FROM_DATE_PICKER = "timePickerDialogFragmentFromDatePicker";
    /**
     * Tag for the date picker opened by showTimePickerDialog.
     */
    private static final String FRAG_TAG_DATE_PICKER = "datePickerDialogFragment";

    /**
     * Built and connected in onCreate, reconnected in onStart when needed and disconnected in
     * onDestroy; its location updates are removed in onStop.
     */
    private GoogleApiClient       mGoogleApiClient;
    private ProgressDialog        mProgressDialog;
    private TextView              tvDayName;
    private TextView              tvFullDate;
    private TextView              tvClockHour;
    private TextView              tvClockMin;
    private RelativeLayout        lytIdentifyLocation;
    private ImageView             ivScanningLocation;
    private TextView              tvNearestLocationName;
    private TextView              tvLocationType;
    private EditText              etNote;
    private Button                btnClockCheck;
    private LinearLayout          lytClockZone;
    /**
     * The clock time being requested: set in initInstances, replaced by each picker callback, and
     * read by the colors, the validation and both submit paths.
     */
    private Calendar              mSelectedTime;
    /**
     * Allowed window for the shift, filled by setAllowClockTime; both are null when no record for
     * the shift has both valid times, and the clock-out end may be moved one day past its date.
     */
    private Calendar              mAllowClockInTime;
    private Calendar              mAllowClockOutTime;
    private View                  lineIndicator;
    /**
     * mNewGPSLocation is the last fix taken by onLocationChanged; mCurrentLocation is the device
     * location returned by SelectLocationActivity with a manual pick. Each supplies the
     * coordinates and distance for its own identify type.
     */
    private Location mNewGPSLocation,mCurrentLocation;
    /**
     * mFoundLocation is what is shown and submitted, whatever its source; mSelectedLocation is set
     * only by a beacon or a manual pick and is handed back to SelectLocationActivity as the last
     * location.
     */
    private MasLocation mFoundLocation, mSelectedLocation;
    /**
     * Beacon matched in processBeaconInRange; its id is submitted when the identify type is
     * Beacon.
     */
    private MasBeacon             mFoundBeacon;
    /**
     * Starts null and stays null after loadData; becomes NA when the scan icon is tapped.
     * onLocationChanged accepts fixes while it is null, NA or GPS, and a Manual value blocks both
     * beacon and GPS results until the scan icon resets it.
     */
    private enumLocationIdentifyType  mLocationIdentifyType;
    /**
     * Gate read by processBeaconInRange and onLocationChanged; false until initInstances or the
     * scan icon turns it on, and turned off again once showDetectedLocation has shown a match.
     */
    private Boolean    mEnableLocationMonitor;
    private TimeAttendance        mTimeAttendance;
    /**
     * Decoded in onCreate from the ordinal passed to newInstance; selects the clock side (in or
     * out) and the made-late or redo behavior throughout the fragment.
     */
    private enumSubmitClockTimeType  mRequestClockTimeType;
    private boolean mIsApprovedMode = false;   //true if Environment(ApprovedUnusualClockCheck) == 'Y'

    /**
     * The request type travels as an int and onCreate indexes enumSubmitClockTimeType.values()
     * with it, so callers must pass a valid ordinal of that enum or creation fails with
     * ArrayIndexOutOfBoundsException.
     */
    public static UnusualClockTimeFragment newInstance(TimeAttendance timeAttendance, int requestClockTimeType) {
        UnusualClockTimeFragment fragment = new UnusualClockTimeFragment();
        Bundle args = new Bundle();

        args.putParcelable("TIME_ATTENDANCE", timeAttendance);
        args.putInt("SUBMIT_TYPE",requestClockTimeType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments come from newInstance; the attendance parcel is required, since initInstances
        // and most later methods read it.
        mTimeAttendance = getArguments().getParcelable("TIME_ATTENDANCE");
        mRequestClockTimeType = enumSubmitClockTimeType.values()[getArguments().getInt("SUBMIT_TYPE")];
        // Set false before the client connects, so any fix that arrives before onCreateView has
        // built the views is dropped by onLocationChanged.
        mEnableLocationMonitor = false;
        init(savedInstanceState);
        // The client is built and its connect started here; onConnected then calls
        // getDeviceLocation to request updates.
        buildGoogleApiClient();
        mGoogleApiClient.connect();

        UserEnvironment envValue = DBUtils.getUserEnvironment("ApprovedUnusualClockCheck");
        // A missing environment row or any value other than "Y" leaves approval mode off. This
        // runs in onCreate, before onCreateView calls initInstances, which reads the flag.
        mIsApprovedMode = (envValue != null ? envValue.getEnvValue().equals("Y") : false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_unusual_clock_time, container, false);
        initInstances(rootView);
        return rootView;
    }

    private void init(Bundle savedInstanceState) {
    }

    private void initInstances(View rootView) {
        lytIdentifyLocation = (RelativeLayout) rootView.findViewById(R.id.lytIdentifyLocation);
        lytClockZone = (LinearLayout) rootView.findViewById(R.id.lytClockZone);

        tvClockHour = (TextView) rootView.findViewById(R.id.tvClockHour);
        tvClockMin  = (TextView) rootView.findViewById(R.id.tvClockMin);
        tvLocationType = (TextView) rootView.findViewById(R.id.tvLocationType);
        tvNearestLocationName = (TextView) rootView.findViewById(R.id.tvNearestLocationName);
        tvDayName = (TextView) rootView.findViewById(R.id.tvDayName);
        etNote = (EditText) rootView.findViewById(R.id.etNote);
        lineIndicator = rootView.findViewById(R.id.lineIndicator);
        tvFullDate = (TextView) rootView.findViewById(R.id.tvFullDate);
        ivScanningLocation = (ImageView) rootView.findViewById(R.id.ivScanningLocation);
        btnClockCheck = (Button) rootView.findViewById(R.id.btnClockCheck);

        // Shared by submit and submitRequestAttendance and dismissed in onDestroy.
        mProgressDialog = new ProgressDialog(getContext());

        // Approval mode changes the action bar title and the note hint;
        // setDisplayTextForRequestAttendance casts the host to UnusualClockTimeActivity.
        if (mIsApprovedMode) {
            setDisplayTextForRequestAttendance();
        }

        // Shows any location already stored for this side and enables the button only if one was
        // found.
        loadData();

        // Default selection is the attendance date with the current hour and minute, e.g. an
        // attendance on Monday opened at 14:05 gives Monday 14:05; the made-late branches then
        // replace it with the valid clock time.
        Calendar currentTime = Calendar.getInstance(TimeZone.getDefault());
        mSelectedTime = Utils.makeTime(mTimeAttendance.getOnDate(), currentTime.get(Calendar.HOUR_OF_DAY), currentTime.get(Calendar.MINUTE));


        //In made-late mode (clock-in/clock-out) start from the valid time of that action
        if (mRequestClockTimeType == enumSubmitClockTimeType.MadeLateClockIn) {

            //Made-late Clock-In: preselect the valid clock-in time
            mSelectedTime.setTime(mTimeAttendance.getValidClockInTime());
            // setAllowClockTime looks up records by mSelectedTime, so it must run after the
            // selection above is final; all three branches pass the same shift number.
            setAllowClockTime(mTimeAttendance.getShiftNo());

        } else if (mRequestClockTimeType == enumSubmitClockTimeType.MadeLateClockOut) {

            //Made-late Clock-out: preselect the valid clock-out time
            mSelectedTime.setTime(mTimeAttendance.getValidClockOutTime());
            setAllowClockTime(mTimeAttendance.getShiftNo());

        } else {
            setAllowClockTime(mTimeAttendance.getShiftNo());
        }

        // updateCheckClockState shows the in-range colors when no matching shift has both valid
        // times, as mAllowClockInTime and mAllowClockOutTime are then null.
        updateClockZone(mSelectedTime);
        // Sets the button text and colors by the clock mode (clock-out/clock-in)
        updateCheckClockState();
        // Opens the date picker at once; picking a date then opens the time picker from onDateSet.
        showTimePickerDialog();

        // Made-late and approval modes start scanning at once. A redo without approval keeps the
        // stored location from loadData and only scans after the scan icon is tapped.
        if(mRequestClockTimeType == enumSubmitClockTimeType.MadeLateClockIn
            || mRequestClockTimeType == enumSubmitClockTimeType.MadeLateClockOut
                || mIsApprovedMode) {

            // mLocationIdentifyType is still null here, so this shows the locating text, disables
            // the button until a location is found and starts the pulse.
            setEnableLocationMonitor(true);

        }

        // One listener serves all four views and tells them apart by identity.
        lytClockZone.setOnClickListener(clickListener);
        lytIdentifyLocation.setOnClickListener(clickListener);
        btnClockCheck.setOnClickListener(clickListener);
        ivScanningLocation.setOnClickListener(clickListener);
    }

    /**
     * Reads the location id stored for the side of the request and loads that MasLocation from the
     * DAO session; a null or 0 id gives null, which loadData treats as no previous location.
     */
    private MasLocation getPreviousLocation(enumSubmitClockTimeType type){
        MasLocation tempFoundLocation = null;

        switch (type) {
            case MadeLateClockIn:
            case ReMadeClockIn:
                if(mTimeAttendance.getClockInLocationId() != null
                        && mTimeAttendance.getClockInLocationId() != 0){
                    // The application context is cast to MainApplication to reach the DAO session.
                    tempFoundLocation = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLocationDao().load(mTimeAttendance.getClockInLocationId());
                }
                break;

            case MadeLateClockOut:
            case ReMadeClockOut:
                if(mTimeAttendance.getClockOutLocationId() != null
                        && mTimeAttendance.getClockOutLocationId() != 0){
                    tempFoundLocation = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLocationDao().load(mTimeAttendance.getClockOutLocationId());
                }
                break;
        }

        return tempFoundLocation;
    }

    /**
     * Mirrors getPreviousLocation: when a location id is stored for the side, the stored identify
     * type is used as an index into enumLocationIdentifyType.values(); otherwise the result is NA.
     */
    private enumLocationIdentifyType getPreviousLocationIdentifyType(enumSubmitClockTimeType type){
        switch (type) {
            case MadeLateClockIn:
            case ReMadeClockIn:
                if(mTimeAttendance.getClockInLocationId() != null
                        && mTimeAttendance.getClockInLocationId() != 0) {
                    return enumLocationIdentifyType.values()[mTimeAttendance.getClockInLocationIdentifyType()];
                }
                break;
            case MadeLateClockOut:
            case ReMadeClockOut:
                if(mTimeAttendance.getClockOutLocationId() != null
                        && mTimeAttendance.getClockOutLocationId() != 0) {
                    return enumLocationIdentifyType.values()[mTimeAttendance.getClockOutLocationIdentifyType()];
                }
                break;
        }
        return enumLocationIdentifyType.NA;
    }
    /**
     * Prefills the screen from the stored record. Only the labels change: mLocationIdentifyType is
     * left null, so a GPS fix can still replace this location once monitoring is on.
     */
    private void loadData(){
        mFoundLocation = getPreviousLocation(mRequestClockTimeType);
        enumLocationIdentifyType localIdentifyType = getPreviousLocationIdentifyType(mRequestClockTimeType);

        if (mFoundLocation != null){
            tvNearestLocationName.setText(Utils.getBlankIfStringNullOrEmpty(mFoundLocation.getLocationText()));

            // An NA type leaves the type label as laid out.
            if(localIdentifyType != enumLocationIdentifyType.NA){
                tvLocationType.setText(localIdentifyType.getName());
            }
            // With no stored location the button stays disabled until a location is detected or
            // picked.
            btnClockCheck.setEnabled(true);

        } else {

            btnClockCheck.setEnabled(false);
        }


        // The note is prefilled from the note already stored for the same side.
        switch (mRequestClockTimeType) {
            case MadeLateClockIn:
            case ReMadeClockIn:
                etNote.setText(Utils.getBlankIfStringNullOrEmpty(mTimeAttendance.getUnusualClockInNote()));
                break;

            case MadeLateClockOut:
            case ReMadeClockOut:
                etNote.setText(Utils.getBlankIfStringNullOrEmpty(mTimeAttendance.getUnusualClockOutNote()));
                break;
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == btnClockCheck) {
                validateWithSubmit();
            }
            if(view == lytIdentifyLocation) {
                openManualLocationDialog();
            }
            if(view == lytClockZone){
                showTimePickerDialog();
            }
            // Resetting the type to NA lifts a Manual lock, so setEnableLocationMonitor restarts
            // the locating state and both GPS and beacon results are accepted again; the first
            // match then stops it.
            if(view == ivScanningLocation){
                tvLocationType.setText("");
                mLocationIdentifyType = enumLocationIdentifyType.NA;
                setEnableLocationMonitor(true);
            }
        }
    };

    /**
     * Enabling while the type is Manual only sets the flag, leaving the chosen name and enabled
     * button on screen; the Manual type still makes both detectors ignore results. Disabling only
     * stops the pulse; the location client keeps delivering fixes, which onLocationChanged then
     * drops.
     */
    private void setEnableLocationMonitor(boolean isEnable){
        if(isEnable) {
            if(mLocationIdentifyType != enumLocationIdentifyType.Manual) {
                tvNearestLocationName.setText(Contextor.getInstance().getContext().getString(R.string.locating));
                btnClockCheck.setEnabled(false);
                bindAnimation();
            }
        } else {

            ivScanningLocation.clearAnimation();
        }

        mEnableLocationMonitor = isEnable;
    }

    /**
     * Removes updates only when connected; onStart requests them again through connect or
     * getDeviceLocation.
     */
    private void stopLocationDetect(){
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }

        ivScanningLocation.clearAnimation();
    }

    // This event is triggered when this fragemnt's creator activitys onCreate method is fired.
    // All views in your fragment and those from your activity are loaded in to memory.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // This event is triggered soon after onCreateView.
    // When onStart is called the fragment is visible to the user
    @Override
    public void onStart() {
        super.onStart();
        // When not yet connected, connect and let onConnected request updates; when already
        // connected, as after onStop removed the updates, request them again directly.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        } else {
            getDeviceLocation();
        }
        // Registering delivers a sticky beacon event that was already posted, and onMessageEvent
        // removes it after use.
        EventBus.getDefault().register(this);
    }

    // This event is triggered when the user begins interacting with your fragment.
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        // Pairs with the register in onStart, so beacon events are not handled while the fragment
        // is stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
        stopLocationDetect();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // This is called right before your fragment is destroyed.
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick keeps the current location state.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Request code 2 matches openManualLocationDialog.
            case 2:
                MasLocation chosenLocation = data.getParcelableExtra("CHOSEN_LOCATION");
                mCurrentLocation = data.getParcelableExtra("CURRENT_LOCATION");

                // A null chosen location, even with RESULT_OK, leaves everything unchanged.
                if (chosenLocation != null) {
                    // Monitoring is turned off before the type becomes Manual, so only the pulse
                    // stops; the Manual type then locks out later beacon and GPS results, and
                    // showDetectedLocation shows the choice and enables the button.
                    setEnableLocationMonitor(false);
                    mLocationIdentifyType = enumLocationIdentifyType.Manual;
                    mSelectedLocation = chosenLocation;
                    mFoundLocation = chosenLocation;
                    showDetectedLocation();
                }

                break;
        }

    }

    /**
     * Maps a beacon's major and minor to a MasBeacon and its MasLocation. Results are ignored
     * while monitoring is off or a manual choice is in force, and an unknown beacon changes
     * nothing. The database work runs on the caller's thread and only the view updates are posted
     * to the UI thread.
     */
    public void processBeaconInRange(final int major, final int minor) {
        if (mEnableLocationMonitor == false) {
            return;
        }

        if(mLocationIdentifyType == enumLocationIdentifyType.Manual) {
            return;
        }


        // A null result means the pair is not a known beacon.
        mFoundBeacon = DBUtils.getMasBeacon(major,minor);

        if(mFoundBeacon != null){
            // A Beacon type also stops later GPS fixes from replacing this location, since
            // onLocationChanged only accepts null, NA or GPS.
            mLocationIdentifyType = enumLocationIdentifyType.Beacon;
            mSelectedLocation = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLocationDao().load(mFoundBeacon.getLocationId());
            mFoundLocation = mSelectedLocation;

            // Without an activity the fragment is detached, so the match is stored but not shown.
            if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setEnableLocationMonitor(false);
                        showDetectedLocation();
                    }
                });
            }
        }
    }


    /**
     * Runs on the main thread as a sticky subscriber; the event is removed so the same ranging is
     * not redelivered when the fragment registers again in onStart. Both params are parsed with
     * Integer.valueOf, so a non-numeric value throws NumberFormatException.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage event) {

        if(event.getTopic() == EventBusMessage.enumTopic.DidRangeBeaconsInRegion) {
            EventBus.getDefault().removeStickyEvent(event);
            processBeaconInRange(Integer.valueOf(event.getParam1()), Integer.valueOf(event.getParam2()));
        }
    }

    /**
     * Registers this fragment for connection callbacks and failures and adds the location services
     * API.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Asks for high-accuracy fixes every 1000 ms, with 1000 ms also as the fastest rate.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return mLocationRequest;
    }

    /**
     * Requests fused location updates to this listener when the fine location permission is
     * granted and the client is connected. Without permission it asks for it with code 100 and
     * returns; with permission but no connection it does nothing, and onConnected calls it again
     * later.
     */
    private void getDeviceLocation() {
        boolean isCheck = true;
        if (ContextCompat.checkSelfPermission(Contextor.getInstance().getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            isCheck = false;
            // Code 100 is requested here; onRequestPermissionsResult starts updates once granted.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        }

        if (isCheck) {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {

                LocationRequest mLocationRequest = createLocationRequest();

                LocationServices.FusedLocationApi.requestLocationUpdates(
                                mGoogleApiClient, mLocationRequest, this);
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        getDeviceLocation();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, matching the single permission asked for; a
        // denial leaves updates off.
        if (requestCode == 100 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getDeviceLocation();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Takes a fix only while monitoring is on and the type is null, NA or GPS. The fix is stored
     * even when no location is near. A nearby location sets the GPS type and is shown, which turns
     * monitoring off, so the first match ends scanning until the scan icon is tapped.
     */
    @Override
    public void onLocationChanged(Location location) {

        if (mEnableLocationMonitor == false) {
            return;
        }

        if(mLocationIdentifyType != null &&
                mLocationIdentifyType != enumLocationIdentifyType.NA &&
                    mLocationIdentifyType != enumLocationIdentifyType.GPS) {
            return;
        }

        // Kept for the distance and coordinates of a GPS submission and as the current location
        // passed to SelectLocationActivity.
        mNewGPSLocation = location;

        MasLocation newLocation = Utils.getNearestLocationForClockCheck(location, true);

        if(newLocation == null) {
            // With no nearby location the button stays disabled as setEnableLocationMonitor left
            // it, and the pulse keeps running.
            tvNearestLocationName.setText(Contextor.getInstance().getContext().getString(R.string.no_nearby_location));
        } else {
            mLocationIdentifyType = enumLocationIdentifyType.GPS;
            mFoundLocation = newLocation;
            showDetectedLocation();
        }
    }



    private void dismissProgressDialog() {
        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Pulses the scan icon between 20% and full opacity, 700 ms each way and reversed forever, so
     * one full pulse takes 1.4 s until clearAnimation stops it.
     */
    private void bindAnimation(){
        AlphaAnimation animation1 = new AlphaAnimation(0.2f,1.0f);
        animation1.setDuration(700);
        animation1.setRepeatMode(Animation.REVERSE); // REVERSE
        animation1.setRepeatCount(Animation.INFINITE);

        ivScanningLocation.startAnimation(animation1);
    }

    /**
     * Opens the location chooser with the latest GPS fix and the last beacon or manual location,
     * either of which may be null; the result comes back to onActivityResult under request code 2.
     */
    private void openManualLocationDialog() {
        Intent selectLocationIntent = new Intent(getActivity(), SelectLocationActivity.class);
        selectLocationIntent.putExtra("CURRENT_LOCATION", mNewGPSLocation);
        selectLocationIntent.putExtra("LAST_LOCATION", mSelectedLocation);
        selectLocationIntent.putExtra("OBJ_CALLER_TYPE", SelectLocationActivity.CALL_FROM_RE_CLOCKCHECK);
        startActivityForResult(selectLocationIntent, 2);
    }

    /**
     * Shows the hour without padding and the minute with two digits, e.g. 9:05 gives "9" and "05",
     * plus the day name and the full date of the same calendar.
     */
    public void updateClockZone(Calendar calendar) {
        String hourString = String.format("%s",
                calendar.get(Calendar.HOUR_OF_DAY), Locale.US);

        String minuteString = String.format("%02d",
                calendar.get(Calendar.MINUTE), Locale.US);
        tvClockHour.setText(hourString);
        tvClockMin.setText(minuteString);

        tvDayName.setText(Utils.getDateString(calendar.getTime(), Constant.FullDayNameFormat));
        tvFullDate.setText(Utils.getDateString(calendar.getTime(), Constant.FullDateFormatDMY));
    }

    /**
     * Shows a detected or picked location and ends scanning. Nothing happens when the type is NA
     * or no location is set, so callers set both fields first.
     */
    private void showDetectedLocation(){
        if (mLocationIdentifyType == enumLocationIdentifyType.NA || mFoundLocation == null) {
            return;
        }

        tvLocationType.setText(mLocationIdentifyType.getName());
        tvNearestLocationName.setText(mFoundLocation.getLocationText());
        btnClockCheck.setEnabled(true);
        setEnableLocationMonitor(false);
    }

    /**
     * Opens the date picker, preset to the date of mSelectedTime with Sunday as the first day of
     * the week; the time picker follows from onDateSet.
     */
    private void showTimePickerDialog() {

        CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = new CalendarDatePickerDialogFragment()
                .setOnDateSetListener(UnusualClockTimeFragment.this)
                .setFirstDayOfWeek(Calendar.SUNDAY);
        calendarDatePickerDialogFragment.setPreselectedDate(mSelectedTime.get(Calendar.YEAR), mSelectedTime.get(Calendar.MONTH), mSelectedTime.get(Calendar.DATE));
        calendarDatePickerDialogFragment.show(getFragmentManager(), FRAG_TAG_DATE_PICKER);
    }

    /**
     * Takes the records for the selected day from DBUtils and uses the first one with the given
     * shift and both valid times. For a night shift, e.g. valid in 22:00 and valid out 06:00 on
     * the same date, the clock-out is before the clock-in and moves to 06:00 next day, giving an
     * 8-hour window. No match sets both ends to null.
     */
    private void setAllowClockTime(int shiftNo) {
        List<TimeAttendance> timeAttendances = DBUtils.getTimeAttendanceList(mSelectedTime);

        for (TimeAttendance timeAttendance:timeAttendances) {
            if (shiftNo == timeAttendance.getShiftNo()) {
                // Records missing either valid time are skipped, so a later record with the same
                // shift can still match.
                if (timeAttendance.getValidClockInTime() != null && timeAttendance.getValidClockOutTime() != null) {
                    mAllowClockInTime = Utils.makeCalendar(timeAttendance.getValidClockInTime());
                    mAllowClockOutTime = Utils.makeCalendar(timeAttendance.getValidClockOutTime());

                    //Shift Night, the clock-out time next day
                    if(mAllowClockOutTime.before(mAllowClockInTime)) {
                        // Calendar.add on DAY_OF_YEAR rolls over month and year ends, e.g.
                        // December 31 becomes January 1.
                        mAllowClockOutTime.add(Calendar.DAY_OF_YEAR, 1);
                    }

                    return;
                }
            }
        }

        mAllowClockInTime = null;
        mAllowClockOutTime = null;

    }

    // Sets the button text by the clock mode (clock-out/clock-in)
    // and the colors red when the selected time is outside the allowed time, green otherwise.
    public void updateCheckClockState() {

        // Red means outside the window: for clock-in, a selection later than the allowed clock-in,
        // e.g. 08:15 against 08:00; for clock-out, earlier than the allowed clock-out, e.g. 16:50
        // against 17:00. An equal time is green.
        switch (mRequestClockTimeType) {
            case MadeLateClockIn:
            case ReMadeClockIn:
                //button text
                if (mIsApprovedMode) {
                    btnClockCheck.setText(R.string.request_unusual_clock_time_btn_submit_clock_in);
                }else {
                    btnClockCheck.setText(getString(R.string.clock_in));
                }

                //button color
                if(mAllowClockInTime != null && mSelectedTime.getTimeInMillis() > mAllowClockInTime.getTimeInMillis()) {
                    lineIndicator.setBackgroundResource(R.color.red);
                    lytClockZone.setBackgroundResource(R.drawable.round_red_light_background);
                    btnClockCheck.setBackgroundResource(R.drawable.selector_button_red);
                } else {
                    lineIndicator.setBackgroundResource(R.color.new_green);
                    lytClockZone.setBackgroundResource(R.drawable.round_green_light_background);
                    btnClockCheck.setBackgroundResource(R.drawable.selector_button_green);
                }

                break;
            case MadeLateClockOut:
            case ReMadeClockOut:
                //button text
                if (mIsApprovedMode) {
                    btnClockCheck.setText(R.string.request_unusual_clock_time_btn_submit_clock_out);
                }else {
                    btnClockCheck.setText(getString(R.string.clock_out));
                }

                //button color
                if(mAllowClockOutTime != null && mSelectedTime.getTimeInMillis() < mAllowClockOutTime.getTimeInMillis()) {
                    lineIndicator.setBackgroundResource(R.color.red);
                    lytClockZone.setBackgroundResource(R.drawable.round_red_light_background);
                    btnClockCheck.setBackgroundResource(R.drawable.selector_button_red);
                } else {
                    lineIndicator.setBackgroundResource(R.color.new_green);
                    lytClockZone.setBackgroundResource(R.drawable.round_green_light_background);
                    btnClockCheck.setBackgroundResource(R.drawable.selector_button_green);
                }
                break;
        }
    }

    /**
     * Runs every check without stopping at the first failure, so a missing note and an order error
     * can both show. A blank or spaces-only note fails. A clock-in must not be after a stored
     * clock-out and a clock-out must not be before a stored clock-in; equal times pass, and a
     * missing opposite time skips the check.
     */
    private boolean validateInputData() {
        //==========[Start] Validation
        boolean isValid = true;

        //===== Validate [note]
        if (etNote.getText().toString().trim().length() == 0) {
            etNote.setError(getText(R.string.error_message_required_note));
            isValid = false;
        }

        switch (mRequestClockTimeType) {
            case MadeLateClockIn:
            case ReMadeClockIn:
                if(mTimeAttendance.getClockOutTime() != null
                        && mSelectedTime.getTimeInMillis() > mTimeAttendance.getClockOutTime().getTime()) {
                    AlertDialog.newInstance(getString(R.string.error),
                            getString(R.string.error_clock_in_after_clock_out),
                            getString(R.string.close),
                            getResources().getColor(R.color.red)).show(getFragmentManager(),"AlertDialog");

                    isValid = false;
                }
                break;
            case MadeLateClockOut:
            case ReMadeClockOut:
                if(mTimeAttendance.getClockInTime() != null
                        && mSelectedTime.getTimeInMillis() < mTimeAttendance.getClockInTime().getTime()) {
                    AlertDialog.newInstance(getString(R.string.error),
                            getString(R.string.error_clock_out_before_clock_in),
                            getString(R.string.close),
                            getResources().getColor(R.color.red)).show(getFragmentManager(),"AlertDialog");

                    isValid = false;
                }
                break;
        }

        return isValid;
    }

    private void validateWithSubmit() {
        // Clears the last error so only failures from this attempt stay on the note field.
        etNote.setError(null);

        if(!validateInputData()) {
            return;
        }

        // NA, set by the scan icon, blocks submission. A null type, as left by loadData for a
        // stored location, passes this check.
        if (mLocationIdentifyType != enumLocationIdentifyType.NA) {

            if(mIsApprovedMode) {
                //if [Request Approve Mode] Environment = 'Y' Submit RequestAttendance
                submitRequestAttendance();
            }else {
                //else submit the Time Attendance directly
                submit();
            }
        }
    }

    /**
     * Sets the approval-mode title for the clock side and the note hint; the host must be an
     * UnusualClockTimeActivity for the cast to succeed.
     */
    private void setDisplayTextForRequestAttendance(){
        switch (mRequestClockTimeType) {
            case MadeLateClockIn:
            case ReMadeClockIn:
                ((UnusualClockTimeActivity) getActivity()).setActionBarTitle(getString(R.string.request_unusual_clock_time_title_clock_in));
                etNote.setHint(R.string.request_unusual_clock_time_note_hint);
                break;
            case MadeLateClockOut:
            case ReMadeClockOut:
                ((UnusualClockTimeActivity) getActivity()).setActionBarTitle(getString(R.string.request_unusual_clock_time_title_clock_out));
                etNote.setHint(R.string.request_unusual_clock_time_note_hint);
                break;
        }
    }

    /**
     * Builds a new approval request instead of changing mTimeAttendance. The distance is computed
     * only for GPS and Manual, from the location record's latitude and longitude strings to
     * mNewGPSLocation or mCurrentLocation, and stored truncated to int; a Beacon request carries
     * the beacon id instead of coordinates.
     */
    private RequestAttendanceItem prepareSubmitRequestAttendance(){
        double distance = 0;

        RequestAttendanceItem item = new RequestAttendanceItem();

        if(mLocationIdentifyType == enumLocationIdentifyType.GPS){
            // The location record holds latitude and longitude as strings, parsed here; a GPS type
            // implies mNewGPSLocation is set, since onLocationChanged stores the fix before
            // choosing GPS.
            distance = Utils.calculateDistance(Double.parseDouble(mFoundLocation.getLatitude()), Double.parseDouble(mFoundLocation.getLongitude()), mNewGPSLocation);
        } else if(mLocationIdentifyType == enumLocationIdentifyType.Manual){
            distance = Utils.calculateDistance(Double.parseDouble(mFoundLocation.getLatitude()), Double.parseDouble(mFoundLocation.getLongitude()), mCurrentLocation);
        }

        item.setTimeAttendanceID(mTimeAttendance.getTimeAttendanceId());
        item.setUserId(PreferenceManager.getInstance().getUserId());
        item.setOnDate(mTimeAttendance.getOnDate());
        item.setShiftNo(mTimeAttendance.getShiftNo());
        // New requests start as Wait with clock-time status NA.
        item.setRequestStatus(enumRequestStatus.Wait.getValue());
        item.setClockTime(mSelectedTime.getTime());
        item.setClockTimeStatus(enumClockTimeStatus.NA.getValue());

        if (mFoundLocation != null) {
            item.setLocationID(mFoundLocation.getLocationId());
        }

        if (mLocationIdentifyType != null) {
            item.setLocationIdentifyType(mLocationIdentifyType.getValue());
        }

        if(mLocationIdentifyType == enumLocationIdentifyType.GPS){
            item.setLatitude(Double.toString(mNewGPSLocation.getLatitude()));
            item.setLongitude(Double.toString(mNewGPSLocation.getLongitude()));
            item.setDistance((int) distance);
        }else if(mLocationIdentifyType == enumLocationIdentifyType.Beacon){
            if(mFoundBeacon != null) {
                item.setBeaconID(mFoundBeacon.getBeaconId());
            }

        } else if(mLocationIdentifyType == enumLocationIdentifyType.Manual){
            item.setLatitude(Double.toString(mCurrentLocation.getLatitude()));
            item.setLongitude(Double.toString(mCurrentLocation.getLongitude()));
            item.setDistance((int) distance);

        }

        // The request is marked not deleted, and both the user id and the requester are the
        // signed-in user from PreferenceManager.
        item.setIsDeleted("N");

        item.setNote(etNote.getText().toString());
        item.setRequestBy(PreferenceManager.getInstance().getUserId());
        item.setRequestTime(new Date());

        // The request type follows the clock side, the unusual type follows made-late or redo, and
        // the valid clock time is taken from the same side of the record.
        switch (mRequestClockTimeType) {
            case MadeLateClockIn:
                item.setRequestType(enumRequestType.ClockIn.getValue());
                item.setUnusualClockType(enumUnusualClockTimeType.MadeLater.getValue());
                item.setValidClockTime(mTimeAttendance.getValidClockInTime());
                break;
            case ReMadeClockIn:
                item.setRequestType(enumRequestType.ClockIn.getValue());
                item.setUnusualClockType(enumUnusualClockTimeType.ReMade.getValue());
                item.setValidClockTime(mTimeAttendance.getValidClockInTime());
                break;
            case MadeLateClockOut:
                item.setRequestType(enumRequestType.ClockOut.getValue());
                item.setUnusualClockType(enumUnusualClockTimeType.MadeLater.getValue());
                item.setValidClockTime(mTimeAttendance.getValidClockOutTime());
                break;
            case ReMadeClockOut:
                item.setRequestType(enumRequestType.ClockOut.getValue());
                item.setUnusualClockType(enumUnusualClockTimeType.ReMade.getValue());
                item.setValidClockTime(mTimeAttendance.getValidClockOutTime());
                break;
        }

        return item;
    }

    /**
     * Changes mTimeAttendance in place and returns the same object, writing the selected time,
     * note, location and source to the side of the request. Because the object is shared, a second
     * call sees the values written by the first.
     */
    private TimeAttendance prepareSubmitData() {
        double distance = 0;

        if(mLocationIdentifyType == enumLocationIdentifyType.GPS){
            distance = Utils.calculateDistance(Double.parseDouble(mFoundLocation.getLatitude()), Double.parseDouble(mFoundLocation.getLongitude()), mNewGPSLocation);
        } else if(mLocationIdentifyType == enumLocationIdentifyType.Manual){
            distance = Utils.calculateDistance(Double.parseDouble(mFoundLocation.getLatitude()), Double.parseDouble(mFoundLocation.getLongitude()), mCurrentLocation);
        }

        mTimeAttendance.setSubmitClockTimeType(mRequestClockTimeType.getValue());
        mTimeAttendance.setUserId(PreferenceManager.getInstance().getUserId());

        switch (mRequestClockTimeType) {
            case MadeLateClockIn:
                mTimeAttendance.setUnusualClockInType(enumUnusualClockTimeType.MadeLater.getValue());
                mTimeAttendance.setUnusualClockInNote(etNote.getText().toString());
                mTimeAttendance.setClockInTime(mSelectedTime.getTime());

                // The made-late branches read mFoundLocation and mLocationIdentifyType without
                // checks, so both must be set; these modes start scanning, which disables the
                // button until a location is found or picked.
                mTimeAttendance.setClockInLocationId(mFoundLocation.getLocationId());
                mTimeAttendance.setClockInLocationIdentifyType(mLocationIdentifyType.getValue());

                if(mLocationIdentifyType == enumLocationIdentifyType.GPS){
                    mTimeAttendance.setClockInLatitude(Double.toString(mNewGPSLocation.getLatitude()));
                    mTimeAttendance.setClockInLongitude(Double.toString(mNewGPSLocation.getLongitude()));
                    mTimeAttendance.setClockInDistance((int) distance);
                }else if(mLocationIdentifyType == enumLocationIdentifyType.Beacon){
                    mTimeAttendance.setClockInBeaconId(mFoundBeacon.getBeaconId());
                } else if(mLocationIdentifyType == enumLocationIdentifyType.Manual){
                    mTimeAttendance.setClockInLatitude(Double.toString(mCurrentLocation.getLatitude()));
                    mTimeAttendance.setClockInLongitude(Double.toString(mCurrentLocation.getLongitude()));
                    mTimeAttendance.setClockInDistance((int) distance);
                }

                break;
            case ReMadeClockIn:
                mTimeAttendance.setUnusualClockInType(enumUnusualClockTimeType.ReMade.getValue());
                mTimeAttendance.setUnusualClockInNote(etNote.getText().toString());

                //update log
                mTimeAttendance.setLogClockInTime(mTimeAttendance.getClockInTime());
                // The stored clock-in values are copied to the log fields before being
                // overwritten, so the previous clock-in stays on record; a null beacon id is
                // logged as 0.
                mTimeAttendance.setLogClockInStatus(mTimeAttendance.getClockInStatus());
                mTimeAttendance.setLogClockInLocationIdentifyType(mTimeAttendance.getClockInLocationIdentifyType());
                mTimeAttendance.setLogClockInLatitude(mTimeAttendance.getClockInLatitude());
                mTimeAttendance.setLogClockInLongitude(mTimeAttendance.getClockInLongitude());
                mTimeAttendance.setLogClockInLocationId(mTimeAttendance.getClockInLocationId());
                mTimeAttendance.setLogClockInDistance(mTimeAttendance.getClockInDistance());
                mTimeAttendance.setLogClockInBeaconId(mTimeAttendance.getClockInBeaconId() != null ? mTimeAttendance.getClockInBeaconId(): 0);

                //update new data:
                mTimeAttendance.setClockInTime(mSelectedTime.getTime());

                // The redo branches check for null, so a missing new location or type keeps the
                // stored value.
                if (mFoundLocation != null) {
                    mTimeAttendance.setClockInLocationId(mFoundLocation.getLocationId());
                }

                if (mLocationIdentifyType != null) {
                    mTimeAttendance.setClockInLocationIdentifyType(mLocationIdentifyType.getValue());
                }

                if(mLocationIdentifyType == enumLocationIdentifyType.GPS){
                    mTimeAttendance.setClockInLatitude(Double.toString(mNewGPSLocation.getLatitude()));
                    mTimeAttendance.setClockInLongitude(Double.toString(mNewGPSLocation.getLongitude()));
                    mTimeAttendance.setClockInDistance((int) distance);
                }else if(mLocationIdentifyType == enumLocationIdentifyType.Beacon){
                    if(mFoundBeacon != null) {
                        mTimeAttendance.setClockInBeaconId(mFoundBeacon.getBeaconId());
                    }
                } else if(mLocationIdentifyType == enumLocationIdentifyType.Manual){
                    mTimeAttendance.setClockInLatitude(Double.toString(mCurrentLocation.getLatitude()));
                    mTimeAttendance.setClockInLongitude(Double.toString(mCurrentLocation.getLongitude()));
                    mTimeAttendance.setClockInDistance((int) distance);
                }

                break;
            case MadeLateClockOut:
                mTimeAttendance.setUnusualClockOutType(enumUnusualClockTimeType.MadeLater.getValue());
                mTimeAttendance.setUnusualClockOutNote(etNote.getText().toString());

                mTimeAttendance.setClockOutTime(mSelectedTime.getTime());

                mTimeAttendance.setClockOutLocationId(mFoundLocation.getLocationId());
                mTimeAttendance.setClockOutLocationIdentifyType(mLocationIdentifyType.getValue());

                if(mLocationIdentifyType == enumLocationIdentifyType.GPS){
                    mTimeAttendance.setClockOutLatitude(Double.toString(mNewGPSLocation.getLatitude()));
                    mTimeAttendance.setClockOutLongitude(Double.toString(mNewGPSLocation.getLongitude()));
                    mTimeAttendance.setClockOutDistance((int) distance);
                }else if(mLocationIdentifyType == enumLocationIdentifyType.Beacon){
                    mTimeAttendance.setClockOutBeaconId(mFoundBeacon.getBeaconId());
                } else if(mLocationIdentifyType == enumLocationIdentifyType.Manual){
                    mTimeAttendance.setClockOutLatitude(Double.toString(mCurrentLocation.getLatitude()));
                    mTimeAttendance.setClockOutLongitude(Double.toString(mCurrentLocation.getLongitude()));
                    mTimeAttendance.setClockOutDistance((int) distance);
                }
                break;
            case ReMadeClockOut:
                mTimeAttendance.setUnusualClockOutType(enumUnusualClockTimeType.ReMade.getValue());
                mTimeAttendance.setUnusualClockOutNote(etNote.getText().toString());


                //update log
                mTimeAttendance.setLogClockOutTime(mTimeAttendance.getClockOutTime());
                // As for clock-in, the previous clock-out is logged before the new values replace
                // it.
                mTimeAttendance.setLogClockOutStatus(mTimeAttendance.getClockOutStatus());
                mTimeAttendance.setLogClockOutLocationIdentifyType(mTimeAttendance.getClockOutLocationIdentifyType());
                mTimeAttendance.setLogClockOutLatitude(mTimeAttendance.getClockOutLatitude());
                mTimeAttendance.setLogClockOutLongitude(mTimeAttendance.getClockOutLongitude());
                mTimeAttendance.setLogClockOutLocationId(mTimeAttendance.getClockOutLocationId());
                mTimeAttendance.setLogClockOutDistance(mTimeAttendance.getClockOutDistance());
                mTimeAttendance.setLogClockOutBeaconId(mTimeAttendance.getClockOutBeaconId() != null ? mTimeAttendance.getClockOutBeaconId() : 0);

                //update new data
                mTimeAttendance.setClockOutTime(mSelectedTime.getTime());

                if (mFoundLocation != null) {
                    mTimeAttendance.setClockOutLocationId(mFoundLocation.getLocationId());
                }

                if (mLocationIdentifyType != null) {
                    mTimeAttendance.setClockOutLocationIdentifyType(mLocationIdentifyType.getValue());
                }

                if(mLocationIdentifyType == enumLocationIdentifyType.GPS){
                    mTimeAttendance.setClockOutLatitude(Double.toString(mNewGPSLocation.getLatitude()));
                    mTimeAttendance.setClockOutLongitude(Double.toString(mNewGPSLocation.getLongitude()));
                    mTimeAttendance.setClockOutDistance((int) distance);
                }else if(mLocationIdentifyType == enumLocationIdentifyType.Beacon){
                    if(mFoundBeacon != null) {
                        mTimeAttendance.setClockOutBeaconId(mFoundBeacon.getBeaconId());
                    }
                } else if(mLocationIdentifyType == enumLocationIdentifyType.Manual){
                    mTimeAttendance.setClockOutLatitude(Double.toString(mCurrentLocation.getLatitude()));
                    mTimeAttendance.setClockOutLongitude(Double.toString(mCurrentLocation.getLongitude()));
                    mTimeAttendance.setClockOutDistance((int) distance);
                }

                break;
        }

        return mTimeAttendance;
    }

    /**
     * Sends the changed record as JSON and waits asynchronously. On success the returned record
     * replaces the local row, a sticky DATA_UPDATED event is posted and the host activity
     * finishes. A server error code shows its detail, a non-2xx response shows the HTTP message,
     * and any exception while handling, e.g. a null body, shows its message while the fragment is
     * attached. A network failure shows a toast.
     */
    private void submit() {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
        mProgressDialog.show();

        // The record is prepared after the dialog shows and serialized with the HttpManager Gson
        // instance.
        TimeAttendance timeAttendance = prepareSubmitData();
        Call<ResultTimeAttendanceDao> call = HttpManager.getInstance().getService().submitTimeAttendance(HttpManager.getInstance()
                .getGson().toJson(timeAttendance));

        call.enqueue(new Callback<ResultTimeAttendanceDao>() {
            @Override
            public void onResponse(Call<ResultTimeAttendanceDao> call, Response<ResultTimeAttendanceDao> response) {
                try {
                    // Dismissed first so the dialog closes on every path below.
                    dismissProgressDialog();
                    if (response.isSuccessful()) {
                        ResultTimeAttendanceDao summissionResultDao = response.body();
                        if (summissionResultDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            TimeAttendance timeAttendance = summissionResultDao.getData().getTimeAttendance();
                            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getTimeAttendanceDao().insertOrReplace(timeAttendance);

                            // Sticky, so a subscriber that registers later still receives the
                            // update notice.
                            EventBus.getDefault().postSticky(new EventBusMessage(EventBusMessage.enumTopic.DATA_UPDATED, ""));

                            if(getActivity() != null) {
                                getActivity().finish();
                            }

                        } else {
                            // The fragment manager is null once the fragment is detached, so the
                            // error is then not shown.
                            if (getFragmentManager() != null) {
                                AlertDialog.newInstance(getString(R.string.error),
                                        summissionResultDao.getResultDao().getErrorDetail(),
                                        getString(R.string.close),
                                        getResources().getColor(R.color.red)).show(getFragmentManager(),"AlertDialog");
                            }
                        }
                    } else {
                        if (getFragmentManager() != null) {
                            AlertDialog.newInstance(getString(R.string.error),
                                    response.message(),
                                    getString(R.string.close),
                                    getResources().getColor(R.color.red)).show(getFragmentManager(),"AlertDialog");
                        }
                    }
                } catch (Exception e) {
                    if (getActivity() != null && isAdded()) {
                        dismissProgressDialog();

                        if (getFragmentManager() != null) {
                            AlertDialog.newInstance(getString(R.string.error),
                                    e.getMessage(),
                                    getString(R.string.close),
                                    getResources().getColor(R.color.red)).show(getFragmentManager(),"AlertDialog");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultTimeAttendanceDao> call, Throwable t) {
                // Only reacts while attached, since the fragment may be gone when the callback
                // runs.
                if (getActivity() != null && isAdded()) {
                    dismissProgressDialog();

                    Context context = Contextor.getInstance().getContext();
                    String message  = context.getResources().getString(R.string.error_network);
                    Utils.showToast(message);
                }
            }
        });
    }

    /**
     * Same flow as submit for an approval request, but nothing is written to the local database;
     * on success the activity finishes only after the user confirms the success dialog.
     */
    private void submitRequestAttendance() {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
        mProgressDialog.show();

        RequestAttendanceItem requestAttendanceItem = prepareSubmitRequestAttendance();
        Call<ResultRequestAttendanceDao> call = HttpManager.getInstance().getService().createRequestAttendance(HttpManager.getInstance()
                .getGson().toJson(requestAttendanceItem));

        call.enqueue(new Callback<ResultRequestAttendanceDao>() {
            @Override
            public void onResponse(Call<ResultRequestAttendanceDao> call, Response<ResultRequestAttendanceDao> response) {
                try {
                    dismissProgressDialog();
                    if (response.isSuccessful()) {
                        ResultRequestAttendanceDao summissionResultDao = response.body();
                        if (summissionResultDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            EventBus.getDefault().postSticky(new EventBusMessage(EventBusMessage.enumTopic.DATA_UPDATED, ""));

                            AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.submit_successfully),
                                    getString(R.string.approve_unusual_clock_time_submit_successfully),
                                    getString(R.string.ok));
                            // Finishing is deferred to the dialog's positive button.
                            alertDialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                                @Override
                                public void onPositiveResult() {
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            });
                            if (getFragmentManager() != null) {
                                alertDialog.show(getFragmentManager(),"AlertDialog");
                            }

                        } else {
                            if (getFragmentManager() != null) {
                                AlertDialog.newInstance(getString(R.string.error),
                                        summissionResultDao.getResultDao().getErrorDetail(),
                                        getString(R.string.close),
                                        getResources().getColor(R.color.red)).show(getFragmentManager(),"AlertDialog");
                            }
                        }
                    } else {
                        if (getFragmentManager() != null) {
                            AlertDialog.newInstance(getString(R.string.error),
                                    response.message(),
                                    getString(R.string.close),
                                    getResources().getColor(R.color.red)).show(getFragmentManager(),"AlertDialog");
                        }
                    }
                } catch (Exception e) {
                    if (getActivity() != null && isAdded()) {
                        dismissProgressDialog();

                        if (getFragmentManager() != null) {
                            AlertDialog.newInstance(getString(R.string.error),
                                    e.getMessage(),
                                    getString(R.string.close),
                                    getResources().getColor(R.color.red)).show(getFragmentManager(),"AlertDialog");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultRequestAttendanceDao> call, Throwable t) {
                if (getActivity() != null && isAdded()) {
                    dismissProgressDialog();

                    Context context = Contextor.getInstance().getContext();
                    String message  = context.getResources().getString(R.string.error_network);
                    Utils.showToast(message);
                }
            }
        });
    }

    /**
     * Builds the new selection from the picked hour and minute. A time picker opened from
     * onDateSet keeps the date just picked; any other tag falls back to the attendance date. The
     * clock display and colors are then refreshed.
     */
    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        Calendar calender = null;

        if(dialog.getTag().equals(FRAG_TAG_TIME_PICKER_FROM_DATE_PICKER)) {
            //After select the date --> change and select the time
            calender = Utils.makeTime(mSelectedTime.getTime(), hourOfDay, minute);
        } else {
            //Select time directly
            calender = Utils.makeTime(mTimeAttendance.getOnDate(), hourOfDay, minute);
        }

        mSelectedTime = calender;

        updateClockZone(mSelectedTime);
        updateCheckClockState();
    }

    /**
     * Applies the picked date to the current selection and redraws it, then chains to the 24-hour
     * time picker starting at the selection's hour and minute. setAllowClockTime is not called
     * again, so the colors keep comparing against the window found in initInstances.
     */
    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        Calendar calender = Utils.makeDate(mSelectedTime.getTime(), year, monthOfYear, dayOfMonth);

        mSelectedTime = calender;

        updateClockZone(mSelectedTime);
        updateCheckClockState();

        // Without a fragment manager the fragment is detached, so the time picker is skipped.
        if (getFragmentManager() != null) {
            // Now, show the second (time) picker:
            RadialTimePickerDialogFragment rtpd = new RadialTimePickerDialogFragment()
                    .setOnTimeSetListener(this)
                    .setForced24hFormat()
                    .setStartTime(mSelectedTime.get(Calendar.HOUR_OF_DAY), mSelectedTime.get(Calendar.MINUTE));

            rtpd.show(getFragmentManager(), FRAG_TAG_TIME_PICKER_FROM_DATE_PICKER);
        }
    }
}
