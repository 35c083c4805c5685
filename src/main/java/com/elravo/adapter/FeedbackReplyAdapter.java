/*
 * Feeds a RecyclerView with feedback replies, each feedbackreply_itemview row showing a reply's
 * description and date. The adapter keeps a reference to the list it is given, so changes to that
 * list appear only after the caller notifies the adapter.
 */
package com.elravo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.R;
import com.elravo.models.userfeedbacklist.Feedbackreplylist;
import com.elravo.utility.MyPreference;

import java.util.ArrayList;

public class FeedbackReplyAdapter extends RecyclerView.Adapter<FeedbackReplyAdapter.ViewHolder>
{
    private Context mContext;
    private MyPreference myPreference;
    private ArrayList<Feedbackreplylist> mFeedbackreplylist;

    public FeedbackReplyAdapter(Context context,ArrayList<Feedbackreplylist> list)
    {
        this.mContext=context;
        this.mFeedbackreplylist=list;
        myPreference=new MyPreference(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType)
    {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.feedbackreply_itemview,parent,false);
        final ViewHolder viewholder = new ViewHolder(itemView);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position)
    {
       // Concatenating with "" turns each value into text, so a null description or date appears
       // as the word null.
       holder.mReplyMessageText.setText(""+mFeedbackreplylist.get(position).getDescription());
       holder.mReplyDateText.setText(""+mFeedbackreplylist.get(position).getReplyDate());
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return (mFeedbackreplylist != null?mFeedbackreplylist.size():0);
    }

    /**
     * Looks each child view up once per inflated row, so binding a recycled row does no further
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View mItemView;
        public LinearLayout mReplyLayout;
        public TextView mReplyDateText,mReplyMessageText;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            this.mItemView = itemView;
            mReplyLayout = (LinearLayout) itemView.findViewById(R.id.idReplyLayout);
            mReplyMessageText=(TextView)itemView.findViewById(R.id.idReplyMessageText);
            mReplyDateText=(TextView)itemView.findViewById(R.id.idFeedbackReplyDateText);
        }
    }
}
