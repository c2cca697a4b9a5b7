/*
 * Shows every project from the local database in a vertical list, and tapping a project opens an
 * edit screen with that project attached. The list is built once the view exists and is rebuilt
 * whenever a DATA_UPDATED event arrives. The fragment listens on the event bus only between
 * onStart and onStop. Each onStart asks the sync manager for changed server data, and the event
 * that follows a sync leads back to setAdapter.
 */
package com.dalsaren.humanos.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.EditMasterProjectActivity;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.databases.MasProject;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.views.adapters.ProjectListAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MasterProjectFragment extends Fragment {
    // Views
    private RecyclerView recyclerView;
    // Adapter
    private ProjectListAdapter mAdapter;

    /**
     * The arguments bundle is empty, so nothing is carried across re-creation.
     */
    public static MasterProjectFragment newInstance() {
        MasterProjectFragment fragment = new MasterProjectFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_project, container, false);
        initInstances(view);
        return view;
    }

    private void initInstances(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Item changes are not expected to resize the RecyclerView, which lets it skip some layout
        // passes when the adapter changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        setAdapter();

        // Without a "PROJECT" extra the editor opens in create mode.
        view.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EditMasterProjectActivity.class));
            }
        });
    }

    /**
     * A new adapter is built from a fresh database query on every call rather than updating the
     * old one, so scroll position and animations are reset each time DATA_UPDATED arrives.
     */
    private void setAdapter() {
        List<MasProject> list = DBUtils.getAllProjects();
        mAdapter = new ProjectListAdapter(getActivity(), list, null);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ProjectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MasProject obj, int position) {
                Intent intent = new Intent(getActivity(), EditMasterProjectActivity.class);
                // The whole MasProject goes into the intent under "PROJECT", so the type must be
                // Parcelable or Serializable for putExtra to accept it.
                intent.putExtra("PROJECT", obj);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here means the sticky subscriber below also receives the last DATA_UPDATED
        // posted before this fragment started.
        EventBus.getDefault().register(this);
        SyncManager.getInstance().getChangedDataFromServer();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Because the subscription is sticky, the most recent event is delivered right at registration
     * in onStart. The view exists by then, so recyclerView is set when setAdapter runs on the main
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage event) {
        switch (event.getTopic()) {
            case DATA_UPDATED:
            setAdapter();
            break;
            default:
                break;
        }
    }

    /**
     * Called from onCreate before any view exists, so nothing view-related may be set up here.
     */
    private void init(Bundle savedInstanceState) {
        // Init Fragment level's variable(s) here

    }

}
