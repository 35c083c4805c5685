/*
 * Shows Profile as the fixed base of the home container and puts one menu screen at a time above
 * it through BaseActivity's fragment calls. The notification count comes from the "badge_counter"
 * extra, on launch or on a later onNewIntent, or else from the stored "NOTIFICATION_COUNT". A new
 * count invalidates the menu, and onPrepareOptionsMenu then rewrites the item title. Logout
 * empties MyPreference and starts LoginActivity in a fresh task.
 */
package com.elravo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.elravo.R;
import com.elravo.baseclasses.BaseActivity;
import com.elravo.fragments.LoanFragment;
import com.elravo.fragments.ManagerFragment;
import com.elravo.fragments.NotificationFragment;
import com.elravo.fragments.ProfileFragment;
import com.elravo.fragments.QueryFeedbackFragment;
import com.elravo.fragments.ReferAndEarnFragment;
import com.elravo.fragments.ReferenceFragment;
import com.elravo.fragments.WebSiteFragment;
import com.elravo.utility.MyPreference;

/**
 * Hosts the signed-in screens: Profile first, the others from the options menu, which also shows
 * the notification count and logs out.
 */
public class HomeActivity extends BaseActivity {

    public static final String TAG = HomeActivity.class.getSimpleName();

    private MyPreference myPreference;
    /** The count BadgeReceiver brought in "badge_counter"; null until one arrives. */
    private String mBadgeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        myPreference = MyPreference.newInstance(this);
        // A launch without the extra leaves this null, and the menu then falls back to the stored
        // count.
        mBadgeCount = getIntent().getStringExtra("badge_counter");
        // On recreation the fragment manager restores Profile by itself, and adding it again would
        // stack a second copy. Profile stays off the back stack, so popping every entry always
        // leaves it showing.
        if (savedInstanceState == null) {
            addFragment(ProfileFragment.TAG, null, false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With setIntent, a later getIntent returns this intent rather than the one the activity
        // was launched with.
        setIntent(intent);
        String mCount = intent.getStringExtra("badge_counter");
        // An intent without the extra keeps the last count shown instead of blanking it.
        if (mCount != null) {
            mBadgeCount = mCount;
            Log.e(TAG, "Badge count " + mCount);
            invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem mNotificationItem = menu.findItem(R.id.idMenuNotifications);
        if (mNotificationItem != null) {
            // Example: an intent count of "3" gives the title "Notifications (3)" whatever the
            // stored value holds.
            String mCount = mBadgeCount != null ? mBadgeCount : myPreference.getCountString("NOTIFICATION_COUNT");
            mNotificationItem.setTitle("Notifications (" + mCount + ")");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.idMenuProfile:
                // Profile is the root of the container, so clearing the back stack shows it.
                clearBackStack();
                return true;
            case R.id.idMenuLoans:
                openScreen(LoanFragment.TAG);
                return true;
            case R.id.idMenuReferences:
                openScreen(ReferenceFragment.TAG);
                return true;
            case R.id.idMenuReferEarn:
                openScreen(ReferAndEarnFragment.TAG);
                return true;
            case R.id.idMenuNotifications:
                openScreen(NotificationFragment.TAG);
                return true;
            case R.id.idMenuQueryFeedback:
                openScreen(QueryFeedbackFragment.TAG);
                return true;
            case R.id.idMenuManager:
                openScreen(ManagerFragment.TAG);
                return true;
            case R.id.idMenuWebsite:
                openScreen(WebSiteFragment.TAG);
                return true;
            case R.id.idMenuLogout:
                // The preferences are cleared before LoginActivity starts, so it finds no stored
                // session. The two flags drop every activity of the task, so Back cannot reopen
                // Home.
                myPreference.clearSharedPreference();
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginIntent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** One menu screen at a time above Profile, so Back always returns to Profile. */
    private void openScreen(String mTag) {
        // Both steps are queued and run in order: the pop removes any earlier menu screen, then
        // the replace adds the new one as the only back stack entry.
        clearBackStack();
        replaceFragment(mTag, null, true);
    }
}
