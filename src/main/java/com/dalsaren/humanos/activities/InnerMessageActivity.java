/*
 * Shows one inner message. onCreate reads the Notification from the intent and, on first creation
 * only, adds an InnerMessageFragment built from it to the container of the shared toolbar layout.
 * It then sets up the toolbar and the system bars.
 */
package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.fragments.InnerMessageFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

/**
 * Hosts InnerMessageFragment for the inner message notification passed under EXTRA_OBJ.
 */
public class InnerMessageActivity extends AppCompatActivity {
    public static final String EXTRA_OBJ = "EXTRA_OBJ";

    public InnerMessageActivity() {
        // Runs in the constructor, before the base context is attached and before onCreate
        // inflates any layout.
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);

        // Null when the extra is absent, and it is passed on unchecked; it is read again on
        // recreation even though only first creation uses it.
        Notification notification = getIntent().getParcelableExtra(EXTRA_OBJ);

        // Added only on first creation; after recreation the FragmentManager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, InnerMessageFragment.newInstance(notification)).commit();
        }

        // Must follow setContentView, because the toolbar is looked up in that layout.
        initInstances();
    }

    private void initInstances() {
        initToolbar();
        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.message));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves exactly like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
