/*
 * Static read helpers over the app's greenDAO session, plus converters that turn incoming
 * notification payloads into Notification entities and two Y/N flag mappers. Each database method
 * gets its DaoSession the same way, by casting the application context held by Contextor to
 * MainApplication, so that context must be set before any call. Methods scoped to the signed-in
 * user read the user id from PreferenceManager at call time. Flags are stored as "Y"/"N" strings,
 * and date columns are compared as epoch milliseconds, often after Utils.removeTime has moved the
 * calendar to the start of its day. Single-row lookups return the first match or null.
 */
package com.dalsaren.humanos.managers;

import android.os.Bundle;

import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumContactType;
import com.dalsaren.humanos.constants.enumLeaveStatus;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.constants.enumNotificationStatus;
import com.dalsaren.humanos.constants.enumNotificationType;
import com.dalsaren.humanos.constants.enumSourceType;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.ContactDao;
import com.dalsaren.humanos.databases.ContactDetail;
import com.dalsaren.humanos.databases.ContactDetailDao;
import com.dalsaren.humanos.databases.DaoSession;
import com.dalsaren.humanos.databases.Holiday;
import com.dalsaren.humanos.databases.HolidayDao;
import com.dalsaren.humanos.databases.Job;
import com.dalsaren.humanos.databases.JobDao;
import com.dalsaren.humanos.databases.JobPhoto;
import com.dalsaren.humanos.databases.JobPhotoDao;
import com.dalsaren.humanos.databases.JobSign;
import com.dalsaren.humanos.databases.JobSignDao;
import com.dalsaren.humanos.databases.Leave;
import com.dalsaren.humanos.databases.LeaveDao;
import com.dalsaren.humanos.databases.MasBeacon;
import com.dalsaren.humanos.databases.MasBeaconDao;
import com.dalsaren.humanos.databases.MasExpenseType;
import com.dalsaren.humanos.databases.MasExpenseTypeDao;
import com.dalsaren.humanos.databases.MasLeaveType;
import com.dalsaren.humanos.databases.MasLeaveTypeDao;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.databases.MasLocationDao;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.databases.MasProjectDao;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.databases.NotificationDao;
import com.dalsaren.humanos.databases.Task;
import com.dalsaren.humanos.databases.TaskDao;
import com.dalsaren.humanos.databases.TaskUserAssignment;
import com.dalsaren.humanos.databases.TaskUserAssignmentDao;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.databases.TimeAttendanceDao;
import com.dalsaren.humanos.databases.UserEnvironment;
import com.dalsaren.humanos.databases.UserEnvironmentDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DBUtils {

    /**
     * Loads the signed-in user's own Contact by primary key equal to the stored user id. A user id
     * of 0 yields null with no query at all. A non-zero id with no matching row also gives null,
     * because greenDAO's load returns null when the key is absent.
     */
    public static  Contact loadProfile(){
        if(PreferenceManager.getInstance().getUserId()!=0){
            long userId = PreferenceManager.getInstance().getUserId();
            MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
            DaoSession daoSession = appContext.getDaoSession();
            Contact cObj = daoSession.getContactDao().load(userId);
            return cObj;
        }
        else{
            return null;
        }
    }

    /**
     * Returns contacts of every user whose IsActive is exactly "Y", sorted by NickName ascending.
     * Rows flagged "N" or holding a null flag are left out.
     */
    public static List<Contact> getActiveContacts(){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();
        List<Contact> lstContact = daoSession.getContactDao()
                .queryBuilder()
                .where(
                        ContactDao.Properties.IsActive.eq("Y")
                )
                .orderAsc(ContactDao.Properties.NickName)
                .list();

        return lstContact;
    }

    /**
     * Parses the stored text with Integer.valueOf. A missing row or a null value falls back to
     * defaultValue. A stored value that is not a plain decimal integer, such as "1.5" or "",
     * throws NumberFormatException instead of falling back.
     */
    public static int getIntEnvironment(String envName, int defaultValue){
        int onReturn = defaultValue;

        UserEnvironment uEnv = getUserEnvironment(envName);
        if (uEnv != null){
            if(uEnv.getEnvValue()!=null){
                onReturn = Integer.valueOf(uEnv.getEnvValue());
            }
        }

        return onReturn;
    }

    /**
     * Returns the stored string unchanged when a row exists and its value is non-null, and
     * defaultValue otherwise. An empty stored string is returned as empty, not replaced by the
     * default.
     */
    public static String getStringEnvironment(String envName, String defaultValue){
        String onReturn = defaultValue;

        UserEnvironment uEnv = getUserEnvironment(envName);
        if (uEnv != null){
            if(uEnv.getEnvValue()!=null){
                onReturn = uEnv.getEnvValue();
            }
        }

        return onReturn;
    }

    /**
     * The default is mapped to "Y" or "N" before the lookup. The result is then compared with "Y",
     * so only an exact "Y" reads as true. A stored "y", "1" or "true" gives false even when
     * defaultValue is true. The result cannot be null, because both the stored value and the
     * default passed in are non-null.
     */
    public static boolean getBoolEnvironment(String envName, boolean defaultValue){
        String strDefault = "Y";
        if(!defaultValue){
            strDefault = "N";
        }
        String result = getStringEnvironment(envName, strDefault);
        if(result.equals("Y")){
            return true;
        }
        else{
            return false;
        }
    }

    // A value set for the current user wins; otherwise any entry with that name is used.
    public static UserEnvironment getUserEnvironment(String envName){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        // The first query requires both EnvName and the current user id to match. No ordering is
        // applied, so when several rows match, which one comes first is up to the database. The
        // name-only query below runs only when this list is empty.
        List<UserEnvironment> uEnvUserSpecificList = daoSession.getUserEnvironmentDao()
                .queryBuilder()
                .where(
                        UserEnvironmentDao.Properties.EnvName.eq(envName),
                        UserEnvironmentDao.Properties.UserId.eq(PreferenceManager.getInstance().getUserId())
                )
                .list();

        if(uEnvUserSpecificList.size() > 0){
            return uEnvUserSpecificList.get(0);
        }
        else{
            List<UserEnvironment> uEnvList = daoSession.getUserEnvironmentDao()
                    .queryBuilder()
                    .where(UserEnvironmentDao.Properties.EnvName.eq(envName))
                    .list();
            if(uEnvList.size() > 0){
                return uEnvList.get(0);
            }
            else{
                return null;
            }
        }
    }

    /**
     * Returns attendance rows of all users for one calendar day; no UserId condition is applied.
     * The calendar is normalized with Utils.removeTime and then compared for equality with OnDate,
     * so only rows stored at that same start-of-day instant match. Rows come earliest
     * ValidClockInTime first.
     */
    public static List<TimeAttendance> getTimeAttendanceList(Calendar calOnDate){
        calOnDate = Utils.removeTime(calOnDate);
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        List<TimeAttendance> listTA = daoSession.getTimeAttendanceDao()
                .queryBuilder()
                .where(
                        TimeAttendanceDao.Properties.OnDate.eq(calOnDate.getTimeInMillis())
                )
                .orderAsc(TimeAttendanceDao.Properties.ValidClockInTime)
                .list();

        return listTA;
    }

    /**
     * Unlike getTimeAttendanceList, the calendar is used as given. The caller must therefore pass
     * the start-of-day instant: a calendar at 09:30 matches no row stored at midnight. Returns the
     * row with the earliest ValidClockInTime, or null when none match.
     */
    public static TimeAttendance getTimeAttendance(Calendar calOnDate){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        List<TimeAttendance> listTA = daoSession.getTimeAttendanceDao()
                .queryBuilder()
                .where(
                        TimeAttendanceDao.Properties.OnDate.eq(calOnDate.getTimeInMillis())
                )
                .orderAsc(TimeAttendanceDao.Properties.ValidClockInTime)
                .list();

        if(listTA.size() > 0){
            return listTA.get(0);
        }

        return null;
    }



    /**
     * Normalizes to the start of the day before the equality match on HolidayDate, so any time on
     * a given date finds that date's holiday. If several rows share the date, the first returned
     * wins; if none exist, the result is null.
     */
    public static Holiday getHoliday(Calendar onDate){
        Calendar calOnDate = Utils.removeTime(onDate);

        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        QueryBuilder<Holiday> qb = daoSession.getHolidayDao().queryBuilder();
        qb.where(HolidayDao.Properties.HolidayDate.eq(calOnDate.getTimeInMillis()));
        List<Holiday> holStatusList = qb.build().list();

        Holiday holiStatus = null;
        if(holStatusList.size()>0){
            holiStatus = holStatusList.get(0);
        }

        return holiStatus;
    }

    /**
     * Lists every beacon whose IsActive is exactly "Y", in database order.
     */
    public static List<MasBeacon> getActiveBeaconDevice(){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        QueryBuilder<MasBeacon> qb = daoSession.getMasBeaconDao().queryBuilder();
        qb.where(MasBeaconDao.Properties.IsActive.eq("Y"));
        List<MasBeacon> lstBeacons = qb.list();

        return lstBeacons;
    }

    /**
     * Finds an active beacon by its major/minor pair. Inactive beacons with the same pair are
     * ignored. If more than one active row shares the pair, the first one returned wins.
     */
    public static MasBeacon getMasBeacon(int majorValue, int minorValue){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        QueryBuilder<MasBeacon> qb = daoSession.getMasBeaconDao().queryBuilder();
        qb.where(MasBeaconDao.Properties.IsActive.eq("Y"),
                MasBeaconDao.Properties.MajorValue.eq(majorValue),
                MasBeaconDao.Properties.MinorValue.eq(minorValue));
        List<MasBeacon> lstQueryResult = qb.build().list();

        if(lstQueryResult.size()>0){
            return lstQueryResult.get(0);
        }
        else{
            return null;
        }
    }

    /**
     * Returns non-deleted jobs of all users on one OnDate, excluding rows whose SourceType is NA.
     * onDate is compared exactly, so the caller supplies the start-of-day instant.
     */
    public static List<Job> getAllJobs(Calendar onDate){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        QueryBuilder<Job> qb = daoSession.getJobDao().queryBuilder();
        qb.where(JobDao.Properties.IsDeleted.eq("N"),
                JobDao.Properties.OnDate.eq(onDate.getTimeInMillis()),
                JobDao.Properties.SourceType.notIn(enumSourceType.NA.getValue())
        );
        // greenDAO appends ORDER BY terms in call order. Jobs therefore come latest StartTime
        // first, and jobs with equal StartTime are then sorted by ProjectId and then by JobDetail,
        // both ascending.
        qb.orderDesc(JobDao.Properties.StartTime);
        qb.orderAsc(JobDao.Properties.ProjectId, JobDao.Properties.JobDetail);
        List<Job> joblist = qb.list();

        return joblist;
    }

    /**
     * Returns the current user's non-deleted leaves in Waiting or Approved status that overlap the
     * day of onDate, newest StartDate first.
     */
    public static List<Leave> getMyNonRejectedLeavesCoverDateStartOrDateEnd(Calendar onDate){
        long contactId = PreferenceManager.getInstance().getUserId();

        // onDate is copied into a fresh Calendar before truncation and the one-day add. The
        // caller's calendar itself is never passed to removeTime or add here.
        Calendar endOfDate =  Calendar.getInstance(TimeZone.getDefault());
        endOfDate.setTimeInMillis(onDate.getTimeInMillis());
        endOfDate = Utils.removeTime(endOfDate);
        long startOfDate = endOfDate.getTimeInMillis();
        // The upper bound is the next midnight. For a leave to overlap the day it must start
        // before that bound and end at or after the day's midnight, e.g. onDate 10 Mar 09:00 matches a leave
        // from 8 Mar to 10 Mar 00:00 but not one ending 9 Mar.
        endOfDate.add(Calendar.DAY_OF_YEAR,1);

        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        QueryBuilder<Leave> qb = daoSession.getLeaveDao().queryBuilder();
        qb.where(LeaveDao.Properties.UserId.eq(contactId),
                LeaveDao.Properties.IsDeleted.eq("N"),
                LeaveDao.Properties.LeaveStatus.in(enumLeaveStatus.Waiting.getValue(), enumLeaveStatus.Approved.getValue()),
                LeaveDao.Properties.StartDate.lt(endOfDate.getTimeInMillis()),
                LeaveDao.Properties.EndDate.ge(startOfDate)
        );
        qb.orderDesc(LeaveDao.Properties.StartDate);
        List<Leave> lstResult = qb.list();

        return lstResult;
    }


    /**
     * Returns non-deleted leaves whose StartDate falls in a day range, newest StartDate first. The
     * result can be narrowed to one user, can exclude one user, and can be limited to a chosen set
     * of statuses.
     */
    public static List<Leave> getLeaves(Calendar startOnDate, Calendar endOnDate, long filteredUserId, long filterOutUserId,
                                        boolean includeWaiting, boolean includeApproved, boolean includeRejected){

        // Each include flag adds its status code. When all three flags are false, the list stays
        // empty and no status condition is added below. In that case leaves of every status come
        // back, not none.
        List<Integer> lstLeaveStatus = new ArrayList<>();

        if(includeWaiting){
            lstLeaveStatus.add(enumLeaveStatus.Waiting.getValue());
        }

        if(includeApproved){
            lstLeaveStatus.add(enumLeaveStatus.Approved.getValue());
        }

        if(includeRejected){
            lstLeaveStatus.add(enumLeaveStatus.Rejected.getValue());
        }

        // Only StartDate is tested, and it must fall in the half-open range from the start of
        // startOnDate's day up to the start of the day after endOnDate. For example, 1 Mar 15:00
        // to 3 Mar 08:00 accepts starts from 1 Mar 00:00 up to but not including 4 Mar 00:00. A
        // leave from 28 Feb to 2 Mar is not returned, because it starts before the range.
        startOnDate = Utils.removeTime(startOnDate);
        endOnDate = Utils.removeTime(endOnDate);
        endOnDate.add(Calendar.DAY_OF_YEAR,1);

        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        QueryBuilder<Leave> qb = daoSession.getLeaveDao().queryBuilder();

        // A filteredUserId of 0 means every user. Any other value restricts the query to that
        // user's leaves in the else branch.
        if(filteredUserId == 0){
            qb.where(LeaveDao.Properties.StartDate.ge(startOnDate.getTimeInMillis()),
                    LeaveDao.Properties.StartDate.lt(endOnDate.getTimeInMillis()),
                    LeaveDao.Properties.IsDeleted.eq("N")
            );

            if(lstLeaveStatus.size()>0){
                qb.where(LeaveDao.Properties.LeaveStatus.in(lstLeaveStatus));
            }

            // Successive where calls are ANDed in greenDAO, so a filterOutUserId above 0 removes
            // that user's leaves. If it equals filteredUserId, the result is always empty.
            if(filterOutUserId > 0){
                qb.where(LeaveDao.Properties.UserId.notEq(filterOutUserId));
            }

            qb.orderDesc(LeaveDao.Properties.StartDate);
        }
        else{
            qb.where(LeaveDao.Properties.StartDate.ge(startOnDate.getTimeInMillis()),
                    LeaveDao.Properties.StartDate.lt(endOnDate.getTimeInMillis()),
                    LeaveDao.Properties.IsDeleted.eq("N"),
                    LeaveDao.Properties.UserId.eq(filteredUserId)
            );

            if(lstLeaveStatus.size()>0){
                qb.where(LeaveDao.Properties.LeaveStatus.in(lstLeaveStatus));
            }

            if(filterOutUserId > 0){
                qb.where(LeaveDao.Properties.UserId.notEq(filterOutUserId));
            }

            qb.orderDesc(LeaveDao.Properties.StartDate);
        }
        List<Leave> lstLeave = qb.list();

        return lstLeave;
    }

    /**
     * Returns one job's photos, newest ClientCreateTime first. The guid goes through
     * Utils.getBlankIfStringNullOrEmpty before the equality match.
     */
    public static List<JobPhoto> getJobPhotos(String jobGuid){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        QueryBuilder<JobPhoto> qb = daoSession.getJobPhotoDao().queryBuilder();
        // Under SQL comparison rules, a row whose IsDeleted is NULL does not satisfy <> 'Y', so
        // such rows are not returned. Only rows holding a non-null value other than "Y" pass.
        qb.where(
                JobPhotoDao.Properties.JobGuid.eq(Utils.getBlankIfStringNullOrEmpty(jobGuid)),
                JobPhotoDao.Properties.IsDeleted.notEq("Y")
        );
        qb.orderDesc(JobPhotoDao.Properties.ClientCreateTime);
        List<JobPhoto> lstPhoto = qb.list();

        return lstPhoto;
    }

    /**
     * Same shape and rules as getJobPhotos, applied to signatures: match on the normalized guid,
     * drop rows flagged "Y", and sort newest ClientCreateTime first.
     */
    public static List<JobSign> getJobSignatures(String jobGuid){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        QueryBuilder<JobSign> qb = daoSession.getJobSignDao().queryBuilder();
        qb.where(
                JobSignDao.Properties.JobGuid.eq(Utils.getBlankIfStringNullOrEmpty(jobGuid)),
                JobSignDao.Properties.IsDeleted.notEq("Y")
        );
        qb.orderDesc(JobSignDao.Properties.ClientCreateTime);
        List<JobSign> lstSign = qb.list();

        return lstSign;
    }

    /**
     * Resolves the leave's type by primary key. A null leave or a LeaveTypeId of 0 returns null
     * without touching the database. An id with no matching row also gives null.
     */
    public static MasLeaveType getLeaveType(Leave leaveItem){
        if(leaveItem != null){
            if(leaveItem.getLeaveTypeId() != 0){
                MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
                DaoSession daoSession = appContext.getDaoSession();
                MasLeaveType mlt = daoSession.getMasLeaveTypeDao().load(leaveItem.getLeaveTypeId());
                return mlt;
            }
            else{
                return null;
            }
        }
        else{
            return null;
        }
    }

    /**
     * Resolves the job's project by primary key. A null job or a null ProjectId returns null
     * without a query.
     */
    public static MasProject getProject(Job jobItem){
        if(jobItem!=null){
            if(jobItem.getProjectId() != null){
                MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
                DaoSession daoSession = appContext.getDaoSession();
                MasProject passedProj = daoSession.getMasProjectDao().load(jobItem.getProjectId());
                return passedProj;
            }
        }

        return null;
    }

    /**
     * Resolves the job's location by primary key, with the same null handling as getProject.
     */
    public static MasLocation getLocation(Job jobItem){
        if(jobItem!=null){
            if(jobItem.getLocationId() != null){
                MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
                DaoSession daoSession = appContext.getDaoSession();
                MasLocation passedLocation = daoSession.getMasLocationDao().load(jobItem.getLocationId());
                return passedLocation;
            }
        }

        return null;
    }

    /**
     * Returns unread notifications not flagged deleted, newest PushTime first. The filter is the
     * same as getActiveNotifications(enumNotificationStatus.UnRead).
     */
    public static List<Notification> getUnReadNotification(){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();
        List<Notification> nList = daoSession.getNotificationDao()
                .queryBuilder()
                .where(NotificationDao.Properties.NotificationStatus.eq(enumNotificationStatus.UnRead.getValue()),
                        NotificationDao.Properties.IsDeleted.notEq("Y")
                )
                .orderDesc(NotificationDao.Properties.PushTime)
                .list();

        return nList;
    }

    /**
     * Returns notifications of every status that are not flagged deleted, newest PushTime first.
     */
    public static List<Notification> getActiveNotifications(){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();
        List<Notification> nList = daoSession.getNotificationDao()
                .queryBuilder()
                .where(NotificationDao.Properties.IsDeleted.notEq("Y")
                )
                .orderDesc(NotificationDao.Properties.PushTime)
                .list();

        return nList;
    }

    /**
     * nStatus must be non-null, because getValue is called on it while the query is built.
     */
    public static List<Notification> getActiveNotifications(enumNotificationStatus nStatus){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();
        List<Notification> nList = daoSession.getNotificationDao()
                .queryBuilder()
                .where(NotificationDao.Properties.IsDeleted.notEq("Y"),
                        NotificationDao.Properties.NotificationStatus.eq(nStatus.getValue())
                )
                .orderDesc(NotificationDao.Properties.PushTime)
                .list();

        return nList;
    }

    /**
     * Returns unread, non-deleted notifications of exactly four types: NormalMessage,
     * UrgentMessage, WarningLate and WarningAbsence. Notifications of any other type are excluded
     * even when unread.
     */
    public static List<Notification> getUnReadUrgentMessage(){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();
        List<Notification> nList = daoSession.getNotificationDao()
                .queryBuilder()
                .where(NotificationDao.Properties.IsDeleted.notEq("Y"),
                        NotificationDao.Properties.NotificationStatus.eq(enumNotificationStatus.UnRead.getValue()),
                        NotificationDao.Properties.NotificationType.in(enumNotificationType.NormalMessage.getValue(),
                                enumNotificationType.UrgentMessage.getValue(),
                                enumNotificationType.WarningLate.getValue(),
                                enumNotificationType.WarningAbsence.getValue())
                )
                .orderDesc(NotificationDao.Properties.PushTime)
                .list();

        return nList;
    }



    /**
     * Builds the location query from independent switches. Each switch adds an ANDed condition
     * only when set. With all flags false and locationType NA, every location comes back, sorted
     * by LocationText.
     */
    public static List<MasLocation> getLocations(enumLocationType locationType, boolean isActive,
                                                 boolean filterIsUsedForClockcheck,
                                                 boolean isCornerCase_IsUsedForJobCheckinCheckout_Either_YES_OR_NULL_IS_ALLOWED){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        QueryBuilder<MasLocation> qb = daoSession.getMasLocationDao().queryBuilder();

        if(isActive){
            qb.where(MasLocationDao.Properties.IsActive.eq("Y"));
        }

        if(filterIsUsedForClockcheck){
            qb.where(MasLocationDao.Properties.IsUsedForClockCheck.eq("Y"));
        }

        // whereOr wraps its two alternatives in one parenthesized OR that is ANDed with the other
        // conditions. With isActive also true, the query becomes IsActive = 'Y' AND
        // (IsUsedForJobClockCheck IS NULL OR IsUsedForJobClockCheck = 'Y'). A location marked "N"
        // is therefore excluded.
        if(isCornerCase_IsUsedForJobCheckinCheckout_Either_YES_OR_NULL_IS_ALLOWED){
            qb.whereOr(MasLocationDao.Properties.IsUsedForJobClockCheck.isNull(),
                    MasLocationDao.Properties.IsUsedForJobClockCheck.eq("Y"));
        }

        // NA acts as "any type", so no LocationType condition is added.
        if(locationType != enumLocationType.NA){
            qb.where(MasLocationDao.Properties.LocationType.eq(locationType.getValue()));
        }

        qb.orderAsc(MasLocationDao.Properties.LocationText);
        List<MasLocation> lstLocations = qb.list();

        return lstLocations;
    }


    /**
     * Returns true when some other location, one whose LocationId differs from locationId, has a
     * LocationText matching locationName. Skipping the location's own id lets a record being
     * edited keep its current name. Passing an id that no row has checks against all locations.
     */
    public static boolean existLocationName(String locationName, long locationId){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        QueryBuilder<MasLocation> qb = daoSession.getMasLocationDao().queryBuilder();
        // The name is escaped so that %, _ and \ are matched literally under ESCAPE '\'. The LIKE
        // therefore acts as a whole-string match, which in SQLite ignores ASCII letter case, so
        // "Office" and "office" count as the same name. A null name gives LIKE NULL, which matches
        // no row, so the result is false.
        qb.where(MasLocationDao.Properties.LocationId.notEq(locationId),
                new WhereCondition.StringCondition(MasLocationDao.Properties.LocationText.columnName + " LIKE ? ESCAPE '\\'", escapeLike(locationName)));
        List<MasLocation> lstLocation = qb.list();
        if(lstLocation.size() == 0){
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Backslashes must be doubled first. If this step ran last, the backslashes just inserted
     * before % and _ would be doubled as well. For example, 5%_a\b becomes 5\%\_a\\b.
     */
    private static String escapeLike(String s){
        if(s == null){
            return null;
        }
        return s.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /**
     * Same check as existLocationName, applied to MasProject.ProjectName with prjId excluded,
     * including the case-insensitive, wildcard-free LIKE.
     */
    public static boolean existProjectName(String prjName, long prjId){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        QueryBuilder<MasProject> qb = daoSession.getMasProjectDao().queryBuilder();
        qb.where(MasProjectDao.Properties.ProjectId.notEq(prjId),
                new WhereCondition.StringCondition(MasProjectDao.Properties.ProjectName.columnName + " LIKE ? ESCAPE '\\'", escapeLike(prjName)));
        List<MasProject> lstProject = qb.list();
        if(lstProject.size() == 0){
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * The result always starts with a ContactDetail built in memory that carries only the
     * FNameAndLName type. It is followed by the contact's stored details grouped in the fixed type
     * order below, each group sorted by ContactDesc. Stored details of any type not in this list
     * are never returned. Each type costs one query, so nine queries run per call.
     */
    public static List<ContactDetail> getOrderedUri(Contact c){
        List<enumContactType> contactTypes = new ArrayList<>();
        contactTypes.add(enumContactType.Mobile);
        contactTypes.add(enumContactType.Telephone);
        contactTypes.add(enumContactType.EMail);
        contactTypes.add(enumContactType.GMail);
        contactTypes.add(enumContactType.Line);
        contactTypes.add(enumContactType.Skype);
        contactTypes.add(enumContactType.Facebook);
        contactTypes.add(enumContactType.SVN);
        contactTypes.add(enumContactType.AppleID);

        List<ContactDetail> lstWorked = new ArrayList<>();
        ContactDetail f1 = new ContactDetail();
        f1.setContactType(enumContactType.FNameAndLName.getValue());
        lstWorked.add(f1);

        for(enumContactType curEC : contactTypes){
            List<ContactDetail> curLst = getContactDetails(c, curEC);
            // The size check only skips empty groups. The relative order of the types comes from
            // the order in which they were added above.
            if(curLst.size() > 0){
                lstWorked.addAll(curLst);
            }
        }

        return lstWorked;
    }

    /**
     * c must be non-null, because its ContactId is read to build the condition. Returns that
     * contact's details of one type sorted by ContactDesc ascending, possibly empty.
     */
    public static List<ContactDetail> getContactDetails(Contact c, enumContactType curEnumContactType){
        List<ContactDetail> lstUri;

        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        lstUri = daoSession.getContactDetailDao()
                .queryBuilder()
                .where(ContactDetailDao.Properties.ContactId.eq(c.getContactId()),
                        ContactDetailDao.Properties.ContactType.eq(curEnumContactType.getValue())
                )
                .orderAsc(ContactDetailDao.Properties.ContactDesc)
                .list();

        return lstUri;
    }

    /**
     * Returns only projects whose IsActive is exactly "Y", sorted by ProjectName; getAllProjects
     * includes inactive ones.
     */
    public static List<MasProject> getProjects(){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();
        List<MasProject> lstProjects = daoSession.getMasProjectDao().queryBuilder().where(MasProjectDao.Properties.IsActive.eq("Y")).orderAsc(MasProjectDao.Properties.ProjectName).list();

        return lstProjects;
    }

    /**
     * Returns only leave types whose IsActive is exactly "Y", sorted by LeaveName.
     */
    public static List<MasLeaveType> getLeaveTypes(){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();
        List<MasLeaveType> lstLeaveTypes = daoSession.getMasLeaveTypeDao().queryBuilder().where(MasLeaveTypeDao.Properties.IsActive.eq("Y")).orderAsc(MasLeaveTypeDao.Properties.LeaveName).list();

        return lstLeaveTypes;
    }

    /**
     * Returns all projects, active or not, sorted by ProjectName.
     */
    public static List<MasProject> getAllProjects(){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();
        List<MasProject> lstProjects = daoSession.getMasProjectDao().queryBuilder().orderAsc(MasProjectDao.Properties.ProjectName).list();

        return lstProjects;
    }

    /**
     * Strings for which Utils.isStringNullOrEmpty holds give false, and exactly "N" gives false.
     * Any other string, including "n", "Y" or "X", gives true. This is looser than
     * getBoolEnvironment, where only "Y" is true.
     */
    public static boolean IsActive(String str){
        boolean res = false;

        if(Utils.isStringNullOrEmpty(str)){
            res = false;
        }
        else{
            if(str.equals("N")){
                res = false;
            }
            else{
                res = true;
            }
        }

        return res;
    }


    /**
     * Returns the current user's attendance rows whose OnDate is after calendarDisplayStart and at
     * or before calendarDisplayEnd. Neither bound is normalized. For example, a start of 1 Mar
     * 00:00 and an end of 31 Mar 00:00 return rows stored at midnight from 2 Mar through 31 Mar;
     * the row exactly at 1 Mar 00:00 is left out.
     */
    public static List<TimeAttendance> getCalendarItem(Calendar calendarDisplayStart, Calendar calendarDisplayEnd){
        long userId = PreferenceManager.getInstance().getUserId();
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        QueryBuilder<TimeAttendance> qb = daoSession.getTimeAttendanceDao().queryBuilder();
        qb.where(TimeAttendanceDao.Properties.UserId.eq(userId));
        qb.where(TimeAttendanceDao.Properties.OnDate.gt(calendarDisplayStart.getTimeInMillis()));
        qb.where(TimeAttendanceDao.Properties.OnDate.le(calendarDisplayEnd.getTimeInMillis()));
        List<TimeAttendance> res = qb.list();

        return res;
    }

    /**
     * Works in two steps. First it collects the TaskIds from the current user's assignment rows
     * whose IsDeleted is "N". Then it loads active tasks among those ids that are visible at
     * onDate, meaning StartTime is at or before onDate and DisplayUntil is after it. For a task
     * with DisplayUntil at 5 Mar 00:00, an onDate of 4 Mar 23:59 includes it and 5 Mar 00:00 does
     * not. The time of day in onDate counts here, since it is not stripped.
     */
    public static List<Task> getMyTasks(Calendar onDate){
        long myUserId = PreferenceManager.getInstance().getUserId();

        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        QueryBuilder<TaskUserAssignment> qbFilterTaskIdSharedWitMe= daoSession.getTaskUserAssignmentDao().queryBuilder();
        qbFilterTaskIdSharedWitMe.where(TaskUserAssignmentDao.Properties.UserId.eq(myUserId),
                TaskUserAssignmentDao.Properties.IsDeleted.eq("N"));
        List<TaskUserAssignment> uaList = qbFilterTaskIdSharedWitMe.list();
        List<Long> taskIdSharedWithMe = new ArrayList<>();
        // A task assigned more than once just repeats its id in the list, and the IN condition
        // below is unaffected by such duplicates.
        for(TaskUserAssignment uaItem : uaList){
            taskIdSharedWithMe.add(uaItem.getTaskId());
        }

        QueryBuilder<Task> qb = daoSession.getTaskDao().queryBuilder();
        qb.where(TaskDao.Properties.StartTime.le(onDate.getTimeInMillis()));
        qb.where(TaskDao.Properties.DisplayUntil.gt(onDate.getTimeInMillis()));
        qb.where(TaskDao.Properties.IsActive.eq("Y"));
        qb.where(TaskDao.Properties.TaskId.in(taskIdSharedWithMe));

        List<Task> lstTask = qb.list();

        return lstTask;
    }

    /**
     * Finds the job the current user created from a given task on a given day. onDate is stripped
     * to the start of its day so it can match OnDate exactly. Returns the first matching
     * non-deleted row, or null.
     */
    public static Job getJobCreatedByTask(long taskId, Calendar onDate){
        onDate = Utils.removeTime(onDate);

        long userId = PreferenceManager.getInstance().getUserId();

        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        QueryBuilder<Job> qb = daoSession.getJobDao().queryBuilder();
        qb.where(JobDao.Properties.UserId.eq(userId),
                JobDao.Properties.IsDeleted.notEq("Y"),
                JobDao.Properties.TaskId.eq(taskId),
                JobDao.Properties.OnDate.eq(onDate.getTimeInMillis())
        );
        List<Job> lstJobs = qb.list();

        if(lstJobs.size() > 0){
            return lstJobs.get(0);
        }
        else {
            return null;
        }
    }

    /**
     * Resolves the task's project by primary key. A null task or a null ProjectId returns null
     * without querying.
     */
    public static MasProject getProjectFromMyTask(Task t){
        if(t != null){
            if(t.getProjectId() != null){
                MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
                DaoSession daoSession = appContext.getDaoSession();
                MasProject passedProj = daoSession.getMasProjectDao().load(t.getProjectId());
                return passedProj;
            }
            else{
                return null;
            }
        }
        else{
            return null;
        }
    }

    /**
     * Resolves the task's location by primary key, with the same null handling as
     * getProjectFromMyTask.
     */
    public static MasLocation getLocationFromMyTask(Task t){
        if(t != null){
            if(t.getLocationId() != null){
                MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
                DaoSession daoSession = appContext.getDaoSession();
                MasLocation passedLocation = daoSession.getMasLocationDao().load(t.getLocationId());
                return passedLocation;
            }
            else{
                return null;
            }
        }
        else{
            return null;
        }
    }

    /**
     * Resolves the location recorded at job check-in through CheckInLocationId. A null job or a
     * null id gives null.
     */
    public static MasLocation getLocationFromJobClockIn(Job j){
        if(j != null){
            if(j.getCheckInLocationId() != null){
                MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
                DaoSession daoSession = appContext.getDaoSession();
                MasLocation passedLocation = daoSession.getMasLocationDao().load(j.getCheckInLocationId());
                return passedLocation;
            }
            else{
                return null;
            }
        }
        else{
            return null;
        }
    }

    /**
     * Resolves the location recorded at job check-out through CheckOutLocationId. A null job or a
     * null id gives null.
     */
    public static MasLocation getLocationFromJobClockOut(Job j){
        if(j != null){
            if(j.getCheckOutLocationId() != null){
                MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
                DaoSession daoSession = appContext.getDaoSession();
                MasLocation passedLocation = daoSession.getMasLocationDao().load(j.getCheckOutLocationId());
                return passedLocation;
            }
            else{
                return null;
            }
        }
        else{
            return null;
        }
    }

    /**
     * Looks the contact up with a ContactId query rather than by key load. Returns the first
     * match, or null when none exists.
     */
    public static Contact getContact(long contactId){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        QueryBuilder<Contact> qb = daoSession.getContactDao().queryBuilder();
        qb.where(ContactDao.Properties.ContactId.eq(contactId));
        List<Contact> lstContact = qb.list();

        if(lstContact.size()>0){
            return lstContact.get(0);
        }
        else{
            return null;
        }
    }

    /**
     * Returns null instead of an empty list when no active expense type exists, so callers must
     * null-check the result before iterating.
     */
    public static List<MasExpenseType> getExpenseTypeList(){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        QueryBuilder<MasExpenseType> qb = daoSession.getMasExpenseTypeDao().queryBuilder();
        qb.where(MasExpenseTypeDao.Properties.IsActive.eq("Y"));
        List<MasExpenseType> lstMet = qb.list();
        if(lstMet.size()>0){
            return lstMet;
        }
        else{
            return null;
        }
    }

    /**
     * Looks up an expense type by ExpenseTypeId regardless of its active flag. Returns the first
     * row, or null.
     */
    public static MasExpenseType getExpenseTypeById(long expenseTypeId){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        QueryBuilder<MasExpenseType> qb = daoSession.getMasExpenseTypeDao().queryBuilder();
        qb.where(MasExpenseTypeDao.Properties.ExpenseTypeId.eq(expenseTypeId));
        List<MasExpenseType> lstMet = qb.list();
        if(lstMet.size()>0){
            return lstMet.get(0);
        }
        else{
            return null;
        }
    }

    /**
     * Looks up a project by ProjectId regardless of its active flag. Returns the first row, or
     * null.
     */
    public static MasProject getProjectById(long projectId){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        QueryBuilder<MasProject> qb = daoSession.getMasProjectDao().queryBuilder();
        qb.where(MasProjectDao.Properties.ProjectId.eq(projectId));
        List<MasProject> lstProject = qb.list();
        if(lstProject.size()>0){
            return lstProject.get(0);
        }
        else{
            return null;
        }
    }

    /**
     * Loads the location by primary key regardless of its active flag. The result is null when no
     * row has that key.
     */
    public static MasLocation getLocationById(long locationId){
        MainApplication appContext = (MainApplication)Contextor.getInstance().getContext().getApplicationContext();
        DaoSession daoSession = appContext.getDaoSession();

        MasLocation location = daoSession.getMasLocationDao().load(locationId);
        if(location != null){
            return location;
        }
        else{
            return null;
        }
    }


    /**
     * Builds an unsaved Notification from a string map. Numeric fields pass through
     * Utils.getBlankIfStringNullOrEmpty and then Long.valueOf or Integer.valueOf, so a present but
     * non-numeric value throws NumberFormatException. Text fields are copied as given and stay
     * null when their key is missing. The two times are parsed with Constant.JsonDateTimeFormat.
     */
    public static Notification convertDataMessageToNotifyItem(Map<String, String> data){
        Notification n = new Notification();
        n.setNotificationId(Long.valueOf(Utils.getBlankIfStringNullOrEmpty(data.get("NotificationID"))));
        n.setFromUserId(Long.valueOf(Utils.getBlankIfStringNullOrEmpty(data.get("FromUserID"))));
        n.setToUserId(Long.valueOf(Utils.getBlankIfStringNullOrEmpty(data.get("ToUserID"))));
        n.setTitle(data.get("Title"));
        n.setMessage(data.get("Message"));
        n.setNotificationType(Integer.valueOf(Utils.getBlankIfStringNullOrEmpty(data.get("NotificationType"))));
        n.setNotificationStatus(Integer.valueOf(Utils.getBlankIfStringNullOrEmpty(data.get("NotificationStatus"))));
        n.setContentPrimaryKey(data.get("ContentPrimaryKey"));
        n.setPushTime(Utils.convertStringToDate(data.get("PushTime"), Constant.JsonDateTimeFormat));
        n.setReadTime(Utils.convertStringToDate(data.get("ReadTime"), Constant.JsonDateTimeFormat));
        n.setIsDeleted(data.get("IsDeleted"));
        return n;
    }

    /**
     * The Bundle counterpart of the map converter. Bundle.getString returns the fallback both for
     * a missing key and for a null value. Numbers therefore default to "0", text and times to "",
     * and IsDeleted to "N". Unlike the map version, missing text fields end up as empty strings
     * rather than null. A non-numeric value still throws NumberFormatException.
     */
    public static Notification convertBundleToNotifyItem(Bundle bundle){
        Notification n = new Notification();
        n.setNotificationId(Long.valueOf(bundle.getString("NotificationID","0")));
        n.setFromUserId(Long.valueOf(bundle.getString("FromUserID","0")));
        n.setToUserId(Long.valueOf(bundle.getString("ToUserID","0")));
        n.setTitle(bundle.getString("Title",""));
        n.setMessage(bundle.getString("Message",""));
        n.setNotificationType(Integer.valueOf(bundle.getString("NotificationType","0")));
        n.setNotificationStatus(Integer.valueOf(bundle.getString("NotificationStatus","0")));
        n.setContentPrimaryKey(bundle.getString("ContentPrimaryKey",""));
        n.setPushTime(Utils.convertStringToDate(bundle.getString("PushTime",""), Constant.JsonDateTimeFormat));
        n.setReadTime(Utils.convertStringToDate(bundle.getString("ReadTime",""), Constant.JsonDateTimeFormat));
        n.setIsDeleted(bundle.getString("IsDeleted","N"));
        return n;
    }


    /**
     * Converts a boolean into the flag strings used throughout this class: true becomes "Y" and
     * false becomes "N". Reading "Y" back with IsActive(String) gives true.
     */
    public static String IsActive(boolean v){
        String str = "N";

        if (v){
            str = "Y";
        }
        else{
            str = "N";
        }

        return str;
    }

}
