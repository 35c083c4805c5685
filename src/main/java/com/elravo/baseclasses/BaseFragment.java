/*
 * Lets a fragment change screens by handing each call to its host activity's method of the same
 * name.
 */
package com.elravo.baseclasses;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments; navigation hands on to the hosting BaseActivity.
 */
public class BaseFragment extends Fragment {

    /**
     * Needs an attached host that is a BaseActivity: getActivity() is null after detach, and any
     * other host fails the cast.
     */
    public void addFragment(String tag, Bundle args, boolean addToBackStack) {
        ((BaseActivity) getActivity()).addFragment(tag, args, addToBackStack);
    }

    public void replaceFragment(String tag, Bundle args, boolean addToBackStack) {
        ((BaseActivity) getActivity()).replaceFragment(tag, args, addToBackStack);
    }

    public void clearBackStack() {
        ((BaseActivity) getActivity()).clearBackStack();
    }
}
