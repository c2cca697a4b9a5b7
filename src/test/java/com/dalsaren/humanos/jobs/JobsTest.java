package com.dalsaren.humanos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.JobActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.PreviewJobActivity;
import com.dalsaren.humanos.constants.enumJobStatus;
import com.dalsaren.humanos.constants.enumLocalChangedType;
import com.dalsaren.humanos.databases.JobPhoto;
import com.dalsaren.humanos.fragments.CalendarFragment;
import com.dalsaren.humanos.fragments.ClockCheckFragment;
import com.dalsaren.humanos.fragments.JobFragment;
import com.dalsaren.humanos.managers.DBUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import stubhost.AppHost;

/** Jobs and assigned tasks from the main screen (staff, whose one task is at Siam Logistics). */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private static final String TASK = "Replace the core switch in warehouse B";
    private static final String SITE = "Client: Siam Logistics";

    @Test
    public void newJobFromTheFabIsSavedThenOpenedFromItsRowAndDeleted() throws Exception {
        MainActivity main = Session.logIn("staff", "staff1234");
        main.fab.performClick();
        Activity job = Session.next(main);
        ((EditText) job.findViewById(R.id.etDetail)).setText("Check the POS printers");
        job.findViewById(R.id.lyt_project).performClick();
        Activity projects = Session.next(job);
        Session.tap(projects.getWindow().getDecorView(), "POS maintenance");
        Session.back(job, projects);
        job.findViewById(R.id.lyt_location).performClick();
        Session.chooseLocation(job, SITE, 13.7466, 100.5393);
        job.findViewById(R.id.lyt_status).performClick();
        assertEquals(Arrays.asList(job.getString(R.string.dialog_job_status_header), enumJobStatus.New.getName(),
                enumJobStatus.InProgress.getName(), enumJobStatus.Success.getName(), enumJobStatus.Terminated.getName()),
                Session.texts(Session.dialog()));
        Session.tap(Session.dialog(), enumJobStatus.InProgress.getName());
        for (int time : new int[]{R.id.lyt_from_time, R.id.lyt_to_time}) {
            job.findViewById(time).performClick();
            Session.tap(Session.dialog(), "OK"); // the date, then the time picker it opens
            Session.tap(Session.dialog(), "OK");
        }
        shadowOf(job).clickMenuItem(R.id.action_save);
        AppHost.waitUntil(job::isFinishing);

        JsonObject saved = Session.row("Job");
        assertEquals(2, saved.get("ProjectID").getAsInt());
        assertEquals(2, saved.get("LocationID").getAsInt());
        assertEquals(enumJobStatus.InProgress.getValue(), saved.get("JobStatus").getAsInt());
        assertEquals(1.0, saved.get("TotalHour").getAsDouble(), 0);
        View jobs = main.findViewById(R.id.recyclerViewJob);
        assertTrue(Session.texts(jobs).containsAll(Arrays.asList("Check the POS printers", "POS maintenance", enumJobStatus.InProgress.getName())));

        Session.tap(jobs, "Check the POS printers");
        Activity again = Session.next(main);
        assertTrue(Session.texts(again).containsAll(Arrays.asList("POS maintenance", SITE, enumJobStatus.InProgress.getName())));
        shadowOf(again).clickMenuItem(R.id.action_delete);
        Session.confirm();
        AppHost.waitUntil(again::isFinishing);
        assertEquals("Y", Session.row("Job").get("IsDeleted").getAsString());
        AppHost.settle(300);
        assertFalse(Session.texts(jobs).contains("Check the POS printers"));
    }

    @Test
    public void assignedTaskIsClockedInAndOutAndTakesTheStatusGivenToItsJob() throws Exception {
        MainActivity main = Session.logIn("staff", "staff1234");
        Session.tap(main.findViewById(R.id.recyclerViewAssignJob), TASK);
        Activity job = Session.next(main);
        assertTrue(Session.texts(job).containsAll(Arrays.asList(TASK, "WH-0042", "Bring the spare SFP modules", enumJobStatus.New.getName())));
        job.findViewById(R.id.lyt_in).performClick();
        Session.chooseLocation(job, SITE, 13.7466, 100.5393);
        AppHost.waitUntil(() -> Session.rows("Job").size() == 1);
        job.findViewById(R.id.lyt_out).performClick();
        Session.chooseLocation(job, SITE, 13.7466, 100.5393);
        AppHost.waitUntil(() -> Session.row("Job").has("CheckOutTime"));
        JsonObject clocked = Session.row("Job");
        assertEquals(1, clocked.get("TaskID").getAsInt());
        assertEquals(2, clocked.get("CheckInLocationID").getAsInt());
        assertTrue(clocked.has("CheckInTime"));
        assertFalse("-".equals(((TextView) job.findViewById(R.id.tvTimeClockOut)).getText().toString()));

        job.findViewById(R.id.lyt_status).performClick();
        Session.tap(Session.dialog(), enumJobStatus.Success.getName());
        shadowOf(job).clickMenuItem(R.id.action_save);
        AppHost.waitUntil(job::isFinishing);
        assertEquals(enumJobStatus.Success.getValue(), Session.row("Job").get("JobStatus").getAsInt());
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClockCheckFragment) ((ClockCheckFragment) f).onRefresh(); // pull to refresh
        }
        View tasks = main.findViewById(R.id.recyclerViewAssignJob);
        AppHost.waitUntil(() -> Session.texts(tasks).contains(enumJobStatus.Success.getName()));
    }

    @Test
    public void calendarOpensANewJobFromTheFabMenuAndPreviewsTheAssignedTask() throws Exception {
        MainActivity main = Session.logIn("staff", "staff1234");
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        AppHost.settle(300);
        main.fab.performClick();
        main.lytFabMenuAddJob.performClick();
        Activity job = Session.next(main);
        assertEquals(JobActivity.class, job.getClass());
        assertTrue(Session.texts(job).contains(enumJobStatus.New.getName()));

        View calendar = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CalendarFragment) calendar = f.getView();
        }
        Session.tap(calendar.findViewById(R.id.recyclerViewAssignJob), TASK);
        Activity preview = Session.next(main);
        assertEquals(PreviewJobActivity.class, preview.getClass());
        assertTrue(Session.texts(preview).containsAll(Arrays.asList(TASK, "Warehouse network upgrade", SITE, "WH-0042", "Bring the spare SFP modules")));
    }

    @Test
    public void photoAndSignatureUploadWhenSavedAgainAfterAFailure() throws Exception {
        MainActivity main = Session.logIn("staff", "staff1234");
        main.fab.performClick();
        Activity job = Session.next(main);
        ((EditText) job.findViewById(R.id.etDetail)).setText("Install the printer");
        addPhoto(job);
        addSignature(job, 4);
        Session.offline(true);
        shadowOf(job).clickMenuItem(R.id.action_save);
        Session.dialogWith(job.getString(R.string.error));
        Session.confirm();
        assertFalse(job.isFinishing());

        Session.offline(false);
        shadowOf(job).clickMenuItem(R.id.action_save);
        AppHost.waitUntil(job::isFinishing);
        JsonObject photo = Session.row("JobPhoto"), sign = Session.row("JobSign");
        assertEquals(Session.row("Job").get("JobGuid"), photo.get("JobGuid"));
        assertEquals(4, sign.get("Rating").getAsInt());
        assertTrue(Session.file("JobPhoto", photo.get("FileName").getAsString()).length() > 0);
        assertTrue(Session.file("JobSign", sign.get("FileName").getAsString()).length() > 0);
    }

    /** A new item is created once and then kept as in step; later changes go up as updates. */
    @Test
    public void photosAreCreatedOnceThenUpdatedByTheirLocalChangedType() throws Exception {
        MainActivity main = Session.logIn("staff", "staff1234");
        main.fab.performClick();
        Activity job = Session.next(main);
        ((EditText) job.findViewById(R.id.etDetail)).setText("Site survey");
        addPhoto(job);
        addPhoto(job);
        Session.tap(job.findViewById(R.id.rcvPhoto), job.getString(R.string.delete)); // removed before it was ever saved
        Session.confirm();
        shadowOf(job).clickMenuItem(R.id.action_save);
        AppHost.waitUntil(job::isFinishing);
        JsonObject sent = Session.row("JobPhoto");
        JobPhoto kept = DBUtils.getJobPhotos(sent.get("JobGuid").getAsString()).get(0);
        assertEquals(enumLocalChangedType.NA.getValue(), (int) kept.getLocalChangedType());
        assertEquals("N", kept.getFileNeedUpload());

        File lost = Session.file("JobPhoto", sent.get("FileName").getAsString());
        assertTrue(lost.delete()); // the server lost the file: upload it again
        Session.tap(main.findViewById(R.id.recyclerViewJob), "Site survey");
        Activity again = Session.next(main);
        View photos = again.findViewById(R.id.rcvPhoto);
        Session.tap(photos, again.getString(R.string.retry_upload));
        assertTrue(Session.texts(photos).contains(again.getString(R.string.wait_for_upload)));
        shadowOf(again).clickMenuItem(R.id.action_save);
        AppHost.waitUntil(again::isFinishing);
        assertTrue(lost.length() > 0);

        Session.tap(main.findViewById(R.id.recyclerViewJob), "Site survey");
        Activity third = Session.next(main);
        Session.tap(third.findViewById(R.id.rcvPhoto), third.getString(R.string.delete));
        Session.confirm();
        assertFalse(Session.texts(third.findViewById(R.id.rcvPhoto)).contains(third.getString(R.string.retry_upload)));
        shadowOf(third).clickMenuItem(R.id.action_save);
        AppHost.waitUntil(third::isFinishing);
        assertEquals("Y", Session.row("JobPhoto").get("IsDeleted").getAsString());
    }

    @Test
    public void storedStatusesAboveNaAreKeptAndOthersReadAsNew() {
        JobFragment fragment = new JobFragment();
        assertEquals(enumJobStatus.Terminated, fragment.getJobStatus(4));
        assertEquals(enumJobStatus.New, fragment.getJobStatus(enumJobStatus.NA.getValue()));
        assertEquals(enumJobStatus.New, fragment.getJobStatus(9));
    }

    private static void addPhoto(Activity job) {
        job.findViewById(R.id.btnAddPhoto).performClick();
        Intent pick = shadowOf(job).getNextStartedActivityForResult().intent;
        Bitmap camera = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(job).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", camera));
        AppHost.settle(100);
    }

    private static void addSignature(Activity job, int stars) throws Exception {
        job.findViewById(R.id.btnAddSignature).performClick();
        Activity sign = Session.next(job);
        View pad = sign.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        int[][] stroke = {{MotionEvent.ACTION_DOWN, 20, 20}, {MotionEvent.ACTION_MOVE, 80, 40}, {MotionEvent.ACTION_UP, 140, 30}};
        for (int[] e : stroke) pad.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, e[0], e[1], e[2], 0));
        sign.findViewById(R.id.btnSave).performClick();
        Session.back(job, sign);
        View rating = Session.dialog();
        rating.findViewById(job.getResources().getIdentifier("ivRateScore" + stars, "id", job.getPackageName())).performClick();
        rating.findViewById(R.id.btnPositive).performClick();
        AppHost.settle(100);
    }
}
