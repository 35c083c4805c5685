package com.elravo.models.mobileotpcheck;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the reset OTP check reply; user_id is the account whose password may now
 * be reset.
 */
public class MobileOtpCheckModel {

    /**
     * Null if "error" is missing; guard before unboxing.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply omits user_id; check it before passing it on to the reset.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
