/*
 * Leave statistics of one year as two tabbed pages: the per-type summary and the list of leaves
 * taken. The year bar of activity_simple_pagers steps the year back and forward, and every change
 * is pushed to both fragments through changeYear.
 */
package com.dalsaren.humanos.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.fragments.LeaveStatDetailFragment;
import com.dalsaren.humanos.fragments.LeaveStatSummaryFragment;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.adapters.PageTitleFragmentAdapter;

import java.util.Calendar;
import java.util.TimeZone;

public class LeaveStatActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FloatingActionButton fab;
    private PageTitleFragmentAdapter adapter;
    private RelativeLayout tabYear;
    private TextView tvMonth;
    private ImageView ivPrevious, ivNext;
    /**
     * Kept so a year change can be pushed to both pages directly; after recreation they point at
     * the fragments the FragmentManager restored.
     */
    private LeaveStatSummaryFragment f_leave_stat_summary;
    private LeaveStatDetailFragment f_leave_stat_detail;
    /**
     * Year shown on both pages; starts at the current year.
     */
    private int mSelectedYear;

    public LeaveStatActivity() {
        // Runs in the constructor, before the base context is attached and before onCreate
        // inflates any layout.
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_simple_pagers supplies the pager, tabs, year bar and floating button that
        // initInstances looks up.
        setContentView(R.layout.activity_simple_pagers);
        initInstances();
    }

    private void initInstances() {
        // Must be set before setupViewPager, because both fragments are created with this year.
        mSelectedYear = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.YEAR);
        fab = findViewById(R.id.fab);
        // The shared layout's floating button has no use on this screen.
        fab.hide();

        prepareActionBar((Toolbar) findViewById(R.id.toolbar_viewpager));

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        // Called after setAdapter, so the tabs take their titles from the adapter's two pages.
        tabLayout.setupWithViewPager(viewPager);

        // The year bar reuses views with month ids; on this screen they hold and step a year.
        tabYear = findViewById(R.id.tabMonth);
        tvMonth = findViewById(R.id.tvMonth);
        ivPrevious = findViewById(R.id.ivPrevious);
        ivNext = findViewById(R.id.ivNext);

        tabYear.setVisibility(View.VISIBLE);
        setDisplayYear();
        // Each arrow gets its own listener instance, and each instance decides by view id which
        // way to step.
        ivPrevious.setOnClickListener(onClickedFilterOnYear());
        ivNext.setOnClickListener(onClickedFilterOnYear());

        Utils.systemBarLolipop(this);
    }

    private void prepareActionBar(Toolbar toolbarViewpager) {
        setSupportActionBar(toolbarViewpager);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.activity_title_leave_stat));
    }

    private void setupViewPager(ViewPager viewPager) {
        adapter = new PageTitleFragmentAdapter(getSupportFragmentManager());
        // After recreation getFragments holds the pages restored from saved state. Reusing them
        // keeps the adapter and both fields on the fragments actually shown, so changeYear reaches
        // them.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof LeaveStatSummaryFragment) {
                f_leave_stat_summary = (LeaveStatSummaryFragment) restored;
            } else if (restored instanceof LeaveStatDetailFragment) {
                f_leave_stat_detail = (LeaveStatDetailFragment) restored;
            }
        }
        // A new page is built for the current year only on first creation, or when that page was
        // not restored.
        if (f_leave_stat_summary == null) {
            f_leave_stat_summary = LeaveStatSummaryFragment.newInstance(mSelectedYear);
        }
        if (f_leave_stat_detail == null) {
            f_leave_stat_detail = LeaveStatDetailFragment.newInstance(mSelectedYear);
        }
        // The order of adding sets the page order: summary is tab 0 and detail is tab 1.
        adapter.addFragment(f_leave_stat_summary, getString(R.string.leave_stat_tab_summary));
        adapter.addFragment(f_leave_stat_detail, getString(R.string.leave_stat_tab_detail));

        // Both pages stay alive, so a year change reaches the page that is not on screen.
        viewPager.setOffscreenPageLimit(2);
        // setAdapter comes after every addFragment, so the pager sees both pages from the start.
        viewPager.setAdapter(adapter);
    }

    private void setDisplayYear() {
        tvMonth.setText(String.valueOf(mSelectedYear));
    }

    private View.OnClickListener onClickedFilterOnYear() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ivPrevious:
                        // With mSelectedYear at N, ivPrevious makes it N-1 and ivNext makes it
                        // N+1; there is no bound in either direction.
                        mSelectedYear--;
                        break;
                    case R.id.ivNext:
                        mSelectedYear++;
                        break;
                }
                // Both pages get the new year, whichever one is on screen, before the label is
                // updated to match.
                f_leave_stat_summary.changeYear(mSelectedYear);
                f_leave_stat_detail.changeYear(mSelectedYear);

                setDisplayYear();
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
