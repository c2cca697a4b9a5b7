package com.dalsaren.humanos.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalsaren.humanos.constants.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Process-wide store for sync state, session and approval counters, all kept in the private
 * "preference" SharedPreferences file. Each setter calls apply(), so the write to disk happens in
 * the background.
 */
public class PreferenceManager {

    private static PreferenceManager instance;
    private Context mContext;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Lazily created, with no locking. It is meant to be first called from a single thread.
     */
    public static PreferenceManager getInstance() {
        if (instance == null) {
            instance = new PreferenceManager();
        }
        return instance;
    }

    /**
     * Contextor must already hold a context when this first runs, or getContext() fails here.
     */
    private PreferenceManager() {
        mContext = Contextor.getInstance().getContext();

        prefs = mContext.getSharedPreferences(
                "preference", Context.MODE_PRIVATE);

        // One editor is shared by every setter. Each setter puts its value and applies it straight
        // away, so no edit is left pending between calls.
        editor = prefs.edit();
    }

    /**
     *
     * Is use to get last sync time
     */

    public Date getLastSyncTime() {
        // Null means no sync has been recorded yet. Callers also get null when the stored text no
        // longer parses.
        String strLastSyncTime = prefs.getString("LastSyncTime", null);

        if (strLastSyncTime == null) {
            return null;
        } else {
            // The parse pattern must stay identical to the one in setLastSyncTime, or stored
            // values become unreadable and read back as null.
            SimpleDateFormat dateFormat = new SimpleDateFormat(Constant.FullDateTimeFormat);

            try {
                return dateFormat.parse(strLastSyncTime);
            } catch (ParseException e) {
                return null;
            }
        }
    }

    /**
     *
     * Is use to set last sync time
     */

    public void setLastSyncTime(Date lastSyncTime) {
        // The date is stored as text in Constant.FullDateTimeFormat. A null date is not accepted
        // here.
        SimpleDateFormat dateFormat = new SimpleDateFormat(Constant.FullDateTimeFormat);

        editor.putString("LastSyncTime", dateFormat.format(lastSyncTime));
        editor.apply();
    }

    /**
     *
     * Is use to get last changed version in local DB
     */

    public long getLocalDBChangedVersion() {
        // A value of 0 is both the default and the reset value. SyncManager sends it to request
        // changes from the start.
        return prefs.getLong("LocalDBChangedVersion", 0);
    }

    /**
     *
     * Is use to set last changed version in local DB
     */

    public void setLocalDBChangedVersion(long localDBChangedVersion) {
        editor.putLong("LocalDBChangedVersion", localDBChangedVersion);
        editor.apply();
    }

    /**
     *
     * Is use to get token string
     */

    public String getToken() {
        return prefs.getString("Token", null);
    }

    /**
     *
     * Is use to set token string
     */

    public void setToken(String token) {
        editor.putString("Token", token);
        editor.apply();
    }

    /**
     *
     * Is use to get user id
     */

    public int getUserId() {
        return prefs.getInt("UserId", 0);
    }

    /**
     *
     * Is use to set user id
     */

    public void setUserId(int userId) {
        editor.putInt("UserId", userId);
        editor.apply();
    }

    /**
     *
     * Is use to get user name
     */

    public String getUserName() {
        return prefs.getString("UserName", null);
    }

    /**
     *
     * Is use to set user name
     */

    public void setUserName(String userName) {
        editor.putString("UserName", userName);
        editor.apply();
    }

    /**
     *
     * Is use to get HasAlertTurnOnBluetoothForBeacon
     */

    public boolean getHasAlertTurnOnBluetoothForBeacon() {
        return prefs.getBoolean("HasAlertTurnOnBluetoothForBeacon", false);
    }

    /**
     *
     * Is use to set HasAlertTurnOnBluetoothForBeacon
     */

