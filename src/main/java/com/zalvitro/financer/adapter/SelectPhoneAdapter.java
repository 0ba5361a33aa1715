package com.zalvitro.financer.adapter;

import com.zalvitro.financer.R;

import java.util.List;

/**
 * One row per string, shown in text_select using item_select_phone_item.
 */
public class SelectPhoneAdapter extends com.a.a.a.a.b_2<String> {

    public SelectPhoneAdapter(List<String> data) {
        super(R.layout.item_select_phone_item, data);
    }

    @Override
    protected void a(com.a.a.a.a.d_2 helper, String item) {
        helper.a(R.id.text_select, item);
    }
}
