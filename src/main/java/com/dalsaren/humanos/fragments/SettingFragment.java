/*
 * Shows which app language is in use and lets the user pick another one through
 * LanguageListActivity. The current label comes from the active locale. When a pick comes back
 * under request code 12, the fragment applies that locale to the app configuration and stores it
 * in PreferenceManager. It also sends the choice to the server in the background and shows a
 * dialog saying a restart is required. Thai and English are the only labels; every non-Thai choice
 * is handled as US English.
 */
package com.dalsaren.humanos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.LanguageListActivity;
import com.dalsaren.humanos.constants.enumLanguage;
import com.dalsaren.humanos.constants.enumSyncErrorCode;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultDataDao;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingFragment extends Fragment {

    LinearLayout lyt_language;
    TextView tvLanguageName;

    /**
     * Only taps on lyt_language react. The request code 12 must match the check in
     * onActivityResult, or the chosen language is ignored.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == lyt_language) {
                Intent intent = new Intent(getContext(), LanguageListActivity.class);
                // Started from the fragment, not the activity, so the result is delivered to this
                // fragment's onActivityResult.
                startActivityForResult(intent, 12);
            }
        }
    };

    public SettingFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is left empty; this fragment never reads it.
     */
    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // initInstances must run first, because bindData writes to tvLanguageName, which only
        // initInstances looks up.
        initInstances(view, savedInstanceState);
        bindData();
        return view;
    }

    private void bindData() {
        // Any locale that is not Thai is labelled English, matching onActivityResult, where every
        // non-TH choice becomes Locale.US.
        if(Utils.isThaiCurrentLocale()) {
            tvLanguageName.setText(R.string.thai);
        } else {
            tvLanguageName.setText(R.string.english);
        }
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        lyt_language = (LinearLayout) rootView.findViewById(R.id.lyt_language);
        tvLanguageName = rootView.findViewById(R.id.tvLanguageName);

        lyt_language.setOnClickListener(onClickListener);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here, leaving locale, preferences and label unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 12) {
            // LanguageListActivity must put an enumLanguage under the key "LANGUAGE".
            enumLanguage language = (enumLanguage) data.getSerializableExtra("LANGUAGE");

            Locale locale = null;
            if(language == enumLanguage.TH) {
                locale = Utils.getThaiLocale();
                tvLanguageName.setText(R.string.thai);
            } else {
                locale = Locale.US;
                tvLanguageName.setText(R.string.english);
            }

            // The locale is applied to the shared application configuration and saved before the
            // restart dialog appears, so the choice is already stored when the user restarts.
            LocaleUtils.setLocale(locale);
            LocaleUtils.updateConfig(Contextor.getInstance().getContext().getResources().getConfiguration());
            PreferenceManager.getInstance().setLocale(locale);

            // Runs asynchronously; the local change is never rolled back, whatever the server
            // answers.
            updateUserLanguage(language);

            AlertDialog.newInstance(getString(R.string.require_restart),
                    getString(R.string.restart_for_new_language)).show(getFragmentManager(), "AlertDialog");
        }
    }

    private void updateUserLanguage(enumLanguage language) {
        // Sends the enum's getValue() to the server. Any exception while reading the response,
        // such as a null body, is swallowed, and a failure does nothing.
        HttpManager.getInstance().getService().updateUserLanguage(language.getValue()).enqueue(new Callback<ResultDataDao>() {
            @Override
            public void onResponse(Call<ResultDataDao> call, Response<ResultDataDao> response) {
                try {
                    if (response.isSuccessful()) {
                        ResultDataDao data = response.body();
                        enumSyncErrorCode errorCode = data.getResultDao().getErrorCode();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResultDataDao> call, Throwable t) {
            }
        });
    }
}
