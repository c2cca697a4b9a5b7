/*
 * Binds a list of daily attendance records to cards. Each card has a clock-in half and a clock-out
 * half, each showing a location, a time, a break time and colours taken from the record's status.
 * onBindViewHolder first fills both halves from the TimeAttendance record through BindClockIn and
 * BindClockOut. BindRequestAttendance then scans the request list for entries with the same
 * attendance ID and, for a waiting request, overwrites that half with the request's location, time
 * and colour. The ViewHolder keeps per-row state (requestStatus and two wait flags) that the
 * binders set and that the click listeners pass to the OnItemClickListener along with SECTION_IN
 * or SECTION_OUT.
 */
package com.dalsaren.humanos.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumAttendanceStatus;
import com.dalsaren.humanos.constants.enumClockInStatus;
import com.dalsaren.humanos.constants.enumClockOutStatus;
import com.dalsaren.humanos.constants.enumClockTimeStatus;
import com.dalsaren.humanos.constants.enumRequestStatus;
import com.dalsaren.humanos.constants.enumRequestType;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.RequestAttendanceItem;

import java.util.Date;
import java.util.List;

/**
 * The number and order of rows follow mAttendanceItems only. mRequestAttendanceItems is searched
 * by attendance ID, so its order and size never change which rows appear.
 */
public class ClockCheckListAdapter extends RecyclerView.Adapter<ClockCheckListAdapter.ViewHolder> {

