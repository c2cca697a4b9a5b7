/*
 * Shows the leave requests this user can approve, loaded from the web service for the year picked
 * in one tab row and the status picked in another. Picking either tab, resuming the fragment or
 * pulling to refresh all call RefreshDataOverService, which sends the two saved selections
 * (mSelectedYear, mLeaveStatus) to the server. The reply's times are converted from UTC to local
 * time, and the list goes into a new adapter on the first load or is swapped into the existing one
 * after that. A progress dialog and the swipe spinner cover each request and are cleared by
 * dismissProgressDialog when it ends or fails. Tapping a row opens LeaveApproveActivity for that
 * leave.
 */
package com.dalsaren.humanos.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.LeaveApproveActivity;
import com.dalsaren.humanos.constants.enumLeaveStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultLeaveOnlineDao;
import com.dalsaren.humanos.views.adapters.LeaveListApproveAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveListApproveFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Status filter sent with every request; it starts as NA, the same value the All tab maps to.
     */
    private enumLeaveStatus mLeaveStatus = enumLeaveStatus.NA;
    /**
     * Positions of the status tabs in the layout, mapped to statuses by
     * getLeaveStatusByTabItemIndex.
     */
    private static final int TAB_INDEX_ALL =0;
    private static final int TAB_INDEX_WAITING =1;
    private static final int TAB_INDEX_APPROVED =2;
    private static final int TAB_INDEX_REJECTED =3;

    /**
     * Year text read from the selected year tab and sent as-is to the service; it stays null until
     * a year tab is selected.
     */
    private String mSelectedYear;
    private RecyclerView recyclerView;
    /**
     * Null until the first successful load, which is how onResponse chooses between setAdapter and
     * refreshList.
     */
    private LeaveListApproveAdapter mAdapter;
    private TextView tvEmpty;
    private ProgressDialog mProgressDialog;private SwipeRefreshLayout mSwipeRefresh;
    private Call<ResultLeaveOnlineDao> mCall;

    public static LeaveListApproveFragment newInstance() {
        LeaveListApproveFragment fragment = new LeaveListApproveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public LeaveListApproveFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_leave_approve_list, container, false);
        initInstances(rootView);
        return rootView;
    }
    /**
     * Initial View
     * @param rootView
     */
    private void initInstances(View rootView) {

        // The year tabs are labelled relative to the current year in the device's default time
        // zone.
        final Calendar c = Calendar.getInstance(TimeZone.getDefault());
        int currentYear = c.get(Calendar.YEAR);

        tvEmpty = rootView.findViewById(R.id.tvEmpty);
        tvEmpty.setText(getString(R.string.no_leave_items));
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefresh = rootView.findViewById(R.id.lytSwipeRefresh);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.new_blue_swipe_refresh);

        TabLayout tabLayoutStatus = rootView.findViewById(R.id.tabLayoutLeaveStatus);
        tabLayoutStatus.addOnTabSelectedListener(onClickedLeaveStatusTabItems());

        TabLayout tabLayoutYear = rootView.findViewById(R.id.tabLayoutYear);
        tabLayoutYear.addOnTabSelectedListener(onClickedYearTabItems());

        mProgressDialog = new ProgressDialog(getContext());

        // Labels the tabs from last to first, starting at next year and counting down. With three
        // tabs, index 2 gets next year, index 1 this year and index 0 last year.
        int countTab = tabLayoutYear.getTabCount();
        int yearToDisplay = currentYear + 1;
        for(int i=countTab;i>0;i--){
            TabLayout.Tab tabYear = tabLayoutYear.getTabAt(i-1);
            if (tabYear!=null)
            tabYear.setText(String.valueOf(yearToDisplay));
            yearToDisplay--;
        }
        // Selects the second-to-last tab, which the loop above labelled with the current year, so
        // the first fetch asks for this year. It needs at least two tabs, or getTabAt returns
        // null.
        tabLayoutYear.getTabAt(countTab-2).select();
    }

    private TabLayout.OnTabSelectedListener onClickedYearTabItems(){
        return  new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stores the year first so that the request built in RefreshDataOverService uses
                // the new year.
                mSelectedYear = tab.getText().toString();
                RefreshDataOverService();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Nothing
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Nothing
            }
        };
    }
    private TabLayout.OnTabSelectedListener onClickedLeaveStatusTabItems(){
        return  new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stores the status first so that the request built in RefreshDataOverService uses
                // the new filter.
                mLeaveStatus = getLeaveStatusByTabItemIndex(tab.getPosition());
                RefreshDataOverService();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Nothing
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Nothing
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so approvals made in LeaveApproveActivity show up on return.
        RefreshDataOverService();
    }

    @Override
    public void onDestroy() {
        // Closes the dialog before the fragment goes away, in case a request is still running.
        dismissProgressDialog();
        super.onDestroy();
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
     * First load only: builds the adapter and attaches the row click listener. Later loads go
     * through refreshList so the scroll position is kept.
     */
    private void setAdapter(List<Leave> lstLeaves){
        tvEmpty.setVisibility(lstLeaves.size()>0 ?View.GONE:View.VISIBLE);
        mAdapter = new LeaveListApproveAdapter(getActivity(),lstLeaves, LeaveListApproveAdapter.DISPLAY_NON_CALENDAR);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(clickListener);
    }
    /**
     * Reads the first fully visible row before the data is swapped and scrolls back to it
     * afterwards, so the list does not jump to the top when it reloads.
     */
    private void refreshList(List<Leave> lstLeaves){
        tvEmpty.setVisibility(lstLeaves.size()>0 ?View.GONE:View.VISIBLE);
        int scrollPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        mAdapter.swapItems(lstLeaves);
        mAdapter.notifyDataSetChanged();
        recyclerView.getLayoutManager().scrollToPosition(scrollPosition);
    }
    LeaveListApproveAdapter.OnItemClickListener clickListener = new LeaveListApproveAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, Leave leave ,int position) {
            Intent intent = new Intent(getActivity(), LeaveApproveActivity.class);
            intent.putExtra("LEAVE", leave);
            startActivity(intent);
        }
    };

    @Override
    public void onRefresh() {
        RefreshDataOverService();
    }

    /**
     * Turns a status tab position into the filter value. Any position not listed falls back to NA,
     * the same as the All tab.
     */
    private enumLeaveStatus getLeaveStatusByTabItemIndex(int tabItemIndex){
        enumLeaveStatus leaveSelectedStatus;
        switch (tabItemIndex){
            case TAB_INDEX_APPROVED:
                leaveSelectedStatus = enumLeaveStatus.Approved;
                break;
            case TAB_INDEX_REJECTED:
                leaveSelectedStatus = enumLeaveStatus.Rejected;
                break;
            case TAB_INDEX_WAITING:
                leaveSelectedStatus = enumLeaveStatus.Waiting;
                break;
            case TAB_INDEX_ALL:
                leaveSelectedStatus = enumLeaveStatus.NA;
                break;
            default:
                leaveSelectedStatus = enumLeaveStatus.NA;

        }
        return leaveSelectedStatus;
    }

    /**
     * Refresh Data by recall WS.
     */
    private void RefreshDataOverService(){
        // The dialog is shown again on every request, including pull-to-refresh, where the swipe
        // spinner is also running.
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();

        // Year and status are sent as strings; the status is sent as its numeric value, so NA asks
        // for every status.
        if (mCall != null) mCall.cancel();
        Call<ResultLeaveOnlineDao> call = HttpManager.getInstance().getService().getLeave4ApproveList(mSelectedYear, String.valueOf(mLeaveStatus.getValue()));
        mCall = call;
        call.enqueue(new Callback<ResultLeaveOnlineDao>() {
            @Override
            public void onResponse(Call<ResultLeaveOnlineDao> call, Response<ResultLeaveOnlineDao> response) {
                if (call.isCanceled()) return;
                try {
                    // The dialog is dismissed before the body is read, so it closes whether the
                    // reply is a success or a server error.
                    dismissProgressDialog();
                    if (response.isSuccessful()) {
                        ResultLeaveOnlineDao body = response.body();
                        // An HTTP success can still carry an application error code; only SUCCESS
                        // fills the list, and any other code shows the server's error detail.
                        if (body.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            List<Leave> lstLeaves = new ArrayList<>();
                            for (Leave leave: body.getData().getLeave()){
                                // Start and end dates are always converted from UTC to local time,
                                // while approve and create times are converted only when present,
                                // since they may be null.
                                leave.setStartDate(Utils.utcToLocal(leave.getStartDate()));
                                leave.setEndDate(Utils.utcToLocal(leave.getEndDate()));
                                if (leave.getApproveTime() != null)
                                    leave.setApproveTime(Utils.utcToLocal(leave.getApproveTime()));
                                if (leave.getCreateTime() != null)
                                    leave.setCreateTime(Utils.utcToLocal(leave.getCreateTime()));
                                lstLeaves.add(leave);
                            }

                            if(mAdapter == null){
                                setAdapter(lstLeaves);
                            }
                            else{
                                refreshList(lstLeaves);
                            }

                        } else {// Show Error Response from server .
                            // Dialogs are shown only while the fragment is attached, because a
                            // reply can arrive after the user has left the screen.
                            if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                                AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.error), body.getResultDao().getErrorDetail(),
                                        getString(R.string.close), getResources().getColor(R.color.red));
                                alertDialog.show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    } else {
                        if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                            AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.error), response.message(),
                                    getString(R.string.close), getResources().getColor(R.color.red));
                            alertDialog.show(getFragmentManager(), "AlertDialog");
                        }
                    }
                }catch (Exception ex){
                    // Any exception while handling the reply, such as a null body or a null data
                    // list, is shown as an error dialog, but only while the fragment is attached.
                    if (getActivity() != null && isAdded()){
                        dismissProgressDialog();
                        if (getFragmentManager() != null) {
                            AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.error), ex.getMessage(),
                                    getString(R.string.close), getResources().getColor(R.color.red));
                            alertDialog.show(getFragmentManager(), "AlertDialog");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultLeaveOnlineDao> call, Throwable t) {
                if (call.isCanceled()) return;
                if(getActivity() != null && isAdded()) {
                    dismissProgressDialog();
                    // Network failures show a toast built from the application-wide context, not
                    // an alert dialog.
                    Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }

            }
        });

    }
    /**
     * Dismiss ProgressDialog
     */
    private void dismissProgressDialog() {
        // Also stops the pull-to-refresh spinner, so every end of a request (success, error or
        // failure) clears both indicators.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (mSwipeRefresh.isRefreshing())
            mSwipeRefresh.setRefreshing(false);
    }

}
