/*
 * Shows each contact bundle as a single-line row holding only its name, using the shared
 * select-item layout.
 */
package com.zalvitro.financer.adapter;

import com.zalvitro.financer.R;
import com.zalvitro.financer.api.model.MyBundle;

import java.util.List;

/**
 * 联络人（姓名）适配器
 */

public class BundleNameAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<MyBundle> {

    public BundleNameAdapter(List<MyBundle> data) {
        super(R.layout.item_select_item, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, MyBundle item) {
        helper.setText(R.id.text_select, item.getName());
    }
}
