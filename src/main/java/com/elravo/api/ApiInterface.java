package com.elravo.api;

import com.elravo.models.FCMToken;
import com.elravo.models.LoginModel;
import com.elravo.models.appversion.AppVersionModel;
import com.elravo.models.changepassword.ChangePwdModel;
import com.elravo.models.checkreferraluser.CheckReferralUserModel;
import com.elravo.models.checkuserprofile.CheckProfileModel;
import com.elravo.models.feedbacklist.FeedbackListModel;
import com.elravo.models.forgotpwd.ForgotPwdModel;
import com.elravo.models.forgotpwdmobile.ForgotPwdMobileModel;
import com.elravo.models.loancities.LoanCityModel;
import com.elravo.models.loanemilist.LoanEmiListModel;
import com.elravo.models.loanlist.LoanListModel;
import com.elravo.models.loanstates.LoanStatesModel;
import com.elravo.models.manager.ManagerModel;
import com.elravo.models.mobileotpcheck.MobileOtpCheckModel;
import com.elravo.models.notification.NotificationModel;
import com.elravo.models.referrallist.ReferralListModel;
import com.elravo.models.referraluser.ReferralUserModel;
import com.elravo.models.resetpassword.ResetPasswordModel;
import com.elravo.models.signup.SignUpModel;
import com.elravo.models.updateprofile.UpdateProfileModel;
import com.elravo.models.userfeedbacklist.UserFeedbackListModel;
import com.elravo.models.userstatus.UserStatusModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * APIs interface
 */
public interface ApiInterface {
    // user sign up api interface
    @FormUrlEncoded
    @POST("v1/createuser")
    Call<SignUpModel> postSignUpData(@Field("name") String name,
                                     @Field("email") String email,
                                     @Field("password") String password,
                                     @Field("phone_no") String phone_no,
                                     @Field("address") String address,
                                     @Field("company_name") String company_name,
                                     @Field("country_id") String country,
                                     @Field("state_id") String state_id,
                                     @Field("city_id") String city,
                                     @Field("pan_card_image") String pan_card_image,
                                     @Field("cheque_number_image") String cheque_number_image,
                                     @Field("imei_number") String imei_number
    );

    // update profile api interface
    @Multipart
    @POST("v1/updateprofile")
    Call<UpdateProfileModel> postUpdateProfileData(@Part("id") RequestBody id,
                                                   @Part("name") RequestBody name,
                                                   @Part("phone_no") RequestBody phone_no,
                                                   @Part("email") RequestBody email,
                                                   @Part MultipartBody.Part panCardImage,
                                                   @Part MultipartBody.Part chequeImage,
                                                   @Part MultipartBody.Part addressProofImage,
                                                   @Part("imei_number") RequestBody imei_number
    );

    // update profile api interface
    @Multipart
    @POST("v1/updateprofile")
    Call<UpdateProfileModel> postChequeAddressProfileData(@Part("id") RequestBody id,
                                                          @Part("name") RequestBody name,
                                                          @Part("phone_no") RequestBody phone_no,
                                                          @Part("email") RequestBody email,
                                                          @Part MultipartBody.Part chequeImage,
                                                          @Part MultipartBody.Part addressProofImage,
                                                          @Part("imei_number") RequestBody imei_number
    );

    // update profile api interface
    @Multipart
    @POST("v1/updateprofile")
    Call<UpdateProfileModel> postPanChequeProfileData(@Part("id") RequestBody id,
                                                      @Part("name") RequestBody name,
                                                      @Part("phone_no") RequestBody phone_no,
                                                      @Part("email") RequestBody email,
                                                      @Part MultipartBody.Part panCardImage,
                                                      @Part MultipartBody.Part chequeImage,
                                                      @Part("imei_number") RequestBody imei_number
    );

    // update profile api interface
    @Multipart
    @POST("v1/updateprofile")
    Call<UpdateProfileModel> postPanAddressProfileData(@Part("id") RequestBody id,
                                                      @Part("name") RequestBody name,
                                                      @Part("phone_no") RequestBody phone_no,
                                                      @Part("email") RequestBody email,
                                                      @Part MultipartBody.Part panCardImage,
                                                      @Part MultipartBody.Part addressProofImage,
                                                      @Part("imei_number") RequestBody imei_number
    );

    // update profile api interface
    @Multipart
    @POST("v1/updateprofile")
    Call<UpdateProfileModel> postAddressUpdateData(@Part("id") RequestBody id,
                                                           @Part("name") RequestBody name,
                                                           @Part("phone_no") RequestBody phone_no,
                                                           @Part("email") RequestBody email,
                                                           @Part MultipartBody.Part addressProofImage,
                                                           @Part("imei_number") RequestBody imei_number
    );

