/*
 * Robolectric tests for the query and feedback screen. They cover the list of earlier queries with
 * their replies, sending a new query from the title and description fields, and the messages for
 * failed lists and posts. openFeedback opens the screen and waits for a given row count, and send
 * fills both fields and taps send. A successful send clears both fields and brings a longer list,
 * while a refused or failed one keeps what was typed.
 */
package com.elravo.screens;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.elravo.R;
import com.elravo.fragments.QueryFeedbackFragment;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static com.elravo.AppTestSupport.json;
import static com.elravo.AppTestSupport.mockReplies;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QueryFeedbackTest extends HomeScreenTest {

    /**
     * One earlier query with status 0. It is queued as the list reply both before and after each
     * failing post.
     */
    private static final String LIST = "{\"error\":false,\"feedbacklist\":[{\"title\":\"Old\",\"status\":\"0\"}]}";

    @Test
    public void feedbackIsListedWithRepliesAndSendingOneReloadsTheList() {
        RecyclerView list = openFeedback(2);
        View open = row(list, 0);
        assertEquals("Address change", text(open, R.id.idFeedbacktitleText));
        // A query without a reply hides the reply block. The answered one shows it, with two
        // entries in its own nested list.
        assertEquals(View.GONE, open.findViewById(R.id.idFeedbackReplyLayout).getVisibility());
        View answered = row(list, 1);
        assertEquals(View.VISIBLE, answered.findViewById(R.id.idFeedbackReplyLayout).getVisibility());
        assertEquals("The payout was released on 08-05-2024.", text(answered, R.id.idfeedbackdescriptionTextt));
        assertEquals(2, ((RecyclerView) answered.findViewById(R.id.idFeedbackReplyRecycler)).getAdapter().getItemCount());
        send("Statement needed", "Please mail my loan statement.");
        expectMessage("Your query has been sent successfully.");
        assertEquals("", text(R.id.idTitleEdit));
        assertEquals("", text(R.id.idDescriptionEdit));
        // The new query comes first in the reloaded list, which now has three rows.
        assertEquals("Statement needed", text(row(awaitRows(R.id.idFeedbackRecycler, 3), 0), R.id.idFeedbacktitleText));
    }

    @Test
    public void anEmptyTitleOrDescriptionIsNotSent() {
        openFeedback(2);
        send("", "Please mail my loan statement.");
        expectMessage("Please enter title.");
        send("Statement needed", "");
        expectMessage("Please enter description.");
        // A refused send keeps the typed title, and reopening still finds two rows.
        assertEquals("Statement needed", text(R.id.idTitleEdit));
        openFeedback(2);
    }

    @Test
    public void failedListsAndPostsShowTheirMessage() throws IOException {
        // On this screen a 204 and an error flag both give "Data not found." with a full stop, and
        // an empty "{}" object shows "OK".
        Object[][] lists = {{json(400, ""), " Client Error"}, {json(404, ""), " Client Error"},
                {json(500, ""), " Server Error"}, {json(204, ""), "Data not found."},
                {json(200, "{\"error\":true,\"message\":\"No feedback found.\"}"), "Data not found."},
                {json(200, "{}"), "OK"}};
        for (Object[] c : lists) {
            mockReplies((MockResponse) c[0]);
            open(R.id.idMenuQueryFeedback, QueryFeedbackFragment.class);
            expectMessage((String) c[1]);
        }
        Object[][] posts = {{json(500, ""), " Server Error"}, {json(204, ""), "Data not found."},
                {json(200, "{\"error\":true,\"message\":\"Please enter title and description.\"}"),
                        "Please enter title and description."}};
        for (Object[] c : posts) {
            // Three replies: the list, the failing post, and a list for any reload after it.
            mockReplies(json(200, LIST), (MockResponse) c[0], json(200, LIST));
            openFeedback(1);
            send("Statement needed", "Please mail my loan statement.");
            expectMessage((String) c[1]);
            // Nothing was saved: what the user typed stays.
            assertEquals("Statement needed", text(R.id.idTitleEdit));
            assertEquals("Please mail my loan statement.", text(R.id.idDescriptionEdit));
        }
    }

    @Test
    public void aListThatArrivesAfterLeavingTheScreenIsDropped() throws IOException {
        leaveBeforeTheReply(R.id.idMenuQueryFeedback, "{\"error\":true}");
    }

    private RecyclerView openFeedback(int rows) {
        open(R.id.idMenuQueryFeedback, QueryFeedbackFragment.class);
        return awaitRows(R.id.idFeedbackRecycler, rows);
    }

    private void send(String title, String description) {
        ((EditText) view(R.id.idTitleEdit)).setText(title);
        ((EditText) view(R.id.idDescriptionEdit)).setText(description);
        // Both fields are set before the tap, because the screen reads them on the click.
        view(R.id.idSendFeedbackButton).performClick();
    }
}
