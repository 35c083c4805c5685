/*
 * Shows the name, phone number and email of the stored user's manager, fetched from the server,
 * and lets the user dial the shown number. onCreateView reads the API key and user id from
 * MyPreference, then initManagerView binds the views and starts getManagerResult. The request runs
 * through Retrofit's queue, and its callback switches between the filled details layout and the
 * empty card layout, showing a snackbar on each error path. onClick reads back the phone text that
 * the callback wrote, so the number it dials depends on the label format used there.
 */
package com.elravo.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravo.R;
import com.elravo.api.ApiClient;
import com.elravo.baseclasses.BaseFragment;
import com.elravo.models.manager.ManagerModel;
import com.elravo.utility.MyPreference;
import com.elravo.utility.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as click listener only on the phone text, so onClick checks for that one view id.
 */
public class ManagerFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = ManagerFragment.class.getName();
    /**
     * Root view set in onCreateView; initManagerView finds every child through it, so it must be
     * inflated first.
     */
    private View mView;
    private MyPreference myPreference;
    /**
     * Stay null if the preference read throws; getManagerResult is still called with them.
     */
    private String mToken, mUserId;
    private RelativeLayout mManagerMainLayout;
    /**
     * After a reply, one of these two is shown and the other hidden: the details on success, the
     * empty card on an error.
     */
    private LinearLayout mManagerLayout, mEmptyLoanCardViewLayout;
    private ProgressBar mProgressBar;
    private TextView mRMNameText, mRMMobileText, mRMEmailText;

    public ManagerFragment() {
        // Required empty public constructor

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_manager, container, false);
        myPreference = MyPreference.newInstance(getActivity());
        try {
            // Both reads share one try, so if the first throws, the user id is not read either.
            mToken = myPreference.getString("USER_API_KEY");
            mUserId = myPreference.getString("USER_ID");
        } catch (NullPointerException e) {
            Log.e("NullPointerException", "" + e);
        }

        initManagerView();

        return mView;
    }

    private void initManagerView() {
        mManagerMainLayout = mView.findViewById(R.id.idManagerMainLayout);
        mManagerLayout = mView.findViewById(R.id.idManagerLayout);
        mEmptyLoanCardViewLayout = mView.findViewById(R.id.idEmptyManagerCardViewLayout);
        mProgressBar = mView.findViewById(R.id.idManagerProgressbar);
        // Hidden at start; getManagerResult shows it as soon as the request begins.
        mProgressBar.setVisibility(View.GONE);
        mRMNameText = mView.findViewById(R.id.idRMNameText);
        mRMMobileText = mView.findViewById(R.id.idRMMobileText);
        mRMMobileText.setOnClickListener(this);
        mRMEmailText = mView.findViewById(R.id.idRMEmailText);

        // Called last, after all views are found, because the callback writes into them.
        getManagerResult(mToken, mUserId);
    }

    private void getManagerResult(String mTokenKey, String mUserIdKey) {
        mProgressBar.setVisibility(View.VISIBLE);
        // The call is queued, so this method returns before any reply arrives.
        Call<ManagerModel> managerCall = ApiClient.getClientInstance().getClientService().getManagerData(mTokenKey, mUserIdKey);
        managerCall.enqueue(new Callback<ManagerModel>() {
            @Override
            public void onResponse(Call<ManagerModel> call, Response<ManagerModel> response) {
                // A reply that comes after the user left the screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                ManagerModel mResponse = response.body();

                // This branch only logs and does not return, so a 200 reply falls through to the
                // body checks below.
                if (response.code() == 200) {
                    //If response is successful.... 200 is default response code
                    Log.e("Response", "" + response.code());
                }
                // 400, 404 and 500 each show the empty card with the server's status message;
                // other codes go on to the checks below.
                if (response.code() == 400) {
                    mManagerLayout.setVisibility(View.GONE);
                    mEmptyLoanCardViewLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mManagerMainLayout);
                    return;
                } else if (response.code() == 404) {
                    mManagerLayout.setVisibility(View.GONE);
                    mEmptyLoanCardViewLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mManagerMainLayout);
                    return;
                } else if (response.code() == 500) {
                    mManagerLayout.setVisibility(View.GONE);
                    mEmptyLoanCardViewLayout.setVisibility(View.VISIBLE);

                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mManagerMainLayout);
                    return;
                }
                // Retrofit gives no body for a non-2xx reply, so a code not listed above, e.g.
                // 401, ends here with the not-found message.
                if (mResponse == null) {
                    mManagerLayout.setVisibility(View.GONE);
                    mEmptyLoanCardViewLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong("Sorry, Manager not found", mManagerMainLayout);
                    return;
                }
                if (mResponse != null && response != null && response.isSuccessful() && response.body() != null) {

                    String responseError = "";
                    try {
                        // String.valueOf turns a null result into the text "null", matched by the
                        // third check below; if the call throws, the empty string stays and none
                        // of the three checks matches.
                        responseError = String.valueOf(mResponse.getError());
                    } catch (NullPointerException e) {
                        Log.d("Result", "" + e);
                    }

                    if (responseError.equalsIgnoreCase("false")) {
                        mManagerLayout.setVisibility(View.VISIBLE);
                        mEmptyLoanCardViewLayout.setVisibility(View.GONE);
                        // The ":  " prefix written here is what onClick strips again before
                        // dialling.
                        mRMNameText.setText(":  " + mResponse.getName());
                        mRMMobileText.setText(":  " + mResponse.getPhoneNo());
                        mRMEmailText.setText(":  " + mResponse.getEmail());
                    }

                    if (responseError.equalsIgnoreCase("true")) {
                        mManagerLayout.setVisibility(View.GONE);
                        mEmptyLoanCardViewLayout.setVisibility(View.VISIBLE);
                        Utility.getInstance(getActivity()).showSnackBarLong("Sorry, Manager not found.", mManagerMainLayout);
                        mManagerLayout.setVisibility(View.GONE);
                        return;
                    }

                    if (responseError.equalsIgnoreCase("null")) {
                        mManagerLayout.setVisibility(View.GONE);
                        mEmptyLoanCardViewLayout.setVisibility(View.VISIBLE);
                        Utility.getInstance(getActivity()).showSnackBarLong("Sorry, Manager not found.", mManagerMainLayout);
                        return;
                    }
                } else {
                    //Unsuccessful response
                    mManagerLayout.setVisibility(View.GONE);
                    mEmptyLoanCardViewLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong("" + response.message(), mManagerMainLayout);
                }
            }

            @Override
            public void onFailure(Call<ManagerModel> call, Throwable t) {
                // Retrofit calls this for transport or parsing failures, all shown as no internet
                // connection.
                mProgressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    //If failure comes in network request.
                    mManagerLayout.setVisibility(View.GONE);
                    mEmptyLoanCardViewLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mManagerMainLayout);
                    return;
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.idRMMobileText) {
            try {
                // The shown text starts with the ":  " label prefix, which is not part of the number.
                String mNumber = mRMMobileText.getText().toString().replace(":", "").trim();
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With the text ":  12345", removing ":" and trimming gives "12345", so the URI is
                // "tel:12345".
                intent.setData(Uri.parse("tel:" + mNumber));
                // getActivity is null once the fragment is detached, and startActivity throws if
                // no app handles the intent; the catch below ends both cases silently.
                getActivity().startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
