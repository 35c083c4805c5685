/*
 * Holds the login reply as Gson builds it from JSON, each field filled from the key named in its
 * @SerializedName. LoginActivity checks mobileVerified and error, then copies the other values
 * into MyPreference through saveSession. The setters only store a value; Gson writes the fields
 * directly.
 */
package com.elravo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the login reply; the profile address and company updates answer in the
 * same shape. Every value, ids and flags included, arrives as a String.
 */
public class LoginModel {

    /**
     * The only non-String field. LoginActivity reads it through String.valueOf, so true, false and
     * a missing key give "true", "false" and "null".
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    /**
     * Shown in a snackbar when error is true or the reply is unsuccessful.
     */
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stored as USER_ID; a missing id is stored as an empty string.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Sent back as the X-Api-Key header of the user's later requests.
     */
    @SerializedName("api_key")
    @Expose
    private String apiKey;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Saved in two places: as USER_NUMBER with the session, and under UPDATE_Mobile_No for
     * ResendOTPActivity when the number is unverified.
     */
    @SerializedName("phone_no")
    @Expose
    private String phoneNo;
    /**
     * "1" when the mobile number has been verified by OTP, "0" when not.
     */
    @SerializedName("mobile_verified")
    @Expose
    private String mobileVerified;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Joining date, as the server formats it.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("login_date")
    @Expose
    private String loginDate;
    /**
     * companyName, stateName, cityName and address are stored as COMPANY_NAME, STATE_NAME,
     * CITY_NAME and USER_ADDRESS_TEXT, with a missing value stored as "".
     */
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("state_name")
    @Expose
    private String stateName;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    @SerializedName("address")
    @Expose
    private String address;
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
    /**
     * Stored as RELATIONSHIP_MANAGER; only the id arrives in this reply.
     */
    @SerializedName("relationship_manager_id")
    @Expose
    private String relationshipManagerId;

    /**
     * Returns null when the key was absent from the JSON, since a Boolean field has no primitive
     * default.
     */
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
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

    /**
     * LoginActivity tests "0".equals on this value, so null or any value other than "0" lets login
     * go on to the error check.
     */
    public String getMobileVerified() {
        return mobileVerified;
    }

    public void setMobileVerified(String mobileVerified) {
        this.mobileVerified = mobileVerified;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getLoginDate() {
        return loginDate;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Passed through String.valueOf, not value(), so null is stored as the text "null".
     */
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

    /**
     * Stored under USER_ADDRESS, a key separate from USER_ADDRESS_TEXT, which holds the address
     * text.
     */
    public String getAddressProofImage() {
        return addressProofImage;
    }

    public void setAddressProofImage(String addressProofImage) {
        this.addressProofImage = addressProofImage;
    }

    public String getRelationshipManagerId() {
        return relationshipManagerId;
    }

    public void setRelationshipManagerId(String relationshipManagerId) {
        this.relationshipManagerId = relationshipManagerId;
    }

}
