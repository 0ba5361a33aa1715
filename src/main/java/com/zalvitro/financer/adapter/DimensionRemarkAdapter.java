/*
 * Lists dimension items by showing each item's remark text in a single text view, one row per
 * item.
 */
package com.zalvitro.financer.adapter;

import com.zalvitro.financer.R;
import com.zalvitro.financer.api.model.DimensionInfo;

import java.util.List;

/**
 * 维度选择适配器
 */

public class DimensionRemarkAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<DimensionInfo.DimensionItem> {


  public DimensionRemarkAdapter(List<DimensionInfo.DimensionItem> items) {
    super(R.layout.item_dimension_remark_item, items);
  }

  @Override
  protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, DimensionInfo.DimensionItem item) {
    holder.setText(R.id.text_select, item.getRemark());
  }
}
