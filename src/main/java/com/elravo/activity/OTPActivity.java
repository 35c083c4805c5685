/*
 * Checks an OTP typed by the user against the server and, when the server reports no error, moves
 * on to the password creation screen. onCreate reads a stored user id from MyPreference under
 * OTP_USER_ID and binds the views. The submit button's onClick validates the input and calls
 * callMobileOtpCheck. Its Retrofit callback hides the spinner, maps HTTP codes and the body's
 * error flag to snackbar messages, saves the returned user id and schedules the screen change. The
 * stored id is shared state: without it no request is sent. dispatchTouchEvent hides the keyboard
 * when a touch lands outside the focused text field.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elravo.R;
import com.elravo.api.ApiClient;
import com.elravo.baseclasses.BaseActivity;
import com.elravo.models.mobileotpcheck.MobileOtpCheckModel;
import com.elravo.utility.MyPreference;
import com.elravo.utility.Utility;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, so the single submit button is handled in onClick below.
 */
public class OTPActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "OTPActivity";
    private EditText mOTPEdit;
    private Button mOTPSubmitButton;
    private RelativeLayout mOTPActivityLayout;
    private ProgressBar mProgressBar;
    private MyPreference myPreference;

    /**
     * getString may set this to null; TextUtils.isEmpty treats null and empty alike, so both block
     * the request in onClick.
     */
    private String mOtpUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        myPreference = MyPreference.newInstance(this);

        // A NullPointerException from the preference read is only logged, and the id keeps its
        // empty start value.
        try {
            mOtpUserId = myPreference.getString("OTP_USER_ID");
        } catch (NullPointerException ne) {
            Log.e("NullPointerException", "" + ne);
        }

        /** Hiding the action bar of this activity screen */
        this.getSupportActionBar().hide();
        // Views must be bound after setContentView, because findViewById searches the inflated
        // layout.
        initOTPView();

    }

    private void initOTPView() {
        mProgressBar = findViewById(R.id.idOTPProgress);
        // Hidden at start; onClick shows it, and every exit path, both early returns and both
        // callbacks, hides it again.
        mProgressBar.setVisibility(View.GONE);

        mOTPActivityLayout = findViewById(R.id.idOTPActivityLayout);
        mOTPEdit = findViewById(R.id.idOTPEdit);
        mOTPSubmitButton = findViewById(R.id.idSubmitOTPButton);
        mOTPSubmitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.idSubmitOTPButton) {
            hideKeyboard(view);
            // Shown before validation, so each early return below must hide it again.
            mProgressBar.setVisibility(View.VISIBLE);
            // Trimmed, so an entry of only spaces counts as empty and gets the prompt.
            String otp = mOTPEdit.getText().toString().trim();

            if (TextUtils.isEmpty(otp)) {
                Utility.getInstance(OTPActivity.this).showSnackBarLong("Please enter OTP number.", mOTPActivityLayout);
                mProgressBar.setVisibility(View.GONE);
                return;
            }
            // With an empty stored user id nothing is sent and the spinner is hidden again.
            if (!TextUtils.isEmpty(otp) && !TextUtils.isEmpty(mOtpUserId)) {
                callMobileOtpCheck(otp, mOtpUserId);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    private void callMobileOtpCheck(String otp, String userId) {

        // Retrofit runs the call off the main thread and delivers onResponse or onFailure on it,
        // so the callbacks may touch views directly.
        ApiClient.getClientInstance().getClientService().mobileOtpCheck(otp, userId).enqueue(new Callback<MobileOtpCheckModel>() {
            @Override
            public void onResponse(Call<MobileOtpCheckModel> call, Response<MobileOtpCheckModel> response) {
                // Hidden first so the spinner goes away on every response branch.
                mProgressBar.setVisibility(View.GONE);
                MobileOtpCheckModel mobileOtpCheckModel = response.body();

                if (response.code() == 200) {
                    Log.e("Response", "" + response.code());
                }
                // Error codes are tested before the body because Retrofit gives a null body for
                // non-2xx replies. 400, 404 and 500 show the HTTP reason text, and any other
                // failing code, such as 401, falls to the null-body branch and shows Data not
                // found.
                if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    Utility.getInstance(OTPActivity.this).showSnackBarLong(response.message(), mOTPActivityLayout);
                    return;
                } else if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                    Utility.getInstance(OTPActivity.this).showSnackBarLong(response.message(), mOTPActivityLayout);
                    return;
                } else if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    Utility.getInstance(OTPActivity.this).showSnackBarLong(response.message(), mOTPActivityLayout);
                    return;
                } else if (mobileOtpCheckModel == null) {
                    Utility.getInstance(OTPActivity.this)
                            .showSnackBarLong("Data not found", mOTPActivityLayout);
                } else if (mobileOtpCheckModel != null && response != null && response.isSuccessful() && response.body() != null) {
                    String des = "";
                    String status = "";
                    String otpUserId = "";
                    try {
                        // The error flag is compared as text. If a getter throws, status stays
                        // empty and none of the branches below match, so nothing is shown.
                        status = String.valueOf(mobileOtpCheckModel.getError());
                        otpUserId = String.valueOf(mobileOtpCheckModel.getUserId());
                        des = mobileOtpCheckModel.getMessage();

                    } catch (NullPointerException np) {
                        Log.e("Result", "" + np);
                    }
                    // A flag of false means the OTP was accepted. The user id returned by the
                    // server replaces the stored one, so later reads of OTP_USER_ID get the
                    // server's id.
                    if (status.equalsIgnoreCase("false")) {

                        myPreference.saveString("OTP_USER_ID", otpUserId);

                        Utility.getInstance(OTPActivity.this).showSnackBarLong(des, mOTPActivityLayout);
                        // The 4500 ms delay keeps the server message on screen before the screen
                        // changes; onDestroy drops the runnable if the user leaves first.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    Intent intent = new Intent(OTPActivity.this, CreatePasswordActivity.class);
                                    startActivity(intent);
                                    // finish removes this screen, so back from
                                    // CreatePasswordActivity does not return here.
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 4500);

                    }
                    // A flag of true shows the server's message and leaves the user here to retry.
                    // A flag reading null shows the HTTP reason text instead.
                    if (status.equalsIgnoreCase("true")) {
                        Utility.getInstance(OTPActivity.this).showSnackBarLong(des, mOTPActivityLayout);
                        return;
                    } else if (status.equalsIgnoreCase("null")) {
                        Utility.getInstance(OTPActivity.this)
                                .showSnackBarLong("" + response.message(), mOTPActivityLayout);
                        return;
                    }
                } else {
                    Utility.getInstance(OTPActivity.this)
                            .showSnackBarLong("" + response.message(), mOTPActivityLayout);
                }
            }

            @Override
            public void onFailure(Call<MobileOtpCheckModel> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                if (OTPActivity.this != null) {
                    Utility.getInstance(OTPActivity.this).showSnackBarLong("No Internet Connection", mOTPActivityLayout);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only when more than one fragment is stacked is the top one popped. With one or none the
        // activity finishes, since both remaining branches call finish.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (this instanceof OTPActivity || getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            finish();
        }
    }

    // Hide keyboard on click
    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        // Only UP and MOVE events on a focused EditText are checked; text fields inside web views
        // are skipped by class name.
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText
                && !v.getClass().getName().startsWith("android.webkit.")) {
            int[] sCoordinates = new int[2];
            v.getLocationOnScreen(sCoordinates);
            // Converts the raw screen point into the field's parent coordinates. With getLeft 20,
            // screen x 50 and raw x 40, x is 40 + 20 - 50 = 10. That is left of 20, so the
            // keyboard is hidden.
            float x = ev.getRawX() + v.getLeft() - sCoordinates[0];
            float y = ev.getRawY() + v.getTop() - sCoordinates[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The application window token lets the keyboard be hidden whichever view
                // currently holds it.
                imm.hideSoftInputFromWindow((this.getWindow().getDecorView().getApplicationWindowToken()), 0);
            }
        }
        // The event is always passed on, so the touch still reaches its target after the keyboard
        // hides.
        return super.dispatchTouchEvent(ev);
    }

}
