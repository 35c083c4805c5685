/*
 * Shows a screen whose link text opens a fixed web address in an external app when the device is
 * online; without a connection it shows a snackbar instead.
 */
package com.elravo.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.R;
import com.elravo.baseclasses.BaseFragment;
import com.elravo.utility.CheckInternet;
import com.elravo.utility.Utility;

public class WebSiteFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = WebSiteFragment.class.getCanonicalName();
    private View mView;
    private TextView mWebLink_Text;

    /**
     * Used only as the anchor view for the no-connection snackbar.
     */
    LinearLayout website_ll;
    public WebSiteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_web_site, container, false);
        mWebLink_Text = (TextView) mView.findViewById(R.id.idWebLink_Text);
        mWebLink_Text.setOnClickListener(this);
        website_ll =(LinearLayout)mView.findViewById(R.id.website_ll);
        return mView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.idWebLink_Text) {
            // CheckInternet decides between opening the page and showing the message; nothing is
            // retried.
            if (CheckInternet.isInternetAvailable(getActivity())) {
                // ACTION_VIEW with an https Uri is handled by an installed browser; startActivity
                // throws ActivityNotFoundException if no app can handle it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example-lender.example/"));
                startActivity(browserIntent);
            }else {
                Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", website_ll);
            }
        }
    }
}
