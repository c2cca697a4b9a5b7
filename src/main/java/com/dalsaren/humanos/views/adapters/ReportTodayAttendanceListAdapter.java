/*
 * Binds one card per user in today's attendance report and lets a search string narrow which users
 * are shown. The adapter keeps two list references: original_items is the full set, and
 * filtered_items is the list RecyclerView reads for counts and binding. Both start as the same
 * list. ItemFilter scans original_items for case-insensitive substring matches, publishes a new
 * list into filtered_items, then refreshes the whole view. Each card shows the name with staff
 * code, the group and the avatar, then up to four shift slots with clock-in and clock-out location
 * and time, coloured by status.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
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
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumClockInStatus;
import com.dalsaren.humanos.constants.enumClockOutStatus;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.AttendanceReportItemDao;
import com.dalsaren.humanos.models.result.AttendanceReportUserDao;

import java.util.ArrayList;
import java.util.List;

public class ReportTodayAttendanceListAdapter extends RecyclerView.Adapter<ReportTodayAttendanceListAdapter.ViewHolder> implements Filterable {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Full, unfiltered list. The filter always searches this one, so typing a second query starts
     * again from every user rather than from the previous result.
     */
    private List<AttendanceReportUserDao> original_items = new ArrayList<>();
    /**
     * Every position from RecyclerView indexes into this list, in getItemCount, onBindViewHolder
     * and getItem, never into original_items.
     */
    private List<AttendanceReportUserDao> filtered_items = new ArrayList<>();
    /**
     * One filter instance is created with the adapter and handed out by every getFilter call.
     */
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Used for the Glide loads and for reading colour resources while binding.
     */
    private final Context ctx;

    public ReportTodayAttendanceListAdapter(Context ctx, List<AttendanceReportUserDao> original_items) {
        // Both fields take the same reference, so until a filter publishes, the shown list and the
        // searched list are one object.
        this.original_items = original_items;
        this.filtered_items = original_items;
        this.ctx = ctx;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Points both lists at the new data, which drops any earlier filter result. No change
     * notification is sent here, so the view shows the new list only once the caller triggers a
     * refresh.
     */
    public void swapItems(List<AttendanceReportUserDao> results_List) {
        this.original_items = results_List;
        this.filtered_items = results_List;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card is inflated without attaching it to parent, because RecyclerView attaches it
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_report_attendance, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AttendanceReportUserDao item = filtered_items.get(position);

        // Both name parts go through Utils.getBlankIfStringNullOrEmpty and are always joined by a
        // single space.
        String fullName = Utils.getBlankIfStringNullOrEmpty(item.getfName()) + " " + Utils.getBlankIfStringNullOrEmpty(item.getlName());
        String staffId = Utils.getBlankIfStringNullOrEmpty(item.getContactCode());
        // The code is appended in parentheses only when it is non-empty. For example, name "Ana
        // Lee" with code "E12" gives "Ana Lee (E12)", while an empty code leaves just the name.
        if (staffId.length() > 0)
            staffId = " (" + staffId + ")";
        holder.tvFullName.setText(fullName + staffId);

        holder.tvGroupName.setText(Utils.getBlankIfStringNullOrEmpty(item.getUserGroupName()));

        // The photo file name is appended to Constant.PhotoContactUrl. Placeholder and error both
        // use unknown_avatar, so a pending or failed load shows the default avatar. Each image is
        // circle-cropped and cached on disk with DiskCacheStrategy.ALL.
        String photoPath = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(item.getPhotoFile());
        Glide.with(ctx)
                .load(photoPath)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .error(R.drawable.unknown_avatar)
                .into(holder.ivContact);

        // Each entry is one shift, and its index decides which of the four slots it fills.
        List<AttendanceReportItemDao> list = item.getAttendanceReportItem();

        // Visibility is set before binding because holders are recycled. A card that last showed
        // three shifts must hide the slots the new user does not have.
        disableUnusedLayout(holder, list.size());
        // Only indices 0 to 3 are bound. A fifth or later shift falls to default and is not shown.
        for (int i = 0; i < list.size(); i++) {
            switch (i) {
                case 0:
                    bindView(holder.tvLocationClockInShift1,
                            holder.tvTimeClockInShift1,
                            holder.tvLocationClockOutShift1,
                            holder.tvTimeClockOutShift1,
                            list.get(i));
                    break;
                case 1:
                    bindView(holder.tvLocationClockInShift2,
                            holder.tvTimeClockInShift2,
                            holder.tvLocationClockOutShift2,
                            holder.tvTimeClockOutShift2,
                            list.get(i));
                    break;
                case 2:
                    bindView(holder.tvLocationClockInShift3,
                            holder.tvTimeClockInShift3,
                            holder.tvLocationClockOutShift3,
                            holder.tvTimeClockOutShift3,
                            list.get(i));
                    break;
                case 3:
                    bindView(holder.tvLocationClockInShift4,
                            holder.tvTimeClockInShift4,
                            holder.tvLocationClockOutShift4,
                            holder.tvTimeClockOutShift4,
                            list.get(i));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills one shift slot, handling clock-in and clock-out independently, so a shift with only a
     * clock-in shows its time next to "-" for the clock-out. A present time is converted from UTC
     * to local in Constant.TimeFullHourFormat. It is coloured new_blue_light2 when its status
     * equals Normal and red for any other status. A missing time shows "-" in both views, coloured
     * blue_bayoux. Every branch sets the text colour, so a recycled view never keeps the previous
     * user's colour.
     */
    private void bindView(TextView tvLocationClockInShift,
                          TextView tvTimeClockInShift,
                          TextView tvLocationClockOutShift,
                          TextView tvTimeClockOutShift, AttendanceReportItemDao item) {

        if (item.getClockInTime() != null) {
            tvLocationClockInShift.setText(Utils.getBlankIfStringNullOrEmpty(item.getClockInLocationName()));
            tvTimeClockInShift.setText(Utils.getTimeFullHourWithConvertUtcToLocal(item.getClockInTime(), Constant.TimeFullHourFormat));
            if (item.getClockInStatus() == enumClockInStatus.Normal.getValue()) {
                tvTimeClockInShift.setTextColor(ctx.getResources().getColor(R.color.new_blue_light2));
            } else {
                tvTimeClockInShift.setTextColor(ctx.getResources().getColor(R.color.red));
            }
        } else {
            tvLocationClockInShift.setText("-");
            tvTimeClockInShift.setText("-");
            tvTimeClockInShift.setTextColor(ctx.getResources().getColor(R.color.blue_bayoux));
        }

        if (item.getClockOutTime() != null) {
            tvLocationClockOutShift.setText(Utils.getBlankIfStringNullOrEmpty(item.getClockOutLocationName()));
            tvTimeClockOutShift.setText(Utils.getTimeFullHourWithConvertUtcToLocal(item.getClockOutTime(), Constant.TimeFullHourFormat));
            if (item.getClockOutStatus() == enumClockOutStatus.Normal.getValue()) {
                tvTimeClockOutShift.setTextColor(ctx.getResources().getColor(R.color.new_blue_light2));
            } else {
                tvTimeClockOutShift.setTextColor(ctx.getResources().getColor(R.color.red));
            }
        } else {
            tvLocationClockOutShift.setText("-");
            tvTimeClockOutShift.setText("-");
            tvTimeClockOutShift.setTextColor(ctx.getResources().getColor(R.color.blue_bayoux));
        }

    }

    /**
     * Shows the first size slots and hides the rest. A size above 4 shows all four slots.
     */
    private void disableUnusedLayout(ViewHolder holder, int size) {
        // Every reached branch sets all four layouts, so no slot keeps the visibility of a
        // recycled card. GONE, rather than INVISIBLE, lets the card shrink to the shifts it shows.
        switch (Math.min(size, 4)) {
            case 4:
                holder.lyt_shift1.setVisibility(View.VISIBLE);
                holder.lyt_shift2.setVisibility(View.VISIBLE);
                holder.lyt_shift3.setVisibility(View.VISIBLE);
                holder.lyt_shift4.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.lyt_shift1.setVisibility(View.VISIBLE);
                holder.lyt_shift2.setVisibility(View.VISIBLE);
                holder.lyt_shift3.setVisibility(View.VISIBLE);
                holder.lyt_shift4.setVisibility(View.GONE);
                break;
            case 2:
                holder.lyt_shift1.setVisibility(View.VISIBLE);
                holder.lyt_shift2.setVisibility(View.VISIBLE);
                holder.lyt_shift3.setVisibility(View.GONE);
                holder.lyt_shift4.setVisibility(View.GONE);
                break;
            case 1:
                holder.lyt_shift1.setVisibility(View.VISIBLE);
                holder.lyt_shift2.setVisibility(View.GONE);
                holder.lyt_shift3.setVisibility(View.GONE);
                holder.lyt_shift4.setVisibility(View.GONE);
                break;
            case 0:
                holder.lyt_shift1.setVisibility(View.GONE);
                holder.lyt_shift2.setVisibility(View.GONE);
                holder.lyt_shift3.setVisibility(View.GONE);
                holder.lyt_shift4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Indexes the filtered list, so a position taken from the RecyclerView maps to the user
     * actually shown there.
     */
    public AttendanceReportUserDao getItem(int i) {
        return filtered_items.get(i);
    }

    @Override
    public int getItemCount() {
        return filtered_items.size();
    }

    /**
     * Holds direct references to every view of one card. They are looked up once per inflated
     * card, so binding does not search the hierarchy again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_shift1, lyt_shift2, lyt_shift3, lyt_shift4;
        public ImageView ivContact;
        public TextView tvFullName;
        public TextView tvGroupName;
        /**
         * Four groups of four views, one group per shift slot, matching lyt_shift1 to lyt_shift4
         * in order.
         */
        public TextView tvLocationClockInShift1, tvTimeClockInShift1, tvLocationClockOutShift1, tvTimeClockOutShift1,
                tvLocationClockInShift2, tvTimeClockInShift2, tvLocationClockOutShift2, tvTimeClockOutShift2,
                tvLocationClockInShift3, tvTimeClockInShift3, tvLocationClockOutShift3, tvTimeClockOutShift3,
                tvLocationClockInShift4, tvTimeClockInShift4, tvLocationClockOutShift4, tvTimeClockOutShift4;

        public ViewHolder(View v) {
            super(v);
            ivContact = v.findViewById(R.id.ivContact);
            tvFullName = v.findViewById(R.id.tvFullName);
            tvGroupName = v.findViewById(R.id.tvGroupName);
            lyt_shift1 = v.findViewById(R.id.lyt_shift1);
            lyt_shift2 = v.findViewById(R.id.lyt_shift2);
            lyt_shift3 = v.findViewById(R.id.lyt_shift3);
            lyt_shift4 = v.findViewById(R.id.lyt_shift4);

            tvLocationClockInShift1 = v.findViewById(R.id.tvLocationClockInShift1);
            tvTimeClockInShift1 = v.findViewById(R.id.tvTimeClockInShift1);
            tvLocationClockOutShift1 = v.findViewById(R.id.tvLocationClockOutShift1);
            tvTimeClockOutShift1 = v.findViewById(R.id.tvTimeClockOutShift1);

            tvLocationClockInShift2 = v.findViewById(R.id.tvLocationClockInShift2);
            tvTimeClockInShift2 = v.findViewById(R.id.tvTimeClockInShift2);
            tvLocationClockOutShift2 = v.findViewById(R.id.tvLocationClockOutShift2);
            tvTimeClockOutShift2 = v.findViewById(R.id.tvTimeClockOutShift2);

            tvLocationClockInShift3 = v.findViewById(R.id.tvLocationClockInShift3);
            tvTimeClockInShift3 = v.findViewById(R.id.tvTimeClockInShift3);
            tvLocationClockOutShift3 = v.findViewById(R.id.tvLocationClockOutShift3);
            tvTimeClockOutShift3 = v.findViewById(R.id.tvTimeClockOutShift3);

            tvLocationClockInShift4 = v.findViewById(R.id.tvLocationClockInShift4);
            tvTimeClockInShift4 = v.findViewById(R.id.tvTimeClockInShift4);
            tvLocationClockOutShift4 = v.findViewById(R.id.tvLocationClockOutShift4);
            tvTimeClockOutShift4 = v.findViewById(R.id.tvTimeClockOutShift4);

        }
    }

    /**
     * Under Android's Filter contract, performFiltering runs on a worker thread and publishResults
     * on the main thread. That is why filtered_items is swapped, and the view refreshed, only in
     * publishResults.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lower-casing both the constraint and each field makes matching case-insensitive. An
            // empty constraint is contained in every string, so it matches all users.
            constraint = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            List<AttendanceReportUserDao> filteredList = new ArrayList();
            // A user is added at most once, because the else-if chain stops at the first matching
            // field, checked in the order first name, last name, nickname, staff code. For
            // example, query "an" matches first name "Ana", and the other fields are not checked.
            for (AttendanceReportUserDao user : original_items) {
                if (Utils.getBlankIfStringNullOrEmpty(user.getfName()).toLowerCase().contains(constraint))
                    filteredList.add(user);
                else if (Utils.getBlankIfStringNullOrEmpty(user.getlName()).toLowerCase().contains(constraint))
                    filteredList.add(user);
                else if (Utils.getBlankIfStringNullOrEmpty(user.getNickName()).toLowerCase().contains(constraint))
                    filteredList.add(user);
                else if (Utils.getBlankIfStringNullOrEmpty(user.getContactCode()).toLowerCase().contains(constraint))
                    filteredList.add(user);
            }


            // A fresh list is built on every call, so filtering never modifies original_items
            // itself.
            results.values = filteredList;


            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because performFiltering always stores a List of
            // AttendanceReportUserDao in values.
            filtered_items = (List<AttendanceReportUserDao>) results.values;
            // The whole view is refreshed because the new filtered list can differ from the
            // previous one at any position.
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, AttendanceReportItemDao item, int pos);
    }
}
