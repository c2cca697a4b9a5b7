/*
 * Shows an embedded month calendar and, below it, the selected day's clock-in/out history,
 * assigned tasks, jobs, leaves and holiday, and opens detail or create screens for them. Selecting
 * a date, changing month, the Today menu item, resuming and EventBus data messages all re-read the
 * local database through DBUtils for mSelectedDate. The results go into the recycler adapters, and
 * each section's container is set to GONE when its adapter is empty. Clock-check rows combine
 * local TimeAttendance records with request items fetched from the server, and that server
 * response can arrive at any time after the local list is shown. onCreate must run before
 * onCreateView, because initInstances uses the mCaldroidFragment that initCalendar creates.
 */
package com.dalsaren.humanos.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.JobActivity;
import com.dalsaren.humanos.activities.LeaveDetailActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.OverTimeDetailActivity;
import com.dalsaren.humanos.activities.PreviewJobActivity;
import com.dalsaren.humanos.activities.PreviewLeaveActivity;
import com.dalsaren.humanos.activities.UnusualClockTimeActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumFragmentMode;
import com.dalsaren.humanos.constants.enumRequestStatus;
import com.dalsaren.humanos.constants.enumSourceType;
import com.dalsaren.humanos.constants.enumSubmitClockTimeType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Holiday;
import com.dalsaren.humanos.databases.Job;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.databases.Task;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestAttendanceItem;
import com.dalsaren.humanos.models.result.ResultRequestAttendanceListOnlineDao;
import com.dalsaren.humanos.views.adapters.AssignedJobListAdapter;
import com.dalsaren.humanos.views.adapters.ClockCheckListAdapter;
import com.dalsaren.humanos.views.adapters.JobListAdapter;
import com.dalsaren.humanos.views.adapters.LeaveListAdapter;
import com.dalsaren.humanos.views.caldroid.CaldroidCustomFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the swipe-to-refresh listener. Pulling down starts a server sync, and onMessageEvent
 * stops the spinner when any EventBus message arrives.
 */
