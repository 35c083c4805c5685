/*
 * Gson copies the keys error and message from the reply into these two fields; a key the reply
 * leaves out stays null here.
 */
package com.elravo.models.checkuserprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the check-user-profile reply; only the error flag and message.
 */
public class CheckProfileModel {

    /**
     * Boxed, so callers must test for null before unboxing, or a reply lacking error throws
     * NullPointerException.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;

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

}
