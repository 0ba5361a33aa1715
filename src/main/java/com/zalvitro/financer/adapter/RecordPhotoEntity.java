/*
 * Wraps one row of RecordPhotoAdapter2. Type 1 carries a RecordPhoto, while the one-argument
 * constructor leaves photo null, which suits the type 2 add tile because it reads no photo.
 */
package com.zalvitro.financer.adapter;

import com.zalvitro.financer.api.model.RecordPhoto;

/**
 * 记录照片 Adapter entity
 */

public class RecordPhotoEntity implements com.chad.library.adapter.base.entity.MultiItemEntity {

    private final int type;
    private RecordPhoto photo;

    public RecordPhotoEntity(int type) {
        this.type = type;
    }

    public RecordPhotoEntity(int type, RecordPhoto photo) {
        this.type = type;
        this.photo = photo;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public RecordPhoto getPhoto() {
        return photo;
    }
}
