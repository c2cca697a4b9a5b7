/*
 * Provides the shared helpers of an attendance and leave app. It formats dates in a Thai or US
 * locale, does calendar arithmetic anchored to local midnight, measures great-circle distances to
 * pick the nearest check-in location, sums working hours less a rest break, and decides which
 * day's shift a moment belongs to. Settings come from UserEnvironment rows through DBUtils, badge
 * counts from PreferenceManager, and strings, colours and the cache directory from the context
 * that Contextor holds. Status and badge helpers style TextViews in place. The open methods fetch
 * one record for a notification with an asynchronous Retrofit call, then in the callback convert
 * UTC times to local and start the matching detail activity or show a not-found dialog.
 */
package com.dalsaren.humanos.managers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.ExpenseDetailActivity;
import com.dalsaren.humanos.activities.LeaveApproveActivity;
import com.dalsaren.humanos.activities.OverTimeDetailActivity;
import com.dalsaren.humanos.activities.PreviewLeaveActivity;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumCheckInOverDistanceBehavior;
import com.dalsaren.humanos.constants.enumExpenseStatus;
import com.dalsaren.humanos.constants.enumFragmentMode;
import com.dalsaren.humanos.constants.enumJobCheckInOverDistanceBehavior;
import com.dalsaren.humanos.constants.enumLeaveStatus;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.constants.enumNotificationStatus;
import com.dalsaren.humanos.constants.enumNotificationType;
import com.dalsaren.humanos.constants.enumOtStatus;
import com.dalsaren.humanos.constants.enumRequestStatus;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.Expense;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.databases.UserEnvironment;
import com.dalsaren.humanos.fragments.AlertDialog;
import com.dalsaren.humanos.models.result.RequestOvertimeItem;
import com.dalsaren.humanos.models.result.ResultExpenseListOnlineDao;
import com.dalsaren.humanos.models.result.ResultLeaveOnlineDao;
import com.dalsaren.humanos.models.result.ResultNotificationDao;
import com.dalsaren.humanos.models.result.ResultRequestOvertimeDao;
import com.dalsaren.humanos.models.result.ResultWarningMessageDao;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Every member is static and the class keeps no fields. Methods that touch resources, the database
 * or files reach the Android context through Contextor.getInstance().getContext(), so that
 * singleton must already hold a context when they run.
 */
public class Utils {
    /**
     * Returns the default Joda zone's offset from UTC at the current instant, so any daylight
     * saving in force now is included. For a UTC+7 zone the offset is 25,200,000 ms, which gives
     * 420; zones west of UTC give negative values.
     */
    public static int getTimeZoneOffsetInMinute() {
        DateTimeZone timeZone = DateTimeZone.getDefault();

        //Get the offset in milliseconds
        long offsetInMilliseconds = timeZone.getOffset(DateTime.now().getMillis());
        // TimeUnit truncates toward zero, so a UTC−3:30 offset of −12,600,000 ms yields −210 and
        // any sub-minute remainder is dropped.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(offsetInMilliseconds);

        return (int) minutes;
    }

