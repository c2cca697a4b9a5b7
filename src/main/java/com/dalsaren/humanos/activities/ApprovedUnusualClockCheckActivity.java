package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.fragments.ApprovedUnusualClockCheckFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

/**
 * Hosts ApprovedUnusualClockCheckFragment for one unusual clock time request. Callers (request list,
 * notification list, notification launch) send the request id as a String under EXTRA_OBJ_ID.
 */
public class ApprovedUnusualClockCheckActivity extends AppCompatActivity {
    public static final String EXTRA_OBJ_ID = "EXTRA_OBJ_ID";
    private Integer mReqAttendId;

    public ApprovedUnusualClockCheckActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);

        // The id arrives as text (a notification's ContentPrimaryKey or the request id's toString).
        mReqAttendId = Integer.valueOf(getIntent().getStringExtra(EXTRA_OBJ_ID));

        // Added only on first creation; after recreation the FragmentManager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, ApprovedUnusualClockCheckFragment.newInstance(mReqAttendId)).commit();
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
        getSupportActionBar().setTitle(getString(R.string.activity_title_approve_unusual_clock_time));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
