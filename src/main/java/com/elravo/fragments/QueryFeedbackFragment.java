/*
 * Shows the signed-in user's earlier feedback entries in a list and lets them send a new one with
 * a title and a description. At view creation the stored API key and user id are read from
 * MyPreference, the views are bound and the list is fetched at once. The send button checks both
 * fields and then posts them, and every reply to that post starts a fresh list fetch. Both network
 * calls are asynchronous and share one progress bar and one layout for snackbar messages. Each
 * response callback first checks that the fragment still has an activity.
 */
package com.elravo.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elravo.R;
import com.elravo.adapter.QueryFeedbackAdapter;
import com.elravo.api.ApiClient;
import com.elravo.baseclasses.BaseFragment;
import com.elravo.interfaces.FeedbackInterface;
import com.elravo.models.referraluser.ReferralUserModel;
import com.elravo.models.userfeedbacklist.Feedbacklist;
import com.elravo.models.userfeedbacklist.UserFeedbackListModel;
import com.elravo.utility.MyPreference;
import com.elravo.utility.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QueryFeedbackFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = QueryFeedbackFragment.class.getName();
    private View mView;
    private RelativeLayout mFeedbackLayout;
    private ProgressBar mProgressBar;
    private RecyclerView mFeedbackRecycler;
    private EditText mTitleEdit;
    private EditText mDescriptionEdit;
    private Button mSendFeedbackButton;
    /**
     * Read once in onCreateView. If MyPreference throws a NullPointerException they stay null and
     * are passed on to both calls as they are.
     */
    private String mToken;
    private String mUserId;
    private MyPreference myPreference;
    /**
     * Replaced, together with the adapter, on each successful list load rather than updated in
     * place.
     */
    private ArrayList<Feedbacklist> mFeedbacklist;
    private QueryFeedbackAdapter mQueryFeedbackAdapter;
    private FeedbackInterface feedbackInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_query_feedback, container, false);
        myPreference = MyPreference.newInstance(getActivity());
        // Both values are read before the views are bound, because initQueryFeedbackView starts
        // the list fetch with them.
        try {
            mToken = myPreference.getString("USER_API_KEY");
            mUserId = myPreference.getString("USER_ID");



        } catch (NullPointerException e) {
            Log.e("NullPointerException", "" + e);
        }
        initQueryFeedbackView();
        return mView;
    }

    /**
     * method for initialize the query feedback view
     */
    private void initQueryFeedbackView() {
        mFeedbackLayout = (RelativeLayout) mView.findViewById(R.id.idFeedbackLayout);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.idProgressbar);
        mProgressBar.setVisibility(View.GONE);
        mTitleEdit = (EditText) mView.findViewById(R.id.idTitleEdit);
        mDescriptionEdit = (EditText) mView.findViewById(R.id.idDescriptionEdit);

        mSendFeedbackButton = (Button) mView.findViewById(R.id.idSendFeedbackButton);
        mSendFeedbackButton.setOnClickListener(this);
        mFeedbackRecycler = (RecyclerView) mView.findViewById(R.id.idFeedbackRecycler);
        // Tells RecyclerView that item changes do not alter the recycler's own size, so it can
        // skip relayout of the container.
        mFeedbackRecycler.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mFeedbackRecycler.setLayoutManager(llm);

        // The fetch starts only after every view is bound, since its callbacks use mProgressBar,
        // mFeedbackRecycler and mFeedbackLayout.
        getFeedbacklist(mToken,mUserId);

    }

    /**
     * Fetches the user's feedback with the token and user id. When the server's error flag reads
     * false, it installs a new QueryFeedbackAdapter over the returned list. Every other recognised
     * outcome ends in a snackbar.
     */
    private void getFeedbacklist(String token, String userId) {
        mProgressBar.setVisibility(View.VISIBLE);
        Call<UserFeedbackListModel> feedbackListCall =
                ApiClient.getClientInstance().getClientService().getFeedbackList(token, userId);
        feedbackListCall.enqueue(new Callback<UserFeedbackListModel>() {
            @Override
            public void onResponse(Call<UserFeedbackListModel> call, Response<UserFeedbackListModel> response) {
                // A reply that comes after the user left the screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                Log.e("Response_GETFEEDBACK", "" + response);
                mProgressBar.setVisibility(View.GONE);
                // Read before the status checks; Retrofit leaves body() null for non-2xx replies.
                UserFeedbackListModel finalResponse = response.body();

                if (response.code() == 200) {
                    Log.e("Response", "" + response.code());
                }

                // 400, 404 and 500 show the HTTP reason phrase and stop. Any other code falls
                // through to the body check, so a 401, whose body is null, ends with "Data not
                // found."
                if (response.code() == 400) {
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(),
                            mFeedbackLayout);
                    return;
                } else if (response.code() == 404) {
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(),
                            mFeedbackLayout);
                    return;
                } else if (response.code() == 500) {
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(),
                            mFeedbackLayout);
                    return;
                } else if (finalResponse == null) {
                    Utility.getInstance(getActivity()).showSnackBarLong("Data not found.",
                            mFeedbackLayout);
                    return;
                }

                if (response != null && finalResponse != null && response.isSuccessful() && response.body() != null) {
                    String errorResposnse = "";
                    // String.valueOf turns a null error value into the text "null", which the
                    // third check below handles. The comparisons ignore case, so "FALSE" also
                    // counts as success.
                    try {
                        errorResposnse = String.valueOf(finalResponse.getError());
                    } catch (NullPointerException e) {
                        Log.d("Result", "" + e);
                    }
                    // A flag other than false, true or null, say "0", matches no branch and leaves
                    // the list and the screen unchanged.
                    if (errorResposnse.equalsIgnoreCase("false")) {
                        // The adapter also receives the token, and the recycler gets a new adapter
                        // each time instead of an update to the old one.
                        mFeedbacklist = (ArrayList<Feedbacklist>) finalResponse.getFeedbacklist();
                        mQueryFeedbackAdapter = new QueryFeedbackAdapter(getActivity(), mFeedbacklist,
                                token);
                        mFeedbackRecycler.setAdapter(mQueryFeedbackAdapter);

                    }
                    if (errorResposnse.equalsIgnoreCase("true")) {
                        Utility.getInstance(getActivity()).showSnackBarLong("Data not found.",
                                mFeedbackLayout);
                        return;
                    }
                    if (errorResposnse.equalsIgnoreCase("null")) {
                        Utility.getInstance(getActivity()).showSnackBarLong("" + response.message(), mFeedbackLayout);
                    }
                } else
                    Utility.getInstance(getActivity()).showSnackBarLong("" + response.message(), mFeedbackLayout);
            }

            @Override
            public void onFailure(Call<UserFeedbackListModel> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                // As in onResponse, nothing is shown once the fragment is detached.
                if (getActivity() != null) {
                    // Every failure, whatever its cause, is reported as a lost connection.
                    Utility.getInstance(getActivity()).showSnackBarLong("No Internet Connection",
                            mFeedbackLayout);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.idSendFeedbackButton: {
                mProgressBar.setVisibility(View.VISIBLE);
                String ptTitle = mTitleEdit.getText().toString();
                String ptDesc = mDescriptionEdit.getText().toString();

                // TextUtils.isEmpty rejects only null or zero-length text, so a title of three
                // spaces passes. The title is checked first, so with both fields empty only the
                // title prompt shows.
                if (TextUtils.isEmpty(ptTitle)) {
                    Utility.getInstance(getActivity()).showSnackBarLong("Please enter title.", mFeedbackLayout);
                    mProgressBar.setVisibility(View.GONE);
                    return;
                }
                if (TextUtils.isEmpty(ptDesc)) {
                    Utility.getInstance(getActivity()).showSnackBarLong("Please enter description.", mFeedbackLayout);
                    mProgressBar.setVisibility(View.GONE);
                    return;
                }

                // The spinner stays visible here; postQueryFeedbackData shows it again and its
                // callbacks hide it.
                postQueryFeedbackData(mUserId, ptTitle, ptDesc);


            }

        }

    }

    /**
     * Posts the user id, title and description, then on any reply reloads the list and reports the
     * server's message. The fields are cleared only when the error flag is false.
     */
    private void postQueryFeedbackData(String userId, String ptTitle, String ptDesc) {
        mProgressBar.setVisibility(View.VISIBLE);
        Call<ReferralUserModel> postFeedbackCall =
                ApiClient.getClientInstance().getClientService().postFeedback(
                        userId, ptTitle, ptDesc);
        postFeedbackCall.enqueue(new Callback<ReferralUserModel>() {
            @Override
            public void onResponse(Call<ReferralUserModel> call, Response<ReferralUserModel> response) {
                if (getActivity() == null) {
                    return;
                }
                Log.e("Response", "" + response);

                // The post's spinner is hidden before the reload shows it again for the list.
                mProgressBar.setVisibility(View.GONE);
                // The reload runs before any status check, so it also happens for 400, 404, 500
                // and null-body replies.
                getFeedbacklist(mToken,mUserId);
                ReferralUserModel finalResponse = response.body();
                if (response.code() == 200) {
                    Log.e("Response", "" + response.code());
                }

                if (response.code() == 400) {
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(),
                            mFeedbackLayout);
                    return;
                } else if (response.code() == 404) {
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(),
                            mFeedbackLayout);
                    return;
                } else if (response.code() == 500) {
                    Utility.getInstance(getActivity()).showSnackBarLong(" " + response.message(),
                            mFeedbackLayout);
                    return;
                } else if (finalResponse == null) {
                    Utility.getInstance(getActivity()).showSnackBarLong("Data not found.",
                            mFeedbackLayout);
                    return;
                }
                if (response != null && finalResponse != null && response.isSuccessful() && response.body() != null) {
                    String errorResposnse = "";
                    String resposnseMessage = "";
                    try {
                        errorResposnse = String.valueOf(finalResponse.getError());
                        // The message also goes through String.valueOf, so a null message is shown
                        // as the text "null" in the false and true branches.
                        resposnseMessage = String.valueOf(finalResponse.getMessage());
                    } catch (NullPointerException e) {
                        Log.d("Result", "" + e);
                    }
                    Log.e("Message", "" + resposnseMessage);
                    if (errorResposnse.equalsIgnoreCase("false")) {

                        Utility.getInstance(getActivity()).showSnackBarLong(resposnseMessage,
                                mFeedbackLayout);
                        // Clearing happens only here, after the message is shown, so the next
                        // entry starts from empty fields.
                        mTitleEdit.setText("");
                        mDescriptionEdit.setText("");


                    }
                    // On an error of "true" nothing was saved, so the fields keep what the user
                    // typed.
                    if (errorResposnse.equalsIgnoreCase("true")) {
                        Utility.getInstance(getActivity()).showSnackBarLong(resposnseMessage,
                                mFeedbackLayout);
                        return;
                    }
                    // Unlike the list fetch, a null flag here shows a fixed text rather than the
                    // reason phrase.
                    if (errorResposnse.equalsIgnoreCase("null")) {
                        Utility.getInstance(getActivity()).showSnackBarLong("Data not found.", mFeedbackLayout);
                    }

                } else {

                    Utility.getInstance(getActivity()).showSnackBarLong(response.message(),
                            mFeedbackLayout);
                }

            }

            @Override
            public void onFailure(Call<ReferralUserModel> call, Throwable t) {
                // On a network failure the exception text is shown and both fields are kept.
                mProgressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Utility.getInstance(getActivity()).showSnackBarLong(t.getMessage(),
                            mFeedbackLayout);
                }
            }
        });

    }

}
