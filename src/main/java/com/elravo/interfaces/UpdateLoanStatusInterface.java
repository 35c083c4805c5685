package com.elravo.interfaces;

/**
 * Callback to report an EMI's new status, with the EMI's and its loan's ids.
 */
public interface UpdateLoanStatusInterface {
    void onUpdateLoanStatus(String emiId, String loanId, String status);
}
