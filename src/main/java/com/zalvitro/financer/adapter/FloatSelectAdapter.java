/*
 * Lists float values as plain text, one per row, showing an empty string for null entries.
 */
package com.zalvitro.financer.adapter;

import com.zalvitro.financer.R;

import java.util.List;

public class FloatSelectAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<Float> {

  public FloatSelectAdapter(List<Float> items) {
    super(R.layout.item_select_item, items);
  }

  @Override
  protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, Float item) {
    // String.valueOf prints the float's default form, e.g. 2.5f as "2.5".
    holder.setText(R.id.text_select, item != null ? String.valueOf(item) : "");
  }
}
