/*
 * Gson builds one per element of a state list from the id and state_name keys; the two-argument
 * constructor makes an entry by hand, such as the hint LoanStatesModel mentions.
 */
package com.elravo.models.loanstates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One state: its id and name.
 */
public class Statelist {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("state_name")
    @Expose
    private String stateName;

    /**
     * Used by Gson when reading each element.
     */
    public Statelist() {
    }

    public Statelist(String id, String stateName) {
        this.id = id;
        this.stateName = stateName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

}
