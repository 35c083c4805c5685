package com.elravo.utility;

import android.content.Context;

/**
 * Network check used by the OTP and website screens.
 */
public class CheckInternet {

    public static boolean isInternetAvailable(Context context) {
        // Gives the same result as Utility.isNetworkConnected.
        return Utility.isNetworkConnected(context);
    }
}
