/*
 * Collects a new associate's details and loads the country's states on start, then a state's
 * cities after each state pick. Once every check passes, it posts the form. mStateId and mCityId
 * carry the picked ids from the spinner listeners to onClick. Their value "0", the hint row's id,
 * means nothing is picked and blocks sending. Each new state clears the city list and its id
 * before the cities are fetched, and a city reply for a state no longer picked is dropped. A
 * successful sign-up hands the phone number to OTPVerification and closes this screen.
 */
package com.elravo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.elravo.R;
import com.elravo.api.ApiClient;
import com.elravo.baseclasses.BaseActivity;
import com.elravo.models.loancities.Citylist;
import com.elravo.models.loancities.LoanCityModel;
import com.elravo.models.loanstates.LoanStatesModel;
import com.elravo.models.loanstates.Statelist;
import com.elravo.models.signup.SignUpModel;
import com.elravo.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers a new associate; on success the number is verified in OTPVerification. The documents
 * are sent later from Update Profile, so the two image fields go empty.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = SignUpActivity.class.getSimpleName();
    /**
     * Sent both to the states request and as the country of the sign-up; no other country is
     * offered.
     */
    private static final String COUNTRY_ID = "101";

    private RelativeLayout mSignUpLayout;
    private ProgressBar mProgressBar;
    private EditText mNameEdit, mEmailEdit, mPasswordEdit, mPhoneEdit, mCompanyEdit, mAddressEdit;
    private Spinner mStateSpinner, mCitySpinner;
    /**
     * Ids picked in the spinners, or "0" while the hint row is selected; onClick refuses to send
     * while either is "0" or empty.
     */
    private String mStateId = "0";
    private String mCityId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        getSupportActionBar().hide();

        mSignUpLayout = findViewById(R.id.idSignUpLayout);
        mProgressBar = findViewById(R.id.idSignUpProgress);
        mNameEdit = findViewById(R.id.idSignUpNameEdit);
        mEmailEdit = findViewById(R.id.idSignUpEmailEdit);
        mPasswordEdit = findViewById(R.id.idSignUpPasswordEdit);
        mPhoneEdit = findViewById(R.id.idSignUpPhoneEdit);
        mCompanyEdit = findViewById(R.id.idSignUpCompanyEdit);
        mAddressEdit = findViewById(R.id.idSignUpAddressEdit);
        mStateSpinner = findViewById(R.id.idSignUpStateSpinner);
        mCitySpinner = findViewById(R.id.idSignUpCitySpinner);
        Button mSignUpButton = findViewById(R.id.idSignUpButton);
        mSignUpButton.setOnClickListener(this);

        // Until a state is picked, the city spinner shows only its hint, and mCityId is "0".
        setCities(new ArrayList<Citylist>());
        // States load asynchronously; until they arrive the state spinner is empty and mStateId
        // stays "0".
        selectState(COUNTRY_ID);
    }

    @Override
    public void onClick(View view) {
        // Only the sign-up button is registered with this listener, so other ids are ignored.
        if (view.getId() != R.id.idSignUpButton) {
            return;
        }
        hideKeyboard(view);
        String mName = mNameEdit.getText().toString().trim();
        String mEmail = mEmailEdit.getText().toString().trim();
        String mPassword = mPasswordEdit.getText().toString().trim();
        String mPhone = mPhoneEdit.getText().toString().trim();
        String mCompany = mCompanyEdit.getText().toString().trim();
        String mAddress = mAddressEdit.getText().toString().trim();
        String mMessage = null;
        // Checks run top to bottom and keep only the first failing message.
        if (TextUtils.isEmpty(mName)) {
            mMessage = "Please enter your name.";
        } else if (TextUtils.isEmpty(mEmail)) {
            mMessage = "Please enter your Email-ID.";
        } else if (!Utility.isEmailValid(mEmail)) {
            mMessage = "Please enter your valid Email-ID.";
        } else if (TextUtils.isEmpty(mPassword)) {
            mMessage = "Please enter your Password.";
        } else if (mPhone.length() != 10 || !TextUtils.isDigitsOnly(mPhone)) {
            mMessage = "Please enter 10 digits phone number.";
        } else if (TextUtils.isEmpty(mCompany)) {
            mMessage = "Please enter company name.";
        } else if (TextUtils.isEmpty(mAddress)) {
            mMessage = "Please enter address.";
        } else if (TextUtils.isEmpty(mStateId) || mStateId.equals("0")) {
            mMessage = "Please select State.";
        } else if (TextUtils.isEmpty(mCityId) || mCityId.equals("0")) {
            mMessage = "Please select City.";
        }
        if (mMessage != null) {
            Utility.getInstance(this).showSnackBarLong(mMessage, mSignUpLayout);
            return;
        }
        postSignUp(mName, mEmail, mPassword, mPhone, mAddress, mCompany);
    }

    /**
     * mPhone is final because the callback reads it to pass on to OTPVerification.
     */
    private void postSignUp(String mName, String mEmail, String mPassword, final String mPhone, String mAddress, String mCompany) {
        mProgressBar.setVisibility(View.VISIBLE);
        // The arguments go in the service's order: the country, state and city ids follow address
        // and company, then come the two empty strings and the device IMEI.
        ApiClient.getClientInstance().getClientService().postSignUpData(mName, mEmail, mPassword, mPhone, mAddress,
                mCompany, COUNTRY_ID, mStateId, mCityId, "", "", Utility.getDeviceImei(this)).enqueue(new Callback<SignUpModel>() {
            @Override
            public void onResponse(Call<SignUpModel> mCall, Response<SignUpModel> mResponse) {
                mProgressBar.setVisibility(View.GONE);
                SignUpModel responseModel = mResponse.body();
                Log.e("Response", mResponse.code() + "");
                // As in login, these codes show the HTTP reason phrase, and a success code with no
                // readable body shows "Data not found.".
                if (mResponse.code() == 400 || mResponse.code() == 404 || mResponse.code() == 500) {
                    Utility.getInstance(SignUpActivity.this).showSnackBarLong(mResponse.message(), mSignUpLayout);
                    return;
                } else if (responseModel == null) {
                    Utility.getInstance(SignUpActivity.this).showSnackBarLong("Data not found.", mSignUpLayout);
                    return;
                } else if (!mResponse.isSuccessful()) {
                    Utility.getInstance(SignUpActivity.this).showSnackBarLong(responseModel.getMessage(), mSignUpLayout);
                    return;
                }
                // A missing error flag becomes "null" and falls to the last branch.
                String responseError = String.valueOf(responseModel.getError());
                if (responseError.equalsIgnoreCase("false")) {
                    Intent otpIntent = new Intent(SignUpActivity.this, OTPVerification.class);
                    otpIntent.putExtra("PhoneNumber", mPhone);
                    startActivity(otpIntent);
                    // finish() takes sign-up off the back stack, so Back from OTP verification
                    // does not return to the filled form.
                    finish();
                } else if (responseError.equalsIgnoreCase("true")) {
                    Utility.getInstance(SignUpActivity.this).showSnackBarLong(String.valueOf(responseModel.getMessage()), mSignUpLayout);
                } else {
                    Utility.getInstance(SignUpActivity.this).showSnackBarLong("Data not found.", mSignUpLayout);
                }
            }

            @Override
            public void onFailure(Call<SignUpModel> mCall, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                Utility.getInstance(SignUpActivity.this).showSnackBarLong("No Internet Connection", mSignUpLayout);
            }
        });
    }

    /** States of the country, with the hint entry (id "0") first, as in Profile's address dialog. */
    private void selectState(String mCountryId) {
        // The progress bar covers only the states request; city requests run without it.
        mProgressBar.setVisibility(View.VISIBLE);
        ApiClient.getClientInstance().getClientService().getLoanStates(mCountryId).enqueue(new Callback<LoanStatesModel>() {
            @Override
            public void onResponse(Call<LoanStatesModel> call, Response<LoanStatesModel> response) {
                mProgressBar.setVisibility(View.GONE);
                LoanStatesModel model = response.body();
                // Only the status code is logged here; the state spinner keeps no entries and
                // mStateId stays "0".
                if (model == null || !response.isSuccessful() || model.getStatelist() == null) {
                    Log.e("Response", "" + response.code());
                    return;
                }
                // The reply's list is copied before the hint row goes in at index 0, so spinner
                // position i maps to mStatesList.get(i): position 0 is the hint, position 1 the
                // first state returned.
                final List<Statelist> mStatesList = new ArrayList<>(model.getStatelist());
                mStatesList.add(0, new Statelist("0", getString(R.string.hint_state)));
                ArrayList<String> mStateNames = new ArrayList<>();
                for (Statelist state : mStatesList) {
                    mStateNames.add(state.getStateName());
                }
                mStateSpinner.setAdapter(spinnerAdapter(mStateNames));
                mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Example: picking position 2 sets mStateId to the second returned state's
                        // id, clears the cities and requests that state's cities; position 0 sets
                        // "0" and requests nothing.
                        mStateId = mStatesList.get(i).getId();
                        Log.e("State Result", "" + mStateId);
                        setCities(new ArrayList<Citylist>());
                        if (!"0".equals(mStateId)) {
                            selectCity(mStateId);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        Log.e("Nothing Selected ", "");
                    }
                });
            }

            @Override
            public void onFailure(Call<LoanStatesModel> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                Utility.getInstance(SignUpActivity.this).showSnackBarLong("No Internet Connection", mSignUpLayout);
            }
        });
    }

    private void selectCity(final String mGotStateId) {
        // mGotStateId is captured so the reply can be matched against the state picked when it
        // arrives.
        ApiClient.getClientInstance().getClientService().getLoanCities(mGotStateId).enqueue(new Callback<LoanCityModel>() {
            @Override
            public void onResponse(Call<LoanCityModel> call, Response<LoanCityModel> response) {
                LoanCityModel model = response.body();
                // A late reply for a state no longer selected is dropped.
                if (model == null || !response.isSuccessful() || model.getCitylist() == null || !mGotStateId.equals(mStateId)) {
                    Log.e("Response", "" + response.code());
                    return;
                }
                setCities(model.getCitylist());
            }

            @Override
            public void onFailure(Call<LoanCityModel> call, Throwable t) {
                // A failed city request only logs. The hint row and mCityId "0" stay, so the city
                // check in onClick stops sign-up.
                Log.d(TAG, "" + t.getMessage());
            }
        });
    }

    /** Fills the city spinner with the hint entry (id "0") followed by the given cities. */
    private void setCities(List<Citylist> mCities) {
        // The copy keeps the caller's list untouched when the hint row goes in at index 0.
        final List<Citylist> mCitiesList = new ArrayList<>(mCities);
        mCitiesList.add(0, new Citylist("0", getString(R.string.hint_city)));
        ArrayList<String> mCityNames = new ArrayList<>();
        for (Citylist city : mCitiesList) {
            mCityNames.add(city.getCityName());
        }
        // Reset here because the new adapter no longer holds the old city; without it, a city from
        // the previous state could be sent with the new state.
        mCityId = "0";
        mCitySpinner.setAdapter(spinnerAdapter(mCityNames));
        // A new listener is set with each list, so positions index this call's mCitiesList.
        mCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int j, long l) {
                mCityId = mCitiesList.get(j).getId();
                Log.e("City Result", "" + mCityId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.e("Nothing Selected ", "");
            }
        });
    }

    private ArrayAdapter<String> spinnerAdapter(List<String> mItems) {
        // simple_spinner_item draws the closed spinner, and the drop-down resource draws each row
        // of the open list.
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mItems);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return mAdapter;
    }

    private void hideKeyboard(View currentView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
