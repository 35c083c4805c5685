/*
 * Callback to hide one feedback item, given its id and its loan's id.
 */
package com.elravo.interfaces;

public interface FeedbackInterface {
    void onHideFeedback(String feedbackId,String loanId);
}
