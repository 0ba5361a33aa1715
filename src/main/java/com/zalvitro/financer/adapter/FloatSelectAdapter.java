package com.zalvitro.financer.adapter;

import com.zalvitro.financer.R;

import java.util.List;

/**
 * Shows each float with String.valueOf, e.g. 2f as "2.0" and 1.5f as "1.5".
 */
public class FloatSelectAdapter extends com.a.a.a.a.b_2<Float> {

  public FloatSelectAdapter(List<Float> items) {
    super(R.layout.item_select_item, items);
  }

  @Override
  protected void a(com.a.a.a.a.d_2 holder, Float item) {
    // A null entry shows as an empty row.
    holder.a(R.id.text_select, item != null ? String.valueOf(item) : "");
  }
}
