/*
 * Lists the expense types stored in the local database and lets the user pick one. The previously
 * chosen type goes to the adapter, and each tap is forwarded to the host activity through
 * FragmentListener. The chosen type arrives in the arguments and is read in onCreate, so it is in
 * place before onCreateView builds the adapter.
 */
package com.dalsaren.humanos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.databases.MasExpenseType;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.views.adapters.ExpenseTypeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpenseTypeFragment extends Fragment
{

    private List<MasExpenseType>    expenseTypeList = new ArrayList<>();

    private MasExpenseType          masLastedSeleectExpenseType;

    private RecyclerView            recyclerView;
    private SwipeRefreshLayout      swipeRefresh;

    private ExpenseTypeListAdapter  mAdapter;

    public ExpenseTypeFragment()
    {
    }

    /**
     * The type may be null; putParcelable accepts null and getParcelable then returns null.
     */
    public static ExpenseTypeFragment newInstance( MasExpenseType masLastedSeleectExpenseType)
    {
        ExpenseTypeFragment fragment = new ExpenseTypeFragment();

        Bundle args = new Bundle();
        args.putParcelable( "EXTRA_OBJ", masLastedSeleectExpenseType );
        fragment.setArguments( args );

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        init( savedInstanceState );

        // getArguments is non-null only when the fragment was made through newInstance.
        masLastedSeleectExpenseType = getArguments().getParcelable( "EXTRA_OBJ" );

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //Inflate the layout for this fragment
        View view = inflater.inflate( R.layout.fragment_expense_type, container, false );
        initInstances( view );

        return view;
    }

    private void init( Bundle savedInstanceState)
    {
    }

    private void initInstances(View rootView)
    {
        //- Recycler View
        recyclerView = rootView.findViewById( R.id.recyclerView );
        recyclerView.setLayoutManager( new LinearLayoutManager( getActivity() ) );
        recyclerView.setHasFixedSize( true );
        recyclerView.setItemAnimator( new DefaultItemAnimator() );

        //- Adapter
        expenseTypeList = DBUtils.getExpenseTypeList();

        mAdapter = new ExpenseTypeListAdapter( getActivity(), expenseTypeList, masLastedSeleectExpenseType);
        recyclerView.setAdapter( mAdapter );

        //- Event
        mAdapter.setOnItemClickListener( new ExpenseTypeListAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, MasExpenseType obj, int position)
            {
                ( (FragmentListener) getActivity() ).onExpenseTypeItemClicked( obj );
            }
        } );
    }

    /**
     * Callback the host activity implements to receive the tapped MasExpenseType.
     */
    public interface FragmentListener
    {
        void onExpenseTypeItemClicked( MasExpenseType obj );
    }
}
