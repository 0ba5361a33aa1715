/*
 * Holds a section heading, and its fixed item type 0 makes PledgeAdapter bind it to the title
 * layout.
 */
package com.zalvitro.financer.adapter;

public class TitleEntity implements com.chad.library.adapter.base.entity.MultiItemEntity {
    private String title;

    public TitleEntity(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public String getTitle() {
        return title;
    }
}
