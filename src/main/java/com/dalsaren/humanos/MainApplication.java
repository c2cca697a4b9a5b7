package com.dalsaren.humanos;

import android.app.Application;
import android.content.res.Configuration;

import com.dalsaren.humanos.databases.DaoMaster;
import com.dalsaren.humanos.databases.DaoSession;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.PreferenceManager;

import org.greenrobot.greendao.database.Database;

/**
 * Sets up what the rest of the app reads through Contextor: the context itself, the saved
 * language, and one database that the DaoMaster and the DaoSession share.
 */
public class MainApplication extends Application {

    private static final String DATABASE_NAME = "humanos-db";

    private DaoMaster daoMaster;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();

        // Contextor comes first: PreferenceManager, DBUtils and the other managers read it.
        Contextor.getInstance().init(getApplicationContext());

        LocaleUtils.setLocale(PreferenceManager.getInstance().getLocale());
        LocaleUtils.updateConfig(getBaseContext().getResources().getConfiguration());

        Database db = new DaoMaster.DevOpenHelper(this, DATABASE_NAME).getWritableDb();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * A device configuration change resets the application resources to the device language, so
     * the app's language is applied again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtils.updateConfig(newConfig);
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
