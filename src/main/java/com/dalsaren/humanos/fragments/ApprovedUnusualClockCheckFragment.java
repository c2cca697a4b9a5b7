/*
 * Shows one clock-in or clock-out attendance request, fetched from the server by id, and lets an
 * approver with write permission approve or reject it. newInstance puts the id into the arguments
 * and onCreate reads it back. onCreateView inflates the layout, and initInstances finds the views
 * and starts loadData. When the load succeeds, the fetched item is kept in mRequestAttendanceItem
 * and the bind methods fill the screen from it, looking up the requester, approver and time
 * attendance rows in the local database. A button click changes that same item, serializes it to
 * JSON and sends it to the approve or reject endpoint, then finishes the activity on success.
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

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumClockTimeStatus;
import com.dalsaren.humanos.constants.enumPermission;
import com.dalsaren.humanos.constants.enumRequestStatus;
import com.dalsaren.humanos.constants.enumRequestType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PermissionMgr;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestAttendanceItem;
import com.dalsaren.humanos.models.result.ResultRequestAttendanceDao;

import java.util.Calendar;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every bind, click and submit path reads mRequestAttendanceItem, which stays null until loadData
 * gets a non-null item back from the server.
 */
public class ApprovedUnusualClockCheckFragment extends Fragment {

    private ImageView ivContact,ivRequestType;
    private TextView tvUserFullName,tvRequestType,tvOnDate, tvClockTime,tvRealClockTime,tvValidTime,tvStatus, tvNote,tvApprove,tvApproveTime;
    private EditText etNoteFromApprove;
    private LinearLayout lyt_button_approve,lyt_approve,lyt_approve_time;
    private Button btnReject,btnApprove;

    /**
     * One dialog is reused for both the loading and the submitting phases, with only its message
     * changed, and onDestroy dismisses it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Holds the id of the request being reviewed, read from the arguments in onCreate.
     */
    private Integer mReqAttendId;
    private RequestAttendanceItem mRequestAttendanceItem;

    public ApprovedUnusualClockCheckFragment() {}

    /**
     * Factory that passes the request id through the fragment arguments, so the id is still there
     * when the system recreates the fragment. Passing a null id throws when it is unboxed by
     * putInt.
     */
    public static ApprovedUnusualClockCheckFragment newInstance(Integer reqAttendId) {
        ApprovedUnusualClockCheckFragment fragment = new ApprovedUnusualClockCheckFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_OBJ_ID",reqAttendId);
        fragment.setArguments(args);
        return fragment;
    }

    // Lifecycle methods.

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when the key is absent, so a fragment made without newInstance would
        // request id 0. getArguments() itself is null in that case, so this line would throw
        // before that.
        mReqAttendId = getArguments().getInt("EXTRA_OBJ_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_approved_unusual_clock_check, container, false);
        // This runs on every view creation, so each new view hierarchy triggers a fresh server
        // load through initInstances.
        initInstances(view);
        return view;
    }

    private void initInstances(View view){
        ivContact = (ImageView) view.findViewById(R.id.ivContact);
        ivRequestType = (ImageView) view.findViewById(R.id.ivRequestType);

        tvRequestType = (TextView) view.findViewById(R.id.tvRequestType);
        tvOnDate = (TextView) view.findViewById(R.id.tvOnDate);
        tvClockTime = (TextView) view.findViewById(R.id.tvClockTime);
        tvStatus = (TextView) view.findViewById(R.id.tvStatus);
        tvApprove = (TextView) view.findViewById(R.id.tvApprovers);
        tvApproveTime = (TextView) view.findViewById(R.id.tvApprovedTime);
        tvValidTime = (TextView) view.findViewById(R.id.tvValidTime);
        tvRealClockTime = (TextView) view.findViewById(R.id.tvRealClockTime);
        tvNote = (TextView) view.findViewById(R.id.tvNote);
        etNoteFromApprove = (EditText) view.findViewById(R.id.etNoteFromApprovers);

        btnReject = (Button) view.findViewById(R.id.btnReject);
        btnApprove = (Button) view.findViewById(R.id.btnApprove);
        tvUserFullName=(TextView) view.findViewById(R.id.tvFullName);

        lyt_approve = (LinearLayout) view.findViewById(R.id.lyt_approver);
        lyt_approve_time = (LinearLayout) view.findViewById(R.id.lyt_approved_time);
        lyt_button_approve = (LinearLayout) view.findViewById(R.id.lyt_button_approve);

        // The dialog is built from the fragment's context, so it must be created after the
        // fragment is attached, which holds here in onCreateView.
        mProgressDialog = new ProgressDialog(getContext());

        // The load starts before the listeners are set, but its result always arrives on a later
        // callback, so both buttons are wired by the time any data is bound.
        loadData();

        // Event
        btnReject.setOnClickListener(clickListener);
        btnApprove.setOnClickListener(clickListener);
    }

