/*
 * Shows one day's attendance report as tabbed pages: five attendance lists split by status plus a
 * leave list, each a fragment created for the selected date and placed in a ViewPager whose tabs
 * follow the pager. The selected day lives in one Calendar, and every change is pushed to all
 * fragments through changeDate, whether it comes from the previous/next arrows or from onResume
 * resetting it to today. The search box and the sort dialog also fan out to each attendance
 * fragment. Fragments report their row counts as sticky EventBus messages, which onMessageEvent
 * turns into tab titles while the activity is registered between onStart and onStop.
 */
package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumAttendanceStatus;
import com.dalsaren.humanos.constants.enumReportAttendanceSortMode;
import com.dalsaren.humanos.fragments.FilterReportTodayAttendanceDialog;
import com.dalsaren.humanos.fragments.ReportTodayAttendanceFragment;
import com.dalsaren.humanos.fragments.ReportTodayLeaveFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.adapters.PageTitleFragmentAdapter;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodayReportActivity extends AppCompatActivity implements CalendarDatePickerDialogFragment.OnDateSetListener {
    public static final String KEY_ATTENDANCE_STATUS = "KEY_ATTENDANCE_STATUS";
    public static final String KEY_OVER_DISTANCE_ONLY = "KEY_OVER_DISTANCE_ONLY";
    public static final String INIT_DATE = "DATE";
    private static final String FRAG_TAG_DATE_PICKER = "DATE";
    /**
     * Sort mode applied to all attendance lists; starts at ClockInAsc and is handed to the filter
     * dialog so it opens with the current choice.
     */
    private enumReportAttendanceSortMode filterMethod = enumReportAttendanceSortMode.ClockInAsc;
    private SearchView search;
    private ReportTodayAttendanceFragment f_report_all;
    private ReportTodayAttendanceFragment f_report_normal;
    private ReportTodayAttendanceFragment f_report_early;
    private ReportTodayAttendanceFragment f_report_late;
    private ReportTodayAttendanceFragment f_report_absence;
    private ViewPager viewPager;
    private FloatingActionButton fab;
    private TabLayout tabLayout;
    private PageTitleFragmentAdapter adapter;
    private RelativeLayout tabDay;
    /**
     * Day being reported; the arrow buttons change this one Calendar in place, while onResume
     * replaces it with today.
     */
    private Calendar mSelectedDate;
    private TextView tvMonth;
    private ImageView ivPrevious, ivNext;
    private ReportTodayAttendanceFragment f_report_over_distance;
    private ReportTodayLeaveFragment f_report_leave;

    public TodayReportActivity() {
        // Called from the constructor, so it runs before onCreate inflates the layout or reads any
        // string resource.
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_pagers);
        initInstances();
    }

    /**
     * Initial Variables
     */
    private void initInstances() {
        // Must be set before setupViewPager, because every fragment is created with this date's
        // milliseconds.
        mSelectedDate = Utils.getToday();
        fab = findViewById(R.id.fab);
        // The shared layout's floating button has no use on this screen, so it is hidden.
        fab.hide();

        prepareActionBar((Toolbar) findViewById(R.id.toolbar_viewpager));

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Tabs take their titles from the adapter, so setupViewPager must run before this.
        tabLayout.setupWithViewPager(viewPager);
        setupTabClick();

        tabDay = findViewById(R.id.tabMonth);
        tvMonth = findViewById(R.id.tvMonth);
        ivPrevious = findViewById(R.id.ivPrevious);
        ivNext = findViewById(R.id.ivNext);

        // The date bar is shown here and then filled from mSelectedDate by setDisplayMonth.
        tabDay.setVisibility(View.VISIBLE);
        setDisplayMonth();
        // Both arrows share one listener, which tells them apart by view id.
        ivPrevious.setOnClickListener(onClickedFilterOnMonth());
        ivNext.setOnClickListener(onClickedFilterOnMonth());

        Utils.systemBarLolipop(this);
    }

    private void setDisplayMonth() {
        // Label is the full date followed by the weekday in parentheses, both formatted from the
        // same Calendar time.
        tvMonth.setText(Utils.getDateString(mSelectedDate.getTime(), Constant.FullDateFormatDMY) + " (" + Utils.getDateString(mSelectedDate.getTime(), Constant.FullDayNameFormat) + ")");
    }

    private void prepareActionBar(Toolbar toolbarViewpager) {
        setSupportActionBar(toolbarViewpager);
        // The Up arrow is then handled in onOptionsItemSelected through android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Prepare viewpager ready to data adapter
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new PageTitleFragmentAdapter(getSupportFragmentManager());
        // The null checks keep existing fragment objects if this runs again; on the first call
        // every fragment is created for the current mSelectedDate.
        if (f_report_all == null) {
            // NA goes with the "all" title below and with tab index 0 in onMessageEvent.
            f_report_all = ReportTodayAttendanceFragment.newInstance(mSelectedDate.getTimeInMillis(), enumAttendanceStatus.NA);
        }
        if (f_report_normal == null) {
            f_report_normal = ReportTodayAttendanceFragment.newInstance(mSelectedDate.getTimeInMillis(), enumAttendanceStatus.OnTime);
        }
        if (f_report_late == null) {
            f_report_late = ReportTodayAttendanceFragment.newInstance(mSelectedDate.getTimeInMillis(), enumAttendanceStatus.Late);
        }
        if (f_report_early == null) {
            f_report_early = ReportTodayAttendanceFragment.newInstance(mSelectedDate.getTimeInMillis(), enumAttendanceStatus.Early);
        }
        if (f_report_absence == null) {
            f_report_absence = ReportTodayAttendanceFragment.newInstance(mSelectedDate.getTimeInMillis(), enumAttendanceStatus.Absence);
        }
        if (f_report_over_distance == null) {
            // Same NA status as the "all" page, but with the extra true argument.
            f_report_over_distance = ReportTodayAttendanceFragment.newInstance(mSelectedDate.getTimeInMillis(), enumAttendanceStatus.NA, true);
        }
        if (f_report_leave == null) {
            f_report_leave = ReportTodayLeaveFragment.newInstance(mSelectedDate.getTimeInMillis());
        }

        // The order of addFragment fixes tab positions 0 to 5 (all, normal, late, early, absence,
        // leave) that onMessageEvent writes titles to; reordering here means changing those
        // indices too.
        adapter.addFragment(f_report_all, getString(R.string.report_attendance_status_all));
        adapter.addFragment(f_report_normal, getString(R.string.report_attendance_status_normal));
        adapter.addFragment(f_report_late, getString(R.string.report_attendance_status_late));
        adapter.addFragment(f_report_early, getString(R.string.report_attendance_status_early));
        adapter.addFragment(f_report_absence, getString(R.string.report_attendance_status_absence));
        adapter.addFragment(f_report_leave, getString(R.string.report_attendance_status_leave));


        // With six pages and a limit of six on each side, every page stays alive once created, so
        // search and sort changes reach fragments that are not on screen.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setAdapter(adapter);
        // Use the page fragments the adapter actually shows, including ones the fragment manager
        // restored after the activity was recreated.
        adapter.startUpdate(viewPager);
        f_report_all = (ReportTodayAttendanceFragment) adapter.instantiateItem(viewPager, 0);
        f_report_normal = (ReportTodayAttendanceFragment) adapter.instantiateItem(viewPager, 1);
        f_report_late = (ReportTodayAttendanceFragment) adapter.instantiateItem(viewPager, 2);
        f_report_early = (ReportTodayAttendanceFragment) adapter.instantiateItem(viewPager, 3);
        f_report_absence = (ReportTodayAttendanceFragment) adapter.instantiateItem(viewPager, 4);
        f_report_leave = (ReportTodayLeaveFragment) adapter.instantiateItem(viewPager, 5);
        adapter.finishUpdate(viewPager);
    }

    private void setupTabClick() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Keeps the pager in step with a tapped tab; unselect and reselect need no action.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A NullPointerException raised anywhere during touch dispatch is caught and the event is
        // reported as unhandled instead of ending the activity.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (NullPointerException e) {
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_today_report, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        search = (SearchView) item.getActionView();
        // Expanded and set up first, then collapsed at the end of this method, so the toolbar
        // shows only the search icon until it is tapped.
        search.setIconified(false);
        search.setQueryHint("Search ...");
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // All attendance lists filter by the same text, and the leave page is not
                // included. One try block covers them all, so an exception from one fragment skips
                // the fragments after it and is ignored.
                try {
                    f_report_all.getAdapter().getFilter().filter(text);
                    f_report_normal.getAdapter().getFilter().filter(text);
                    f_report_late.getAdapter().getFilter().filter(text);
                    f_report_early.getAdapter().getFilter().filter(text);
                    f_report_absence.getAdapter().getFilter().filter(text);
                    f_report_over_distance.getAdapter().getFilter().filter(text);
                } catch (Exception ignored) {
                }
                // True marks the text change as handled.
                return true;
            }
        });
        search.onActionViewCollapsed();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar clicking here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_filter:
                // The dialog receives the current sort mode, and its result is applied to every
                // attendance fragment.
                FilterReportTodayAttendanceDialog dialog = FilterReportTodayAttendanceDialog.newInstance(filterMethod);
                dialog.setOnDialogResultListener(new FilterReportTodayAttendanceDialog.OnDialogResultListener() {
                    @Override
                    public void onResult(enumReportAttendanceSortMode method) {
                        // Stored so the next dialog starts from this choice.
                        filterMethod = method;
                        if (f_report_all != null) {
                            f_report_all.setFilterMethod(method);
                        }
                        if (f_report_normal != null) {
                            f_report_normal.setFilterMethod(method);
                        }
                        if (f_report_late != null) {
                            f_report_late.setFilterMethod(method);
                        }
                        if (f_report_early != null) {
                            f_report_early.setFilterMethod(method);
                        }
                        if (f_report_absence != null) {
                            f_report_absence.setFilterMethod(method);
                        }
                        if (f_report_over_distance != null) {
                            f_report_over_distance.setFilterMethod(method);
                        }
                        // Only fragments whose adapter exists are refreshed now; one without an
                        // adapter has still received the new sort mode above.
                        if (f_report_all.getAdapter() != null) {
                            f_report_all.updateListFragment();
                        }
                        if (f_report_normal.getAdapter() != null) {
                            f_report_normal.updateListFragment();
                        }
                        if (f_report_late.getAdapter() != null) {
                            f_report_late.updateListFragment();
                        }
                        if (f_report_early.getAdapter() != null) {
                            f_report_early.updateListFragment();
                        }
                        if (f_report_absence.getAdapter() != null) {
                            f_report_absence.updateListFragment();
                        }
                        if (f_report_over_distance.getAdapter() != null) {
                            f_report_over_distance.updateListFragment();
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "Dialog");
                return true;
            case R.id.action_search:
                // Expansion is left to the SearchView action view; returning true stops further
                // handling of the click.
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering a sticky subscriber delivers the latest sticky EventBusMessage at once, so
        // counts posted while the activity was stopped still reach the tabs.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop so no events arrive while stopped; onStart registers
        // again.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume resets the report to today, dropping a day chosen with the arrows, and
        // pushes that date to each fragment that exists.
        mSelectedDate = Utils.getToday();
        if (f_report_all != null) {
            f_report_all.changeDate(mSelectedDate);
        }
        if (f_report_normal != null) {
            f_report_normal.changeDate(mSelectedDate);
        }
        if (f_report_late != null) {
            f_report_late.changeDate(mSelectedDate);
        }
        if (f_report_early != null) {
            f_report_early.changeDate(mSelectedDate);
        }
        if (f_report_absence != null) {
            f_report_absence.changeDate(mSelectedDate);
        }
        if (f_report_over_distance != null) {
            f_report_over_distance.changeDate(mSelectedDate);
        }
        if (f_report_leave != null) {
            f_report_leave.changeDate(mSelectedDate);
        }
        setDisplayMonth();
    }

    /**
     * Received message from other fragment
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(EventBusMessage event) {
        switch (event.getTopic()) {
            case UPDATE_PAGE_TITLE:
                // param1 names the page, either an attendance status value as a string or the
                // leave fragment's TAG, and param2 holds the count. For example, param1 equal to
                // String.valueOf(Late.getValue()) with param2 "12" sets tab 2 to the late label
                // followed by " (12)". A non-numeric param2 makes Integer.valueOf throw
                // NumberFormatException.
                if (event.getParam1().equals(String.valueOf(enumAttendanceStatus.NA.getValue())) && event.getParam2() != null) {
                    String title = getString(R.string.report_attendance_status_all) + " (" + Integer.valueOf(event.getParam2()) + ")";
                    adapter.setTitle(0, title);
                }
                if (event.getParam1().equals(String.valueOf(enumAttendanceStatus.OnTime.getValue())) && event.getParam2() != null) {
                    String title = getString(R.string.report_attendance_status_normal) + " (" + Integer.valueOf(event.getParam2()) + ")";
                    adapter.setTitle(1, title);
                }
                if (event.getParam1().equals(String.valueOf(enumAttendanceStatus.Late.getValue())) && event.getParam2() != null) {
                    String title = getString(R.string.report_attendance_status_late) + " (" + Integer.valueOf(event.getParam2()) + ")";
                    adapter.setTitle(2, title);
                }
                if (event.getParam1().equals(String.valueOf(enumAttendanceStatus.Early.getValue())) && event.getParam2() != null) {
                    String title = getString(R.string.report_attendance_status_early) + " (" + Integer.valueOf(event.getParam2()) + ")";
                    adapter.setTitle(3, title);
                }
                if (event.getParam1().equals(String.valueOf(enumAttendanceStatus.Absence.getValue())) && event.getParam2() != null) {
                    String title = getString(R.string.report_attendance_status_absence) + " (" + Integer.valueOf(event.getParam2()) + ")";
                    adapter.setTitle(4, title);
                }
                if (event.getParam1().equals(ReportTodayLeaveFragment.TAG) && event.getParam2() != null) {
                    String title = getString(R.string.report_attendance_status_leave) + " (" + Integer.valueOf(event.getParam2()) + ")";
                    adapter.setTitle(5, title);
                }
                // Removing the sticky event after use stops it from being delivered again on the
                // next register in onStart.
                EventBus.getDefault().removeStickyEvent(event);
                break;
        }
    }

    private View.OnClickListener onClickedFilterOnMonth() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ivPrevious:
                        // The shifted time is copied into the existing Calendar, so mSelectedDate
                        // stays the same object; -1 moves one day back and 1 moves one day
                        // forward.
                        mSelectedDate.setTime(Utils.getShiftDay(mSelectedDate, -1).getTime());
                        break;
                    case R.id.ivNext:
                        mSelectedDate.setTime(Utils.getShiftDay(mSelectedDate, 1).getTime());
                        break;
                }
                // No null checks here, unlike onResume: this relies on setupViewPager having
                // created every fragment, which initInstances does before wiring these listeners.
                f_report_all.changeDate(mSelectedDate);
                f_report_normal.changeDate(mSelectedDate);
                f_report_late.changeDate(mSelectedDate);
                f_report_early.changeDate(mSelectedDate);
                f_report_absence.changeDate(mSelectedDate);
                f_report_over_distance.changeDate(mSelectedDate);
                f_report_leave.changeDate(mSelectedDate);

                setDisplayMonth();
            }
        };
    }

    public SearchView getSearchView() {
        // Null until onCreateOptionsMenu has run.
        return search;
    }
}