    public void setHasAlertTurnOnBluetoothForBeacon(Boolean hasAlertTurnOnBluetoothForBeacon) {
        editor.putBoolean("HasAlertTurnOnBluetoothForBeacon", hasAlertTurnOnBluetoothForBeacon);
        editor.apply();
    }

    /**
     *
     * Is use to clear preference
     */

    public void clearPreference() {
        // commit() writes synchronously, so every key is gone once this returns, unlike the
        // setters that use apply().
        editor.clear().commit();
    }

    /**
     * Only the language code is kept. Country and variant are dropped.
     */
    public void setLocale(Locale locale) {
        editor.putString("Locale", locale.getLanguage());
        editor.apply();
    }

    /**
     * A missing value or "th" in any case gives the Thai locale. Any other stored language gives
     * Locale.US.
     */
    public Locale getLocale() {
        String locale = prefs.getString("Locale", null);
        if (locale != null && !locale.toUpperCase().equals("TH")){
            return Locale.US;
        }else{
            return Utils.getThaiLocale();
        }
    }

    /**
     *
     * Is use to get LeaveWaitForApprove
     */

    public int getLeaveWaitForApprove() {
        return prefs.getInt("LeaveWaitForApprove", 0);
    }

    /**
     *
     * Is use to set LeaveWaitForApprove
     */

    public void setLeaveWaitForApprove(int leaveWaitForApprove) {
        editor.putInt("LeaveWaitForApprove", leaveWaitForApprove);
        editor.apply();
    }

    /**
     *
     * Is use to get ExpenseWaitForApprove
     */

    public int getExpenseWaitForApprove() {
        return prefs.getInt("ExpenseWaitForApprove", 0);
    }

    /**
     *
     * Is use to set ExpenseWaitForApprove
     */

    public void setExpenseWaitForApprove(int expenseWaitForApprove) {
        editor.putInt("ExpenseWaitForApprove", expenseWaitForApprove);
        editor.apply();
    }

    /**
     *
     * Is use to get RequestAttendanceWaitForApprove
     */

    public int getRequestAttendanceWaitForApprove() {
        return prefs.getInt("RequestAttendanceWaitForApprove", 0);
    }

    /**
     *
     * Is use to set RequestAttendanceWaitForApprove
     */

    public void setRequestAttendanceWaitForApprove(int requestAttendanceWaitForApprove) {
        editor.putInt("RequestAttendanceWaitForApprove", requestAttendanceWaitForApprove);
        editor.apply();
    }

    /**
     *
     * Is use to get RequestOverTimeWaitForApprove
     */

    public int getRequestOverTimeWaitForApprove() {
        return prefs.getInt("RequestOverTimeWaitForApprove", 0);
    }

    /**
     *
     * Is use to set RequestOverTimeWaitForApprove
     */

    public void setRequestOverTimeWaitForApprove(int requestOverTimeWaitForApprove) {
        editor.putInt("RequestOverTimeWaitForApprove", requestOverTimeWaitForApprove);
        editor.apply();
    }

    /**
     * Is use to get PreviousDeviceTimeZone
     */

    public int getPreviousDeviceTimeZone() {
        // The logged value uses -1 as its default, while the returned value defaults to 7*60 = 420
        // minutes.
        Log.d(this.getClass().getName(), "getPreviousDeviceTimeZone : " + prefs.getInt("PreviousDeviceTimeZone", -1));

        // Compared against Utils.getTimeZoneOffsetInMinute(), so the stored value is in minutes.
        return prefs.getInt("PreviousDeviceTimeZone", 7*60);
    }

    /**
     * Is use to set PreviousDeviceTimeZone
     */

    public void setPreviousDeviceTimeZone(int previousDeviceTimeZone) {
        editor.putInt("PreviousDeviceTimeZone", previousDeviceTimeZone);
        editor.apply();

        Log.d(this.getClass().getName(), "setPreviousDeviceTimeZone : " + previousDeviceTimeZone);
    }
}
