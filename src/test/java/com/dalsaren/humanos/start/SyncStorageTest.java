/*
 * Feeds a hand-built GetChanged-style array straight into SyncManager.writeChangedData on a fresh
 * install and reads the result back through DBUtils. The payload holds a FULL contact row, an
 * insert, update and delete of holidays, and a large notification update. It also holds a table
 * name the app does not know, and the test expects the rest to be written anyway.
 */
package com.dalsaren.humanos.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.PreferenceManager;
import com.dalsaren.humanos.managers.SyncManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.AppHost;

/** The sync storage every job rests on: a GetChanged-shaped payload written into greenDAO and read back through DBUtils. */
@RunWith(RobolectricTestRunner.class)
public class SyncStorageTest {

    @Test
    public void changedDataIsWrittenAndReadBack() throws Exception {
        AppHost.freshInstall();
        // The user id is set to 2, which is the ToUserID of every generated notification and the
        // ContactID of the profile row.
        PreferenceManager.getInstance().setUserId(2);
        DateTime newYear = new LocalDate(2027, 1, 1).toDateTimeAtStartOfDay(), nextDay = newYear.plusDays(1);
        JsonArray notifications = new JsonArray();
        // 350 notifications are generated: the first has status 2 and all others have status 1.
        for (int i = 1; i <= 350; i++) {
            notifications.add(JsonParser.parseString("{\"NotificationID\":" + i + ",\"FromUserID\":1,\"ToUserID\":2,\"Title\":\"Message " + i
                    + "\",\"NotificationType\":3,\"NotificationStatus\":" + (i == 1 ? 2 : 1) + ",\"IsDeleted\":\"N\",\"PushTime\":\"" + iso(newYear) + "\"}"));
        }
        // The holiday changes apply in order: holidays 1 and 2 are inserted, 1 is renamed and 2 is
        // deleted.
        JsonArray changed = JsonParser.parseString("["
                + "{\"TableName\":\"Contact\",\"ChangedItems\":[{\"ChangedType\":\"FULL\",\"Data\":[{\"ContactID\":2,\"NickName\":\"Ton\","
                + "\"FName\":\"Thanakorn\",\"LName\":\"Jaidee\",\"IsActive\":\"Y\",\"MobilePermission\":\"212221000000012\"}]}]},"
                + "{\"TableName\":\"Holiday\",\"ChangedItems\":["
                + "{\"ChangedType\":\"INSERT\",\"Data\":[{\"HolidayID\":1,\"HolidayDate\":\"" + iso(newYear) + "\",\"HolidayDesc\":\"New year\"},"
                + "{\"HolidayID\":2,\"HolidayDate\":\"" + iso(nextDay) + "\",\"HolidayDesc\":\"Moved\"}]},"
                + "{\"ChangedType\":\"UPDATE\",\"Data\":[{\"HolidayID\":1,\"HolidayDate\":\"" + iso(newYear) + "\",\"HolidayDesc\":\"New Year's Day\"}]},"
                + "{\"ChangedType\":\"DELETE\",\"Data\":[{\"HolidayID\":2}]}]},"
                + "{\"TableName\":\"Notification\",\"ChangedItems\":[{\"ChangedType\":\"UPDATE\",\"Data\":" + notifications + "}]},"
                + "{\"TableName\":\"NotKnownHere\",\"ChangedItems\":[{\"ChangedType\":\"FULL\",\"Data\":[{\"ID\":1}]}]}]").getAsJsonArray();

        SyncManager.getInstance().writeChangedData(changed);

        assertEquals("Thanakorn Jaidee", DBUtils.loadProfile().getFullNameByLocale());
        assertEquals("New Year's Day", DBUtils.getHoliday(newYear.toGregorianCalendar()).getHolidayDesc());
        // Holiday 2 was deleted, so its day has no holiday.
        assertNull(DBUtils.getHoliday(nextDay.toGregorianCalendar()));
        // 350 rows minus the one with status 2 leaves 349 counted as unread.
        assertEquals(349, DBUtils.getUnReadNotification().size());
    }

    private static String iso(DateTime t) {
        // ZZ writes the zone offset with a colon, so each value is local midnight followed by its
        // offset.
        return t.toString("yyyy-MM-dd'T'HH:mm:ssZZ");
    }
}
