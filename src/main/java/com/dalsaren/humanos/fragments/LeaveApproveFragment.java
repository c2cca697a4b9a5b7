/*
 * Shows one leave request to a possible approver and sends the approver's decision. onCreate reads
 * the Leave from the fragment arguments into mLeave. initInstances then fills the views from the
 * local contact and leave-type data, loads the avatar and any attachment with Glide, and sets the
 * approve and reject buttons from permission and status. Every onResume fetches the requester's
 * leave statistics for the current year into the RecyclerView. Tapping approve or reject
 * serializes mLeave, with the edited note, to JSON and posts it. On success it posts a sticky
 * EventBus message carrying the leave id and finishes the host activity.
 */
package com.dalsaren.humanos.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumLeaveStatus;
import com.dalsaren.humanos.constants.enumPermission;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.databases.MasLeaveType;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.PermissionMgr;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.LeaveStatItemDao;
import com.dalsaren.humanos.models.result.ResultLeaveDao;
import com.dalsaren.humanos.models.result.ResultLeaveStatDao;
import com.dalsaren.humanos.views.adapters.LeaveStatListAdapter;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every binding, submit and statistics call reads the single mLeave; it is only populated when the
 * fragment is built through newInstance.
 */
public class LeaveApproveFragment extends Fragment {

    // Views
    private TextView tvStatus;
    private ImageView ivContact;
    private EditText etReason;
    private EditText etNote;
    private TextView tvFromDateTime;
    private TextView tvToDateTime;
    private TextView tvLeaveType;
    private Button btnReject;
    private Button btnApprove;
    private TextView tvRequestTime;
    private TextView tvApprovers;
    private TextView tvApprovedTime;
    private TextView tvAmountLeaveDay;

    /**
     * Set once in onCreate and written again by prepareSubmitData, which copies the note into this
     * same object just before it is serialized for submit.
     */
    private Leave mLeave;
    private TextView tvLeaveUserFullName;

    /**
     * Made visible only when the leave has an attachment file name; otherwise it is set to GONE in
     * bindPhoto.
     */
    private LinearLayout lty_attn_file;
    /**
     * Hidden as a whole when the current user lacks write permission for ApproveLeave, which
     * removes both buttons at once.
     */
    private LinearLayout lyt_button_approve;
    private ImageView imvLeaveAttnFile;

    private RecyclerView recyclerView;
    /**
     * Null until the first successful statistics response; that null check decides whether
     * getLeaveStatData creates the adapter or swaps its items.
     */
    private LeaveStatListAdapter mAdapter;
    /**
     * Holds the most recent statistics list received, which is handed to either setAdapter or
     * refreshList.
     */
    private List<LeaveStatItemDao> mLeaveStatItemDao;

    /**
     * Create a new instance of LeaveApproveFragment, providing selected Leave
     * as an argument
     */
    public static LeaveApproveFragment newInstance(Leave leave) {
        LeaveApproveFragment f = new LeaveApproveFragment();

        // Supply the leave as an argument.
        Bundle args = new Bundle();
        // The key "LEAVE" must match the key onCreate reads, or mLeave will not be found.
        args.putParcelable("LEAVE", leave);
        f.setArguments(args);

        return f;
    }

    /**
     * Mandatory Constructor for instantiating the fragment_root (required)
     */
    public LeaveApproveFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init currently does nothing, so savedInstanceState is not used to restore any state.
        init(savedInstanceState);

        // onCreate runs before onCreateView, so mLeave is already set when initInstances binds the
        // views and reads it.
        mLeave = getArguments().getParcelable("LEAVE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout root fragment_root xml
        View rootView = inflater.inflate(R.layout.fragment_leave_approve, container, false);
        // Initialize the views
        initInstances(rootView);
        return rootView;
    }

