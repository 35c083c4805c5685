package com.elravo.models.loanemilist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for a loan's EMI list; the EMI status update answers in the same shape.
 */
public class LoanEmiListModel {

    /**
     * Null when the reply lacks "error"; unboxing it directly would throw, and both the list and
     * the status update replies go through this class.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * May return null when "loansemilist" is missing from the reply.
     */
    @SerializedName("loansemilist")
    @Expose
    private List<Loansemilist> loansemilist = null;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Loansemilist> getLoansemilist() {
        return loansemilist;
    }

    public void setLoansemilist(List<Loansemilist> loansemilist) {
        this.loansemilist = loansemilist;
    }

}
