/*
 * Shows each contact bundle as one row reading the name, a full-width colon, then the phone
 * number, in the phone select-item layout.
 */
package com.zalvitro.financer.adapter;

import com.zalvitro.financer.R;
import com.zalvitro.financer.api.model.MyBundle;

import java.util.List;

/**
 * 联络人（电话）适配器
 */

public class BundlePhoneAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<MyBundle> {

    public BundlePhoneAdapter(List<MyBundle> data) {
        super(R.layout.item_select_phone_item, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, MyBundle item) {
        helper.setText(R.id.text_select, item.getName() + "：" + item.getPhone());
    }
}
