package com.zalvitro.financer.adapter;

import com.zalvitro.financer.R;
import com.zalvitro.financer.api.model.DimensionInfo;

import java.util.List;

/**
 * 维度选择适配器
 */

public class DimensionSelectAdapter extends com.a.a.a.a.b_2<DimensionInfo.DimensionItem> {

  /**
   * Shows each dimension item's name in a single-line select row.
   */
  public DimensionSelectAdapter(List<DimensionInfo.DimensionItem> items) {
    super(R.layout.item_select_item, items);
  }

  @Override
  protected void a(com.a.a.a.a.d_2 holder, DimensionInfo.DimensionItem item) {
    holder.a(R.id.text_select, item.getName());
  }
}
