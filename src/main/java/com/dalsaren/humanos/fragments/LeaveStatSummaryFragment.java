/*
 * Shows per-year leave statistics in a swipe-to-refresh list. The year comes from the YEAR
 * argument of newInstance and can be replaced through changeYear. Every load goes through
 * callService, which sends the year with the stored user id and the app locale id and keeps the
 * returned items in mLeaveStatItemDao. The first successful response builds the adapter, and later
 * ones swap data into it while keeping the scroll position.
 */
package com.dalsaren.humanos.fragments;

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

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.LeaveStatItemDao;
import com.dalsaren.humanos.models.result.ResultLeaveStatDao;
import com.dalsaren.humanos.views.adapters.LeaveStatListAdapter;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveStatSummaryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private LeaveStatListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefresh;
    private int mSelectedYear = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR);
    /**
     * Holds the items from the last successful response; this same list reference is what gets
     * passed to the adapter.
     */
    private List<LeaveStatItemDao> mLeaveStatItemDao;

    public LeaveStatSummaryFragment() {
    }

    /**
     * Use this instead of the bare constructor: onCreate reads the YEAR argument unconditionally
     * and fails when no arguments were set.
     */
    public static LeaveStatSummaryFragment newInstance(int year) {
        LeaveStatSummaryFragment fragment = new LeaveStatSummaryFragment();
        Bundle args = new Bundle();
        args.putInt("YEAR", year);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectedYear = getArguments().getInt("YEAR");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.simple_recycle_view, container, false);
        initInstances(rootView);
        return rootView;
    }


    private void initInstances(View view) {
        // Init 'View' instance(s) with rootView.findViewById here
        tvEmpty = view.findViewById(R.id.tvEmpty);
        tvEmpty.setText(getString(R.string.no_leave_items));
        mSwipeRefresh = view.findViewById(R.id.lytSwipeRefresh);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.new_blue_swipe_refresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The views must exist before this call, because the callback writes to tvEmpty,
        // recyclerView and mSwipeRefresh.
        callService();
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
        // onResume follows onCreateView, so the first display requests the statistics twice. The
        // first response creates the adapter and the second goes through refreshList.
        callService();
    }

    @Override
    public void onDestroy() {
        // Dismiss the progress circle when the fragment is destroyed
        dismissRefreshing();
        super.onDestroy();
    }

    private void setAdapter(List<LeaveStatItemDao> result) {
        tvEmpty.setVisibility(result.size() > 0 ? View.GONE : View.VISIBLE);
        // Created only on the first successful load; after that mAdapter is non-null and reloads
        // go through refreshList.
        mAdapter = new LeaveStatListAdapter(getActivity(), result);
        recyclerView.setAdapter(mAdapter);
    }

    private void refreshList(List<LeaveStatItemDao> result) {
        tvEmpty.setVisibility(result.size() > 0 ? View.GONE : View.VISIBLE);
        // The first fully visible row is remembered before the swap and scrolled back to
        // afterwards. A reload while row 4 is at the top leaves row 4 at the top.
        int index = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        mAdapter.swapItems(result);
        mAdapter.notifyDataSetChanged();
        recyclerView.getLayoutManager().scrollToPosition(index);
    }

    /**
     * Dismiss the progress bar/circle swipe down to refresh
     */
    private void dismissRefreshing() {
        // Safe to call when nothing is refreshing, which lets every response path and onDestroy
        // call it unconditionally.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Call the leave statistics API service for the selected year
     */
    private void callService() {
        // This method never turns refreshing on, so loads from initInstances, onResume and
        // changeYear show no spinner; only the swipe gesture does. The user id and language id are
        // read again on every call, so a change to either takes effect on the next load.
        int userId = PreferenceManager.getInstance().getUserId();
        int langId = LocaleUtils.getAppLocalID();
        HttpManager.getInstance().getService().getLeaveStat(mSelectedYear, userId, langId)
                .enqueue(new Callback<ResultLeaveStatDao>() {
                    @Override
                    public void onResponse(Call<ResultLeaveStatDao> call, Response<ResultLeaveStatDao> response) {
                        try {
                            dismissRefreshing();
                            if (response.isSuccessful()) {
                                ResultLeaveStatDao result = response.body();
                                // A 2xx response can still report a server-side error. Only
                                // SUCCESS updates the list, and any other code shows the server's
                                // error detail.
                                if (result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                                    mLeaveStatItemDao = result.getLeaveStatDataDao().getLeaveStatItems();
                                    if (mAdapter == null) {
                                        setAdapter(mLeaveStatItemDao);
                                    } else {
                                        refreshList(mLeaveStatItemDao);
                                    }
                                } else {
                                    if (getFragmentManager() != null) {
                                        AlertDialog.newInstance(getString(R.string.error),
                                                result.getResultDao().getErrorDetail(),
                                                getString(R.string.close), getResources().getColor(R.color.red))
                                                .show(getFragmentManager(), "AlertDialog");
                                    }
                                }
                            } else {
                                // A non-2xx status shows the HTTP reason message instead of a
                                // server detail.
                                if (getFragmentManager() != null) {
                                    AlertDialog.newInstance(getString(R.string.error),
                                            response.message(),
                                            getString(R.string.close), getResources().getColor(R.color.red))
                                            .show(getFragmentManager(), "AlertDialog");
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions while handling the response, such as a missing body or
                            // data object, are shown with their message, but only while the
                            // fragment is attached.
                            if (getActivity() != null && isAdded()) {
                                dismissRefreshing();

                                if (getFragmentManager() != null) {
                                    AlertDialog.newInstance(getString(R.string.error),
                                            e.getMessage(),
                                            getString(R.string.close), getResources().getColor(R.color.red))
                                            .show(getFragmentManager(), "AlertDialog");
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ResultLeaveStatDao> call, Throwable t) {
                        // Transport failures only toast the network error, and only while the
                        // fragment is still attached to its activity.
                        if (getActivity() != null && isAdded()) {
                            dismissRefreshing();
                            Utils.showToast(Contextor.getInstance()
                                    .getContext().getResources().getString(R.string.error_network));
                        }
                    }

                });
    }

    /**
     * The year is stored only in the field, so a fragment the system recreates reloads the year
     * originally passed to newInstance.
     */
    public void changeYear(int yearInput) {
        mSelectedYear = yearInput;
        callService();
    }


    @Override
    public void onRefresh() {
        callService();
    }

}