    /**
     * Only runs on API 21 and later, where Window.setStatusBarColor exists; on older devices the
     * status bar keeps its theme look.
     */
    public static void systemBarLolipop(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {

            Window window = activity.getWindow();
            // The colour set below only shows once the window draws the system bar backgrounds
            // itself and the translucent-status flag is off, so both flag changes must come before
            // setStatusBarColor.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        }
    }


    /**
     * Counts how many recycler item columns fit across the screen: the screen width in pixels
     * divided by the item size dimension (getDimension also returns pixels), rounded to the
     * nearest whole number. A 1080 px display with a 330 px item gives 3.27, so 3; a screen
     * narrower than half an item rounds to 0.
     */
    public static int getGridSpanCount(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        return Math.round(outMetrics.widthPixels / activity.getResources().getDimension(R.dimen.recycler_item_size));
    }

    /**
     * Shows a short toast using the application context from Contextor, so no activity is needed.
     * Like any Toast it must be created on a thread with a Looper, normally the main thread.
     */
    public static void showToast(String PText) {
        Toast.makeText(Contextor.getInstance().getContext(), PText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Normalises three blank forms to an empty string: a null reference, an empty string and the
     * literal four-letter text "null". Any other value, including whitespace only, is returned
     * unchanged.
     */
    public static String getBlankIfStringNullOrEmpty(String pValue) {
        if ((pValue == null) || TextUtils.equals(pValue, "null") || TextUtils.isEmpty(pValue)) {
            pValue = "";
        }
        return pValue;
    }

    /**
     * Uses the same three blank cases as getBlankIfStringNullOrEmpty but reports them as a boxed
     * Boolean instead of replacing the value.
     */
    public static Boolean isStringNullOrEmpty(String pValue) {
        return ((pValue == null) || TextUtils.equals(pValue, "null") || TextUtils.isEmpty(pValue));
    }

    /**
     * Treats the Date as holding a UTC wall-clock time and moves the instant forward by the
     * default zone's offset at that instant. Formatting it locally then shows the same digits plus
     * the offset: 03:00 UTC in a UTC+7 zone becomes an instant that prints as 10:00. A new Date is
     * returned, and applying it twice adds the offset twice.
     */
    public static Date utcToLocal(Date utcDate) {
        long utcTimeStamp = utcDate.getTime();
        long offsetFromUTC = java.util.TimeZone.getDefault().getOffset(utcTimeStamp);
        utcTimeStamp = (utcTimeStamp + offsetFromUTC);
        return (new Date(utcTimeStamp));
    }

    /**
     * Returns "-" for null. Otherwise it shifts the time from UTC to local with utcToLocal and
     * formats it with the caller's pattern, in the Thai locale when the device language is Thai
     * and Locale.US otherwise.
     */
    public static String getTimeFullHourWithConvertUtcToLocal(Date pValue, String pFormat) {
        if (pValue == null)
            return "-";

        Date localTime = utcToLocal(pValue);
        if (Utils.isThaiCurrentLocale())
            return (new SimpleDateFormat(pFormat, getThaiLocale()).format(localTime));
        else
            return (new SimpleDateFormat(pFormat, Locale.US).format(localTime));
    }

    /**
     * Formats with the fixed Constant.TimeFullHourFormat pattern and applies no zone shift, so the
     * Date must already be local; null gives "-".
     */
    public static String getTimeFullHour(Date pValue) {
        if (pValue == null)
            return "-";

        if (Utils.isThaiCurrentLocale())
            return (new SimpleDateFormat(Constant.TimeFullHourFormat, getThaiLocale()).format(pValue));
        else
            return (new SimpleDateFormat(Constant.TimeFullHourFormat, Locale.US).format(pValue));

    }

    /**
     * Unlike the other formatters, this picks the pattern as well as the locale by language:
     * FullDate4LeaveTH for Thai and FullDate4Leave for every other language.
     */
    public static String getDate4Leave(Date pValue) {
        if (pValue == null)
            return "-";

        if (Utils.isThaiCurrentLocale())
            return (new SimpleDateFormat(Constant.FullDate4LeaveTH, getThaiLocale()).format(pValue));
        else
            return (new SimpleDateFormat(Constant.FullDate4Leave, Locale.US).format(pValue));
    }

    /**
     * General formatter that the leave-text builders below rely on. The caller's pattern is kept,
     * only the locale follows the device language, and a null date gives "-".
     */
    public static String getDateString(Date pValue, String pFormat) {
        if (pValue == null)
            return "-";

        if (Utils.isThaiCurrentLocale())
            return (new SimpleDateFormat(pFormat, getThaiLocale()).format(pValue));
        else
            return (new SimpleDateFormat(pFormat, Locale.US).format(pValue));
    }

    /**
     * Builds a new Thai-language, Thailand-country Locale on every call rather than caching one.
     */
    public static Locale getThaiLocale() {
        Locale local = new Locale("th", "TH");
        return local;
    }

    /**
     * Reads the language from the resources configuration of Contextor's context. On API 24 and
     * later it takes the first entry of the configured locale list; on older versions it uses the
     * single configuration locale field. On newer devices the debug log line runs on every call.
     */
    public static Locale getCurrentLocale() {
        Locale locale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d("Lang", Contextor.getInstance().getContext().getResources().getConfiguration().getLocales().get(0).toString());
            locale = Contextor.getInstance().getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = Contextor.getInstance().getContext().getResources().getConfiguration().locale;
        }
        return locale;
    }

    /**
     * Compares only the language part, upper-cased, with "TH", so any Thai variant counts as Thai
     * whatever its country.
     */
    public static boolean isThaiCurrentLocale() {
        Locale locale = getCurrentLocale();
        String code = locale.getLanguage().toUpperCase();
        return code.equals("TH");
    }

    /**
     * Picks the shortest useful label: the time of day for today, the word "Yesterday", the day
     * name for anything from seven days ago up to today, and a full date otherwise. The checks run
     * in this order because today and yesterday also fall inside the seven-day window. A future
     * date fails all three tests and gets the full date, and null returns an empty string.
     */
    public static String getBeautyDateTime(Date pValue) {
        if (pValue == null)
            return "";

        if (IsToday(pValue))
            return (Utils.getBlankIfStringNullOrEmpty(Utils.getTimeFullHour(pValue)));
        else if (IsYesterday(pValue))
            return "Yesterday";
        else if (IsInNdays(7, pValue))
            return (Utils.getDateString(pValue, Constant.FullDayNameFormat));

        return (Utils.getDateString(pValue, Constant.FullDateFormatDMY2));
    }

    /**
     * Returns a new default-zone Calendar at local midnight of the given moment and leaves the
     * argument untouched. The argument's own zone is ignored once its millisecond value is copied.
     */
    public static Calendar removeTime(Calendar cal) {
        Calendar removed = Calendar.getInstance(TimeZone.getDefault());
        removed.setTimeInMillis(cal.getTimeInMillis());
        removed.set(Calendar.HOUR_OF_DAY, 0);
        removed.set(Calendar.MINUTE, 0);
        removed.set(Calendar.SECOND, 0);
        removed.set(Calendar.MILLISECOND, 0);
        return removed;
    }

    /**
     * Same copy-and-clear approach as removeTime but keeps hour and minute, so 10:15:42.500
     * becomes 10:15:00.000.
     */
    public static Calendar removeSecond(Calendar cal) {
        Calendar removed = Calendar.getInstance(TimeZone.getDefault());
        removed.setTimeInMillis(cal.getTimeInMillis());
        removed.set(Calendar.SECOND, 0);
        removed.set(Calendar.MILLISECOND, 0);
        return removed;
    }

    /**
     * Local midnight of the current day as a Calendar; getTodayDateType below returns the same
     * instant as a Date.
     */
    public static Calendar getToday() {
        Calendar today = Calendar.getInstance(TimeZone.getDefault());
        return Utils.removeTime(today);
    }


    public static Date getTodayDateType() {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal = Utils.removeTime(cal);
        return Utils.makeDate(cal);
    }

    /**
     * The month is zero-based, as in Calendar.MONTH. Starting from epoch millisecond 0 makes the
     * day field 1 before year and month are set, so no leftover day such as the 31st can roll into
     * the next month. The time of day is whatever the epoch is locally, for example 07:00 in a
     * UTC+7 zone.
     */
    public static Calendar getFirstDateOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(0);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        return cal;
    }

    /**
     * Compares the day-of-year and year fields, each read in its calendar's own zone, so time of
     * day does not matter: 23:59 and 00:00 of the same date match.
     */
    public static Boolean IsSameDay(Calendar calA, Calendar calB) {
        if ((calA.get(Calendar.DAY_OF_YEAR) == calB.get(Calendar.DAY_OF_YEAR) &&
                calA.get(Calendar.YEAR) == calB.get(Calendar.YEAR)))
            return true;

        return false;
    }

    /**
     * A null argument gives false rather than an exception. Both dates are read in the default
     * zone before comparing.
     */
    public static Boolean IsSameDay(Date dateA, Date dateB) {
        if ((dateA == null) || (dateB == null)) {
            return false;
        } else {
            Calendar calDateA = Calendar.getInstance(TimeZone.getDefault());
            Calendar calDateB = Calendar.getInstance(TimeZone.getDefault());
            calDateA.setTime(dateA);
            calDateB.setTime(dateB);

            return IsSameDay(calDateA, calDateB);
        }
    }

    /**
     * Both sides are cut to local midnight and compared as millisecond values. pDate must be
     * non-null, which getBeautyDateTime checks before calling.
     */
    public static Boolean IsToday(Date pDate) {
        Calendar today = Utils.removeTime(Calendar.getInstance(TimeZone.getDefault()));
        Calendar date = Calendar.getInstance(TimeZone.getDefault());
        date.setTimeInMillis(pDate.getTime());
        date = Utils.removeTime(date);
        return (today.getTimeInMillis() == date.getTimeInMillis());
    }

    public static Boolean IsYesterday(Date pDate) {
        Calendar yesterday = Utils.removeTime(Calendar.getInstance(TimeZone.getDefault()));
        // Subtracting from the day of year rolls the year when needed, so on 1 January yesterday
        // is 31 December of the previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar date = Calendar.getInstance(TimeZone.getDefault());
        date.setTimeInMillis(pDate.getTime());
        date = Utils.removeTime(date);
        return (yesterday.getTimeInMillis() == date.getTimeInMillis());
    }

    /**
     * True when the date's local midnight lies in the inclusive range from pNday days before today
     * up to today. With pNday 7 on the 10th, the 3rd through the 10th match, which is eight
     * calendar dates; any later date does not.
     */
    public static Boolean IsInNdays(int pNday, Date pDate) {
        Calendar today = Utils.removeTime(Calendar.getInstance(TimeZone.getDefault()));
        Calendar past = Utils.removeTime(Calendar.getInstance(TimeZone.getDefault()));
        past.add(Calendar.DAY_OF_YEAR, -pNday);
        Calendar date = Calendar.getInstance(TimeZone.getDefault());
        date.setTimeInMillis(pDate.getTime());
        date = Utils.removeTime(date);
        return ((past.getTimeInMillis() <= date.getTimeInMillis()) && (today.getTimeInMillis() >= date.getTimeInMillis()));
    }

    // Great-circle distance in metres
    public static double calculateDistance(double placeLatitude, double placeLongitude, Location deviceLocation) {
        // Applies the spherical law of cosines to inputs in degrees, converting each latitude and
        // the longitude difference to radians with this value of pi.
        double pi = 3.14159265358979323846;
        double radlat1 = (pi * placeLatitude / 180);
        double radlat2 = (pi * deviceLocation.getLatitude() / 180);
        double theta = (placeLongitude - deviceLocation.getLongitude());
        double radtheta = (pi * theta / 180);
        // This sum is the cosine of the central angle between the two points. Identical points
        // give 1, whose arccosine is 0, so the distance is 0 m.
        double Distance = Math.sin(radlat1) * Math.sin(radlat2) + Math.cos(radlat1) *
                Math.cos(radlat2) * Math.cos(radtheta);
        Distance = Math.acos(Distance);
        // The arccosine is in radians and is turned back into degrees so the next step can use 60
        // nautical miles per degree of arc.
        Distance = Distance * 180 / pi;
        // Degrees times 60 gives nautical miles, and times 1.1515 gives statute miles. The next
        // line multiplies by 1.609344 km per mile and 1000 m per km, so two points one degree of
        // latitude apart come to about 111,190 m.
        Distance = Distance * 60 * 1.1515;
        Distance = Distance * 1.609344 * 1000;

        return (Distance);
    }

    /**
     * Writes the bitmap as a quality-80 JPEG into the app cache under a random UUID name and
     * returns only that name. getMultipartFileBody later resolves the name against the same cache
     * directory. A null cache directory yields null; if compressing or writing throws, the stack
     * trace is printed and the name is still returned.
     */
    public static String saveBitmapToCache(Bitmap pBitmap) {
        File cacheDir = Contextor.getInstance().getContext().getCacheDir();
        if (cacheDir == null)
            return null;

        String filename = UUID.randomUUID().toString() + ".jpg";
        File f = new File(cacheDir, filename);

        try (FileOutputStream out = new FileOutputStream(f)) {

            pBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f.getName();
    }

    /**
     * Finds the saved location closest to PLocation by a linear scan over DBUtils.getLocations,
     * measuring in metres with calculateDistance. Each location's latitude and longitude strings
     * must parse as doubles.
     */
    public static MasLocation getNearestLocationForClockCheck(Location PLocation, Boolean PAppplyDistRestriction) {
        UserEnvironment ue = DBUtils.getUserEnvironment("ValidDistance");
        // The ValidDistance setting, or Constant.DEFAULT_VALID_DISTANCE when no row exists, is
        // compared in metres against calculateDistance's result. It only matters when
        // PAppplyDistRestriction is true; a non-numeric setting makes Double.valueOf throw.
        double maximumDistance = (ue != null) ? Double.valueOf(ue.getEnvValue()) : Constant.DEFAULT_VALID_DISTANCE;

        List<MasLocation> locations = DBUtils.getLocations(enumLocationType.NA, true, true, false);
        double minimumDistance = Double.MAX_VALUE;
        MasLocation nearest = null;
        for (int i = 0; i < locations.size(); i++) {
            Double lat1 = Double.parseDouble(locations.get(i).getLatitude());
            Double lon1 = Double.parseDouble(locations.get(i).getLongitude());

            double tempDist = calculateDistance(lat1, lon1, PLocation);
            // Ties keep the earlier location because the test is strict. The distance limit is
            // checked inside this test, so a closer but too-far location is skipped without
            // lowering the minimum. With a 200 m limit and distances 250, 90 and 300, the result
            // is the 90 m location. With distances 250 and 400 the result is null when restricted
            // and the 250 m location when not.
            if (tempDist < minimumDistance) {
                if (PAppplyDistRestriction && (tempDist > maximumDistance)) {
                    continue;
                }
                minimumDistance = tempDist;
                nearest = locations.get(i);
            }
        }
        return (nearest);
    }

    /**
     * Always groups with US separators whatever the device locale, so 1234567 becomes "1,234,567".
     */
    public static String getNumberWithThousandComma(int pNumber) {
        return String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(pNumber));
    }

    /**
     * Uses the US number format and its default of at most three fraction digits, so 1234.5678
     * prints as "1,234.568" and 1234.5 as "1,234.5".
     */
    public static String getNumberWithThousandComma(Double pNumber) {
        return String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(pNumber));
    }

