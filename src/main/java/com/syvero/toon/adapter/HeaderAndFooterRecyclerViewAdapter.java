/*
 * Forwards every adapter call to the wrapped adapter and adds no rows of its own. Positions, view
 * types and item counts therefore pass through unchanged. The constructor registers an observer so
 * that a whole-list change in the inner adapter also notifies this adapter's RecyclerView.
 */
package com.syvero.toon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Wraps a list's adapter; the rows shown are the inner adapter's, and its changes pass through.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // Only onChanged is overridden, so a notifyDataSetChanged on the inner adapter is passed
        // on. The item-range callbacks keep the observer's default bodies and pass nothing on.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * mInnerAdapter is a raw type, so the call is unchecked. The holder always comes from the same
     * inner adapter's onCreateViewHolder, which keeps the types matched.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount();
    }
}
