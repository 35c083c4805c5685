/*
 * Shows the signed-in user's referrals in a RecyclerView and lets the user narrow them by loan
 * status or loan product through two spinners. onCreateView reads the API key and user id from
 * preferences, then initReferralListView binds the views, starts the unfiltered request and wires
 * both spinners to this fragment. Each of the three request methods enqueues a Retrofit call whose
 * callback switches between the list layout and the empty-state card and builds a new adapter from
 * the returned list. All requests share the token and user id fields, and because every successful
 * reply replaces the adapter, the reply that arrives last decides what is on screen.
 */
package com.elravo.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.elravo.R;
import com.elravo.adapter.ReferenceAdapter;
import com.elravo.api.ApiClient;
import com.elravo.baseclasses.BaseFragment;
import com.elravo.models.referrallist.ReferralListModel;
import com.elravo.models.referrallist.Referrallist;
import com.elravo.utility.MyPreference;
import com.elravo.utility.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One OnItemSelectedListener serves both spinners; onItemSelected tells them apart by view id.
 */
public class ReferenceFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {
    public static final String TAG = ReferenceFragment.class.getCanonicalName();

    private View mView;
    private LinearLayout mRefRecyclerLayout, mEmptyReferencesCardViewLayout;
    private RelativeLayout mReferenceLayout;
    private RecyclerView mReferenceRecycler;
    private ReferenceAdapter mReferenceAdapter;
    private ArrayList<Referrallist> mReferrallist;
    private MyPreference myPreference;
    /**
     * Read once in onCreateView and passed unchanged to every request; they stay null if reading
     * the preferences throws.
     */
    private String mToken, mUserId;
    private ProgressBar mProgressBar;
    Spinner loanStatus_spin, loanProduct_spin;
    /**
     * mloanValueSpin and mloanProductspin hold the label last picked in each spinner; spinerValApi
     * holds the "index-label" string sent for the status filter.
     */
    String mloanValueSpin, mloanProductspin, spinerValApi;

    /**
     * Order matters: an entry's position here sets the numeric prefix sent to the server, so
     * inserting or moving an entry shifts the id of every entry after it. Index 0 means no filter.
     */
    String[] loanStatus = {"All List", "Loan Disapproved", "Loan Approved",
            "File not accepted", "Pending", "File Accepted",
            "Loan Disbursed", "File Processing", "File Rejected", "File Approved"};

    /**
     * Index 0 is a prompt, not a product; picking it shows a message instead of sending a request.
     */
    String[] loanProduct = {"Select Product", "Credit Card", "Personal Loan"};

