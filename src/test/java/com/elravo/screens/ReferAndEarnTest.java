package com.elravo.screens;

import android.content.Intent;

import com.elravo.R;
import com.elravo.fragments.ReferAndEarnFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReferAndEarnTest extends HomeScreenTest {

    @Test
    public void shareOpensTheChooserWithTheReferralLink() {
        open(R.id.idMenuReferEarn, ReferAndEarnFragment.class);
        view(R.id.idSendReferncesbtn).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send to", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String message = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message, message.startsWith("Hi, \nJust thought of you"));
        // The stored user id, then the stored relationship manager id.
        assertTrue(message, message.contains("https://partner-portal.example/Associate/User/refer_add/1/1/"));
    }
}