    /**
     * Find the views, bind the leave data and set up the approve and reject buttons
     *
     * @param rootView The root fragment_root
     */
    private void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        ivContact = (ImageView) rootView.findViewById(R.id.ivContact);
        etReason = (EditText) rootView.findViewById(R.id.etReason);
        etNote = (EditText) rootView.findViewById(R.id.etNote);
        tvLeaveType = (TextView) rootView.findViewById(R.id.tvLeaveType);
        tvFromDateTime = (TextView) rootView.findViewById(R.id.tvFromDateTime);
        tvToDateTime = (TextView) rootView.findViewById(R.id.tvToDateTime);
        tvStatus = (TextView) rootView.findViewById(R.id.tvStatus);
        tvRequestTime = (TextView) rootView.findViewById(R.id.tvRequestTime);
        tvApprovers = (TextView) rootView.findViewById(R.id.tvApprovers);
        tvApprovedTime = (TextView) rootView.findViewById(R.id.tvApprovedTime);
        tvAmountLeaveDay = (TextView) rootView.findViewById(R.id.tvAmountLeaveDay);

        btnReject = (Button) rootView.findViewById(R.id.btnReject);
        btnApprove = (Button) rootView.findViewById(R.id.btnApprove);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // A vertical linear list; setHasFixedSize lets RecyclerView skip re-measuring itself when
        // the adapter contents change.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        tvLeaveUserFullName = (TextView) rootView.findViewById(R.id.tvLeaveUserFullName);
        lty_attn_file = (LinearLayout) rootView.findViewById(R.id.lty_attn_file);
        imvLeaveAttnFile = (ImageView) rootView.findViewById(R.id.imvLeaveAttnFile);
        lyt_button_approve = (LinearLayout) rootView.findViewById(R.id.lyt_button_approve);

        // These three calls must come after every findViewById above, because each writes to those
        // fields. setButtonStatus reads the buttons' visibility as left by the inflated layout.
        bindData();
        bindPhoto();
        setButtonStatus();

