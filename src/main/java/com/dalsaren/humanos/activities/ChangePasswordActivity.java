/*
 * Takes a new password, checks it locally, then sends it asynchronously through HttpManager's
 * Retrofit service while a progress dialog is shown. The click listener calls submit() only after
 * validateRequiredData() passes. The callback first dismisses the dialog, then, unless the
 * activity is already finishing, either toasts and finishes or shows an error dialog through
 * Utils.showCallServiceError.
 */
package com.dalsaren.humanos.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultDataDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the logged-in user's password (from the profile screen). The new password is typed twice;
 * only the new one is sent (ApiService.submitChangePassword takes no old password). The screen closes
 * when the server answers SUCCESS; any other answer shows the server's error detail.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private Button btnSubmit;

    public ChangePasswordActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initInstances();
    }

    private void initInstances() {
        initToolbar();

        etNewPassword = findViewById(R.id.etNewPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        btnSubmit = findViewById(R.id.btnSubmit);
        // clickListener is a field initializer, so it already exists here. It compares the clicked
        // view by identity with btnSubmit, which is why btnSubmit must be assigned first.
        btnSubmit.setOnClickListener(clickListener);

        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.activity_title_change_password));
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnSubmit) {
                if (!validateRequiredData()) {
                    return;
                }
                submit();
            }
        }
    };

    private boolean validateRequiredData() {
        String newPassword = etNewPassword.getText().toString();
        // Only emptiness is checked, after trimming: "  " is rejected as required. The untrimmed
        // text is what gets compared and sent.
        if (newPassword.trim().length() == 0) {
            etNewPassword.setError(getString(R.string.change_password_error_required));
            etNewPassword.requestFocus();
            return false;
        }
        // The confirmation is compared with the untrimmed new password, so "abc" against "abc "
        // fails as not matching.
        if (!newPassword.equals(etConfirmPassword.getText().toString())) {
            etConfirmPassword.setError(getString(R.string.change_password_error_not_match));
            etConfirmPassword.requestFocus();
            return false;
        }
        return true;
    }

    private void submit() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.submitting));
        progressDialog.show();

        Call<ResultDataDao> call = HttpManager.getInstance().getService()
                .submitChangePassword(etNewPassword.getText().toString());
        call.enqueue(new Callback<ResultDataDao>() {
            @Override
            public void onResponse(Call<ResultDataDao> call, Response<ResultDataDao> response) {
                // Dismissal comes before the finishing check, so the dialog is closed even when
                // the rest of the callback is skipped.
                hideProgressDialog(progressDialog);
                if (isFinishing()) return;
                // A successful response with a null body or a null result throws
                // NullPointerException here, and the catch shows that exception's message.
                try {
                    if (response.isSuccessful()) {
                        ResultDataDao result = response.body();
                        if (result.getResultDao().getErrorCode() == enumSyncErrorCode.SUCCESS) {
                            Utils.showToast(getString(R.string.submit_successfully));
                            finish();
                        } else {
                            Utils.showCallServiceError(getSupportFragmentManager(), result.getResultDao().getErrorDetail());
                        }
                    } else {
                        // A non-2xx HTTP status lands here and shows the HTTP reason phrase.
                        Utils.showCallServiceError(getSupportFragmentManager(), response.message());
                    }
                } catch (Exception ex) {
                    Utils.showCallServiceError(getSupportFragmentManager(), ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultDataDao> call, Throwable t) {
                hideProgressDialog(progressDialog);
                if (isFinishing()) return;
                // onFailure covers calls with no usable response, such as no connection. The
                // throwable itself is not shown, only the generic network message.
                Utils.showCallServiceError(getSupportFragmentManager(), getString(R.string.error_network));
            }
        });
    }

    private void hideProgressDialog(ProgressDialog progressDialog) {
        // The null and isShowing checks make this callable from either callback without a second
        // dismiss.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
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
