/*
 * Robolectric tests for the relationship manager screen. They check the manager's shown details,
 * the dial intent fired by tapping the phone number, and the empty card that replaces the details
 * layout on failed, empty or error replies. Error cases are table-driven, pairing each reply with
 * its exact message.
 */
package com.elravo.screens;

import android.content.Intent;

import com.elravo.R;
import com.elravo.fragments.ManagerFragment;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static com.elravo.AppTestSupport.advance;
import static com.elravo.AppTestSupport.await;
import static com.elravo.AppTestSupport.json;
import static com.elravo.AppTestSupport.mockReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagerTest extends HomeScreenTest {

    @Test
    public void managerIsShownAndTappingThePhoneOpensTheDialer() {
        open(R.id.idMenuManager, ManagerFragment.class);
        // The layout appears only after the reply is handled, so the test polls and advances the
        // clock 100 on each try.
        await(() -> {
            advance(100);
            return shown(R.id.idManagerLayout);
        });
        assertEquals(":  Neha Kulkarni", text(R.id.idRMNameText));
        assertEquals(":  neha.kulkarni@example.com", text(R.id.idRMEmailText));
        view(R.id.idRMMobileText).performClick();
        // Robolectric records started activities instead of launching them, so the dial intent is
        // read back from the activity's shadow. Its data is a tel: URI of the bare number, without
        // the ":  " display prefix.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9822012345", dial.getData().toString());
    }

    @Test
    public void failedRepliesShowTheEmptyCard() throws IOException {
        // A 204 gives the message without a full stop, while an error flag or an empty "{}" object
        // adds one, so each case names its exact text.
        Object[][] cases = {{json(400, ""), " Client Error"}, {json(404, ""), " Client Error"},
                {json(500, ""), " Server Error"}, {json(204, ""), "Sorry, Manager not found"},
                {json(200, "{\"error\":true,\"message\":\"Relationship manager not assigned.\"}"),
                        "Sorry, Manager not found."},
                {json(200, "{}"), "Sorry, Manager not found."}};
        for (Object[] c : cases) {
            mockReplies((MockResponse) c[0]);
            open(R.id.idMenuManager, ManagerFragment.class);
            expectMessage((String) c[1]);
            assertTrue(shown(R.id.idEmptyManagerCardViewLayout));
            assertFalse(shown(R.id.idManagerLayout));
        }
    }

    @Test
    public void aListThatArrivesAfterLeavingTheScreenIsDropped() throws IOException {
        leaveBeforeTheReply(R.id.idMenuManager, "{\"error\":true}");
    }
}
