/*
 * Hosts a location-picking fragment and turns its callbacks into an activity result for the
 * caller. onCreate reads the last chosen location, the device's current location and a caller type
 * code from the launching intent, hands them to the fragment, and sets up a toolbar whose up
 * button acts as back. When the fragment reports a chosen location, that one object is returned
 * under three keys, together with the current location; when it reports a fake location, only a
 * flag is returned.
 */
package com.dalsaren.humanos.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.fragments.SelectLocationFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

public class SelectLocationActivity extends AppCompatActivity implements SelectLocationFragment.FragmentListener {

    private MasLocation mLastSelectedLocation;
    private Location mCurrentLocation;
    private Toolbar toolbar;
    /**
     * Caller type code read from the intent; the CALL_FROM_* constants below are its expected
     * values, and it is passed unchanged to the fragment.
     */
    private int mCallerType = 0;
    public static  final String LOCATION_TYPE = "LOCATION_TYPE";
    public static final String OBJ_CHOSEN_LOCATION = "CHOSEN_LOCATION";
    public static final String OBJ_LOCATION_CLOCK_IN = "OBJ_LOCATION_CLOCK_IN";
    public static final String OBJ_CURRENT_LOCATION = "CURRENT_LOCATION";
    public static final String OBJ_LAST_LOCATION = "LAST_LOCATION";
    public static final  String FAKE_LOCATION_DETECTED = "FAKE_LOCATION_DETECTED";
    public static final String OBJ_LOCATION_CLOCK_OUT = "OBJ_LOCATION_CLOCK_OUT";
    public static final String OBJ_CALLER_TYPE = "OBJ_CALLER_TYPE";
    public static final int CALL_FROM_MAIN_CLOCKCHECK = 1;
    public static final int CALL_FROM_JOB_SELECT_LOCATION = 2;
    public static final int CALL_FROM_JOB_CLOCKCHECK = 3;
    public static final int CALL_FROM_RE_CLOCKCHECK = 4;

    public SelectLocationActivity() {

        // The stored locale is applied in the constructor, before onCreate loads any resources.
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);
        mLastSelectedLocation = getIntent().getParcelableExtra(OBJ_LAST_LOCATION);
        mCurrentLocation = getIntent().getParcelableExtra(OBJ_CURRENT_LOCATION);
        // getExtras() is dereferenced directly, so the launching intent must carry extras; a
        // missing OBJ_CALLER_TYPE key yields 0.
        mCallerType = getIntent().getExtras().getInt(OBJ_CALLER_TYPE);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so a second copy is not stacked in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, SelectLocationFragment.newInstance(enumLocationType.NA, mLastSelectedLocation, mCurrentLocation, mCallerType)).commit();
        }
        initInstances();
        Utils.systemBarLolipop(this);
    }

    private void initInstances() {
        initToolbar();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.locations));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow reports android.R.id.home and is routed to back navigation, which
        // closes the screen without setting a result.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLocationItemClicked(MasLocation masLocation, Location currentLocation) {
        Intent intent = new Intent();
        intent.putExtra(OBJ_CHOSEN_LOCATION,masLocation);
        intent.putExtra(OBJ_LOCATION_CLOCK_IN,masLocation);
        intent.putExtra(OBJ_LOCATION_CLOCK_OUT,masLocation);
        intent.putExtra(OBJ_CURRENT_LOCATION,currentLocation);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onFakeLocationDetected() {
        Intent intent = new Intent();
        // This path also returns RESULT_OK, so the caller must check FAKE_LOCATION_DETECTED rather
        // than the result code to tell it apart from a chosen location.
        intent.putExtra(FAKE_LOCATION_DETECTED,true);
        setResult(RESULT_OK,intent);
        finish();
    }
}
