/*
 * Runs the attendance clock screen. It shows a live clock, the shift's valid clock-in and
 * clock-out times, the identified work location, the clock history and the job lists, and it sends
 * clock-in, clock-out and break stamps to the server. A location comes from one of three sources
 * that share mLocationIdentifyType: fused GPS fixes matched to the nearest stored location, beacon
 * ranging events delivered through EventBus, or a manual pick returned from
 * SelectLocationActivity. Once a Manual pick is made, GPS and beacon results no longer replace it.
 * A one-second Handler tick keeps the time and button state current and reloads the data when the
 * shift date changes. A clock press passes a distance-policy check, an optional reason dialog and
 * an optional camera photo, then goes to submit, submitByReason or stampAttendance; on success the
 * returned rows overwrite the local TimeAttendance rows.
 */
package com.dalsaren.humanos.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.JobActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.NotificationListActivity;
import com.dalsaren.humanos.activities.SelectLocationActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumCheckInOverDistanceBehavior;
import com.dalsaren.humanos.constants.enumClockSubType;
import com.dalsaren.humanos.constants.enumClockType;
import com.dalsaren.humanos.constants.enumLocationIdentifyType;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.constants.enumNeedImageAttendanceCase;
import com.dalsaren.humanos.constants.enumNotificationType;
import com.dalsaren.humanos.constants.enumRequestStatus;
import com.dalsaren.humanos.constants.enumSourceType;
import com.dalsaren.humanos.constants.enumSubmitClockTimeType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.AttendancePhoto;
import com.dalsaren.humanos.databases.Job;
import com.dalsaren.humanos.databases.MasBeacon;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.databases.Task;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.databases.UserEnvironment;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.ImagePicker;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestAttendanceItem;
import com.dalsaren.humanos.models.result.ResultDataDao;
import com.dalsaren.humanos.models.result.ResultRequestAttendanceListOnlineDao;
import com.dalsaren.humanos.models.result.ResultTimeAttendanceDao;
import com.dalsaren.humanos.models.result.ResultTimeAttendanceList;
import com.dalsaren.humanos.models.result.StampAttendanceModel;
import com.dalsaren.humanos.views.adapters.AssignedJobListAdapter;
import com.dalsaren.humanos.views.adapters.ClockCheckListAdapter;
import com.dalsaren.humanos.views.adapters.JobListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own Play services connection callback, fused location listener and swipe-refresh
 * listener. It also subscribes to EventBus between onStart and onStop, so every source of location
 * and data events ends up in this one object's fields.
 */
