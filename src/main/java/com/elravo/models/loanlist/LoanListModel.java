/*
 * Gson model of a loan-list reply: an error flag plus a list of Loanslist entries.
 */
package com.elravo.models.loanlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoanListModel {

    @SerializedName("error")
    @Expose
    private Boolean error;
    /**
     * Stays null, not empty, when the reply has no "loanslist" key, so check before iterating.
     */
    @SerializedName("loanslist")
    @Expose
    private List<Loanslist> loanslist = null;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public List<Loanslist> getLoanslist() {
        return loanslist;
    }

    public void setLoanslist(List<Loanslist> loanslist) {
        this.loanslist = loanslist;
    }

}
