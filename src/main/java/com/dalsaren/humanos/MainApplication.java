package com.dalsaren.humanos;

import android.app.Application;
import android.content.res.Configuration;

import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.databases.DaoMaster;
import com.dalsaren.humanos.databases.DaoSession;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.PreferenceManager;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.Database;

import java.util.Collection;

/**
 * Sets up what the rest of the app reads through Contextor: the context itself, the saved
 * language, and one database that the DaoMaster and the DaoSession share. It also ranges iBeacons
 * for the whole run and posts each one seen as a sticky DidRangeBeaconsInRegion event (major in
 * param1, minor in param2), which the clock-check screens match against MasBeacon.
 */
public class MainApplication extends Application implements RangeNotifier {

    private static final String DATABASE_NAME = "humanos-db";
    private static final String IBEACON_LAYOUT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";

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

        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(this);
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(IBEACON_LAYOUT));
        beaconManager.addRangeNotifier(this);
        beaconManager.startRangingBeacons(new Region("humanos-beacons", null, null, null));
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        for (Beacon beacon : beacons) {
            EventBus.getDefault().postSticky(new EventBusMessage(EventBusMessage.enumTopic.DidRangeBeaconsInRegion,
                    beacon.getId1().toString(), beacon.getId2().toString(), beacon.getId3().toString()));
        }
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
