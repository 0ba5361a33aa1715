/*
 * Wraps either a chat item or a list of photo items as a multi-type list entry, where the type
 * code given to the constructor picks the layout. Whichever payload the chosen constructor does
 * not set stays null.
 */
package com.zalvitro.financer.adapter;

import com.zalvitro.financer.api.model.FollowDetailsInfo;

import java.util.List;

public class FollowDetailItem implements com.chad.library.adapter.base.entity.MultiItemEntity {

    private final int itemType;
    private FollowDetailsInfo.ChatItem chatItem;
    private List<FollowDetailsInfo.PhotoItem> photoItems;

    /**
     * Creates an entry with no payload, so both getters return null.
     */
    public FollowDetailItem(int itemType) {
        this.itemType = itemType;
    }

    public FollowDetailItem(int itemType, FollowDetailsInfo.ChatItem chatItem) {
        this.itemType = itemType;
        this.chatItem = chatItem;
    }

    public FollowDetailItem(int itemType, List<FollowDetailsInfo.PhotoItem> photoItems) {
        this.itemType = itemType;
        this.photoItems = photoItems;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public FollowDetailsInfo.ChatItem getChatItem() {
        return chatItem;
    }

    public List<FollowDetailsInfo.PhotoItem> getPhotoItems() {
        return photoItems;
    }

}
