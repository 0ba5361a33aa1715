/*
 * Stand-in for entity.SectionEntity of the BaseRecyclerViewAdapterHelper library, which no
 * registry serves: one row of a BaseSectionQuickAdapter, either a section header with its title
 * or an entry holding its item.
 */
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {

    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
