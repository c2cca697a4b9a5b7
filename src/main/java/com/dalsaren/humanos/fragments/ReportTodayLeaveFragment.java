/*
 * Shows the leave report for one day as a list that can be pulled to refresh. The day arrives as
 * epoch milliseconds through newInstance. Every reload path goes through getData, which asks the
 * server for that day's items: view creation, onResume, a pull, a DATA_UPDATED bus message and
 * changeDate. The first successful response builds the adapter and later ones swap their items
 * into it, and each success posts the item count on the event bus for the page title. mLeaveCall
 * holds the newest request, so responses to older requests are dropped.
 */
package com.dalsaren.humanos.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.LeaveReportItemDao;
import com.dalsaren.humanos.models.result.ResultTodayLeaveReportDao;
import com.dalsaren.humanos.views.adapters.ReportTodayLeaveListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportTodayLeaveFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Passed along with the item count in every UPDATE_PAGE_TITLE message this fragment posts.
     */
    public static String TAG = "PAGE_TODAY_LEAVE_FRAGMENT";
    /**
     * Day whose leave is requested. onCreate replaces it from the "DATE" argument, and after that
     * only changeDate changes it, in place.
     */
    private  Calendar mSelectedDate = Calendar.getInstance(TimeZone.getDefault());;
    private ReportTodayLeaveListAdapter mAdapter;
    private SwipeRefreshLayout lytSwipeRefresh;
    private TextView tvEmpty;
    private RecyclerView recyclerView;
    private ProgressDialog mProgressDialog;
    /**
     * Newest request issued by getData. Both callbacks compare their call with it and return early
     * for an older one, so overlapping requests cannot overwrite newer data.
     */
    private Call<ResultTodayLeaveReportDao> mLeaveCall;

    /**
     * The date travels as epoch milliseconds under the "DATE" key, so it survives fragment
     * re-creation with the arguments; onCreate reads it back.
     */
    public static ReportTodayLeaveFragment newInstance(long calendar) {
        ReportTodayLeaveFragment fragment = new ReportTodayLeaveFragment();
        Bundle args = new Bundle();
        args.putLong("DATE", calendar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance, and a
        // missing "DATE" key yields 0, the epoch.
        long cal = getArguments().getLong("DATE");
        mSelectedDate = Calendar.getInstance(TimeZone.getDefault());
        mSelectedDate.setTimeInMillis(cal);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.simple_recycle_view, container, false);
        initInstances(rootView);
        return rootView;
    }

    private void init(Bundle savedInstanceState) {
    }

    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        tvEmpty = rootView.findViewById(R.id.tvEmpty);
        tvEmpty.setText(getString(R.string.not_found_item));

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        lytSwipeRefresh =  rootView.findViewById(R.id.lytSwipeRefresh);
        lytSwipeRefresh.setVisibility(View.VISIBLE);
        // With this fragment as the refresh listener, a pull calls onRefresh and so getData.
        lytSwipeRefresh.setOnRefreshListener(this);
        lytSwipeRefresh.setColorSchemeResources(R.color.new_blue);

        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        // dismissProgressDialog closes this dialog when the newest request finishes, or in
        // onDestroy.
        mProgressDialog.show();
        getData();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any sticky DATA_UPDATED message posted while the fragment was
        // stopped straight to onMessageEvent.
        EventBus.getDefault().register(this);
        // Runs on every start, alongside the getData calls from view creation and onResume.
        SyncManager.getInstance().getChangedDataFromServer();
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop keeps bus messages away from a stopped fragment. It
        // must pair with the register in onStart, because registering twice throws.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with initInstances, the first show of the view fires two identical requests;
        // only the later request's response fills the list.
        getData();
    }

    @Override
    public void onDestroy() {
        // Closes a dialog still on screen so it does not outlive the fragment.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it touches views. It is sticky, so a DATA_UPDATED posted
     * before registration still arrives.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage message) {
        switch (message.getTopic()) {
            case DATA_UPDATED: {
                // Removing the sticky message stops it being delivered again at the next register
                // in onStart, which would reload once more for the same update.
                EventBus.getDefault().removeStickyEvent(message);
                getData();
                // Stops a pull spinner at once; the progress dialog is left to the response
                // handling.
                if(lytSwipeRefresh.isRefreshing()){
                    lytSwipeRefresh.setRefreshing(false);
                }
                break;
            }
        }
    }

    /**
     * Checks each view for null and for showing, so it can run before the view exists, after the
     * dialog has closed, or several times for one request.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (lytSwipeRefresh != null && lytSwipeRefresh.isRefreshing()) {
            lytSwipeRefresh.setRefreshing(false);
        }
    }

    private void setAdapter(List<LeaveReportItemDao> leaveDataDaoList) {
        tvEmpty.setVisibility(leaveDataDaoList.size()>0 ? View.GONE : View.VISIBLE );
        // Takes the list as given; later responses swap into this adapter through refreshList
        // instead of building another.
        mAdapter = new ReportTodayLeaveListAdapter(getActivity(), leaveDataDaoList);
        recyclerView.setAdapter(mAdapter);
        dismissProgressDialog();
    }

    private void refreshList(List<LeaveReportItemDao> leaveDataDaoList) {
        tvEmpty.setVisibility(leaveDataDaoList.size()>0 ? View.GONE : View.VISIBLE );
        // Remembers the first fully visible row before the swap and scrolls back to it afterwards,
        // so if row 4 was at the top, row 4 is at the top again after the new items load.
        int index = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        mAdapter.swapItems(leaveDataDaoList);
        mAdapter.notifyDataSetChanged();
        recyclerView.getLayoutManager().scrollToPosition(index);
        dismissProgressDialog();
    }

    private void getData() {
        // Formats the selected day with Constant.FullDateFormat and sends it with the fixed "N"
        // argument. Each call replaces mLeaveCall, which marks earlier calls as stale.
        mLeaveCall = HttpManager.getInstance().getService().getLeaveByDate(Utils.getDateString(mSelectedDate.getTime(), Constant.FullDateFormat),"N");
        mLeaveCall.enqueue(new Callback<ResultTodayLeaveReportDao>() {
                    @Override
                    public void onResponse(
                            Call<ResultTodayLeaveReportDao> call,
                            Response<ResultTodayLeaveReportDao> response) {
                        // Only the most recently issued request may update the list.
                        if (call != mLeaveCall) {
                            return;
                        }
                        // Any exception while handling the reply, such as a null body or reading
                        // resources after the fragment is detached, only closes the spinners and
                        // shows no message.
                        try {
                            if (response.isSuccessful()) {
                                ResultTodayLeaveReportDao responseData = response.body();

                                // Server-level errors arrive inside an HTTP success, so the result
                                // code is checked separately, and any code but SUCCESS shows its
                                // error detail in a dialog.
                                if (responseData.getResultDao().getErrorCode()
                                        == enumSyncErrorCode.SUCCESS) {
                                    dismissProgressDialog();
                                    // Copies the items into a new list, so the adapter gets a list
                                    // built here rather than the one inside the response object.
                                    List<LeaveReportItemDao> leaveDataDaoList = new ArrayList<>();
                                    for (LeaveReportItemDao leaveDataDao : responseData.getTodayLeaveReportDataDao().getLeaveReportItems()) {
                                        leaveDataDaoList.add(leaveDataDao);
                                    }

                                    // A new adapter is needed when none exists yet, or when the
                                    // RecyclerView is a fresh one from a recreated view while
                                    // mAdapter was kept. Otherwise the items are swapped in, which
                                    // keeps the scroll position.
                                    if (mAdapter == null || recyclerView.getAdapter() == null) {
                                        setAdapter(leaveDataDaoList);
                                    } else {
                                        refreshList(leaveDataDaoList);
                                    }

                                    //Post the total count for the page title
                                    EventBus.getDefault().post(
                                            new EventBusMessage(
                                                    EventBusMessage.enumTopic.UPDATE_PAGE_TITLE,
                                                    "",
                                                    TAG,
                                                    String.valueOf(leaveDataDaoList.size())
                                            )
                                    );

                                } else {
                                    dismissProgressDialog();
                                    AlertDialog
                                            .newInstance(
                                                    getString(R.string.error),
                                                    responseData.getResultDao().getErrorDetail(),
                                                    getString(R.string.close),
                                                    getResources().getColor(R.color.red)
                                            )
                                            .show(getFragmentManager(), "AlertDialog");
                                }
                            } else {
                                // A non-2xx HTTP reply shows the response's HTTP status message
                                // instead.
                                dismissProgressDialog();
                                AlertDialog
                                        .newInstance(
                                                getString(R.string.error),
                                                response.message(),
                                                getString(R.string.close),
                                                getResources().getColor(R.color.red))
                                        .show(getFragmentManager(), "AlertDialog");
                            }
                        } catch (Exception ex) {
                            dismissProgressDialog();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResultTodayLeaveReportDao> call, Throwable t) {

                        // Failures of superseded calls, or after the fragment has left its
                        // activity, end here without a toast.
                        if (call != mLeaveCall || getActivity() == null || !isAdded()) {
                            return;
                        }

                        dismissProgressDialog();
                        Utils.showToast( Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                    }
                });

    }

    /**
     * Copies only the time of the given Calendar into mSelectedDate, so later changes to cal do
     * not affect this fragment, and reloads at once. If this is called before onCreate, onCreate's
     * read of the "DATE" argument replaces the date.
     */
    public void changeDate(Calendar cal) {
        mSelectedDate.setTimeInMillis((cal.getTimeInMillis()));
        getData();
    }
}
