/*
 * Shows one month of expense claims in a pull-to-refresh list with status tabs. The
 * EXTRA_IS_APPROVED argument chooses between the user's own claims and those the user approves.
 * callService fetches the whole month from the server with status NA, converts returned times from
 * UTC to local, and stores them in expenseItems. The tabs then filter that list locally through
 * filterExpenseByStatus and refreshAdapter, without a new request. Month arrows, pull-to-refresh,
 * view creation and onResume each start a fresh request, and mLatestCall makes sure only the
 * newest response updates the list. Row taps and the add button open ExpenseDetailActivity.
 */
package com.dalsaren.humanos.fragments;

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
import com.dalsaren.humanos.activities.ExpenseDetailActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumExpenseStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Expense;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultExpenseListOnlineDao;
import com.dalsaren.humanos.views.adapters.ExpenseListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own pull-to-refresh listener, so a swipe goes to onRefresh and reloads the selected
 * month.
 */
public class ExpenseListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout      mSwipeRefresh;
    private RecyclerView            recyclerView;
    private TabLayout               lytTabExpenseStatus;
    private TextView                tvMonth;
    private TextView                tvEmptyText;

    private ExpenseListAdapter      mAdapter;

    /**
     * Only the date this holds feeds the request and the header text; initInstance resets it to
     * the current date each time the view is created.
     */
    private Calendar                mSelectedDate = Calendar.getInstance(TimeZone.getDefault());

    /**
     * Unfiltered result of the latest accepted response; every tab filter reads from this list,
     * not from what the adapter currently shows.
     */
    private List<Expense> expenseItems = new ArrayList<>();

    /**
     * True for the approver view; passed on to the adapter, the request choice and the detail
     * screen.
     */
    private Boolean mIsApproved;

    /**
     * Most recently started request; onResponse drops any response whose call differs, so a slow
     * reply for an earlier month cannot overwrite a newer one.
     */
    private Call<ResultExpenseListOnlineDao> mLatestCall;

    /**
     * isApproved must be non-null because it is unboxed into putBoolean.
     */
    public static ExpenseListFragment newInstance(Boolean isApproved) {
        ExpenseListFragment fragment = new ExpenseListFragment();

        Bundle args = new Bundle();
        args.putBoolean("EXTRA_IS_APPROVED",isApproved);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init(savedInstanceState);
        // Requires the fragment to have been made through newInstance; otherwise getArguments
        // returns null.
        mIsApproved = getArguments().getBoolean("EXTRA_IS_APPROVED");
        if(savedInstanceState!=null){
            onRestoreInstanceState( savedInstanceState );
        }
    }

    @Override
    public void onDestroy() {
        dismissRefreshing();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_expense_list, container, false);
        initInstance(view);
        return view;
    }

    private void init(Bundle savedInstanceState) {

    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    private void initInstance(View view) {
        // The month chosen before a view rebuild is not kept; a new view always starts on the
        // current month.
        mSelectedDate.setTime(Calendar.getInstance(TimeZone.getDefault()).getTime());

        ImageView ivPrevious = view.findViewById(R.id.ivPrevious);
        ImageView ivNext = view.findViewById(R.id.ivNext);
        tvMonth = view.findViewById(R.id.tvMonth);
        lytTabExpenseStatus = view.findViewById(R.id.tabLayoutExpenseStatus);
        tvEmptyText = view.findViewById(R.id.tvEmpty);
        mSwipeRefresh = view.findViewById(R.id.lytSwipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        FloatingActionButton fab = view.findViewById(R.id.fab);

        // refresh view layout
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.new_blue_swipe_refresh));


        setDisplayMonth();
        // Binds an adapter to the still-empty list first, so the response path finds mAdapter set
        // and goes through refreshAdapter.
        setAdapter(expenseItems);
        // onResume also calls callService right after view creation, so opening the screen starts
        // two requests and mLatestCall keeps only the second.
        callService();

        // event
        ivPrevious.setOnClickListener(onClickedFilterOnMonth());
        ivNext.setOnClickListener(onClickedFilterOnMonth());
        lytTabExpenseStatus.addOnTabSelectedListener(onSelectedTabItem());
        fab.setOnClickListener(onClickedFab());

        // The add button is offered only in the user's own view, not in the approver view.
        if(mIsApproved){
            fab.hide();
        }else{
            fab.show();
        }

        // Approvers with pending items land on the Waiting tab. Selecting it fires
        // onSelectedTabItem at once, which filters whatever expenseItems holds at that moment; the
        // response later reapplies the tab.
        if (PreferenceManager.getInstance().getExpenseWaitForApprove()>0 && mIsApproved){
            lytTabExpenseStatus.getTabAt(1).select();
        }
    }

    private void dismissRefreshing()
    {
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    private View.OnClickListener onClickedFab() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
                    case R.id.fab:
                        // Opens the detail screen with only the approver flag and no EXTRA_OBJ,
                        // unlike a row tap.
                        Intent intent = new Intent(getActivity(), ExpenseDetailActivity.class);
                        intent.putExtra("EXTRA_IS_APPROVED", mIsApproved);
                        startActivity(intent);
                        break;
                }
            }
        };
    }

    private View.OnClickListener onClickedFilterOnMonth() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                switch (view.getId())
                {
                    case R.id.ivPrevious:
                        // The shifted calendar's time is copied into the existing mSelectedDate
                        // instance, which both the request and the header read.
                        mSelectedDate.setTime( Utils.getShiftMonth( mSelectedDate ,-1).getTime() );
                        break;
                    case R.id.ivNext:
                        mSelectedDate.setTime( Utils.getShiftMonth( mSelectedDate ,1).getTime() );
                        break;
                }
                // Reloads before updating the header; the list keeps the previous month's rows
                // until the new response arrives.
                callService();
                setDisplayMonth();
            }
        };
    }

    private TabLayout.OnTabSelectedListener onSelectedTabItem()
    {
        return new TabLayout.OnTabSelectedListener() {
            enumExpenseStatus expenseStatus;
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Tab positions map 0 to NA (All), 1 to Waiting, 2 to Approved and 3 to Rejected.
                switch (tab.getPosition())
                {
                    case 0: //All
                        expenseStatus = enumExpenseStatus.NA;
                        break;
                    case 1: //Waiting
                        expenseStatus = enumExpenseStatus.Waiting;
                        break;
                    case 2: //Approve
                        expenseStatus = enumExpenseStatus.Approved;
                        break;
                    case 3: //Reject
                        expenseStatus = enumExpenseStatus.Rejected;
                        break;

                }
                filterExpenseByStatus( expenseStatus );
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        };
    }

    private void setDisplayMonth()
    {
        tvMonth.setText( Utils.getDateString(mSelectedDate.getTime(), Constant.FullDateNotDay) );
    }

    private void callService() {
        // The request carries the selected date formatted with Constant.ISO8601Format in the
        // device's default time zone.
        String strSelectedDate = new SimpleDateFormat(Constant.ISO8601Format).format(mSelectedDate.getTime());
        // The spinner is cleared later by the newest response, by a failure, or by the exception
        // handler.
        mSwipeRefresh.setRefreshing(true);

        // The status argument is always NA so the whole month comes back and tab filtering happens
        // locally; approver mode uses the approval-list endpoint, otherwise the user's own list.
        Call<ResultExpenseListOnlineDao> call =( mIsApproved)? HttpManager.getInstance().getService().getExpense4ApproveExpenseList(strSelectedDate,String.valueOf(enumExpenseStatus.NA.getValue()))
                : HttpManager.getInstance().getService().getExpense4UserExpenseList(strSelectedDate,String.valueOf(enumExpenseStatus.NA.getValue()));
        mLatestCall = call;

        call.enqueue(new Callback<ResultExpenseListOnlineDao>()
        {
            @Override
            public void onResponse(Call<ResultExpenseListOnlineDao> call, Response<ResultExpenseListOnlineDao> response) {
                // Stale responses return here without touching the list or the spinner.
                if (call != mLatestCall)
                    return;
                try
                {
                    dismissRefreshing();

                    if (response.isSuccessful())
                    {
                        ResultExpenseListOnlineDao results = response.body(); //response.body() คืน null เนื่องจากถ้า header code ไม่ใช่ 200
                        // A 2xx reply can still carry a server error code; only SUCCESS replaces
                        // the list, and other codes show the server's error detail.
                        if (response.body().getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS)
                        {
                            // convert UTC -> Local
                            expenseItems = response.body().getData().getExpenses();
                            // Null times are left as they are; each present one is replaced in
                            // place on the Expense objects.
                            for (Expense exp : expenseItems)
                            {
                                if (exp.getOnDate() != null)
                                    exp.setOnDate( Utils.utcToLocal(exp.getOnDate()) );
                                if (exp.getApproveTime() != null)
                                    exp.setApproveTime( Utils.utcToLocal(exp.getApproveTime()) );
                                if (exp.getClientCreateTime() != null)
                                    exp.setClientCreateTime( Utils.utcToLocal(exp.getClientCreateTime()) );
                            }

                            // refresh adapter
                            if (mAdapter == null)
                                setAdapter( expenseItems );
                            else
                                refreshAdapter( expenseItems );

                            // set current tab
                            enumExpenseStatus expenseStatus = enumExpenseStatus.values()[lytTabExpenseStatus.getSelectedTabPosition()];
                            // Reapplies the current tab to the new data. The enum is indexed by
                            // tab position, so its declaration order has to match the tab order
                            // used in onSelectedTabItem.
                            filterExpenseByStatus( expenseStatus);

                        }
                        else
                        {
                            // Dialogs need a fragment manager, which is null once the fragment is
                            // detached; in that case the error is not shown.
                            if(getFragmentManager()!=null){
                                AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.error),results.getResultDao().getErrorDetail(), getString(R.string.close),getResources().getColor(R.color.red));
                                alertDialog.show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    }
                    else   // response.isSuccessful() = false
                    {
                        if(getFragmentManager()!=null) {
                            // For a non-2xx reply Retrofit leaves body null, so the HTTP status
                            // message is shown instead.
                            AlertDialog alertDialog = AlertDialog.newInstance( getString( R.string.error ), response.message(), getString( R.string.close ), getResources().getColor( R.color.red ) );
                            alertDialog.show( getFragmentManager(), "AlertDialog" );
                        }
                    }
                }
                catch (Exception e)
                {
                    // Any exception while applying the response, such as a null part of the body,
                    // is reported in a dialog, but only while the fragment is still attached.
                    if (getActivity() != null && isAdded()) {
                        dismissRefreshing();
                        if(getFragmentManager()!=null) {
                            AlertDialog alertDialog = AlertDialog.newInstance( getString( R.string.error ), e.getMessage(), getString( R.string.close ), getResources().getColor( R.color.red ) );
                            alertDialog.show( getFragmentManager(), "AlertDialog" );
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultExpenseListOnlineDao> call, Throwable t)
            {
                // Network or conversion failures show a toast built with the application context
                // from Contextor, and only while attached.
                if (getActivity() != null && isAdded()) {
                    dismissRefreshing();
                    Utils.showToast( Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }
            }
        });
    }

    /**
     * Creates a fresh adapter and layout manager and wires row taps; called from view setup and
     * from the response path when no adapter exists yet.
     */
    private void setAdapter(List<Expense> expenses)
    {
        mAdapter = new ExpenseListAdapter(getActivity(), expenses, mIsApproved);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter.setOnItemClickListener(onClickedExpenseItem);
    }

    private void refreshAdapter(List<Expense> expenses){
        // The empty text shows only when the list about to be displayed has no items.
        tvEmptyText.setVisibility(expenses.size() > 0 ? View.GONE : View.VISIBLE);
        // Remembers the first fully visible row before swapping the items and scrolls back to it
        // afterwards, so a refresh or tab change keeps the user's place.
        int pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        mAdapter.swapItems( expenses );
        mAdapter.notifyDataSetChanged();
        recyclerView.getLayoutManager().scrollToPosition(pos);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void filterExpenseByStatus(enumExpenseStatus expenseStatus)
    {
        List<Expense> filtered = new ArrayList<>();
        // NA means All and hands expenseItems itself to the adapter. Any other status builds a new
        // list of items whose numeric status equals that enum's value. For example, Waiting keeps
        // only the rows whose getExpenseStatus equals enumExpenseStatus.Waiting.getValue().
        if ( expenseStatus != enumExpenseStatus.NA )
        {
            for (Expense expense : expenseItems)
                if (expense.getExpenseStatus() == expenseStatus.getValue())
                    filtered.add( expense );
        }
        else
            filtered = expenseItems;  //- filter Status All

        // refresh adapter
        refreshAdapter( filtered );
    }

    /**
     * Only taps on a row's lyt_parent view open the detail screen, which receives the tapped
     * Expense as EXTRA_OBJ plus the approver flag.
     */
    ExpenseListAdapter.OnItemClickListener onClickedExpenseItem = new ExpenseListAdapter.OnItemClickListener()
    {
        @Override
        public void onItemClick(View view, Expense obj, int position)
        {
            switch (view.getId())
            {
                case R.id.lyt_parent:
                    Intent intent = new Intent(getActivity(), ExpenseDetailActivity.class);
                    intent.putExtra("EXTRA_OBJ", obj);
                    intent.putExtra("EXTRA_IS_APPROVED", mIsApproved);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onRefresh()
    {
        callService();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refetches the selected month each time the fragment resumes, including when returning
        // from ExpenseDetailActivity.
        callService();
    }
}
