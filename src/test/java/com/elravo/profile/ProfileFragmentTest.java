package com.elravo.profile;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elravo.R;
import com.elravo.activity.HomeActivity;
import com.elravo.utility.MyPreference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import static com.elravo.AppTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * Canned bodies for the dispatcher in addressErrorRepliesKeepStoredAddress: one state with id
     * 11 and one city with id 1600.
     */
    private static final String STATES = "{\"error\":false,\"statelist\":[{\"id\":\"11\",\"state_name\":\"Karnataka\"}]}";
    private static final String CITIES = "{\"error\":false,\"citylist\":[{\"id\":\"1600\",\"city_name\":\"Mysuru\"}]}";

    /**
     * Set by setUp for each test; every helper reads views from this activity.
     */
    private HomeActivity home;
    private MyPreference pref;

    @Before
    public void setUp() throws Exception {
        startStandIn();
        home = loginToHome(USER_EMAIL, USER_PASSWORD);
        pref = MyPreference.newInstance(home);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        // The dialog most recently shown; tests call this right after the tap that opens one.
        return ShadowDialog.getLatestDialog();
    }

    /** Picasso batches its results on the (fake) clock, so time moves on while it loads. */
    private static boolean loaded(ImageView view) {
        // Advancing inside the check lets each poll of await move time on, and the check passes
        // only once the view holds a BitmapDrawable.
        advance(250);
        return view.getDrawable() instanceof BitmapDrawable;
    }

    /** Waits until the snackbar shows this text. */
    private void awaitMessage(String message) {
        // The equals call is made on the message, so a null snackbar text just fails the check
        // until one appears.
        await(() -> message.equals(snackbarText(home)));
    }

    @Test
    public void profileShowsStoredProfileAndDocumentPhotos() {
        // The seed user's values are shown with a ": " prefix.
        assertEquals(": Asha Verma", text(R.id.idNameEdit));
        assertEquals(": Verma Financial Services", text(R.id.idCompanyText));
        assertEquals(": Maharashtra", text(R.id.idStateEdit));
        assertEquals(": Pune", text(R.id.idCityEdit));
        assertTrue(pref.getString("USER_PANCARD").endsWith("/uploads/pan_card_image_1.png"));
        // Each of the three document thumbnails must finish loading.
        for (int id : new int[]{R.id.idPancardImage, R.id.idChequeImage, R.id.idAddressImage}) {
            ImageView image = home.findViewById(id);
            await(() -> loaded(image));
        }
        home.findViewById(R.id.idChequeImageLayout).performClick();
        Dialog photo = dialog();
        assertTrue(photo.isShowing());
        ImageView full = photo.findViewById(R.id.idShowPhotoImageView);
        await(() -> loaded(full));
        // assertSame requires the full-size view to show the very same Bitmap object as the
        // thumbnail, not a second decode of the image.
        assertSame(((BitmapDrawable) ((ImageView) home.findViewById(R.id.idChequeImage)).getDrawable()).getBitmap(),
                ((BitmapDrawable) full.getDrawable()).getBitmap());
        photo.findViewById(R.id.idShowPhotoCloseImage).performClick();
        assertFalse(photo.isShowing());
    }

    @Test
    public void editCompanyStoresAndShowsNewName() {
        home.findViewById(R.id.idCompanyEditImage).performClick();
        Dialog edit = dialog();
        // Submitting with the field empty must show the message and leave the dialog open.
        edit.findViewById(R.id.idSubmitCompanyBtn).performClick();
        awaitMessage("Please enter company name.");
        assertTrue(edit.isShowing());
        ((EditText) edit.findViewById(R.id.idChangeCompanyNameEdit)).setText("Asha Loans LLP");
        edit.findViewById(R.id.idSubmitCompanyBtn).performClick();
        awaitMessage("Company name updated successfully.");
        assertEquals("Asha Loans LLP", pref.getString("COMPANY_NAME"));
        assertEquals(": Asha Loans LLP", text(R.id.idCompanyText));
    }

    @Test
    public void editAddressStoresChosenStateCityAndAddress() {
        home.findViewById(R.id.idAddressEditImage).performClick();
        Dialog edit = dialog();
        Spinner states = edit.findViewById(R.id.idStateAddressSpinner);
        Spinner cities = edit.findViewById(R.id.idCityAddressSpinner);
        // 6 entries, with Karnataka at index 3; picking it loads 3 cities, and index 2 is the city
        // with id 1600.
        await(() -> states.getCount() == 6);
        assertEquals("Karnataka", states.getItemAtPosition(3));
        states.setSelection(3);
        await(() -> cities.getCount() == 3);
        cities.setSelection(2);
        // Picking a city writes CITY_ID to preferences at once, before anything is submitted.
        await(() -> "1600".equals(pref.getString("CITY_ID")));
        edit.findViewById(R.id.idSubmitAddressBtn).performClick();
        awaitMessage("Please enter address.");
        ((EditText) edit.findViewById(R.id.idAddressEdit)).setText("12 Palace Road");
        edit.findViewById(R.id.idSubmitAddressBtn).performClick();
        awaitMessage("Address updated successfully.");
        // After a successful reply, the names and the address are stored and the screen shows the
        // new city and address.
        assertEquals("Karnataka", pref.getString("STATE_NAME"));
        assertEquals("Mysuru", pref.getString("CITY_NAME"));
        assertEquals("12 Palace Road", pref.getString("USER_ADDRESS_TEXT"));
        assertEquals(": Mysuru", text(R.id.idCityEdit));
        assertEquals(": 12 Palace Road", text(R.id.idAddressTextView));
    }

    /**
     * Opens a fresh company dialog for each submit and sends the given name.
     */
    private void submitCompany(String name) {
        home.findViewById(R.id.idCompanyEditImage).performClick();
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.idChangeCompanyNameEdit)).setText(name);
        edit.findViewById(R.id.idSubmitCompanyBtn).performClick();
    }

    /** Waits for the reply (the progress bar hides) and for the message it shows. */
    private void awaitReply(String message) {
        View progress = home.findViewById(R.id.idProfileProgress);
        // Waiting for the progress bar first means an identical message left over from the
        // previous submit cannot end the wait early.
        await(() -> progress.getVisibility() == View.GONE);
        awaitMessage(message);
    }

    @Test
    public void companyErrorRepliesKeepStoredName() throws Exception {
        // One reply per submit, in order. The 400, 404 and 500 replies all show "Data not found",
        // a 200 with an empty body shows "No Internet Connection", and a 200 with error true shows
        // its own message.
        mockReplies(json(400, "{}"), json(404, "{}"), json(500, "{}"), json(200, ""),
                json(200, "{\"error\":true,\"message\":\"Company name rejected.\"}"));
        for (String message : new String[]{"Data not found", "Data not found", "Data not found",
                "No Internet Connection", "Company name rejected."}) {
            submitCompany("New Co");
            awaitReply(message);
        }
        // None of the five replies changed the stored or shown company name.
        assertEquals("Verma Financial Services", pref.getString("COMPANY_NAME"));
        assertEquals(": Verma Financial Services", text(R.id.idCompanyText));
    }

    @Test
    public void addressIsSentOnlyWithAStateAndCityChosenInThisDialog() throws Exception {
        home.findViewById(R.id.idAddressEditImage).performClick();
        Dialog edit = dialog();
        Spinner states = edit.findViewById(R.id.idStateAddressSpinner);
        Spinner cities = edit.findViewById(R.id.idCityAddressSpinner);
        await(() -> states.getCount() == 6);
        ((EditText) edit.findViewById(R.id.idAddressEdit)).setText("12 Palace Road");
        // An address typed with no state picked must be refused.
        edit.findViewById(R.id.idSubmitAddressBtn).performClick();
        awaitMessage("Please select State.");
        states.setSelection(3);
        await(() -> cities.getCount() == 3);
        edit.findViewById(R.id.idSubmitAddressBtn).performClick();
        awaitMessage("Please select City.");
        cities.setSelection(2);
        // CITY_ID 1600 is now in preferences from this dialog.
        await(() -> "1600".equals(pref.getString("CITY_ID")));
        edit.dismiss();
        // The next dialog's states fail to load: the ids picked above are not sent with it.
        mockReplies(json(500, ""));
        home.findViewById(R.id.idAddressEditImage).performClick();
        // Lets the failed states call finish before the form is filled.
        awaitCalls();
        ((EditText) dialog().findViewById(R.id.idAddressEdit)).setText("12 Palace Road");
        // CITY_ID 1600 is still stored from the first dialog, yet the new dialog still asks for a
        // state, and CITY_NAME keeps the seed value.
        dialog().findViewById(R.id.idSubmitAddressBtn).performClick();
        awaitMessage("Please select State.");
        assertEquals("Pune", pref.getString("CITY_NAME"));
    }

    @Test
    public void addressErrorRepliesKeepStoredAddress() throws Exception {
        // Only the submit calls take from this queue, one reply each.
        Queue<MockResponse> replies = new ArrayDeque<>(Arrays.asList(
                json(400, "{}"), json(404, "{}"), json(500, "{}"), json(200, "")));
        // The server is taken with no queued replies, and its dispatcher is then replaced.
        MockWebServer mock = mockReplies();
        mock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // States calls get STATES, city calls for id 11 get CITIES, any other city call
                // gets an empty error list, and everything else takes the next queued reply.
                String path = request.getPath();
                // Karnataka (11) has one city; the hint's id "0" none.
                return path.contains("getcountrystate") ? json(200, STATES)
                        : path.contains("getstatecity/11") ? json(200, CITIES)
                        : path.contains("getstatecity") ? json(200, "{\"error\":true,\"citylist\":[]}") : replies.remove();
            }
        });
        for (String message : new String[]{"Client Error", "Client Error", "Server Error", "No Internet Connection"}) {
            home.findViewById(R.id.idAddressEditImage).performClick();
            Dialog edit = dialog();
            Spinner states = edit.findViewById(R.id.idStateAddressSpinner);
            Spinner cities = edit.findViewById(R.id.idCityAddressSpinner);
            // 2 entries: the hint plus Karnataka, which is at index 1; after the pick, the cities
            // are the hint plus Mysuru.
            await(() -> states.getCount() == 2);
            states.setSelection(1);
            await(() -> cities.getCount() == 2);
            cities.setSelection(1);
            await(() -> "1600".equals(pref.getString("CITY_ID")));
            ((EditText) edit.findViewById(R.id.idAddressEdit)).setText("12 Palace Road");
            edit.findViewById(R.id.idSubmitAddressBtn).performClick();
            awaitReply(message);
        }
        // After four failed submits, the seed city and address are still stored and shown.
        assertEquals("Pune", pref.getString("CITY_NAME"));
        assertEquals("Flat 12, Shanti Apartments, FC Road, Shivajinagar", pref.getString("USER_ADDRESS_TEXT"));
        assertEquals(": Pune", text(R.id.idCityEdit));
    }

    @Test
    public void statesThatArriveAfterTheScreenIsGoneAreDropped() throws Exception {
        // The only queued reply is a state list held back for 500 ms.
        MockWebServer mock = mockReplies(json(200, STATES).setBodyDelay(500, TimeUnit.MILLISECONDS));
        home.findViewById(R.id.idAddressEditImage).performClick();
        // The dialog is dismissed and home recreated before the delayed reply arrives.
        dialog().dismiss();
        home.recreate();
        awaitCalls();
        // Exactly one request reached the server, so recreating home started no second states
        // call.
        assertEquals(1, mock.getRequestCount());
    }
}
