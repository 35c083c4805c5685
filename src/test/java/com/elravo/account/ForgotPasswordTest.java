/*
 * Walks the forgot-password flow through the forgot, OTP and create-password screens against the
 * PartnerApiServer stub, reading back the mail or SMS it sent through lastMessageTo. Screens are
 * opened directly with the open, type and snack helpers shared from LoginActivityTest, and
 * OTP_USER_ID is saved by hand where a test starts midway. Successful steps go through
 * afterMessage, which expects navigation between 4000 and 4500 ms after the snackbar appears.
 * Error replies come from a MockWebServer swapped in for each case.
 */
package com.elravo.account;

import android.app.Activity;
import android.content.Intent;

import com.elravo.R;
import com.elravo.activity.CreatePasswordActivity;
import com.elravo.activity.ForgotActivity;
import com.elravo.activity.LoginActivity;
import com.elravo.activity.OTPActivity;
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
public class ForgotPasswordTest {

    private MyPreference prefs;

    @Before
    public void setUp() throws Exception {
        startStandIn();
        // Holds the OTP_USER_ID and USER_ID values that the screens store, read between steps.
        prefs = MyPreference.newInstance(RuntimeEnvironment.getApplication());
    }

    /** Taps the button, expects the message, and returns the screen opened 4500 ms later. */
    private static Intent afterMessage(Activity screen, int button, String message) {
        screen.findViewById(button).performClick();
        assertEquals(message, awaitSnackbar(screen));
        // The screen must not move on within 4000 ms of the message but must have moved on by 4500
        // ms, which pins the tap-to-navigate delay to that window.
        advance(4000);
        assertNull(shadowOf(screen).getNextStartedActivity());
        advance(500);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Opens ForgotActivity with no intent and fills both fields. An empty string leaves a field
     * blank, which picks a reset by email or by mobile.
     */
    private static ForgotActivity forgot(String email, String mobile) {
        ForgotActivity forgot = open(ForgotActivity.class, null);
        type(forgot, R.id.idForgtPassEdit, email);
        type(forgot, R.id.idForgotMobileEdit, mobile);
        return forgot;
    }

    @Test
    public void byEmailShowsMessageThenLogin() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.idForgotPasswordText).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotActivity.class.getName(), screen(intent));
        ForgotActivity forgot = open(ForgotActivity.class, intent);
        type(forgot, R.id.idForgtPassEdit, USER_EMAIL);
        // For an email reset the stub records a mail to the user whose text begins with the new
        // password; the assertion below checks it.
        Intent next = afterMessage(forgot, R.id.idForgetSubmitButton, "A new password has been sent to your Email-ID.");
        assertEquals(LoginActivity.class.getName(), screen(next));
        assertTrue(PartnerApiServer.lastMessageTo(USER_EMAIL).startsWith("Your new password is "));
    }

    /** Jobs 5 to 7: by mobile -> OTP -> new password, which then logs in. */
    @Test
    public void byMobileThenOtpThenNewPasswordLogsIn() {
        Intent otp = afterMessage(forgot("", "9876543210"), R.id.idForgetSubmitButton, "OTP has been sent to your mobile number.");
        assertEquals(OTPActivity.class.getName(), screen(otp));
        // The mobile request stores the id of the user with that number, and the OTP screen
        // verifies against that id.
        assertEquals("1", prefs.getString("OTP_USER_ID"));
        OTPActivity otpScreen = open(OTPActivity.class, otp);
        // The OTP is read back from the SMS the stub recorded for that number.
        type(otpScreen, R.id.idOTPEdit, PartnerApiServer.lastMessageTo("9876543210"));
        Intent create = afterMessage(otpScreen, R.id.idSubmitOTPButton, "OTP verified successfully.");
        assertEquals(CreatePasswordActivity.class.getName(), screen(create));
        CreatePasswordActivity createScreen = open(CreatePasswordActivity.class, create);
        type(createScreen, R.id.idCreateNewPwdEdit, "Asha@5678");
        type(createScreen, R.id.idCreateConfirmPwdEdit, "Asha@5678");
        Intent login = afterMessage(createScreen, R.id.idCreatePWDButton, "Password changed successfully. Please login.");
        assertEquals(LoginActivity.class.getName(), screen(login));
        // Logging in with the new password shows the change reached the stub's state.
        loginToHome(USER_EMAIL, "Asha@5678");
        assertEquals("1", prefs.getString("USER_ID"));
    }

    @Test
    public void fieldChecksAndSkip() {
        // One screen is reused for every step, and each step retypes both fields so no value
        // carries into the next step.
        ForgotActivity forgot = forgot("", "");
        // The first four messages come from local field checks. Only the last one reaches the
        // stub, which has no user with that address.
        String[][] steps = {{"", "", "Please enter at least one Email-ID Or Phone Number."},
                {USER_EMAIL, "9876543210", "You can't enter both Email-ID and Phone Number."},
                {"asha.verma", "", "Please enter your valid Email-ID."},
                {"", "98765", "Please enter 10 digits phone number."},
                {"nobody@example.com", "", "Email-ID is not registered."}};
        for (String[] step : steps) {
            type(forgot, R.id.idForgtPassEdit, step[0]);
            type(forgot, R.id.idForgotMobileEdit, step[1]);
            // snack also advances 4000 ms, so the null check below covers any delayed navigation
            // as well.
            assertEquals(step[2], snack(forgot, R.id.idForgetSubmitButton));
            assertNull(shadowOf(forgot).getNextStartedActivity());
        }
        // Skip opens the OTP screen without any API call.
        forgot.findViewById(R.id.idSkipLinearLayout).performClick();
        assertEquals(OTPActivity.class.getName(), screen(shadowOf(forgot).getNextStartedActivity()));
    }

    @Test
    public void wrongOtpAndPasswordChecksShowTheirMessages() {
        // Supplies the id that the forgot step would have stored, since the OTP screen is opened
        // directly here.
        prefs.saveString("OTP_USER_ID", "1");
        OTPActivity otp = open(OTPActivity.class, null);
        assertEquals("Please enter OTP number.", snack(otp, R.id.idSubmitOTPButton));
        // No OTP was requested in this test, so this code matches nothing the stub sent.
        type(otp, R.id.idOTPEdit, "0000");
        assertEquals("Invalid OTP.", snack(otp, R.id.idSubmitOTPButton));
        assertNull(shadowOf(otp).getNextStartedActivity());

        CreatePasswordActivity create = open(CreatePasswordActivity.class, null);
        // Checks run in order: an empty new password, an empty confirm, then a case-sensitive
        // match. Only a matching pair reaches the last message, which follows from no OTP having
        // been verified.
        String[][] steps = {{"", "", "Please enter new password."}, {"Asha@5678", "", "Please enter confirm password."},
                {"Asha@5678", "asha@5678", "Please enter same password & confirm password."},
                {"Asha@5678", "Asha@5678", "Please verify the OTP first."}};
        for (String[] step : steps) {
            type(create, R.id.idCreateNewPwdEdit, step[0]);
            type(create, R.id.idCreateConfirmPwdEdit, step[1]);
            assertEquals(step[2], snack(create, R.id.idCreatePWDButton));
        }
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void resetErrorRepliesShowTheirMessages() throws Exception {
        // Every screen is opened and filled while the stub still runs. The loop then replaces it
        // with a single canned reply before each tap.
        prefs.saveString("OTP_USER_ID", "1");
        ForgotActivity byEmail = forgot(USER_EMAIL, "");
        ForgotActivity byMobile = forgot("", "9876543210");
        OTPActivity otp = open(OTPActivity.class, null);
        type(otp, R.id.idOTPEdit, "1234");
        CreatePasswordActivity create = open(CreatePasswordActivity.class, null);
        type(create, R.id.idCreateNewPwdEdit, "Asha@5678");
        type(create, R.id.idCreateConfirmPwdEdit, "Asha@5678");
        // screens, buttons and cases are index-aligned with eight entries each, so each screen is
        // tried with one error status and with one 204.
        Activity[] screens = {byEmail, byEmail, byMobile, byMobile, otp, otp, create, create};
        int[] buttons = {R.id.idForgetSubmitButton, R.id.idForgetSubmitButton, R.id.idForgetSubmitButton,
                R.id.idForgetSubmitButton, R.id.idSubmitOTPButton, R.id.idSubmitOTPButton, R.id.idCreatePWDButton,
                R.id.idCreatePWDButton};
        // The expected texts are specific to each screen and must match exactly, punctuation
        // included.
        String[][] cases = {{"400", "Client Error"}, {"204", "Data not found."}, {"404", "Client Error"},
                {"204", "Data not found."}, {"500", "Server Error"}, {"204", "Data not found"},
                {"404", "Client Error"}, {"204", "Data not found"}};
        for (int i = 0; i < cases.length; i++) {
            mockReplies(json(Integer.parseInt(cases[i][0]), ""));
            // The failure message names the screen class and the status code of the case.
            assertEquals(screens[i].getClass().getSimpleName() + " " + cases[i][0], cases[i][1], snack(screens[i], buttons[i]));
            assertNull(shadowOf(screens[i]).getNextStartedActivity());
        }
    }
}
