package com.elravo.screens;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elravo.R;
import com.elravo.activity.HomeActivity;
import com.elravo.fragments.ProfileFragment;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Before;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.elravo.AppTestSupport.USER_EMAIL;
import static com.elravo.AppTestSupport.USER_PASSWORD;
import static com.elravo.AppTestSupport.advance;
import static com.elravo.AppTestSupport.await;
import static com.elravo.AppTestSupport.awaitCalls;
import static com.elravo.AppTestSupport.json;
import static com.elravo.AppTestSupport.loginToHome;
import static com.elravo.AppTestSupport.mockReplies;
import static com.elravo.AppTestSupport.startStandIn;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens of HomeActivity's menu, driven after logging in as the first seed user. */
public abstract class HomeScreenTest {

    protected HomeActivity home;

    @Before
    public void logIn() throws IOException {
        startStandIn();
        home = loginToHome(USER_EMAIL, USER_PASSWORD);
    }

    /** Taps a menu entry and returns the new fragment of the container once its view is made. */
    protected <F extends Fragment> F open(int menuId, Class<F> type) {
        // Pending calls settle first, so "before" is the fragment actually shown.
        awaitCalls();
        Fragment before = current();
        shadowOf(home).clickMenuItem(menuId);
        F fragment = type.cast(await(() -> {
            Fragment now = current();
            // Only a different fragment counts, even one of the same type, and only once its view
            // exists.
            return now != before && type.isInstance(now) && now.getView() != null ? now : null;
        }));
        awaitCalls();
        return fragment;
    }

    /** Opens a screen and goes back to Profile before its reply comes; the late reply is dropped. */
    protected void leaveBeforeTheReply(int menuId, String reply) throws IOException {
        MockResponse late = json(200, reply).setBodyDelay(500, TimeUnit.MILLISECONDS);
        // Every reply arrives 500 ms late; two are queued so that up to two calls on the opened
        // screen get a late answer.
        mockReplies(late, late);
        shadowOf(home).clickMenuItem(menuId);
        // 100 ms in, the reply is still 400 ms away when Profile is chosen.
        advance(100);
        shadowOf(home).clickMenuItem(R.id.idMenuProfile);
        advance(100);
        awaitCalls();
        assertTrue(current() instanceof ProfileFragment);
    }

    protected Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.idHomeContainer);
    }

    protected <V extends View> V view(int id) {
        return current().getView().findViewById(id);
    }

    protected boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for a snackbar with this text, then lets it go so that the next one can show. */
    protected void expectMessage(String text) {
        await(() -> {
            advance(100);
            // The whole window is searched, since the snackbar is not inside the fragment's view
            // and more than one may be present.
            return texts(home.getWindow().getDecorView(), R.id.snackbar_text, new ArrayList<>()).contains(text);
        });
        // Runs the shown snackbar past its timeout, so it is gone before the next check.
        advance(5000);
    }

    /** Waits until the recycler holds this many rows and has laid them out. */
    protected RecyclerView awaitRows(int recyclerId, int count) {
        RecyclerView recycler = await(() -> {
            advance(100);
            RecyclerView found = view(recyclerId);
            return found.getAdapter() != null && found.getAdapter().getItemCount() == count ? found : null;
        });
        advance(100);
        return recycler;
    }

    /** The row view of an adapter position, scrolled into place and laid out. */
    protected View row(RecyclerView recycler, int position) {
        // A RecyclerView has holders only for rows laid out, so the row is scrolled into view
        // before it is looked up.
        recycler.scrollToPosition(position);
        advance(100);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String text(int id) {
        return text(current().getView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Walks the tree depth first and collects the text of every TextView with this id.
     */
    private static List<String> texts(View view, int id, List<String> found) {
        if (view.getId() == id && view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }
}
