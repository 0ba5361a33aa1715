/*
 * Holder for one bank card row that owns three text watchers, fixed for its life and reached
 * through getters.
 */
package com.zalvitro.financer.custom;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import com.zalvitro.financer.watcher.CardItemTextWatcher;

/**
 * Row holder of a bank card form. Views are looked up once and cached. Each holder keeps one
 * watcher per editable field, so a recycled row can detach them before it is refilled.
 */
public class CardViewHolder extends BaseViewHolder {

    /**
     * The numbers 0 to 2 tell the watchers apart, one per editable field. Each holder makes its
     * own three instances, so two rows never share a watcher.
     */
    private final CardItemTextWatcher accountNameWatcher = new CardItemTextWatcher(0);
    private final CardItemTextWatcher openBankWatcher = new CardItemTextWatcher(1);
    private final CardItemTextWatcher bankCardWatcher = new CardItemTextWatcher(2);

    public CardViewHolder(View itemView) {
        super(itemView);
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
