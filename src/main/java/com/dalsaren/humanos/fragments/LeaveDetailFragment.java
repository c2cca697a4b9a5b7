/*
 * Lets the user create a new leave request or edit an existing one, showing the leave type, the
 * date and time range, an all-day flag, the reason and note, an optional image attachment, and a
 * yearly leave statistics list. The Leave passed to newInstance is copied into two working
 * calendars, mSelectedFromTime and mSelectedToTime. The pickers and the all-day checkbox change
 * those calendars. Each change calls the server to recalculate the leave duration, and those
 * results are written back into mLeave. On save, prepareSubmitData copies the form into mLeave and
 * submit posts it as multipart JSON plus an optional file. On success the server's copy is stored
 * locally, a sticky EventBus message is posted, and the host activity is finished.
 */
package com.dalsaren.humanos.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumLeaveStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.databases.MasLeaveType;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.ImagePicker;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.LeaveStatItemDao;
import com.dalsaren.humanos.models.result.ResultLeaveDao;
import com.dalsaren.humanos.models.result.ResultLeaveStatDao;
import com.dalsaren.humanos.views.adapters.LeaveStatListAdapter;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both picker callbacks itself. The from and to pickers share the same listener and are
 * told apart only by the fragment tag they were shown with.
 */
public class LeaveDetailFragment extends Fragment
        implements RadialTimePickerDialogFragment.OnTimeSetListener,CalendarDatePickerDialogFragment.OnDateSetListener {

    /**
     * These tags are passed to show() and later compared in onTimeSet and onDateSet to decide
     * whether the start or the end of the range was picked.
     */
    private static final String FRAG_TAG_FROM_DATE_PICKER = "from_date";
    private static final String FRAG_TAG_FROM_TIME_PICKER = "from_time";
    private static final String FRAG_TAG_TO_DATE_PICKER = "to_date";
    private static final String FRAG_TAG_TO_TIME_PICKER = "to_time";
    private TextView tvLeaveType, tvFromDate, tvFromTime, tvToDate, tvToTime, tvStatus, tvAmountLeaveDay,tvApprovers,tvApprovedTime;
    private EditText etReason;
    private EditText etNote;
    private AppCompatCheckBox chkAllDay;
    private LinearLayout lyt_reason, lyt_leave_type, lyt_checkbox_all_day, lyt_status,lyt_leave_approver,lyt_leave_approved_time;
    private ProgressDialog mProgressDialog;
    /**
     * Working copies of the leave range. They are edited by the pickers and the all-day logic, and
     * written into mLeave only in prepareSubmitData.
     */
    private Calendar mSelectedFromTime,mSelectedToTime;
    /**
     * Shared, mutable leave record: onCreate fills defaults, the duration callback writes amount
     * fields, and prepareSubmitData writes the form values before submit serializes it.
     */
    private Leave mLeave;
    /**
     * True when the passed leave has id 0; it selects createLeave over updateLeave and hides the
     * status and approver rows.
     */
    private boolean mIsNewItem;
    private ImageView imvLeaveAttnFile;
    /**
     * Starts true, so tapping the image opens the picker; it becomes false once an attachment
     * exists, and then a tap opens the edit/remove sheet instead.
     */
    private boolean mIsEmptyImage = true;
    private RecyclerView recyclerView;
    private LeaveStatListAdapter mAdapter;
    private List<LeaveStatItemDao> mLeaveStatItemDao;

    /**
     * The caller's Leave travels in the arguments under "LEAVE"; onCreate reads it back with the
     * same key and needs it to be present.
     */
    public static LeaveDetailFragment newInstance(Leave leave) {
        LeaveDetailFragment fragment = new LeaveDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("LEAVE", leave);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init is empty, so nothing from savedInstanceState is restored here; the state always
        // comes from the arguments.
        init(savedInstanceState);
        mLeave = getArguments().getParcelable("LEAVE");
        // A leave id of 0 marks a record not yet stored on the server.
        mIsNewItem = mLeave.getLeaveId() == 0;

        if(mIsNewItem) {
            // Only the day of the passed start date is used; its time part is dropped and then
            // replaced by attendance or default hours below.
            Calendar startDay = Utils.removeTime(Utils.makeCalendar(mLeave.getStartDate()));
            List<TimeAttendance> timeAttendanceList = DBUtils.getTimeAttendanceList(startDay);
            Calendar startTime,endTime;
            // When attendance exists for that day, the first record's valid clock-in and clock-out
            // times become the default range. Otherwise the range is built from the
            // DEFAULT_LEAVE_START_HOUR and DEFAULT_LEAVE_END_HOUR constants on that day.
            if(timeAttendanceList.size()>0) {
                startTime = Utils.makeCalendar(timeAttendanceList.get(0).getValidClockInTime());
                endTime = Utils.makeCalendar(timeAttendanceList.get(0).getValidClockOutTime());
            }
            else {
                startTime = Utils.makeTime(startDay.getTime(), Constant.DEFAULT_LEAVE_START_HOUR, 0);
                endTime = Utils.makeTime(startDay.getTime(), Constant.DEFAULT_LEAVE_END_HOUR, 0);
            }

            // New requests are owned by the logged-in user, start as all-day and are not deleted.
            // Existing requests keep their server values.
            mLeave.setUserId(PreferenceManager.getInstance().getUserId());
            mLeave.setStartDate(startTime.getTime());
            mLeave.setEndDate(endTime.getTime());
            mLeave.setIsAllDayLeave(DBUtils.IsActive(true));
            mLeave.setIsDeleted("N");
        }
        // The calendars are created in the default time zone and seeded from mLeave, so they must
        // be set after the new-item defaults above have been applied.
        mSelectedFromTime = Calendar.getInstance(TimeZone.getDefault());
        mSelectedToTime = Calendar.getInstance(TimeZone.getDefault());
        mSelectedFromTime.setTime(mLeave.getStartDate());
        mSelectedToTime.setTime(mLeave.getEndDate());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_leave_detail, container, false);
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View rootView) {
        // Registers for the options menu so onCreateOptionsMenu adds the save action handled in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);

        // Init 'View' instance(s) with rootView.findViewById here
        etReason = (EditText) rootView.findViewById(R.id.etReason);
        etNote = (EditText) rootView.findViewById(R.id.etNote);
        tvAmountLeaveDay = (TextView) rootView.findViewById(R.id.tvAmountLeaveDay);
        tvLeaveType = (TextView) rootView.findViewById(R.id.tvLeaveType);
        tvFromDate = (TextView) rootView.findViewById(R.id.tvFromDate);
        tvFromTime = (TextView) rootView.findViewById(R.id.tvFromTime);
        tvToDate = (TextView) rootView.findViewById(R.id.tvToDate);
        tvToTime = (TextView) rootView.findViewById(R.id.tvToTime);
        tvStatus = (TextView) rootView.findViewById(R.id.tvStatus);
        chkAllDay = (AppCompatCheckBox) rootView.findViewById(R.id.chkAllDay);
        tvApprovers = (TextView) rootView.findViewById(R.id.tvApprovers);
        tvApprovedTime = (TextView) rootView.findViewById(R.id.tvApprovedTime);

        lyt_reason = (LinearLayout) rootView.findViewById(R.id.lyt_reason);
        lyt_leave_type = (LinearLayout) rootView.findViewById(R.id.lyt_leave_type);
        lyt_checkbox_all_day = (LinearLayout) rootView.findViewById(R.id.lyt_checkbox_all_day);
        lyt_status = (LinearLayout) rootView.findViewById(R.id.lyt_status);
        lyt_leave_approver = (LinearLayout) rootView.findViewById(R.id.lyt_leave_approver);
        lyt_leave_approved_time = (LinearLayout) rootView.findViewById(R.id.lyt_leave_approved_time);

        imvLeaveAttnFile = (ImageView)rootView.findViewById(R.id.imvLeaveAttnFile);

        // A single progress dialog is shared by the statistics load and submit;
        // dismissProgressDialog closes it for either.
        mProgressDialog = new ProgressDialog(getContext());


        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Statistics are requested for the year of the start date; onDateSet repeats this only
        // when that year changes.
        getLeaveStatData(mSelectedFromTime.get(Calendar.YEAR));

        // Binding runs before the checkbox listener is attached below, so setting the initial
        // checked state does not reset the times or start a duration request.
        bindData();
        bindAttnFile();
        // Passing false only adjusts layout for the stored all-day flag and keeps the leave's own
        // times.
        updateCheckboxAllDayChanged(false);
        lyt_reason.setOnClickListener(clickListener);
        lyt_leave_type.setOnClickListener(clickListener);
        lyt_checkbox_all_day.setOnClickListener(clickListener);

        // From here on, every checkbox change resets the times when all-day is on, and
        // recalculates the duration.
        chkAllDay.setOnCheckedChangeListener(checkedChangeListener);
        tvFromDate.setOnClickListener(clickListener);
        tvFromTime.setOnClickListener(clickListener);
        tvToDate.setOnClickListener(clickListener);
        tvToTime.setOnClickListener(clickListener);
        imvLeaveAttnFile.setOnClickListener(clickListener);
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The user toggled all-day, so times may be replaced with that day's full working span
            // before recalculating.
            updateCheckboxAllDayChanged(true);
            calLeaveDay();
        }
    };

    /**
     * Dispatches by comparing the clicked view to each stored field; every branch returns, so at
     * most one action runs per click.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The reason row forwards its click to the text field so tapping anywhere in the row
            // starts editing.
            if (v == lyt_reason) {
                etReason.setFocusableInTouchMode(true);
                etReason.requestFocus();
                return;
            }

            // Opens the type picker preselected with the current type; the choice comes back
            // through mDlgResultSelectLeaveType.
            if (v == lyt_leave_type) {
                LeaveTypeDialog dialog = LeaveTypeDialog.newInstance(DBUtils.getLeaveType(mLeave));
                dialog.setOnDialogResultListener(mDlgResultSelectLeaveType);
                dialog.show(getFragmentManager(), "LeaveTypeDialog");
                return;
            }
            if (v == lyt_checkbox_all_day) {
                // setChecked triggers checkedChangeListener when the state changes, which already
                // runs the time reset and the duration request.
                chkAllDay.setChecked(!chkAllDay.isChecked());
                updateCheckboxAllDayChanged(true);
                return;
            }

            //region ::: Pick date and time
            if (v == tvFromDate) {
                // Preselects the current start day, passing Calendar's own zero-based month
                // straight through.
                CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = new CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(LeaveDetailFragment.this)
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setPreselectedDate(mSelectedFromTime.get(Calendar.YEAR), mSelectedFromTime.get(Calendar.MONTH), mSelectedFromTime.get(Calendar.DAY_OF_MONTH));
                calendarDatePickerDialogFragment.show(getFragmentManager(), FRAG_TAG_FROM_DATE_PICKER);
                return;
            }
            // The time picker opens at the current hour and minute in 24-hour form; the result
            // arrives in onTimeSet under this tag.
            if (v == tvFromTime) {
                RadialTimePickerDialogFragment radialTimePickerDialogFragment = new RadialTimePickerDialogFragment()
                        .setOnTimeSetListener(LeaveDetailFragment.this)
                        .setStartTime(mSelectedFromTime.get(Calendar.HOUR_OF_DAY), mSelectedFromTime.get(Calendar.MINUTE))
                        .setForced24hFormat();
                radialTimePickerDialogFragment.show(getFragmentManager(), FRAG_TAG_FROM_TIME_PICKER);
                return;
            }
            if (v == tvToDate) {
                CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = new CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(LeaveDetailFragment.this)
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setPreselectedDate(mSelectedToTime.get(Calendar.YEAR), mSelectedToTime.get(Calendar.MONTH), mSelectedToTime.get(Calendar.DAY_OF_MONTH));
                calendarDatePickerDialogFragment.show(getFragmentManager(), FRAG_TAG_TO_DATE_PICKER);
                return;
            }
            if (v == tvToTime) {
                RadialTimePickerDialogFragment radialTimePickerDialogFragment = new RadialTimePickerDialogFragment()
                        .setOnTimeSetListener(LeaveDetailFragment.this)
                        .setStartTime(mSelectedToTime.get(Calendar.HOUR_OF_DAY), mSelectedToTime.get(Calendar.MINUTE))
                        .setForced24hFormat();
                radialTimePickerDialogFragment.show(getFragmentManager(), FRAG_TAG_TO_TIME_PICKER);
                return;
            }
            //endregion

            if(v == imvLeaveAttnFile) {
                // Request code 8 here must match the check in onActivityResult, or the picked
                // image is ignored.
                if(mIsEmptyImage) {
                    ImagePicker.pickImage(LeaveDetailFragment.this, 8);
                }
                else {
                    openBottomSheetDialog();
                }
                return;
            }
        }
    };

    /**
     * Clears any "required" error left by validateRequiredData, stores the new type id and
     * recalculates. calLeaveDay does nothing while the id is 0, so this is the first point where a
     * new request gets a duration.
     */
    LeaveTypeDialog.OnDialogResultListener mDlgResultSelectLeaveType = new LeaveTypeDialog.OnDialogResultListener() {
        @Override
        public void onPositiveResult(MasLeaveType leaveTypeSelected) {
            tvLeaveType.setError(null);
            mLeave.setLeaveTypeId(leaveTypeSelected.getLeaveTypeId());
            tvLeaveType.setText(leaveTypeSelected.getLeaveName());
            calLeaveDay();
        }
    };

    /* ----------------------------------------- ## Bind data ## -------------------------------------------------- */
    private void bindData() {

        // Status is shown only for stored leaves, and the visibility check that follows depends on
        // it being set first.
        lyt_status.setVisibility(mIsNewItem ? View.GONE :View.VISIBLE);
        if(lyt_status.getVisibility() == View.VISIBLE) {
            // The stored status number is used as an index into the enum's declaration order, so
            // it must lie between 0 and the number of constants minus one.
            enumLeaveStatus status = enumLeaveStatus.values()[mLeave.getLeaveStatus()];
            tvStatus = Utils.setLeaveStatus(status, tvStatus);
        }

        // The type label is left unchanged when no matching type is found locally, for example
        // when a new leave has id 0. validateRequiredData then reports it as missing.
        MasLeaveType masLeaveType = DBUtils.getLeaveType(mLeave);
        if(masLeaveType != null) {
            tvLeaveType.setText(Utils.getBlankIfStringNullOrEmpty(masLeaveType.getLeaveName()));
        }
        etReason.setText(Utils.getBlankIfStringNullOrEmpty(mLeave.getReason()));
        chkAllDay.setChecked(DBUtils.IsActive(mLeave.getIsAllDayLeave()));
        tvFromDate.setText(Utils.getDate4Leave(mSelectedFromTime.getTime()));
        tvFromTime.setText(Utils.getTimeFullHour(mSelectedFromTime.getTime()));
        tvToDate.setText(Utils.getDate4Leave(mSelectedToTime.getTime()));
        tvToTime.setText(Utils.getTimeFullHour(mSelectedToTime.getTime()));
        etNote.setText(Utils.getBlankIfStringNullOrEmpty(mLeave.getNote()));
        // The amount shown here is the stored day count; calLeaveDay replaces it with the server's
        // leave text after any later change.
        tvAmountLeaveDay.setText(Utils.convertLeaveDayToFriendlyText(mLeave.getAmountDay(), mSelectedFromTime));
        // Approver fields are filled only when an approver id is set. The id is converted through
        // its string form to an int for the contact lookup.
        if(mLeave.getApproveUserId() != null) {
            Contact approver = DBUtils.getContact(Integer.valueOf(mLeave.getApproveUserId().toString()).intValue());
            tvApprovers.setText(approver.getFullNameByLocale());
            tvApprovedTime.setText(Utils.getDate4Leave(mLeave.getApproveTime()));
        }

        // Approver rows follow the same rule as the status row, hidden for new items and shown for
        // stored ones, even if no approver is set yet.
        lyt_leave_approver.setVisibility(mIsNewItem ? View.GONE :View.VISIBLE);
        lyt_leave_approved_time.setVisibility(mIsNewItem ? View.GONE :View.VISIBLE);

        // Without a leave type no duration can be calculated, so the amount field asks the user to
        // pick one.
        if(mLeave.getLeaveTypeId() == 0) {
            tvAmountLeaveDay.setHint(getString(R.string.hint_please_select_leave_type));
        }
    }

    /**
     * Shows the existing attachment, if any, and marks the image as non-empty so a later tap opens
     * the edit/remove sheet.
     */
    private void bindAttnFile() {
        // An empty or null file name leaves the add-image placeholder and mIsEmptyImage as true.
        if(Utils.isStringNullOrEmpty(mLeave.getAttnFile()) == false) {
            mIsEmptyImage = false;
            imvLeaveAttnFile.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            // A file picked on this device is saved in the cache directory under the attachment
            // name. If it is still there it is loaded from disk, and otherwise it is fetched from
            // the server by appending that name to AttachFileUrl.
            File cacheDir = Contextor.getInstance().getContext().getCacheDir();
            File imgFile = new  File(cacheDir,mLeave.getAttnFile());
            if(imgFile.exists()) {
                Glide.with(this)
                        .load(imgFile.getAbsoluteFile())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_loading)
                        .dontAnimate()
                        .error(R.drawable.ic_loading)
                        .into(imvLeaveAttnFile);

            }
            else {
                // Loading Image View
                String imgUrl = Constant.AttachFileUrl + mLeave.getAttnFile();
                Glide.with(this)
                        .load(imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_loading)
                        .dontAnimate()
                        .error(R.drawable.ic_loading)
                        .into(imvLeaveAttnFile);

            }
        }
    }

    /* ---------------------------------- ## Cal leave day ## --------------------------------------------------- */
    private void calLeaveDay() {
        // Formats both ends of the range with the ISO 8601 pattern from Constant in the device's
        // default time zone, then asks the server for the duration of the current type and range.
        DateFormat dateFormat = new SimpleDateFormat(Constant.ISO8601Format);
        String filterStartDate = dateFormat.format(mSelectedFromTime.getTime());
        String filterEndDate = dateFormat.format(mSelectedToTime.getTime());

        // Clears the old amount first, so a stale value is not shown while the request runs or
        // when no type is chosen.
        tvAmountLeaveDay.setText("-");

        // A leave type id of 0 means none is chosen yet; the server call needs a type, so it stops
        // with "-" shown.
        if(mLeave.getLeaveTypeId() == 0) {
            return;
        }

        Call<ResultLeaveDao> call =
                HttpManager.getInstance().getService().getCalLeaveDuration(
                        mLeave.getLeaveTypeId(),
                        filterStartDate,
                        filterEndDate
                );

        // The call runs asynchronously; results from several quick edits can arrive in any order,
        // and each one overwrites the amount fields of mLeave.
        call.enqueue(new Callback<ResultLeaveDao>() {
            @Override
            public void onResponse(Call<ResultLeaveDao> call, Response<ResultLeaveDao> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultLeaveDao body = response.body();
                        // A 2xx response can still carry an application error code; only SUCCESS
                        // updates the leave.
                        if (body.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {

                            // Day count, time amount and display text all come from the server's
                            // calculated leave and are kept on mLeave, so submit sends them.
                            Leave leaveResult = body.getData().getLeave();
                            mLeave.setAmountDay(leaveResult.getAmountDay());
                            mLeave.setAmountTime(leaveResult.getAmountTime());
                            mLeave.setLeaveText(leaveResult.getLeaveText());

                            tvAmountLeaveDay.setText(Utils.getDisplayLeaveText(mLeave.getLeaveText()));

                        } else {
                            // The alert needs an attached fragment for its strings and fragment
                            // manager, so a response that arrives after the fragment is gone is
                            // dropped.
                            if(getActivity() == null || isAdded() == false) return;

                            AlertDialog.newInstance(
                                    getString(R.string.error),
                                    body.getResultDao().getErrorDetail(),
                                    getString(R.string.close),
                                    getResources().getColor(R.color.red)
                            ).show(getFragmentManager(), "AlertDialog");
                        }
                    } else {
                        // A non-2xx HTTP status shows the response's status message as the error
                        // text.
                        if(getActivity() == null || isAdded() == false || getFragmentManager() == null) return;

                        AlertDialog.newInstance(
                                getString(R.string.error),
                                response.message(),
                                getString(R.string.close),
                                getResources().getColor(R.color.red)
                        ).show(getFragmentManager(), "AlertDialog");
                    }
                } catch (Exception ex) {
                    // Any exception while reading the response, such as a null body, is reported
                    // through its message in the same alert.
                    if(getActivity() == null || isAdded() == false || getFragmentManager() == null) return;

                    AlertDialog.newInstance(
                            getString(R.string.error),
                            ex.getMessage(),
                            getString(R.string.close),
                            getResources().getColor(R.color.red)
                    ).show(getFragmentManager(), "AlertDialog");
                }
            }

            @Override
            public void onFailure(Call<ResultLeaveDao> call, Throwable t) {
                // Network failures only show a toast, and only while the fragment is still
                // attached.
                if(getActivity() == null || isAdded() == false) return;

                Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
            }
        });
    }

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
        // Closes the shared progress dialog if a load or submit is still showing it when the
        // fragment is destroyed.
        dismissProgressDialog();
        super.onDestroy();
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
        // Adds the save action to the toolbar; its id is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar's up button closes the host activity without saving.
            case android.R.id.home:
                getActivity().finish();
                return true;
            // Submit runs only after both required fields pass; otherwise the field errors stay
            // visible.
            case R.id.action_save:
                if (validateRequiredData()) submit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void init(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 8 is the request code used with ImagePicker.pickImage, both from the image click and
        // from the bottom sheet's edit action.
        if (requestCode == 8) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked image is decoded to a bitmap and saved into the cache directory. The
                // returned file name then serves as the attachment name for display and for
                // upload.
                Bitmap photo = ImagePicker.getImageFromResult(getActivity(), requestCode, resultCode, data);
                String fileName = Utils.saveBitmapToCache(photo);

                // Storing the name on mLeave makes submit attach this file and lets bindAttnFile
                // find it in the cache.
                mLeave.setAttnFile(fileName);
                mIsEmptyImage = false;
                // The grey background is the empty-state look; transparent shows that an image is
                // set. The remove action restores grey.
                imvLeaveAttnFile.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                File cacheDir = Contextor.getInstance().getContext().getCacheDir();
                File imgFile = new  File(cacheDir,fileName);

                Glide.with(this)
                        .load(imgFile.getAbsoluteFile())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_loading)
                        .dontAnimate()
                        .error(R.drawable.ic_humanos_pps)
                        .into(imvLeaveAttnFile);
            }
        }
    }

    /**
     * Adjusts the date and time row layout for the all-day state. When needToChangeTime is true
     * and all-day is on, it also replaces the range with a full working day.
     */
    private void updateCheckboxAllDayChanged(boolean needToChangeTime) {
        // Width 0 with a weight lets the weight set the share of the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // All-day gives each date field a weight of 100 because its time field is hidden;
        // otherwise the date takes 65 and the time field shares the row.
        layoutParams.weight = chkAllDay.isChecked() ? 100 : 65;
        tvFromDate.setLayoutParams(layoutParams);
        tvToDate.setLayoutParams(layoutParams);
        tvFromTime.setVisibility(!chkAllDay.isChecked() ? View.VISIBLE : View.GONE);
        tvToTime.setVisibility(!chkAllDay.isChecked() ? View.VISIBLE : View.GONE);

        // Only a user action passes true; the initial bind passes false so stored times survive,
        // and unchecking leaves the current times alone.
        if(chkAllDay.isChecked() && needToChangeTime) {
            // Both ends are derived from the start day, so a multi-day range becomes a single day.
            // The first attendance record's clock-in and clock-out are used if present, or the
            // default start and end hours otherwise.
            Calendar fromDay = Utils.removeTime(Utils.makeCalendar(mSelectedFromTime.getTime()));
            List<TimeAttendance> timeAttendanceList = DBUtils.getTimeAttendanceList(fromDay);
            if(timeAttendanceList.size()>0) {
                mSelectedFromTime = Utils.makeCalendar(timeAttendanceList.get(0).getValidClockInTime());
                mSelectedToTime = Utils.makeCalendar(timeAttendanceList.get(0).getValidClockOutTime());
            }
            else {
                mSelectedFromTime = Utils.makeTime(fromDay.getTime(), Constant.DEFAULT_LEAVE_START_HOUR, 0);
                mSelectedToTime = Utils.makeTime(fromDay.getTime(), Constant.DEFAULT_LEAVE_END_HOUR, 0);
            }

            // All four labels are rewritten because the calendars were replaced, including the
            // time labels that are hidden while all-day is on.
            tvFromDate.setText(Utils.getBlankIfStringNullOrEmpty(Utils.getDate4Leave(mSelectedFromTime.getTime())));
            tvToDate.setText(Utils.getBlankIfStringNullOrEmpty(Utils.getDate4Leave(mSelectedToTime.getTime())));
            tvFromTime.setText(Utils.getTimeFullHour(mSelectedFromTime.getTime()));
            tvToTime.setText(Utils.getTimeFullHour(mSelectedToTime.getTime()));
        }
    }

    /**
     * Safe to call when nothing is showing; several callbacks and onDestroy rely on that.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    /**
     * Checks both fields before returning, so both errors can appear at once instead of stopping
     * at the first.
     */
    private boolean validateRequiredData() {
        boolean result = true;
        if (etReason.getText().toString().length() == 0) {
            etReason.setError(getText(R.string.error_message_required_leave_detail));
            result = false;
        }

        // The leave type is judged by its label text, which is set by bindData or by the type
        // dialog.
        if (tvLeaveType.getText().toString().length() == 0) {
            tvLeaveType.setError(getText(R.string.error_message_required_leave_type));
            result = false;
        }
        return result;
    }

    /**
     * Copies the form into mLeave just before serialization. It loads the chosen leave type from
     * the local DAO session by id, so a type must be selected and stored locally.
     */
    private void prepareSubmitData() {
        MasLeaveType masLeaveType = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getMasLeaveTypeDao().load(mLeave.getLeaveTypeId());

        mLeave.setReason(etReason.getText().toString());
        // Whether holidays count comes from the chosen leave type, not from the user.
        mLeave.setIsIncHoliday(masLeaveType.getIsCntHoliday());
        // Converts the checkbox state to the stored flag format with DBUtils.IsActive, the same
        // helper used for the admin flag below.
        mLeave.setIsAllDayLeave(DBUtils.IsActive(chkAllDay.isChecked()));
        mLeave.setIsAdmin(DBUtils.IsActive(false));
        // Every submit, including an edit, sends the request with Waiting status.
        mLeave.setLeaveStatus(enumLeaveStatus.Waiting.getValue());
        mLeave.setNote(etNote.getText().toString());
        mLeave.setStartDate(mSelectedFromTime.getTime());
        mLeave.setEndDate(mSelectedToTime.getTime());
    }
    
    private void submit() {

        // Must run first, because the JSON body below is built from mLeave.
        prepareSubmitData();

        // Indeterminate because the upload reports no progress; the dialog is dismissed in both
        // callbacks.
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.submitting));
        mProgressDialog.show();


        // The whole leave is sent as Gson JSON in one form-data part, next to the optional file
        // part.
        RequestBody item =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        HttpManager.getInstance().getGson().toJson(mLeave)
                );

        // Without an attachment name the file part stays null, and it is passed to the service as
        // null.
        MultipartBody.Part filePart = null;
        if (mLeave.getAttnFile() != null) {
            filePart = Utils.getMultipartFileBody(mLeave.getAttnFile());
        }

        Call<ResultLeaveDao> call;
        // New leaves (id 0) are created; stored ones are updated with the same body format.
        if (mIsNewItem) {
            call = HttpManager.getInstance().getService().createLeave(filePart, item);
        } else {
            call = HttpManager.getInstance().getService().updateLeave(filePart, item);
        }

        // The success path writes the server's returned leave into the local database with
        // insertOrReplace. That lets the returned record replace the local row with the same key
        // instead of adding a duplicate.
        call.enqueue(new Callback<ResultLeaveDao>() {
            @Override
            public void onResponse(Call<ResultLeaveDao> call, Response<ResultLeaveDao> response) {
                // Dismissed before inspecting the response, so the dialog closes on success, error
                // and exceptions alike.
                dismissProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        ResultLeaveDao body = response.body();
                        if (body.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession().getLeaveDao().insertOrReplace(body.getData().getLeave());
                            Utils.showToast(Contextor.getInstance().getContext().getString(R.string.submit_successfully));
                            // Posted sticky so a subscriber that registers after this activity
                            // finishes still gets the updated leave id.
                            EventBus.getDefault().postSticky(new EventBusMessage(EventBusMessage.enumTopic.DATA_LEAVE_UPDATED, String.valueOf(body.getData().getLeave().getLeaveId())));
                            // RESULT_OK tells the calling activity the leave was saved before this
                            // screen closes.
                            if (getActivity() != null) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        } else {
                            if(getActivity() == null || isAdded() == false) return;

                            AlertDialog.newInstance(
                                    getString(R.string.error),
                                    body.getResultDao().getErrorDetail(),
                                    getString(R.string.close),
                                    getResources().getColor(R.color.red)
                            ).show(getFragmentManager(), "AlertDialog");
                        }
                    } else {
                        // Same error handling as calLeaveDay: alerts only while attached, showing
                        // the server detail, the HTTP message or the exception message.
                        if(getActivity() == null || isAdded() == false || getFragmentManager() == null) return;

                        AlertDialog.newInstance(
                                getString(R.string.error),
                                response.message(),
                                getString(R.string.close),
                                getResources().getColor(R.color.red)
                        ).show(getFragmentManager(), "AlertDialog");
                    }
                } catch (Exception ex) {
                    if(getActivity() == null || isAdded() == false || getFragmentManager() == null) return;

                    AlertDialog.newInstance(
                            getString(R.string.error),
                            ex.getMessage(),
                            getString(R.string.close),
                            getResources().getColor(R.color.red)
                    ).show(getFragmentManager(), "AlertDialog");
                }
            }

            @Override
            public void onFailure(Call<ResultLeaveDao> call, Throwable t) {
                // Returns before dismissing when detached; onDestroy has already closed the dialog
                // in that case.
                if(getActivity() == null || isAdded() == false) return;

                dismissProgressDialog();
                Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
            }
        });
    }


    /**
     * Used only for the first statistics result; later results go through refreshList so the
     * adapter is reused.
     */
    private void setAdapter(List<LeaveStatItemDao> items) {
        mAdapter = new LeaveStatListAdapter(getActivity(), items);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Reloads the statistics while keeping the list where the user was.
     */
    private void refreshList(List<LeaveStatItemDao> items) {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        // Records the first fully visible row before swapping, so the list can scroll back to it
        // after the data changes.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();

        // swapItems replaces the adapter's data, and notifyDataSetChanged then rebinds every row
        // since no finer change is known.
        mAdapter.swapItems(items);
        mAdapter.notifyDataSetChanged();

        recyclerView.getLayoutManager().scrollToPosition(position);
    }

    /**
     * Loads the yearly leave statistics for the logged-in user in the app's language, behind the
     * shared progress dialog.
     */
    private void getLeaveStatData(int year) {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();

        int userId = PreferenceManager.getInstance().getUserId();
        int languageId = LocaleUtils.getAppLocalID();
        // The year comes from the start date; onDateSet calls this again when the start moves into
        // a different year.
        Call<ResultLeaveStatDao> call = HttpManager.getInstance().getService().getLeaveStat(year, userId, languageId);
        call.enqueue(new Callback<ResultLeaveStatDao>() {
            @Override
            public void onResponse(Call<ResultLeaveStatDao> call, Response<ResultLeaveStatDao> response) {
                try {
                    // Dismissed first inside the try, so the dialog closes even if reading the
                    // body throws.
                    dismissProgressDialog();
                    if (response.isSuccessful()) {
                        ResultLeaveStatDao body = response.body();
                        if (body.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            // The list is kept in mLeaveStatItemDao and passed to the adapter.
                            mLeaveStatItemDao = body.getLeaveStatDataDao().getLeaveStatItems();
                            // A null adapter means this is the first load.
                            if (mAdapter == null) {
                                setAdapter(mLeaveStatItemDao);
                            } else {
                                refreshList(mLeaveStatItemDao);
                            }
                        } else {
                            if(getActivity() == null || isAdded() == false) return;

                            AlertDialog.newInstance(
                                    getString(R.string.error)
                                    , body.getResultDao().getErrorDetail()
                                    , getString(R.string.close)
                                    , getResources().getColor(R.color.red)
                            )
                                    .show(getFragmentManager(), "AlertDialog");

                        }
                    } else {
                        if(getActivity() == null || isAdded() == false || getFragmentManager() == null) return;
                        AlertDialog.newInstance(
                                getString(R.string.error)
                                , response.message()
                                , getString(R.string.close)
                                , getResources().getColor(R.color.red)
                        )
                                .show(getFragmentManager(), "AlertDialog");
                    }
                } catch (Exception ex) {
                    // The exception path also dismisses, but only while attached, and it shows the
                    // alert only when a fragment manager exists.
                    if(getActivity() == null || isAdded() == false) return;
                    dismissProgressDialog();
                    if(getFragmentManager() != null) {
                        AlertDialog.newInstance(
                                getString(R.string.error)
                                , ex.getMessage()
                                , getString(R.string.close)
                                , getResources().getColor(R.color.red)
                        )
                                .show(getFragmentManager(), "AlertDialog");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultLeaveStatDao> call, Throwable t) {
                // When detached this returns before dismissing, leaving onDestroy to close the
                // dialog.
                if(getActivity() == null || isAdded() == false) return;
                dismissProgressDialog();
                Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
            }
        });
    }


    /* -------------------------------------- ## BOTTOM SHEET DIALOG ## ---------------------------------------- */
    private void openBottomSheetDialog() {
        // Inflated with a null parent because the bottom sheet supplies its own container through
        // setContentView.
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_image_selector_action_layout, null);
        // Local and final so each menu listener can close the sheet after acting.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        bottomSheetDialog.setContentView(view);

        TextView menuEdit;
        TextView menuRemove;
        TextView menuCancel;

        menuEdit = (TextView) view.findViewById(R.id.menu_bottom_sheet_edit);
        menuRemove = (TextView) view.findViewById(R.id.menu_bottom_sheet_remove);
        menuCancel = (TextView) view.findViewById(R.id.menu_bottom_sheet_cancel);

        // Replacing the image reuses request code 8, so onActivityResult overwrites the attachment
        // name.
        menuEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.pickImage(LeaveDetailFragment.this, 8);
                bottomSheetDialog.dismiss();
            }
        });

        // Removing clears the attachment name so submit sends no file part, and restores the
        // empty-state icon, background and flag so the next tap opens the picker.
        menuRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imvLeaveAttnFile.setImageResource(R.drawable.ic_add_image);
                mIsEmptyImage = true;
                imvLeaveAttnFile.setBackgroundColor(getResources().getColor(R.color.grey_light2));
                mLeave.setAttnFile(null);
                bottomSheetDialog.dismiss();
            }
        });

        // Cancel only closes the sheet and leaves the attachment unchanged.
        menuCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        // The sheet is rebuilt on every tap and never reused.
        bottomSheetDialog.show();
    }

    /**
     * Handles both time pickers, told apart by the tag they were shown with, and always ends by
     * recalculating the duration.
     */
    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        if(dialog.getTag().equals(FRAG_TAG_FROM_TIME_PICKER)) {
            // The old gap between end and start is measured before the start changes, so it can be
            // kept if the end has to move.
            long diff = (mSelectedToTime.getTimeInMillis() - mSelectedFromTime.getTimeInMillis());
            mSelectedFromTime = Utils.makeTime(mSelectedFromTime.getTime(),hourOfDay,minute);
            tvFromTime.setText(Utils.getBlankIfStringNullOrEmpty(Utils.getTimeFullHour(mSelectedFromTime.getTime())));

            // If the new start falls after the end, the end moves forward by the old gap. For
            // example, 09:00 to 17:00 has an 8-hour gap, so a new start of 18:00 moves the end to
            // 02:00 the next day. Both the to-time and to-date labels are updated.
            if(mSelectedFromTime.getTimeInMillis() > mSelectedToTime.getTimeInMillis()) {
                mSelectedToTime.setTimeInMillis(mSelectedFromTime.getTimeInMillis() + diff);
                tvToTime.setText(Utils.getBlankIfStringNullOrEmpty(Utils.getTimeFullHour(mSelectedToTime.getTime())));
                tvToDate.setText(Utils.getBlankIfStringNullOrEmpty(Utils.getDate4Leave(mSelectedToTime.getTime())));
            }
        }
        else if(dialog.getTag().equals(FRAG_TAG_TO_TIME_PICKER)) {
            // A new end time is accepted as is, even when it falls before the start.
            mSelectedToTime = Utils.makeTime(mSelectedToTime.getTime(), hourOfDay, minute);
            tvToTime.setText(Utils.getBlankIfStringNullOrEmpty(Utils.getTimeFullHour(mSelectedToTime.getTime())));
        }
        // Runs for either picker; it clears the amount to "-" and returns early while no leave
        // type is chosen.
        calLeaveDay();
    }

    /**
     * Handles both date pickers the same way as onTimeSet: tagged by source, keeping the gap when
     * the start passes the end, and recalculating at the end.
     */
    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {

        // Keeps a reference to the start calendar held before the change, for the year comparison
        // below.
        Calendar oldStartDate = mSelectedFromTime;
        // The gap is taken before either end changes; for example, a start of the 3rd and an end
        // of the 5th at the same hour gives a 2-day gap.
        long diff = (mSelectedToTime.getTimeInMillis() - mSelectedFromTime.getTimeInMillis());
        if(dialog.getTag().equals(FRAG_TAG_FROM_DATE_PICKER)) {
            // Utils.makeDate combines the picked year, month and day with the current start
            // calendar; the result replaces mSelectedFromTime.
            mSelectedFromTime = Utils.makeDate(mSelectedFromTime.getTime(), year, monthOfYear, dayOfMonth);
            tvFromDate.setText(Utils.getBlankIfStringNullOrEmpty(Utils.getDate4Leave(mSelectedFromTime.getTime())));

            // When the new start is later than the end, the end shifts to start plus the old gap.
            // With a 2-day gap and a new start on the 10th, the end becomes the 12th.
            if(mSelectedFromTime.getTimeInMillis() > mSelectedToTime.getTimeInMillis()) {
                mSelectedToTime.setTimeInMillis(mSelectedFromTime.getTimeInMillis() + diff);
                tvToDate.setText(Utils.getBlankIfStringNullOrEmpty(Utils.getDate4Leave(mSelectedToTime.getTime())));
            }

            // Reload leave statistics when the start date moves to another year
            if(mSelectedFromTime.get(Calendar.YEAR) != oldStartDate.get(Calendar.YEAR))
                getLeaveStatData(mSelectedFromTime.get(Calendar.YEAR));
            // When all-day is on, both ends are reset to the working span of the new start day,
            // which replaces the shifted end set just above.
            updateCheckboxAllDayChanged(true);
        }
        else if(dialog.getTag().equals(FRAG_TAG_TO_DATE_PICKER)) {
            // Moving the end date never changes the start, reloads statistics or resets the
            // all-day times.
            mSelectedToTime = Utils.makeDate(mSelectedToTime.getTime(), year, monthOfYear, dayOfMonth);
            tvToDate.setText(Utils.getBlankIfStringNullOrEmpty(Utils.getDate4Leave(mSelectedToTime.getTime())));
        }
        // Recalculates for whichever date changed, giving the server's leave text or "-" when no
        // type is chosen.
        calLeaveDay();
    }
}