    // update profile api interface
    @Multipart
    @POST("v1/updateprofile")
    Call<UpdateProfileModel> postChequeImageUpdateProfile(@Part("id") RequestBody id,
                                                          @Part("name") RequestBody name,
                                                          @Part("phone_no") RequestBody phone_no,
                                                          @Part("email") RequestBody email,
                                                          @Part MultipartBody.Part chequeImage,
                                                          @Part("imei_number") RequestBody imei_number
    );

    // update profile api interface
    @Multipart
    @POST("v1/updateprofile")
    Call<UpdateProfileModel> postPanImageUpdateProfile(@Part("id") RequestBody id,
                                                          @Part("name") RequestBody name,
                                                          @Part("phone_no") RequestBody phone_no,
                                                          @Part("email") RequestBody email,
                                                          @Part MultipartBody.Part panImage,
                                                          @Part("imei_number") RequestBody imei_number
    );

    // update profile without images
    @FormUrlEncoded
    @POST("v1/updateprofile")
    Call<UpdateProfileModel> postNoImageUpdateProfile(@Field("id") String id,
                                                      @Field("name") String name,
                                                      @Field("phone_no") String phone_no,
                                                      @Field("email") String email,
                                                      @Field("imei_number") String imei_number
    );

    // update profile address.
    @FormUrlEncoded
    @POST("v1/updateprofileaddress")
    Call<LoginModel> updateProfileAddress(@Field("id") String id,
                                          @Field("address") String address,
                                          @Field("country_id") String country_id,
                                          @Field("state_id") String state_id,
                                          @Field("city_id") String city_id,
                                          @Field("imei_number") String imei_number
    );

    // update profile company.
    @FormUrlEncoded
    @POST("v1/updateprofilecompany")
    Call<LoginModel> updateProfileCompany(@Field("id") String id,
                                          @Field("company_name") String company_name,
                                          @Field("imei_number") String imei_number
    );

    // user login api interface
    @FormUrlEncoded
    @POST("v1/userlogin")
    Call<LoginModel> userlogin(@Field("email") String email,
                               @Field("password") String password
    );

    // cities of a state
    @GET("v1/getstatecity/{state_id}")
    Call<LoanCityModel> getLoanCities(
            @Path("state_id") String state_id
    );

    // states of a country
    @GET("v1/getcountrystate/{country_id}")
    Call<LoanStatesModel> getLoanStates(
            @Path("country_id") String country_id
    );

    // user FCM token update
    @FormUrlEncoded
    @POST("v1/reg_fcm_token_check")
    Call<FCMToken> sendFcmToken(@Field("imei_number") String imei_number,
                                @Field("fcm_token") String fcm_token);

    // user verify mobile otp
    @FormUrlEncoded
    @POST("v1/reg_mobile_otp_check")
    Call<SignUpModel> getOtpData(@Field("phone_no") String phone_no,
                                 @Field("verify_no") String verify_no);

    // user notification list
    @GET("v1/getnotifications/{user_id}")
    Call<NotificationModel> getNotificationList(@Header("X-Api-Key") String api_key,
                                                @Path("user_id") String user_id);

    // hide a notification
    @GET("v1/hidenotifications/{notificaion_id}/{user_id}")
    Call<NotificationModel> hideNotifications(@Header("X-Api-Key") String api_key,
                                              @Path("notificaion_id") String notificaion_id,
                                              @Path("user_id") String user_id);

    // check user status
    @FormUrlEncoded
    @POST("v1/checkuserstatus")
    Call<UserStatusModel> checkUserStatus(@Field("api_key") String api_key,
                                          @Field("id") String id,
                                          @Field("user_id") String user_id);

    // user check profile data interface
    @GET("v1/check_user_profile/{user_id}")
    Call<CheckProfileModel> getCheckUserProfile(@Header("X-Api-Key") String api_key,
                                                @Path("user_id") String user_id);

// user check relationship manager data interface
    @GET("v1/getuserrelationshipmanager/{user_id}")
    Call<ManagerModel> getManagerData(@Header("X-Api-Key") String api_key,
                                                @Path("user_id") String user_id);

    // change password.
    @FormUrlEncoded
    @POST("v1/change_password")
    Call<ChangePwdModel> changePassword(@Field("user_id") String user_id,
                                        @Field("current_password") String current_password,
                                        @Field("new_password") String new_password,
                                        @Field("confirm_password") String confirm_password);

