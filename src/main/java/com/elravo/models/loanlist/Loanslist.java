/*
 * Gson fills one per element of a loan list, mapping each snake_case JSON key to the camelCase
 * field beside it; the class adds no checks, so any field is null when its key is absent, and
 * every value, numbers included, stays the text the server sent.
 */
package com.elravo.models.loanlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One loan row as sent by the server; amounts, duration and dates are all Strings.
 */
public class Loanslist {

    /**
     * The row's own id; the account number comes separately in loanAcNo below.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("loan_ac_no")
    @Expose
    private String loanAcNo;
    @SerializedName("loan_name_of_bank")
    @Expose
    private String loanNameOfBank;
    @SerializedName("loan_name")
    @Expose
    private String loanName;
    /**
     * Amount, duration and EMI amount are Strings, so comparing or summing them needs a parse,
     * which throws NumberFormatException on non-numeric text.
     */
    @SerializedName("loan_amount")
    @Expose
    private String loanAmount;
    @SerializedName("loan_duration")
    @Expose
    private String loanDuration;
    @SerializedName("loan_emi_amount")
    @Expose
    private String loanEmiAmount;
    /**
     * "N/A" when the loan has no note; the row then hides the note.
     */
    @SerializedName("note")
    @Expose
    private String note;
    /**
     * Day of the month the EMI falls on, e.g. "5".
     */
    @SerializedName("emi_start_from_date")
    @Expose
    private String emiStartFromDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoanAcNo() {
        return loanAcNo;
    }

    public void setLoanAcNo(String loanAcNo) {
        this.loanAcNo = loanAcNo;
    }

    public String getLoanNameOfBank() {
        return loanNameOfBank;
    }

    public void setLoanNameOfBank(String loanNameOfBank) {
        this.loanNameOfBank = loanNameOfBank;
    }

    public String getLoanName() {
        return loanName;
    }

    public void setLoanName(String loanName) {
        this.loanName = loanName;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getLoanDuration() {
        return loanDuration;
    }

    public void setLoanDuration(String loanDuration) {
        this.loanDuration = loanDuration;
    }

    public String getLoanEmiAmount() {
        return loanEmiAmount;
    }

    public void setLoanEmiAmount(String loanEmiAmount) {
        this.loanEmiAmount = loanEmiAmount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns only the day text, e.g. "5"; it carries no month or year, so a full date must be
     * built from other values.
     */
    public String getEmiStartFromDate() {
        return emiStartFromDate;
    }

    public void setEmiStartFromDate(String emiStartFromDate) {
        this.emiStartFromDate = emiStartFromDate;
    }

}
