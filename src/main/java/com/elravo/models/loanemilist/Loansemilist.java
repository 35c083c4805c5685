/*
 * Gson builds one per element of the loansemilist array in LoanEmiListModel, filling five String
 * fields from id, loan_id, emi_amount, emi_date and emi_status; nothing is parsed, so amounts and
 * dates keep whatever text the server sent.
 */
package com.elravo.models.loanemilist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One EMI of a loan as sent by the server.
 */
public class Loansemilist {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Holds the id of the loan this EMI belongs to, as text.
     */
    @SerializedName("loan_id")
    @Expose
    private String loanId;
    /**
     * Kept as text; any arithmetic needs a parse first, which throws NumberFormatException on
     * non-numeric text.
     */
    @SerializedName("emi_amount")
    @Expose
    private String emiAmount;
    @SerializedName("emi_date")
    @Expose
    private String emiDate;
    /**
     * "0" unpaid, "1" paid; the row's spinner selects the matching position.
     */
    @SerializedName("emi_status")
    @Expose
    private String emiStatus;

    public Loansemilist() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getEmiAmount() {
        return emiAmount;
    }

    public void setEmiAmount(String emiAmount) {
        this.emiAmount = emiAmount;
    }

    public String getEmiDate() {
        return emiDate;
    }

    public void setEmiDate(String emiDate) {
        this.emiDate = emiDate;
    }

    public String getEmiStatus() {
        return emiStatus;
    }

    /**
     * Only replaces the value held in this object.
     */
    public void setEmiStatus(String emiStatus) {
        this.emiStatus = emiStatus;
    }

}
