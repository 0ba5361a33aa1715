/*
 * Carries only a fixed view type, so a multi-item adapter such as SupplierRecordsAdapter can
 * choose a layout per row.
 */
package com.zalvitro.financer.adapter;

public class TypedItem implements com.chad.library.adapter.base.entity.MultiItemEntity {

  private final int itemType;

  public TypedItem(int itemType) {
    this.itemType = itemType;
  }

  @Override
  public int getItemType() {
    return itemType;
  }
}