    /**
     * Takes the part of the URI path after the last slash, so a path of /storage/docs/a.jpg gives
     * "a.jpg". A path with no slash has lastIndexOf −1, and the whole path is returned.
     */
    public static String getFileNameFromUri(Uri pUri) {
        String fileName = "";
        String filePath = pUri.getPath();
        int beginIndex = filePath.lastIndexOf("/");
        fileName = filePath.substring(beginIndex + 1);

        return fileName;
    }

    /**
     * Chooses among four labels by the all-day flag, as tested with DBUtils.IsActive, and by
     * whether start and end share the same local year and day of year. All-day on one day gives
     * the all_day string; all-day over several days gives "start - end" dates without year. A
     * timed leave on one day gives the start date and time, then only the end time; a timed leave
     * over several days gives dates only. Thai-language devices use the TH pattern variants.
     */
    public static String buildLeaveTimeTextForCalendar(Leave pLeave) {
        Calendar calStart = Calendar.getInstance(TimeZone.getDefault());
        calStart.setTimeInMillis(pLeave.getStartDate().getTime());

        Calendar calEnd = Calendar.getInstance(TimeZone.getDefault());
        calEnd.setTimeInMillis(pLeave.getEndDate().getTime());


        if (DBUtils.IsActive(pLeave.getIsAllDayLeave())) {
            if ((calStart.get(Calendar.YEAR) == calEnd.get(Calendar.YEAR)) && (calStart.get(Calendar.DAY_OF_YEAR) == calEnd.get(Calendar.DAY_OF_YEAR))) {
                return Contextor.getInstance().getContext().getString(R.string.all_day);
            } else {
                if (Utils.isThaiCurrentLocale()) {
                    String displayStartDate = Utils.getDateString(calStart.getTime(), Constant.FullDateNoYearTH);
                    String displayEndDate = Utils.getDateString(calEnd.getTime(), Constant.FullDateNoYearTH);
                    return displayStartDate + " - " + displayEndDate;
                } else {
                    String displayStartDate = Utils.getDateString(calStart.getTime(), Constant.FullDateNoYear);
                    String displayEndDate = Utils.getDateString(calEnd.getTime(), Constant.FullDateNoYear);
                    return displayStartDate + " - " + displayEndDate;
                }
            }
        } else {
            if ((calStart.get(Calendar.YEAR) == calEnd.get(Calendar.YEAR)) && (calStart.get(Calendar.DAY_OF_YEAR) == calEnd.get(Calendar.DAY_OF_YEAR))) {
                if (Utils.isThaiCurrentLocale()) {
                    String displayStartDate = Utils.getDateString(calStart.getTime(), Constant.FullDateTimeNoYearTH);
                    String displayEndDate = Utils.getDateString(calEnd.getTime(), Constant.TimeFullHourFormat);
                    return displayStartDate + " - " + displayEndDate;
                } else {
                    String displayStartDate = Utils.getDateString(calStart.getTime(), Constant.FullDateTimeNoYear);
                    String displayEndDate = Utils.getDateString(calEnd.getTime(), Constant.TimeFullHourFormat);
                    return displayStartDate + " - " + displayEndDate;
                }
            } else {
                if (Utils.isThaiCurrentLocale()) {
                    String displayStartDate = Utils.getDateString(calStart.getTime(), Constant.FullDateNoYearTH);
                    String displayEndDate = Utils.getDateString(calEnd.getTime(), Constant.FullDateNoYearTH);
                    return displayStartDate + " - " + displayEndDate;
                } else {
                    String displayStartDate = Utils.getDateString(calStart.getTime(), Constant.FullDateNoYear);
                    String displayEndDate = Utils.getDateString(calEnd.getTime(), Constant.FullDateNoYear);
                    return displayStartDate + " - " + displayEndDate;
                }
            }
        }
    }

    /**
     * Same four-way choice as the Leave overload, for callers that hold only the two dates and a
     * plain all-day boolean; both dates must be non-null.
     */
    public static String buildLeaveTimeTextForCalendar(Date pStartDate, Date pEndDate, boolean pIsAllDay) {
        Calendar calStart = Calendar.getInstance(TimeZone.getDefault());
        calStart.setTimeInMillis(pStartDate.getTime());

        Calendar calEnd = Calendar.getInstance(TimeZone.getDefault());
        calEnd.setTimeInMillis(pEndDate.getTime());


        if (pIsAllDay) {
            if ((calStart.get(Calendar.YEAR) == calEnd.get(Calendar.YEAR)) && (calStart.get(Calendar.DAY_OF_YEAR) == calEnd.get(Calendar.DAY_OF_YEAR))) {
                return Contextor.getInstance().getContext().getString(R.string.all_day);
            } else {
                if (Utils.isThaiCurrentLocale()) {
                    String displayStartDate = Utils.getDateString(calStart.getTime(), Constant.FullDateNoYearTH);
                    String displayEndDate = Utils.getDateString(calEnd.getTime(), Constant.FullDateNoYearTH);
                    return displayStartDate + " - " + displayEndDate;
                } else {
                    String displayStartDate = Utils.getDateString(calStart.getTime(), Constant.FullDateNoYear);
                    String displayEndDate = Utils.getDateString(calEnd.getTime(), Constant.FullDateNoYear);
                    return displayStartDate + " - " + displayEndDate;
                }
            }
        } else {
            if ((calStart.get(Calendar.YEAR) == calEnd.get(Calendar.YEAR)) && (calStart.get(Calendar.DAY_OF_YEAR) == calEnd.get(Calendar.DAY_OF_YEAR))) {
                if (Utils.isThaiCurrentLocale()) {
                    String displayStartDate = Utils.getDateString(calStart.getTime(), Constant.FullDateTimeNoYearTH);
                    String displayEndDate = Utils.getDateString(calEnd.getTime(), Constant.TimeFullHourFormat);
                    return displayStartDate + " - " + displayEndDate;
                } else {
                    String displayStartDate = Utils.getDateString(calStart.getTime(), Constant.FullDateTimeNoYear);
                    String displayEndDate = Utils.getDateString(calEnd.getTime(), Constant.TimeFullHourFormat);
                    return displayStartDate + " - " + displayEndDate;
                }
            } else {
                if (Utils.isThaiCurrentLocale()) {
                    String displayStartDate = Utils.getDateString(calStart.getTime(), Constant.FullDateNoYearTH);
                    String displayEndDate = Utils.getDateString(calEnd.getTime(), Constant.FullDateNoYearTH);
                    return displayStartDate + " - " + displayEndDate;
                } else {
                    String displayStartDate = Utils.getDateString(calStart.getTime(), Constant.FullDateNoYear);
                    String displayEndDate = Utils.getDateString(calEnd.getTime(), Constant.FullDateNoYear);
                    return displayStartDate + " - " + displayEndDate;
                }
            }
        }
    }

    /**
     * Matches buildLeaveTimeTextForCalendar except for an all-day leave on a single day, which
     * shows that date instead of the all_day text.
     */
    public static String buildLeaveTimeTextForLeaveList(Leave pLeave) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(pLeave.getStartDate().getTime());

        Calendar cal2 = Calendar.getInstance(TimeZone.getDefault());
        cal2.setTimeInMillis(pLeave.getEndDate().getTime());


