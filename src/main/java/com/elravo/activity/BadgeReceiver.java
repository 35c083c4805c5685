/*
 * Forwards a broadcast whose action is "my.action.string" to HomeActivity, copying its
 * "badge_counter" string extra into the launch intent.
 */
package com.elravo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BadgeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("my.action.string")) {

            String dataString = intent.getExtras().getString("badge_counter");

            Intent badgeIntent = new Intent(context, HomeActivity.class);
            // A receiver's context is not an activity, so startActivity from here needs
            // FLAG_ACTIVITY_NEW_TASK.
            badgeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            badgeIntent.putExtra("badge_counter", dataString);
            context.startActivity(badgeIntent);
        }
    }
}
