/*
 * Colours and marks each day cell of a calendar month grid from time-attendance records. The grid
 * supplies a date4j DateTime for each cell, and getView looks up that day's TimeAttendance in the
 * list stored under "TIME_ATTENDANCE" in extraData. Text colour is set in layers: holiday or
 * weekend first, then grey for days outside the shown month, then the disabled colour. After that
 * the selected or today circle and any custom resources are applied. Last, setIcon4Activity picks
 * a coloured dot from the clock-in/out statuses and the attendance status bits.
 */
package com.dalsaren.humanos.views.caldroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumAttendanceStatus;
import com.dalsaren.humanos.constants.enumClockInStatus;
import com.dalsaren.humanos.constants.enumClockOutStatus;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CaldroidCustomAdapter extends CaldroidGridAdapter {

    public CaldroidCustomAdapter(Context context, int month, int year,
                           Map<String, Object> caldroidData,
                           Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    /**
     * Scans the records in list order and returns the first whose onDate falls on the same year,
     * month and day as the cell, or null when none does.
     */
    private TimeAttendance getCalendarItemOfDayCell(DateTime dayCellItem, List<TimeAttendance> datesData){

        int dayCellItemYear = dayCellItem.getYear();
        // date4j months run 1–12 but Calendar.MONTH runs 0–11, so a cell in month 3 is compared as
        // 2, which is what Calendar reports for that month.
        int dayCellItemMonth = dayCellItem.getMonth() - 1;
        int dayCellItemDay = dayCellItem.getDay();

        for (TimeAttendance dateItem : datesData) {
            Date date = dateItem.getOnDate();
            // The record's instant is split into fields in the device's default time zone, so the
            // day a record lands on depends on that zone.
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.setTimeInMillis(date.getTime());
            int dateItemYear = calendar.get(Calendar.YEAR);
            int dateItemMonth = calendar.get(Calendar.MONTH);
            int dateItemDay = calendar.get(Calendar.DATE);
            if (dayCellItemYear == dateItemYear
                    && dayCellItemMonth == dateItemMonth
                    && dayCellItemDay == dateItemDay) {
                return dateItem;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is read on every call, so records placed in extraData show up when the grid is
        // next redrawn.
        List<TimeAttendance> datesData = (ArrayList<TimeAttendance>) extraData.get("TIME_ATTENDANCE");

        // For reuse
        if (convertView == null) {
            // Recycled cells keep the colours, backgrounds and dot from their last day, which is
            // why every branch below sets them again.
            convertView = inflater.inflate(R.layout.calendar_custom_cell, null);
        }

        final TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
        final ImageView ivDot = (ImageView) convertView.findViewById(R.id.ivDotImage);
        final RelativeLayout llBackground = (RelativeLayout) convertView.findViewById(R.id.llBackground);

        // Get dateTime of this cell
        DateTime dateTime = this.datetimeList.get(position);
        TimeAttendance dayCellItem = getCalendarItemOfDayCell(dateTime, datesData);
        // This colour is set first on purpose, so the grey and disabled colours below can override
        // it.
        setHolidayOrWeekend(tvDate, dayCellItem);

        // Set color of the dates in previous / next month
        if (dateTime.getMonth() != month) {
            tvDate.setTextColor(resources.getColor(R.color.grey_dark_opacity_50));
        }

        // The today or transparent circle is applied only when both flags are true, that is when
        // the date is neither disabled nor selected.
        boolean shouldResetDisabledView = false;
        boolean shouldResetSelectedView = true;

        // Customize for disabled dates and date outside min/max dates
        if ((minDateTime != null && dateTime.lt(minDateTime)) ||
                (maxDateTime != null && dateTime.gt(maxDateTime)) ||
                (disableDates != null && disableDates.indexOf(dateTime) != -1)) {

            tvDate.setTextColor(CaldroidFragment.disabledTextColor);
            // A value of -1 means no disabled background was configured on CaldroidFragment, so
            // the local default drawable is used.
            if (CaldroidFragment.disabledBackgroundDrawable == -1) {
                convertView.setBackgroundResource(R.drawable.calendar_disable_cell);
            } else {
                convertView.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
            }

            // A disabled day that is today still gets the plain circle.
            if (dateTime.equals(getToday())) {
                llBackground.setBackgroundResource(R.drawable.calendar_circle);
            } else {
                llBackground.setBackgroundResource(android.R.color.transparent);
            }
        } else {
            shouldResetDisabledView = true;
        }

        // Customize for selected dates
        if (selectedDates != null && selectedDates.indexOf(dateTime) != -1) {
            // Selection takes the filled circle and turns off the today and transparent reset
            // below.
            llBackground.setBackgroundResource(R.drawable.calendar_circle_with_background);

            shouldResetSelectedView = false;
        }

        if (shouldResetDisabledView && shouldResetSelectedView) {
            // Customize for today
            if (dateTime.equals(getToday())) {
                llBackground.setBackgroundResource(R.drawable.calendar_circle);
            }
            else {
                llBackground.setBackgroundResource(android.R.color.transparent);
            }
        }
        tvDate.setText("" + dateTime.getDay());

        // Set custom color if required
        setCustomResources(dateTime, convertView, tvDate);
        // The dot is set last and on every call, so a recycled cell never keeps its previous day's
        // dot.
        setIcon4Activity(ivDot, dayCellItem);
        return convertView;
    }

    /**
     * Shows one dot per record, and the first matching rule wins. Red is used when exactly one of
     * clock-in and clock-out is set, then green for OnTime, orange for Late or Early, blue for
     * either leave kind, and red for Absence. Anything else gets the transparent drawable. The
     * status is a bit mask, so a record with both the OnTime and LeaveFullDay bits shows green.
     */
    private void setIcon4Activity(ImageView ivDot, TimeAttendance dayCellItem) {
        enumClockInStatus clockInSt = enumClockInStatus.NA;
        enumClockOutStatus clockOutSt = enumClockOutStatus.NA;
        if(dayCellItem != null){
            if(dayCellItem.getClockInStatus() != null) {
                // The stored integer is used as an ordinal into the enum's values; a null status
                // leaves the NA default in place.
                clockInSt = enumClockInStatus.values()[dayCellItem.getClockInStatus()];
            }
            if(dayCellItem.getClockOutStatus() != null) {
                clockOutSt = enumClockOutStatus.values()[dayCellItem.getClockOutStatus()];
            }

            // case 2.1: abnormals in up-way case
            if (clockInSt != enumClockInStatus.NA && clockOutSt == enumClockOutStatus.NA) {
                ivDot.setBackgroundResource(R.drawable.ic_dot_red);
                return;
            }
            // case 2.2: abnormals in down-way case
            if (clockInSt == enumClockInStatus.NA && clockOutSt != enumClockOutStatus.NA) {
                ivDot.setBackgroundResource(R.drawable.ic_dot_red);
                return;
            }
            // case 1: checked in:
            if ((dayCellItem.getAttendanceStatus() & enumAttendanceStatus.OnTime.getValue()) > 0) {
                //--->Green
                ivDot.setBackgroundResource(R.drawable.ic_dot_green);
                return;
            }

            if ((dayCellItem.getAttendanceStatus() & enumAttendanceStatus.Late.getValue()) > 0 ||
                    (dayCellItem.getAttendanceStatus() & enumAttendanceStatus.Early.getValue()) > 0) {
                //--->Orange
                ivDot.setBackgroundResource(R.drawable.ic_dot_orange);
                return;
            }

            if ((dayCellItem.getAttendanceStatus() & enumAttendanceStatus.LeaveFullDay.getValue()) > 0 ||
                    (dayCellItem.getAttendanceStatus() & enumAttendanceStatus.LeavePartialDay.getValue()) > 0) {
                //--->Blue
                ivDot.setBackgroundResource(R.drawable.ic_dot_blue);
                return;
            }

            if ((dayCellItem.getAttendanceStatus() & enumAttendanceStatus.Absence.getValue()) > 0) {
                //--->Red
                ivDot.setBackgroundResource(R.drawable.ic_dot_red);
                return;
            }

        }

        // Reached for null records and for records that match no rule, which also clears any dot
        // left on a recycled view.
        ivDot.setBackgroundResource(R.drawable.ic_calendar_transparent);

    }

    /**
     * Uses the holiday colour when the Holiday or Weekend bit is set, and black otherwise, so that
     * recycled cells lose the holiday colour.
     */
    private void setHolidayOrWeekend(TextView tvText, TimeAttendance dayCellItem) {
        if (dayCellItem != null && ((dayCellItem.getAttendanceStatus() & enumAttendanceStatus.Holiday.getValue()) > 0 || (dayCellItem.getAttendanceStatus() & enumAttendanceStatus.Weekend.getValue()) > 0)) {
            tvText.setTextColor(resources.getColor(R.color.caldroid_holiday));
        } else {
            tvText.setTextColor(resources.getColor(R.color.caldroid_black));
        }
    }
}