        if (DBUtils.IsActive(pLeave.getIsAllDayLeave())) {
            if ((cal.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) && (cal.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR))) {
                if (Utils.isThaiCurrentLocale()) {
                    return Utils.getDateString(cal.getTime(), Constant.FullDateNoYearTH);
                } else {
                    return Utils.getDateString(cal.getTime(), Constant.FullDateNoYear);
                }
            } else {
                if (Utils.isThaiCurrentLocale()) {
                    String displayStartDate = Utils.getDateString(cal.getTime(), Constant.FullDateNoYearTH);
                    String displayEndDate = Utils.getDateString(cal2.getTime(), Constant.FullDateNoYearTH);
                    return displayStartDate + " - " + displayEndDate;
                } else {
                    String displayStartDate = Utils.getDateString(cal.getTime(), Constant.FullDateNoYear);
                    String displayEndDate = Utils.getDateString(cal2.getTime(), Constant.FullDateNoYear);
                    return displayStartDate + " - " + displayEndDate;
                }
            }
        } else {
            if ((cal.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) && (cal.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR))) {
                if (Utils.isThaiCurrentLocale()) {
                    String displayStartDate = Utils.getDateString(cal.getTime(), Constant.FullDateTimeNoYearTH);
                    String displayEndDate = Utils.getDateString(cal2.getTime(), Constant.TimeFullHourFormat);
                    return displayStartDate + " - " + displayEndDate;
                } else {
                    String displayStartDate = Utils.getDateString(cal.getTime(), Constant.FullDateTimeNoYear);
                    String displayEndDate = Utils.getDateString(cal2.getTime(), Constant.TimeFullHourFormat);
                    return displayStartDate + " - " + displayEndDate;
                }
            } else {
                if (Utils.isThaiCurrentLocale()) {
                    String displayStartDate = Utils.getDateString(cal.getTime(), Constant.FullDateNoYearTH);
                    String displayEndDate = Utils.getDateString(cal2.getTime(), Constant.FullDateNoYearTH);
                    return displayStartDate + " - " + displayEndDate;
                } else {
                    String displayStartDate = Utils.getDateString(cal.getTime(), Constant.FullDateNoYear);
                    String displayEndDate = Utils.getDateString(cal2.getTime(), Constant.FullDateNoYear);
                    return displayStartDate + " - " + displayEndDate;
                }
            }
        }
    }

    /**
     * Uses the short day-and-month patterns for every language; only the locale switches, through
     * getDateString. Unlike the other builders, a timed leave spanning several days shows date and
     * time at both ends.
     */
    public static String buildLeaveApproveTimeTextForLeaveStatDetail(Leave pLeave) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(pLeave.getStartDate().getTime());

        Calendar cal2 = Calendar.getInstance(TimeZone.getDefault());
        cal2.setTimeInMillis(pLeave.getEndDate().getTime());


        if (DBUtils.IsActive(pLeave.getIsAllDayLeave())) {
            if ((cal.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) && (cal.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR))) {
                return Utils.getDateString(cal.getTime(), Constant.ShortDateMonthNoYear);
            } else {
                String displayStartDate = Utils.getDateString(cal.getTime(), Constant.ShortDateMonthNoYear);
                String displayEndDate = Utils.getDateString(cal2.getTime(), Constant.ShortDateMonthNoYear);
                return displayStartDate + " - " + displayEndDate;
            }
        } else {
            if ((cal.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) && (cal.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR))) {
                String displayStartDate = Utils.getDateString(cal.getTime(), Constant.ShortDateMonthTimeNoYear);
                String displayEndDate = Utils.getDateString(cal2.getTime(), Constant.TimeFullHourFormat);
                return displayStartDate + " - " + displayEndDate;
            } else {
                String displayStartDate = Utils.getDateString(cal.getTime(), Constant.ShortDateMonthTimeNoYear);
                String displayEndDate = Utils.getDateString(cal2.getTime(), Constant.ShortDateMonthTimeNoYear);
                return displayStartDate + " - " + displayEndDate;
            }
        }
    }

    /**
     * Hour of day from 0 to 23 in the default zone at the moment of the call.
     */
    public static int getCurrentHour() {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    /**
     * Puts the time code onto the local date of pReferrenceDate, discarding that date's own time
     * of day, and returns the result as a Date.
     */
    public static Date createTimeFromTimeCode(Date pReferrenceDate, String pTimeCode) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(pReferrenceDate.getTime());
        Calendar output = Utils.createTimeFromTimeCode(Utils.removeTime(cal), pTimeCode);
        return (Utils.makeDate(output));
    }

    /**
     * Reads the code by fixed position: characters 0–1 are the hour, 3–4 the minute, and character
     * 2 is skipped, so "08:30" gives 08:30 on the reference day with seconds zeroed. The code must
     * be zero-padded and at least five characters long; "8:30" fails to parse. Because Calendar is
     * lenient, "24:00" lands at midnight of the next day.
     */
    public static Calendar createTimeFromTimeCode(Calendar pReferrenceDate, String pTimeCode) {
        String hour = pTimeCode.substring(0, 2);
        String minute = pTimeCode.substring(3, 5);

        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(pReferrenceDate.getTimeInMillis());
        cal = Utils.removeTime(cal);
        cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
        cal.set(Calendar.MINUTE, Integer.valueOf(minute));
        return (cal);
    }

    /**
     * Does nothing for a null view. Hides the badge when DBUtils reports no unread notifications;
     * otherwise shows the count capped at Constant.MaxNotificationCountShown, so with a cap of 9,
     * twelve unread would show 9.
     */
    public static void updateNotificationCount(TextView pNotificationCount) {

        if (pNotificationCount == null)
            return;

        List<Notification> li = DBUtils.getUnReadNotification();
        if ((li == null) || (li.size() == 0)) {
            // no notification
            pNotificationCount.setVisibility(View.GONE);
        } else {
            pNotificationCount.setVisibility(View.VISIBLE);
            pNotificationCount.setText(String.valueOf((li.size() > Constant.MaxNotificationCountShown) ? Constant.MaxNotificationCountShown : li.size()));
        }
    }

    /**
     * Same badge rule as updateNotificationCount but driven by the stored leave-approval counter
     * in PreferenceManager; only exactly 0 hides the badge.
     */
    public static void updateLeaveApproveCount(TextView pLeaveApproveCount) {

        if (pLeaveApproveCount == null)
            return;

        int approvecount = PreferenceManager.getInstance().getLeaveWaitForApprove();
        if (approvecount == 0) {
            // no notification
            pLeaveApproveCount.setVisibility(View.GONE);
        } else {
            pLeaveApproveCount.setVisibility(View.VISIBLE);
            pLeaveApproveCount.setText(String.valueOf((approvecount > Constant.MaxNotificationCountShown) ? Constant.MaxNotificationCountShown : approvecount));
        }
    }

    /**
     * Badge for the expense-approval counter from PreferenceManager, hidden only at 0 and capped
     * at Constant.MaxNotificationCountShown.
     */
    public static void updateExpenseApproveCount(TextView pExpenseApproveCount) {

        if (pExpenseApproveCount == null)
            return;

        int approvecount = PreferenceManager.getInstance().getExpenseWaitForApprove();
        if (approvecount == 0) {
            // no notification
            pExpenseApproveCount.setVisibility(View.GONE);
        } else {
            pExpenseApproveCount.setVisibility(View.VISIBLE);
            pExpenseApproveCount.setText(String.valueOf((approvecount > Constant.MaxNotificationCountShown) ? Constant.MaxNotificationCountShown : approvecount));
        }
    }

    /**
     * Badge for the attendance-request approval counter, with the same hide-at-0 and cap rules as
     * the other badge helpers.
     */
    public static void updateRequestAttendanceApproveCount(TextView pRequestAttendanceApproveCount) {

        if (pRequestAttendanceApproveCount == null)
            return;

        int approvecount = PreferenceManager.getInstance().getRequestAttendanceWaitForApprove();
        if (approvecount == 0) {
            // no notification
            pRequestAttendanceApproveCount.setVisibility(View.GONE);
        } else {
            pRequestAttendanceApproveCount.setVisibility(View.VISIBLE);
            pRequestAttendanceApproveCount.setText(String.valueOf((approvecount > Constant.MaxNotificationCountShown) ? Constant.MaxNotificationCountShown : approvecount));
        }
    }

    /**
     * Badge for the overtime-request approval counter, with the same hide-at-0 and cap rules.
     */
    public static void updateRequestOverTimeApproveCount(TextView pRequestOverTimeApproveCount) {

        if (pRequestOverTimeApproveCount == null)
            return;

        int approvecount = PreferenceManager.getInstance().getRequestOverTimeWaitForApprove();
        if (approvecount == 0) {
            // no notification
            pRequestOverTimeApproveCount.setVisibility(View.GONE);
        } else {
            pRequestOverTimeApproveCount.setVisibility(View.VISIBLE);
            pRequestOverTimeApproveCount.setText(String.valueOf((approvecount > Constant.MaxNotificationCountShown) ? Constant.MaxNotificationCountShown : approvecount));
        }
    }

    /**
     * Keeps the reference date, sets hour and minute, then clears seconds and milliseconds through
     * removeSecond. Out-of-range values roll forward under the lenient Calendar, so pHour 25
     * yields 01:00 on the next day.
     */
    public static Calendar makeTime(Date pReferenceDate, int pHour, int pMinute) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(pReferenceDate.getTime());
        cal.set(Calendar.HOUR_OF_DAY, pHour);
        cal.set(Calendar.MINUTE, pMinute);
        cal = Utils.removeSecond(cal);
        return (cal);
    }

    /**
     * pMonth is zero-based, and the reference's time of day is kept. All three fields are set
     * before anything reads the calendar, so they resolve together. A 31 January reference set to
     * 28 February stays there, while day 31 in a 30-day month rolls to the first of the next
     * month.
     */
    public static Calendar makeDate(Date pReferenceDate, int pYear, int pMonth, int pDay) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(pReferenceDate.getTime());
        cal.set(Calendar.YEAR, pYear);
        cal.set(Calendar.MONTH, pMonth);
        cal.set(Calendar.DATE, pDay);
        return (cal);
    }

    /**
     * Copies the calendar's millisecond value into a new Date; the calendar's zone plays no part.
     */
    public static Date makeDate(Calendar pCal) {
        Date dt = new Date();
        dt.setTime(pCal.getTimeInMillis());
        return (dt);
    }

    /**
     * Wraps the Date in a default-zone Calendar so callers can do field arithmetic on it.
     */
    public static Calendar makeCalendar(Date pDate) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTime(pDate);
        return (cal);
    }

    /**
     * Resolves a bare file name, such as the one saveBitmapToCache returns, against the app cache
     * directory. It wraps the file as a multipart part named "file", carrying the file's own name.
     * An empty name or a missing file yields null; the name must not be null, since its length is
     * read first.
     */
    public static MultipartBody.Part getMultipartFileBody(String PAttachedFIlename) {
        if (PAttachedFIlename.length() == 0)
            return null;

        File cacheDir = Contextor.getInstance().getContext().getCacheDir();
        File f = new File(cacheDir, PAttachedFIlename);
        MultipartBody.Part body = null;

        if (f.exists()) {
            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            f
                    );
            body =
                    MultipartBody.Part.createFormData("file", f.getName(), requestFile);
        }
        return body;
    }


    /**
     * Sets the status name as text, or an empty string when the name is blank, then a rounded
     * background and text colour per status: grey for Draft, orange for Waiting, green for
     * Approved, red for Rejected. Any other status keeps whatever background and colour the view
     * already had. The status must be non-null because its name is read before the switch. Returns
     * the same view.
     */
    public static TextView setLeaveStatus(enumLeaveStatus pRequestStatus, TextView pView) {
        pView.setText(Utils.getBlankIfStringNullOrEmpty(pRequestStatus.getName()));

        switch (pRequestStatus) {
            case Draft:
                pView.setBackgroundResource(R.drawable.round_grey_opacity);
                pView.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.grey));
                break;
            case Waiting:
                pView.setBackgroundResource(R.drawable.round_orange_opacity);
                pView.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.orange));
                break;
            case Approved:
                pView.setBackgroundResource(R.drawable.round_green_opacity);
                pView.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.green));
                break;
            case Rejected:
                pView.setBackgroundResource(R.drawable.round_red_opacity);
                pView.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.red));
                break;
        }
        return pView;
    }

    /**
     * Same styling as setLeaveStatus for overtime states. There is no Draft case, so only Waiting,
     * Approved and Rejected change the look.
     */
    public static TextView setRequestOvertimeStatus(enumOtStatus pRequestStatus, TextView pView) {
        pView.setText(Utils.getBlankIfStringNullOrEmpty(pRequestStatus.getName()));

        switch (pRequestStatus) {
            case Waiting:
                pView.setBackgroundResource(R.drawable.round_orange_opacity);
                pView.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.orange));
                break;
            case Approved:
                pView.setBackgroundResource(R.drawable.round_green_opacity);
                pView.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.green));
                break;
            case Rejected:
                pView.setBackgroundResource(R.drawable.round_red_opacity);
                pView.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.red));
                break;
        }
        return pView;
    }

    // Hours between the two timestamps, less the part overlapping the rest break
    private static float calDuration(Date pStartTimestamp, Date pEndTimestamp, String pBreakBegin, String pBreakEnd) {
        // The break start is placed on the start timestamp's date and the break end on the end
        // timestamp's date, so for a single-day range both land on that day. The codes must follow
        // the fixed layout that createTimeFromTimeCode reads.
        Date newBreakBegin = createTimeFromTimeCode(pStartTimestamp, pBreakBegin);
        Date newBreakEnd = createTimeFromTimeCode(pEndTimestamp, pBreakEnd);
        float result = 0;

        // No overlap: the range ends at or before the break starts, or starts at or after it ends,
        // so the full span counts.
        if (pEndTimestamp.getTime() <= newBreakBegin.getTime() || pStartTimestamp.getTime() >= newBreakEnd.getTime()) {
            result = pEndTimestamp.getTime() - pStartTimestamp.getTime();
        } else if (newBreakBegin.getTime() >= pStartTimestamp.getTime() && newBreakEnd.getTime() <= pEndTimestamp.getTime()) {
            result = (pEndTimestamp.getTime() - pStartTimestamp.getTime()) - (newBreakEnd.getTime() - newBreakBegin.getTime());
        } else if (newBreakBegin.getTime() <= pStartTimestamp.getTime() && newBreakEnd.getTime() >= pEndTimestamp.getTime()) {
            // the break covers the whole range, nothing is counted
        } else {
            // Partial overlap, where exactly one end of the range falls inside the break.
            long end;
            long start;

            // A range ending inside the break is cut back to the break start, so 08:00–12:30
            // counts as 08:00–12:00, 4 h.
            if (pEndTimestamp.getTime() < newBreakEnd.getTime())
                end = newBreakBegin.getTime();
            else
                end = pEndTimestamp.getTime();

            // A range starting inside the break is moved to the break end, so 12:30–17:00 counts
            // as 13:00–17:00, 4 h.
            if (pStartTimestamp.getTime() < newBreakBegin.getTime())
                start = pStartTimestamp.getTime();
            else
                start = newBreakEnd.getTime();
            result = end - start;
        }

        // Milliseconds become hours as a float by dividing by 3,600,000, so 16,200,000 ms gives
        // 4.5.
        result = result / (1000 * 60 * 60);
        return result;
    }

    /**
     * Adds up, for every attendance row given, the hours from its valid clock-in to its valid
     * clock-out, less the overlap with the fixed rest break from Constant.START_REST_TIME to
     * Constant.END_REST_TIME. Both valid times must be set on every row, and an empty list gives
     * 0. convertLeaveDayToFriendlyText and calJobDuration both use this as the day's scheduled
     * hours.
     */
    @SuppressWarnings("unused")
    private static float calDateWorkingHour(List<TimeAttendance> pLi, Calendar pAttnDate) {
        float sum = 0;
        float tempWorkingHour = 0;
        for (TimeAttendance item :
                pLi) {
            Calendar startCal = Utils.makeCalendar(item.getValidClockInTime());
            Calendar endCal = Utils.makeCalendar(item.getValidClockOutTime());
            tempWorkingHour = Utils.calDuration(Utils.makeDate(startCal), Utils.makeDate(endCal), Constant.START_REST_TIME, Constant.END_REST_TIME);
            sum += tempWorkingHour;
        }
        return sum;
    }


    /**
     * Shows the shared AlertDialog fragment with the error title, the caller's message, a close
     * button and red colour, tagged "AlertDialog".
     */
    public static void showCallServiceError(FragmentManager pFragmentMgr, String pMessage) {
        final AlertDialog dialog = AlertDialog.newInstance(Contextor.getInstance().getContext().getResources().getString(R.string.error), pMessage, Contextor.getInstance().getContext().getResources().getString(R.string.close), Contextor.getInstance().getContext().getResources().getColor(R.color.red));
        dialog.show(pFragmentMgr, "AlertDialog");
    }

    /**
     * Builds exactly the same dialog as showCallServiceError. As with any fragment show,
     * pFragmentMgr must belong to a host whose state has not yet been saved.
     */
    public static void showDialogError(FragmentManager pFragmentMgr, String pMessage) {
        final AlertDialog dialog = AlertDialog.newInstance(Contextor.getInstance().getContext().getResources().getString(R.string.error), pMessage, Contextor.getInstance().getContext().getResources().getString(R.string.close), Contextor.getInstance().getContext().getResources().getColor(R.color.red));
        dialog.show(pFragmentMgr, "AlertDialog");
    }

    /**
     * Splits a leave amount given in days into whole days and hours, taking the hours per day from
     * the attendance rows scheduled for pAttDate. With 8 scheduled hours, 1.5 gives one day plus 4
     * hours, and 0.25 gives 2 hours only. When both parts are zero the zero-day text is returned;
     * null gives an empty string.
     */
    public static String convertLeaveDayToFriendlyText(Double pLeaveDay, Calendar pAttDate) {
        String result = "";
        if (pLeaveDay == null)
            return (result);

        float dateWorkingHour = Utils.calDateWorkingHour(DBUtils.getTimeAttendanceList(pAttDate), pAttDate);
        int day = (int) Math.floor(pLeaveDay);
        // The floating remainder by 1 is the fractional day, for example 2.75 % 1 = 0.75, which
        // the next line scales by the day's working hours.
        double doubleHour = (pLeaveDay % 1);
        float hour = (float) doubleHour * dateWorkingHour;

        // The singular day text is used at exactly 1 and the plural above 1; zero days adds no day
        // text here.
        if (day == 1) {
            result = Contextor.getInstance().getContext().getString(R.string.leave_num_day, day);
        } else if (day > 1) {
            result = Contextor.getInstance().getContext().getString(R.string.leave_num_days, day);
        }

        // Hours under 2 use the singular resource and 2 or more the plural one. A day with no
        // scheduled hours turns any fraction into 0 hours, so 0.5 alone falls through to the
        // zero-day text.
        if (hour > 0 && hour < 2) {
            result += Contextor.getInstance().getContext().getString(R.string.leave_num_hour, hour);
        } else if (hour >= 2) {
            result += Contextor.getInstance().getContext().getString(R.string.leave_num_hours, hour);
        }

        if (day == 0 && hour == 0)
            result = Contextor.getInstance().getContext().getString(R.string.leave_num_day, 0);

        return (result);
    }

    /**
     * True only when the ShowRatingOnJobDone setting exists and is exactly "Y", case-sensitive; a
     * missing setting means false.
     */
    public static Boolean IsShowRatingOnJobDone() {
        Boolean result = false;
        String key = "ShowRatingOnJobDone";
        UserEnvironment ue = DBUtils.getUserEnvironment(key);
        if (ue != null) {
            result = ue.getEnvValue().equals("Y");
        }
        return result;
    }

    /**
     * Sums a job's working hours day by day, from the local date of pStart to that of pEnd
     * inclusive, capping each day at its scheduled hours from calDateWorkingHour. Every day in the
     * range must have at least one attendance row, since the first and last rows supply the
     * rest-break codes and the clock-in and clock-out bounds. removeTime copies, so the callers'
     * calendars are not changed.
     */
    public static float calJobDuration(Calendar pStart, Calendar pEnd) {
        float result = 0;
        Calendar startCal = Utils.removeTime(pStart);
        Calendar endCal = Utils.removeTime(pEnd);
        Calendar currentCal = (Calendar) startCal.clone();

        while (currentCal.getTimeInMillis() <= endCal.getTimeInMillis()) {
            List<TimeAttendance> li = DBUtils.getTimeAttendanceList(currentCal);
            float workingHour = Utils.calDateWorkingHour(li, currentCal);
            // The rest break runs from the first row's start code to the last row's end code, so a
            // day with several rows is treated as one span with one break.
            String startBreak = li.get(0).getStartRestTimeCode();
            String endBreak = li.get(li.size() - 1).getEndRestTimeCode();

            // A job that starts and ends on the same date is measured from job start to job end,
            // and the loop runs only once.
            if (startCal.getTimeInMillis() == endCal.getTimeInMillis()) {
                float tmpDuration = Utils.calDuration(Utils.makeDate(pStart), Utils.makeDate(pEnd), startBreak, endBreak);
                result += (tmpDuration <= workingHour) ? tmpDuration : workingHour;
            } else if (startCal.getTimeInMillis() == currentCal.getTimeInMillis()) {
                float tmpDuration = Utils.calDuration(Utils.makeDate(pStart), Utils.makeDate(Utils.makeCalendar(li.get(li.size() - 1).getValidClockOutTime())), startBreak, endBreak);
                result += (tmpDuration <= workingHour) ? tmpDuration : workingHour;
            } else if (endCal.getTimeInMillis() == currentCal.getTimeInMillis()) {
                float tmpDuration = Utils.calDuration(Utils.makeDate(Utils.makeCalendar(li.get(0).getValidClockInTime())), Utils.makeDate(pEnd), startBreak, endBreak);
                result += (tmpDuration <= workingHour) ? tmpDuration : workingHour;
            } else {
                // A day strictly between start and end counts its whole scheduled span, and the
                // cap keeps it at the day's working hours.
                float tmpDuration = Utils.calDuration(Utils.makeDate(Utils.makeCalendar(li.get(0).getValidClockInTime())), Utils.makeDate(Utils.makeCalendar(li.get(li.size() - 1).getValidClockOutTime())), startBreak, endBreak);
                result += (tmpDuration <= workingHour) ? tmpDuration : workingHour;
            }

            // Adding a day of year also advances the year after 31 December, so ranges crossing a
            // year end keep iterating.
            currentCal.add(Calendar.DAY_OF_YEAR, 1);
        }

        return (result);
    }

    /**
     * Reads the AllowClockOutBeforeClockInMinute setting, in minutes. A missing setting, a
     * non-integer value or a negative one falls back to
     * Constant.DEFAULT_ALLOW_CLOCK_OUT_BEFORE_CLOCKIN. A value of 0 is kept as 0, "15" gives 15,
     * and "-1" gives the default.
     */
    public static int AllowClockOutBeforeClockIn() {
        int DefaultValue = Constant.DEFAULT_ALLOW_CLOCK_OUT_BEFORE_CLOCKIN;
        String key = "AllowClockOutBeforeClockInMinute";
        UserEnvironment ue = DBUtils.getUserEnvironment(key);
        if (ue == null)
            return (DefaultValue);
        else {
            try {
                int result = Integer.parseInt(ue.getEnvValue());
                if (result <= -1)
                    return (DefaultValue);
                else
                    return (result);
            } catch (NumberFormatException e) {
                return (DefaultValue);
            }
        }
    }

    /**
     * The stored setting is an ordinal index into enumCheckInOverDistanceBehavior, so "0" selects
     * the first constant. Only a missing setting gets the default; a present value must be a
     * decimal number within the enum's range.
     */
    public static enumCheckInOverDistanceBehavior getCheckInOverDistBehavior() {
        String key = "CheckInOverDistanceBehavior";
        UserEnvironment ue = DBUtils.getUserEnvironment(key);
        if (ue == null)
            return (Constant.DEFAULT_CHECK_IN_OVER_DISTANCE_BEHAVIOR);
        else {
            return enumCheckInOverDistanceBehavior.values()[Integer.parseInt(ue.getEnvValue())];
        }
    }

    /**
     * Same ordinal lookup as getCheckInOverDistBehavior, for the job check-in behaviour, with its
     * own setting key and default.
     */
    public static enumJobCheckInOverDistanceBehavior getJobCheckInOverDistBehavior() {
        String key = "JobCheckInOverDistanceBehavior";
        UserEnvironment ue = DBUtils.getUserEnvironment(key);
        if (ue == null)
            return (Constant.DEFAULT_JOB_CHECK_IN_OVER_DISTANCE_BEHAVIOR);
        else {
            return enumJobCheckInOverDistanceBehavior.values()[Integer.parseInt(ue.getEnvValue())];
        }
    }

    /**
     * Decides which day's TimeAttendance record a moment belongs to when shifts can run past
     * midnight. It loads the records for the day before, the day of and the day after pAttDate. It
     * then applies, in order, the unfinished-checkout look-back, the overnight setting, and
     * clock-in windows built from AllowClockOutBeforeClockIn. It may return null when the day has
     * no record.
     */
    public static TimeAttendance findShift(Calendar pAttDate) {
        Calendar today = Utils.removeTime(pAttDate);
        Calendar yesterday = Utils.removeTime(pAttDate);
        Calendar tomorrow = Utils.removeTime(pAttDate);

        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);

        TimeAttendance timeAttnToday = DBUtils.getTimeAttendance(today);
        TimeAttendance timeAttnYesterday = DBUtils.getTimeAttendance(yesterday);
        TimeAttendance timeAttnTomorrow = DBUtils.getTimeAttendance(tomorrow);

        // ChangeOnDateOverNight set to "Y" means the calendar date decides alone: once a
        // previous-day record exists, the current day's record is returned without any window
        // test.
        boolean changeOnDateOverNight = DBUtils.getStringEnvironment("ChangeOnDateOverNight", "N").equals("Y");
        int holdDays = DBUtils.getIntEnvironment("HoldUnfinishedCheckOutDay", 0);

        // A HoldUnfinishedCheckOutDay of 0, or a missing setting, skips the look-back.
        if (holdDays > 0) {
            // look back for an earlier shift that was clocked in but not clocked out
            Calendar tempDate = Utils.removeTime(pAttDate);
            // Walks back one day at a time. A day with no record, or with both clock-in and
            // clock-out, stops the search, and the current day's record wins. A day with clock-in
            // but no clock-out is returned as the open shift. A day with no clock-in is passed
            // over; after holdDays days the rules below apply.
            for (int i = 1; i <= holdDays; i++) {
                tempDate.add(Calendar.DAY_OF_YEAR, -1);
                TimeAttendance tempAttn = DBUtils.getTimeAttendance(tempDate);

                if (tempAttn == null)
                    return (timeAttnToday);

                if (tempAttn.getClockInTime() != null && tempAttn.getClockOutTime() != null)
                    return (timeAttnToday);

                if (tempAttn.getClockInTime() != null && tempAttn.getClockOutTime() == null)
                    return (tempAttn);
            }
        }

        // With no previous-day record there is no earlier shift to extend into today, so today's
        // record, possibly null, is returned.
        if (timeAttnYesterday == null)
            return (timeAttnToday);
        else if (changeOnDateOverNight)
            return (timeAttnToday);
        else {
            if (timeAttnToday == null)
                return (null);
        }

        // The cutoff is today's valid clock-in moved earlier by the allowed minutes, plus one
        // minute. With a 60-minute allowance and an 08:00 clock-in the cutoff is 07:01. A moment
        // at 06:30 while yesterday's shift is clocked in but not out therefore belongs to
        // yesterday.
        Calendar start = Utils.makeCalendar(timeAttnToday.getValidClockInTime());
        start.add(Calendar.MINUTE, Utils.AllowClockOutBeforeClockIn() * -1);
        start.add(Calendar.MINUTE, 1);
        if ((pAttDate.getTimeInMillis() <= start.getTimeInMillis()) && (timeAttnYesterday.getClockInTime() != null) && (timeAttnYesterday.getClockOutTime() == null)) {
            return timeAttnYesterday;
        } else {
            // The same kind of cutoff is built from the next day's valid clock-in. A moment after
            // it belongs to the next day's shift; one at or before it stays with today.
            if (timeAttnTomorrow != null) {
                Calendar end = Utils.makeCalendar(timeAttnTomorrow.getValidClockInTime());
                end.add(Calendar.MINUTE, Utils.AllowClockOutBeforeClockIn() * -1);
                end.add(Calendar.MINUTE, 1);
                if (pAttDate.getTimeInMillis() <= end.getTimeInMillis()) {
                    return (timeAttnToday);
                } else {
                    return (timeAttnTomorrow);
                }
            }
        }

        return (timeAttnToday);
    }

    /**
     * Under 1000 the value is shown in metres with the distance_unit_m text. From 1000 up, integer
     * division truncates to whole kilometres, so 1999 shows 1 km and 12,500 shows 12 km. Null
     * gives an empty string.
     */
    public static String getBeautyDistance(Integer pDistance) {
        if (pDistance == null)
            return "";

        if (pDistance < 1000)
            return (Utils.getNumberWithThousandComma(pDistance) + " " + Contextor.getInstance().getContext().getResources().getString(R.string.distance_unit_m));
        else {
            int km = Integer.valueOf(pDistance / 1000);
            return (Utils.getNumberWithThousandComma(km) + " " + Contextor.getInstance().getContext().getResources().getString(R.string.distance_unit_km));
        }

    }

    /**
     * True only when the JobAcceptCameraOnly setting exists and is exactly "Y".
     */
    public static Boolean IsJobAcceptCameraOnly() {
        Boolean result = false;
        String key = "JobAcceptCameraOnly";
        UserEnvironment ue = DBUtils.getUserEnvironment(key);
        if (ue != null) {
            result = ue.getEnvValue().equals("Y");
        }
        return result;
    }

    /**
     * Expense statuses get the same colours as setLeaveStatus, and only Waiting, Approved and
     * Rejected change the view's look.
     */
    public static TextView setExpenseStatus(enumExpenseStatus pRequestStatus, TextView pView) {
        pView.setText(Utils.getBlankIfStringNullOrEmpty(pRequestStatus.getName()));

        switch (pRequestStatus) {
            case Waiting:
                pView.setBackgroundResource(R.drawable.round_orange_opacity);
                pView.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.orange));
                break;
            case Approved:
                pView.setBackgroundResource(R.drawable.round_green_opacity);
                pView.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.green));
                break;
            case Rejected:
                pView.setBackgroundResource(R.drawable.round_red_opacity);
                pView.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.red));
                break;
        }
        return pView;
    }

    /**
     * Attendance-request statuses use the Wait constant for orange, Approved for green and
     * Rejected for red; any other value leaves the view's style as it was.
     */
    public static TextView setRequestAttendanceStatus(enumRequestStatus pRequestStatus, TextView pView) {
        pView.setText(Utils.getBlankIfStringNullOrEmpty(pRequestStatus.getName()));

        switch (pRequestStatus) {
            case Wait:
                pView.setBackgroundResource(R.drawable.round_orange_opacity);
                pView.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.orange));
                break;
            case Approved:
                pView.setBackgroundResource(R.drawable.round_green_opacity);
                pView.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.green));
                break;
            case Rejected:
                pView.setBackgroundResource(R.drawable.round_red_opacity);
                pView.setTextColor(Contextor.getInstance().getContext().getResources().getColor(R.color.red));
                break;
        }
        return pView;
    }

    /**
     * A zero shift returns the very same instance, even when it is null, so callers must not
     * assume a copy. Any other shift builds a new default-zone Calendar, starting from now when
     * the origin is null. Calendar.add clamps the day, so 31 January plus one month gives the last
     * day of February.
     */
    public static Calendar getShiftMonth(Calendar pOriginCal, int pShiftMonth) {
        Calendar result = Calendar.getInstance(TimeZone.getDefault());

        if (pShiftMonth == 0)
            return (pOriginCal);

        if (pOriginCal == null) {
            result.setTime(Calendar.getInstance(TimeZone.getDefault()).getTime());
        } else {
            result.setTime(pOriginCal.getTime());
        }
        result.add(Calendar.MONTH, pShiftMonth);
        return (result);
    }

    /**
     * Same rules as getShiftMonth but in days. Adding to the day of year carries into the year, so
     * 31 December plus 1 is 1 January of the next year.
     */
    public static Calendar getShiftDay(Calendar pOriginCal, int pShifDay) {
        Calendar result = Calendar.getInstance(TimeZone.getDefault());

        if (pShifDay == 0)
            return (pOriginCal);

        if (pOriginCal == null) {
            result.setTime(Calendar.getInstance(TimeZone.getDefault()).getTime());
        } else {
            result.setTime(pOriginCal.getTime());
        }
        result.add(Calendar.DAY_OF_YEAR, pShifDay);
        return (result);
    }

    /**
     * Like showDialogError but with a caller-supplied title; the close button and red colour are
     * the same.
     */
    public static void showWarningMessageDialog(FragmentManager pFragmentMgr, String pTitle, String pMessage) {
        final AlertDialog dialog = AlertDialog.newInstance(pTitle, pMessage, Contextor.getInstance().getContext().getResources().getString(R.string.close), Contextor.getInstance().getContext().getResources().getColor(R.color.red));
        dialog.show(pFragmentMgr, "AlertDialog");
    }

    /**
     * Turns the placeholders {0} and {1} into %1$s and %2$s, then fills them with the localized
     * leave_text_day and leave_text_hour words. So "3 {0} 4 {1}" becomes 3, the day word, 4, the
     * hour word. Because String.format reads the result, any other percent sign in the input is
     * treated as a format specifier. Null or empty input gives "-".
     */
    public static String getDisplayLeaveText(String pLeaveText) {
        if ((pLeaveText == null) || pLeaveText.isEmpty())
            return "-";

        String format = pLeaveText;
        format = format.replace("{0}", "%1$s");
        format = format.replace("{1}", "%2$s");
        String dayText = Contextor.getInstance().getContext().getString(R.string.leave_text_day);
        String hourText = Contextor.getInstance().getContext().getString(R.string.leave_text_hour);
        return String.format(format, dayText, hourText);
    }

    /**
     * Fetches the expense behind a notification, using its content key parsed as a long, and opens
     * ExpenseDetailActivity from the response callback. pContext is used after this method
     * returns. It must be able to start an activity without FLAG_ACTIVITY_NEW_TASK and show a
     * dialog, which an Activity that is still alive can do.
     */
    public static void openExpense(final Context pContext, Notification pItem) {

        long noti_contentprimarykey = Long.valueOf(pItem.getContentPrimaryKey());
        Call<ResultExpenseListOnlineDao> call = HttpManager.getInstance().getService().getExpense(noti_contentprimarykey);
        // The stored notification type is used as an ordinal into enumNotificationType. It is
        // resolved before the request so the callback can read it as a final local.
        final enumNotificationType notificationType = enumNotificationType.values()[pItem.getNotificationType()];
        call.enqueue(new retrofit2.Callback<ResultExpenseListOnlineDao>() {
            @Override
            public void onResponse(Call<ResultExpenseListOnlineDao> call, Response<ResultExpenseListOnlineDao> response) {
                try {
                    // Only an HTTP success whose result error code is SUCCESS leads anywhere.
                    // Other codes, failed requests and exceptions raised while handling the body
                    // show nothing to the user.
                    if (response.isSuccessful()) {
                        ResultExpenseListOnlineDao resultExpense = response.body();
                        if (resultExpense.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            // An empty expense list is the not-found case and shows the popup
                            // instead.
                            if (resultExpense.getData().getExpenses().size() > 0) {
                                Expense expense = resultExpense.getData().getExpenses().get(0);

                                // Each non-null time is passed through utcToLocal before the
                                // object goes into the intent, so the detail screen receives local
                                // times.
                                if (expense.getOnDate() != null) {
                                    expense.setOnDate(Utils.utcToLocal(expense.getOnDate()));
                                }

                                if (expense.getApproveTime() != null) {
                                    expense.setApproveTime(Utils.utcToLocal(expense.getApproveTime()));
                                }

                                if (expense.getClientCreateTime() != null) {
                                    expense.setClientCreateTime(Utils.utcToLocal(expense.getClientCreateTime()));
                                }

                                Intent intent = new Intent(pContext, ExpenseDetailActivity.class);
                                intent.putExtra("EXTRA_OBJ", expense);

                                // EXTRA_IS_APPROVED is false only for an ExpenseApprove
                                // notification and true for every other type.
                                if (notificationType == enumNotificationType.ExpenseApprove) {
                                    intent.putExtra("EXTRA_IS_APPROVED", false);
                                } else {
                                    intent.putExtra("EXTRA_IS_APPROVED", true);
                                }

                                pContext.startActivity(intent);

                            } else {
                                Utils.openPopupDialog(pContext);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResultExpenseListOnlineDao> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the leave behind a notification and opens a leave screen from the callback, with the
     * same success, not-found and context rules as openExpense.
     */
    public static void openLeaveApprove(final Context pContext, Notification pItem) {
        long noti_contentprimarykey = Long.valueOf(pItem.getContentPrimaryKey());
        Call<ResultLeaveOnlineDao> call = HttpManager.getInstance().getService().getLeave(noti_contentprimarykey);
        final enumNotificationType notificationType = enumNotificationType.values()[pItem.getNotificationType()];
        call.enqueue(new retrofit2.Callback<ResultLeaveOnlineDao>() {
            @Override
            public void onResponse(Call<ResultLeaveOnlineDao> call, Response<ResultLeaveOnlineDao> response) {

                try {
                    if (response.isSuccessful()) {
                        ResultLeaveOnlineDao resultLeaveOnlineDao = response.body();
                        if (resultLeaveOnlineDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            if (resultLeaveOnlineDao.getData().getLeave().size() > 0) {
                                Leave leave = resultLeaveOnlineDao.getData().getLeave().get(0);
                                // Start and end dates are converted unconditionally, so they must
                                // be present in the response; approve and create times are
                                // converted only when set.
                                leave.setStartDate(Utils.utcToLocal(leave.getStartDate()));
                                leave.setEndDate(Utils.utcToLocal(leave.getEndDate()));

                                if (leave.getApproveTime() != null) {
                                    leave.setApproveTime(Utils.utcToLocal(leave.getApproveTime()));
                                }

                                if (leave.getCreateTime() != null) {
                                    leave.setCreateTime(Utils.utcToLocal(leave.getCreateTime()));
                                }


                                // LeaveApprove and LeaveApprovedAlert notifications open
                                // PreviewLeaveActivity, and every other type opens
                                // LeaveApproveActivity. Both receive the converted Leave under the
                                // LEAVE key.
                                if ((notificationType == enumNotificationType.LeaveApprove) || (notificationType == enumNotificationType.LeaveApprovedAlert)) {
                                    Intent intent = new Intent(pContext, PreviewLeaveActivity.class);
                                    intent.putExtra("LEAVE", leave);
                                    pContext.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(pContext, LeaveApproveActivity.class);
                                    intent.putExtra("LEAVE", leave);
                                    pContext.startActivity(intent);
                                }
                            } else {
                                Utils.openPopupDialog(pContext);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResultLeaveOnlineDao> call, Throwable t) {
            }
        });
    }


    /**
     * Fetches the overtime request behind a notification. When the response holds an item, it
     * first marks the notification read through remoteUpdateReadTime, then opens
     * OverTimeDetailActivity with the request id.
     */
    public static void openRequestOvertime(final Context pContext, Notification pItem) {
        long noti_contentprimarykey = Long.valueOf(pItem.getContentPrimaryKey());
        Call<ResultRequestOvertimeDao> call = HttpManager.getInstance().getService().getRequestOvertime(noti_contentprimarykey);

        call.enqueue(new retrofit2.Callback<ResultRequestOvertimeDao>() {
            @Override
            public void onResponse(Call<ResultRequestOvertimeDao> call, Response<ResultRequestOvertimeDao> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultRequestOvertimeDao resultRequestOvertimeDao = response.body();
                        if (resultRequestOvertimeDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            if (resultRequestOvertimeDao.getRequestOverTimeDao().getRequestOvertimeItem() != null) {
                                Utils.remoteUpdateReadTime(pItem);
                                RequestOvertimeItem item = resultRequestOvertimeDao.getRequestOverTimeDao().getRequestOvertimeItem();
                                Intent intent = new Intent(pContext, OverTimeDetailActivity.class);
                                intent.putExtra("EXTRA_REQ_ID", item.getOtRequestID());
                                // The request's current status decides the screen mode: a status
                                // equal to Waiting's value opens in Approve mode, and anything
                                // else opens in Preview mode.
                                if (item.getOtStatus() == enumOtStatus.Waiting.getValue()) {
                                    intent.putExtra("EXTRA_MODE", enumFragmentMode.Approve.getValue());
                                } else {
                                    intent.putExtra("EXTRA_MODE", enumFragmentMode.Preview.getValue());
                                }
                                pContext.startActivity(intent);
                            } else {
                                Utils.openPopupDialog(pContext);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResultRequestOvertimeDao> call, Throwable t) {

            }
        });
    }

    /**
     * Changes the passed Notification in place, setting an unread one to Read with the device's
     * current time. It then posts the whole object as Gson JSON, even when it was already read.
     * Only when the server answers with SUCCESS is the returned notification written to the local
     * table through the application's DaoSession with insertOrReplace. If the request fails, the
     * local row is left as it was.
     */
    public static void remoteUpdateReadTime(Notification pNotification) {
        if (pNotification.getNotificationStatus() == enumNotificationStatus.UnRead.getValue()) {
            pNotification.setNotificationStatus(enumNotificationStatus.Read.getValue());
            pNotification.setReadTime(new Date());
        }

        Call<ResultNotificationDao> call = HttpManager.getInstance().getService().updateNotification(HttpManager.getInstance().getGson().toJson(pNotification));
        call.enqueue(new retrofit2.Callback<ResultNotificationDao>() {
            @Override
            public void onResponse(Call<ResultNotificationDao> call, Response<ResultNotificationDao> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultNotificationDao resultNotificationDao = response.body();
                        if (resultNotificationDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            ((MainApplication) (Contextor.getInstance().getContext().getApplicationContext())).getDaoSession().getNotificationDao().insertOrReplace(resultNotificationDao.getData().getNotification());
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResultNotificationDao> call, Throwable t) {
            }
        });
    }

    /**
     * Uses the AppCompat builder, so pContext must be an Activity context with an AppCompat theme
     * for the dialog to display. The close button only dismisses it.
     */
    private static void openPopupDialog(Context pContext) {
        new androidx.appcompat.app.AlertDialog.Builder(pContext)
                .setTitle(pContext.getResources().getString(R.string.error))
                .setMessage(pContext.getResources().getString(R.string.not_found_item))
                .setNegativeButton(pContext.getResources().getString(R.string.close), null)
                .create()
                .show();
    }

    /**
     * Parses with the given pattern in the device's default locale. On a parse failure the
     * exception message is logged and the current moment, captured before parsing, is returned
     * instead.
     */
    public static Date convertStringToDate(String parseString, String pattern) {
        Date parseDate = Calendar.getInstance().getTime();

        try {
            parseDate = new SimpleDateFormat(pattern).parse(parseString);
        } catch (Exception e) {
            Log.v("Exception", e.getLocalizedMessage());
        }

        return parseDate;
    }

    /**
     * Fetches the absence or late warning for warningId: WarningAbsence uses the absence endpoint
     * and every other type the late one. On a SUCCESS result with external storage mounted, it
     * downloads the first warning message's attached file if write permission is held, and
     * otherwise requests storage permission with the write_file rationale. Any other result code
     * shows the not-found popup, and an unsuccessful HTTP response is only logged.
     */
    public static void openWarningMessage(final Context pContext, Integer warningId, enumNotificationType pNotificationType) {
        Call<ResultWarningMessageDao> call = null;

        if (pNotificationType == enumNotificationType.WarningAbsence) {
            call = HttpManager.getInstance().getService().
                    getWarningAbsence(warningId);
        } else {
            call = HttpManager.getInstance().getService().
                    getWarningLate(warningId);
        }

        call.enqueue(new retrofit2.Callback<ResultWarningMessageDao>() {
            @Override
            public void onResponse(Call<ResultWarningMessageDao> call, Response<ResultWarningMessageDao> response) {
                if (response.isSuccessful()) {
                    ResultWarningMessageDao resultWarningMessageDao = response.body();
                    if (resultWarningMessageDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            if(EasyPermissions.hasPermissions(pContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // The download URL is Constant.WarningFileUrl followed by the file
                                // name as received, and the file-name prefix depends on
                                // the notification type. Both are handed to this package's
                                // DownloadManager, whose execute is given the URL.
                                if (resultWarningMessageDao.getData().getWarningMessage().isEmpty()) {
                                    Utils.openPopupDialog(pContext);
                                    return;
                                }
                                String fileName = resultWarningMessageDao.getData().getWarningMessage().get(0).getAttnFile();
                                String url = Constant.WarningFileUrl + fileName;
                                String fileNamePrefix = (pNotificationType == enumNotificationType.WarningAbsence?
                                        "warning_absence" : "warning_late");

                                new DownloadManager(pContext, fileNamePrefix).execute(url);
                            } else {
                                EasyPermissions.requestPermissions((Activity) pContext, pContext.getString(R.string.write_file),
                                        300, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        }
                    } else {
                        Utils.openPopupDialog(pContext);
                    }
                } else {
                    Log.d("Exception", "Error : " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResultWarningMessageDao> call, Throwable t) {
            }
        });
    }

    public static String getMimeTypeFromFile(String fileName) {
        String type = "";

        if(fileName!=null){

            if(fileName.contains(".docx")){
                type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            }
            else if(fileName.contains(".doc")){
                type = "application/msword";
            }
            else if(fileName.contains(".xlsx")){
                type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            }
            else if(fileName.contains(".xls")){
                type = "application/vnd.ms-excel";
            }
            else if(fileName.contains(".pptx")){
                type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            }
            else if(fileName.contains(".ppt")){
                type = "application/vnd.ms-powerpoint";
            }
            else if(fileName.contains(".txt")){
                type = "text/plain";
            }
            else if(fileName.contains(".pdf")){
                type = "application/pdf";
            }
            else if(fileName.contains(".png")){
                type = "image/png";
            }
            else if(fileName.contains(".jpg")){
                type = "image/pjpeg";
            }
            else if(fileName.contains(".jpeg")){
                type = "image/jpeg";
            }
            else if(fileName.contains(".gif")){
                type = "image/gif";
            } else {
                type = "file/*";
            }
        }
        return type;
    }
}
