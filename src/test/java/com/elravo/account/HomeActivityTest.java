/*
 * Checks the home screen reached by a real login against the stub: each menu entry shows its
 * fragment in the home container, logout clears the stored user and returns to login, and the
 * notifications entry sends a badge count back into the menu. The shown helper polls in 100 ms
 * looper steps until the container holds a fragment whose view shows no ProgressBar, so each
 * assertion sees a screen whose calls have been answered.
 */
package com.elravo.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import com.elravo.R;
import com.elravo.activity.HomeActivity;
import com.elravo.activity.LoginActivity;
import com.elravo.activity.SplashActivity;
import com.elravo.fragments.LoanFragment;
import com.elravo.fragments.ManagerFragment;
import com.elravo.fragments.NotificationFragment;
import com.elravo.fragments.ProfileFragment;
import com.elravo.fragments.QueryFeedbackFragment;
import com.elravo.fragments.ReferAndEarnFragment;
import com.elravo.fragments.ReferenceFragment;
import com.elravo.fragments.WebSiteFragment;
import com.elravo.utility.MyPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.elravo.AppTestSupport.*;
import static com.elravo.account.LoginActivityTest.screen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        startStandIn();
    }

    /** The fragment in the container once its calls have answered (no progress bar showing). */
    private static Fragment shown(HomeActivity home) {
        // await gives up after 500 rounds. Each round also advances 100 ms, so delayed handlers
        // inside the fragment get to run.
        return await(() -> {
            advance(100);
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.idHomeContainer);
            return shown != null && shown.getView() != null && !busy(shown.getView()) ? shown : null;
        });
    }

    /**
     * Walks the view tree depth-first and returns true as soon as any ProgressBar in it is shown.
     */
    private static boolean busy(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (busy(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return view instanceof ProgressBar && view.isShown();
    }

    @Test
    public void menuEntriesShowTheirScreensAndLogoutReturnsToLogin() {
        HomeActivity home = loginToHome(USER_EMAIL, USER_PASSWORD);
        // entries and screens are index-aligned: clicking entries[i] must leave screens[i] in the
        // container.
        int[] entries = {R.id.idMenuLoans, R.id.idMenuReferences, R.id.idMenuReferEarn, R.id.idMenuNotifications,
                R.id.idMenuQueryFeedback, R.id.idMenuManager, R.id.idMenuWebsite, R.id.idMenuProfile};
        Class<?>[] screens = {LoanFragment.class, ReferenceFragment.class, ReferAndEarnFragment.class,
                NotificationFragment.class, QueryFeedbackFragment.class, ManagerFragment.class, WebSiteFragment.class,
                ProfileFragment.class};
        for (int i = 0; i < entries.length; i++) {
            shadowOf(home).clickMenuItem(entries[i]);
            assertEquals(screens[i], shown(home).getClass());
        }
        // Switching between menu entries adds nothing to the back stack, so the count is still 0
        // after all eight.
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());

        shadowOf(home).clickMenuItem(R.id.idMenuLogout);
        // Logout empties the stored USER_ID, then starts login and finishes home.
        assertEquals("", MyPreference.newInstance(home).getString("USER_ID"));
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(home).getNextStartedActivity()));
        assertTrue(home.isFinishing());

        // With permissions granted and no user stored, a new splash routes to login, unlike the
        // case where USER_ID is set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(2500);
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(splash).getNextStartedActivity()));
    }

    @Test
    public void notificationCountReachesTheMenuThroughBadgeReceiver() {
        // A second HomeActivity is built from the intent the login opened, so that this controller
        // can deliver newIntent later.
        Intent toHome = loginToHome(USER_EMAIL, USER_PASSWORD).getIntent();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        HomeActivity home = controller.get();
        shadowOf(home).clickMenuItem(R.id.idMenuNotifications);
        // The badge intent is read from the application's shadow, which is where the started
        // HomeActivity intent carrying the count appears.
        Intent badge = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), screen(badge));
        assertEquals("3", badge.getStringExtra("badge_counter"));
        // Delivers the badge intent back to the running activity, as a new launch of it would.
        controller.newIntent(badge);
        // A PopupMenu supplies a real Menu to pass through the activity's create and prepare
        // calls. The entry's title then carries the count in parentheses.
        Menu menu = new PopupMenu(home, null).getMenu();
        home.onCreateOptionsMenu(menu);
        home.onPrepareOptionsMenu(menu);
        assertEquals("Notifications (3)", menu.findItem(R.id.idMenuNotifications).getTitle().toString());
    }
}
