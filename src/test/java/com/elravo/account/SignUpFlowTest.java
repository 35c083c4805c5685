package com.elravo.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Spinner;

import com.elravo.R;
import com.elravo.activity.LoginActivity;
import com.elravo.activity.OTPVerification;
import com.elravo.activity.ReSendOtpVerificationActivity;
import com.elravo.activity.ResendOTPActivity;
import com.elravo.activity.SignUpActivity;
import com.elravo.stubserver.PartnerApiServer;
import com.elravo.utility.MyPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.elravo.AppTestSupport.*;
import static com.elravo.account.LoginActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpFlowTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test calls startStandIn before it opens any screen.
        startStandIn();
    }

    /** Picks the entry of the spinner once it holds the given number of entries. */
    private static void pick(Activity screen, int spinnerId, int entries, int position) {
        Spinner spinner = screen.findViewById(spinnerId);
        // Waiting for the exact count keeps setSelection from landing on a list that is still
        // filling; the city list, for example, only reaches its count after a state is picked.
        await(() -> spinner.getCount() == entries);
        spinner.setSelection(position);
        // Moves the fake clock on so that work posted after the selection, such as loading the
        // cities of a picked state, runs before the caller goes on.
        advance(100);
    }

    /** The sign-up form filled for a new associate in Karnataka / Bengaluru. */
    private static SignUpActivity filledForm(Intent intent, String email) {
        SignUpActivity signUp = open(SignUpActivity.class, intent);
        type(signUp, R.id.idSignUpNameEdit, "Ravi Kumar");
        type(signUp, R.id.idSignUpEmailEdit, email);
        type(signUp, R.id.idSignUpPasswordEdit, "Ravi@1234");
        type(signUp, R.id.idSignUpPhoneEdit, "9988776655");
        type(signUp, R.id.idSignUpCompanyEdit, "Kumar Finance");
        type(signUp, R.id.idSignUpAddressEdit, "12, MG Road");
        // The state list must reach 6 entries, and index 3 is Karnataka; the first test asserts
        // this. The city list then reaches 3 entries, and index 1 is Bengaluru.
        pick(signUp, R.id.idSignUpStateSpinner, 6, 3);
        pick(signUp, R.id.idSignUpCitySpinner, 3, 1);
        return signUp;
    }

    @Test
    public void signUpThenVerifyOtpThenLogIn() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.idSignUpText).performClick();
        // The intent the login screen fired on the tap is reused to open the form, so any extras
        // it carries reach the sign-up screen.
        Intent signUpIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), screen(signUpIntent));
        SignUpActivity signUp = filledForm(signUpIntent, "ravi.kumar@example.com");
        assertEquals("Karnataka", ((Spinner) signUp.findViewById(R.id.idSignUpStateSpinner)).getSelectedItem());
        assertEquals("Bengaluru", ((Spinner) signUp.findViewById(R.id.idSignUpCitySpinner)).getSelectedItem());
        signUp.findViewById(R.id.idSignUpButton).performClick();
        // The next screen starts only once the sign-up reply has been handled; its intent must
        // carry the typed phone number as PhoneNumber.
        Intent otp = awaitNextActivity(signUp);
        assertEquals("9988776655", otp.getStringExtra("PhoneNumber"));

        OTPVerification verification = open(OTPVerification.class, otp);
        assertEquals("9988776655", text(verification, R.id.idmobileNbr_otp));
        // A wrong code typed into the digit field; snack taps the send button and returns the
        // message shown.
        type(verification, R.id.digit_one_et, "0000");
        assertEquals("Invalid OTP.", snack(verification, R.id.idSendOtpbtn));
        type(verification, R.id.digit_one_et, PartnerApiServer.lastMessageTo("9988776655"));
        assertEquals("Mobile number verified successfully. Please login.", snack(verification, R.id.idSendOtpbtn));
        // A verified number leads back to login, not straight to home.
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(verification).getNextStartedActivity()));

        loginToHome("ravi.kumar@example.com", "Ravi@1234");
        // After logging in, the company typed at sign-up is found in preferences, which shows that
        // registration carried it through.
        assertEquals("Kumar Finance", MyPreference.newInstance(RuntimeEnvironment.getApplication()).getString("COMPANY_NAME"));
    }

    @Test
    public void emptyAndInvalidFieldsShowTheirMessages() {
        SignUpActivity signUp = open(SignUpActivity.class, null);
        // Each row holds the resource name of a field (empty for none), the text to type into it,
        // and the snackbar expected after tapping sign up. Fields keep their text, so each row
        // fixes the field the previous row failed on. For example, the third row's malformed email
        // gets its own message before the fourth row types a valid one.
        String[][] steps = {{"", "", "Please enter your name."},
                {"idSignUpNameEdit", "Ravi Kumar", "Please enter your Email-ID."},
                {"idSignUpEmailEdit", "ravi.kumar", "Please enter your valid Email-ID."},
                {"idSignUpEmailEdit", USER_EMAIL, "Please enter your Password."},
                {"idSignUpPasswordEdit", "Ravi@1234", "Please enter 10 digits phone number."},
                {"idSignUpPhoneEdit", "99887x6655", "Please enter 10 digits phone number."},
                {"idSignUpPhoneEdit", "9988776655", "Please enter company name."},
                {"idSignUpCompanyEdit", "Kumar Finance", "Please enter address."},
                {"idSignUpAddressEdit", "12, MG Road", "Please select State."}};
        for (String[] step : steps) {
            if (!step[0].isEmpty()) {
                // The table holds id names, not R constants, so each id is resolved through the
                // resources at run time.
                type(signUp, signUp.getResources().getIdentifier(step[0], "id", signUp.getPackageName()), step[1]);
            }
            assertEquals(step[2], snack(signUp, R.id.idSignUpButton));
        }
        pick(signUp, R.id.idSignUpStateSpinner, 6, 3);
        assertEquals("Please select City.", snack(signUp, R.id.idSignUpButton));
        pick(signUp, R.id.idSignUpCitySpinner, 3, 1);
        // Every field is now valid, but USER_EMAIL, typed in the fourth row, is already
        // registered, so the last message is the duplicate-email reply.
        assertEquals("Email-ID is already registered.", snack(signUp, R.id.idSignUpButton));
    }

    @Test
    public void registrationErrorRepliesShowTheirMessages() throws Exception {
        SignUpActivity signUp = filledForm(null, "ravi.kumar@example.com");
        // The resend screens are opened without extras, so the number they act on is stored under
        // UPDATE_MOBILE_NO first.
        MyPreference.newInstance(signUp).saveString("UPDATE_MOBILE_NO", "9123456789");
        Intent mobile = new Intent().putExtra("PhoneNumber", "9123456789").putExtra("mobile", "9123456789");
        // Three parallel arrays: entry i of screens, buttons and cases is the screen, the button
        // tapped on it, and the reply code, body and expected message. The sign-up form is used
        // twice; every other case gets a freshly opened screen.
        Activity[] screens = {signUp, signUp, open(OTPVerification.class, mobile), open(OTPVerification.class, mobile),
                open(ResendOTPActivity.class, null), open(ResendOTPActivity.class, null),
                open(ResendOTPActivity.class, null), open(ReSendOtpVerificationActivity.class, mobile),
                open(ReSendOtpVerificationActivity.class, mobile), open(ReSendOtpVerificationActivity.class, mobile)};
        int[] buttons = {R.id.idSignUpButton, R.id.idSignUpButton, R.id.idSendOtpbtn, R.id.idSendOtpbtn,
                R.id.idSendOtPbtn, R.id.idSendOtPbtn, R.id.idSendOtPbtn, R.id.idSendOtpbtn, R.id.idSendOtpbtn,
                R.id.idSendOtpbtn};
        // For example, case 0 answers the sign-up tap with 500 and an empty body and expects
        // "Server Error"; case 6 answers 200 with error true in the JSON and expects that body's
        // message. Note that sign-up's "Data not found." keeps a full stop that the other screens
        // omit.
        String[][] cases = {{"500", "", "Server Error"}, {"204", "", "Data not found."},
                {"404", "", "Client Error"}, {"204", "", "Data not found"},
                {"400", "", "Client Error"}, {"204", "", "Data not found"},
                {"200", "{\"error\":true,\"message\":\"Too many OTP requests.\"}", "Too many OTP requests."},
                {"400", "", "OTP not Verified"}, {"500", "", "Server Error"}, {"204", "", "Data not found"}};
        for (int i = 0; i < cases.length; i++) {
            // One canned reply is queued before each tap, so each tap's call gets its own reply.
            mockReplies(json(Integer.parseInt(cases[i][0]), cases[i][1]));
            String shown = snack(screens[i], buttons[i]);
            // The assertion text names the screen class and the status code, so a failure points
            // to its case.
            assertEquals(screens[i].getClass().getSimpleName() + " " + cases[i][0], cases[i][2], shown);
            // No error reply may start another screen.
            assertNull(shadowOf(screens[i]).getNextStartedActivity());
        }
        // Clearing the active network on the app's ConnectivityManager makes every open screen see
        // no connection.
        shadowOf((ConnectivityManager) signUp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // i runs 2, 5, 8: one OTPVerification, one ResendOTPActivity and one
        // ReSendOtpVerificationActivity, each tapped with its own button.
        for (int i = 2; i < screens.length; i += 3) {
            assertEquals("No Internet Connection", snack(screens[i], buttons[i]));
        }
    }
}
