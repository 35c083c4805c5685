/*
 * Shows a list of feedback entries in a RecyclerView, each row holding the entry's title,
 * description, send date, the user's reply and a nested list of replies. onCreateViewHolder
 * inflates a row, and the inner ViewHolder looks up its views, hides the row's progress bar and
 * gives the nested reply list a linear layout manager. onBindViewHolder then fills the row from
 * the Feedbacklist at that position and attaches a new FeedbackReplyAdapter. Each holder writes
 * the adapter-wide fields mProgressBar and mFeedbackReplyRecycler, and each bind writes
 * mFeedbackReplyRecycler again, so these fields point at whichever row set them last.
 * postNewMessageQueryFeedback sends a user's message through ApiClient, hides mProgressBar when a
 * response arrives and reports the outcome as toasts.
 */
package com.elravo.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elravo.R;
import com.elravo.api.ApiClient;
import com.elravo.models.referraluser.ReferralUserModel;
import com.elravo.models.userfeedbacklist.Feedbacklist;
import com.elravo.models.userfeedbacklist.Feedbackreplylist;
import com.elravo.utility.MyPreference;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class QueryFeedbackAdapter extends  RecyclerView.Adapter<QueryFeedbackAdapter.ViewHolder> {
        private Context mContext;
        private FeedbackReplyAdapter mFeedbackReplyAdapter;
        private ArrayList<Feedbackreplylist> mFeedbackreplylist;
        private ArrayList<Feedbacklist> mFeedbacklist;
        private String mtitle, mdescription, msenddate;
        private String mUserReply;
        private String mtoken;
        private MyPreference myPreference;
        private ProgressBar mProgressBar;
        private String newMessage, UserId;
        public RecyclerView mFeedbackReplyRecycler;

/**
 * The list is kept by reference, not copied, so later changes the caller makes to it appear once
 * the adapter is notified.
 */
public QueryFeedbackAdapter(Context context, ArrayList<Feedbacklist> feedbacklist, String token) {
        this.mContext = context;
        this.mFeedbacklist = feedbacklist;
        this.mtoken = token;
        myPreference = new MyPreference(mContext);

        }

@Override
public void onBindViewHolder(ViewHolder holder, int position) {
        mtitle = mFeedbacklist.get(position).getTitle();
        mdescription = mFeedbacklist.get(position).getDescription();
        msenddate = mFeedbacklist.get(position).getSentDate();

        // Concatenating with an empty string turns a null getter result into the text "null"
        // rather than passing null to setText.
        holder.mFeedbacktitleText.setText("" + mFeedbacklist.get(position).getTitle());
        holder.mFeedbackdescriptionText.setText("" + mFeedbacklist.get(position).getDescription());
        holder.mFeedbackSendDateText.setText("" + mFeedbacklist.get(position).getSentDate());

        // Each bind builds a new FeedbackReplyAdapter over this entry's replies and puts it on the
        // nested RecyclerView inside this row, so a recycled row does not keep the previous
        // entry's replies. The cast requires the model to return an ArrayList.
        mFeedbackreplylist = (ArrayList<Feedbackreplylist>) mFeedbacklist.get(position).getFeedbackreplylist();
        mFeedbackReplyAdapter = new FeedbackReplyAdapter(mContext, mFeedbackreplylist);
        mFeedbackReplyRecycler = (RecyclerView) holder.mItemView.findViewById(R.id.idFeedbackReplyRecycler);
        mFeedbackReplyRecycler.setAdapter(mFeedbackReplyAdapter);

        // Status "0" hides the reply block and "1" shows it, matched case-insensitively; any other
        // value leaves the visibility the recycled row last had. Status must be non-null, since
        // equalsIgnoreCase is called on it.
        String Status = mFeedbacklist.get(position).getStatus();
        System.out.println("REPLY STATUS: " + Status);
        if (Status.equalsIgnoreCase("0")) {
            holder.mReplyLayout.setVisibility(View.GONE);

        }
        if (Status.equalsIgnoreCase("1")) {
            holder.mReplyLayout.setVisibility(View.VISIBLE);
        }
        holder.replyMsg.setText("" + mFeedbacklist.get(position).getUserReply());

}

/**
 * The call is queued with Retrofit's enqueue, so this method returns at once and the callbacks
 * below run later on the main thread.
 */
private void postNewMessageQueryFeedback(String userid,String msg) {
        System.out.println("UserIDD:- "+userid+" msg:- "+msg);
        ApiClient.getClientInstance().getClientService()
        .sendDescriptionMessage(userid,msg)
        .enqueue(new Callback<ReferralUserModel>() {
@Override
public void onResponse(Call<ReferralUserModel> call, Response<ReferralUserModel> response) {
        // The bar is hidden before any check, so every response, good or bad, ends the loading
        // state.
        mProgressBar.setVisibility(View.GONE);
        ReferralUserModel resource = response.body();
        String error = "", message = "";

        // A 200 only logs and falls through to the body checks below; 400, 404 and 500 each toast
        // the HTTP status message and stop.
        if (response.code() == 200) {
        Log.e("Response", "" + response.code());

        }
        if (response.code() == 400) {
        Toast.makeText(mContext, "" + response.message(), Toast.LENGTH_SHORT).show();
        return;
        }
        if (response.code() == 404) {
        Toast.makeText(mContext, "" + response.message(), Toast.LENGTH_SHORT).show();
        return;
        }
        if (response.code() == 500) {
        Toast.makeText(mContext, "" + response.message(), Toast.LENGTH_SHORT).show();
        return;
        } else if (resource == null) {
        Toast.makeText(mContext, "Data not found.", Toast.LENGTH_SHORT).show();
        return;
        } else if (resource != null) {
        if (response != null && response.isSuccessful()) {
        if (response.body() != null) {
        try {
        // String.valueOf turns a null error or message into the text "null", which is why error is
        // compared against "null" below.
        error = String.valueOf(resource.getError());
        message = String.valueOf(resource.getMessage());
        } catch (NullPointerException e) {
        Log.d("Result", "" + e);
        }
        Log.e("Message", "" + message);
        // Worked case: a body with error false and message "Sent" toasts "Sent"; error true also
        // toasts the message; a missing error value toasts "Data not found".
        if (error.equalsIgnoreCase("false")) {
        Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
        }

        if (error.equalsIgnoreCase("true")) {
        Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
        return;
        } else if (error.equalsIgnoreCase("null")) {
        Toast.makeText(mContext, "Data not found", Toast.LENGTH_SHORT).show();
        return;
        }

        }
        } else {
        Toast.makeText(mContext, "" + response.message(), Toast.LENGTH_SHORT).show();
        return;
        }
        } else {
        Toast.makeText(mContext, "" + response.message(), Toast.LENGTH_SHORT).show();
        return;
        }
        }

@Override
public void onFailure(Call<ReferralUserModel> call, Throwable t) {
        // Network or conversion failures show only a generic toast, and only while a context is
        // set.
        if (mContext != null) {
        Toast.makeText(mContext, "onFailure", Toast.LENGTH_SHORT).show();
        return;
        }

        }
        });

        }

@Override
public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows.
        if (mFeedbacklist != null)
        return mFeedbacklist.size();
        else
        return 0;
        }

