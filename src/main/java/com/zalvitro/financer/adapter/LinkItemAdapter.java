/*
 * Shows each Realm-stored contact as one row reading the name, a full-width colon, then the phone
 * number, using the same layout as the phone bundle list.
 */
package com.zalvitro.financer.adapter;

import com.zalvitro.financer.R;
import com.zalvitro.financer.realm.model.LinkItem;

/**
 * 联络人适配器
 */

public class LinkItemAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<LinkItem> {

    public LinkItemAdapter(io.realm.RealmResults<LinkItem> data) {
        super(R.layout.item_select_phone_item, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, LinkItem item) {
        helper.setText(R.id.text_select, item.getName() + "：" + item.getPhone());
    }
}
