/*
 * Exercises jobs and the assigned task of staff against a stub server through the real screens.
 * newJob, addPhoto and addSignature build up a job screen, and Session helpers pick values, save
 * and read back the row the last save touched. Check-in saves the job on the server before any
 * explicit save. Later saves send the photos and signature with it. The tests also cover a save
 * refused offline, a save refused by the server, the photo sync states, and how stored status
 * numbers map to job statuses.
 */
package com.dalsaren.humanos.jobs;

import static com.dalsaren.humanos.constants.enumJobStatus.InProgress;
import static com.dalsaren.humanos.constants.enumJobStatus.New;
import static com.dalsaren.humanos.constants.enumJobStatus.Success;
import static com.dalsaren.humanos.constants.enumJobStatus.Terminated;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.JobActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.dalsaren.humanos.activities.PreviewJobActivity;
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

import stubhost.AppHost;

/** Jobs and the assigned task of staff (at Siam Logistics), from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private static final String TASK = "Replace the core switch in warehouse B", SITE = "Client: Siam Logistics";

    @Test
    public void newJobFromTheFabIsSavedThenOpenedFromItsRowAndDeleted() throws Exception {
        MainActivity main = AppHost.logIn("staff", "staff1234");
        Activity job = newJob(main, "Check the POS printers");
        Session.chooseProject(job, "POS maintenance");
        Session.chooseLocation(job, R.id.lyt_location, SITE, 13.7466, 100.5393);
        job.findViewById(R.id.lyt_status).performClick();
        // The status dialog lists its header and then New, In progress, Success and Terminated in
        // that order.
        assertEquals(asList(job.getString(R.string.dialog_job_status_header), New.getName(), InProgress.getName(),
                Success.getName(), Terminated.getName()), AppHost.visibleTexts(Session.dialog()));
        Session.tap(Session.dialog(), InProgress.getName());
        Session.chooseLocation(job, R.id.lyt_in, SITE, 13.7466, 100.5393);
        // The first check-in creates the job row on the server on its own, before any save.
        AppHost.waitUntil(() -> AppHost.runningServer().rows("Job").size() == 1);
        Session.chooseLocation(job, R.id.lyt_out, SITE, 13.7466, 100.5393);
        AppHost.waitUntil(() -> Session.row("Job").has("CheckOutTime"));
        // Checking out must not change the status chosen earlier.
        assertEquals(InProgress.getValue(), Session.row("Job").get("JobStatus").getAsInt());
        for (int time : new int[]{R.id.lyt_from_time, R.id.lyt_to_time}) {
            job.findViewById(time).performClick();
            Session.tap(Session.dialog("OK"), "OK"); // the date, then the time picker it opens
            Session.tap(Session.dialog("OK"), "OK");
        }
        Session.save(job, R.id.action_save);
        JsonObject saved = Session.row("Job");
        // 2 is the id of POS maintenance and of the site in this data, and the chosen status is
        // kept.
        assertEquals(asList(2, 2, InProgress.getValue()), asList(saved.get("ProjectID").getAsInt(),
                saved.get("LocationID").getAsInt(), saved.get("JobStatus").getAsInt()));
        // With both the from and to pickers accepted as they open, the server total is 1.0 hour.
        assertEquals(1.0, saved.get("TotalHour").getAsDouble(), 0);
        assertTrue(AppHost.visibleTexts(main.findViewById(R.id.recyclerViewJob)).containsAll(asList("Check the POS printers", "POS maintenance", InProgress.getName())));

        Activity again = Session.open(main, R.id.recyclerViewJob, "Check the POS printers");
        assertTrue(AppHost.visibleTexts(again).containsAll(asList("POS maintenance", SITE, InProgress.getName())));
        Session.save(again, R.id.action_delete);
        assertEquals("Y", Session.row("Job").get("IsDeleted").getAsString());
        // The settle gives the main list time to reload before the deleted row is looked for.
        AppHost.settle(300);
        assertFalse(AppHost.visibleTexts(main.findViewById(R.id.recyclerViewJob)).contains("Check the POS printers"));
    }

    @Test
    public void assignedTaskIsClockedInAndOutAndTakesTheStatusGivenToItsJob() throws Exception {
        MainActivity main = AppHost.logIn("staff", "staff1234");
        Activity job = Session.open(main, R.id.recyclerViewAssignJob, TASK);
        // The assigned task must show its reference, its note and the New status before any
        // check-in.
        assertTrue(AppHost.visibleTexts(job).containsAll(asList("WH-0042", "Bring the spare SFP modules", New.getName())));
        Session.chooseLocation(job, R.id.lyt_in, SITE, 13.7466, 100.5393);
        AppHost.waitUntil(() -> AppHost.runningServer().rows("Job").size() == 1);
        Session.chooseLocation(job, R.id.lyt_out, SITE, 13.7466, 100.5393);
        AppHost.waitUntil(() -> Session.row("Job").has("CheckOutTime"));
        JsonObject clocked = Session.row("Job");
        // The clocked row is linked to task 1 and checked in at location 2.
        assertEquals(asList(1, 2), asList(clocked.get("TaskID").getAsInt(), clocked.get("CheckInLocationID").getAsInt()));
        // The clock-out time must be filled in, not left at its dash placeholder.
        assertFalse("-".equals(Session.text(job, R.id.tvTimeClockOut)));

        job.findViewById(R.id.lyt_status).performClick();
        Session.tap(Session.dialog(), Success.getName());
        Session.save(job, R.id.action_save);
        assertEquals(Success.getValue(), Session.row("Job").get("JobStatus").getAsInt());
        // Only a refresh of the clock tab pulls the new job status into the assigned-task list.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClockCheckFragment) ((ClockCheckFragment) f).onRefresh(); // pull to refresh
        }
        AppHost.waitUntil(() -> AppHost.visibleTexts(main.findViewById(R.id.recyclerViewAssignJob)).contains(Success.getName()));
    }

    @Test
    public void calendarOpensANewJobFromTheFabMenuAndPreviewsTheAssignedTask() throws Exception {
        MainActivity main = AppHost.logIn("staff", "staff1234");
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        AppHost.settle(300);
        main.fab.performClick();
        main.lytFabMenuAddJob.performClick();
        Activity job = Session.next(main);
        assertEquals(JobActivity.class, job.getClass());
        assertTrue(AppHost.visibleTexts(job).contains(New.getName()));

        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A task tapped from the calendar opens a read-only preview instead of the job screen.
            if (f instanceof CalendarFragment) Session.tap(f.getView().findViewById(R.id.recyclerViewAssignJob), TASK);
        }
        Activity preview = Session.next(main);
        assertEquals(PreviewJobActivity.class, preview.getClass());
        assertTrue(AppHost.visibleTexts(preview).containsAll(asList(TASK, "Warehouse network upgrade", SITE, "WH-0042", "Bring the spare SFP modules")));
    }

    @Test
    public void photoAndSignatureUploadWhenSavedAgainAfterAFailure() throws Exception {
        MainActivity main = AppHost.logIn("staff", "staff1234");
        Activity job = newJob(main, "Install the printer");
        addPhoto(job);
        addSignature(job);
        // With the network off, saving must show the error dialog; after it is dismissed the job
        // stays open, so the photo and signature are not lost.
        Session.offline(true);
        Session.menu(job, R.id.action_save);
        Session.dialog(job.getString(R.string.error));
        Session.confirm();
        assertFalse(job.isFinishing());

        Session.offline(false);
        Session.save(job, R.id.action_save);
        JsonObject photo = Session.row("JobPhoto"), sign = Session.row("JobSign");
        // The photo row is tied to its job through the same JobGuid.
        assertEquals(Session.row("Job").get("JobGuid"), photo.get("JobGuid"));
        assertEquals(4, sign.get("Rating").getAsInt());
        // Both files must have arrived with content, not just their rows.
        assertTrue(Session.file("JobPhoto", photo).length() > 0 && Session.file("JobSign", sign).length() > 0);
    }

    @Test
    public void saveRefusedByTheServerShowsItsReasonAndKeepsTheJobOpen() throws Exception {
        MainActivity main = AppHost.logIn("staff", "staff1234");
        Session.save(newJob(main, "Check the POS printers"), R.id.action_save);
        JsonObject handedOver = Session.row("Job"); // the job was handed to admin on the server
        // The job is handed to admin on the server only, so the app's next save is for a job that
        // is no longer its own.
        handedOver.add("UserID", AppHost.runningServer().user("admin").get("UserID"));
        AppHost.runningServer().put("Job", handedOver);
        Activity again = Session.open(main, R.id.recyclerViewJob, "Check the POS printers");
        Session.menu(again, R.id.action_save);
        // The server's reason must show in the error dialog, and the screen must stay open.
        Session.dialog(again.getString(R.string.error), "This job belongs to another user");
        Session.confirm();
        assertFalse(again.isFinishing());
    }

    /** A new photo is created once and then kept as in step with the server; later changes go up as updates. */
    @Test
    public void photosAreCreatedOnceThenUpdatedByTheirLocalChangedType() throws Exception {
        MainActivity main = AppHost.logIn("staff", "staff1234");
        Activity job = newJob(main, "Site survey");
        addPhoto(job);
        addPhoto(job);
        // The second photo is deleted before any save, so only one photo row is expected on the
        // server.
        Session.tap(job.findViewById(R.id.rcvPhoto), job.getString(R.string.delete)); // removed before it was ever saved
        Session.confirm();
        Session.save(job, R.id.action_save);
        JsonObject sent = Session.row("JobPhoto");
        JobPhoto kept = DBUtils.getJobPhotos(sent.get("JobGuid").getAsString()).get(0);
        // After a save, the kept photo has local change type 0 and FileNeedUpload N, meaning it is
        // in step with the server.
        assertEquals(asList(0, "N"), asList(kept.getLocalChangedType(), kept.getFileNeedUpload()));

        File lost = Session.file("JobPhoto", sent);
        // Deleting the stored file makes the photo's upload be retried.
        assertTrue(lost.delete()); // the server lost the file: upload it again
        Activity again = Session.open(main, R.id.recyclerViewJob, "Site survey");
        Session.tap(again.findViewById(R.id.rcvPhoto), again.getString(R.string.retry_upload));
        // After retry is tapped, the photo shows as waiting for upload until the next save sends
        // the file again.
        assertTrue(AppHost.visibleTexts(again.findViewById(R.id.rcvPhoto)).contains(again.getString(R.string.wait_for_upload)));
        Session.save(again, R.id.action_save);
        assertTrue(lost.length() > 0);

        Activity third = Session.open(main, R.id.recyclerViewJob, "Site survey");
        Session.tap(third.findViewById(R.id.rcvPhoto), third.getString(R.string.delete));
        Session.confirm();
        // Once the photo is deleted, it no longer offers a retry.
        assertFalse(AppHost.visibleTexts(third.findViewById(R.id.rcvPhoto)).contains(third.getString(R.string.retry_upload)));
        Session.save(third, R.id.action_save);
        // The delete goes to the server as a flag on the existing row, not as a removal.
        assertEquals("Y", Session.row("JobPhoto").get("IsDeleted").getAsString());
    }

    @Test
    public void storedStatusesAboveNaAreKeptAndOthersReadAsNew() {
        JobFragment fragment = new JobFragment();
        // Status 4 is kept as Terminated, while 0 and 9 both come back as New.
        assertEquals(asList(Terminated, New, New), asList(fragment.getJobStatus(4), fragment.getJobStatus(0), fragment.getJobStatus(9)));
    }

    private static Activity newJob(MainActivity main, String detail) throws Exception {
        main.fab.performClick();
        Activity job = Session.next(main);
        AppHost.type(job, R.id.etDetail, detail);
        return job;
    }

    private static void addPhoto(Activity job) {
        job.findViewById(R.id.btnAddPhoto).performClick();
        // The camera result holds a 40 by 30 bitmap in the data extra, the way a camera returns a
        // thumbnail.
        Intent camera = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(job).receiveResult(shadowOf(job).getNextStartedActivityForResult().intent, Activity.RESULT_OK, camera);
        // The settle lets the photo list take in the new picture before the next step.
        AppHost.settle(100);
    }

    /** Signs with one stroke and gives four stars. */
    private static void addSignature(Activity job) throws Exception {
        job.findViewById(R.id.btnAddSignature).performClick();
        Activity sign = Session.next(job);
        View pad = sign.findViewById(R.id.signature_pad);
        int[][] stroke = {{MotionEvent.ACTION_DOWN, 20, 20}, {MotionEvent.ACTION_MOVE, 80, 40}, {MotionEvent.ACTION_UP, 140, 30}};
        for (int i = 0; i < stroke.length; i++) {
            // Each event is sent with down time 0 and event times 0, 50 and 100 ms, so the pad
            // sees one continuous stroke.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 50 * i, stroke[i][0], stroke[i][1], stroke[i][2], 0));
        }
        sign.findViewById(R.id.btnSave).performClick();
        // Back on the job, the rating dialog opens; the fourth star is tapped and confirmed.
        AppHost.back(job, sign);
        Session.dialog().findViewById(R.id.ivRateScore4).performClick();
        Session.confirm();
    }
}
