/*
 * Builds a referral message for the user to share through the system chooser. At view creation it
 * reads the user id, relationship manager and name from MyPreference and looks up a non-loopback
 * network address of the device. Then, when UtilityMethods.isGPSEnabled passes and permission is
 * held, it resolves the last network location to an address and Base64-encodes both the place text
 * and the device address. The send button hides the keyboard and shares text whose link ends with
 * the user id, the manager and the encoded device address. These steps share state through fields,
 * so the address must be found before the location step encodes it.
 */
package com.elravo.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elravo.R;
import com.elravo.baseclasses.BaseFragment;
import com.elravo.utility.MyPreference;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class ReferAndEarnFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = ReferAndEarnFragment.class.getName();
    private View mView;
    private LinearLayout msendRefernceLayout;
    private ProgressBar mProgressBar;
    private String mToken;
    private String mUserName;
    /**
     * Both stay null until getCurrentAddress reaches its encoding step; only encodeIPAddress goes
     * into the shared link.
     */
    String  encodeIPAddress,  encodeLocation;
    private String mUserId;
    /**
     * Starts empty and stays so if the preference read throws before reaching this key.
     */
    private String mRelationShipManager="";
    private MyPreference myPreference;
    private Button mSendReferncesbtn;
    private static final int REQUEST_LOCATION = 1;
    private static String[] PERMISSIONS_LOCATION = { android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION };
    String IPaddress;
    String currentLocation = "";
    String current_locality;

    private LocationManager locationManager = null;
    /**
     * requestLocationUpdates reads these as milliseconds and metres, so updates may come every 2
     * ms after a 2 m move.
     */
    private int MIN_TIME_BW_UPDATES = 2;
    private float MIN_DISTANCE_CHANGE_FOR_UPDATES = 2;
    private Location location;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.refer_earn_fragment, container, false);
        myPreference = MyPreference.newInstance(getActivity());
        try {
            mToken = myPreference.getString("USER_API_KEY");
            mUserId = myPreference.getString("USER_ID");
            mRelationShipManager = myPreference.getString("RELATIONSHIP_MANAGER");
            mUserName = myPreference.getString("USER_NAME");

        } catch (NullPointerException e) {
            Log.e("NullPointerException", "" + e);
        }
        // Runs before setCurrentLocation because the encoding step in getCurrentAddress reads
        // IPaddress. Only the field this sets is used; its return value is ignored.
        getLocalIpAddress();
        setCurrentLocation();
        initReferView();
        return mView;
    }

    private void initReferView() {
        msendRefernceLayout = (LinearLayout) mView.findViewById(R.id.idsendRefernceLayout);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.idChangePwdProgress);
        mSendReferncesbtn = (Button) mView.findViewById(R.id.idSendReferncesbtn);
        mSendReferncesbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
            case R.id.idSendReferncesbtn:
                hideKeyboard(view);
                LeadGeneration();
                break;

        }

    }
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard that was forced open in place.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void LeadGeneration() {
        Intent sendIntent = new Intent();
        String link = "https://partner-portal.example/Associate/User/refer_add/";
        // The link is the base path followed by user id, manager and encoded address joined by
        // slashes. For example, user 42 and manager 7 give refer_add/42/7/ then the encoded
        // address, or the text null if it was never set.
        String msg = "Hi, \nJust thought of you as person, who looks for Credible, Transparent and experienced services is all areas of requirements. " +
                "Here is partner-portal.example, which deals in Personal Loan & Credit Card from Multiple Banks.\n" +
                "Do you think you need their services? Please follow link or Message me for Assured Peace of mind in financial deals.\n" +
                "Warmly Yours\n"+"  "+link+mUserId+"/"+mRelationShipManager+"/"+encodeIPAddress+ "";

        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                msg);
        sendIntent.setType("text/plain");
        // The chooser is shown on every send, titled with the send_to string.
        getActivity().startActivity(Intent.createChooser(sendIntent, getActivity().getResources().getText(R.string.send_to)));

    }
    /**
     * Walks every interface and its addresses in the order the system gives them. It stores and
     * returns the first non-loopback address, IPv4 or IPv6 alike. It returns null when none is
     * found or enumeration throws, and IPaddress is then left unchanged.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()){
                   IPaddress=inetAddress.getHostAddress();
                        System.out.println("IP ADDRESS: "+IPaddress);
                        return IPaddress;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(TAG, ex.toString());
        }
        return null;
    }

public void setCurrentLocation() {

    if (UtilityMethods.isGPSEnabled(getActivity())) {
        // A request is made only on API 23 or higher when both fine and coarse access are missing,
        // and this method then reads nothing itself. Holding either permission is enough to read
        // the location at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions( PERMISSIONS_LOCATION, REQUEST_LOCATION);
        } else {
            getCurrentAddress();
        }

    }
}

    /**
     * Resolves the last network-provider fix to an address line or locality and saves it in
     * currentLocation and current_locality. It then encodes that text together with IPaddress. Any
     * exception along the way, such as a null fix or a null IPaddress, is caught and printed,
     * leaving the encoded fields as they were.
     */
    public void getCurrentAddress() {

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {

            try {
                // This uses the local checkSelfPermission, which always returns PERMISSION_GRANTED,
                // so this branch never returns early.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED && checkSelfPermission(
                        android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                } else {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, (LocationListener) this);
                }
            } catch (Exception ex) {
                Log.i("msg", "fail to request location update, ignore", ex);
            }

            if (locationManager != null) {
                // Read right after asking for updates, so this fix may be older than any update
                // the request brings.
                this.location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(getActivity(), Locale.getDefault());

            try {
                // Only one result is asked for, and only the first address is used.
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                if (addresses.size() > 0) {
                    String address = addresses.get(0).getAddressLine(0);
                    String locality = addresses.get(0).getLocality();
                    String subLocality = addresses.get(0).getSubLocality();
                    String state = addresses.get(0).getAdminArea();
                    String country = addresses.get(0).getCountryName();
                    String postalCode = addresses.get(0).getPostalCode();
                    String knownName = addresses.get(0).getFeatureName();
                    // With a sub-locality the full first address line is kept; without one, only
                    // the locality, such as just the city name.
                    if (subLocality != null) {
                        currentLocation = address;
                        System.out.println("Current loc: " + currentLocation);

                    } else {
                        currentLocation = locality;
                        System.out.println("Current locElse: " + currentLocation);
                    }
                    current_locality = locality;

                    try {
                        byte[] data = currentLocation.getBytes("UTF-8");
                        // Both texts are encoded from UTF-8 bytes; Base64.DEFAULT wraps long
                        // output and ends it with a newline.
                        encodeLocation = Base64.encodeToString(data, Base64.DEFAULT);
                        byte[] ipData = IPaddress.getBytes("UTF-8");
                        encodeIPAddress = Base64.encodeToString(ipData,Base64.DEFAULT);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Always reports the permission as granted.
    private int checkSelfPermission(String permission) {
        return PackageManager.PERMISSION_GRANTED;
    }

}
