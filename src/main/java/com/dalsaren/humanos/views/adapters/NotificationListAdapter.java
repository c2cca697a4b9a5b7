/*
 * Shows notification records as rows of a RecyclerView list, looking up each sender in the local
 * contact database for a display name and photo. Binding turns the stored type code into a message
 * line and the stored status code into read or unread styling, then loads the sender photo with
 * Glide. Rows come from filtered_items, which starts as the caller's own list object; the filter
 * replaces it with its result list, and add and remove edit it in place. Row clicks go to the
 * listener set through setOnItemClickListener, if one is set.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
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
import com.dalsaren.humanos.constants.enumNotificationStatus;
import com.dalsaren.humanos.constants.enumNotificationType;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.Utils;

import java.util.ArrayList;
import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> implements Filterable {

    private List<Notification> original_items = new ArrayList<>();
    /**
     * Every position-based method (bind, getItem, getItemCount, add, remove) reads this list, so
     * positions always refer to it.
     */
    private List<Notification> filtered_items = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Stays null until setOnItemClickListener is called, and row clicks do nothing while it is
     * null.
     */
    private OnItemClickListener mOnItemClickListener;
    private final Context ctx;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Receives the clicked row view, the notification bound to that row and the adapter position
     * it had when it was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Notification obj, int position);
    }

    /**
     * Looks up the row's child views once per inflated row, so binding a recycled row does not
     * search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout lyt_parent;
        public ImageView ivReadStatus;
        public ImageView ivContact;
        public TextView tvTitle;
        public TextView tvMessage;
        public TextView tvPushTime;

        public ViewHolder(View v) {
            super(v);
            lyt_parent = v.findViewById(R.id.lyt_parent);

            ivReadStatus = v.findViewById(R.id.ivReadStatus);
            ivContact = v.findViewById(R.id.ivContact);

            tvTitle = v.findViewById(R.id.tvTitle);
            tvMessage = v.findViewById(R.id.tvMessage);
            tvPushTime = v.findViewById(R.id.tvPushTime);
        }
    }

    /**
     * Both list fields get the same object, so add and remove through this adapter also change the
     * list the caller passed in.
     */
    public NotificationListAdapter(Context context, List<Notification> items) {
        this.original_items = items;
        filtered_items = items;
        this.ctx = context;
    }

    /**
     * The RecyclerView is not told of the change here, so a notify call has to follow for the rows
     * to update.
     */
    public void swapItems(List<Notification> items) {
        this.original_items = items;
        this.filtered_items = items;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public NotificationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification, parent, false);
        return new NotificationListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final NotificationListAdapter.ViewHolder holder, final int position) {
        // position indexes filtered_items and must be below getItemCount().
        final Notification singleNotification = filtered_items.get(position);

        // The sender is looked up by the notification's from-user id on every bind; with no stored
        // contact the title becomes "-" and the photo URL is empty.
        final Contact sender = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext())
                .getDaoSession().getContactDao().load(singleNotification.getFromUserId());

        String title = (sender != null) ? sender.getFNameByLocale() : "-";
        holder.tvTitle.setText(title);
        holder.tvPushTime.setText(Utils.getBeautyDateTime(singleNotification.getPushTime()));

        // The stored int indexes the enum constants in declaration order, so 0 maps to the first
        // constant; a negative code or one at or past the constant count throws and is caught.
        enumNotificationType notificationType = enumNotificationType.NA;
        try {
            notificationType = enumNotificationType.values()[singleNotification.getNotificationType()];
        } catch (IndexOutOfBoundsException ex) {
            // unknown type codes stay NA
        }

        switch (notificationType) {
            case LeaveRequest:
                holder.tvMessage.setText(Utils.getBlankIfStringNullOrEmpty(singleNotification.getMessage()));
                break;
            case LeaveApprove:
                holder.tvMessage.setText(Utils.getBlankIfStringNullOrEmpty(singleNotification.getMessage()));
                break;
            case LeaveApprovedAlert:
                holder.tvMessage.setText(Utils.getBlankIfStringNullOrEmpty(singleNotification.getMessage()));
                break;
            // Both kinds show the localized label plus the notification title rather than its
            // message body, so a label "Message" and a title "Meeting" give "Message: Meeting".
            case NormalMessage:
            case UrgentMessage:
                String msgLabel = ctx.getResources().getString(R.string.message);
                holder.tvMessage.setText(Utils.getBlankIfStringNullOrEmpty(msgLabel + ": " + singleNotification.getTitle()));
                break;
            // Turns each two-character backslash-n sequence in the stored text into a real line
            // break, so the row can show several lines.
            case InnerMessage:
                holder.tvMessage.setText(
                        Utils.getBlankIfStringNullOrEmpty(singleNotification.getMessage()).replace("\\n", "\n")
                );
                break;
            default:
                holder.tvMessage.setText(Utils.getBlankIfStringNullOrEmpty(singleNotification.getMessage()));
        }

        // The status code indexes the enum constants in declaration order, the same way as the
        // type code.
        enumNotificationStatus readStatus = enumNotificationStatus.values()[singleNotification.getNotificationStatus()];


        // Each branch sets the same five properties, because a recycled row keeps whatever styling
        // it had for the row it showed last.
        switch (readStatus) {
            case UnRead:
                holder.tvTitle.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.colorPrimaryDark));
                holder.tvTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                holder.tvMessage.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.colorPrimaryDark));
                holder.ivReadStatus.setVisibility(View.GONE);
                holder.tvPushTime.setTypeface(null, Typeface.BOLD);
                break;
            case Read:
                holder.tvTitle.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.new_grey_light));
                holder.tvTitle.setTypeface(null, Typeface.NORMAL);
                holder.tvMessage.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.new_grey_light));
                holder.ivReadStatus.setVisibility(View.VISIBLE);
                holder.tvPushTime.setTypeface(null, Typeface.NORMAL);
                break;
        }

        // The URL is the fixed contact photo base followed by the sender's photo file name.
        String photoUrl = (sender != null) ? Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(sender.getPhotoFile()) : "";
        // Glide crops the image to a circle, keeps both the source and the transformed image in
        // its disk cache, and shows the unknown avatar while loading and when loading fails.
        Glide.with(ctx)
                .load(photoUrl)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .error(R.drawable.unknown_avatar)
                .into(holder.ivContact);

        // A new listener is set on every bind and captures this row's notification and position,
        // so a recycled row reports the item it is showing now.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, singleNotification, position);
                }
            }
        });
    }

    public Notification getItem(int position) {

        return filtered_items.get(position);
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    /**
     * Removes from filtered_items in place, which is still the caller's list unless a filter
     * result has replaced it; notifyDataSetChanged rebinds every row, so click listeners get their
     * new positions.
     */
    public void remove(int position) {
        filtered_items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * position may run from 0 up to getItemCount(), where the upper value appends; the list is
     * shared with the caller in the same way as in remove.
     */
    public void add(int position, Notification notification) {
        filtered_items.add(position, notification);
        notifyDataSetChanged();
    }

    /**
     * As with any android.widget.Filter, performFiltering runs on a worker thread and
     * publishResults runs on the main thread.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            constraint.toString().toLowerCase();

            ArrayList<Notification> filteredList = new ArrayList<>();

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // From here on the adapter shows the result list and no longer shares a list object
            // with the caller, so later add and remove calls leave the caller's list untouched.
            filtered_items = (List<Notification>) results.values;
            notifyDataSetChanged();
        }
    }
}
