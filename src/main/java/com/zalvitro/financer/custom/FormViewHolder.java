/*
 * Holder for one contact form row that owns four text watchers, created with the holder and
 * reached through getters.
 */
package com.zalvitro.financer.custom;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import com.zalvitro.financer.watcher.PersonTextWatcher;

/**
 * Row holder of a supplier contact form. Views are looked up once and cached. Each holder keeps
 * one watcher per editable field, so a recycled row can detach them before it is refilled.
 */
public class FormViewHolder extends BaseViewHolder {

    /**
     * Numbered 0 to 3, one per editable field. Each holder builds its own set, so rows never share
     * watchers, and a recycled holder keeps the same instances.
     */
    private final PersonTextWatcher nameWatcher = new PersonTextWatcher(0);
    private final PersonTextWatcher phoneWatcher = new PersonTextWatcher(1);
    private final PersonTextWatcher wechatWatcher = new PersonTextWatcher(2);
    private final PersonTextWatcher remarkWatcher = new PersonTextWatcher(3);

    public FormViewHolder(View itemView) {
        super(itemView);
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
