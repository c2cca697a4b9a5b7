/*
 * Captures a job signature. The fragment reports the drawn bitmap through onSaveSignature, which
 * encodes it and ends this activity with the bytes as its result. Leaving by the up arrow or back
 * finishes without setResult, so the caller gets RESULT_CANCELED and no data.
 */
package com.dalsaren.humanos.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.fragments.JobSignFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;

import java.io.ByteArrayOutputStream;

/**
 * Hosts JobSignFragment for JobFragment (request 4). The saved signature goes back as PNG bytes
 * under JOB_SIGN_BITMAP with RESULT_OK; JobFragment decodes them.
 */
public class JobSignActivity extends AppCompatActivity implements JobSignFragment.FragmentListener {
    public static final String OBJ_JOB_SIGN_BITMAP = "JOB_SIGN_BITMAP";

    public JobSignActivity() {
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
            // The fragment takes no arguments; everything it passes back arrives through this
            // activity's FragmentListener methods.
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, JobSignFragment.newInstance()).commit();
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
        getSupportActionBar().setTitle(getString(R.string.activity_title_job_sign));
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
    public void onSaveSignature(Bitmap signature) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect and the bitmap comes back
        // pixel for pixel.
        signature.compress(Bitmap.CompressFormat.PNG, 100, stream);

        Intent intent = new Intent();
        intent.putExtra(OBJ_JOB_SIGN_BITMAP, stream.toByteArray());
        // setResult must come before finish so the caller receives RESULT_OK together with the
        // bytes.
        setResult(RESULT_OK, intent);
        finish();
    }
}
