/*
 * Tests login against the PartnerApiServer stub: the stored session and home screen on success,
 * the field messages, the unverified-mobile path through the resend and OTP verification screens,
 * and error replies from a MockWebServer. It also holds small package-visible helpers (open, type,
 * text, snack, screen) that ForgotPasswordTest and HomeActivityTest import statically. Each test
 * starts from seed state, so the first seed user logs straight in to home, while the second is
 * first sent to verify the mobile.
 */
package com.elravo.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elravo.R;
import com.elravo.activity.HomeActivity;
import com.elravo.activity.LoginActivity;
import com.elravo.activity.ReSendOtpVerificationActivity;
import com.elravo.activity.ResendOTPActivity;
import com.elravo.fragments.ProfileFragment;
import com.elravo.stubserver.PartnerApiServer;
import com.elravo.utility.MyPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.elravo.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private MyPreference prefs;

    @Before
    public void setUp() throws Exception {
        startStandIn();
        prefs = MyPreference.newInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * setup() runs the activity through create, start, resume and visible, so its views and any
     * first calls are live when it returns.
     */
    static <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the button and returns the snackbar it brings, letting the snackbar and delayed handlers run out. */
    static String snack(Activity activity, int button) {
        // Advancing 4000 ms after the text appears lets the snackbar and any delayed navigation
        // run out, so a later tap or assertion on the same screen starts clean.
        activity.findViewById(button).performClick();
        String shown = awaitSnackbar(activity);
        advance(4000);
        return shown;
    }

    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Returns right after the tap without waiting; callers await the snackbar or the next activity
     * themselves.
     */
    private LoginActivity login(String email, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.idLoginEmailEdit, email);
        type(login, R.id.idLoginPasswordEdit, password);
        login.findViewById(R.id.idLoginButton).performClick();
        return login;
    }

    @Test
    public void loginStoresSessionAndOpensHome() {
        HomeActivity home = loginToHome(USER_EMAIL, USER_PASSWORD);
        // Each pair holds a preference key and the value the first seed user's login must store.
        // The key also serves as the failure message.
        String[][] session = {{"USER_ID", "1"}, {"USER_API_KEY", "3ff262f777dbd3e48e2b58c49ec62380"},
                {"USER_NAME", "Asha Verma"}, {"USER_EMAIL", USER_EMAIL}, {"USER_NUMBER", "9876543210"},
                {"USER_STATUS", "Active"}, {"JOINING_DATE", "2019-04-12 10:15:32"},
                {"COMPANY_NAME", "Verma Financial Services"}, {"STATE_NAME", "Maharashtra"}, {"CITY_NAME", "Pune"},
                {"USER_ADDRESS_TEXT", "Flat 12, Shanti Apartments, FC Road, Shivajinagar"},
                {"RELATIONSHIP_MANAGER", "1"}};
        for (String[] key : session) {
            assertEquals(key[0], key[1], prefs.getString(key[0]));
        }
        // Only checked for being non-empty, since the stored date depends on when the test runs.
        assertFalse(prefs.getString("LOGIN_DATE").isEmpty());
        // The stored value must end with the seed user's PAN card upload path; its leading part is
        // not checked.
        assertTrue(prefs.getString("USER_PANCARD").endsWith("/uploads/pan_card_image_1.png"));
        // Home opens on the profile fragment.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.idHomeContainer) instanceof ProfileFragment);
    }

    @Test
    public void fieldChecksAndWrongPasswordShowTheirMessages() {
        // Each call opens a new login screen. Only the wrong-password case reaches the stub.
        assertEquals("Please enter your Email-ID.", awaitSnackbar(login("", USER_PASSWORD)));
        assertEquals("Please enter your valid Email-ID.", awaitSnackbar(login("asha.verma", USER_PASSWORD)));
        assertEquals("Please enter your Password.", awaitSnackbar(login(USER_EMAIL, "")));
        assertEquals("Invalid Email-ID or password.", awaitSnackbar(login(USER_EMAIL, "Wrong@1234")));
        // No failed attempt stores a user id.
        assertEquals("", prefs.getString("USER_ID"));
    }

    /** An unverified mobile: resend the OTP, verify it, then the user (who has no documents) opens Home. */
    @Test
    public void unverifiedMobileResendsAndVerifiesOtpThenOpensHome() {
        LoginActivity login = login(UNVERIFIED_EMAIL, UNVERIFIED_PASSWORD);
        // Login sends an unverified mobile to the resend screen instead of home and stores no user
        // id.
        Intent resend = awaitNextActivity(login);
        assertEquals(ResendOTPActivity.class.getName(), screen(resend));
        assertEquals("", prefs.getString("USER_ID"));
        ResendOTPActivity resendScreen = open(ResendOTPActivity.class, resend);
        // The resend screen shows the user's mobile before any tap.
        assertEquals("9123456789", text(resendScreen, R.id.idEnterMobileNumber));
        resendScreen.findViewById(R.id.idSendOtPbtn).performClick();
        assertEquals("OTP has been sent to your mobile number.", awaitSnackbar(resendScreen));
        // After 2000 ms the screen moves on to verification, passing the number in the mobile
        // extra.
        advance(2000);
        Intent verify = shadowOf(resendScreen).getNextStartedActivity();
        assertEquals("9123456789", verify.getStringExtra("mobile"));

        // The wrong and right attempts use two separate verification screens built from the same
        // intent, so the failed attempt leaves no state in the screen used for the correct code.
        ReSendOtpVerificationActivity wrong = open(ReSendOtpVerificationActivity.class, verify);
        assertEquals("9123456789", text(wrong, R.id.idmobileNbr_otp));
        // The whole code goes into the first digit field.
        type(wrong, R.id.digit_one_et, "0000");
        wrong.findViewById(R.id.idSendOtpbtn).performClick();
        assertEquals("Invalid OTP.", awaitSnackbar(wrong));

        ReSendOtpVerificationActivity right = open(ReSendOtpVerificationActivity.class, verify);
        // Types the OTP that the stub sent to that number.
        type(right, R.id.digit_one_et, PartnerApiServer.lastMessageTo("9123456789"));
        right.findViewById(R.id.idSendOtpbtn).performClick();
        assertEquals("Mobile number verified successfully. Please login.", awaitSnackbar(right));
        advance(2000);
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(right).getNextStartedActivity()));

        // The second user can now log in. Although this user has no documents, home still opens on
        // a profile showing the name after its ': ' prefix.
        HomeActivity home = loginToHome(UNVERIFIED_EMAIL, UNVERIFIED_PASSWORD);
        // Lets the profile fragment fill its fields before they are read.
        advance(100);
        ProfileFragment profile = (ProfileFragment) home.getSupportFragmentManager().findFragmentById(R.id.idHomeContainer);
        assertEquals(": Vikram Nair", ((TextView) profile.getView().findViewById(R.id.idNameEdit)).getText().toString());
    }

    @Test
    public void backOnTheResendScreensAsksBeforeLeaving() {
        // Gives ResendOTPActivity, which is opened here with no intent, a number to show.
        prefs.saveString("UPDATE_MOBILE_NO", "9123456789");
        for (Activity screen : new Activity[]{open(ResendOTPActivity.class, null),
                open(ReSendOtpVerificationActivity.class, new Intent().putExtra("mobile", "9123456789"))}) {
            // Back opens a confirm dialog: No dismisses it and keeps the screen, while Ok finishes
            // the screen.
            screen.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.frmNo).performClick();
            assertFalse(dialog.isShowing());
            assertFalse(screen.isFinishing());
            screen.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(R.id.frmOk).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void aResendThatFailsStaysOnTheResendScreen() {
        prefs.saveString("UPDATE_MOBILE_NO", "9123456789");
        ResendOTPActivity screen = open(ResendOTPActivity.class, null);
        // With the stub stopped the call cannot connect, and the app reports this as no internet
        // connection.
        PartnerApiServer.stop();
        screen.findViewById(R.id.idSendOtPbtn).performClick();
        assertEquals("No Internet Connection", awaitSnackbar(screen));
        // Even after the 2000 ms that a successful send waits, nothing opens and the screen stays
        // open.
        advance(2000);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void errorRepliesShowTheirMessages() throws Exception {
        // Each case swaps in a MockWebServer holding one reply. Status codes map to fixed texts,
        // while a 200 reply whose body has error set shows that body's own message.
        String[][] cases = {{"400", "", "Client Error"}, {"404", "", "Client Error"}, {"500", "", "Server Error"},
                {"204", "", "Data not found."}, {"200", "{\"error\":true,\"message\":\"Account blocked.\"}", "Account blocked."}};
        for (String[] c : cases) {
            mockReplies(json(Integer.parseInt(c[0]), c[1]));
            // The status code serves as the failure message.
            assertEquals(c[0], c[2], awaitSnackbar(login(USER_EMAIL, USER_PASSWORD)));
        }
        // None of the replies stores a session.
        assertEquals("", prefs.getString("USER_ID"));
    }
}
