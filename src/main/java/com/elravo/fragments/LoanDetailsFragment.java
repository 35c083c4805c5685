/*
 * Loads the EMI list for the loan whose id arrives as the LOAN_ID argument, binds it to a
 * RecyclerView through LoanDetailsAdapter, and sends status changes made in that list back to the
 * server. onCreateView reads the API key from MyPreference, then initLoanDetailsView finds the
 * views and starts the first fetch, so mToken must be read before that call. The adapter calls
 * back into onUpdateLoanStatus, which posts the change, and the reply's list replaces the one on
 * screen. Both requests share the progress bar, the snackbar anchor layout and the same order of
 * response checks.
 */
package com.elravo.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elravo.R;
import com.elravo.adapter.LoanDetailsAdapter;
import com.elravo.api.ApiClient;
import com.elravo.baseclasses.BaseFragment;
import com.elravo.interfaces.UpdateLoanStatusInterface;
import com.elravo.models.loanemilist.LoanEmiListModel;
import com.elravo.models.loanemilist.Loansemilist;
import com.elravo.utility.MyPreference;
import com.elravo.utility.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoanDetailsFragment extends BaseFragment implements UpdateLoanStatusInterface {

    public static final String TAG = LoanDetailsFragment.class.getName();
    private RelativeLayout mLoanDetailsLayout;
    private View mView;
    private MyPreference myPreference;
    /**
     * Read once in onCreateView. They keep their default null if the preference read throws, and
     * mToken is then sent as it is with every request.
     */
    private String mToken, mUserId;
    private RecyclerView mLoanDetailsRecycler;
    private ProgressBar mProgressBar;
    /**
     * Points at this fragment and is handed to each new adapter, so row actions reach
     * onUpdateLoanStatus.
     */
    private UpdateLoanStatusInterface iLoanDetailsInterface;
    /**
     * Holds the list last bound to the recycler. Each successful fetch or status update replaces
     * it rather than merging into it.
     */
    private ArrayList<Loansemilist> mLoansemilist;
    private LoanDetailsAdapter mLoanDetailsAdapter;
    private Loansemilist loansemilistData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_loan_details, container, false);

        myPreference = MyPreference.newInstance(getActivity());
        // A NullPointerException here is only logged and leaves the keys null. The requests below
        // still go out with those values.
        try {
            mToken = myPreference.getString("USER_API_KEY");
            mUserId = myPreference.getString("USER_ID");
        } catch (NullPointerException exc) {
            Log.e("NullPointerException", "" + exc);
        }

        // Must follow the preference reads, because it may start the network call that sends
        // mToken.
        initLoanDetailsView();
        return mView;
    }

    private void initLoanDetailsView() {
        iLoanDetailsInterface = this;
        loansemilistData = new Loansemilist();

        mLoanDetailsLayout = (RelativeLayout) mView.findViewById(R.id.idLoanDetailsLayout);

        mProgressBar = (ProgressBar) mView.findViewById(R.id.idLoanDetailsProgress);
        // Stays hidden until a request is in flight. Each request shows it, and both of its
        // callbacks hide it again.
        mProgressBar.setVisibility(View.GONE);

        mLoanDetailsRecycler = (RecyclerView) mView.findViewById(R.id.idLoanDetailsRecycler);
        mLoanDetailsRecycler.setHasFixedSize(true);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        mLoanDetailsRecycler.setLayoutManager(recyclerViewLayoutManager);

        Bundle mBundle = this.getArguments();
        String mLoanId;
        // Without arguments no request is made, so the screen keeps an empty list and gives no
        // message beyond the log.
        if (mBundle != null) {
            mLoanId = mBundle.getString("LOAN_ID");
            // If the bundle lacks LOAN_ID, mLoanId is null and is passed on unchecked.
            getLoansemilistResult(mToken, mLoanId);
        } else {
            Log.i("Bundle", "Bundle is null");
        }
    }

    /**
     * Fetches the EMI list for one loan asynchronously, and Retrofit answers through onResponse or
     * onFailure. Only an onResponse whose error flag reads "false" binds data.
     */
    private void getLoansemilistResult(String mToken, String mLoanId) {
        mProgressBar.setVisibility(View.VISIBLE);
        ApiClient.getClientInstance().getClientService().
                getUserLoanEmiList(
                        mToken,
                        mLoanId).
                enqueue(new Callback<LoanEmiListModel>() {
                    @Override
                    public void onResponse(Call<LoanEmiListModel> call, Response<LoanEmiListModel> response) {
                        // A reply that comes after the user left the screen is dropped.
                        if (getActivity() == null) {
                            return;
                        }

                        // The checks run in order. HTTP 400, 404 and 500 each show the server's
                        // status message and stop, while a 200 is only logged and goes on to the
                        // body checks.
                        mProgressBar.setVisibility(View.GONE);
                        LoanEmiListModel model = response.body();

                        if (response.code() == 200) {
                            Log.e("Response", "" + response.code());
                        }
                        if (response.code() == 400) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mLoanDetailsLayout);
                            return;
                        }
                        if (response.code() == 404) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mLoanDetailsLayout);
                            return;
                        }
                        if (response.code() == 500) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mLoanDetailsLayout);
                            return;
                        }

                        // Any other code that has no body ends here with the fixed "Data not
                        // found" text, for example a 401, since Retrofit gives no body for
                        // unsuccessful codes.
                        if (model == null) {
                            String message = "Data not found";
                            Utility.getInstance(getActivity()).showSnackBarLong(message, mLoanDetailsLayout);
                            return;
                        }

                        if (model != null && response != null && response.isSuccessful() && response.body() != null) {

                            String jError = "", jMessage = "";
                            try {
                                // String.valueOf turns a null flag object into the text "null" and
                                // any other flag into its text. The three string tests below
                                // therefore cover false, true and missing, and any other value
                                // shows nothing.
                                jError = String.valueOf(model.getError());
                                jMessage = String.valueOf(model.getMessage());
                            } catch (NullPointerException exc) {
                                Log.e("Result", "" + exc);
                            }

                            if (jError.equalsIgnoreCase("false")) {
                                // The cast needs the model to hold an ArrayList. A fresh adapter
                                // is built each time instead of the old one being updated.
                                mLoansemilist = (ArrayList<Loansemilist>) model.getLoansemilist();
                                mLoanDetailsAdapter = new LoanDetailsAdapter(getActivity(), mLoansemilist, iLoanDetailsInterface);
                                mLoanDetailsRecycler.setAdapter(mLoanDetailsAdapter);
                            }
                            if (jError.equalsIgnoreCase("true")) {
                                String message = jMessage;
                                Utility.getInstance(getActivity()).showSnackBarLong(message, mLoanDetailsLayout);
                                return;
                            }
                            // When the flag is missing, the HTTP status message is shown in place
                            // of a server message.
                            if (jError.equalsIgnoreCase("null")) {
                                String message = "" + response.message();
                                Utility.getInstance(getActivity()).showSnackBarLong(message, mLoanDetailsLayout);
                                return;
                            }
                        } else {
                            String message = response.message();
                            Utility.getInstance(getActivity()).showSnackBarLong(message, mLoanDetailsLayout);
                        }
                    }

                    @Override
                    public void onFailure(Call<LoanEmiListModel> call, Throwable t) {
                        // The bar is hidden before the activity check, because the view fields are
                        // still held after detach, while the snackbar needs an activity. Any
                        // transport failure shows the same fixed text.
                        mProgressBar.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mLoanDetailsLayout);
                            return;
                        }
                    }
                });
    }

    @Override
    public void onUpdateLoanStatus(String mEmiId, String mLoanId, String mStatus) {
        // LoanDetailsAdapter calls this for a row action, because this fragment is the interface
        // it was given. The stored token is added, and the ids and status are forwarded unchanged.
        updateStatus(mToken, mEmiId, mLoanId, mStatus);
    }

    /**
     * Posts one EMI's new status. The reply is handled like a fetch, and on success its list
     * replaces the adapter so the rows show the state the server returned.
     */
    private void updateStatus(String mToken, String mEmiId, String mLoanId, String mStatus) {
        mProgressBar.setVisibility(View.VISIBLE);
        ApiClient.getClientInstance().getClientService().
                updateEmiStatus(
                        mToken,
                        mEmiId,
                        mLoanId,
                        mStatus).
                enqueue(new Callback<LoanEmiListModel>() {
                    @Override
                    public void onResponse(Call<LoanEmiListModel> call, Response<LoanEmiListModel> response) {
                        // This is the same detach guard as in the fetch, so a late reply changes
                        // nothing.
                        if (getActivity() == null) {
                            return;
                        }

                        mProgressBar.setVisibility(View.GONE);
                        LoanEmiListModel model = response.body();

                        if (response.code() == 200) {
                            Log.e("Response", "" + response.code());
                        }
                        if (response.code() == 400) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mLoanDetailsLayout);
                            return;
                        }
                        if (response.code() == 404) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mLoanDetailsLayout);
                            return;
                        }
                        if (response.code() == 500) {
                            Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(), mLoanDetailsLayout);
                            return;
                        }

                        if (model == null) {
                            String message = "Data not found";
                            Utility.getInstance(getActivity()).showSnackBarLong(message, mLoanDetailsLayout);
                            return;
                        }

                        if (model != null && response != null && response.isSuccessful() && response.body() != null) {

                            String jError = "", jMessage = "";
                            try {
                                jError = String.valueOf(model.getError());
                                // Unlike in the fetch, the message is not passed through
                                // String.valueOf, so a null message reaches the snackbar as null.
                                jMessage = model.getMessage();
                            } catch (NullPointerException exc) {
                                jMessage = "";
                            }

                            // On success both steps happen: the list is rebound and the server's
                            // message is shown as confirmation.
                            if (jError.equalsIgnoreCase("false")) {
                                mLoansemilist = (ArrayList<Loansemilist>) model.getLoansemilist();
                                mLoanDetailsAdapter = new LoanDetailsAdapter(getActivity(), mLoansemilist, iLoanDetailsInterface);
                                mLoanDetailsRecycler.setAdapter(mLoanDetailsAdapter);

                                String message = jMessage;
                                Utility.getInstance(getActivity()).showSnackBarLong(message, mLoanDetailsLayout);
                            }
                            if (jError.equalsIgnoreCase("true")) {
                                String message = jMessage;
                                Utility.getInstance(getActivity()).showSnackBarLong(message, mLoanDetailsLayout);
                                return;
                            }
                            if (jError.equalsIgnoreCase("null")) {
                                String message = "" + response.message();
                                Utility.getInstance(getActivity()).showSnackBarLong(message, mLoanDetailsLayout);
                                return;
                            }
                        } else {
                            String message = response.message();
                            Utility.getInstance(getActivity()).showSnackBarLong(message, mLoanDetailsLayout);
                        }
                    }

                    @Override
                    public void onFailure(Call<LoanEmiListModel> call, Throwable t) {
                        // As in the fetch, every failure shows the no-connection text and leaves
                        // the current list in place.
                        mProgressBar.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection", mLoanDetailsLayout);
                            return;
                        }
                    }
                });
    }

}
