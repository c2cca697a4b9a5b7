package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumFragmentMode;
import com.dalsaren.humanos.fragments.OverTimeDetailFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

/**
 * Hosts OverTimeDetailFragment. EXTRA_REQ_ID is the request id (0, sent as an int, for a new request),
 * EXTRA_REQ_INIT_DATE_MILLIS the date a new request starts from (-1 = today, the lists don't send it)
 * and EXTRA_MODE the enumFragmentMode value.
 */
public class OverTimeDetailActivity extends AppCompatActivity {
    public static final String EXTRA_REQ_ID = "EXTRA_REQ_ID";
    public static final String EXTRA_REQ_INIT_DATE_MILLIS = "EXTRA_REQ_INIT_DATE_MILLIS";
    public static final String EXTRA_MODE = "EXTRA_MODE";

    public OverTimeDetailActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);

        // The create buttons put the id as an int 0: getLongExtra then gives the default 0.
        long reqId = getIntent().getLongExtra(EXTRA_REQ_ID, 0);
        long initDateMillis = getIntent().getLongExtra(EXTRA_REQ_INIT_DATE_MILLIS, -1);
        int mode = getIntent().getIntExtra(EXTRA_MODE, enumFragmentMode.Preview.getValue());

        // Added only on first creation; after recreation the FragmentManager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, OverTimeDetailFragment.newInstance(reqId, initDateMillis, mode)).commit();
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
        getSupportActionBar().setTitle(getString(R.string.activity_title_overtime));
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
