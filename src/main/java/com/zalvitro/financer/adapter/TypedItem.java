package com.zalvitro.financer.adapter;

/**
 * Row whose view type is fixed at construction; used with SupplierRecordsAdapter's types 1 and 2.
 */
public class TypedItem implements com.a.a.a.a.b.c_2 {

  private final int itemType;

  public TypedItem(int itemType) {
    this.itemType = itemType;
  }

  @Override
  public int a() {
    return itemType;
  }
}
