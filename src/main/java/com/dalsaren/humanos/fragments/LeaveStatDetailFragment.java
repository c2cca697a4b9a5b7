/*
 * Shows one year's approved leave records in a swipe-to-refresh list. The year comes from the YEAR
 * argument set in newInstance and can be replaced later through changeYear. Every load goes
 * through callService, which asks the server for leaves with the Approved status, passes their
 * time fields through Utils.utcToLocal and hands the list to the adapter. The first successful
 * response builds the adapter and later ones swap data into it while keeping the scroll position.
 * Tapping a row opens PreviewLeaveActivity, and tapping its attachment opens the file URL in an
 * outside app.
 */
package com.dalsaren.humanos.fragments;

import android.content.Intent;
import android.net.Uri;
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
import com.dalsaren.humanos.activities.PreviewLeaveActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumLeaveStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultLeaveOnlineDao;
import com.dalsaren.humanos.views.adapters.LeaveStatDetailAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveStatDetailFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private LeaveStatDetailAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * Starts as the device's current calendar year, but onCreate always replaces it with the YEAR
     * argument.
     */
    private int mSelectedYear = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR);

    public LeaveStatDetailFragment() {
    }

    /**
     * Build the fragment here rather than with the bare constructor: onCreate reads the YEAR
     * argument unconditionally, and getArguments() is null when no arguments were set.
     */
    public static LeaveStatDetailFragment newInstance(int year) {
        LeaveStatDetailFragment fragment = new LeaveStatDetailFragment();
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
        // The views must be looked up before this call, because the request turns on mSwipeRefresh
        // and its callback writes to tvEmpty and recyclerView.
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
        // onResume runs after onCreateView, so the first display sends the request twice.
        // Whichever response lands first creates the adapter, and the other goes through
        // refreshList. Coming back from PreviewLeaveActivity or a file viewer also reloads the
        // list.
        callService();
    }

    @Override
    public void onDestroy() {
        // Dismiss the progress circle when the fragment is destroyed
        dismissRefreshing();
        super.onDestroy();
    }

    private void setAdapter(List<Leave> result) {
        tvEmpty.setVisibility(result.size() > 0 ? View.GONE : View.VISIBLE);
        // Runs only on the first successful load; mAdapter becoming non-null is what sends later
        // loads to refreshList. Both click listeners are attached here, so rows are not clickable
        // before the first load.
        mAdapter = new LeaveStatDetailAdapter(getActivity(), result);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnAttachFileClickListener(attachFileClickListener);
        mAdapter.setOnItemClickListener(itemClickListener);
    }

    private void refreshList(List<Leave> result) {
        tvEmpty.setVisibility(result.size() > 0 ? View.GONE : View.VISIBLE);
        // The first fully visible position is read before the swap and scrolled back to
        // afterwards. For example, if row 7 is at the top, the reloaded list shows row 7 again
        // instead of jumping to the top.
        int index = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        mAdapter.swapItems(result);
        mAdapter.notifyDataSetChanged();
        recyclerView.getLayoutManager().scrollToPosition(index);
    }

    /**
     * Dismiss the progress bar/circle swipe down to refresh
     */
    private void dismissRefreshing() {
        // The check makes this a no-op when no refresh is showing, so every response path and
        // onDestroy can call it.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Call the approved leave list API service for the selected year
     */
    private void callService() {
        // Turning the spinner on here makes it show for loads started by initInstances, onResume
        // and changeYear, not only for a swipe.
        mSwipeRefresh.setRefreshing(true);
        HttpManager.getInstance().getService().getLeave4UserLeaveList(
                String.valueOf(mSelectedYear),
                String.valueOf(enumLeaveStatus.Approved.getValue()))
                .enqueue(new Callback<ResultLeaveOnlineDao>() {
                    @Override
                    public void onResponse(Call<ResultLeaveOnlineDao> call, Response<ResultLeaveOnlineDao> response) {
                        try {
                            // The spinner is stopped before any parsing, so it goes away even when
                            // the body proves unusable.
                            dismissRefreshing();
                            if (response.isSuccessful()) {
                                ResultLeaveOnlineDao result = response.body();
                                // A successful HTTP call can still carry an error code in the
                                // result object. Only SUCCESS shows the list; any other code shows
                                // the server's error detail in a dialog.
                                if (result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                                    List<Leave> data = new ArrayList<>();
                                    // Start and end dates are always converted, while approve and
                                    // create times are converted only when present. Each record
                                    // goes into a new list that becomes the adapter's data.
                                    for (Leave dao : result.getData().getLeave()) {
                                        dao.setStartDate(Utils.utcToLocal(dao.getStartDate()));
                                        dao.setEndDate(Utils.utcToLocal(dao.getEndDate()));
                                        if (dao.getApproveTime() != null) {
                                            dao.setApproveTime(Utils.utcToLocal(dao.getApproveTime()));
                                        }
                                        if (dao.getCreateTime() != null) {
                                            dao.setCreateTime(Utils.utcToLocal(dao.getCreateTime()));
                                        }
                                        data.add(dao);
                                    }
                                    if (mAdapter == null) {
                                        setAdapter(data);
                                    } else {
                                        refreshList(data);
                                    }
                                } else {
                                    // getFragmentManager() is null once the fragment is detached,
                                    // and then no dialog is shown.
                                    if (getFragmentManager() != null) {
                                        AlertDialog.newInstance(getString(R.string.error),
                                                result.getResultDao().getErrorDetail(),
                                                getString(R.string.close), getResources().getColor(R.color.red))
                                                .show(getFragmentManager(), "AlertDialog");
                                    }
                                }
                            } else {
                                if (getFragmentManager() != null) {
                                    AlertDialog.newInstance(getString(R.string.error),
                                            response.message(),
                                            getString(R.string.close), getResources().getColor(R.color.red))
                                            .show(getFragmentManager(), "AlertDialog");
                                }
                            }
                        } catch (Exception e) {
                            // Any exception thrown while handling the response, such as one from a
                            // missing body or data field, is shown with its message. This happens
                            // only while the fragment is still attached to an activity.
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
                    public void onFailure(Call<ResultLeaveOnlineDao> call, Throwable t) {
                        // Network-level failures show a toast rather than a dialog, with text
                        // taken from Contextor's context. Nothing happens if the fragment is
                        // already detached.
                        if (getActivity() != null && isAdded()) {
                            dismissRefreshing();
                            Utils.showToast(Contextor.getInstance()
                                    .getContext().getResources().getString(R.string.error_network));
                        }
                    }

                });
    }

    /**
     * Lets the host switch years without recreating the fragment. The new year is kept only in the
     * field, not in the arguments, so a fragment the system recreates goes back to the year given
     * to newInstance.
     */
    public void changeYear(int yearInput) {
        mSelectedYear = yearInput;
        callService();
    }


    @Override
    public void onRefresh() {
        callService();
    }

    LeaveStatDetailAdapter.OnAttachFileClickListener attachFileClickListener = new LeaveStatDetailAdapter.OnAttachFileClickListener() {
        @Override
        public void onItemClick(View view, Leave obj, int pos) {
            // The URL is Constant.AttachFileUrl followed by the leave's attachment name.
            // ACTION_VIEW lets the system choose the app, and startActivity throws
            // ActivityNotFoundException if no installed app handles it.
            String fileUrl = Constant.AttachFileUrl + obj.getAttnFile();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(fileUrl));
            startActivity(intent);
        }
    };

    LeaveStatDetailAdapter.OnItemClickListener itemClickListener = new LeaveStatDetailAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Leave obj, int pos) {
            Intent intent = new Intent(getActivity(), PreviewLeaveActivity.class);
            // The whole Leave record, with its time fields already converted, is passed under the
            // LEAVE key for PreviewLeaveActivity to read.
            intent.putExtra("LEAVE", obj);
            startActivity(intent);
        }

    };


}