    public ReferenceFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is attached by the fragment manager,
        // not here.
        mView = inflater.inflate(R.layout.fragment_reference, container, false);
        myPreference = MyPreference.newInstance(getActivity());
        // If the preference lookup throws a NullPointerException it is only logged, and requests
        // still go out with whatever the fields hold.
        try {
            mToken = myPreference.getString("USER_API_KEY");
            mUserId = myPreference.getString("USER_ID");
        } catch (NullPointerException e) {
            Log.e("NullPointerException", "" + e);
        }
        initReferralListView();
        return mView;
    }

    private void initReferralListView() {
        mReferenceLayout = (RelativeLayout) mView.findViewById(R.id.idReferenceLayout);
        mRefRecyclerLayout = (LinearLayout) mView.findViewById(R.id.idRefRecyclerLayout);
        mEmptyReferencesCardViewLayout = (LinearLayout) mView.findViewById(R.id.idEmptyReferencesCardViewLayout);

        mProgressBar = (ProgressBar) mView.findViewById(R.id.idReferenceProgressbar);
        // Defining views
        mReferenceRecycler = (RecyclerView) mView.findViewById(R.id.idReferenceRecycler);
        // Using this will enhance scroll performance if the layout size is fixed and doesn't change
        mReferenceRecycler.setHasFixedSize(true);
        // Use a linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mReferenceRecycler.setLayoutManager(linearLayoutManager);

        // The unfiltered list is requested before the spinners get their adapters; the status
        // spinner's initial selection of "All List" can reach onItemSelected and send the same
        // request again.
        getReferralListResult(mToken, mUserId);

        loanStatus_spin = (Spinner) mView.findViewById(R.id.loanStatusSort_sp);
        loanProduct_spin = (Spinner) mView.findViewById(R.id.loanProductSort_sp);

        loanStatus_spin.setOnItemSelectedListener(this);
        loanProduct_spin.setOnItemSelectedListener(this);

        // The spinner items are the strings of loanStatus itself, so getItemAtPosition in
        // onItemSelected returns these exact labels.
        ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, loanStatus);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        loanStatus_spin.setAdapter(aa);
        loanStatus_spin.setSelection(0);
        loanStatus_spin.setOnItemSelectedListener(this);

        ArrayAdapter aaL = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, loanProduct);
        aaL.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        loanProduct_spin.setAdapter(aaL);
        loanProduct_spin.setSelection(0);
        loanProduct_spin.setOnItemSelectedListener(this);
    }

    /**
     * Loads the full referral list. The progress bar is shown first and hidden by either callback,
     * so it stays up until the server answers or the call fails.
     */
    private void getReferralListResult(String mToken, String mUserId) {
        mProgressBar.setVisibility(View.VISIBLE);

        Call<ReferralListModel> mService;
        mService = ApiClient.getClientInstance().getClientService().getUserReferralList(mToken, mUserId);

        mService.enqueue(new Callback<ReferralListModel>() {
            @Override
            public void onResponse(Call<ReferralListModel> call, Response<ReferralListModel> response) {
                // A reply that comes after the user left the screen is dropped.
                if (getActivity() == null) {
                    return;
                }

                // The whole Response, including its status code and message, is logged at error
                // level on every reply.
                Log.e("ResponseAllData", "" + response.toString());
                mProgressBar.setVisibility(View.GONE);
                ReferralListModel mReferralListModel = response.body();

                // A 200 is only logged; there is no return, so control falls through to the checks
                // below.
                if (response.code() == 200) {
                    Log.e("Response", "" + response.code());
                }

                // 400, 404 and 500 are handled alike: the list is hidden, the empty-state card is
                // shown and the server's status message is shown in a snackbar with a leading
                // space.
                if (response.code() == 400) {
                    mRefRecyclerLayout.setVisibility(View.GONE);
                    mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mReferenceLayout);
                    return;
                } else if (response.code() == 404) {
                    mRefRecyclerLayout.setVisibility(View.GONE);
                    mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mReferenceLayout);
                    return;
                } else if (response.code() == 500) {
                    mRefRecyclerLayout.setVisibility(View.GONE);
                    mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mReferenceLayout);
                    return;

                } else if (mReferralListModel == null) {
                    Utility.getInstance(getActivity()).showSnackBarLong("Data not found", mReferenceLayout);
                    return;
                } else if (mReferralListModel != null && response != null && response.isSuccessful()) {
                    if (response.body() == null) {

                        mRefRecyclerLayout.setVisibility(View.GONE);
                        mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);
                        Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mReferenceLayout);
                        return;
                    }

                    // The error flag is compared as text. If it is a null object, String.valueOf
                    // turns it into "null", so neither branch below runs and the screen is left as
                    // it was.
                    String result = "";
                    try {
                        result = String.valueOf(mReferralListModel.getError());
                    } catch (NullPointerException e) {
                        Log.d("Result", "" + e);
                    }

                    // An error flag of "false" means success. The cast needs getReferrallist to
                    // return an ArrayList at runtime or a ClassCastException follows, and a new
                    // adapter replaces the old one instead of updating it.
                    if (result.equalsIgnoreCase("false")) {
                        mEmptyReferencesCardViewLayout.setVisibility(View.GONE);
                        mRefRecyclerLayout.setVisibility(View.VISIBLE);
                        mReferrallist = (ArrayList<Referrallist>) mReferralListModel.getReferrallist();
                        mReferenceAdapter = new ReferenceAdapter(getActivity(), mReferrallist);
                        mReferenceRecycler.setAdapter(mReferenceAdapter);
                    }
                    // An error flag of "true" means the server found no referrals, so the
                    // empty-state card is shown instead of the list.
                    if (result.equalsIgnoreCase("true")) {
                        mRefRecyclerLayout.setVisibility(View.GONE);
                        mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);
                        Utility.getInstance(getActivity()).showSnackBarLong("Data not found.", mReferenceLayout);
                        return;
                    }

                } else {
                    // Non-2xx codes other than 400, 404 and 500 (for example 401) get the same
                    // empty-state handling, with the server's status message.
                    mRefRecyclerLayout.setVisibility(View.GONE);
                    mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mReferenceLayout);

                }
            }

            @Override
            public void onFailure(Call<ReferralListModel> call, Throwable t) {
                // The progress bar is hidden before the activity check. Every transport or parsing
                // failure is reported to the user as no connection.
                mProgressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    mRefRecyclerLayout.setVisibility(View.GONE);
                    mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);

                    Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mReferenceLayout);
                }
            }
        });
    }

    /**
     * Requests referrals filtered by status, where loanAllList is the "index-label" string built
     * in onItemSelected. The reply handling matches getReferralListResult, except that the
     * progress bar is not made visible first.
     */
    private void onselectLoanTypeUser(String mToken, String mUserId, String loanAllList) {

        Call<ReferralListModel> mService;
        // Uses the getProductStatus endpoint with the same token and user id as the full-list
        // request.
        mService = ApiClient.getClientInstance().getClientService().getProductStatus(mToken, mUserId, loanAllList);

        mService.enqueue(new Callback<ReferralListModel>() {
            @Override
            public void onResponse(Call<ReferralListModel> call, Response<ReferralListModel> response) {
                if (getActivity() == null) {
                    return;
                }

                // The whole Response is logged at error level, as in the full-list callback.
                Log.e("ResponseSpinner- ", "" + response);
                mProgressBar.setVisibility(View.GONE);
                ReferralListModel mReferralListModel = response.body();

                // Logging only; a 200 still goes through the checks below.
                if (response.code() == 200) {
                    Log.e("Response", "" + response.code());
                }

                if (response.code() == 400) {
                    mRefRecyclerLayout.setVisibility(View.GONE);
                    mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mReferenceLayout);
                    return;
                } else if (response.code() == 404) {
                    mRefRecyclerLayout.setVisibility(View.GONE);
                    mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mReferenceLayout);
                    return;
                } else if (response.code() == 500) {
                    mRefRecyclerLayout.setVisibility(View.GONE);
                    mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mReferenceLayout);
                    return;

                } else if (mReferralListModel == null) {
                    Utility.getInstance(getActivity()).showSnackBarLong("Data not found", mReferenceLayout);
                    return;
                } else if (mReferralListModel != null && response != null && response.isSuccessful()) {
                    if (response.body() == null) {

                        mRefRecyclerLayout.setVisibility(View.GONE);
                        mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);
                        Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mReferenceLayout);
                        return;
                    }

                    // Same text comparison as in the full-list callback; a null flag selects
                    // neither branch.
                    String result = "";
                    try {
                        result = String.valueOf(mReferralListModel.getError());
                    } catch (NullPointerException e) {
                        Log.d("Result", "" + e);
                    }

                    // On success, mReferrallist and the adapter are replaced, so this filtered
                    // list shows until the next reply arrives.
                    if (result.equalsIgnoreCase("false")) {
                        mEmptyReferencesCardViewLayout.setVisibility(View.GONE);
                        mRefRecyclerLayout.setVisibility(View.VISIBLE);
                        mReferrallist = (ArrayList<Referrallist>) mReferralListModel.getReferrallist();
                        mReferenceAdapter = new ReferenceAdapter(getActivity(), mReferrallist);
                        mReferenceRecycler.setAdapter(mReferenceAdapter);
                    }
                    if (result.equalsIgnoreCase("true")) {
                        mRefRecyclerLayout.setVisibility(View.GONE);
                        mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);
                        Utility.getInstance(getActivity()).showSnackBarLong("Data not found.", mReferenceLayout);
                        return;
                    }

                } else {
                    mRefRecyclerLayout.setVisibility(View.GONE);
                    mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mReferenceLayout);

                }
            }

            @Override
            public void onFailure(Call<ReferralListModel> call, Throwable t) {
                // Unlike the full-list failure path, the layouts are not changed, so whatever the
                // previous reply showed stays on screen under the snackbar.
                mProgressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mReferenceLayout);
                }
            }
        });
    }

    /**
     * Requests referrals for one product, sending the spinner label text itself (for example
     * "Credit Card") as loanValue. The reply handling matches the status filter.
     */
    private void onselectLoanProductTypeUser(String mToken, String mUserId, String loanValue) {

        Call<ReferralListModel> mService;
        // Uses the getProductType endpoint; only the third argument differs from the status
        // request.
        mService = ApiClient.getClientInstance().getClientService().getProductType(mToken, mUserId, loanValue);

        mService.enqueue(new Callback<ReferralListModel>() {
            @Override
            public void onResponse(Call<ReferralListModel> call, Response<ReferralListModel> response) {
                if (getActivity() == null) {
                    return;
                }

                // The whole Response is logged at error level before the status checks.
                Log.e("ResponseSpinner- ", "" + response);
                mProgressBar.setVisibility(View.GONE);
                ReferralListModel mReferralListModel = response.body();

                if (response.code() == 200) {
                    Log.e("Response", "" + response.code());
                }

                if (response.code() == 400) {
                    mRefRecyclerLayout.setVisibility(View.GONE);
                    mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mReferenceLayout);
                    return;
                } else if (response.code() == 404) {
                    mRefRecyclerLayout.setVisibility(View.GONE);
                    mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mReferenceLayout);
                    return;
                } else if (response.code() == 500) {
                    mRefRecyclerLayout.setVisibility(View.GONE);
                    mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mReferenceLayout);
                    return;

                } else if (mReferralListModel == null) {
                    Utility.getInstance(getActivity()).showSnackBarLong("Data not found", mReferenceLayout);
                    return;
                } else if (mReferralListModel != null && response != null && response.isSuccessful()) {
                    if (response.body() == null) {

                        mRefRecyclerLayout.setVisibility(View.GONE);
                        mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);
                        Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mReferenceLayout);
                        return;
                    }

                    String result = "";
                    try {
                        result = String.valueOf(mReferralListModel.getError());
                    } catch (NullPointerException e) {
                        Log.d("Result", "" + e);
                    }

                    // An error flag of "false" replaces the list and adapter with the
                    // product-filtered results.
                    if (result.equalsIgnoreCase("false")) {
                        mEmptyReferencesCardViewLayout.setVisibility(View.GONE);
                        mRefRecyclerLayout.setVisibility(View.VISIBLE);
                        mReferrallist = (ArrayList<Referrallist>) mReferralListModel.getReferrallist();
                        mReferenceAdapter = new ReferenceAdapter(getActivity(), mReferrallist);
                        mReferenceRecycler.setAdapter(mReferenceAdapter);
                    }
                    if (result.equalsIgnoreCase("true")) {
                        mRefRecyclerLayout.setVisibility(View.GONE);
                        mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);
                        Utility.getInstance(getActivity()).showSnackBarLong("Data not found.", mReferenceLayout);
                        return;
                    }

                } else {
                    mRefRecyclerLayout.setVisibility(View.GONE);
                    mEmptyReferencesCardViewLayout.setVisibility(View.VISIBLE);
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mReferenceLayout);

                }
            }

            @Override
            public void onFailure(Call<ReferralListModel> call, Throwable t) {
                // Only a snackbar is shown; the list or empty card from the last reply stays as it
                // was.
                mProgressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mReferenceLayout);
                }
            }
        });
    }


    @Override
    public void onItemSelected(AdapterView<?> spinner, View view, int position, long itemId) {

        // The two id checks are independent ifs, each handling only its own spinner.
        if (spinner.getId() == R.id.loanStatusSort_sp) {

            mloanValueSpin = spinner.getItemAtPosition(position).toString();

            // The first entry clears the status filter by reloading the whole list through
            // getReferralListResult.
            if (mloanValueSpin == "All List") {
                getReferralListResult(mToken, mUserId);

            } else {

                // Status ids on the server start at 0 for the entry after "All List"
                int mloanValue = position;
                mloanValue = mloanValue - 1;
                spinerValApi = mloanValue + "-" + mloanValueSpin;

                onselectLoanTypeUser(mToken, mUserId, spinerValApi);
            }
        }

        if (spinner.getId() == R.id.loanProductSort_sp) {
            mloanProductspin = spinner.getItemAtPosition(position).toString();

            // The prompt entry sends nothing; because the product spinner starts on it, this
            // message can appear when the screen opens.
            if (mloanProductspin == "Select Product") {

                Utility.getInstance(getActivity()).showSnackBarLong("Please select loan product", mReferenceLayout);

            } else {

                // No status is combined with the product filter: this request replaces whatever
                // list the status spinner last loaded.
                onselectLoanProductTypeUser(mToken, mUserId, mloanProductspin);

            }
        }
    }

    /**
     * Nothing to do here, so the list currently on screen stays as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
