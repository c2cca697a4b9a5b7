package com.dalsaren.humanos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.fragments.EditProfileFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

/**
 * Hosts EditProfileFragment, the user's own profile. The photo chooser and cropper are started on this
 * activity, so their results are handed on; after a save the fragment calls onItemSaved.
 */
public class ViewProfileActivity extends AppCompatActivity implements EditProfileFragment.FragmentListener {

    public ViewProfileActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);

        // Added only on first creation; after recreation the FragmentManager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, EditProfileFragment.newInstance()).commit();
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
        getSupportActionBar().setTitle(getString(R.string.activity_title_profile));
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

    @Override
    public void onItemSaved(Contact profile) {
        Utils.showToast(getString(R.string.submit_successfully));
        finish();
    }
}
