/*
 * Runs the app's main screen: a tabbed pager with clock-check, calendar and, if the MyLeave
 * permission allows it, leave pages, plus a navigation drawer whose items and counter badges
 * follow PermissionMgr and Utils. A Notification passed in the launch intent is marked read and
 * sent to the screen that matches its type, or shown as a warning dialog. The floating action
 * button opens a menu on the calendar page only, and the mIsFabOpen flag keeps the show and
 * dismiss animations in step. Between onStart and onStop the activity takes sticky EventBus
 * messages. On an HTTP 401 it wipes the database and preferences and returns to the splash screen.
 */
package com.dalsaren.humanos.activities;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalsaren.humanos.MainApplication;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.EventBusMessage;
import com.dalsaren.humanos.constants.enumNotificationType;
import com.dalsaren.humanos.constants.enumPermission;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.DaoMaster;
import com.dalsaren.humanos.databases.DaoSession;
import com.dalsaren.humanos.databases.Notification;
import com.dalsaren.humanos.fragments.CalendarFragment;
import com.dalsaren.humanos.fragments.ClockCheckFragment;
import com.dalsaren.humanos.fragments.ConfirmDialog;
import com.dalsaren.humanos.fragments.LeaveListFragment;
import com.dalsaren.humanos.managers.Contextor;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.HttpManager;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.PermissionMgr;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.adapters.PageTitleFragmentAdapter;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Owns every view reference as a field, so the click listener and the EventBus handler can reach
 * views set up in initInstances; onCreate must finish initInstances before any of them run.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Page indexes follow the order in which setupViewPager adds fragments; PAGE_LEAVE exists only
     * when the leave fragment was added.
     */
    public final static int PAGE_CLOCKCHECK = 0;
    public final static int PAGE_CALENDAR = 1;
    public final static int PAGE_LEAVE = 2;
    /**
     * Intent extra key whose value is read as a Parcelable Notification in
     * handleOpenNotificationItem.
     */
    public final static String EXTRA_NOTIFICATION_ITEM = "EXTRA_NOTIFICATION_ITEM";
    /**
     * While false, prepareActionBar builds the drawer toggle and onConfigurationChanged forwards
     * to it; this code only assigns it at declaration.
     */
    private boolean isSearch = false;
    private ViewPager mViewPager;
    private Toolbar toolbar;
    private ImageView image;
    private TextView tvNickName, tvName;
    private TabLayout tabLayout;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavigationView navView;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseCrashlytics crashlytics;

    //region Fab Menu Element
    public FloatingActionButton fab;
    /**
     * The three menu rows slide up from the FAB when the menu opens; lytFabDisableBg is the
     * overlay behind them, and tapping it toggles the menu like the FAB.
     */
    public LinearLayout lytFabDisableBg, lytFabMenuAddJob, lytFabMenuAddLeave, lytFabMenuRequestOT;
    /**
     * Read by the click listener to choose show or dismiss, and by the dismiss animation's end
     * callback so rows are hidden only if the menu is still closed when the animation finishes.
     */
    boolean mIsFabOpen = false;
    //endregion

    public MainActivity() {
        // Runs in the constructor, so LocaleUtils.updateConfig gets this activity before any
        // lifecycle callback or layout inflation happens.
        LocaleUtils.updateConfig(this);
    }

    //<editor-fold desc="OnCreate, Init, OnEvent, OnActivity">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Use the dev theme when not running against the production server
        if (!Constant.BaseWebsiteUrl.equals(Constant.CheckProductionServer)) {
            // With force set to true the dev style overrides the manifest theme; it has to run
            // before super.onCreate and setContentView so inflated views take its attributes.
            getTheme().applyStyle(R.style.BaseThemeDev, true);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The UI is built before the notification extra is handled, so any screen started from it
        // opens above a ready main screen, and the warning dialog has this activity's fragment
        // manager to attach to.
        initInstances();
        handleOpenNotificationItem();
    }

    /**
     * The order matters: setupDrawerLayout assigns drawerLayout and navView before
     * prepareActionBar builds a toggle that uses them, and the pager gets its adapter before the
     * tab layout binds to it.
     */
    private void initInstances() throws NullPointerException {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        crashlytics = FirebaseCrashlytics.getInstance();
        // Crash collection is switched on again each time this activity initialises.
        crashlytics.setCrashlyticsCollectionEnabled(true);
        toolbar = (Toolbar) findViewById(R.id.toolbar_viewpager);
        //Fab Menu Element
        fab = findViewById(R.id.fab);
        lytFabDisableBg = findViewById(R.id.lytFabDisableBg);
        lytFabMenuAddJob = findViewById(R.id.lytFabMenuAddJob);
        lytFabMenuAddLeave = findViewById(R.id.lytFabMenuAddLeave);
        lytFabMenuRequestOT = findViewById(R.id.lytFabMenuRequestOT);
        //Set Fab Menu Element Click
        fab.setOnClickListener(clickListener);
        // Only the FAB and the overlay get this listener here; the three menu rows get none in
        // this class.
        lytFabDisableBg.setOnClickListener(clickListener);

        setupDrawerLayout();
        prepareActionBar(toolbar);

        // Setup Content
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(mViewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager builds the tabs from the adapter's page titles, so there are two or
        // three tabs, depending on whether the leave fragment was added.
        tabLayout.setupWithViewPager(mViewPager);
        setupTabClick();
        // The tab listener fires only on later selections, so the FAB state for page 0 is set here
        // by hand.
        showFabByPermission(PAGE_CLOCKCHECK);

        Utils.systemBarLolipop(this);
    }

    /**
     * Does nothing except log when the intent has no notification extra. Otherwise it first
     * reports the read time, then opens one destination per type group; request and approval types
     * of the same kind share a destination.
     */
    private void handleOpenNotificationItem() {
        Notification notifyObj = getIntent().getParcelableExtra(EXTRA_NOTIFICATION_ITEM);
        if (notifyObj != null) {
            Utils.remoteUpdateReadTime(notifyObj);
            // The stored type is used as an index into enumNotificationType.values(), so it has to
            // lie between 0 and the constant count minus one or the lookup throws; types with no
            // case open nothing.
            switch (enumNotificationType.values()[notifyObj.getNotificationType()]) {
                case NormalMessage:
                case UrgentMessage:
                    Intent msgToCompanyIntent = new Intent(this, CompanyMessageActivity.class);
                    msgToCompanyIntent.putExtra(CompanyMessageActivity.EXTRA_OBJ, notifyObj);
                    startActivity(msgToCompanyIntent);
                    break;
                case InnerMessage:
                    Intent msgIntent = new Intent(this, InnerMessageActivity.class);
                    msgIntent.putExtra(InnerMessageActivity.EXTRA_OBJ, notifyObj);
                    startActivity(msgIntent);
                    break;
                case RequestUnusualClockCheck:
                case ApproveUnusualClockCheck:
                    Intent startIntent = new Intent(this, ApprovedUnusualClockCheckActivity.class);
                    // This destination gets only the content primary key, under "EXTRA_OBJ_ID",
                    // while the message screens get the whole parcelled notification.
                    startIntent.putExtra("EXTRA_OBJ_ID", notifyObj.getContentPrimaryKey());
                    startActivity(startIntent);
                    break;
                case LeaveRequest:
                case LeaveApprove:
                case LeaveApprovedAlert:
                    Utils.openLeaveApprove(this, notifyObj);
                    break;
                case OTRequest:
                case OTApprove:
                    Utils.openRequestOvertime(this, notifyObj);
                    break;
                case ExpenseRequest:
                case ExpenseApprove:
                    Utils.openExpense(this, notifyObj);
                    break;
                case WarningAbsence:
                case WarningLate:
                    // Absence and late warnings are not opened on a separate screen; they show as
                    // a dialog over this activity.
                    displayWarningMessage(notifyObj);
                    break;
                default:
                    break;
            }
        }
        // Also runs when no extra was given, and then prints "null".
        System.out.println("Notification Data: " + notifyObj);
    }

    /**
     * Ties the drawer to the toolbar's hamburger icon. Each time the drawer settles fully open,
     * the five badge counters are recomputed, so they show current data without refreshes at other
     * times.
     */
    private void settingDrawer() {

        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.drawer_open,
                R.string.drawer_close
        ) {
            // Adds nothing of its own; it only keeps the toggle's default close handling.
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                updateNotificationCounter(navView, R.id.nav_notification);
                updateLeaveWaitApproveCounter(navView, R.id.nav_leave_approve);
                updateExpenseWaitApproveCounter(navView, R.id.nav_approve_expense);
                updateRequestAttendanceWaitApproveCounter(navView,R.id.nav_approve_request_attendance);
                updateRequestOverTimeWaitApproveCounter(navView, R.id.nav_over_time_approve);

            }
        };
        // The toggle becomes the drawer's listener, so its open and close callbacks drive both the
        // icon state and the counter refresh above; setDrawerListener replaces any listener set
        // before it.
        drawerLayout.setDrawerListener(mDrawerToggle);
    }

    private void setupDrawerLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (NavigationView) findViewById(R.id.nav_view);


        //region Binding Control
        View hView = navView.getHeaderView(0);
        image = hView.findViewById(R.id.image);
        tvNickName = hView.findViewById(R.id.tvTitle);
        tvName = hView.findViewById(R.id.tvName);
        // Fills the header from the stored profile before the click listeners are attached; a
        // missing profile leaves the header's layout defaults in place.
        loadProfileOnDrawer();
        //endregion

        setMobilePermission();

        // All three header views share the activity-wide listener, which opens ViewProfileActivity
        // for any of them.
        image.setOnClickListener(clickListener);
        tvNickName.setOnClickListener(clickListener);
        tvName.setOnClickListener(clickListener);

        //region Item Select
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // close drawer when item is tapped
                drawerLayout.closeDrawers();
                // The drawer is closed before navigating, so it is shut when the user comes back
                // to this screen.
                Intent intent;
                // Each handled id returns true, so the NavigationView marks it as the selected
                // item; unknown ids return false and are not marked.
                switch (menuItem.getItemId()) {

                    case R.id.nav_profile:
                        intent = new Intent(MainActivity.this, ViewProfileActivity.class);
                        startActivity(intent);
                        return true;
                    case R.id.nav_my_over_time:
                        intent = new Intent(MainActivity.this, OverTimeListActivity.class);
                        // EXTRA_IS_APPROVED picks the list mode: false shows the user's own
                        // records, true shows records awaiting the user's approval; the expense
                        // and overtime items use it the same way.
                        intent.putExtra("EXTRA_IS_APPROVED", false);
                        startActivity(intent);
                        return true;
                    case R.id.nav_approve_request_attendance:
                        intent = new Intent(MainActivity.this, RequestAttendanceListActivity.class);
                        startActivity(intent);
                        return true;
                    case R.id.nav_notification:
                        intent = new Intent(MainActivity.this, NotificationListActivity.class);
                        startActivity(intent);
                        return true;
                    case R.id.nav_approve_expense:
                        intent = new Intent(MainActivity.this, ExpenseListActivity.class);
                        intent.putExtra("EXTRA_IS_APPROVED", true);
                        startActivity(intent);
                        return true;
                    case R.id.nav_expense:
                        intent = new Intent(MainActivity.this, ExpenseListActivity.class);
                        intent.putExtra("EXTRA_IS_APPROVED", false);
                        startActivity(intent);
                        return true;
                    case R.id.nav_payslip:
                        intent = new Intent(MainActivity.this, PaySlipActivity.class);
                        startActivity(intent);
                        return true;
                    case R.id.nav_contact:
                        intent = new Intent(MainActivity.this, ContactsActivity.class);
                        startActivity(intent);
                        return true;
                    case R.id.nav_setting:
                        intent = new Intent(MainActivity.this, SettingActivity.class);
                        startActivity(intent);
                        return true;
                    case R.id.nav_master_data:
                        intent = new Intent(MainActivity.this, MasterDataActivity.class);
                        startActivity(intent);
                        return true;
                    case R.id.nav_about:
                        intent = new Intent(MainActivity.this, AboutActivity.class);
                        startActivity(intent);
                        return true;
                    case R.id.nav_privacy_policy:
                        // Show Privacy Policy
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.PrivacyPolicyURL));
                        startActivity(intent);
                        return true;
                    case R.id.nav_leave_approve:
                        intent = new Intent(MainActivity.this, LeaveListApproveActivity.class);
                        startActivity(intent);
                        return true;
                    case R.id.nav_over_time_approve:
                        intent = new Intent(MainActivity.this, OverTimeListActivity.class);
                        intent.putExtra("EXTRA_IS_APPROVED", true);
                        startActivity(intent);
                        return true;
                    case R.id.nav_logout:
                        // Logout only opens a confirmation; data is wiped only in the dialog's
                        // positive callback.
                        confirmLogout();
                        return true;

                    case R.id.nav_today_report:
                        intent = new Intent(MainActivity.this, TodayReportActivity.class);
                        startActivity(intent);
                        return true;
                    case R.id.nav_today_map:
                        intent = new Intent(MainActivity.this, MapActivity.class);
                        startActivity(intent);
                        return true;
                    default:
                        return false;
                }
            }
        });
        //endregion
    }

    /**
     * Leaves the header untouched when no profile is stored, and leaves the avatar unchanged when
     * the photo file name is null or empty. The app cache directory is tried first; only when the
     * file is missing there does it load from the server.
     */
    private void loadProfileOnDrawer() {
        Contact contact = DBUtils.loadProfile();
        if (contact != null) {
            // A null nickname is shown as blank text rather than passed to setText.
            String nickName = Utils.getBlankIfStringNullOrEmpty(contact.getNickName());
            tvNickName.setText(nickName);
            tvName.setText(contact.getFullNameByLocale());
            if (!Utils.isStringNullOrEmpty(contact.getPhotoFile())) {
                File path = Contextor.getInstance().getContext().getCacheDir();
                File cachedFile = new File(path, contact.getPhotoFile());
                // The cached copy is looked up by the bare file name in the app's cache directory,
                // e.g. cacheDir/"a.jpg", and loaded directly from disk.
                if (cachedFile.exists()) {
                    Glide.with(this)
                            .load(cachedFile.getAbsoluteFile())
                            .apply(RequestOptions.circleCropTransform())
                            .placeholder(R.drawable.unknown_avatar)
                            .dontAnimate()
                            .error(R.drawable.unknown_avatar)
                            .into(image);

                } else {
                    // The remote URL is the photo file name appended to Constant.PhotoContactUrl;
                    // DiskCacheStrategy.ALL keeps the downloaded image in Glide's own disk cache,
                    // not in the cache directory checked above.
                    String imgPath = Constant.PhotoContactUrl + contact.getPhotoFile();
                    Glide.with(this)
                            .load(imgPath)
                            .apply(RequestOptions.circleCropTransform())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.unknown_avatar)
                            .dontAnimate()
                            .error(R.drawable.unknown_avatar)
                            .into(image);
                }
            }
        }
    }

    /**
     * Sets each drawer item's visibility from one permission. It runs at setup and again on
     * DATA_UPDATED, so changed permissions show without restarting. Master data is shown when
     * either the location or the project permission allows it.
     */
    private void setMobilePermission() {
        navView.getMenu().findItem(R.id.nav_profile).setVisible(PermissionMgr.isVisibleOrWritable(enumPermission.MyProfile));
        navView.getMenu().findItem(R.id.nav_contact).setVisible(PermissionMgr.isVisibleOrWritable(enumPermission.Contacts));
        navView.getMenu().findItem(R.id.nav_notification).setVisible(PermissionMgr.isVisibleOrWritable(enumPermission.Notification));
        navView.getMenu().findItem(R.id.nav_my_over_time).setVisible(PermissionMgr.isVisibleOrWritable(enumPermission.MyOvertime));
        navView.getMenu().findItem(R.id.nav_expense).setVisible(PermissionMgr.isVisibleOrWritable(enumPermission.MyExpense));
        navView.getMenu().findItem(R.id.nav_payslip).setVisible(PermissionMgr.isVisibleOrWritable(enumPermission.MySlip));
        navView.getMenu().findItem(R.id.nav_master_data).setVisible(PermissionMgr.isVisibleOrWritable(enumPermission.MaserLocation)
                || PermissionMgr.isVisibleOrWritable(enumPermission.MaserProject));
        navView.getMenu().findItem(R.id.nav_approve_request_attendance).setVisible(PermissionMgr.isVisibleOrWritable(enumPermission.ApproveAttendance));
        navView.getMenu().findItem(R.id.nav_leave_approve).setVisible(PermissionMgr.isVisibleOrWritable(enumPermission.ApproveLeave));
        navView.getMenu().findItem(R.id.nav_over_time_approve).setVisible(PermissionMgr.isVisibleOrWritable(enumPermission.ApproveOvertime));
        navView.getMenu().findItem(R.id.nav_approve_expense).setVisible(PermissionMgr.isVisibleOrWritable(enumPermission.ApproveExpense));
        navView.getMenu().findItem(R.id.nav_today_report).setVisible(PermissionMgr.isVisibleOrWritable(enumPermission.TodayReport));
        // The today-map item is hidden whatever the permissions are.
        navView.getMenu().findItem(R.id.nav_today_map).setVisible(false);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to each non-null fragment held by the support fragment manager, so
        // fragments get results even for requests that this activity started.
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            if (fragment != null)
                fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The order of addFragment calls fixes the page indexes. The leave page is tested with
     * isVisible, while the FAB and drawer logic elsewhere use isVisibleOrWritable.
     */
    private void setupViewPager(ViewPager viewPager) {
        PageTitleFragmentAdapter adapter = new PageTitleFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(new ClockCheckFragment(), getString(R.string.clock));
        adapter.addFragment(new CalendarFragment(), getString(R.string.calendar));
        if (PermissionMgr.isVisible(enumPermission.MyLeave))
            adapter.addFragment(new LeaveListFragment(), getString(R.string.leave));

        viewPager.setAdapter(adapter);
    }

    private void prepareActionBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar that was just installed, so ab is not null here.
        final ActionBar ab = getSupportActionBar();
        // Home-as-up has to be on for the toggle to draw and handle the hamburger icon.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);

        if (!isSearch) {// NOT SEARCH
            settingDrawer();
        }
    }

    private void setupTabClick() {
        // On each selection the calendar FAB menu is closed first, so its raised rows do not stay
        // over another page; then the pager and FAB visibility follow the new tab.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                dismissFabMenuFragmentCalendar();
                int tabSelelectedPos = tab.getPosition();
                mViewPager.setCurrentItem(tabSelelectedPos);
                showFabByPermission(tabSelelectedPos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Positions other than the three page constants keep isShow false and hide the FAB. For
     * example, on the calendar page a user who has only MyOvertime still sees the FAB, because any
     * one of the three permissions is enough there.
     */
    private void showFabByPermission(int tabSelelectedPos) {
        boolean isShow = false;
        switch (tabSelelectedPos) {
            case PAGE_CLOCKCHECK:
                isShow = PermissionMgr.isVisibleOrWritable(enumPermission.MyJob);
                break;
            case PAGE_CALENDAR:
                isShow = PermissionMgr.isVisibleOrWritable(enumPermission.MyLeave) || PermissionMgr.isVisibleOrWritable(enumPermission.MyJob) || PermissionMgr.isVisibleOrWritable(enumPermission.MyOvertime);
                break;
            case PAGE_LEAVE:
                isShow = PermissionMgr.isVisibleOrWritable(enumPermission.MyLeave);
                break;
        }
        if (isShow) {
            fab.show();
        } else {
            fab.hide();
        }
    }
    //</editor-fold>

    //<editor-fold desc="Lifecycle">
    @Override
    public void onStart() {
        super.onStart();
        // Registration covers onStart to onStop; a sticky message posted while stopped is
        // delivered when the activity registers again in the next onStart.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop means no message reaches the activity after it is
        // stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    //</editor-fold>

    /**
     * Method override for using Hamburger icon from action bar toggle button
     *
     * @param savedInstanceState
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // mDrawerToggle is used without a null check, so it must have been built in onCreate,
        // which happens while isSearch is false.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded only when the toggle was built, the same isSearch condition used in
        // prepareActionBar.
        if (!isSearch)
            mDrawerToggle.onConfigurationChanged(newConfig);
    }

    //region Event Click
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // FAB and overlay taps toggle the menu only on the calendar page; on the other pages
            // they do nothing here.
            if (v == fab || v == lytFabDisableBg) {
                switch (mViewPager.getCurrentItem()) {
                    case PAGE_CALENDAR:
                        if (!mIsFabOpen)
                            showFabMenuFragmentCalendar();
                        else
                            dismissFabMenuFragmentCalendar();
                        break;
                }
            } else if (v == image || v == tvName || v == tvNickName) {
                Intent intent = new Intent(MainActivity.this, ViewProfileActivity.class);
                startActivity(intent);
            }
        }
    };
    //endregion

    //region Misc
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage event) {
        // Runs on the main thread and also receives sticky messages posted before registration.
        // Every handled topic removes its sticky message so it is not delivered again on the next
        // onStart; topics that reach default stay sticky.
        switch (event.getTopic()) {
            case HTTP_ERROR:
                EventBus.getDefault().removeStickyEvent(event);
                switch (event.getMessage()) {
                    // The message text is compared as a string, so only the literal "401" starts
                    // the reset; other HTTP error codes are dropped without any action.
                    case "401":
                        DaoSession mSession = ((MainApplication) getApplication()).getDaoSession();
                        DaoMaster mMaster = ((MainApplication) getApplication()).getDaoMaster();
                        // Dropping and then recreating all tables leaves the same schema with no
                        // rows, the same reset that logout performs.
                        mMaster.dropAllTables(mSession.getDatabase(), true); // drops all tables
                        mMaster.createAllTables(mSession.getDatabase(), true); // creates the tables
                        PreferenceManager.getInstance().clearPreference();
                        mFirebaseAnalytics.setUserId("");
                        crashlytics.setUserId("");
                        // The HTTP service is rebuilt only after the preferences are cleared, so
                        // it is created from the cleared state.
                        HttpManager.getInstance().createService();
                        Intent intent = new Intent(MainActivity.this, SplashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // NEW_TASK together with CLEAR_TASK removes the whole existing task, so
                        // Back cannot return to screens that showed the old user's data; finish
                        // also closes this instance.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            case PROFILE_UPDATED:
                EventBus.getDefault().removeStickyEvent(event);
                loadProfileOnDrawer();
                break;
            case PROFILE_IMAGE_UPDATED:
                EventBus.getDefault().removeStickyEvent(event);
                loadProfileOnDrawer();
                break;
            case DATA_UPDATED:
                EventBus.getDefault().removeStickyEvent(event);
                loadProfileOnDrawer();
                // DATA_UPDATED refreshes everything the drawer shows: the header, item visibility
                // and all five counters, the same counters refreshed when the drawer opens.
                setMobilePermission();
                updateNotificationCounter(navView, R.id.nav_notification);
                updateLeaveWaitApproveCounter(navView, R.id.nav_leave_approve);
                updateExpenseWaitApproveCounter(navView, R.id.nav_approve_expense);
                updateRequestAttendanceWaitApproveCounter(navView,R.id.nav_approve_request_attendance);
                updateRequestOverTimeWaitApproveCounter(navView, R.id.nav_over_time_approve);
                break;
            case SERVER_REQUEST_MOBILE_TO_REFRESH:
                EventBus.getDefault().removeStickyEvent(event);
                // Only starts the server pull; this handler does nothing with the results.
                SyncManager.getInstance().getChangedDataFromServer();
                break;
            default:
                break;
        }

    }

    /**
     * Shows a confirmation dialog with cancel and logout labels under the tag "ConfirmDialog";
     * cancelling has no callback here, so nothing is changed.
     */
    private void confirmLogout() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.confirm_logout_title),
                getString(R.string.confirm_logout_body),
                Contextor.getInstance().getContext().getString(R.string.cancel),
                Contextor.getInstance().getContext().getString(R.string.logout),
                getResources().getColor(R.color.red));
        dialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
            @Override
            public void onPositiveResult() {
                DaoSession mSession = ((MainApplication) getApplication()).getDaoSession();
                DaoMaster mMaster = ((MainApplication) getApplication()).getDaoMaster();
                mMaster.dropAllTables(mSession.getDatabase(), true); // drops all tables
                mMaster.createAllTables(mSession.getDatabase(), true); // creates the tables
                PreferenceManager.getInstance().clearPreference();

                mFirebaseAnalytics.setUserId("");
                crashlytics.setUserId("");
                HttpManager.getInstance().createService();
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "ConfirmDialog");
    }

    //endregion

    //region Fab Menu
    public void showFabMenuFragmentCalendar() {
        // Set before any animation starts, so the end listener left on the leave row from an
        // earlier dismiss sees the menu as open and hides nothing.
        mIsFabOpen = true;
        lytFabDisableBg.setVisibility(View.VISIBLE);
        fab.setImageResource(R.drawable.ic_clear_white);
        float dy = -50;
        if (PermissionMgr.isVisibleOrWritable(enumPermission.MyLeave)) {
            lytFabMenuAddLeave.setVisibility(View.VISIBLE);
            lytFabMenuAddLeave.animate().translationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dy, getResources().getDisplayMetrics()));
            dy -= 52;
        }
        if (PermissionMgr.isVisibleOrWritable(enumPermission.MyJob)) {
            lytFabMenuAddJob.setVisibility(View.VISIBLE);
            lytFabMenuAddJob.animate().translationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dy, getResources().getDisplayMetrics()));
            dy -= 52;
        }
        if (PermissionMgr.isVisibleOrWritable(enumPermission.MyOvertime)) {
            lytFabMenuRequestOT.setVisibility(View.VISIBLE);
            lytFabMenuRequestOT.animate().translationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dy, getResources().getDisplayMetrics()));
        }
    }

    /**
     * Slides all three rows back to 0 and hides them, with the overlay, when the leave row's
     * animation ends. It runs even when the menu was never opened, because tab changes call it
     * too.
     */
    public void dismissFabMenuFragmentCalendar() {
        mIsFabOpen = false;
        fab.setImageResource(R.drawable.ic_add);
        lytFabMenuAddJob.animate().translationY(0);
        lytFabMenuRequestOT.animate().translationY(0);
        // A ViewPropertyAnimator keeps its listener for later animations of the same view, so this
        // listener also fires after the leave row's show animation; the mIsFabOpen check stops
        // that run from hiding the menu.
        lytFabMenuAddLeave.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mIsFabOpen) {
                    lytFabMenuAddJob.setVisibility(View.GONE);
                    lytFabMenuAddLeave.setVisibility(View.GONE);
                    lytFabMenuRequestOT.setVisibility(View.GONE);
                    lytFabDisableBg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    //endregion

    private void updateNotificationCounter(NavigationView nav, int id) {
        // The menu item must exist and have an action view, or these calls throw; a missing
        // tvCounter is skipped. The four counter helpers below work the same way and differ only
        // in the Utils method that fills the badge.
        MenuItem menuItem = nav.getMenu().findItem(id);
        View actionView = menuItem.getActionView();
        TextView tvCounter = actionView.findViewById(R.id.tvCounter);
        if (tvCounter != null) {
            Utils.updateNotificationCount(tvCounter);
        }
    }

    private void updateLeaveWaitApproveCounter(NavigationView nav, int id) {
        // Same lookup as the notification counter, filled by the pending leave approval count.
        MenuItem menuItem = nav.getMenu().findItem(id);
        View actionView = menuItem.getActionView();
        TextView tvCounter = actionView.findViewById(R.id.tvCounter);
        if (tvCounter != null) {
            Utils.updateLeaveApproveCount(tvCounter);
        }
    }

    private void updateExpenseWaitApproveCounter(NavigationView nav, int id) {
        // Same lookup, filled by the pending expense approval count.
        MenuItem menuItem = nav.getMenu().findItem(id);
        View actionView = menuItem.getActionView();
        TextView tvCounter = actionView.findViewById(R.id.tvCounter);
        if (tvCounter != null) {
            Utils.updateExpenseApproveCount(tvCounter);
        }
    }

    private void updateRequestAttendanceWaitApproveCounter(NavigationView nav, int id) {
        // Same lookup, filled by the pending attendance request count.
        MenuItem menuItem = nav.getMenu().findItem(id);
        View actionView = menuItem.getActionView();
        TextView tvCounter = actionView.findViewById(R.id.tvCounter);
        if (tvCounter != null) {
            Utils.updateRequestAttendanceApproveCount(tvCounter);
        }
    }

    private void updateRequestOverTimeWaitApproveCounter(NavigationView nav, int id) {
        // Same lookup, filled by the pending overtime approval count.
        MenuItem menuItem = nav.getMenu().findItem(id);
        View actionView = menuItem.getActionView();
        TextView tvCounter = actionView.findViewById(R.id.tvCounter);
        if (tvCounter != null) {
            Utils.updateRequestOverTimeApproveCount(tvCounter);
        }
    }

    /**
     * Shows the warning text with accept and download-attachment labels. Only the positive result
     * has a callback, and it leads to Utils.openWarningMessage; the other choice does nothing
     * here.
     */
    private void displayWarningMessage(final Notification pNotifyItem) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.warning),
                pNotifyItem.getMessage(),
                getString(R.string.accept),
                getString(R.string.download_attach_file),
                getResources().getColor(R.color.red));
        dialog.setOnDialogResultListener(new ConfirmDialog.OnDialogResultListener() {
            @Override
            public void onPositiveResult() {
                // Below API 23 the download runs at once; on API 23 and above it runs after storage
                // permission is granted, otherwise permission is requested with request code 201.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.v("PERMISSION", "Permission is granted");
                        // The content primary key is parsed with Integer.valueOf, so it must be a
                        // decimal integer string or a NumberFormatException is thrown; the type is
                        // again looked up by its index in values().
                        Utils.openWarningMessage(MainActivity.this, Integer.valueOf(pNotifyItem.getContentPrimaryKey()), enumNotificationType.values()[pNotifyItem.getNotificationType()]);
                    } else {
                        // The download does not run in this branch: it only asks for the
                        // permission, and this class does not handle the answer to request code
                        // 201.
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 201);
                    }
                } else {
                    Utils.openWarningMessage(MainActivity.this, Integer.valueOf(pNotifyItem.getContentPrimaryKey()), enumNotificationType.values()[pNotifyItem.getNotificationType()]);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "WarningDialog");
    }
}
