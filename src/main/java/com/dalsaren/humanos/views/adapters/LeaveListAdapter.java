/*
 * Shows leave records as cards with type, reason, time text, status and the owner's contact photo.
 * On each bind it reads the leave's type through DBUtils and the owner's contact through the app's
 * database session. It then picks the time format from the display type given to the constructor.
 * Rows come straight from original_items, which swapItems replaces. Taps pass the leave and its
 * position to the listener, if one is set.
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

public class LeaveListAdapter extends RecyclerView.Adapter<LeaveListAdapter.ViewHolder> {
    /**
     * The two display type values accepted by the constructor. They are static but not final.
     */
    public static int DISPLAY_CALENDAR = 1;
    public static int DISPLAY_NON_CALENDAR = 2;
    private OnItemClickListener mOnItemClickListener;
    private Context ctx;
    private List<Leave> original_items = new ArrayList<>();
    /**
     * Either DISPLAY_CALENDAR or DISPLAY_NON_CALENDAR. Any other value means this adapter never
     * sets the time text.
     */
    private int mDisplayType;

    public interface OnItemClickListener {
        void onItemClick(View view, Leave leave, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public LeaveListAdapter(Context context, List<Leave> items, int displayType) {
        this.ctx = context;
        this.original_items = items;
        this.mDisplayType = displayType;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public TextView tvLeaveType;
        public TextView tvLeaveDetail;
        public TextView tvTime;
        public TextView tvStatus;
        public ImageView ivContact;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            tvLeaveType = (TextView) v.findViewById(R.id.tvMessage);
            tvLeaveDetail = (TextView) v.findViewById(R.id.tvTitle);
            tvTime = (TextView) v.findViewById(R.id.tvTime);
            tvStatus = (TextView) v.findViewById(R.id.tvStatus);
            ivContact = (ImageView) v.findViewById(R.id.ivContact);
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
    public LeaveListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_leave, parent, false);
        LeaveListAdapter.ViewHolder vh = new LeaveListAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(LeaveListAdapter.ViewHolder holder, final int position) {
        final Leave leave = original_items.get(position);

        // Contact is looked up by the leave's user id from the local database on every bind; a
        // missing contact is treated as having no photo file when the photo URL is built below.
        Contact contact = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                .getDaoSession().getContactDao().load(leave.getUserId());

        // The stored status is used as an index into enumLeaveStatus.values(). It must lie between
        // 0 and the number of constants minus 1, or ArrayIndexOutOfBoundsException is thrown.
        holder.tvStatus = Utils.setLeaveStatus(enumLeaveStatus.values()[leave.getLeaveStatus()], holder.tvStatus);
        MasLeaveType masLeaveType = DBUtils.getLeaveType(leave);
        // When no leave type is found the label is cleared, so a recycled row does not keep an
        // earlier type name.
        if (masLeaveType != null) {
            holder.tvLeaveType.setText(Utils.getBlankIfStringNullOrEmpty(masLeaveType.getLeaveName()));
        } else {
            holder.tvLeaveType.setText("");
        }

        holder.tvLeaveDetail.setText(Utils.getBlankIfStringNullOrEmpty(leave.getReason()));

        // Calendar screens and the plain leave list format the same leave differently. With any
        // other display type, tvTime keeps the text of the recycled row.
        if (mDisplayType == DISPLAY_CALENDAR) {
            String strTime = Utils.buildLeaveTimeTextForCalendar(leave);
            holder.tvTime.setText(strTime);
        } else if (mDisplayType == DISPLAY_NON_CALENDAR) {
            String strTime = Utils.buildLeaveTimeTextForLeaveList(leave);
            holder.tvTime.setText(strTime);
        }

        // The URL is the contact photo base followed by the file name, for example base plus
        // "a.jpg". With no contact, the base is followed by whatever getBlankIfStringNullOrEmpty
        // returns for null.
        String photofile = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(contact != null ? contact.getPhotoFile() : null);

        // Glide ties the load to ctx, crops the image to a circle and caches on disk with
        // DiskCacheStrategy.ALL. The unknown avatar shows while loading and on error, and
        // dontAnimate swaps the image in without a fade.
        Glide.with(ctx).load(photofile)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar).dontAnimate().error(R.drawable.unknown_avatar)
                .into(holder.ivContact);

        // The leave and position are captured at bind time and reported on tap. The listener field
        // is read when the tap happens.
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
