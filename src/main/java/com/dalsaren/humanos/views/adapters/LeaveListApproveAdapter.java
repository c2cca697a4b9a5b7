/*
 * Shows leave requests as approval cards with the requester's name, reason, leave type, time,
 * status and photo. Each bind loads the requester's contact from the app database first. Only when
 * that contact exists are the status, the type from DBUtils, the time text in the constructor's
 * display format and a Glide-loaded photo filled in. Rows come from original_items, which
 * swapItems replaces. Taps send the leave and position to the listener if one is set.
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
import com.dalsaren.humanos.constants.enumLeaveStatus;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.databases.MasLeaveType;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

public class LeaveListApproveAdapter extends RecyclerView.Adapter<LeaveListApproveAdapter.ViewHolder> {
    /**
     * The two display type values accepted by the constructor. They are static but not final.
     */
    public static int DISPLAY_CALENDAR = 1;
    public static int DISPLAY_NON_CALENDAR = 2;
    private OnItemClickListener mOnItemClickListener;
    private Context ctx;
    private List<Leave> original_items = new ArrayList<>();
    /**
     * Either DISPLAY_CALENDAR or DISPLAY_NON_CALENDAR. Any other value means the time text is
     * never set here.
     */
    private int mDisplayType;

    public interface OnItemClickListener {
        void onItemClick(View view, Leave leave, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public LeaveListApproveAdapter(Context context, List<Leave> items, int displayType) {
        this.ctx = context;
        this.original_items = items;
        this.mDisplayType = displayType;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public ImageView ivContact;
        public TextView tvName;
        public TextView tvLeaveReason;
        public TextView tvLeaveType;
        public TextView tvTime;
        public TextView tvStatus;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            ivContact = (ImageView) v.findViewById(R.id.ivContact);
            tvName = (TextView) v.findViewById(R.id.tvName);
            tvLeaveReason = (TextView) v.findViewById(R.id.tvLeaveReason);
            tvLeaveType = (TextView) v.findViewById(R.id.tvLeaveType);
            tvTime = (TextView) v.findViewById(R.id.tvTime);
            tvStatus = (TextView) v.findViewById(R.id.tvStatus);
        }
    }

    /**
     * Only swaps the list reference. Rows redraw when a notify call such as notifyDataSetChanged
     * follows.
     */
    public void swapItems(List<Leave> items) {
        this.original_items = items;
    }

    @Override
    public LeaveListApproveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_leave_approve, parent, false);
        LeaveListApproveAdapter.ViewHolder vh = new LeaveListApproveAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final LeaveListApproveAdapter.ViewHolder holder, final int position) {
        final Leave leave = original_items.get(position);
        MasLeaveType masLeaveType = DBUtils.getLeaveType(leave);

        Contact contact = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                .getDaoSession().getContactDao().load(leave.getUserId());
        // A leave whose user has no local contact returns early, after clearing every view and the
        // click listener that the recycled holder last set.
        if (contact == null) {
            holder.tvName.setText("");
            holder.tvLeaveReason.setText("");
            holder.tvLeaveType.setText("");
            holder.tvTime.setText("");
            holder.tvStatus.setText("");
            // Clearing the Glide request keeps a load started for the holder's previous leave from
            // replacing the avatar set next.
            Glide.with(ctx).clear(holder.ivContact);
            holder.ivContact.setImageResource(R.drawable.unknown_avatar);
            // Removing the listener keeps a tap on this row from reporting a leave the row no
            // longer shows.
            holder.lyt_parent.setOnClickListener(null);
            return;
        }

        // The name text is whatever getFullNameByLocale returns for this contact.
        String fullName = contact.getFullNameByLocale();

        // The stored status indexes enumLeaveStatus.values(). It must lie between 0 and the number
        // of constants minus 1, or ArrayIndexOutOfBoundsException is thrown.
        holder.tvStatus = Utils.setLeaveStatus(enumLeaveStatus.values()[leave.getLeaveStatus()], holder.tvStatus);
        holder.tvName.setText(fullName);
        holder.tvLeaveReason.setText(Utils.getBlankIfStringNullOrEmpty(leave.getReason()));

        // Without a leave type the label is cleared.
        if (masLeaveType != null) {
            holder.tvLeaveType.setText(Utils.getBlankIfStringNullOrEmpty(masLeaveType.getLeaveName()));
        } else {
            holder.tvLeaveType.setText("");
        }

        // Calendar and list screens format the time differently. With any other display type,
        // tvTime keeps the recycled row's text.
        if (mDisplayType == DISPLAY_CALENDAR) {
            String strTime = Utils.buildLeaveTimeTextForCalendar(leave);
            holder.tvTime.setText(strTime);
        } else if (mDisplayType == DISPLAY_NON_CALENDAR) {
            String strTime = Utils.buildLeaveTimeTextForLeaveList(leave);
            holder.tvTime.setText(strTime);
        }

        // The contact is non-null here, so only the photo file name can be null or empty. For
        // example, base plus "b.png" gives the full photo URL.
        String photofile = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(contact.getPhotoFile());

        // Glide ties the load to ctx, crops the image to a circle and caches on disk with
        // DiskCacheStrategy.ALL. The unknown avatar shows while loading and on error, with no
        // fade.
        Glide.with(ctx).load(photofile)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar).dontAnimate().error(R.drawable.unknown_avatar)
                .into(holder.ivContact);

        // The listener field is read at tap time, so a listener set after binding still receives
        // taps.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, leave, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return original_items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
