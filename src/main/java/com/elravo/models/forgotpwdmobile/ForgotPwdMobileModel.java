package com.elravo.models.forgotpwdmobile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the forgot-password (by mobile) reply; user_id is the account the OTP
 * was sent for, kept for the OTP check.
 */
public class ForgotPwdMobileModel {

    /**
     * Null when the reply has no "error" key; guard before unboxing.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Kept as the server's text and never parsed; null if the reply omits user_id.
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
