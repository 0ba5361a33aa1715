/*
 * Lays header views, data rows and footer views out in one position range. getItemViewType sorts a
 * position into a band, onCreateViewHolder turns the type back into a view, and onBindViewHolder
 * passes only data rows to convert.
 */
package com.zalvitro.financer.custom;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of form rows, one per item of the caller's own list (changes to it show after
 * notifyDataSetChanged), with header views before them and footer views after them. Item
 * indexes (getItem, the data list) leave the headers out; adapter positions count them.
 */
public abstract class BaseFormAdapter<T> extends RecyclerView.Adapter<FormViewHolder> {

    private static final int TYPE_ITEM = 0;
    /**
     * Each header and footer gets its own type, a base plus its index, so RecyclerView never gives
     * one header's holder to another position.
     */
    private static final int TYPE_HEADER = 0x10000;
    private static final int TYPE_FOOTER = 0x20000;

    private final int layoutResId;
    private final List<T> data;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    public BaseFormAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // A non-null list is kept as passed, not copied. Null is replaced so that getData and
        // getItemCount never see null.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(FormViewHolder holder, T item);

    public List<T> getData() {
        return data;
    }

    public T getItem(int index) {
        return data.get(index);
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footerViews.add(footer);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + data.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 3 rows and 1 footer: positions 0 and 1 give 0x10000 and 0x10001.
        // Positions 2 to 4 give a negative footer offset and so TYPE_ITEM, and position 5 gives
        // 0x20000.
        if (position < headerViews.size()) return TYPE_HEADER + position;
        int footer = position - headerViews.size() - data.size();
        return footer >= 0 ? TYPE_FOOTER + footer : TYPE_ITEM;
    }

    @Override
    public FormViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer types are checked first because they are also at least TYPE_HEADER; in the other
        // order, footer types would be looked up as header indexes.
        if (viewType >= TYPE_FOOTER) return new FormViewHolder(footerViews.get(viewType - TYPE_FOOTER));
        if (viewType >= TYPE_HEADER) return new FormViewHolder(headerViews.get(viewType - TYPE_HEADER));
        return new FormViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(FormViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            // Headers are subtracted to get the data index, so with 2 headers, position 3 binds
            // item 1. Header and footer views are never rebound.
            convert(holder, data.get(position - headerViews.size()));
        }
    }
}
