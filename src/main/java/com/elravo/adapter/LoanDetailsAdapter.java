/*
 * Shows a loan's EMI instalments in a RecyclerView, one loandetails_itemview row each, with the
 * amount after a rupee sign, the due date and a status spinner. The spinner's starting choice
 * comes from the instalment's status code. Tapping the row's update text reports the instalment
 * id, the loan id and the spinner's current index to the UpdateLoanStatusInterface given to the
 * constructor.
 */
package com.elravo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.elravo.R;
import com.elravo.interfaces.UpdateLoanStatusInterface;
import com.elravo.models.loanemilist.Loansemilist;

import java.util.ArrayList;

public class LoanDetailsAdapter extends RecyclerView.Adapter<LoanDetailsAdapter.ViewHolder>
{
    private Context mContext;
    private ArrayList<Loansemilist> mLoansemilist;
    private UpdateLoanStatusInterface iLoanDetailsInterface;

    public LoanDetailsAdapter(Context context, ArrayList<Loansemilist> list, UpdateLoanStatusInterface loadDetailsInterface)
    {
        this.mContext=context;
        this.mLoansemilist=list;
        this.iLoanDetailsInterface =loadDetailsInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType)
    {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.loandetails_itemview,parent,false);
        final ViewHolder viewholder = new ViewHolder(itemView);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position)
    {
        holder.mEMIAmmountText.setText("\u20B9 "+mLoansemilist.get(position).getEmiAmount());
        holder.mDueDateText.setText(mLoansemilist.get(position).getEmiDate());

        // Status "0" and "1" map directly to spinner indices 0 and 1, compared ignoring case; any
        // other value leaves the selection unchanged.
        String mEMIStatus = mLoansemilist.get(position).getEmiStatus();

        if (mEMIStatus.equalsIgnoreCase("0"))
        {
            holder.mLDStatusSpinner.setSelection(0);
        }

        if (mEMIStatus.equalsIgnoreCase("1"))
        {
            holder.mLDStatusSpinner.setSelection(1);
        }


        // Each bind replaces the listener, so a recycled row reports the item it now shows, using
        // the position captured at this bind.
        holder.mLDUpdateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String  mEmiId = mLoansemilist.get(position).getId();
                Log.e("Emi Id :", mEmiId);

                String mEmiStatus = mLoansemilist.get(position).getEmiStatus();
                Log.e("Emi Status :",mEmiStatus);

                String mLoanId = mLoansemilist.get(position).getLoanId();
                Log.e("Loan Id :",mLoanId);

                // The status this row's spinner shows is sent.
                String mUpdatedPosition = String.valueOf(holder.mLDStatusSpinner.getSelectedItemPosition());
                // The index goes out as text, e.g. index 1 becomes "1", the same code that
                // selected it during binding; the stored status read above is only logged.
                iLoanDetailsInterface.onUpdateLoanStatus(mEmiId,mLoanId,mUpdatedPosition);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows.
        return (mLoansemilist != null?mLoansemilist.size():0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View mItemView;
        public TextView mEMIAmmountText,mDueDateText,mLDUpdateText;
        public Spinner  mLDStatusSpinner;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            this.mItemView = itemView;
            mEMIAmmountText=(TextView)itemView.findViewById(R.id.idLDEMIAmmountText);
            mDueDateText=(TextView)itemView.findViewById(R.id.idLDDueDateText);
            mLDUpdateText=(TextView)itemView.findViewById(R.id.idLDUpdateText);
            mLDStatusSpinner=(Spinner)itemView.findViewById(R.id.idLDStatusSpinner);
        }
    }
}
