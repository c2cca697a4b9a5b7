/*
 * Provides the Android screen for creating, editing, deleting and clocking in or out of a job,
 * either freestanding or tied to a task. onCreate decides whether the job is new and seeds the
 * start and end calendars, onCreateView binds the job, project, location, photos and signatures to
 * the views, and onActivityCreated restores saved state over that binding. Pickers and other
 * activities feed edits back through onDateSet, onTimeSet and onActivityResult into fields that
 * prepareSubmitData copies into mJob. submitAll then sends the job, photos and signatures in that
 * order, while clock-in and clock-out are sent separately by submitClockCheck.
 */
package com.dalsaren.humanos.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.ChooseProjectActivity;
import com.dalsaren.humanos.activities.JobSignActivity;
import com.dalsaren.humanos.activities.SelectLocationActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumCheckTimeType;
import com.dalsaren.humanos.constants.enumJobStatus;
import com.dalsaren.humanos.constants.enumLocalChangedType;
import com.dalsaren.humanos.constants.enumSourceType;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Job;
import com.dalsaren.humanos.databases.JobPhoto;
import com.dalsaren.humanos.databases.JobSign;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.databases.Task;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.ImagePicker;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ObservableHttpResponse;
import com.dalsaren.humanos.models.result.ResultJobDao;
import com.dalsaren.humanos.models.result.ResultJobPhotoDao;
import com.dalsaren.humanos.models.result.ResultJobSignDao;
import com.dalsaren.humanos.views.adapters.JobPhotoListAdapter;
import com.dalsaren.humanos.views.adapters.JobSignListAdapter;
import com.dalsaren.humanos.views.widgets.ClockCheckCustomView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobFragment extends Fragment implements RadialTimePickerDialogFragment.OnTimeSetListener,
        CalendarDatePickerDialogFragment.OnDateSetListener {
    /**
     * The four tags are given to the picker dialogs when they are shown, and onDateSet and
     * onTimeSet compare them to tell whether the start or the end value is being edited.
     */
    private final static String FRAG_TAG_FROM_DATE_PICKER = "from_date";
    private final static String FRAG_TAG_TO_DATE_PICKER = "to_date";
    private final static String FRAG_TAG_FROM_TIME_PICKER = "from_time";
    private final static String FRAG_TAG_TO_TIME_PICKER = "to_time";

    private EditText etDetail;
    private EditText etInvoice;
    private EditText etNote;
    private TextView tvProjectValue;
    private TextView tvLocationValue;
    private TextView tvProjectName;
    private TextView tvLocationName;
    private TextView tvStatus;
    private TextView tvFromTime;
    private TextView tvToTime;
    private TextView tvDueDate;
    private TextView tvRemark;
    private TextView tvLocationClockIn;
    private TextView tvLocationClockOut;
    private TextView tvTimeClockIn;
    private TextView tvTimeClockOut;

    private LinearLayout lyt_parent;
    private LinearLayout lyt_detail;
    private LinearLayout lyt_project;
    private LinearLayout lyt_location;
    private LinearLayout lyt_from_time;
    private LinearLayout lyt_to_time;
    private LinearLayout lyt_due_date;
    private LinearLayout lyt_status;
    private LinearLayout lyt_remark;
    private LinearLayout lyt_picture_sign;
    private LinearLayout lyt_in;
    private LinearLayout lyt_out;
    private ClockCheckCustomView cvClockCheck;
    private Button btnAddPhoto;
    private Button btnAddSignature;

    /**
     * Status chosen in the status dialog or read from the task or job, and written into the job as
     * its int value by prepareSubmitData and clock-in; it must be set by bindData before a save.
     */
    private enumJobStatus mJobStatus;

    /**
     * Working copies of the job's start and end times, edited by the pickers and copied into mJob
     * on save, but only when the matching text view no longer shows "-".
     */
    private Calendar mSelectedFromTime;
    private Calendar mSelectedToTime;

    /**
     * Task the job was created from, or null for a freestanding job; most methods branch on this
     * null check.
     */
    private Task mTask;
    /**
     * The job being edited, read from the arguments and possibly replaced by today's task job in
     * bindDataFromModel; its GUID keys the photo and signature queries.
     */
    private Job mJob;
    /**
     * Job sent by the most recent clock-in or clock-out; for an existing freestanding job it is
     * the same object as mJob, so clock fields written here also change mJob.
     */
    private Job job4ClockCheck;

    /**
     * True until the job exists in the local database or on the server; it picks createJob over
     * updateJob and hides the delete menu item, and becomes false after a successful save or clock
     * check.
     */
    private boolean mIsNewItem;
    /**
     * Created in initInstances and shown only while submitAll runs; onDestroy and both end
     * callbacks of the submit close it.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Project and location chosen for the job; the clock-in and clock-out locations are kept apart
     * because each check is sent with its own location id.
     */
    private MasProject mSelectedProject;
    private MasLocation mSelectedLocation;  // location for task-job
    private MasLocation mSelectedLocationForClockIn;    // location for clock-in
    private MasLocation mSelectedLocationForClockOut;   // location for clock-out
    /**
     * Device position returned with a clock location, written into the job as latitude and
     * longitude text by fullFillLocationItem.
     */
    private Location mCurrentLocation;

    private ArrayList<JobPhoto> mJobPhotoList;     //used to notifyDataSetChanged the JobPhoto List Adapter
    private ArrayList<JobSign> mJobSignList;    //used to notifyDataSetChanged the JobSign List Adapter

    /**
     * Both lists scroll inside the page, so their nested scrolling is turned off in initInstances.
     */
    private RecyclerView rcvPhoto;
    private RecyclerView rcvSignature;

    /**
     * Rebuilt by setAdapterPhoto and setAdapterSignature, each around the same list object held in
     * the matching list field, so adding to that list and calling notifyDataSetChanged refreshes
     * the screen.
     */
    private JobPhotoListAdapter mAdapterPhoto;
    private JobSignListAdapter mAdapterSignature;
    /**
     * Fixed when the fragment is constructed and used to find the job already created from the
     * task on that day.
     */
    private Calendar today = Utils.getToday();


    /**
     * Fragments are recreated by the framework through this no-argument constructor, so data must
     * travel in the arguments bundle set by newInstance.
     */
    public JobFragment() {
        // Required empty public constructor
    }

    /**
     * @param task task, or null when the job is not created from a task.
     * @param job  job.
     * @return A new instance of fragment JobFragment.
     */
    public static JobFragment newInstance(Task task, Job job) {
        // The task and job go into the arguments bundle rather than fields so they are still there
        // when the system recreates the fragment.
        JobFragment fragment = new JobFragment();
        Bundle args = new Bundle();
        args.putParcelable("TASK", task);
        args.putParcelable("JOB", job);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The calendars are created before initData runs because its existing-job branches call
     * setTimeInMillis on them instead of assigning new ones.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values are parcelable copies from the bundle, so edits made here never reach the
        // caller's objects.
        mTask = getArguments().getParcelable("TASK");
        mJob = getArguments().getParcelable("JOB");

        mSelectedFromTime = Calendar.getInstance(TimeZone.getDefault());
        mSelectedToTime = Calendar.getInstance(TimeZone.getDefault());

        // initData needs the job from the arguments to be non-null, since every branch reads from
        // mJob.
        initData();
    }

    /**
     * Decides whether this is a new job and seeds the start and end calendars. For a task it looks
     * for a job already created from that task today; without a task, an empty job GUID means new.
     * New jobs get a one-hour slot in the current hour, for example current hour 14 gives 14:00 to
     * 15:00 on the job's date.
     */
    private void initData() {
        if (mTask != null) {
            // A task produces at most one job per day as far as this screen is concerned, so an
            // existing job for today turns the screen into an edit of that job.
            Job jobExist = DBUtils.getJobCreatedByTask(mTask.getTaskId(), today);
            if (jobExist == null) {
                mIsNewItem = true;
                setJobDataIsNewItem(mIsNewItem);
                mSelectedFromTime = Utils.makeTime(mJob.getOnDate(),
                        Utils.getCurrentHour(),
                        0);
                mSelectedToTime = Utils.makeTime(mJob.getOnDate(),
                        Utils.getCurrentHour() + 1,
                        0);
            } else {
                // Saved times win; a missing start or end falls back to the current hour or the
                // hour after it on the job's date, so the calendars are never left unset.
                mIsNewItem = false;
                if (jobExist.getStartTime() != null) {
                    mSelectedFromTime.setTimeInMillis(jobExist.getStartTime().getTime());
                } else {
                    mSelectedFromTime = Utils.makeTime(jobExist.getOnDate(),
                            Utils.getCurrentHour(),
                            0);
                }
                if (jobExist.getEndTime() != null) {
                    mSelectedToTime.setTimeInMillis(jobExist.getEndTime().getTime());
                } else {
                    mSelectedToTime = Utils.makeTime(jobExist.getOnDate(),
                            Utils.getCurrentHour() + 1,
                            0);
                }
            }
        } else {
            // Without a task, a job that has never been saved has no GUID, which is the only sign
            // used here to tell new from existing.
            mIsNewItem = Utils.isStringNullOrEmpty(mJob.getJobGuid());
            if (mIsNewItem) {
                setJobDataIsNewItem(mIsNewItem);
                mSelectedFromTime = Utils.makeTime(mJob.getOnDate(),
                        Utils.getCurrentHour(),
                        0);
                mSelectedToTime = Utils.makeTime(mJob.getOnDate(),
                        Utils.getCurrentHour() + 1,
                        0);
            } else {
                if (mJob.getStartTime() != null) {
                    mSelectedFromTime.setTimeInMillis(mJob.getStartTime().getTime());
                } else {
                    mSelectedFromTime = Utils.makeTime(mJob.getOnDate(),
                            Utils.getCurrentHour(),
                            0);
                }
                if (mJob.getEndTime() != null) {
                    mSelectedToTime.setTimeInMillis(mJob.getEndTime().getTime());
                } else {
                    mSelectedToTime = Utils.makeTime(mJob.getOnDate(),
                            Utils.getCurrentHour() + 1,
                            0);
                }
            }
        }
    }

    /**
     * Gives a new job its identity before any UI is bound, so the GUID is already there when
     * photos, signatures and clock checks refer to it.
     */
    private void setJobDataIsNewItem(boolean isNewItem) {
        if (isNewItem) {
            // A random UUID is generated on the device, so the job can be stored locally and
            // linked to photos before the server has seen it.
            mJob.setJobGuid(UUID.randomUUID().toString());
            mJob.setUserId(PreferenceManager.getInstance().getUserId());
            mJob.setClientCreateTime(Calendar.getInstance(TimeZone.getDefault()).getTime());
        }
    }

    /**
     * Inflates the layout and hands off to initInstances, which also binds the model, so the view
     * is fully populated on return.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_job, container, false);
        initInstances(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Moving focus to the parent layout and clearing it from etDetail keeps the detail field
        // from grabbing focus when the screen comes back; lyt_detail's click handler is what gives
        // it focus.
        lyt_parent.requestFocus();
        etDetail.clearFocus();
    }

    @Override
    public void onDestroy() {
        // Closing the dialog here keeps it from outliving the fragment if a submit is still
        // running.
        dismissProgressDialog();

        super.onDestroy();
    }


    /**
     * Reapplies values saved by onSaveInstanceState after the views were bound from the model, so
     * edits made before the restart win. The clock-in and clock-out texts are rebuilt from the
     * job's stored check times and location ids, and the photo and signature lists get new
     * adapters around the restored lists.
     */
    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mTask = savedInstanceState.getParcelable("mTask");
            mJob = savedInstanceState.getParcelable("mJob");
            mIsNewItem = savedInstanceState.getBoolean("mIsNewItem");
            mSelectedProject = savedInstanceState.getParcelable("mSelectedProject");
            mSelectedLocation = savedInstanceState.getParcelable("mSelectedLocation");
            mSelectedFromTime = Calendar.getInstance(TimeZone.getDefault());
            mSelectedToTime = Calendar.getInstance(TimeZone.getDefault());
            mSelectedFromTime.setTimeInMillis(savedInstanceState.getLong("mSelectedFromTime"));
            mSelectedToTime.setTimeInMillis(savedInstanceState.getLong("mSelectedToTime"));
            mJobPhotoList = savedInstanceState.getParcelableArrayList("mJobPhotoList");
            mJobSignList = savedInstanceState.getParcelableArrayList("mJobSignList");

            // The time texts are restored as they were shown, so edited times and the "-"
            // placeholder survive.
            tvFromTime.setText(savedInstanceState.getString("mFromTimeText"));
            tvToTime.setText(savedInstanceState.getString("mToTimeText"));

            if (mSelectedProject != null) {
                tvProjectValue.setText(
                        Utils.getBlankIfStringNullOrEmpty(mSelectedProject.getProjectName()));
            }

            if (mSelectedLocation != null) {
                tvLocationValue.setText(
                        Utils.getBlankIfStringNullOrEmpty(mSelectedLocation.getLocationText()));
            }

            if (mJob.getCheckInTime() != null) {
                tvTimeClockIn.setText(
                        Utils.getDateString(mJob.getCheckInTime(), Constant.TimeFullHourFormat));
            }

            // The clock location name is looked up in the local location table by id; if the row
            // is missing the text view is left as it was.
            if (mJob.getCheckInLocationId() != null) {
                MasLocation location =
                        ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                .getDaoSession().getMasLocationDao().load(mJob.getCheckInLocationId());
                if (location != null) {
                    tvLocationClockIn.setText(
                            Utils.getBlankIfStringNullOrEmpty(location.getLocationText()));
                }
            }

            if (mJob.getCheckOutTime() != null) {
                tvTimeClockOut.setText(
                        Utils.getDateString(mJob.getCheckOutTime(), Constant.TimeFullHourFormat));
            }

            if (mJob.getCheckOutLocationId() != null) {
                MasLocation location =
                        ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                .getDaoSession().getMasLocationDao().load(mJob.getCheckOutLocationId());
                if (location != null) {
                    tvLocationClockOut.setText(
                            Utils.getBlankIfStringNullOrEmpty(location.getLocationText()));
                }
            }

            // New adapters are needed because the restored lists are new objects and the old
            // adapters still hold the lists loaded in initInstances.
            setAdapterPhoto(mJobPhotoList);
            setAdapterSignature(mJobSignList);
        }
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
    public void onPause() {
        super.onPause();
    }


    /**
     * Saves the edit state that must survive recreation; the times are saved as epoch milliseconds
     * and turned back into calendars in restoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("mTask", mTask);
        outState.putParcelable("mJob", mJob);
        outState.putBoolean("mIsNewItem", mIsNewItem);
        outState.putParcelable("mSelectedProject", mSelectedProject);
        outState.putParcelable("mSelectedLocation", mSelectedLocation);
        outState.putLong("mSelectedFromTime", mSelectedFromTime.getTimeInMillis());
        outState.putLong("mSelectedToTime", mSelectedToTime.getTimeInMillis());
        outState.putString("mFromTimeText", tvFromTime.getText().toString());
        outState.putString("mToTimeText", tvToTime.getText().toString());
        outState.putParcelableArrayList("mJobPhotoList", mJobPhotoList);
        outState.putParcelableArrayList("mJobSignList", mJobSignList);
    }

    /**
     * onActivityCreated runs after onCreateView, so the views restoreInstanceState writes to
     * already exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On a first creation there is no bundle and the screen keeps what bindDataFromModel set.
        if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Both branches apply the same rule: delete is hidden while the job has not been saved and
     * shown once it exists.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_delete_save, menu);
        if (mTask != null) {
            if (mIsNewItem) {
                MenuItem item = menu.findItem(R.id.action_delete);
                item.setVisible(false);
            } else {
                MenuItem item = menu.findItem(R.id.action_delete);
                item.setVisible(true);
            }
        } else {
            if (mIsNewItem) {
                MenuItem item = menu.findItem(R.id.action_delete);
                item.setVisible(false);
            } else {
                MenuItem item = menu.findItem(R.id.action_delete);
                item.setVisible(true);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Up finishes the host activity, delete asks for confirmation, and save runs the full prepare
     * and submit path.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;

            // Deletion is a soft delete: the job is flagged and sent through the normal submit, so
            // photos and signatures are sent too.
            case R.id.action_delete:
                ConfirmDialog dialog = ConfirmDialog.newInstance(
                        getString(R.string.confirm_delete_job_header),
                        getString(R.string.confirm_delete_job_info),
                        getResources().getColor(R.color.blue_bayoux),
                        getResources().getColor(R.color.red));
                dialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult() {
                        // submitAll is called without prepareSubmitData, because prepareSubmitData
                        // sets the flag back to "N"; the job sent is the one in memory with only
                        // this flag changed.
                        mJob.setIsDeleted("Y");
                        submitAll();
                    }
                });
                dialog.show(getFragmentManager(), "ConfirmDialog");
                return true;

            // Save first writes the screen's values into the job and local database, then uploads
            // everything.
            case R.id.action_save:
                validateWithSubmit();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles results from the project and location choosers, the signature screen, the clock-in
     * and clock-out location screens and the photo picker, matched by request code. Cancelled or
     * failed results are ignored because only RESULT_OK is handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 1 matches the request sent by the project row; a null project leaves the
                // shown name as it was.
                case 1: // choose project
                    mSelectedProject = data.getParcelableExtra("PROJECT");
                    if (mSelectedProject != null) {
                        tvProjectValue.setText(
                                Utils.getBlankIfStringNullOrEmpty(mSelectedProject.getProjectName()));
                    }
                    break;

                // Code 2 matches the location row's request; the new value replaces the job
                // location even when null, but the text is only updated for a non-null one.
                case 2: // choose location
                    mSelectedLocation = data.getParcelableExtra("CHOSEN_LOCATION");
                    if (mSelectedLocation != null) {
                        tvLocationValue.setText(
                                Utils.getBlankIfStringNullOrEmpty(mSelectedLocation.getLocationText()));
                    }
                    break;

                // Code 4 delivers the signature as encoded image bytes, which are decoded, written
                // to the cache and added to the signature list as a pending new item.
                case 4: // add jobSignature
                    byte[] signature = data.getByteArrayExtra("JOB_SIGN_BITMAP");
                    // The bytes are decoded to a Bitmap only to be saved as a cache file, whose
                    // path becomes the item's file name for upload.
                    Bitmap signBitmap = BitmapFactory.decodeByteArray(signature, 0, signature.length);
                    String filePath = Utils.saveBitmapToCache(signBitmap);
                    JobSign item = createTempSignature(filePath);

                    // When rating is enabled the user is asked for a rating; it is set on the item
                    // already added to the list, so the adapter shows it after
                    // notifyDataSetChanged.
                    if (Utils.IsShowRatingOnJobDone()) {
                        PickRatingDialog dialog = PickRatingDialog.newInstance();
                        dialog.setOnDialogResultListener(new PickRatingDialog.OnDialogResultListener() {
                            @Override
                            public void onPositiveResult(int rating) {
                                item.setRating(rating);
                                mAdapterSignature.notifyDataSetChanged();
                            }
                        });
                        dialog.show(getFragmentManager(), "Dialog");
                    }
                    break;

                // Codes 6 and 7 come back from the clock location screen with the chosen location
                // and the device position; both must be stored before submitClockCheck reads them.
                case 6: // choose location for clockIn
                    mSelectedLocationForClockIn = data.getParcelableExtra("OBJ_LOCATION_CLOCK_IN");
                    mCurrentLocation = data.getParcelableExtra("CURRENT_LOCATION");
                    // The clock check is sent straight away, before the location text is updated;
                    // the network reply later fills the clock time.
                    submitClockCheck(enumCheckTimeType.IN.getValue());
                    // The arrow is tinted only when a location came back, marking that side as
                    // checked.
                    if (mSelectedLocationForClockIn != null) {
                        tvLocationClockIn.setText(
                                Utils.getBlankIfStringNullOrEmpty(mSelectedLocationForClockIn.getLocationText()));
                        cvClockCheck.ivClockInRightArrow.setColorFilter(
                                getResources().getColor(R.color.blue_bayoux));
                    }
                    break;

                // Same flow as clock-in, but writes the clock-out fields and sends the OUT check
                // type.
                case 7: // choose location for clockOut
                    mSelectedLocationForClockOut = data.getParcelableExtra("OBJ_LOCATION_CLOCK_OUT");
                    mCurrentLocation = data.getParcelableExtra("CURRENT_LOCATION");
                    submitClockCheck(enumCheckTimeType.OUT.getValue());
                    if (mSelectedLocationForClockOut != null) {
                        tvLocationClockOut.setText(
                                Utils.getBlankIfStringNullOrEmpty(mSelectedLocationForClockOut.getLocationText()));
                        cvClockCheck.ivClockOutRightArrow.setColorFilter(
                                getResources().getColor(R.color.blue_bayoux));
                    }
                    break;

                // Code 8 returns a picked or captured image; ImagePicker turns the result into a
                // Bitmap, which is cached to a file and added as a pending new photo.
                case 8: // add jobPhoto
                    Bitmap bitmap = ImagePicker.getImageFromResult(getActivity(), requestCode, resultCode, data);
                    filePath = Utils.saveBitmapToCache(bitmap);
                    createTempPhoto(filePath);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reloads the job from the local database by GUID and shows its clock-in and clock-out time
     * and location; it returns early when the job has no GUID or is not stored yet.
     */
    private void rebindUIforComebackFromActivityResult() {
        if (Utils.isStringNullOrEmpty(mJob.getJobGuid()))
            return;

        Job job = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                .getDaoSession().getJobDao().load(mJob.getJobGuid());
        if (job == null)
            return;

        // A side is shown only when both its time and its location id are set, so a check with no
        // location leaves the texts untouched.
        if (job.getCheckInTime() != null && job.getCheckInLocationId() != null) {
            MasLocation location =
                    ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                            .getDaoSession().getMasLocationDao().load(job.getCheckInLocationId());
            tvLocationClockIn.setText(
                    Utils.getBlankIfStringNullOrEmpty(location.getLocationText()));

            tvTimeClockIn.setText(
                    Utils.getDateString(job.getCheckInTime(), Constant.TimeFullHourFormat));
        }

        if (job.getCheckOutTime() != null && job.getCheckOutLocationId() != null) {
            MasLocation location =
                    ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                            .getDaoSession().getMasLocationDao().load(job.getCheckOutLocationId());
            tvLocationClockOut.setText(
                    Utils.getBlankIfStringNullOrEmpty(location.getLocationText()));

            tvTimeClockOut.setText(
                    Utils.getDateString(job.getCheckOutTime(), Constant.TimeFullHourFormat));
        }
    }

    /**
     * Finds the views, sets up the two lists, binds the model and wires click listeners. The order
     * matters: views must exist before bindDataFromModel writes to them, and bindDataFromModel may
     * replace mJob, so the photo and signature queries run after it and use the final GUID.
     */
    private void initInstances(View rootView) {
        // Without this call onCreateOptionsMenu is never called and the save and delete actions do
        // not appear.
        setHasOptionsMenu(true);

        etDetail = (EditText) rootView.findViewById(R.id.etDetail);
        tvProjectValue = (TextView) rootView.findViewById(R.id.tvLeaveType);
        tvLocationValue = (TextView) rootView.findViewById(R.id.tvLocationValue);
        tvProjectName = (TextView) rootView.findViewById(R.id.tvProjectName);
        tvLocationName = (TextView) rootView.findViewById(R.id.tvLocationName);
        tvStatus = (TextView) rootView.findViewById(R.id.tvStatus);
        etInvoice = (EditText) rootView.findViewById(R.id.etInvoice);
        tvFromTime = (TextView) rootView.findViewById(R.id.tvFromTime);
        tvToTime = (TextView) rootView.findViewById(R.id.tvToTime);
        tvDueDate = (TextView) rootView.findViewById(R.id.tvDueDate);
        etNote = (EditText) rootView.findViewById(R.id.etNote);
        tvRemark = (TextView) rootView.findViewById(R.id.tvRemark);

        lyt_parent = (LinearLayout) rootView.findViewById(R.id.lyt_parent);
        lyt_detail = (LinearLayout) rootView.findViewById(R.id.lyt_detail);
        lyt_project = (LinearLayout) rootView.findViewById(R.id.lyt_project);
        lyt_location = (LinearLayout) rootView.findViewById(R.id.lyt_location);
        lyt_from_time = (LinearLayout) rootView.findViewById(R.id.lyt_from_time);
        lyt_to_time = (LinearLayout) rootView.findViewById(R.id.lyt_to_time);
        lyt_due_date = (LinearLayout) rootView.findViewById(R.id.lyt_due_date);
        lyt_status = (LinearLayout) rootView.findViewById(R.id.lyt_status);
        lyt_remark = (LinearLayout) rootView.findViewById(R.id.lyt_remark);
        lyt_picture_sign = (LinearLayout) rootView.findViewById(R.id.lyt_picture_sign);
        cvClockCheck = rootView.findViewById(R.id.cv_clock_check);
        lyt_in = (LinearLayout) cvClockCheck.findViewById(R.id.lyt_in);
        lyt_out = (LinearLayout) cvClockCheck.findViewById(R.id.lyt_out);
        tvLocationClockIn = (TextView) cvClockCheck.findViewById(R.id.tvLocationClockIn);
        tvLocationClockOut = (TextView) cvClockCheck.findViewById(R.id.tvLocationClockOut);
        tvTimeClockIn = (TextView) cvClockCheck.findViewById(R.id.tvTimeClockIn);
        tvTimeClockOut = (TextView) cvClockCheck.findViewById(R.id.tvTimeClockOut);
        btnAddPhoto = (Button) rootView.findViewById(R.id.btnAddPhoto);
        btnAddSignature = (Button) rootView.findViewById(R.id.btnAddSignature);

        //RecyclerView for Photo and Signature
        LinearLayoutManager mLayoutManagerTagGroup = new LinearLayoutManager(getActivity());
        mLayoutManagerTagGroup.setOrientation(LinearLayoutManager.VERTICAL);
        rcvPhoto = (RecyclerView) rootView.findViewById(R.id.rcvPhoto);
        rcvPhoto.setLayoutManager(mLayoutManagerTagGroup);
        rcvPhoto.setHasFixedSize(true);
        rcvPhoto.setItemAnimator(new DefaultItemAnimator());
        rcvPhoto.setNestedScrollingEnabled(false);

        mLayoutManagerTagGroup = new LinearLayoutManager(getActivity());
        mLayoutManagerTagGroup.setOrientation(LinearLayoutManager.VERTICAL);
        rcvSignature = (RecyclerView) rootView.findViewById(R.id.rcvSignature);
        rcvSignature.setLayoutManager(mLayoutManagerTagGroup);
        rcvSignature.setHasFixedSize(true);
        rcvSignature.setItemAnimator(new DefaultItemAnimator());
        rcvSignature.setNestedScrollingEnabled(false);

        // Created once and reused for every submit, so submitAll only changes its message and
        // shows it.
        mProgressDialog = new ProgressDialog(getContext());

        bindDataFromModel();
        // Copying into a new ArrayList gives the adapter a list this fragment can add to and that
        // can be put into a Bundle.
        setAdapterPhoto(new ArrayList<>(DBUtils.getJobPhotos(mJob.getJobGuid())));
        setAdapterSignature(new ArrayList<>(DBUtils.getJobSignatures(mJob.getJobGuid())));

        // lyt_due_date and lyt_remark get no listener because they only show task data.
        lyt_detail.setOnClickListener(clickListener);
        lyt_project.setOnClickListener(clickListener);
        lyt_location.setOnClickListener(clickListener);
        lyt_from_time.setOnClickListener(clickListener);
        lyt_to_time.setOnClickListener(clickListener);

        lyt_status.setOnClickListener(clickListener);
        lyt_in.setOnClickListener(clickListener);
        lyt_out.setOnClickListener(clickListener);
        btnAddPhoto.setOnClickListener(clickListener);
        btnAddSignature.setOnClickListener(clickListener);
    }

    /**
     * Picks the project and locations shown and then calls bindData. For a task it checks again
     * for today's job; when one exists it replaces mJob and marks the item as not new, so a job
     * created from the task earlier that day is edited rather than duplicated.
     */
    private void bindDataFromModel() {
        if (mTask == null) {
            // Values already held by the fragment are kept and only missing ones are loaded from
            // the job, so selections survive when the view is rebuilt on the same instance.
            mSelectedProject = mSelectedProject == null ? DBUtils.getProject(mJob) : mSelectedProject;
            mSelectedLocation = mSelectedLocation == null ? DBUtils.getLocation(mJob) : mSelectedLocation;
            mSelectedLocationForClockIn = mSelectedLocationForClockIn == null ? DBUtils.getLocationFromJobClockIn(mJob) : mSelectedLocationForClockIn;
            mSelectedLocationForClockOut = mSelectedLocationForClockOut == null ? DBUtils.getLocationFromJobClockOut(mJob) : mSelectedLocationForClockOut;

            //hide remark and due date for jobs without a task
            lyt_remark.setVisibility(View.GONE);
            lyt_due_date.setVisibility(View.GONE);

            bindData();
        } else {
            // This lookup repeats the one in initData, so the result reflects any job saved since
            // the fragment was created.
            Job job = DBUtils.getJobCreatedByTask(mTask.getTaskId(), today);
            if (job == null) {
                mSelectedProject = DBUtils.getProjectFromMyTask(mTask);
                mSelectedLocation = DBUtils.getLocationFromMyTask(mTask);
                bindData();
            } else {
                // mJob is swapped for the stored job here, after initData already set the
                // calendars from that same job.
                mIsNewItem = false;
                mJob = job;
                mSelectedProject = DBUtils.getProject(job);
                mSelectedLocation = DBUtils.getLocation(mJob);
                mSelectedLocationForClockIn = DBUtils.getLocationFromJobClockIn(mJob);
                mSelectedLocationForClockOut = DBUtils.getLocationFromJobClockOut(mJob);
                bindData();
            }
        }
    }

    /**
     * Fills the fields from the task or the job. For a task, task-defined fields are read-only and
     * the due date, status and remark come from the task; a new task job takes detail and code
     * from the task and shows "-" for times. Without a task, a new job only shows times that are
     * set, while an existing job fills every field from the job.
     */
    private void bindData() {
        if (mTask != null) {
            //fields defined by the task are not editable
            setLayoutDisableEditing();

            // The "-" placeholder is what prepareSubmitData checks for, so while a time shows "-"
            // it is not written into the job.
            if (mIsNewItem) {
                etDetail.setText(
                        Utils.getBlankIfStringNullOrEmpty(mTask.getJobDetail()));

                etInvoice.setText(Utils.getBlankIfStringNullOrEmpty(mTask.getJobCode()));
                tvFromTime.setText("-");
                tvToTime.setText("-");
            } else {
                etDetail.setText(Utils.getBlankIfStringNullOrEmpty(mJob.getJobDetail()));
                etInvoice.setText(Utils.getBlankIfStringNullOrEmpty(mJob.getJobCode()));
                tvFromTime.setText(Utils.getDateString(mJob.getStartTime(), Constant.FullDateAndTime));
                tvToTime.setText(Utils.getDateString(mJob.getEndTime(), Constant.FullDateAndTime));

                if (mJob.getCheckInTime() != null && mJob.getCheckInLocationId() != null) {
                    MasLocation location =
                            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                    .getDaoSession().getMasLocationDao().load(mJob.getCheckInLocationId());
                    if (location != null)
                        tvLocationClockIn.setText(
                                Utils.getBlankIfStringNullOrEmpty(location.getLocationText()));

                    tvTimeClockIn.setText(
                            Utils.getDateString(mJob.getCheckInTime(), Constant.TimeFullHourFormat));
                }

                if (mJob.getCheckOutTime() != null && mJob.getCheckOutLocationId() != null) {
                    MasLocation location =
                            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                    .getDaoSession().getMasLocationDao().load(mJob.getCheckOutLocationId());
                    if (location != null)
                        tvLocationClockOut.setText(
                                Utils.getBlankIfStringNullOrEmpty(location.getLocationText()));

                    tvTimeClockOut.setText(
                            Utils.getDateString(mJob.getCheckOutTime(), Constant.TimeFullHourFormat));
                }
            }

            // The due date text joins the task start and end dates. With both set the text looks
            // like "start - end"; with only the end set it begins with " - "; with neither it
            // becomes the no-time string.
            String capDueDate = "";
            if (mTask.getStartTime() != null) {
                capDueDate = Utils.getDateString(mTask.getStartTime(), Constant.FullDateFormatDMY);
            }

            if (mTask.getEndTime() != null)
                capDueDate += " - " + Utils.getDateString(mTask.getEndTime(), Constant.FullDateFormatDMY);

            if (capDueDate.length() == 0) {
                capDueDate = Contextor.getInstance().getContext().getString(R.string.no_time);
            }

            tvDueDate.setText(Utils.getBlankIfStringNullOrEmpty(capDueDate));
            // The task's status is resolved once for display and again into mJobStatus, the value
            // later saved with the job.
            tvStatus.setText(getJobStatus(mTask.getJobStatus()).getName());
            mJobStatus = getJobStatus(mTask.getJobStatus());
            tvRemark.setText(Utils.getBlankIfStringNullOrEmpty(mTask.getRemark()));
            etNote.setText(Utils.getBlankIfStringNullOrEmpty(mJob.getNote()));
        } else {
            // A freestanding job that still carries a task id is shown read-only the same way as a
            // task job.
            if (mJob.getTaskId() != null)
                setLayoutDisableEditing();
            // A new freestanding job always starts with status New, whatever status the job passed
            // in.
            if (mIsNewItem) {
                mJobStatus = enumJobStatus.New;
                tvStatus.setText(mJobStatus.getName());
                if (mJob.getStartTime() != null) {
                    tvFromTime.setText(Utils.getDateString(mJob.getStartTime(), Constant.FullDateAndTime));
                } else {
                    tvFromTime.setText("-");
                }
                if (mJob.getEndTime() != null) {
                    tvToTime.setText(Utils.getDateString(mJob.getEndTime(), Constant.FullDateAndTime));
                } else {
                    tvToTime.setText("-");
                }
            } else {
                etDetail.setText(Utils.getBlankIfStringNullOrEmpty(mJob.getJobDetail()));
                tvFromTime.setText(Utils.getDateString(mJob.getStartTime(), Constant.FullDateAndTime));
                tvToTime.setText(Utils.getDateString(mJob.getEndTime(), Constant.FullDateAndTime));
                tvStatus.setText(
                        getJobStatus(mJob.getJobStatus()).getName());
                mJobStatus = getJobStatus(mJob.getJobStatus());
                etInvoice.setText(Utils.getBlankIfStringNullOrEmpty(mJob.getJobCode()));
                etNote.setText(Utils.getBlankIfStringNullOrEmpty(mJob.getNote()));

                if (mSelectedProject != null) {
                    tvProjectValue.setText(
                            Utils.getBlankIfStringNullOrEmpty(mSelectedProject.getProjectName()));
                }

                if (mSelectedLocation != null) {
                    tvLocationValue.setText(
                            Utils.getBlankIfStringNullOrEmpty(mSelectedLocation.getLocationText()));
                }

                // Time and location are checked on their own here, so a clock time is shown even
                // when its location id is missing, and a missing location row leaves the text as
                // it was.
                if (mJob.getCheckInTime() != null) {
                    tvTimeClockIn.setText(
                            Utils.getDateString(mJob.getCheckInTime(), Constant.TimeFullHourFormat));
                }

                if (mJob.getCheckInLocationId() != null) {
                    MasLocation location =
                            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                    .getDaoSession().getMasLocationDao().load(mJob.getCheckInLocationId());

                    if (location != null)
                        tvLocationClockIn.setText(
                                Utils.getBlankIfStringNullOrEmpty(location.getLocationText()));
                }

                if (mJob.getCheckOutTime() != null) {
                    tvTimeClockOut.setText(
                            Utils.getDateString(mJob.getCheckOutTime(), Constant.TimeFullHourFormat));
                }

                if (mJob.getCheckOutLocationId() != null) {
                    MasLocation location =
                            ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                    .getDaoSession().getMasLocationDao().load(mJob.getCheckOutLocationId());
                    if (location != null)
                        tvLocationClockOut.setText(
                                Utils.getBlankIfStringNullOrEmpty(location.getLocationText()));
                }
            }
        }
    }

    /**
     * Shows project and location as read-only text. The project name moves into tvProjectName,
     * which is shown and disabled while tvProjectValue is hidden; the location keeps
     * tvLocationValue shown. The detail field is disabled.
     */
    private void setLayoutDisableEditing() {
        if (mSelectedProject != null)
            tvProjectName.setText(
                    Utils.getBlankIfStringNullOrEmpty(mSelectedProject.getProjectName()));

        if (mSelectedLocation != null)
            tvLocationValue.setText(
                    Utils.getBlankIfStringNullOrEmpty(mSelectedLocation.getLocationText()));

        etDetail.setEnabled(false);
        tvProjectName.setVisibility(View.VISIBLE);
        tvProjectName.setEnabled(false);
        tvProjectValue.setVisibility(View.GONE);
        tvLocationName.setVisibility(View.GONE);
        tvLocationName.setEnabled(false);
        tvLocationValue.setVisibility(View.VISIBLE);
    }


    /**
     * Maps a stored status int to the enum by a linear search over values above NA's value; a
     * value that matches none of them, including NA itself, comes back as New.
     */
    public enumJobStatus getJobStatus(int statusValue) {
        for (enumJobStatus item : enumJobStatus.values()) {
            if (item.getValue() > enumJobStatus.NA.getValue()) {
                if (item.getValue() == statusValue) {
                    return item;
                }
            }
        }
        return enumJobStatus.New;
    }

    /**
     * After a date is picked for either end, the new date is kept with its old time of day and the
     * time picker opens for the same end, so picking a date always leads on to picking a time.
     */
    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        // The dialog tag set when the picker was shown tells which calendar to change.
        if (dialog.getTag().equals(FRAG_TAG_FROM_DATE_PICKER)) {
            mSelectedFromTime = Utils.makeDate(mSelectedFromTime.getTime(), year, monthOfYear, dayOfMonth);
            tvFromTime.setText(Utils.getDateString(mSelectedFromTime.getTime(), Constant.FullDateAndTime));

            // The time picker needs a fragment manager, so if the fragment is detached the date is
            // kept and no time picker opens.
            if (getFragmentManager() != null) {
                RadialTimePickerDialogFragment rtpd = new RadialTimePickerDialogFragment()
                        .setOnTimeSetListener(this)
                        .setForced24hFormat()
                        .setStartTime(mSelectedFromTime.get(Calendar.HOUR_OF_DAY),
                                mSelectedFromTime.get(Calendar.MINUTE));
                rtpd.show(getFragmentManager(), FRAG_TAG_FROM_TIME_PICKER);
            }

        } else if (dialog.getTag().equals(FRAG_TAG_TO_DATE_PICKER)) {
            // Utils.makeDate gets the old to-time, so the time of day survives the date change
            // until the time picker replaces it.
            mSelectedToTime = Utils.makeDate(mSelectedToTime.getTime(), year, monthOfYear, dayOfMonth);
            tvToTime.setText(Utils.getDateString(mSelectedToTime.getTime(), Constant.FullDateAndTime));

            if (getFragmentManager() != null) {
                RadialTimePickerDialogFragment rtpd = new RadialTimePickerDialogFragment()
                        .setOnTimeSetListener(this)
                        .setForced24hFormat()
                        .setStartTime(mSelectedToTime.get(Calendar.HOUR_OF_DAY),
                                mSelectedToTime.get(Calendar.MINUTE));
                rtpd.show(getFragmentManager(), FRAG_TAG_TO_TIME_PICKER);
            }
        }
    }

    /**
     * Applies the picked hour and minute to the start or end calendar and writes the result into
     * mJob. For a freestanding job, a start later than the end pushes the end to one hour after
     * the start, e.g. start 14:30 with end 13:00 makes the end 15:30.
     */
    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        if (dialog.getTag().equals(FRAG_TAG_FROM_TIME_PICKER)) {
            mSelectedFromTime = Utils.makeTime(mSelectedFromTime.getTime(), hourOfDay, minute);
            tvFromTime.setText(Utils.getDateString(mSelectedFromTime.getTime(), Constant.FullDateAndTime));

            // if mSelectedFromTime is later than mSelectedToTime, move mSelectedToTime to one hour after it
            // only applies to jobs without a task
            if (mSelectedFromTime.getTimeInMillis() > mSelectedToTime.getTimeInMillis() && mTask == null) {
                // Calendar is lenient by default, so adding one to hour 23 rolls the end over to
                // 00:xx of the next day.
                mSelectedToTime.setTimeInMillis(mSelectedFromTime.getTimeInMillis());
                mSelectedToTime.set(Calendar.HOUR_OF_DAY, mSelectedToTime.get(Calendar.HOUR_OF_DAY) + 1);
                tvToTime.setText(Utils.getDateString(mSelectedToTime.getTime(), Constant.FullDateAndTime));
            }
            // Only the start is written here; an end moved by the rule above reaches mJob when
            // prepareSubmitData copies mSelectedToTime.
            mJob.setStartTime(mSelectedFromTime.getTime());

        } else if (dialog.getTag().equals(FRAG_TAG_TO_TIME_PICKER)) {
            // The end time is set as picked, even when that puts it before the start.
            mSelectedToTime = Utils.makeTime(mSelectedToTime.getTime(), hourOfDay, minute);
            tvToTime.setText(Utils.getDateString(mSelectedToTime.getTime(), Constant.FullDateAndTime));

            // Writing mJob here keeps the job in step with the picker, since prepareSubmitData
            // writes the end time only when tvToTime does not show "-".
            mJob.setEndTime(mSelectedToTime.getTime());
        }
    }


    /**
     * Checks isShowing first so the end callbacks of submitAll and onDestroy can all call this
     * whatever the dialog's state.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    /*==============================
      Button onClick listener
    ===============================*/
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch compares the clicked view by identity against the layout fields and
            // returns, so only one action runs per click.
            if (v == lyt_detail) {
                etDetail.setFocusableInTouchMode(true);
                etDetail.requestFocus();
                return;
            }
            // Request code 1 ties the chooser's answer to the project branch of onActivityResult;
            // the current project goes along as the preselection.
            if (v == lyt_project) {
                Intent intent = new Intent(getActivity(), ChooseProjectActivity.class);
                intent.putExtra("PROJECT", mSelectedProject);
                startActivityForResult(intent, 1);
                return;
            }
            // The chooser opens with the last chosen location so it can start there.
            if (v == lyt_location) {
                Intent intent = new Intent(getActivity(), SelectLocationActivity.class);
                // send the last selected location to target activity
                intent.putExtra("LAST_LOCATION", mSelectedLocation);
                // Caller type 2 is sent for the job location and 3 for the clock locations;
                // request codes 2, 6 and 7 route the answer to the matching branch of
                // onActivityResult.
                intent.putExtra("OBJ_CALLER_TYPE", SelectLocationActivity.CALL_FROM_JOB_SELECT_LOCATION);
                startActivityForResult(intent, 2);
                return;
            }
            // The status dialog starts on the current status and writes its choice into
            // mJobStatus, which is used by the next save.
            if (v == lyt_status) {
                AssignedJobStatusDialog statusDialog = AssignedJobStatusDialog.newInstance(mJobStatus);
                statusDialog.setOnDialogResultListener(new AssignedJobStatusDialog.OnDialogResultListener() {
                    @Override
                    public void onPositiveResult(enumJobStatus selectedStatus) {
                        mJobStatus = selectedStatus;
                        tvStatus.setText(mJobStatus.getName());
                        return;
                    }
                });
                statusDialog.show(getFragmentManager(), "Dialog");
                return;
            }
            // Clock-in and clock-out each open the location chooser with their own last location;
            // sending the check happens only when the result comes back.
            if (v == lyt_in) {
                Intent intent = new Intent(getActivity(), SelectLocationActivity.class);
                // send the last selected location to target activity
                intent.putExtra("LAST_LOCATION", mSelectedLocationForClockIn);
                intent.putExtra("OBJ_CALLER_TYPE", SelectLocationActivity.CALL_FROM_JOB_CLOCKCHECK);
                startActivityForResult(intent, 6);
                return;
            }
            if (v == lyt_out) {
                Intent intent = new Intent(getActivity(), SelectLocationActivity.class);
                // send the last selected location to target activity
                intent.putExtra("LAST_LOCATION", mSelectedLocationForClockOut);
                intent.putExtra("OBJ_CALLER_TYPE", SelectLocationActivity.CALL_FROM_JOB_CLOCKCHECK);
                startActivityForResult(intent, 7);
                return;
            }
            // Request 8 brings the picture back to onActivityResult; the camera alone is offered
            // when the JobAcceptCameraOnly setting is on.
            if (v == btnAddPhoto) {
                if (Utils.IsJobAcceptCameraOnly())
                    ImagePicker.pickImageCameraOnly(JobFragment.this, 8);
                else
                    ImagePicker.pickImage(JobFragment.this, 8);
                return;
            }
            // Request 4 brings the signature back as JOB_SIGN_BITMAP.
            if (v == btnAddSignature) {
                Intent intent = new Intent(getActivity(), JobSignActivity.class);
                startActivityForResult(intent, 4);
                return;
            }
            // The date picker opens on the current start date; onDateSet then opens the time
            // picker, so start time editing is always date first, then time.
            if (v == lyt_from_time) {
                new CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(JobFragment.this)
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setPreselectedDate(mSelectedFromTime.get(Calendar.YEAR),
                                mSelectedFromTime.get(Calendar.MONTH),
                                mSelectedFromTime.get(Calendar.DAY_OF_MONTH))
                        .show(getFragmentManager(), FRAG_TAG_FROM_DATE_PICKER);
                return;
            }
            if (v == lyt_to_time) {
                new CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(JobFragment.this)
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setPreselectedDate(mSelectedToTime.get(Calendar.YEAR),
                                mSelectedToTime.get(Calendar.MONTH),
                                mSelectedToTime.get(Calendar.DAY_OF_MONTH))
                        .show(getFragmentManager(), FRAG_TAG_TO_DATE_PICKER);
                return;
            }

        }
    };


    /*==============================
      Photo, Signature
    ===============================*/
    private JobPhotoListAdapter.OnButtonDeleteClickListener deletePhotoClickListener =
            new JobPhotoListAdapter.OnButtonDeleteClickListener() {
                // Confirmed deletion only marks the photo DELETE in memory; the job's save turns
                // that into IsDeleted "Y" for stored photos and sends it.
                public void onButtonDeleteClicked(View v, final JobPhoto item, int position) {
                    ConfirmDialog dialog = ConfirmDialog.newInstance(
                            getString(R.string.confirm_delete_photo_info),
                            getString(R.string.delete_job_photo_remark),
                            getResources().getColor(R.color.blue_bayoux),
                            getResources().getColor(R.color.red));
                    dialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                        public void onPositiveResult() {
                            // Items are kept in the list with a changed type rather than removed,
                            // so the adapter can show their state and the submit loop still
                            // reaches them.
                            item.setLocalChangedType(enumLocalChangedType.DELETE.getValue());
                            mAdapterPhoto.notifyDataSetChanged();
                        }
                    });
                    dialog.show(getFragmentManager(), "ConfirmDialog");
                }
            };

    private JobPhotoListAdapter.OnButtonReUploadClickListener reUploadPhotoClickListener =
            new JobPhotoListAdapter.OnButtonReUploadClickListener() {
                // Marking "retry_upload" makes the upload observable attach the file again on the
                // next submit, as it does for "Y".
                public void onButtonReUploadClicked(View v, final JobPhoto item, int position) {
                    item.setFileNeedUpload("retry_upload");
                    mAdapterPhoto.notifyDataSetChanged();
                }
            };

    private JobSignListAdapter.OnButtonDeleteClickListener deleteSignatureClickListener =
            new JobSignListAdapter.OnButtonDeleteClickListener() {
                public void onButtonDeleteClicked(View v, final JobSign item, int position) {
                    ConfirmDialog dialog = ConfirmDialog.newInstance(
                            getString(R.string.confirm_delete_sign_info),
                            getString(R.string.delete_job_photo_remark),
                            getResources().getColor(R.color.blue_bayoux),
                            getResources().getColor(R.color.red));
                    dialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
                        public void onPositiveResult() {
                            item.setLocalChangedType(enumLocalChangedType.DELETE.getValue());
                            mAdapterSignature.notifyDataSetChanged();
                        }
                    });
                    dialog.show(getFragmentManager(), "ConfirmDialog");
                }
            };

    private JobSignListAdapter.OnButtonReUploadClickListener reUploadSignatureClickListener =
            new JobSignListAdapter.OnButtonReUploadClickListener() {
                // The signature retry works the same way as the photo retry.
                public void onButtonReUploadClicked(View v, final JobSign item, int position) {
                    item.setFileNeedUpload("retry_upload");
                    mAdapterSignature.notifyDataSetChanged();
                }
            };

    /**
     * The list field and the adapter share one list object, so createTempPhoto can add to the
     * field and just call notifyDataSetChanged.
     */
    private void setAdapterPhoto(ArrayList<JobPhoto> list) {
        mJobPhotoList = list;
        mAdapterPhoto = new JobPhotoListAdapter(getActivity(), mJobPhotoList);
        rcvPhoto.setAdapter(mAdapterPhoto);
        mAdapterPhoto.setOnButtonDeleteClickListener(deletePhotoClickListener);
        mAdapterPhoto.setOnButtonReUploadClickListener(reUploadPhotoClickListener);
    }

    /**
     * Same pattern as setAdapterPhoto for signatures, with their own delete and retry listeners.
     */
    private void setAdapterSignature(ArrayList<JobSign> list) {
        mJobSignList = list;
        mAdapterSignature = new JobSignListAdapter(getActivity(), mJobSignList);
        rcvSignature.setAdapter(mAdapterSignature);
        mAdapterSignature.setOnButtonDeleteClickListener(deleteSignatureClickListener);
        mAdapterSignature.setOnButtonReUploadClickListener(reUploadSignatureClickListener);
    }

    /**
     * Adds a new photo taken from a cached file path. It has no GUID until prepareSubmitData gives
     * it one, and its CREATE type makes the upload use createJobPhoto.
     */
    private void createTempPhoto(String data) {
        JobPhoto item = new JobPhoto();
        item.setFileName(data);
        item.setClientCreateTime(Calendar.getInstance(TimeZone.getDefault()).getTime());
        item.setLocalChangedType(enumLocalChangedType.CREATE.getValue());

        // Inserting at index 0 puts the newest photo first.
        mJobPhotoList.add(0, item);

        // The list has at least one item after the add, so this always makes the picture and
        // signature section visible.
        lyt_picture_sign.setVisibility(mJobPhotoList.size() == 0 ? View.GONE : View.VISIBLE);

        mAdapterPhoto.notifyDataSetChanged();
    }

    /**
     * Same as createTempPhoto for signatures, but returns the new item so the caller can set a
     * rating on it later.
     */
    private JobSign createTempSignature(String data) {
        JobSign item = new JobSign();
        item.setFileName(data);
        item.setClientCreateTime(Calendar.getInstance(TimeZone.getDefault()).getTime());
        item.setLocalChangedType(enumLocalChangedType.CREATE.getValue());

        mJobSignList.add(0, item);

        lyt_picture_sign.setVisibility(mJobSignList.size() == 0 ? View.GONE : View.VISIBLE);

        mAdapterSignature.notifyDataSetChanged();
        return item;
    }


    /*==============================
      Submit All ( job, photo, sign )
    ===============================*/
    private void validateWithSubmit() {
        // Order matters: the job and its photos and signatures must be written locally before
        // submitAll serializes and sends them.
        prepareSubmitData();
        submitAll();
    }

    /**
     * Copies the screen's values into mJob and stores photos and signatures locally, ready for
     * upload. A new task job takes its fixed fields from the task; an existing one takes detail,
     * project, location and code from the screen. After the branch, chosen project and locations
     * override, times are written only if picked, and total hours need both. Each photo and
     * signature is finalized and saved with insertOrReplace.
     */
    private void prepareSubmitData() {
        // The task branch needs mJobStatus set, and for an existing job it also needs
        // mSelectedProject, because both are read without a null check.
        if (mTask != null) {
            if (mIsNewItem) {
                mJob.setJobGuid(mJob.getJobGuid());
                mJob.setUserId(mJob.getUserId());
                mJob.setOnDate(mJob.getOnDate());
                mJob.setClientCreateTime(mJob.getClientCreateTime());
                mJob.setTaskId(mTask.getTaskId());
                mJob.setJobDetail(mTask.getJobDetail());
                mJob.setProjectId(mTask.getProjectId());
                if (mTask.getLocationId() != null)
                    mJob.setLocationId(mTask.getLocationId());
                mJob.setJobStatus(mJobStatus.getValue());
                mJob.setJobCode(mTask.getJobCode());
            } else {
                // For an existing task job the editable field values win over the task's copies.
                mJob.setJobDetail(Utils.getBlankIfStringNullOrEmpty(etDetail.getText().toString()));
                mJob.setProjectId(mSelectedProject.getProjectId());
                if (mSelectedLocation != null)
                    mJob.setLocationId(mSelectedLocation.getLocationId());
                mJob.setJobStatus(mJobStatus.getValue());
                mJob.setJobCode(Utils.getBlankIfStringNullOrEmpty(etInvoice.getText().toString()));
            }

            if (mJob.getCheckInTime() != null) {
                mJob.setCheckInTime(mJob.getCheckInTime());
            }
            if (mJob.getCheckOutTime() != null) {
                mJob.setCheckOutTime(mJob.getCheckOutTime());
            }

            mJob.setTaskId(mTask.getTaskId());
        } else {
            if (mIsNewItem) {
                mJob.setJobGuid(mJob.getJobGuid());
                mJob.setUserId(mJob.getUserId());
                mJob.setOnDate(mJob.getOnDate());
                mJob.setClientCreateTime(mJob.getClientCreateTime());
                mJob.setJobStatus(mJobStatus.getValue());
            } else {
                mJob.setJobStatus(mJobStatus.getValue());
            }

            if (mJob.getCheckInTime() != null) {
                mJob.setCheckInTime(mJob.getCheckInTime());
            }
            if (mJob.getCheckOutTime() != null) {
                mJob.setCheckOutTime(mJob.getCheckOutTime());
            }

            mJob.setJobCode(Utils.getBlankIfStringNullOrEmpty(etInvoice.getText().toString()));
        }

        // These overrides run for both branches, so a chosen project or location replaces what the
        // task supplied.
        if (mSelectedProject != null)
            mJob.setProjectId(mSelectedProject.getProjectId());

        if (mSelectedLocation != null)
            mJob.setLocationId(mSelectedLocation.getLocationId());

        if (mSelectedLocationForClockIn != null)
            mJob.setCheckInLocationId(mSelectedLocationForClockIn.getLocationId());

        if (mSelectedLocationForClockOut != null)
            mJob.setCheckOutLocationId(mSelectedLocationForClockOut.getLocationId());

        // "-" means no time was ever picked for that side, so the job keeps whatever start or end
        // it already had.
        if (!"-".equals(tvFromTime.getText().toString()))
            mJob.setStartTime(mSelectedFromTime.getTime());

        if (!"-".equals(tvToTime.getText().toString()))
            mJob.setEndTime(mSelectedToTime.getTime());

        // Total hours are computed only when both times are set, using the working calendars
        // rather than the job's stored times.
        if (!"-".equals(tvFromTime.getText().toString()) && !"-".equals(tvToTime.getText().toString())) {
            float total = Utils.calJobDuration(mSelectedFromTime, mSelectedToTime);
            mJob.setTotalHour((double) total);
        }

        // The detail text is written last and overrides the task's detail set above, even for a
        // new task job where the field shows the task detail.
        mJob.setJobDetail(etDetail.getText().toString());
        // A normal save always clears the deleted flag, which is why the delete action skips this
        // method.
        mJob.setIsDeleted("N");
        mJob.setNote(etNote.getText().toString());

        // A new photo is identified by having no GUID and the CREATE type; it gets a GUID, the
        // job's GUID and an upload flag. A stored photo marked DELETE gets IsDeleted "Y". Every
        // photo with a GUID is then written to the local database, whether or not it changed.
        for (JobPhoto item : mJobPhotoList) {
            // The job's GUID must already be final here, because each new photo is linked to it.
            if (Utils.isStringNullOrEmpty(item.getJobPhotoGuid())) {
                if (item.getLocalChangedType() == enumLocalChangedType.CREATE.getValue()) {
                    item.setJobPhotoGuid(UUID.randomUUID().toString());
                    item.setJobGuid(mJob.getJobGuid());
                    item.setIsDeleted("N");
                    item.setFileNeedUpload("Y");
                }
            } else {
                if (item.getLocalChangedType() == enumLocalChangedType.DELETE.getValue()) {
                    item.setIsDeleted("Y");
                }
            }
            // A photo added and deleted before any save has no GUID and no row to keep.
            if (!Utils.isStringNullOrEmpty(item.getJobPhotoGuid()))
                ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                        .getDaoSession().getJobPhotoDao().insertOrReplace(item);
        }

        // Signatures follow the same rules as photos, keyed by their own GUID.
        for (JobSign item : mJobSignList) {
            if (Utils.isStringNullOrEmpty(item.getJobSignGuid())) {
                if (item.getLocalChangedType() == enumLocalChangedType.CREATE.getValue()) {
                    item.setJobSignGuid(UUID.randomUUID().toString());
                    item.setJobGuid(mJob.getJobGuid());
                    item.setIsDeleted("N");
                    item.setFileNeedUpload("Y");
                }
            } else {
                if (item.getLocalChangedType() == enumLocalChangedType.DELETE.getValue()) {
                    item.setIsDeleted("Y");
                }
            }
            if (!Utils.isStringNullOrEmpty(item.getJobSignGuid()))
                ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                        .getDaoSession().getJobSignDao().insertOrReplace(item);
        }
    }

    /**
     * Builds the request that creates or updates the job on the server, chosen by mIsNewItem, with
     * the job sent as JSON. The Retrofit call is created now but runs only when the observable is
     * subscribed.
     */
    private Observable<ObservableHttpResponse> getJobRequestObservable() {
        // The job is serialized when the observable is built, so changes made to mJob after this
        // point are not sent.
        String json = HttpManager.getInstance().getGson().toJson(mJob);

        final Call<ResultJobDao> call =
                mIsNewItem ?
                        HttpManager.getInstance().getService().createJob(json) :
                        HttpManager.getInstance().getService().updateJob(json);

        // fromCallable defers the blocking execute until subscription, which submitAll moves off
        // the main thread.
        return Observable.fromCallable(new Callable<ObservableHttpResponse>() {
            @Override
            public ObservableHttpResponse call() throws Exception {
                try {
                    Response<ResultJobDao> response = call.execute();
                    return new ObservableHttpResponse(response, mJob);
                } catch (Exception ex) {
                    // An exception during the job call is passed on, so the chain ends in onError
                    // with its message instead of sending a response.
                    throw ex;
                }
            }
        });
    }

    /**
     * Uploads every photo in the list, one at a time and in list order because concatMap waits for
     * each inner observable. Each request carries the photo as JSON in a multipart part and, only
     * when it is flagged "Y" or "retry_upload" with a file name, the file itself.
     */
    private Observable<ObservableHttpResponse> getJobPhotoRequestObservable() {
        // fromIterable reads mJobPhotoList when subscribed, so it sends the list as
        // prepareSubmitData left it.
        return Observable
                .fromIterable(mJobPhotoList)
                .concatMap(new Function<JobPhoto, ObservableSource<ObservableHttpResponse>>() {
                    @Override
                    public ObservableSource<ObservableHttpResponse> apply(JobPhoto item) throws Exception {
                        String desJson = HttpManager.getInstance().getGson().toJson(item);
                        RequestBody descBody =
                                RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), desJson);

                        MultipartBody.Part multipartFileBody = null;
                        // Without a flag or file name the file part stays null, so the request
                        // carries only the description.
                        if ((Utils.isStringNullOrEmpty(item.getFileNeedUpload()) == false) &&
                                (item.getFileNeedUpload().equals("Y") || item.getFileNeedUpload().equals("retry_upload")) &&
                                Utils.isStringNullOrEmpty(item.getFileName()) == false) {
                            multipartFileBody = Utils.getMultipartFileBody(item.getFileName());
                        }

                        Call<ResultJobPhotoDao> call;
                        // CREATE items go to the create endpoint; every other type, including
                        // DELETE and unchanged items, goes to update.
                        if (item.getLocalChangedType() == enumLocalChangedType.CREATE.getValue()) {
                            call = HttpManager.getInstance().getService()
                                    .createJobPhoto(multipartFileBody, descBody);
                        } else {
                            call = HttpManager.getInstance().getService()
                                    .updateJobPhoto(multipartFileBody, descBody);
                        }
                        // execute blocks the worker thread and any exception it throws ends the
                        // upload chain with an error.
                        Response<ResultJobPhotoDao> response = call.execute();
                        return Observable.just(new ObservableHttpResponse(response, item));
                    }
                });
    }

    /**
     * Same upload flow as photos for signatures, again one request at a time in list order.
     */
    private Observable<ObservableHttpResponse> getJobSignRequestObservable() {
        return Observable
                .fromIterable(mJobSignList)
                .concatMap(new Function<JobSign, ObservableSource<ObservableHttpResponse>>() {
                    @Override
                    public ObservableSource<ObservableHttpResponse> apply(JobSign item) throws Exception {
                        String desJson = HttpManager.getInstance().getGson().toJson(item);
                        RequestBody descBody =
                                RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), desJson);

                        MultipartBody.Part multipartFileBody = null;
                        if ((Utils.isStringNullOrEmpty(item.getFileNeedUpload()) == false) &&
                                (item.getFileNeedUpload().equals("Y") || item.getFileNeedUpload().equals("retry_upload")) &&
                                Utils.isStringNullOrEmpty(item.getFileName()) == false) {
                            multipartFileBody = Utils.getMultipartFileBody(item.getFileName());
                        }

                        Call<ResultJobSignDao> call;
                        if (item.getLocalChangedType() == enumLocalChangedType.CREATE.getValue()) {
                            call = HttpManager.getInstance().getService()
                                    .createJobSign(multipartFileBody, descBody);
                        } else {
                            call = HttpManager.getInstance().getService()
                                    .updateJobSign(multipartFileBody, descBody);
                        }
                        Response<ResultJobSignDao> response = call.execute();
                        return Observable.just(new ObservableHttpResponse(response, item));
                    }
                });
    }

    /**
     * Shows the progress dialog and runs the job, photo and signature uploads one after another on
     * a new thread, handling each reply on the main thread. Successful replies are saved locally;
     * completion posts a sticky DATA_JOB_UPDATED event with the job GUID and closes the activity,
     * while an error shows an alert.
     */
    private void submitAll() {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(Contextor.getInstance().getContext().getString(R.string.submitting));
        mProgressDialog.show();

        // concat subscribes to the next source only after the previous one finishes, so the job
        // reaches the server before its photos and signatures.
        Observable.concat(getJobRequestObservable(), getJobPhotoRequestObservable(), getJobSignRequestObservable())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                // safeSubscribe hands an exception thrown in onNext to onError.
                .safeSubscribe(new Observer<ObservableHttpResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ObservableHttpResponse response) {
                        // A non-2xx HTTP status stops processing with a message that includes the
                        // status code.
                        if (response.getHttpResponse().isSuccessful() == false) {
                            throw new RuntimeException(
                                    "Server error code " + String.valueOf(response.getHttpResponse().code()));
                        }

                        // The source object in the response tells which kind of upload answered,
                        // and so how to cast the body.
                        if (response.getSrcData() instanceof Job) {
                            ResultJobDao result = (ResultJobDao) response.getHttpResponse().body();
                            if (result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                                MainApplication application =
                                        (MainApplication) Contextor.getInstance().getContext().getApplicationContext();
                                application
                                        .getDaoSession().getJobDao().insertOrReplace(result.getData().getJob());
                                // Once the server has the job, later submits from this screen use
                                // the update endpoint.
                                mIsNewItem = false;
                            } else {
                                throw new RuntimeException(result.getResultDao().getErrorDetail());
                            }
                        } else if (response.getSrcData() instanceof JobPhoto) {
                            ResultJobPhotoDao result = (ResultJobPhotoDao) response.getHttpResponse().body();
                            if (result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                                JobPhoto photo = result.getData().getJobPhoto();
                                // Returned items are stored with type NA and upload flag "N",
                                // marking them as in step with the server.
                                photo.setLocalChangedType(enumLocalChangedType.NA.getValue());
                                photo.setFileNeedUpload("N");
                                ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                        .getDaoSession().getJobPhotoDao().insertOrReplace(photo);
                            }
                        } else if (response.getSrcData() instanceof JobSign) {
                            ResultJobSignDao result = (ResultJobSignDao) response.getHttpResponse().body();
                            if (result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                                JobSign sign = result.getData().getJobSign();
                                sign.setLocalChangedType(enumLocalChangedType.NA.getValue());
                                sign.setFileNeedUpload("N");
                                ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                                        .getDaoSession().getJobSignDao().insertOrReplace(sign);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed first; the alert is shown only while the fragment
                        // is still attached, since it needs a fragment manager and resources.
                        dismissProgressDialog();
                        if (getFragmentManager() != null && isAdded()) {
                            AlertDialog.newInstance(getString(R.string.error),
                                    e.getMessage(),
                                    getString(R.string.close),
                                    getResources().getColor(R.color.red))
                                    .show(getFragmentManager(), "AlertDialog");
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                        // The event is sticky so screens that subscribe after this one closes
                        // still receive the update.
                        EventBus.getDefault().postSticky(new EventBusMessage(
                                EventBusMessage.enumTopic.DATA_JOB_UPDATED, mJob.getJobGuid()));
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Sends a clock-in or clock-out for the job at the selected location.
     */
    private void submitClockCheck(int checkType) {
        // Builds the job object sent with a clock check. For a task it reuses today's stored job
        // or builds one from the task marked as a system job; without a task it reuses mJob when
        // saved or builds a manual job with status New. The chosen location and position are added
        // and the check is sent asynchronously.
        job4ClockCheck = new Job();

        // A fresh today is read here rather than using the field, so a check made after midnight
        // looks up the new day's job.
        if (mTask != null) {
            Calendar today = Utils.getToday();
            Job jobExist = DBUtils.getJobCreatedByTask(mTask.getTaskId(), today);
            // Reusing the stored job keeps earlier check data, so a clock-out is sent on the same
            // job that holds the clock-in.
            if (jobExist != null) {
                job4ClockCheck = jobExist;
            } else {
                job4ClockCheck.setJobGuid(mJob.getJobGuid());
                job4ClockCheck.setUserId(mJob.getUserId());
                job4ClockCheck.setOnDate(mJob.getOnDate());
                job4ClockCheck.setClientCreateTime(mJob.getClientCreateTime());
                job4ClockCheck.setTaskId(mTask.getTaskId());
                job4ClockCheck.setJobDetail(mTask.getJobDetail());
                job4ClockCheck.setProjectId(mTask.getProjectId());
                if (mTask.getLocationId() != null)
                    job4ClockCheck.setLocationId(mTask.getLocationId());
                job4ClockCheck.setJobStatus(mTask.getJobStatus());
                job4ClockCheck.setJobCode(mTask.getJobCode());
                job4ClockCheck.setSourceType(enumSourceType.SystemJob.getValue());
            }
        } else {
            // An already saved freestanding job is sent as mJob itself, not a copy.
            if (mIsNewItem == false) {
                job4ClockCheck = mJob;
            } else {
                job4ClockCheck.setJobGuid(mJob.getJobGuid());
                job4ClockCheck.setUserId(mJob.getUserId());
                job4ClockCheck.setOnDate(mJob.getOnDate());
                job4ClockCheck.setClientCreateTime(mJob.getClientCreateTime());
                job4ClockCheck.setJobStatus(enumJobStatus.New.getValue());
                job4ClockCheck.setSourceType(enumSourceType.ManualJob.getValue());
            }
        }

        // A missing location or one with id 0 stops the check and shows an error; nothing is sent.
        boolean isBasicDataValid = fullFillLocationItem(checkType);
        if (isBasicDataValid == false) {
            if (getFragmentManager() != null) {
                AlertDialog.newInstance(getString(R.string.error),
                        getString(R.string.error_not_available_location),
                        getString(R.string.close),
                        getResources().getColor(R.color.red))
                        .show(getFragmentManager(), "AlertDialog");
            }

            return;
        }

        // The deleted flag is cleared on the object sent, which is mJob itself for a saved
        // freestanding job.
        job4ClockCheck.setIsDeleted("N");

        String json = HttpManager.getInstance().getGson().toJson(job4ClockCheck);
        // enqueue runs the request in the background and Retrofit calls back on the Android main
        // thread, so the callback can update views directly.
        HttpManager.getInstance().getService().clockInAssignedJob(json, checkType).enqueue(new Callback<ResultJobDao>() {
            @Override
            public void onResponse(Call<ResultJobDao> call, Response<ResultJobDao> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultJobDao result = response.body();
                        // A successful check stores the server's job locally, shows the returned
                        // clock times and posts the sticky update event.
                        if (result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            MainApplication app = (MainApplication) Contextor.getInstance().getContext()
                                    .getApplicationContext();
                            app.getDaoSession().getJobDao().insertOrReplace(result.getData().getJob());

                            // After this, a save from this screen updates the job that the clock
                            // check created instead of creating another.
                            mIsNewItem = false;

                            if (result.getData().getJob().getCheckInTime() != null) {
                                String timeIn =
                                        Utils.getDateString(result.getData().getJob().getCheckInTime(), Constant.TimeFullHourFormat);
                                tvTimeClockIn.setText(
                                        Utils.getBlankIfStringNullOrEmpty(timeIn));
                            }

                            if (result.getData().getJob().getCheckOutTime() != null) {
                                String timeOut =
                                        Utils.getDateString(result.getData().getJob().getCheckOutTime(), Constant.TimeFullHourFormat);
                                tvTimeClockOut.setText(
                                        Utils.getBlankIfStringNullOrEmpty(timeOut));
                            }

                            EventBus.getDefault().postSticky(new EventBusMessage(
                                    EventBusMessage.enumTopic.DATA_JOB_UPDATED, String.valueOf(result.getData().getJob().getJobGuid())));

                        } else {
                            // Server-reported errors, HTTP failures and exceptions while handling
                            // the reply all go to Utils.showCallServiceError with their message.
                            Utils.showCallServiceError(getFragmentManager(), result.getResultDao().getErrorDetail());
                        }
                    } else {
                        Utils.showCallServiceError(getFragmentManager(), response.message());
                    }
                } catch (Exception ex) {
                    if (getActivity() != null && isAdded()) {
                        Utils.showCallServiceError(getFragmentManager(), ex.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultJobDao> call, Throwable t) {
                // A network failure shows only a toast, and only while the fragment is still
                // attached.
                if (getActivity() != null && isAdded()) {
                    Utils.showToast(Contextor.getInstance().getContext().getResources()
                            .getString(R.string.error_network));
                }
            }
        });
    }

    /**
     * Checks the location for the given check type and, when valid, writes its id, distance and
     * the device latitude and longitude as text into job4ClockCheck. It returns false, writing
     * nothing, when the location is null or has id 0; any type other than IN is handled as
     * clock-out.
     */
    private boolean fullFillLocationItem(int checkType) {
        boolean isValid = true;
        if (checkType == enumCheckTimeType.IN.getValue()) {
            // A location id of 0 counts the same as no location.
            if (mSelectedLocationForClockIn == null ||
                    mSelectedLocationForClockIn.getLocationId() == 0L) {
                isValid = false;
            } else {
                job4ClockCheck.setCheckInLocationId(mSelectedLocationForClockIn.getLocationId());
                job4ClockCheck.setCheckInDistance(mSelectedLocationForClockIn.getDistance());
                // The coordinates come from mCurrentLocation, set with the location in
                // onActivityResult, so that result must arrive before this runs.
                job4ClockCheck.setCheckInLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                job4ClockCheck.setCheckInLongitude(String.valueOf(mCurrentLocation.getLongitude()));
            }
        } else {
            if (mSelectedLocationForClockOut == null ||
                    mSelectedLocationForClockOut.getLocationId() == 0L) {
                isValid = false;
            } else {
                job4ClockCheck.setCheckOutLocationId(mSelectedLocationForClockOut.getLocationId());
                job4ClockCheck.setCheckOutDistance(mSelectedLocationForClockOut.getDistance());
                job4ClockCheck.setCheckOutLatitude(String.valueOf(mCurrentLocation.getLatitude()));
                job4ClockCheck.setCheckOutLongitude(String.valueOf(mCurrentLocation.getLongitude()));
            }
        }
        return isValid;
    }
}
