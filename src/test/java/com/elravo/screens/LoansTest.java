/*
 * Robolectric tests for the Loans screen. They cover the loan list and its empty card, the EMI
 * list reached by tapping a loan, and the EMI status update. Each test drives the UI through
 * helpers inherited from HomeScreenTest. mockReplies queues HTTP replies in the order the screen
 * makes its calls: the loan list, then the EMI list, then the update. Error cases are
 * table-driven, and each pairs a reply with the message the screen is expected to show.
 */
package com.elravo.screens;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.elravo.R;
import com.elravo.fragments.LoanDetailsFragment;
import com.elravo.fragments.LoanFragment;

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

@RunWith(RobolectricTestRunner.class)
public class LoansTest extends HomeScreenTest {

    /**
     * One loan with id 1 and a note of N/A, which gives openEmis a single row to tap.
     */
    private static final String LOANS = "{\"error\":false,\"loanslist\":[{\"id\":\"1\",\"note\":\"N/A\"}]}";
    /**
     * One unpaid EMI (emi_status 0) of loan 1, so the EMI list holds exactly one row before a
     * failing update is tried.
     */
    private static final String EMIS =
            "{\"error\":false,\"loansemilist\":[{\"id\":\"4\",\"loan_id\":\"1\",\"emi_status\":\"0\"}]}";

    @Test
    public void loansAreListedAndANoteOfNAHidesItsRow() {
        open(R.id.idMenuLoans, LoanFragment.class);
        // With no mockReplies call here, the test expects two loans in the list.
        RecyclerView loans = awaitRows(R.id.idLoanListRecycler, 2);
        assertTrue(shown(R.id.idLoanDataViewLayout));
        assertFalse(shown(R.id.idEmptyLoanCardViewLayout));
        View first = row(loans, 0);
        assertEquals(":  HL-2019-004512", text(first, R.id.idLoanAccountText));
        // The first loan's note is N/A, so its note row is gone, while the second loan's real note
        // stays visible; the ":  " prefix is part of the text the screen shows.
        assertEquals(View.GONE, first.findViewById(R.id.idLoanNoteLayout).getVisibility());
        View second = row(loans, 1);
        assertEquals(":  Part prepayment allowed after 12 EMIs.", text(second, R.id.idLoanNoteText));
        assertEquals(View.VISIBLE, second.findViewById(R.id.idLoanNoteLayout).getVisibility());
    }

    @Test
    public void noLoansAndFailedRepliesShowTheEmptyCard() throws IOException {
        // Each case pairs a reply with its expected message. A 204 or an error flag gives "Data
        // not found", 400 and 404 share one client error message, and an empty "{}" object shows
        // "OK".
        Object[][] cases = {
                {json(200, "{\"error\":true,\"message\":\"No loans found.\",\"loanslist\":[]}"), "Data not found"},
                {json(400, ""), " Client Error"}, {json(404, ""), " Client Error"}, {json(500, ""), " Server Error"},
                {json(204, ""), "Data not found"}, {json(200, "{}"), "OK"}};
        // Each case reopens the screen so that a fresh request picks up the queued reply.
        for (Object[] c : cases) {
            mockReplies((MockResponse) c[0]);
            open(R.id.idMenuLoans, LoanFragment.class);
            expectMessage((String) c[1]);
            assertTrue(shown(R.id.idEmptyLoanCardViewLayout));
            assertFalse(shown(R.id.idLoanDataViewLayout));
        }
    }

    @Test
    public void aLoanShowsItsEmisAndUpdateStoresTheChosenStatus() {
        // Row 3 of the five EMIs starts Unpaid, and spinner position 1 is expected to read "Paid".
        View emi = row(openEmis(5), 3);
        Spinner status = emi.findViewById(R.id.idLDStatusSpinner);
        assertEquals("Unpaid", status.getSelectedItem());
        status.setSelection(1);
        // The clock moves on between the selection and the tap, so the screen handles the new
        // selection before update reads it.
        advance(100);
        emi.findViewById(R.id.idLDUpdateText).performClick();
        expectMessage("EMI status updated successfully.");
        // The row is looked up again in the recycler rather than reusing emi, because the list is
        // drawn anew after the update.
        Spinner redrawn = row(view(R.id.idLoanDetailsRecycler), 3).findViewById(R.id.idLDStatusSpinner);
        assertEquals("Paid", redrawn.getSelectedItem());
        // The stand-in keeps it: the list fetched anew shows it too.
        assertEquals("Paid", ((Spinner) row(openEmis(5), 3).findViewById(R.id.idLDStatusSpinner)).getSelectedItem());
    }