public class ClockCheckFragment extends Fragment
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code passed to startResolutionForResult when the location settings need changing.
     * The resolution is started on the activity, and this fragment's onActivityResult switch has
     * no branch for code 1.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    private ImageView ivScanningLocation;
    /**
     * Boxed flag set only by enableLocationMonitor (and by state restore). onLocationChanged and
     * processBeaconInRange return early when it is false, so it decides whether new fixes or
     * beacons may change the identified location. Those handlers unbox it, so they expect
     * initInstances to have run first.
     */
    private Boolean mEnableLocationMonitor;

    /**
     * Rebuilt by every updateHistoryClockCheck call rather than updated in place, so it always
     * reflects the current shift date and the latest reqAttendItemList.
     */
    private ClockCheckListAdapter clockCheckListAdapter;
    private TextView tvTitleSectionJobs,tvNotificationCount;
    private TextView tvNearestLocationName, tvDayName, tvFullDate, tvClockHour, tvClockMin, tvLocationType;
    private TextView tvSectionClockCheck;

    private Button btnClockCheck, btnClockIn, btnClockOut, btnClockCheckBreakStart, btnClockCheckBreakEnd;
    private LinearLayout lytClockZone, lytHistoryClockCheck, lytJob, lytAssignJob;
    private RelativeLayout lytIdentifyLocation;
    private LinearLayout lytBreakTimeButton;
    private ProgressDialog mProgressDialog;

    private View lineIndicator;

    private LinearLayout lyt2ButtonClockCheck;

    private RecyclerView recyclerViewClockCheck, recyclerViewJob, recyclerViewAssignJob;

    private JobListAdapter mJobListAdapter;
    private AssignedJobListAdapter mAssignJobListAdapter;

    /**
     * Null while the fragment is paused. initInstances does not create it; initTimer creates it on
     * resume and onPause drops it. Every tick uses message what 0, which is how removeMessages(0)
     * finds the pending tick.
     */
    private Handler mTimerHandler; // ticks every second

    //set Data...
    @Nullable
    private MasLocation mFoundLocation, mSelectedLocation;
    /**
     * mGPSLocation holds the last raw fix seen while the type was NA or GPS, and it is what the
     * picker receives as CURRENT_LOCATION. mCurrentLocation is the device position that
     * SelectLocationActivity hands back. Manual-mode distances and coordinates use
     * mCurrentLocation, while GPS mode uses mGPSLocation.
     */
    @Nullable
    private Location mCurrentLocation, mGPSLocation;
    /**
     * Set when a ranged major/minor pair matches a stored beacon, and set to null on a miss. Its
     * id is written into Beacon-type clock submissions.
     */
    @Nullable
    private MasBeacon mFoundBeacon;
    /**
     * Created in onCreate through buildGoogleApiClient. It is connected there and again in onStart
     * if needed, and disconnected in onDestroy. Location updates and the settings check require it
     * to be connected.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set by setValidAttendanceTime from the shift row for mClockCheckOnDate, and null when no row
     * exists. Each tick compares against it to colour the screen red for a late clock-in.
     */
    private Calendar mValidClockInTime;
    /**
     * Counterpart of mValidClockInTime, compared each tick to flag an early clock-out.
     */
    private Calendar mValidClockOutTime;
    /**
     * Date of the shift that Utils.findShift picks for the current moment, or today with its time
     * removed when none is found. Every DBUtils lookup, the job lists and the new-job default date
     * are keyed by it.
     */
    private Calendar mClockCheckOnDate;

    /**
     * Urgent or normal messages already shown in a dialog. displayMessage compares the fresh
     * unread count with this list's size before showing anything, and the list is emptied when the
     * user marks a message read.
     */
    private List<Notification> mNotiCompanyMsgItems = new ArrayList<>();
    /**
     * Reason typed in the distance dialog, parked here while the camera runs so onActivityResult
     * can pass it on for request codes 11 and 14.
     */
    private String mAttendancePhotoReason = null;
    /**
     * Cache file name of the photo just taken. submit and submitByReason reset it to null once
     * they have built the upload part, so a later submit without a photo sends no file.
     */
    private String mAttendancePhotoFileName = null;
    /**
     * Identifies how the current location was found. NA means nothing is identified yet and GPS
     * and beacons may still set it. GPS and Beacon are automatic, and Manual blocks both automatic
     * sources until it is reset to NA by a scan tap or a successful submit.
     */
    private enumLocationIdentifyType mLocationIdentifyType = enumLocationIdentifyType.NA;
    /**
     * Recomputed every tick by setTimeAttendanceState from the shift row. It is ClockIn until a
     * clock-in time exists, then ClockOut, then NA, and two-button mode always leaves it at NA.
     */
    private enumSubmitClockTimeType mRequestClockTimeType = enumSubmitClockTimeType.NA;
    /**
     * Clock type chosen before the camera was opened. It is read back in onActivityResult, because
     * the camera result arrives in a different call than the button press.
     */
    private enumSubmitClockTimeType mAttendancePhotoClockTimeType = enumSubmitClockTimeType.NA;

    /**
     * Drives the distance policy in clickListener, the photo rule in isRequiredPhoto and the photo
     * sub type sent with a submit. A GPS match or a beacon clears it; a failed GPS match or a
     * manual pick beyond ValidDistance sets it.
     */
    private boolean mIsOverDistance = true;// default is out of range
    private SwipeRefreshLayout mSwipeRefresh;

    /**
     * Attendance requests fetched from the server for the day before through the day after the
     * shift date, with times already converted to local time. It is null until the first
     * successful fetch and is passed to every new ClockCheckListAdapter.
     */
    private List<RequestAttendanceItem> reqAttendItemList;

    public ClockCheckFragment() {

    }

    /**
     * Passes an empty argument bundle; the fragment reads no arguments and takes all its state
     * from the database and preferences.
     */
    public static ClockCheckFragment newInstance() {
        ClockCheckFragment fragment = new ClockCheckFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds and connects the Play services client before any view exists. Location work actually
     * starts in onConnected, which may fire after the view is ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        buildGoogleApiClient();
        mGoogleApiClient.connect();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_clockcheck, container, false);
        initInstances(view);
        return view;
    }

    /**
     * Binds views and listeners, then runs the start-up steps. It checks the time zone first, so
     * that a changed zone stops the shift loading and only the restart dialog appears.
     */
    private void initInstances(View view) {
        // Resetting to NA lets the first GPS fix or beacon after view creation set the location.
        mLocationIdentifyType = enumLocationIdentifyType.NA;

        // Without this, onCreateOptionsMenu is not called, and the notification badge view is
        // never bound.
        setHasOptionsMenu(true);
        //layout fragment body section...
        lytIdentifyLocation = (RelativeLayout) view.findViewById(R.id.lytIdentifyLocation);
        lytHistoryClockCheck = (LinearLayout) view.findViewById(R.id.lyt_clockcheck);
        lytJob = (LinearLayout) view.findViewById(R.id.lyt_job);
        lytAssignJob = (LinearLayout) view.findViewById(R.id.lyt_assigned_job);

        lytClockZone = (LinearLayout) view.findViewById(R.id.lytClockZone);
        tvClockHour = (TextView) view.findViewById(R.id.tvClockHour);
        tvClockMin = (TextView) view.findViewById(R.id.tvClockMin);
        tvLocationType = (TextView) view.findViewById(R.id.tvLocationType);
        tvNearestLocationName = (TextView) view.findViewById(R.id.tvNearestLocationName);
        tvDayName = (TextView) view.findViewById(R.id.tvDayName);
        lineIndicator = view.findViewById(R.id.lineIndicator);
        tvFullDate = (TextView) view.findViewById(R.id.tvFullDate);
        btnClockCheck = (Button) view.findViewById(R.id.btnClockCheck);
        ivScanningLocation = (ImageView) view.findViewById(R.id.ivScanningLocation);

        lyt2ButtonClockCheck = (LinearLayout) view.findViewById(R.id.lyt_2_button_clock_check);
        btnClockIn = (Button) view.findViewById(R.id.btnClockIn);
        btnClockOut = (Button) view.findViewById(R.id.btnClockOut);

        tvTitleSectionJobs = (TextView) view.findViewById(R.id.tvTitleSectionJobs);
        tvSectionClockCheck = (TextView) view.findViewById(R.id.tvSectionClockCheck);

        btnClockCheckBreakStart = (Button) view.findViewById(R.id.btnClockCheckBreakStart);
        btnClockCheckBreakEnd = (Button) view.findViewById(R.id.btnClockCheckBreakEnd);
        lytBreakTimeButton = (LinearLayout) view.findViewById(R.id.lytBreakTimeButton);

        // All three lists share one setup: vertical linear layout, fixed size and the default item
        // animations. Their adapters are swapped wholesale on each refresh.
        recyclerViewClockCheck = (RecyclerView) view.findViewById(R.id.recyclerViewClockCheck);
        recyclerViewClockCheck.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewClockCheck.setHasFixedSize(true);
        recyclerViewClockCheck.setItemAnimator(new DefaultItemAnimator());

        recyclerViewJob = (RecyclerView) view.findViewById(R.id.recyclerViewJob);
        recyclerViewJob.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewJob.setHasFixedSize(true);
        recyclerViewJob.setItemAnimator(new DefaultItemAnimator());

        recyclerViewAssignJob = (RecyclerView) view.findViewById(R.id.recyclerViewAssignJob);
        recyclerViewAssignJob.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewAssignJob.setHasFixedSize(true);
        recyclerViewAssignJob.setItemAnimator(new DefaultItemAnimator());

        // One progress dialog is shared by every network submit. dismissProgressDialog closes it
        // and also stops the swipe spinner.
        mProgressDialog = new ProgressDialog(getContext());

        //layout for swipe refresh :)
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.lytSwipeRefresh);
        // A swipe only starts a server sync. The spinner is stopped in onMessageEvent when any
        // EventBus message arrives.
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.new_blue_swipe_refresh);

        //set listener...
        lytIdentifyLocation.setOnClickListener(clickListener);
        // Every button shares clickListener, which tells them apart by comparing the clicked view
        // with the fields.
        btnClockCheck.setOnClickListener(clickListener);
        btnClockIn.setOnClickListener(clickListener);
        btnClockOut.setOnClickListener(clickListener);
        btnClockCheckBreakStart.setOnClickListener(clickListener);
        btnClockCheckBreakEnd.setOnClickListener(clickListener);
        ivScanningLocation.setOnClickListener(clickListener);

        // Starting header. updateEverySecond later adds the shift date whenever that date is not
        // today.
        tvSectionClockCheck.setText(getString(R.string.section_history));

        //Step 1: detect the time zone of device changed
        if (!IsTimeZoneChanged()) {
            //set clock attendance to today
            InitShift();
        }

        // Offers to turn Bluetooth on before the monitor starts, so beacon ranging can take part
        // in finding a location.
        alertTurnOnBluetooth();
        // Shows "locating", disables every clock button and starts the pulsing scan icon. The
        // buttons stay disabled until showLocationName runs for a found or picked location.
        enableLocationMonitor(true);
    }

    /**
     * Compares the device's current UTC offset in minutes with the value kept in preferences. For
     * example, a device at +07:00 reports 420; if 480 was stored, the warning dialog is shown and
     * true is returned, so the caller skips loading the shift. This method never writes the stored
     * value.
     */
    private boolean IsTimeZoneChanged() {
        boolean result = false;
        int currentTimeZone = Utils.getTimeZoneOffsetInMinute();
        int previousDeviceTimeZone = PreferenceManager.getInstance().getPreviousDeviceTimeZone();
        if (currentTimeZone != previousDeviceTimeZone) {
            result = true;

            // The only action on the dialog ends the whole app. The timer, shift lookups and clock
            // buttons are not set up while the zone differs.
            AlertDialog dialog = AlertDialog.newInstance(
                    getString(R.string.warning),
                    getString(R.string.time_zone_changed_please_restart),
                    getString(R.string.ok),
                    getResources().getColor(R.color.red));

            dialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                @Override
                public void onPositiveResult() {
                    // Removes the task and then kills the process, so the app has to be started
                    // again from the beginning.
                    getActivity().finishAndRemoveTask();
                    System.exit(0);
                }
            });
            dialog.show(this.getFragmentManager(), "AlertDialog");
        }
        return result;
    }

    /**
     * Loads the shift for the current moment and refreshes everything that depends on it.
     * mClockCheckOnDate must be set first, because the valid times, the history and the job lists
     * all query by it. updateEverySecond runs last because it reads the valid times to colour the
     * screen.
     */
    private void InitShift() {
        Calendar nowTime;
        // findShift gets the current moment in the device's default zone. Which shift row it
        // returns, possibly one dated the previous day, is decided inside Utils.
        TimeAttendance timeAttendance = Utils.findShift(Calendar.getInstance(TimeZone.getDefault()));
        if (timeAttendance == null) {//not found
            Utils.showDialogError(getFragmentManager(), getString(R.string.not_found_today_shift));
            // Fallback when there is no shift: today at midnight. setValidAttendanceTime then
            // finds no row for that date either and shows its own not-found dialog.
            nowTime = Utils.removeTime(Utils.makeCalendar(new Date()));
            mClockCheckOnDate = nowTime;
        } else {
            // The shift row's on-date becomes the working date, and it can differ from today's
            // calendar date.
            mClockCheckOnDate = Utils.makeCalendar(timeAttendance.getOnDate());
        }

        // Refreshes the valid times, history and job lists, then repaints the clock once at once,
        // instead of waiting up to a second for the first tick.
        setValidAttendanceTime();
        updateHistoryClockCheck();
        refreshJobList();
        updateEverySecond();
    }

    /*
        need to override.
        so it know its fragment that inflate its own menu  as option menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The notification item uses a custom action view, so the badge text view and its click
        // handler live inside that view, not on the MenuItem.
        inflater.inflate(R.menu.menu_fragment_clockcheck, menu);

        final MenuItem alertMenuItem = menu.findItem(R.id.action_notif);
        View rootView = alertMenuItem.getActionView();

        // tvNotificationCount exists only after the menu is built; the resume step and the
        // EventBus handler later refresh the same view.
        tvNotificationCount = (TextView) rootView.findViewById(R.id.tvNotificationCount);
        Utils.updateNotificationCount(tvNotificationCount);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NotificationListActivity.class);
                startActivity(intent);
            }
        });
        super.onCreateOptionsMenu(menu,inflater);
    }

    /**
     * Saves only ids and primitive state. Enum fields are stored with getValue and restored by
     * indexing values(), so the round trip holds only when each constant's getValue equals its
     * ordinal. A null enum is saved as 0.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("mLocationIdentifyType", (mLocationIdentifyType == null ? 0 : mLocationIdentifyType.getValue()));
        outState.putInt("mRequestClockTimeType", (mRequestClockTimeType == null ? 0 : mRequestClockTimeType.getValue()));
        outState.putInt("mAttendancePhotoClockTimeType", (mAttendancePhotoClockTimeType == null ? 0 : mAttendancePhotoClockTimeType.getValue()));

        // mEnableLocationMonitor is a boxed Boolean that putBoolean unboxes, so it must already
        // have been set by enableLocationMonitor when state is saved.
        outState.putBoolean("mIsOverDistance", mIsOverDistance);
        outState.putBoolean("mEnableLocationMonitor", mEnableLocationMonitor);


        // Location objects are Parcelable and are stored whole. MasLocation and MasBeacon are
        // stored as database ids and reloaded from the DAO on restore.
        outState.putParcelable("mGPSLocation", mGPSLocation);
        outState.putParcelable("mCurrentLocation", mCurrentLocation);
        // An id of 0 stands for "none" and is checked as such in onActivityCreated.
        outState.putLong("FoundLocationID", (mFoundLocation == null ? 0 : mFoundLocation.getLocationId()));
        outState.putLong("SelectedLocationID", (mSelectedLocation == null ? 0 : mSelectedLocation.getLocationId()));
        outState.putLong("FoundBeaconID", (mFoundBeacon == null ? 0 : mFoundBeacon.getBeaconId()));
    }

    /**
     * Restores what onSaveInstanceState stored. It runs after onCreateView, whose initInstances
     * has already reset mLocationIdentifyType to NA, so the restored values overwrite those
     * defaults.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Check for the saved value
        if (savedInstanceState != null) {

            // Indexes values() with the saved integer; see onSaveInstanceState for why getValue
            // must match the ordinal.
            mLocationIdentifyType = enumLocationIdentifyType.values()[savedInstanceState.getInt("mLocationIdentifyType")];
            mRequestClockTimeType = enumSubmitClockTimeType.values()[savedInstanceState.getInt("mRequestClockTimeType")];
            mAttendancePhotoClockTimeType = enumSubmitClockTimeType.values()[savedInstanceState.getInt("mAttendancePhotoClockTimeType")];

            // The defaults match the field defaults, out of range and monitoring on, in case a key
            // is missing.
            mIsOverDistance = savedInstanceState.getBoolean("mIsOverDistance", true);
            mEnableLocationMonitor = savedInstanceState.getBoolean("mEnableLocationMonitor", true);

            mGPSLocation = savedInstanceState.getParcelable("mGPSLocation");
            mCurrentLocation = savedInstanceState.getParcelable("mCurrentLocation");

            // A saved 0 is skipped, so the fields keep whatever they already hold. A non-zero id
            // that no longer exists loads as whatever the DAO returns for a missing key.
            long id = savedInstanceState.getLong("FoundLocationID");
            if (id != 0) {
                mFoundLocation = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLocationDao().load(id);
            }
            id = savedInstanceState.getLong("SelectedLocationID");
            if (id != 0) {
                mSelectedLocation = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLocationDao().load(id);
            }
            id = savedInstanceState.getLong("FoundBeaconID");
            if (id != 0) {
                mFoundBeacon = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasBeaconDao().load(id);
            }
        }
    }

    /**
     * When the client is still connecting, onConnected starts location updates later. When it is
     * already connected, updates are requested here at once, because onStop removed them.
     */
    public void onStart() {
        super.onStart();

        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        } else {
            getDeviceLocation();
        }

        // Registering replays any sticky EventBusMessage still posted, so a data update or beacon
        // event posted while the fragment was stopped is handled now.
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters before stopping location so no EventBus callback reaches a stopped fragment. The
     * updates removed here are requested again in onStart.
     */
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
        // Removes location updates and stops the scan animation, but leaves mEnableLocationMonitor
        // as it is.
        stopLocationDetect();
    }

    /**
     * Stopping the tick here keeps eventTimer from touching views while the fragment is not in
     * front. initTimer builds a new handler on the next resume.
     */
    public void onPause() {
        super.onPause();
        //remove timer...
        if (mTimerHandler != null) {
            // Drops the queued tick; setting the handler to null makes initTimer build a fresh
            // one.
            mTimerHandler.removeMessages(0);
            mTimerHandler = null;
        }
    }

    /**
     * Also called directly from setUserVisibleHint, so it must tolerate running twice in a row.
     * initTimer's removeMessages keeps that from starting two tick chains.
     */
    public void onResume() {
        super.onResume();

        // A changed zone stops the whole resume: no shift, no timer, no fetch. The dialog from
        // IsTimeZoneChanged is the only thing left to do.
        if (IsTimeZoneChanged()) return;

        //set clock attendance to today
        InitShift();

        // The shift is loaded for any resumed page, but only the visible page takes over the
        // activity's shared fab and goes on to fetch requests, start the timer and check the
        // version.
        if (!getUserVisibleHint()) {
            return;
        }
        // Programmatically set a click listeners to your fab button
        final MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // New manual jobs default to the shift date, not today, so a job added after
                    // midnight during a night shift belongs to that shift.
                    Calendar newJobDate = mClockCheckOnDate;
                    Job newJob = new Job();
                    newJob.setOnDate(newJobDate.getTime());
                    newJob.setSourceType(enumSourceType.ManualJob.getValue());

                    Intent intent = new Intent(getActivity(), JobActivity.class);
                    intent.putExtra("JOB", newJob);
                    startActivity(intent);
                }
            });
        }

        //Step 2: update clock check history.
        Calendar beforeDate = Calendar.getInstance();
        // Builds a three-day window around the shift date: for shift date D, beforeDate is D-1 and
        // afterDate is D+1. This matches the neighbouring days that updateHistoryClockCheck may
        // show.
        beforeDate.setTimeInMillis(mClockCheckOnDate.getTimeInMillis());
        beforeDate.add(Calendar.DAY_OF_YEAR, -1);

        Calendar afterDate = (Calendar) beforeDate.clone();
        afterDate.add(Calendar.DAY_OF_YEAR, 2);

        // Asynchronous. When it completes, reqAttendItemList is replaced and the history list is
        // rebuilt a second time.
        getRequestAttendanceList(beforeDate.getTime(), afterDate.getTime());

        //Step 3: start the timer
        initTimer();

        //Step 4: all okay update notification
        Utils.updateNotificationCount(tvNotificationCount);

        //Step 5: check if is old app version
        validateAppVersion();
    }

    /**
     * Closes any open progress dialog or spinner before the fragment goes away, and disconnects
     * the client that onCreate connected.
     */
    public void onDestroy() {
        dismissProgressDialog();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Used when the fragment sits in a pager. When a page that is already resumed becomes visible,
     * it runs the full onResume, including InitShift, the request fetch, the timer restart and the
     * version check.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isResumed()) {
            // Only manually call onResume if fragment is already visible
            // Otherwise allow natural fragment lifecycle to call onResume
            onResume();
        }
    }

    /**
     * Any exception in a branch, such as no photo or a location without coordinates, is shown as
     * an error dialog and not rethrown. A cancelled camera or picker returns early, and the parked
     * photo reason and type are kept.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            // Codes 10, 11, 13 and 14 are the camera requests started by the submit paths. Code 2
            // is the manual location picker. Each camera branch saves the photo to the cache and
            // then performs the submit that was waiting for it, without a further confirmation.
            switch (requestCode) {
                case 11: //camera photo for a submit with reason
                    // mAttendancePhotoFileName is set before the submit call because submit,
                    // submitByReason and stampAttendance read it from the field, not from a
                    // parameter.
                    Bitmap photo = ImagePicker.getImageFromResult(getActivity(), requestCode, resultCode, data);
                    mAttendancePhotoFileName = Utils.saveBitmapToCache(photo);
                    submitByReason(mAttendancePhotoClockTimeType, mAttendancePhotoReason);
                    break;
                case 13: //camera photo for a two-button stamp
                    photo = ImagePicker.getImageFromResult(getActivity(), requestCode, resultCode, data);
                    mAttendancePhotoFileName = Utils.saveBitmapToCache(photo);
                    stampAttendance(mAttendancePhotoClockTimeType, null);
                    break;
                case 14: //camera photo for a two-button stamp with reason
                    photo = ImagePicker.getImageFromResult(getActivity(), requestCode, resultCode, data);
                    mAttendancePhotoFileName = Utils.saveBitmapToCache(photo);
                    stampAttendance(mAttendancePhotoClockTimeType, mAttendancePhotoReason);
                    break;
                case 2: //result from select Location Activity
                    //take data from location activity
                    MasLocation locationChoosen = data.getParcelableExtra("CHOSEN_LOCATION");
                    // The picker returns both the chosen location and the device position it
                    // measured. The latter is used for distance and coordinates in Manual mode.
                    mCurrentLocation = data.getParcelableExtra("CURRENT_LOCATION");
                    boolean detectedFakeGPS = data.getBooleanExtra("FAKE_LOCATION_DETECTED", false);
                    // finish() only asks the activity to close, so the lines below still run for
                    // this result.
                    if (detectedFakeGPS && getActivity() != null) {
                        getActivity().finish();
                    }
                    // Manual selection stops automatic detection and marks the choice as Manual,
                    // so later GPS fixes and beacons cannot overwrite it.
                    if (locationChoosen != null) {//if found location, we need to turn off timer.
                        enableLocationMonitor(false);
                        mLocationIdentifyType = enumLocationIdentifyType.Manual;
                        mFoundLocation = locationChoosen;
                        mSelectedLocation = locationChoosen;
                        showLocationName();

                        // ValidDistance comes from the environment table, with a default constant
                        // when it is absent.
                        double validDistance = DBUtils.getIntEnvironment("ValidDistance", Constant.DEFAULT_VALID_DISTANCE);

                        // Uses the position returned by the picker, not mGPSLocation, so the check
                        // matches the coordinates that prepareSubmitData will send in Manual mode.
                        Location srcLocation = mCurrentLocation;
                        Double destLatitude = Double.parseDouble(mSelectedLocation.getLatitude());
                        Double destLongitude = Double.parseDouble(mSelectedLocation.getLongitude());
                        double distanceToClientPosition = Utils.calculateDistance(destLatitude, destLongitude, srcLocation);
                        // The distance is truncated before the comparison. With ValidDistance 150,
                        // a distance of 150.9 becomes 150, which is not greater, so the user
                        // counts as in range; 151.2 becomes 151, which counts as over distance.
                        if ((int) distanceToClientPosition > validDistance) {
                            mIsOverDistance = true;
                        } else {
                            mIsOverDistance = false;
                        }
                    }
                    break;
                case 10: //camera photo for a single-button submit
                    photo = ImagePicker.getImageFromResult(getActivity(), requestCode, resultCode, data);
                    mAttendancePhotoFileName = Utils.saveBitmapToCache(photo);
                    submit(mAttendancePhotoClockTimeType);
                    break;
            }
        } catch (Exception e) {
            // Shows the exception text; a result with no matching case does nothing.
            Utils.showDialogError(getFragmentManager(), e.getMessage());
        }
    }


    //for refresh :)
    @Override
    public void onRefresh() {
        // Starts a server sync only. Local data changes and the spinner stops when SyncManager's
        // result arrives as an EventBus message in onMessageEvent.
        SyncManager.getInstance().getChangedDataFromServer();
    }


    /**
     * Called by each tick. It checks for a signed-out user, then checks whether the current moment
     * now maps to a different shift date, and only then repaints the clock.
     */
    private void eventTimer() {
        //Step 1: force time to next date?
        if (PreferenceManager.getInstance().getUserId() == 0) {
            // A user id of 0 clears pending ticks and skips the repaint. The handler still posts
            // the next tick after this returns, so the check runs again a second later.
            if (mTimerHandler.hasMessages(0)) {
                mTimerHandler.removeMessages(0);
            }
            return;
        } else {
            // Looks the shift up again every second, which is how a night shift ending or a new
            // day starting is noticed. Without a shift it returns before the clock text is
            // updated.
            TimeAttendance timeAttendance = Utils.findShift(Calendar.getInstance(TimeZone.getDefault()));
            if (timeAttendance == null) {//not found
                Utils.showDialogError(getFragmentManager(), getString(R.string.not_found_today_shift));
                return;
            }
            // Compares the row's on-date millis with the working date's millis; a change means the
            // shift has rolled over. The valid times, history and job lists are then reloaded for
            // the new date. The request-attendance window is not fetched again here.
            if (timeAttendance.getOnDate().getTime() != mClockCheckOnDate.getTimeInMillis()) {
                mClockCheckOnDate = Utils.makeCalendar(timeAttendance.getOnDate());
                setValidAttendanceTime();
                updateHistoryClockCheck();
                refreshJobList();
            }

        }

        //calcuate current time
        updateEverySecond();
    }

    /**
     * Called once by InitShift and then by every tick. setTimeAttendanceState must run before
     * updateLateOrEarlyColor, because the colours and button text switch on the
     * mRequestClockTimeType it has just set.
     */
    public void updateEverySecond() {
        //update every second.
        setTimeAttendanceState();
        updateLateOrEarlyColor();

        // Clock and date text use the device's default zone and are refreshed every second.
        Calendar rightNow = Calendar.getInstance(TimeZone.getDefault());
        tvClockHour.setText(Utils.getDateString(rightNow.getTime(), "HH"));
        tvClockMin.setText(Utils.getDateString(rightNow.getTime(), "mm"));
        tvDayName.setText(Utils.getDateString(rightNow.getTime(), Constant.FullDayNameFormat));
        tvFullDate.setText(Utils.getDateString(rightNow.getTime(), Constant.FullDateFormatDMY));
        // If the shift date is not the calendar day shown, the history header gets that date
        // added, so the user can see the list belongs to another day's shift.
        if (Utils.IsSameDay(rightNow, mClockCheckOnDate)) {
            tvSectionClockCheck.setText(getString(R.string.section_history));
        } else {
            tvSectionClockCheck.setText(String.format("%s %s", getString(R.string.section_history), Utils.getDate4Leave(mClockCheckOnDate.getTime())));
        }
    }

    /**
     * Decides from the shift row which clock action is due and which button layout to show. It
     * runs every second, so changes to the environment flags or the row show up within a second.
     */
    private void setTimeAttendanceState() {
        Calendar rightNow = Calendar.getInstance(TimeZone.getDefault());

        // Reset first, so any path that returns early leaves NA, which the colour step shows as
        // the grey, disabled "thank" state.
        mRequestClockTimeType = enumSubmitClockTimeType.NA;
        // Reads the same row that setValidAttendanceTime reads, so a ClockIn or ClockOut state
        // here comes with non-null valid times there, as long as the row has not changed between
        // the two calls.
        TimeAttendance timeAttendance = DBUtils.getTimeAttendance(mClockCheckOnDate);
        // No shift row means no action is due, so location monitoring is switched off and the scan
        // animation stops.
        if (timeAttendance == null) {
            mRequestClockTimeType = enumSubmitClockTimeType.NA;
            enableLocationMonitor(false);
            return;
        }

        // Both flags are compared with "Y"; a missing entry falls back to "N", which means the
        // single button and no break buttons.
        String useTwoButtonsForClockCheck = DBUtils.getStringEnvironment("UseTwoButtonsForClockCheck", "N");
        String useBreakTimeButton = DBUtils.getStringEnvironment("UseBreakTimeButton", "N");

        lytBreakTimeButton.setVisibility(useBreakTimeButton.equals("Y") ? View.VISIBLE : View.GONE);

        // In two-button mode mRequestClockTimeType stays NA, because only the single-button branch
        // sets it. The hidden single button therefore goes to the grey, disabled state, and the In
        // and Out buttons carry their own type.
        if (useTwoButtonsForClockCheck.equals("Y")) {
            btnClockCheck.setVisibility(View.GONE);
            lyt2ButtonClockCheck.setVisibility(View.VISIBLE);
        } else {
            // This runs every tick, so the single button turns back on the moment a location is
            // identified, and the colour step may then disable it again when the state is NA.
            btnClockCheck.setEnabled((mFoundLocation == null ? false : true));//enabled only once a location is found
            btnClockCheck.setVisibility(View.VISIBLE);
            lyt2ButtonClockCheck.setVisibility(View.GONE);

            // Checks run in order. Both times set means done and monitoring off; a missing
            // clock-in means ClockIn is due; only a missing clock-out means ClockOut is due.
            if (timeAttendance.getClockInTime() != null && timeAttendance.getClockOutTime() != null) {
                mRequestClockTimeType = enumSubmitClockTimeType.NA;
                enableLocationMonitor(false);
            } else if (timeAttendance.getClockInTime() == null) {
                mRequestClockTimeType = enumSubmitClockTimeType.ClockIn;
            } else if (timeAttendance.getClockOutTime() == null) {
                mRequestClockTimeType = enumSubmitClockTimeType.ClockOut;
            }
        }
    }

    /**
     * Colours the clock zone and button red or green by comparing the current minute with the
     * shift's valid time. Seconds are removed first, so the comparison works in whole minutes.
     */
    private void updateLateOrEarlyColor() {
        Calendar rightNow = Calendar.getInstance(TimeZone.getDefault());
        rightNow = Utils.removeSecond(rightNow);

        switch (mRequestClockTimeType) {
            case ClockIn:
                btnClockCheck.setText(getString(R.string.clock_in));
                // Late means strictly after. With a valid clock-in of 08:00, 08:00:45 becomes
                // 08:00, which is not later, so it stays green; at 08:01 it turns red.
                if (rightNow.getTimeInMillis() > mValidClockInTime.getTimeInMillis()) {//late
                    lineIndicator.setBackgroundResource(R.color.red);
                    lytClockZone.setBackgroundResource(R.drawable.round_red_light_background);
                    btnClockCheck.setBackgroundResource(R.drawable.selector_button_red);

                } else {
                    lineIndicator.setBackgroundResource(R.color.new_green);
                    lytClockZone.setBackgroundResource(R.drawable.round_green_light_background);
                    btnClockCheck.setBackgroundResource(R.drawable.selector_button_green);
                }
                break;
            case ClockOut:
                btnClockCheck.setText(getString(R.string.clock_out));
                // Early means strictly before the valid clock-out minute. With a valid clock-out
                // of 17:00, 16:59 is red and 17:00 is green.
                if (rightNow.getTimeInMillis() < mValidClockOutTime.getTimeInMillis()) {//early
                    lineIndicator.setBackgroundResource(R.color.red);
                    lytClockZone.setBackgroundResource(R.drawable.round_red_light_background);
                    btnClockCheck.setBackgroundResource(R.drawable.selector_button_red);
                } else {
                    lineIndicator.setBackgroundResource(R.color.new_green);
                    lytClockZone.setBackgroundResource(R.drawable.round_green_light_background);
                    btnClockCheck.setBackgroundResource(R.drawable.selector_button_green);
                }
                break;
            // The NA state, meaning finished, no shift or two-button mode, shows the thank-you
            // text, disables the single button and greys the zone.
            default:
                btnClockCheck.setText(getString(R.string.thank));
                btnClockCheck.setEnabled(false);//disable button...
                lineIndicator.setBackgroundResource(R.color.grey);
                lytClockZone.setBackgroundResource(R.drawable.round_grey_background);
                break;
        }
    }

    //valid clock-in/out time of the shift on mClockCheckOnDate
    private void setValidAttendanceTime() {
        // A missing row nulls both valid times. setTimeAttendanceState reads the same row and then
        // returns NA, so the colour step never reads the nulls.
        TimeAttendance timeAttendance = DBUtils.getTimeAttendance(mClockCheckOnDate);
        if (timeAttendance == null) {
            mValidClockInTime = null;
            mValidClockOutTime = null;

            Utils.showDialogError(getFragmentManager(), getString(R.string.not_found_today_shift));
            return;
        } else {
            mValidClockInTime = Utils.makeCalendar(timeAttendance.getValidClockInTime());
            mValidClockOutTime = Utils.makeCalendar(timeAttendance.getValidClockOutTime());
        }
    }

    /**
     * Builds the history list for the shift date and adds neighbouring-day rows that touch
     * midnight. Yesterday's last row goes first when its valid clock-out is exactly 00:00, and
     * tomorrow's first row goes last when its valid clock-in is exactly 00:00. For example, a
     * 16:00 to 00:00 shift from the day before appears above today's rows. The adapter is rebuilt
     * with the current reqAttendItemList.
     */
    private void updateHistoryClockCheck() {
        // The returned list is changed by the adds below, so DBUtils must return a mutable list.
        List<TimeAttendance> timeAttendancesHistory = DBUtils.getTimeAttendanceList(mClockCheckOnDate);
        //validate last time of yesterday!
        Calendar yesterdayTime = Calendar.getInstance();
        // The neighbouring dates are derived from the shift date, not from today.
        // Calendar.getInstance uses the default zone, which is also the zone used for the midnight
        // checks.
        yesterdayTime.setTimeInMillis(mClockCheckOnDate.getTimeInMillis());
        yesterdayTime.add(Calendar.DAY_OF_YEAR, -1);
        List<TimeAttendance> timeAttendanceListYesterday = DBUtils.getTimeAttendanceList(yesterdayTime);

        if (timeAttendanceListYesterday.size() > 0) {
            // Only the day's last row can run into today; earlier rows of yesterday are never
            // considered.
            TimeAttendance timeAttendance = timeAttendanceListYesterday.get(timeAttendanceListYesterday.size() - 1);

            Calendar tomorrowCalendar = Calendar.getInstance();
            tomorrowCalendar.setTimeInMillis(timeAttendance.getValidClockOutTime().getTime());
            // Hour 0 and minute 0 exactly; a shift ending at 00:30 does not qualify.
            if (tomorrowCalendar.get(Calendar.HOUR_OF_DAY) == 0 && tomorrowCalendar.get(Calendar.MINUTE) == 0) {
                timeAttendancesHistory.add(0, timeAttendance);
            }
        }

        //validate first time in tomorrow!
        Calendar tomorrowTime = Calendar.getInstance();
        tomorrowTime.setTimeInMillis(mClockCheckOnDate.getTimeInMillis());
        tomorrowTime.add(Calendar.DAY_OF_YEAR, 1);
        List<TimeAttendance> timeAttendanceListTomorrow = DBUtils.getTimeAttendanceList(tomorrowTime);

        // Only tomorrow's first row is checked, and it is appended after today's rows.
        if (timeAttendanceListTomorrow.size() > 0) {
            TimeAttendance timeAttendance = timeAttendanceListTomorrow.get(0);

            Calendar tomorrowCalendar = Calendar.getInstance();
            tomorrowCalendar.setTimeInMillis(timeAttendance.getValidClockInTime().getTime());
            if (tomorrowCalendar.get(Calendar.HOUR_OF_DAY) == 0 && tomorrowCalendar.get(Calendar.MINUTE) == 0) {
                timeAttendancesHistory.add(timeAttendance);
            }
        }

        // The whole history section hides when today and both neighbouring checks add nothing.
        lytHistoryClockCheck.setVisibility((timeAttendancesHistory.size() == 0 ? View.GONE : View.VISIBLE));

        // A new adapter is built on every call, with reqAttendItemList as it stands, which may
        // still be null before the server request completes.
        clockCheckListAdapter = new ClockCheckListAdapter(getActivity(), ClockCheckListAdapter.ShowDateMode.DateIsNotToday, timeAttendancesHistory, this.reqAttendItemList, false);
        recyclerViewClockCheck.setAdapter(clockCheckListAdapter);
        clockCheckListAdapter.setOnItemClickListener(clickHistoryClockCheckListener);
    }

    /**
     * Turns the "searching" UI on or off and records the flag that lets location and beacon
     * handlers act. Enabling shows "locating", disables all five buttons and starts the pulse, but
     * only when the type is not Manual. Disabling only stops the animation; showLocationName turns
     * the buttons back on.
     */
    private void enableLocationMonitor(boolean enable) {
        if (enable) {
            // With a Manual location, enabling just sets the flag, leaving the picked name and the
            // enabled buttons in place.
            if (mLocationIdentifyType == enumLocationIdentifyType.NA
                    || mLocationIdentifyType == enumLocationIdentifyType.GPS
                    || mLocationIdentifyType == enumLocationIdentifyType.Beacon) {
                tvNearestLocationName.setText(Contextor.getInstance().getContext().getString(R.string.locating));

                btnClockCheck.setEnabled(false);
                btnClockIn.setEnabled(false);
                btnClockOut.setEnabled(false);
                btnClockCheckBreakStart.setEnabled(false);
                btnClockCheckBreakEnd.setEnabled(false);
                // Pulses the scan icon between 20% and full opacity, with each leg taking 700 ms,
                // reversing and repeating until clearAnimation is called.
                AlphaAnimation antFadeInfadeOut = new AlphaAnimation(0.2f, 1.0f);
                antFadeInfadeOut.setDuration(700);
                antFadeInfadeOut.setRepeatMode(Animation.REVERSE);
                antFadeInfadeOut.setRepeatCount(Animation.INFINITE);
                ivScanningLocation.startAnimation(antFadeInfadeOut);
            }
        } else {
            // The location text and buttons are left as they are, so whatever showLocationName
            // last set stays on screen.
            ivScanningLocation.clearAnimation();
        }

        // Set on every path. processBeaconInRange and onLocationChanged return early while it is
        // false.
        mEnableLocationMonitor = enable;
    }


    /*
    when onResume our fragment activity, the Handler start to work.
    onPause our fragment , the handler turn off
    will use for check new date comming!
*/
    public void initTimer() {
        // One handler is reused across calls in the same resumed period. It runs on the main
        // looper, so eventTimer can update views directly.
        if (mTimerHandler == null) {
            // Each message runs eventTimer and then posts the next one, so a single chain of
            // messages one second apart continues until removeMessages(0) is called.
            mTimerHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    eventTimer();
                    // Posted after eventTimer returns, so a slow tick pushes the next one back
                    // instead of stacking up.
                    this.sendEmptyMessageDelayed(0, 1000);
                }
            };
        }
        // Clears any chain already queued before starting a new one, so a repeated onResume does
        // not double the tick rate.
        mTimerHandler.removeMessages(0);
        mTimerHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Clock requests cannot be made from the history list; any tap just shows a warning pointing
     * to the calendar.
     */
    ClockCheckListAdapter.OnItemClickListener clickHistoryClockCheckListener = new ClockCheckListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, TimeAttendance timeAttendance,
                                int position, int sectionNum,
                                Boolean isWaitForClockIn, Boolean isWaitForClockOut, enumRequestStatus requestStatus) {

            //only support from calendar to make clockcheck request!
            Utils.showWarningMessageDialog(getFragmentManager(),
                    getActivity().getResources().getString(R.string.warning),
                    getActivity().getResources().getString(R.string.alert_request_attendance_please_use_calendar));
        }
    };


    /**
     * Opens the tapped job for viewing or editing in JobActivity.
     */
    JobListAdapter.OnItemClickListener clickJobListener = new JobListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Job job, int position) {
            Intent intent = new Intent(getActivity(), JobActivity.class);
            intent.putExtra("JOB", job);
            startActivity(intent);
        }
    };

    /**
     * Opens an assigned task in JobActivity, along with a new system Job dated on the shift date.
     * If a Job has already been created from this task on that date, the JOB extra is sent as
     * null, so only the task is passed.
     */
    AssignedJobListAdapter.OnItemClickListener clickAssignJobListener = new AssignedJobListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Task task, int position) {
            Job convertJob = new Job();
            convertJob.setOnDate(mClockCheckOnDate.getTime());
            convertJob.setSourceType(enumSourceType.SystemJob.getValue());

            // Looked up by task id and shift date.
            Job createdJob = DBUtils.getJobCreatedByTask(task.getTaskId(), mClockCheckOnDate);
            if (createdJob != null) {
                convertJob = null;
            }

            Intent intent = new Intent(getActivity(), JobActivity.class);
            intent.putExtra("TASK", task);
            intent.putExtra("JOB", convertJob);
            startActivity(intent);
        }
    };

    /**
     * Reloads both the manual job list and the assigned task list for the shift date and hides
     * each section when it is empty. New adapters and click listeners are attached each time.
     */
    private void refreshJobList() {
        //clear top panel mode
        tvTitleSectionJobs.setText(getResources().getString(R.string.section_job));
        //refresh
        List<Job> jobListArray = DBUtils.getAllJobs(mClockCheckOnDate);

        // The adapter is created after the query, so the item count used for visibility matches
        // what it shows.
        mJobListAdapter = new JobListAdapter(getActivity(), jobListArray);
        recyclerViewJob.setAdapter(mJobListAdapter);
        lytJob.setVisibility((mJobListAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE));
        mJobListAdapter.setOnItemClickListener(clickJobListener);

        // Assigned tasks come from a separate query but are keyed by the same shift date.
        List<Task> myTasks = DBUtils.getMyTasks(mClockCheckOnDate);

        mAssignJobListAdapter = new AssignedJobListAdapter(getActivity(), myTasks);
        recyclerViewAssignJob.setAdapter(mAssignJobListAdapter);
        lytAssignJob.setVisibility((mAssignJobListAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE));
        mAssignJobListAdapter.setOnItemClickListener(clickAssignJobListener);

    }

    /**
     * Handles every button on the screen. Clock buttons pass through the over-distance policy
     * before validation; break buttons confirm and then stamp; the location row opens the picker;
     * the scan icon restarts detection. Any exception is shown as an error dialog.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The single button uses the due type computed each tick, while the In and Out
                // buttons pass their own fixed type.
                if (v == btnClockCheck || v == btnClockIn || v == btnClockOut) {
                    // The distance policy applies only to GPS and Manual identification. A beacon
                    // match always clears mIsOverDistance, and with NA the validate step asks the
                    // user to pick a location.
                    if (mIsOverDistance &&
                            (mLocationIdentifyType == enumLocationIdentifyType.GPS
                                    || mLocationIdentifyType == enumLocationIdentifyType.Manual)) {
                        // NA and ALLOW go on as if in range, ALLOW_WITH_REASON collects a reason
                        // first, and NOT_ALLOW refuses with a dialog and sends nothing.
                        enumCheckInOverDistanceBehavior checkInOverDistBehavior = Utils.getCheckInOverDistBehavior();
                        switch (checkInOverDistBehavior) {
                            case NA:
                            case ALLOW:
                                if (v == btnClockCheck) {
                                    validateThenSubmitSingleButton();
                                } else if (v == btnClockIn) {
                                    validateThenSubmit2Button(enumSubmitClockTimeType.ClockIn);
                                } else if (v == btnClockOut) {
                                    validateThenSubmit2Button(enumSubmitClockTimeType.ClockOut);
                                }
                                break;
                            case ALLOW_WITH_REASON:
                                if (v == btnClockCheck) {
                                    // The reason dialog captures the due type at the moment of the
                                    // click.
                                    openOverDistanceReasonDialog(mRequestClockTimeType);
                                } else if (v == btnClockIn) {
                                    openOverDistanceReasonDialog2Button(enumSubmitClockTimeType.ClockIn);
                                } else if (v == btnClockOut) {
                                    openOverDistanceReasonDialog2Button(enumSubmitClockTimeType.ClockOut);
                                }
                                break;
                            case NOT_ALLOW:
                                AlertDialog alertDialog = AlertDialog.newInstance(
                                        getString(R.string.disallow),
                                        getString(R.string.disallow_clockcheck_because_too_far),
                                        getString(R.string.close),
                                        getResources().getColor(R.color.red));
                                alertDialog.show(getFragmentManager(), "AlertDialog");
                                break;
                        }
                    } else {
                        if (v == btnClockCheck) {
                            validateThenSubmitSingleButton();
                        } else if (v == btnClockIn) {
                            validateThenSubmit2Button(enumSubmitClockTimeType.ClockIn);
                        } else if (v == btnClockOut) {
                            validateThenSubmit2Button(enumSubmitClockTimeType.ClockOut);
                        }
                    }
                }

                // Break start is stamped with the ClockOut type and break end with the ClockIn
                // type, and both go to the break-time endpoint.
                if (v == btnClockCheckBreakStart || v == btnClockCheckBreakEnd) {
                    if (v == btnClockCheckBreakStart) {
                        final ConfirmDialog dialog = ConfirmDialog.newInstance(
                                getString(R.string.confirm_title),
                                getString(R.string.BreakStart),
                                getString(R.string.cancel),
                                getString(R.string.ok));
                        dialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                            @Override
                            public void onPositiveResult() {
                                stampBreakTime(enumSubmitClockTimeType.ClockOut);
                            }
                        });
                        dialog.show(getFragmentManager(), "ConfirmDialog");
                    }
                    if (v == btnClockCheckBreakEnd) {
                        final ConfirmDialog dialog = ConfirmDialog.newInstance(
                                getString(R.string.confirm_title),
                                getString(R.string.BreakEnd),
                                getString(R.string.cancel),
                                getString(R.string.ok));
                        dialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                            @Override
                            public void onPositiveResult() {
                                stampBreakTime(enumSubmitClockTimeType.ClockIn);
                            }
                        });
                        dialog.show(getFragmentManager(), "ConfirmDialog");
                    }
                }

                // The location row always opens the picker, even when a location is already found.
                if (v == lytIdentifyLocation) {
                    openManualLocationDialog();
                }
                // The scan icon starts location updates again, clears the type to NA so GPS fixes
                // and beacons are accepted, and restarts the searching UI. This is the only way to
                // leave a Manual choice short of a successful submit.
                if (v == ivScanningLocation) {

                    getDeviceLocation();

                    //reset.
                    tvLocationType.setText("");
                    mLocationIdentifyType = enumLocationIdentifyType.NA;

                    enableLocationMonitor(true);
                }

            } catch (Exception ex) {
                Utils.showDialogError(getFragmentManager(), ex.getMessage());
            }
        }
    };

    /**
     * Opens SelectLocationActivity with request code 2. It passes the last GPS fix and the
     * previous selection, and the result is handled in onActivityResult.
     */
    private void openManualLocationDialog() {


        // The previous selection is kept only if it is still in the current location list.
        // contains relies on MasLocation's equals, so a stale or removed location is not offered
        // as the default.
        List<MasLocation> masLocationList = DBUtils.getLocations(enumLocationType.NA, true, true, false);
        if (!masLocationList.contains(mSelectedLocation)) {
            mSelectedLocation = null;
        }

        Intent intent = new Intent(getActivity(), SelectLocationActivity.class);
        // mGPSLocation may be null if no fix has arrived yet; the picker then gets a null
        // CURRENT_LOCATION.
        intent.putExtra("CURRENT_LOCATION", (Parcelable) mGPSLocation);
        intent.putExtra("LAST_LOCATION", (Parcelable) mSelectedLocation);
        intent.putExtra("OBJ_CALLER_TYPE", SelectLocationActivity.CALL_FROM_MAIN_CLOCKCHECK);
        startActivityForResult(intent, 2);

    }

    /**
     * Shows the identification method and the location name, and enables every clock and break
     * button. It needs both a type other than NA and a found location; otherwise the screen is
     * left as it is.
     */
    private void showLocationName() {
        if (mLocationIdentifyType != enumLocationIdentifyType.NA && mFoundLocation != null) {
            tvLocationType.setText(mLocationIdentifyType.getName());
            tvNearestLocationName.setText(mFoundLocation.getLocationText());

            // This enables the single button at once. The next tick's setTimeAttendanceState and
            // colour step may disable it again if no action is due.
            btnClockCheck.setEnabled(true);
            btnClockIn.setEnabled(true);
            btnClockOut.setEnabled(true);
            btnClockCheckBreakStart.setEnabled(true);
            btnClockCheckBreakEnd.setEnabled(true);
        }
    }


    /**
     * Checks state first, so the response handlers that call it twice see no further effect. It
     * also stops the swipe spinner, so a refresh started during a submit ends with it.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Removing updates needs a connected client; when it is not connected only the animation is
     * stopped.
     */
    private void stopLocationDetect() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        ivScanningLocation.clearAnimation();
    }

    // This method will be called when a MessageEvent is posted
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage eventBusMessage) {
        // Any message, even one for a topic that is not handled, ends a swipe refresh that is in
        // progress.
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }

        // Each handled topic removes its own sticky copy. Otherwise the same event would be
        // delivered again the next time onStart registers.
        switch (eventBusMessage.getTopic()) {
            case DATA_UPDATED:
                // After a sync the badge, the unread message dialogs and the whole shift state are
                // refreshed, in that order.
                EventBus.getDefault().removeStickyEvent(eventBusMessage);
                Utils.updateNotificationCount(tvNotificationCount);

                displayMessage();
                //set clock attendance to today
                InitShift();
                break;
            case DATA_JOB_UPDATED:
                EventBus.getDefault().removeStickyEvent(eventBusMessage);

                refreshJobList();
                break;
            case DidRangeBeaconsInRegion:
                EventBus.getDefault().removeStickyEvent(eventBusMessage);
                // The beacon ids arrive as strings; a non-numeric value makes Integer.valueOf
                // throw NumberFormatException.
                int majorId = Integer.valueOf(eventBusMessage.getParam1());
                int minorId = Integer.valueOf(eventBusMessage.getParam2());
                processBeaconInRange(majorId, minorId);
                break;
        }
    }

    /**
     * Shows dialogs for unread urgent messages, but only when more of them exist than
     * mNotiCompanyMsgItems already holds. It then walks the entire fresh list. For example, with
     * two unread items and one already recorded, 2 > 1, so both are processed.
     */
    private void displayMessage() {

        //read urgent message...
        final List<Notification> msgItemsFreshly = DBUtils.getUnReadUrgentMessage();
        // Equal or fewer unread messages than already shown means nothing new, so no dialog
        // appears on that sync.
        if (msgItemsFreshly.size() > mNotiCompanyMsgItems.size()) {
            for (final Notification item : msgItemsFreshly) {
                // Urgent and normal messages get the full-screen message dialog; every other type
                // gets a warning dialog with an attachment button.
                if (item.getNotificationType() == enumNotificationType.UrgentMessage.getValue()
                        || item.getNotificationType() == enumNotificationType.NormalMessage.getValue()) {
                    UrgentMessageAlertDialog dialog = UrgentMessageAlertDialog.newInstance(item);
                    dialog.setOnDialogResultListener(new UrgentMessageAlertDialog.OnDialogResultListener() {
                        @Override
                        public void onPositiveResult(Boolean hasReadMsg) {
                            if (hasReadMsg) {
                                //clear to remind next msg not to show any urgent dialog...
                                mNotiCompanyMsgItems.clear();
                            }
                        }
                    });
                    // The item is recorded as shown only when the dialog could actually be shown.
                    if (getFragmentManager() != null) {
                        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_DialogWhenLarge);
                        dialog.show(getFragmentManager(), "Dialog");
                        // Recording it raises the count that the next displayMessage call compares
                        // against.
                        mNotiCompanyMsgItems.add(item);
                    }
                } else {
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
                            getString(R.string.warning),
                            item.getMessage(),
                            Contextor.getInstance().getContext().getString(R.string.accept),
                            Contextor.getInstance().getContext().getString(R.string.download_attach_file),
                            getResources().getColor(R.color.red));
                    // The warning dialog cannot be dismissed by tapping outside it, so the user
                    // must pick one of its buttons.
                    confirmDialog.setCancelable(false);
                    confirmDialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                        @Override
                        public void onPositiveResult() {
                            // Below Android M the attachment opens at once. On M and
                            // above, it opens only if storage permission is already
                            // granted. Otherwise permission is requested and the user must press
                            // again.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    Log.v("PERMISSION", "Permission is granted");
                                    // The notification's content key is parsed as an int, and its
                                    // type value indexes enumNotificationType.values(), so that
                                    // type value must equal an ordinal.
                                    Utils.openWarningMessage(getActivity(), Integer.valueOf(item.getContentPrimaryKey()), enumNotificationType.values()[item.getNotificationType()]);
                                } else {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201);
                                }
                            } else {
                                Utils.openWarningMessage(getActivity(), Integer.valueOf(item.getContentPrimaryKey()), enumNotificationType.values()[item.getNotificationType()]);
                            }

                        }
                    });
                    // Uses the activity's fragment manager, unlike the message dialog above, so it
                    // can be shown even when this fragment's manager is null.
                    confirmDialog.show(getActivity().getSupportFragmentManager(), "WarningDialog");
                    // The read time is reported as soon as the warning is shown, not when a button
                    // is pressed.
                    Utils.remoteUpdateReadTime(item);
                }
            }
        }
    }

    /**
     * Collects a reason for a single-button clock beyond the allowed distance. If a photo is
     * required, the reason and type are parked in fields and the camera opens with code 11, and
     * onActivityResult calls submitByReason when the photo returns. Otherwise submitByReason is
     * called at once.
     */
    private void openOverDistanceReasonDialog(final enumSubmitClockTimeType pRequestClockTimeType) {
        try {
            ClockCheckReasonDialog dialog = ClockCheckReasonDialog.newInstance();
            dialog.setOnDialogResultListener(new ClockCheckReasonDialog.OnDialogResultListener() {
                @Override
                public void onPositiveResult(String reason) {
                    if (isRequiredPhoto()) {
                        mAttendancePhotoReason = reason;
                        mAttendancePhotoClockTimeType = pRequestClockTimeType;
                        // The camera is started on the activity, so its result reaches the
                        // fragment only if the activity passes it on.
                        ImagePicker.pickImageCameraOnly(getActivity(), 11);
                    } else {
                        submitByReason(pRequestClockTimeType, reason);
                    }
                }
            });
            dialog.show(getFragmentManager(), "Dialog");
        } catch (Exception e) {
            Utils.showDialogError(getFragmentManager(), e.getMessage());
        }

    }

    /**
     * Two-button version of the reason flow. Camera code 14 leads to stampAttendance with the
     * reason after the photo; without a photo it stamps at once.
     */
    private void openOverDistanceReasonDialog2Button(final enumSubmitClockTimeType pRequestClockTimeType) {
        try {
            ClockCheckReasonDialog dialog = ClockCheckReasonDialog.newInstance();
            dialog.setOnDialogResultListener(new ClockCheckReasonDialog.OnDialogResultListener() {
                @Override
                public void onPositiveResult(String reason) {

                    if (isRequiredPhoto()) {
                        mAttendancePhotoReason = reason;
                        mAttendancePhotoClockTimeType = pRequestClockTimeType;
                        ImagePicker.pickImageCameraOnly(getActivity(), 14);
                    } else {
                        stampAttendance(pRequestClockTimeType, reason);
                    }
                }
            });
            dialog.show(getFragmentManager(), "Dialog");
        } catch (Exception e) {
            Utils.showDialogError(getFragmentManager(), e.getMessage());
        }

    }

    /**
     * Reads the NeedImageAttendanceCase environment value as an integer of bit flags and tests the
     * OverDistance or InDistance bit, depending on mIsOverDistance. For example, a value with only
     * the OverDistance bit set requires a photo beyond range and none within it. A missing entry
     * or null value means no photo.
     */
    private boolean isRequiredPhoto() {
        UserEnvironment userEnvironment = DBUtils.getUserEnvironment("NeedImageAttendanceCase");
        if (userEnvironment == null) return false;

        String envValue = userEnvironment.getEnvValue();
        if (envValue == null) return false;

        // A value that is not a plain integer makes parseInt throw NumberFormatException, which
        // the calling listener or callback catches and shows.
        int requiredPhotoType = Integer.parseInt(envValue);
        // The answer follows mIsOverDistance at the moment of the call, so the same press can need
        // a photo or not depending on the last location result.
        if (mIsOverDistance) {
            return ((requiredPhotoType & enumNeedImageAttendanceCase.OverDistance.getValue()) == 0 ? false : true);
        } else {
            return ((requiredPhotoType & enumNeedImageAttendanceCase.InDistance.getValue()) == 0 ? false : true);
        }
    }

    /**
     * Reports the app's version string to the server and shows the upgrade dialog when the
     * server's AndroidAppVer is numerically greater. Every failure, whether network, parse or a
     * missing field, is ignored.
     */
    private void validateAppVersion() {
        // Both versions are compared as floats, not as dotted version strings.
        final float currentAppVer = Float.valueOf("1.29");

        HttpManager.getInstance().getService().submitOpenAppVersion(String.valueOf(currentAppVer)).enqueue(new Callback<ResultDataDao>() {
            @Override
            public void onResponse(Call<ResultDataDao> call, Response<ResultDataDao> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultDataDao resultObj = response.body();
                        // Only a SUCCESS result is examined; any other code ends the check
                        // quietly.
                        if (resultObj.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            float latestAppVer = Float.valueOf(resultObj.getData().get("AndroidAppVer").getAsString());
                            if (latestAppVer > currentAppVer) {

                                // The response can arrive after the fragment has been detached, so
                                // the dialog is shown only while it is still attached.
                                if (getActivity() != null && isAdded()) {
                                    NotifyUpgradeVersionDialog dialog = NotifyUpgradeVersionDialog.newInstance();
                                    dialog.setOnDialogResultListener(new NotifyUpgradeVersionDialog.OnDialogResultListener() {
                                        @Override
                                        public void onResult(boolean isOkButtonClicked) {
                                        }
                                    });
                                    if (getFragmentManager() != null) {
                                        dialog.show(getFragmentManager(), "Dialog");
                                    }
                                }
                            }
                        }
                    }
                } catch (final Exception e) {
                    // Errors while parsing or showing the dialog are dropped; a version check must
                    // not interrupt the clock screen.
                    return;
                }
            }

            @Override
            public void onFailure(Call<ResultDataDao> call, Throwable t) {
                // A network failure is ignored; the check runs again on the next resume.
                return;
            }
        });
    }

    /**
     * Offers to switch Bluetooth on at most once for this user's preferences, and only when the
     * device has an adapter, at least one beacon device is active and Bluetooth is off.
     */
    private void alertTurnOnBluetooth() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // This checks for an adapter and for active beacon devices. getDefaultAdapter returns
        // null on devices without Bluetooth.
        if (bluetoothAdapter != null && DBUtils.getActiveBeaconDevice().size() > 0) {
            // The flag is set before the dialog is shown, so the prompt does not return after the
            // user dismisses or declines it.
            boolean alreadyAlert = PreferenceManager.getInstance().getHasAlertTurnOnBluetoothForBeacon();
            if (!alreadyAlert && !bluetoothAdapter.isEnabled()) {
                PreferenceManager.getInstance().setHasAlertTurnOnBluetoothForBeacon(true);

                final ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.turn_on_bluetooth_title),
                        getString(R.string.turn_on_bluetooth_body),
                        getString(R.string.turn_on_bluetooth_neg_button),
                        getString(R.string.turn_on_bluetooth_pos_button));
                dialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        if (!bluetoothAdapter.isEnabled()) {
                            // Confirming turns the adapter on directly, without the system's
                            // enable prompt.
                            bluetoothAdapter.enable();
                        }
                    }
                });

                dialog.show(getFragmentManager(), "ConfirmDialog");
            }
        }
    }

    /**
     * Called for each beacon ranging event. It maps the major and minor ids to a stored beacon
     * and, when one matches, makes its location the found location with Beacon identification. It
     * does nothing while monitoring is off or a manual choice is in place.
     */
    public void processBeaconInRange(int majorId, int minorID) {
        if (!mEnableLocationMonitor) {
            return;
        }
        // Manual selection takes precedence over beacons.
        if (this.mLocationIdentifyType == enumLocationIdentifyType.Manual) {//manual is override
            return;
        }

        // A miss sets mFoundBeacon to null and leaves the current location and type unchanged.
        mFoundBeacon = DBUtils.getMasBeacon(majorId, minorID);
        //Update user interface with location name.
        if (mFoundBeacon != null) {
            this.mLocationIdentifyType = enumLocationIdentifyType.Beacon;
            // The location is loaded by the beacon's location id and stored as both the found and
            // the selected location.
            this.mSelectedLocation = mFoundLocation = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                    .getDaoSession().getMasLocationDao().load(mFoundBeacon.getLocationId());
            // Being at a known beacon counts as in range, so no distance policy or over-distance
            // photo rule applies.
            mIsOverDistance = false;//beacon must not be over distance
            if (getActivity() != null) {
                // The UI work is posted to the main thread, so this public method can also be
                // called from a background thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        enableLocationMonitor(false);
                        showLocationName();
                    }
                });
            }

        }
    }


    /*
        Locator subsection...
        using fused location provider
     */
    /**
     * Builds a GoogleApiClient.
     * Uses this.addApi() to request the LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        // Registers this fragment for connection callbacks and enables only the location API. The
        // client is connected by the caller.
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        createLocationRequest();
    }

    /**
     * Asks for high-accuracy fixes about once a second, and never more often than once a second. A
     * new request object is built on each call and is used both for updates and for the settings
     * check.
     */
    private LocationRequest createLocationRequest() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000L);

        mLocationRequest.setFastestInterval(1000L);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        return mLocationRequest;
    }

    /**
     * Starts fused location updates when fine location permission is already granted. Otherwise it
     * asks for permission with code 100 and returns. This fragment does not handle that result, so
     * updates begin on a later call from onStart, onConnected or a scan tap.
     */
    private void getDeviceLocation() {
        boolean locationAccepted = false;

        if (ContextCompat.checkSelfPermission(Contextor.getInstance().getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        } else {
            locationAccepted = true;
        }

        if (locationAccepted) {
            // The settings check runs first, so a device with location turned off gets the
            // resolution dialog while updates are being requested.
            checkLocationService();

            // Updates can only be requested on a connected client; before connecting, onConnected
            // calls this method again.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                LocationRequest mLocationRequest = createLocationRequest();

                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }

        }
    }

    /**
     * Checks whether the device's location settings can meet the high-accuracy request. When they
     * cannot but the user can fix it, it starts the system resolution dialog on the activity. All
     * other results are ignored.
     */
    private void checkLocationService() {
        LocationRequest mLocationRequest = createLocationRequest();
        // Create the location request to start receiving updates
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        // Asks for the settings dialog to be shown whenever the settings need changing.
        builder.setAlwaysShow(true);
        // The check is asynchronous; the callback may run after the fragment has left its
        // activity, hence the null check before the resolution starts.
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // RESOLUTION_REQUIRED is the only status acted on. Success and unfixable settings
                // both fall through to default.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            // Ask to turn on GPS automatically
                            if (getActivity() == null) break;
                            status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {

                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The first point at which location updates can be requested after connect().
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        //start looking for location.,,,,
        getDeviceLocation();
    }

    /**
     * A suspended connection is left alone; onStart connects again when the client is not
     * connected.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * A failed connection is also left alone, so no fixes arrive until a later onStart connects
     * successfully.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Handles each fused fix, about once a second. It rejects mock locations with a dialog that
     * closes the activity, rechecks the location settings, and, while the type is NA or GPS, tries
     * to match the fix to the nearest stored location.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Fixes that arrive after a location has been identified or chosen are ignored, and so is
        // the settings recheck.
        if (!mEnableLocationMonitor) {
            return;
        }
        // A fix from a mock provider stops further updates, and the non-cancellable dialog's only
        // button finishes the activity.
        if (location.isFromMockProvider()) {
            stopLocationDetect();
            if (getFragmentManager() != null) {
                AlertDialog dialog = AlertDialog.newInstance(
                        getString(R.string.warning),
                        getString(R.string.spoofing_gps),
                        getString(R.string.close),
                        getResources().getColor(R.color.red));
                dialog.setCancelable(false);
                dialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
                dialog.show(getFragmentManager(), "AlertDialog");
            }
        }
        // The settings check runs on every accepted fix, so turning location off while searching
        // brings the resolution dialog back.
        checkLocationService();

        // Manual and Beacon identifications are kept; only NA or GPS may be replaced by a new fix.
        if (mLocationIdentifyType == enumLocationIdentifyType.NA // yet know my location
                || mLocationIdentifyType == enumLocationIdentifyType.GPS) {

            // Kept even when no location matches, so the picker and any GPS-mode distance use the
            // newest fix.
            this.mGPSLocation = location;

            boolean isClockCheck = true;
            // Utils decides whether a stored location is near enough. The true flag selects its
            // clock-check mode.
            MasLocation foundLocation = Utils.getNearestLocationForClockCheck(location, isClockCheck);

            // A match stops the search, clears the over-distance flag and shows the name with the
            // buttons enabled.
            if (foundLocation != null) {
                enableLocationMonitor(false);
                mIsOverDistance = false;
                mLocationIdentifyType = enumLocationIdentifyType.GPS;
                mFoundLocation = foundLocation;
                mSelectedLocation = mFoundLocation;
                showLocationName();
            } else {
                String noNearLocationStr = Contextor.getInstance().getContext().getString(R.string.no_nearby_location);
                tvNearestLocationName.setText(noNearLocationStr);

                // No match leaves the type unchanged and monitoring on, so the next fix tries
                // again. Meanwhile a press of a clock button with type NA leads to the manual pick
                // prompt.
                mIsOverDistance = true;
            }
        }
    }


    /**
     * Single-button clock path. If a photo is required, the due type is saved and the camera opens
     * with code 10, and onActivityResult calls submit straight away, without a confirmation.
     * Otherwise the user confirms before submit, or, with no location identified, is asked to pick
     * one.
     */
    private void validateThenSubmitSingleButton() {
        // The photo path comes before the location check, so an NA location is not caught here
        // when a photo is required.
        if (isRequiredPhoto()) {
            mAttendancePhotoClockTimeType = mRequestClockTimeType;
            ImagePicker.pickImageCameraOnly(getActivity(), 10);

        } else {
            // With no location identified, the press becomes a prompt to choose one manually.
            if (mLocationIdentifyType != enumLocationIdentifyType.NA) {
                String queryString = "";
                // The Remade and MadeLate types share the confirm text with their base type. NA
                // gets an empty message.
                switch (mRequestClockTimeType) {
                    case ClockIn:
                    case ReMadeClockIn:
                    case MadeLateClockIn:
                        queryString = getString(R.string.confirm_clock_in);
                        break;
                    case ClockOut:
                    case ReMadeClockOut:
                    case MadeLateClockOut:
                        queryString = getString(R.string.confirm_clock_out);
                        break;
                    default:
                        queryString = "";
                        break;
                }

                // The fragment must still be attached to show a dialog; otherwise the press is
                // silently dropped.
                if (getActivity() == null || !isAdded()) return;

                final ConfirmDialog dialog = ConfirmDialog.newInstance(
                        getString(R.string.confirm_title),
                        queryString,
                        getString(R.string.cancel),
                        getString(R.string.ok));
                // The confirm callback reads mRequestClockTimeType when OK is pressed, not when
                // the dialog opened.
                dialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        submit(mRequestClockTimeType);
                    }
                });
                dialog.show(getFragmentManager(), "ConfirmDialog");
            } else {
                // Same attachment check for the manual-pick prompt.
                if (getActivity() == null || !isAdded()) return;

                ConfirmDialog dialog = ConfirmDialog.newInstance(
                        getString(R.string.no_nearby_location),
                        getString(R.string.choose_location_manually),
                        getString(R.string.cancel),
                        getString(R.string.ok));
                dialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        openManualLocationDialog();
                    }
                });
                dialog.show(getFragmentManager(), "ConfirmDialog");
            }
        }
    }

    /**
     * Two-button version of the validate step. The type is fixed by the pressed button and
     * captured for the confirm callback. The photo path uses camera code 14's sibling, code 13,
     * which stamps without a reason.
     */
    private void validateThenSubmit2Button(final enumSubmitClockTimeType pRequestClockTimeType) {
        // As in the single-button path, a required photo skips both the location check and the
        // confirmation.
        if (isRequiredPhoto()) {
            mAttendancePhotoClockTimeType = pRequestClockTimeType;
            ImagePicker.pickImageCameraOnly(getActivity(), 13);
        } else {
            // Without an identified location the user is sent to the manual picker instead of
            // stamping.
            if (mLocationIdentifyType != enumLocationIdentifyType.NA) {
                String queryString = "";
                switch (pRequestClockTimeType) {
                    case ClockIn:
                    case ReMadeClockIn:
                    case MadeLateClockIn:
                        queryString = getString(R.string.confirm_clock_in);
                        break;
                    case ClockOut:
                    case ReMadeClockOut:
                    case MadeLateClockOut:
                        queryString = getString(R.string.confirm_clock_out);
                        break;
                    default:
                        queryString = "";
                        break;
                }

                if (getActivity() == null || !isAdded()) return;

                final ConfirmDialog dialog = ConfirmDialog.newInstance(
                        getString(R.string.confirm_title),
                        queryString,
                        getString(R.string.cancel),
                        getString(R.string.ok));
                dialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        // A null reason is sent when no distance reason was collected.
                        stampAttendance(pRequestClockTimeType, null);
                    }
                });
                dialog.show(getFragmentManager(), "ConfirmDialog");
            } else {
                if (getActivity() == null || !isAdded()) return;

                ConfirmDialog dialog = ConfirmDialog.newInstance(
                        getString(R.string.no_nearby_location),
                        getString(R.string.choose_location_manually),
                        getString(R.string.cancel),
                        getString(R.string.ok));
                dialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        openManualLocationDialog();
                    }
                });
                dialog.show(getFragmentManager(), "ConfirmDialog");
            }
        }
    }

    /**
     * Loads the shift row for the working date and writes the chosen clock side's location details
     * into it. The details are coordinates and truncated distance for GPS and Manual, the beacon
     * id for Beacon, and the location id and identification type in every case. It needs
     * mFoundLocation and the row to exist; the caller's catch shows any exception.
     */
    private TimeAttendance prepareSubmitData(enumSubmitClockTimeType pRequestClockTimeType) {

        // Stays 0 for Beacon and NA, since no distance is calculated for those types.
        int distanceToClientPosition = 0;
        double distance = 0.0;
        // GPS measures from the last fix; Manual measures from the position returned by the
        // picker. Both are truncated to whole metres, for example 87.6 becomes 87.
        if (mLocationIdentifyType == enumLocationIdentifyType.GPS) {
            Location srcLocation = mGPSLocation;
            Double destLatitude = Double.parseDouble(mFoundLocation.getLatitude());
            Double destLongitude = Double.parseDouble(mFoundLocation.getLongitude());
            distance = Utils.calculateDistance(destLatitude, destLongitude, srcLocation);
            distanceToClientPosition = (int) distance;
        } else if (mLocationIdentifyType == enumLocationIdentifyType.Manual) {
            Location srcLocation = mCurrentLocation;
            Double destLatitude = Double.parseDouble(mFoundLocation.getLatitude());
            Double destLongitude = Double.parseDouble(mFoundLocation.getLongitude());
            distance = Utils.calculateDistance(destLatitude, destLongitude, srcLocation);
            distanceToClientPosition = (int) distance;
        }

        // The row is changed in place and serialized by the caller; it is not saved locally until
        // the server's version comes back.
        TimeAttendance timeAttendance = DBUtils.getTimeAttendance(mClockCheckOnDate);
        // Only plain ClockIn and ClockOut fill fields; any other type returns the row unchanged.
        switch (pRequestClockTimeType) {
            case ClockIn:
                if (mLocationIdentifyType == enumLocationIdentifyType.GPS) {
                    timeAttendance.setClockInLatitude(Double.toString(mGPSLocation.getLatitude()));
                    timeAttendance.setClockInLongitude(Double.toString(mGPSLocation.getLongitude()));
                    timeAttendance.setClockInDistance(distanceToClientPosition);
                } else if (mLocationIdentifyType == enumLocationIdentifyType.Beacon) {
                    timeAttendance.setClockInBeaconId(mFoundBeacon.getBeaconId());
                } else if (mLocationIdentifyType == enumLocationIdentifyType.Manual) {
                    timeAttendance.setClockInLatitude(Double.toString(mCurrentLocation.getLatitude()));
                    timeAttendance.setClockInLongitude(Double.toString(mCurrentLocation.getLongitude()));
                    timeAttendance.setClockInDistance(distanceToClientPosition);
                }

                timeAttendance.setSubmitClockTimeType(pRequestClockTimeType.getValue());
                // The location id and identification type are written for every identification
                // type.
                timeAttendance.setClockInLocationId(mFoundLocation.getLocationId());
                timeAttendance.setClockInLocationIdentifyType(mLocationIdentifyType.getValue());

                break;
            case ClockOut:
                if (mLocationIdentifyType == enumLocationIdentifyType.GPS) {
                    timeAttendance.setClockOutLatitude(Double.toString(mGPSLocation.getLatitude()));
                    timeAttendance.setClockOutLongitude(Double.toString(mGPSLocation.getLongitude()));
                    timeAttendance.setClockOutDistance(distanceToClientPosition);
                } else if (mLocationIdentifyType == enumLocationIdentifyType.Beacon) {
                    timeAttendance.setClockOutBeaconId(mFoundBeacon.getBeaconId());
                } else if (mLocationIdentifyType == enumLocationIdentifyType.Manual) {
                    timeAttendance.setClockOutLatitude(Double.toString(mCurrentLocation.getLatitude()));
                    timeAttendance.setClockOutLongitude(Double.toString(mCurrentLocation.getLongitude()));
                    timeAttendance.setClockOutDistance(distanceToClientPosition);
                }

                timeAttendance.setSubmitClockTimeType(pRequestClockTimeType.getValue());
                timeAttendance.setClockOutLocationId(mFoundLocation.getLocationId());
                timeAttendance.setClockOutLocationIdentifyType(mLocationIdentifyType.getValue());

                break;
            // Other clock types leave the row exactly as loaded.
            default:
                break;
        }
        return timeAttendance;
    }

    /**
     * Sends the prepared shift row as a multipart request, together with the photo file and its
     * metadata when a photo was taken. On success it stores the server's row, rebuilds the history
     * and restarts location detection for the next action. A duplicate error starts a full sync
     * instead of showing an error.
     */
    private void submit(final enumSubmitClockTimeType pRequestClockTimeType) {
        try {
            // Built before the progress dialog opens, so a preparation error never leaves the
            // dialog showing.
            TimeAttendance timeAttendance = prepareSubmitData(pRequestClockTimeType);

            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
            mProgressDialog.show();

            // The row travels as a JSON text part.
            RequestBody dataRequestBody = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    HttpManager.getInstance().getGson().toJson(timeAttendance));

            MultipartBody.Part filePart = null;
            RequestBody attendancePhotoRequestBody = null;
            // A pending photo adds two parts: the file itself and a JSON AttendancePhoto record
            // linking it to the row's id and clock side.
            if (mAttendancePhotoFileName != null) {
                filePart = Utils.getMultipartFileBody(mAttendancePhotoFileName);
                AttendancePhoto model = new AttendancePhoto();
                model.setTimeAttendanceID(timeAttendance.getTimeAttendanceId());
                model.setFileName(mAttendancePhotoFileName);
                // Cleared as soon as it has been read, so a later submit without a new photo sends
                // no file part.
                mAttendancePhotoFileName = null;
                model.setIsDeleted("N");

                // Only ClockIn and ClockOut map to a photo clock type; any other type is sent as
                // NA.
                switch (pRequestClockTimeType) {
                    case ClockIn:
                        model.setClockType(enumClockType.CLOCK_IN.getValue());
                        break;
                    case ClockOut:
                        model.setClockType(enumClockType.CLOCK_OUT.getValue());
                        break;

                    default:
                        model.setClockType(enumClockType.NA.getValue());
                        break;
                }

                // Over-distance photos are marked with a distinct sub type; in-range photos use
                // NA.
                if (mIsOverDistance) {
                    model.setClockSubType(enumClockSubType.CheckCheckOverDistanceBehavior.getValue());
                } else {
                    model.setClockSubType(enumClockSubType.NA.getValue());
                }


                attendancePhotoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), HttpManager.getInstance().getGson().toJson(model));
            }

            // The parts are passed in the order file, data, photo record, and the first and last
            // may be null.
            HttpManager.getInstance().getService().submitTimeAttendanceMultipart(filePart, dataRequestBody, attendancePhotoRequestBody).enqueue(new Callback<ResultTimeAttendanceDao>() {
                @Override
                public void onResponse(Call<ResultTimeAttendanceDao> call, Response<ResultTimeAttendanceDao> response) {
                    // Dismissed before the response is inspected, so every outcome below ends with
                    // the dialog closed.
                    dismissProgressDialog();
                    try {
                        if (response.isSuccessful()) {
                            ResultTimeAttendanceDao resultObj = response.body();
                            // Success is judged by the error code in the body, not only by the
                            // HTTP status.
                            if (resultObj.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                                // The server's row replaces the local row with the same key, so
                                // the next tick sees the new clock time and moves the due state
                                // on.
                                TimeAttendance masTimeAttendance = resultObj.getData().getTimeAttendance();
                                ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                        .getDaoSession().getTimeAttendanceDao().insertOrReplace(masTimeAttendance);

                                //refresh everything :)
                                mLocationIdentifyType = enumLocationIdentifyType.NA;
                                // The type is reset to NA before monitoring restarts, so the next
                                // clock action needs a fresh GPS fix, beacon or pick.
                                updateHistoryClockCheck();
                                // Enabling shows "locating" and disables the buttons again until a
                                // location is identified.
                                enableLocationMonitor(true);

                                //inform when the shift date differs from today
                                Calendar today = Calendar.getInstance(TimeZone.getDefault());
                                // When the shift date is not today, the user is told that the time
                                // was recorded against that shift's date.
                                if (!Utils.IsSameDay(today, mClockCheckOnDate)) {
                                    AlertDialog.newInstance(
                                            getString(R.string.inform),
                                            getString(R.string.info_for_ondate_diff_clocktimedate),
                                            getString(R.string.close),
                                            getResources().getColor(R.color.colorPrimaryDark))
                                            .show(getFragmentManager(), "AlertDialog");
                                }
                            } else if (getActivity() != null && isAdded()) {
                                // A duplicate means the server already holds this action, so a
                                // full sync brings the local data up to date; no error dialog is
                                // shown.
                                if (resultObj.getResultDao().getErrorCode() == enumSyncErrorCode.ERROR_DUPLICATED_ITEM) {
                                    SyncManager.getInstance().getChangedDataFromServer();
                                } else {
                                    AlertDialog.newInstance(
                                            getString(R.string.error),
                                            resultObj.getResultDao().getErrorDetail(),
                                            getString(R.string.close),
                                            getResources().getColor(R.color.red))
                                            .show(getFragmentManager(), "AlertDialog");
                                }
                            }
                        } else {
                            // A non-2xx reply shows the HTTP message, and only while the fragment
                            // can still show dialogs.
                            if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                                AlertDialog.newInstance(
                                        getString(R.string.error),
                                        response.message(),
                                        getString(R.string.close),
                                        getResources().getColor(R.color.red))
                                        .show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    } catch (final Exception e) {
                        if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                            AlertDialog.newInstance(
                                    getString(R.string.error),
                                    e.getMessage(),
                                    getString(R.string.close),
                                    getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResultTimeAttendanceDao> call, Throwable t) {
                    // On network failure, a fragment that has been detached gets no toast and its
                    // dialog stays as it is.
                    if (getActivity() != null && isAdded()) {
                        dismissProgressDialog();
                        Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                    }
                }
            });

        } catch (Exception ex) {
            Utils.showDialogError(getFragmentManager(), ex.getMessage());
        }
    }



    /**
     * Stamps a break start or end through the break-time endpoint, using the same location data as
     * a two-button stamp and an empty reason. Every row the server returns is saved locally before
     * the history is rebuilt.
     */
    private void stampBreakTime( enumSubmitClockTimeType stampTimeType) {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
        mProgressDialog.show();

        // An empty string, not null, is sent as the reason for breaks.
        StampAttendanceModel attendanceModelRequest = prepareStampAttendance(stampTimeType,"");

        HttpManager.getInstance().getService().stampBreakTime(
                HttpManager.getInstance().getGson().toJson(attendanceModelRequest))
                .enqueue(new Callback<ResultTimeAttendanceList>() {
                    @Override
                    public void onResponse(Call<ResultTimeAttendanceList> call, Response<ResultTimeAttendanceList> response) {
                        try {
                            dismissProgressDialog();
                            if (response.isSuccessful()) {
                                ResultTimeAttendanceList resultObj = response.body();
                                if (resultObj.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {

                                    // The reply can hold several rows, and each one is saved with
                                    // insertOrReplace.
                                    List<TimeAttendance> timeAttendanceList =  resultObj.getData().getTimeAttendanceList();
                                    for(TimeAttendance masTimeAttendance: timeAttendanceList){
                                        //update timeattendance to database
                                        ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                                .getDaoSession().getTimeAttendanceDao().insertOrReplace(masTimeAttendance);
                                    }

                                    // Only the history is rebuilt; location identification is left
                                    // as it was.
                                    updateHistoryClockCheck();

                                } else if (getActivity() != null && isAdded()) {
                                    dismissProgressDialog();
                                    if ( getFragmentManager() != null) {
                                        AlertDialog.newInstance(
                                                getString(R.string.error),
                                                resultObj.getResultDao().getErrorDetail(),
                                                getString(R.string.close),
                                                getResources().getColor(R.color.red))
                                                .show(getFragmentManager(), "AlertDialog");
                                    }
                                }
                            } else {
                                if (getActivity() != null && isAdded()) {
                                    dismissProgressDialog();
                                    if (getFragmentManager() != null) {
                                        AlertDialog.newInstance(
                                                getString(R.string.error),
                                                response.message(),
                                                getString(R.string.close),
                                                getResources().getColor(R.color.red))
                                                .show(getFragmentManager(), "AlertDialog");
                                    }
                                }
                            }
                        } catch (final Exception e) {
                            if (getActivity() != null && isAdded()) {
                                dismissProgressDialog();
                                if (getFragmentManager() != null) {
                                    AlertDialog.newInstance(
                                            getString(R.string.error),
                                            e.getMessage(),
                                            getString(R.string.close),
                                            getResources().getColor(R.color.red))
                                            .show(getFragmentManager(), "AlertDialog");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultTimeAttendanceList> call, Throwable t) {
                        if (getActivity() != null && isAdded()) {
                            dismissProgressDialog();
                            Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                        }
                    }
                });
    }

    /**
     * Overload that takes the dialog explicitly; unlike the no-argument version it leaves the
     * swipe refresh spinner alone.
     */
    private void dismissProgressDialog(ProgressDialog pProgressDialog) {
        if (pProgressDialog != null && pProgressDialog.isShowing()) {
            pProgressDialog.dismiss();
        }
    }

    /**
     * Same flow as submit, but first writes the reason into the unusual clock-in or clock-out
     * note. The note follows the type family, so Remade and MadeLate types use the note of their
     * base side.
     */
    private void submitByReason(final enumSubmitClockTimeType pRequestClockTimeType, final  String pReason) {
        try {
            TimeAttendance timeAttendance = prepareSubmitData(pRequestClockTimeType);
            // Types outside both families get no note; the row is still sent.
            switch (pRequestClockTimeType) {
                case ClockIn:
                case ReMadeClockIn:
                case MadeLateClockIn:
                    timeAttendance.setUnusualClockInNote(pReason);
                    break;
                case ClockOut:
                case ReMadeClockOut:
                case MadeLateClockOut:
                    timeAttendance.setUnusualClockOutNote(pReason);
                    break;
            }

            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
            mProgressDialog.show();

            // After the note is set, the request parts and the photo handling match submit.
            RequestBody dataRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), HttpManager.getInstance().getGson().toJson(timeAttendance));

            MultipartBody.Part filePart = null;
            RequestBody attendancePhotoRequestBody = null;
            if (mAttendancePhotoFileName != null) {
                filePart = Utils.getMultipartFileBody(mAttendancePhotoFileName);
                AttendancePhoto model = new AttendancePhoto();
                model.setTimeAttendanceID(timeAttendance.getTimeAttendanceId());
                model.setFileName(mAttendancePhotoFileName);
                mAttendancePhotoFileName = null;
                model.setIsDeleted("N");

                switch (pRequestClockTimeType) {
                    case ClockIn:
                        model.setClockType(enumClockType.CLOCK_IN.getValue());
                        break;
                    case ClockOut:
                        model.setClockType(enumClockType.CLOCK_OUT.getValue());
                        break;

                    default:
                        model.setClockType(enumClockType.NA.getValue());
                        break;
                }

                if (mIsOverDistance) {
                    model.setClockSubType(enumClockSubType.CheckCheckOverDistanceBehavior.getValue());
                } else {
                    model.setClockSubType(enumClockSubType.NA.getValue());
                }

                attendancePhotoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), HttpManager.getInstance().getGson().toJson(model));
            }

            // Same endpoint and argument order as submit.
            HttpManager.getInstance().getService().submitTimeAttendanceMultipart(filePart, dataRequestBody, attendancePhotoRequestBody).enqueue(new Callback<ResultTimeAttendanceDao>() {
                @Override
                public void onResponse(Call<ResultTimeAttendanceDao> call, Response<ResultTimeAttendanceDao> response) {
                    dismissProgressDialog();
                    try {
                        if (response.isSuccessful()) {
                            ResultTimeAttendanceDao resultObj = response.body();
                            if (resultObj.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                                TimeAttendance masTimeAttendance = resultObj.getData().getTimeAttendance();
                                //update timeattendance to database
                                ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                        .getDaoSession().getTimeAttendanceDao().insertOrReplace(masTimeAttendance);

                                //refresh everything :)
                                mLocationIdentifyType = enumLocationIdentifyType.NA;
                                updateHistoryClockCheck();
                                enableLocationMonitor(true);

                                //inform when the shift date differs from today
                                Calendar today = Calendar.getInstance(TimeZone.getDefault());
                                if (!Utils.IsSameDay(today, mClockCheckOnDate)) {
                                    AlertDialog.newInstance(
                                            getString(R.string.inform),
                                            getString(R.string.info_for_ondate_diff_clocktimedate),
                                            getString(R.string.close),
                                            getResources().getColor(R.color.colorPrimaryDark))
                                            .show(getFragmentManager(), "AlertDialog");
                                }
                            } else if (resultObj.getResultDao().getErrorCode() == enumSyncErrorCode.ERROR_DUPLICATED_ITEM) {
                                // As in submit, a duplicate result triggers a full sync and no
                                // error dialog.
                                SyncManager.getInstance().getChangedDataFromServer();
                            } else {
                                AlertDialog.newInstance(
                                        getString(R.string.error),
                                        resultObj.getResultDao().getErrorDetail(),
                                        getString(R.string.close),
                                        getResources().getColor(R.color.red))
                                        .show(getFragmentManager(), "AlertDialog");
                            }
                        } else {
                            if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                                AlertDialog.newInstance(
                                        getString(R.string.error),
                                        response.message(),
                                        getString(R.string.close),
                                        getResources().getColor(R.color.red))
                                        .show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    } catch (final Exception e) {
                        if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                            AlertDialog.newInstance(
                                    getString(R.string.error),
                                    e.getMessage(),
                                    getString(R.string.close),
                                    getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResultTimeAttendanceDao> call, Throwable t) {
                    if (getActivity() != null && isAdded()) {
                        dismissProgressDialog();
                        Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                    }
                }
            });

        } catch (Exception ex) {
            Utils.showDialogError(getFragmentManager(), ex.getMessage());
        }
    }

    /**
     * Builds the request body for the stamp endpoints: device zone offset in hours, clock type
     * value, location id, identification type, coordinates, distance and reason. Coordinates come
     * from the GPS fix, the beacon's stored location (with distance 0) or the picker position,
     * depending on the identification type. An NA type leaves coordinates and distance unset.
     * mFoundLocation must be non-null.
     */
    private StampAttendanceModel prepareStampAttendance(enumSubmitClockTimeType pRequestClockTimeType, String pReason) {
        int distanceToClientPosition = 0;
        double distance = 0.0;
        // Distance is calculated the same way as in prepareSubmitData and truncated to whole
        // metres.
        if (mLocationIdentifyType == enumLocationIdentifyType.GPS) {
            Location srcLocation = mGPSLocation;
            Double destLatitude = Double.parseDouble(mFoundLocation.getLatitude());
            Double destLongitude = Double.parseDouble(mFoundLocation.getLongitude());
            distance = Utils.calculateDistance(destLatitude, destLongitude, srcLocation);
            distanceToClientPosition = (int) distance;
        } else if (mLocationIdentifyType == enumLocationIdentifyType.Manual) {
            Location srcLocation = mCurrentLocation;
            Double destLatitude = Double.parseDouble(mFoundLocation.getLatitude());
            Double destLongitude = Double.parseDouble(mFoundLocation.getLongitude());
            distance = Utils.calculateDistance(destLatitude, destLongitude, srcLocation);
            distanceToClientPosition = (int) distance;
        }

        // The zone offset is sent with each stamp, so the server can place the stamp in the
        // device's local time.
        StampAttendanceModel attendanceModelRequest = new StampAttendanceModel();
        // A fractional number of hours; see getOffset, for example 5.5 for +05:30.
        attendanceModelRequest.setTimeZone(getOffset());
        attendanceModelRequest.setAttendanceType(pRequestClockTimeType.getValue());
        attendanceModelRequest.setLocationID(mFoundLocation.getLocationId());
        attendanceModelRequest.setLocationIdentifyType(mLocationIdentifyType.getValue());

        // Switches on the identification type and not on the clock type, so break stamps carry the
        // same location data as attendance stamps.
        switch (mLocationIdentifyType) {
            case GPS:
                attendanceModelRequest.setLatitude(Double.toString(mGPSLocation.getLatitude()));
                attendanceModelRequest.setLongitude(Double.toString(mGPSLocation.getLongitude()));
                attendanceModelRequest.setDistance(distanceToClientPosition);
                break;
            // For a beacon the stored location's own coordinates are sent as text exactly as
            // stored, with distance 0.
            case Beacon:
                attendanceModelRequest.setBeaconID(mFoundBeacon.getBeaconId());
                attendanceModelRequest.setLatitude(mFoundLocation.getLatitude());
                attendanceModelRequest.setLongitude(mFoundLocation.getLongitude());
                attendanceModelRequest.setDistance(0);
                break;
            case Manual:
                attendanceModelRequest.setLatitude(Double.toString(mCurrentLocation.getLatitude()));
                attendanceModelRequest.setLongitude(Double.toString(mCurrentLocation.getLongitude()));
                attendanceModelRequest.setDistance(distanceToClientPosition);
                break;
        }

        // Stored as passed: null from a plain two-button confirmation, text from the reason
        // dialog, empty for breaks.
        attendanceModelRequest.setReason(pReason);
        return attendanceModelRequest;
    }

    //time zone offset in hours
    public double getOffset() {
        // Uses the device's default zone, the same zone used for every displayed time on this
        // screen.
        TimeZone tz = TimeZone.getDefault();

        // getOffset asks for the zone's offset at the current instant, including daylight saving.
        // Milliseconds are cut to whole
        // seconds. With +07:00 this gives 25200000 ms, then 25200 s.
        long totalSeconds = (tz.getOffset(System.currentTimeMillis()) / 1000); // seconds
        // Whole minutes are found first with integer division, then divided by 60 as a double.
        // +07:00 gives 25200 s, then 420, then 7.0; +05:30 gives 19800 s, then 330, then 5.5;
        // +05:45 gives 20700 s, then 345, then 5.75.
        double offsetHour = ((double) (totalSeconds / 60)) / 60;

        // Negative zones give negative hours, for example -05:00 gives -5.0.
        return offsetHour;
    }

    /**
     * Two-button stamp. It builds the stamp model, posts it, saves every returned row and rebuilds
     * the history. When a photo is required, it then uploads the photo against the first returned
     * row, and that upload's callback closes the dialog again.
     */
    private void stampAttendance(final enumSubmitClockTimeType pRequestClockTimeType, String pReason) {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
        mProgressDialog.show();

        // Built after the progress dialog is shown; an exception here would propagate to the click
        // or result handler's catch.
        StampAttendanceModel attendanceModelRequest = prepareStampAttendance(pRequestClockTimeType, pReason);

        HttpManager.getInstance().getService().stampAttendance(
                HttpManager.getInstance().getGson().toJson(attendanceModelRequest))
                .enqueue(new Callback<ResultTimeAttendanceList>() {
                    @Override
                    public void onResponse(Call<ResultTimeAttendanceList> call, Response<ResultTimeAttendanceList> response) {
                        try {
                            dismissProgressDialog();
                            if (response.isSuccessful()) {
                                ResultTimeAttendanceList resultObj = response.body();
                                if (resultObj.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {

                                    List<TimeAttendance> timeAttendanceList =  resultObj.getData().getTimeAttendanceList();
                                    for(TimeAttendance masTimeAttendance: timeAttendanceList){
                                        //update timeattendance to database
                                        ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                                .getDaoSession().getTimeAttendanceDao().insertOrReplace(masTimeAttendance);
                                    }
                                    // Only the history is rebuilt; unlike submit, the location
                                    // type and monitoring are left unchanged.
                                    updateHistoryClockCheck();

                                    // isRequiredPhoto is checked again at response time using the
                                    // current mIsOverDistance, not the value it had before the
                                    // camera opened.
                                    if (isRequiredPhoto()) {
                                        // The photo is linked to the first row in the reply; an
                                        // empty list throws, and the catch below shows the error.
                                        uploadAttendancePhoto(timeAttendanceList.get(0).getTimeAttendanceId());
                                    }

                                } else if (getActivity() != null && isAdded()) {
                                    dismissProgressDialog();
                                    if ( getFragmentManager() != null) {
                                        AlertDialog.newInstance(
                                                getString(R.string.error),
                                                resultObj.getResultDao().getErrorDetail(),
                                                getString(R.string.close),
                                                getResources().getColor(R.color.red))
                                                .show(getFragmentManager(), "AlertDialog");
                                    }
                                }
                            } else {
                                if (getActivity() != null && isAdded()) {
                                    dismissProgressDialog();
                                    if (getFragmentManager() != null) {
                                        AlertDialog.newInstance(
                                                getString(R.string.error),
                                                response.message(),
                                                getString(R.string.close),
                                                getResources().getColor(R.color.red))
                                                .show(getFragmentManager(), "AlertDialog");
                                    }
                                }
                            }
                        } catch (final Exception e) {
                            if (getActivity() != null && isAdded()) {
                                dismissProgressDialog();
                                if (getFragmentManager() != null) {
                                    AlertDialog.newInstance(
                                            getString(R.string.error),
                                            e.getMessage(),
                                            getString(R.string.close),
                                            getResources().getColor(R.color.red))
                                            .show(getFragmentManager(), "AlertDialog");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultTimeAttendanceList> call, Throwable t) {
                        if (getActivity() != null && isAdded()) {
                            dismissProgressDialog();
                            Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                        }
                    }
                });
    }

    /**
     * Sends the photo in mAttendancePhotoFileName to the upload endpoint as a file part plus a
     * JSON AttendancePhoto record tied to the given row id. Errors and failures are reported in
     * the same way as the stamp calls.
     */
    private void uploadAttendancePhoto(long timeattendanceID) {

        AttendancePhoto attendancePhoto = new AttendancePhoto();
        attendancePhoto.setTimeAttendanceID(timeattendanceID);
        attendancePhoto.setIsDeleted("N");
        // Reads the pending photo name from the field, which the camera branch of onActivityResult
        // set before stampAttendance ran.
        attendancePhoto.setFileName(mAttendancePhotoFileName);

        RequestBody request = RequestBody.create(MediaType.parse("multipart/form-data"), HttpManager.getInstance().getGson().toJson(attendancePhoto));

        // Gets the file from the file path
        MultipartBody.Part filePart = null;
        // Without a file name the request still goes out, with a null file part and only the JSON
        // record.
        if (attendancePhoto.getFileName() != null) {
            filePart = Utils.getMultipartFileBody(attendancePhoto.getFileName());
        }

        // The upload is a separate call made after the stamp has succeeded, so the stamp is
        // already saved even if the upload fails.
        HttpManager.getInstance().getService().uploadAttendancePhoto(filePart, request).enqueue(new Callback<ResultDataDao>() {
            @Override
            public void onResponse(Call<ResultDataDao> call, Response<ResultDataDao> response) {
                try {
                    dismissProgressDialog();
                    if (response.isSuccessful()) {
                        ResultDataDao resultObj = response.body();
                        if (resultObj.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            dismissProgressDialog();
                        } else if (getActivity() != null && isAdded()) {
                            dismissProgressDialog();
                            if ( getFragmentManager() != null) {
                                AlertDialog.newInstance(
                                        getString(R.string.error),
                                        resultObj.getResultDao().getErrorDetail(),
                                        getString(R.string.close),
                                        getResources().getColor(R.color.red))
                                        .show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    } else {
                        if (getActivity() != null && isAdded()) {
                            dismissProgressDialog();
                            if (getFragmentManager() != null) {
                                AlertDialog.newInstance(
                                        getString(R.string.error),
                                        response.message(),
                                        getString(R.string.close),
                                        getResources().getColor(R.color.red))
                                        .show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    }
                } catch (final Exception e) {
                    if (getActivity() != null && isAdded()) {
                        dismissProgressDialog();
                        if (getFragmentManager() != null) {
                            AlertDialog.newInstance(
                                    getString(R.string.error),
                                    e.getMessage(),
                                    getString(R.string.close),
                                    getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultDataDao> call, Throwable t) {
                if (getActivity() != null && isAdded()) {
                    dismissProgressDialog();
                    Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }
            }
        });
    }

    /**
     * Fetches attendance requests between two dates from the server, converts their times from UTC
     * to local time, stores them in reqAttendItemList and rebuilds the history. Failures and
     * non-success codes are dropped, and the previous list is kept.
     */
    private void getRequestAttendanceList(Date fromDate, Date toDate) { //remote server

        // The formatter uses the default zone, so both bounds are sent as local timestamps in the
        // ISO8601Format pattern from Constant.
        SimpleDateFormat formatter = new SimpleDateFormat(Constant.ISO8601Format);
        Calendar fromDateCalendar = Calendar.getInstance(TimeZone.getDefault());
        Calendar toDateCalendar = Calendar.getInstance(TimeZone.getDefault());
        fromDateCalendar.setTime(fromDate);
        toDateCalendar.setTime(toDate);

        // The Calendars only pass the dates through setTime and getTime, so the strings come
        // straight from the given Dates.
        String fromDateStr = formatter.format(fromDateCalendar.getTime());
        String toDateStr = formatter.format(toDateCalendar.getTime());

        HttpManager.getInstance().getService()
                .getRequestAttendanceForClockCheck(fromDateStr, toDateStr)
                .enqueue(new Callback<ResultRequestAttendanceListOnlineDao>() {
                    @Override
                    public void onResponse(Call<ResultRequestAttendanceListOnlineDao> call, Response<ResultRequestAttendanceListOnlineDao> response) {
                        try {
                            // Anything other than an HTTP success with a SUCCESS code leaves
                            // reqAttendItemList and the history unchanged.
                            if (response.isSuccessful()) {
                                ResultRequestAttendanceListOnlineDao resultObj = response.body();
                                if (resultObj.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {

                                    //get DAO
                                    List<RequestAttendanceItem> requestAttendanceItemList = resultObj.getData().getRequestAttendanceItems();

                                    // The on-date, clock, valid clock and request times are always
                                    // converted; the approve time is converted only when present,
                                    // since unapproved requests have none.
                                    for(RequestAttendanceItem requestAtten : requestAttendanceItemList){
                                        //convert UTC times to local time
                                        requestAtten.setOnDate(Utils.utcToLocal(requestAtten.getOnDate()));
                                        requestAtten.setClockTime(Utils.utcToLocal(requestAtten.getClockTime()));
                                        requestAtten.setValidClockTime(Utils.utcToLocal(requestAtten.getValidClockTime()));
                                        requestAtten.setRequestTime(Utils.utcToLocal(requestAtten.getRequestTime()));
                                        if(requestAtten.getApproveTime()!=null){requestAtten.setApproveTime(Utils.utcToLocal(requestAtten.getApproveTime()));}
                                    }

                                    // Replaced only after every item has been converted, so the
                                    // adapter never sees a half-converted list.
                                    reqAttendItemList = requestAttendanceItemList;
                                    updateHistoryClockCheck();
                                }
                            }
                        } catch (final Exception e) {
                        }
                    }

                    // Network failures are ignored; the next resume fetches the list again.
                    @Override
                    public void onFailure(Call<ResultRequestAttendanceListOnlineDao> call, Throwable t) {

                    }
                });
    }

}
