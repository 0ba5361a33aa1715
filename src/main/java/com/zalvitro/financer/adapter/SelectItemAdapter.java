package com.zalvitro.financer.adapter;

import com.zalvitro.financer.R;

import java.util.List;

public class SelectItemAdapter extends com.a.a.a.a.b_2<Integer> {

    public SelectItemAdapter(List<Integer> data) {
        super(R.layout.item_select_item, data);
    }

    @Override
    protected void a(com.a.a.a.a.d_2 helper, Integer item) {
        // A null entry shows as empty text rather than the string "null".
        helper.a(R.id.text_select, item != null ? String.valueOf(item) : "");
    }

}
