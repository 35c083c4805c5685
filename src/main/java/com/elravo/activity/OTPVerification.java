/*
 * Sends the code typed by the user, with the phone number passed in the PhoneNumber extra, to the
 * server's getOtpData call. When the server reports no error, it restarts the app at the login
 * screen. onCreate binds the views and shows the number. onClick checks connectivity, reads the
 * code and calls hitAPIforOTPVerification, whose Retrofit callback turns HTTP codes and the body's
 * error flag into snackbar messages. Back presses never leave directly: they open a ViewDialog
 * whose OK button finishes the activity.
 */
package com.elravo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elravo.R;
import com.elravo.api.ApiClient;
import com.elravo.baseclasses.BaseActivity;
import com.elravo.models.signup.SignUpModel;
import com.elravo.utility.CheckInternet;
import com.elravo.utility.Utility;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPVerification extends BaseActivity implements View.OnClickListener {
    public static final String TAG = OTPVerification.class.getName();

    private Button midSendOtpbtn;

    /**
     * Holds the last submitted code; onClick sets it before each request.
     */
    String otp;
    private String MobileNbr;
    TextView mmobileNbr_otp;
    LinearLayout website_ll;
    EditText mOtpEdit;
    LinearLayout mOTPLayout;
    public ProgressBar mProgressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generate_otp);
        FindIds();
        // A missing extra leaves this null, and setText with null shows an empty field.
        MobileNbr = getIntent().getStringExtra("PhoneNumber");
        mmobileNbr_otp.setText(MobileNbr);
    }

    private void FindIds() {
        midSendOtpbtn = (Button) findViewById(R.id.idSendOtpbtn);
        mOtpEdit = (EditText) findViewById(R.id.digit_one_et);
        mmobileNbr_otp = (TextView) findViewById(R.id.idmobileNbr_otp);

        mOTPLayout = (LinearLayout) findViewById(R.id.idgenerateOTPLayout);
        mProgressBar = (ProgressBar) findViewById(R.id.idOtpProgress);

        midSendOtpbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.idSendOtpbtn) {
            // Connectivity is checked first; with none, nothing is sent and only a snackbar
            // appears.
            if (CheckInternet.isInternetAvailable(getApplicationContext())) {
                hideKeyboard(view);
                // There is no emptiness check here, so a blank field is sent as an empty string.
                otp = mOtpEdit.getText().toString().trim();
                hitAPIforOTPVerification(MobileNbr, otp);
            } else {
                Utility.getInstance(getApplicationContext()).showSnackBarLong("No Internet Connection", mOTPLayout);
            }
        }
    }

    private void hitAPIforOTPVerification(String mobileNumber, String otp) {

        // Replies arrive on the main thread, so the callback updates views directly.
        ApiClient.getClientInstance().getClientService().getOtpData(mobileNumber, otp).enqueue(new Callback<SignUpModel>() {
            @Override
            public void onResponse(Call<SignUpModel> call, Response<SignUpModel> response) {
                Log.e("Response", "" + response);
                mProgressBar.setVisibility(View.GONE);
                SignUpModel otpModel = response.body();

                if (response.code() == 200) {
                    Log.e("Response", "" + response.code());
                }

                // Non-2xx codes are handled before the body, which Retrofit leaves null for them.
                // Codes other than 400, 404 and 500, such as 401, reach the null-body branch and
                // show Data not found.
                if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    Utility.getInstance(OTPVerification.this).showSnackBarLong(response.message(), mOTPLayout);
                    return;
                } else if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                    Utility.getInstance(OTPVerification.this).showSnackBarLong(response.message(), mOTPLayout);
                    return;
                } else if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    Utility.getInstance(OTPVerification.this).showSnackBarLong(response.message(), mOTPLayout);
                    return;
                } else if (otpModel == null) {
                    Utility.getInstance(OTPVerification.this).showSnackBarLong("Data not found", mOTPLayout);
                    return;

                }
                // Only reached with a non-null body, since the null case returned above.
                if (otpModel != null && response != null && response.isSuccessful() && response.body() != null) {
                    String status = "";
                    String description = "";
                    try {
                        // The flag is compared as text. A thrown NullPointerException leaves
                        // status empty, so no branch below shows anything.
                        status = String.valueOf(otpModel.getError());
                        description = String.valueOf(otpModel.getMessage());

                    } catch (NullPointerException e) {
                        Log.d("Result", "" + e);
                    }
                    // A flag of false is success: the server message shows, then after 2000 ms the
                    // login screen opens.
                    if (status.equalsIgnoreCase("false")) {
                        Utility.getInstance(OTPVerification.this).showSnackBarLong(description, mOTPLayout);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Intent intent = new Intent(OTPVerification.this, LoginActivity.class);
                                    // NEW_TASK with CLEAR_TASK empties the current task first, so
                                    // back from the login screen cannot return to this or earlier
                                    // screens.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 2000);

                    }
                    // Flags of null and true only show the server message and leave the user here
                    // to retry.
                    if (status.equalsIgnoreCase("null")) {
                        Utility.getInstance(OTPVerification.this).showSnackBarLong(description, mOTPLayout);
                        return;
                    }
                    if (status.equalsIgnoreCase("true")) {
                        Utility.getInstance(OTPVerification.this).showSnackBarLong(description, mOTPLayout);
                        return;
                    }
                } else {
                    Utility.getInstance(OTPVerification.this).showSnackBarLong(" " + response.message(), mOTPLayout);
                }
            }

            @Override
            public void onFailure(Call<SignUpModel> call, Throwable throwable) {
                mProgressBar.setVisibility(View.GONE);
                if (OTPVerification.this != null) {
                    Utility.getInstance(OTPVerification.this).showSnackBarLong("No Internet Connection", mOTPLayout);

                }

            }
        });

    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        // The back key opens the exit dialog instead of finishing, so leaving needs a
        // confirmation.
        final ViewDialog dialog = new ViewDialog();
        dialog.openAlertDialog(this);

    }

    /**
     * An inner class, so its click handlers can call this activity's finish directly.
     */
    public class ViewDialog {
        private void openAlertDialog(Activity activity) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable: back presses and outside touches do nothing, so only the two buttons
            // close it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.app_exit_dialog);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            FrameLayout okButton = (FrameLayout) dialog.findViewById(R.id.frmOk);
            FrameLayout cancelButton = (FrameLayout) dialog.findViewById(R.id.frmNo);
            //close the dialog on cancel button click

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            //finish the activity on OK button click
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // finish only requests the close, so cancel still runs and dismisses the
                    // dialog before the activity is torn down.
                    finish();
                    dialog.cancel();
                }
            });

            dialog.show();
        }

    }

}
