/*
 * Shows project records as rows of a RecyclerView list, marking the project that was picked last
 * and dimming projects that are not active. Each row's icon is loaded with Glide from a file in
 * the app cache directory when one with the project's icon file name exists, and from the project
 * icon URL otherwise. Rows come from filtered_items, which starts as the caller's list object and
 * is replaced when the filter publishes a result. Row clicks go to the listener set through
 * setOnItemClickListener, if one is set.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ViewHolder> implements Filterable {

    private List<MasProject> original_items = new ArrayList<>();
    private List<MasProject> filtered_items = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    private OnItemClickListener mOnItemClickListener;
    private final Context ctx;
    /**
     * Set once in the constructor and may be null, in which case no row shows the
     * previous-selection marker.
     */
    private MasProject mLastSelectProject;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Both list fields point at the caller's list object until a filter result replaces
     * filtered_items.
     */
    public ProjectListAdapter(Context context, List<MasProject> items, MasProject objLastSelectProject) {
        this.original_items = items;
        filtered_items = items;
        this.ctx = context;
        this.mLastSelectProject = objLastSelectProject;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public ProjectListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_project, parent, false);
        return new ProjectListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ProjectListAdapter.ViewHolder holder, final int position) {
        final MasProject singleProject = filtered_items.get(position);

        holder.tvProjectName.setText(Utils.getBlankIfStringNullOrEmpty(singleProject.getProjectName()));

        // Both branches set the marker's visibility, because a recycled row would otherwise keep
        // the marker of the row it showed before.
        if (mLastSelectProject != null && mLastSelectProject.getProjectId() == singleProject.getProjectId()) {
            holder.ivPreviousSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivPreviousSelected.setVisibility(View.GONE);
        }

        bindPhoto(singleProject, holder.ivProjectIcon);

        // Active projects get dark text and a fully opaque icon, inactive ones grey text and an
        // icon at half opacity (0.5); both paths set both values, so recycled rows are reset.
        if (DBUtils.IsActive(singleProject.getIsActive())) {
            holder.tvProjectName.setTextColor(ctx.getResources().getColor(R.color.grey_dark));
            holder.ivProjectIcon.setAlpha(1.0f);
        } else {
            holder.tvProjectName.setTextColor(ctx.getResources().getColor(R.color.grey_disable));
            holder.ivProjectIcon.setAlpha(0.5f);
        }

        // The listener is replaced on every bind and captures this row's project and its position
        // at bind time.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, singleProject, position);
                }
            }
        });
    }

    /**
     * If the app cache directory holds a file with the project's icon file name, the icon is
     * loaded from that file; otherwise it is loaded from the remote URL, and only that branch sets
     * Glide's disk cache strategy.
     */
    private void bindPhoto(MasProject singleProject, ImageView ivProjectIcon) {
        File cacheDir = Contextor.getInstance().getContext().getCacheDir();
        final String fileName = Utils.getBlankIfStringNullOrEmpty(singleProject.getIconFileName());

        File file = new File(cacheDir, fileName);
        if (file.exists()) {
            Glide.with(ctx)
                    .load(file.getAbsoluteFile())
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.ic_unnamed_project)
                    .dontAnimate()
                    .error(R.drawable.ic_unnamed_project)
                    .into(ivProjectIcon);
        } else {
            // The remote address is the fixed project icon base followed by the same icon file
            // name.
            String PhotoUrl = Constant.ProjectIconUrl + Utils.getBlankIfStringNullOrEmpty(singleProject.getIconFileName());

            // Keeps both the source and the transformed image in Glide's disk cache, crops to a
            // circle, and shows the unnamed-project drawable while loading and on failure.
            Glide.with(ctx)
                    .load(PhotoUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.ic_unnamed_project)
                    .dontAnimate()
                    .error(R.drawable.ic_unnamed_project)
                    .into(ivProjectIcon);
        }
    }

    /**
     * position refers to the filtered list, so it matches the rows on screen.
     */
    public MasProject getItem(int position) {
        return filtered_items.get(position);
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, MasProject obj, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout lyt_parent;
        public ImageView ivProjectIcon;
        public ImageView ivPreviousSelected;
        public TextView tvProjectName;

        public ViewHolder(View v) {
            super(v);
            // The click target is the layout's cardview_parent view, and the project name is
            // written into its tvLeaveType view.
            lyt_parent = (RelativeLayout) v.findViewById(R.id.cardview_parent);
            ivProjectIcon = (ImageView) v.findViewById(R.id.ivProjectIcon);
            ivPreviousSelected = (ImageView) v.findViewById(R.id.ivPreviousSelected);
            tvProjectName = (TextView) v.findViewById(R.id.tvLeaveType);
        }
    }

    /**
     * As with any android.widget.Filter, performFiltering runs on a worker thread and
     * publishResults runs on the main thread.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            ArrayList<MasProject> filteredList = new ArrayList<>();

            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // After this the adapter no longer shares a list object with the caller, and
            // notifyDataSetChanged rebinds every visible row from the new list.
            filtered_items = (List<MasProject>) results.values;
            notifyDataSetChanged();
        }
    }
}
