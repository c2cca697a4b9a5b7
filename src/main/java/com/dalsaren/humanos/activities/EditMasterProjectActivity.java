package com.dalsaren.humanos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.fragments.EditMasterProjectFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

/**
 * Hosts EditMasterProjectFragment for the project under PROJECT (a new project when absent). The
 * image chooser and cropper are started on this activity, so their results are handed on.
 */
public class EditMasterProjectActivity extends AppCompatActivity {
    public static final String OBJ_PROJECT = "PROJECT";

    public EditMasterProjectActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);

        MasProject project = getIntent().getParcelableExtra(OBJ_PROJECT);

        // Added only on first creation; after recreation the FragmentManager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, EditMasterProjectFragment.newInstance(project)).commit();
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
        getSupportActionBar().setTitle(getString(R.string.activity_title_edit_project));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CropImage's chooser and cropper are started with getActivity(), so their results land here.
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            if (fragment != null)
                fragment.onActivityResult(requestCode, resultCode, data);
    }
}
