package com.dalsaren.humanos.constants;

import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide settings: server addresses, upload folders, defaults used when the server sends no
 * setting, and date patterns.
 */
public class Constant {

    //region Server
    /**
     * Web site root, without a trailing slash. The address is a setting: the system property
     * "humanos.server", else the local stand-in server.
     */
    public static final String BaseWebsiteUrl = System.getProperty("humanos.server", "http://127.0.0.1:8765");
    /**
     * The production address; any other BaseWebsiteUrl gets the dev theme and shows the host name.
     */
    public static final String CheckProductionServer = "http://127.0.0.1:8765";
    public static final String BaseApiUrl = BaseWebsiteUrl + "/api/";

    public static final String PhotoContactUrl = BaseWebsiteUrl + "/files/ContactPhoto/";
    public static final String ProjectIconUrl = BaseWebsiteUrl + "/files/ProjectIcon/";
    public static final String JobPhotoUrl = BaseWebsiteUrl + "/files/JobPhoto/";
    public static final String JobSignUrl = BaseWebsiteUrl + "/files/JobSign/";
    public static final String AttachFileUrl = BaseWebsiteUrl + "/files/AttachFile/";
    public static final String WarningFileUrl = BaseWebsiteUrl + "/files/WarningFile/";
    /** Already holds a query string; the caller appends "&Lang=". */
    public static final String UrlPaySlip = BaseWebsiteUrl + "/PaySlip.aspx?View=Mobile";
    public static final String PrivacyPolicyURL = BaseWebsiteUrl + "/PrivacyPolicy.html";

    /** Server folders named in the "Path" part of an upload. */
    public static final String FolderContactPhoto = "ContactPhoto";
    public static final String FolderProjectIcon = "ProjectIcon";
    //endregion

    //region Device
    /** Local folder for downloaded files; FolderWarningFile is created under it. */
    public static final String dirDownload = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    public static final String FolderWarningFile = "WarningFile";

    public static final String SupportPhoneNo = "02-000-0000";
    public static final String NotificationChannelName = "HumanOS";
    //endregion

    //region Sync
    /** Package of the greenDAO entities and DAOs that sync writes to. */
    public static final String DBPackageName = "com.dalsaren.humanos.databases";

    /**
     * Server table name to entity class name in DBPackageName. The server uses the entity names.
     */
    public static final Map<String, String> MapTableNameToClass = new HashMap<String, String>();

    static {
        String[] entities = {"MasDailyData", "MasExpenseType", "MasLeaveType", "MasLocation", "MasProject",
                "MasWorkPosition", "MasBeacon", "Holiday", "Contact", "ContactDetail", "TimeControl",
                "TimeAttendance", "Leave", "Job", "JobPhoto", "JobSign", "Notification", "UserEnvironment",
                "Task", "TaskUserAssignment", "AttendancePhoto"};
        for (String entity : entities) {
            MapTableNameToClass.put(entity, entity);
        }
    }
    //endregion

    //region Defaults when the server sends no setting
    /** Badge counts above this show this number. */
    public static final int MaxNotificationCountShown = 9;
    /** Years before and after today that the leave list covers. */
    public static final int MaxYearLeaveRetrieval = 1;
    /** Metres from a location that still count as at the location. */
    public static final int DEFAULT_VALID_DISTANCE = 200;
    /** Minutes before a shift's clock-in from which a clock check belongs to that shift. */
    public static final int DEFAULT_ALLOW_CLOCK_OUT_BEFORE_CLOCKIN = 60;
    public static final enumCheckInOverDistanceBehavior DEFAULT_CHECK_IN_OVER_DISTANCE_BEHAVIOR = enumCheckInOverDistanceBehavior.ALLOW;
    public static final enumJobCheckInOverDistanceBehavior DEFAULT_JOB_CHECK_IN_OVER_DISTANCE_BEHAVIOR = enumJobCheckInOverDistanceBehavior.ALLOW;
    /** Hours of day of a new part-day leave. */
    public static final int DEFAULT_LEAVE_START_HOUR = 8;
    public static final int DEFAULT_LEAVE_END_HOUR = 17;
    /** Rest break, "HH:mm" zero-padded. */
    public static final String START_REST_TIME = "12:00";
    public static final String END_REST_TIME = "13:00";
    public static final float Default_Zoom_Scale = 17f;
    //endregion

    //region Date patterns
    /** Dates in JSON. */
    public static final String JsonDateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss";
    /** Date-times in API paths. */
    public static final String ISO8601Format = "yyyy-MM-dd'T'HH:mm:ss";
    /** Dates in API paths. */
    public static final String FullDateFormat = "yyyy-MM-dd";
    /** Date-times stored in preferences. */
    public static final String FullDateTimeFormat = "yyyy-MM-dd HH:mm:ss";

    public static final String TimeFullHourFormat = "HH:mm";
    public static final String FullDayNameFormat = "EEEE";
    public static final String FullDateFormatDMY = "d MMMM yyyy";
    public static final String FullDateFormatDMY2 = "d MMM yyyy";
    public static final String FullDateNotDay = "MMMM yyyy";
    public static final String FullDateAndTime = "d MMM yyyy HH:mm";
    public static final String FullDateNoYear = "d MMM";
    public static final String FullDateNoYearTH = "d MMM";
    public static final String FullDateTimeNoYear = "d MMM HH:mm";
    public static final String FullDateTimeNoYearTH = "d MMM HH:mm";
    public static final String FullDate4Leave = "d MMM yyyy";
    public static final String FullDate4LeaveTH = "d MMM yyyy";
    public static final String ShortDateMonthNoYear = "d/M";
    public static final String ShortDateMonthTimeNoYear = "d/M HH:mm";
    //endregion
}
