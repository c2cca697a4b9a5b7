/*
 * Lists overtime requests for one month: either the user's own requests or those awaiting the
 * user's approval, chosen once by the isApproved argument. callService fetches the month in
 * mSelectedDate on every resume, every swipe refresh and every month change. It stores the full
 * result in reqOvertimeListItems and then shows only the items that match the selected status tab.
 * Changing tabs filters that stored list without a new request. mLatestCall marks the newest
 * request, so a slower older response cannot overwrite newer data. Tapping an item or the create
 * button opens OverTimeDetailActivity in a mode derived from the list type and the item's status.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.OverTimeDetailActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumFragmentMode;
import com.dalsaren.humanos.constants.enumOtStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestOvertimeItem;
import com.dalsaren.humanos.models.result.ResultRequestOvertimeListOnlineDao;
import com.dalsaren.humanos.views.adapters.RequestOvertimeListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OverTimeListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private ImageView ivPrevious, ivNext;
    private TextView tvMonth, tvEmptyText;
    private TabLayout lytTabReqAttendStatus;
    private RequestOvertimeListAdapter mAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressDialog progressDialog;

    /**
     * Holds the last full, unfiltered server result; the adapter may be showing only a filtered
     * subset of it.
     */
    private List<RequestOvertimeItem> reqOvertimeListItems = new ArrayList<>();
    /**
     * Date whose month is shown and requested; initInstance resets it to the current time each
     * time the view is created.
     */
    private Calendar mSelectedDate = Calendar.getInstance(TimeZone.getDefault());
    private Boolean mIsApproved;
    /**
     * Replaced by each new request in callService; responses that belong to any other call are
     * dropped.
     */
    private Call<ResultRequestOvertimeListOnlineDao> mLatestCall;

    public OverTimeListFragment() {
        // Required empty public constructor
    }

    /**
     * true builds the approval list and false the user's own list; the flag also decides whether
     * the create button shows and which detail mode a tapped item opens.
     */
    public static OverTimeListFragment newInstance(Boolean isApproved) {
        OverTimeListFragment fragment = new OverTimeListFragment();
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_IS_APPROVED", isApproved);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsApproved = getArguments().getBoolean("EXTRA_IS_APPROVED");

        // Restore Instance State here
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the list is fetched on every resume, it reloads after returning from any screen
        // opened from here.
        callService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approve_request_overtime_list, container, false);
        initInstance(view);

        return view;
    }

    private void initInstance(View rootView) {
        // Resetting to now means a recreated view always starts on the current month, not on the
        // month last viewed.
        mSelectedDate.setTime(Calendar.getInstance(TimeZone.getDefault()).getTime());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        tvEmptyText = (TextView) rootView.findViewById(R.id.tvEmpty);
        tvMonth = (TextView) rootView.findViewById(R.id.tvMonth);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.lytSwipeRefresh);

        ivPrevious = (ImageView) rootView.findViewById(R.id.ivPrevious);
        ivNext = (ImageView) rootView.findViewById(R.id.ivNext);

        lytTabReqAttendStatus = (TabLayout) rootView.findViewById(R.id.lytTabReqAttendStatus);

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);

        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.new_blue_swipe_refresh));

        ivPrevious.setOnClickListener(onClickedFilterOnMonth());
        ivNext.setOnClickListener(onClickedFilterOnMonth());
        lytTabReqAttendStatus.addOnTabSelectedListener(onSelectedTabItem());

        setDisplayMonth();
        // An adapter is installed before the first response arrives, so a later response normally
        // takes the refreshAdapter path instead of setAdapter.
        setAdapter(reqOvertimeListItems);
        fab.setOnClickListener(onClickedFab());

        // Only the user's own list allows creating requests, so the button is hidden in approval
        // mode.
        if(mIsApproved) {
            fab.hide();
        }
        else {
            fab.show();
        }
    }

    private void callService() {
        // The request is keyed by the selected date formatted with Constant.ISO8601Format. Status
        // NA is sent to both endpoints, and filtering by tab happens locally after the response.
        SimpleDateFormat format = new SimpleDateFormat(Constant.ISO8601Format);
        String strSelectedDate = format.format(mSelectedDate.getTime());

        // Each request gets its own local dialog, so overlapping requests each dismiss only the
        // dialog they showed.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();

        Call<ResultRequestOvertimeListOnlineDao> call;

        if(mIsApproved)
            call = HttpManager.getInstance().getService().getRequestOvertimeForApproval(strSelectedDate, enumOtStatus.NA.getValue());
        else
            call = HttpManager.getInstance().getService().getMyRequestOvertimeList(strSelectedDate, enumOtStatus.NA.getValue());

        // The call is recorded before enqueue so the callback can tell whether a newer request has
        // replaced it since.
        mLatestCall = call;

        call.enqueue(new Callback<ResultRequestOvertimeListOnlineDao>() {
            @Override
            public void onResponse(Call<ResultRequestOvertimeListOnlineDao> call, Response<ResultRequestOvertimeListOnlineDao> response) {
                // A stale response only closes its own dialog. For example, tapping next twice
                // quickly drops the first month's result, so it cannot overwrite the second
                // month's.
                if (call != mLatestCall) {
                    hideProgressDialog(progressDialog);
                    return;
                }
                try {
                    if (response.isSuccessful()) {
                        ResultRequestOvertimeListOnlineDao responseData = response.body();

                        // A successful HTTP response can still carry an application error code,
                        // and only SUCCESS replaces the stored list.
                        if (response.body().getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            reqOvertimeListItems = responseData.getData().getRequestOvertimeItems();

                            if (mAdapter == null) {
                                setAdapter(reqOvertimeListItems);
                            }
                            else {
                                refreshAdapter(reqOvertimeListItems);
                            }

                            int index;

                            // The selected tab becomes an index into enumOtStatus.values(): tab 0
                            // gives index 0, and any later position p gives p + 1, so tab 2 reads
                            // values()[3].
                            if(lytTabReqAttendStatus.getSelectedTabPosition() > 0) {
                                index = lytTabReqAttendStatus.getSelectedTabPosition() + 1;
                            }
                            else {
                                index = 0;
                            }

                            enumOtStatus otStatus = enumOtStatus.values()[index];

                            // Re-applying the current tab's filter keeps the user's status
                            // selection across reloads.
                            filterReqAttendByStatus(otStatus);
                            hideProgressDialog(progressDialog);
                        } else {
                            Utils.showCallServiceError(getFragmentManager(), responseData.getResultDao().getErrorDetail());
                            hideProgressDialog(progressDialog);
                        }
                    } else {
                        Utils.showCallServiceError(getFragmentManager(), response.message());
                        hideProgressDialog(progressDialog);
                    }
                } catch (Exception e) {
                    // Any exception while handling the response, such as a null body, still closes
                    // the dialog; no error is shown once the fragment is no longer attached.
                    hideProgressDialog(progressDialog);
                    if (!isAdded()) {
                        return;
                    }
                    Utils.showCallServiceError(getFragmentManager(), e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultRequestOvertimeListOnlineDao> call, Throwable t) {
                // A failed call closes its dialog and, while the fragment is attached, reports a
                // network error whichever call it was.
                hideProgressDialog(progressDialog);
                if (!isAdded()) {
                    return;
                }
                Utils.showCallServiceError(getFragmentManager(), getString(R.string.error_network));
            }
        });
    }

    private void setAdapter(List<RequestOvertimeItem> reqAttendListItems) {
        // A new adapter and a vertical LinearLayoutManager are created here; refreshAdapter
        // depends on this layout manager for its cast.
        mAdapter = new RequestOvertimeListAdapter(getActivity(), reqAttendListItems);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter.setOnItemClickListener(onClickedItem());
    }

    private void refreshAdapter(List<RequestOvertimeItem> reqAttendListItems) {
        // An empty list shows the empty text, and the list view is made visible in either case.
        tvEmptyText.setVisibility(reqAttendListItems.size() > 0 ? View.GONE : View.VISIBLE);

        // The first fully visible position is captured before the swap and scrolled back to
        // afterwards, so a reload or a tab change keeps the user near the same place.
        int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

        mAdapter.swapItems(reqAttendListItems);
        mAdapter.notifyDataSetChanged();

        recyclerView.getLayoutManager().scrollToPosition(firstItem);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void filterReqAttendByStatus(enumOtStatus otStatus) {
        List<RequestOvertimeItem> filteredItems = new ArrayList<>();

        // NA means no filter, so the stored list is passed on as it is; otherwise an item is kept
        // when its numeric status equals the enum's value.
        if(otStatus != enumOtStatus.NA) {
            for(RequestOvertimeItem reqAttend: this.reqOvertimeListItems) {
                if(reqAttend.getOtStatus().intValue() == otStatus.getValue())
                    filteredItems.add(reqAttend);
            }
        }
        else {
            filteredItems = this.reqOvertimeListItems;
        }

        refreshAdapter(filteredItems);
    }

    private void hideProgressDialog(ProgressDialog progressDialog) {
        // This also ends the pull-to-refresh spinner, so a load started by a swipe stops spinning
        // on success, error or failure alike.
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if(swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    private View.OnClickListener onClickedFilterOnMonth() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the viewed date one month back or forward with Utils.getShiftMonth, then
                // reloads and updates the label. The new request becomes mLatestCall, so a result
                // for a month still loading is discarded.
                switch(v.getId()) {
                    case R.id.ivPrevious:
                        mSelectedDate.setTime(Utils.getShiftMonth(mSelectedDate, -1).getTime());
                        break;
                    case R.id.ivNext:
                        mSelectedDate.setTime(Utils.getShiftMonth(mSelectedDate, 1).getTime());
                        break;
                }

                callService();
                setDisplayMonth();
            }
        };
    }

    private void setDisplayMonth() {
        tvMonth.setText(Utils.getDateString(mSelectedDate.getTime(), Constant.FullDateNotDay));
    }

    private TabLayout.OnTabSelectedListener onSelectedTabItem() {
        return new TabLayout.OnTabSelectedListener() {
            // The field keeps its value between selections, so a position outside 0 to 3 reuses
            // the previously chosen status.
            enumOtStatus reqOtStatus;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Here tab positions map directly to statuses, and the stored list is filtered
                // without calling the server.
                switch(tab.getPosition()) {
                    case 0:
                        reqOtStatus = enumOtStatus.NA;
                        break;
                    case 1:
                        reqOtStatus = enumOtStatus.Waiting;
                        break;
                    case 2:
                        reqOtStatus = enumOtStatus.Approved;
                        break;
                    case 3:
                        reqOtStatus = enumOtStatus.Rejected;
                        break;
                }

                filterReqAttendByStatus(reqOtStatus);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    private RequestOvertimeListAdapter.OnItemClickListener onClickedItem() {
        return new RequestOvertimeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RequestOvertimeItem requestOvertimeItem, int position) {
                // The mode depends on the list type and the item's status. A Waiting item opens in
                // Approve mode for an approver and in Edit mode for its owner, and any other
                // status opens in Preview.
                if(mIsApproved) {
                    Intent intent = new Intent(getActivity(), OverTimeDetailActivity.class);
                    intent.putExtra("EXTRA_REQ_ID", requestOvertimeItem.getOtRequestID());

                    if (requestOvertimeItem.getOtStatus().intValue() == enumOtStatus.Waiting.getValue()) {
                        intent.putExtra("EXTRA_MODE", enumFragmentMode.Approve.getValue());
                    } else {
                        intent.putExtra("EXTRA_MODE", enumFragmentMode.Preview.getValue());
                    }


                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(getActivity(), OverTimeDetailActivity.class);
                    intent.putExtra("EXTRA_REQ_ID", requestOvertimeItem.getOtRequestID());

                    if (requestOvertimeItem.getOtStatus().intValue() == enumOtStatus.Waiting.getValue()) {
                        intent.putExtra("EXTRA_MODE", enumFragmentMode.Edit.getValue());
                    } else {
                        intent.putExtra("EXTRA_MODE", enumFragmentMode.Preview.getValue());
                    }

                    startActivity(intent);
                }
            }
        };
    }

    /**
     * Swipe refresh and reload data;
     */
    @Override
    public void onRefresh() {
        callService();
    }

    private View.OnClickListener onClickedFab() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch(view.getId()) {
                    case R.id.fab:
                        Intent intent = new Intent(getActivity(), OverTimeDetailActivity.class);
                        // Id 0 with Create mode opens the detail screen to create a request. The
                        // selected date is passed in milliseconds as its starting date.
                        intent.putExtra("EXTRA_REQ_ID", 0);
                        intent.putExtra("EXTRA_REQ_INIT_DATE_MILLIS", mSelectedDate.getTime().getTime());
                        intent.putExtra("EXTRA_MODE", enumFragmentMode.Create.getValue());
                        startActivity(intent);
                        break;
                }
            }
        };
    }

    // Restore Instance State here
    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }
}
