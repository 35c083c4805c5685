/*
 * Drives the splash screen against the PartnerApiServer stub and checks where it routes: to login
 * after the permission prompt, to home when a user id is stored, nowhere when left early, and to a
 * closing message dialog when offline. Each test begins from fresh seed state with no cached
 * preference instance. Two tests use the splash helper, which grants the three permissions before
 * the activity is created, so no prompt appears, and then advances the main looper past the splash
 * delay.
 */
package com.elravo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.elravo.activity.HomeActivity;
import com.elravo.activity.LoginActivity;
import com.elravo.activity.SplashActivity;
import com.elravo.utility.MyPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.elravo.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Order matters: the first test compares this array with the requested permissions as lists,
     * so it must match the order the activity asks in.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Reloads the stub from the seed file and drops the cached preference instance before each
        // test.
        startStandIn();
    }

    private Activity splash() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2500 ms of main-looper time is what these tests allow for the splash's delayed routing
        // handler to fire.
        advance(2500);
        return splash;
    }

    @Test
    public void permissionsGrantedAtThePromptRouteToLoginAndStoreVersions() {
        // Built with no permissions granted, so the activity asks for them and routing waits for
        // the result.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A new int[3] holds three zeros, and zero is PERMISSION_GRANTED, so each permission
        // counts as granted. The app was granted them just before, so its own checks agree.
        splash.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, new int[3]);
        advance(2500);
        assertEquals(LoginActivity.class.getName(), awaitNextActivity(splash).getComponent().getClassName());
        MyPreference prefs = MyPreference.newInstance(app);
        assertEquals("1.0", prefs.getString("APP_CURRENT_VERSION"));
        // The new version arrives through an API call, so the lambda returns null while the value
        // is still empty, and await keeps running the looper until it is stored.
        assertEquals("1.0", await(() -> prefs.getString("APP_NEW_VERSION").isEmpty() ? null : prefs.getString("APP_NEW_VERSION")));
        assertEquals("1.0", prefs.getString("APP_OLD_VERSION"));
    }

    @Test
    public void storedUserOpensHome() {
        // A stored user id makes the splash skip login.
        MyPreference.newInstance(app).saveString("USER_ID", "1");
        assertEquals(HomeActivity.class.getName(), awaitNextActivity(splash()).getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheDelayEndsOpensNothing() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Leaves and destroys the activity before the delay runs out; the advance that follows
        // shows that the pending routing opens nothing.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        advance(2500);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void offlineShowsMessageDialogWhoseButtonsCloseTheApp() {
        // With no active network the splash shows its message dialog instead of routing. The
        // setting stays in force for both rounds of the loop.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int button : new int[]{R.id.idOK, R.id.idClose_Text}) {
            // Each button gets a fresh splash, because the first click finishes its activity.
            Activity splash = splash();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Please check your internet connection and try again.",
                    ((android.widget.TextView) dialog.findViewById(R.id.idMessage_Text)).getText().toString());
            assertNull(shadowOf(splash).getNextStartedActivity());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(splash.isFinishing());
        }
    }
}
