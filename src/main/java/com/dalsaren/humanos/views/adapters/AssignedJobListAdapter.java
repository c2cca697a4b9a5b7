/*
 * Binds the user's assigned tasks into job cards for a RecyclerView list. For each row it looks up
 * the task's project in the local database for the name and icon, and the job created from the
 * task for today's start and end times. It also shows the status taken from the task's job status
 * index. Icons load through Glide from a URL built from the project's icon file name. Row taps go
 * to an optional listener with the task and its position.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumJobStatus;
import com.dalsaren.humanos.databases.Job;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.databases.Task;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AssignedJobListAdapter extends RecyclerView.Adapter<AssignedJobListAdapter.ViewHolder> {
    private Context ctx;
    /**
     * Replaced wholesale by the constructor and swapItems; the adapter reads it directly and holds
     * no copy.
     */
    private List<Task> original_items = new ArrayList<>();

    /**
     * Captured once when the adapter is built and used to find each task's job, so an adapter kept
     * across midnight keeps looking up the earlier day.
     */
    private Calendar today = Utils.getToday();
    public AssignedJobListAdapter(Context ctx, List<Task> items) {
        this.ctx = ctx;
        this.original_items = items;
    }

    // Define listener member variable
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Only swaps the reference; the caller must call a notify method such as notifyDataSetChanged
     * for the RecyclerView to redraw.
     */
    public void swapItems(List<Task> newList) {
        original_items = newList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_job, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Task rows hold the project id, job detail and status; times come from the job looked up
        // below.
        final Task task = original_items.get(position);

        MasProject masProject = null;
        if (task.getProjectId() != null) {
            // Loaded from the local database per bind; if the project row is missing, load returns
            // null and the row is shown as having no project.
            masProject = ((MainApplication) ctx.getApplicationContext()).getDaoSession().getMasProjectDao().load(task.getProjectId());
        }
        if (masProject != null) {
            holder.tvProjectName.setText(Utils.getBlankIfStringNullOrEmpty(masProject.getProjectName()));
            bindPhoto(holder, masProject);
        } else {
            // Without a project, bindPhoto is skipped and the icon is reset to the default so a
            // recycled holder does not keep the previous row's icon.
            holder.tvProjectName.setText(Contextor.getInstance().getContext().getString(R.string.no_project));
            Glide.with(ctx).clear(holder.ivProjectIcon);
            holder.ivProjectIcon.setImageResource(R.drawable.ic_unnamed_project);
        }


        // An empty or null job detail shows the no_job_detail text instead of a blank line.
        if (Utils.isStringNullOrEmpty(task.getJobDetail())) {
            holder.tvJobDetail.setText(Contextor.getInstance().getContext().getString(R.string.no_job_detail));
        } else {
            holder.tvJobDetail.setText(Utils.getBlankIfStringNullOrEmpty(task.getJobDetail()));
        }


        Date sTimeActual = null;
        Date eTimeActual = null;

        // Finds the job created from this task for today; when none exists both times stay null
        // and the row shows no_time.
        Job controlJob = DBUtils.getJobCreatedByTask(task.getTaskId(), today);

        if (controlJob != null) {

            if (controlJob.getStartTime() != null) {
                sTimeActual = controlJob.getStartTime();

            }
            if (controlJob.getEndTime() != null) {
                eTimeActual = controlJob.getEndTime();

            }
        }
        // With neither time the no_time text is shown; only an end time shows "- 17:00".
        String time = "", startTime = "", endTime = "";


        if (sTimeActual != null) {
            startTime = Utils.getDateString(sTimeActual, Constant.TimeFullHourFormat);
        }


        time = startTime;

        if (eTimeActual != null) {
            endTime = Utils.getDateString(eTimeActual, Constant.TimeFullHourFormat);
            // Example: start 08:00 and end 17:00 give "08:00 - 17:00"; with a start time only,
            // time stays "08:00" with no dash.
            time = (time.length() == 0 ? "- " : time + " - ") + endTime;

        }

        if (time.length() == 0) {
            holder.tvTime.setText(Contextor.getInstance().getContext().getString(R.string.no_time));

        } else {
            holder.tvTime.setText(time);
        }
        // The job status is an index into enumJobStatus.values(), so it must lie between 0 and one
        // less than the number of constants or an ArrayIndexOutOfBoundsException is thrown.
        holder.tvStatusValue.setText(enumJobStatus.values()[task.getJobStatus()].getName());


        // Each bind sets the badge background from the same index, so a recycled holder gets the
        // colour for the new row's status.
        switch (enumJobStatus.values()[task.getJobStatus()]) {
            case New:
                holder.tvStatusValue.setBackgroundResource(R.drawable.round_job_status_new);

                break;
            case InProgress:
                holder.tvStatusValue.setBackgroundResource(R.drawable.round_job_status_in_progress);
                break;
            case Success:
                holder.tvStatusValue.setBackgroundResource(R.drawable.round_job_status_success);


                break;
            case Terminated:
                holder.tvStatusValue.setBackgroundResource(R.drawable.round_job_status_terminated);

                break;
        }

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks; position is the one captured when the row was bound.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, task, position);
                }
            }
        });
    }

    /**
     * The URL is ProjectIconUrl plus the icon file name, or plus an empty string when the name is
     * null or empty. The default project icon is shown while loading and on failure.
     * DiskCacheStrategy.ALL caches both the source and the circle-cropped result.
     */
    private void bindPhoto(ViewHolder holder, MasProject project) {
        String url = Constant.ProjectIconUrl + Utils.getBlankIfStringNullOrEmpty(project.getIconFileName());


        Glide.with(ctx).load(url)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_unnamed_project)
                .dontAnimate()
                .error(R.drawable.ic_unnamed_project)
                .into(holder.ivProjectIcon);


    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

    /**
     * Returns the position itself; stable ids are not enabled here, so RecyclerView does not rely
     * on this value.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up each card view once per holder so binding does not repeat findViewById; the status
     * text sits in the view with id tvStatus.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public TextView tvProjectName, tvJobDetail, tvStatusValue, tvTime;
        public ImageView ivProjectIcon;
        public View viewStatusColorBar;

        public ViewHolder(View view) {
            super(view);
            viewStatusColorBar = view.findViewById(R.id.viewStatusColorBar);
            lyt_parent = (LinearLayout) view.findViewById(R.id.lyt_parent);
            ivProjectIcon = (ImageView) view.findViewById(R.id.ivProjectIcon);
            tvJobDetail = (TextView) view.findViewById(R.id.tvJobDetail);
            tvProjectName = (TextView) view.findViewById(R.id.tvProjectName);
            tvTime = (TextView) view.findViewById(R.id.tvTime);


            tvStatusValue = (TextView) view.findViewById(R.id.tvStatus);


        }
    }

    /**
     * Implemented by the hosting screen to receive the tapped row's view, its task and the
     * position it was bound at.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, Task task, int position);
    }
}
