/*
 * Plugs the custom day-cell adapter into the calendar and formats the month title as a short month
 * name and a four-digit year.
 */
package com.dalsaren.humanos.views.caldroid;

import com.dalsaren.humanos.managers.Utils;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CaldroidCustomFragment extends CaldroidFragment {

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        // extraData is passed through so that the adapter can read the attendance list from it.
        return new CaldroidCustomAdapter(getActivity(), month, year,
                getCaldroidData(), extraData);
    }

    @Override
    protected void refreshMonthTitleTextView() {
        // Get month & year to display
        int month = getMonth() - 1;
        Calendar viewMonthFirstDate = Utils.getFirstDateOfMonth(getYear(), month);

        // Set text
        final SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy");
        String monthTitle = sdf.format(viewMonthFirstDate.getTime());
        getMonthTitleTextView().setText(monthTitle);
    }

}
