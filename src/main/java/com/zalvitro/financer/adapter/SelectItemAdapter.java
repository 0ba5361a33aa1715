/*
 * Shows each integer of the list in the text view of one item_select_item row, writing an empty
 * string for null entries instead of the text "null".
 */
package com.zalvitro.financer.adapter;

import com.zalvitro.financer.R;

import java.util.List;

public class SelectItemAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<Integer> {

    public SelectItemAdapter(List<Integer> data) {
        super(R.layout.item_select_item, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Integer item) {
        helper.setText(R.id.text_select, item != null ? String.valueOf(item) : "");
    }

}
