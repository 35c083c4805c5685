package com.elravo.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;

import com.elravo.R;
import com.elravo.activity.HomeActivity;
import com.elravo.fragments.ProfileFragment;
import com.elravo.fragments.UpdateProfileFragment;
import com.elravo.utility.MyPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import static com.elravo.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateProfileFragmentTest {

    /**
     * Parallel to DOCUMENT_LAYOUTS: index d is pan, cheque or address, giving both the preference
     * key of the stored URL and the layout tapped to choose that document.
     */
    private static final String[] DOCUMENT_KEYS = {"USER_PANCARD", "USER_CHEQUE", "USER_ADDRESS"};
    private static final int[] DOCUMENT_LAYOUTS = {R.id.idUpdatePancardLayout, R.id.idUpdateChequeLayout,
            R.id.idUpdateAddressLayout};
    private HomeActivity home;
    private MyPreference pref;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants these permissions up front so the fragment's permission checks pass without a
        // prompt being answered.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The device has a camera app.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        // Registering an activity for ACTION_IMAGE_CAPTURE makes the package manager resolve the
        // capture intent the fragment sends.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // FileProvider keeps each authority's folders for the process; this test's are new.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, hence setAccessible and get(null).
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        startStandIn();
        home = loginToHome(USER_EMAIL, USER_PASSWORD);
        pref = MyPreference.newInstance(home);
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.idHomeContainer);
    }

    private void openUpdate(int from) {
        home.findViewById(from).performClick();
        // The fragment swap is asynchronous, so the test waits until the container holds the
        // update fragment.
        await(() -> shown() instanceof UpdateProfileFragment);
    }

    private void fill(int id, String text) {
        ((EditText) home.findViewById(id)).setText(text);
    }

    private static Bitmap picture(int color) {
        // A small solid-colour bitmap: blue for gallery picks and red for camera shots, so the two
        // sources give different bytes.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Picks a document from the gallery: a PNG in the app's files dir, the address proof through a
     * provider that gives no file path. The picture stays as it was; returns the copy uploaded.
     */
    private File fromGallery(int layout) throws Exception {
        home.findViewById(layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.idGalleryLayout).performClick();
        // The gallery tap starts a chooser for a result; the test then plays the part of the app
        // that returns the picked picture.
        IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File png = new File(home.getFilesDir(), "doc" + layout + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            picture(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] picked = Files.readAllBytes(png.toPath());
        // The address proof arrives as a content URI from the com.elravo.provider authority, which
        // has no file path; the other documents arrive as file URIs.
        Uri uri = layout == R.id.idUpdateAddressLayout
                ? FileProvider.getUriForFile(home, "com.elravo.provider", png) : Uri.fromFile(png);
        // A snapshot taken before the result is delivered, so the copy the fragment makes can be
        // found as the one new file.
        List<File> before = pictures();
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Picking a picture must leave the source file's bytes unchanged.
        assertArrayEquals(picked, Files.readAllBytes(png.toPath()));
        List<File> copies = pictures();
        copies.removeAll(before);
        assertEquals(1, copies.size());
        return copies.get(0);
    }

    private List<File> pictures() {
        // The array is copied into an ArrayList because the list from Arrays.asList is fixed-size
        // and cannot shrink through removeAll.
        File[] files = home.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        return new ArrayList<>(Arrays.asList(files));
    }

    /** Takes a document with the camera, which writes the file the fragment handed it. */
    private File fromCamera(int layout) throws Exception {
        home.findViewById(layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.idCameraLayout).performClick();
        IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The fragment hands the camera an output URI; its last segment names a file in the
        // pictures folder, and that file must already exist.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.elravo.provider", output.getAuthority());
        File photo = new File(home.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        assertTrue(photo.isFile());
        try (OutputStream out = new FileOutputStream(photo)) {
            picture(Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result carries no data, so the fragment has to read the file it handed out.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        return photo;
    }

    private static byte[] download(String url) throws Exception {
        // A plain GET whose body bytes are compared with the file that was uploaded.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    @Test
    public void updateWithoutDocumentsSendsFormCallAndShowsProfile() throws Exception {
        String pan = pref.getString("USER_PANCARD");
        String cheque = pref.getString("USER_CHEQUE");
        openUpdate(R.id.idClickhere);
        // A capture cancelled in the camera uploads nothing.
        home.findViewById(R.id.idUpdatePancardLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.idCameraLayout).performClick();
        // Delivering RESULT_CANCELED for the capture must leave no document chosen.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        fill(R.id.idUpdateNameEdit, "Asha Rao");
        fill(R.id.idUpdatePhoneEdit, "9876500001");
        fill(R.id.idUpdateEmailEdit, "asha.rao@example.com");
        home.findViewById(R.id.idUpdateButton).performClick();
        // Profile is shown only after a successful reply, and its view must exist before its text
        // is read.
        await(() -> shown() instanceof ProfileFragment && shown().getView() != null);
        assertEquals("Asha Rao", pref.getString("USER_NAME"));
        assertEquals("9876500001", pref.getString("USER_NUMBER"));
        assertEquals("asha.rao@example.com", pref.getString("USER_EMAIL"));
        // Sending no documents must leave the stored document URLs unchanged.
        assertEquals(pan, pref.getString("USER_PANCARD"));
        assertEquals(cheque, pref.getString("SAVE_CHEQUE_URL"));
        assertEquals(": Asha Rao", ((EditText) home.findViewById(R.id.idNameEdit)).getText().toString());
    }

    @Test
    public void documentsPickedSelectTheMatchingMultipartCall() throws Exception {
        // pan, cheque, address (bits 1, 2, 4): the seven multipart calls; each document comes
        // from the camera in one combination at least and from the gallery in others
        for (int chosen : new int[]{1, 2, 4, 3, 6, 5, 7}) {
            String[] before = new String[3];
            File[] files = new File[3];
            openUpdate(R.id.idEditImageView);
            for (int d = 0; d < 3; d++) {
                before[d] = pref.getString(DOCUMENT_KEYS[d]);
                if ((chosen & 1 << d) != 0) {
                    // The camera is used when d equals chosen % 3. In combination 3 that is d 0
                    // (pan), in 5 it is d 2 (address), and in 7 it is d 1 (cheque). Every other
                    // chosen document comes from the gallery.
                    files[d] = d == chosen % 3 ? fromCamera(DOCUMENT_LAYOUTS[d]) : fromGallery(DOCUMENT_LAYOUTS[d]);
                }
            }
            View progress = home.findViewById(R.id.idUpdateProfileProgress);
            home.findViewById(R.id.idUpdateButton).performClick();
            await(() -> progress.getVisibility() == View.GONE);
            advance(3000); // the pan-only reply shows Profile after 3 s
            await(() -> shown() instanceof ProfileFragment && shown().getView() != null);
            for (int d = 0; d < 3; d++) {
                String url = pref.getString(DOCUMENT_KEYS[d]);
                // A document's stored URL must change exactly when a file was sent for it.
                assertEquals("combination " + chosen + " document " + d, files[d] == null, before[d].equals(url));
                if (files[d] != null) {
                    // The bytes served at the new URL must match the file the fragment uploaded.
                    assertArrayEquals(Files.readAllBytes(files[d].toPath()), download(url));
                }
            }
        }
    }

    /**
     * Fills the three fields and submits, then waits for the progress bar to hide before matching
     * the message, so an older snackbar cannot satisfy the wait.
     */
    private void update(String name, String phone, String email, String message) {
        fill(R.id.idUpdateNameEdit, name);
        fill(R.id.idUpdatePhoneEdit, phone);
        fill(R.id.idUpdateEmailEdit, email);
        View progress = home.findViewById(R.id.idUpdateProfileProgress);
        home.findViewById(R.id.idUpdateButton).performClick();
        await(() -> progress.getVisibility() == View.GONE);
        await(() -> message.equals(snackbarText(home)));
    }

    @Test
    public void invalidFieldsAndErrorRepliesKeepStoredProfile() throws Exception {
        openUpdate(R.id.idEditImageView);
        String phone = "9876543210";
        update("", phone, USER_EMAIL, "Please enter name.");
        update("Asha", "", USER_EMAIL, "Please enter phone number.");
        update("Asha", "98765", USER_EMAIL, "Please enter 10 digits phone number.");
        update("Asha", phone, "", "Please enter Email-ID.");
        update("Asha", phone, "asha@example", "Please enter valid Email-ID.");
        // For UNVERIFIED_EMAIL, the expected reply is the already-registered message.
        update("Asha", phone, UNVERIFIED_EMAIL, "Email-ID is already registered.");
        // One reply per submit, in order. The error messages begin with a space, and a 200 with an
        // empty body shows "No Internet Connection".
        mockReplies(json(400, "{}"), json(404, "{}"), json(500, "{}"), json(200, ""));
        for (String message : new String[]{" Client Error", " Client Error", " Server Error", "No Internet Connection"}) {
            update("Asha", phone, USER_EMAIL, message);
        }
        // After every refused or failed update, the seed name and email are still stored, and the
        // update fragment is still shown.
        assertEquals("Asha Verma", pref.getString("USER_NAME"));
        assertEquals(USER_EMAIL, pref.getString("USER_EMAIL"));
        assertTrue(shown() instanceof UpdateProfileFragment);
    }
}
