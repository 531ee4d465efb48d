/*
 * Shows a list of AccountStatement entries in a RecyclerView, one inflated row per entry. The
 * adapter reads the list it was given directly, so later changes appear only after the caller
 * notifies the adapter. Each row's holder gets its TextViews from Butter Knife. onBindViewHolder
 * fills them and colours the status and amount by transaction type.
 */
package com.galvinix.com.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvinix.com.R;
import com.galvinix.com.model.AccountStatement;

import java.util.ArrayList;

public class AdapterAccountStatement extends RecyclerView.Adapter<AdapterAccountStatement.MyDataHolder> {

    ArrayList<AccountStatement> accountStatementArrayList;
    Context mContext;

    /**
     * Keeps the caller's list itself; getItemCount and onBindViewHolder both read it.
     */
    public AdapterAccountStatement(Context mContext, ArrayList<AccountStatement> accountStatementArrayList) {
        this.mContext = mContext;
        this.accountStatementArrayList = accountStatementArrayList;
    }

    @Override
    public MyDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_account_statement, parent, false);
        return new MyDataHolder(view);
    }

    @Override
    public void onBindViewHolder(MyDataHolder holder, int position) {
        AccountStatement accountStatement = accountStatementArrayList.get(position);
        holder.tvReferenceId.setText(accountStatement.getId());
        holder.tvTransactionAmount.setText(accountStatement.getAmount());
        holder.tvDescription.setText(accountStatement.getNarration());
        holder.tvStatus.setText(accountStatement.getTrans_type());

        // Only the exact, case-sensitive "Credit" turns green, and any other type turns red. Each
        // branch sets both views, so no colour from an earlier bind remains.
        if (accountStatement.getTrans_type().equals("Credit")) {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
            holder.tvTransactionAmount.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
        } else {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorRed));
            holder.tvTransactionAmount.setTextColor(mContext.getResources().getColor(R.color.colorRed));
        }

        holder.tvDate.setText(String.format("%s %s", accountStatement.getDate(), accountStatement.getTime()));
    }

    @Override
    public int getItemCount() {
        return accountStatementArrayList.size();
    }

    /**
     * The id is the position, so it follows the row's place in the list, not the entry shown
     * there.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position is its own view type, so a holder created for one position is never reused
     * for another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyDataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_reference_id)
        TextView tvReferenceId;
        @BindView(R.id.tv_transaction_amount)
        TextView tvTransactionAmount;
        @BindView(R.id.tv_description)
        TextView tvDescription;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_date)
        TextView tvDate;

        /**
         * ButterKnife.bind runs the generated MyDataHolder binding, which fills the five fields
         * from view.
         */
        public MyDataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
