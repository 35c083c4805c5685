/*
 * Lists the signed-in user's loans and opens the details screen for the one tapped. onCreateView
 * reads the API key and user id from MyPreference, then initLoanView finds the views and fetches
 * the list at once, so those reads must come first. Every outcome toggles two layouts. A fetch
 * whose error flag reads "false" shows the data layout with the RecyclerView, while each error
 * path hides it and shows the empty-loan card with a snackbar. Row taps come back through
 * onClickItem, which hands the row's bundle to LoanDetailsFragment.
 */
package com.elravo.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elravo.R;
import com.elravo.adapter.LoansListAdapter;
import com.elravo.api.ApiClient;
import com.elravo.baseclasses.BaseFragment;
import com.elravo.interfaces.OnClickInterface;
import com.elravo.models.loanlist.LoanListModel;
import com.elravo.models.loanlist.Loanslist;
import com.elravo.utility.MyPreference;
import com.elravo.utility.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoanFragment extends BaseFragment implements OnClickInterface {

    public static final String TAG = LoanFragment.class.getName();
    private RelativeLayout mLoanMainLayout;
    private RecyclerView mLoanListRecycler;
    private LinearLayout mLoanDataViewLayout, mEmptyLoanCardViewLayout;
    private View mView;
    private MyPreference myPreference;
    private String mToken, mUserId;
    private ProgressBar mProgressBar;
    /**
     * Points at this fragment and is passed to LoansListAdapter, so row taps reach onClickItem.
     */
    private OnClickInterface onClickInterface;
    /**
     * Each successful fetch replaces it wholesale.
     */
    private ArrayList<Loanslist> mLoanslist;
    private LoansListAdapter mLoansListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_loan, container, false);

        myPreference = MyPreference.newInstance(getActivity());
        // A NullPointerException is only logged, and the keys stay null.
        try {
            mToken = myPreference.getString("USER_API_KEY");
            mUserId = myPreference.getString("USER_ID");
        } catch (NullPointerException exc) {
            Log.e("NullPointerException", "" + exc);
        }

        // Runs after the preference reads because it sends mToken and mUserId straight away. If a
        // read failed, the null values are sent.
        initLoanView();

        return mView;
    }

    private void initLoanView() {
        onClickInterface = this;

        mLoanMainLayout = (RelativeLayout) mView.findViewById(R.id.idLoanMainLayout);
        mLoanDataViewLayout = (LinearLayout) mView.findViewById(R.id.idLoanDataViewLayout);
        mEmptyLoanCardViewLayout = (LinearLayout) mView.findViewById(R.id.idEmptyLoanCardViewLayout);

        mProgressBar = (ProgressBar) mView.findViewById(R.id.idLoanProgressbar);
        // Stays hidden until the fetch starts, and both callbacks hide it again.
        mProgressBar.setVisibility(View.GONE);

        mLoanListRecycler = (RecyclerView) mView.findViewById(R.id.idLoanListRecycler);
        mLoanListRecycler.setHasFixedSize(true);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        mLoanListRecycler.setLayoutManager(recyclerViewLayoutManager);

        // Runs each time the view is created, and no earlier list is kept or reused.
        getLoanListResult(mToken, mUserId);

    }

    /**
     * Fetches the user's loans asynchronously. The result reaches the screen only through the
     * callbacks below.
     */
    private void getLoanListResult(String mToken, String mUserId) {
        mProgressBar.setVisibility(View.VISIBLE);
        ApiClient.getClientInstance().getClientService().
                getUserLoanList(
                        mToken,
                        mUserId).
                enqueue(new Callback<LoanListModel>() {
                    @Override
                    public void onResponse(Call<LoanListModel> call, Response<LoanListModel> response) {
                        // A reply that comes after the user left the screen is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        Log.e("Response", "" + response);
                        mProgressBar.setVisibility(View.GONE);
                        LoanListModel model = response.body();

                        if (response.code() == 200) {
                            Log.e("Response", "" + response.code());
                        }
                        // HTTP 400, 404 and 500 each switch to the empty card and show the status
                        // message. A 200 is only logged and falls through to the body checks.
                        if (response.code() == 400) {
                            mLoanDataViewLayout.setVisibility(View.GONE);
                            mEmptyLoanCardViewLayout.setVisibility(View.VISIBLE);
                            Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mLoanMainLayout);
                            return;
                        }
                        if (response.code() == 404) {
                            mLoanDataViewLayout.setVisibility(View.GONE);
                            mEmptyLoanCardViewLayout.setVisibility(View.VISIBLE);
                            Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mLoanMainLayout);
                            return;
                        }
                        if (response.code() == 500) {
                            mLoanDataViewLayout.setVisibility(View.GONE);
                            mEmptyLoanCardViewLayout.setVisibility(View.VISIBLE);
                            Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mLoanMainLayout);
                            return;
                        }

                        // Any other code without a body ends here with the fixed "Data not found"
                        // text, for example a 401.
                        if (model == null) {
                            mLoanDataViewLayout.setVisibility(View.GONE);
                            mEmptyLoanCardViewLayout.setVisibility(View.VISIBLE);
                            String message = "Data not found";
                            Utility.getInstance(getActivity()).showSnackBarLong(message, mLoanMainLayout);
                            return;
                        }

                        if (model != null && response != null && response.isSuccessful() && response.body() != null) {

                            String jError = "";
                            try {
                                // A null flag object becomes the text "null", which the third
                                // branch handles. Any value other than true, false or null leaves
                                // both layouts as they were.
                                jError = String.valueOf(model.getError());
                                Log.e("jError", "" + jError);
                            } catch (NullPointerException exc) {
                                Log.d("Result", "" + exc);
                            }

                            if (jError.equalsIgnoreCase("false")) {
                                // The empty card is hidden before the data layout is shown, so
                                // that only the list is visible on success.
                                mEmptyLoanCardViewLayout.setVisibility(View.GONE);
                                mLoanDataViewLayout.setVisibility(View.VISIBLE);

                                // The cast needs an ArrayList from the model, and a new adapter is
                                // set on each fetch.
                                mLoanslist = (ArrayList<Loanslist>) model.getLoanslist();
                                mLoansListAdapter = new LoansListAdapter(getActivity(), mLoanslist, onClickInterface);
                                mLoanListRecycler.setAdapter(mLoansListAdapter);
                            }
                            // Unlike the details screen, an error reported by the server shows the
                            // fixed text, not the server's message.
                            if (jError.equalsIgnoreCase("true")) {
                                mLoanDataViewLayout.setVisibility(View.GONE);
                                mEmptyLoanCardViewLayout.setVisibility(View.VISIBLE);
                                String message = "Data not found";
                                Utility.getInstance(getActivity()).showSnackBarLong(message, mLoanMainLayout);
                                return;
                            }
                            if (jError.equalsIgnoreCase("null")) {
                                mLoanDataViewLayout.setVisibility(View.GONE);
                                mEmptyLoanCardViewLayout.setVisibility(View.VISIBLE);
                                String message = "" + response.message();
                                Utility.getInstance(getActivity()).showSnackBarLong(message, mLoanMainLayout);
                                return;
                            }
                        } else {
                            mLoanDataViewLayout.setVisibility(View.GONE);
                            mEmptyLoanCardViewLayout.setVisibility(View.VISIBLE);
                            String message = response.message();
                            Utility.getInstance(getActivity()).showSnackBarLong(message, mLoanMainLayout);
                        }
                    }

                    @Override
                    public void onFailure(Call<LoanListModel> call, Throwable t) {
                        // The bar is hidden before the activity check. Every transport failure
                        // then shows the empty card and the same no-connection text.
                        mProgressBar.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            mLoanDataViewLayout.setVisibility(View.GONE);
                            mEmptyLoanCardViewLayout.setVisibility(View.VISIBLE);
                            Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mLoanMainLayout);
                            return;
                        }
                    }
                });
    }

    @Override
    public void onClickItem(Bundle mLoanBundle) {
        // LoanDetailsFragment reads LOAN_ID from this bundle, so the bundle must carry that key
        // for the details request to name a loan. A null bundle means no request is made at all.
        addFragment(LoanDetailsFragment.TAG, mLoanBundle, true);
    }

}
