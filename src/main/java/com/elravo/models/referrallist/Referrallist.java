/*
 * Gson model of one referral record, mapped field by field from the JSON keys named in the
 * @SerializedName annotations. Every field is kept as a String, including the amounts, dates and
 * status flags. Any arithmetic, date handling or status comparison therefore has to parse the text
 * first. Each field has a plain getter and setter with no checks. A field whose key is missing
 * from the JSON stays null.
 */
package com.elravo.models.referrallist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Referrallist {

    /**
     * The record's own id, held as text rather than a number.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * A second id, separate from the record id above, taken from the "reference_user_id" key.
     */
    @SerializedName("reference_user_id")
    @Expose
    private String referenceUserId;
    @SerializedName("re_name")
    @Expose
    private String reName;
    @SerializedName("re_email")
    @Expose
    private String reEmail;
    @SerializedName("re_mobile")
    @Expose
    private String reMobile;
    @SerializedName("re_company_name")
    @Expose
    private String reCompanyName;
    /**
     * Date arrives as raw text; no format is enforced or checked here.
     */
    @SerializedName("re_date")
    @Expose
    private String reDate;
    /**
     * Amount is a string, so summing or comparing needs parsing, and a missing key gives null, not
     * zero.
     */
    @SerializedName("referral_amount")
    @Expose
    private String referralAmount;
    /**
     * Paid status and paid date are independent strings; nothing here keeps them consistent with
     * each other.
     */
    @SerializedName("paid_status")
    @Expose
    private String paidStatus;
    @SerializedName("paid_date")
    @Expose
    private String paidDate;
    /**
     * Status is free text, so comparisons must match the server's exact spelling and case.
     */
    @SerializedName("re_status")
    @Expose
    private String reStatus;
    @SerializedName("re_product_name")
    @Expose
    private String reProductName;
    /**
     * Null when the JSON omits this key, for example on records that carry no rejection.
     */
    @SerializedName("reason_for_reject")
    @Expose
    private String reasonForReject;
    /**
     * Display flag held as a string, not a boolean, so any check must compare text.
     */
    @SerializedName("is_display")
    @Expose
    private String isDisplay;
    /**
     * Separate from referral_amount above and also a string; the two are never linked here.
     */
    @SerializedName("referral_loan_amount")
    @Expose
    private String referralLoanAmount;

    public String getReferralLoanAmount() {
        return referralLoanAmount;
    }

    public void setReferralLoanAmount(String referralLoanAmount) {
        this.referralLoanAmount = referralLoanAmount;
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }

    public String getReStatus() {
        return reStatus;
    }

    public void setReStatus(String reStatus) {
        this.reStatus = reStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReferenceUserId() {
        return referenceUserId;
    }

    public void setReferenceUserId(String referenceUserId) {
        this.referenceUserId = referenceUserId;
    }

    public String getReName() {
        return reName;
    }

    public void setReName(String reName) {
        this.reName = reName;
    }

    public String getReEmail() {
        return reEmail;
    }

    public void setReEmail(String reEmail) {
        this.reEmail = reEmail;
    }

    public String getReMobile() {
        return reMobile;
    }

    public void setReMobile(String reMobile) {
        this.reMobile = reMobile;
    }

    public String getReCompanyName() {
        return reCompanyName;
    }

    public void setReCompanyName(String reCompanyName) {
        this.reCompanyName = reCompanyName;
    }

    public String getReDate() {
        return reDate;
    }

    public void setReDate(String reDate) {
        this.reDate = reDate;
    }

    public String getReferralAmount() {
        return referralAmount;
    }

    public void setReferralAmount(String referralAmount) {
        this.referralAmount = referralAmount;
    }

    public String getPaidStatus() {
        return paidStatus;
    }

    public void setPaidStatus(String paidStatus) {
        this.paidStatus = paidStatus;
    }

    public String getPaidDate() {
        return paidDate;
    }

    public void setPaidDate(String paidDate) {
        this.paidDate = paidDate;
    }

    public String getReProductName() {
        return reProductName;
    }

    public void setReProductName(String reProductName) {
        this.reProductName = reProductName;
    }

    public String getReasonForReject() {
        return reasonForReject;
    }

    public void setReasonForReject(String reasonForReject) {
        this.reasonForReject = reasonForReject;
    }

}
