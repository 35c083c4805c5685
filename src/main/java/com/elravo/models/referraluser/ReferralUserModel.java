package com.elravo.models.referraluser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the create-referral and create-feedback replies; the message is shown as
 * it is.
 */
public class ReferralUserModel {

    /**
     * Null if the reply has no "error" key; guard before unboxing.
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