    /**
     * Fetches the request and, on success, fills the screen. The calls bindData, bindPhoto,
     * setButtonStatus and setDisplayIcon are made in that order, each reading the stored item. All
     * failures end in an error alert or a toast rather than a crash.
     */
    private void loadData(){

        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.loading));
        mProgressDialog.show();

        // The service takes a long id, so the boxed Integer is widened here. For example, 42
        // becomes 42L.
        long id = Long.valueOf(mReqAttendId);
        HttpManager.getInstance().getService().getRequestAttendance(id)
                .enqueue(new Callback<ResultRequestAttendanceDao>() {
                    @Override
                    public void onResponse(Call<ResultRequestAttendanceDao> call, Response<ResultRequestAttendanceDao> response) {
                        try {

                            // The dialog is dismissed first, so it closes no matter which branch
                            // runs below.
                            dismissProgressDialog();

                            if (response.isSuccessful()) {
                                ResultRequestAttendanceDao resultRequestAttendanceDao = response.body();
                                // An HTTP success can still carry a business error. Only SUCCESS
                                // counts as a result; any other code shows the server's error
                                // detail.
                                if(resultRequestAttendanceDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {

                                    RequestAttendanceItem requestAttendanceItem =
                                            resultRequestAttendanceDao.getRequestAttendanceDao().getRequestAttendanceItem();

                                    // A success code with no item means the id was not found. The
                                    // alert offered in that case closes the whole activity,
                                    // because there is nothing to review.
                                    if(requestAttendanceItem != null) {
                                        mRequestAttendanceItem = requestAttendanceItem;

                                        // Any exception thrown by these bind steps, such as a
                                        // status value outside its enum range, is caught below and
                                        // shown as an alert.
                                        bindData();
                                        bindPhoto();
                                        setButtonStatus();
                                        setDisplayIcon();

                                    } else if(getFragmentManager()!=null) {

                                        AlertDialog alertDialog= AlertDialog.newInstance(getString(R.string.error),getString(R.string.not_found_item),
                                                        getString(R.string.close),getResources().getColor(R.color.red));
                                        alertDialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                                            @Override
                                            public void onPositiveResult() {
                                                getActivity().finish();
                                            }
                                        });
                                        alertDialog.show(getFragmentManager(), "AlertDialog");

                                    }
                                } else if (getActivity() != null && isAdded()) {
                                    // getString and getResources need an attached fragment, which
                                    // is why the activity and isAdded checks come before building
                                    // the alert.
                                    if (getFragmentManager()!=null)
                                        AlertDialog.newInstance(getString(R.string.error),
                                                resultRequestAttendanceDao.getResultDao().getErrorDetail(),
                                                getString(R.string.close),getResources().getColor(R.color.red)).show(getFragmentManager(),"AlertDialog");
                                }
                            } else if (getActivity() != null && isAdded()) {
                                if (getFragmentManager()!=null)
                                    AlertDialog.newInstance(getString(R.string.error),response.message(),
                                            getString(R.string.close),getResources().getColor(R.color.red)).show(getFragmentManager(),"AlertDialog");
                            }

                        } catch (Exception e) {
                            // This catches a null body or null sub-objects in the response, as
                            // well as errors raised while binding the data.
                            if (getActivity() != null && isAdded()) {
                                dismissProgressDialog();
                                if (getFragmentManager()!=null)
                                    AlertDialog.newInstance(getString(R.string.error),e.getMessage(),
                                            getString(R.string.close),getResources().getColor(R.color.red)).show(getFragmentManager(),"AlertDialog");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultRequestAttendanceDao> call, Throwable t) {
                        // Network or parsing failures only show a toast. The screen stays empty,
                        // with no retry.
                        if (getActivity() != null && isAdded()) {
                            dismissProgressDialog();
                            Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                        }
                    }
                });

    }

    /**
     * Picks the request-type icon from two things: the request type (clock in or clock out) and
     * the clock status (normal or late/early). Both numbers are used directly as enum ordinals, so
     * they must be valid indexes. A type or status outside the handled cases leaves the icon
     * unchanged.
     */
    private void setDisplayIcon(){

        enumRequestType request_type  = enumRequestType.values()[mRequestAttendanceItem.getRequestType().intValue()];
        enumClockTimeStatus status = enumClockTimeStatus.values()[mRequestAttendanceItem.getClockTimeStatus().intValue()];

        switch (request_type){

            case ClockIn:
                if(status==enumClockTimeStatus.Normal){
                    ivRequestType.setImageResource(R.drawable.ic_clockin_normal);
                } else if(status==enumClockTimeStatus.LateOrEarly) {
                    ivRequestType.setImageResource(R.drawable.ic_clockin_late);
                }
                break;

            case ClockOut:
                if(status==enumClockTimeStatus.Normal){
                    ivRequestType.setImageResource(R.drawable.ic_clockout_normal);
                } else if (status==enumClockTimeStatus.LateOrEarly) {
                    ivRequestType.setImageResource(R.drawable.ic_clockout_late);
                }
                break;

        }

    }

    /**
     * Fills the text fields from the fetched item and the local database. If the requester's
     * contact is not in the local database, it returns at once. In that case every field after the
     * name is left as laid out, including the status and the approver rows.
     */
    private void bindData(){

        Contact userRequest = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                .getDaoSession().getContactDao().load((long) mRequestAttendanceItem.getUserId());
        if (userRequest == null) {
            return;
        }

        String displayName = userRequest.getFullNameByLocale();

        tvUserFullName.setText(displayName);

        // The type label is chosen by comparing the raw number with each enum value. Any number
        // other than ClockIn or ClockOut shows the NA name.
        if(mRequestAttendanceItem.getRequestType()==enumRequestType.ClockIn.getValue()){
            tvRequestType.setText(enumRequestType.ClockIn.getName());
        }else if(mRequestAttendanceItem.getRequestType()==enumRequestType.ClockOut.getValue()){
            tvRequestType.setText(enumRequestType.ClockOut.getName());
        }else {
            tvRequestType.setText(enumRequestType.NA.getName());
        }

        tvOnDate.setText(Utils.getDateString(mRequestAttendanceItem.getOnDate(), Constant.FullDate4LeaveTH));
        tvClockTime.setText(Utils.getDateString(mRequestAttendanceItem.getClockTime(),Constant.FullDateTimeNoYearTH));

        // The requested time is shown next to the actual clock time. The valid clock-in and
        // clock-out window comes from the linked local time attendance record. A missing record
        // shows "-".
        TimeAttendance timeAttendance = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                .getDaoSession().getTimeAttendanceDao().load(mRequestAttendanceItem.getTimeAttendanceID().longValue());

        tvRealClockTime.setText(Utils.getDateString(mRequestAttendanceItem.getExtraRealClockTime(), Constant.FullDateTimeNoYearTH));
        if(timeAttendance == null){
            tvValidTime.setText("-");
        }else{
            tvValidTime.setText(Utils.getDateString(timeAttendance.getValidClockInTime(), Constant.TimeFullHourFormat)
                    + " - " + Utils.getDateString(timeAttendance.getValidClockOutTime(), Constant.TimeFullHourFormat));
        }

        // Approver details apply only once the request has left Wait. For example, a Rejected item
        // shows the approver and an approval time formatted as date, three spaces, then time.
        if (mRequestAttendanceItem.getRequestStatus() != enumRequestStatus.Wait.getValue()) {
            Contact approve = DBUtils.getContact(mRequestAttendanceItem.getApproveBy());
            String approverName = approve.getFullNameByLocale();
            tvApprove.setText(approverName);
            tvApproveTime.setText(Utils.getDate4Leave(mRequestAttendanceItem.getApproveTime()) + "   " +
                    Utils.getTimeFullHour(mRequestAttendanceItem.getApproveTime()));
            if (mRequestAttendanceItem.getRequestStatus() == enumRequestStatus.Approved.getValue()) {
                // Only an approved request locks the approver note. A rejected one keeps it
                // editable, although its buttons are hidden.
                etNoteFromApprove.setEnabled(false);
            }
        } else {
            // A waiting request has no approver yet, so both approver rows are hidden.
            lyt_approve.setVisibility(View.GONE);
            lyt_approve_time.setVisibility(View.GONE);
        }

        tvNote.setText(Utils.getBlankIfStringNullOrEmpty(mRequestAttendanceItem.getNote()));
        etNoteFromApprove.setText(mRequestAttendanceItem.getApproveNote());
        // setRequestStatus returns the same view it is given, so this assignment keeps tvStatus
        // pointing to the same widget.
        tvStatus =  setRequestStatus(enumRequestStatus.values()[mRequestAttendanceItem.getRequestStatus().intValue()],tvStatus);

    }

    /**
     * Shows the approve and reject buttons only for a waiting request when the current user has
     * write permission for ApproveAttendance. Every other status, including Approved through
     * default, hides them.
     */
    private void setButtonStatus() {

        // The layout is first made visible and then hidden by any branch that does not apply.
        lyt_button_approve.setVisibility(View.VISIBLE);
        // The status is used directly as an ordinal index. A value beyond the enum's range throws,
        // and the load callback's catch turns that into an alert.
        enumRequestStatus requestStatus = enumRequestStatus.values()[mRequestAttendanceItem.getRequestStatus()];

        switch (requestStatus) {
            case Wait:
                if (PermissionMgr.isWritable(enumPermission.ApproveAttendance)) {
                    lyt_button_approve.setVisibility(View.VISIBLE);
                    btnApprove.setEnabled(true);
                    btnReject.setEnabled(true);
                } else {
                    lyt_button_approve.setVisibility(View.GONE);
                }
                break;
            case Rejected:
            default:
                lyt_button_approve.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Loads the requester's avatar. A missing Contact is treated like a missing photo file
     * name. A null or empty photo file name leaves only the base URL, and the
     * placeholder/error drawable covers a failed load.
     */
    private void bindPhoto(){

        // The contact is loaded again here, separately from bindData, so the photo still gets its
        // placeholder even when bindData returned early.
        Contact contact = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                .getDaoSession().getContactDao().load((long) mRequestAttendanceItem.getUserId());
        String photoUrl = Constant.PhotoContactUrl+ Utils.getBlankIfStringNullOrEmpty(contact == null ? null : contact.getPhotoFile());

        // The image is cropped to a circle and cached on disk with no fade-in. The same avatar
        // drawable is used while loading and when the load fails.
        Glide.with(this)
                .load(photoUrl)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .error(R.drawable.unknown_avatar)
                .into(ivContact);

    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog from outliving the fragment if a request is still
        // running.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Safe to call more than once. It only dismisses a dialog that exists and is currently
     * showing.
     */
    private void dismissProgressDialog(){
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Changes the stored item before anything is sent: it sets the new status, the current user as
     * approver, and the current time as approval time. These values then travel in the JSON that
     * submit builds.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Views are matched by identity. A click from any other view still stamps approver and
            // time but sets no status, and submit then rejects it.
            if (v == btnReject) {
                mRequestAttendanceItem.setRequestStatus(enumRequestStatus.Rejected.getValue());
            } else if (v == btnApprove) {
                mRequestAttendanceItem.setRequestStatus(enumRequestStatus.Approved.getValue());
            }

            mRequestAttendanceItem.setApproveBy(PreferenceManager.getInstance().getUserId());
            mRequestAttendanceItem.setApproveTime(Calendar.getInstance(TimeZone.getDefault()).getTime());

            submit(v);
        }
    };

    /**
     * Copies the current on-screen note texts into the item, so the approver's edits to the note
     * field are included in the submission.
     */
    private void prepareSubmitData() {
        mRequestAttendanceItem.setNote(tvNote.getText().toString());
        mRequestAttendanceItem.setApproveNote(etNoteFromApprove.getText().toString());
    }

    /**
     * Sends the whole stored item, serialized to a JSON string with the shared Gson instance. The
     * endpoint is chosen by which button was clicked.
     */
    private void submit(View v) {
        prepareSubmitData();
        Call<ResultRequestAttendanceDao> callService;
        if (v == btnApprove) {
            callService = HttpManager.getInstance().getService()
                    .approveRequestAttendance(HttpManager.getInstance().getGson().toJson(mRequestAttendanceItem));
        } else if (v == btnReject) {
            callService = HttpManager.getInstance().getService()
                    .rejectRequestAttendance(HttpManager.getInstance().getGson().toJson(mRequestAttendanceItem));
        } else {
            // Any view other than the two buttons shows an error and returns before the dialog is
            // shown or a call is made.
            Utils.showCallServiceError(getFragmentManager(), getString(R.string.error));
            return;
        }

        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
        mProgressDialog.show();

        callService.enqueue(new Callback<ResultRequestAttendanceDao>() {
            @Override
            public void onResponse(Call<ResultRequestAttendanceDao> call, Response<ResultRequestAttendanceDao> response) {
                try {
                    dismissProgressDialog();

                    if (response.isSuccessful()) {
                        ResultRequestAttendanceDao resultRequestAttendanceDao = response.body();
                        // Only a SUCCESS code counts as done. In that case the user gets a toast
                        // and the activity closes. Any other code keeps the screen open and shows
                        // the server's error detail.
                        if (resultRequestAttendanceDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            Utils.showToast(getString(R.string.submit_successfully));
                            // The callback can arrive after the fragment has detached, so the
                            // activity is checked for null before finish is called.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else if (getFragmentManager() != null) {
                            AlertDialog.newInstance(getString(R.string.error),
                                    resultRequestAttendanceDao.getResultDao().getErrorDetail(),
                                    getString(R.string.close),getResources().getColor(R.color.red)).show(getFragmentManager(), "AlertDialog");
                        }
                    } else if (getActivity() != null && isAdded()) {
                        dismissProgressDialog();
                        if (getFragmentManager()!=null)
                            AlertDialog.newInstance(getString(R.string.error), response.message(),
                                    getString(R.string.close),getResources().getColor(R.color.red)).show(getFragmentManager(),"AlertDialog");
                    }

                } catch (Exception e) {
                    if (getActivity() != null && isAdded()) {
                        dismissProgressDialog();
                        if (getFragmentManager()!=null)
                            AlertDialog.newInstance(getString(R.string.error), e.getMessage(),
                                    getString(R.string.close),getResources().getColor(R.color.red)).show(getFragmentManager(),"AlertDialog");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultRequestAttendanceDao> call, Throwable t) {
                if (getActivity() != null && isAdded()) {
                    dismissProgressDialog();
                    Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                }
            }
        });
    }
    /**
     * Shared static helper that writes a status label and colors it: orange for Wait, green for
     * Approved and red for Rejected. Any other status keeps the view's current background and text
     * color. It returns the view it was given so callers can chain it.
     */
    public static TextView setRequestStatus(enumRequestStatus em, TextView tv){

        // A null or empty status name is shown as blank text, not as "null".
        tv.setText(Utils.getBlankIfStringNullOrEmpty(em.getName()));

        switch (em){
            case Wait:
                tv.setBackgroundResource(R.drawable.round_orange_opacity);
                tv.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.orange));
                break;
            case Approved:
                tv.setBackgroundResource(R.drawable.round_green_opacity);
                tv.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.green));
                break;
            case Rejected:
                tv.setBackgroundResource(R.drawable.round_red_opacity);
                tv.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.red));
                break;
        }
        return tv;
    }
}
