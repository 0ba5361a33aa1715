/*
 * RecyclerView adapter with a single view type: every position inflates the same row layout and
 * binds the data item at that position through the subclass's convert.
 */
package com.zalvitro.financer.custom;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of bank card form rows, one per item of the caller's own list (changes to it show after
 * notifyDataSetChanged). It has no header rows, so item indexes equal adapter positions.
 */
public abstract class CardAdapter<T> extends RecyclerView.Adapter<CardViewHolder> {

    private final int layoutResId;
    private final List<T> data;

    public CardAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // A non-null list is shared, not copied, and null becomes an empty list, so the count is
        // never taken from null.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(CardViewHolder holder, T item);

    public List<T> getData() {
        return data;
    }

    /**
     * Always 0, so position minus this count gives the data index, the same rule that applies with
     * BaseFormAdapter's header count.
     */
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        convert(holder, data.get(position));
    }
}
