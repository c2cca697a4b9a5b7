/*
 * Lets the user pick an app language. LanguageListFragment reports a tap through
 * onLanguageItemClicked, which returns that choice to the caller and closes this screen. Leaving
 * by the up arrow or back never calls setResult, so the caller then sees RESULT_CANCELED with no
 * data.
 */
package com.dalsaren.humanos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumLanguage;
import com.dalsaren.humanos.fragments.LanguageListFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

/**
 * Hosts LanguageListFragment. A picked language is returned to the caller (SettingFragment, request
 * 12) as the enumLanguage under LANGUAGE with RESULT_OK.
 */
public class LanguageListActivity extends AppCompatActivity implements LanguageListFragment.FragmentListener {
    public static final String OBJ_LANGUAGE = "LANGUAGE";

    public LanguageListActivity() {
        // Runs in the constructor, before the base context is attached and before onCreate
        // inflates any layout.
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_toolbar);

        // Added only on first creation; after recreation the FragmentManager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // Added without arguments; the fragment calls back into this activity, which must
            // therefore implement its FragmentListener.
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, LanguageListFragment.newInstance()).commit();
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
        getSupportActionBar().setTitle(getString(R.string.activity_title_language));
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
    public void onLanguageItemClicked(enumLanguage language) {
        Intent intent = new Intent();
        // An enum is Serializable, so this uses the Serializable putExtra overload; the caller
        // reads it back with getSerializableExtra and a cast.
        intent.putExtra(OBJ_LANGUAGE, language);
        setResult(RESULT_OK, intent);
        // setResult comes before finish so the chosen language is delivered to the caller.
        finish();
    }
}
