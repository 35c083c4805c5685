/*
 * Lets the user ask for a fresh one-time password and, once the server accepts, moves on to the
 * verification screen. onCreate loads the stored number into mUpdateMobileNo. The send button
 * checks connectivity and hides the keyboard before hitAPIforReSendOtp enqueues a Retrofit call.
 * Its callback turns the HTTP status and the body's error flag into either a snackbar on
 * mOTPLayout or a delayed screen switch that passes the same number along. Back presses go through
 * a confirmation dialog rather than closing the screen at once.
 */
package com.elravo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.R;
import com.elravo.api.ApiClient;
import com.elravo.baseclasses.BaseActivity;
import com.elravo.models.signup.SignUpModel;
import com.elravo.utility.CheckInternet;
import com.elravo.utility.Constants;
import com.elravo.utility.MyPreference;
import com.elravo.utility.Utility;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen that asks the server to resend an OTP to the number stored under the preference key
 * UPDATE_Mobile_No, then moves on to ReSendOtpVerificationActivity with that number.
 */
public class ResendOTPActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = ResendOTPActivity.class.getName();
    private Button midReSendOtpbtn;
    TextView mmobileNbr_otp;
    LinearLayout website_ll;
    /**
     * Set once in onCreate and read later by both the request and the delayed navigation; the null
     * check in onCreate covers a preference that holds nothing.
     */
    String mUpdateMobileNo;
    private MyPreference myPreference;
    /**
     * Anchor for every snackbar on this screen, so it has to be found in FindIds before any click
     * or callback can use it.
     */
    LinearLayout mOTPLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_phone_otp);
        getSupportActionBar().hide();

        // Must run before the text is set below, because mmobileNbr_otp stays null until FindIds
        // assigns it.
        FindIds();

        myPreference = MyPreference.newInstance(this);
        mUpdateMobileNo = myPreference.getString(Constants.UPDATE_Mobile_No);

        if (mUpdateMobileNo != null) {
            System.out.print("Mobile " + mUpdateMobileNo);
            mmobileNbr_otp.setText(mUpdateMobileNo);
        } else {
            // Only the label changes here; mUpdateMobileNo keeps whatever the preference returned.
            mmobileNbr_otp.setText("No Mobile Number Found");
        }
    }


    private void FindIds() {
        midReSendOtpbtn = findViewById(R.id.idSendOtPbtn);
        mmobileNbr_otp = findViewById(R.id.idEnterMobileNumber);
        mOTPLayout = findViewById(R.id.idresendLayout);
        midReSendOtpbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // FindIds registers this listener only on the send button, so it is the single case
        // handled.
        switch (v.getId()) {
            case R.id.idSendOtPbtn:
                // Without a connection no request is made, and the user sees a long snackbar
                // instead.
                if (CheckInternet.isInternetAvailable(getApplicationContext())) {
                    hideKeyboard(v);
                    hitAPIforReSendOtp(mUpdateMobileNo);

                } else {
                    Utility.getInstance(getApplicationContext()).showSnackBarLong("No Internet Connection", mOTPLayout);
                }
                break;
        }
    }

    private void hitAPIforReSendOtp(String mobile_no) {
        // The call is asynchronous, and Retrofit delivers the result later to onResponse or
        // onFailure on the main thread.
        ApiClient.getClientInstance().getClientService().reSendOtp(mobile_no).enqueue(new retrofit2.Callback<SignUpModel>() {
            @Override
            public void onResponse(Call<SignUpModel> call, Response<SignUpModel> response) {
                Log.e("Response", "" + response);
                SignUpModel resendOTPResponse = response.body();
                if (response.code() == 200) {
                    Log.e("Response", "" + response.code());
                }

                // Statuses 400, 404 and 500 each stop here with the HTTP reason phrase. Any other
                // status, such as 201 or 401, falls through to the body checks below.
                if (response.code() == 400) {
                    Utility.getInstance(ResendOTPActivity.this).showSnackBarLong(response.message(), mOTPLayout);
                    return;
                } else if (response.code() == 404) {
                    Utility.getInstance(ResendOTPActivity.this).showSnackBarLong(response.message(), mOTPLayout);
                    return;
                } else if (response.code() == 500) {
                    Utility.getInstance(ResendOTPActivity.this).showSnackBarLong(response.message(), mOTPLayout);
                    return;
                }

                // Retrofit gives a null body for non-2xx statuses, so a status such as 401 ends
                // here with "Data not found".
                if (resendOTPResponse == null) {
                    Utility.getInstance(ResendOTPActivity.this).showSnackBarLong("Data not found", mOTPLayout);
                    return;
                }
                if (resendOTPResponse != null && response != null && response.isSuccessful() && response.body() != null) {

                    String error = "";
                    String message = "";
                    try {
                        // String.valueOf turns a null flag into the text "null", which the checks
                        // below treat as its own case. The flag is therefore compared as text,
                        // with "false" meaning the OTP was sent.
                        error = String.valueOf(resendOTPResponse.getError());
                        message = String.valueOf(resendOTPResponse.getMessage());
                    } catch (NullPointerException ex) {
                        Log.d("Result", "" + ex);
                    }

                    // Example: status 200 with error false shows the server message and schedules
                    // the screen switch for 2000 ms later. Neither later check matches "false", so
                    // no second snackbar appears.
                    if (error.equalsIgnoreCase("false")) {
                        Utility.getInstance(ResendOTPActivity.this).showSnackBarLong(message, mOTPLayout);
                        // onDestroy drops the Runnable if the user leaves within the 2 seconds.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    Intent verifyIntent = new Intent(ResendOTPActivity.this, ReSendOtpVerificationActivity.class);
                                    // NEW_TASK combined with CLEAR_TASK empties the back stack, so
                                    // back on the verification screen cannot return here, and
                                    // finish ends this instance too.
                                    verifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    verifyIntent.putExtra("mobile", mUpdateMobileNo);
                                    startActivity(verifyIntent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, 2000);

                    }
                    if (error.equalsIgnoreCase("null")) {
                        Utility.getInstance(ResendOTPActivity.this).showSnackBarLong(message, mOTPLayout);
                        return;
                    }
                    if (error.equalsIgnoreCase("true")) {
                        Utility.getInstance(ResendOTPActivity.this).showSnackBarLong(message, mOTPLayout);
                        return;
                    }
                } else {
                    Utility.getInstance(ResendOTPActivity.this).showSnackBarLong(" " + response.message(), mOTPLayout);
                }

            }

            @Override
            public void onFailure(Call<SignUpModel> call, Throwable t) {
                // This reference is never null inside the callback, so the else branch always
                // runs. No code was sent, so the user stays here and can tap resend again.
                if (ResendOTPActivity.this == null) {
                    return;
                } else {
                    Utility.getInstance(ResendOTPActivity.this).showSnackBarLong("No Internet Connection", mOTPLayout);
                }

            }
        });


    }

    private void hideKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only the dialog's OK button does.
        new ViewDialog().openAlertDialog(this);
    }

    /**
     * An inner, non-static class, so its buttons can call finish on the enclosing activity; the
     * activity argument is used only to build the dialog.
     */
    public class ViewDialog {
        private void openAlertDialog(Activity activity) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Non-cancelable, so the back key and outside touches leave the dialog open, and only
            // frmNo or frmOk can close it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.app_exit_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            FrameLayout frmNo = dialog.findViewById(R.id.frmNo);
            FrameLayout frmOk = dialog.findViewById(R.id.frmOk);

            frmNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            frmOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish acts on ResendOTPActivity itself, not on the passed activity; the
                    // dialog is then cancelled so it does not outlive the finishing screen.
                    finish();
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }

}
