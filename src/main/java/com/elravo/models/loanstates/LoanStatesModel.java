package com.elravo.models.loanstates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the states of a country; the list is mutable, so a hint entry can be put in
 * front of it.
 */
public class LoanStatesModel {

    /**
     * Boxed, so null when "error" is absent.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    /**
     * Stays null when the reply has no "statelist" key; the initializer gives no empty list.
     */
    @SerializedName("statelist")
    @Expose
    private List<Statelist> statelist = null;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public List<Statelist> getStatelist() {
        return statelist;
    }

    public void setStatelist(List<Statelist> statelist) {
        this.statelist = statelist;
    }

}
