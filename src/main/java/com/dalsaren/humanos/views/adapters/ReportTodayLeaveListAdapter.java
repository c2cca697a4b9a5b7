/*
 * Binds one card per leave entry in today's leave report and passes card taps to an optional
 * listener. A single list is read directly by position, with no filtering. Each card shows the
 * leave name, the reason, a time text built from the local start and end dates, and the contact's
 * avatar.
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
import com.bumptech.glide.request.target.Target;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.LeaveReportItemDao;

import java.util.ArrayList;
import java.util.List;

public class ReportTodayLeaveListAdapter extends RecyclerView.Adapter<ReportTodayLeaveListAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * The list read by position in both onBindViewHolder and getItemCount.
     */
    private List<LeaveReportItemDao> original_items = new ArrayList<>();
    private Context ctx;

    public ReportTodayLeaveListAdapter(Context ctx, List<LeaveReportItemDao> original_items) {
        this.ctx = ctx;
        this.original_items = original_items;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void swapItems(List<LeaveReportItemDao> results_List) {
        // Only the reference is replaced; no change notification is sent here.
        this.original_items = results_List;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_report_leave, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final LeaveReportItemDao item = original_items.get(position);
        String timeText;

        // Start and end are converted from UTC to local before the text is built. The all-day flag
        // goes through DBUtils.IsActive before it is passed to the builder.
        timeText = Utils.buildLeaveTimeTextForCalendar(Utils.utcToLocal(item.getStartDate())
                , Utils.utcToLocal(item.getEndDate()), DBUtils.IsActive(item.getIsAllDayLeave()));
        holder.tvLeaveType.setText(Utils.getBlankIfStringNullOrEmpty(item.getLeaveName()));
        holder.tvLeaveDetail.setText(Utils.getBlankIfStringNullOrEmpty(item.getReason()));
        holder.tvTime.setText(timeText);

        String photoPath = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(item.getContactPhotoFile());
        // Besides the circle crop, disk caching and the default avatar for placeholder and error,
        // this load sets override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL), so Glide decodes
        // the image at its source dimensions instead of the view's size.
        Glide.with(ctx)
                .load(photoPath)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .error(R.drawable.unknown_avatar)
                .into(holder.ivContact);

        // A new listener is set on every bind, so the item and position captured are those of the
        // current data. The tap is ignored while no listener is registered.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, item, position);
                }
            }
        });
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return original_items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a slot in the list rather than a particular leave
        // entry.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout lyt_parent;
        public TextView tvLeaveType, tvLeaveDetail, tvTime;
        public ImageView ivContact;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            // The leave name goes into the view with id tvMessage and the reason into tvTitle,
            // despite the field names.
            tvLeaveType = v.findViewById(R.id.tvMessage);
            tvLeaveDetail = v.findViewById(R.id.tvTitle);
            tvTime = v.findViewById(R.id.tvTime);
            ivContact = v.findViewById(R.id.ivContact);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, LeaveReportItemDao item, int pos);
    }
}
