/*
 * Master data locations as two tabbed pages, office and client, each a MasterLocationFragment of
 * that type. The floating button of activity_simple_pagers opens EditMasterLocationActivity for a
 * new location of the type of the page on screen.
 */
package com.dalsaren.humanos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.enumLocationType;
import com.dalsaren.humanos.fragments.MasterLocationFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.adapters.PageTitleFragmentAdapter;

public class MasterLocationActivity extends AppCompatActivity {
    /**
     * Assigned in initInstances by setupViewPager's caller; the fab listener reads its current
     * page only when clicked.
     */
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FloatingActionButton fab;
    private PageTitleFragmentAdapter adapter;
    /**
     * Both list fragments are built once per activity instance in setupViewPager, and the null
     * checks there keep an existing instance if that method runs again.
     */
    private MasterLocationFragment f_location_office;
    private MasterLocationFragment f_location_client;

    /**
     * Runs in the constructor, so it comes before onCreate and before any layout or string of this
     * activity is used.
     */
    public MasterLocationActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_pagers);
        initInstances();
    }

    private void initInstances() {
        fab = findViewById(R.id.fab);
        // The listener is created here but touches viewPager only on a click, by which time the
        // field has been assigned a few lines below.
        fab.setOnClickListener(onClickFabButton());

        prepareActionBar((Toolbar) findViewById(R.id.toolbar_viewpager));

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        // Must follow setupViewPager: the tabs are filled from the adapter's pages and titles, so
        // the office tab comes first.
        tabLayout.setupWithViewPager(viewPager);

        // No date or year bar on this screen.
        findViewById(R.id.tabMonth).setVisibility(View.GONE);

        Utils.systemBarLolipop(this);
    }

    private void prepareActionBar(Toolbar toolbarViewpager) {
        setSupportActionBar(toolbarViewpager);
        // Relies on setSupportActionBar having just made this toolbar the action bar; the up arrow
        // it shows arrives as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.locations));
    }

    /**
     * Page 0 is office and page 1 client; onClickFabButton relies on this order. No device
     * position is passed to the lists.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new PageTitleFragmentAdapter(getSupportFragmentManager());
        if (f_location_office == null) {
            f_location_office = MasterLocationFragment.newInstance(enumLocationType.OFFICE, null);
        }
        if (f_location_client == null) {
            f_location_client = MasterLocationFragment.newInstance(enumLocationType.CLIENT, null);
        }
        adapter.addFragment(f_location_office, getString(R.string.location_office));
        adapter.addFragment(f_location_client, getString(R.string.location_client));

        // Unlike the single-fragment screens, the pages are built on every onCreate, with no check
        // of savedInstanceState.
        viewPager.setAdapter(adapter);
    }

    private View.OnClickListener onClickFabButton() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with the client tab on screen getCurrentItem() is 1, so type is
                // CLIENT; any index other than 0 maps to CLIENT.
                enumLocationType type = viewPager.getCurrentItem() == 0 ? enumLocationType.OFFICE : enumLocationType.CLIENT;
                Intent intent = new Intent(MasterLocationActivity.this, EditMasterLocationActivity.class);
                // The extra holds the int from getValue() rather than the enum itself.
                intent.putExtra(EditMasterLocationActivity.LOCATION_TYPE, type.getValue());
                startActivity(intent);
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts as Back, and returning true marks the item handled;
            // other items go to the superclass.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
