/*
 * Lists loans in a RecyclerView, one loan_itemview card each, filled with the account number,
 * bank, name, amount, duration, EMI amount, note and EMI start day. Tapping a card wraps the loan
 * id in a Bundle under LOAN_ID and hands it to the OnClickInterface passed in. What happens after
 * that is left to the receiver.
 */
package com.elravo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.R;
import com.elravo.interfaces.OnClickInterface;
import com.elravo.models.loanlist.Loanslist;
import com.elravo.utility.MyPreference;

import java.util.ArrayList;

public class LoansListAdapter extends RecyclerView.Adapter<LoansListAdapter.ViewHolder>
{
    private Context mContext;
    private MyPreference myPreference;
    private OnClickInterface mOnClickInterface;
    private ArrayList<Loanslist> mLoansList;

    public LoansListAdapter(Context context, ArrayList<Loanslist> list,OnClickInterface onClickInterface)
    {
        this.mContext=context;
        this.mLoansList=list;
        this.mOnClickInterface=onClickInterface;
        myPreference=new MyPreference(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType)
    {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.loan_itemview,parent,false);
        final ViewHolder viewholder = new ViewHolder(itemView);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position)
    {

        // Every value gets a colon-and-two-spaces prefix, and the money fields also get a rupee
        // sign, e.g. an amount of 50000 shows as the prefix, the rupee sign, a space and 50000.
        holder.mLoanAccountText.setText(":  "+mLoansList.get(position).getLoanAcNo());
        holder.mLoanBankText.setText(":  "+mLoansList.get(position).getLoanNameOfBank());
        holder.mLoanTitleText.setText(":  "+mLoansList.get(position).getLoanName());
        holder.mLoanAmountText.setText(":  \u20B9 "+mLoansList.get(position).getLoanAmount());
        holder.mLoanDurationText.setText(":  "+mLoansList.get(position).getLoanDuration());
        holder.mEMIAmounText.setText(":  \u20B9 "+mLoansList.get(position).getLoanEmiAmount());
        holder.mLoanNoteText.setText(":  "+mLoansList.get(position).getNote());

        // The note row is hidden when the note equals N/A in any case, e.g. "n/a", though its text
        // was still set above; both branches are needed because a recycled row may carry the other
        // visibility.
        if (mLoansList.get(position).getNote().equalsIgnoreCase("N/A"))
        {
            holder.mLoanNoteLayout.setVisibility(View.GONE);
        }
        else
        {
            holder.mLoanNoteLayout.setVisibility(View.VISIBLE);
        }

        // Appends fixed wording, so a start value of 5 reads ":  5 of every months.".
        holder.mEmiStartFromDateText.setText(":  "+mLoansList.get(position).getEmiStartFromDate() + " of every months.");

        // The loan id is read at click time from the position captured during this bind, and the
        // listener is replaced on every bind.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                String mLoanId=mLoansList.get(position).getId();
                Bundle mBundle=new Bundle();
                mBundle.putString("LOAN_ID",mLoanId);
                mOnClickInterface.onClickItem(mBundle);
            }
        });
    }


    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows.
        return (mLoansList != null?mLoansList.size():0);
    }

    /**
     * Caches the card's views; the note layout is kept so binding can hide the whole note row, not
     * just its text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View mItemView;
        public LinearLayout mLoanNoteLayout;
        private TextView mLoanAccountText,mLoanBankText,mLoanTitleText,mLoanAmountText,mLoanDurationText,mEMIAmounText,mEmiStartFromDateText,mLoanNoteText,mSanctionDateText;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            this.mItemView = itemView;
            mLoanNoteLayout=(LinearLayout)itemView.findViewById(R.id.idLoanNoteLayout);
            mLoanAccountText=(TextView)itemView.findViewById(R.id.idLoanAccountText);
            mLoanBankText=(TextView)itemView.findViewById(R.id.idLoanBankText);
            mLoanTitleText=(TextView)itemView.findViewById(R.id.idLoanText);
            mLoanAmountText=(TextView)itemView.findViewById(R.id.idLoanAmountText);
            mLoanDurationText=(TextView)itemView.findViewById(R.id.idLoanDurationText);
            mEMIAmounText=(TextView)itemView.findViewById(R.id.idEMIAmounText);
            mEmiStartFromDateText=(TextView)itemView.findViewById(R.id.idEmiStartFromDateText);
            mLoanNoteText=(TextView)itemView.findViewById(R.id.idLoanNoteText);
        }
    }
}
