/*
 * Lists a user's referrals in a RecyclerView, one row per Referrallist entry, showing contact,
 * company, product, date and loan amount plus a status line chosen from a numeric status code.
 * onBindViewHolder first resets the row's optional parts, then picks one of two status tables by
 * product name: one for "Credit Card" and one for every other product. The status, display flag
 * and paid flag are compared as text, so each getter's value is passed through String.valueOf
 * first. Within a table the checks run in order and a later match overwrites an earlier one, which
 * is how the display flag adds the earnings block on top of the plain approved or disbursed
 * status.
 */
package com.elravo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.R;
import com.elravo.models.referrallist.Referrallist;
import com.elravo.models.userfeedbacklist.Feedbacklist;

import java.util.ArrayList;

public class ReferenceAdapter extends  RecyclerView.Adapter<ReferenceAdapter.ViewHolder>{
private Context mContext;
private Feedbacklist mFeedbacklistModel;
private ArrayList<Referrallist> mReferrallist;

/**
 * The list is kept by reference, not copied, so the caller's later changes show up once the
 * adapter is notified.
 */
public ReferenceAdapter(Context mContext,ArrayList<Referrallist> mReferrallistList) {
        this.mContext = mContext;
        this.mReferrallist = mReferrallistList;
        }

@Override
public void onBindViewHolder(ViewHolder holder, int position) {

        // Each value is prefixed with ":  ", and a null getter result shows as the text "null"
        // after it.
        holder.mRefNameText.setText(":  " + mReferrallist.get(position).getReName());
        holder.mRefEmailText.setText(":  " + mReferrallist.get(position).getReEmail());
        holder.mRefNumberText.setText(":  " + mReferrallist.get(position).getReMobile());
        holder.mRefCompNameText.setText(":  " + mReferrallist.get(position).getReCompanyName());
        holder.mRefProductNameText.setText(":  " + mReferrallist.get(position).getReProductName());
        holder.mRefDateText.setText(":  " + mReferrallist.get(position).getReDate());
        holder.mRefLoanAmtText.setText(":  ₹ " + mReferrallist.get(position).getReferralLoanAmount());

        // String.valueOf turns whatever the getter returns into text, for example 8 into "8" and
        // null into "null"; "null" then matches none of the codes below.
        String isdisplayval = String.valueOf(mReferrallist.get(position).getIsDisplay());
        String referralStus =String.valueOf(mReferrallist.get(position).getReStatus());
        String mProdName = String.valueOf(mReferrallist.get(position).getReProductName());
        String mpaidstus = String.valueOf(mReferrallist.get(position).getPaidStatus());
        String mreferralamt = String.valueOf(mReferrallist.get(position).getReferralAmount());

        //for serial nbr
        holder.mSerialNbrtv.setText((position + 1) + ". ");
        // These resets are needed because rows are recycled: without them a row could keep the
        // earnings block, rejection reason or hidden loan amount of the entry it showed before.
        holder.mReferLoanAmount.setVisibility(View.VISIBLE);
        // A status that matches none of the codes below shows no status, reason or earnings.
        holder.mRefStatusText.setText("");
        holder.mRefRejectResionLayout.setVisibility(View.GONE);
        holder.mEarningAmountLayout.setVisibility(View.GONE);

        //credit card product
        if(mProdName.equalsIgnoreCase("Credit Card")){
            // Status 8 reads File Approved, and in this table it is the only code that hides the
            // loan amount block; the two checks after it refine the same status by the display
            // flag.
            if(referralStus.equals(8) || referralStus.equalsIgnoreCase("8")){
                holder.mRefStatusText.setText(":  File Approved");
                holder.mRefRejectResionLayout.setVisibility(View.GONE);
                holder.mEarningAmountLayout.setVisibility(View.GONE);
                holder.mReferLoanAmount.setVisibility(View.GONE);
            }
            if((referralStus.equals(8) || referralStus.equalsIgnoreCase("8")) && (isdisplayval.equals(0) || isdisplayval.equalsIgnoreCase("0"))){
                holder.mRefStatusText.setText(":  File Approved");
                holder.mRefRejectResionLayout.setVisibility(View.GONE);
                holder.mEarningAmountLayout.setVisibility(View.GONE);
            }
            // Worked case: status "8", display "1", paid "0" shows File Approved with the earnings
            // block visible and " Unpaid"; with paid "1" the text switches to " Paid". Display "0"
            // or any other value keeps the earnings block hidden.
            if((referralStus.equals(8) || referralStus.equalsIgnoreCase("8")) && (isdisplayval.equals(1) || isdisplayval.equalsIgnoreCase("1"))){
                holder.mRefStatusText.setText(":  File Approved");
                holder.mRefRejectResionLayout.setVisibility(View.GONE);
                holder.mRefEarnAmountText.setText(": ₹ " + mReferrallist.get(position).getReferralAmount());
                holder.mRefEarnPaidDateText.setText(":  " + mReferrallist.get(position).getPaidDate());
                holder.mRefPaidStatusText.setText(" Unpaid");
                holder.mEarningAmountLayout.setVisibility(View.VISIBLE);
                if(mpaidstus.equals(1) || mpaidstus.equalsIgnoreCase("1"))
                    holder.mRefPaidStatusText.setText(" Paid");
            }

            // Codes 6, 7 and 8 appear only in this table, while 0, 1 and 5 have no entry here, so
            // a credit-card referral with one of those keeps the reset row with an empty status.
            if(referralStus.equals(6) || referralStus.equalsIgnoreCase("6")){
                holder.mRefStatusText.setText(":  File Processing");
                holder.mRefRejectResionLayout.setVisibility(View.GONE);
                holder.mEarningAmountLayout.setVisibility(View.GONE);
            }
            // Code 7 fills and shows the rejection reason block, and hides earnings.
            if(referralStus.equals(7) || referralStus.equalsIgnoreCase("7")){
                holder.mRefStatusText.setText(":  File Rejected");
                holder.mRefReasonForRejectText.setText(" "+mReferrallist.get(position).getReasonForReject());
                holder.mRefRejectResionLayout.setVisibility(View.VISIBLE);
                holder.mEarningAmountLayout.setVisibility(View.GONE);
            }
            // Codes 2, 3 and 4 read the same in both tables; 2 also shows the rejection reason.
            if(referralStus.equals(2) || referralStus.equalsIgnoreCase("2")){
                holder.mRefStatusText.setText(":  File not accepted");
                holder.mRefReasonForRejectText.setText(" "+mReferrallist.get(position).getReasonForReject());
                holder.mRefRejectResionLayout.setVisibility(View.VISIBLE);
                holder.mEarningAmountLayout.setVisibility(View.GONE);
            }
            if(referralStus.equals(3) || referralStus.equalsIgnoreCase("3")){
                holder.mRefStatusText.setText(":  Pending");
                holder.mRefRejectResionLayout.setVisibility(View.GONE);
                holder.mEarningAmountLayout.setVisibility(View.GONE);
            }
            if(referralStus.equals(4) || referralStus.equalsIgnoreCase("4")){
                holder.mRefStatusText.setText(":  File Accepted");
                holder.mRefRejectResionLayout.setVisibility(View.GONE);
                holder.mEarningAmountLayout.setVisibility(View.GONE);
            }
        }
        else {//other products

            // Status 5 reads Loan Disbursed; unlike the credit-card approved case, the loan amount
            // block stays visible.
            if(referralStus.equals(5) || referralStus.equalsIgnoreCase("5")){
                holder.mRefStatusText.setText(":  Loan Disbursed");
                holder.mRefRejectResionLayout.setVisibility(View.GONE);
                holder.mEarningAmountLayout.setVisibility(View.GONE);
            }

            if((referralStus.equals(5) || referralStus.equalsIgnoreCase("5")) && (isdisplayval.equals(0) || isdisplayval.equalsIgnoreCase("0"))){
                holder.mRefStatusText.setText(":  Loan Disbursed");
                holder.mRefRejectResionLayout.setVisibility(View.GONE);
                holder.mEarningAmountLayout.setVisibility(View.GONE);
            }
            // Worked case: status "5", display "1", paid "1" shows Loan Disbursed with the
            // referral amount, paid date and " Paid"; paid "0" or any other value leaves "
            // Unpaid".
            if((referralStus.equals(5) || referralStus.equalsIgnoreCase("5")) && (isdisplayval.equals(1) || isdisplayval.equalsIgnoreCase("1"))){
                holder.mRefStatusText.setText(":  Loan Disbursed");
                holder.mRefRejectResionLayout.setVisibility(View.GONE);

                holder.mRefEarnAmountText.setText(":  ₹ " + mReferrallist.get(position).getReferralAmount());
                holder.mRefEarnPaidDateText.setText(":  " + mReferrallist.get(position).getPaidDate());

                holder.mRefPaidStatusText.setText(" Unpaid");
                holder.mEarningAmountLayout.setVisibility(View.VISIBLE);
                if(mpaidstus.equals(1) || mpaidstus.equalsIgnoreCase("1"))
                    holder.mRefPaidStatusText.setText(" Paid");

            }

            // Code 0 reads Loan Disapproved and shows the rejection reason; codes 6, 7 and 8 have
            // no entry in this table and leave the status empty.
            if(referralStus.equals(0) || referralStus.equalsIgnoreCase("0")) {
                holder.mRefStatusText.setText(":  Loan Disapproved");
                holder.mRefReasonForRejectText.setText(" "+mReferrallist.get(position).getReasonForReject());
                holder.mRefRejectResionLayout.setVisibility(View.VISIBLE);
                holder.mEarningAmountLayout.setVisibility(View.GONE);
            }


            // Code 1 reads Loan Approved with no reason or earnings block.
            if(referralStus.equals(1) || referralStus.equalsIgnoreCase("1")){
                holder.mRefStatusText.setText(":  Loan Approved");
                holder.mRefRejectResionLayout.setVisibility(View.GONE);
                holder.mEarningAmountLayout.setVisibility(View.GONE);
            }

            // Same text and reason handling as code 2 in the credit-card table.
            if(referralStus.equals(2) || referralStus.equalsIgnoreCase("2")){
                holder.mRefStatusText.setText(":  File not accepted");
                holder.mRefReasonForRejectText.setText(" "+mReferrallist.get(position).getReasonForReject());
                holder.mRefRejectResionLayout.setVisibility(View.VISIBLE);
                holder.mEarningAmountLayout.setVisibility(View.GONE);
            }
            if(referralStus.equals(3) || referralStus.equalsIgnoreCase("3")){
                holder.mRefStatusText.setText(":  Pending");
                holder.mRefRejectResionLayout.setVisibility(View.GONE);
                holder.mEarningAmountLayout.setVisibility(View.GONE);
            }
            if(referralStus.equals(4) || referralStus.equalsIgnoreCase("4")){
                holder.mRefStatusText.setText(":  File Accepted");
                holder.mRefRejectResionLayout.setVisibility(View.GONE);
                holder.mEarningAmountLayout.setVisibility(View.GONE);
            }
        }
}

@Override
public int getItemCount() {
        // A null list is treated as empty, so no rows are shown.
        if (mReferrallist != null)
        return mReferrallist.size();
        else
        return 0;
        }

@Override
public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so the
        // layout's params are applied.
        View mViewParentLayout = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.reference_itemview, parent, false);
        return new ViewHolder(mViewParentLayout);
        }


