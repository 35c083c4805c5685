package com.elravo.models.loancities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the cities of a state; the list is mutable, so a hint entry can be put in
 * front of it.
 */
public class LoanCityModel {

    /**
     * Boxed, so null when "error" is absent.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    /**
     * Stays null when the reply has no "citylist" key; the initializer gives no empty list.
     */
    @SerializedName("citylist")
    @Expose
    private List<Citylist> citylist = null;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public List<Citylist> getCitylist() {
        return citylist;
    }

    public void setCitylist(List<Citylist> citylist) {
        this.citylist = citylist;
    }

}
