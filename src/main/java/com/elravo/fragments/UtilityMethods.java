/*
 * Static helper that checks the location manager's GPS provider and, when it is off, opens the
 * system location settings screen from the given activity so the user can turn it on.
 */
package com.elravo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

public class UtilityMethods extends Activity {

    public static boolean isGPSEnabled(FragmentActivity activity){
        LocationManager lm = (LocationManager)activity.getSystemService( Context.LOCATION_SERVICE );
        boolean gps_enabled = lm.isProviderEnabled( LocationManager.GPS_PROVIDER );
        if (!gps_enabled) {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        return true;
    }
}
