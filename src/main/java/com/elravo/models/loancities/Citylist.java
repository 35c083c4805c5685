/*
 * Gson builds one per element of a city list, taking the id and city_name keys; the two-argument
 * constructor lets code make an entry without JSON.
 */
package com.elravo.models.loancities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One city: its id and name.
 */
public class Citylist {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("city_name")
    @Expose
    private String cityName;

    /**
     * Gson calls this no-argument constructor when it reads each element.
     */
    public Citylist() {
    }

    public Citylist(String id, String cityName) {
        this.id = id;
        this.cityName = cityName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

}
