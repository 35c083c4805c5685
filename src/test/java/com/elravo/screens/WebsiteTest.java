/*
 * Robolectric tests for the website screen's link. Online, a tap must start an ACTION_VIEW intent
 * for an http or https address with a host. With no active network, the tap must show a message
 * and start nothing.
 */
package com.elravo.screens;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.elravo.R;
import com.elravo.fragments.WebSiteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest extends HomeScreenTest {

    @Test
    public void theLinkOpensTheSiteInABrowser() {
        open(R.id.idMenuWebsite, WebSiteFragment.class);
        view(R.id.idWebLink_Text).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        Uri site = browser.getData();
        // Only the scheme and a non-empty host are checked, not a fixed address.
        assertTrue(site.toString(), site.getScheme().matches("https?") && !site.getHost().isEmpty());
    }

    @Test
    public void offlineTheLinkShowsNoInternetConnection() {
        open(R.id.idMenuWebsite, WebSiteFragment.class);
        // The active network is cleared after the screen opens, so only the tap sees the device as
        // offline.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        view(R.id.idWebLink_Text).performClick();
        expectMessage("No Internet Connection");
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
