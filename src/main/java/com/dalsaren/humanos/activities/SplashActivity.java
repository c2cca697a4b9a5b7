/*
 * Decides the first screen at launch and, when needed, rebuilds local data from the server before
 * the main screen opens. onCreate captures any notification extras, tags analytics and crash
 * reports with the user id when a token exists, then routes. A zero user id goes to login. A
 * changed device time zone wipes the local database and forces a full sync, and a missing local
 * profile also forces one. Otherwise the main screen opens at once. getFullSyncFromServer shows a
 * progress dialog, fetches all changes, stores them along with the server version and
 * pending-approval counts, then calls goMainActivity, which forwards the captured notification.
 */
package com.dalsaren.humanos.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.databases.DaoMaster;
import com.dalsaren.humanos.databases.DaoSession;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.fragments.AlertDialog;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.chagedtracking.ResultChangedDataDao;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    private ProgressDialog mProgressDialog;
    /**
     * Notification rebuilt from the launch extras; it stays null when the intent has no extras,
     * and then nothing is forwarded to the main screen.
     */
    private Notification mNotifyItem;

    public SplashActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle =  getIntent().getExtras();
        if (bundle != null) {
            mNotifyItem = DBUtils.convertBundleToNotifyItem(bundle);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // User ids are tagged only when a token is stored, while the routing below depends on the
        // user id alone.
        if (!Utils.isStringNullOrEmpty(PreferenceManager.getInstance().getToken())) {
            FirebaseCrashlytics.getInstance().setUserId(String.valueOf(PreferenceManager.getInstance().getUserId()));
            mFirebaseAnalytics.setUserId(String.valueOf(PreferenceManager.getInstance().getUserId()));
        }
        if (PreferenceManager.getInstance().getUserId() == 0) {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            // The device offset in minutes is compared with the one saved by getFullSyncFromServer
            // after its last successful sync; for example, a saved 420 against a current 480
            // discards local data and downloads it again.
            if (Utils.getTimeZoneOffsetInMinute() != PreferenceManager.getInstance().getPreviousDeviceTimeZone() &&
                    PreferenceManager.getInstance().getUserId() != 0) {

                //Clear database and get all data from server
                PreferenceManager.getInstance().setLocalDBChangedVersion(0L);
                DaoSession session = ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoSession();
                ((MainApplication) Contextor.getInstance().getContext().getApplicationContext()).getDaoMaster();
                // All tables are deleted after the local change version is reset to 0, so the sync
                // that follows rebuilds the database from nothing.
                DaoMaster.deleteAll(session.getDatabase());
                getFullSyncFromServer();

            } else {
                // A missing profile is treated as incomplete local data and triggers the same full
                // sync, but without deleting tables first.
                if (DBUtils.loadProfile() == null) {
                    getFullSyncFromServer();
                } else {
                    goMainActivity();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finishing the splash keeps back navigation from the main screen from returning here.
     */
    private void goMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        if (mNotifyItem != null) {
            intent.putExtra("EXTRA_NOTIFICATION_ITEM", mNotifyItem);
        }
        startActivity(intent);
        finish();
    }

    private void dismissProgressDialog() {
        // Every result path calls this, so it skips a dialog that is not showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    public void getFullSyncFromServer() {
        // The dialog is created once and reused, so later calls only show it again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("Loading data...");
        }

        mProgressDialog.show();

        // Version 0 asks for the full change set rather than a delta from the stored local
        // version.
        HttpManager.getInstance().getService().getChangedData(0L)
                .enqueue(new Callback<ResultChangedDataDao>() {
                    @Override
                    public void onResponse(Call<ResultChangedDataDao> call, Response<ResultChangedDataDao> response) {
                        try {
                            if (response.isSuccessful()) {
                                ResultChangedDataDao result = response.body();
                                // Both codes are treated as a usable payload; any other code shows
                                // the server's error detail and leaves the user on this screen.
                                if ((result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) ||
                                        (result.getResultDao().getErrorCode() == enumSyncErrorCode.ERROR_LOCAL_DATA_OUTDATED)) {
                                    // Data is written before the version is saved, so if writing
                                    // throws, the stored version is not advanced and the catch
                                    // block shows the exception message.
                                    SyncManager.getInstance().writeChangedData(result.getData().getChangedData());
                                    PreferenceManager.getInstance().setLocalDBChangedVersion(result.getData().getServerVersion());
                                    PreferenceManager.getInstance().setLastSyncTime(new Date());
                                    PreferenceManager.getInstance().setLeaveWaitForApprove(result.getData().getLeaveWaitForApprove());
                                    PreferenceManager.getInstance().setExpenseWaitForApprove(result.getData().getExpenseWaitForApprove());
                                    PreferenceManager.getInstance().setRequestAttendanceWaitForApprove(result.getData().getRequestAttendanceWaitForApprove());
                                    PreferenceManager.getInstance().setRequestOverTimeWaitForApprove(result.getData().getRequestOverTimeWaitForApprove());
                                    // Saving the current offset here is what stops the time-zone
                                    // check in onCreate from wiping data again on the next launch.
                                    PreferenceManager.getInstance().setPreviousDeviceTimeZone(Utils.getTimeZoneOffsetInMinute());
                                    dismissProgressDialog();
                                    goMainActivity();
                                } else {
                                    dismissProgressDialog();
                                    // commitAllowingStateLoss lets the dialog be added even when
                                    // the callback arrives after the activity state was saved; in
                                    // that case the dialog is not restored later.
                                    getSupportFragmentManager().beginTransaction().add(AlertDialog.newInstance(getString(R.string.error),
                                            result.getResultDao().getErrorDetail(), getString(R.string.close), getResources().getColor(R.color.red)), "AlertDialog")
                                            .commitAllowingStateLoss();
                                }
                            } else {
                                // A response outside the 2xx range shows the HTTP status message
                                // instead of a server error detail.
                                dismissProgressDialog();
                                getSupportFragmentManager().beginTransaction().add(AlertDialog.newInstance(getString(R.string.error),
                                        response.message(), getString(R.string.close), getResources().getColor(R.color.red)), "AlertDialog")
                                        .commitAllowingStateLoss();
                            }
                        } catch (Exception ex) {
                            // Covers exceptions raised while reading or writing the result, such
                            // as a null body, and reports the exception message.
                            dismissProgressDialog();
                            getSupportFragmentManager().beginTransaction().add(AlertDialog.newInstance(getString(R.string.error),
                                    ex.getMessage(), getString(R.string.close), getResources().getColor(R.color.red)), "AlertDialog")
                                    .commitAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultChangedDataDao> call, Throwable ex) {
                        // Network-level failures show a generic network error; no retry follows,
                        // so the user stays on the splash with the dialog open.
                        dismissProgressDialog();
                        getSupportFragmentManager().beginTransaction().add(AlertDialog.newInstance(getString(R.string.error),
                                getString(R.string.error_network), getString(R.string.close), getResources().getColor(R.color.red)), "AlertDialog")
                                .commitAllowingStateLoss();
                    }
                });
    }
}
