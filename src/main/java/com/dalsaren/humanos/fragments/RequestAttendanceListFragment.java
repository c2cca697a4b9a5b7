/*
 * Shows attendance requests for a selected date, split by status tabs, with arrows that shift the
 * date by a month and a pull to refresh. Each load sends the selected date and the NA status to
 * the server, on view creation, onResume, a pull or an arrow tap. The whole reply is kept in
 * mRequestAttendanceItems after its times are turned from UTC to local. The chosen tab is applied
 * on the device by filterReqAttendByStatus, which pushes the matching subset into the single
 * adapter through refreshAdapter, so switching tabs needs no request. mLatestCall lets only the
 * newest request's response change the list, and tapping an item opens
 * ApprovedUnusualClockCheckActivity with its id.
 */
package com.dalsaren.humanos.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.ApprovedUnusualClockCheckActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumRequestStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestAttendanceItem;
import com.dalsaren.humanos.models.result.ResultRequestAttendanceListOnlineDao;
import com.dalsaren.humanos.views.adapters.RequestAttendanceListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestAttendanceListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in initInstance and afterwards only fed new lists by refreshAdapter.
     */
    private RequestAttendanceListAdapter mAdapter;
    /**
     * Full, unfiltered list from the latest successful reply. Tab filtering reads from it, so it
     * must hold every status.
     */
    private List<RequestAttendanceItem> mRequestAttendanceItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView tvEmptyText;
    private SwipeRefreshLayout mSwipeRefresh;
    private ProgressDialog mProgressDialog;
    /**
     * Date sent with each request and shown in tvMonth. It is reset to now whenever the view is
     * created and shifted by the arrows through Utils.getShiftMonth.
     */
    private Calendar mSelectedDate = Calendar.getInstance(TimeZone.getDefault());
    private TabLayout lytTabReqAttendStatus;
    private TextView tvMonth;
    private ImageView ivPrevious;
    private ImageView ivNext;
    /**
     * Newest request. onResponse returns early for any other call, so quick arrow taps or
     * overlapping refreshes cannot show data for an earlier date.
     */
    private Call<ResultRequestAttendanceListOnlineDao> mLatestCall;

    /**
     * Passes an empty argument bundle; the date is picked in initInstance, not supplied by the
     * caller.
     */
    public static RequestAttendanceListFragment newInstance() {
        RequestAttendanceListFragment fragment = new RequestAttendanceListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_request_attendance, container, false);
        initInstance(rootView);
        return rootView;
    }

    private void init(Bundle savedInstanceState) {
        // No arguments
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    private void initInstance(View rootView) {
        //set calendar to current date
        mSelectedDate.setTime(Calendar.getInstance(TimeZone.getDefault()).getTime());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        tvEmptyText = (TextView) rootView.findViewById(R.id.tvEmpty);
        tvMonth = (TextView) rootView.findViewById(R.id.tvMonth);
        mSwipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.lytSwipeRefresh);
        ivPrevious = (ImageView) rootView.findViewById(R.id.ivPrevious);
        ivNext = (ImageView) rootView.findViewById(R.id.ivNext);
        lytTabReqAttendStatus = (TabLayout) rootView.findViewById(R.id.tabLayoutSelectStatus);
        mProgressDialog = new ProgressDialog(getContext());

        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeColors(getResources()
                .getColor(R.color.new_blue_swipe_refresh));

        // Both arrows get the same kind of listener, which tells them apart by view id.
        ivPrevious.setOnClickListener(onClickedFilterOnMonth());
        ivNext.setOnClickListener(onClickedFilterOnMonth());

        // Added before any tab is selected in code below, so the select() for pending requests
        // also runs the filter.
        lytTabReqAttendStatus.addOnTabSelectedListener(onSelectedTabItem());

        setDisplayMonth();
        // Installing an adapter with the empty list before the first request means mAdapter is set
        // by the time any response arrives.
        setAdapter(mRequestAttendanceItems);
        // With the call in onResume, the first show of the view sends this request twice;
        // mLatestCall keeps the earlier response from being used.
        RefreshDataOverService();

        //Check Pending Request Attendance
        if (PreferenceManager.getInstance().getRequestAttendanceWaitForApprove() > 0) {
            lytTabReqAttendStatus.getTabAt(1).select();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the fragment comes back to the foreground, for example on returning
        // from the screen opened by an item click.
        RefreshDataOverService();
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    private void RefreshDataOverService() {
        // This SimpleDateFormat uses the default locale and time zone, the same default zone as
        // mSelectedDate.
        SimpleDateFormat sdf = new SimpleDateFormat(Constant.ISO8601Format);
        String strDate = sdf.format(mSelectedDate.getTime());
        // The dialog is shown for every load, even a pull where the swipe spinner also runs;
        // dismissProgressDialog stops both.
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        // The status argument is always NA, whatever tab is selected; the tabs filter the reply
        // locally.
        mLatestCall = HttpManager.getInstance().getService().getRequestAttendanceForApprove(strDate,
                String.valueOf(enumRequestStatus.NA.getValue()));
        mLatestCall.enqueue(new Callback<ResultRequestAttendanceListOnlineDao>() {
                    @Override
                    public void onResponse(Call<ResultRequestAttendanceListOnlineDao> call,
                            Response<ResultRequestAttendanceListOnlineDao> response) {
                        if (call != mLatestCall) {
                            return;
                        }
                        try {

                            //Dismiss Dialog
                            dismissProgressDialog();

                            // The dialog is already closed at this point, so the error branches
                            // below do not close it again; only the catch path repeats it.
                            if (response.isSuccessful()) {
                                ResultRequestAttendanceListOnlineDao responseData = response.body();
                                // Server errors come inside an HTTP success, so any code but
                                // SUCCESS shows the error detail in a dialog.
                                if (response.body().getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {

                                    // Replaces the full list with the reply's own list, then
                                    // rewrites its times in place, once per reply.
                                    mRequestAttendanceItems = responseData.getData().getRequestAttendanceItems();
                                    for (RequestAttendanceItem dao : mRequestAttendanceItems) {
                                        // Null times stay null; only times that are present pass
                                        // through Utils.utcToLocal.
                                        if (dao.getOnDate() != null) {
                                            dao.setOnDate(Utils.utcToLocal(dao.getOnDate()));
                                        }
                                        if (dao.getApproveTime() != null) {
                                            dao.setApproveTime(Utils.utcToLocal(dao.getApproveTime()));
                                        }
                                        if (dao.getClockTime() != null) {
                                            dao.setClockTime(Utils.utcToLocal(dao.getClockTime()));
                                        }

                                    }

                                    if (mAdapter == null) {
                                        setAdapter(mRequestAttendanceItems);
                                    } else {
                                        refreshAdapter(mRequestAttendanceItems);
                                    }

                                    //Filter by Status
                                    enumRequestStatus status = enumRequestStatus
                                            .values()[lytTabReqAttendStatus.getSelectedTabPosition()];
                                    filterReqAttendByStatus(status);

                                } else {
                                    //Alert Dialog
                                    if ( getActivity() != null &&
                                            isAdded() &&
                                            getFragmentManager() != null) {
                                        // Reached only while attached, since getString,
                                        // getResources and the fragment manager need a host
                                        // activity.
                                        AlertDialog
                                                .newInstance(
                                                        getString(R.string.error),
                                                        responseData.getResultDao().getErrorDetail(),
                                                        getString(R.string.close),
                                                        getResources().getColor(R.color.red))
                                                .show(getFragmentManager(), "AlertDialog");
                                    }

                                }

                            } else {

                                //Alert Dialog
                                if ( getActivity() != null &&
                                        isAdded() &&
                                        getFragmentManager() != null) {
                                    AlertDialog
                                            .newInstance(getString(R.string.error),
                                                    response.message(),
                                                    getString(R.string.close),
                                                    getResources().getColor(R.color.red))
                                            .show(getFragmentManager(), "AlertDialog");
                                }

                            }

                        } catch (Exception ex) {
                            // Any exception while handling the reply, such as a null body, shows
                            // its message in an error dialog if the fragment is still attached.
                            if ( getActivity() != null && isAdded()) {
                                //Dismiss Dialog
                                dismissProgressDialog();

                                //Alert Dialog
                                if ( getFragmentManager() != null) {
                                    AlertDialog
                                            .newInstance(getString(R.string.error),
                                                    ex.getMessage(),
                                                    getString(R.string.close),
                                                    getResources().getColor(R.color.red))
                                            .show(getFragmentManager(), "AlertDialog");
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ResultRequestAttendanceListOnlineDao> call,
                            Throwable t) {

                        // Closes the spinners and shows a toast only while the fragment is
                        // attached; if it has left, onDestroy closes the dialog.
                        if ( getActivity() != null && isAdded()) {

                            //Dismiss Dialog
                            dismissProgressDialog();

                            //Show network error
                            Utils.showToast(Contextor.getInstance().getContext().getResources()
                                    .getString(R.string.error_network));
                        }
                    }
                });


    }

    /**
     * Sets both the adapter and a vertical LinearLayoutManager. refreshAdapter casts the layout
     * manager to LinearLayoutManager, so it depends on this having run first.
     */
    private void setAdapter(List<RequestAttendanceItem> requestAttendanceItems) {
        mAdapter = new RequestAttendanceListAdapter(getActivity(), requestAttendanceItems);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter.setOnItemClickListener(onClickedReqAttendItem());

    }

    private void refreshAdapter(List<RequestAttendanceItem> requestAttendanceItems) {
        //hide/show Empty Item
        tvEmptyText.setVisibility( requestAttendanceItems.size() > 0 ? View.GONE : View.VISIBLE  );

        // refresh and scroll back to the first fully visible position
        int index = ((LinearLayoutManager) recyclerView.getLayoutManager())
                .findFirstCompletelyVisibleItemPosition();
        mAdapter.swapItems(requestAttendanceItems);
        mAdapter.notifyDataSetChanged();
        recyclerView.getLayoutManager().scrollToPosition(index);

        //Show List
        recyclerView.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the list for a tab. NA passes the full list through, and any other status keeps items
     * whose getRequestStatus().intValue() equals its getValue(). For example, with items of status
     * Wait, Approved and Wait on the Wait tab, two items show and tvEmpty hides.
     */
    private void filterReqAttendByStatus(enumRequestStatus reqAttendStatus) {
        List<RequestAttendanceItem> tempRequestAttendanceItems = new ArrayList<>();
        if (reqAttendStatus != enumRequestStatus.NA) {
            for (RequestAttendanceItem dao : mRequestAttendanceItems) {
                // Every item needs a non-null getRequestStatus(), since intValue() is called on
                // it.
                if (dao.getRequestStatus().intValue() == reqAttendStatus.getValue()) {
                    tempRequestAttendanceItems.add(dao);
                }
            }
        } else {
            // No copy is made for NA, so the adapter receives the same list object as
            // mRequestAttendanceItems.
            tempRequestAttendanceItems = mRequestAttendanceItems;
        }
        refreshAdapter(tempRequestAttendanceItems);
    }

    @Override
    public void onRefresh() {
        // A pull reloads the selected date and keeps the current tab, because onResponse reapplies
        // the selected tab's filter.
        RefreshDataOverService();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Expects the views from initInstance; it stops the pull spinner as well as the dialog.
        if (mSwipeRefresh.isRefreshing()){
            mSwipeRefresh.setRefreshing(false);
        }
    }

    private void setDisplayMonth() {
        // The label comes from the same mSelectedDate the request uses, formatted with
        // Constant.FullDateNotDay.
        tvMonth.setText(Utils.getDateString(mSelectedDate.getTime(), Constant.FullDateNotDay));
    }

    private View.OnClickListener onClickedFilterOnMonth() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ivPrevious shifts the date by -1 and ivNext by 1 through Utils.getShiftMonth;
                // any other view id leaves the date as it is before the reload.
                switch (view.getId()) {
                    case R.id.ivPrevious: {
                        mSelectedDate.setTime(
                                Utils.getShiftMonth(mSelectedDate, -1).getTime());
                        break;
                    }
                    case R.id.ivNext: {
                        mSelectedDate.setTime(
                                Utils.getShiftMonth(mSelectedDate, 1).getTime());
                        break;
                    }
                }
                // The request starts before the label updates, and both read the new
                // mSelectedDate. If taps come quickly, mLatestCall lets only the last tap's
                // request fill the list.
                RefreshDataOverService();
                setDisplayMonth();

            }
        };
    }

    private TabLayout.OnTabSelectedListener onSelectedTabItem() {
        return new TabLayout.OnTabSelectedListener() {

            // Kept across calls, so a tab position outside 0 to 3 reuses the status chosen last.
            enumRequestStatus reqAttendStatus;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        reqAttendStatus = enumRequestStatus.NA;
                        break;
                    case 1:
                        reqAttendStatus = enumRequestStatus.Wait;
                        break;
                    case 2:
                        reqAttendStatus = enumRequestStatus.Approved;
                        break;
                    case 3:
                        reqAttendStatus = enumRequestStatus.Rejected;
                        break;
                }
                // Filters the list already loaded; a tab change sends no new request.
                filterReqAttendByStatus(reqAttendStatus);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }


    private RequestAttendanceListAdapter.OnItemClickListener onClickedReqAttendItem() {
        return new RequestAttendanceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RequestAttendanceItem dao, int position) {
                // Sends the item's id as a string extra under "EXTRA_OBJ_ID";
                // getRequestAttendanceID() must be non-null for toString().
                Intent i = new Intent(getActivity(), ApprovedUnusualClockCheckActivity.class);
                i.putExtra("EXTRA_OBJ_ID", dao.getRequestAttendanceID().toString() );
                startActivity(i);
            }
        };
    }

}
