/*
 * Lists active notifications from the local database for one status, which is fixed when the
 * fragment is created. Tabs filter the list by type, a swipe moves an item to trash with undo,
 * pull-to-refresh and a menu trigger remote deletion, and a tap opens a screen chosen by
 * notification type. Data flows from getNotificationsByStatus into mNotificationItems, and
 * filterByType derives the visible list from it using the current tab's type set. The first
 * filterByType call creates the adapter and later calls swap its items. Reloads come from
 * DATA_UPDATED events, which follow sync requests made in onStart, on pull, and after a successful
 * remote delete.
 */
package com.dalsaren.humanos.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.ApprovedUnusualClockCheckActivity;
import com.dalsaren.humanos.activities.CompanyMessageActivity;
import com.dalsaren.humanos.activities.InnerMessageActivity;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumNotificationStatus;
import com.dalsaren.humanos.constants.enumNotificationType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultNotificationDao;
import com.dalsaren.humanos.views.adapters.NotificationListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument key holding the integer value of the status this list shows.
     */
    private final static String KEY_NOTIFICATION_STATUS = "KEY_NOTIFICATION_STATUS";
    // Views
    private ProgressDialog mProgressDialog;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView recyclerView;
    private TabLayout lytTabNotificationType;
    // Adapter
    private List<Notification> mNotificationItems = new ArrayList<>();
    /**
     * Type set of the current tab. If it contains NA, the list is not filtered. initInstances
     * seeds it with NA, and each tab selection replaces it with a new list.
     */
    private List<enumNotificationType> mSelectedNotificationType = new ArrayList<>();
    private NotificationListAdapter mAdapter;
    /**
     * Rebuilt from the arguments in onCreate. NA means notifications of every status are loaded.
     */
    private enumNotificationStatus mTabNotificationStatus;
    /**
     * Kept so the undo Snackbar has a view to anchor to.
     */
    private View rootView;

    // Swipe to dismiss feature
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        // This overrides the LEFT-only direction given to the constructor, so items can be swiped
        // toward either side, and dragging is disabled.
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Reordering is never allowed.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            // The position is captured before removal so that undo can reinsert the item at the
            // same index.
            int position = viewHolder.getAdapterPosition();
            final Notification item = mAdapter.getItem(position);
            final int masterIndex = mNotificationItems.indexOf(item);
            mAdapter.remove(position);
            mNotificationItems.remove(item);

            // This is a soft delete: the row is flagged "Y" and written back with insertOrReplace
            // instead of being removed, and undo writes it again with "N".
            item.setIsDeleted("Y");

            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getNotificationDao().insertOrReplace(item);
            Snackbar.make(rootView, "Moved to Trash", Snackbar.LENGTH_LONG)
                    .setAction("UNDO", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            item.setIsDeleted("N");
                            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getNotificationDao().insertOrReplace(item);
                            mAdapter.add(position, item);
                            if (!mNotificationItems.contains(item)) {
                                mNotificationItems.add(Math.max(0, Math.min(masterIndex, mNotificationItems.size())), item);
                            }
                        }
                    }).addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int dismissEvent) {
                    // The read-time update is sent only when the Snackbar times out or is pushed
                    // aside by another one. Dismissal through the UNDO action or a manual swipe
                    // sends nothing. Example: two quick swipes dismiss the first Snackbar with
                    // DISMISS_EVENT_CONSECUTIVE, so the first item is sent right away.
                    if (dismissEvent == Snackbar.Callback.DISMISS_EVENT_TIMEOUT
                            || dismissEvent == Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE) {
                        //User didn't cancelled
                        Utils.remoteUpdateReadTime(item);
                    }
                }
            }).show();
        }
    });
    private TextView tvEmpty;
    // click listener called by ViewHolder clicks
    NotificationListAdapter.OnItemClickListener clickListener = new NotificationListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, final Notification mObj, final int position) {
            enumNotificationType notificationType;
            try {
                notificationType = enumNotificationType.values()[mObj.getNotificationType()];
            } catch (IndexOutOfBoundsException e) {
                notificationType = enumNotificationType.NA;
            }

            // Remote save update
            Utils.remoteUpdateReadTime(mObj);

            switch (notificationType) {
                case LeaveRequest:
                case LeaveApprove:
                case LeaveApprovedAlert:
                    Utils.openLeaveApprove(getActivity(), mObj);
                    break;
                case NormalMessage:
                case UrgentMessage:
                    Intent intent = new Intent(getActivity(), CompanyMessageActivity.class);
                    intent.putExtra(CompanyMessageActivity.EXTRA_OBJ, mObj);
                    startActivity(intent);
                    break;
                case InnerMessage:
                    Intent intentInnerMessage = new Intent(getActivity(), InnerMessageActivity.class);
                    intentInnerMessage.putExtra(InnerMessageActivity.EXTRA_OBJ, mObj);
                    startActivity(intentInnerMessage);
                    break;
                case ApproveUnusualClockCheck:
                case RequestUnusualClockCheck:
                    Intent i = new Intent(getActivity(), ApprovedUnusualClockCheckActivity.class);
                    // Only the content primary key is passed here, not the whole notification.
                    i.putExtra("EXTRA_OBJ_ID", mObj.getContentPrimaryKey());
                    startActivity(i);
                    break;
                case ExpenseRequest:
                case ExpenseApprove:
                    Utils.openExpense(getActivity(), mObj);
                    break;
                case OTApprove:
                case OTRequest:
                    Utils.openRequestOvertime(getActivity(), mObj);
                    break;
                case WarningLate:
                case WarningAbsence:
                    // Warnings open a dialog in this fragment instead of another screen.
                    displayWarningMessage(mObj);
                    break;
                case NA:
                default:
                    break;
            }
        }
    };

    /**
     * The status is stored as its integer value so it survives fragment re-creation through the
     * arguments bundle.
     */
    public static NotificationListFragment newInstance(enumNotificationStatus pNotificationStatus) {
        NotificationListFragment fragment = new NotificationListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_NOTIFICATION_STATUS, pNotificationStatus.getValue());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        // This requires arguments set by newInstance, since getArguments would otherwise be null.
        // A missing key is read as 0 before being mapped back with valueOf.
        mTabNotificationStatus = enumNotificationStatus.valueOf(this.getArguments().getInt(KEY_NOTIFICATION_STATUS, 0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification_list, container, false);
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View view) {

        // Enables the delete menu handled in onOptionsItemSelected.
        setHasOptionsMenu(true);

        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        tvEmpty.setText(getString(R.string.no_notification_items));

        lytTabNotificationType = (TabLayout) view.findViewById(R.id.lytTabNotificationType);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Attaches the swipe-to-trash callback defined above.
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Created once and reused by every remoteDeleteItems call. dismissProgressDialog closes
        // it.
        mProgressDialog = new ProgressDialog(getContext());

        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.lytSwipeRefresh);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.new_blue_swipe_refresh);

        // The tab listener is attached before the first load. Seeding the filter with NA shows all
        // loaded items, and because mAdapter is still null, this first filterByType call creates
        // the adapter.
        lytTabNotificationType.addOnTabSelectedListener(onSelectedTabItem());
        mNotificationItems = getNotificationsByStatus(mTabNotificationStatus);
        mSelectedNotificationType.add(enumNotificationType.NA);
        filterByType(mSelectedNotificationType);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Every start requests a sync. The result comes back as a DATA_UPDATED event, which is
        // only received while registered.
        SyncManager.getInstance().getChangedDataFromServer();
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
        inflater.inflate(R.menu.menu_notification_action, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_all:
                remoteDeleteItems(enumDeleteNotificationMethod.All);
                return true;
            case R.id.delete_previous:
                remoteDeleteItems(enumDeleteNotificationMethod.LastMonth);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This subscription is not sticky, so events posted while the fragment is stopped are lost. A
     * fresh sync is requested on the next onStart instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage event) {
        switch (event.getTopic()) {
            case DATA_UPDATED:
                // Both branches reload from the database and reapply the current filter.
                // filterByType itself chooses between creating the adapter and refreshing it.
                if (mAdapter == null) {
                    mNotificationItems = getNotificationsByStatus(mTabNotificationStatus);
                    filterByType(mSelectedNotificationType);
                } else {
                    mNotificationItems = getNotificationsByStatus(mTabNotificationStatus);
                    filterByType(mSelectedNotificationType);
                }
                // This is where a pull-to-refresh spinner stops, once the sync has produced an
                // update.
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new adapter around the list, wires the shared click listener, and shows the empty
     * text when the list has no items.
     */
    private void setAdapter(List<Notification> list) {
        tvEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        mAdapter = new NotificationListAdapter(getActivity(), list);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(clickListener);
    }

    private void refreshList(List<Notification> list) {
        tvEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        // The first fully visible row is remembered and scrolled back to after the swap, so a
        // refresh does not jump the list to the top.
        int index = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        mAdapter.swapItems(list);
        mAdapter.notifyDataSetChanged();
        recyclerView.getLayoutManager().scrollToPosition(index);
    }

    @Override
    public void onRefresh() {
        // Requests a sync and immediately refilters the cached items. The spinner keeps running
        // until DATA_UPDATED arrives.
        SyncManager.getInstance().getChangedDataFromServer();
        filterByType(mSelectedNotificationType);
    }

    @Override
    public void onDestroy() {
        // Closes the progress dialog and the refresh spinner so neither outlives the fragment.
        dismissProgressDialog();
        super.onDestroy();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    private void init(Bundle savedInstanceState) {
        // Init Fragment level's variable(s) here
    }


    /**
     * NA selects the query without a status filter. Any other value restricts results to that
     * status.
     */
    private List<Notification> getNotificationsByStatus(enumNotificationStatus pNotificationStatus) {
        if (pNotificationStatus == enumNotificationStatus.NA) {
            return DBUtils.getActiveNotifications();
        } else {
            return DBUtils.getActiveNotifications(pNotificationStatus);
        }

    }

    /**
     * Maps each tab position to the set of types it shows. Example: position 3 yields
     * ExpenseRequest and ExpenseApprove. Position 0 yields NA, meaning all. Position 4 groups
     * company messages, inner messages and both warning types. Unknown positions give an empty
     * set, which shows nothing.
     */
    private TabLayout.OnTabSelectedListener onSelectedTabItem() {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                List<enumNotificationType> filteredTypes = new ArrayList<>();
                switch (tab.getPosition()) {
                    case 0:
                        filteredTypes.add(enumNotificationType.NA);
                        break;
                    case 1: //Leave Message
                        filteredTypes.add(enumNotificationType.LeaveRequest);
                        filteredTypes.add(enumNotificationType.LeaveApprove);
                        filteredTypes.add(enumNotificationType.LeaveApprovedAlert);
                        break;
                    case 2: //Unusual Clock check
                        filteredTypes.add(enumNotificationType.ApproveUnusualClockCheck);
                        filteredTypes.add(enumNotificationType.RequestUnusualClockCheck);
                        break;
                    case 3: //Expense Message
                        filteredTypes.add(enumNotificationType.ExpenseRequest);
                        filteredTypes.add(enumNotificationType.ExpenseApprove);
                        break;
                    case 4: //Company Message
                        filteredTypes.add(enumNotificationType.NormalMessage);
                        filteredTypes.add(enumNotificationType.UrgentMessage);
                        filteredTypes.add(enumNotificationType.InnerMessage);
                        filteredTypes.add(enumNotificationType.WarningAbsence);
                        filteredTypes.add(enumNotificationType.WarningLate);
                        break;
                    default:
                        break;
                }
                mSelectedNotificationType = filteredTypes;
                filterByType(mSelectedNotificationType);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    /**
     * Without NA in the set, items are kept only when their type, mapped through valueOf, is in
     * the set. With NA, the visible list is the same list object as mNotificationItems, not a
     * copy. The result then goes to setAdapter on the first call and to refreshList afterward.
     */
    private void filterByType(List<enumNotificationType> filteredType) {
        List<Notification> list = new ArrayList<>();
        if (!filteredType.contains(enumNotificationType.NA)) {
            for (Notification item : mNotificationItems
                    ) {
                if (filteredType.contains(enumNotificationType.valueOf(item.getNotificationType()))) {
                    list.add(item);
                }
            }
        } else {
            list = mNotificationItems;
        }

        if (mAdapter == null) {
            setAdapter(list);
        } else {
            refreshList(list);
        }
    }

    /**
     * Shows a blocking progress dialog, calls the endpoint chosen by the method, and on success
     * only requests a sync. The visible list updates once the following DATA_UPDATED reloads the
     * local database.
     */
    private void remoteDeleteItems(final enumDeleteNotificationMethod pDeleteNotificationMethod) {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
        mProgressDialog.show();

        Call<ResultNotificationDao> apiCall;
        if (pDeleteNotificationMethod == enumDeleteNotificationMethod.All) {
            //Delete all
            apiCall = HttpManager.getInstance().getService().deleteAllNotification();
        } else {
            //Delete 1 month
            apiCall = HttpManager.getInstance().getService().deletePreviousNotification();
        }

        apiCall.enqueue(new Callback<ResultNotificationDao>() {
            @Override
            public void onResponse(Call<ResultNotificationDao> call, Response<ResultNotificationDao> response) {
                // Dismissing first closes the dialog for every outcome, including the exception
                // path below.
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        ResultNotificationDao value = response.body();

                        // A successful HTTP call can still report a non-SUCCESS error code in its
                        // body. The dialog then shows the HTTP status message, not a message from
                        // the body.
                        if (value.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            SyncManager.getInstance().getChangedDataFromServer();
                        } else {
                            // Dialogs are shown only while the fragment is attached, because
                            // getString, getResources and getFragmentManager need a host.
                            if (getActivity() != null && isAdded()) {
                                AlertDialog
                                        .newInstance(getString(R.string.error), response.message(),
                                                getString(R.string.close), getResources().getColor(R.color.red))
                                        .show(getFragmentManager(), "AlertDialog");
                            }
                        }
                    } else {

                        if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                            AlertDialog
                                    .newInstance(getString(R.string.error), response.message(),
                                            getString(R.string.close), getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                        }
                    }
                } catch (Exception ex) {
                    if (getActivity() != null && isAdded() && getFragmentManager() != null) {
                        AlertDialog
                                .newInstance(getString(R.string.error), ex.getMessage(),
                                        getString(R.string.close), getResources().getColor(R.color.red))
                                .show(getFragmentManager(), "AlertDialog");
                    }

                }
            }

            @Override
            public void onFailure(Call<ResultNotificationDao> call, Throwable t) {
                // On a network failure the dialog is closed and a toast is shown, but only while
                // the fragment is still attached.
                if (getActivity() != null && isAdded()) {
                    dismissProgressDialog();
                    Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }
            }
        });

    }

    /**
     * The positive button starts the attachment download. On API 23 and later, it opens the
     * warning when write-storage permission is granted, passing the content key parsed as an
     * integer and the type by ordinal. Otherwise it requests the permission with request code 201,
     * whose result is not handled in this fragment.
     */
    private void displayWarningMessage(Notification pNotifyItem) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.warning), pNotifyItem.getMessage(),
                getActivity().getString(R.string.accept), getActivity().getString(R.string.download_attach_file), getResources().getColor(R.color.red));
        dialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
            @Override
            public void onPositiveResult() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //Android M or over version
                    if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Log.v("PERMISSION", "Permission is granted");
                        Utils.openWarningMessage(getActivity(),
                                Integer.valueOf(pNotifyItem.getContentPrimaryKey()),
                                enumNotificationType.values()[pNotifyItem.getNotificationType()]);
                    } else {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201);
                    }
                } else {
                    Utils.openWarningMessage(getActivity(),
                            Integer.valueOf(pNotifyItem.getContentPrimaryKey()),
                            enumNotificationType.values()[pNotifyItem.getNotificationType()]);
                }
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "WarningDialog");
    }

    /**
     * Chooses which remote delete endpoint remoteDeleteItems calls.
     */
    public enum enumDeleteNotificationMethod {
        All,
        LastMonth
    }
}
