/*
 * Shows a read-only detail view of one Task that is passed in through the fragment arguments.
 * newInstance stores the task under "TASK" and onCreate reads it back. onCreateView then looks up
 * the text views and fills them through bindData, so the task is loaded before any view is bound.
 * bindData turns the task's integer status into an enumJobStatus entry for the label and
 * background, joins the start and end times into one schedule string, and looks up the project and
 * location through DBUtils. The home action finishes the host activity.
 */
package com.dalsaren.humanos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumJobStatus;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.databases.Task;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;

public class PreviewJobFragment extends Fragment {
    private LinearLayout lyt_parent;

    private TextView tvJobTitle, tvStatus, tvDueDate, tvProjectName, tvLocationName, tvRefNo, tvRemark;
    /**
     * Read once from the arguments in onCreate and only read after that.
     */
    private Task mTask;
    private enumJobStatus mJobStatus;

    public PreviewJobFragment() { }

    public static PreviewJobFragment newInstance(Task task) {
        PreviewJobFragment fragment = new PreviewJobFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onCreate.
        args.putParcelable("TASK", task);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init has an empty body, so savedInstanceState has no effect here.
        init(savedInstanceState);
        // Read from the arguments, which the fragment framework keeps across recreation, so the
        // task is available again after a configuration change.
        mTask = getArguments().getParcelable("TASK");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_preview_job, container, false);
        initInstances(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives focus to the root layout each time the fragment resumes.
        lyt_parent.requestFocus();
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up/home closes the whole host activity rather than popping back to an earlier
                // fragment.
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Init
     */
    private void init(Bundle savedInstanceState) {

    }

    /**
     * Init all instances
     */
    private void initInstances(View view) {
        // Without this call the fragment does not receive menu callbacks, and
        // onOptionsItemSelected never sees the home item.
        setHasOptionsMenu(true);
        lyt_parent = (LinearLayout) view.findViewById(R.id.lyt_parent);
        tvJobTitle = (TextView) view.findViewById(R.id.tvJobTitle);
        tvProjectName = (TextView) view.findViewById(R.id.tvProjectName);
        tvLocationName = (TextView) view.findViewById(R.id.tvLocationName);
        tvStatus = (TextView) view.findViewById(R.id.tvStatus);
        tvDueDate = (TextView) view.findViewById(R.id.tvDueDate);
        tvRefNo = (TextView) view.findViewById(R.id.tvRefNo);
        tvRemark = (TextView) view.findViewById(R.id.tvRemark);
        // Init data when instances created
        bindData();

    }

    /**
     * Bind data
     */
    private void bindData() {
        // Bind task status
        tvStatus.setText(enumJobStatus.values()[mTask.getJobStatus()].getName());
        // Text turns white on every status; only the background drawable changes per case.
        tvStatus.setTextColor(getResources().getColor(R.color.white));
        // The stored int is used as an index into enumJobStatus.values(), so it must be in range
        // or both lookups throw. A value without a case below keeps the background from the
        // layout.
        switch (enumJobStatus.values()[mTask.getJobStatus()]) {
            case New:
                tvStatus.setBackgroundResource(R.drawable.round_job_status_new);
                break;
            case InProgress:
                tvStatus.setBackgroundResource(R.drawable.round_job_status_in_progress);
                break;
            case Success:
                tvStatus.setBackgroundResource(R.drawable.round_job_status_success);
                break;
            case Terminated:
                tvStatus.setBackgroundResource(R.drawable.round_job_status_terminated);
                break;
        }

        // Bind data for task
        tvJobTitle.setText(Utils.getBlankIfStringNullOrEmpty(mTask.getJobDetail()));

        // Built piece by piece: only a start time gives "start", both give "start - end", only an
        // end time gives " - end", and neither leaves it empty.
        String jobSchedule = "";
        if(mTask.getStartTime()!=null){
            jobSchedule += Utils.getDateString(mTask.getStartTime(), Constant.FullDateFormatDMY);
        }
        if(mTask.getEndTime()!=null){
            jobSchedule += " - " + Utils.getDateString(mTask.getEndTime(), Constant.FullDateFormatDMY);
        }

        // An empty string means neither time was set, so the no_time resource text is shown in its
        // place.
        if(jobSchedule.length()==0){
            jobSchedule = Contextor.getInstance().getContext().getString(R.string.no_time);
        }
        tvDueDate.setText(Utils.getBlankIfStringNullOrEmpty(jobSchedule));
        // find project
        MasProject project = DBUtils.getProjectFromMyTask(mTask);

        // If no project matches the task, the view keeps whatever text the layout gives it.
        if(project!=null){
            tvProjectName.setText(project.getProjectName());
        }

        // find location
        MasLocation location = DBUtils.getLocationFromMyTask(mTask);
        // A missing location likewise leaves the layout's text in place.
        if(location!=null){
            tvLocationName.setText(location.getLocationText());
        }
        tvRefNo.setText(Utils.getBlankIfStringNullOrEmpty(mTask.getJobCode()));
        // The remark is written only when non-null; otherwise the layout's text stays.
        if(mTask.getRemark()!=null){
            tvRemark.setText(Utils.getBlankIfStringNullOrEmpty(mTask.getRemark()));
        }
    }


}
