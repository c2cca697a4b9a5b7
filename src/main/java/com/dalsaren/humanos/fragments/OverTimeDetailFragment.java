/*
 * Shows a single overtime request and lets the user create it, view it, delete it, or approve or
 * reject it, depending on a mode index passed in the arguments. onCreate reads the arguments and
 * seeds the default start and end times from the local time-attendance record for the chosen day.
 * initInstances then wires the views for the mode and either shows those defaults (request ID 0)
 * or fetches the request from the server and binds it. Picking a date chains into picking a time,
 * and onTimeSet keeps the end from landing before the start. Save, delete, approve and reject each
 * send mReqOtItem through HttpManager, show a progress dialog, and finish the activity when the
 * result code is SUCCESS.
 */
package com.dalsaren.humanos.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.ChooseProjectActivity;
import com.dalsaren.humanos.constants.enumFragmentMode;
import com.dalsaren.humanos.constants.enumOtStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestOvertimeItem;
import com.dalsaren.humanos.models.result.ResultRequestOvertimeDao;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both picker listeners, so every date and time picker reports back to this fragment.
 * The tag given when a picker is shown is the only thing that tells a start pick from an end pick
 * in onDateSet and onTimeSet.
 */
public class OverTimeDetailFragment extends Fragment implements RadialTimePickerDialogFragment.OnTimeSetListener, CalendarDatePickerDialogFragment.OnDateSetListener {
    /**
     * These tags are used twice: once when a dialog is shown and once when its callback is
     * matched. Renaming one use without the other makes the callback fall through both branches
     * and do nothing.
     */
    private final static String FLAG_TAG_START_DATE_PICKER = "FLAG_TAG_START_DATE_PICKER";
    private final static String FLAG_TAG_START_TIME_PICKER = "FLAG_TAG_START_TIME_PICKER";

    private final static String FLAG_TAG_END_DATE_PICKER = "FLAG_TAG_END_DATE_PICKER";
    private final static String FLAG_TAG_END_TIME_PICKER = "FLAG_TAG_END_TIME_PICKER";

    private LinearLayout lytRequester;
    private ImageView ivContact;
    private TextView tvFullName;

    private LinearLayout lytStart;
    private TextView tvStartDate;

    private LinearLayout lytEnd;
    private TextView tvEndDate;

    private EditText etTaskDetail;

    private LinearLayout lytStatus;
    private TextView tvStatus;

    private TextView tvRequestTime;

    private LinearLayout lytApprovalNote;
    private EditText etApproverNote;

    private LinearLayout lytApprovalButtons;
    private Button btnReject;
    private Button btnApprove;

    private LinearLayout lyt_project;
    private TextView tvProjectName;


    /**
     * These two calendars are the times shown in the UI and copied into the request by
     * prepareSubmitData. The picker callbacks replace them with the Calendar that Utils returns
     * rather than changing them in place.
     */
    Calendar mSelectedStartDate = Calendar.getInstance(TimeZone.getDefault());
    Calendar mSelectedEndDate = Calendar.getInstance(TimeZone.getDefault());
    /**
     * Filled from the first TimeAttendance row for the chosen day. If there is no row, they keep
     * the moment this fragment was constructed, and that time becomes the default start of a new
     * request.
     */
    Calendar mValidClockInTime = Calendar.getInstance(TimeZone.getDefault());
    Calendar mValidClockOutTime = Calendar.getInstance(TimeZone.getDefault());

    /**
     * Decoded in onCreate from the ordinal in the arguments. It drives view visibility, menu items
     * and validation.
     */
    private enumFragmentMode mFragmentMode;
    /**
     * Stays null until loadData binds a server item or prepareSubmitData creates a new one.
     * Reject, approve and delete read it directly, so they depend on a completed load.
     */
    private RequestOvertimeItem mReqOtItem;
    /**
     * 0 marks a new request: initInstances then binds defaults instead of calling loadData, and
     * onCreate seeds times from the clock-out.
     */
    private long mReqOvertimeID;

    /**
     * One listener serves every clickable view and picks the action by comparing view identity.
     * Which views actually receive it depends on the mode set up in initInstances: Create wires
     * the date rows and project row, and Approve wires the two buttons.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == lytStart) {
                showStartDatePickerDialog();
            } else if (view == lytEnd) {
                showEndDatePickerDialog();
            }else if (view == btnReject) {
                if (!validateRequiredData()) {
                    return;
                }
                submitReject();
            } else if (view == btnApprove) {
                if (!validateRequiredData()) {
                    return;
                }
                submitApprove();
            } else if(view == lyt_project) {
                // The current project is passed under "PROJECT" so the chooser can start from it.
                // Request code 1 must match the case in onActivityResult.
                Intent intent = new Intent(getActivity(), ChooseProjectActivity.class);
                intent.putExtra("PROJECT", mSelectedProject);
                startActivityForResult(intent, 1);
            }
        }
    };

    /**
     * Set either by bindData from the local project DAO or by onActivityResult. prepareSubmitData
     * copies its ID only when it is non-null, so a null here leaves any project ID already on the
     * request unchanged.
     */
    private MasProject mSelectedProject = null;




