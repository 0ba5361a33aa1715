/*
 * Stand-in for entity.MultiItemEntity of the BaseRecyclerViewAdapterHelper library, which no
 * registry serves: an item that names its own row type for BaseMultiItemQuickAdapter.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
