/*
 * Lists the active contacts stored in the local database, with search filtering and
 * pull-to-refresh. A sync is requested from SyncManager when the fragment starts and on every
 * swipe. Results arrive as an EventBus DATA_UPDATED message, which reloads the list from the
 * database and stops the refresh spinner. The EventBus subscription exists only between onStart
 * and onStop. Tapping a contact opens its detail screen.
 */
package com.dalsaren.humanos.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.ContactDetailActivity;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.views.adapters.ContactListAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    private SearchView search;
    private RecyclerView recyclerView;
    private ContactListAdapter mAdapter;
    private SwipeRefreshLayout lytSwipeRefresh;

    public static ContactFragment newInstance() {
        ContactFragment fragment = new ContactFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simple_recycle_view_bg_white, container, false);

        initInstances(view);

        return view;
    }

    private void initInstances(View view) {
        setHasOptionsMenu(true);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Fixed size tells RecyclerView that content changes do not change its own dimensions, so
        // it can skip re-layout of the parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        lytSwipeRefresh = view.findViewById(R.id.lytSwipeRefresh);
        // A swipe calls onRefresh below; the spinner is stopped only when the DATA_UPDATED event
        // arrives.
        lytSwipeRefresh.setOnRefreshListener(this);
        // Schemes
        lytSwipeRefresh.setColorSchemeResources(R.color.new_blue_swipe_refresh);

        setAdapter();
    }

    private void setAdapter() {
        // The adapter is built from a fresh database query, so it shows only what has already been
        // synced.
        List<Contact> itemList = DBUtils.getActiveContacts();

        mAdapter = new ContactListAdapter(getActivity(), itemList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(clickListener);
    }

    private void refreshList() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The first fully visible row is recorded so the list can return to roughly the same place
        // after its items are replaced.
        int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

        List<Contact> itemList = DBUtils.getActiveContacts();
        // The items are swapped into the existing adapter instead of making a new one, which keeps
        // the click listener and any filter object.
        mAdapter.swapItems(itemList);
        mAdapter.notifyDataSetChanged();

        recyclerView.getLayoutManager().scrollToPosition(position);
    }

    /**
     * The tapped Contact is passed whole as the "CONTACT" extra.
     */
    ContactListAdapter.OnItemClickListener clickListener = new ContactListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Contact obj, int position) {
            Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
            intent.putExtra("CONTACT", obj);
            startActivity(intent);
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_contact, menu);

        final MenuItem item = menu.findItem(R.id.action_search);
        search = (SearchView) item.getActionView();

        // The view is expanded to set it up, and then collapsed by onActionViewCollapsed at the
        // end of this method.
        search.setIconified(false);

        search.setQueryHint("Search Contact...");
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView, since filtering already
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Each keystroke runs the adapter's filter on the current text.
                    mAdapter.getFilter().filter(newText);
                } catch (Exception ex) { }
                return true;
            }
        });
        search.onActionViewCollapsed();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering before the sync request makes sure this fragment is subscribed in time to
        // get the resulting DATA_UPDATED event.
        EventBus.getDefault().register(this);
        SyncManager.getInstance().getChangedDataFromServer();
    }

    @Override
    public void onStop() {
        // Unregistering in onStop pairs with onStart, so events are not delivered while the
        // fragment is stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Delivery on the main thread lets the handler touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage event) {
        switch (event.getTopic()) {
            case DATA_UPDATED: {
                // If there is no adapter yet, it is built; otherwise the existing one is refreshed
                // in place.
                if (mAdapter == null) {
                    setAdapter();
                } else {
                    refreshList();
                }

                // The spinner is cleared for any data update, not only ones started by a swipe.
                if (lytSwipeRefresh.isRefreshing()) {
                    lytSwipeRefresh.setRefreshing(false);
                }
                break;
            }


        }
    }

    @Override
    public void onRefresh() {
        SyncManager.getInstance().getChangedDataFromServer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }
}
