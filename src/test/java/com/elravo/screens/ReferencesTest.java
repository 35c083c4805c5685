/*
 * Robolectric tests for the referrals screen. They cover the label for each status code, filtering
 * with the status and product spinners, and the empty card on failed lists and filters. They also
 * check the visibility of the loan amount, the approval label and the earnings on each row.
 * Opening the screen uses up two list replies, so cases queue a reply twice, and any further
 * replies answer spinner changes made through select.
 */
package com.elravo.screens;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.elravo.R;
import com.elravo.fragments.ReferenceFragment;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static com.elravo.AppTestSupport.advance;
import static com.elravo.AppTestSupport.awaitCalls;
import static com.elravo.AppTestSupport.json;
import static com.elravo.AppTestSupport.mockReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReferencesTest extends HomeScreenTest {

    /**
     * One referral with status 1 and product Personal Loan, queued twice for the two list calls
     * made on opening.
     */
    private static final String LIST = "{\"error\":false,\"referrallist\":[{\"re_name\":\"Old\","
            + "\"re_product_name\":\"Personal Loan\",\"re_status\":\"1\"}]}";

    @Test
    public void referralsShowTheirStatusAndTheSpinnersFilterThem() {
        open(R.id.idMenuReferences, ReferenceFragment.class);
        // With no product chosen, opening shows this prompt even while the list loads.
        expectMessage("Please select loan product");
        RecyclerView list = awaitRows(R.id.idReferenceRecycler, 10);
        View disbursed = row(list, 0);
        // Rows 0, 3, 7 and 9 of the ten cover the disbursed, disapproved, file approved and file
        // rejected labels. The disapproved row also shows its rejection reason.
        assertEquals(":  Loan Disbursed", text(disbursed, R.id.idRefStatusText));
        assertEquals(" Paid", text(disbursed, R.id.idRefPaidStatusText));
        View disapproved = row(list, 3);
        assertEquals(":  Loan Disapproved", text(disapproved, R.id.idRefStatusText));
        assertEquals(" Low credit score", text(disapproved, R.id.idRefReasonForRejectText));
        assertEquals(":  File Approved", text(row(list, 7), R.id.idRefStatusText));
        assertEquals(":  File Rejected", text(row(list, 9), R.id.idRefStatusText));

        // Status position 2 narrows the list to one approved referral. Product position 1 then
        // gives three rows, with Credit Card on the last.
        select(R.id.loanStatusSort_sp, 2);
        View approved = row(awaitRows(R.id.idReferenceRecycler, 1), 0);
        assertEquals(":  Meera Iyer", text(approved, R.id.idRefNameText));
        assertEquals(":  Loan Approved", text(approved, R.id.idRefStatusText));
        select(R.id.loanProductSort_sp, 1);
        assertEquals(":  Credit Card", text(row(awaitRows(R.id.idReferenceRecycler, 3), 2), R.id.idRefProductNameText));
        // Going back to product position 0 brings the prompt again, and the three filtered rows
        // stay as they were.
        select(R.id.loanProductSort_sp, 0);
        expectMessage("Please select loan product");
        assertEquals(3, ((RecyclerView) view(R.id.idReferenceRecycler)).getAdapter().getItemCount());
    }

    @Test
    public void failedListsAndFiltersShowTheEmptyCard() throws IOException {
        // Consecutive messages differ, so none is taken for one left by the screen before.
        Object[][] lists = {{json(400, ""), " Client Error"}, {json(500, ""), " Server Error"},
                {json(200, "{\"error\":true,\"message\":\"No referrals found.\"}"), "Data not found."}};
        for (Object[] c : lists) {
            mockReplies((MockResponse) c[0], (MockResponse) c[0]);
            open(R.id.idMenuReferences, ReferenceFragment.class);
            expectMessage((String) c[1]);
            assertTrue(shown(R.id.idEmptyReferencesCardViewLayout));
            assertFalse(shown(R.id.idRefRecyclerLayout));
        }
        // Two list replies for opening, then one for the status filter and one for the product
        // filter. The error flag gives "Data not found." and the 404 the client error message, and
        // both leave the empty card.
        mockReplies(json(200, LIST), json(200, LIST), json(200, "{\"error\":true}"), json(404, ""));
        open(R.id.idMenuReferences, ReferenceFragment.class);
        awaitRows(R.id.idReferenceRecycler, 1);
        select(R.id.loanStatusSort_sp, 4);
        expectMessage("Data not found.");
        assertTrue(shown(R.id.idEmptyReferencesCardViewLayout));
        select(R.id.loanProductSort_sp, 2);
        expectMessage(" Client Error");
        assertTrue(shown(R.id.idEmptyReferencesCardViewLayout));
    }

    @Test
    public void recycledRowsShowTheLoanAmountButForApprovedCreditCards() throws IOException {
        // Approved credit cards (status 8) among disbursed personal loans and pending credit cards.
        StringBuilder rows = new StringBuilder();
        // Row i is an approved credit card (status 8) when i % 3 is 0, a disbursed personal loan
        // (5) when it is 1, and a credit card with status 3 otherwise. Its amount is 10000 × (i +
        // 1); for example, row 4 is a personal loan of 50000.
        for (int i = 0; i < 14; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"re_name\":\"Referral ").append(i)
                    .append("\",\"re_product_name\":\"").append(i % 3 == 1 ? "Personal Loan" : "Credit Card")
                    .append("\",\"re_status\":\"").append(i % 3 == 0 ? 8 : i % 3 == 1 ? 5 : 3)
                    .append("\",\"referral_loan_amount\":\"").append(10000 * (i + 1)).append("\"}");
        }
        String list = "{\"error\":false,\"referrallist\":[" + rows + "]}";
        mockReplies(json(200, list), json(200, list));
        open(R.id.idMenuReferences, ReferenceFragment.class);
        RecyclerView recycler = awaitRows(R.id.idReferenceRecycler, 14);
        // All fourteen rows are checked in order: the amount layout must be gone on rows 0, 3, 6,
        // 9 and 12 and visible on all the others, whichever views get reused.
        for (int i = 0; i < 14; i++) {
            View row = row(recycler, i);
            assertEquals(":  Referral " + i, text(row, R.id.idRefNameText));
            assertEquals(i % 3 == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.idLoanAmountLayout).getVisibility());
        }
    }

    @Test
    public void theDisplayFlagAloneShowsNeitherApprovalNorEarnings() throws IOException {
        // is_display is set on all three rows, but only the approved credit card (status 8) gets a
        // label and earnings. A credit card with status 5 and a row with no status get neither.
        String list = "{\"error\":false,\"referrallist\":["
                + "{\"re_product_name\":\"Credit Card\",\"re_status\":\"5\",\"is_display\":\"1\"},"
                + "{\"re_product_name\":\"Personal Loan\",\"is_display\":\"1\"},"
                + "{\"re_product_name\":\"Credit Card\",\"re_status\":\"8\",\"is_display\":\"1\","
                + "\"referral_amount\":\"1500\"}]}";
        mockReplies(json(200, list), json(200, list));
        open(R.id.idMenuReferences, ReferenceFragment.class);
        RecyclerView recycler = awaitRows(R.id.idReferenceRecycler, 3);
        for (int i = 0; i < 2; i++) {
            View row = row(recycler, i);
            assertEquals("", text(row, R.id.idRefStatusText));
            assertEquals(View.GONE, row.findViewById(R.id.idRefEarningAmountLayout).getVisibility());
        }
        View approved = row(recycler, 2);
        assertEquals(":  File Approved", text(approved, R.id.idRefStatusText));
        // The earnings text is the referral_amount after a rupee sign.
        assertEquals(": ₹ 1500", text(approved, R.id.idRefEarnAmountText));
        assertEquals(View.VISIBLE, approved.findViewById(R.id.idRefEarningAmountLayout).getVisibility());
    }

    @Test
    public void aListThatArrivesAfterLeavingTheScreenIsDropped() throws IOException {
        leaveBeforeTheReply(R.id.idMenuReferences, "{\"error\":true}");
    }

    /**
     * Sets the position, advances the clock so the selection is handled, then awaits outstanding
     * calls so the filtered reply is in before the caller checks rows.
     */
    private void select(int spinnerId, int position) {
        ((Spinner) view(spinnerId)).setSelection(position);
        advance(100);
        awaitCalls();
    }
}
