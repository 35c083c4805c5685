/*
 * Gson model of a referral-list reply: an error flag, a message and a list of Referrallist
 * entries.
 */
package com.elravo.models.referrallist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReferralListModel {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null rather than empty when the reply lacks "referrallist", so callers must check
     * before looping.
     */
    @SerializedName("referrallist")
    @Expose
    private List<Referrallist> referrallist = null;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }


    public List<Referrallist> getReferrallist() {
        return referrallist;
    }

    public void setReferrallist(List<Referrallist> referrallist) {
        this.referrallist = referrallist;
    }

}
