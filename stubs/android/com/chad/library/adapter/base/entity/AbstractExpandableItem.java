/*
 * Stand-in for entity.AbstractExpandableItem of the BaseRecyclerViewAdapterHelper library, which
 * no registry serves: an item with sub items that BaseQuickAdapter.expand shows below it and
 * collapse hides again.
 */
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> {

    /**
     * The list exists from the start, so getSubItems never gives null here, unlike the library,
     * where it stays null until the first addSubItem.
     */
    private final List<T> subItems = new ArrayList<>();
    private boolean expanded;

    public void addSubItem(T subItem) {
        subItems.add(subItem);
    }

    public List<T> getSubItems() {
        return subItems;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
