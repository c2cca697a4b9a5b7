/*
 * Shows overtime requests as cards in a RecyclerView, one card per element of the list handed to
 * the constructor or to swapItems. Each bind fills the card with the contact's full name, the task
 * detail, a status label produced by Utils, a start and end time range and a circular contact
 * photo that Glide loads from a URL. Tapping a card reports the card's item and position to the
 * listener registered through setOnItemClickListener, if one has been registered.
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
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumOtStatus;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestOvertimeItem;

import java.util.ArrayList;
import java.util.List;

public class RequestOvertimeListAdapter extends RecyclerView.Adapter<RequestOvertimeListAdapter.ViewHolder> {

    /**
     * Backs every position: getItemCount and onBindViewHolder both read this list, so it must be
     * non-null once the adapter is attached to a RecyclerView.
     */
    private List<RequestOvertimeItem> original_items = new ArrayList<>();
    /**
     * Stays null until setOnItemClickListener is called; while null, taps on cards do nothing.
     */
    private OnItemClickListener mOnItemClickListener;
    private Context ctx;

    public interface OnItemClickListener {
        void onItemClick(View view, RequestOvertimeItem obj, int position);
    }

    /**
     * Stores the caller's list reference and the context that later scopes each Glide photo
     * request.
     */
    public RequestOvertimeListAdapter(Context context, List<RequestOvertimeItem> items) {
        this.original_items = items;
        this.ctx = context;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }


    /**
     * Looks up the card's child views once per inflated card so that each rebind only sets their
     * content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout lyt_parent;
        public TextView tvName;
        public TextView tvDepartmentName;
        public TextView tvReqAttendType;
        public TextView tvTaskDetail;
        public TextView tvTime;
        public TextView tvStatus;
        public ImageView ivContact;


        public ViewHolder(View v) {
            super(v);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            ivContact = (ImageView) v.findViewById(R.id.ivContact);
            tvName = (TextView)v.findViewById(R.id.tvName);
            tvDepartmentName = (TextView)v.findViewById(R.id.tvDepartmentName);
            // The request attend type and task detail fields read the views with ids tvLeaveType
            // and tvLeaveReason, so card_request_overtime must define both ids.
            tvReqAttendType = (TextView) v.findViewById(R.id.tvLeaveType);
            tvTaskDetail = (TextView) v.findViewById(R.id.tvLeaveReason);
            tvTime = (TextView)v.findViewById(R.id.tvTime);
            tvStatus = (TextView) v.findViewById(R.id.tvStatus);
        }

    }


    /**
     * Replaces the backing list, and later getItemCount and bind calls read the new one.
     */
    public void swapItems(List<RequestOvertimeItem> items){
        original_items = items;
    }

    @Override
    public RequestOvertimeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses attachToRoot false because RecyclerView adds the view itself, while parent still
        // supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_request_overtime, parent, false);
        return new RequestOvertimeListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RequestOvertimeListAdapter.ViewHolder holder, final int position) {
        final RequestOvertimeItem selectedItem = original_items.get(position);
        holder.tvName.setText(selectedItem.getExternalContactFullName());
        holder.tvTaskDetail.setText(selectedItem.getTaskDetail());

        //status
        holder.tvStatus = Utils.setRequestOvertimeStatus(
                enumOtStatus.values()[selectedItem.getOtStatus()], holder.tvStatus);

        // Start and end are formatted with two different Constant patterns and joined as "start -
        // end".
        String starttime = Utils.getDateString(selectedItem.getOtStart(), Constant.ShortDateMonthTimeNoYear);
        String endtime = Utils.getDateString(selectedItem.getOtEnd(), Constant.TimeFullHourFormat);
        holder.tvTime.setText(starttime + " - " + endtime);

        //photo
        String photoUrl = Constant.PhotoContactUrl+ Utils.getBlankIfStringNullOrEmpty(selectedItem.getExternalContactPhotoFile());
        // The request is scoped to ctx, shows unknown_avatar while loading and on failure, and
        // crops the image to a circle. dontAnimate means a recycled card swaps the image in
        // without a fade.
        Glide.with(ctx)
                .load(photoUrl)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .error(R.drawable.unknown_avatar)
                .into(holder.ivContact);

        //events
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                  public void onClick(View v) {
                                                     if (mOnItemClickListener != null) {
                                                         mOnItemClickListener.onItemClick(v,selectedItem, position);
                                                     }
                                                 }
        });
    }

    /**
     * Uses the adapter position as the id, so the id follows the slot, not the request.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

}
