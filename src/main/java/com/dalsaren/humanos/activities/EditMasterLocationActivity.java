package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.databases.MasLocation;
import com.dalsaren.humanos.fragments.EditMasterLocationFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

/**
 * Hosts EditMasterLocationFragment for the location under LOCATION; without one a new location is
 * created, of the type under LOCATION_TYPE (NA when absent, leaving the type radio buttons unchecked).
 * The fragment asks for the location permission (request 100) on this activity, so the result is
 * handed on to it.
 */
public class EditMasterLocationActivity extends AppCompatActivity {
    public static final String OBJ_LOCATION = "LOCATION";
    public static final String LOCATION_TYPE = "LOCATION_TYPE";

    public EditMasterLocationActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);

        MasLocation location = getIntent().getParcelableExtra(OBJ_LOCATION);
        enumLocationType locationType = enumLocationType.values()[getIntent().getIntExtra(LOCATION_TYPE, enumLocationType.NA.getValue())];

        // Added only on first creation; after recreation the FragmentManager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, EditMasterLocationFragment.newInstance(location, locationType)).commit();
        }

        initInstances();
    }

    private void initInstances() {
        initToolbar();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.activity_title_edit_location));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // ActivityCompat.requestPermissions(getActivity(), ...) delivers here, not to the fragment.
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            if (fragment != null)
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
