package com.elravo.models.updateprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the profile update reply: the stored name, email and phone and the URLs of
 * the three document images after the update.
 */
public class UpdateProfileModel {

    /**
     * Boxed, so null when the reply has no "error" key; guard before unboxing it.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Read these back instead of reusing the submitted values, since they are what the server
     * stored.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Phone number is kept as text so leading zeros and a plus sign survive.
     */
    @SerializedName("phone_no")
    @Expose
    private String phoneNo;
    /**
     * URL of the uploaded image; null when none was uploaded.
     */
    @SerializedName("pan_card_image")
    @Expose
    private String panCardImage;
    /**
     * URL of the uploaded image; null when none was uploaded.
     */
    @SerializedName("cheque_number_image")
    @Expose
    private String chequeNumberImage;
    /**
     * URL of the uploaded image; null when none was uploaded.
     */
    @SerializedName("address_proof_image")
    @Expose
    private String addressProofImage;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPanCardImage() {
        return panCardImage;
    }

    public void setPanCardImage(String panCardImage) {
        this.panCardImage = panCardImage;
    }

    public String getChequeNumberImage() {
        return chequeNumberImage;
    }

    public void setChequeNumberImage(String chequeNumberImage) {
        this.chequeNumberImage = chequeNumberImage;
    }

    public String getAddressProofImage() {
        return addressProofImage;
    }

    public void setAddressProofImage(String addressProofImage) {
        this.addressProofImage = addressProofImage;
    }

}
