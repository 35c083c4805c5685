/*
 * Gathers static helpers for email format, device id and connectivity, plus one instance method
 * that shows a long Snackbar; getInstance lazily makes a single shared object for that method and
 * ignores its context argument.
 */
package com.elravo.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;

/**
 * Shared helpers: snackbar messages, email check and network check.
 */
public class Utility {

    private static Utility mUtility;

    public static Utility getInstance(Context context) {
        if (mUtility == null) {
            mUtility = new Utility();
        }
        return mUtility;
    }

    public void showSnackBarLong(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static boolean isEmailValid(String email) {
        // matcher throws NullPointerException on null, so callers must pass a non-null string;
        // matches requires the whole text to fit the pattern.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The phone's device id; "" without READ_PHONE_STATE or when the phone reports none. */
    public static String getDeviceImei(Context context) {
        // Checked before the call because getDeviceId requires READ_PHONE_STATE; the catch below
        // still covers a SecurityException.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return deviceId == null ? "" : deviceId;
        } catch (SecurityException e) {
            Log.e("Utility", "" + e);
            return "";
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null with no active network, so the null check must come
        // before isConnected.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
