package com.elravo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.elravo.activity.SplashActivity;
import com.elravo.stubserver.PartnerApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine (not part of the test run): `mvn -B test -Dtest=AppStart`.
 * Starts the partner API stand-in with the sample seed, grants the permissions a user would grant at
 * the prompt, launches the launcher activity and, after the splash delay, prints the screen showing
 * and saves it as target/app-start.png. With -Dlogin.email=.. -Dlogin.password=.. it also logs in
 * on that screen and saves the next one as target/app-after-login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Set before the activity is built, so the app uses this base URL from its first call.
        System.setProperty("api.base.url", PartnerApiServer.start(0, "stubs/partner-api-seed.json"));
        // Granted in advance so no permission prompt stops the screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock forward 2.5 s, past the splash delay, so the splash can
        // start its next activity.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        Activity screen = show(splash, "target/app-start.png");

        String email = System.getProperty("login.email");
        if (email != null) {
            ((EditText) screen.findViewById(R.id.idLoginEmailEdit)).setText(email);
            ((EditText) screen.findViewById(R.id.idLoginPasswordEdit)).setText(System.getProperty("login.password"));
            screen.findViewById(R.id.idLoginButton).performClick();
            // Waits for login to start the next screen, polling at most 100 × 50 ms = 5 s.
            for (int i = 0; i < 100 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            show(screen, "target/app-after-login.png");
        }
        PartnerApiServer.stop();
    }

    /** Opens the activity the given one started, lets its calls answer, prints and draws it. */
    private static Activity show(Activity from, String png) throws Exception {
        // When nothing new was started, the current activity is still the one showing and gets
        // drawn itself.
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity screen = next == null ? from : Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Gives pending replies 20 × 50 ms = 1 s, draining the main looper after each pause.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Showing: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        // The view must already be laid out; createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return screen;
    }
}
