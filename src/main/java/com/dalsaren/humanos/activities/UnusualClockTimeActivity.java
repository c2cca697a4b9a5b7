/*
 * Hosts a single fragment for submitting an unusual clock-in or clock-out, passing it the
 * TimeAttendance record and the submit type read from the launching intent. The submit type also
 * picks the toolbar title, and the close icon in the Up position leaves the screen through
 * onBackPressed.
 */
package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumSubmitClockTimeType;
import com.dalsaren.humanos.databases.TimeAttendance;
import com.dalsaren.humanos.fragments.UnusualClockTimeFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

public class UnusualClockTimeActivity extends AppCompatActivity {
    public static final String SUBMIT_TYPE = "SUBMIT_TYPE";
    public static final String EXTRA_OBJ = "TIME_ATTENDANCE";
    private enumSubmitClockTimeType mClockTimeType;

    public UnusualClockTimeActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);

        TimeAttendance obj = getIntent().getParcelableExtra(EXTRA_OBJ);
        // The extra is used as an index into values(): a missing extra gives 0, the first
        // constant, and an index outside the enum throws ArrayIndexOutOfBoundsException. The
        // fragment then receives getValue(), not this index.
        mClockTimeType = enumSubmitClockTimeType.values()[getIntent().getIntExtra(SUBMIT_TYPE, 0)];

        // Added only on first creation; after recreation the FragmentManager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment contentFragment = UnusualClockTimeFragment.newInstance(obj, mClockTimeType.getValue());
            fragmentManager.beginTransaction().add(R.id.contentContainer, contentFragment).commit();
        }

        initInstances();
    }

    /**
     * Init instances
     */
    private void initInstances() {
        initToolbar();

         Utils.systemBarLolipop(this);
    }

    /**
     * Init Toolbar
     */
    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white);

        // Clock-in variants get the clock-in title and clock-out variants the clock-out title; any
        // other constant keeps the default title.
        switch (mClockTimeType) {
            case ClockIn:
            case MadeLateClockIn:
            case ReMadeClockIn:
                getSupportActionBar().setTitle(getString(R.string.clock_in));
                break;
            case ClockOut:
            case MadeLateClockOut:
            case ReMadeClockOut:
                getSupportActionBar().setTitle(getString(R.string.clock_out));
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Lets other code replace the title chosen in initToolbar; valid only after initToolbar has
     * set the action bar.
     */
    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }
}
