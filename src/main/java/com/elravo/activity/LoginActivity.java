/*
 * Checks the typed email and password, posts them through ApiClient and routes on the reply. The
 * callback first screens out HTTP errors and empty bodies. It then reads mobileVerified, and only
 * after that the error flag. An unverified number goes to OTP. Error "false" saves the session
 * through saveSession and opens Home in a new task, and error "true" shows the server's message.
 * The progress bar is shown before the call and hidden in both callbacks.
 */
package com.elravo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravo.R;
import com.elravo.api.ApiClient;
import com.elravo.baseclasses.BaseActivity;
import com.elravo.models.LoginModel;
import com.elravo.utility.Constants;
import com.elravo.utility.MyPreference;
import com.elravo.utility.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs in with email and password, stores the session in MyPreference and opens HomeActivity; an
 * account whose mobile is not verified goes to ResendOTPActivity instead.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = LoginActivity.class.getSimpleName();

    private RelativeLayout mLoginLayout;
    private ProgressBar mProgressBar;
    private EditText mEmailEdit;
    private EditText mPasswordEdit;
    private MyPreference myPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        myPreference = MyPreference.newInstance(this);
        getSupportActionBar().hide();

        mLoginLayout = findViewById(R.id.idLoginLayout);
        mProgressBar = findViewById(R.id.idLoginProgress);
        // Hidden until a login call is in flight.
        mProgressBar.setVisibility(View.GONE);
        mEmailEdit = findViewById(R.id.idLoginEmailEdit);
        mPasswordEdit = findViewById(R.id.idLoginPasswordEdit);
        Button mLoginButton = findViewById(R.id.idLoginButton);
        mLoginButton.setOnClickListener(this);
        TextView mForgotText = findViewById(R.id.idForgotPasswordText);
        mForgotText.setOnClickListener(this);
        TextView mSignUpText = findViewById(R.id.idSignUpText);
        mSignUpText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.idLoginButton:
                hideKeyboard(view);
                // Both fields are trimmed, so input of only spaces counts as empty and a trailing
                // space is never sent as part of the password.
                String mEmailID = mEmailEdit.getText().toString().trim();
                String mPassword = mPasswordEdit.getText().toString().trim();
                // Checks run in order and stop at the first failure, so one message shows at a
                // time; the email format test runs only on non-empty input.
                if (TextUtils.isEmpty(mEmailID)) {
                    Utility.getInstance(this).showSnackBarLong("Please enter your Email-ID.", mLoginLayout);
                    return;
                }
                if (!Utility.isEmailValid(mEmailID)) {
                    Utility.getInstance(this).showSnackBarLong("Please enter your valid Email-ID.", mLoginLayout);
                    return;
                }
                if (TextUtils.isEmpty(mPassword)) {
                    Utility.getInstance(this).showSnackBarLong("Please enter your Password.", mLoginLayout);
                    return;
                }
                callLogin(mEmailID, mPassword);
                break;
            case R.id.idForgotPasswordText:
                startActivity(new Intent(this, ForgotActivity.class));
                break;
            case R.id.idSignUpText:
                startActivity(new Intent(this, SignUpActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Retrofit runs the request off the main thread and on Android delivers both callbacks on the
     * main thread, which is why they touch the views directly.
     */
    private void callLogin(String mEmailID, String mPassword) {
        mProgressBar.setVisibility(View.VISIBLE);
        Call<LoginModel> mCall = ApiClient.getClientInstance().getClientService().userlogin(mEmailID, mPassword);
        mCall.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> mCall, Response<LoginModel> mResponse) {
                mProgressBar.setVisibility(View.GONE);
                LoginModel responseModel = mResponse.body();
                Log.e("Response", mResponse.code() + "");
                // These three codes show the HTTP reason phrase from the status line, not anything
                // from the body.
                if (mResponse.code() == 400 || mResponse.code() == 404 || mResponse.code() == 500) {
                    Utility.getInstance(LoginActivity.this).showSnackBarLong(mResponse.message(), mLoginLayout);
                    return;
                } else if (responseModel == null) {
                    Utility.getInstance(LoginActivity.this).showSnackBarLong("Data not found.", mLoginLayout);
                    return;
                } else if (!mResponse.isSuccessful()) {
                    Utility.getInstance(LoginActivity.this).showSnackBarLong(responseModel.getMessage(), mLoginLayout);
                    return;
                }
                // String.valueOf turns a missing Boolean into "null", which matches neither
                // "false" nor "true" and ends in the last branch. Example: error=false gives
                // "false", which saves the session and opens Home.
                String responseError = String.valueOf(responseModel.getError());
                String responseMessage = String.valueOf(responseModel.getMessage());
                // An account whose mobile is not verified must confirm its number first; the
                // number goes where ResendOTPActivity reads it.
                if ("0".equals(responseModel.getMobileVerified())) {
                    myPreference.saveString(Constants.UPDATE_Mobile_No, value(responseModel.getPhoneNo()));
                    // LoginActivity is not finished here, so Back from ResendOTPActivity returns
                    // to the login form.
                    startActivity(new Intent(LoginActivity.this, ResendOTPActivity.class));
                    return;
                }
                if (responseError.equalsIgnoreCase("false")) {
                    saveSession(responseModel);
                    Intent homeIntent = new Intent(LoginActivity.this, HomeActivity.class);
                    // NEW_TASK with CLEAR_TASK removes this screen and anything beneath it, so
                    // Back from Home leaves the app instead of returning to login.
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(homeIntent);
                    finish();
                } else if (responseError.equalsIgnoreCase("true")) {
                    Utility.getInstance(LoginActivity.this).showSnackBarLong(responseMessage, mLoginLayout);
                } else {
                    Utility.getInstance(LoginActivity.this).showSnackBarLong("Data not found.", mLoginLayout);
                }
            }

            @Override
            public void onFailure(Call<LoginModel> mCall, Throwable t) {
                // Any failure, a timeout or an unreadable reply included, is reported as no
                // connection.
                mProgressBar.setVisibility(View.GONE);
                Utility.getInstance(LoginActivity.this).showSnackBarLong("No Internet Connection", mLoginLayout);
            }
        });
    }

    /** Stores the session under the keys the other screens read. */
    private void saveSession(LoginModel model) {
        // Each key holds a String; value() turns a missing field into "" rather than the text
        // "null".
        myPreference.saveString("USER_ID", value(model.getId()));
        myPreference.saveString("USER_API_KEY", value(model.getApiKey()));
        myPreference.saveString("USER_NAME", value(model.getName()));
        myPreference.saveString("USER_EMAIL", value(model.getEmail()));
        myPreference.saveString("USER_NUMBER", value(model.getPhoneNo()));
        myPreference.saveString("USER_STATUS", value(model.getStatus()));
        myPreference.saveString("JOINING_DATE", value(model.getCreatedAt()));
        myPreference.saveString("LOGIN_DATE", value(model.getLoginDate()));
        myPreference.saveString("COMPANY_NAME", value(model.getCompanyName()));
        myPreference.saveString("STATE_NAME", value(model.getStateName()));
        myPreference.saveString("CITY_NAME", value(model.getCityName()));
        myPreference.saveString("USER_ADDRESS_TEXT", value(model.getAddress()));
        // A missing document is kept as "null", not "": Profile and Update Profile hand these to
        // Picasso, which rejects an empty path but quietly loads nothing for "null".
        myPreference.saveString("USER_PANCARD", String.valueOf(model.getPanCardImage()));
        myPreference.saveString("USER_CHEQUE", String.valueOf(model.getChequeNumberImage()));
        myPreference.saveString("USER_ADDRESS", String.valueOf(model.getAddressProofImage()));
        myPreference.saveString("RELATIONSHIP_MANAGER", value(model.getRelationshipManagerId()));
        // The IMEI is read from the device at login time, not taken from the reply.
        myPreference.saveString("IMEI_NUMBER", Utility.getDeviceImei(this));
    }

    /**
     * Unlike String.valueOf, maps null to the empty string; any other object becomes its toString
     * text.
     */
    private static String value(Object mValue) {
        return mValue == null ? "" : String.valueOf(mValue);
    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
     */
    private void hideKeyboard(View currentView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