    @Test
    public void updateSendsTheStatusItsOwnRowShows() {
        // "Paid" chosen on one row, then update tapped on another that still shows "Unpaid".
        RecyclerView emis = openEmis(5);
        View unpaid = row(emis, 4);
        ((Spinner) row(emis, 3).findViewById(R.id.idLDStatusSpinner)).setSelection(1);
        advance(100);
        unpaid.findViewById(R.id.idLDUpdateText).performClick();
        expectMessage("EMI status updated successfully.");
        row(view(R.id.idLoanDetailsRecycler), 0).findViewById(R.id.idLDUpdateText).performClick();
        expectMessage("EMI status updated successfully.");
        // The list is fetched fresh after both updates. Row 4 must still be Unpaid, which shows
        // its update carried its own row's status and not the one chosen on row 3.
        emis = openEmis(5);
        assertEquals("Paid", ((Spinner) row(emis, 0).findViewById(R.id.idLDStatusSpinner)).getSelectedItem());
        assertEquals("Unpaid", ((Spinner) row(emis, 4).findViewById(R.id.idLDStatusSpinner)).getSelectedItem());
    }

    @Test
    public void failedEmiListsAndUpdatesShowTheirMessage() throws IOException {
        Object[][] lists = {{json(404, ""), " Client Error"}, {json(204, ""), "Data not found"},
                {json(200, "{\"error\":true,\"message\":\"Loan not found.\"}"), "Loan not found."}};
        for (Object[] c : lists) {
            mockReplies(json(200, LOANS), (MockResponse) c[0]);
            // Passing 0 returns once the details screen is up, without waiting for rows, because
            // these replies give none.
            openEmis(0);
            expectMessage((String) c[1]);
        }
        Object[][] updates = {{json(500, ""), " Server Error"},
                {json(200, "{\"error\":true,\"message\":\"Invalid EMI status.\"}"), "Invalid EMI status."}};
        for (Object[] c : updates) {
            // Three replies: the one-loan list, the one-EMI list, then the failing update.
            mockReplies(json(200, LOANS), json(200, EMIS), (MockResponse) c[0]);
            row(openEmis(1), 0).findViewById(R.id.idLDUpdateText).performClick();
            expectMessage((String) c[1]);
            // A failed update must leave the single EMI row in place.
            assertEquals(1, ((RecyclerView) view(R.id.idLoanDetailsRecycler)).getAdapter().getItemCount());
        }
    }

    @Test
    public void aListThatArrivesAfterLeavingTheScreenIsDropped() throws IOException {
        // An error body is used as the reply that arrives only after the user has left the screen.
        leaveBeforeTheReply(R.id.idMenuLoans, "{\"error\":true}");
    }

    /** Opens Loans, taps the first loan and returns the EMI list once it holds this many rows. */
    private RecyclerView openEmis(int count) {
        open(R.id.idMenuLoans, LoanFragment.class);
        // await gets null until the loan list has an adapter holding at least one row, and the
        // list itself once it does; the clock advances 100 on each try.
        RecyclerView loans = await(() -> {
            advance(100);
            RecyclerView found = view(R.id.idLoanListRecycler);
            return found.getAdapter() != null && found.getAdapter().getItemCount() > 0 ? found : null;
        });
        row(loans, 0).performClick();
        // Rows can't be looked up until the details fragment is current and its view exists.
        await(() -> current() instanceof LoanDetailsFragment && current().getView() != null);
        // A count of 0 means the caller expects no rows, so null is returned instead of waiting.
        return count == 0 ? null : awaitRows(R.id.idLoanDetailsRecycler, count);
    }
}
