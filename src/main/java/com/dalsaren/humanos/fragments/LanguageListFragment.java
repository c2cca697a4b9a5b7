/*
 * Lists the languages the user can choose from and forwards a tapped choice to the hosting
 * activity. onCreateView inflates the layout and looks up the RecyclerView. It then builds a fixed
 * list of TH followed by EN and attaches it through a LanguageListAdapter with a vertical layout
 * manager. Item taps go to the activity's FragmentListener.
 */
package com.dalsaren.humanos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumLanguage;
import com.dalsaren.humanos.views.adapters.LanguageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class LanguageListFragment extends Fragment {
    private LanguageListAdapter mAdapter;
    private RecyclerView recyclerView;

    public static LanguageListFragment newInstance() {
        LanguageListFragment fragment = new LanguageListFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_language_list, container, false);
        initInstance(view);

        // List order is display order, with TH first and then EN.
        List<enumLanguage> listLanguage = new ArrayList<>();
        listLanguage.add(enumLanguage.TH);
        listLanguage.add(enumLanguage.EN);
        setAdapter(listLanguage);

        return view;
    }
    /**
     * Must run before setAdapter, which uses recyclerView.
     */
    private void initInstance(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }



    private void setAdapter(List<enumLanguage> _list) {
        mAdapter = new LanguageListAdapter(getActivity(), _list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);
        // The host activity must implement FragmentListener. Each tap casts getActivity() to it
        // and forwards the tapped language.
        mAdapter.setOnItemClickListener(new LanguageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, enumLanguage language, int position) {
                ((FragmentListener) getActivity()).onLanguageItemClicked(language);
            }
        });

    }



    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Implemented by the host activity to receive the language chosen from the list.
     */
    public interface FragmentListener {
        void onLanguageItemClicked(enumLanguage language);
    }
}
