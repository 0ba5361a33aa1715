package com.zalvitro.financer.adapter;

import com.zalvitro.financer.R;
import com.zalvitro.financer.realm.model.LinkItem;

/**
 * 联络人适配器
 */

public class LinkItemAdapter extends com.a.a.a.a.b_2<LinkItem> {

    /**
     * Same row layout and text format as BundlePhoneAdapter, bound to the given LinkItem
     * collection.
     */
    public LinkItemAdapter(io.realm.al<LinkItem> data) {
        super(R.layout.item_select_phone_item, data);
    }

    @Override
    protected void a(com.a.a.a.a.d_2 helper, LinkItem item) {
        helper.a(R.id.text_select, item.getName() + "：" + item.getPhone());
    }
}
