/*
 * Renders a list of jobs as card_job rows in a RecyclerView. For each row, onBindViewHolder looks
 * up the job's project through the application's DAO session to show its name and a circle-cropped
 * remote icon, or a no-project text and default icon when there is none. It then builds the time
 * range text, the detail text and a status label whose background follows the job status. Row taps
 * go, with the job and its position, to the listener set through setOnItemClickListener. The job
 * list is shared with the caller by reference and replaced whole by swapItems.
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
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

public class JobListAdapter  extends RecyclerView.Adapter<JobListAdapter.ViewHolder> {
    /**
     * Serves as the route to the application's DAO session and as the owner of Glide requests; the
     * fallback strings are read through Contextor's context instead.
     */
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Held by reference: the constructor always assigns the caller's list over this initial empty
     * one, so the list passed in must not be null, or getItemCount throws.
     */
    private List<Job> original_items = new ArrayList<>();

    /**
     * Row tap callback; it receives the tapped row view, the job bound to that row and the
     * position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Job obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public JobListAdapter(Context context, List<Job> items) {
        this.ctx = context;
        original_items = items;
    }

    /**
     * Only replaces the reference and calls no notify method, so the RecyclerView shows the new
     * list once a notify call is made on this adapter.
     */
    public void swapItems(List<Job> items) {
        this.original_items = items;
    }

    /**
     * Looks up the card_job child views once per inflated row so each bind can reuse them; the
     * status label comes from the view id tvStatus.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View viewStatusColorBar;
        public LinearLayout lyt_parent;
        public ImageView ivProjectIcon;
        public TextView tvJobDetail;
        public TextView tvProjectName;
        public TextView tvTime;
        public TextView tvStatusValue;
        public ImageView ivCalendar;

        public ViewHolder(View v) {
            super(v);
            viewStatusColorBar = v.findViewById(R.id.viewStatusColorBar);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            ivProjectIcon = (ImageView) v.findViewById(R.id.ivProjectIcon);
            tvJobDetail = (TextView) v.findViewById(R.id.tvJobDetail);
            tvProjectName = (TextView) v.findViewById(R.id.tvProjectName);
            tvTime = (TextView) v.findViewById(R.id.tvTime);
            tvStatusValue = (TextView) v.findViewById(R.id.tvStatus);
            ivCalendar = (ImageView) v.findViewById(R.id.ivCalendar);
        }
    }

    @Override
    public JobListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; passing
        // the parent still lets the row's layout params resolve against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_job, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The position must lie within the current list; the job is final so the click listener
        // below can capture it.
        final Job job = original_items.get(position);

        // A project name and icon are shown only when the id is set and the DAO finds a row; a set
        // id with no row gets the same no-project text and default icon as a null id.
        if (job.getProjectId()!=null)
        {
            // load From DB
            MasProject masProject = ((MainApplication) this.ctx.getApplicationContext()).getDaoSession().getMasProjectDao().load(job.getProjectId());
            if (masProject != null) {
                holder.tvProjectName.setText(Utils.getBlankIfStringNullOrEmpty(masProject.getProjectName()));
                // The icon is only loaded when the project is found. Otherwise the default icon is
                // shown.
                bindPhoto(holder,masProject);
            }
            else {
                holder.tvProjectName.setText(Contextor.getInstance().getContext().getString(R.string.no_project));
                // Cancels any Glide load still aimed at this recycled ImageView, so it cannot
                // finish after the default icon is set and show another project's icon.
                Glide.with(this.ctx).clear(holder.ivProjectIcon);
                holder.ivProjectIcon.setImageResource(R.drawable.ic_unnamed_project);

            }
        }
        else{
            holder.tvProjectName.setText(Contextor.getInstance().getContext().getString(R.string.no_project));
            Glide.with(this.ctx).clear(holder.ivProjectIcon);
            holder.ivProjectIcon.setImageResource(R.drawable.ic_unnamed_project);
        }

        // strTime starts empty, so with no times the length check below shows the no-time text.
        // With only an end time the result reads "- <end>"; with both it reads
        // "<start> - <end>".
        String strTime = "";

        if (job.getStartTime()!=null)
        {
            // With a start time and no end time, the text is the formatted start alone, with no
            // dash.
            strTime = Utils.getDateString(job.getStartTime(), Constant.FullDateAndTime);
        }

        if (job.getEndTime()!=null)
        {
            // Whether a start was written is judged by length rather than by null, so a start that
            // formats to an empty string counts as missing.
            strTime = (strTime.length()==0 ? "- " : strTime + " - ") + Utils.getDateString(job.getEndTime(), Constant.FullDateAndTime);
        }

        if (strTime.length()==0){
            strTime = Contextor.getInstance().getContext().getString(R.string.no_time);
        }

        // A null or empty detail shows the placeholder string, so the else branch only ever passes
        // a non-empty detail.
        if (Utils.isStringNullOrEmpty(job.getJobDetail()))
        {
            holder.tvJobDetail.setText(Contextor.getInstance().getContext().getString(R.string.no_job_detail));
        }
        else
        {
            holder.tvJobDetail.setText(Utils.getBlankIfStringNullOrEmpty(job.getJobDetail()));
        }
        holder.tvTime.setText(strTime);
        // The stored status is used as an ordinal into enumJobStatus.values(), so it must be from
        // 0 to values().length - 1 or the array access throws; 0 picks the first declared
        // constant.
        holder.tvStatusValue.setText(enumJobStatus.values()[job.getJobStatus()].getName());

        switch (enumJobStatus.values()[job.getJobStatus()]) {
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

        // A fresh listener is attached on every bind so it carries this bind's job and position;
        // taps do nothing until a listener has been set.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, job, position);
                }
            }
        });
    }

    /**
     * Builds the icon URL from Constant.ProjectIconUrl plus the icon file name, where a null or
     * empty name adds nothing, and loads it circle-cropped into the row.
     */
    private void bindPhoto(final ViewHolder holderPhoto, MasProject masProject) {
        // display image
        String strImageUrl = Constant.ProjectIconUrl + Utils.getBlankIfStringNullOrEmpty(masProject.getIconFileName());
        // The default project icon serves as both placeholder and error image;
        // DiskCacheStrategy.ALL keeps the downloaded and the transformed image on disk, and
        // dontAnimate skips the fade-in.
        Glide.with(this.ctx).load(strImageUrl)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_unnamed_project)
                .dontAnimate()
                .error(R.drawable.ic_unnamed_project)
                .into(holderPhoto.ivProjectIcon);
    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it names a slot in the list rather than a particular
        // job and changes when items move.
        return position;
    }

}
