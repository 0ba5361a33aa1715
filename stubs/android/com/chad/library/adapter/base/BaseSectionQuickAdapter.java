/*
 * Stand-in for BaseSectionQuickAdapter of the BaseRecyclerViewAdapterHelper library, which no
 * registry serves: a BaseQuickAdapter whose header entries take the section header layout and are
 * bound by convertHead, while the other entries take the row layout and are bound by convert.
 */
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public abstract class BaseSectionQuickAdapter<T extends SectionEntity> extends BaseQuickAdapter<T> {

    static final int SECTION_HEADER_VIEW = 0x7ff00005;

    private final int sectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.sectionHeadResId = sectionHeadResId;
    }

    /** Binds a section header entry. */
    protected abstract void convertHead(BaseViewHolder helper, T item);

    @Override
    int itemType(int index) {
        return data.get(index).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    int layoutFor(int viewType) {
        return viewType == SECTION_HEADER_VIEW ? sectionHeadResId : super.layoutFor(viewType);
    }

    @Override
    void bind(BaseViewHolder holder, T item) {
        if (item.isHeader) {
            convertHead(holder, item);
        } else {
            convert(holder, item);
        }
    }
}
