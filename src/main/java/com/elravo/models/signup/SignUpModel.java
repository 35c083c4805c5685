package com.elravo.models.signup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the sign-up reply, also used by the registration OTP check and resend
 * calls; the message is shown as it is.
 */
public class SignUpModel {

    /**
     * All three calls parse into this class, so a change here affects every one of them. error is
     * null when absent.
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
