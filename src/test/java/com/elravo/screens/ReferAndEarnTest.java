/*
 * Robolectric tests for the refer-and-earn screen, which shares a text message through a chooser
 * intent. One test grants location, simulates a fix and shadows Geocoder. It then checks that the
 * Base64 tail of the message decodes to this machine's first non-loopback address. The other test
 * withholds location and expects a permission request, yet sharing still succeeds. share() unwraps
 * the chooser so that both tests can read the sent text.
 */
package com.elravo.screens;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;

import com.elravo.R;
import com.elravo.fragments.ReferAndEarnFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReferAndEarnTest extends HomeScreenTest {

    /**
     * Prefix searched for in the share text; both tests expect "1/1/" right after it.
     */
    private static final String LINK = "https://partner-portal.example/Associate/User/refer_add/";

    /** The phone's geocoder: one address in Pune for the coordinates used here. */
    @Implements(Geocoder.class)
    public static class PuneGeocoder {
        /**
         * Used only by tests configured with this shadow. maxResults is ignored, and any
         * coordinates other than the exact pair simulated below give an empty list, because the
         * doubles are compared with ==.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "12 MG Road, Camp, Pune");
            address.setSubLocality("Camp");
            address.setLocality("Pune");
            return latitude == 18.5204 && longitude == 73.8567 ? Collections.singletonList(address) : Collections.emptyList();
        }
    }

    @Test
    @Config(shadows = PuneGeocoder.class)
    public void shareOpensTheChooserWithTheReferralLinkAndTheEncodedAddress() throws SocketException {
        // Both location permissions are granted first, so the screen doesn't need to ask for them
        // as it does in the other test.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(18.5204);
        location.setLongitude(73.8567);
        // The simulated fix uses the same coordinates that the shadow geocoder matches.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        open(R.id.idMenuReferEarn, ReferAndEarnFragment.class);
        String message = share();
        assertTrue(message, message.startsWith("Hi, \nJust thought of you"));
        // The stored user id, the stored relationship manager id, then the encoded IP address.
        String encoded = message.substring(message.indexOf(LINK + "1/1/") + (LINK + "1/1/").length());
        assertEquals(message, firstAddress(), new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    /** This machine's first address that is not a loopback one, in the order the screen reads them. */
    private static String firstAddress() throws SocketException {
        // Interfaces and their addresses are walked in the order NetworkInterface gives them. The
        // first non-loopback one wins, IPv4 or IPv6, and null is returned if there is none.
        for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(network.getInetAddresses())) {
                if (!address.isLoopbackAddress()) {
                    return address.getHostAddress();
                }
            }
        }
        return null;
    }

    @Test
    public void withoutLocationPermissionTheScreenAsksForIt() {
        open(R.id.idMenuReferEarn, ReferAndEarnFragment.class);
        // Robolectric records the last permission request; the screen must ask for fine and then
        // coarse location, in that order.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Even without permission, the share goes out with the link and both ids.
        assertTrue(share().contains(LINK + "1/1/"));
    }

    /**
     * Taps share and unwraps the chooser: the message itself sits in the ACTION_SEND intent passed
     * as EXTRA_INTENT.
     */
    private String share() {
        view(R.id.idSendReferncesbtn).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send to", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
