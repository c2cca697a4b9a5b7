/*
 * Checks that a late-arrival or absence warning, reached either by tapping its row in the
 * notification list or by tapping the system notification built from a push, opens the warning
 * dialog whose download button saves a PDF and offers it to a viewer. Both tests end in the shared
 * download helper, which prepares storage and grants the storage permissions before it waits for
 * the dialog, so the button finds writable storage. The push path builds Firebase-style data from
 * the running server's notification row, posts it, and opens MainActivity with the intent saved in
 * the shown notification's content intent.
 */
package com.dalsaren.humanos.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class WarningTest {

    @Test
    public void lateWarningFromTheListDownloadsItsFile() throws Exception {
        FragmentActivity screen = (FragmentActivity) AppHost.drawer(AppHost.logIn("staff", "staff1234"), R.id.nav_notification);
        // Session.row matches a substring of the row's visible texts joined with "|", so a
        // fragment of the message finds the row; clicking lyt_parent is what opens the dialog.
        Session.row(screen, "late three times").findViewById(R.id.lyt_parent).performClick();
        download(screen, "You were late three times last month.", "warning_late_", "Warning: late arrival");
    }

    @Test
    public void absenceWarningFromAPushDownloadsItsFile() throws Exception {
        // The returned screen is not used; logging in only makes user 3 the signed-in user, to
        // whom the pushed notification belongs.
        AppHost.logIn("mali", "mali1234");
        // Session.push returns the first shown notification, so this relies on the push producing
        // exactly one.
        download(Session.open(Session.push(Session.serverNotification(3, "Absence warning"))),
                "You were absent without leave on two days last month.", "warning_absence_", "Warning: absence");
    }

    /** Storage as a device has it and the user's yes to the storage permission, then the dialog's download button. */
    private static void download(FragmentActivity activity, String message, String prefix, String content) throws Exception {
        // The external storage root is set to this folder's grandparent, so the warning folder
        // must sit two levels below the root.
        File folder = new File(Constant.dirDownload, Constant.FolderWarningFile);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().getParentFile().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Dialog dialog = Session.dialog(activity, "WarningDialog");
        // The dialog has to show the notification's own message before anything is downloaded.
        assertTrue(AppHost.visibleTexts(dialog.getWindow().getDecorView()).contains(message));
        dialog.findViewById(R.id.btnPositive).performClick();

        // The toast marks the end of the write; listing the folder before it could find no file.
        AppHost.waitUntil(() -> "File downloaded successful.".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file matching prefix and ".pdf" shows a single download, and the prefix ties
        // it to the warning's type.
        File[] files = folder.listFiles((dir, name) -> name.startsWith(prefix) && name.endsWith(".pdf"));
        assertEquals(1, files.length);
        String pdf = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains(content));
        // The started activity carries the viewing intent in EXTRA_INTENT; a "content" scheme
        // means the PDF is handed over through a content URI, not a file path.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
    }
}