    // forgot password.
    @FormUrlEncoded
    @POST("v1/forgotpassword")
    Call<ForgotPwdModel> forgotPassword(@Field("email") String email);


    // forgot password by mobile number.
    @FormUrlEncoded
    @POST("v1/forgotpasswordmobile")
    Call<ForgotPwdMobileModel> forgotPwdMobile(@Field("mobile_no") String mobile_no);

    // verify mobile otp.
    @FormUrlEncoded
    @POST("v1/mobile_otp_check")
    Call<MobileOtpCheckModel> mobileOtpCheck(@Field("otp_no") String otp_no,
                                        @Field("user_id") String user_id);


    // resend mobile otp.
    @FormUrlEncoded
    @POST("v1/reg_resend_mobile_otp_check")
    Call<SignUpModel> reSendOtp(@Field("phone_no") String phone_no);

    // reset password.
    @FormUrlEncoded
    @POST("v1/reset_password")
    Call<ResetPasswordModel> resetPassword(@Field("user_id") String user_id,
                                           @Field("new_password") String pwd,
                                           @Field("confirm_password") String cfm_pwd);

    // check referral user exists or not.
    @FormUrlEncoded
    @POST("v1/checkreferraluser")
    Call<CheckReferralUserModel> checkReferralUser(@Field("re_mobile") String re_mobile);

    // create referral user.
    @FormUrlEncoded
    @POST("v1/createreferraluser")
    Call<ReferralUserModel> postReferralUser(@Field("user_id") String user_id,
                                             @Field("re_name") String re_name,
                                             @Field("re_mobile") String re_mobile,
                                             @Field("re_email") String re_email,
                                             @Field("re_company_name") String re_company_name,
                                             @Field("re_product_name") String re_product_name,
                                             @Field("relationship_manager_id") String relationship_manager_id
    );

    // reply to feedback.
    @FormUrlEncoded
    @POST("v1/replyfeedback")
    Call<ReferralUserModel> sendDescriptionMessage(@Field("user_id") String user_id,
                                                   @Field("description") String description
    );

    // create feedback.
    @FormUrlEncoded
    @POST("v1/createfeedback")
    Call<ReferralUserModel> postFeedback(@Field("user_id") String user_id,
                                         @Field("title") String title,
                                         @Field("description") String description
    );

    // loan list based on user id.
    @GET("v1/getuserloanlist/{user_id}")
    Call<LoanListModel> getUserLoanList(@Header("X-Api-Key") String api_key,
                                        @Path("user_id") String user_id
    );

    // emi list based on loan id.
    @GET("v1/getuserloanemilist/{loan_id}")
    Call<LoanEmiListModel> getUserLoanEmiList(@Header("X-Api-Key") String api_key,
                                              @Path("loan_id") String loan_id
    );

    // hide a feedback.
    @GET("v1/hidefeedbacklist/{feedback_id}/{user_id}")
    Call<FeedbackListModel> hideFeedbackList(@Header("X-Api-Key") String api_key,
                                             @Path("feedback_id") String feedback_id,
                                             @Path("user_id") String user_id
    );


    // feedback list based on user id.
    @GET("v1/getuserfeedbacklist/{user_id}")
    Call<UserFeedbackListModel> getFeedbackList(@Header("X-Api-Key") String api_key,
                                                @Path("user_id") String user_id
    );


    // referral user list based on user id.
    @GET("v1/getuserreferrallist/{user_id}")
    Call<ReferralListModel> getUserReferralList(@Header("X-Api-Key") String api_key,
                                                @Path("user_id") String user_id);


    // referral user list filtered by product type.
    @GET("v1/getuserreferrallistbyselectvaluefirst/{user_id}/{product_type}")
    Call<ReferralListModel> getProductType(@Header("X-Api-Key") String api_key,
                                                @Path("user_id") String user_id,
                                                @Path("product_type") String product_type);


    // referral user list filtered by product status.
    @GET("v1/getuserreferrallistbyselectvalue/{user_id}/{product_status}")
    Call<ReferralListModel> getProductStatus(@Header("X-Api-Key") String api_key,
                                                @Path("user_id") String user_id,
                                                @Path("product_status") String product_status);

    // update emi status
    @GET("v1/updateemistatus/{emi_id}/{loan_id}/{status}")
    Call<LoanEmiListModel> updateEmiStatus(@Header("X-Api-Key") String api_key,
                                           @Path("emi_id") String emi_id,
                                           @Path("loan_id") String loan_id,
                                           @Path("status") String status
    );

    // App version check.
    @FormUrlEncoded
    @POST("v1/app_version")
    Call<AppVersionModel> postAppVersion(@Field("package_name") String package_name
    );
}