public class CalendarFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeRefresh;

    private LinearLayout lyt_historyClockCheck;
    private RecyclerView recyclerViewClockCheck;
    private ClockCheckListAdapter mClockCheckAdapter;

    private LinearLayout lyt_assigned_job;
    private RecyclerView recyclerViewAssignJob;

    private LinearLayout lyt_job;
    private RecyclerView recyclerViewJob;
    private JobListAdapter mJobListAdapter;

    private LinearLayout lyt_leave;
    private RecyclerView recyclerViewLeave;
    private LeaveListAdapter mLeaveAdapter;

    private LinearLayout lyt_holiday;
    private TextView tvHolidayName;

    /**
     * The day whose data every section shows. It is changed in place with setTimeInMillis, so the
     * one Calendar object stays shared. It is reset from Utils.getToday() each time the view is
     * created.
     */
    private Calendar mSelectedDate;
    /**
     * Holds the month that onResume and DATA_UPDATED refresh. updateHistoryClockCheck replaces it
     * with the first day of the month it is given, so its MONTH field is 0-based like any
     * Calendar.
     */
    private Calendar mCurrentDate;

    /**
     * Created in onCreate by initCalendar, which runs before initInstances calls setSelectedDate
     * on it.
     */
    private CaldroidCustomFragment mCaldroidFragment;

    /**
     * Server request items for the selected date. It starts empty, so an adapter built before any
     * response gets an empty list. Only a successful response replaces it, so otherwise it keeps
     * the previous result.
     */
    private List<RequestAttendanceItem> reqAttendItemList = new ArrayList<RequestAttendanceItem>();
    /**
     * Local attendance records for the selected day. updateHistoryClockCheck reloads it on each
     * call, and both swap paths pass it to the adapter.
     */
    private List<TimeAttendance> mTimeAttendanceItems = new ArrayList<>();

    public CalendarFragment() {

    }

    /**
     * The argument Bundle is empty; nothing reads arguments back.
     */
    public static CalendarFragment newInstance() {
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init(savedInstanceState);

        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        // initCalendar runs here rather than in onCreateView so that mCaldroidFragment exists
        // before initInstances uses it.
        initCalendar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);

        initInstances(view);

        return view;
    }

    private void init(Bundle savedInstanceState) {

    }

    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        mSelectedDate = Utils.getToday();
        // Starts at the present moment; the first updateHistoryClockCheck call moves it to the
        // first day of a month.
        mCurrentDate = Calendar.getInstance(TimeZone.getDefault());
        // Lets onCreateOptionsMenu add menu_calendar, which provides the Today action.
        setHasOptionsMenu(true);

        lyt_historyClockCheck = rootView.findViewById(R.id.lyt_clockcheck);

        lyt_assigned_job= rootView.findViewById(R.id.lyt_assigned_job);
        lyt_job = rootView.findViewById(R.id.lyt_job);
        lyt_leave = rootView.findViewById(R.id.lyt_leave);
        lyt_holiday = rootView.findViewById(R.id.lyt_holiday);
        tvHolidayName = rootView.findViewById(R.id.tvHolidayName);

        recyclerViewClockCheck = rootView.findViewById(R.id.recyclerViewClockCheck);
        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView.
        recyclerViewClockCheck.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewClockCheck.setHasFixedSize(true);
        recyclerViewClockCheck.setItemAnimator(new DefaultItemAnimator());

        recyclerViewAssignJob = rootView.findViewById(R.id.recyclerViewAssignJob);
        recyclerViewAssignJob.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewAssignJob.setHasFixedSize(true);
        recyclerViewAssignJob.setItemAnimator(new DefaultItemAnimator());

        recyclerViewJob = rootView.findViewById(R.id.recyclerViewJob);
        recyclerViewJob.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewJob.setHasFixedSize(true);
        recyclerViewJob.setItemAnimator(new DefaultItemAnimator());

        recyclerViewLeave = rootView.findViewById(R.id.recyclerViewLeave);
        recyclerViewLeave.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewLeave.setHasFixedSize(true);
        recyclerViewLeave.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefresh = rootView.findViewById(R.id.lytSwipeRefresh);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.new_blue_swipe_refresh);

        // setAllJobAdapter and setLeaveAdapter create the adapters that refreshJobList and
        // refreshLeaveList later reuse through swapItems. They must therefore run before onResume
        // calls those refresh methods.
        mCaldroidFragment.setSelectedDate(mSelectedDate.getTime());
        setAllJobAdapter();
        setLeaveAdapter();
        showHoliday();
    }

    /**
     * Compares the device's current UTC offset in minutes with the offset saved in preferences;
     * for example, 420 against a saved 480 returns true. On a mismatch it shows a dialog whose OK
     * button finishes the task and ends the process with System.exit(0). The saved value is not
     * updated here.
     */
    private boolean IsTimeZoneChanged() {
        if (Utils.getTimeZoneOffsetInMinute() != PreferenceManager.getInstance().getPreviousDeviceTimeZone()) {
            final AlertDialog alert = AlertDialog.newInstance(getString(R.string.warning), getString(R.string.time_zone_changed_please_restart), getString(R.string.ok), getResources().getColor(R.color.red));
            alert.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                @Override
                public void onPositiveResult() {
                    // finishAndRemoveTask closes the activity and removes it from recents before
                    // the process exits.
                    getActivity().finishAndRemoveTask();
                    System.exit(0);
                }
            });
            alert.show(getFragmentManager(), "AlertDialog");

            return true;
        }

        return false;
    }

    private void initCalendar() {
        // Setup caldroid as an embedded fragment
        final Bundle state = new Bundle();
        // Keys read by Caldroid from its argument bundle; the theme resource styles the grid.
        state.putBoolean("sixWeeksInCalendar", false);
        state.putInt("themeResource", R.style.CaldroidCustom);
        mCaldroidFragment = new CaldroidCustomFragment();
        mCaldroidFragment.setArguments(state);

        // Attach to the activity
        FragmentTransaction t = getFragmentManager().beginTransaction();
        // Placed into the R.id.calendar container through getFragmentManager(), the host's manager
        // rather than a child manager. commit() runs the transaction asynchronously.
        t.replace(R.id.calendar, mCaldroidFragment);
        t.commit();

        // Setup listener
        mCaldroidFragment.setCaldroidListener(caldroidListener);
    }

    /**
     * A field initializer, so it is assigned at construction, before onCreate. initCalendar
     * therefore never registers a null listener.
     */
    CaldroidListener caldroidListener = new CaldroidListener() {

        @Override
        public void onCaldroidViewCreated() {
            mCaldroidFragment.getWeekdayGridView();
        }

        @Override
        public void onSelectDate(Date date, View view) {
            // Copies the picked instant into the shared mSelectedDate instead of replacing the
            // object.
            mSelectedDate.setTimeInMillis(date.getTime());

            // Clearing first keeps exactly one highlighted date; refreshView redraws the grid with
            // it.
            mCaldroidFragment.clearSelectedDates();
            mCaldroidFragment.setSelectedDate(mSelectedDate.getTime());
            mCaldroidFragment.refreshView();

            refreshActivityData();
            // Passes the selected date's month, so mCurrentDate follows the selected day and the
            // clock-check request targets that day.
            updateHistoryClockCheck(mSelectedDate.get(Calendar.MONTH), mSelectedDate.get(Calendar.YEAR));
        }

        @Override
        public void onChangeMonth(int month, int year) {
            super.onChangeMonth(month, year);
            // Caldroid months are 1-based, Calendar months are 0-based.
            refreshCalendarWhenMonthChanged(month-1, year);
            updateHistoryClockCheck(month-1, year);
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the menu that provides action_today.
        inflater.inflate(R.menu.menu_calendar, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_today:
                // Resets to today and, unlike onSelectDate, calls moveToDate so the grid pages to
                // today's month when another month is shown.
                mSelectedDate.setTimeInMillis(Utils.getToday().getTimeInMillis());

                mCaldroidFragment.clearSelectedDates();
                mCaldroidFragment.setSelectedDate(mSelectedDate.getTime());
                mCaldroidFragment.moveToDate(mSelectedDate.getTime());
                mCaldroidFragment.refreshView();

                updateHistoryClockCheck(mSelectedDate.get(Calendar.MONTH), mSelectedDate.get(Calendar.YEAR));
                refreshActivityData();

                break;
            case android.R.id.home:
                // The Up button closes the host activity.
                getActivity().finish();

                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means onMessageEvent only receives
        // messages while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returns early on a time-zone change, so nothing is refreshed while the restart dialog is
        // showing.
        if (IsTimeZoneChanged()) return;

        // When the host has marked this page as not visible, the refresh is skipped;
        // setUserVisibleHint runs it later.
        if (!getUserVisibleHint()) return;

        // Uses mCurrentDate's month rather than the selected date's month, keeping the month the
        // user last navigated to.
        updateHistoryClockCheck(mCurrentDate.get(Calendar.MONTH), mCurrentDate.get(Calendar.YEAR));

        // The FAB and its menu items belong to MainActivity, so their click handlers are pointed
        // at this fragment's actions on every visible resume.
        initMainActivityFab();
        refreshJobList();
        refreshLeaveList();
    }

    private void initMainActivityFab() {
        // The cast requires the host to be MainActivity. The null check covers a fragment that is
        // not attached.
        final MainActivity mainActivity = (MainActivity)getActivity();
        if (mainActivity != null) {
            mainActivity.fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.showFabMenuFragmentCalendar();
                }
            });

            mainActivity.lytFabMenuAddJob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityAddJob();
                }
            });

            mainActivity.lytFabMenuAddLeave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityAddLeave();
                }
            });

            mainActivity.lytFabMenuRequestOT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityAddOverTime();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Stops a running spinner so that it does not stay active on a destroyed view.
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }

        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible while already resumed, onResume is called directly so that
        // the visible-only refreshes run. This also calls super.onResume() again.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onRefresh() {
        // Only starts the sync. The spinner keeps running until an EventBus message reaches
        // onMessageEvent.
        SyncManager.getInstance().getChangedDataFromServer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage event) {
        // Stop "Swipe to refresh" when receive message from Event reload/change data.
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }

        // DATA_UPDATED reloads every section plus the calendar cells for mCurrentDate's month. The
        // job and leave topics each reload only their own list.
        switch (event.getTopic()) {
            case DATA_UPDATED:
                refreshActivityData();

                int month = mCurrentDate.get(Calendar.MONTH);
                int year = mCurrentDate.get(Calendar.YEAR);
                // mCurrentDate already gives a 0-based month, so no -1 is applied here, unlike in
                // onChangeMonth.
                refreshCalendarWhenMonthChanged(month, year);
                updateHistoryClockCheck(month, year);

                break;
            case DATA_JOB_UPDATED:
                refreshJobList();
                break;
            case DATA_LEAVE_UPDATED:
                refreshLeaveList();
                break;
            default:
                break;
        }
    }

    private void refreshCalendarWhenMonthChanged(int month, int year) {
        // Example: if the month starts on day F, fromDate is F−6 and toDate is F+37. For a 31-day
        // month that covers six days before the first and seven days after the last, matching the
        // neighbouring days a month grid can show.
        Calendar cal = Utils.getFirstDateOfMonth(year, month);
        Calendar fromDate = Calendar.getInstance(TimeZone.getDefault());
        fromDate.setTimeInMillis(cal.getTimeInMillis());
        fromDate.add(Calendar.DATE, -6);

        Calendar toDate = Calendar.getInstance(TimeZone.getDefault());
        toDate.setTimeInMillis(cal.getTimeInMillis());
        toDate.add(Calendar.DATE, 37);

        List<TimeAttendance> items = DBUtils.getCalendarItem(fromDate, toDate);

        // The items go into Caldroid's extra data under TIME_ATTENDANCE, and refreshView redraws
        // the cells from it.
        mCaldroidFragment.getExtraData().put("TIME_ATTENDANCE", items);
        mCaldroidFragment.refreshView();

        // Refresh activity data when the selected date has an attendance item in this range
        boolean existed = false;
        for (TimeAttendance item : items) {
            Calendar itemDate = Calendar.getInstance(TimeZone.getDefault());
            itemDate.setTime(item.getOnDate());
            // Matches on year and day of year only, so an item at any time of the selected day
            // counts.
            if (itemDate.get(Calendar.DAY_OF_YEAR) == mSelectedDate.get(Calendar.DAY_OF_YEAR) && itemDate.get(Calendar.YEAR) == mSelectedDate.get(Calendar.YEAR)) {
                existed = true;
                break;
            }
        }

        // The lists are re-read only when the selected day has an attendance item in the range;
        // otherwise they stay as they were.
        if (existed) {
            refreshActivityData();
        }
    }

    /**
     * Reloads jobs, assigned tasks, leaves and holiday for mSelectedDate; it does not reload the
     * clock-check history.
     */
    private void refreshActivityData() {
        refreshJobList();
        refreshLeaveList();
        showHoliday();
    }

    private void updateHistoryClockCheck(int month, int year) {
        // This is the only place mCurrentDate is replaced.
        mCurrentDate = Utils.getFirstDateOfMonth(year, month);

        // The server is queried only when the page is visible. Otherwise the adapter is built with
        // whatever reqAttendItemList holds.
        if (getUserVisibleHint()) {
            getRequestAttendanceList(mSelectedDate.getTime(), mSelectedDate.getTime());
        }

        // Removes the time from the selected date before the local lookup.
        mTimeAttendanceItems = DBUtils.getTimeAttendanceList(Utils.removeTime(mSelectedDate));
        // A new adapter is built on each call, so the click listener is attached again below.
        mClockCheckAdapter = new ClockCheckListAdapter(getActivity(), ClockCheckListAdapter.ShowDateMode.TwoDateNotEqual, mTimeAttendanceItems, reqAttendItemList, true);
        recyclerViewClockCheck.setAdapter(mClockCheckAdapter);

        lyt_historyClockCheck.setVisibility(mClockCheckAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        mClockCheckAdapter.setOnItemClickListener(clickHistoryClockCheckListener);

        // The delayed swap passes the adapter whatever reqAttendItemList holds after 1.5 seconds.
        // A response that arrives later is passed to the adapter when it arrives.
        refreshHistoryClockCheck();
    }

    /* With Online features */
    private void getRequestAttendanceList(Date startDate, Date endDate) {
        // The formatter and both calendars use the device's default time zone. Start and end are
        // the same instant, the selected date.
        DateFormat df = new SimpleDateFormat(Constant.ISO8601Format);
        Calendar startDateUTC = Calendar.getInstance(TimeZone.getDefault());
        Calendar endDateUTC = Calendar.getInstance(TimeZone.getDefault());

        startDateUTC.setTime(startDate);
        endDateUTC.setTime(endDate);

        Call<ResultRequestAttendanceListOnlineDao> call = HttpManager.getInstance().getService().getRequestAttendanceForClockCheck(df.format(startDateUTC.getTime()), df.format(endDateUTC.getTime()));

        // Both callbacks dismiss the spinner, whether the call succeeds or fails.
        showSwipeRefresh();

        call.enqueue(new Callback<ResultRequestAttendanceListOnlineDao>() {
            @Override
            public void onResponse(Call<ResultRequestAttendanceListOnlineDao> call, Response<ResultRequestAttendanceListOnlineDao> response) {
                try {
                    // The list and adapter change only on a successful HTTP status and a SUCCESS
                    // error code. Any exception during handling, including one from a missing
                    // body, is swallowed, and the spinner is still dismissed after the try.
                    if (response.isSuccessful()) {
                        ResultRequestAttendanceListOnlineDao result = response.body();

                        if (result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            List<RequestAttendanceItem> requestItems = result.getData().getRequestAttendanceItems();
                            for (RequestAttendanceItem item : requestItems) {
                                // Converts each time field from UTC to local with
                                // Utils.utcToLocal. The approve time is converted only when
                                // present.
                                item.setOnDate(Utils.utcToLocal(item.getOnDate()));
                                item.setClockTime(Utils.utcToLocal(item.getClockTime()));
                                item.setValidClockTime(Utils.utcToLocal(item.getValidClockTime()));
                                item.setRequestTime(Utils.utcToLocal(item.getRequestTime()));
                                if (item.getApproveTime() != null) {
                                    item.setApproveTime(Utils.utcToLocal(item.getApproveTime()));
                                }
                            }

                            // This replaces the field's reference and passes the new list to
                            // the adapter.
                            reqAttendItemList = requestItems;
                            // Updates whichever adapter the latest updateHistoryClockCheck call
                            // installed, paired with the current mTimeAttendanceItems.
                            mClockCheckAdapter.swapItems(mTimeAttendanceItems, reqAttendItemList);
                            mClockCheckAdapter.notifyDataSetChanged();
                            lyt_historyClockCheck.setVisibility(mClockCheckAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                } catch (Exception ex) {
                }

                dismissSwipeRefresh();
            }

            @Override
            public void onFailure(Call<ResultRequestAttendanceListOnlineDao> call, Throwable t) {
                dismissSwipeRefresh();
            }
        });
    }

    /**
     * Guarded so repeated calls from the request and the delayed swap leave a single spinner
     * running.
     */
    private void showSwipeRefresh() {
        if (mSwipeRefresh != null && !mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(true);
        }
    }

    /**
     * Safe to call when no refresh is running or before the view exists; it then does nothing.
     */
    private void dismissSwipeRefresh() {
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    private void refreshHistoryClockCheck() {
        showSwipeRefresh();

        // The no-argument Handler posts to the calling thread's Looper, here the main thread.
        // Example: a response at 800 ms updates the adapter then, and the run at 1500 ms swaps in
        // the same list again. A response at 2000 ms arrives after this run has already dismissed
        // the spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mClockCheckAdapter.swapItems(mTimeAttendanceItems, reqAttendItemList);
                mClockCheckAdapter.notifyDataSetChanged();

                dismissSwipeRefresh();
            }
        }, 1500);
    }

    private void setAllJobAdapter() {
        // Builds the job adapter once per view; refreshJobList reuses it.
        List<Job> items = DBUtils.getAllJobs(mSelectedDate);

        mJobListAdapter = new JobListAdapter(getActivity(), items);
        recyclerViewJob.setAdapter(mJobListAdapter);

        lyt_job.setVisibility(mJobListAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        mJobListAdapter.setOnItemClickListener(clickJobListener);
    }

    private void refreshJobList() {
        //Refresh all job list
        List<Job> items = DBUtils.getAllJobs(mSelectedDate);

        // Requires setAllJobAdapter to have run, because mJobListAdapter is only created there.
        mJobListAdapter.swapItems(items);
        mJobListAdapter.notifyDataSetChanged();

        lyt_job.setVisibility(mJobListAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);

        //==========BEGIN: Refresh assigned job list ============
        //Refresh all Assigned Job
        List<Task> mytasks = DBUtils.getMyTasks(mSelectedDate);
        // Unlike the job list, the assigned-task adapter is rebuilt on every refresh, so it is set
        // on the RecyclerView and given its click listener each time.
        AssignedJobListAdapter mAssignedJobListAdapter = new AssignedJobListAdapter(getActivity(), mytasks);
        mAssignedJobListAdapter.swapItems(mytasks);
        mAssignedJobListAdapter.notifyDataSetChanged();
        recyclerViewAssignJob.setAdapter(mAssignedJobListAdapter);
        mAssignedJobListAdapter.setOnItemClickListener(onClickedAssignedJob);
        lyt_assigned_job.setVisibility(mAssignedJobListAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        //==========END: Refresh assigned job list ============
    }

    private void setLeaveAdapter() {
        // Creates the leave adapter once per view in calendar display mode; refreshLeaveList swaps
        // later results into it.
        List<Leave> items = DBUtils.getMyNonRejectedLeavesCoverDateStartOrDateEnd(mSelectedDate);

        mLeaveAdapter = new LeaveListAdapter(getActivity(), items, LeaveListAdapter.DISPLAY_CALENDAR);
        recyclerViewLeave.setAdapter(mLeaveAdapter);

        lyt_leave.setVisibility(mLeaveAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        mLeaveAdapter.setOnItemClickListener(clickLeaveListener);
    }

    private void refreshLeaveList() {
        List<Leave> items = DBUtils.getMyNonRejectedLeavesCoverDateStartOrDateEnd(mSelectedDate);

        // Reuses mLeaveAdapter, so setLeaveAdapter must already have run.
        mLeaveAdapter.swapItems(items);
        lyt_leave.setVisibility(mLeaveAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);

        mLeaveAdapter.notifyDataSetChanged();
    }

    private void showHoliday() {
        Holiday holiday = DBUtils.getHoliday(mSelectedDate);
        // With no holiday for the selected day the row is hidden. Otherwise the description is
        // shown, blanked by Utils when it is null or empty.
        if (holiday == null) {
            lyt_holiday.setVisibility(View.GONE);
        }
        else {
            lyt_holiday.setVisibility(View.VISIBLE);
            tvHolidayName.setText(Utils.getBlankIfStringNullOrEmpty(holiday.getHolidayDesc()));
        }
    }

    AssignedJobListAdapter.OnItemClickListener onClickedAssignedJob = new AssignedJobListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Task obj, int pos) {
            Intent intent = new Intent(getActivity(), PreviewJobActivity.class);
            // Opens the task preview, passing the clicked task as the TASK extra.
            intent.putExtra("TASK", obj);
            startActivity(intent);
        }
    };

    ClockCheckListAdapter.OnItemClickListener clickHistoryClockCheckListener = new ClockCheckListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, TimeAttendance item, int position, int clockInOut, Boolean isClockInPending, Boolean isClockOutPending, enumRequestStatus status) {
            // The setting defaults to N, and only an exact Y allows requests for future days.
            String allowFuture = DBUtils.getStringEnvironment("AllowRequestAttendanceFuture", "N");
            boolean allowOk = allowFuture.equals("Y") ? true : false;

            // Compares against the start of today. A selected date at today's midnight passes,
            // while one a day later is blocked unless allowOk.
            if (mSelectedDate.getTimeInMillis() > Utils.removeTime(Calendar.getInstance()).getTimeInMillis() && !allowOk) {
                // Show warning
                Utils.showWarningMessageDialog(getFragmentManager(),
                        getActivity().getResources().getString(R.string.warning),
                        getActivity().getResources().getString(R.string.alert_request_status_not_allow_future));
                return;
            }

            enumSubmitClockTimeType submitType;
            // SECTION_IN means the clock-in side. A missing clock-in time means a late clock-in;
            // an existing one means a redone clock-in.
            if (clockInOut == ClockCheckListAdapter.SECTION_IN) {
                submitType = item.getClockInTime() == null ? enumSubmitClockTimeType.MadeLateClockIn : enumSubmitClockTimeType.ReMadeClockIn;
                // A pending request for the same side blocks a new one, after which the computed
                // submitType goes unused.
                if (isClockInPending) {
                    // Show warning
                    Utils.showWarningMessageDialog(getFragmentManager(),
                            getActivity().getResources().getString(R.string.warning),
                            getActivity().getResources().getString(R.string.alert_request_status_on_waiting));
                    return;
                }
            } else {
                // Same rule for clock-out: no time means a late clock-out, otherwise a redone
                // clock-out.
                submitType = item.getClockOutTime() == null ? enumSubmitClockTimeType.MadeLateClockOut : enumSubmitClockTimeType.ReMadeClockOut;
                if (isClockOutPending) {
                    // Show warning
                    Utils.showWarningMessageDialog(getFragmentManager(),
                            getActivity().getResources().getString(R.string.warning),
                            getActivity().getResources().getString(R.string.alert_request_status_on_waiting));
                    return;
                }
            }

            Intent intent = new Intent(getActivity(), UnusualClockTimeActivity.class);
            // UnusualClockTimeActivity receives the record and the submit type's value.
            intent.putExtra("TIME_ATTENDANCE", item);
            intent.putExtra("SUBMIT_TYPE", submitType.getValue());
            startActivity(intent);
        }
    };

    JobListAdapter.OnItemClickListener clickJobListener = new JobListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Job obj, int pos) {
            Intent intent = new Intent(getActivity(), JobActivity.class);
            // Opens the same JobActivity as startActivityAddJob with the same JOB key, but passes
            // an existing job.
            intent.putExtra("JOB", obj);
            startActivity(intent);
        }
    };

    LeaveListAdapter.OnItemClickListener clickLeaveListener = new LeaveListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Leave obj, int pos) {
            Intent intent = new Intent(getActivity(), PreviewLeaveActivity.class);
            // Opens the leave preview for the clicked leave.
            intent.putExtra("LEAVE", obj);
            startActivity(intent);
        }
    };

    private void startActivityAddJob() {
        // A new job is prefilled with the selected date and the ManualJob source type before
        // JobActivity opens it.
        Job job = new Job();
        job.setOnDate(mSelectedDate.getTime());
        job.setSourceType(enumSourceType.ManualJob.getValue());

        Intent intent = new Intent(getActivity(), JobActivity.class);
        intent.putExtra("JOB", job);
        startActivity(intent);
    }

    private void startActivityAddLeave() {
        Leave leave = new Leave();
        // Only the start date is prefilled from the selected day.
        leave.setStartDate(mSelectedDate.getTime());

        Intent intent = new Intent(getActivity(), LeaveDetailActivity.class);
        intent.putExtra("LEAVE", leave);
        startActivity(intent);
    }

    private void startActivityAddOverTime() {
        Intent intent = new Intent(getActivity(), OverTimeDetailActivity.class);
        // Request id 0 with Create mode, and the selected date in milliseconds as the initial
        // date.
        intent.putExtra("EXTRA_REQ_ID", 0);
        intent.putExtra("EXTRA_REQ_INIT_DATE_MILLIS", mSelectedDate.getTime().getTime());
        intent.putExtra("EXTRA_MODE", enumFragmentMode.Create.getValue());
        startActivity(intent);
    }
}
