package com.zalvitro.financer.custom;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.zalvitro.financer.watcher.CardItemTextWatcher;

/**
 * Row holder of a bank card form. Views are looked up once and cached. Each holder keeps one
 * watcher per editable field, so a recycled row can detach them before it is refilled.
 */
public class CardViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final CardItemTextWatcher accountNameWatcher = new CardItemTextWatcher(0);
    private final CardItemTextWatcher openBankWatcher = new CardItemTextWatcher(1);
    private final CardItemTextWatcher bankCardWatcher = new CardItemTextWatcher(2);

    public CardViewHolder(View itemView) {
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

    public CardViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    // Hidden views keep their space, as the form's other buttons do.
    public CardViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public CardViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public CardItemTextWatcher getAccountNameWatcher() {
        return accountNameWatcher;
    }

    public CardItemTextWatcher getOpenBankWatcher() {
        return openBankWatcher;
    }

    public CardItemTextWatcher getBankCardWatcher() {
        return bankCardWatcher;
    }
}