    /**
     * The mode argument is stored as an int and later used as an index into
     * enumFragmentMode.values(). onCreate treats a startDateMillis of -1 as "use the current
     * date", and an overTimeID of 0 means a new request.
     */
    public static OverTimeDetailFragment newInstance(long overTimeID, long startDateMillis, int mode) {
        OverTimeDetailFragment fragment = new OverTimeDetailFragment();
        Bundle args = new Bundle();
        args.putLong("EXTRA_REQ_ID", overTimeID);
        args.putLong("EXTRA_REQ_INIT_DATE_MILLIS", startDateMillis);
        args.putInt("EXTRA_MODE", mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static and returns the same TextView, so it can be reused outside this fragment. It takes
     * colours from Contextor's context rather than a fragment. Only Waiting, Approved and Rejected
     * change the background and text colour; any other status sets just the text.
     */
    public static TextView setRequestStatus(enumOtStatus otStatus, TextView tv) {
        tv.setText(Utils.getBlankIfStringNullOrEmpty(otStatus.getName()));

        switch (otStatus) {
            case Waiting:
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

            default:
                break;
        }
        return tv;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to now, in the default time zone, and is replaced only when a real start date
        // was passed.
        Calendar chooseDate = Calendar.getInstance(TimeZone.getDefault());
        mReqOvertimeID = getArguments().getLong("EXTRA_REQ_ID");
        long initChooseDate = getArguments().getLong("EXTRA_REQ_INIT_DATE_MILLIS");
        // The int is used as an array index, so a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException while the fragment is being created.
        mFragmentMode = enumFragmentMode.values()[getArguments().getInt("EXTRA_MODE")];

        // -1 is the sentinel from newInstance that means no initial date was supplied.
        if (initChooseDate != -1) {
            chooseDate.setTimeInMillis(initChooseDate);
        }

        // Only the first row for the day is used. With an empty list, both valid times keep their
        // construction-time values.
        List<TimeAttendance> timeAttendances = DBUtils.getTimeAttendanceList(chooseDate);
        if (timeAttendances.size() > 0) {
            mValidClockInTime.setTime(timeAttendances.get(0).getValidClockInTime());
            mValidClockOutTime.setTime(timeAttendances.get(0).getValidClockOutTime());
        }

        // For a new request the window defaults to one hour starting at the valid clock-out. For
        // example, a clock-out at 18:00 gives a start of 18:00 and an end of 19:00. Existing
        // requests get their times later, in bindData.
        if (mReqOvertimeID == 0) {
            mSelectedStartDate.setTimeInMillis(mValidClockOutTime.getTimeInMillis());
            mSelectedEndDate.setTimeInMillis(mValidClockOutTime.getTimeInMillis());
            mSelectedEndDate.add(Calendar.HOUR_OF_DAY, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overtime, container, false);
        // initInstances reads mFragmentMode and mReqOvertimeID, so it depends on onCreate having
        // run first, which the fragment lifecycle guarantees.
        initInstances(view);
        return view;
    }

    private void initInstances(View rootView) {

        // Without this call, onCreateOptionsMenu is never invoked and the save and delete actions
        // do not appear.
        setHasOptionsMenu(true);

        // Init Fragment level's variable(s) here
        lytRequester = (LinearLayout) rootView.findViewById(R.id.lytRequester);
        ivContact = (ImageView) rootView.findViewById(R.id.ivContact);
        tvFullName = (TextView) rootView.findViewById(R.id.tvFullName);

        lytStart = (LinearLayout) rootView.findViewById(R.id.lyt_start_date);
        tvStartDate = (TextView) rootView.findViewById(R.id.tvStartDate);

        lytEnd = (LinearLayout) rootView.findViewById(R.id.lyt_end_date);
        tvEndDate = (TextView) rootView.findViewById(R.id.tvEndDate);

        etTaskDetail = (EditText) rootView.findViewById(R.id.etTaskDetail);

        lytStatus = (LinearLayout) rootView.findViewById(R.id.lyt_status);
        tvStatus = (TextView) rootView.findViewById(R.id.tvStatus);

        tvRequestTime = (TextView) rootView.findViewById(R.id.tvRequestTime);

        lytApprovalNote = (LinearLayout) rootView.findViewById(R.id.lyt_approval_note);
        etApproverNote = (EditText) rootView.findViewById(R.id.etApprovalNote);

        lytApprovalButtons = (LinearLayout) rootView.findViewById(R.id.lyt_approval_button);
        btnReject = (Button) rootView.findViewById(R.id.btnReject);
        btnApprove = (Button) rootView.findViewById(R.id.btnApprove);

        tvProjectName = (TextView) rootView.findViewById(R.id.tvProjectName);
        lyt_project = (LinearLayout) rootView.findViewById(R.id.lyt_project);

        // Mode decides what is visible, what can be edited and which views get clickListener. A
        // view that does not receive the listener stays inert, because no other click handler is
        // set on these views in this file.
        switch (mFragmentMode) {
            // Read-only: the approver note is visible but disabled, no buttons are shown, and no
            // picker or project listeners are attached.
            case Preview:
                lytApprovalNote.setVisibility(View.VISIBLE);
                etTaskDetail.setEnabled(false);
                etTaskDetail.setFocusable(false);

                etApproverNote.setEnabled(false);
                etApproverNote.setFocusable(false);
                lytApprovalButtons.setVisibility(View.GONE);
                break;
            // The only mode that attaches the date and project listeners, so start, end and
            // project can only be changed here.
            case Create:
                lytRequester.setVisibility(View.GONE);
                lytStatus.setVisibility(View.GONE);
                lytApprovalNote.setVisibility(View.GONE);
                lytApprovalButtons.setVisibility(View.GONE);

                lytStart.setOnClickListener(clickListener);
                lytEnd.setOnClickListener(clickListener);
                lyt_project.setOnClickListener(clickListener);

                break;
            // Task detail is locked and no listeners are attached, so the only action left is
            // delete from the options menu.
            case Edit:
                lytRequester.setVisibility(View.GONE);
                lytStatus.setVisibility(View.GONE);
                lytApprovalNote.setVisibility(View.GONE);
                lytApprovalButtons.setVisibility(View.GONE);
                etTaskDetail.setEnabled(false);
                etTaskDetail.setFocusable(false);

                break;
            // The approver note becomes editable and the two buttons get the listener. Requester
            // and status rows keep their layout visibility.
            case Approve:
                lytApprovalNote.setVisibility(View.VISIBLE);
                etTaskDetail.setEnabled(false);
                etTaskDetail.setFocusable(false);

                etApproverNote.setEnabled(true);
                etApproverNote.setFocusable(true);
                btnReject.setOnClickListener(clickListener);
                btnApprove.setOnClickListener(clickListener);
                break;
            default:
                break;
        }

        // loadData is asynchronous: the views show their layout defaults until the callback calls
        // bindData.
        if (mReqOvertimeID == 0) {
            bindAddNewData();
        } else {
            loadData();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu holds both actions, and each mode hides what it does not allow. Create keeps
        // save, Edit keeps delete, and Preview and Approve hide both. Any other mode keeps both.
        inflater.inflate(R.menu.menu_delete_save, menu);
        // This is how we Change Menu Items Dynamically - Based On App State
        if (mFragmentMode == enumFragmentMode.Create) {
            menu.findItem(R.id.action_delete).setVisible(false);
        } else if (mFragmentMode == enumFragmentMode.Edit) {
            menu.findItem(R.id.action_save).setVisible(false);
        } else if (mFragmentMode == enumFragmentMode.Preview || mFragmentMode == enumFragmentMode.Approve) {
            menu.findItem(R.id.action_delete).setVisible(false);
            menu.findItem(R.id.action_save).setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_delete:
                // Deletion only runs from the dialog's positive callback, so cancelling does
                // nothing.
                final ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.confirm_title),
                        getString(R.string.delete),
                        getString(R.string.cancel),
                        getString(R.string.ok));

                dialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        submitDelete();
                    }
                });

                dialog.show(getFragmentManager(), "ConfirmDialog");
                return true;

            case R.id.action_save:
                // The event is consumed even when validation fails, so the error shown on the
                // field is the only feedback.
                if (!validateRequiredData()) {
                    return true;
                }


                submitCreateOrUpdate();
                return true;

            // The home button closes the whole host activity, not just this fragment.
            case android.R.id.home:
                getActivity().finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only Create and Edit require a task detail, and the check is on raw length with no trimming,
     * so text made only of spaces passes. In every other mode this returns true. On failure the
     * error is shown on the field itself.
     */
    private boolean validateRequiredData() {
        // validate Task Detail
        if (mFragmentMode == enumFragmentMode.Create || mFragmentMode == enumFragmentMode.Edit) {
            // Validate Form Input
            if (etTaskDetail.getText().toString().length() == 0) {
                etTaskDetail.setError(getText(R.string.error_message_required_note));
                return false;
            }
        }

        return true;
    }

    /**
     * Fetches the request by mReqOvertimeID. Only a successful HTTP response with a SUCCESS result
     * code and a non-null item leads to bindData. Every other outcome, including a null body that
     * throws inside the try, shows the same not-found alert whose button finishes the activity.
     */
    private void loadData() {
        final ProgressDialog progress = new ProgressDialog(getContext());
        progress.setIndeterminate(true);
        progress.setMessage("Loading...");
        progress.show();

        Call<ResultRequestOvertimeDao> call = HttpManager.getInstance().getService().getRequestOvertime(mReqOvertimeID);

        call.enqueue(new Callback<ResultRequestOvertimeDao>() {

            @Override
            public void onResponse(Call<ResultRequestOvertimeDao> call, Response<ResultRequestOvertimeDao> response) {
                try {
                    if (response.isSuccessful()) {
                        // The dialog is dismissed before parsing. The catch below dismisses it
                        // again, which is harmless because dismissProgressDialog checks isShowing.
                        dismissProgressDialog(progress);

                        ResultRequestOvertimeDao dao = response.body();
                        // A null body or result DAO throws a NullPointerException here, which ends
                        // up in the catch and shows the not-found alert.
                        if (dao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            RequestOvertimeItem item = dao.getRequestOverTimeDao().getRequestOvertimeItem();

                            if (item != null) {
                                mReqOtItem = item;
                                bindData();
                            } else {
                                // When the fragment is no longer attached there is no fragment
                                // manager, so the alert is skipped and the screen stays as it is.
                                if (getFragmentManager() != null) {
                                    final AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.error)
                                            , getString(R.string.not_found_item)
                                            , getString(R.string.close)
                                            , getResources().getColor(R.color.red));

                                    alertDialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                                        @Override
                                        public void onPositiveResult() {
                                            getActivity().finish();
                                        }
                                    });

                                    alertDialog.show(getFragmentManager(), "AlertDialog");
                                }
                            }
                        } else {
                            if (getFragmentManager() != null) {
                                final AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.error)
                                        , getString(R.string.not_found_item)
                                        , getString(R.string.close)
                                        , getResources().getColor(R.color.red));

                                alertDialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                                    @Override
                                    public void onPositiveResult() {
                                        getActivity().finish();
                                    }
                                });

                                alertDialog.show(getFragmentManager(), "AlertDialog");
                            }
                        }




                    } else {
                        dismissProgressDialog(progress);

                        if (getFragmentManager() != null) {
                            final AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.error)
                                    , getString(R.string.not_found_item)
                                    , getString(R.string.close)
                                    , getResources().getColor(R.color.red));

                            alertDialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                                @Override
                                public void onPositiveResult() {
                                    getActivity().finish();
                                }
                            });

                            alertDialog.show(getFragmentManager(), "AlertDialog");
                        }
                    }
                } catch (Exception e) {
                    dismissProgressDialog(progress);

                    if (getFragmentManager() != null) {
                        final AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.error)
                                , getString(R.string.not_found_item)
                                , getString(R.string.close)
                                , getResources().getColor(R.color.red));

                        alertDialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                            @Override
                            public void onPositiveResult() {
                                getActivity().finish();
                            }
                        });

                        alertDialog.show(getFragmentManager(), "AlertDialog");
                    }
                }
            }

            // A network failure is treated the same as a missing item: the not-found alert, then
            // finish on close.
            @Override
            public void onFailure(Call<ResultRequestOvertimeDao> call, Throwable t) {
                dismissProgressDialog(progress);

                if (getFragmentManager() != null) {
                    final AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.error)
                            , getString(R.string.not_found_item)
                            , getString(R.string.close)
                            , getResources().getColor(R.color.red));

                    alertDialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                        @Override
                        public void onPositiveResult() {
                            getActivity().finish();
                        }
                    });

                    alertDialog.show(getFragmentManager(), "AlertDialog");
                }
            }
        });
    }

    /**
     * Shows the defaults computed in onCreate. The request time is just the current moment for
     * display; prepareSubmitData does not send it.
     */
    private void bindAddNewData() {
        tvStartDate.setText(Utils.getDateString(mSelectedStartDate.getTime(), "d/M/yyyy HH:mm"));
        tvEndDate.setText(Utils.getDateString(mSelectedEndDate.getTime(), "d/M/yyyy HH:mm"));
        tvRequestTime.setText(Utils.getDateString(new Date(), "d/M/yyyy HH:mm"));
    }

    /**
     * Copies the server times into the selected calendars, so the picker preselection and any
     * later submit start from the stored values and not from the clock-out defaults.
     */
    private void bindData() {
        mSelectedStartDate.setTime(mReqOtItem.getOtStart());
        mSelectedEndDate.setTime(mReqOtItem.getOtEnd());

        // lookup for Project Name
        if (mReqOtItem.getProjectID() != null) {
            // The project is read from the local database; when the ID is not found there the
            // project name shows "-".
            mSelectedProject = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasProjectDao().load(mReqOtItem.getProjectID());
            tvProjectName.setText(mSelectedProject != null ? Utils.getBlankIfStringNullOrEmpty(mSelectedProject.getProjectName()) : "-");
        } else {
            tvProjectName.setText("-");
        }

        tvStartDate.setText(Utils.getDateString(mReqOtItem.getOtStart(), "d/M/yyyy HH:mm"));
        tvEndDate.setText(Utils.getDateString(mReqOtItem.getOtEnd(), "d/M/yyyy HH:mm"));
        etTaskDetail.setText(Utils.getBlankIfStringNullOrEmpty(mReqOtItem.getTaskDetail()));
        etApproverNote.setText(Utils.getBlankIfStringNullOrEmpty(mReqOtItem.getReason()));
        tvRequestTime.setText(Utils.getDateString(mReqOtItem.getCreateTime(), "d/M/yyyy HH:mm"));
        // The integer status is used as an index into enumOtStatus.values(), so it must be within
        // the enum's range. The reassignment stores back the same TextView that setRequestStatus
        // returns.
        tvStatus = setRequestStatus(enumOtStatus.values()[mReqOtItem.getOtStatus()], tvStatus);
    }

    @Override
    public void onStart() {
        super.onStart();
        // On Start Fragment
    }

    @Override
    public void onResume() {
        super.onResume();
        // On Resume Fragment
    }

    @Override
    public void onStop() {
        super.onStop();
        // On Stop Fragment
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled chooser leaves the current project and its label unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // If the result lacks the extra, the project becomes null and the label shows "-".
                // The request's existing project ID is still kept, because prepareSubmitData skips
                // a null project.
                mSelectedProject = data.getParcelableExtra("PROJECT");
                if (mSelectedProject != null) {
                    tvProjectName.setText(Utils.getBlankIfStringNullOrEmpty(mSelectedProject.getProjectName()));
                } else {
                    tvProjectName.setText("-");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The null and isShowing checks make repeated calls safe, which the load and submit callbacks
     * rely on when more than one path dismisses the same dialog.
     */
    private void dismissProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Creates a fresh item only when nothing was loaded: ID 0, status Waiting, and the current
     * user's ID. After that it always overwrites start, end, task detail and reason. Only the
     * reason is trimmed.
     */
    private void prepareSubmitData() {
        if (mReqOtItem == null) {
            mReqOtItem = new RequestOvertimeItem();
            mReqOtItem.setOtRequestID(0L);
            mReqOtItem.setOtStatus(enumOtStatus.Waiting.getValue());
            mReqOtItem.setUserID(Long.valueOf(PreferenceManager.getInstance().getUserId()));
        }
        mReqOtItem.setOtStart(mSelectedStartDate.getTime());
        mReqOtItem.setOtEnd(mSelectedEndDate.getTime());
        mReqOtItem.setTaskDetail(etTaskDetail.getText().toString());
        mReqOtItem.setReason(etApproverNote.getText().toString().trim());

        if(mSelectedProject != null){
            mReqOtItem.setProjectID(mSelectedProject.getProjectId());
        }
    }

    private void submitCreateOrUpdate() {
        prepareSubmitData();

        Call<ResultRequestOvertimeDao> call;

        // An ID of 0, which only a freshly created item has here, selects the create endpoint; any
        // other ID updates. Both send the user ID and the item serialised with the shared Gson
        // instance.
        if (mReqOtItem.getOtRequestID() == 0) {// Create New
            call = HttpManager.getInstance().getService()
                    .createRequestOvertime(PreferenceManager.getInstance().getUserId()
                            , HttpManager.getInstance().getGson().toJson(mReqOtItem));
        } else { // Update
            call = HttpManager.getInstance().getService()
                    .updateRequestOvertime(PreferenceManager.getInstance().getUserId()
                            , HttpManager.getInstance().getGson().toJson(mReqOtItem));
        }

        // The dialog is shown after the call is built but before it is enqueued, so every callback
        // path can dismiss it.
        final ProgressDialog progress = new ProgressDialog(getContext());
        progress.setIndeterminate(true);
        progress.setMessage(getString(R.string.submitting));
        progress.show();

        call.enqueue(new Callback<ResultRequestOvertimeDao>() {

            @Override
            public void onResponse(Call<ResultRequestOvertimeDao> call, Response<ResultRequestOvertimeDao> response) {
                dismissProgressDialog(progress);
                try {
                    if (response.isSuccessful()) {
                        ResultRequestOvertimeDao dao = response.body();

                        // On SUCCESS the activity is closed after the toast. A server-side failure
                        // shows its error detail, and an HTTP failure shows the response message.
                        if (dao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            // Show message Success
                            Utils.showToast(getString(R.string.submit_successfully));
                            getActivity().finish();
                        } else {
                            Utils.showCallServiceError(getFragmentManager(), dao.getResultDao().getErrorDetail());
                        }
                    } else {
                        Utils.showCallServiceError(getFragmentManager(), response.message());
                    }
                } catch (Exception e) {
                    // An exception after the fragment has detached is dropped silently, since
                    // there is no fragment manager to show the error with.
                    if (!isAdded()) {
                        return;
                    }
                    Utils.showCallServiceError(getFragmentManager(), e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultRequestOvertimeDao> call, Throwable t) {
                // Here the detach check comes before dismissing the dialog, and a network error is
                // shown as a toast rather than through showCallServiceError.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                dismissProgressDialog(progress);
                Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
            }
        });
    }

    /**
     * Uses the ID of the loaded mReqOtItem, so it is only meaningful after loadData has bound an
     * item. Response handling matches submitCreateOrUpdate.
     */
    private void submitDelete() {
        Call<ResultRequestOvertimeDao> call = HttpManager.getInstance().getService()
                .deleteRequestOvertime(mReqOtItem.getOtRequestID());

        final ProgressDialog progress = new ProgressDialog(getContext());
        progress.setIndeterminate(true);
        progress.setMessage(getString(R.string.submitting));
        progress.show();

        call.enqueue(new Callback<ResultRequestOvertimeDao>() {

            @Override
            public void onResponse(Call<ResultRequestOvertimeDao> call, Response<ResultRequestOvertimeDao> response) {
                dismissProgressDialog(progress);
                try {
                    if (response.isSuccessful()) {
                        ResultRequestOvertimeDao dao = response.body();

                        if (dao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            // Show message Success
                            Utils.showToast(getString(R.string.submit_successfully));
                            getActivity().finish();
                        } else {
                            Utils.showCallServiceError(getFragmentManager(), dao.getResultDao().getErrorDetail());
                        }
                    } else {
                        Utils.showCallServiceError(getFragmentManager(), response.message());
                    }
                } catch (Exception e) {
                    if (!isAdded()) {
                        return;
                    }
                    Utils.showCallServiceError(getFragmentManager(), e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultRequestOvertimeDao> call, Throwable t) {
                // Unlike the create path, the dialog is dismissed before the detach check.
                dismissProgressDialog(progress);
                if (!isAdded()) {
                    return;
                }
                Utils.showCallServiceError(getFragmentManager(), getString(R.string.error_network));
            }
        });
    }

    /**
     * The dialog tag decides which calendar changes. The current value and the picked year, month
     * and day go to Utils.makeDate, and the returned Calendar replaces the field. A time picker
     * with the matching tag then opens at the current hour and minute in 24-hour format. Start and
     * end are compared only later, in onTimeSet.
     */
    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        if (dialog.getTag().equals(FLAG_TAG_START_DATE_PICKER)) {
            mSelectedStartDate = Utils.makeDate(mSelectedStartDate.getTime(), year, monthOfYear, dayOfMonth);
            tvStartDate.setText(Utils.getDateString(mSelectedStartDate.getTime(), "d/M/yyyy HH:mm"));
            // Without a fragment manager the time step is skipped, and only the date change is
            // kept.
            if (getFragmentManager() != null) {
                RadialTimePickerDialogFragment timePickerDialog = new RadialTimePickerDialogFragment()
                        .setOnTimeSetListener(this)
                        .setForced24hFormat()
                        .setStartTime(mSelectedStartDate.get(Calendar.HOUR_OF_DAY), mSelectedStartDate.get(Calendar.MINUTE));
                timePickerDialog.show(getFragmentManager(), FLAG_TAG_START_TIME_PICKER);
            }

        } else if (dialog.getTag().equals(FLAG_TAG_END_DATE_PICKER)) {
            mSelectedEndDate = Utils.makeDate(mSelectedEndDate.getTime(), year, monthOfYear, dayOfMonth);
            tvEndDate.setText(Utils.getDateString(mSelectedEndDate.getTime(), "d/M/yyyy HH:mm"));
            if (getFragmentManager() != null) {
                RadialTimePickerDialogFragment timePickerDialog = new RadialTimePickerDialogFragment()
                        .setOnTimeSetListener(this)
                        .setForced24hFormat()
                        .setStartTime(mSelectedEndDate.get(Calendar.HOUR_OF_DAY), mSelectedEndDate.get(Calendar.MINUTE));

                timePickerDialog.show(getFragmentManager(), FLAG_TAG_END_TIME_PICKER);
            }
        }
    }

    /**
     * A new start time is always accepted. If it then reaches or passes the end, the end is reset
     * to the earlier of start plus one hour and 23:59 on the start's day. For example, a start of
     * 22:30 gives an end of 23:30, and a start of 23:30 gives 23:59, because 00:30 on the next day
     * is later. A start of 23:59 gives an end equal to the start.
     */
    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        if (dialog.getTag().equals(FLAG_TAG_START_TIME_PICKER)) {
            mSelectedStartDate = Utils.makeTime(mSelectedStartDate.getTime(), hourOfDay, minute);
            tvStartDate.setText(Utils.getDateString(mSelectedStartDate.getTime(), "d/M/yyyy HH:mm"));

            if (mSelectedStartDate.getTimeInMillis() >= mSelectedEndDate.getTimeInMillis()){
                Calendar defaultEndDate1 = Calendar.getInstance(TimeZone.getDefault());
                defaultEndDate1.setTimeInMillis(mSelectedStartDate.getTimeInMillis());
                // Adding to HOUR moves the time by one hour, rolling into the next day when
                // needed; that is why the 23:59 cap below is checked.
                defaultEndDate1.add(Calendar.HOUR, 1);
                defaultEndDate1 = Utils.removeSecond(defaultEndDate1);

                Calendar defaultEndDate2 = Calendar.getInstance(TimeZone.getDefault());
                defaultEndDate2.setTimeInMillis(mSelectedStartDate.getTimeInMillis());
                defaultEndDate2.set(Calendar.HOUR_OF_DAY, 23);
                defaultEndDate2.set(Calendar.MINUTE, 59);
                defaultEndDate2 = Utils.removeSecond(defaultEndDate2);

                // Taking the earlier of the two keeps the default end on the same calendar day as
                // the start.
                mSelectedEndDate = (defaultEndDate1.getTimeInMillis() < defaultEndDate2.getTimeInMillis()) ? defaultEndDate1 : defaultEndDate2;

                tvEndDate.setText(Utils.getDateString(mSelectedEndDate.getTime(), "d/M/yyyy HH:mm"));

            }
        } else if (dialog.getTag().equals(FLAG_TAG_END_TIME_PICKER)) {
            // The end time is built in a temporary calendar and committed only if it is not before
            // the start; an equal time is accepted. For example, with a start of 20:00, picking
            // 19:30 on the same day is rejected and mSelectedEndDate keeps whatever onDateSet
            // stored.
            Calendar selectedEndDateTime = Utils.makeTime(mSelectedEndDate.getTime(), hourOfDay, minute);
            if (selectedEndDateTime.getTimeInMillis() >= mSelectedStartDate.getTimeInMillis()) {
                mSelectedEndDate = selectedEndDateTime;
                tvEndDate.setText(Utils.getDateString(mSelectedEndDate.getTime(), "d/M/yyyy HH:mm"));
            }
            else { // End Time is before Start Time
                final AlertDialog alertDialog = AlertDialog.newInstance(getString(R.string.error)
                        , getString(R.string.end_time_before_start_time)
                        , getString(R.string.close)
                        , getResources().getColor(R.color.red));

                alertDialog.setOnDialogResultListener(new AlertDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        // Closing the alert only dismisses it; the user has to reopen the end
                        // picker to try again.
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show(getFragmentManager(), "AlertDialog");
            }
        }
    }

    /**
     * Opens the calendar at the current start date with weeks beginning on Sunday. The tag routes
     * the result to the start branch of onDateSet.
     */
    private void showStartDatePickerDialog() {
        CalendarDatePickerDialogFragment myCalendarDialog = new CalendarDatePickerDialogFragment()
                .setOnDateSetListener(this)
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setPreselectedDate(mSelectedStartDate.get(Calendar.YEAR), mSelectedStartDate.get(Calendar.MONTH), mSelectedStartDate.get(Calendar.DAY_OF_MONTH));

        myCalendarDialog.show(getFragmentManager(), FLAG_TAG_START_DATE_PICKER);
    }

    /**
     * Same as the start picker, but preselects the end date and is tagged for the end branch.
     */
    private void showEndDatePickerDialog() {
        CalendarDatePickerDialogFragment myCalendarDialog = new CalendarDatePickerDialogFragment()
                .setOnDateSetListener(this)
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setPreselectedDate(mSelectedEndDate.get(Calendar.YEAR), mSelectedEndDate.get(Calendar.MONTH), mSelectedEndDate.get(Calendar.DAY_OF_MONTH));

        myCalendarDialog.show(getFragmentManager(), FLAG_TAG_END_DATE_PICKER);
    }

    /**
     * Only the reason is refreshed from the approver note, and unlike prepareSubmitData it is not
     * trimmed. The rest of the loaded item is sent unchanged as JSON, with no user ID argument.
     * This relies on loadData having set mReqOtItem, which Approve mode does because it always has
     * a non-zero ID to load.
     */
    private void submitReject() {
        mReqOtItem.setReason(etApproverNote.getText().toString());


        Call<ResultRequestOvertimeDao> call;
        call = HttpManager.getInstance().getService()
                .rejectRequestOvertime(HttpManager.getInstance().getGson().toJson(mReqOtItem));

        final ProgressDialog progress = new ProgressDialog(getContext());
        progress.setIndeterminate(true);
        progress.setMessage(getString(R.string.submitting));
        progress.show();

        call.enqueue(new Callback<ResultRequestOvertimeDao>() {

            @Override
            public void onResponse(Call<ResultRequestOvertimeDao> call, Response<ResultRequestOvertimeDao> response) {
                dismissProgressDialog(progress);
                try {
                    if (response.isSuccessful()) {
                        ResultRequestOvertimeDao dao = response.body();

                        if (dao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            // Show message Success
                            Utils.showToast(getString(R.string.submit_successfully));
                            getActivity().finish();
                        } else {
                            Utils.showCallServiceError(getFragmentManager(), dao.getResultDao().getErrorDetail());
                        }
                    } else {
                        Utils.showCallServiceError(getFragmentManager(), response.message());
                    }
                } catch (Exception e) {
                    if (!isAdded()) {
                        return;
                    }
                    Utils.showCallServiceError(getFragmentManager(), e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultRequestOvertimeDao> call, Throwable t) {
                dismissProgressDialog(progress);
                if (!isAdded()) {
                    return;
                }
                Utils.showCallServiceError(getFragmentManager(), getString(R.string.error_network));
            }
        });
    }

    /**
     * Mirrors submitReject against the approve endpoint: the untrimmed note becomes the reason,
     * and the whole loaded item is serialised with Gson. Success closes the activity; errors go
     * through showCallServiceError.
     */
    private void submitApprove() {
        mReqOtItem.setReason(etApproverNote.getText().toString());


        Call<ResultRequestOvertimeDao> call;
        call = HttpManager.getInstance().getService()
                .approveRequestOvertime(HttpManager.getInstance().getGson().toJson(mReqOtItem));

        final ProgressDialog progress = new ProgressDialog(getContext());
        progress.setIndeterminate(true);
        progress.setMessage(getString(R.string.submitting));
        progress.show();

        call.enqueue(new Callback<ResultRequestOvertimeDao>() {

            @Override
            public void onResponse(Call<ResultRequestOvertimeDao> call, Response<ResultRequestOvertimeDao> response) {
                dismissProgressDialog(progress);
                try {
                    if (response.isSuccessful()) {
                        ResultRequestOvertimeDao dao = response.body();

                        if (dao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            // Show message Success
                            Utils.showToast(getString(R.string.submit_successfully));
                            getActivity().finish();
                        } else {
                            Utils.showCallServiceError(getFragmentManager(), dao.getResultDao().getErrorDetail());
                        }
                    } else {
                        Utils.showCallServiceError(getFragmentManager(), response.message());
                    }
                } catch (Exception e) {
                    if (!isAdded()) {
                        return;
                    }
                    Utils.showCallServiceError(getFragmentManager(), e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultRequestOvertimeDao> call, Throwable t) {
                dismissProgressDialog(progress);
                if (!isAdded()) {
                    return;
                }
                Utils.showCallServiceError(getFragmentManager(), getString(R.string.error_network));
            }
        });
    }
}
