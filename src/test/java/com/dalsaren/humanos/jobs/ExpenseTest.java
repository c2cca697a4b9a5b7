package com.dalsaren.humanos.jobs;

import static com.dalsaren.humanos.constants.enumExpenseStatus.Approved;
import static com.dalsaren.humanos.constants.enumExpenseStatus.Rejected;
import static com.dalsaren.humanos.constants.enumExpenseStatus.Waiting;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dalsaren.humanos.R;
import com.dalsaren.humanos.activities.ExpenseDetailActivity;
import com.dalsaren.humanos.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubhost.AppHost;

/** Expenses of staff, decided by admin (staff's approver). */
@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {

    @Test
    public void myExpenseIsCreatedWithATypeThenEditedAndDeleted() throws Exception {
        Activity list = AppHost.drawer(AppHost.logIn("staff", "staff1234"), R.id.nav_expense);
        newExpense(list, "Taxi", "250", "Airport to the client");
        JsonObject sent = Session.row("Expense");
        assertEquals(asList(1, Waiting.getValue()), asList(sent.get("ExpenseTypeID").getAsInt(), sent.get("ExpenseStatus").getAsInt()));

        Session.comeBack(list);
        assertTrue(AppHost.visibleTexts(list.findViewById(R.id.recyclerView)).containsAll(asList("Taxi", "Airport to the client", "250", Waiting.getName())));
        Activity edit = Session.open(list, R.id.recyclerView, "Airport to the client");
        AppHost.type(edit, R.id.etCost, "300");
        Session.save(edit, R.id.action_save);
        assertEquals(300.0, Session.row("Expense").get("Cost").getAsDouble(), 0);

        Session.comeBack(list);
        Session.save(Session.open(list, R.id.recyclerView, "Airport to the client"), R.id.action_delete);
        assertEquals("Y", Session.row("Expense").get("IsDeleted").getAsString());
        Session.comeBack(list);
        assertFalse(AppHost.visibleTexts(list.findViewById(R.id.recyclerView)).contains("Airport to the client"));
    }

    /** The approval list opens on the Waiting tab while approvals wait; each tab shows its status only. */
    @Test
    public void approverApprovesFromTheNotificationAndRejectsFromTheStatusTabs() throws Exception {
        MainActivity main = AppHost.logIn("staff", "staff1234");
        Activity mine = AppHost.drawer(main, R.id.nav_expense);
        newExpense(mine, "Taxi", "250", "Airport to the client");
        newExpense(mine, "Meal with client", "600", "Lunch with Siam Logistics");

        MainActivity admin = AppHost.switchUser(main, "admin", "admin1234");
        Activity detail = Session.open(AppHost.drawer(admin, R.id.nav_notification), R.id.recyclerView, "Thanakorn Jaidee asks for approval of a expense.");
        assertEquals(ExpenseDetailActivity.class, detail.getClass());
        String approved = Session.text(detail, R.id.tvExpenseType), rejected = approved.equals("Taxi") ? "Meal with client" : "Taxi";
        detail.findViewById(R.id.btnApprove).performClick();
        AppHost.waitUntil(detail::isFinishing);

        Activity list = AppHost.drawer(admin, R.id.nav_approve_expense);
        TabLayout tabs = list.findViewById(R.id.tabLayoutExpenseStatus);
        View rows = list.findViewById(R.id.recyclerView);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(singletonList(rejected), shown(rows));
        Activity reject = Session.open(list, R.id.recyclerView, rejected);
        reject.findViewById(R.id.btnReject).performClick();
        AppHost.waitUntil(reject::isFinishing);
        Session.comeBack(list);
        for (JsonObject e : AppHost.runningServer().rows("Expense")) {
            boolean isApproved = e.get("ExpenseTypeID").getAsInt() == (approved.equals("Taxi") ? 1 : 3);
            assertEquals((isApproved ? Approved : Rejected).getValue(), e.get("ExpenseStatus").getAsInt());
        }

        assertTrue(shown(rows).isEmpty());
        List<List<String>> byTab = new ArrayList<>();
        for (int tab : new int[]{2, 3, 0}) {
            tabs.getTabAt(tab).select();
            AppHost.settle(100);
            byTab.add(shown(rows));
        }
        assertEquals(asList(singletonList(approved), singletonList(rejected), 2), asList(byTab.get(0), byTab.get(1), byTab.get(2).size()));
    }

    private static void newExpense(Activity list, String type, String cost, String note) throws Exception {
        list.findViewById(R.id.fab).performClick();
        Activity expense = Session.next(list);
        expense.findViewById(R.id.lyt_expense_type).performClick();
        AppHost.settle(100);
        Session.tap(expense.findViewById(R.id.typeContainer), type);
        AppHost.type(expense, R.id.etCost, cost);
        AppHost.type(expense, R.id.etNote, note);
        Session.save(expense, R.id.action_save);
    }

    /** The expense types of the rows shown. */
    private static List<String> shown(View rows) {
        List<String> types = new ArrayList<>(AppHost.visibleTexts(rows));
        types.retainAll(asList("Taxi", "Meal with client"));
        return types;
    }
}
