/*
 * Shows a list of accounts under one fixed header row in a RecyclerView: position 0 is always the
 * header, and each later position maps to the list entry one index lower. Clicks go out through
 * OnAccountsCallback: the header calls onAddClick, and an account row calls onItemClick with that
 * row's account. The adapter keeps the caller's list itself rather than a copy, so the caller
 * changes what is shown by changing that list and notifying the adapter.
 */
package de.galvotia.combat.screen.accounts.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.register.response.AccountsResponse;

import java.util.ArrayList;

public class AccountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private ArrayList<AccountsResponse> mAccountsBeen;
    private OnAccountsCallback mCallback;

    public AccountsAdapter(ArrayList<AccountsResponse> accountsBeen, OnAccountsCallback callback) {
        mAccountsBeen = accountsBeen;
        mCallback = callback;
    }

    @Override
    public int getItemViewType(final int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.accounts_header, parent, false);
            return new VHHeader(v);
        } else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.accounts_item, parent, false);
            return new VHItem(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row only gets a click listener and binds no data.
        if (position == 0) {
            holder.itemView.setOnClickListener(view -> mCallback.onAddClick());
        } else {
            // The position is shifted by one to skip the header: with three accounts, adapter
            // positions 1 to 3 read list indices 0 to 2.
            final AccountsResponse accountsResponseBean = getItem(position - 1);
            if (accountsResponseBean != null) {
                ((VHItem) holder).bindData(accountsResponseBean);
                holder.itemView.setOnClickListener(view -> mCallback.onItemClick(accountsResponseBean));
            }
        }
    }

    private boolean isPositionHeader(final int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        // With no list there is no header either, while an empty list gives a count of 1, so the
        // header alone still shows.
        if (mAccountsBeen == null) {
            return 0;
        }
        return mAccountsBeen.size() + 1;
    }

    private AccountsResponse getItem(int position) {
        return mAccountsBeen.get(position);
    }

    public interface OnAccountsCallback {
        void onItemClick(final AccountsResponse producer);

        void onAddClick();
    }

    private class VHItem extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView date;

        VHItem(final View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
        }

        void bindData(final AccountsResponse accountsResponse) {
            title.setText(accountsResponse.getName());
            date.setText(accountsResponse.getCreated_date());
        }

    }

    private class VHHeader extends RecyclerView.ViewHolder {

        VHHeader(final View itemView) {
            super(itemView);
        }

    }
}
