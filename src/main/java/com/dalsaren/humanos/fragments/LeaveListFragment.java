/*
 * Shows the current user's own leave records from the local database in three date ranges, and
 * refreshes them after a server sync. Pulling to refresh or resuming starts SyncManager's sync;
 * the fragment does not reload directly. It reloads only when an EventBus message reports that the
 * data changed. getMyLeaves builds the list by querying future, today and past ranges with the
 * status flags, and it also toggles the empty-state text. While the fragment is visible, it points
 * the host MainActivity's floating button at creating a new leave.
 */
package com.dalsaren.humanos.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.LeaveDetailActivity;
import com.dalsaren.humanos.activities.LeaveStatActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.PreviewLeaveActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.adapters.LeaveListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeaveListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The status and date-range flags below feed every DBUtils query. In this class they are only
     * ever set to true, in initInstances, so every range and status is always included.
     */
    private boolean mIsChkWait;


    private boolean mIsChkApprove;

    private boolean mIsChkReject;

    private boolean mIsChkToday;

    private boolean mIsChkFuture;

    private boolean mIsChkPrevious;
    private RecyclerView recyclerView;

    private LeaveListAdapter mAdapter;

    private TextView tvEmpty;
    private SwipeRefreshLayout mSwipeRefresh;


    public LeaveListFragment() {
        // Required empty public constructor
    }


    public static LeaveListFragment newInstance() {
        LeaveListFragment fragment = new LeaveListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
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
        View rootView = inflater.inflate(R.layout.fragment_leave_list, container, false);
        initInstances(rootView);
        return rootView;
    }

    /**
     * Initial View
     *
     * @param rootView
     */
    private void initInstances(View rootView) {
        // Enables the options menu so onCreateOptionsMenu can add the statistics action.
        setHasOptionsMenu(true);
        // Initial Variable Check menu option
        mIsChkWait = true;
        mIsChkApprove = true;
        mIsChkReject = true;
        mIsChkToday = true;
        mIsChkFuture = true;
        mIsChkPrevious = true;

        tvEmpty = rootView.findViewById(R.id.tvEmpty);
        tvEmpty.setText(getString(R.string.no_leave_items));
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefresh = rootView.findViewById(R.id.lytSwipeRefresh);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.new_blue_swipe_refresh);
        // Fills the list from the local database right away, before any sync has finished.
        setAdapter();
    }

    /**
     * Get List Leaves Data.
     *
     * @return
     */
    private List<Leave> getMyLeaves() {
        // Records are filtered by the logged-in user's id from PreferenceManager.
        long employeeID = PreferenceManager.getInstance().getUserId();
        List<Leave> myLeaves = new ArrayList<>();

        // Future range runs from tomorrow to Constant.MaxYearLeaveRetrieval years after today.
        // Starting at tomorrow keeps it from overlapping the separate today query.
        if (mIsChkFuture) {
            Calendar from = Utils.getToday();
            Calendar to = Utils.getToday();
            to.add(Calendar.YEAR, Constant.MaxYearLeaveRetrieval);
            from.add(Calendar.DATE, 1);
            myLeaves.addAll(DBUtils.getLeaves(from, to, employeeID, 0L, mIsChkWait, mIsChkApprove, mIsChkReject));
        }

        if (mIsChkToday) {
            // Today alone, with today as both the start and the end of the range.
            myLeaves.addAll(DBUtils.getLeaves(Utils.getToday(), Utils.getToday(), employeeID, 0L, mIsChkWait, mIsChkApprove, mIsChkReject));
        }

        // Past range runs from MaxYearLeaveRetrieval years before today to yesterday. The results
        // are appended in the order future, today, past.
        if (mIsChkPrevious) {
            Calendar from = Utils.getToday();
            Calendar to = Utils.getToday();
            from.add(Calendar.YEAR, -Constant.MaxYearLeaveRetrieval);
            to.add(Calendar.DATE, -1);
            myLeaves.addAll(DBUtils.getLeaves(from, to, employeeID, 0L, mIsChkWait, mIsChkApprove, mIsChkReject));
        }

        // A side effect of loading: the empty-state text shows whenever all three queries return
        // nothing.
        tvEmpty.setVisibility(myLeaves.size() > 0 ? View.GONE : View.VISIBLE);

        return myLeaves;
    }

    /**
     * Set Adapter for leave list  .
     */
    private void setAdapter() {
        List<Leave> myLeaves = getMyLeaves();
        mAdapter = new LeaveListAdapter(getActivity(), myLeaves, LeaveListAdapter.DISPLAY_NON_CALENDAR);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(clickListener);
    }

    /**
     * Refresh View
     */
    private void refreshList() {
        // Saves the first fully visible row before reloading from the database and restores it
        // afterwards, so the list does not jump to the top when a sync finishes.
        int scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        List<Leave> myLeaves = getMyLeaves();
        mAdapter.swapItems(myLeaves);
        mAdapter.notifyDataSetChanged();
        recyclerView.getLayoutManager().scrollToPosition(scrollPosition);
    }

    LeaveListAdapter.OnItemClickListener clickListener = new LeaveListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, Leave leave, int position) {
            Intent intent = new Intent(getActivity(), PreviewLeaveActivity.class);
            // Opens a read-only preview of the tapped leave, passed as an extra under the key
            // LEAVE.
            intent.putExtra("LEAVE", leave);
            startActivity(intent);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registration is kept to onStart and onStop, so sync messages are delivered only while
        // the fragment is started. Sticky messages posted while it was stopped arrive when it
        // registers again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_stat, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The statistics action opens LeaveStatActivity; any other item goes to the default
            // handling.
            case R.id.action_stat:
                Intent intent = new Intent(getActivity(), LeaveStatActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Only starts the sync. The spinner is stopped and the list reloaded later, in onMessageEvent.
     */
    @Override
    public void onRefresh() {
        // sync database over service
        SyncManager.getInstance().getChangedDataFromServer();
    }

    /**
     * Get Notification after Sync Data finish.
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage event) {
        // Any message stops the refresh spinner, whatever its topic, since the sync has reported
        // back.
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        switch (event.getTopic()) {
            case DATA_UPDATED:
            case DATA_LEAVE_UPDATED:
                // Removes the sticky message so it is not delivered again the next time onStart
                // registers. Messages with other topics stay sticky and are left alone.
                EventBus.getDefault().removeStickyEvent(event);
                if (mAdapter == null) {
                    setAdapter();
                } else {
                    refreshList();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A sync starts on every resume, even while the fragment is not the visible page. Its
        // result comes back through onMessageEvent.
        SyncManager.getInstance().getChangedDataFromServer();
        // Only the visible page takes over the shared floating button, so a fragment resumed in
        // the background does not rebind it.
        if (!getUserVisibleHint()) {
            return;
        }
        // The cast assumes the host is MainActivity, which owns the shared fab.
        final MainActivity mainActivity = (MainActivity) getActivity();
        if (null != mainActivity) {
            mainActivity.fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new blank leave starting today is passed to LeaveDetailActivity under the
                    // same LEAVE key used for existing leaves.
                    Leave leave = new Leave();
                    leave.setStartDate(Utils.getToday().getTime());
                    Intent intent = new Intent(getActivity(), LeaveDetailActivity.class);
                    intent.putExtra("LEAVE", leave);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this page becomes visible while already resumed, onResume runs again so the fab is
        // rebound to this fragment; this also starts another sync.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }


}
