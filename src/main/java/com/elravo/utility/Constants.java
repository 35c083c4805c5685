/*
 * Holds the API base address, the website address and the string key names shared across the app.
 * Most keys have a value equal to their own constant name. Referring to a key through its constant
 * keeps writers and readers on the same string.
 */
package com.elravo.utility;

public class Constants {
    /**
     * Ends with a slash, so a relative path joined to it should not begin with one, or the result
     * gets a double slash.
     */
    public static final String BASE_URL = "https://www.associate-portal.example/AssociateApi/";
    public static final String IMEI_NUMBER = "IMEI_NUMBER";
    public static final String USER_ID = "USER_ID";
    public static final String USER_ADDRESS = "USER_ADDRESS";
    public static final String USER_API_KEY = "USER_API_KEY";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_ADDRESS_TEXT = "USER_ADDRESS_TEXT";
    public static final String USER_STATUS = "USER_STATUS";
    public static final String USER_CHEQUE = "USER_CHEQUE";
    public static final String USER_PANCARD = "USER_PANCARD";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String USER_NUMBER = "USER_NUMBER";
    public static final String WEB_SITE = "https://www.associate-portal.example/";
    /**
     * Unlike most keys, its value "phone_no" differs from the constant's name.
     */
    public static final String USER_PHONE_NUMBER = "phone_no";
    public static final String COMPANY_NAME = "COMPANY_NAME";
    /**
     * JOIN_DATE and JOINING_DATE are distinct keys, so data written under one is not found under
     * the other.
     */
    public static final String JOIN_DATE = "JOIN_DATE";
    public static final String LOAN_ID = "LOAN_ID";
    public static final String RELATIONSHIP_MANAGER = "RELATIONSHIP_MANAGER";
    public static final String NOTIFICATION_COUNT = "NOTIFICATION_COUNT";
    public static final String UPDATE_EMI_ID = "UPDATE_EMI_ID";
    public static final String SAVE_ADDRESS_URL = "SAVE_ADDRESS_URL";
    public static final String SAVE_CARD_URL = "SAVE_CARD_URL";
    public static final String SAVE_PAN_URL = "SAVE_PAN_URL";
    public static final String SAVE_CHEQUE_URL = "SAVE_CHEQUE_URL";
    public static final String AGREE_DISAGREE = "AGREE_DISAGREE";
    public static final String JOINING_DATE = "JOINING_DATE";
    public static final String CITY_NAME = "CITY_NAME";
    public static final String ACTION_BAR_NAME = "ACTION_BAR_NAME";
    public static final String CITY_ID = "CITY_ID";
    public static final String STATE_ID = "STATE_ID";
    public static final String COUNTRY_ID = "COUNTRY_ID";
    public static final String UPDATE_LOAN_ID = "UPDATE_LOAN_ID";
    public static final String UPDATE_POSITION = "UPDATE_POSITION";
    /**
     * The constant name is mixed case but its value is all upper case, so use the constant, not a
     * typed string.
     */
    public static final String UPDATE_Mobile_No = "UPDATE_MOBILE_NO";
    public static final String REFER_YES_NO = "REFER_YES_NO";
    public static final String OTP_USER_ID = "OTP_USER_ID";
    public static final String STATE_NAME = "STATE_NAME";
    public static final String LOGIN_DATE = "LOGIN_DATE";
    /**
     * The current, new and old app versions each sit under their own key.
     */
    public static final String APP_CURRENT_VERSION = "APP_CURRENT_VERSION";
    public static final String APP_NEW_VERSION = "APP_NEW_VERSION";
    public static final String APP_OLD_VERSION = "APP_OLD_VERSION";

}
