/*
 * Robolectric tests for the notifications screen. They cover listing, hiding notifications one at
 * a time, and the notification count stored in MyPreference, which changes as lists and hides are
 * answered. Failed lists and failed hides are table-driven, and every case expects the empty
 * layout. count() reads the stored value so the tests can check it apart from what the screen
 * shows.
 */
package com.elravo.screens;

import android.support.v7.widget.RecyclerView;

import com.elravo.R;
import com.elravo.fragments.NotificationFragment;
import com.elravo.utility.MyPreference;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static com.elravo.AppTestSupport.json;
import static com.elravo.AppTestSupport.mockReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends HomeScreenTest {

    /**
     * One notification with a count of 1. It is the list reply ahead of each failing hide, so
     * exactly one row is there to tap.
     */
    private static final String ONE = "{\"error\":false,\"notification_count\":\"1\","
            + "\"notificationlist\":[{\"id\":\"1\",\"user_id\":\"1\",\"title\":\"Welcome\"}]}";

    @Test
    public void notificationsAreListedAndHidingOneLowersTheStoredCount() {
        open(R.id.idMenuNotifications, NotificationFragment.class);
        RecyclerView list = awaitRows(R.id.idNotificationRecycler, 3);
        assertEquals(" Referral update", text(row(list, 0), R.id.idTitleNotification));
        // The count is read from preferences, not from the screen, so these checks show that each
        // reply is also saved.
        assertEquals("3", count());
        row(list, 0).findViewById(R.id.idHideNotification).performClick();
        list = awaitRows(R.id.idNotificationRecycler, 2);
        assertEquals(" EMI due", text(row(list, 0), R.id.idTitleNotification));
        assertEquals("2", count());
        row(list, 0).findViewById(R.id.idHideNotification).performClick();
        // The second of these two taps is made on the refreshed one-row list.
        row(awaitRows(R.id.idNotificationRecycler, 1), 0).findViewById(R.id.idHideNotification).performClick();
        // The last one gone, the stand-in answers "none left".
        expectMessage("Data not found.");
        assertTrue(shown(R.id.idEmptyNotificationLayout));
        assertEquals("0", count());
    }

    @Test
    public void failedListsAndHidesShowTheEmptyLayout() throws IOException {
        Object[][] cases = {{json(400, ""), " Client Error"}, {json(404, ""), " Client Error"},
                {json(500, ""), " Server Error"}, {json(204, ""), "Data not found"},
                {json(200, "{\"error\":true,\"notification_count\":\"0\"}"), "Data not found."}};
        for (Object[] c : cases) {
            mockReplies((MockResponse) c[0]);
            open(R.id.idMenuNotifications, NotificationFragment.class);
            expectMessage((String) c[1]);
            assertTrue(shown(R.id.idEmptyNotificationLayout));
            assertFalse(shown(R.id.idNotificationRecyclerLayout));
        }
        // After the failed lists, the stored count reads 0.
        assertEquals("0", count());
        Object[][] hides = {{json(500, ""), " Server Error"}, {json(204, ""), "Data not found"},
                {json(200, "{\"error\":true,\"message\":\"Notification not found.\"}"), "Data not found."}};
        for (Object[] c : hides) {
            // The first reply lists one row to tap and the second answers its hide; whichever way
            // the hide fails, the empty layout is shown.
            mockReplies(json(200, ONE), (MockResponse) c[0]);
            open(R.id.idMenuNotifications, NotificationFragment.class);
            row(awaitRows(R.id.idNotificationRecycler, 1), 0).findViewById(R.id.idHideNotification).performClick();
            expectMessage((String) c[1]);
            assertTrue(shown(R.id.idEmptyNotificationLayout));
        }
    }

    @Test
    public void aListThatArrivesAfterLeavingTheScreenIsDropped() throws IOException {
        leaveBeforeTheReply(R.id.idMenuNotifications, ONE);
    }

    /**
     * Reads the value stored under the NOTIFICATION_COUNT preference key.
     */
    private String count() {
        return MyPreference.newInstance(home).getString("NOTIFICATION_COUNT");
    }
}