        // add onClick event for button, all button use the same callback (clickListener)
        btnReject.setOnClickListener(clickListener);
        // Both buttons share clickListener; submit tells them apart by comparing the clicked view
        // with each button field.
        btnApprove.setOnClickListener(clickListener);
    }

    /**
     * Set button status (enable or disable) depends on leave status and permission
     */
    private void setButtonStatus()
    {
        // For an approver, only the button matching the current status is disabled. For example,
        // an already Approved leave keeps reject enabled and disables approve, so the decision can
        // still be reversed.
        if (PermissionMgr.isWritable(enumPermission.ApproveLeave)) { // this user can be approver

            // Only a button the layout leaves VISIBLE is adjusted; a hidden button keeps its
            // default enabled state.
            if (btnReject.getVisibility() == View.VISIBLE) {// permissions allows

                if (mLeave.getLeaveStatus() == enumLeaveStatus.Rejected.getValue()) // disable button if this request has been rejected
                    btnReject.setEnabled(false);
            }

            if (btnApprove.getVisibility() == View.VISIBLE) {// permissions allows

                if (mLeave.getLeaveStatus() == enumLeaveStatus.Approved.getValue()) // disable button if this request has been approved
                    btnApprove.setEnabled(false);
            }
        }
        else{ // this user can not be approver
            lyt_button_approve.setVisibility(View.GONE);
        }
    }
    /**
     * Bind/set leave data to UI
     */
    private void bindData() {
        // get leave type
        MasLeaveType leaveType = DBUtils.getLeaveType(mLeave);
        // The requester's Contact is loaded by user id from the application's DAO session.
        MainApplication application = (MainApplication) Contextor.getInstance().getContext().getApplicationContext();
        // get leave user info
        Contact contact = application.getDaoSession().getContactDao().load(mLeave.getUserId());
        // With no local contact the method returns early, so none of the fields below are filled,
        // including the leave type, and they keep their layout defaults.
        if (contact == null) return;

        // get leave user full name
        String leaveUserName = contact.getFullNameByLocale();

        // set leave type
        if (leaveType != null) tvLeaveType.setText(Utils.getBlankIfStringNullOrEmpty(leaveType.getLeaveName()));
        tvLeaveUserFullName.setText(leaveUserName);
        etReason.setText(Utils.getBlankIfStringNullOrEmpty(mLeave.getReason()));
        // Each date-time text is the formatted date and the full-hour time joined by three spaces;
        // the same format is used for end, request and approval times.
        tvFromDateTime.setText(Utils.getDate4Leave(mLeave.getStartDate()) + "   " + Utils.getTimeFullHour(mLeave.getStartDate()));
        tvToDateTime.setText(Utils.getDate4Leave(mLeave.getEndDate()) + "   " + Utils.getTimeFullHour(mLeave.getEndDate()));
        etNote.setText(Utils.getBlankIfStringNullOrEmpty(mLeave.getNote()));
        // The stored status number is used as an index into the enum's declaration order.
        // setLeaveStatus returns the TextView, which is assigned back to tvStatus.
        tvStatus = Utils.setLeaveStatus(enumLeaveStatus.values()[mLeave.getLeaveStatus()], tvStatus);
        tvAmountLeaveDay.setText(Utils.getDisplayLeaveText(mLeave.getLeaveText()));
        tvRequestTime.setText(Utils.getDate4Leave(mLeave.getCreateTime()) + "   " + Utils.getTimeFullHour(mLeave.getCreateTime()));

        // The approver name and time are filled only once an approver id exists. The id is turned
        // into an Integer through its string form for DBUtils.getContact.
        if (mLeave.getApproveUserId() != null) {
            Contact approveUser = DBUtils.getContact(Integer.valueOf(mLeave.getApproveUserId().toString()));
            tvApprovers.setText(approveUser.getFullNameByLocale());
            tvApprovedTime.setText(Utils.getDate4Leave(mLeave.getApproveTime()) + "   " + Utils.getTimeFullHour(mLeave.getApproveTime()));
        }
    }

    /**
     * bind and show user's avatar
     * show attachment image for leave
     */
    private void bindPhoto() {
        // The same contact lookup as in bindData is repeated here, so bindPhoto likewise does
        // nothing when the requester is not stored locally.
        MainApplication application = (MainApplication) Contextor.getInstance().getContext().getApplicationContext();
        Contact contact = application.getDaoSession().getContactDao().load(mLeave.getUserId());
        if (contact == null) return;

        // bind avatar
        String photoUrl = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(contact.getPhotoFile());
        // The avatar is circle-cropped, cached on disk with every strategy, and shows
        // unknown_avatar both while loading and on error.
        Glide.with(this).load(photoUrl)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar).dontAnimate()
                .error(R.drawable.unknown_avatar)
                .into(ivContact);

        // show attach image for leave
        if (!Utils.isStringNullOrEmpty(mLeave.getAttnFile())) {
            lty_attn_file.setVisibility(View.VISIBLE);
            File rootDir = Contextor.getInstance().getContext().getCacheDir();
            File attnFile = new File(rootDir,mLeave.getAttnFile());
            if(attnFile.exists()){
                Glide.with(this)
                        .load(attnFile.getAbsoluteFile())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_loading)
                        .dontAnimate()
                        .error(R.drawable.ic_loading)
                        .into(imvLeaveAttnFile);
            }
            else {
                String attnFileUrl = Constant.AttachFileUrl + mLeave.getAttnFile();
                Glide.with(this)
                        .load(attnFileUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_loading)
                        .dontAnimate()
                        .error(R.drawable.ic_loading)
                        .into(imvLeaveAttnFile);
            }
        }
        else lty_attn_file.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume(){
        // Statistics are refetched on every resume for the current calendar year, so returning to
        // this screen refreshes the list.
        int year = Utils.getToday().get(Calendar.YEAR);
        getLeaveStatData(year);

        super.onResume();

    }

    @Override
    public void onStop() {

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

    private void init(Bundle savedInstanceState) {
        // do nothing
    }

    private void dismissProgressDialog(ProgressDialog progressDialog) {
        // The isShowing check avoids dismissing a dialog twice, since both the success path and
        // the catch block may call this.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * before call api approve or reject data need to bind
     */
    private void prepareSubmitData() {
        // Only the note is copied back from the UI; edits to etReason are not written into mLeave.
        mLeave.setNote(etNote.getText().toString());
    }

    /**
     * approve or reject submit
     * @param view approve or reject button
     */
    private void submit(View view) {

        // prepare mLeave instance to submit
        prepareSubmitData();

        // The endpoint is chosen by button identity. Any other view shows a generic error and
        // returns before a progress dialog is created.
        Call<ResultLeaveDao> call;

        // call approve or reject api
        if (view == btnApprove)
            call = HttpManager.getInstance().getService().approveLeave(HttpManager.getInstance().getGson().toJson(mLeave));
        else if (view == btnReject)
            call = HttpManager.getInstance().getService().rejectLeave(HttpManager.getInstance().getGson().toJson(mLeave));
        else {
            Utils.showCallServiceError(getFragmentManager(), getString(R.string.error));
            return;
        }

        // show progress bar
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        // The dialog is dismissed inside each callback; it is created only after a valid call has
        // been built.
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.submitting));
        progressDialog.show();

        call.enqueue(new Callback<ResultLeaveDao>() {
            @Override
            public void onResponse(@NonNull Call<ResultLeaveDao> call,
                                   @NonNull Response<ResultLeaveDao> response) {

                // The dialog is dismissed first, so it closes even if the fragment is no longer
                // attached.
                dismissProgressDialog(progressDialog);

                String errMsg;

                try {

                    if (response.isSuccessful()) {

                        // check response data
                        ResultLeaveDao resultLeaveDao = response.body();
                        // A 2xx response still carries its own error code, and only SUCCESS counts
                        // as done; any other code shows the server's error detail in an
                        // AlertDialog.
                        if (resultLeaveDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            Utils.showToast(Contextor.getInstance().getContext().getString(R.string.submit_successfully));

                            // update data at other fragment
                            EventBusMessage message = new EventBusMessage(EventBusMessage.enumTopic.DATA_LEAVE_UPDATED, String.valueOf(resultLeaveDao.getData().getLeave().getLeaveId()));
                            // The message is posted sticky, so a subscriber that registers after
                            // this screen finishes still receives the updated leave id.
                            EventBus.getDefault().postSticky(message);

                            // The host activity is closed after success; the null check covers a
                            // fragment already detached when the response arrives.
                            if (getActivity() != null) getActivity().finish();
                        } else {

                            if (getActivity() == null || !isAdded()) return; // to handle java.lang.IllegalStateException: Fragment not attached to Activity
                            AlertDialog.newInstance(getString(R.string.error), resultLeaveDao.getResultDao().getErrorDetail(),getString(R.string.close),getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                        }

                    } else {
                        // API response, but request not successful like 3xx, 4xx, 5xx

                        if (getActivity() == null || !isAdded()) return; // to handle java.lang.IllegalStateException: Fragment not attached to Activity
                        // Non-2xx responses show the HTTP status message in a red AlertDialog.
                        if (getFragmentManager() != null)
                            AlertDialog.newInstance(getString(R.string.error), response.message(),getString(R.string.close),getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                    }
                } catch (Exception e) {

                    // Any exception while reading the body, such as a missing nested field, is
                    // shown as an error dialog instead of crashing the callback.
                    errMsg = e.getMessage();
                    if (getActivity() == null || !isAdded()) return; // to handle java.lang.IllegalStateException: Fragment not attached to Activity

                    dismissProgressDialog(progressDialog);
                    if (getFragmentManager() != null)
                        AlertDialog.newInstance(getString(R.string.error), errMsg,getString(R.string.close),getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultLeaveDao> call,
                                  @NonNull Throwable t) {
                // When a network failure arrives after detach, the method returns before
                // dismissing the dialog; otherwise a network-error toast is shown.
                if (getActivity() == null || !isAdded()) return; // to handle java.lang.IllegalStateException: Fragment not attached to Activity

                dismissProgressDialog(progressDialog);

                String errMsg = Contextor.getInstance().getContext().getResources().getString(R.string.error_network);
                Utils.showToast(errMsg);
            }
        });
    }

    /**
     * set leave stat list adapter
     * @param leaveStatItems a list of leave stat
     */
    private void setAdapter(List<LeaveStatItemDao> leaveStatItems) {
        // A new adapter is created only on the first successful load; later loads reuse it through
        // refreshList.
        mAdapter = new LeaveStatListAdapter(getActivity(), leaveStatItems);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * update list items
     * @param leaveStatItems a list of leave stat
     */
    private void refreshList(List<LeaveStatItemDao> leaveStatItems) {
        // get the current displayed item information
        int index = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        // refresh items
        mAdapter.swapItems(leaveStatItems);
        // The first fully visible position is read before the swap and restored afterwards, so a
        // refresh keeps the user's scroll place instead of jumping to the top.
        mAdapter.notifyDataSetChanged();
        // scroll back into old position after adapter reloaded
        recyclerView.getLayoutManager().scrollToPosition(index);
    }

    /**
     * call api leave stat report
     *
     * @param year current year
     */
    private void getLeaveStatData(int year) {
        // show progress bar
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        // Each call shows its own loading dialog, so every resume briefly blocks the screen.
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();

        // The app locale id is sent along with the year and the requester's user id; the user id
        // is cast from long to int for the service.
        final int appLocaleId = LocaleUtils.getAppLocalID();
        Call<ResultLeaveStatDao> call = HttpManager.getInstance().getService().getLeaveStat(year, (int) mLeave.getUserId(), appLocaleId); //call leave stat list api

        call.enqueue(new Callback<ResultLeaveStatDao>() {
            @Override
            public void onResponse(@NonNull Call<ResultLeaveStatDao> call,
                                   @NonNull Response<ResultLeaveStatDao> response) {

                // Unlike submit, this method dismisses the dialog before the attached check in
                // both callbacks.
                dismissProgressDialog(progressDialog);

                if (getActivity() == null || !isAdded()) return; // to handle java.lang.IllegalStateException: Fragment not attached to Activity

                String errMsg;

                try {

                    if (response.isSuccessful()) {

                        // check response data
                        ResultLeaveStatDao resultLeaveStatDao = response.body();
                        // The list is applied only when the server reports SUCCESS; otherwise its
                        // error detail is shown through showCallServiceError.
                        if (resultLeaveStatDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            mLeaveStatItemDao = resultLeaveStatDao.getLeaveStatDataDao().getLeaveStatItems();
                            // set adapter and show leave stat data
                            if (mAdapter == null) {
                                // The adapter's null state selects the path: the first response
                                // builds the adapter, and later ones replace its items in place.
                                setAdapter(mLeaveStatItemDao);
                            } else {
                                refreshList(mLeaveStatItemDao);
                            }
                        } else {
                            Utils.showCallServiceError(getFragmentManager(), resultLeaveStatDao.getResultDao().getErrorDetail());
                        }

                    } else {
                        // API response, but request not successful like 3xx, 4xx, 5xx
                        Utils.showCallServiceError(getFragmentManager(), response.message());
                    }
                } catch (Exception e) {
                    // Exceptions from a malformed or empty body are reported through the same
                    // error helper as server errors.
                    errMsg = e.getMessage();
                    Utils.showCallServiceError(getFragmentManager(), errMsg);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultLeaveStatDao> call,
                                  @NonNull Throwable t) {

                // On a network failure the dialog closes, then a network-error message is shown if
                // the fragment is still attached.
                dismissProgressDialog(progressDialog);

                if (getActivity() == null || !isAdded()) return; // to handle java.lang.IllegalStateException: Fragment not attached to Activity

                String errMsg = getString(R.string.error_network);
                Utils.showCallServiceError(getFragmentManager(), errMsg);
            }
        });
    }

    /**
     * Only click at approve or reject button can trigger onClick event
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        // Assigned to both buttons in initInstances; every click goes straight to submit with the
        // tapped view.
        @Override
        public void onClick(View view) {
            submit(view);
        }

    };
}
