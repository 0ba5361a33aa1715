package com.zalvitro.financer.custom;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.zalvitro.financer.watcher.PersonTextWatcher;

/**
 * Row holder of a supplier contact form. Views are looked up once and cached. Each holder keeps
 * one watcher per editable field, so a recycled row can detach them before it is refilled.
 */
public class FormViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final PersonTextWatcher nameWatcher = new PersonTextWatcher(0);
    private final PersonTextWatcher phoneWatcher = new PersonTextWatcher(1);
    private final PersonTextWatcher wechatWatcher = new PersonTextWatcher(2);
    private final PersonTextWatcher remarkWatcher = new PersonTextWatcher(3);

    public FormViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public FormViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    // Hidden views keep their space, as the form's other buttons do.
    public FormViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public FormViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public PersonTextWatcher getNameWatcher() {
        return nameWatcher;
    }

    public PersonTextWatcher getPhoneWatcher() {
        return phoneWatcher;
    }

    public PersonTextWatcher getWechatWatcher() {
        return wechatWatcher;
    }

    public PersonTextWatcher getRemarkWatcher() {
        return remarkWatcher;
    }
}
