/*
 * Binds each string to text_select of item_select_phone_item, one row per string, and keeps no
 * other state.
 */
package com.zalvitro.financer.adapter;

import com.zalvitro.financer.R;

import java.util.List;

public class SelectPhoneAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<String> {

    public SelectPhoneAdapter(List<String> data) {
        super(R.layout.item_select_phone_item, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, String item) {
        helper.setText(R.id.text_select, item);
    }
}
