/*
 * Lists projects in a RecyclerView and returns the tapped one to the caller through setResult. The
 * previous selection is read in onCreate before initInstances builds the adapter, which takes it
 * at construction. Leaving with back or the up arrow sets no result, so the caller receives
 * RESULT_CANCELED.
 */
package com.dalsaren.humanos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.adapters.ProjectListAdapter;

/**
 * Project picker for JobFragment and OverTimeDetailFragment (request 1). The caller's current
 * project comes in under PROJECT (may be null) and is marked in the list; the tapped project goes
 * back under PROJECT with RESULT_OK.
 */
public class ChooseProjectActivity extends AppCompatActivity {
    /**
     * The same key carries the caller's current project in and the chosen project back out.
     */
    public static final String OBJ_PROJECT = "PROJECT";

    private MasProject mLastSelectedProject;
    private RecyclerView recyclerView;
    private ProjectListAdapter mAdapter;

    public ChooseProjectActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_project);
        // This is null when the caller sent no project; it is passed to the adapter unchanged.
        mLastSelectedProject = getIntent().getParcelableExtra(OBJ_PROJECT);
        initInstances();
    }

    private void initInstances() {
        initToolbar();

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // setHasFixedSize tells RecyclerView that item changes do not resize the list view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        setAdapter();

        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.activity_title_choose_project));
    }

    /**
     * Only active projects are offered (DBUtils.getProjects); the master data list shows them all.
     */
    private void setAdapter() {
        // The project list is read once, when the screen is created; later database changes are
        // not shown.
        mAdapter = new ProjectListAdapter(this, DBUtils.getProjects(), mLastSelectedProject);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ProjectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MasProject obj, int position) {
                // A fresh Intent that holds only the chosen project under the same key.
                Intent intent = new Intent();
                intent.putExtra(OBJ_PROJECT, obj);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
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
