/*
 * Pulls incremental changes from the server into the local greenDAO database, and uploads files.
 * getChangedDataFromServer first runs checkTimeZoneChange, then sends the stored local DB version.
 * On success, writeChangedData walks each table entry and finds its entity and Dao classes by
 * name, and writeToDb with insertOrReplace apply the rows by reflection. The new server version,
 * sync time, approval counts and time zone are saved in PreferenceManager only after the rows are
 * written, and results or errors reach the rest of the app as EventBus messages. The static
 * mIsGettingChangedData flag lets only one change request run at a time.
 */
package com.dalsaren.humanos.managers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.DaoMaster;
import com.dalsaren.humanos.databases.DaoSession;
import com.dalsaren.humanos.models.chagedtracking.ChangedTableDao;
import com.dalsaren.humanos.models.chagedtracking.ChangedTypeItemDao;
import com.dalsaren.humanos.models.chagedtracking.ResultChangedDataDao;
import com.dalsaren.humanos.models.result.ResultDataDao;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncManager {

    //region private field

    private static SyncManager instance;
    /**
     * Set before a change request is enqueued and cleared on every exit path of its callback;
     * while it is true, further calls to getChangedDataFromServer return at once without sending.
     */
    private static boolean mIsGettingChangedData = false;

    public static SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }


    private SyncManager() {
    }

    //endregion

    public void checkTimeZoneChange(){
        // getPreviousDeviceTimeZone falls back to 420 minutes when nothing is stored, so a device
        // at +480 on first run, or one moved from +420 to +480, resets the version to 0 and the
        // next request sends version 0.
        if (Utils.getTimeZoneOffsetInMinute() != PreferenceManager.getInstance().getPreviousDeviceTimeZone()){
            PreferenceManager.getInstance().setLocalDBChangedVersion(0);
            PreferenceManager.getInstance().setPreviousDeviceTimeZone(Utils.getTimeZoneOffsetInMinute());
        }
    }

    /**
     * Call get changed data service by passing last sync version in local db
     */

    public void getChangedDataFromServer(){
        // Runs before the busy check, so a time zone change is recorded even while a request is
        // already in flight.
        checkTimeZoneChange();

        if (mIsGettingChangedData) return;

        mIsGettingChangedData = true;

        // The version sent is the one saved after the last successful write, or 0 when the app has
        // never synced or the version was reset.
        Call<ResultChangedDataDao> call = HttpManager.getInstance().getService().getChangedData(PreferenceManager.getInstance().getLocalDBChangedVersion());

        call.enqueue(new Callback<ResultChangedDataDao>() {
            @Override
            public void onResponse(Call<ResultChangedDataDao> call, Response<ResultChangedDataDao> response) {
                // Any exception in here, such as a null body or a reflection failure while
                // writing, lands in the catch below, which clears the busy flag and posts ERROR.
                try {
                    if (response.isSuccessful()) {

                        // If the body is null, the next dereference throws and the catch below
                        // handles it.
                        final ResultChangedDataDao resultDao = response.body();

                        //There is no error
                        if (resultDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {

                            //write data to local db
                            SyncManager.getInstance().writeChangedData(resultDao.getData().getChangedData());

                            //save last synced of this device
                            PreferenceManager.getInstance().setLocalDBChangedVersion(resultDao.getData().getServerVersion());

                            //save last synced time
                            PreferenceManager.getInstance().setLastSyncTime(new Date());

                            //save number of wait approve object
                            PreferenceManager.getInstance().setLeaveWaitForApprove(resultDao.getData().getLeaveWaitForApprove());
                            // Like the leave count above, these counts are saved only in the
                            // SUCCESS branch; the outdated-data branch below leaves all four as
                            // they were.
                            PreferenceManager.getInstance().setExpenseWaitForApprove(resultDao.getData().getExpenseWaitForApprove());
                            PreferenceManager.getInstance().setRequestAttendanceWaitForApprove(resultDao.getData().getRequestAttendanceWaitForApprove());
                            PreferenceManager.getInstance().setRequestOverTimeWaitForApprove(resultDao.getData().getRequestOverTimeWaitForApprove());

                            //save device timezone
                            PreferenceManager.getInstance().setPreviousDeviceTimeZone(Utils.getTimeZoneOffsetInMinute());

                            // Posted only after every preference is saved, so subscribers that
                            // react to DATA_UPDATED read the new version and counts.
                            EventBus.getDefault().post(new EventBusMessage(EventBusMessage.enumTopic.DATA_UPDATED));

                            mIsGettingChangedData = false;

                        }else if (resultDao.getResultDao().getErrorCode() == enumSyncErrorCode.ERROR_LOCAL_DATA_OUTDATED){
                            //Drop and recreate local DB
                            DaoSession daoSession = ((MainApplication)Contextor.getInstance().getContext().getApplicationContext()).getDaoSession();
                            DaoMaster daoMaster = ((MainApplication)Contextor.getInstance().getContext().getApplicationContext()).getDaoMaster();
                            // With these greenDAO flags, drop touches only tables that exist and
                            // create builds only tables that are missing, so the rebuild works
                            // whatever tables the database currently holds.
                            daoMaster.dropAllTables(daoSession.getDatabase(), true);
                            daoMaster.createAllTables(daoSession.getDatabase(), true);

                            // If this write throws, the version is not advanced, so the next
                            // request repeats with the old version against the now emptied tables.
                            SyncManager.getInstance().writeChangedData(resultDao.getData().getChangedData());

                            //save last synced of this device
                            PreferenceManager.getInstance().setLocalDBChangedVersion(resultDao.getData().getServerVersion());

                            //save last synced time
                            PreferenceManager.getInstance().setLastSyncTime(new Date());

                            //save device timezone
                            PreferenceManager.getInstance().setPreviousDeviceTimeZone(Utils.getTimeZoneOffsetInMinute());

                            EventBus.getDefault().post(new EventBusMessage(EventBusMessage.enumTopic.DATA_UPDATED));

                            mIsGettingChangedData = false;

                        }else{
                            //There is an error
                            EventBus.getDefault().post(new EventBusMessage(EventBusMessage.enumTopic.ERROR, resultDao.getResultDao().getErrorDetail()));
                            // Any server error code other than the two handled above posts ERROR
                            // with the server's detail and saves nothing.
                            mIsGettingChangedData = false;
                        }
                    }else{
                        // A non-2xx status posts HTTP_ERROR with the numeric code as text, for
                        // example "500".
                        mIsGettingChangedData = false;

                        //HTTP Error
                        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.enumTopic.HTTP_ERROR, String.valueOf(response.code())));
                    }
                } catch (Exception ex) {
                    mIsGettingChangedData = false;
                    EventBus.getDefault().post(new EventBusMessage(EventBusMessage.enumTopic.ERROR, ex.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<ResultChangedDataDao> call, Throwable t) {
                // Clears the flag so a later call can retry, then shows the network error toast
                // and posts ERROR with the throwable's text.
                mIsGettingChangedData = false;
                Utils.showToast(Contextor.getInstance().getContext().getResources().getString(R.string.error_network));
                EventBus.getDefault().post(new EventBusMessage(EventBusMessage.enumTopic.ERROR, t.toString()));
            }
        });
    }

    /**
     *
     * @param changedData
     * Write data to local db
     */

    public void writeChangedData(JsonArray changedData) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // The three checked reflection exceptions are not caught here; they propagate to
        // onResponse, which stops the remaining tables and skips saving the new version.
        Gson gson = new Gson();

        for (JsonElement element : changedData) {
            // Each array element describes one table: its name and its list of change groups.
            ChangedTableDao tableTracking = gson.fromJson(element, ChangedTableDao.class);

            String tableName = tableTracking.getTableName();

            //Convert table name to entity class
            Class<?> dbEntityClass = getDbClassFromTableName(tableName, false);

            //Convert table name to Dao class
            Class<?> dbDaoClass = getDbClassFromTableName(tableName, true);

            //Save to db
            if (dbEntityClass != null && dbDaoClass != null){
                // Tables whose name is missing from the map, or whose classes cannot be loaded,
                // are skipped without error, and the other tables are still written.
                writeToDb(gson, tableTracking.getChangedTypeItems(), dbEntityClass, dbDaoClass);
            }
        }
    }

    /**
     * Look up the entity class (or its Dao class) mapped to a table name; null if it can't be found
     */

    private Class<?> getDbClassFromTableName(String tableName, Boolean withDaoSuffix){
        try {
            // A name missing from the map gives null, and the concatenations below turn it into a
            // class name ending in ".null" or ".nullDao". That class fails to load, so the catch
            // returns null.
            String dbClassName = Constant.MapTableNameToClass.get(tableName);

            if (withDaoSuffix){
                dbClassName += "Dao";
            }

            // For a mapped name Leave this loads DBPackageName.Leave, or DBPackageName.LeaveDao
            // when the suffix is added.
            return Class.forName(Constant.DBPackageName + "." + dbClassName);
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * Write the changed items of a table through its Dao taken from the DaoSession
     */

    private <T> void writeToDb(Gson gson, List<ChangedTypeItemDao> tableRelatedDaoList, Class<T> dbEntityClass, Class<?> dbDaoClass) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {

        DaoSession daoSession = ((MainApplication)Contextor.getInstance().getContext().getApplicationContext()).getDaoSession();

        // The accessor name comes straight from the Dao class's simple name, so DaoSession must
        // have a public getter with exactly that name or getMethod throws NoSuchMethodException.
        String getDaoMethodName = "get" + dbDaoClass.getSimpleName();

        //Ex. to get daoSession.getLeaveDao();
        Method getDaoMethod = daoSession.getClass().getMethod(getDaoMethodName);
        // The Dao is fetched once per table and reused for every change group of that table.
        Object daoObject = getDaoMethod.invoke(daoSession);

        for (ChangedTypeItemDao tableRelatedDao : tableRelatedDaoList) {

            // Groups of 300 items or fewer are written in a single call.
            if (tableRelatedDao.getChangedItems().size() > 300){
                //save 300 records at a time
                int recordCount = tableRelatedDao.getChangedItems().size();

                List<JsonObject> jsonReps = new ArrayList<>();
                for (int i = 0; i < recordCount; i++) {
                    jsonReps.add(tableRelatedDao.getChangedItems().get(i));

                    // For 650 items the flushes happen at i = 0, 300, 600 and 649, writing 1, 300,
                    // 300 and 49 rows; each batch keeps the group's change type.
                    if (i % 300 == 0 || i == recordCount - 1) {
                        ChangedTypeItemDao newTableRelatedDao = new ChangedTypeItemDao();
                        newTableRelatedDao.setChangedItems(jsonReps);
                        newTableRelatedDao.setChangedType(tableRelatedDao.getChangedType());

                        insertOrReplace(gson, dbEntityClass, daoObject, newTableRelatedDao);

                        // The same list object is handed to each batch and cleared afterwards,
                        // which works because insertOrReplace is done with it before it returns.
                        jsonReps.clear();
                    }
                }
            }else{
                insertOrReplace(gson, dbEntityClass, daoObject, tableRelatedDao);
            }
        }
    }

    /**
     * Convert the changed items to entities and insert, replace or delete them in batch
     */

    private <T> void insertOrReplace(Gson gson, Class<T> dbEntityClass, Object daoObject, ChangedTypeItemDao tableRelatedDao) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        //Write in batch by calling insertOrReplaceInTx
        ArrayList<Object> itemList = new ArrayList<>();
        // Each JSON row becomes an instance of the mapped entity class through Gson. The list is
        // built for DELETE too, because deleteInTx takes entities.
        for (JsonObject item:tableRelatedDao.getChangedItems()) {
            itemList.add(gson.fromJson(item, dbEntityClass));
        }

        // Looking up by Iterable selects the Iterable overloads of insertOrReplaceInTx and
        // deleteInTx rather than their varargs forms.
        Class<?>[] paramTypes_tx = { Iterable.class };
        Method batchMethod_tx;
        Method batchMethod_tx_delete;

        //Changed types are FULL, INSERT, UPDATE and DELETE
        switch (tableRelatedDao.getChangedType())
        {
            // All three types upsert, so an insert of an existing key replaces that row and an
            // update of a missing key inserts it.
            case UPDATE:
            case INSERT:
            case FULL:
                //Ex. to call daoSession.getLeaveDao().insertOrReplaceInTx(itemList);
                batchMethod_tx = daoObject.getClass().getMethod("insertOrReplaceInTx", paramTypes_tx);
                batchMethod_tx.invoke(daoObject, itemList);
                break;

            // The method is looked up before the size check, so a Dao without deleteInTx throws
            // even for an empty group.
            case DELETE:
                //Ex. to call daoSession.getLeaveDao().deleteInTx(itemList);
                batchMethod_tx_delete = daoObject.getClass().getMethod("deleteInTx", paramTypes_tx);

                //Only delete when there is something to delete
                if (itemList.size() > 0){
                    batchMethod_tx_delete.invoke(daoObject, itemList);
                }
                break;
        }
    }

    /**
     * Sends the file and the folder name as multipart parts; when Utils returns no part for the
     * file name, no request is made.
     */
    public void uploadFile(String fileName, String folderName){
        MultipartBody.Part fileBody = Utils.getMultipartFileBody(fileName);

        if (fileBody != null) {
            RequestBody folder = RequestBody.create(MediaType.parse("multipart/form-data"), folderName);
            HttpManager.getInstance().getService().uploadFile(fileBody, folder).enqueue(new Callback<ResultDataDao>() {
                @Override
                public void onResponse(Call<ResultDataDao> call, Response<ResultDataDao> response) {
                    try{
                        // A non-2xx response matches no branch, so it ends without any toast or
                        // event.
                        if (response.isSuccessful()) {
                            ResultDataDao resultDataDao = response.body();
                            //Notify that the profile image was updated
                            if (resultDataDao.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS){
                                // Posted sticky, so a subscriber that registers with EventBus
                                // after the upload finishes still receives the update.
                                EventBus.getDefault().postSticky(new EventBusMessage(EventBusMessage.enumTopic.PROFILE_IMAGE_UPDATED, ""));
                            }else{
                                Utils.showToast(resultDataDao.getResultDao().getErrorDetail());
                            }
                        }
                    }catch (Exception ex){
                        Utils.showToast(ex.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResultDataDao> call, Throwable t) {
                    // A failed upload only shows a toast; unlike the sync call, it posts no
                    // EventBus message.
                    Utils.showToast(t.toString());
                }
            });
        }
    }
}
