/*
 * Lists the app languages (Thai, English, as LanguageListFragment offers them) with the current one
 * marked. A tap applies and saves the picked language the way SettingFragment does with a
 * LanguageListActivity result: the locale goes into the shared configuration and the preferences,
 * and the choice is sent to the server in the background. Then the listener is told and the dialog
 * closes; the caller shows the restart notice.
 */
package com.dalsaren.humanos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumLanguage;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.models.result.ResultDataDao;
import com.dalsaren.humanos.views.adapters.LanguageListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseLanguageDialog extends DialogFragment {

    private RecyclerView recyclerView;
    private LanguageListAdapter mAdapter;
    private OnDialogResultListener onDialogResultListener;

    public ChooseLanguageDialog() {
        // Required empty public constructor
    }

    /**
     * Kept only in this field, so a dialog the system recreates has no listener; the language is
     * still applied and saved.
     */
    public void setOnDialogResultListener(OnDialogResultListener listener) {
        this.onDialogResultListener = listener;
    }

    public static ChooseLanguageDialog newInstance() {
        ChooseLanguageDialog f = new ChooseLanguageDialog();
        Bundle bundle = new Bundle();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_leave_type, container);
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View view) {
        TextView tvHeaderText = (TextView) view.findViewById(R.id.tvLeaveName);
        tvHeaderText.setText(R.string.dialog_choose_language_header);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Same choices and order as LanguageListFragment.
        List<enumLanguage> listLanguage = new ArrayList<>();
        listLanguage.add(enumLanguage.TH);
        listLanguage.add(enumLanguage.EN);

        mAdapter = new LanguageListAdapter(getActivity(), listLanguage);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new LanguageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, enumLanguage language, int position) {
                saveLanguage(language);
                if (onDialogResultListener != null) {
                    onDialogResultListener.onPositiveResult();
                }
                dismiss();
            }
        });
    }

    /**
     * As SettingFragment.onActivityResult: TH gives the Thai locale, anything else US English.
     */
    private void saveLanguage(enumLanguage language) {
        Locale locale;
        if (language == enumLanguage.TH) {
            locale = Utils.getThaiLocale();
        } else {
            locale = Locale.US;
        }

        LocaleUtils.setLocale(locale);
        LocaleUtils.updateConfig(Contextor.getInstance().getContext().getResources().getConfiguration());
        PreferenceManager.getInstance().setLocale(locale);

        updateUserLanguage(language);
    }

    private void updateUserLanguage(enumLanguage language) {
        // The local change stands whatever the server answers, as in SettingFragment.
        HttpManager.getInstance().getService().updateUserLanguage(language.getValue()).enqueue(new Callback<ResultDataDao>() {
            @Override
            public void onResponse(Call<ResultDataDao> call, Response<ResultDataDao> response) {
            }

            @Override
            public void onFailure(Call<ResultDataDao> call, Throwable t) {
            }
        });
    }

    public interface OnDialogResultListener {
        void onPositiveResult();
    }
}
