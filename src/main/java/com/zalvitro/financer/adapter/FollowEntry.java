/*
 * Immutable row model for a multi-type timeline list: the constructor fixes the view type,
 * supplier and follow record, and the adapter reads them back through the getters.
 */
package com.zalvitro.financer.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalvitro.financer.realm.model.FollowItem;
import com.zalvitro.financer.realm.model.SupplierItem;

/**
 * One row of a supplier's follow timeline: view type 1 (visit), 2 (phone) or 3 (created), the
 * supplier it belongs to and its follow record (null for the supplier's "created" row).
 */
public class FollowEntry implements MultiItemEntity {

    private final int itemType;
    private final SupplierItem supplier;
    /**
     * The supplier and record references are kept as passed, not copied.
     */
    private final FollowItem followItem;

    public FollowEntry(int itemType, SupplierItem supplier, FollowItem followItem) {
        this.itemType = itemType;
        this.supplier = supplier;
        this.followItem = followItem;
    }

    /**
     * The multi-item adapter picks the row layout from this value, so it must be one of the types
     * the adapter maps to a layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public SupplierItem getSupplier() {
        return supplier;
    }

    public FollowItem getFollowItem() {
        return followItem;
    }
}