/**
 * Looks up each row's views once at creation so binding does not search the layout again for every
 * entry.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
public View mItemView;
        private TextView mRefNameText, mRefEmailText, mRefNumberText;
       private TextView  mRefCompNameText,mRefProductNameText,mRefDateText;
        private TextView mRefStatusText, mRefReasonForRejectText,mRefLoanAmtText;
private TextView mRefEarnAmountText,mRefEarnPaidDateText,mRefPaidStatusText;
public LinearLayout mRefStatusLayout,mRefRejectResionLayout,mEarningAmountLayout,mReferLoanAmount;
private TextView mSerialNbrtv;

public ViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;

        mRefNameText = (TextView) itemView.findViewById(R.id.idRefNameText);
        mRefEmailText = (TextView) itemView.findViewById(R.id.idRefEmailText);
        mRefNumberText = (TextView) itemView.findViewById(R.id.idRefNumberText);
        mRefCompNameText = (TextView) itemView.findViewById(R.id.idRefCompNameText);
        mRefProductNameText = (TextView) itemView.findViewById(R.id.idRefProductNameText);
        mRefDateText = (TextView) itemView.findViewById(R.id.idRefDateText);
        mRefRejectResionLayout = (LinearLayout) itemView.findViewById(R.id.idRefRejectResionLayout);
        mRefReasonForRejectText = (TextView) itemView.findViewById(R.id.idRefReasonForRejectText);
        // The loan amount row is held as a layout so the bind can hide the whole block for
        // approved credit-card referrals and show it again on reset.
        mReferLoanAmount = (LinearLayout) itemView.findViewById(R.id.idLoanAmountLayout);

        mEarningAmountLayout = (LinearLayout) itemView.findViewById(R.id.idRefEarningAmountLayout);
        mRefStatusLayout = (LinearLayout) itemView.findViewById(R.id.idRefStatusLayout);
        mRefStatusText = (TextView) itemView.findViewById(R.id.idRefStatusText);
        mRefLoanAmtText = (TextView) itemView.findViewById(R.id.idRefLoanAmtText);

        mRefEarnAmountText = (TextView) itemView.findViewById(R.id.idRefEarnAmountText);
        mRefEarnPaidDateText = (TextView) itemView.findViewById(R.id.idRefEarnPaidDateText);
        mRefPaidStatusText = (TextView) itemView.findViewById(R.id.idRefPaidStatusText);
        mSerialNbrtv = (TextView) itemView.findViewById(R.id.idSerialNbrtv);


        }
        }

}
