/*
 * Starts password recovery from either an email address or a 10-digit phone number, but not both.
 * The submit button validates the trimmed inputs and sends at most one request: forgotPassword for
 * an email, forgotPwdMobile for a phone number. Both callbacks turn HTTP 400, 404 and 500 and an
 * empty body into snackbar messages, and otherwise read the body's error flag. A "false" flag from
 * the email request leads to LoginActivity. The same flag from the phone request stores the
 * returned user id under "OTP_USER_ID" and leads to OTPActivity, each after a delay and in a
 * cleared task. A skip link opens OTPActivity directly.
 */
package com.elravo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elravo.R;
import com.elravo.api.ApiClient;
import com.elravo.baseclasses.BaseActivity;
import com.elravo.models.forgotpwd.ForgotPwdModel;
import com.elravo.models.forgotpwdmobile.ForgotPwdMobileModel;
import com.elravo.utility.MyPreference;
import com.elravo.utility.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = ForgotActivity.class.getSimpleName();

    private ProgressBar mProgressBar;
    private RelativeLayout mForgetPasswordLayout;
    private LinearLayout mSkipLinearLayout;
    private EditText mForgtPassEdit;
    private EditText mForgotMobileEdit;
    private Button mForgetSubmit_Button;

    /**
     * Used only by the phone callback, to store the returned user id.
     */
    private MyPreference myPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        myPreference = MyPreference.newInstance(this);
        getSupportActionBar().hide();
        initForgotPassword();
    }

    private void initForgotPassword() {
        mProgressBar = findViewById(R.id.idForgetPasswordProgress);
        mProgressBar.setVisibility(View.GONE);
        mForgetPasswordLayout = findViewById(R.id.idForgetPasswordLayout);
        mSkipLinearLayout = findViewById(R.id.idSkipLinearLayout);
        mSkipLinearLayout.setOnClickListener(this);
        mForgtPassEdit = findViewById(R.id.idForgtPassEdit);
        mForgotMobileEdit = findViewById(R.id.idForgotMobileEdit);
        mForgetSubmit_Button = findViewById(R.id.idForgetSubmitButton);
        mForgetSubmit_Button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.idForgetSubmitButton:
                hideKeyboard(view);
                mProgressBar.setVisibility(View.VISIBLE);
                // Both inputs are trimmed, so "  " counts as empty and spaces do not count toward
                // the 10 digits.
                String mEmailID = mForgtPassEdit.getText().toString().trim();
                String mMobileNumber = mForgotMobileEdit.getText().toString().trim();
                // There is no return here: with both fields empty every later check is false, so
                // the click ends at break without a request.
                if (TextUtils.isEmpty(mEmailID) && TextUtils.isEmpty(mMobileNumber)) {
                    Utility.getInstance(ForgotActivity.this).showSnackBarLong("Please enter at least one Email-ID Or Phone Number.", mForgetPasswordLayout);
                    mProgressBar.setVisibility(View.GONE);
                }
                // The email format is checked only when the phone field is empty; with both fields
                // filled, the "both" message below is shown instead.
                if (!TextUtils.isEmpty(mEmailID) && !Utility.isEmailValid(mEmailID) && TextUtils.isEmpty(mMobileNumber)) {
                    Utility.getInstance(ForgotActivity.this).showSnackBarLong("Please enter your valid Email-ID.", mForgetPasswordLayout);
                    mProgressBar.setVisibility(View.GONE);
                    return;
                }
                // Only the trimmed length is checked here, so "98765" (5 characters) gets this
                // message.
                if (!TextUtils.isEmpty(mMobileNumber) && mMobileNumber.length() != 10 && TextUtils.isEmpty(mEmailID)) {
                    Utility.getInstance(ForgotActivity.this).showSnackBarLong("Please enter 10 digits phone number.", mForgetPasswordLayout);
                    mProgressBar.setVisibility(View.GONE);
                    return;
                }
                // There is also no return here, but the two call branches below each need one
                // field empty, so nothing is sent.
                if (!TextUtils.isEmpty(mEmailID) && !TextUtils.isEmpty(mMobileNumber)) {
                    Utility.getInstance(ForgotActivity.this).showSnackBarLong("You can't enter both Email-ID and Phone Number.", mForgetPasswordLayout);
                    mProgressBar.setVisibility(View.GONE);
                }
                // The two conditions below exclude each other, so at most one request goes out per
                // tap, and the progress bar stays visible until its callback hides it.
                if (!TextUtils.isEmpty(mEmailID) && TextUtils.isEmpty(mMobileNumber)) {
                    callForgetPassEmail(mEmailID);
                }
                if (TextUtils.isEmpty(mEmailID) && !TextUtils.isEmpty(mMobileNumber)) {
                    callForgetPassMobile(mMobileNumber);
                }
                break;
            // Skipping goes straight to OTPActivity without a request and closes this screen.
            case R.id.idSkipLinearLayout:
                hideKeyboard(view);
                startActivity(new Intent(ForgotActivity.this, OTPActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    private void callForgetPassEmail(String mEmailID) {
        // Queues the email request asynchronously; the callback below decides the next screen.
        Call<ForgotPwdModel> mCall = ApiClient.getClientInstance().getClientService().forgotPassword(mEmailID);
        mCall.enqueue(new Callback<ForgotPwdModel>() {
            @Override
            public void onResponse(Call<ForgotPwdModel> mCall, Response<ForgotPwdModel> mResponse) {
                mProgressBar.setVisibility(View.GONE);
                ForgotPwdModel responseModel = mResponse.body();
                // A 200 is only logged; the checks that follow decide what is shown.
                if (mResponse.code() == 200) {
                    Log.e("Response", mResponse.code() + "");
                }
                // For these codes only the HTTP status message is shown, and the method stops.
                if (mResponse.code() == 400) {
                    Utility.getInstance(ForgotActivity.this).showSnackBarLong(mResponse.message(),mForgetPasswordLayout);
                    return;
                } else if (mResponse.code() == 404) {
                    Utility.getInstance(ForgotActivity.this).showSnackBarLong(mResponse.message(),mForgetPasswordLayout);
                    return;
                } else if (mResponse.code() == 500) {
                    Utility.getInstance(ForgotActivity.this).showSnackBarLong(mResponse.message(),mForgetPasswordLayout);
                    return;
                } else if (responseModel == null) {
                    Utility.getInstance(ForgotActivity.this).showSnackBarLong("Data not found.",mForgetPasswordLayout);
                    return;
                }
                // Only a 2xx response with a parsed body reaches the error-flag checks.
                if (responseModel != null && mResponse != null && mResponse.isSuccessful() && mResponse.body() != null) {
                    String responseError = "";
                    String responseMessage = "";
                    // String.valueOf makes a null flag the text "null". If a getter throws, the
                    // error text stays empty and matches no branch below, so the reply shows
                    // nothing beyond hiding the progress bar.
                    try {
                        responseError = String.valueOf(responseModel.getError());
                        responseMessage = responseModel.getMessage();
                    } catch (NullPointerException e) {
                        Log.e("Result", "" + e);
                    }
                    // On a "false" flag the server message is shown, and 4500 ms later
                    // LoginActivity starts in a new, cleared task, so back from it cannot return
                    // to this screen.
                    if (responseError.equalsIgnoreCase("false")) {
                        Utility.getInstance(ForgotActivity.this).showSnackBarLong(responseMessage, mForgetPasswordLayout);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Intent loginIntent = new Intent(ForgotActivity.this, LoginActivity.class);
                                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(loginIntent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 4500);
                    }
                    // These tests run after the "false" test above, and "false" matches neither of
                    // them, so the success path does nothing more here.
                    if (responseError.equalsIgnoreCase("true")) {
                        Utility.getInstance(ForgotActivity.this).showSnackBarLong(responseMessage,mForgetPasswordLayout);
                        return;
                    } else if (responseError.equalsIgnoreCase("null")) {
                        // A null flag shows the fixed "Data not found." text rather than the HTTP
                        // message.
                        Utility.getInstance(ForgotActivity.this).showSnackBarLong("Data not found.",mForgetPasswordLayout);
                        return;
                    }
                } else {
                    // responseModel is not null here, since that case returned above, so the
                    // body's own message is shown; callForgetPassMobile shows the HTTP status
                    // message in the same place.
                    Utility.getInstance(ForgotActivity.this).showSnackBarLong(responseModel.getMessage(),mForgetPasswordLayout);
                    return;
                }
            }

            @Override
            public void onFailure(Call<ForgotPwdModel> mCall, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                if (ForgotActivity.this != null)
                    Utility.getInstance(ForgotActivity.this).showSnackBarLong("No Internet Connection",mForgetPasswordLayout);
            }
        });
    }

    private void callForgetPassMobile(String mMobileNumber) {
        // Queues the phone request; unlike the email path, its reply also carries a user id.
        Call<ForgotPwdMobileModel> mCall = ApiClient.getClientInstance().getClientService().forgotPwdMobile(mMobileNumber);
        mCall.enqueue(new Callback<ForgotPwdMobileModel>() {
            @Override
            public void onResponse(Call<ForgotPwdMobileModel> mCall, Response<ForgotPwdMobileModel> mResponse) {
                mProgressBar.setVisibility(View.GONE);
                ForgotPwdMobileModel responseModel = mResponse.body();
                if (mResponse.code() == 200) {
                    Log.e("Response", mResponse.code() + "");
                }
                if (mResponse.code() == 400) {
                    Utility.getInstance(ForgotActivity.this).showSnackBarLong(mResponse.message(),mForgetPasswordLayout);
                    return;
                } else if (mResponse.code() == 404) {
                    Utility.getInstance(ForgotActivity.this).showSnackBarLong(mResponse.message(),mForgetPasswordLayout);
                    return;
                } else if (mResponse.code() == 500) {
                    Utility.getInstance(ForgotActivity.this).showSnackBarLong(mResponse.message(),mForgetPasswordLayout);
                    return;
                } else if (responseModel == null) {
                    Utility.getInstance(ForgotActivity.this).showSnackBarLong("Data not found.",mForgetPasswordLayout);
                    return;
                }
                if (responseModel != null && mResponse != null && mResponse.isSuccessful() && mResponse.body() != null) {
                    String responseError = "";
                    String responseUserId = "";
                    String responseMessage = "";
                    // valueOf renders a null flag or id as "null". A throwing getter leaves the
                    // unread values empty, and an empty flag matches no branch.
                    try {
                        responseError = String.valueOf(responseModel.getError());
                        responseUserId = String.valueOf(responseModel.getUserId());
                        responseMessage = responseModel.getMessage();
                    } catch (NullPointerException e) {
                        Log.e("Result", "" + e);
                    }
                    if (responseError.equalsIgnoreCase("false")) {
                        // Stores the id under the key CreatePasswordActivity reads in onCreate;
                        // the screen switch waits 4500 ms so the message can be read.
                        myPreference.saveString("OTP_USER_ID", responseUserId);
                        Utility.getInstance(ForgotActivity.this).showSnackBarLong(responseMessage,mForgetPasswordLayout);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Intent otpIntent = new Intent(ForgotActivity.this, OTPActivity.class);
                                    // Clearing the task leaves OTPActivity as the only activity,
                                    // so back from there does not return here.
                                    otpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(otpIntent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 4500);
                    }
                    if (responseError.equalsIgnoreCase("true")) {
                        Utility.getInstance(ForgotActivity.this).showSnackBarLong(responseMessage,mForgetPasswordLayout);
                        return;
                    } else if (responseError.equalsIgnoreCase("null")) {
                        Utility.getInstance(ForgotActivity.this).showSnackBarLong("Data not found.",mForgetPasswordLayout);
                        return;
                    }
                } else {
                    // The "" prefix turns a null HTTP message into the text "null".
                    Utility.getInstance(ForgotActivity.this).showSnackBarLong("" + mResponse.message(),mForgetPasswordLayout);
                    return;
                }
            }

            @Override
            public void onFailure(Call<ForgotPwdMobileModel> mCall, Throwable t) {
                // Any failure gets the same fixed message after the progress bar is hidden.
                mProgressBar.setVisibility(View.GONE);
                if (ForgotActivity.this != null)
                    Utility.getInstance(ForgotActivity.this).showSnackBarLong("No Internet Connection",mForgetPasswordLayout);
            }
        });
    }

    /**
     * With more than one fragment stacked, one is popped; otherwise both remaining branches finish
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (this instanceof ForgotActivity || getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            finish();
        }
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
     */
    private void hideKeyboard(View currentView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Closes the keyboard when a touch ends or moves outside the focused EditText, skipping web
     * view fields by class name; the event is always passed on to super afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        if (view != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Maps the raw screen point into the view's parent coordinates. With left 0, on-screen
            // x 16 and a touch at raw x 500, x = 500 + 0 - 16 = 484; if the right edge is 300,
            // then 484 > 300 and the keyboard hides.
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom())
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event);
    }
}
