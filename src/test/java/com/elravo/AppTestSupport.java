package com.elravo;

import android.app.Activity;
import android.content.Intent;
import android.support.design.R.id;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elravo.activity.HomeActivity;
import com.elravo.api.ApiClient;
import com.elravo.activity.LoginActivity;

import com.elravo.stubserver.PartnerApiServer;
import com.elravo.utility.MyPreference;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test plumbing: the app's API setting points at one port of this machine for the whole run, where
 * either the partner API stand-in (fresh seed state) or a MockWebServer answers.
 */
public final class AppTestSupport {

    public static final String SEED = "stubs/partner-api-seed.json";
    /** Seed users: the first has a verified mobile and documents, the second neither. */
    public static final String USER_EMAIL = "asha.verma@example.com";
    public static final String USER_PASSWORD = "Asha@1234";
    public static final String UNVERIFIED_EMAIL = "vikram.nair@example.com";
    public static final String UNVERIFIED_PASSWORD = "Vikram@1234";
    /**
     * Asks the OS for an unused port once per JVM. The socket is closed before the number is
     * returned, so the servers below can bind it.
     */
    public static final int PORT = freePort();
    private static MockWebServer sMockServer;

    static {
        // Static initializers run in textual order, so PORT is already set here. Moving this block
        // above PORT would put 0 in the URL.
        System.setProperty("api.base.url", "http://127.0.0.1:" + PORT + "/PartnerApi/");
    }

    private AppTestSupport() {
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fresh stand-in state from the seed, and no stored session. */
    public static void startStandIn() throws IOException {
        stopMock();
        PartnerApiServer.start(PORT, SEED);
        // Dropping the held MyPreference keeps a session saved in one test from reaching the next.
        MyPreference.myPreference = null;
    }

    /** Replaces the stand-in with a MockWebServer that answers each call with the given replies. */
    public static MockWebServer mockReplies(MockResponse... replies) throws IOException {
        // Frees PORT from whichever server holds it, since only one can bind it.
        PartnerApiServer.stop();
        stopMock();
        sMockServer = new MockWebServer();
        for (MockResponse reply : replies) {
            sMockServer.enqueue(reply);
        }
        // Binds the same host and port as the api.base.url property, so the app reaches this
        // server unchanged. Replies are served in enqueue order, one per request.
        sMockServer.start(InetAddress.getByName("127.0.0.1"), PORT);
        return sMockServer;
    }

    public static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setBody(body);
    }

    private static void stopMock() throws IOException {
        if (sMockServer != null) {
            sMockServer.shutdown();
            sMockServer = null;
        }
    }

    /** Runs the main looper until the condition holds (calls answer on it), for at most 10 s. */
    public static <T> T await(Supplier<T> condition) {
        // 500 tries with a 20 ms sleep each give the 10 s limit, plus the time spent idling.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            T value = condition.get();
            // Null and Boolean.FALSE both mean "not yet". Any other value is returned, so a
            // supplier can hand back what it found.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller.
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /** Waits until every call the app has sent is answered and its callback has run. */
    public static void awaitCalls() {
        try {
            // Reads ApiClient's private field by name. Renaming that field makes this throw
            // IllegalStateException.
            Field client = ApiClient.class.getDeclaredField("okHttpClient");
            client.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) client.get(ApiClient.getClientInstance())).dispatcher();
            // A count of zero means every sent call has been answered.
            await(() -> dispatcher.runningCallsCount() == 0);
            // One more idle runs callbacks that answered calls posted to the main looper.
            ShadowLooper.idleMainLooper();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app's delayed handlers (splash, snackbar-then-navigate) run. */
    public static void advance(long millis) {
        // Moves Robolectric's clock forward by millis and runs every task due by then.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    public static Intent awaitNextActivity(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // start or null.
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** Logs in on LoginActivity as a user would and returns the HomeActivity it opens, set up. */
    public static HomeActivity loginToHome(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.idLoginEmailEdit)).setText(email);
        ((EditText) login.findViewById(R.id.idLoginPasswordEdit)).setText(password);
        login.findViewById(R.id.idLoginButton).performClick();
        Intent home = awaitNextActivity(login);
        // Built from the intent Login started, so Home sees the extras Login put on it.
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    /** The text of the snackbar showing in the activity, or null. */
    public static String snackbarText(Activity activity) {
        TextView text = findById(activity.getWindow().getDecorView(), id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    public static String awaitSnackbar(Activity activity) {
        return await(() -> snackbarText(activity));
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V findById(View view, int viewId) {
        // Depth-first search in child order. The first match wins, and null is returned when
        // nothing matches.
        if (view.getId() == viewId) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = findById(group.getChildAt(i), viewId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
