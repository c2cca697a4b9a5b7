/*
 * Groups the greenDAO data access objects for one database connection into a single session. The
 * constructor takes a shared map of DaoConfig templates and clones each one. It gives each clone
 * an identity scope of the requested type, builds the matching DAO on it, and registers that DAO
 * under its entity class so the AbstractDaoSession base can route its generic calls. The configs
 * and DAOs stay fixed for the life of the session. clear() later empties the identity scope of
 * every config, and each getter returns the same DAO instance every time it is called.
 */
package com.dalsaren.humanos.databases;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config for each DAO. Each one is a clone made in the constructor and holds that
     * DAO's identity scope, which is what clear() resets.
     */
    private final DaoConfig masDailyDataDaoConfig;
    private final DaoConfig masExpenseTypeDaoConfig;
    private final DaoConfig masLeaveTypeDaoConfig;
    private final DaoConfig masLocationDaoConfig;
    private final DaoConfig masProjectDaoConfig;
    private final DaoConfig masWorkPositionDaoConfig;
    private final DaoConfig masBeaconDaoConfig;
    private final DaoConfig holidayDaoConfig;
    private final DaoConfig contactDaoConfig;
    private final DaoConfig contactDetailDaoConfig;
    private final DaoConfig timeControlDaoConfig;
    private final DaoConfig timeAttendanceDaoConfig;
    private final DaoConfig leaveDaoConfig;
    private final DaoConfig jobDaoConfig;
    private final DaoConfig jobPhotoDaoConfig;
    private final DaoConfig jobSignDaoConfig;
    private final DaoConfig notificationDaoConfig;
    private final DaoConfig userEnvironmentDaoConfig;
    private final DaoConfig taskDaoConfig;
    private final DaoConfig taskUserAssignmentDaoConfig;

    /**
     * One DAO per entity, each built on the config with the matching name. These fields are final,
     * so every getter call returns the instance made in the constructor.
     */
    private final MasDailyDataDao masDailyDataDao;
    private final MasExpenseTypeDao masExpenseTypeDao;
    private final MasLeaveTypeDao masLeaveTypeDao;
    private final MasLocationDao masLocationDao;
    private final MasProjectDao masProjectDao;
    private final MasWorkPositionDao masWorkPositionDao;
    private final MasBeaconDao masBeaconDao;
    private final HolidayDao holidayDao;
    private final ContactDao contactDao;
    private final ContactDetailDao contactDetailDao;
    private final TimeControlDao timeControlDao;
    private final TimeAttendanceDao timeAttendanceDao;
    private final LeaveDao leaveDao;
    private final JobDao jobDao;
    private final JobPhotoDao jobPhotoDao;
    private final JobSignDao jobSignDao;
    private final NotificationDao notificationDao;
    private final UserEnvironmentDao userEnvironmentDao;
    private final TaskDao taskDao;
    private final TaskUserAssignmentDao taskUserAssignmentDao;

    /**
     * Declared apart from the other pairs but handled the same way: cloned and scoped with the
     * other configs, built and registered last, and reset by clear().
     */
    private final AttendancePhotoDao attendancePhotoDao;
    private final DaoConfig attendancePhotoDaoConfig;

    /**
     * Works in three passes in a fixed order: every config is cloned and scoped, then every DAO is
     * built on its config, then every DAO is registered. daoConfigMap must hold an entry for each
     * of the 21 DAO classes used below. If one is missing, get() returns null and the clone()
     * after it throws NullPointerException, so the session is never built.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db for its own calls, such as running transactions.
        super(db);

        // Cloning before initIdentityScope puts the scope on an object owned by this session
        // rather than on the shared map entry. Another session built from the same map with a
        // different type therefore does not change it. For example, IdentityScopeType.Session
        // gives this DAO a scope that caches loaded entities by key.
        masDailyDataDaoConfig = daoConfigMap.get(MasDailyDataDao.class).clone();
        masDailyDataDaoConfig.initIdentityScope(type);

        masExpenseTypeDaoConfig = daoConfigMap.get(MasExpenseTypeDao.class).clone();
        masExpenseTypeDaoConfig.initIdentityScope(type);

        masLeaveTypeDaoConfig = daoConfigMap.get(MasLeaveTypeDao.class).clone();
        masLeaveTypeDaoConfig.initIdentityScope(type);

        masLocationDaoConfig = daoConfigMap.get(MasLocationDao.class).clone();
        masLocationDaoConfig.initIdentityScope(type);

        masProjectDaoConfig = daoConfigMap.get(MasProjectDao.class).clone();
        masProjectDaoConfig.initIdentityScope(type);

        masWorkPositionDaoConfig = daoConfigMap.get(MasWorkPositionDao.class).clone();
        masWorkPositionDaoConfig.initIdentityScope(type);

        masBeaconDaoConfig = daoConfigMap.get(MasBeaconDao.class).clone();
        masBeaconDaoConfig.initIdentityScope(type);

        holidayDaoConfig = daoConfigMap.get(HolidayDao.class).clone();
        holidayDaoConfig.initIdentityScope(type);

        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        contactDetailDaoConfig = daoConfigMap.get(ContactDetailDao.class).clone();
        contactDetailDaoConfig.initIdentityScope(type);

        timeControlDaoConfig = daoConfigMap.get(TimeControlDao.class).clone();
        timeControlDaoConfig.initIdentityScope(type);

        timeAttendanceDaoConfig = daoConfigMap.get(TimeAttendanceDao.class).clone();
        timeAttendanceDaoConfig.initIdentityScope(type);

        leaveDaoConfig = daoConfigMap.get(LeaveDao.class).clone();
        leaveDaoConfig.initIdentityScope(type);

        jobDaoConfig = daoConfigMap.get(JobDao.class).clone();
        jobDaoConfig.initIdentityScope(type);

        jobPhotoDaoConfig = daoConfigMap.get(JobPhotoDao.class).clone();
        jobPhotoDaoConfig.initIdentityScope(type);

        jobSignDaoConfig = daoConfigMap.get(JobSignDao.class).clone();
        jobSignDaoConfig.initIdentityScope(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(type);

        userEnvironmentDaoConfig = daoConfigMap.get(UserEnvironmentDao.class).clone();
        userEnvironmentDaoConfig.initIdentityScope(type);

        taskDaoConfig = daoConfigMap.get(TaskDao.class).clone();
        taskDaoConfig.initIdentityScope(type);

        taskUserAssignmentDaoConfig = daoConfigMap.get(TaskUserAssignmentDao.class).clone();
        taskUserAssignmentDaoConfig.initIdentityScope(type);

        attendancePhotoDaoConfig = daoConfigMap.get(AttendancePhotoDao.class).clone();
        attendancePhotoDaoConfig.initIdentityScope(type);

        // Runs only after every config above has its scope, since each DAO is handed its config
        // here. Each DAO is also passed this session.
        masDailyDataDao = new MasDailyDataDao(masDailyDataDaoConfig, this);
        masExpenseTypeDao = new MasExpenseTypeDao(masExpenseTypeDaoConfig, this);
        masLeaveTypeDao = new MasLeaveTypeDao(masLeaveTypeDaoConfig, this);
        masLocationDao = new MasLocationDao(masLocationDaoConfig, this);
        masProjectDao = new MasProjectDao(masProjectDaoConfig, this);
        masWorkPositionDao = new MasWorkPositionDao(masWorkPositionDaoConfig, this);
        masBeaconDao = new MasBeaconDao(masBeaconDaoConfig, this);
        holidayDao = new HolidayDao(holidayDaoConfig, this);
        contactDao = new ContactDao(contactDaoConfig, this);
        contactDetailDao = new ContactDetailDao(contactDetailDaoConfig, this);
        timeControlDao = new TimeControlDao(timeControlDaoConfig, this);
        timeAttendanceDao = new TimeAttendanceDao(timeAttendanceDaoConfig, this);
        leaveDao = new LeaveDao(leaveDaoConfig, this);
        jobDao = new JobDao(jobDaoConfig, this);
        jobPhotoDao = new JobPhotoDao(jobPhotoDaoConfig, this);
        jobSignDao = new JobSignDao(jobSignDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);
        userEnvironmentDao = new UserEnvironmentDao(userEnvironmentDaoConfig, this);
        taskDao = new TaskDao(taskDaoConfig, this);
        taskUserAssignmentDao = new TaskUserAssignmentDao(taskUserAssignmentDaoConfig, this);
        attendancePhotoDao = new AttendancePhotoDao(attendancePhotoDaoConfig, this);

        // registerDao maps an entity class to its DAO inside AbstractDaoSession. The base class's
        // class-keyed calls, such as insert(entity) or load(MasDailyData.class, key), use this
        // mapping to find the right DAO, so an entity class left out here would not be found
        // through those calls.
        registerDao(MasDailyData.class, masDailyDataDao);
        registerDao(MasExpenseType.class, masExpenseTypeDao);
        registerDao(MasLeaveType.class, masLeaveTypeDao);
        registerDao(MasLocation.class, masLocationDao);
        registerDao(MasProject.class, masProjectDao);
        registerDao(MasWorkPosition.class, masWorkPositionDao);
        registerDao(MasBeacon.class, masBeaconDao);
        registerDao(Holiday.class, holidayDao);
        registerDao(Contact.class, contactDao);
        registerDao(ContactDetail.class, contactDetailDao);
        registerDao(TimeControl.class, timeControlDao);
        registerDao(TimeAttendance.class, timeAttendanceDao);
        registerDao(Leave.class, leaveDao);
        registerDao(Job.class, jobDao);
        registerDao(JobPhoto.class, jobPhotoDao);
        registerDao(JobSign.class, jobSignDao);
        registerDao(Notification.class, notificationDao);
        registerDao(UserEnvironment.class, userEnvironmentDao);
        registerDao(Task.class, taskDao);
        registerDao(TaskUserAssignment.class, taskUserAssignmentDao);
        registerDao(AttendancePhoto.class, attendancePhotoDao);
    }
    
    /**
     * Empties the identity scope of all 21 configs, so entities cached earlier are dropped and
     * later loads build new objects from the database. Rows in the database are not touched. This
     * must cover every config set up in the constructor, or the DAO for a skipped config keeps
     * returning its cached instances.
     */
    public void clear() {
        masDailyDataDaoConfig.clearIdentityScope();
        masExpenseTypeDaoConfig.clearIdentityScope();
        masLeaveTypeDaoConfig.clearIdentityScope();
        masLocationDaoConfig.clearIdentityScope();
        masProjectDaoConfig.clearIdentityScope();
        masWorkPositionDaoConfig.clearIdentityScope();
        masBeaconDaoConfig.clearIdentityScope();
        holidayDaoConfig.clearIdentityScope();
        contactDaoConfig.clearIdentityScope();
        contactDetailDaoConfig.clearIdentityScope();
        timeControlDaoConfig.clearIdentityScope();
        timeAttendanceDaoConfig.clearIdentityScope();
        leaveDaoConfig.clearIdentityScope();
        jobDaoConfig.clearIdentityScope();
        jobPhotoDaoConfig.clearIdentityScope();
        jobSignDaoConfig.clearIdentityScope();
        notificationDaoConfig.clearIdentityScope();
        userEnvironmentDaoConfig.clearIdentityScope();
        taskDaoConfig.clearIdentityScope();
        taskUserAssignmentDaoConfig.clearIdentityScope();
        attendancePhotoDaoConfig.clearIdentityScope();
    }

    /**
     * Plain accessors. Each returns the DAO built in the constructor, which is non-null once
     * construction finishes and is the same object on every call.
     */
    public MasDailyDataDao getMasDailyDataDao() {
        return masDailyDataDao;
    }

    public MasExpenseTypeDao getMasExpenseTypeDao() {
        return masExpenseTypeDao;
    }

    public MasLeaveTypeDao getMasLeaveTypeDao() {
        return masLeaveTypeDao;
    }

    public MasLocationDao getMasLocationDao() {
        return masLocationDao;
    }

    public MasProjectDao getMasProjectDao() {
        return masProjectDao;
    }

    public MasWorkPositionDao getMasWorkPositionDao() {
        return masWorkPositionDao;
    }

    public MasBeaconDao getMasBeaconDao() {
        return masBeaconDao;
    }

    public HolidayDao getHolidayDao() {
        return holidayDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public ContactDetailDao getContactDetailDao() {
        return contactDetailDao;
    }

    public TimeControlDao getTimeControlDao() {
        return timeControlDao;
    }

    public TimeAttendanceDao getTimeAttendanceDao() {
        return timeAttendanceDao;
    }

    public LeaveDao getLeaveDao() {
        return leaveDao;
    }

    public JobDao getJobDao() {
        return jobDao;
    }

    public JobPhotoDao getJobPhotoDao() {
        return jobPhotoDao;
    }

    public JobSignDao getJobSignDao() {
        return jobSignDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public UserEnvironmentDao getUserEnvironmentDao() {
        return userEnvironmentDao;
    }

    public TaskDao getTaskDao() {
        return taskDao;
    }

    public TaskUserAssignmentDao getTaskUserAssignmentDao() {
        return taskUserAssignmentDao;
    }

    public AttendancePhotoDao getAttendancePhotoDao() {
        return attendancePhotoDao;
    }

}
