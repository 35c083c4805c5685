package com.elravo.interfaces;

/**
 * Callback to report a loan's new status; status and loanStatus are separate string values.
 */
public interface UpdateLoanStatusInterface {
    void onUpdateLoanStatus(String loanId, String status, String loanStatus);
}
