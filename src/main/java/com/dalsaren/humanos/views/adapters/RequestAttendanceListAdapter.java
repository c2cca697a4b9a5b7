/*
 * Binds one card per attendance request and passes card taps to an optional listener. Each request
 * is paired with a contact looked up locally by user id, which supplies the name and photo.
 * Request type and status are stored as integers and used as indexes into enumRequestType and
 * enumRequestStatus. The date is shown in day-month-year form.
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
import com.dalsaren.humanos.constants.enumRequestStatus;
import com.dalsaren.humanos.constants.enumRequestType;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestAttendanceItem;

import java.util.ArrayList;
import java.util.List;

public class RequestAttendanceListAdapter extends RecyclerView.Adapter<RequestAttendanceListAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * The list read by position in both onBindViewHolder and getItemCount.
     */
    private List<RequestAttendanceItem> original_items = new ArrayList<>();
    private Context ctx;


    public RequestAttendanceListAdapter(Context ctx, List<RequestAttendanceItem> original_items) {
        this.original_items = original_items;
        this.ctx = ctx;
    }

    public void swapItems(List<RequestAttendanceItem> original_items) {
        // Only the reference is replaced; no change notification is sent here.
        this.original_items = original_items;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_leave_approve, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final RequestAttendanceItem item = original_items.get(position);

        // A contact missing locally shows "-" and the default avatar.
        Contact contact = DBUtils.getContact(item.getUserId());
        holder.tvName.setText(contact != null ? contact.getFullNameByLocale() : "-");
        // getRequestType is used as an index into enumRequestType.values(), so it must lie between
        // 0 and the number of constants minus one, or an ArrayIndexOutOfBoundsException is thrown.
        holder.tvReqAttendType.setText(enumRequestType.values()[item.getRequestType()].getName());
        holder.tvReqAttendReason.setText(item.getNote());
        // Request status follows the same index rule. Utils.setRequestAttendanceStatus returns a
        // TextView, which is stored back into holder.tvStatus.
        holder.tvStatus = Utils.setRequestAttendanceStatus(enumRequestStatus.values()[item.getRequestStatus()], holder.tvStatus);
        // onDate is formatted with Constant.FullDateFormatDMY.
        holder.tvTime.setText(Utils.getDateString(item.getOnDate(), Constant.FullDateFormatDMY));

        // A null photo file goes through getBlankIfStringNullOrEmpty, so the URL is always built,
        // even when no contact was found.
        String photoPath = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(contact != null ? contact.getPhotoFile() : null);

        Glide.with(ctx)
                .load(photoPath)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .error(R.drawable.unknown_avatar)
                .into(holder.ivContact);

        // Set again on every bind, so a tap reports this bind's item and position. Nothing happens
        // while no listener is set.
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
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout lyt_parent;
        public TextView tvName, tvReqAttendType, tvReqAttendReason, tvTime, tvStatus;
        public ImageView ivContact;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            ivContact = v.findViewById(R.id.ivContact);
            tvName = v.findViewById(R.id.tvName);
            // Request type and note go into the tvLeaveType and tvLeaveReason views of the shared
            // layout.
            tvReqAttendType = v.findViewById(R.id.tvLeaveType);
            tvReqAttendReason = v.findViewById(R.id.tvLeaveReason);
            tvTime = v.findViewById(R.id.tvTime);
            tvStatus = v.findViewById(R.id.tvStatus);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RequestAttendanceItem item, int pos);
    }
}