@Override
public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's params are applied.
        View mViewParentLayout = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.queryfeedback_itemview, parent, false);
        return new ViewHolder(mViewParentLayout);
        }

/**
 * Inner rather than static so it can set the adapter's mProgressBar and mFeedbackReplyRecycler and
 * read mContext for the layout manager.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mFeedbacktitleText, mFeedbackdescriptionText, mFeedbackSendDateText;
    public View mItemView;
    public LinearLayout mQueryFeedbackLayout, mReplyLayout;
    public TextView mHideFeedback;
    public TextView replyMsg;
    public TextView mChatMore;
    public ViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        mQueryFeedbackLayout = (LinearLayout) itemView.findViewById(R.id.idQueryFeedbackLayout);
        mProgressBar = (ProgressBar) itemView.findViewById(R.id.idProgressbar);
        // Each new row starts with its progress bar hidden.
        mProgressBar.setVisibility(View.GONE);

        mFeedbacktitleText = (TextView) itemView.findViewById(R.id.idFeedbacktitleText);
        replyMsg = (TextView) itemView.findViewById(R.id.idfeedbackdescriptionTextt);
        mHideFeedback = (TextView) itemView.findViewById(R.id.idHideFeedback);
        mFeedbackdescriptionText = (TextView) itemView.findViewById(R.id.idfeedbackdescriptionText);
        mFeedbackSendDateText = (TextView) itemView.findViewById(R.id.idFeedbackSendDateText);

        mReplyLayout = (LinearLayout) itemView.findViewById(R.id.idFeedbackReplyLayout);

            mFeedbackReplyRecycler = (RecyclerView) itemView.findViewById(R.id.idFeedbackReplyRecycler);
            // The layout manager is set once per row here; onBindViewHolder only swaps the adapter
            // on this nested list.
            mFeedbackReplyRecycler.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManger = new LinearLayoutManager(mContext);
            mFeedbackReplyRecycler.setLayoutManager(mLayoutManger);
        }
    }
}
