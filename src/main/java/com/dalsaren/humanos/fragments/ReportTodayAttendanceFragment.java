/*
 * Shows one day's attendance report for a single attendance status, fetched from the server,
 * sorted by a chosen mode and listed in a RecyclerView with pull-to-refresh. onCreate reads the
 * date, status and over-distance flag from the arguments, and getData sends them as a Retrofit
 * request. Only the reply to the newest request, held in mAttendanceCall, is used. A successful
 * reply is parsed with Gson and passed to setAdapter on first display or to refreshList
 * afterwards. Both sort the shared mAttendanceReport list in place through ApplyFilter, reapply
 * the host activity's search query, and close the loading indicators. The host's setFilterMethod
 * and updateListFragment re-sort the data without a network call.
 */
package com.dalsaren.humanos.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.TodayReportActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumAttendanceStatus;
import com.dalsaren.humanos.constants.enumReportAttendanceSortMode;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.AttendanceReportUserDao;
import com.dalsaren.humanos.models.result.ResultTodayAttendanceReportDao;
import com.dalsaren.humanos.views.adapters.ReportTodayAttendanceListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by TodayReportActivity, because setAdapter and ApplyFilter cast getActivity() to
 * it to read its search view.
 */
public class ReportTodayAttendanceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	public static String TAG = "PAGE_TODAY_TIME_ATTENDANCE_FRAGMENT";

	/**
	 * Replaced in onCreate from the "DATE" argument; changeDate later changes this same instance
	 * instead of replacing it.
	 */
	private Calendar mSelectedDate = Calendar.getInstance(TimeZone.getDefault());
	/**
	 * Sort mode read by ApplyFilter; a change takes effect only on the next ApplyFilter run, that
	 * is, the next accepted reply or updateListFragment.
	 */
	private enumReportAttendanceSortMode filterMethod = enumReportAttendanceSortMode.ClockInAsc;
	private boolean mOverDistanceOnly = false;
	/**
	 * Integer value of an enumAttendanceStatus, sent unchanged as the request's status parameter
	 * and echoed as a string in the page-title event.
	 */
	private int mAttendanceStatus;

	private ReportTodayAttendanceListAdapter mAdapter;
	/**
	 * Full, unsearched list from the latest accepted reply; ApplyFilter sorts it in place, so its
	 * order changes whenever the list is redisplayed.
	 */
	private List<AttendanceReportUserDao> mAttendanceReport;

	private ProgressDialog mProgressDialog;
	private TextView tvEmpty;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout lytSwipeRefresh;
	/**
	 * Latest issued request; both callbacks compare their call to it by identity and drop replies
	 * to older requests.
	 */
	private Call<ResultTodayAttendanceReportDao> mAttendanceCall;

	/**
	 * The argument keys here must match those read in onCreate; the status is stored as its
	 * integer value.
	 */
	public static ReportTodayAttendanceFragment newInstance(long dateMillis, enumAttendanceStatus attendanceStatus, boolean overDistanceOnly) {
		ReportTodayAttendanceFragment fragment = new ReportTodayAttendanceFragment();

		Bundle args = new Bundle();
		args.putLong("DATE", dateMillis);
		args.putInt("KEY_ATTENDANCE_STATUS", attendanceStatus.getValue());
		args.putBoolean("KEY_OVER_DISTANCE_ONLY", overDistanceOnly);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Same as the overload above, with the over-distance flag fixed to false, so the request sends
	 * "N".
	 */
	public static ReportTodayAttendanceFragment newInstance(long dateMillis, enumAttendanceStatus attendanceStatus) {
		ReportTodayAttendanceFragment fragment = new ReportTodayAttendanceFragment();

		Bundle args = new Bundle();
		args.putLong("DATE", dateMillis);
		args.putInt("KEY_ATTENDANCE_STATUS", attendanceStatus.getValue());
		args.putBoolean("KEY_OVER_DISTANCE_ONLY", false);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Android recreates fragments through this public no-argument constructor, and the state then
	 * comes back from the saved arguments bundle.
	 */
	public ReportTodayAttendanceFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init(savedInstanceState);

		// getArguments() is null unless one of the newInstance factories set it, so the fragment
		// must be built through them; if "DATE" is absent, getLong gives 0, the epoch.
		long date = getArguments().getLong("DATE");
		mAttendanceStatus = getArguments().getInt("KEY_ATTENDANCE_STATUS", enumAttendanceStatus.NA.getValue());
		mOverDistanceOnly = getArguments().getBoolean("KEY_OVER_DISTANCE_ONLY", false);
		mSelectedDate = Calendar.getInstance(TimeZone.getDefault());
		mSelectedDate.setTimeInMillis(date);

		// Keeps the list non-null before any reply, since updateListFragment hands it straight to
		// refreshList.
		if (mAttendanceReport == null) {
			mAttendanceReport = new ArrayList<>();
		}

		if (savedInstanceState != null) {
			onRestoreInstanceState(savedInstanceState);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must contain tvEmpty, recyclerView and lytSwipeRefresh, because initInstances
		// looks up all three.
		View view = inflater.inflate(R.layout.simple_recycle_view, container, false);

		initInstances(view);

		return view;
	}

	private void initInstances(View rootView) {
		// Init 'View' instance(s) with rootView.findViewById here

		setHasOptionsMenu(false);

		//set view
		tvEmpty = rootView.findViewById(R.id.tvEmpty);
		tvEmpty.setText(getString(R.string.not_found_item));

		recyclerView = rootView.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		lytSwipeRefresh = rootView.findViewById(R.id.lytSwipeRefresh);
		lytSwipeRefresh.setVisibility(View.VISIBLE);
		lytSwipeRefresh.setOnRefreshListener(this);
		lytSwipeRefresh.setColorSchemeResources(
				R.color.new_blue
		);

		//show progress dialog
		mProgressDialog = new ProgressDialog(getContext());
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("Loading...");
		// The dialog stays up until dismissProgressDialog runs on a reply, on a failure or in
		// onDestroy.
		mProgressDialog.show();

		// Starts the first fetch. onResume fetches again soon after, so two requests go out on
		// first display and only the reply to the second updates the list.
		getData();
	}

	@Override
	public void onRefresh() {
		// Uses the same fetch as the first load; the swipe spinner it raises is stopped in
		// dismissProgressDialog.
		getData();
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
		// Reloads each time the fragment returns to the foreground.
		getData();
	}

	@Override
	public void onDestroy()
	{
		// Dismissing before super.onDestroy keeps the dialog window from outliving the fragment's
		// activity.
		dismissProgressDialog();
		super.onDestroy();
	}

	/**
	 * Closes both the blocking dialog and the pull-to-refresh spinner, because a load can start
	 * from either one. The spinner is skipped when onCreateView has not set lytSwipeRefresh.
	 */
	private void dismissProgressDialog()
	{
		if(mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();

		if(lytSwipeRefresh != null && lytSwipeRefresh.isRefreshing()){
			lytSwipeRefresh.setRefreshing(false);
		}
	}

	private void init(Bundle savedInstanceState) {
		// Init Fragment level's variable(s) here
	}

	private void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restore Instance State here
	}

	/**
	 * First-display path: it wraps the sorted list in a new adapter, because either no adapter
	 * exists yet or the view was recreated with an empty RecyclerView.
	 */
	private void setAdapter(List<AttendanceReportUserDao> listAttendanceReport) {
		mAttendanceReport = listAttendanceReport;
		List<AttendanceReportUserDao> filteredList =  ApplyFilter();
		// Emptiness is judged on the full sorted list, not on search results.
		tvEmpty.setVisibility(filteredList.size() > 0 ? View.GONE: View.VISIBLE);

		mAdapter = new ReportTodayAttendanceListAdapter(getActivity(), filteredList);
		recyclerView.setAdapter(mAdapter);
		// A query typed in the host's search view before the data arrived is applied to the new
		// adapter, so the list opens already narrowed.
		SearchView searchView = ((TodayReportActivity)getActivity()).getSearchView();
		if(searchView.getQuery().length() > 0) {
			mAdapter.getFilter().filter(searchView.getQuery());
		}
		dismissProgressDialog();
	}

	/**
	 * Update path for an existing adapter: it swaps the data in and scrolls back to the row that
	 * was first fully visible, instead of jumping to the top.
	 */
	private void refreshList(List<AttendanceReportUserDao> listAttendanceReport) {
		mAttendanceReport = listAttendanceReport;
		List<AttendanceReportUserDao> filteredList =  ApplyFilter();
		tvEmpty.setVisibility(filteredList.size() > 0 ? View.GONE: View.VISIBLE);

		LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
		// Read before the swap, while the layout still shows the old rows.
		int posStart = layoutManager.findFirstCompletelyVisibleItemPosition();

		mAdapter.swapItems(filteredList);
		mAdapter.notifyDataSetChanged();

		recyclerView.getLayoutManager().scrollToPosition(posStart);
		dismissProgressDialog();
	}

	/**
	 * Sorts mAttendanceReport in place by filterMethod and returns that same list object, so the
	 * field and the adapter share one list. The search query is not applied to the returned list;
	 * it is only sent again to the existing adapter's filter.
	 */
	private List<AttendanceReportUserDao> ApplyFilter() {
		List<AttendanceReportUserDao> listFiltered = new ArrayList<>();

		List<AttendanceReportUserDao> listApply = mAttendanceReport;

		// Name, department and position modes sort on text; every other mode, including the clock
		// modes, goes to the else branch.
		if(filterMethod == enumReportAttendanceSortMode.Department
				|| filterMethod == enumReportAttendanceSortMode.Position
				|| filterMethod == enumReportAttendanceSortMode.NameAsc
				|| filterMethod == enumReportAttendanceSortMode.NameDesc) {
			//sort by name, department or position
			if(filterMethod == enumReportAttendanceSortMode.NameAsc) {
				// A null first name counts as "", so it sorts first. compareTo is case-sensitive
				// by character code: "Zoe" comes before "ben" because lowercase letters have
				// higher codes.
				Collections.sort(listApply, new Comparator<AttendanceReportUserDao>() {
					@Override
					public int compare(AttendanceReportUserDao dao1, AttendanceReportUserDao dao2) {
						String empName1 = (dao1.getfName() != null ? dao1.getfName() : "");
						String empName2 = (dao2.getfName() != null ? dao2.getfName() : "");

						return empName1.compareTo(empName2);
					}
				});
			}
			else if(filterMethod == enumReportAttendanceSortMode.NameDesc) {
				Collections.sort(listApply, new Comparator<AttendanceReportUserDao>() {
					@Override
					public int compare(AttendanceReportUserDao dao1, AttendanceReportUserDao dao2) {
						String empName1 = (dao1.getfName() != null ? dao1.getfName() : "");
						String empName2 = (dao2.getfName() != null ? dao2.getfName() : "");

						// The operands are swapped for descending order, so names treated as ""
						// end up last.
						return empName2.compareTo(empName1);
					}
				});
			}
			else if(filterMethod == enumReportAttendanceSortMode.Department) {
				Collections.sort(listApply, new Comparator<AttendanceReportUserDao>() {
					@Override
					public int compare(AttendanceReportUserDao dao1, AttendanceReportUserDao dao2) {
						// Only the first report item of each user is read, so every user needs at
						// least one item; get(0) on an empty list throws.
						Date timeIn1 = dao1.getAttendanceReportItem().get(0).getClockInTime();
						Date timeIn2 = dao2.getAttendanceReportItem().get(0).getClockInTime();
						String departmentName1 = (dao1.getDepartmentName() != null ? dao1.getDepartmentName() : "");
						String departmentName2 = (dao2.getDepartmentName() != null ? dao2.getDepartmentName() : "");

						// Example: "HR" against "IT" gives a negative value, so HR comes first; a
						// null department becomes "" and sorts before every named department.
						int compare = departmentName1.compareTo(departmentName2);
						// Ties within a department are ordered by clock-in time. Users with no
						// clock-in time are placed after those with one.
						if(compare == 0) {
							if(timeIn1 != null && timeIn2 != null) {
								return timeIn1.compareTo(timeIn2);
							} else if(timeIn1 == null && timeIn2 == null) {
								return 0;
							} else {
								return (timeIn1 == null ? 1 : -1);
							}
						} else {
							return compare;
						}
					}
				});
			}
			else if(filterMethod == enumReportAttendanceSortMode.Position) {
				Collections.sort(listApply, new Comparator<AttendanceReportUserDao>() {
					@Override
					public int compare(AttendanceReportUserDao dao1, AttendanceReportUserDao dao2) {
						Date timeIn1 = dao1.getAttendanceReportItem().get(0).getClockInTime();
						Date timeIn2 = dao2.getAttendanceReportItem().get(0).getClockInTime();
						// Position mode sorts by user group name, with the same clock-in tie rule
						// as department mode.
						String groupName1 = (dao1.getUserGroupName() != null ? dao1.getUserGroupName() : "");
						String groupName2 = (dao2.getUserGroupName() != null ? dao2.getUserGroupName() : "");

						int compare = groupName1.compareTo(groupName2);
						// Ties within a user group are ordered by clock-in time. Users with no
						// clock-in time are placed after those with one.
						if(compare == 0) {
							if(timeIn1 != null && timeIn2 != null) {
								return timeIn1.compareTo(timeIn2);
							} else if(timeIn1 == null && timeIn2 == null) {
								return 0;
							} else {
								return (timeIn1 == null ? 1 : -1);
							}
						} else {
							return compare;
						}
					}
				});
			}
		}//sort global filter by clock in clock sort
		else {
			//sort by clock in / clock out time, missing times last
			Collections.sort(listApply, new Comparator<AttendanceReportUserDao>() {
				@Override
				public int compare(AttendanceReportUserDao dao1, AttendanceReportUserDao dao2) {
					// All four times are read for both users even though each mode compares only
					// one pair; every mode depends on item 0.
					Date clockIn1 = dao1.getAttendanceReportItem().get(0).getClockInTime();
					Date clockOut1 = dao1.getAttendanceReportItem().get(0).getClockOutTime();
					Date clockIn2 = dao2.getAttendanceReportItem().get(0).getClockInTime();
					Date clockOut2 = dao2.getAttendanceReportItem().get(0).getClockOutTime();

					if(filterMethod == enumReportAttendanceSortMode.ClockInAsc){
						if(clockIn1 == null && clockIn2 == null) {
							return 0;
						} else if(clockIn1 == null) {
							return 1;
						} else if(clockIn2 == null) {
							return -1;
						} else {
							return clockIn1.compareTo(clockIn2);
						}
					} else if(filterMethod == enumReportAttendanceSortMode.ClockInDesc){
						// In the descending modes a missing time still sorts last. If clockIn1 is
						// 09:00 and clockIn2 is null, the result is -1, so dao1 comes first. With
						// 08:00 against 09:00, clockIn2.compareTo(clockIn1) is positive, so 09:00
						// comes first.
						if(clockIn2 == null & clockIn1 == null) {
							return 0;
						} else if(clockIn2 == null) {
							return -1;
						} else if(clockIn1 == null) {
							return 1;
						} else {
							return clockIn2.compareTo(clockIn1);
						}
					} else if(filterMethod == enumReportAttendanceSortMode.ClockOutAsc){
						if(clockOut1 == null && clockOut2 == null) {
							return 0;
						} else if(clockOut1 == null) {
							return 1;
						} else if(clockOut2 == null) {
							return -1;
						} else {
							return clockOut1.compareTo(clockOut2);
						}
					} else if(filterMethod == enumReportAttendanceSortMode.ClockOutDesc){
						if(clockOut2 == null & clockOut1 == null) {
							return 0;
						} else if(clockOut2 == null) {
							return -1;
						} else if(clockOut1 == null) {
							return 1;
						} else {
							return clockOut2.compareTo(clockOut1);
						}
					} else {
						// Any mode not covered returns 0 for every pair; Collections.sort is
						// stable, so the list keeps the server's order.
						return 0;
					}
				}
			});
		}
		listFiltered = listApply;

		//Apply search view if have
		SearchView searchView = ((TodayReportActivity)getActivity()).getSearchView();
		// On the first load mAdapter is null here, and setAdapter applies the query to the adapter
		// it creates.
		if(searchView.getQuery().length() > 0) {
			if(mAdapter != null) {
				mAdapter.getFilter().filter(searchView.getQuery());
			}
		}

		return listFiltered;
	}

	private void getData() {
		// The date goes out as a string in Constant.FullDateFormat; the over-distance flag goes
		// out as "Y" or "N".
		String targetDate = Utils.getDateString(mSelectedDate.getTime(), Constant.FullDateFormat);

		// Each call replaces mAttendanceCall. The earlier call is not cancelled; its reply is
		// ignored by the identity checks in the callbacks.
		mAttendanceCall = HttpManager.getInstance().getService().getAttendanceForMobileTodayReport(targetDate, mAttendanceStatus, (mOverDistanceOnly ? "Y" : "N"));
		mAttendanceCall.enqueue(new Callback<ResultTodayAttendanceReportDao>() {
			@Override
			public void onResponse(Call<ResultTodayAttendanceReportDao> call, Response<ResultTodayAttendanceReportDao> response) {
				// Only the most recently issued request may update the list.
				if (call != mAttendanceCall) {
					return;
				}
				try {
					dismissProgressDialog();
					if (response.isSuccessful()) {
						ResultTodayAttendanceReportDao resultDao = response.body();
						Gson gson = HttpManager.getInstance().getGson();

						// A successful HTTP reply can still carry a non-success code in its body;
						// that case shows the body's error detail in a dialog.
						if (resultDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
							List<AttendanceReportUserDao> listAttendanceReport = new ArrayList<>();
							// Each attendance record arrives as raw JSON and is mapped with the
							// shared Gson instance from HttpManager.
							for (JsonElement jsonAttendance: resultDao.getTodayAttendanceReportDataDao().getAttendanceData()) {
								AttendanceReportUserDao attendanceReport = gson.fromJson(jsonAttendance, AttendanceReportUserDao.class);
								listAttendanceReport.add(attendanceReport);
							}

							// After the view is recreated, recyclerView has no adapter while
							// mAdapter still holds the old one, so that case rebuilds the list
							// through setAdapter.
							if(mAdapter != null && recyclerView.getAdapter() != null) {
								refreshList(listAttendanceReport);
							} else {
								setAdapter(listAttendanceReport);
							}

							// The count in the title event is the size of the full reply, not of
							// the search-narrowed list.
							EventBus.getDefault().post(new EventBusMessage(EventBusMessage.enumTopic.UPDATE_PAGE_TITLE, "", String.valueOf(mAttendanceStatus), String.valueOf(listAttendanceReport.size())));
						}
						else {
							if(getFragmentManager() != null)
								AlertDialog.newInstance(getString(R.string.error),
												resultDao.getResultDao().getErrorDetail(),
												getString(R.string.close),
												getResources().getColor(R.color.red))
										.show(getFragmentManager(), "AlertDialog");
						}
					} else {
						if(getFragmentManager() != null)
							AlertDialog.newInstance(getString(R.string.error),
											response.message(),
											getString(R.string.close),
											getResources().getColor(R.color.red))
									.show(getFragmentManager(), "AlertDialog");
					}
				}
				catch (Exception e) {
					// The error dialog needs resources and a fragment manager, so exceptions
					// caught after the fragment has detached are dropped.
					if (getActivity() == null || !isAdded()) {
						return;
					}

					dismissProgressDialog();
					if(getFragmentManager() != null)
						AlertDialog.newInstance(getString(R.string.error),
										e.getMessage(),
										getString(R.string.close),
										getResources().getColor(R.color.red))
								.show(getFragmentManager(), "AlertDialog");
				}
			}

			@Override
			public void onFailure(Call<ResultTodayAttendanceReportDao> call, Throwable t) {
				// Failures of superseded requests, or failures that arrive after detachment, show
				// nothing.
				if (call != mAttendanceCall || getActivity() == null || !isAdded()) {
					return;
				}

				dismissProgressDialog();
				// The toast text comes from Contextor's context, so it does not depend on this
				// fragment still being attached.
				Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
			}
		});
	}

	public void changeDate(Calendar selectDate) {
		// Copies the chosen time into the existing Calendar and then refetches; selectDate itself
		// is not kept.
		mSelectedDate.setTimeInMillis(selectDate.getTimeInMillis());
		getData();
	}

	public ReportTodayAttendanceListAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Only stores the mode; call updateListFragment to re-sort the list already shown.
	 */
	public void setFilterMethod(enumReportAttendanceSortMode filter) {
		filterMethod = filter;
	}

	public void updateListFragment() {
		// Re-sorts and redisplays the current data without a network call. refreshList uses
		// mAdapter, so a successful load must already have run setAdapter.
		refreshList(mAttendanceReport);
	}
}//end fragment
