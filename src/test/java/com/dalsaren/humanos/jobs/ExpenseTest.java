/*
 * Runs expense flows through the real screens against a stub server. The first test takes one
 * expense from creation with a receipt photo, through an edit that swaps the photo, to removing
 * the photo and deleting the expense. Each step is checked in the server row, the stored file and
 * the reopened screen. The second test has staff file two expenses that admin then decides. One is
 * approved from its notification and the other rejected from the approval list, whose status tabs
 * are then checked one by one. Receipts are one-colour images, so the stored file is checked by
 * colour alone, and Session.row reads the server row the last save touched.
 */
package com.dalsaren.humanos.jobs;

import static com.dalsaren.humanos.constants.enumExpenseStatus.Approved;
import static com.dalsaren.humanos.constants.enumExpenseStatus.Rejected;
import static com.dalsaren.humanos.constants.enumExpenseStatus.Waiting;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.ExpenseDetailActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubhost.AppHost;

/** Expenses of staff, decided by admin (staff's approver). */
@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {

    @Test
    public void myExpenseIsCreatedWithATypeAndReceiptThenEditedAndDeleted() throws Exception {
        Activity list = AppHost.drawer(AppHost.logIn("staff", "staff1234"), R.id.nav_expense);
        newExpense(list, "Taxi", "250", "Airport to the client", Color.RED);
        JsonObject sent = Session.row("Expense");
        // Taxi is expense type 1, and a new expense starts as Waiting.
        assertEquals(asList(1, Waiting.getValue()), asList(sent.get("ExpenseTypeID").getAsInt(), sent.get("ExpenseStatus").getAsInt()));
        String receipt = sent.get("AttnFile").getAsString();
        // The stored receipt must be the red photo picked above.
        assertEquals(Color.RED, storedReceiptColor(receipt));

        // Reopened where the picked file is gone, as on another phone: the receipt comes from the server.
        Files.delete(new File(list.getCacheDir(), receipt).toPath());
        // After coming back, the list must show the new row with its type, note, cost and status.
        Session.comeBack(list);
        assertTrue(AppHost.visibleTexts(list.findViewById(R.id.recyclerView)).containsAll(asList("Taxi", "Airport to the client", "250", Waiting.getName())));
        Activity edit = Session.open(list, R.id.recyclerView, "Airport to the client");
        ImageView shown = edit.findViewById(R.id.imvExpenseAttnFile);
        // With the local file deleted, the image can only come from the server, so the test waits
        // until a red bitmap is drawn.
        AppHost.waitUntil(() -> shown.getDrawable() instanceof BitmapDrawable && colour(((BitmapDrawable) shown.getDrawable()).getBitmap()) == Color.RED);
        AppHost.type(edit, R.id.etCost, "300");
        shown.performClick(); // a receipt: change it in the sheet
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_bottom_sheet_edit).performClick();
        // The sheet's edit action starts the same picker as a new receipt, answered here with a
        // blue photo.
        pickReceipt(edit, Color.BLUE);
        Session.save(edit, R.id.action_save);
        JsonObject edited = Session.row("Expense");
        // The cost goes up as a number, so "300" typed becomes 300.0.
        assertEquals(300.0, edited.get("Cost").getAsDouble(), 0);
        assertEquals(Color.BLUE, storedReceiptColor(edited.get("AttnFile").getAsString()));

        // The receipt removed on edit: reopened, the empty image.
        Session.comeBack(list);
        edit = Session.open(list, R.id.recyclerView, "Airport to the client");
        edit.findViewById(R.id.imvExpenseAttnFile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_bottom_sheet_remove).performClick();
        Session.save(edit, R.id.action_save);
        // Removing the receipt must drop AttnFile from the server row entirely, not leave it
        // empty.
        assertFalse(Session.row("Expense").has("AttnFile"));
        Session.comeBack(list);
        edit = Session.open(list, R.id.recyclerView, "Airport to the client");
        // A reopened expense with no receipt shows the add-image placeholder.
        assertEquals(R.drawable.ic_add_image, shadowOf(((ImageView) edit.findViewById(R.id.imvExpenseAttnFile)).getDrawable()).getCreatedFromResId());
        Session.save(edit, R.id.action_delete);
        // Delete marks the row with IsDeleted Y instead of removing it, and the list then hides
        // it.
        assertEquals("Y", Session.row("Expense").get("IsDeleted").getAsString());
        Session.comeBack(list);
        assertFalse(AppHost.visibleTexts(list.findViewById(R.id.recyclerView)).contains("Airport to the client"));
    }

    /** The approval list opens on the Waiting tab while approvals wait; each tab shows its status only. */
    @Test
    public void approverApprovesFromTheNotificationAndRejectsFromTheStatusTabs() throws Exception {
        MainActivity main = AppHost.logIn("staff", "staff1234");
        Activity mine = AppHost.drawer(main, R.id.nav_expense);
        // No receipt is passed, so the picker is skipped for both expenses.
        newExpense(mine, "Taxi", "250", "Airport to the client", null);
        newExpense(mine, "Meal with client", "600", "Lunch with Siam Logistics", null);

        MainActivity admin = AppHost.switchUser(main, "admin", "admin1234");
        // The notification does not say which expense it is for, so the type shown on the detail
        // screen decides which one is approved.
        Activity detail = Session.open(AppHost.drawer(admin, R.id.nav_notification), R.id.recyclerView, "Thanakorn Jaidee asks for approval of a expense.");
        assertEquals(ExpenseDetailActivity.class, detail.getClass());
        String approved = Session.text(detail, R.id.tvExpenseType), rejected = approved.equals("Taxi") ? "Meal with client" : "Taxi";
        detail.findViewById(R.id.btnApprove).performClick();
        AppHost.waitUntil(detail::isFinishing);

        Activity list = AppHost.drawer(admin, R.id.nav_approve_expense);
        TabLayout tabs = list.findViewById(R.id.tabLayoutExpenseStatus);
        View rows = list.findViewById(R.id.recyclerView);
        // With one expense still waiting, the list must open on tab 1, the Waiting tab, showing
        // only the undecided one.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(singletonList(rejected), shown(rows));
        Activity reject = Session.open(list, R.id.recyclerView, rejected);
        reject.findViewById(R.id.btnReject).performClick();
        AppHost.waitUntil(reject::isFinishing);
        Session.comeBack(list);
        for (JsonObject e : AppHost.runningServer().rows("Expense")) {
            // Type 1 is Taxi and type 3 is Meal with client; the approved type must be Approved on
            // the server and the other Rejected.
            boolean isApproved = e.get("ExpenseTypeID").getAsInt() == (approved.equals("Taxi") ? 1 : 3);
            assertEquals((isApproved ? Approved : Rejected).getValue(), e.get("ExpenseStatus").getAsInt());
        }

        // After the rejection nothing is left waiting, so the Waiting tab is empty.
        assertTrue(shown(rows).isEmpty());
        List<List<String>> byTab = new ArrayList<>();
        // Tabs 2, 3 and 0 are expected to show the approved expense, the rejected one, and both;
        // the settle lets each tab reload first.
        for (int tab : new int[]{2, 3, 0}) {
            tabs.getTabAt(tab).select();
            AppHost.settle(100);
            byTab.add(shown(rows));
        }
        assertEquals(asList(singletonList(approved), singletonList(rejected), 2), asList(byTab.get(0), byTab.get(1), byTab.get(2).size()));
    }

    private static void newExpense(Activity list, String type, String cost, String note, Integer receipt) throws Exception {
        list.findViewById(R.id.fab).performClick();
        // The floating button opens the new expense screen.
        Activity expense = Session.next(list);
        expense.findViewById(R.id.lyt_expense_type).performClick();
        // The type list appears after a short wait, then the row with the given name is tapped.
        AppHost.settle(100);
        Session.tap(expense.findViewById(R.id.typeContainer), type);
        AppHost.type(expense, R.id.etCost, cost);
        AppHost.type(expense, R.id.etNote, note);
        if (receipt != null) {
            expense.findViewById(R.id.imvExpenseAttnFile).performClick();
            pickReceipt(expense, receipt);
        }
        Session.save(expense, R.id.action_save);
    }

    /** Answers the image picker the screen started with a photo of one colour, as the gallery would. */
    private static void pickReceipt(Activity expense, int color) throws Exception {
        // The screen must have started a chooser for a result; that intent is answered instead of
        // showing a gallery.
        Intent pick = shadowOf(expense).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        File photo = new File(expense.getExternalFilesDir(null), "receipt.png");
        // A 16 by 16 image filled with one colour makes the whole receipt that colour, whatever
        // corner is read later.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the photo's file URI, as a gallery pick would.
        shadowOf(expense).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private static int storedReceiptColor(String name) {
        // The file is read from the server's AttachFile store under the name in the expense row.
        return colour(BitmapFactory.decodeFile(AppHost.runningServer().file("AttachFile", name).getPath()));
    }

    /** The corner pixel, rounded to pure colours (the receipt is sent as JPEG). */
    private static int colour(Bitmap b) {
        int p = b.getPixel(0, 0);
        // Each channel is snapped at 127. A pixel of (230, 10, 20) becomes (255, 0, 0), which
        // equals Color.RED, so small changes from compression do not matter.
        return Color.rgb(Color.red(p) > 127 ? 255 : 0, Color.green(p) > 127 ? 255 : 0, Color.blue(p) > 127 ? 255 : 0);
    }

    /** The expense types of the rows shown. */
    private static List<String> shown(View rows) {
        List<String> types = new ArrayList<>(AppHost.visibleTexts(rows));
        // retainAll keeps the rows' order and any repeats, so two Taxi rows would give two
        // entries.
        types.retainAll(asList("Taxi", "Meal with client"));
        return types;
    }
}