    private List<TimeAttendance> mAttendanceItems;
    private List<RequestAttendanceItem> mRequestAttendanceItems;
    /**
     * Chooses the reference day for time labels in BindClockIn and BindClockOut. DateIsNotToday
     * compares against today; any other value compares against the record's onDate.
     */
    private ShowDateMode mShowDateMode;
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Receives the tapped half's view, the record, its adapter position, SECTION_IN or
     * SECTION_OUT, and the holder's wait flags and request status as they stand at the moment of
     * the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, TimeAttendance obj, int position, int sectionNum,
                         Boolean isWaitForClockIn, Boolean isWaitForClockOut,
                         enumRequestStatus requestStatus);
    }

    /**
     * The listener is optional; while it is unset, taps on either half do nothing.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
    /**
     * Set once in the constructor. When false, both arrows are GONE, but their tint is still
     * updated during binding.
     */
    private boolean mIsShowArrow;

    /**
     * Passed as sectionNum so the listener can tell which half of the card was tapped.
     */
    public static final int SECTION_IN = 1;
    public static final int SECTION_OUT = 2;

    /**
     * Both lists are kept by reference. The attendance list must be non-null, since getItemCount
     * and onBindViewHolder read it directly. The request list may be null or empty, and then every
     * row is drawn from its attendance record alone.
     */
    public ClockCheckListAdapter(Context context, ShowDateMode showDateMode, List<TimeAttendance> attendanceItems, List<RequestAttendanceItem> requestAttendanceItems, boolean isShowArrow) {
        ctx = context;
        this.mAttendanceItems = attendanceItems;
        this.mRequestAttendanceItems = requestAttendanceItems;
        this.mShowDateMode = showDateMode;
        this.mIsShowArrow = isShowArrow;
    }

    /**
     * Replaces both lists without notifying the RecyclerView, so the caller must follow with a
     * notify call such as notifyDataSetChanged for the rows to redraw.
     */
    public void swapItems(List<TimeAttendance> attendanceItems, List<RequestAttendanceItem> requestAttendanceItems) {
        this.mAttendanceItems = attendanceItems;
        this.mRequestAttendanceItems = requestAttendanceItems;
    }

    @Override
    public ClockCheckListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same card layout, so viewType is ignored.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_clockcheck, parent, false);
        ClockCheckListAdapter.ViewHolder vh = new ClockCheckListAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ClockCheckListAdapter.ViewHolder holder, final int position) {
        // position indexes only the attendance list; the matching request, if any, is found later
        // by ID.
        final TimeAttendance attendanceItem = mAttendanceItems.get(position);

        // Weekend records get the off-day variants of both section labels. The else branch
        // restores the normal labels, because holders are recycled between rows.
        if(attendanceItem.isWeekend()) {
            holder.tvClockInWithAttendanceStatus.setText(ctx.getResources().getString(R.string.clock_in_with_off));
            holder.tvClockOutWithAttendanceStatus.setText(ctx.getResources().getString(R.string.clock_out_with_off));
        }else{
            holder.tvClockInWithAttendanceStatus.setText(ctx.getResources().getString(R.string.clock_in));
            holder.tvClockOutWithAttendanceStatus.setText(ctx.getResources().getString(R.string.clock_out));
        }

        if(mIsShowArrow) {
            holder.ivClockInRightArrow.setVisibility(View.VISIBLE);
            holder.ivClockOutRightArrow.setVisibility(View.VISIBLE);
        }else{
            holder.ivClockInRightArrow.setVisibility(View.GONE);
            holder.ivClockOutRightArrow.setVisibility(View.GONE);
        }
        // Order matters: the record is bound first so that BindRequestAttendance can then
        // overwrite a half with a waiting request's values. Reversing these calls would let the
        // record hide the request.
        BindClockIn(holder, attendanceItem);
        BindClockOut(holder, attendanceItem);
        BindRequestAttendance(holder, position, attendanceItem);

        // The listeners read holder.isWaitForClockIn, isWaitForClockOut and requestStatus when
        // tapped, so they see what the last bind left on this holder. position and attendanceItem
        // are captured at bind time.
        holder.lyt_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, attendanceItem, position,
                                                     SECTION_IN,
                                                     holder.isWaitForClockIn,
                                                     holder.isWaitForClockOut,
                                                     holder.requestStatus);
                }
            }
        });

        holder.lyt_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, attendanceItem, position,
                                                     SECTION_OUT,
                                                     holder.isWaitForClockIn,
                                                     holder.isWaitForClockOut,
                                                     holder.requestStatus);
                }
            }
        });
    }

    /**
     * Redraws one or both halves from the record alone: ClockIn or ClockOut redraws only that
     * half, and NA redraws both. position is not used. Any other type value falls through the
     * switch and changes nothing.
     */
    private void onBindViewHolderFromTimeAttendance(final ClockCheckListAdapter.ViewHolder holder, final int position, final TimeAttendance attendanceItem, enumRequestType attendanceRequestType) {
            switch (attendanceRequestType) {
                case ClockIn:
                    BindClockIn(holder, attendanceItem);
                    break;
                case ClockOut:
                    BindClockOut(holder, attendanceItem);
                    break;
                case NA:
                    BindClockIn(holder, attendanceItem);
                    BindClockOut(holder, attendanceItem);
                    break;
            }
    }

    /**
     * Fills the clock-in half: break start, location, time text, and the colour of the time and
     * arrow. Any exception, for example from a null clock-in status being read with intValue, is
     * caught and its message shown in an AlertDialog. The half is then left partly bound.
     */
    private void BindClockIn(ClockCheckListAdapter.ViewHolder holder, final TimeAttendance attendanceItem){
        try {
            // Clears any request badge and wait flag left from a previous row.
            // BindRequestAttendance sets them again only for a waiting clock-in request.
            holder.tvClockInStatus.setVisibility(View.GONE);
            holder.isWaitForClockIn = false;
            // Shows the recorded break start in blue or, when none is recorded, the
            // getValidBreakStart value in grey. Either way the formatted time is wrapped in
            // parentheses.
            if (attendanceItem.getTimeBreakStart() != null) {
                holder.tvTimeBreakStart.setText(String.format("(%s)", Utils.getDateString(attendanceItem.getTimeBreakStart(), Constant.TimeFullHourFormat)));
                holder.tvTimeBreakStart.setTextColor(ctx.getResources().getColor(R.color.new_blue_light2));
            } else {
                holder.tvTimeBreakStart.setText(String.format("(%s)", Utils.getDateString(attendanceItem.getValidBreakStart(), Constant.TimeFullHourFormat)));
                holder.tvTimeBreakStart.setTextColor(ctx.getResources().getColor(R.color.grey_light_opacity_50));
            }

            // With no clock-in, the else branch shows "-" as the location, greys the time text and
            // shows getValidClockInTime in its place.
            if (attendanceItem.getClockInTime() != null) {

                // A location ID with no stored MasLocation shows the error string, so the previous
                // row's text is never left behind. A found location with null or empty text shows
                // blank.
                MasLocation location = DBUtils.getLocationById(attendanceItem.getClockInLocationId());
                if (location == null) {
                    holder.tvLocationClockIn.setText(Contextor.getInstance().getContext().getResources().getString(R.string.error));
                } else {
                    holder.tvLocationClockIn.setText(Utils.getBlankIfStringNullOrEmpty(location.getLocationText()));
                }

                // In DateIsNotToday mode the time is compared with today, so a clock-in on any
                // other day shows its day. Otherwise it is compared with the record's onDate, so
                // only a time past that day, such as one after midnight, shows the day.
                if (mShowDateMode == ShowDateMode.DateIsNotToday) {
                    holder.tvTimeClockIn.setText(getTimeString(attendanceItem.getClockInTime()));
                } else {
                    holder.tvTimeClockIn.setText(getTimeString(attendanceItem.getClockInTime(), attendanceItem.getOnDate()));
                }

                // getAttendanceStatus is a bit set tested in priority order: WaitForCompute, then
                // OnTime, then Late. With WaitForCompute set, the colour comes from the clock-in
                // status instead: Normal gives blue, any other value gives red. For example, a
                // status with both the WaitForCompute and Late bits set is judged only by
                // getClockInStatus. If none of the three bits is set, this half's colours are not
                // changed here.
                if ((attendanceItem.getAttendanceStatus() & enumAttendanceStatus.WaitForCompute.getValue()) > 0) {

                    if (attendanceItem.getClockInStatus()
                                      .intValue() == enumClockInStatus.Normal.getValue()) {
                        holder.tvTimeClockIn.setTextColor(ctx.getResources().getColor(R.color.new_blue_light2));
                        holder.ivClockInRightArrow.setColorFilter(ctx.getResources().getColor(R.color.new_blue_light2));
                    } else {
                        holder.tvTimeClockIn.setTextColor(ctx.getResources().getColor(R.color.red));
                        holder.ivClockInRightArrow.setColorFilter(ctx.getResources().getColor(R.color.red));
                    }

                } else if ((attendanceItem.getAttendanceStatus() & enumAttendanceStatus.OnTime.getValue()) > 0) {
                    holder.tvTimeClockIn.setTextColor(ctx.getResources().getColor(R.color.new_blue_light2));
                    holder.ivClockInRightArrow.setColorFilter(ctx.getResources().getColor(R.color.new_blue_light2));
                } else if ((attendanceItem.getAttendanceStatus() & enumAttendanceStatus.Late.getValue()) > 0) {
                    holder.tvTimeClockIn.setTextColor(ctx.getResources().getColor(R.color.red));
                    holder.ivClockInRightArrow.setColorFilter(ctx.getResources().getColor(R.color.red));
                }
            } else {
                holder.tvLocationClockIn.setText("-");
                holder.tvTimeClockIn.setTextColor(ctx.getResources().getColor(R.color.grey_light_opacity_50));
                holder.ivClockInRightArrow.setColorFilter(ctx.getResources().getColor(R.color.blue_bayoux));

                // The expected clock-in time is formatted against the same reference day that a
                // real clock-in would use.
                if (mShowDateMode == ShowDateMode.DateIsNotToday) {
                    holder.tvTimeClockIn.setText(getTimeString(attendanceItem.getValidClockInTime()));
                } else {
                    holder.tvTimeClockIn.setText(getTimeString(attendanceItem.getValidClockInTime(), attendanceItem.getOnDate()));
                }
            }
        }catch (Exception ex){
            // The dialog is built on ctx, so the adapter needs a context that can show windows.
            // The title string comes from the app-wide context held by Contextor.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.ctx);
            builder.setTitle(Contextor.getInstance().getContext().getResources().getString(R.string.error));
            builder.setMessage(ex.getMessage());
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Mirrors BindClockIn for the clock-out half. It uses the break end, clock-out location and
     * time, getClockOutStatus, and the Early bit in place of Late. Exceptions are reported in the
     * same kind of dialog.
     */
    private void BindClockOut(ClockCheckListAdapter.ViewHolder holder, final TimeAttendance attendanceItem) {
        try {
            holder.tvClockOutStatus.setVisibility(View.GONE);
            holder.isWaitForClockOut = false;
            if (attendanceItem.getTimeBreakEnd() != null) {
                holder.tvBreakEnd.setText(String.format("(%s)", Utils.getDateString(attendanceItem.getTimeBreakEnd(), Constant.TimeFullHourFormat)));
                holder.tvBreakEnd.setTextColor(ctx.getResources().getColor(R.color.new_blue_light2));
            } else {
                holder.tvBreakEnd.setText(String.format("(%s)", Utils.getDateString(attendanceItem.getValidBreakEnd(), Constant.TimeFullHourFormat)));
                holder.tvBreakEnd.setTextColor(ctx.getResources().getColor(R.color.grey_light_opacity_50));
            }

            if (attendanceItem.getClockOutTime() != null) {
                MasLocation location = DBUtils.getLocationById(attendanceItem.getClockOutLocationId());
                if (location == null) {
                    holder.tvLocationClockOut.setText(Contextor.getInstance().getContext().getResources().getString(R.string.error));
                } else {
                    holder.tvLocationClockOut.setText(Utils.getBlankIfStringNullOrEmpty(location.getLocationText()));
                }

                if (mShowDateMode == ShowDateMode.DateIsNotToday) {
                    holder.tvTimeClockOut.setText(getTimeString(attendanceItem.getClockOutTime()));
                } else {
                    holder.tvTimeClockOut.setText(getTimeString(attendanceItem.getClockOutTime(), attendanceItem.getOnDate()));
                }
                // The order is WaitForCompute, then OnTime, then Early. Under WaitForCompute, a
                // clock-out status equal to Normal gives blue and any other value red. The bit set
                // is shared with clock-in, so a record with the OnTime bit set shows this half in
                // blue even if Early is also set.
                if ((attendanceItem.getAttendanceStatus() & enumAttendanceStatus.WaitForCompute.getValue()) > 0) {

                    if (attendanceItem.getClockOutStatus()
                                      .intValue() == enumClockOutStatus.Normal.getValue()) {
                        holder.tvTimeClockOut.setTextColor(ctx.getResources().getColor(R.color.new_blue_light2));
                        holder.ivClockOutRightArrow.setColorFilter(ctx.getResources().getColor(R.color.new_blue_light2));
                    } else {
                        holder.tvTimeClockOut.setTextColor(ctx.getResources().getColor(R.color.red));
                        holder.ivClockOutRightArrow.setColorFilter(ctx.getResources().getColor(R.color.red));
                    }

                } else if ((attendanceItem.getAttendanceStatus() & enumAttendanceStatus.OnTime.getValue()) > 0) {
                    holder.tvTimeClockOut.setTextColor(ctx.getResources().getColor(R.color.new_blue_light2));
                    holder.ivClockOutRightArrow.setColorFilter(ctx.getResources().getColor(R.color.new_blue_light2));
                } else if ((attendanceItem.getAttendanceStatus() & enumAttendanceStatus.Early.getValue()) > 0) {
                    holder.tvTimeClockOut.setTextColor(ctx.getResources().getColor(R.color.red));
                    holder.ivClockOutRightArrow.setColorFilter(ctx.getResources().getColor(R.color.red));
                }
            } else {
                // With no clock-out, the half shows "-", a grey expected time from
                // getValidClockOutTime and a blue_bayoux arrow.
                holder.tvLocationClockOut.setText("-");
                holder.tvTimeClockOut.setTextColor(ctx.getResources().getColor(R.color.grey_light_opacity_50));
                holder.ivClockOutRightArrow.setColorFilter(ctx.getResources().getColor(R.color.blue_bayoux));
                if (mShowDateMode == ShowDateMode.DateIsNotToday) {
                    holder.tvTimeClockOut.setText(getTimeString(attendanceItem.getValidClockOutTime()));
                } else {
                    holder.tvTimeClockOut.setText(getTimeString(attendanceItem.getValidClockOutTime(), attendanceItem.getOnDate()));
                }
            }
        }catch (Exception ex){
            AlertDialog.Builder builder = new AlertDialog.Builder(this.ctx);
            builder.setTitle(Contextor.getInstance().getContext().getResources().getString(R.string.error));
            builder.setMessage(ex.getMessage());
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    // A pending request overrides what the attendance record shows; otherwise the record itself is bound.
    private void BindRequestAttendance(ClockCheckListAdapter.ViewHolder holder, final int position, final TimeAttendance attendanceItem){
        // Resets the per-row request status so a recycled holder does not keep Wait from an
        // earlier row.
        holder.requestStatus = enumRequestStatus.NA;
        // A null or empty list redraws both halves from the record. A non-empty list with no
        // matching ID leaves the halves as onBindViewHolder drew them.
        if (mRequestAttendanceItems != null && mRequestAttendanceItems.size() > 0) {
            // Every matching request is handled in list order, so when several share this record's
            // ID, the last one decides requestStatus. Wait sets it, and any other status resets it
            // to NA. A non-waiting request also redraws its half from the record, which undoes an
            // earlier waiting request's display for that half.
            for (RequestAttendanceItem requestAttendanceItem : mRequestAttendanceItems) {
                if (requestAttendanceItem.getTimeAttendanceID() == attendanceItem.getTimeAttendanceId()) {

                    // Both integers are used as ordinals into the enum arrays, so each must lie
                    // between 0 and the enum's size minus one. Otherwise an
                    // ArrayIndexOutOfBoundsException escapes this method, which has no catch. For
                    // example, a request type of 0 maps to the first enumRequestType constant.
                    enumRequestStatus requestStatus = enumRequestStatus.values()[requestAttendanceItem.getRequestStatus()];
                    enumRequestType requestType = enumRequestType.values()[requestAttendanceItem.getRequestType()];

                    if (requestStatus == enumRequestStatus.Wait) {
                        holder.requestStatus = enumRequestStatus.Wait;
                        MasLocation location = DBUtils.getLocationById(requestAttendanceItem.getLocationID());
                        // A missing location falls back to the error string. A found location's
                        // text is used as it is, with no blank fallback as in BindClockIn.
                        String locationText = (location == null ? Contextor.getInstance().getContext().getResources().getString(R.string.error) : location.getLocationText());
                        // The colour is blue only when the request's clock time status equals
                        // Normal, otherwise red. It is applied to both the time text and the
                        // arrow.
                        int textColor = (requestAttendanceItem.getClockTimeStatus() == enumClockTimeStatus.Normal.getValue() ? this.ctx.getResources().getColor(R.color.new_blue_light2) : this.ctx.getResources().getColor(R.color.red));

                        // A waiting request of any other type, such as NA, sets requestStatus to
                        // Wait but changes neither half.
                        switch (requestType) {
                            case ClockIn:
                                // Shows the status badge and sets the wait flag that the click
                                // listeners pass on. It then replaces the location, colour and
                                // time with the request's values.
                                Utils.setRequestAttendanceStatus(requestStatus, holder.tvClockInStatus);
                                holder.tvClockInStatus.setVisibility(View.VISIBLE);
                                holder.isWaitForClockIn = true;
                                holder.tvLocationClockIn.setText(locationText);
                                holder.tvTimeClockIn.setTextColor(textColor);
                                holder.ivClockInRightArrow.setColorFilter(textColor);
                                // The request time is always compared with the request's own
                                // onDate, whatever mShowDateMode is.
                                holder.tvTimeClockIn.setText(getTimeString(requestAttendanceItem.getClockTime(), requestAttendanceItem.getOnDate()));
                                break;
                            case ClockOut:
                                Utils.setRequestAttendanceStatus(requestStatus, holder.tvClockOutStatus);
                                holder.tvClockOutStatus.setVisibility(View.VISIBLE);
                                holder.isWaitForClockOut = true;
                                holder.tvLocationClockOut.setText(locationText);
                                holder.tvTimeClockOut.setTextColor(textColor);
                                holder.ivClockOutRightArrow.setColorFilter(textColor);
                                holder.tvTimeClockOut.setText(getTimeString(requestAttendanceItem.getClockTime(), requestAttendanceItem.getOnDate()));
                                break;
                        }

                    } else {
                        holder.requestStatus = enumRequestStatus.NA;
                        // Decodes the request type again. A ClockIn or ClockOut request redraws
                        // just that half from the record, which also clears that half's wait flag
                        // and badge.
                        onBindViewHolderFromTimeAttendance(holder, position, attendanceItem, enumRequestType.values()[requestAttendanceItem.getRequestType()]);
                    }
                }
            }
        }else {
            holder.requestStatus = enumRequestStatus.NA;
            onBindViewHolderFromTimeAttendance(holder, position, attendanceItem, enumRequestType.NA);
        }
    }

    @Override
    public int getItemCount() {
        // Rows come only from the attendance list; a request without a matching record is never
        // shown.
        return mAttendanceItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its ID, so an item's ID changes when the list is reordered
        // or swapped.
        return position;
    }

    /**
     * Caches the card's views and carries per-row state that binding writes and the click
     * listeners read. As an inner class, it holds a reference to the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lyt_parent;
        public LinearLayout lyt_in;
        public LinearLayout lyt_out;

        public TextView tvLocationClockIn;
        public TextView tvTimeClockIn;
        public TextView tvTimeBreakStart;
        public TextView tvBreakEnd;
        public TextView tvLocationClockOut;
        public TextView tvTimeClockOut;
        public ImageView ivClockInRightArrow;
        public ImageView ivClockOutRightArrow;
        public TextView tvClockInStatus;
        public TextView tvClockOutStatus;
        public TextView tvClockInWithAttendanceStatus;
        public TextView tvClockOutWithAttendanceStatus;
        /**
         * The default NA matches a row with no waiting request; BindRequestAttendance sets Wait
         * when one is found.
         */
        public enumRequestStatus requestStatus = enumRequestStatus.NA;
        /**
         * A boxed Boolean, but only ever assigned true or false here. BindClockIn and BindClockOut
         * reset the flags, and a waiting request sets one of them.
         */
        public Boolean  isWaitForClockIn = false;
        public Boolean  isWaitForClockOut = false;

        public ViewHolder(View v) {
            super(v);
            // The casts assume card_clockcheck uses LinearLayout for these three IDs and the
            // listed widget types for the rest. A mismatch fails with ClassCastException when a
            // holder is created.
            lyt_parent = (LinearLayout) v.findViewById(R.id.cardview_parent);
            lyt_in = (LinearLayout) v.findViewById(R.id.lyt_in);
            lyt_out = (LinearLayout) v.findViewById(R.id.lyt_out);
            tvLocationClockIn = (TextView) v.findViewById(R.id.tvLocationClockIn);
            tvTimeClockIn = (TextView) v.findViewById(R.id.tvTimeClockIn);
            tvTimeBreakStart = (TextView) v.findViewById(R.id.tvTimeBreakStart);
            tvBreakEnd = (TextView) v.findViewById(R.id.tvBreakEnd);
            tvLocationClockOut = (TextView) v.findViewById(R.id.tvLocationClockOut);
            tvTimeClockOut = (TextView) v.findViewById(R.id.tvTimeClockOut);
            ivClockInRightArrow = (ImageView) v.findViewById(R.id.ivClockInRightArrow);
            ivClockOutRightArrow = (ImageView) v.findViewById(R.id.ivClockOutRightArrow);
            tvClockInStatus = (TextView) v.findViewById(R.id.tvClockInStatus);
            tvClockOutStatus = (TextView) v.findViewById(R.id.tvClockOutStatus);
            tvClockInWithAttendanceStatus = (TextView) v.findViewById(R.id.tvClockInWithAttendanceStatus);
            tvClockOutWithAttendanceStatus = (TextView) v.findViewById(R.id.tvClockOutWithAttendanceStatus);
        }
    }

    /**
     * Uses today as the reference day, so a time on any other day gets the day suffix.
     */
    private String getTimeString(Date date) {
        return getTimeString(date, Utils.getTodayDateType());
    }

    // Adds the day to the time when it falls on a different day than onDate.
    private String getTimeString(Date date, Date onDate) {
        // Example: with onDate on one day and date at 01:30 on the next, IsSameDay is false. The
        // two-line "HH:mm\nd MMM" form then shows 01:30 above the next day's number and short
        // month name.
        if (Utils.IsSameDay(date, onDate)) {
            return Utils.getDateString(date, Constant.TimeFullHourFormat);
        }else {
            return Utils.getDateString(date, "HH:mm\nd MMM");
        }
    }

    /**
     * Only DateIsNotToday is tested by name. TwoDateNotEqual, like any value other than
     * DateIsNotToday, makes BindClockIn and BindClockOut compare times with the record's onDate.
     */
    public enum ShowDateMode {
        DateIsNotToday,
        TwoDateNotEqual
    }

}
