package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.fragments.ExpenseListFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

/**
 * Hosts ExpenseListFragment: the user's own expenses (EXTRA_IS_APPROVED false) or the expenses waiting
 * for this user's approval (true).
 */
public class ExpenseListActivity extends AppCompatActivity {
    public static final String EXTRA_IS_APPROVED = "EXTRA_IS_APPROVED";
    private boolean mIsApproved;

    public ExpenseListActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);

        mIsApproved = getIntent().getBooleanExtra(EXTRA_IS_APPROVED, false);

        // Added only on first creation; after recreation the FragmentManager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, ExpenseListFragment.newInstance(mIsApproved)).commit();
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
        getSupportActionBar().setTitle(getString(mIsApproved ? R.string.activity_title_approve_expense : R.string.activity_title_expense));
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
