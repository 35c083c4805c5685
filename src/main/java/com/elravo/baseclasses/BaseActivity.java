package com.elravo.baseclasses;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.elravo.R;

/**
 * Base of the app's activities; hosts the fragment navigation: a fragment is named by its TAG,
 * which is its class name, and is shown in HomeActivity's container.
 */
public class BaseActivity extends AppCompatActivity {

    /** For a screen's delayed step; a screen left before the delay ends opens nothing after it. */
    protected final Handler mHandler = new Handler();

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void addFragment(String tag, Bundle args, boolean addToBackStack) {
        showFragment(tag, args, addToBackStack, false);
    }

    public void replaceFragment(String tag, Bundle args, boolean addToBackStack) {
        showFragment(tag, args, addToBackStack, true);
    }

    /** Queued, not immediate: a fragment calls it and then replaceFragment while still attached. */
    public void clearBackStack() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private void showFragment(String tag, Bundle args, boolean addToBackStack, boolean replace) {
        // The tag must be a fragment's full class name with a public no-argument constructor.
        // Otherwise instantiation throws.
        Fragment fragment = Fragment.instantiate(this, tag, args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (replace) {
            // Replace removes every fragment in the container. The tag also names the back stack
            // entry.
            transaction.replace(R.id.idHomeContainer, fragment, tag);
        } else {
            transaction.add(R.id.idHomeContainer, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // The commit runs later, not now, and throws if it is made after the state has been saved.
        transaction.commit();
    }
}
