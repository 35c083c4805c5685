/*
 * Lets the user set a new password for the user id that onCreate reads from the preference key
 * "OTP_USER_ID". The button checks that both fields are filled and identical, then sends the id
 * with both passwords through the resetPassword call. The asynchronous callback turns HTTP 400,
 * 404 and 500 and an empty body into snackbar messages; otherwise it reads the body's error flag.
 * When that flag is "false", the returned user id replaces the stored one and LoginActivity
 * replaces this screen after a delay. Touches outside a focused text field hide the keyboard.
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
import com.elravo.models.resetpassword.ResetPasswordModel;
import com.elravo.utility.MyPreference;
import com.elravo.utility.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreatePasswordActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = CreatePasswordActivity.class.getSimpleName();

    private ProgressBar mProgressBar;

    private RelativeLayout mCreatePWDLayout;
    private EditText mCreateNewPwdEdit;
    private EditText mCreateConfirmPwdEdit;
    private Button mCreatePWDButton;

    private MyPreference myPreference;

    /**
     * Starts empty, so a failed preference read leaves a value that onClick treats as missing and
     * never sends.
     */
    private String mOtpUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_password);
        myPreference = MyPreference.newInstance(CreatePasswordActivity.this);
        // A NullPointerException while reading the preference is only logged, and mOtpUserId keeps
        // its empty default.
        try {
            mOtpUserId = myPreference.getString("OTP_USER_ID");
        } catch (NullPointerException e) {
            Log.e("NullPointerException", "" + e);
        }
        getSupportActionBar().hide();
        createPasswordView();
    }

    private void createPasswordView() {
        mProgressBar = findViewById(R.id.idCreatePWDProgress);
        mProgressBar.setVisibility(View.GONE);
        mCreatePWDLayout = findViewById(R.id.idCreatePWDActivityLayout);
        mCreateNewPwdEdit = findViewById(R.id.idCreateNewPwdEdit);
        mCreateConfirmPwdEdit = findViewById(R.id.idCreateConfirmPwdEdit);
        mCreatePWDButton = findViewById(R.id.idCreatePWDButton);
        mCreatePWDButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.idCreatePWDButton:
                hideKeyboard(view);
                // The bar is shown before validation, so each rejection below has to hide it again
                // before returning.
                mProgressBar.setVisibility(View.VISIBLE);
                String newPassword = mCreateNewPwdEdit.getText().toString();
                String confirmPassword = mCreateConfirmPwdEdit.getText().toString();
                // The empty checks come first, new password before confirmation, so each tap shows
                // only one message.
                if (TextUtils.isEmpty(newPassword)) {
                    Utility.getInstance(CreatePasswordActivity.this).showSnackBarLong("Please enter new password.",mCreatePWDLayout);
                    mProgressBar.setVisibility(View.GONE);
                    return;
                } else if (TextUtils.isEmpty(confirmPassword)) {
                    Utility.getInstance(CreatePasswordActivity.this).showSnackBarLong("Please enter confirm password.",mCreatePWDLayout);
                    mProgressBar.setVisibility(View.GONE);
                    return;
                }
                // The test is exact and case-sensitive: "abc" against "ABC" fails equals and shows
                // the mismatch message, and any pair that passes equals also passes
                // equalsIgnoreCase.
                if (!(newPassword.equals(confirmPassword)) || !(newPassword.equalsIgnoreCase(confirmPassword))) {
                    Utility.getInstance(CreatePasswordActivity.this).showSnackBarLong("Please enter same password & confirm password.",mCreatePWDLayout);
                    mProgressBar.setVisibility(View.GONE);
                    return;
                }
                // An empty user id sends nothing and only hides the progress bar.
                if (!TextUtils.isEmpty(mOtpUserId) && !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword)) {
                    postCreatePassword(mOtpUserId, newPassword, confirmPassword);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void postCreatePassword(String mOtpUserId, String newPassword, String confirmPassword) {
        // enqueue runs the request asynchronously, and the progress bar stays visible until one of
        // the two callbacks hides it.
        Call<ResetPasswordModel> mCall = ApiClient.getClientInstance().getClientService().resetPassword(mOtpUserId, newPassword, confirmPassword);
        mCall.enqueue(new Callback<ResetPasswordModel>() {
            @Override
            public void onResponse(Call<ResetPasswordModel> mCall, Response<ResetPasswordModel> mResponse) {
                mProgressBar.setVisibility(View.GONE);
                ResetPasswordModel responseModel = mResponse.body();
                // A 200 is only logged; the checks below decide what is shown.
                if (mResponse.code() == 200) {
                    Log.e("Response", mResponse.code() + "");
                }
                // For these three codes the snackbar shows the HTTP status message from
                // mResponse.message(), and nothing else happens.
                if (mResponse.code() == 400) {
                    Utility.getInstance(CreatePasswordActivity.this).showSnackBarLong(mResponse.message(),mCreatePWDLayout);
                    return;
                } else if (mResponse.code() == 404) {
                    Utility.getInstance(CreatePasswordActivity.this).showSnackBarLong(mResponse.message(),mCreatePWDLayout);
                    return;
                } else if (mResponse.code() == 500) {
                    Utility.getInstance(CreatePasswordActivity.this).showSnackBarLong(mResponse.message(),mCreatePWDLayout);
                    return;
                } else if (responseModel == null) {
                    Utility.getInstance(CreatePasswordActivity.this).showSnackBarLong("Data not found",mCreatePWDLayout);
                    return;
                }
                // Only a 2xx response with a parsed body reaches the error-flag handling; the else
                // branch shows the HTTP message.
                if (responseModel != null && mResponse != null && mResponse.isSuccessful() && mResponse.body() != null) {
                    String responseError = "";
                    String responseUserId = "";
                    String responseMessage = "";
                    // String.valueOf turns a null reference into the text "null", which the last
                    // branch below handles. If a getter throws, the values not yet read keep their
                    // empty defaults, and an empty error text matches none of the branches, so
                    // nothing more is shown.
                    try {
                        responseError = String.valueOf(responseModel.getError());
                        responseUserId = String.valueOf(responseModel.getUserId());
                        responseMessage = responseModel.getMessage();
                    } catch (NullPointerException e) {
                        Log.e("Result", "" + e);
                    }
                    if (responseError.equalsIgnoreCase("false")) {
                        // Overwrites the id read in onCreate with the one the server returned.
                        myPreference.saveString("OTP_USER_ID", responseUserId);
                        Utility.getInstance(CreatePasswordActivity.this).showSnackBarLong(responseMessage, mCreatePWDLayout);
                        // The 4500 ms delay keeps the snackbar visible before switching to
                        // LoginActivity; onDestroy drops the Runnable if the activity closes
                        // first.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Intent loginIntent = new Intent(CreatePasswordActivity.this, LoginActivity.class);
                                    startActivity(loginIntent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 4500);
                    }
                    // This test is separate from the "false" test above, and "false" matches
                    // neither branch here, so that path ends after scheduling the switch.
                    if (responseError.equalsIgnoreCase("true")) {
                        Utility.getInstance(CreatePasswordActivity.this).showSnackBarLong(responseMessage,mCreatePWDLayout);
                        return;
                    } else if (responseError.equalsIgnoreCase("null")) {
                        Utility.getInstance(CreatePasswordActivity.this).showSnackBarLong("" + mResponse.message(),mCreatePWDLayout);
                        return;
                    }
                } else {
                    // The "" prefix turns a null HTTP message into the text "null".
                    Utility.getInstance(CreatePasswordActivity.this).showSnackBarLong("" + mResponse.message(),mCreatePWDLayout);
                    return;
                }
            }

            @Override
            public void onFailure(Call<ResetPasswordModel> mCall, Throwable t) {
                // Every failure passed to onFailure, whatever its cause, hides the progress bar
                // and shows the same fixed message.
                mProgressBar.setVisibility(View.GONE);
                if (CreatePasswordActivity.this != null)
                    Utility.getInstance(CreatePasswordActivity.this).showSnackBarLong("No Internet Connection",mCreatePWDLayout);
            }
        });
    }

    /**
     * Pops a fragment only when more than one is stacked; with one or none, both remaining
     * branches call finish, so the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (this instanceof CreatePasswordActivity || getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            finish();
        }
    }

    /**
     * Hides the soft keyboard for the window of the given view; HIDE_NOT_ALWAYS keeps it open if
     * the user opened it explicitly.
     */
    private void hideKeyboard(View currentView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the keyboard when a touch ends or moves outside the focused EditText, then always
     * passes the event on so normal handling continues. Web view fields are skipped by their class
     * name.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        if (view != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Converts the screen position into the parent coordinates that getLeft and getRight
            // use. Example: left 20, on-screen x 50 and a touch at raw x 40 give 40 + 20 - 50 =
            // 10, which is below 20, so the keyboard is hidden.
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom())
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event);
    }
}
